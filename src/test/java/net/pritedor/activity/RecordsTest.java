/*
 * Checks the card record screen against a DoorController started on a temporary state file that
 * the test writes with a chosen number of card records. startControllerWithCards writes one
 * properties line per record. openRecords connects the home screen through storeController and
 * opens the screen from its tile. waitForPage polls the record table until a full page with the
 * expected first row is in, while the screen's buttons move between pages of twenty, newest first.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import doorstub.DoorController;
import net.pritedor.database.PersonnelDatabase;
import net.pritedor.model.Personnel;
import net.pritedor.util.SocketClient;

/** Browsing card records (080100, then pages of 080400 type 01) against the stand-in. */
public class RecordsTest extends AppTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Kept so that a restarted controller reads the same records file.
	 */
	private File state;

	/**
	 * Starts the stand-in holding the given number of card records. Record i is card 2000+i at
	 * 10:ii:00, "access granted", read at door 1 going in (odd i) or door 2 going out (even i); the
	 * newest is card 6014 (00 00 00 17 7E, a byte the reply must escape).
	 */
	private void startControllerWithCards(int count) throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			// With count 40, i = 1 gives card.1=0000002001,250517100100,1,1 and i = 40 gives
			// card.40=0000006014,250517104000,4,1, so the minute field equals i.
			lines.append(String.format("card.%d=%010d,25051710%02d00,%d,1%n", i, i == count ? 6014 : 2000 + i, i,
					i % 2 == 1 ? 1 : 4));
		}
		state = tmp.newFile("state.properties");
		Files.writeString(state.toPath(), lines);
		// Port 0 lets the DoorController choose a free port; the test reads it back with getPort
		// when it needs the same one again.
		controller = new DoorController(0, SN, PASSWORD, state.getPath(), false).start();
	}

	/** Connects the home screen and taps its "check records" tile. */
	private CheckrecordsActivity openRecords() {
		return openRecords(openMain(storeController("Front,Back,Side,Rear")));
	}

	private static CheckrecordsActivity openRecords(MainActivity main) {
		main.findViewById(R.id.checkrecords).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(CheckrecordsActivity.class, intent).setup().get();
	}

	private static String cell(CheckrecordsActivity a, int row, int column) {
		// Row 0 of recordTable is the header, so data rows start at 1; columns are person, time,
		// door, result and direction as the assertions read them.
		return ((TextView) ((TableRow) a.recordTable.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	/** Waits for a full page (header + 20 rows) whose first row is the record read at 10:mm:00. */
	private static void waitForPage(CheckrecordsActivity a, int minute) {
		String time = String.format("2025年05月17日\n10:%02d:00", minute);
		// 21 children are the header plus a full page of 20; the first row's time tells one page
		// from another, since both pages are full.
		waitUntil(() -> a.recordTable.getChildCount() == 21 && time.equals(cell(a, 1, 1)), 20000);
	}

	@Test
	public void browsesPagesOfTwentyNewestFirst() throws Exception {
		startControllerWithCards(40);
		Personnel alice = new Personnel();
		alice.setName("Alice");
		alice.setCard("0000006014");
		new PersonnelDatabase(RuntimeEnvironment.getApplication()).addPersonnel(alice);
		CheckrecordsActivity a = openRecords();

		// newest page: records 40 down to 21 (a 20-record reply is 344 data bytes)
		waitForPage(a, 40);
		// Card 0000006014 is stored for Alice, so the person column shows her name instead of the
		// card number.
		assertEquals("Alice\n", cell(a, 1, 0));
		// Record 40 is even, so it was read at door 2, whose name is the second entry of
		// "Front,Back,Side,Rear".
		assertEquals("Back\n", cell(a, 1, 2));
		assertEquals(text(a, R.string.tips_door_allows) + "\n", cell(a, 1, 3));
		assertEquals(text(a, R.string.tips_door_go_out) + "\n", cell(a, 1, 4));
		// Row 2 is record 39, odd, so door 1, going in; no person is stored for its card, so the
		// card number is shown.
		assertEquals("0000002039\n", cell(a, 2, 0));
		assertEquals("Front\n", cell(a, 2, 2));
		assertEquals(text(a, R.string.tips_door_come_on) + "\n", cell(a, 2, 4));
		assertEquals("2025年05月17日\n10:21:00", cell(a, 20, 1));

		// "next" goes to older records, then says it is the last page
		a.findViewById(R.id.CheckRecords_Next_IV).performClick();
		waitForPage(a, 20);
		assertEquals("2025年05月17日\n10:01:00", cell(a, 20, 1));
		a.findViewById(R.id.CheckRecords_Next_IV).performClick();
		// Only 40 records exist, so there is no third page and the screen stays where it is with a
		// toast.
		waitForToast(R.string.tips_record_current_last_page, 1000);

		// "previous" goes back towards the newest, then says it is the first page
		a.findViewById(R.id.CheckRecords_Previous_IV).performClick();
		waitForPage(a, 40);
		a.findViewById(R.id.CheckRecords_Previous_IV).performClick();
		waitForToast(R.string.tips_record_current_first_page, 1000);

		// "home" returns from an older page to the newest one
		a.findViewById(R.id.CheckRecords_Next_IV).performClick();
		waitForPage(a, 20);
		a.findViewById(R.id.CheckRecords_Home_IV).performClick();
		waitForPage(a, 40);

		// "refresh" clears the page and reads it again
		a.findViewById(R.id.CheckRecords_Refresh_IV).performClick();
		// Straight after the click only the header row is left, before the new read fills the
		// page.
		assertEquals(1, a.recordTable.getChildCount());
		waitForPage(a, 40);
	}

	/** Opened with the connection gone, the screen offers to reconnect; after that, Refresh loads the newest page. */
	@Test
	public void refreshAfterReconnectLoads() throws Exception {
		startControllerWithCards(40);
		MainActivity main = openMain(storeController("Front,Back,Side,Rear"));
		// The port is kept so the restarted controller listens where the app reconnects.
		int port = controller.getPort();
		controller.stop();
		// Closes the app's sockets too, so the screen opens with no live connection and shows the
		// failure toast and a reconnect dialog.
		SocketClient.closeAll();
		CheckrecordsActivity a = openRecords(main);
		waitForToast(R.string.tips_socket_connection_fail, 20000);

		controller = new DoorController(port, SN, PASSWORD, state.getPath(), false).start();
		// The dialog's positive button reconnects to the restarted controller.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		a.findViewById(R.id.CheckRecords_Refresh_IV).performClick();
		waitForPage(a, 40);
	}

	@Test
	public void noRecordsSaysSo() throws Exception {
		startControllerWithCards(0);
		CheckrecordsActivity a = openRecords();
		waitForToast(R.string.tips_record_no_read_card, 20000);
		// With no records only the header row is ever shown.
		assertEquals(1, a.recordTable.getChildCount());
	}
}
