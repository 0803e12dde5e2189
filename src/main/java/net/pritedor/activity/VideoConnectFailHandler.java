/*
 * Reports a failed camera connection: it dismisses the loading dialog and shows
 * tips_video_connection_fail, and unlike the success handler it does not finish
 * CommunicationsActivity.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

final class VideoConnectFailHandler extends Handler {
    final CommunicationsActivity activity;

    VideoConnectFailHandler(CommunicationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(CommunicationsActivity.instance,
                    R.string.tips_video_connection_fail, Toast.LENGTH_SHORT).show();
        } catch (Exception exception) {
            // Exceptions are logged under CommunicationsActivity.TAG.
            Log.e(CommunicationsActivity.TAG, exception.getMessage());
        }
    }
}
