/*
 * Turns the card-record reply held in activity.initCardRecordsReply into display rows.
 * handleMessage checks the reply, then shows a record-error toast, shows a device error message,
 * or parses the records. Parsing drops the 72-character header and reads 34-character slots into
 * five parallel arrays on the activity: raw hex, card, time, reader and event. Each array index
 * then becomes an AlarmRecord in recordList. The parse and device-error paths end in
 * loadInitialRecords, the missing-marker path only schedules a refresh, and any exception leaves
 * the screen.
 */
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

    /**
     * The owning screen, which holds every reply, count, start index and result array this handler
     * reads or writes.
     */
    final DatamonitoringActivity activity;

    InitCardRecordsHandler(DatamonitoringActivity activity) {
        this.activity = activity;
    }

    /**
     * Parses the card records in initCardRecordsReply into five parallel arrays and appends one
     * AlarmRecord per entry to recordList. Any parse error closes the socket and returns to
     * SelectControllerActivity.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            // Dismissed before any branch runs, so the loading dialog closes on every outcome,
            // including the exception path.
            UiHelper.dismissLoadingDialog();
            System.out.println("--- initCardRecordsData ---" + ConvertUtils.bytesToHexString(activity.initCardRecordsReply));

            // When verifyResponse returns false nothing else runs here: this handler shows no
            // toast, schedules no refresh and loads no list.
            if (ResponseChecker.verifyResponse(DatamonitoringActivity.instance, activity.initCardRecordsReply)) {
                // Without "380400" the reply counts as a record error: a refresh is scheduled and
                // loadInitialRecords is skipped.
                if (ConvertUtils.bytesToHexString(activity.initCardRecordsReply).indexOf("380400") == -1) {
                    Toast.makeText(DatamonitoringActivity.instance, R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
                    UiHelper.refreshCountdown = UiHelper.refreshInterval;
                    activity.scheduleRefresh();
                } else {
                    // A non-null errorMessageForCode result is shown as it is and skips parsing
                    // and the refresh, but loadInitialRecords below still runs.
                    if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.initCardRecordsReply)) != null) {
                        Toast.makeText(DatamonitoringActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.initCardRecordsReply)), Toast.LENGTH_SHORT).show();
                    } else {
                        // receivedCount is the full tail count set by InitPointerDataHandler, so
                        // this toast can report more records than the at most 20 parsed here.
                        Toast.makeText(DatamonitoringActivity.instance, String.format(UiHelper.getStringById(DatamonitoringActivity.instance, R.string.tips_data_card_read), activity.receivedCount), Toast.LENGTH_SHORT).show();
                        // refreshCountdown is set back to refreshInterval before scheduleRefresh,
                        // so the countdown starts again from full.
                        UiHelper.refreshCountdown = UiHelper.refreshInterval;
                        activity.scheduleRefresh();
                        System.out.println(ConvertUtils.bytesToHexString(activity.initCardRecordsReply).substring(72));
                        // substring(72) drops the first 72 hex characters, which are 36 reply
                        // bytes, and the first record then starts 8 characters in; a shorter reply
                        // throws and takes the exception path.
                        activity.initCardRecordsHex = ConvertUtils.bytesToHexString(activity.initCardRecordsReply).substring(72);

                        // 每条记录 26 个十六进制字符，记录之间隔 8 个字符；数组按从新到旧倒序填充
                        if (activity.receivedCount > 20) {
                            // More than 20 records on the device still means only 20 were
                            // requested, so these arrays are fixed at 20. Exactly 20 records goes
                            // to the other branch, where receivedCount is also 20 and
                            // cardRecordStart is 1.
                            activity.recordHexFields = new String[20];
                            activity.cardNumberFields = new String[20];
                            activity.recordTimeFields = new String[20];
                            activity.readerNumberFields = new String[20];
                            activity.eventTypeFields = new String[20];
                            // i only counts 20 steps from cardRecordStart and is never used as an
                            // index. j walks from 19 down to 0, so the first record in the reply
                            // fills index 19. s and h start at 8 and 34 and each move by 34: the
                            // second record is 42..68 and the third 76..102, so the stripped hex
                            // must hold at least 34 × 20 = 680 characters.
                            for (int h = 34, s = 8, i = activity.cardRecordStart, j = 19; i <= activity.cardRecordStart + 19; i++, j--) {
                                System.out.println("---i---" + i);
                                System.out.println("---j---" + j);
                                System.out.println("--- s ---" + s);
                                System.out.println("--- h ---" + h);
                                System.out.println("--- CardRecordsData2.substring(s, h) ---" + activity.initCardRecordsHex.substring(s, h));

                                // Inside each 26-character record the card hex is at 0..10, six
                                // time bytes at 10..22, the reader at 22..24 and the event code at
                                // 24..26.
                                activity.recordHexFields[j] = activity.initCardRecordsHex.substring(s, h);
                                System.out.println("--- CardRecords_Array ---" + activity.recordHexFields[j]);

                                // Masking is chosen by the event code as a decimal string, so hex
                                // "1F" is looked up in maskedEventCodes as "31".
                                if (DatamonitoringActivity.arrayContains(activity.maskedEventCodes, String.valueOf(Integer.parseInt(activity.recordHexFields[j].substring(24, 26), 16)))) {
                                    // 该状态下卡号只显示最后一位
                                    String cardDigits = activity.recordHexFields[j].substring(0, 10).replaceAll("F", "");
                                    // The masked form keeps the raw hex characters, not the
                                    // decimal value: "12345FFFFF" loses its F padding to "12345"
                                    // and becomes "****5". Every F is removed, including any
                                    // inside the number, and an all-F field gives an empty card
                                    // string.
                                    StringBuffer masked = new StringBuffer(cardDigits);
                                    for (int a = 0; a < cardDigits.length() - 1; a++) {
                                        masked.setCharAt(a, '*');
                                    }
                                    activity.cardNumberFields[j] = masked.toString();
                                } else {
                                    String cardHex = activity.recordHexFields[j].substring(0, 10);
                                    // The unmasked card is all ten hex digits read as decimal,
                                    // padded by leftPad to 10, e.g. "000001E240" becomes 123456
                                    // and "0000001F40" 8000.
                                    activity.cardNumberFields[j] = ConvertUtils.leftPad(Long.toString(Long.parseLong(cardHex, 16)), 10);
                                }
                                System.out.println("--- CardNumber ---" + activity.cardNumberFields[j]);

                                // The 12 time characters get "20" in front, giving a 14-character
                                // string for formatDateWithSeconds.
                                activity.recordTimeFields[j] = ConvertUtils.formatDateWithSeconds("20" + activity.recordHexFields[j].substring(10, 22));
                                System.out.println("--- DateArray ---" + activity.recordTimeFields[j]);
                                // The reader number stays as its two raw hex characters, unlike
                                // the event code, which is converted to decimal.
                                activity.readerNumberFields[j] = activity.recordHexFields[j].substring(22, 24);
                                System.out.println("--- ReaderNumber ---" + activity.readerNumberFields[j]);

                                String eventHex = activity.recordHexFields[j].substring(24, 26);
                                // Two hex characters parse to a value from 0 to 255, so "0A" is
                                // stored as "10".
                                activity.eventTypeFields[j] = String.valueOf(Integer.parseInt(eventHex, 16));
                                System.out.println("--- status ---" + activity.eventTypeFields[j]);

                                // s skips the 8 characters between records, then h is set 26 past
                                // the new start.
                                s = h + 8;
                                h = s + 26;
                            }
                            System.out.println("--- CardRecords_Array ---" + activity.recordHexFields.length);
                            System.out.println("--- CardNumber_Array ---" + activity.cardNumberFields.length);
                            System.out.println("--- DateArray_Array ---" + activity.recordTimeFields.length);
                            System.out.println("--- ReaderNumber_Array ---" + activity.readerNumberFields.length);
                            System.out.println("--- status_Array ---" + activity.eventTypeFields.length);
                        } else {
                            // With 20 or fewer records, the arrays are sized exactly receivedCount.
                            activity.recordHexFields = new String[activity.receivedCount];
                            activity.cardNumberFields = new String[activity.receivedCount];
                            activity.recordTimeFields = new String[activity.receivedCount];
                            activity.readerNumberFields = new String[activity.receivedCount];
                            activity.eventTypeFields = new String[activity.receivedCount];
                            // Runs receivedCount - cardRecordStart + 1 times, which fills every slot
                            // only when cardRecordStart is 1, as InitPointerDataHandler sets for
                            // 20 or fewer records. Unfilled slots would stay null and the list
                            // loop below would throw. With 7 records: 7 iterations, j from 6 to 0.
                            for (int h = 34, s = 8, i = activity.cardRecordStart, j = activity.receivedCount - 1; i <= activity.receivedCount; i++, j--) {
                                System.out.println("---i---" + i);
                                System.out.println("--- s ---" + s);
                                System.out.println("--- h ---" + h);
                                System.out.println("--- CardRecordsData2.substring(s, h) ---" + activity.initCardRecordsHex.substring(s, h));

                                // This branch uses the same slot layout and offsets as the
                                // 20-record branch; only the array size and the loop bounds
                                // differ.
                                activity.recordHexFields[j] = activity.initCardRecordsHex.substring(s, h);
                                System.out.println("--- CardRecords_Array ---" + activity.recordHexFields[j]);

                                if (DatamonitoringActivity.arrayContains(activity.maskedEventCodes, String.valueOf(Integer.parseInt(activity.recordHexFields[j].substring(24, 26), 16)))) {
                                    // 该状态下卡号只显示最后一位
                                    String cardDigits = activity.recordHexFields[j].substring(0, 10).replaceAll("F", "");
                                    StringBuffer masked = new StringBuffer(cardDigits);
                                    for (int a = 0; a < cardDigits.length() - 1; a++) {
                                        masked.setCharAt(a, '*');
                                    }
                                    activity.cardNumberFields[j] = masked.toString();
                                } else {
                                    String cardHex = activity.recordHexFields[j].substring(0, 10);
                                    activity.cardNumberFields[j] = ConvertUtils.leftPad(Long.toString(Long.parseLong(cardHex, 16)), 10);
                                }
                                System.out.println("--- CardNumber ---" + activity.cardNumberFields[j]);

                                activity.recordTimeFields[j] = ConvertUtils.formatDateWithSeconds("20" + activity.recordHexFields[j].substring(10, 22));
                                System.out.println("--- DateArray ---" + activity.recordTimeFields[j]);
                                activity.readerNumberFields[j] = activity.recordHexFields[j].substring(22, 24);
                                System.out.println("--- ReaderNumber ---" + activity.readerNumberFields[j]);

                                String eventHex = activity.recordHexFields[j].substring(24, 26);
                                activity.eventTypeFields[j] = String.valueOf(Integer.parseInt(eventHex, 16));
                                System.out.println("--- status ---" + activity.eventTypeFields[j]);

                                s = h + 8;
                                h = s + 26;
                            }
                            System.out.println("--- CardRecords_Array ---" + activity.recordHexFields.length);
                            System.out.println("--- CardNumber_Array ---" + activity.cardNumberFields.length);
                            System.out.println("--- DateArray_Array ---" + activity.recordTimeFields.length);
                            System.out.println("--- ReaderNumber_Array ---" + activity.readerNumberFields.length);
                            System.out.println("--- status_Array ---" + activity.eventTypeFields.length);
                        }

                        // Walks the arrays from index 0 upward and appends to recordList without
                        // clearing it first. Any newline in a formatted time becomes a space. A
                        // null time slot throws here, after earlier rows have already been added,
                        // and sends the handler to the exception path.
                        for (int k = 0; k < activity.cardNumberFields.length; k++) {
                            activity.recordList.add(new AlarmRecord(activity.cardNumberFields[k], activity.recordTimeFields[k].replaceAll("\n", " "), activity.readerNumberFields[k], activity.eventTypeFields[k]));
                        }
                    }
                    // Runs after both the device-error toast and the parsed path, but not when the
                    // 380400 marker was missing.
                    DatamonitoringActivity.loadInitialRecords(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the try, such as a substring past the end of a short reply or a
            // non-hex character given to parseInt, closes the socket, shows a toast and replaces
            // this screen with SelectControllerActivity.
            SocketClient.closeAllSafely();
            SocketClient.closeAllSafely();
            Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(DatamonitoringActivity.instance, SelectControllerActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
