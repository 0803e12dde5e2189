/*
 * Drives the remote door screen after the home screen has connected to a DoorController whose
 * doors are named by storeController. The screen lays out one button per door in two LinearLayout
 * rows. Each tap leaves that door's field in pendingCode and ends with a success toast once the
 * controller replies. doorButtons and labels walk the layout to find each button and the name
 * shown beside it.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/** One open button per door; a tap sends 030300 for that door. */
public class RemotedoorTest extends AppTestBase {

	@Test
	public void fourDoorUnitOpensEachNamedDoor() throws Exception {
		startController();
		MainActivity main = openMain(storeController("Front,Back,Side,Garage"));
		main.findViewById(R.id.remotedoor).performClick();
		RemotedoorActivity remote = Robolectric.buildActivity(RemotedoorActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		List<View> doors = doorButtons(remote);
		assertEquals(List.of("Front", "Back", "Side", "Garage"), labels(doors));
		// Four two-character fields, one per door: door i has 01 in field i and 00 in the others.
		String[] codes = { "01000000", "00010000", "00000100", "00000001" };
		for (int i = 0; i < 4; i++) {
			doors.get(i).performClick();
			assertEquals(codes[i], remote.pendingCode);
			waitForToast(R.string.tips_remote_door_open_success, 10000);
			// Clearing the toasts makes the next waitForToast wait for that door's own reply
			// instead of seeing the one before.
			ShadowToast.reset();
		}
	}

	/**
	 * The one- and two-door layouts have their own branches and listeners. The door count is what
	 * MainActivity reads from SN character 5; it is set here for the 4-door stand-in.
	 */
	@Test
	public void oneAndTwoDoorUnitsGetOneButtonPerDoor() throws Exception {
		startController();
		openMain(storeController("Front,Back,Side,Garage"));
		for (int port = 1; port <= 2; port++) {
			// The activity is built without an intent, so this static alone decides how many
			// buttons it lays out.
			UiHelper.doorCount = port;
			RemotedoorActivity remote = Robolectric.buildActivity(RemotedoorActivity.class).setup().get();
			List<View> doors = doorButtons(remote);
			// One door shows only Front, two show Front and Back; the last button is the one
			// tapped.
			assertEquals(List.of("Front", "Back").subList(0, port), labels(doors));
			doors.get(port - 1).performClick();
			assertEquals(port == 1 ? "01000000" : "00010000", remote.pendingCode);
			waitForToast(R.string.tips_remote_door_open_success, 10000);
			ShadowToast.reset();
		}
	}

	@Test
	public void tapWithoutConnectionSaysSo() throws Exception {
		startController();
		openMain(storeController("Front,Back,Side,Garage"));
		RemotedoorActivity remote = Robolectric.buildActivity(RemotedoorActivity.class).setup().get();
		// Closed after the screen is built, so the layout is there but the tap finds no
		// connection.
		SocketClient.closeAll();

		doorButtons(remote).get(0).performClick();
		waitForToast(R.string.tips_socket_connection_fail, 10000);
		AlertDialog reconnect = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(reconnect);
		assertEquals("是否重新连接？", shadowOf(reconnect).getMessage().toString());
	}

	/** The door buttons, row by row: each door cell holds its button and then its name. */
	private static List<View> doorButtons(RemotedoorActivity remote) {
		List<View> buttons = new ArrayList<>();
		for (int row : new int[] { R.id.RemoteDoor_LinearLayou_1, R.id.RemoteDoor_LinearLayou_2 }) {
			LinearLayout layout = remote.findViewById(row);
			for (int i = 0; i < layout.getChildCount(); i++) {
				// Child 0 of each door cell is the button; labels takes child 1 of the same cell.
				buttons.add(((LinearLayout) layout.getChildAt(i)).getChildAt(0));
			}
		}
		return buttons;
	}

	private static List<String> labels(List<View> buttons) {
		List<String> names = new ArrayList<>();
		for (View b : buttons) {
			names.add(((TextView) ((LinearLayout) b.getParent()).getChildAt(1)).getText().toString());
		}
		return names;
	}
}
