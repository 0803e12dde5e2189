/*
 * Common setup for Robolectric tests of the app's screens. Before each test it marks external
 * storage mounted, creates the three database files and resets the UiHelper statics. After each
 * test it closes every SocketClient socket and stops any DoorController it started. Helpers start
 * a DoorController on a local port, store a matching Controller in controller.db, and open
 * MainActivity on it, waiting for the connection. waitUntil pumps the main looper, so results
 * posted by worker threads are handled while a test waits.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import doorstub.DoorController;
import net.pritedor.database.ControllerDatabase;
import net.pritedor.model.Controller;
import net.pritedor.model.Personnel;
import net.pritedor.storage.FileHelper;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Test host set up as a phone with its SD card mounted, as the app expects, plus the controller
 * stand-in on a free local port and a way to wait for the app's worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String SN = "ABCDE40000000001";
	static final String PASSWORD = "12345678";
	/**
	 * Relative path handed to DoorController as its starting state.
	 */
	static final String STATE = "stubs/controller/doorstub/state.properties";

	DoorController controller;

	@Before
	public void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The data folders, as WelcomeActivity makes them at the app's start.
		FileHelper.createFile("/Controller", "/controller.db");
		FileHelper.createFile("/PersonnelFiles", "/personnelfiles.db");
		FileHelper.createFile("/DoorCode", "/doorcode.db");
		// UiHelper's statics outlive a test in the shared class loader: start each test from the
		// values the app starts with.
		UiHelper.selectedController = null;
		UiHelper.selectedPersonnel = new Personnel();
		UiHelper.names = null;
		UiHelper.doorCount = 0;
		UiHelper.controllerAddress = "";
		UiHelper.lockPassword = "";
		UiHelper.disconnected = false;
		UiHelper.addingController = false;
		UiHelper.modifyMode = false;
		UiHelper.backFromNaming = false;
		UiHelper.namingFromHome = false;
		UiHelper.personnelDeleteMode = false;
		// SocketClient.connected is also static and is reset, so an earlier test's connection
		// state does not carry over.
		SocketClient.connected = false;
	}

	@After
	public void stopController() {
		try {
			// closeAll may throw when the test never opened a socket; that is ignored so
			// controller.stop still runs.
			SocketClient.closeAll();
		} catch (Exception e) {
			// no socket was ever made
		}
		if (controller != null) {
			controller.stop();
		}
	}

	/** Starts the stand-in with the shipped starting state. */
	DoorController startController() throws Exception {
		// Port 0 lets the system choose a free port; storeController reads the chosen one back
		// through getPort.
		controller = new DoorController(0, SN, PASSWORD, STATE, false).start();
		return controller;
	}

	/** Stores a controller for the running stand-in in controller.db, with the given door names. */
	Controller storeController(String doorNames) {
		Controller c = new Controller();
		c.setAddress("127.0.0.1");
		// Uses the running controller's actual port, so startController must run first.
		c.setPort(String.valueOf(controller.getPort()));
		c.setPassword(PASSWORD);
		c.setSnNumber(SN);
		c.setDoorName(doorNames);
		new ControllerDatabase(RuntimeEnvironment.getApplication()).addController(c);
		return c;
	}

	/** Opens the home screen on a stored controller, as choosing it does, and waits until it is connected. */
	MainActivity openMain(Controller c) {
		UiHelper.selectedController = c;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits up to 10 s for the socket to open with no disconnect flagged; MainActivity
		// connects on its own once set up.
		waitUntil(() -> SocketClient.isSocketOpen() && !UiHelper.disconnected, 10000);
		return main;
	}

	/** A controller with named doors and no door address, so the home screen does not connect. */
	static Controller offlineController() {
		Controller c = new Controller();
		c.setAddress("");
		c.setPort("8000");
		c.setPassword(PASSWORD);
		c.setSnNumber(SN);
		c.setDoorName("Front,Back,Side,Garage,");
		return c;
	}

	/** Opens the home screen on an offline controller: nothing connects. */
	static MainActivity openHomeOffline() {
		UiHelper.selectedController = offlineController();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds, failing after timeoutMs. */
	static void waitUntil(BooleanSupplier condition, long timeoutMs) {
		// The deadline is measured in wall-clock time, not the looper's clock.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Runs posted main-thread work on every pass, so callbacks from worker threads get to
			// change the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so one that becomes true on the last
			// pass still succeeds.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and keeps polling until the deadline.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Waits until the latest toast shows the given string resource. */
	static void waitForToast(int resId, long timeoutMs) {
		String text = RuntimeEnvironment.getApplication().getString(resId);
		// Compares with the latest toast only; an earlier toast with the same text does not count.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), timeoutMs);
	}

	/** The next screen of the given class that from started, skipping the others it started before it. */
	static Intent started(Activity from, Class<?> screen) {
		Intent intent;
		// Each call consumes the queue: intents skipped here are gone for later calls.
		while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
				return intent;
			}
		}
		throw new AssertionError(screen.getSimpleName() + " was not started");
	}

	static String text(Activity activity, int resId) {
		return activity.getString(resId);
	}
}
