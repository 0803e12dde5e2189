package net.pritedor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host: the manifest's launcher, WelcomeActivity, under Robolectric with the
 * SD card mounted, and prints what the screen shows. Run by the README's start command; its name
 * keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLauncher {

	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Screen: WelcomeActivity");
		System.out.println("Dialog title: " + shadowOf(dialog).getTitle());
		System.out.println("Dialog message: " + shadowOf(dialog).getMessage());
		System.out.println("Buttons: [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
				+ "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
	}
}
