/*
 * Turns the stored firmware reply into a display string, then moves on to the device-data request.
 * The reply is first validated by ResponseChecker, then checked for an error message, which is
 * shown as a toast and closes the activity. Last, it is searched for a marker before the version
 * bytes are cut out, decoded to text and formatted.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * 处理固件版本查询结果。
 */
final class FirmwareVersionHandler extends Handler {
    final DeviceinformationActivity activity;

    FirmwareVersionHandler(DeviceinformationActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs after FirmwareVersionThread has stored the reply in firmwareResponse. Any exception is
     * only logged, including one from a version text that is too short.
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // Dismissed first, so the dialog closes even when validation fails or later parsing
            // throws.
            UiHelper.dismissLoadingDialog();
            System.out.println("--- FirmwareVersionData ---" + ConvertUtils.bytesToHexString(activity.firmwareResponse));
            // When verifyResponse returns false, this handler does nothing more.
            if (ResponseChecker
                    .verifyResponse(DeviceinformationActivity.instance, activity.firmwareResponse)) {

                // A non-null message from errorMessageForCode ends the screen, so no version is
                // parsed.
                if (ConvertUtils
                        .errorMessageForCode(ConvertUtils
                                .bytesToHexString(activity.firmwareResponse)) != null) {

                    Toast.makeText(
                            DeviceinformationActivity.instance,
                            ConvertUtils.errorMessageForCode(ConvertUtils
                                    .bytesToHexString(activity.firmwareResponse)),
                            Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    // 获取record记录
                    if (ConvertUtils.bytesToHexString(activity.firmwareResponse)
                                    .indexOf("31080000000004") == -1) {

                        // 数据异常，不做处理
                        Toast.makeText(DeviceinformationActivity.instance,
                                R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
                    } else {
                        // The hex check above means "00000004" occurs in the reply, since the
                        // longer marker ends with it.
                        byte[] versionBytes = ConvertUtils
                                .extractAfterMarker(
                                        activity.firmwareResponse,
                                        "00000004");
                        String versionHex = ConvertUtils
                                .bytesToHexString(versionBytes);
                        // The extracted bytes go to hex and then back to text, so the version is
                        // read as characters, not numbers.
                        String versionText = ConvertUtils
                                .hexStringToText(versionHex);
                        // Character 0 is dropped, character 1 becomes the major part and
                        // characters 2 to 3 the minor part. For example, text "0105" gives
                        // "V1.05".
                        activity.firmwareVersion = "V"
                                + versionText.substring(1, 2)
                                + "."
                                + versionText.substring(2, 4);
                        System.out.println("--- FirmwareVersion ---"
                                + activity.firmwareVersion);
                        // Called only after a version is parsed, so the device-data query follows
                        // the firmware query and sees firmwareVersion set.
                        DeviceinformationActivity.requestDeviceData(activity);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(DeviceinformationActivity.tag, e.getMessage());
        }
    }
}
