/*
 * Turns the arming-state reply stored in activity.stateResponse into UI feedback on the main
 * thread. The reply is first checked by ResponseChecker and then for a controller error code; only
 * a clean reply has its payload cut after the fixed marker and read as hex. The arming byte drives
 * a toast and, for two values, the title text, colour and one status icon; the alarm byte is read
 * next and can override the title. Any exception is logged and ends processing.
 */
package net.pritedor.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Parses stateResponse after SecurityStateQueryThread signals. The first byte after the marker is
 * the arming status and the second is the alarm status.
 */
final class SecurityDataHandler extends Handler {

	final SecuritysettingsActivity activity;

	SecurityDataHandler(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// 隐藏提示
			UiHelper.dismissLoadingDialog();
			// 获取原始数据
			System.out.println("--- SSData ---"
					+ ConvertUtils.bytesToHexString(activity.stateResponse));
			// 检查数据有效性，判断是否查询布防状态成功
			if (ResponseChecker.verifyResponse(SecuritysettingsActivity.instance, activity.stateResponse)) {
				// errorMessageForCode works on the whole reply as a hex string; a non-null result
				// means the controller answered with an error, and that message is shown instead
				// of any state.
				String errorCodeMessage = ConvertUtils
						.errorMessageForCode(ConvertUtils
								.bytesToHexString(activity.stateResponse));
				if (errorCodeMessage != null) {
					// 提示具体错误信息
					Toast.makeText(SecuritysettingsActivity.instance,
							errorCodeMessage, Toast.LENGTH_SHORT).show();
				} else {
					// 提取SSData数据
					activity.stateText = ConvertUtils.bytesToHexString(ConvertUtils
							.extractAfterMarker(activity.stateResponse, "310E0100000002"));
					System.out.println("--- SSData_str ---" + activity.stateText);
					// 获取布防状态并显示
					String armingStatus = activity.stateText.substring(0, 2);
					System.out.println("--- Layingstatus ---"
							+ armingStatus);
					// Only 2 and 4 change titleLabel and show a view. 1, 3, 5 and 6 only show a
					// toast, and other values are ignored.
					switch (Integer.parseInt(armingStatus, 16)) {
					case 1:
						// 1，延时布防
						Toast.makeText(SecuritysettingsActivity.instance,
								R.string.tips_security_delay_distribution,
								Toast.LENGTH_SHORT).show();
						break;
					case 2:
						// 2，布防，此时应该绿色
						Toast.makeText(SecuritysettingsActivity.instance,
								R.string.tips_security_distribution,
								Toast.LENGTH_SHORT).show();

						activity.titleLabel.setTextColor(Color.GREEN);
						activity.titleLabel.setGravity(Gravity.CENTER);
						activity.titleLabel.setText(UiHelper.getStringById(
								SecuritysettingsActivity.instance,
								R.string.tips_security_no_alarm));
						activity.closeBurglarIcon.setVisibility(View.VISIBLE);
						break;
					case 3:
						// 3，延时撤防
						Toast.makeText(SecuritysettingsActivity.instance,
								R.string.tips_security_delay_disarmed,
								Toast.LENGTH_SHORT).show();
						break;
					case 4:
						// 4，撤防，此时应该蓝色
						Toast.makeText(SecuritysettingsActivity.instance,
								R.string.tips_security_disarmed,
								Toast.LENGTH_SHORT).show();
						activity.openBurglarIcon.setVisibility(View.VISIBLE);

						activity.titleLabel.setTextColor(Color.BLUE);
						activity.titleLabel.setGravity(Gravity.CENTER);
						activity.titleLabel.setText(UiHelper.getStringById(
								SecuritysettingsActivity.instance,
								R.string.tips_security_distribution_no_alarm));
						break;
					case 5:
						// 5，延时报警
						Toast.makeText(SecuritysettingsActivity.instance,
								R.string.tips_security_delay_alarm,
								Toast.LENGTH_SHORT).show();
						break;
					case 6:
						// 6，门被打开防盗报警
						Toast.makeText(SecuritysettingsActivity.instance,
								R.string.tips_security_open_theft_alarm,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					// 获取安防状态并显示
					String alarmStatus = activity.stateText.substring(2, 4);
					System.out.println("--- Securitystatus ---"
							+ Integer.parseInt(alarmStatus,
									16));
					switch (Integer.parseInt(alarmStatus, 16)) {
					// Value 0 shows only a toast and leaves the title as the arming branch set it.
					case 0:
						// 0，正常，无报警
						Toast.makeText(SecuritysettingsActivity.instance,
								R.string.tips_security_closed_alarm,
								Toast.LENGTH_SHORT).show();
						break;
					case 1:
						// 1，报警之中，此时应该是红色
						activity.titleLabel
								.setText(UiHelper.getStringById(
										SecuritysettingsActivity.instance,
										R.string.tips_security_alarm_triggered));
						// With payload 0201 the arming branch first sets the title green, then
						// this branch replaces its text and colour with red, leaving
						// closeBurglarIcon and closeAlarmIcon both visible.
						activity.titleLabel.setTextColor(Color.RED);
						activity.titleLabel.setGravity(Gravity.CENTER);

						activity.closeAlarmIcon.setVisibility(View.VISIBLE);
						Toast.makeText(SecuritysettingsActivity.instance,
								R.string.tips_security_open_alarm,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			// A payload under four hex digits throws at the second substring, after the
			// arming-status result has already been shown.
			Log.e(SecuritysettingsActivity.TAG, e.getMessage());
		}
	}
}
