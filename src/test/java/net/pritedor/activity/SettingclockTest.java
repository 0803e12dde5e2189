/*
 * Covers the clock screen, which shows the controller's clock beside the phone's. The test sets
 * the controller's clock through the SocketClient connection the home screen opened, then opens
 * the screen from its tile. It syncs the controller to the phone's time and reads the clock again,
 * once by reopening the screen and once with refresh.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.pritedor.util.SocketClient;

/** The controller's clock, read with 020100 and set to the phone's time with 020200. */
public class SettingclockTest extends AppTestBase {

	@Test
	public void showsBothClocksSyncWritesPhoneTimeAndRefreshReadsAgain() throws Exception {
		startController();
		MainActivity main = openMain(storeController("Front,Back,Side,Garage"));
		// The controller's clock is off: Friday 2024-05-17 09:30:45 (ss mm HH dd MM uu yy).
		setControllerClock("45300917050524");

		SettingclockActivity clock = openClock(main);
		// Shown as yyyy-MM-dd, two spaces, HH:mm, two spaces; the seconds, 45 here, are dropped.
		waitUntil(() -> "2024-05-17  09:30  ".equals(text(clock, R.id.Settingclock_DeviceDate)), 10000);
		assertAboutNow(text(clock, R.id.Settingclock_MobileDate));

		// Tapping the mismatch label writes the phone's time, and the screen finishes on success.
		clock.findViewById(R.id.Settingclock_Lable_Date_Mismatch).performClick();
		waitForToast(R.string.tips_setting_clock_modify_success, 10000);
		assertTrue(clock.isFinishing());

		// Reading again shows the time just written, the phone's.
		SettingclockActivity again = openClock(main);
		waitUntil(() -> !text(again, R.id.Settingclock_DeviceDate).isEmpty(), 10000);
		assertAboutNow(text(again, R.id.Settingclock_DeviceDate));

		// Refresh reads the controller again.
		setControllerClock("00152031120325");
		again.findViewById(R.id.Settingclock_Refresh_IV).performClick();
		// 00152031120325 splits into ss 00, mm 15, HH 20, dd 31, MM 12, uu 03, yy 25, so the
		// screen shows 2025-12-31 20:15.
		waitUntil(() -> "2025-12-31  20:15  ".equals(text(again, R.id.Settingclock_DeviceDate)), 10000);
	}

	private SettingclockActivity openClock(MainActivity main) {
		main.findViewById(R.id.settingclock).performClick();
		return Robolectric.buildActivity(SettingclockActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	/** Sets the stand-in's clock over the app's own socket, as another client would. */
	private static void setControllerClock(String ssmmHHddMMuuyy) throws Exception {
		SocketClient.sendBytes(SocketClient.buildCommand(SN, PASSWORD, "020200", "00000007" + ssmmHHddMMuuyy));
		// Takes the reply off the shared socket so it is not read as the reply to the app's next
		// command.
		SocketClient.readResponse();
	}

	private static String text(SettingclockActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertAboutNow(String shown) throws Exception {
		long t = new SimpleDateFormat("yyyy-MM-dd  HH:mm  ").parse(shown).getTime();
		// Allows two minutes either way, covering the dropped seconds and the time the test takes.
		assertTrue("shown " + shown, Math.abs(System.currentTimeMillis() - t) < 120000);
	}
}
