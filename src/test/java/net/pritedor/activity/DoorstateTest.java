/*
 * Robolectric tests of the door-state screen, run against the controller that startController
 * brings up. openDoorState stores a four-door controller, opens the screen from the home tile and
 * waits until the first row has text. The row and alarm helpers then read each door's labels by
 * 0-based index. A second socket sends an open command, as another phone would, so the tests can
 * check that only a refresh or relieving an alarm brings the screen up to date.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.pritedor.util.SocketClient;

/** Door state and relieving an alarm, on the 4-door stand-in. */
public class DoorstateTest extends AppTestBase {

	/** Opens the door-state screen from the home tile and waits for the first 010E00 reply. */
	private DoorstateActivity openDoorState() throws Exception {
		startController();
		MainActivity main = openMain(storeController("Front,Back,Side,Garage"));
		main.findViewById(R.id.doorstate).performClick();
		// Under Robolectric, the tile click only records the intent, so the screen is built by
		// hand from that intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		DoorstateActivity a = Robolectric.buildActivity(DoorstateActivity.class, intent).setup().get();
		// The first state row is empty until the first reply has been applied, so its text is the
		// sign that the screen is ready.
		waitUntil(() -> row(a, 0).length() > 0, 10000);
		return a;
	}

	/**
	 * The cast shows the array is not typed as TextView. Index 1 is the second door.
	 */
	private static String row(DoorstateActivity a, int door) {
		return ((TextView) a.stateTextViews[door]).getText().toString();
	}

	private static String alarm(DoorstateActivity a, int door) {
		return ((TextView) a.alarmTextViews[door]).getText().toString();
	}

	/** Another phone opens door 2 remotely (030300) over its own connection to the controller. */
	private void openDoor2FromAnotherPhone() throws Exception {
		// This is a separate connection on the port the controller bound, so the app's own socket
		// is not used.
		try (Socket s = new Socket("127.0.0.1", controller.getPort())) {
			OutputStream out = s.getOutputStream();
			// The test builds the command with the same helper the app uses, signed with the
			// test's serial number and password.
			out.write(SocketClient.buildCommand(SN, PASSWORD, "030300", "0000000400010000"));
			out.flush();
			InputStream in = s.getInputStream();
			// Reading one reply, up to 64 bytes, blocks until the controller has answered, so the
			// door is already open before the refresh below asks for states.
			in.read(new byte[64]);
		}
	}

	@Test
	public void showsEachDoorAndItsAlarmAndRefreshReadsAgain() throws Exception {
		DoorstateActivity a = openDoorState();
		String theft = text(a, R.string.tips_alarm_theft);
		assertEquals(text(a, R.string.tips_door_status_opened_door_locked), row(a, 0));
		assertEquals(text(a, R.string.tips_door_status_closed_door_locked), row(a, 1));
		assertEquals(text(a, R.string.tips_door_status_closed_door), row(a, 2));
		assertEquals(text(a, R.string.tips_door_status_closed_door), row(a, 3));
		for (int i = 0; i < 4; i++) {
			// the device's theft alarm applies to every door and outranks door 1's own alarm
			assertEquals(theft, alarm(a, i));
			assertEquals(View.VISIBLE, a.alarmIcons[i].getVisibility());
		}

		openDoor2FromAnotherPhone();
		// The screen does not pick up the remote open by itself; the refresh control reads the
		// states again, and row 1 (door 2) turns to opened and locked.
		a.findViewById(R.id.Doorstate_Refresh_IV).performClick();
		String opened = text(a, R.string.tips_door_status_opened_door_locked);
		waitUntil(() -> opened.equals(row(a, 1)), 10000);
	}

	@Test
	public void tappingAnAlarmRelievesItAndStatesAreReadAgain() throws Exception {
		DoorstateActivity a = openDoorState();
		String none = text(a, R.string.tips_alarm_no);

		// the device's theft alarm (FF 0040): door 1's own door alarm shows once it is gone
		a.alarmIcons[0].performClick();
		String door = text(a, R.string.tips_alarm_door);
		waitUntil(() -> door.equals(alarm(a, 0)), 10000);
		assertEquals(text(a, R.string.tips_alarm_relieved_success), ShadowToast.getTextOfLatestToast());
		// Doors 2 to 4 had only the theft alarm, so relieving it leaves them with no alarm and
		// hides their icons.
		for (int i = 1; i < 4; i++) {
			assertEquals(none, alarm(a, i));
			assertEquals(View.GONE, a.alarmIcons[i].getVisibility());
		}
		// Door 1 keeps its icon because its own door alarm is still there.
		assertEquals(View.VISIBLE, a.alarmIcons[0].getVisibility());

		// door 1's door alarm (01 0002)
		a.alarmIcons[0].performClick();
		// The second tap on the same icon relieves what is left, and door 1 ends with no alarm.
		waitUntil(() -> none.equals(alarm(a, 0)), 10000);
		assertEquals(text(a, R.string.tips_alarm_relieved_success), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.alarmIcons[0].getVisibility());
	}
}
