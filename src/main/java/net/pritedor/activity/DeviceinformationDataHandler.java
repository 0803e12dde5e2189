package net.pritedor.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Fills the device information screen from requestBytesA: firmware, used days, temperature, supply
 * voltage and brand.
 */
final class DeviceinformationDataHandler extends Handler
{
	final DeviceinformationActivity activity;
	
	DeviceinformationDataHandler(DeviceinformationActivity deviceinformation)
	{
		this.activity = deviceinformation;
	}
	
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			net.pritedor.util.UiHelper.dismissLoadingDialog();
			System.out.println("--- DeviceinformationData ---" + net.pritedor.util.ConvertUtils.bytesToHexString(activity.requestBytesA));
			if (net.pritedor.util.ResponseChecker.verifyResponse(activity.instance, activity.requestBytesA))
			{
				// This is the hex text of the payload extracted with the "00000012" marker, and
				// the field positions below index into it.
				String result = net.pritedor.util.ConvertUtils.bytesToHexString(net.pritedor.util.ConvertUtils.extractPayload(activity.requestBytesA, "00000012"));
				System.out.println("---DeviceinformationResult---" + result);
				// The firmware text is replaced only when deviceText is non-empty.
				if (activity.deviceText.length() > 0)
				{
					activity.firmwareVersionText.setText(activity.deviceText);
				}
				// Positions 0 to 4 hold the used-day count in hex, so "0102" gives 258 days.
				int j = Integer.parseInt(net.pritedor.util.ConvertUtils.substringRange(result, 0, 4), 16);
				System.out.println("--- UsedDays---" + j);
				activity.usedDaysText.setText(j + net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.date_day2));

				// In the temperature field at 14 to 18, a first byte of "00" marks a below-zero
				// reading with the magnitude in the second byte, so "000A" shows "-10℃".
				if (net.pritedor.util.ConvertUtils.substringRange(result, 14, 18).substring(0, 2).equals("00"))
				{
					int k = Integer.parseInt(net.pritedor.util.ConvertUtils.substringRange(result, 14, 18).substring(2, 4), 16);
					if ((-5 > -k) && (-k >= -10))
					{
						activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_temperature_low));
						activity.operationText.setTextColor(Color.YELLOW);
					}
					else if ((-10 > -k) && (-k >= -16))
					{
						activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_temperature_too_low));
						activity.operationText.setTextColor(Color.RED);
					}
					else if (-17 >= -k)
					{
						activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_sensor_invalided));
						activity.operationText.setTextColor(Color.RED);
					}
					else
					{
						activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_normal_operation));
					}
					System.out.println("--- Temperature---" + k);
					activity.temperatureText.setText("-" + k + "℃");
				}
				else
				{
					// Any other first byte means the second byte is the reading itself, so "011E"
					// shows "30℃".
					int i = Integer.parseInt(net.pritedor.util.ConvertUtils.substringRange(result, 14, 18).substring(2, 4), 16);
					System.out.println("--- Temperature---" + i);
					activity.temperatureText.setText(i + "℃");
					// Readings of 71 to 75 give a yellow warning, 76 to 100 a red one, and
					// anything above 100 marks the sensor invalid.
					if ((70 < i) && (i <= 75))
					{
						activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_temperature_high));
						activity.operationText.setTextColor(Color.YELLOW);
					}
					else if ((75 < i) && (i <= 100))
					{
						activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_temperature_too_high));
						activity.operationText.setTextColor(Color.RED);
					}
					else if (100 < i)
					{
						activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_sensor_invalided));
						activity.operationText.setTextColor(Color.RED);
					}
					else
					{
						activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_normal_operation));
					}
				}

				// In the voltage field at 32 to 36, the first byte gives whole volts and the last
				// hex digit gives tenths, with the third digit skipped. For example, "0C05" gives
				// "12.5".
				int i = Integer.parseInt(net.pritedor.util.ConvertUtils.substringRange(result, 32, 36).substring(0, 2), 16);
				String voltage = i + "." + net.pritedor.util.ConvertUtils.substringRange(result, 32, 36).substring(3);
				System.out.println("---  Float.parseFloat(Operation) ---" + Float.parseFloat(voltage));
				// A voltage warning replaces the temperature status set above; a normal voltage
				// leaves it. A last digit of A to F makes parseFloat throw, and after the catch
				// logs it, the later fields stay unset.
				if ((14.8D <= Float.parseFloat(voltage)) && (Float.parseFloat(voltage) <= 17.0F))
				{
					activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_voltage_high));
					activity.operationText.setTextColor(Color.YELLOW);
				}
				else if (17.0F < Float.parseFloat(voltage))
				{
					activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_voltage_too_high));
					activity.operationText.setTextColor(Color.RED);
				}
				else
					if ((8.5D <= Float.parseFloat(voltage)) && (Float.parseFloat(voltage) <= 9.0F))
					{
						activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_voltage_low));
						activity.operationText.setTextColor(Color.YELLOW);
					}
					else
						if (Float.parseFloat(voltage) < 8.5D)
						{
							activity.operationText.setText(net.pritedor.util.UiHelper.getStringById(activity.instance, R.string.tips_device_voltage_too_low));
							activity.operationText.setTextColor(Color.RED);
						}
				System.out.println("--- Operation---" + voltage);
				activity.supplyVoltageText.setText(voltage + "V");

				// The brand is left unchanged when no settings are loaded.
				if (net.pritedor.util.UiHelper.settings != null)
				{
					activity.brandText.setText(net.pritedor.util.UiHelper.settings.getMonitorBrand());
				}

			}
		}
		catch (Exception exception)
		{
			Log.e(activity.tag, exception.getMessage());
		}
	}
}
