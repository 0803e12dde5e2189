package net.pritedor.activity;

import static net.pritedor.activity.MainActivity.TAG;
import static net.pritedor.activity.MainActivity.instance;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class PasswordModifySuccessHandler extends Handler {
	final MainActivity activity;

	PasswordModifySuccessHandler(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// The toast shows only for a non-empty lockPassword; a null lockPassword throws and is only
			// logged. No loading dialog is dismissed here.
			if (UiHelper.lockPassword.length() > 0) {
				Toast.makeText(instance,
						R.string.tips_psw_modify_success,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
}
