/*
 * Handles the reply to the enable query held in activity.enabledResponse on the main thread and
 * decides whether the arming-state query follows. After ResponseChecker passes, an error code in
 * the reply shows its message, a reply lacking the fixed marker shows a generic exception toast,
 * and otherwise the first payload byte after the marker chooses the outcome. Exceptions are only
 * logged.
 */
package net.pritedor.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Handles the message sent by SecurityStatusQueryThread after it has stored enabledResponse.
 */
final class SecurityStatusHandler extends Handler {

	final SecuritysettingsActivity activity;

	SecurityStatusHandler(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// 隐藏提示
			UiHelper.dismissLoadingDialog();
			// 获取原始数据
			System.out.println("--- FPDate ---"
					+ ConvertUtils.bytesToHexString(activity.enabledResponse));
			// 检查数据有效性，判断是否查询布防状态成功
			if (ResponseChecker.verifyResponse(SecuritysettingsActivity.instance, activity.enabledResponse)) {
				String errorCodeMessage = ConvertUtils
						.errorMessageForCode(ConvertUtils
								.bytesToHexString(activity.enabledResponse));
				if (errorCodeMessage != null) {
					// 提示具体错误信息
					Toast.makeText(SecuritysettingsActivity.instance,
							errorCodeMessage, Toast.LENGTH_SHORT).show();
				} else if (ConvertUtils.bytesToHexString(activity.enabledResponse).indexOf(
						"310A8E0000000D") == -1) {
					// 提示操作出现异常
					Toast.makeText(SecuritysettingsActivity.instance,
							R.string.tips_record_exception, Toast.LENGTH_SHORT)
							.show();
				} else {
					// 提取FPData数据
					activity.enabledText = ConvertUtils.bytesToHexString(ConvertUtils
							.extractAfterMarker(activity.enabledResponse, "310A8E0000000D"));
					System.out.println("--- FPData_str ---" + activity.enabledText);
					// 提取status数据
					String statusString = activity.enabledText.substring(0, 2);
					System.out.println("--- status ---" + statusString);
					// Status 1 hands over to querySecurityState, so the state query starts only
					// when this byte reads 01; values other than 0 and 1 leave the screen
					// unchanged.
					switch (Integer.parseInt(statusString, 16)) {
					case 0:
						// 布防状态为0
						activity.titleLabel.setTextColor(Color.RED);
						activity.titleLabel.setGravity(Gravity.CENTER);
						activity.titleLabel.setText(UiHelper.getStringById(
								SecuritysettingsActivity.instance,
								R.string.tips_security_setting_no_open));
						break;
					case 1:
						// 布防状态为1
						SecuritysettingsActivity.querySecurityState(activity);
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
