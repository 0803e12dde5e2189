package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

/**
 * 门禁 Socket 异常消息处理器。
 * 关闭加载对话框，提示异常后调用 loadInitialRecords()。
 */
final class DoorSocketExceptionHandler2 extends Handler {

    final DatamonitoringActivity activity;

    DoorSocketExceptionHandler2(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the data-parse catch paths, this handler stays on this screen. It only dismisses the
     * dialog, shows the error and calls loadInitialRecords.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            UiHelper.dismissLoadingDialog();
            Toast.makeText(DatamonitoringActivity.instance, R.string.tips_door_socket_exception_sn, Toast.LENGTH_SHORT).show();
            // If the toast throws, this is skipped and the exception is only printed.
            DatamonitoringActivity.loadInitialRecords(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
