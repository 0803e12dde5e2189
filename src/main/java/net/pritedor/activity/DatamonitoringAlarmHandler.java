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

    final DatamonitoringActivity activity;

    DatamonitoringAlarmHandler(DatamonitoringActivity paramDatamonitoringActivity) {
        this.activity = paramDatamonitoringActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        // The loading dialog is dismissed first, so it closes whatever the reply holds, even when
        // parsing below throws.
        super.handleMessage(paramMessage);
        try {
            UiHelper.dismissLoadingDialog();
            System.out.println("--- initAlarmData ---" + ConvertUtils.bytesToHexString(activity.requestBytesH));
            // Nothing further is shown unless ResponseChecker accepts the reply; only the dialog
            // dismissal above has happened.
            if(ResponseChecker.check(DatamonitoringActivity.instance, activity.requestBytesH)){
                String msg = ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.requestBytesH));
                // A null message means no error text matched the reply, so the records are parsed;
                // otherwise that text is shown instead.
                if(msg == null){
                    Toast.makeText(DatamonitoringActivity.instance, String.format(UiHelper.getStringById(DatamonitoringActivity.instance, R.string.tips_data_alarm), activity.alarmS), Toast.LENGTH_SHORT).show();
                    // Each byte is two hex characters, so substring(72) drops the first 36 bytes
                    // of the reply. A shorter reply throws and ends in the catch below.
                    activity.recordNumberHexL = ConvertUtils.bytesToHexString(activity.requestBytesH).substring(72);
                    System.out.println("--- initAlarmData2---" + activity.recordNumberHexL);
                    int i;
                    int j;
                    // With more than 20 alarms, exactly 20 records are parsed: h runs from
                    // recordStartNumber to recordStartNumber + 19 inclusive.
                    if(activity.alarmS > 20){
                        // More than 20 alarms: parse one block of 20 records starting at recordStartNumber
                        activity.alarmTypeCodesV = new String[20];
                        activity.alarmTypeCodesW = new String[20];
                        activity.alarmTypeCodesX = new String[20];
                        activity.alarmTypeCodesY = new String[20];
                        // Each record is the 16 hex characters in [i, j), and 8 characters are
                        // skipped before each. That gives spans 8–24, 32–48, 56–72, a stride of 24
                        // characters (12 bytes).
                        i = 8;
                        j = 24;
                        int h = activity.recordStartNumber;
                        int l = 0;
                        while (h <= activity.recordStartNumber + 19) {
                            System.out.println("---i---" + h);
                            System.out.println("---j---" + l);
                            System.out.println("--- s ---" + i);
                            System.out.println("--- h ---" + j);
                            System.out.println("--- AlarmData2.substring(s, h) ---" + activity.recordNumberHexL.substring(i, j));
                            activity.alarmTypeCodesV[l] = activity.recordNumberHexL.substring(i, j);
                            System.out.println("--- initAlarmCardRecords_Array ---" + activity.alarmTypeCodesV[l]);
                            // The first record byte is stored as decimal text, e.g. "1A" becomes
                            // "26".
                            activity.alarmTypeCodesX[l] = Integer.toString(Integer.parseInt(activity.alarmTypeCodesV[l].substring(0, 2), 16));
                            System.out.println("--- initAlarmReaderNumber ---" + activity.alarmTypeCodesX[l]);
                            // Characters 2–14 (six bytes) get a "20" prefix before date
                            // formatting. Characters 14–16 are kept as raw hex text.
                            activity.alarmTypeCodesW[l] = ConvertUtils.formatDateWithSeconds("20" + activity.alarmTypeCodesV[l].substring(2, 14));
                            System.out.println("--- initAlarmDateArray ---" + activity.alarmTypeCodesW[l]);
                            activity.alarmTypeCodesY[l] = activity.alarmTypeCodesV[l].substring(14, 16);
                            System.out.println("--- initAlarmstatus ---" + activity.alarmTypeCodesY[l]);
                            l++;
                            i = j + 8;
                            j = i + 16;
                            h++;
                        }
                        System.out.println("--- initAlarmCardRecords_Array ---" + activity.alarmTypeCodesV.length);
                        System.out.println("--- initAlarmCardNumber ---" + activity.alarmTypeCodesX.length);
                        System.out.println("--- DateArray_Array ---" + activity.alarmTypeCodesS.length);
                        System.out.println("--- initAlarmDateArray ---" + activity.alarmTypeCodesW.length);
                        System.out.println("--- initAlarmstatus ---" + activity.alarmTypeCodesY.length);
                    } else {
                        // At most 20 alarms: parse records from recordStartNumber up to alarmS
                        activity.alarmTypeCodesV = new String[activity.alarmS];
                        activity.alarmTypeCodesX = new String[activity.alarmS];
                        activity.alarmTypeCodesW = new String[activity.alarmS];
                        activity.alarmTypeCodesY = new String[activity.alarmS];
                        i = 8;
                        j = 24;
                        int k2 = activity.recordStartNumber;
                        int l = 0;
                        while (k2 <= activity.alarmS) {
                            System.out.println("---i---" + k2);
                            System.out.println("--- s ---" + i);
                            System.out.println("--- h ---" + j);
                            System.out.println("--- AlarmData2.substring(s, h) ---" + activity.recordNumberHexL.substring(i, j));
                            activity.alarmTypeCodesV[l] = activity.recordNumberHexL.substring(i, j);
                            System.out.println("--- initAlarmCardRecords_Array ---" + activity.alarmTypeCodesV[l]);
                            activity.alarmTypeCodesX[l] = Integer.toString(Integer.parseInt(activity.alarmTypeCodesV[l].substring(0, 2), 16));
                            System.out.println("--- initAlarmReaderNumber ---" + activity.alarmTypeCodesX[l]);
                            activity.alarmTypeCodesW[l] = ConvertUtils.formatDateWithSeconds("20" + activity.alarmTypeCodesV[l].substring(2, 14));
                            System.out.println("--- initAlarmDateArray ---" + activity.alarmTypeCodesW[l]);
                            activity.alarmTypeCodesY[l] = activity.alarmTypeCodesV[l].substring(14, 16);
                            System.out.println("--- initAlarmstatus ---" + activity.alarmTypeCodesY[l]);
                            l++;
                            i = j + 8;
                            j = i + 16;
                            k2++;
                        }
                        System.out.println("--- initAlarmCardRecords_Array ---" + activity.alarmTypeCodesV.length);
                        System.out.println("--- initAlarmReaderNumber ---" + activity.alarmTypeCodesX.length);
                        System.out.println("--- initAlarmDateArray ---" + activity.alarmTypeCodesW.length);
                        System.out.println("--- initAlarmstatus ---" + activity.alarmTypeCodesY.length);
                    }
                    // Build AlarmRecord list
                    int k2 = 0;
                    // This handler only appends to recordList and never clears it. Newlines in the
                    // formatted date are turned into spaces, and the first field is always empty.
                    while (k2 < activity.alarmTypeCodesW.length) {
                        activity.recordList.add(new AlarmRecord("", activity.alarmTypeCodesW[k2].replaceAll("\n", " "), activity.alarmTypeCodesX[k2], activity.alarmTypeCodesY[k2]));
                        k2++;
                    }
                    System.out.println("--- mList ---" + activity.recordList.size());
                    k2 = 0;
                    while (k2 < activity.recordList.size()) {
                        AlarmRecord data = (AlarmRecord) activity.recordList.get(k2);
                        System.out.println("--- data.getDate()---" + data.getDate());
                        System.out.println("--- data.getCardNumber()---" + data.getCardNumber());
                        System.out.println("--- data.getReaderNumber()---" + data.getReaderNumber());
                        System.out.println("--- data.getStatus()---" + data.getStatus());
                        k2++;
                    }
                    // The records are sorted newest first before they are shown.
                    Collections.sort(activity.recordList, new AlarmDateComparator(this));
                    k2 = 0;
                    while (k2 < activity.recordList.size()) {
                        AlarmRecord data = (AlarmRecord) activity.recordList.get(k2);
                        System.out.println("--- data.getDate()2---" + data.getDate());
                        System.out.println("--- data.getCardNumber()2---" + data.getCardNumber());
                        System.out.println("--- data.getReaderNumber()2---" + data.getReaderNumber());
                        System.out.println("--- data.getStatus()2---" + data.getStatus());
                        k2++;
                    }
                    activity.showRecords(activity.recordList);
                } else {
                    Toast.makeText(DatamonitoringActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.requestBytesH)), Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception localException) {

            // Any failure, such as a short reply, bad hex or a null slot, closes both socket
            // clients. It then opens SelectControllerActivity and finishes this screen.
            localException.printStackTrace();
            MainActivity.Communications_SocketClient.closeAllSafely();
            MainActivity.Monitor_SocketClient.closeAllSafely();

            Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
            Intent localIntent = new Intent(DatamonitoringActivity.instance, SelectControllerActivity.class);
            activity.startActivity(localIntent);
            activity.finish();
        }
    }
}
