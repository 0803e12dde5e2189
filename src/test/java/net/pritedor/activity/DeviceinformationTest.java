/*
 * Checks the device-information screen against a local DoorController: firmware version, used
 * days, temperature, supply voltage and an operation status derived from them. Tests connect
 * through MainActivity with a stored controller, open the screen and wait until the voltage field
 * is filled, since values arrive asynchronously. startControllerAt replaces the running controller
 * with one whose state file has another temperature, so one test can walk several readings in a
 * loop.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

import doorstub.DoorController;
import net.pritedor.util.SocketClient;

/** Firmware (010800) and device status (010900), read on open and on refresh. */
public class DeviceinformationTest extends AppTestBase {

	@Test
	public void showsFirmwareAndStatusAndRefreshReadsAgain() throws Exception {
		startController();
		MainActivity main = openMain(storeController("Front,Back,Side,Garage"));
		main.findViewById(R.id.deviceinformation).performClick();
		DeviceinformationActivity info = Robolectric.buildActivity(DeviceinformationActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		// The voltage field is used as the sign that the reply was shown; the other fields are
		// then read without waiting.
		waitUntil(() -> !text(info.supplyVoltageText).isEmpty(), 10000);
		assertEquals("V1.23", text(info.firmwareVersionText));
		assertEquals("100 days", text(info.usedDaysText));
		assertEquals("25℃", text(info.temperatureText));
		assertEquals("12.5V", text(info.supplyVoltageText));
		assertEquals(info.getString(R.string.tips_device_normal_operation), text(info.operationText));

		// Blanking both fields before refresh makes the next wait prove they were read again
		// rather than left from the first open.
		info.firmwareVersionText.setText("");
		info.supplyVoltageText.setText("");
		info.findViewById(R.id.DeviceInformation_Refresh_IV).performClick();
		waitUntil(() -> text(info.supplyVoltageText).equals("12.5V"), 10000);
		assertEquals("V1.23", text(info.firmwareVersionText));
	}

	/** Below zero: the status follows the temperature (voltage 12.5 V is normal). */
	@Test
	public void belowZeroTemperatureGivesItsStatus() throws Exception {
		// Each temperature is paired by index with the status expected for it: -3 still counts as
		// normal, -7 low, -12 too low and -20 an invalid sensor.
		int[] temperatures = { -3, -7, -12, -20 };
		int[] status = { R.string.tips_device_normal_operation, R.string.tips_device_temperature_low,
				R.string.tips_device_temperature_too_low, R.string.tips_device_sensor_invalided };
		for (int t = 0; t < temperatures.length; t++) {
			startControllerAt(temperatures[t]);
			openMain(storeController("Front,Back,Side,Garage"));
			// Built without an intent, relying on the connection openMain just made.
			DeviceinformationActivity info = Robolectric.buildActivity(DeviceinformationActivity.class).setup().get();
			waitUntil(() -> !text(info.supplyVoltageText).isEmpty(), 10000);
			assertEquals(temperatures[t] + "℃", text(info.temperatureText));
			assertEquals(info.getString(status[t]), text(info.operationText));
		}
	}

	/** Restarts the stand-in from the shipped state with another temperature. */
	private void startControllerAt(int temperature) throws Exception {
		// Open sockets are closed before stopping the old controller so the next openMain connects
		// to the new one.
		if (controller != null) {
			SocketClient.closeAll();
			controller.stop();
		}
		Path state = Files.createTempFile("state", ".properties");
		// Only the line "temperature=25" is rewritten; if the shipped state lacks that exact text
		// the copy keeps its original temperature.
		Files.writeString(state, Files.readString(Paths.get(STATE)).replace("temperature=25",
				"temperature=" + temperature));
		// Port 0 lets the system pick a free port, which storeController is expected to pick up
		// from controller.
		controller = new DoorController(0, SN, PASSWORD, state.toString(), false).start();
	}

	private static String text(TextView v) {
		return v.getText().toString();
	}
}
