/*
 * Walks the system settings as a user does, from the home screen tile or its options menu:
 * security question, the two-step lock password dialogs, the monitoring refresh interval and the
 * About panel. Each test checks the toast for bad input, that the dialog or screen stays open
 * then, and that accepted values land in the SharedPreferences files the app reads. enter and
 * isOpen from LockPasswordTest type into a dialog and report whether it still shows. The refresh
 * interval test then opens the monitoring screen to see the stored value in use.
 */
package net.pritedor.activity;

import static net.pritedor.activity.LockPasswordTest.enter;
import static net.pritedor.activity.LockPasswordTest.isOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.pritedor.util.UiHelper;

/**
 * Security question, change the lock password, monitoring refresh interval, About,
 * from the home screen and System Settings as the user does them.
 */
public class SystemSettingsTest extends AppTestBase {

	/**
	 * UiHelper's statics outlive a test in the same JVM, so they are set back before each one.
	 */
	@Before
	public void freshStart() {
		// The values a new process starts with.
		UiHelper.recoveryQuestion = null;
		UiHelper.recoveryAnswer = null;
		UiHelper.refreshInterval = 20;
	}

	@Test
	public void securityQuestionIsStoredWhereRetrieveReadsIt() {
		SystemSettingsActivity settings = openSettings(openHomeOffline());
		settings.findViewById(R.id.PasswordQuestion_RL).performClick();
		PasswordQuestionActivity question = Robolectric.buildActivity(PasswordQuestionActivity.class,
				started(settings, PasswordQuestionActivity.class)).setup().get();
		View save = question.findViewById(R.id.PassWordQuestion_Define_IV);
		// An empty answer is refused first.
		fill(question, "Pet?", "");
		save.performClick();
		assertEquals(text(question, R.string.tips_psw_null_error), ShadowToast.getTextOfLatestToast());
		// This answer has 30 characters, over the limit, so it is refused and the screen stays
		// open.
		fill(question, "Pet?", "A name much longer than twenty");
		save.performClick();
		assertEquals(text(question, R.string.tips_psw_question_length_error), ShadowToast.getTextOfLatestToast());
		assertFalse(question.isFinishing());

		fill(question, "Pet?", "Rex");
		save.performClick();
		assertEquals(text(question, R.string.tips_psw_question_setting_success), ShadowToast.getTextOfLatestToast());
		assertTrue(question.isFinishing());

		// Stored where the retrieve screen reads them (LockPasswordTest drives that screen).
		assertEquals("Pet?", prefs("SP_PASSWORDQUESTION").getString("Question", ""));
		// The answer is stored with the question text as its key.
		assertEquals("Rex", prefs("SP_PASSWORDANSWER").getString("Pet?", ""));
	}

