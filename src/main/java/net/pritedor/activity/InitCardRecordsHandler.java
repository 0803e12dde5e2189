package net.pritedor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import net.pritedor.model.AlarmRecord;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * 刷卡记录数据初始化消息处理器。
 * 解析刷卡记录数据列表，计算卡号/时间/读卡器号/状态。
 */
final class InitCardRecordsHandler extends Handler {

    final DatamonitoringActivity activity;

    InitCardRecordsHandler(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    /**
     * Parses the card records in requestBytesG into five parallel arrays and appends one
     * AlarmRecord per entry to recordList. Any parse error closes the socket and returns to
     * SelectControllerActivity.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            UiHelper.dismissLoadingDialog();
            System.out.println("--- initCardRecordsData ---" + ConvertUtils.bytesToHexString(activity.requestBytesG));

            if (ResponseChecker.checkResponse(DatamonitoringActivity.instance, activity.requestBytesG)) {
                // Without "380400" the reply counts as a record error: a refresh is scheduled and
                // sendNoRecord is skipped.
                if (ConvertUtils.bytesToHexString(activity.requestBytesG).indexOf("380400") == -1) {
                    Toast.makeText(DatamonitoringActivity.instance, R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
                    UiHelper.timeoutSeconds = UiHelper.retryCount;
                    activity.scheduleRefresh();
                } else {
                    if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.requestBytesG)) != null) {
                        Toast.makeText(DatamonitoringActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.requestBytesG)), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DatamonitoringActivity.instance, String.format(UiHelper.getStringById(DatamonitoringActivity.instance, R.string.tips_data_card_read), activity.alarmR), Toast.LENGTH_SHORT).show();
                        // The next refresh is scheduled before parsing, so a parse failure still
                        // leaves through the catch path.
                        UiHelper.timeoutSeconds = UiHelper.retryCount;
                        activity.scheduleRefresh();
                        System.out.println(ConvertUtils.bytesToHexString(activity.requestBytesG).substring(72));
                        // The first 72 hex characters (36 bytes) are header; the records follow.
                        activity.recordNumberHexK = ConvertUtils.bytesToHexString(activity.requestBytesG).substring(72);

                        // 每条记录 26 个十六进制字符，记录之间隔 8 个字符；数组按从新到旧倒序填充
                        if (activity.alarmR > 20) {
                            activity.alarmTypeCodesQ = new String[20];
                            activity.alarmBatchCount = new String[20];
                            activity.alarmTypeCodesS = new String[20];
                            activity.alarmTypeCodesT = new String[20];
                            activity.alarmTypeCodesU = new String[20];
                            // Record k sits at [8 + 34k, 34 + 34k): an 8-character gap, then 26
                            // characters. There are exactly 20 iterations; i only counts and j
                            // fills 19 down to 0, so the first record lands at index 19. A full
                            // batch needs 8 + 34*19 + 26 = 680 characters after the header.
                            for (int h = 34, s = 8, i = activity.refreshCountdown, j = 19; i <= activity.refreshCountdown + 19; i++, j--) {
                                System.out.println("---i---" + i);
                                System.out.println("---j---" + j);
                                System.out.println("--- s ---" + s);
                                System.out.println("--- h ---" + h);
                                System.out.println("--- CardRecordsData2.substring(s, h) ---" + activity.recordNumberHexK.substring(s, h));

                                activity.alarmTypeCodesQ[j] = activity.recordNumberHexK.substring(s, h);
                                System.out.println("--- CardRecords_Array ---" + activity.alarmTypeCodesQ[j]);

                                // The status is the record's last byte, passed as a decimal
                                // string, e.g. "1F" becomes "31".
                                if (activity.controllerDoorState(activity.alarmCodeFilter, (new StringBuilder(String.valueOf(Integer.parseInt(activity.alarmTypeCodesQ[j].substring(24, 26), 16)))).toString())) {
                                    // 该状态下卡号只显示最后一位
                                    String number_sub0 = activity.alarmTypeCodesQ[j].substring(0, 10).replaceAll("F", "");
                                    // The card field is characters 0 to 9 with every 'F' removed.
                                    // The masked form keeps those hex digits, e.g. "00012AB3"
                                    // becomes "*******3".
                                    StringBuffer number_a = new StringBuffer(number_sub0);
                                    for (int a = 0; a < number_sub0.length() - 1; a++) {
                                        number_a.setCharAt(a, '*');
                                    }
                                    activity.alarmBatchCount[j] = number_a.toString();
                                } else {
                                    String number_sub1 = activity.alarmTypeCodesQ[j].substring(0, 10).replaceAll("F", "");
                                    // The unmasked card is the hex read as decimal, padded by
                                    // leftPad to 10, e.g. "0001E240" becomes 123456. An all-F
                                    // field leaves "", which parseInt rejects. Ten hex digits
                                    // above 7FFFFFFF also throw.
                                    activity.alarmBatchCount[j] = ConvertUtils.leftPad(Integer.toString(Integer.parseInt(number_sub1, 16)), 10);
                                }
                                System.out.println("--- CardNumber ---" + activity.alarmBatchCount[j]);

                                // Characters 10 to 21 hold the time, prefixed with "20" before
                                // formatting.
                                activity.alarmTypeCodesS[j] = ConvertUtils.formatDateWithSeconds("20" + activity.alarmTypeCodesQ[j].substring(10, 22));
                                System.out.println("--- DateArray ---" + activity.alarmTypeCodesS[j]);
                                // The reader number stays as its two raw hex characters.
                                activity.alarmTypeCodesT[j] = activity.alarmTypeCodesQ[j].substring(22, 24);
                                System.out.println("--- ReaderNumber ---" + activity.alarmTypeCodesT[j]);

                                String number_sub2 = activity.alarmTypeCodesQ[j].substring(24, 26);
                                activity.alarmTypeCodesU[j] = (new StringBuilder(String.valueOf(Integer.parseInt(number_sub2, 16)))).toString();
                                System.out.println("--- status ---" + activity.alarmTypeCodesU[j]);

                                // Advance by 34, skipping the 8-character gap before the next
                                // record.
                                s = h + 8;
                                h = s + 26;
                            }
                            System.out.println("--- CardRecords_Array ---" + activity.alarmTypeCodesQ.length);
                            System.out.println("--- CardNumber_Array ---" + activity.alarmBatchCount.length);
                            System.out.println("--- DateArray_Array ---" + activity.alarmTypeCodesS.length);
                            System.out.println("--- ReaderNumber_Array ---" + activity.alarmTypeCodesT.length);
                            System.out.println("--- status_Array ---" + activity.alarmTypeCodesU.length);
                        } else {
                            // With 20 or fewer records, the arrays are sized exactly alarmR.
                            activity.alarmTypeCodesQ = new String[activity.alarmR];
                            activity.alarmBatchCount = new String[activity.alarmR];
                            activity.alarmTypeCodesS = new String[activity.alarmR];
                            activity.alarmTypeCodesT = new String[activity.alarmR];
                            activity.alarmTypeCodesU = new String[activity.alarmR];
                            // Runs alarmR - refreshCountdown + 1 times, which fills every slot
                            // only when refreshCountdown is 1, as InitPointerDataHandler sets for
                            // 20 or fewer records. Unfilled slots would stay null and the list
                            // loop below would throw. With 7 records: 7 iterations, j from 6 to 0.
                            for (int h = 34, s = 8, i = activity.refreshCountdown, j = activity.alarmR - 1; i <= activity.alarmR; i++, j--) {
                                System.out.println("---i---" + i);
                                System.out.println("--- s ---" + s);
                                System.out.println("--- h ---" + h);
                                System.out.println("--- CardRecordsData2.substring(s, h) ---" + activity.recordNumberHexK.substring(s, h));

                                // Same record layout, masking and field offsets as the branch
                                // above.
                                activity.alarmTypeCodesQ[j] = activity.recordNumberHexK.substring(s, h);
                                System.out.println("--- CardRecords_Array ---" + activity.alarmTypeCodesQ[j]);

                                if (activity.controllerDoorState(activity.alarmCodeFilter, (new StringBuilder(String.valueOf(Integer.parseInt(activity.alarmTypeCodesQ[j].substring(24, 26), 16)))).toString())) {
                                    // 该状态下卡号只显示最后一位
                                    String number_sub0 = activity.alarmTypeCodesQ[j].substring(0, 10).replaceAll("F", "");
                                    StringBuffer number_a = new StringBuffer(number_sub0);
                                    for (int a = 0; a < number_sub0.length() - 1; a++) {
                                        number_a.setCharAt(a, '*');
                                    }
                                    activity.alarmBatchCount[j] = number_a.toString();
                                } else {
                                    String number_sub1 = activity.alarmTypeCodesQ[j].substring(0, 10).replaceAll("F", "");
                                    activity.alarmBatchCount[j] = ConvertUtils.leftPad(Integer.toString(Integer.parseInt(number_sub1, 16)), 10);
                                }
                                System.out.println("--- CardNumber ---" + activity.alarmBatchCount[j]);

                                activity.alarmTypeCodesS[j] = ConvertUtils.formatDateWithSeconds("20" + activity.alarmTypeCodesQ[j].substring(10, 22));
                                System.out.println("--- DateArray ---" + activity.alarmTypeCodesS[j]);
                                activity.alarmTypeCodesT[j] = activity.alarmTypeCodesQ[j].substring(22, 24);
                                System.out.println("--- ReaderNumber ---" + activity.alarmTypeCodesT[j]);

                                String number_sub2 = activity.alarmTypeCodesQ[j].substring(24, 26);
                                activity.alarmTypeCodesU[j] = (new StringBuilder(String.valueOf(Integer.parseInt(number_sub2, 16)))).toString();
                                System.out.println("--- status ---" + activity.alarmTypeCodesU[j]);

                                s = h + 8;
                                h = s + 26;
                            }
                            System.out.println("--- CardRecords_Array ---" + activity.alarmTypeCodesQ.length);
                            System.out.println("--- CardNumber_Array ---" + activity.alarmBatchCount.length);
                            System.out.println("--- DateArray_Array ---" + activity.alarmTypeCodesS.length);
                            System.out.println("--- ReaderNumber_Array ---" + activity.alarmTypeCodesT.length);
                            System.out.println("--- status_Array ---" + activity.alarmTypeCodesU.length);
                        }

                        // Rows are appended in array order, so the last record in the reply comes
                        // first. Newlines in the formatted date become spaces.
                        for (int k = 0; k < activity.alarmBatchCount.length; k++) {
                            activity.recordList.add(new AlarmRecord(activity.alarmBatchCount[k], activity.alarmTypeCodesS[k].replaceAll("\n", " "), activity.alarmTypeCodesT[k], activity.alarmTypeCodesU[k]));
                        }
                    }
                    // Reached after both the error-code toast and a successful parse, but not when
                    // "380400" is missing.
                    activity.sendNoRecord();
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
