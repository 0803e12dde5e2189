/*
 * Runs once a door-state request has replied: it closes the loading dialog, checks the reply bytes
 * that the activity stored in stateResponse, and then shows an error toast, shows a wrong-type
 * toast, or decodes the reply. Decoding turns the bytes into a hex string, keeps the part after
 * the type marker, and reads door, lock and alarm fields at fixed character offsets for one, two
 * or four doors, as UiHelper.doorCount chooses. The results go into the activity's stateTexts and
 * alarmTexts arrays and are then copied into its text views, with each alarm icon shown or hidden.
 * The activity owns every array and view, so it must create them, sized for the door count, before
 * a message is handled.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Turns the door-state reply held in activity.stateResponse into per-door status text and alarm
 * labels, then writes them into the activity's views.
 */
final class DoorstateHandler extends Handler {

    /**
     * Source of the reply bytes (stateResponse) and target of the results. stateTexts holds door and
     * lock text and alarmTexts holds alarm text, one entry per door.
     */
    final DoorstateActivity activity;

    /**
     * Handler's no-argument constructor binds the handler to the Looper of the thread that runs
     * it. handleMessage writes to views, so this object must be built on the UI thread for those
     * writes to be allowed.
     */
    DoorstateHandler(final DoorstateActivity activity) {
        // The same activity instance is both input and output: the sender fills its stateResponse,
        // and this handler writes its text arrays and views, so both sides must share this one
        // reference.
        this.activity = activity;
    }

