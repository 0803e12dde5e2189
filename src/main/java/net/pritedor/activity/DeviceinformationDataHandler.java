/*
 * Decodes a device status reply into the device information screen. After the loading dialog
 * closes and verifyResponse accepts activity.deviceInfoResponse, the payload that
 * ConvertUtils.extractPayload returns for the marker "00000012" is turned into hex text and read
 * at fixed offsets. operationText holds one status line: the temperature sets it first, and a
 * voltage warning may then replace it. A parse or index failure is caught and logged, and every
 * field after it stays unset.
 */
package net.pritedor.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Fills the device information screen from deviceInfoResponse: firmware, used days, temperature,
 * supply voltage and brand.
 */
final class DeviceinformationDataHandler extends Handler
{
	final DeviceinformationActivity activity;
	
	DeviceinformationDataHandler(DeviceinformationActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			UiHelper.dismissLoadingDialog();
			System.out.println("--- DeviceinformationData ---" + ConvertUtils.bytesToHexString(activity.deviceInfoResponse));
			if (ResponseChecker.verifyResponse(DeviceinformationActivity.instance, activity.deviceInfoResponse))
			{
				String result = ConvertUtils.bytesToHexString(ConvertUtils.extractPayload(activity.deviceInfoResponse, "00000012"));
				System.out.println("---DeviceinformationResult---" + result);
				// The firmware text is replaced only when firmwareVersion is non-empty.
				if (activity.firmwareVersion.length() > 0)
				{
					activity.firmwareVersionText.setText(activity.firmwareVersion);
				}
				// The used-days field is hex, so a field of "0010" gives 16 days, shown with the
				// date_day2 suffix.
				int usedDays = Integer.parseInt(ConvertUtils.substringRange(result, 0, 4), 16);
				System.out.println("--- UsedDays---" + usedDays);
				activity.usedDaysText.setText(usedDays + UiHelper.getStringById(DeviceinformationActivity.instance, R.string.date_day2));

				// A first byte of "00" marks the temperature as below zero: the second byte is its
				// size and is shown with a minus sign. Any other first byte shows the second byte
				// as a positive value.
				if (ConvertUtils.substringRange(result, 14, 18).substring(0, 2).equals("00"))
				{
					int degreesBelowZero = Integer.parseInt(ConvertUtils.substringRange(result, 14, 18).substring(2, 4), 16);
					// With d degrees below zero, 6 to 10 is low (yellow), 11 to 16 is too low
					// (red), 17 or more is a sensor fault (red), and 0 to 5 is normal. For
					// example, "0008" gives 8, shown as "-8℃" with the low status.
					if ((-5 > -degreesBelowZero) && (-degreesBelowZero >= -10))
					{
						activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_temperature_low));
						activity.operationText.setTextColor(Color.YELLOW);
					}
					else if ((-10 > -degreesBelowZero) && (-degreesBelowZero >= -16))
					{
						activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_temperature_too_low));
						activity.operationText.setTextColor(Color.RED);
					}
					else if (-17 >= -degreesBelowZero)
					{
						activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_sensor_invalided));
						activity.operationText.setTextColor(Color.RED);
					}
					else
					{
						activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_normal_operation));
					}
					System.out.println("--- Temperature---" + degreesBelowZero);
					activity.temperatureText.setText("-" + degreesBelowZero + "℃");
				}
				else
				{
					int degrees = Integer.parseInt(ConvertUtils.substringRange(result, 14, 18).substring(2, 4), 16);
					System.out.println("--- Temperature---" + degrees);
					activity.temperatureText.setText(degrees + "℃");
					// 71 to 75 is high (yellow), 76 to 100 is too high (red), above 100 is a
					// sensor fault (red), and up to 70 is normal. For example, "0148" gives 72,
					// shown as "72℃" with the high status.
					if ((70 < degrees) && (degrees <= 75))
					{
						activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_temperature_high));
						activity.operationText.setTextColor(Color.YELLOW);
					}
					else if ((75 < degrees) && (degrees <= 100))
					{
						activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_temperature_too_high));
						activity.operationText.setTextColor(Color.RED);
					}
					else if (100 < degrees)
					{
						activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_sensor_invalided));
						activity.operationText.setTextColor(Color.RED);
					}
					else
					{
						activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_normal_operation));
					}
				}

				// The first byte is the whole volts in hex, and the text from the fourth character
				// on is the decimal part, so "0C05" reads as "12.5"; the third character is
				// skipped.
				int wholeVolts = Integer.parseInt(ConvertUtils.substringRange(result, 32, 36).substring(0, 2), 16);
				String voltage = wholeVolts + "." + ConvertUtils.substringRange(result, 32, 36).substring(3);
				// Bands are 14.8 to 17.0 high (yellow), above 17.0 too high (red), 8.5 to 9.0 low
				// (yellow), and under 8.5 too low (red). A value between 9.0 and 14.8, such as
				// 12.5, matches none of them.
				System.out.println("---  Float.parseFloat(Operation) ---" + Float.parseFloat(voltage));
				// A voltage warning replaces the temperature status set above; a normal voltage
				// leaves it. A last digit of A to F makes parseFloat throw, and after the catch
				// logs it, the later fields stay unset.
				if ((14.8D <= Float.parseFloat(voltage)) && (Float.parseFloat(voltage) <= 17.0F))
				{
					activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_voltage_high));
					activity.operationText.setTextColor(Color.YELLOW);
				}
				else if (17.0F < Float.parseFloat(voltage))
				{
					activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_voltage_too_high));
					activity.operationText.setTextColor(Color.RED);
				}
				else
					if ((8.5D <= Float.parseFloat(voltage)) && (Float.parseFloat(voltage) <= 9.0F))
					{
						activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_voltage_low));
						activity.operationText.setTextColor(Color.YELLOW);
					}
					else
						if (Float.parseFloat(voltage) < 8.5D)
						{
							activity.operationText.setText(UiHelper.getStringById(DeviceinformationActivity.instance, R.string.tips_device_voltage_too_low));
							activity.operationText.setTextColor(Color.RED);
						}
				System.out.println("--- Operation---" + voltage);
				activity.supplyVoltageText.setText(voltage + "V");

				// The brand is left unchanged when no controller is selected.
				if (UiHelper.selectedController != null)
				{
					// The brand comes from the controller in UiHelper.selectedController, not from
					// the reply.
					activity.brandText.setText(UiHelper.selectedController.getMonitorBrand());
				}

			}
		}
		catch (Exception exception)
		{
			// Views set before the failure keep their new values.
			Log.e(DeviceinformationActivity.tag, exception.getMessage());
		}
	}
}
