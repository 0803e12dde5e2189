package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * SN 获取异常消息处理器。
 * 关闭加载对话框，重新初始化连接并再次请求 SN。
 */
final class SnExceptionHandler2 extends Handler {

    final DatamonitoringActivity activity;

    SnExceptionHandler2(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the SN error, re-initialises the socket, then asks for the SN again. Exceptions are
     * only printed, so no retry follows them.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT).show();
            // Must run before startRecordLoad so the retry is sent after SocketClient is set up
            // again.
            SocketClient.init(DatamonitoringActivity.instance);
            activity.startRecordLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
