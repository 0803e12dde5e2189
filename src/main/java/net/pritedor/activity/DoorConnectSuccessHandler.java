/*
 * Handles a successful door-controller connection on the Looper of the thread that built it: it
 * dismisses the loading dialog, shows a success Toast, hides the keyboard, opens
 * NomenclatureActivity and finishes the communications screen. Any exception is logged under
 * CommunicationsActivity.TAG.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class DoorConnectSuccessHandler extends Handler {

    final CommunicationsActivity activity;

    DoorConnectSuccessHandler(CommunicationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(CommunicationsActivity.instance,
                    R.string.tips_door_connection_success, Toast.LENGTH_SHORT).show();
            CommunicationsActivity.hideSoftKeyboard(CommunicationsActivity.instance);
            Intent intent = new Intent(CommunicationsActivity.instance,
                    NomenclatureActivity.class);
            activity.startActivity(intent);
            // finish runs after startActivity, so the next screen is launched before this one
            // closes.
            activity.finish();
        } catch (Exception exception) {
            Log.e(CommunicationsActivity.TAG, exception.getMessage());
        }
    }
}
