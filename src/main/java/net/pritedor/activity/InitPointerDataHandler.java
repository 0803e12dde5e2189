/*
 * Reads the controller's record-pointer reply from activity.initPointerReply and turns it into the
 * first card-record request. handleMessage checks the reply and its marker, then decodes four
 * counters from fixed hex offsets and stores them on the activity. From the card tail count it
 * works out the start index and size of the newest batch of at most 20 card records. It passes
 * both to startCardRecordsQuery as 8-digit hex strings, or calls loadInitialRecords when there are
 * no card records.
 */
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
     * Parses the pointer reply in initPointerReply and requests the newest batch of at most 20
     * records. Any exception closes the socket and returns to SelectControllerActivity.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            UiHelper.dismissLoadingDialog();
            System.out.println("--- initPointerData ---" + ConvertUtils.bytesToHexString(activity.initPointerReply));

            // When verifyResponse returns false, nothing further happens in this handler.
            if (ResponseChecker.verifyResponse(DatamonitoringActivity.instance, activity.initPointerReply)) {
                // A reply without this marker counts as a record error: the countdown is reset
                // and a refresh is scheduled.
                if (ConvertUtils.bytesToHexString(activity.initPointerReply).indexOf("3801000000004E") == -1) {
                    Toast.makeText(DatamonitoringActivity.instance, R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
                    UiHelper.refreshCountdown = UiHelper.refreshInterval;
                    activity.scheduleRefresh();
                } else if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.initPointerReply)) != null) {
                    Toast.makeText(DatamonitoringActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.initPointerReply)), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DatamonitoringActivity.instance, R.string.tips_refreshing, Toast.LENGTH_SHORT).show();
                    if (ConvertUtils.bytesToHexString(activity.initPointerReply).indexOf("0000004E") == -1) {
                        Toast.makeText(DatamonitoringActivity.instance, R.string.tips_data_pointer_exception, Toast.LENGTH_SHORT).show();
                        UiHelper.refreshCountdown = UiHelper.refreshInterval;
                        activity.scheduleRefresh();
                    } else {
                        // All four counters are read from the bytes that extractAfterMarker
                        // returns for "0000004E", written out as hex. These must give at least 128
                        // hex characters (64 bytes), or a substring below throws.
                        String pointerHex = ConvertUtils.bytesToHexString(ConvertUtils.extractAfterMarker(activity.initPointerReply, "0000004E"));
                        System.out.println("--- initPointerDataResult_String ---" + pointerHex);

                        // Each counter is 8 hex characters parsed as an int: the card tail at
                        // 8..16, the card breakpoint at 16..24, and the alarm pair at 112..120 and
                        // 120..128. A value above 7FFFFFFF does not fit an int, so parseInt throws
                        // and the exception path runs.
                        activity.cardTailNumber = Integer.parseInt(pointerHex.substring(8, 16), 16);
                        System.out.println("--- initTailNumber ---" + activity.cardTailNumber);
                        activity.alarmTailNumber = Integer.parseInt(pointerHex.substring(112, 120), 16);
                        activity.cardBreakpoint = Integer.parseInt(pointerHex.substring(16, 24), 16);
                        System.out.println("--- initBreakpoints ---" + activity.cardBreakpoint);
                        activity.alarmBreakpoint = Integer.parseInt(pointerHex.substring(120, 128), 16);
                        System.out.println("--- initAlarmBreakpoints ---" + activity.alarmBreakpoint);

                        // 每次最多读取 20 条，从最新的记录往前取
                        if (activity.cardTailNumber > 0) {
                            // With a tail of 45, receivedCount is 45, the batch is 20 ("00000014")
                            // and the start is 26, which covers records 26 to 45. A tail of
                            // exactly 20 gives a start of 1.
                            if (activity.cardTailNumber >= 20) {
                                activity.receivedCount = activity.cardTailNumber;
                                activity.firstCardBatchCount = 20;
                                activity.firstCardBatchHex = ConvertUtils.leftPad(Integer.toHexString(activity.firstCardBatchCount).toUpperCase(), 8);
                                activity.cardRecordStart = (activity.cardTailNumber - 20) + 1;
                            } else {
                                // A tail of 7 asks for all 7 records from record 1, with a batch
                                // of "00000007".
                                activity.receivedCount = activity.cardTailNumber;
                                activity.firstCardBatchCount = activity.receivedCount;
                                activity.firstCardBatchHex = ConvertUtils.leftPad(Integer.toHexString(activity.firstCardBatchCount).toUpperCase(), 8);
                                activity.cardRecordStart = 1;
                            }
                            // Unlike firstCardBatchHex, the start index is not upper-cased: 26 becomes
                            // "1a" before padding.
                            activity.firstCardStartHex = ConvertUtils.leftPad(Integer.toHexString(activity.cardRecordStart), 8);
                            // The padded start index is passed first, then the padded count.
                            DatamonitoringActivity.startCardRecordsQuery(activity, activity.firstCardStartHex, activity.firstCardBatchHex);
                        } else {
                            // With zero records nothing is requested; a negative value tells the
                            // refresh paths there is nothing to load.
                            activity.cardRecordStart = -1;
                            DatamonitoringActivity.loadInitialRecords(activity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the try, including a parse or substring failure, closes the socket,
            // shows a toast and replaces this screen with SelectControllerActivity.
            SocketClient.closeAllSafely();
            SocketClient.closeAllSafely();
            Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(DatamonitoringActivity.instance, SelectControllerActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
