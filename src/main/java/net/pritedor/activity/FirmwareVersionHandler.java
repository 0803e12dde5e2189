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
     * Runs after FirmwareVersionThread has stored the reply in requestBytesB. Any exception is
     * only logged, including one from a version text that is too short.
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            UiHelper.dismissLoadingDialog();
            System.out.println("--- FirmwareVersionData ---" + ConvertUtils.bytesToHexString(activity.requestBytesB));
            if (ResponseChecker
                    .verifyResponse(DeviceinformationActivity.instance, activity.requestBytesB)) {

                // A non-null message for the reply's hex means the device reported an error. The
                // message is shown and the screen closes.
                if (ConvertUtils
                        .errorMessageForCode(ConvertUtils
                                .bytesToHexString(activity.requestBytesB)) != null) {

                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(
                            DeviceinformationActivity.instance,
                            ConvertUtils.errorMessageForCode(ConvertUtils
                                    .bytesToHexString(activity.requestBytesB)),
                            0).show();
                    activity.finish();
                } else {
                    // 获取record记录
                    if (ConvertUtils.bytesToHexString(activity.requestBytesB)
                                    .indexOf("31080000000004") == -1) {

                        // 数据异常，不做处理
                        Toast.makeText(DeviceinformationActivity.instance,
                                R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
                    } else {
                        // Only reached when the hex form contains the record marker. The bytes
                        // after "00000004" are decoded as version text.
                        byte[] family = ConvertUtils
                                .extractAfterMarker(
                                        activity.requestBytesB,
                                        "00000004");
                        String compileFamily = ConvertUtils
                                .bytesToHexString(family);
                        String decodeFamily = ConvertUtils
                                .hexStringToText(compileFamily);
                        // Character 1 becomes the major part and characters 2–3 the minor part, so
                        // "x123" gives "V1.23". Text under four characters throws here, and the
                        // view is then not updated.
                        activity.deviceText = "V"
                                + decodeFamily.substring(1, 2)
                                + "."
                                + decodeFamily.substring(2, 4);
                        System.out.println("--- FirmwareVersion ---"
                                + activity.deviceText);
                        DeviceinformationActivity.requestDeviceData(activity);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(DeviceinformationActivity.tag, e.getMessage());
        }
    }
}