	@Test
	public void lockPasswordChangedFromTheMenuReplacesTheStoredOne() {
		prefs("SP_NAME_PASSWORDLOCK").edit().putString("PassWordLock", "1234").commit();
		MainActivity main = openHomeOffline();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		MenuItem item = menu.getItem(0);
		assertEquals(text(main, R.string.tips_modify_psw), item.getTitle().toString());
		// The first menu item opens the same two-step dialogs as System Settings.
		main.onOptionsItemSelected(item);

		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// Three characters are too short, so the first dialog stays open with the length toast.
		enter(first, "123", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(main, R.string.tips_psw_length_setting_error), ShadowToast.getTextOfLatestToast());
		assertTrue(isOpen(first));
		// Four characters are accepted, and the confirm dialog replaces the first.
		AlertDialog again = nextDialog(first, "4321");
		enter(again, "4322", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(main, R.string.tips_home_psw_twice_error), ShadowToast.getTextOfLatestToast());
		assertTrue(isOpen(again));
		// A mismatched confirmation leaves the stored password as it was.
		assertEquals("1234", storedPassword());
		enter(again, "4321", DialogInterface.BUTTON_POSITIVE);
		assertFalse(isOpen(again));
		assertEquals(text(main, R.string.tips_psw_modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals("4321", storedPassword());
	}

	@Test
	public void lockPasswordChangedInSystemSettings() {
		prefs("SP_NAME_PASSWORDLOCK").edit().putString("PassWordLock", "1234").commit();
		SystemSettingsActivity settings = openSettings(openHomeOffline());
		settings.findViewById(R.id.ModifyPassWord_RL).performClick();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// 17 characters are too long while the 16 entered next are accepted.
		enter(first, "abcdefghijklmnopq", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(settings, R.string.tips_psw_length_setting_error), ShadowToast.getTextOfLatestToast());
		assertTrue(isOpen(first));
		AlertDialog again = nextDialog(first, "abcdefghijklmnop");
		// The confirm dialog checks the length too, not only that both entries match.
		enter(again, "abc", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(settings, R.string.tips_psw_length_setting_error), ShadowToast.getTextOfLatestToast());
		assertTrue(isOpen(again));
		enter(again, "abcdefghijklmnoX", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(settings, R.string.tips_home_psw_twice_error), ShadowToast.getTextOfLatestToast());
		assertTrue(isOpen(again));
		assertEquals("1234", storedPassword());
		enter(again, "abcdefghijklmnop", DialogInterface.BUTTON_POSITIVE);
		assertFalse(isOpen(again));
		assertEquals(text(settings, R.string.tips_psw_modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals("abcdefghijklmnop", storedPassword());
	}

	@Test
	public void refreshIntervalIsStoredAndUsedByMonitoring() throws Exception {
		startController();
		MainActivity main = openMain(storeController("Front,Back,Side,Gate"));
		SystemSettingsActivity settings = openSettings(main);
		settings.findViewById(R.id.SetMonitorRefreshRate_RL).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An empty entry gets its own toast, unlike values out of range.
		enter(dialog, "", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(settings, R.string.tips_system_setting_nonitor_refresh_frequency_error), ShadowToast.getTextOfLatestToast());
		// 4 and 61 lie just outside the accepted values, and the dialog stays open for another
		// try.
		for (String outside : new String[] {"4", "61"}) {
			enter(dialog, outside, DialogInterface.BUTTON_POSITIVE);
			assertEquals(text(settings, R.string.tips_system_setting_nonitor_refresh_unreasonable), ShadowToast.getTextOfLatestToast());
			assertTrue(isOpen(dialog));
		}
		enter(dialog, "30", DialogInterface.BUTTON_POSITIVE);
		assertFalse(isOpen(dialog));
		assertEquals(text(settings, R.string.tips_system_setting_nonitor_success), ShadowToast.getTextOfLatestToast());
		// Stored as an int under RefreshRate, where the monitoring screen reads it.
		assertEquals(30, prefs("SP_NAME_REFRESHRATE").getInt("RefreshRate", 0));

		// Next start of the app: the monitor counts down from the stored interval.
		UiHelper.refreshInterval = 20;
		main.findViewById(R.id.datamonitoring).performClick();
		DatamonitoringActivity monitor = Robolectric.buildActivity(DatamonitoringActivity.class,
				started(main, DatamonitoringActivity.class)).setup().get();
		TextView label = monitor.findViewById(R.id.DataMonitoring_Monitor_TV);
		String format = text(monitor, R.string.tips_data_monitoring);
		// The text before %d is fixed, so once the label starts with it the countdown has shown
		// its first number.
		String shown = format.substring(0, format.indexOf("%d"));
		// Each pass lets one second of the screen's clock go by, so the countdown's first tick shows.
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return label.getText().toString().startsWith(shown);
		}, 20000);
		// The first tick after the 30-second interval shows 29.
		assertEquals(String.format(format, 29), label.getText().toString());
		// Let the screen's last load finish before the stand-in stops.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
	}

	@Test
	public void aboutRowShowsAndHidesItsPanel() {
		SystemSettingsActivity settings = openSettings(openHomeOffline());
		View about = settings.findViewById(R.id.About_RL);
		View panel = settings.findViewById(R.id.showAbout_LL);
		assertEquals(View.GONE, panel.getVisibility());
		// Each tap toggles the panel between shown and gone.
		about.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		about.performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** Taps the home screen's System Settings tile and opens that screen. */
	private static SystemSettingsActivity openSettings(MainActivity main) {
		main.findViewById(R.id.SystemSettings).performClick();
		return Robolectric.buildActivity(SystemSettingsActivity.class, started(main, SystemSettingsActivity.class)).setup().get();
	}

	/** Enters a valid first password and returns the confirm dialog that replaces the first one. */
	private static AlertDialog nextDialog(AlertDialog first, String password) {
		enter(first, password, DialogInterface.BUTTON_POSITIVE);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A new dialog must have replaced the first, which must be closed.
		assertNotSame(first, again);
		assertFalse(isOpen(first));
		return again;
	}

	private static void fill(PasswordQuestionActivity a, String question, String answer) {
		((EditText) a.findViewById(R.id.PasswordQuestion_ET)).setText(question);
		((EditText) a.findViewById(R.id.PasswordAnswer_ET)).setText(answer);
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String storedPassword() {
		// Empty when no password is stored.
		return prefs("SP_NAME_PASSWORDLOCK").getString("PassWordLock", "");
	}
}
