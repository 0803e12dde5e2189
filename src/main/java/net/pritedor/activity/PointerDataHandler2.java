package net.pritedor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Handles the pointer reply in activity.responseBytesJ2. It checks the reply, reads the record
 * counters, trims old rows from recordTable and asks for the next batch of at most 20 records.
 */
final class PointerDataHandler2 extends Handler {

    final DatamonitoringActivity activity;

    PointerDataHandler2(DatamonitoringActivity datamonitoringactivity) {
        activity = datamonitoringactivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        try {
            UiHelper.dismissLoadingDialog();
            System.out.println("--- PointerData ---"
                    + ConvertUtils.bytesToHexString(activity.alarmReceivedBytes));
            boolean bResponseOK = ResponseChecker.verifyResponse(
                    DatamonitoringActivity.instance, activity.alarmReceivedBytes);
            if (bResponseOK == true) {
                String responseString = ConvertUtils
                        .bytesToHexString(activity.alarmReceivedBytes);
                // Missing marker: the error is shown and the countdown restarts from retryCount so
                // the pointer is polled again.
                if (responseString.indexOf("3801000000004E") == -1) {
                    Toast.makeText(DatamonitoringActivity.instance,
                            R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
                    UiHelper.timeoutSeconds = UiHelper.retryCount;
                    activity.scheduleRefresh();
                    return;
                } else if (ConvertUtils
                        .errorMessageForCode(ConvertUtils.bytesToHexString(activity.alarmReceivedBytes)) != null) {
                    // A device error code stops polling: unlike the other failures, no refresh is
                    // scheduled.
                    Toast.makeText(
                            DatamonitoringActivity.instance,
                            ConvertUtils
                                    .errorMessageForCode(ConvertUtils
                                            .bytesToHexString(activity.alarmReceivedBytes)),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (responseString.indexOf("0000004E") == -1) {
                    Toast.makeText(DatamonitoringActivity.instance,
                            R.string.tips_data_pointer_exception, Toast.LENGTH_SHORT).show();
                    UiHelper.timeoutSeconds = UiHelper.retryCount;
                    activity.scheduleRefresh();
                    return;
                } else {
                    activity.refreshableView.finishRefresh();
                    // Offsets below are hex-digit positions in the slice
                    // ConvertUtils.extractAfterMarker returns. The slice must give at least 128
                    // digits, or substring throws and the catch below closes the sockets.
                    byte[] bytePointerData = ConvertUtils.extractAfterMarker(
                            activity.alarmReceivedBytes, "0000004E");
                    String PointerDataResult_String = ConvertUtils
                            .bytesToHexString(bytePointerData);
                    System.out.println("--- PointerDataResult_String ---"
                            + PointerDataResult_String);
                    // each pointer value is 8 hex digits of the response
                    activity.alarmPointer = Integer.parseInt(
                            PointerDataResult_String.substring(8, 16), 16);
                    System.out.println("--- TailNumber ---" + activity.alarmPointer);
                    activity.recordCount = Integer.parseInt(
                            PointerDataResult_String.substring(16, 24), 16);
                    System.out.println("--- Breakpoints ---"
                            + activity.recordCount);
                    // These are the fields at digits 112-120 and 120-128. A field of 80000000 or
                    // more exceeds int range in parseInt and also ends in the catch.
                    activity.latestNumber = Integer.parseInt(PointerDataResult_String.substring(112, 120), 16);
                    activity.lastRecordIndex = Integer.parseInt(PointerDataResult_String.substring(120, 128), 16);

                    System.out.println("--- initNumberNewRecord ---"
                            + activity.receivedCount);
                    System.out.println("--- initTailNumber ---"
                            + activity.recordsShown);
                    // New records exist only when alarmPointer is past recordsShown, and the
                    // difference is the number to fetch.
                    if (activity.alarmPointer > activity.recordsShown) {
                        UiHelper.timeoutSeconds = UiHelper.retryCount;
                        activity.scheduleRefresh();
                        // For example, alarmPointer 125 with recordsShown 100 gives 25 new records
                        // and a batch of the newest 20, starting at record 106.
                        activity.alarmReceivedCount = activity.alarmPointer - activity.recordsShown;
                        System.out.println("--- NumberNewRecord ---"
                                + activity.alarmReceivedCount);
                        // A batch is capped at 20 records; 7 new records gives a batch of 7.
                        if (activity.alarmReceivedCount >= 20) {
                            activity.overflowRowCount = 20;
                            // The count is written in hex, uppercased and padded to 8 characters
                            // by ConvertUtils.leftPad, e.g. 20 becomes 14 before padding.
                            activity.batchStartHex = ConvertUtils.leftPad(Integer
                                            .toHexString(activity.overflowRowCount).toUpperCase(),
                                    8);
                            activity.refreshCountdown = activity.alarmPointer - 20 + 1;
                        } else {
                            activity.overflowRowCount = activity.alarmReceivedCount;
                            activity.batchStartHex = ConvertUtils.leftPad(Integer
                                            .toHexString(activity.overflowRowCount).toUpperCase(),
                                    8);
                            activity.refreshCountdown = activity.recordsShown + 1;
                        }
                        System.out.println("--- FixedNumberRecords_String ---"
                                + activity.batchStartHex);
                        System.out.println("--- RecordNumber ---"
                                + activity.refreshCountdown);
                        // Unlike batchStartHex this hex is not uppercased, e.g. 26 gives "1a"
                        // before padding.
                        activity.recordNumberString = ConvertUtils.leftPad(Integer
                                .toHexString(activity.refreshCountdown), 8);
                        System.out.println("--- RecordNumber_String ---"
                                + activity.recordNumberString);
                        System.out
                                .println("--- DataMonitoring_Tablelayout.getChildCount() ---"
                                        + activity.recordTable.getChildCount());
                        System.out.println("--- initAlarmFixedNumberRecords ---"
                                + activity.firstBatchCount);
                        // Child 0 is left out of the row counts. Rows are removed from the end by
                        // the size of the new batch so the table does not grow without bound.
                        if (activity.recordTable.getChildCount() > 1) {
                            if (activity.recordTable.getChildCount() - 1 > activity.overflowRowCount) {
                                if (activity.overflowRowCount > 0) {
                                    activity.recordTable.removeViews(
                                            activity.recordTable.getChildCount()
                                                    - activity.overflowRowCount,
                                            activity.overflowRowCount);
                                }
                            } else {
                                if (activity.recordTable.getChildCount() - 1 == activity.overflowRowCount) {
                                    // When the table holds exactly one batch of rows, rows are
                                    // only dropped once it reaches 41 children, i.e. 40 rows
                                    // beyond child 0.
                                    if (activity.recordTable.getChildCount() >= 41) {
                                        if (activity.overflowRowCount > 0) {
                                            activity.recordTable.removeViews(
                                                    activity.recordTable.getChildCount()
                                                            - activity.overflowRowCount,
                                                    activity.overflowRowCount);
                                        }
                                    }
                                } else if ((activity.receivedCount > 0)
                                        && (activity.firstBatchCount > 0)) {
                                    // Here the counts come from the previous pass, saved just
                                    // below.
                                    activity.recordTable.removeViews(activity.recordTable.getChildCount() - activity.firstBatchCount, activity.receivedCount);
                                }
                            }
                        }
                        // Saved for the row removal on the next pass.
                        activity.receivedCount = activity.alarmReceivedCount;

                        // Passes the first record number and the batch size, both as hex text.
                        DatamonitoringActivity.startAlarmRecordsQuery(activity,
                                activity.recordNumberString, activity.batchStartHex);
                    } else {
                        UiHelper.timeoutSeconds = UiHelper.retryCount;
                        activity.scheduleRefresh();
                        // No new records: the countdown restarts and loadNewRecords runs instead.
                        DatamonitoringActivity.loadNewRecords(activity);
                    }
                    // Set on both branches so the next reply counts only records after this
                    // alarmPointer.
                    activity.recordsShown = activity.alarmPointer;
                }
            }
        } catch (Exception exception) {
            // Any failure while parsing closes both socket clients and returns to
            // SelectControllerActivity.
            exception.printStackTrace();
            MainActivity.Communications_SocketClient.closeAllSafely();
            MainActivity.Monitor_SocketClient.closeAllSafely();
            Toast.makeText(DatamonitoringActivity.instance,
                    R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
            Intent gti = new Intent(DatamonitoringActivity.instance,
                    SelectControllerActivity.class);
            activity.startActivity(gti);
            activity.finish();
        }
    }
}
