package net.pritedor.activity;

import java.util.Comparator;

import net.pritedor.model.AlarmRecord;

/**
 * Comparator for alarm records sorted by date in descending order.
 */
final class AlarmDateComparator implements Comparator {

    final DatamonitoringAlarmHandler handler;

    AlarmDateComparator(DatamonitoringAlarmHandler paramDatamonitoringAlarmHandler) {
        this.handler = paramDatamonitoringAlarmHandler;
    }

    /**
     * Earlier lhs dates sort after rhs, so the newest come first. It never returns 0: equal dates
     * and null dates both yield -1.
     */
    @Override
    public final int compare(Object paramObject1, Object paramObject2) {
        AlarmRecord lhs = (AlarmRecord) paramObject1;
        AlarmRecord rhs = (AlarmRecord) paramObject2;
        System.out.println("--- lhs.getDate() ---" + lhs.getDate());
        System.out.println("--- rhs.getDate()2 ---" + rhs.getDate());
        System.out.println("--- rhs.getDate() ---" + DatamonitoringActivity.parseDate(rhs.getDate()));
        if ((lhs.getDate() == null) || (rhs.getDate() == null)) {
            return -1;
        }
        if (DatamonitoringActivity.parseDate(lhs.getDate()).before(DatamonitoringActivity.parseDate(rhs.getDate()))) {
            return 1;
        }
        return -1;
    }
}
