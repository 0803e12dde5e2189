/*
 * Robolectric tests of the lock password as a user meets it. They cover setting it on first run
 * with a length check and a repeat, unlocking or leaving at the lock dialog, and resetting it
 * through the security question. State is seeded and checked straight in SharedPreferences; the
 * names and keys written here must match what the activities read. Dialog helpers find fields and
 * buttons by walking the dialog's view tree, press a button and idle the main looper. A dialog
 * counts as closed once its decor view is detached.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** First-run lock password, unlock, retrieve the password, as the user does them. */
public class LockPasswordTest extends AppTestBase {

	@Test
	public void firstRunStoresTheNewPasswordAndOpensControllerSelection() {
		// No password is stored, so the welcome screen opens with the dialog for setting a new
		// one.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(welcome, R.string.tips_splash_psw_setting), shadowOf(first).getTitle().toString());

		// Three characters are refused and the dialog stays.
		enter(first, "abc", DialogInterface.BUTTON_POSITIVE);
		// The dialog stays open after a refused entry, so the same dialog can be typed into again.
		assertEquals(text(welcome, R.string.tips_psw_length_setting_error), ShadowToast.getTextOfLatestToast());
		assertTrue(isOpen(first));

		// Four characters are accepted. The first dialog closes and a new one asks for the
		// password again.
		enter(first, "abcd", DialogInterface.BUTTON_POSITIVE);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, again);
		assertFalse(isOpen(first));
		assertEquals(text(welcome, R.string.tips_splash_psw_setting_again), shadowOf(again).getTitle().toString());

		// The second entry must match the first.
		enter(again, "abce", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(welcome, R.string.tips_home_psw_twice_error), ShadowToast.getTextOfLatestToast());
		assertTrue(isOpen(again));
		// A mismatch stores nothing, so the read falls back to its default.
		assertEquals("", storedPassword());

		enter(again, "abcd", DialogInterface.BUTTON_POSITIVE);
		assertFalse(isOpen(again));
		assertEquals("abcd", storedPassword());
		assertEquals(text(welcome, R.string.tips_psw_question_setting_success), ShadowToast.getTextOfLatestToast());
		// The next screen is started after a 1 s delay, which only passes when the looper clock is
		// moved on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertOpened(welcome, SelectControllerActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void storedPasswordUnlocksAndExitCloses() {
		// With a password already stored, the welcome screen shows the unlock dialog instead of
		// the set dialog.
		storePassword("1234");
		WelcomeActivity leaving = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(leaving, R.string.tips_splash_psw_input), shadowOf(lock).getTitle().toString());
		// The negative button leaves the app without unlocking.
		click(lock, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(leaving.isFinishing());

		// A fresh welcome screen is built, so the failed and correct entries below start from a
		// new dialog.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		lock = ShadowAlertDialog.getLatestAlertDialog();
		enter(lock, "4321", DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(welcome, R.string.tips_splash_psw_error), ShadowToast.getTextOfLatestToast());
		assertTrue(isOpen(lock));
		// A wrong password only shows a toast; the screen stays.
		assertFalse(welcome.isFinishing());

		enter(lock, "1234", DialogInterface.BUTTON_POSITIVE);
		assertFalse(isOpen(lock));
		// The next screen opens after the 1 s delay.
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		// After this second, the delayed start has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertOpened(welcome, SelectControllerActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void retrieveWithTheRightAnswerSetsANewPassword() {
		storePassword("1234");
		// The question is stored under the fixed key Question. Its answer is stored under the
		// question text itself.
		prefs("SP_PASSWORDQUESTION").edit().putString("Question", "Pet?").commit();
		prefs("SP_PASSWORDANSWER").edit().putString("Pet?", "Rex").commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
		// The retrieve button is not one of the dialog's standard buttons, so it is found by its
		// label.
		find(lock.getWindow().getDecorView(), Button.class, text(welcome, R.string.tips_splash_psw_retrieve)).performClick();
		Intent intent = assertOpened(welcome, GetBackPasswordActivity.class);

		GetBackPasswordActivity getBack = Robolectric.buildActivity(GetBackPasswordActivity.class, intent).setup().get();
		// The screen shows the stored question.
		assertEquals("Pet?", ((TextView) getBack.findViewById(R.id.GetbackPassword_Question_ET)).getText().toString());
		View confirm = getBack.findViewById(R.id.GetbackPassword_Define_IV);
		// A wrong answer is refused before the two new passwords are compared.
		fill(getBack, "Cat", "5678", "5678");
		confirm.performClick();
		assertEquals(text(getBack, R.string.tips_psw_answer_error), ShadowToast.getTextOfLatestToast());
		// With the right answer, the two new passwords must still match.
		fill(getBack, "Rex", "5678", "5679");
		confirm.performClick();
		assertEquals(text(getBack, R.string.tips_psw_modify_twice_error), ShadowToast.getTextOfLatestToast());
		// Neither failed try changed the stored password.
		assertEquals("1234", storedPassword());

		fill(getBack, "Rex", "5678", "5678");
		confirm.performClick();
		assertEquals(text(getBack, R.string.tips_psw_modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals("5678", storedPassword());
		assertOpened(getBack, SelectControllerActivity.class);
		assertTrue(getBack.isFinishing());
		// The welcome screen that opened the retrieve screen is finished as well.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void retrieveWithoutAQuestionClosesAtOnce() {
		// A password is stored but no question is, so the retrieve screen gives up as soon as it
		// is created.
		storePassword("1234");
		GetBackPasswordActivity getBack = Robolectric.buildActivity(GetBackPasswordActivity.class).setup().get();
		assertEquals(text(getBack, R.string.tips_psw_retrieve_no_setting), ShadowToast.getTextOfLatestToast());
		assertTrue(getBack.isFinishing());
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * commit writes at once, so an activity built right after this reads the value.
	 */
	private static void storePassword(String password) {
		prefs("SP_NAME_PASSWORDLOCK").edit().putString("PassWordLock", password).commit();
	}

	private static String storedPassword() {
		return prefs("SP_NAME_PASSWORDLOCK").getString("PassWordLock", "");
	}

	private static void fill(GetBackPasswordActivity a, String answer, String password, String again) {
		((EditText) a.findViewById(R.id.GetbackPassword_Answer_ET)).setText(answer);
		((EditText) a.findViewById(R.id.GetbackPassword_NewPW_ET)).setText(password);
		((EditText) a.findViewById(R.id.GetbackPassword_DefinePW_ET)).setText(again);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each start can be asserted only
	 * once. The intent is returned so the next screen can be built from it.
	 */
	private static Intent assertOpened(android.app.Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Types text into the dialog's field and presses the given button. */
	static void enter(AlertDialog dialog, String typed, int button) {
		// The dialog's only text field is the first EditText in its tree.
		find(dialog.getWindow().getDecorView(), EditText.class, null).setText(typed);
		click(dialog, button);
	}

	static void click(AlertDialog dialog, int button) {
		// The click's posted work, such as toasts and new dialogs, runs only when the looper is
		// idled.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the dialog's window is still on screen (isShowing() is what the code bends). */
	static boolean isOpen(AlertDialog dialog) {
		return dialog.getWindow().getDecorView().isAttachedToWindow();
	}

	/** The first view of the type (with the text, if given) in the tree. */
	static <T extends View> T find(View view, Class<T> type, String withText) {
		// The search is depth-first, and the parent is tested before its children. When withText
		// is given, the type must be a TextView or a subclass, because of the cast. The method
		// returns null when nothing matches.
		if (type.isInstance(view) && (withText == null || withText.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, withText);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
