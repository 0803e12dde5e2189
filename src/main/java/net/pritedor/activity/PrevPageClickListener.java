package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;

// 上一页按钮事件
final class PrevPageClickListener implements View.OnClickListener {

	PrevPageClickListener(CheckrecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Moving forward adds 20 to the start record number. It is kept only while below tailNumber;
		// otherwise it is rolled back and nothing reloads, e.g. start 481 with tail 500.
		activity.startRecordNumber = activity.startRecordNumber + 20;
		if (activity.startRecordNumber < activity.tailNumber) {
			activity.startRecordHex = ConvertUtils.leftPad(Long
					.toHexString(activity.startRecordNumber), 8);
			System.out.println("--- RecordNumber_String ---" + activity.startRecordHex);
			System.out.println("--- CheckRecords_Tablelayout.getChildCount() ---"
					+ activity.recordTable.getChildCount());
			if (activity.recordTable.getChildCount() > 1) {
				activity.recordTable.removeViews(1, 20);
			}
			CheckrecordsActivity.queryRecords(activity);
		} else {
			activity.startRecordNumber = activity.startRecordNumber - 20;
			Toast.makeText(CheckrecordsActivity.instance,
					R.string.tips_record_current_first_page, Toast.LENGTH_SHORT)
					.show();
		}
	}

	final CheckrecordsActivity activity;
}
