package net.pritedor.activity;

import java.util.Comparator;

import net.pritedor.model.AlarmRecord;

/**
 * Orders AlarmRecords by parsed date, latest first.
 */
final class RecordDateComparator implements Comparator {

	final AlarmDataHandler owner;

    RecordDateComparator(final AlarmDataHandler handler) {
        owner = handler;
    }

	// 比较方法
	@Override
	public final int compare(Object first, Object second) {
		AlarmRecord lhs = (AlarmRecord) first;
		AlarmRecord rhs = (AlarmRecord) second;
		System.out.println("--- lhs.getDate() ---" + lhs.getDate());
		System.out.println("--- rhs.getDate() ---"
				+ DatamonitoringActivity.parseDate(rhs.getDate()));
		// If either record is null, the result is 0.
		boolean bothPresent;
		if (lhs != null && rhs != null)
			bothPresent = true;
		else
			bothPresent = false;

		// Returns 1 when the left date is strictly earlier, which moves it after the right one, -1
		// when it is strictly later, and 0 for equal dates.
		if ((bothPresent)&&
					(DatamonitoringActivity.parseDate(lhs.getDate()).before(DatamonitoringActivity.parseDate(rhs.getDate()))))
				return 1;
		
		return (bothPresent && DatamonitoringActivity.parseDate(lhs.getDate()).after(DatamonitoringActivity.parseDate(rhs.getDate()))) ? -1 : 0;
	}
}
