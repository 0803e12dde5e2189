package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.pritedor.util.SocketClient;

/** Leaving the app: Back twice on the home screen, and the Home key. */
public class LeaveAppTest extends AppTestBase {

	/**
	 * MainActivity's flags are static, so they outlive an earlier test in the same JVM. Without
	 * this reset, a leftover isExit could make the first Back press below finish the screen.
	 */
	@Before
	public void freshStart() {
		// The values a new process starts with.
		MainActivity.isExit = false;
		MainActivity.hasTask = false;
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheHomeScreen() {
		MainActivity main = openHomeOffline();
		// Later counts are taken relative to this one, since toasts from setup may already have
		// been counted.
		int toasts = ShadowToast.shownToastCount();

		pressBack(main);
		assertEquals(text(main, R.string.tips_home_click_button_again), ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());

		// After 2 s the next press counts as a first press again.
		waitUntil(() -> !MainActivity.isExit, 5000);
		// The window has lapsed, so this press shows the toast again instead of leaving.
		pressBack(main);
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());

		// This third press falls inside the window opened by the second, so it finishes the
		// screen.
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	@Test
	@SuppressWarnings("removal")
	public void homeKeyClosesTheSocketsAndEndsTheApp() throws Exception {
		startController();
		MainActivity main = openMain(storeController("Front,Back,Side,Gate"));
		// The stored controller makes the home screen open a connection, so there is something for
		// the Home key to close.
		assertTrue(SocketClient.isSocketOpen());

		// Closing the system dialogs for another reason leaves the app alone.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// Broadcasts are delivered on the main looper and only run when it is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SocketClient.isSocketOpen());
		assertFalse(main.isFinishing());

		// The receiver ends the process with System.exit(0): the guard refuses that exit, so the
		// test JVM lives on, and records it.
		ExitGuard guard = new ExitGuard();
		// The previous manager is put back in finally, so later tests in the JVM can exit
		// normally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(guard);
		try {
			// checkExit's SecurityException leaves the receiver and comes out of idle(). Nothing
			// after the exit call in the receiver runs.
			assertThrows(SecurityException.class, () -> {
				RuntimeEnvironment.getApplication().sendBroadcast(
						new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
				shadowOf(Looper.getMainLooper()).idle();
			});
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals(Integer.valueOf(0), guard.exitStatus);
		// Because the exit was aborted, the sockets closed and the screen finishing prove these
		// steps happen before System.exit is called.
		assertFalse(SocketClient.isSocketOpen());
		assertTrue(main.isFinishing());
	}

	/**
	 * Only ACTION_DOWN is sent. Idling runs whatever the key handler posted, such as the toast or
	 * the delayed reset of the flag.
	 */
	private static void pressBack(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Allows everything but leaving the JVM, and notes the exit status asked for. */
	@SuppressWarnings("removal")
	private static final class ExitGuard extends SecurityManager {
		/**
		 * This stays null unless checkExit was reached.
		 */
		Integer exitStatus;

		/**
		 * The empty overrides grant every permission, which also lets the finally block install
		 * the earlier manager again.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			// The status is recorded before throwing, so the test can read it after assertThrows.
			exitStatus = status;
			throw new SecurityException("System.exit(" + status + ") refused in the test");
		}
	}
}
