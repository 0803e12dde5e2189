/*
 * Handles the reconnect dialog's exit button: when the shared socket is not open it starts
 * SelectControllerActivity and finishes the current activity; otherwise the click only dismisses
 * the dialog.
 */
package net.pritedor.util;

import android.content.DialogInterface;
import android.content.Intent;

import net.pritedor.activity.SelectControllerActivity;

/** 退出登录按钮 */
final class ExitClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!SocketClient.isSocketOpen()) {
			Intent intent = new Intent(SocketClient.activity, SelectControllerActivity.class);
			SocketClient.activity.startActivity(intent);
			SocketClient.activity.finish();
		}
	}
}
