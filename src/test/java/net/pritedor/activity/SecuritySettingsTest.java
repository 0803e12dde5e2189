/*
 * Exercises the security screen against a DoorController whose state is the shipped state file
 * plus per-test overrides. openSecurity starts the controller, connects the home screen, opens the
 * screen and waits until the first status read has filled the title label. The tests then tap arm,
 * disarm or silence and use refresh to read the status again. assertStatus checks the title's text
 * and colour together, and the three buttons' visibility shows which actions the last read
 * offered.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

import doorstub.DoorController;

/** Security status, arm, disarm, silence the alarm, on the stand-in. */
public class SecuritySettingsTest extends AppTestBase {

	/**
	 * Starts the stand-in (the shipped state plus the given key=value overrides), opens the
	 * security screen from the home tile and waits for the status reads to finish.
	 */
	private SecuritysettingsActivity openSecurity(String... overrides) throws Exception {
		Path state = Files.createTempFile("state", ".properties");
		// A new file per test, removed when the JVM exits.
		state.toFile().deleteOnExit();
		// The newline keeps the first override off the shipped file's last line.
		Files.writeString(state, Files.readString(Paths.get(STATE)) + "\n" + String.join("\n", overrides));
		controller = new DoorController(0, SN, PASSWORD, state.toString(), false).start();
		MainActivity main = openMain(storeController("Front,Back,Side,Garage"));
		main.findViewById(R.id.securitysettings).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SecuritysettingsActivity a = Robolectric.buildActivity(SecuritysettingsActivity.class, intent).setup().get();
		// The title stays empty until the status read returns, so a non-empty title marks the
		// first read as shown.
		waitUntil(() -> a.titleLabel.getText().length() > 0, 10000);
		return a;
	}

	private static void refresh(SecuritysettingsActivity a, View shownAfterRead) {
		a.findViewById(R.id.Securitysettings_Refresh_IV).performClick();
		// A refresh click hides the buttons, so the given view becoming visible again marks the
		// end of the new read.
		waitUntil(() -> shownAfterRead.getVisibility() == View.VISIBLE, 10000);
	}

	private static void assertStatus(SecuritysettingsActivity a, int resId, int color) {
		assertEquals(text(a, resId), a.titleLabel.getText().toString());
		assertEquals(color, a.titleLabel.getCurrentTextColor());
	}

	@Test
	public void statusShowsArmedWithAlarmAndRefreshReadsAgain() throws Exception {
		SecuritysettingsActivity a = openSecurity();
		// With the shipped state the alarm is triggered, shown in red, and both disarm and silence
		// are offered.
		assertStatus(a, R.string.tips_security_alarm_triggered, Color.RED);
		assertEquals(View.VISIBLE, a.closeBurglarIcon.getVisibility());
		assertEquals(View.VISIBLE, a.closeAlarmIcon.getVisibility());

		// refresh hides the buttons, and the new read shows them again
		a.findViewById(R.id.Securitysettings_Refresh_IV).performClick();
		// Checked straight after the click, before the new read can show the button again.
		assertEquals(View.GONE, a.closeAlarmIcon.getVisibility());
		waitUntil(() -> a.closeAlarmIcon.getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.VISIBLE, a.closeBurglarIcon.getVisibility());
	}

	@Test
	public void securityFunctionOffShowsNotEnabled() throws Exception {
		SecuritysettingsActivity a = openSecurity("security=0");
		assertStatus(a, R.string.tips_security_setting_no_open, Color.RED);
	}

	@Test
	public void armSendsItsCommandAndTheNextReadShowsArmed() throws Exception {
		SecuritysettingsActivity a = openSecurity("arming=4", "alarmState=0");
		// These overrides give the blue status without an alarm, with the arm button offered.
		assertStatus(a, R.string.tips_security_distribution_no_alarm, Color.BLUE);

		a.openBurglarIcon.performClick();
		waitForToast(R.string.tips_security_alarm_distribution, 10000);
		// The arm button hides once the command has succeeded.
		assertEquals(View.GONE, a.openBurglarIcon.getVisibility());

		refresh(a, a.closeBurglarIcon);
		// The next read shows green with no alarm, offers disarm and keeps arm hidden.
		assertStatus(a, R.string.tips_security_no_alarm, Color.GREEN);
		assertEquals(View.GONE, a.openBurglarIcon.getVisibility());
	}

	@Test
	public void disarmSendsItsCommandAndTheNextReadShowsDisarmed() throws Exception {
		SecuritysettingsActivity a = openSecurity();

		a.closeBurglarIcon.performClick();
		waitForToast(R.string.tips_security_close_theft_alarm_success, 10000);
		assertEquals(View.GONE, a.closeBurglarIcon.getVisibility());

		// disarmed (4) shows the arm button again; the triggered alarm still heads the status
		refresh(a, a.openBurglarIcon);
		assertEquals(View.GONE, a.closeBurglarIcon.getVisibility());
		assertStatus(a, R.string.tips_security_alarm_triggered, Color.RED);
	}

	@Test
	public void silenceSendsItsCommandAndTheNextReadShowsNoAlarm() throws Exception {
		SecuritysettingsActivity a = openSecurity();

		a.closeAlarmIcon.performClick();
		waitForToast(R.string.tips_security_close_alarm_success, 10000);
		assertEquals(View.GONE, a.closeAlarmIcon.getVisibility());
		// Silencing updates the status at once, before any new read.
		assertStatus(a, R.string.tips_security_no_alarm, Color.GREEN);

		refresh(a, a.closeBurglarIcon);
		assertStatus(a, R.string.tips_security_no_alarm, Color.GREEN);
		// The new read agrees: no alarm, and silence is not offered again.
		assertEquals(View.GONE, a.closeAlarmIcon.getVisibility());
	}
}
