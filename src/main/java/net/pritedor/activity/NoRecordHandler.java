/*
 * Ends the refresh state of activity.refreshableView and shows a no-records toast; any exception
 * is printed and not passed on.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 无记录消息处理器。
 * 结束刷新视图的刷新状态并提示无记录。
 */
final class NoRecordHandler extends Handler {

    final DatamonitoringActivity activity;

    NoRecordHandler(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            // finishRefreshing runs first, so the refresh state ends even if the toast fails.
            activity.refreshableView.finishRefreshing();
            Toast.makeText(DatamonitoringActivity.instance, R.string.tips_data_no_record, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
