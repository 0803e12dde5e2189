package net.pritedor.activity;

import java.util.Comparator;

import net.pritedor.model.AlarmRecord;

/**
 * Comparator for alarm records sorted by date in descending order.
 */
final class AlarmDateComparator implements Comparator {

    final DatamonitoringAlarmHandler handler;

    AlarmDateComparator(DatamonitoringAlarmHandler handler) {
        this.handler = handler;
    }

    /**
     * Earlier lhs dates sort after rhs, so the newest come first. Equal dates give 0, and a record
     * with no date sorts after one with a date.
     */
    @Override
    public final int compare(Object first, Object second) {
        AlarmRecord lhs = (AlarmRecord) first;
        AlarmRecord rhs = (AlarmRecord) second;
        System.out.println("--- lhs.getDate() ---" + lhs.getDate());
        System.out.println("--- rhs.getDate()2 ---" + rhs.getDate());
        System.out.println("--- rhs.getDate() ---" + DatamonitoringActivity.parseDate(rhs.getDate()));
        if ((lhs.getDate() == null) || (rhs.getDate() == null)) {
            return Boolean.compare(lhs.getDate() == null, rhs.getDate() == null);
        }
        if (DatamonitoringActivity.parseDate(lhs.getDate()).before(DatamonitoringActivity.parseDate(rhs.getDate()))) {
            return 1;
        }
        return DatamonitoringActivity.parseDate(lhs.getDate()).after(DatamonitoringActivity.parseDate(rhs.getDate())) ? -1 : 0;
    }
}
