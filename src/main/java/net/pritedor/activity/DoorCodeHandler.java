/*
 * Receives the result codes posted by the door-code worker threads and runs the matching step on
 * the handler's thread. Codes 1, 3 and 5 signal a non-empty reply to delete, list and clear-all,
 * and each passes control to DoorCodeActivity to process the stored reply. Codes 2, 4 and 6 show
 * the same socket-error toast and reinitialise the socket client.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import net.pritedor.util.UiHelper;

/**
 * 处理后台线程回传结果。
 */
final class DoorCodeHandler extends Handler {
    final DoorCodeActivity activity;

    DoorCodeHandler(DoorCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Dismissed before the switch, so every code closes the loading dialog, including unknown
        // ones.
        UiHelper.dismissLoadingDialog();

        // Codes come in pairs. The success code reads the reply field its worker stored, and the
        // failure code after it resets the connection.
        switch (msg.what) {
            case 1:
                // sen_deletedoorCode
                DoorCodeActivity.handleDeleteResponse(activity);
                break;
            case 2:
                // ret_deletedoorCode
                Toast.makeText(DoorCodeActivity.instance,
                        R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT)
                        .show();

                // 异常处理
                MainActivity.Communications_SocketClient.init(DoorCodeActivity.instance);
                break;
            case 3:
                // sen_alldoorCode
                DoorCodeActivity.handleListResponse(activity);
                break;
            case 4:
                // ret_alldoorCode
                Toast.makeText(DoorCodeActivity.instance,
                        R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT)
                        .show();

                // 异常处理
                MainActivity.Communications_SocketClient.init(DoorCodeActivity.instance);
                break;
            case 5:
                // sen_clearalldoorCode
                DoorCodeActivity.handleClearResponse(activity);
                break;
            case 6:
                // ret_clearalldoorCode
                Toast.makeText(DoorCodeActivity.instance,
                        R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT)
                        .show();

                // 异常处理
                MainActivity.Communications_SocketClient.init(DoorCodeActivity.instance);
                break;
            // Code 7, which the workers post when not connected, and any other value end here
            // without touching the socket.
            default:
                // Socket 连接失败
                Toast.makeText(DoorCodeActivity.instance,
                        R.string.tips_socket_connection_fail,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
