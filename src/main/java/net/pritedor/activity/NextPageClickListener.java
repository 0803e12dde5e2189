/*
 * Moves the records table one page of 20 back toward older records by lowering
 * activity.startRecordNumber, then rebuilding startRecordHex and calling queryRecords. A start
 * that would fall to zero or below is rolled back and only toasted.
 */
package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;

// 下一页按钮事件
final class NextPageClickListener implements View.OnClickListener {

	NextPageClickListener(CheckrecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startRecordNumber = activity.startRecordNumber - 20;
		if (activity.startRecordNumber > 0) {
			// For 1 to 9, "0000000" plus the decimal digit is the same 8-character hex text; e.g.
			// start 21 becomes 1, giving 00000001.
			if (activity.startRecordNumber <= 9) {
				activity.startRecordHex = "0000000" + activity.startRecordNumber;
				System.out.println("--- RecordNumber_String ---" + activity.startRecordHex);
			} else {
				activity.startRecordHex = ConvertUtils.leftPad(Long
						.toHexString(activity.startRecordNumber), 8);
				System.out.println("--- RecordNumber_String ---" + activity.startRecordHex);
			}
			System.out.println("--- CheckRecords_Tablelayout.getChildCount() ---"
					+ activity.recordTable.getChildCount());
			if (activity.recordTable.getChildCount() > 1) {
				// Row 0 is kept and the 20 rows after it are removed before the reload.
				activity.recordTable.removeViews(1, 20);
			}
			CheckrecordsActivity.queryRecords(activity);
		} else {
			// E.g. start 1 becomes -19, so it is restored to 1 and no query is sent.
			activity.startRecordNumber = activity.startRecordNumber + 20;
			Toast.makeText(CheckrecordsActivity.instance,
					R.string.tips_record_current_last_page, Toast.LENGTH_SHORT)
					.show();
		}
	}

	final CheckrecordsActivity activity;
}
