package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;

// 首页记录按钮事件
final class HomePageClickListener implements View.OnClickListener {

	HomePageClickListener(CheckrecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		System.out.println("--- TailNumber ---" + activity.tailNumber);
		System.out.println("--- RecordNumber ---" + activity.startRecordNumber);

		System.out.println("--- HomeTailNumber ---" + activity.homeTailNumber);
		System.out.println("--- HomeRecordNumber ---" + activity.homeRecordNumber);
		// startRecordNumber equal to homeRecordNumber, the start saved from the pointer read, means the first page
		// is already shown; then only a toast appears.
		if (activity.homeRecordNumber != activity.startRecordNumber) {
			// Example: start 481 is hex 1e1, padded to 8 characters.
			activity.startRecordHex = ConvertUtils.leftPad(Long
					.toHexString(activity.homeRecordNumber), 8);
			System.out.println("--- RecordNumber_String ---" + activity.startRecordHex);
			// Row 0 is kept and every later row is removed, whatever the last page held.
			if (activity.recordTable.getChildCount() > 1) {
				activity.recordTable.removeViews(1,
						activity.recordTable.getChildCount() - 1);
			}
			CheckrecordsActivity.queryRecords(activity);
			// startRecordNumber and tailNumber go back to the values saved from the pointer read.
			activity.startRecordNumber = activity.homeRecordNumber;
			activity.tailNumber = activity.homeTailNumber;
		} else {
			Toast.makeText(CheckrecordsActivity.instance,
					R.string.tips_record_current_first_page, Toast.LENGTH_SHORT)
					.show();
		}
	}

	final CheckrecordsActivity activity;
}
