package net.pritedor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * 记录指针数据初始化消息处理器。
 * 解析记录指针数据，计算读取范围后请求记录数据。
 */
final class InitPointerDataHandler extends Handler {

    final DatamonitoringActivity activity;

    InitPointerDataHandler(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    /**
     * Parses the pointer reply in responseBytesI2 and requests the newest batch of at most 20
     * records. Any exception closes the socket and returns to SelectControllerActivity.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            UiHelper.dismissLoadingDialog();
            System.out.println("--- initPointerData ---" + ConvertUtils.bytesToHexString(activity.receivedBytes));

            if (ResponseChecker.verifyResponse(DatamonitoringActivity.instance, activity.receivedBytes)) {
                // A reply without this marker counts as a record error: the retry counter is reset
                // and a refresh is scheduled.
                if (ConvertUtils.bytesToHexString(activity.receivedBytes).indexOf("3801000000004E") == -1) {
                    Toast.makeText(DatamonitoringActivity.instance, R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
                    UiHelper.timeoutSeconds = UiHelper.retryCount;
                    activity.scheduleRefresh();
                } else if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.receivedBytes)) != null) {
                    Toast.makeText(DatamonitoringActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.receivedBytes)), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DatamonitoringActivity.instance, R.string.tips_refreshing, Toast.LENGTH_SHORT).show();
                    if (ConvertUtils.bytesToHexString(activity.receivedBytes).indexOf("0000004E") == -1) {
                        Toast.makeText(DatamonitoringActivity.instance, R.string.tips_data_pointer_exception, Toast.LENGTH_SHORT).show();
                        UiHelper.timeoutSeconds = UiHelper.retryCount;
                        activity.scheduleRefresh();
                    } else {
                        // Offsets below are hex-character positions after the "0000004E" marker, 8
                        // characters per 32-bit field. At least 128 characters (64 bytes) must
                        // follow, or substring throws and the catch path leaves the screen.
                        String String_mm = ConvertUtils.bytesToHexString(ConvertUtils.extractAfterMarker(activity.receivedBytes, "0000004E"));
                        System.out.println("--- initPointerDataResult_String ---" + String_mm);

                        // parseInt on 8 hex characters throws for values above 7FFFFFFF, which
                        // also ends in the catch path.
                        activity.recordsShown = Integer.parseInt(String_mm.substring(8, 16), 16);
                        System.out.println("--- initTailNumber ---" + activity.recordsShown);
                        activity.tailNumber = Integer.parseInt(String_mm.substring(112, 120), 16);
                        activity.recordCount = Integer.parseInt(String_mm.substring(16, 24), 16);
                        System.out.println("--- initBreakpoints ---" + activity.recordCount);
                        activity.breakpointIndex = Integer.parseInt(String_mm.substring(120, 128), 16);
                        System.out.println("--- initAlarmBreakpoints ---" + activity.breakpointIndex);

                        // 每次最多读取 20 条，从最新的记录往前取
                        if (activity.recordsShown > 0) {
                            if (activity.recordsShown >= 20) {
                                activity.receivedCount = activity.recordsShown;
                                activity.currentPointer = 20;
                                activity.batchEndHex = ConvertUtils.leftPad(Integer.toHexString(activity.currentPointer).toUpperCase(), 8);
                                // Start index of the newest 20. With 45 records: 45 - 20 + 1 = 26,
                                // so records 26 to 45 are read.
                                activity.refreshCountdown = (activity.recordsShown - 20) + 1;
                            } else {
                                activity.receivedCount = activity.recordsShown;
                                activity.currentPointer = activity.receivedCount;
                                activity.batchEndHex = ConvertUtils.leftPad(Integer.toHexString(activity.currentPointer).toUpperCase(), 8);
                                // Fewer than 20 records are read in full from record 1. Example: 7
                                // records gives start 1, count 7.
                                activity.refreshCountdown = 1;
                            }
                            // Unlike batchEndHex, the start index is not upper-cased: 26 becomes
                            // "1a" before padding.
                            activity.recordNumberHexN = ConvertUtils.leftPad(Integer.toHexString(activity.refreshCountdown), 8);
                            DatamonitoringActivity.startCardRecordsQuery(activity, activity.recordNumberHexN, activity.batchEndHex);
                        } else {
                            // With zero records nothing is requested; a negative value tells the
                            // refresh paths there is nothing to load.
                            activity.refreshCountdown = -1;
                            DatamonitoringActivity.loadInitialRecords(activity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SocketClient.closeAllSafely();
            SocketClient.closeAllSafely();
            Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(DatamonitoringActivity.instance, SelectControllerActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
