package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;

// 下一页按钮事件
final class PrevPageClickListener implements View.OnClickListener {

	PrevPageClickListener(CheckrecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pageSize = activity.pageSize - 20;
		// The start must stay above zero; a result of zero or less is rolled back with a toast.
		if (activity.pageSize > 0) {
			// For 1 to 9 the decimal digit equals the hex digit, so this matches the hex form.
			if (activity.pageSize <= 9) {
				activity.dateTo = "0000000" + activity.pageSize;
				System.out.println("--- RecordNumber_String ---" + activity.dateTo);
			} else {
				activity.dateTo = ConvertUtils.leftPad(Long
						.toHexString(activity.pageSize), 8);
				System.out.println("--- RecordNumber_String ---" + activity.dateTo);
			}
			System.out.println("--- CheckRecords_Tablelayout.getChildCount() ---"
					+ activity.recordTable.getChildCount());
			if (activity.recordTable.getChildCount() > 1) {
				activity.recordTable.removeViews(1, 20);
			}
			CheckrecordsActivity.queryRecords(activity);
		} else {
			activity.pageSize = activity.pageSize + 20;
			Toast.makeText(CheckrecordsActivity.instance,
					R.string.tips_record_current_last_page, Toast.LENGTH_SHORT)
					.show();
		}
	}

	final CheckrecordsActivity activity;
}