    /**
     * The Message contents are never read. The reply is taken from activity.stateResponse when the
     * message is handled, so that array must be filled before the message is sent. Any exception
     * in parsing or display is caught at the end and only logged.
     */
    @Override
    public final void handleMessage(Message msg) {
        // Handler's own handleMessage has an empty body, so this call does not affect anything
        // that follows.
        super.handleMessage(msg);
        // Everything below sits inside this try. A NullPointerException from an array the activity
        // never created, a StringIndexOutOfBoundsException from a short alarm string or a
        // ClassCastException from a wrong view type ends processing with only a log line. Views
        // already updated earlier in the display loop keep their new text.
        try {
            // Dismissed before any check or parsing, so the dialog closes for every outcome:
            // rejected reply, error code, wrong type, decoded state, or an exception thrown later
            // in the method. If this call itself throws, nothing else runs.
            UiHelper.dismissLoadingDialog();

            // 打印返回数据
            System.out.println("--- DoorstateData ---"
                    + ConvertUtils.bytesToHexString(activity.stateResponse));
            // 数据校验
            if (ResponseChecker.verifyResponse(DoorstateActivity.instance, activity.stateResponse)) {

                // Reached only when ResponseChecker.verifyResponse accepts the reply; a rejected reply
                // leaves the screen unchanged with no message. The error-code lookup runs before
                // the type check, so a reply with a known error code closes the screen even if it
                // also contains the door-state marker.
                if (ConvertUtils.errorMessageForCode(ConvertUtils
                        .bytesToHexString(activity.stateResponse)) != null) {
                    // 如果返回错误码，则弹出错误提示
                    Toast
                            .makeText(
                                    DoorstateActivity.instance,
                                    ConvertUtils
                                            .errorMessageForCode(ConvertUtils
                                                    .bytesToHexString(activity.stateResponse)),
                                    Toast.LENGTH_SHORT).show();
                    // finish() follows show() directly, and the else branch below is skipped, so
                    // no door field is parsed for an error reply and stateTexts and alarmTexts
                    // keep whatever they held before.
                    activity.finish();
                } else {

                    // indexOf is case-sensitive and searches the whole hex string, so the reply
                    // counts as door state only if bytesToHexString produces these exact uppercase
                    // characters at some position. When they are absent, only the type toast
                    // appears and the views keep their earlier text.
                    if (ConvertUtils.bytesToHexString(activity.stateResponse)
                            .indexOf("310E0000000034") == -1) {
                        // 如果返回数据的信息类型不是门状态信息，则弹出提示信息
                        Toast.makeText(DoorstateActivity.instance,
                                R.string.tips_record_exception,
                                Toast.LENGTH_SHORT).show();

                    } else {// 当返回数据的信息类型是门状态信息时
                        // "00000034" is the last eight characters of the type marker above, so
                        // extraction starts right after it. All offsets below count hex characters
                        // in stateData, two per byte. Characters 17, 19, 21 and 23
                        // are the second digits of bytes 8 to 11 (door state of doors 1 to 4).
                        // Characters 24 to 32 are bytes 12 to 15 (per-door alarm flags), and
                        // characters 32 to 34 are byte 16 (device-wide alarm flags). Characters 50
                        // to 58 are bytes 25 to 28 (lock state of locks 1 to 4). The result must
                        // therefore hold at least 52 characters for one door, 54 for two doors and 58
                        // for four doors.
                        String stateData = ConvertUtils
                                .bytesToHexString(ConvertUtils
                                        .extractAfterMarker(activity.stateResponse,
                                                "00000034"));
                        // 获取门状态返回数据
                        System.out.println("--- DoorstateResult_String ---"
                                + stateData);

                        // 解析设备安防状态中的设备报警标志
                        String deviceAlarm = new StringBuffer(
                                ConvertUtils.hexToBinaryString(ConvertUtils
                                        .substringAndPrint(
                                                stateData, 32, 34)))
                                .reverse().toString();
                        // In the chains below deviceAlarm index 2 selects fire, 3 smoke, 0 police
                        // and 1 theft, tested in that order. Reversing moves the last character of
                        // hexToBinaryString's output to index 0, so index k is the k-th character
                        // counted from the end. Example: a conversion of "00000110" reverses to
                        // "01100000"; indexes 1 and 2 are "1", and fire wins because it is tested
                        // first. The string needs at least four characters, or the smoke test's
                        // substring(3, 4) throws.
                        System.out.println("--- deviceAlarm ---" + deviceAlarm);

                        // 根据门数目，解析返回数据中对应的字节
                        switch (UiHelper.doorCount) {
                        // Only door counts 1, 2 and 4 have a case. For any other count neither stateTexts
                        // nor alarmTexts are written here, and the display loop below shows whatever
                        // the arrays already hold.
                        case 1:

                            // Byte 25 is the only lock byte read when there is a single door. Only
                            // the exact two-character value "01" counts as locked in the tests
                            // below, so "00", "02" or "11" all read as unlocked.
                            String lockStatus = ConvertUtils.substringAndPrint(
                                    stateData, 50, 52);// 锁状态
                            System.out.println("--- lockStatus ---" + lockStatus);

                            // 解析信息字段中的门状态字节
                            String door1 = ConvertUtils.substringAndPrint(
                                    stateData, 17, 18);
                            // Only a second hex digit of exactly "1" counts as open, so byte 8 =
                            // 0x01 or 0x11 reads open and 0x10 or 0x02 reads closed. The four
                            // branches cover every combination of open/closed and locked/unlocked,
                            // so stateTexts[0] is always written.
                            if (door1.equals("1") && lockStatus.equals("01")) {
                                // Door open and lock locked. Example: door1 "1" from a door byte
                                // of 0x11 together with lockStatus "01" selects this text; with
                                // lockStatus "00" the third branch is taken instead.
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door_locked);
                                // 门开锁
                            } else if (!door1.equals("1")
                                    && lockStatus.equals("01")) {
                                // Door digit anything but "1", such as "0" or "2", while the lock
                                // byte is exactly "01".
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door_locked);
                                // 门关锁
                            } else if (door1.equals("1")
                                    && !lockStatus.equals("01")) {
                                // Open door whose lock byte is any value other than "01", for
                                // example "00" or "10".
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door);
                                // 门开
                            } else if (!door1.equals("1")
                                    && !lockStatus.equals("01")) {
                                // Neither open nor locked. The four tests are complementary, so
                                // this branch is reached whenever the first three fail and its own
                                // condition excludes nothing.
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door);
                                // 门关
                            }

                            System.out.println("--- door1 ---" + door1);

                            // 解析报警状态字段中的报警标志
                            String alarm = new StringBuffer(
                                    ConvertUtils.hexToBinaryString(ConvertUtils
                                            .substringAndPrint(
                                                    stateData,
                                                    24, 26))).reverse()
                                    .toString();
                            // Per-door alarm strings are read at index 1 (door alarm), 2
                            // (exposed), 4 (blacklist), 0 (unreasonable card) and 3 (open-door
                            // timeout), in that order, and only after every device-wide flag has
                            // tested clear. Once the chain reaches the blacklist test the string
                            // must hold at least five characters, or substring(4, 5) throws and
                            // the catch below ends the update.
                            System.out.println("--- alarm ---" + alarm);

                            // Each door gets exactly one alarm label and the first true test wins,
                            // so a device-wide flag hides any per-door flag. Example: deviceAlarm
                            // "0010" and alarm "01000000" give fire, because fire is tested first,
                            // even though the door-alarm flag at index 1 of alarm is set.
                            if (deviceAlarm.substring(2, 3).equals("1")) {
                                // The fire label is the highest priority; once it is stored here
                                // none of the later tests run for this door.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                            } else if (deviceAlarm.substring(3, 4).equals("1")) {
                                // Smoke is checked only when the fire flag is clear, so a reply
                                // with both flags set shows fire alone.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                            } else if (deviceAlarm.substring(0, 1).equals("1")) {
                                // Police sits at index 0 of deviceAlarm yet is only the third
                                // device-wide test; the order of the tests, not the position of
                                // the flag, decides priority.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                            } else if (deviceAlarm.substring(1, 2).equals("1")) {
                                // Theft is the last device-wide flag tried; past this branch only
                                // the door's own alarm byte decides the label.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                            } else if (alarm.substring(1, 2).equals("1")) {
                                // From here the door's own byte (characters 24 and 25) is read.
                                // Index 1 is tested before index 0, so with alarm "11000000" the
                                // door-alarm text wins over the unreasonable-card text.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_door);
                            } else if (alarm.substring(2, 3).equals("1")) {
                                // Reached only when no device flag is set and index 1 of alarm is
                                // not "1".
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_exposed);
                            } else if (alarm.substring(4, 5).equals("1")) {
                                // Index 4 is tested before indexes 0 and 3, so a blacklist flag
                                // outranks both the unreasonable-card and timeout flags on the
                                // same door.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_blacklist);
                            } else if (alarm.substring(0, 1).equals("1")) {
                                // Index 0 is the character that ended hexToBinaryString's output
                                // before reversing; it has the second-lowest priority among the
                                // per-door flags.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_unreasonable_card);
                            } else if (alarm.substring(3, 4).equals("1")) {
                                // Last flag tested: the timeout text shows only when every device
                                // flag and every other door flag is clear. Example: alarm
                                // "00010000" with deviceAlarm "0000" selects this branch.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_open_door_timeout);
                            } else {
                                // No tested flag is "1", so the no-alarm text is stored. The
                                // display loop compares against this same resource string to hide
                                // the icon, so both must come from tips_alarm_no.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_no);
                            }

                            // Ends the one-door case. Entries beyond index 0 of stateTexts and
                            // alarmTexts are not written, and the display loop reads only index 0
                            // when doorCount is 1.
                            break;

                        // Two doors: each door pairs its own state digit with its own lock byte,
                        // and each alarm label combines the shared device flags with that door's
                        // own alarm byte.
                        case 2:

                            // Lock 1 is byte 25, characters 50 and 51, and feeds only
                            // stateTexts[0].
                            String lockStatus1 = ConvertUtils
                                    .substringAndPrint(stateData,
                                            50, 52);// 锁1状态
                            // Lock 2 is byte 26, characters 52 and 53. It is read before either
                            // door's text is set, so if reading it throws, both stateTexts entries
                            // keep their earlier values.
                            String lockStatus2 = ConvertUtils
                                    .substringAndPrint(stateData,
                                            52, 54);// 锁2状态
                            System.out
                                    .println("--- lockStatus2 ---" + lockStatus1);

                            // 解析信息字段中的门状态字节
                            String door1_2 = ConvertUtils.substringAndPrint(
                                    stateData, 17, 18);
                            // Same four-way rule as the one-door case, applied to door 1 and lock
                            // 1 only; lock 2 has no effect on stateTexts[0].
                            if (door1_2.equals("1") && lockStatus1.equals("01")) {
                                // Example: door1_2 "1" and lockStatus1 "01" select the
                                // opened-and-locked text for door 1, whatever door 2 reports.
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door_locked);
                                // 门开锁
                            } else if (!door1_2.equals("1")
                                    && lockStatus1.equals("01")) {
                                // Door 1 closed (digit other than "1") with lock 1 at "01".
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door_locked);
                                // 门关锁
                            } else if (door1_2.equals("1")
                                    && !lockStatus1.equals("01")) {
                                // Door 1 open with lock 1 at any value except "01".
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door);
                                // 门开
                            } else if (!door1_2.equals("1")
                                    && !lockStatus1.equals("01")) {
                                // Fallback pairing for door 1; together with the three tests above
                                // it ensures stateTexts[0] is written every time this block runs.
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door);
                                // 门关
                            }

                            System.out.println("--- door1 ---" + door1_2);

                            // Second hex digit of byte 9, read with the same rule as door 1; the
                            // result goes to stateTexts[1].
                            String door2_2 = ConvertUtils.substringAndPrint(
                                    stateData, 19, 20);
                            System.out.println("--- door2 ---" + door2_2);
                            // Door 2 pairs the byte-9 digit with lock 2 only. Example: digit "1"
                            // and lockStatus2 "00" give the plain opened-door text without the
                            // lock note.
                            if (door2_2.equals("1") && lockStatus2.equals("01")) {
                                // Door 2 open with lock 2 at exactly "01".
                                activity.stateTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door_locked);
                                // 门开锁
                            } else if (!door2_2.equals("1")
                                    && lockStatus2.equals("01")) {
                                // Door 2 closed with lock 2 at exactly "01".
                                activity.stateTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door_locked);
                                // 门关锁
                            } else if (door2_2.equals("1")
                                    && !lockStatus2.equals("01")) {
                                // Door 2 open with lock 2 at any other value.
                                activity.stateTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door);
                                // 门开
                            } else if (!door2_2.equals("1")
                                    && !lockStatus2.equals("01")) {
                                // Last of the four complementary cases, so stateTexts[1] is always
                                // written in the two-door case.
                                activity.stateTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door);
                                // 门关
                            }

                            // 解析报警状态字段中的报警标志
                            String alarm1_2 = new StringBuffer(
                                    ConvertUtils.hexToBinaryString(ConvertUtils
                                            .substringAndPrint(
                                                    stateData,
                                                    24, 26))).reverse()
                                    .toString();
                            // alarm1_2 and alarm2_2 come from bytes 12 and 13 (characters 24-25
                            // and 26-27) and are reversed like deviceAlarm, so index k is the k-th
                            // character from the end of the conversion.
                            System.out.println("--- alarm ---" + alarm1_2);

                            String alarm2_2 = new StringBuffer(
                                    ConvertUtils.hexToBinaryString(ConvertUtils
                                            .substringAndPrint(
                                                    stateData,
                                                    26, 28))).reverse()
                                    .toString();
                            System.out.println("--- alarm2 ---" + alarm2_2);

                            // This chain decides alarmTexts[0]. A device-wide flag also sets alarmTexts[1]
                            // here, but a per-door flag only touches alarmTexts[0].
                            if (deviceAlarm.substring(2, 3).equals("1")) {
                                // With the fire flag set both doors get the fire label, whatever
                                // their own alarm bytes hold.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                // Index 1 is written from this first chain as well, so a
                                // device-wide flag gives both doors the same label even before the
                                // second chain runs.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                            } else if (deviceAlarm.substring(3, 4).equals("1")) {
                                // Smoke applies to both doors when fire is clear.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                            } else if (deviceAlarm.substring(0, 1).equals("1")) {
                                // Police applies to both doors when fire and smoke are clear.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                            } else if (deviceAlarm.substring(1, 2).equals("1")) {
                                // Theft applies to both doors when the three other device flags
                                // are clear.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                            } else if (alarm1_2.substring(1, 2).equals("1")) {
                                // Door 1's own flags write only alarmTexts[0]; alarmTexts[1] is
                                // left for the next chain to decide.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_door);
                            } else if (alarm1_2.substring(2, 3).equals("1")) {
                                // Door 1 exposed flag, reached only when its door-alarm flag is
                                // clear.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_exposed);
                            } else if (alarm1_2.substring(4, 5).equals("1")) {
                                // Door 1 blacklist flag; alarm1_2 needs at least five characters
                                // once this test runs.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_blacklist);
                            } else if (alarm1_2.substring(0, 1).equals("1")) {
                                // Door 1 unreasonable-card flag at index 0.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_unreasonable_card);
                            } else if (alarm1_2.substring(3, 4).equals("1")) {
                                // Door 1 timeout flag, the lowest-priority label for this door.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_open_door_timeout);
                            } else {
                                // alarmTexts[0] falls back to no alarm only when neither the
                                // device flags nor door 1's flags are set; door 2's byte never
                                // affects it.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_no);
                            }

                            // This chain decides alarmTexts[1]. The device-wide branches are repeated
                            // so alarmTexts[1] gets them too. They rewrite alarmTexts[0] with the same
                            // text the chain above already set, so the order of the two chains
                            // does not change the outcome.
                            if (deviceAlarm.substring(2, 3).equals("1")) {
                                // Same fire label as the first chain stored, so rewriting index 0
                                // here changes nothing.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                // Door 2 gets the fire label from this chain as well as from the
                                // first one.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                            } else if (deviceAlarm.substring(3, 4).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                            } else if (deviceAlarm.substring(0, 1).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                            } else if (deviceAlarm.substring(1, 2).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                            } else if (alarm2_2.substring(1, 2).equals("1")) {
                                // Door 2's own flags are tested in the same order as door 1's.
                                // Example: alarm2_2 "00001000" (index 4 set) with deviceAlarm
                                // clear gives door 2 the blacklist text while door 1 can still
                                // read no alarm.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_door);
                            } else if (alarm2_2.substring(2, 3).equals("1")) {
                                // Door 2 exposed flag, reached only when its door-alarm flag is
                                // clear.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_exposed);
                            } else if (alarm2_2.substring(4, 5).equals("1")) {
                                // Door 2 blacklist flag; alarm2_2 needs at least five characters
                                // once this test runs.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_blacklist);
                            } else if (alarm2_2.substring(0, 1).equals("1")) {
                                // Door 2 unreasonable-card flag at index 0.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_unreasonable_card);
                            } else if (alarm2_2.substring(3, 4).equals("1")) {
                                // Door 2 timeout flag, tested last.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_open_door_timeout);
                            } else {
                                // Door 2 shows no alarm only when every device flag and every
                                // tested door-2 flag is clear.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_no);
                            }
                            // Ends the two-door case; indexes 2 and 3 of both arrays are not
                            // written here.
                            break;

                        // Four doors. Doors 1 and 2 are handled exactly as for two doors. Doors 3 and
                        // 4 use the second digits of bytes 10 and 11, alarm bytes 14 and 15 and
                        // lock bytes 27 and 28, and write indices 2 and 3.
                        case 4:

                            // Lock 1 in the four-door case is the same byte 25 used by the other
                            // cases.
                            String lockStatus2_41 = ConvertUtils
                                    .substringAndPrint(stateData,
                                            50, 52);// 锁1状态
                            // Lock 2 is byte 26. Locks 3 and 4 are read only after the alarm
                            // chains for doors 1 and 2, so if reading them throws, doors 1 and 2
                            // are already fully decided but nothing has reached the views yet.
                            String lockStatus2_42 = ConvertUtils
                                    .substringAndPrint(stateData,
                                            52, 54);// 锁2状态
                            System.out.println("--- lockStatus2 ---"
                                    + lockStatus2_41);

                            // 解析信息字段中的门状态字节
                            String door2_41 = ConvertUtils.substringAndPrint(
                                    stateData, 17, 18);
                            // Same rule as the two-door case: door 1's digit with lock 1 decides
                            // stateTexts[0].
                            if (door2_41.equals("1")
                                    && lockStatus2_41.equals("01")) {
                                // Example: door2_41 "1" with lockStatus2_41 "01" selects the
                                // opened-and-locked text for door 1.
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door_locked);
                                // 门开锁
                            } else if (!door2_41.equals("1")
                                    && lockStatus2_41.equals("01")) {
                                // Door 1 closed with lock 1 at exactly "01".
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door_locked);
                                // 门关锁
                            } else if (door2_41.equals("1")
                                    && !lockStatus2_41.equals("01")) {
                                // Door 1 open with lock 1 at any other value.
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door);
                                // 门开
                            } else if (!door2_41.equals("1")
                                    && !lockStatus2_41.equals("01")) {
                                // Remaining combination, so stateTexts[0] is always set here.
                                activity.stateTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door);
                                // 门关
                            }

                            System.out.println("--- door1 ---" + door2_41);

                            String door2_42 = ConvertUtils.substringAndPrint(
                                    stateData, 19, 20);
                            System.out.println("--- door2 ---" + door2_42);
                            // Door 2 pairs the byte-9 digit with lock 2, as in the two-door case.
                            if (door2_42.equals("1")
                                    && lockStatus2_42.equals("01")) {
                                // Door 2 open with lock 2 at exactly "01".
                                activity.stateTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door_locked);
                                // 门开锁
                            } else if (!door2_42.equals("1")
                                    && lockStatus2_42.equals("01")) {
                                // Door 2 closed with lock 2 at exactly "01".
                                activity.stateTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door_locked);
                                // 门关锁
                            } else if (door2_42.equals("1")
                                    && !lockStatus2_42.equals("01")) {
                                // Door 2 open with lock 2 at any other value.
                                activity.stateTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door);
                                // 门开
                            } else if (!door2_42.equals("1")
                                    && !lockStatus2_42.equals("01")) {
                                // Remaining combination, so stateTexts[1] is always set here.
                                activity.stateTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door);
                                // 门关
                            }

                            // 解析报警状态字段中的报警标志
                            String alarm2_41 = new StringBuffer(
                                    ConvertUtils
                                            .hexToBinaryString(ConvertUtils
                                                    .substringAndPrint(
                                                            stateData,
                                                            24, 26))).reverse()
                                    .toString();
                            System.out.println("--- alarm ---" + alarm2_41);

                            // Door 2's alarm byte is byte 13, characters 26 and 27, reversed the
                            // same way as door 1's.
                            String alarm2_42 = new StringBuffer(
                                    ConvertUtils
                                            .hexToBinaryString(ConvertUtils
                                                    .substringAndPrint(
                                                            stateData,
                                                            26, 28))).reverse()
                                    .toString();
                            System.out.println("--- alarm2 ---" + alarm2_42);

                            // The four chains in this case repeat the same device-wide tests, and
                            // each matching branch writes all four alarmTexts entries, so every
                            // chain leaves the same label at all four indexes. A per-door branch
                            // writes only its own index.
                            if (deviceAlarm.substring(2, 3).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                // Indexes 2 and 3 are written here before doors 3 and 4 are
                                // parsed; with a device flag set their labels never depend on
                                // bytes 14 and 15.
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                            } else if (deviceAlarm.substring(3, 4).equals("1")) {
                                // Smoke for all four doors when fire is clear.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                            } else if (deviceAlarm.substring(0, 1).equals("1")) {
                                // Police for all four doors when fire and smoke are clear.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                            } else if (deviceAlarm.substring(1, 2).equals("1")) {
                                // Theft for all four doors when the three other device flags are
                                // clear.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                            } else if (alarm2_41.substring(1, 2).equals("1")) {
                                // Door 1's own flags from byte 12 apply only when no device flag
                                // is set, and write only alarmTexts[0].
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_door);
                            } else if (alarm2_41.substring(2, 3).equals("1")) {
                                // Door 1 exposed flag, reached only when its door-alarm flag is
                                // clear.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_exposed);
                            } else if (alarm2_41.substring(4, 5).equals("1")) {
                                // Door 1 blacklist flag; alarm2_41 needs at least five characters
                                // once this test runs.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_blacklist);
                            } else if (alarm2_41.substring(0, 1).equals("1")) {
                                // Door 1 unreasonable-card flag at index 0.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_unreasonable_card);
                            } else if (alarm2_41.substring(3, 4).equals("1")) {
                                // Door 1 timeout flag, tested last.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_open_door_timeout);
                            } else {
                                // No device flag and no tested door-1 flag set, so door 1 reads no
                                // alarm.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_no);
                            }

                            // This chain decides alarmTexts[1]; its per-door branches read alarm2_42
                            // and write only index 1.
                            if (deviceAlarm.substring(2, 3).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                // Same device-wide label as the first chain, rewritten for every
                                // index.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                            } else if (deviceAlarm.substring(3, 4).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                            } else if (deviceAlarm.substring(0, 1).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                            } else if (deviceAlarm.substring(1, 2).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                            } else if (alarm2_42.substring(1, 2).equals("1")) {
                                // Door 2's own flags come from byte 13 and write only
                                // alarmTexts[1].
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_door);
                            } else if (alarm2_42.substring(2, 3).equals("1")) {
                                // Door 2 exposed flag, reached only when its door-alarm flag is
                                // clear.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_exposed);
                            } else if (alarm2_42.substring(4, 5).equals("1")) {
                                // Door 2 blacklist flag; alarm2_42 needs at least five characters
                                // once this test runs.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_blacklist);
                            } else if (alarm2_42.substring(0, 1).equals("1")) {
                                // Door 2 unreasonable-card flag at index 0.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_unreasonable_card);
                            } else if (alarm2_42.substring(3, 4).equals("1")) {
                                // Door 2 timeout flag, tested last.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_open_door_timeout);
                            } else {
                                // Door 2 reads no alarm only when every device flag and every
                                // tested door-2 flag is clear.
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_no);
                            }

                            // Lock 3 is byte 27, characters 54 and 55, paired with door 3 only.
                            String lockStatus2_43 = ConvertUtils
                                    .substringAndPrint(stateData,
                                            54, 56);// 锁3状态
                            System.out.println("--- lockStatus3 ---"
                                    + lockStatus2_43);
                            // Lock 4 is byte 28, characters 56 and 57, paired with door 4 only.
                            String lockStatus2_44 = ConvertUtils
                                    .substringAndPrint(stateData,
                                            56, 58);// 锁4状态
                            System.out.println("--- lockStatus4 ---"
                                    + lockStatus2_44);

                            // 解析信息字段中的门状态字节
                            String door2_43 = ConvertUtils.substringAndPrint(
                                    stateData, 21, 22);
                            System.out.println("--- door3 ---" + door2_43);
                            // Door 3 reads the second digit of byte 10 and writes stateTexts[2]; the
                            // four branches again cover every case.
                            if (door2_43.equals("1")
                                    && lockStatus2_43.equals("01")) {
                                // Example: door2_43 "1" (door byte 10 of 0x01) with lockStatus2_43
                                // "01" selects the opened-and-locked text for door 3.
                                activity.stateTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door_locked);
                                // 门开锁
                            } else if (!door2_43.equals("1")
                                    && lockStatus2_43.equals("01")) {
                                // Door 3 closed with lock 3 at exactly "01".
                                activity.stateTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door_locked);
                                // 门关锁
                            } else if (door2_43.equals("1")
                                    && !lockStatus2_43.equals("01")) {
                                // Door 3 open with lock 3 at any other value.
                                activity.stateTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door);
                                // 门开
                            } else if (!door2_43.equals("1")
                                    && !lockStatus2_43.equals("01")) {
                                // Remaining combination, so stateTexts[2] is always set here.
                                activity.stateTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door);
                                // 门关
                            }

                            // Door 4 reads the second digit of byte 11 and writes stateTexts[3].
                            String door2_44 = ConvertUtils.substringAndPrint(
                                    stateData, 23, 24);
                            System.out.println("--- door4 ---" + door2_44);
                            // Door 4 pairs the byte-11 digit with lock 4.
                            if (door2_44.equals("1")
                                    && lockStatus2_44.equals("01")) {
                                // Door 4 open with lock 4 at exactly "01".
                                activity.stateTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door_locked);
                                // 门开锁
                            } else if (!door2_44.equals("1")
                                    && lockStatus2_44.equals("01")) {
                                // Door 4 closed with lock 4 at exactly "01".
                                activity.stateTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door_locked);
                                // 门关锁
                            } else if (door2_44.equals("1")
                                    && !lockStatus2_44.equals("01")) {
                                // Door 4 open with lock 4 at any other value.
                                activity.stateTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_opened_door);
                                // 门开
                            } else if (!door2_44.equals("1")
                                    && !lockStatus2_44.equals("01")) {
                                // Remaining combination, so stateTexts[3] is always set here.
                                activity.stateTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_door_status_closed_door);
                                // 门关
                            }

                            // 解析报警状态字段中的报警标志
                            String alarm2_43 = new StringBuffer(
                                    ConvertUtils
                                            .hexToBinaryString(ConvertUtils
                                                    .substringAndPrint(
                                                            stateData,
                                                            28, 30))).reverse()
                                    .toString();
                            // alarm2_43 and alarm2_44 come from bytes 14 and 15, characters 28-29
                            // and 30-31, the last per-door alarm bytes before the device byte at
                            // 32-33.
                            System.out.println("--- alarm3 ---" + alarm2_43);

                            String alarm2_44 = new StringBuffer(
                                    ConvertUtils
                                            .hexToBinaryString(ConvertUtils
                                                    .substringAndPrint(
                                                            stateData,
                                                            30, 32))).reverse()
                                    .toString();
                            System.out.println("--- alarm4 ---" + alarm2_44);

                            // This chain decides alarmTexts[2]; its per-door branches write only index
                            // 2.
                            if (deviceAlarm.substring(2, 3).equals("1")) {
                                // This chain's device-wide branches again write all four indexes
                                // with the same text the earlier chains stored.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                            } else if (deviceAlarm.substring(3, 4).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                            } else if (deviceAlarm.substring(0, 1).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                            } else if (deviceAlarm.substring(1, 2).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                            } else if (alarm2_43.substring(1, 2).equals("1")) {
                                // Door 3's own flags from byte 14 write only alarmTexts[2].
                                // Example: alarm2_43 "01000000" with deviceAlarm "0000" gives door
                                // 3 the door-alarm text.
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_door);
                            } else if (alarm2_43.substring(2, 3).equals("1")) {
                                // Door 3 exposed flag, reached only when its door-alarm flag is
                                // clear.
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_exposed);
                            } else if (alarm2_43.substring(4, 5).equals("1")) {
                                // Door 3 blacklist flag; alarm2_43 needs at least five characters
                                // once this test runs.
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_blacklist);
                            } else if (alarm2_43.substring(0, 1).equals("1")) {
                                // Door 3 unreasonable-card flag at index 0.
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_unreasonable_card);
                            } else if (alarm2_43.substring(3, 4).equals("1")) {
                                // Door 3 timeout flag, tested last.
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_open_door_timeout);
                            } else {
                                // Door 3 reads no alarm only when every device flag and every
                                // tested door-3 flag is clear.
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_no);
                            }

                            // This chain decides alarmTexts[3]; its per-door branches write only index
                            // 3.
                            if (deviceAlarm.substring(2, 3).equals("1")) {
                                // Fourth and final pass over the device flags; with fire set, all
                                // four doors end with the fire label.
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_fire);
                            } else if (deviceAlarm.substring(3, 4).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_smoke2);
                            } else if (deviceAlarm.substring(0, 1).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_police);
                            } else if (deviceAlarm.substring(1, 2).equals("1")) {
                                activity.alarmTexts[0] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[1] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[2] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_theft);
                            } else if (alarm2_44.substring(1, 2).equals("1")) {
                                // Door 4's own flags from byte 15 write only alarmTexts[3].
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_door);
                            } else if (alarm2_44.substring(2, 3).equals("1")) {
                                // Door 4 exposed flag, reached only when its door-alarm flag is
                                // clear.
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_exposed);
                            } else if (alarm2_44.substring(4, 5).equals("1")) {
                                // Door 4 blacklist flag; alarm2_44 needs at least five characters
                                // once this test runs.
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_blacklist);
                            } else if (alarm2_44.substring(0, 1).equals("1")) {
                                // Door 4 unreasonable-card flag at index 0.
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_unreasonable_card);
                            } else if (alarm2_44.substring(3, 4).equals("1")) {
                                // Door 4 timeout flag, tested last.
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_open_door_timeout);
                            } else {
                                // Door 4 reads no alarm only when every device flag and every
                                // tested door-4 flag is clear.
                                activity.alarmTexts[3] = UiHelper
                                        .getStringById(
                                                DoorstateActivity.instance,
                                                R.string.tips_alarm_no);
                            }
                            // Ends the four-door case with indexes 0 to 3 of both stateTexts and
                            // alarmTexts written.
                            break;
                        }
                        // Printed after the switch, so for a door count without a case this shows
                        // whatever alarmTexts[0] held before; string concatenation prints a null
                        // entry as "null" without throwing.
                        System.out
                                .println("--- alarmName[0] ---" + activity.alarmTexts[0]);
                        // Reading alarmIcons.length throws if the activity never created that
                        // array; the catch below then logs it and no view is updated.
                        System.out.println("--- alarmImageView.length ---"
                                + activity.alarmIcons.length);
                        // The guard only checks that these arrays are non-empty, and alarmIcons is
                        // not part of it. The loop below indexes up to UiHelper.doorCount - 1 in
                        // stateTextViews, alarmTextViews, alarmIcons, stateTexts and alarmTexts, so each
                        // must hold at least doorCount entries.
                        if (activity.alarmTextViews.length > 0 && activity.alarmTexts.length > 0
                                && activity.stateTexts.length > 0
                                && activity.stateTextViews.length > 0) {
                            // The loop bound is doorCount, not any array length. Example:
                            // doorCount 4 with arrays of length 2 updates doors 1 and 2, then
                            // throws ArrayIndexOutOfBoundsException at i = 2 and the catch only
                            // logs it.
                            for (int i = 0; i < UiHelper.doorCount; i++) {
                                // stateTextViews and alarmTextViews entries must be TextView, and
                                // alarmIcons entries must be ImageView, or the cast throws
                                // ClassCastException and the loop stops. infoText, statusText and
                                // statusIcon are reassigned on each pass and end up pointing at
                                // the last door's views.
                                activity.infoText = (TextView) activity.stateTextViews[i];

                                // Receives the text chosen above for this door; for a door count
                                // with no case it receives the array's earlier value.
                                activity.infoText.setText(activity.stateTexts[i]);// 显示信息字段
                                // The alarm label for door i + 1 goes into the matching entry of
                                // alarmTextViews.
                                activity.statusText = (TextView) activity.alarmTextViews[i];
                                activity.statusText.setText(activity.alarmTexts[i]);// 显示状态字段
                                // Only the icon's visibility is changed below; its image is left
                                // as the layout set it.
                                activity.statusIcon = (ImageView) activity.alarmIcons[i];

                                System.out.println("--- alarmName[i] ---" + activity.alarmTexts[i]);// 如果报警标志为无报警，则隐藏标志图标
                                // The no-alarm resource string is fetched again and compared by
                                // equals, so the icon hides only when alarmTexts[i] is exactly
                                // that text. If alarmTexts[i] is null, calling equals on it throws
                                // NullPointerException and the loop stops.
                                if (!activity.alarmTexts[i].equals(UiHelper.getStringById(DoorstateActivity.instance,
                                        R.string.tips_alarm_no))) {
                                    // Any label other than no alarm, device-wide or per-door,
                                    // makes the icon visible.
                                    activity.statusIcon.setVisibility(View.VISIBLE);
                                } else {
                                    // GONE also removes the icon from layout, so it takes no
                                    // space, unlike INVISIBLE.
                                    activity.statusIcon.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only e.getMessage() is passed to the log, so neither the stack trace nor the
            // exception type is recorded.
            Log.e(DoorstateActivity.tag, e.getMessage());
        }
    }

}
