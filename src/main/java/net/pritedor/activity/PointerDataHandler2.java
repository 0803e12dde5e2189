/*
 * Handles one pointer reply for the data monitoring screen on the Looper of the thread that built
 * it, after closing the loading dialog. The reply must pass ResponseChecker.verifyResponse and
 * then marker and error-code checks on its hex form; a missing marker restarts the countdown
 * through scheduleRefresh, while an error code only shows its text. A good reply updates
 * latestCardNumber, cardBreakpoint and the two alarm counters, compares latestCardNumber with
 * cardTailNumber, and either queries the new card records or calls loadNewRecords. Any exception
 * closes both socket clients and sends the user to SelectControllerActivity.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Handles the pointer reply in activity.pointerReply. It checks the reply, reads the record
 * counters, trims old rows from recordTable and asks for the next batch of at most 20 records.
 */
final class PointerDataHandler2 extends Handler {

    /**
     * The monitoring screen whose reply buffer, counters, record table and refresh scheduling this
     * handler reads and changes.
     */
    final DatamonitoringActivity activity;

    PointerDataHandler2(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            // The dialog is dismissed first, so it closes whatever the reply turns out to be.
            UiHelper.dismissLoadingDialog();
            System.out.println("--- PointerData ---"
                    + ConvertUtils.bytesToHexString(activity.pointerReply));
            // A reply rejected by verifyResponse ends the handler here with no Toast or refresh
            // from this handler.
            if (ResponseChecker.verifyResponse(
                    DatamonitoringActivity.instance, activity.pointerReply)) {
                String responseString = ConvertUtils
                        .bytesToHexString(activity.pointerReply);
                // Missing marker: the error is shown and the countdown restarts from refreshInterval so
                // the pointer is polled again.
                if (responseString.indexOf("3801000000004E") == -1) {
                    Toast.makeText(DatamonitoringActivity.instance,
                            R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
                    UiHelper.refreshCountdown = UiHelper.refreshInterval;
                    activity.scheduleRefresh();
                    return;
                } else if (ConvertUtils
                        .errorMessageForCode(ConvertUtils.bytesToHexString(activity.pointerReply)) != null) {
                    Toast.makeText(
                            DatamonitoringActivity.instance,
                            ConvertUtils
                                    .errorMessageForCode(ConvertUtils
                                            .bytesToHexString(activity.pointerReply)),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (responseString.indexOf("0000004E") == -1) {
                    Toast.makeText(DatamonitoringActivity.instance,
                            R.string.tips_data_pointer_exception, Toast.LENGTH_SHORT).show();
                    UiHelper.refreshCountdown = UiHelper.refreshInterval;
                    activity.scheduleRefresh();
                    return;
                } else {
                    // finishRefresh on refreshableView is called only once a reply has passed
                    // every check.
                    activity.refreshableView.finishRefresh();
                    // pointerHex is the hex form of the data after the marker, and the offsets
                    // below index into it; a reply too short for index 128 makes substring throw
                    // and takes the catch path.
                    byte[] pointerData = ConvertUtils.extractAfterMarker(
                            activity.pointerReply, "0000004E");
                    String pointerHex = ConvertUtils
                            .bytesToHexString(pointerData);
                    System.out.println("--- PointerDataResult_String ---"
                            + pointerHex);
                    // each pointer value is 8 hex digits of the response
                    activity.latestCardNumber = Integer.parseInt(
                            pointerHex.substring(8, 16), 16);
                    System.out.println("--- TailNumber ---" + activity.latestCardNumber);
                    // parseInt with radix 16 turns 8 hex digits into a count, e.g. "0000007D" into
                    // 125; values from 80000000 up do not fit an int and throw
                    // NumberFormatException into the catch.
                    activity.cardBreakpoint = Integer.parseInt(
                            pointerHex.substring(16, 24), 16);
                    System.out.println("--- Breakpoints ---"
                            + activity.cardBreakpoint);
                    // The alarm counters come from hex digits 112 to 128; this handler only stores
                    // them.
                    activity.latestAlarmNumber = Integer.parseInt(pointerHex.substring(112, 120), 16);
                    activity.latestAlarmBreakpoint = Integer.parseInt(pointerHex.substring(120, 128), 16);

                    System.out.println("--- initNumberNewRecord ---"
                            + activity.receivedCount);
                    System.out.println("--- initTailNumber ---"
                            + activity.cardTailNumber);
                    // New records exist only when latestCardNumber is past cardTailNumber, and the
                    // difference is the number to fetch.
                    if (activity.latestCardNumber > activity.cardTailNumber) {
                        // With new records, the countdown is restarted before the batch query is
                        // sent.
                        UiHelper.refreshCountdown = UiHelper.refreshInterval;
                        activity.scheduleRefresh();
                        // For example, latestCardNumber 125 with cardTailNumber 100 gives 25 new records
                        // and a batch of the newest 20, starting at record 106.
                        activity.newCardRecordCount = activity.latestCardNumber - activity.cardTailNumber;
                        System.out.println("--- NumberNewRecord ---"
                                + activity.newCardRecordCount);
                        // Exactly 20 new records take this branch and give the same start as the
                        // other branch would, e.g. tail 100 and latest 120 start at 101 either
                        // way.
                        if (activity.newCardRecordCount >= 20) {
                            activity.cardBatchCount = 20;
                            // The batch size goes out as uppercase hex padded by leftPad to 8
                            // characters, e.g. 20 becomes "14" before padding.
                            activity.cardBatchHex = ConvertUtils.leftPad(Integer
                                            .toHexString(activity.cardBatchCount).toUpperCase(),
                                    8);
                            // Starting at latestCardNumber - 19 makes the batch end at the newest
                            // record; because cardTailNumber is set to latestCardNumber below,
                            // records older than these 20 are not counted again by later replies.
                            activity.cardRecordStart = activity.latestCardNumber - 20 + 1;
                        } else {
                            activity.cardBatchCount = activity.newCardRecordCount;
                            activity.cardBatchHex = ConvertUtils.leftPad(Integer
                                            .toHexString(activity.cardBatchCount).toUpperCase(),
                                    8);
                            // With fewer than 20, the batch starts just after the old tail, e.g.
                            // tail 100 and latest 107 give 7 records from 101.
                            activity.cardRecordStart = activity.cardTailNumber + 1;
                        }
                        System.out.println("--- FixedNumberRecords_String ---"
                                + activity.cardBatchHex);
                        System.out.println("--- RecordNumber ---"
                                + activity.cardRecordStart);
                        // Unlike cardBatchHex this hex is not uppercased, e.g. 26 gives "1a"
                        // before padding.
                        activity.recordNumberString = ConvertUtils.leftPad(Integer
                                .toHexString(activity.cardRecordStart), 8);
                        System.out.println("--- RecordNumber_String ---"
                                + activity.recordNumberString);
                        System.out
                                .println("--- DataMonitoring_Tablelayout.getChildCount() ---"
                                        + activity.recordTable.getChildCount());
                        System.out.println("--- initAlarmFixedNumberRecords ---"
                                + activity.firstBatchCount);
                        // getChildCount() - 1 is used as the record-row count, so child 0 stays
                        // out of the comparison and is not removed, and rows are taken from the
                        // end of the table. For example, 30 children and a batch of 20: 29 exceeds
                        // 20, so 20 rows from index 10 are removed, leaving 10.
                        if (activity.recordTable.getChildCount() > 1) {
                            if (activity.recordTable.getChildCount() - 1 > activity.cardBatchCount) {
                                if (activity.cardBatchCount > 0) {
                                    activity.recordTable.removeViews(
                                            activity.recordTable.getChildCount()
                                                    - activity.cardBatchCount,
                                            activity.cardBatchCount);
                                }
                            } else {
                                if (activity.recordTable.getChildCount() - 1 == activity.cardBatchCount) {
                                    if (activity.recordTable.getChildCount() >= 41) {
                                        if (activity.cardBatchCount > 0) {
                                            activity.recordTable.removeViews(
                                                    activity.recordTable.getChildCount()
                                                            - activity.cardBatchCount,
                                                    activity.cardBatchCount);
                                        }
                                    }
                                } else if ((activity.receivedCount > 0)
                                        && (activity.firstBatchCount > 0)) {
                                    // This branch removes receivedCount rows, the count kept from
                                    // the previous reply, starting firstBatchCount rows from the
                                    // end.
                                    activity.recordTable.removeViews(activity.recordTable.getChildCount() - activity.firstBatchCount, activity.receivedCount);
                                }
                            }
                        }
                        // receivedCount keeps the full new-record count, not the batch size: 25
                        // new records store 25 even though only 20 are requested.
                        activity.receivedCount = activity.newCardRecordCount;

                        // The query takes the start record and batch size as the hex strings built
                        // above.
                        DatamonitoringActivity.startNewCardRecordsQuery(activity,
                                activity.recordNumberString, activity.cardBatchHex);
                    } else {
                        UiHelper.refreshCountdown = UiHelper.refreshInterval;
                        activity.scheduleRefresh();
                        // No new records: the countdown restarts and loadNewRecords runs instead.
                        DatamonitoringActivity.loadNewRecords(activity);
                    }
                    // Set on both branches so the next reply counts only records after this
                    // latestCardNumber.
                    activity.cardTailNumber = activity.latestCardNumber;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Both socket clients are closed before the Toast and the switch to
            // SelectControllerActivity, and this activity is finished after the new one is
            // started.
            MainActivity.Communications_SocketClient.closeAllSafely();
            MainActivity.Monitor_SocketClient.closeAllSafely();
            Toast.makeText(DatamonitoringActivity.instance,
                    R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(DatamonitoringActivity.instance,
                    SelectControllerActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
