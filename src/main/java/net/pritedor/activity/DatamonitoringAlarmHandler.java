/*
 * Turns the controller's alarm reply into a sorted on-screen list. It runs on the handler's thread
 * after a worker has stored the raw bytes in activity.initAlarmReply and set pendingRecordCount
 * and recordStartNumber. The reply is checked, its hex form is cut past a 72-character header and
 * sliced into 16-character records. Each record is split into a reader number, a date and a status
 * in parallel arrays on the activity. Those arrays become AlarmRecord objects appended to
 * activity.recordList, which is sorted newest first and handed to displayRecords. Any exception
 * closes both socket clients and sends the user back to the controller selection screen.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Collections;

import net.pritedor.model.AlarmRecord;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Handler for alarm data retrieval. Parses the alarm page data,
 * populates the alarm record list, and refreshes the UI.
 */
final class DatamonitoringAlarmHandler extends Handler {

    /**
     * The handler reads its inputs from these activity fields and writes its parsed arrays back to
     * them, so the worker must fill initAlarmReply first.
     */
    final DatamonitoringActivity activity;

    DatamonitoringAlarmHandler(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    /**
     * The message carries no data; everything comes from activity fields, so the reply must be
     * stored before the message is sent.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            // The dialog is closed before anything else so it goes away on every path, including a
            // rejected reply and the exception branch.
            UiHelper.dismissLoadingDialog();
            System.out.println("--- initAlarmData ---" + ConvertUtils.bytesToHexString(activity.initAlarmReply));
            // When verifyResponse rejects the reply nothing follows the dismissal: no toast and no
            // change to the list.
            if(ResponseChecker.verifyResponse(DatamonitoringActivity.instance, activity.initAlarmReply)){
                // A null from errorMessageForCode means the reply is parsed as alarm data; any
                // other value is shown as a toast instead.
                String msg = ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.initAlarmReply));
                if(msg == null){
                    Toast.makeText(DatamonitoringActivity.instance, String.format(UiHelper.getStringById(DatamonitoringActivity.instance, R.string.tips_data_alarm), activity.pendingRecordCount), Toast.LENGTH_SHORT).show();
                    // The first 72 hex characters, 36 bytes, are dropped; every offset below
                    // counts from the start of what remains.
                    activity.initAlarmHex = ConvertUtils.bytesToHexString(activity.initAlarmReply).substring(72);
                    System.out.println("--- initAlarmData2---" + activity.initAlarmHex);
                    int i;
                    int j;
                    // A pending count above 20 yields exactly one block of 20 records, from
                    // recordStartNumber through recordStartNumber + 19.
                    if(activity.pendingRecordCount > 20){
                        // More than 20 alarms: parse one block of 20 records starting at recordStartNumber
                        activity.initAlarmRecordHexFields = new String[20];
                        activity.initAlarmDateFields = new String[20];
                        activity.initAlarmReaderNumberFields = new String[20];
                        activity.initAlarmStatusFields = new String[20];
                        // Record k spans hex characters 8 + 24k to 24 + 24k, that is 16 characters
                        // of data after an 8-character gap: record 0 is [8, 24), record 1 is [32,
                        // 48), and record 19 ends at 480, the least length initAlarmHex needs
                        // here.
                        i = 8;
                        j = 24;
                        int h = activity.recordStartNumber;
                        int l = 0;
                        while (h <= activity.recordStartNumber + 19) {
                            System.out.println("---i---" + h);
                            System.out.println("---j---" + l);
                            System.out.println("--- s ---" + i);
                            System.out.println("--- h ---" + j);
                            System.out.println("--- AlarmData2.substring(s, h) ---" + activity.initAlarmHex.substring(i, j));
                            activity.initAlarmRecordHexFields[l] = activity.initAlarmHex.substring(i, j);
                            System.out.println("--- initAlarmCardRecords_Array ---" + activity.initAlarmRecordHexFields[l]);
                            // The first byte, as two hex characters, becomes the reader number in
                            // decimal; for example "0A" gives "10".
                            activity.initAlarmReaderNumberFields[l] = Integer.toString(Integer.parseInt(activity.initAlarmRecordHexFields[l].substring(0, 2), 16));
                            System.out.println("--- initAlarmReaderNumber ---" + activity.initAlarmReaderNumberFields[l]);
                            // The next twelve hex characters are the date digits, with "20" put in
                            // front before formatting.
                            activity.initAlarmDateFields[l] = ConvertUtils.formatDateWithSeconds("20" + activity.initAlarmRecordHexFields[l].substring(2, 14));
                            System.out.println("--- initAlarmDateArray ---" + activity.initAlarmDateFields[l]);
                            // The last byte is kept as its raw two hex characters, unconverted.
                            activity.initAlarmStatusFields[l] = activity.initAlarmRecordHexFields[l].substring(14, 16);
                            System.out.println("--- initAlarmstatus ---" + activity.initAlarmStatusFields[l]);
                            l++;
                            i = j + 8;
                            j = i + 16;
                            h++;
                        }
                        System.out.println("--- initAlarmCardRecords_Array ---" + activity.initAlarmRecordHexFields.length);
                        System.out.println("--- initAlarmCardNumber ---" + activity.initAlarmReaderNumberFields.length);
                        System.out.println("--- DateArray_Array ---" + activity.recordTimeFields.length);
                        System.out.println("--- initAlarmDateArray ---" + activity.initAlarmDateFields.length);
                        System.out.println("--- initAlarmstatus ---" + activity.initAlarmStatusFields.length);
                    } else {
                        // At most 20 alarms: parse records from recordStartNumber up to pendingRecordCount
                        activity.initAlarmRecordHexFields = new String[activity.pendingRecordCount];
                        activity.initAlarmReaderNumberFields = new String[activity.pendingRecordCount];
                        activity.initAlarmDateFields = new String[activity.pendingRecordCount];
                        activity.initAlarmStatusFields = new String[activity.pendingRecordCount];
                        i = 8;
                        j = 24;
                        int h = activity.recordStartNumber;
                        int l = 0;
                        // The arrays hold pendingRecordCount slots, so this loop fills them
                        // exactly when recordStartNumber is 1; for example count 5 and start 1
                        // read h = 1 to 5 into slots 0 to 4.
                        while (h <= activity.pendingRecordCount) {
                            System.out.println("---i---" + h);
                            System.out.println("--- s ---" + i);
                            System.out.println("--- h ---" + j);
                            System.out.println("--- AlarmData2.substring(s, h) ---" + activity.initAlarmHex.substring(i, j));
                            activity.initAlarmRecordHexFields[l] = activity.initAlarmHex.substring(i, j);
                            System.out.println("--- initAlarmCardRecords_Array ---" + activity.initAlarmRecordHexFields[l]);
                            activity.initAlarmReaderNumberFields[l] = Integer.toString(Integer.parseInt(activity.initAlarmRecordHexFields[l].substring(0, 2), 16));
                            System.out.println("--- initAlarmReaderNumber ---" + activity.initAlarmReaderNumberFields[l]);
                            activity.initAlarmDateFields[l] = ConvertUtils.formatDateWithSeconds("20" + activity.initAlarmRecordHexFields[l].substring(2, 14));
                            System.out.println("--- initAlarmDateArray ---" + activity.initAlarmDateFields[l]);
                            activity.initAlarmStatusFields[l] = activity.initAlarmRecordHexFields[l].substring(14, 16);
                            System.out.println("--- initAlarmstatus ---" + activity.initAlarmStatusFields[l]);
                            l++;
                            i = j + 8;
                            j = i + 16;
                            h++;
                        }
                        System.out.println("--- initAlarmCardRecords_Array ---" + activity.initAlarmRecordHexFields.length);
                        System.out.println("--- initAlarmReaderNumber ---" + activity.initAlarmReaderNumberFields.length);
                        System.out.println("--- initAlarmDateArray ---" + activity.initAlarmDateFields.length);
                        System.out.println("--- initAlarmstatus ---" + activity.initAlarmStatusFields.length);
                    }
                    // Build AlarmRecord list
                    int k = 0;
                    // The four arrays have equal length and are paired by index; the card number
                    // of each record is left empty.
                    while (k < activity.initAlarmDateFields.length) {
                        // Newlines in the formatted date become spaces. Records are appended and
                        // recordList is not cleared here, so entries already in it stay and are
                        // sorted with the new ones.
                        activity.recordList.add(new AlarmRecord("", activity.initAlarmDateFields[k].replaceAll("\n", " "), activity.initAlarmReaderNumberFields[k], activity.initAlarmStatusFields[k]));
                        k++;
                    }
                    System.out.println("--- mList ---" + activity.recordList.size());
                    k = 0;
                    while (k < activity.recordList.size()) {
                        AlarmRecord data = (AlarmRecord) activity.recordList.get(k);
                        System.out.println("--- data.getDate()---" + data.getDate());
                        System.out.println("--- data.getCardNumber()---" + data.getCardNumber());
                        System.out.println("--- data.getReaderNumber()---" + data.getReaderNumber());
                        System.out.println("--- data.getStatus()---" + data.getStatus());
                        k++;
                    }
                    // Sorts in place by parsed date, newest first, with dateless records last.
                    Collections.sort(activity.recordList, new AlarmDateComparator(this));
                    k = 0;
                    while (k < activity.recordList.size()) {
                        AlarmRecord data = (AlarmRecord) activity.recordList.get(k);
                        System.out.println("--- data.getDate()2---" + data.getDate());
                        System.out.println("--- data.getCardNumber()2---" + data.getCardNumber());
                        System.out.println("--- data.getReaderNumber()2---" + data.getReaderNumber());
                        System.out.println("--- data.getStatus()2---" + data.getStatus());
                        k++;
                    }
                    // displayRecords gets the whole sorted list, not only the block just parsed.
                    DatamonitoringActivity.displayRecords(activity, activity.recordList);
                } else {
                    // errorMessageForCode is called again on the same hex to get the toast text.
                    Toast.makeText(DatamonitoringActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.initAlarmReply)), Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception e) {

            // Reached on any failure above, such as a reply too short for the substrings or a
            // non-hex reader byte; both socket clients are closed before the screen is left.
            e.printStackTrace();
            MainActivity.Communications_SocketClient.closeAllSafely();
            MainActivity.Monitor_SocketClient.closeAllSafely();

            Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
            // The controller selection screen is started before finish() so the user lands there
            // when this activity closes.
            Intent intent = new Intent(DatamonitoringActivity.instance, SelectControllerActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
