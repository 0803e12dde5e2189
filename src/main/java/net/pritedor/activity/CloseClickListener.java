/*
 * Closes the records screen on tap by finishing the CheckrecordsActivity passed to the
 * constructor.
 */
package net.pritedor.activity;

import android.view.View;

// 关闭按钮事件
final class CloseClickListener implements View.OnClickListener {

	CloseClickListener(CheckrecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	final CheckrecordsActivity activity;
}
