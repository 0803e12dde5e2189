package net.pritedor.activity;

import java.util.Comparator;

import net.pritedor.model.AlarmRecord;

/**
 * Orders AlarmRecords by parsed date, latest first.
 */
final class RecordDateComparator implements Comparator {

	final AlarmDataHandler owner;

    RecordDateComparator(final AlarmDataHandler paramAlarmDataHandler) {
        owner = paramAlarmDataHandler;
    }

	// 比较方法
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		AlarmRecord localDoorData1 = (AlarmRecord) paramObject1;
		AlarmRecord localDoorData2 = (AlarmRecord) paramObject2;
		System.out.println((new StringBuilder("--- lhs.getDate() ---")).append(
				localDoorData1.getDate()).toString());
		System.out.println((new StringBuilder("--- rhs.getDate() ---")).append(
				DatamonitoringActivity.parseDate(localDoorData2.getDate())).toString());
		// If either record is null, the result is 0.
		boolean bol;;
		if (localDoorData1 != null && localDoorData2 != null)
			bol = true;
		else
			bol = false;

		// Returns 1 when the left date is strictly earlier, which moves it after the right one, -1
		// when it is strictly later, and 0 for equal dates.
		if ((bol)&&
					(DatamonitoringActivity.parseDate(localDoorData1.getDate()).before(DatamonitoringActivity.parseDate(localDoorData2.getDate()))))
				return 1;
		
		return (bol && DatamonitoringActivity.parseDate(localDoorData1.getDate()).after(DatamonitoringActivity.parseDate(localDoorData2.getDate()))) ? -1 : 0;
	}
}
