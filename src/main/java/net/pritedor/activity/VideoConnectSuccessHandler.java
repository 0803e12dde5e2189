/*
 * Reports a successful camera connection: it dismisses the loading dialog, shows
 * tips_video_connection_success and finishes CommunicationsActivity, whereas the door success
 * handler opens NomenclatureActivity first.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class VideoConnectSuccessHandler extends Handler {

    final CommunicationsActivity activity;

    VideoConnectSuccessHandler(CommunicationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(CommunicationsActivity.instance,
                    R.string.tips_video_connection_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } catch (Exception exception) {
            Log.e(CommunicationsActivity.TAG, exception.getMessage());
        }
    }
}
