/*
 * Tests the door-code screens against a local DoorController: listing and syncing from the
 * controller, adding, modifying, deleting, clearing all and the detail view. Each test connects
 * through MainActivity, opens the list from the home tile and waits until the loading dialog
 * closes, so the controller's codes have replaced the local rows. Door permissions are stored as a
 * sum with one bit per door in door order, so Front is 1, Back 2, Side 4 and Garage 8, and the
 * shipped codes store 3 and 15. Results are checked three ways: the list as drawn, doorcode.db
 * rows through stored, and a reopened list after another sync.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import doorstub.DoorController;
import net.pritedor.database.DoorCodeDatabase;
import net.pritedor.model.DoorCode;
import net.pritedor.util.SocketClient;

/**
 * List and sync, add, modify, delete, clear all, details of door codes,
 * driven from the home tile against the stand-in (which starts with 1234 on doors 1+2 and 5678 on
 * all four doors).
 */
public class DoorCodeTest extends AppTestBase {

	/**
	 * Four names give four door switches, tagged with these names for toggle.
	 */
	static final String DOORS = "Front,Back,Side,Garage";

	/**
	 * Set by each test before any helper launches the list from it.
	 */
	MainActivity main;

	/** The list modes are statics that outlive a test. */
	@Before
	public void prepare() {
		// Leaving either mode on would make a row tap delete or modify instead of opening details.
		DoorCodeActivity.deleteMode = false;
		DoorCodeActivity.modifyMode = false;
	}

	@Test
	public void listShowsLocalCodesThenTheControllersList() throws Exception {
		startController();
		DoorCode local = new DoorCode();
		local.setPassword("9999");
		local.setRemark("Old");
		local.setSn(SN);
		local.setDoorPermissions("1");
		// A local code not on the controller shows how a sync treats rows the controller does not
		// send.
		db().addDoorCode(local);
		main = openMain(storeController(DOORS));

		// Not connected: the local rows stay and the screen says so.
		SocketClient.closeAll();
		DoorCodeActivity offline = launchCodes();
		assertEquals(List.of("***9 Old"), rows(offline));
		waitForToast(R.string.tips_socket_connection_fail, 10000);
		assertEquals(List.of("***9 Old"), rows(offline));

		main = openMain(storeController(DOORS));
		DoorCodeActivity codes = launchCodes();
		assertEquals(List.of("***9 Old"), rows(codes));
		// Once the controller's list arrives it replaces the local code: 9999 disappears from both
		// the list and the database.
		waitUntil(() -> rows(codes).size() == 2, 10000);
		String none = text(codes, R.string.tips_not_filled);
		assertEquals(List.of("***4 " + none, "***8 " + none), rows(codes));
		assertEquals(List.of("1234 3 " + SN, "5678 15 " + SN), stored());
	}

	@Test
	public void addSendsTheNewCodeAndRefusesBadInput() throws Exception {
		DoorCodeActivity codes = openCodes();
		codes.findViewById(R.id.addpassword_IV).performClick();
		AddDoorCodeActivity add = Robolectric.buildActivity(AddDoorCodeActivity.class,
				shadowOf(codes).getNextStartedActivity()).setup().get();

		// Each refused attempt leaves the screen open; "12" fails the length check before any door
		// is chosen.
		confirm(add, "12", "");
		assertEquals(text(add, R.string.tips_door_psw_length), ShadowToast.getTextOfLatestToast());
		confirm(add, "4321", "");
		assertEquals(text(add, R.string.tips_door_select_add_psw), ShadowToast.getTextOfLatestToast());
		toggle(add, "Front");
		toggle(add, "Side");
		// 1234 is already on Front, one of the chosen doors, so it is refused as existing.
		confirm(add, "1234", "");
		assertEquals(text(add, R.string.tips_door_select_add_psw_exists), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		confirm(add, "4321", "Garden");
		waitForToast(R.string.tips_add_success, 10000);
		assertTrue(add.isFinishing());
		String none = text(codes, R.string.tips_not_filled);
		assertEquals(List.of("***4 " + none, "***8 " + none, "***1 Garden"), rows(codes));
		// Front and Side give 1 + 4 = 5 in the stored permissions.
		assertTrue(stored().contains("4321 5 " + SN));

		// After another sync the remark typed on add is no longer shown for 4321.
		assertEquals(List.of("***4 " + none, "***8 " + none, "***1 " + none), rows(reopenCodes()));
		assertTrue(stored().contains("4321 5 " + SN));
	}

	@Test
	public void modifyChangesDoorsAndRemarkAndNoDoorDeletes() throws Exception {
		DoorCodeActivity codes = openCodes();
		codes.findViewById(R.id.modifypassword_IV).performClick();
		// The modify icon only arms the mode and prompts for a row.
		assertEquals(text(codes, R.string.tips_door_code_modify_psw_select), ShadowToast.getTextOfLatestToast());

		// 1234 is on Front and Back: Back off, Garage on gives doors 1 + 4.
		AddDoorCodeActivity modify = openRow(codes, 0, AddDoorCodeActivity.class);
		// The code field shows the masked code, not the real one.
		assertEquals("***4", ((EditText) modify.findViewById(R.id.addpassword_ET)).getText().toString());
		toggle(modify, "Back");
		toggle(modify, "Garage");
		((EditText) modify.findViewById(R.id.addremark_ET)).setText("Staff");
		modify.findViewById(R.id.adddoorcode_Define_IV).performClick();
		waitForToast(R.string.tips_modify_success, 10000);
		assertTrue(modify.isFinishing());
		// Front plus Garage gives 1 + 8 = 9.
		assertTrue(stored().contains("1234 9 " + SN));
		assertEquals("***4 Staff", rows(codes).get(0));

		// 5678 is on all four doors: turning them all off removes it.
		codes.findViewById(R.id.modifypassword_IV).performClick();
		AddDoorCodeActivity off = openRow(codes, 1, AddDoorCodeActivity.class);
		for (String door : DOORS.split(",")) {
			toggle(off, door);
		}
		off.findViewById(R.id.adddoorcode_Define_IV).performClick();
		// Saving with no door on removes the code, reported with the delete toast.
		waitForToast(R.string.tips_delete_success, 10000);
		assertTrue(off.isFinishing());
		assertEquals(List.of("***4 Staff"), rows(codes));

		assertEquals(List.of("***4 " + text(codes, R.string.tips_not_filled)), rows(reopenCodes()));
		assertEquals(List.of("1234 9 " + SN), stored());
	}

	@Test
	public void deleteModeRemovesTheConfirmedRow() throws Exception {
		DoorCodeActivity codes = openCodes();
		codes.findViewById(R.id.deletepassword_IV).performClick();
		assertEquals(text(codes, R.string.tips_door_code_delete_psw_select), ShadowToast.getTextOfLatestToast());

		tapRow(codes, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(codes, R.string.prompt_delete_are_you_sure), shadowOf(ask).getMessage().toString());
		// The negative button cancels, leaving both rows.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, rows(codes).size());

		tapRow(codes, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(R.string.tips_delete_success, 10000);
		String none = text(codes, R.string.tips_not_filled);
		assertEquals(List.of("***8 " + none), rows(codes));
		// Deleting row 0 removes 1234 from the database as well as the list.
		assertEquals(List.of("5678 15 " + SN), stored());

		assertEquals(List.of("***8 " + none), rows(reopenCodes()));
	}

	@Test
	public void clearAllEmptiesListDatabaseAndController() throws Exception {
		DoorCodeActivity codes = openCodes();
		codes.findViewById(R.id.clearallpassword_IV).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(codes, R.string.tips_door_code_delete_all_record), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, rows(codes).size());

		codes.findViewById(R.id.clearallpassword_IV).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clearing all empties the list, the database and, as the reopened list shows, the
		// controller.
		waitForToast(R.string.tips_clear_done, 10000);
		assertEquals(List.of(), rows(codes));
		assertEquals(List.of(), stored());

		assertEquals(List.of(), rows(reopenCodes()));
	}

	@Test
	public void detailShowsMaskedCodeSnDoorsAndRemark() throws Exception {
		DoorCodeActivity codes = openCodes();
		DoorCodeDetailActivity detail = openRow(codes, 0, DoorCodeDetailActivity.class);
		assertEquals("***4", label(detail, R.id.doorcode_Lable));
		assertEquals(SN, label(detail, R.id.sn_tv));
		assertEquals("Front,Back", label(detail, R.id.doorname_TV));
		assertEquals(text(detail, R.string.tips_not_filled), label(detail, R.id.remark_TV));

		// Opened without a code it refuses and closes.
		DoorCodeDetailActivity empty = Robolectric.buildActivity(DoorCodeDetailActivity.class).setup().get();
		assertEquals(text(empty, R.string.tips_data_exception), ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}

	/** A controller that stops answering is reported on delete, clear all and modify. */
	@Test
	public void aControllerThatStopsAnsweringIsReported() throws Exception {
		DoorCodeActivity codes = openCodes();
		// The port is kept so reconnect can start a new controller where the stored controller
		// points.
		int port = controller.getPort();

		codes.findViewById(R.id.deletepassword_IV).performClick();
		tapRow(codes, 0);
		// Stopping the controller after the dialog appears but before confirming makes the send
		// itself fail.
		controller.stop();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(R.string.tips_socket_exception_sn, 10000);
		reconnect(port);

		codes.findViewById(R.id.clearallpassword_IV).performClick();
		controller.stop();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(R.string.tips_socket_exception_sn, 10000);
		reconnect(port);

		codes.findViewById(R.id.modifypassword_IV).performClick();
		AddDoorCodeActivity off = openRow(codes, 1, AddDoorCodeActivity.class);
		for (String door : DOORS.split(",")) {
			toggle(off, door);
		}
		controller.stop();
		off.findViewById(R.id.adddoorcode_Define_IV).performClick();
		waitForToast(R.string.tips_socket_exception_sn, 10000);
		// The failed modify leaves the database exactly as the last sync stored it.
		assertEquals(List.of("1234 3 " + SN, "5678 15 " + SN), stored());
	}

	/** Starts the stand-in again on its port and taps reconnect on the dialog the app shows. */
	private void reconnect(int port) throws Exception {
		controller = new DoorController(port, SN, PASSWORD, STATE, false).start();
		// The app is expected to show a reconnect dialog after the failure; its positive button
		// reconnects.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The success text is compared as a literal string, not a resource.
		waitUntil(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** Connects to a fresh stand-in and opens the door-code list from the home tile, synced. */
	private DoorCodeActivity openCodes() throws Exception {
		startController();
		main = openMain(storeController(DOORS));
		return reopenCodes();
	}

	/** Opens the list again from the home tile and waits until the controller's list is handled. */
	private DoorCodeActivity reopenCodes() {
		DoorCodeActivity codes = launchCodes();
		// The latest dialog right after launch is taken as the loading dialog, and the list is
		// ready once it closes.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> !loading.isShowing(), 10000);
		return codes;
	}

	private DoorCodeActivity launchCodes() {
		main.findViewById(R.id.open_password).performClick();
		return Robolectric.buildActivity(DoorCodeActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	/** Each row as the adapter draws it: masked code, a space, remark. */
	private static List<String> rows(DoorCodeActivity codes) {
		ListView list = codes.findViewById(R.id.openpassword_lv);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		// A list without an adapter yet gives an empty result instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.password_content)).getText() + " "
					+ ((TextView) row.findViewById(R.id.remark_content)).getText());
		}
		return rows;
	}

	private static void tapRow(DoorCodeActivity codes, int position) {
		ListView list = codes.findViewById(R.id.openpassword_lv);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Fails unless the tapped row started the expected screen, then builds that screen from the
	 * same intent.
	 */
	private static <T extends android.app.Activity> T openRow(DoorCodeActivity codes, int position, Class<T> screen) {
		tapRow(codes, position);
		Intent intent = shadowOf(codes).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps the switch of the named door on the add/modify screen. */
	private static void toggle(AddDoorCodeActivity add, String door) {
		LinearLayout doors = add.findViewById(R.id.adddoorcode_Lable);
		// The switch is found by its door-name tag, so names must match DOORS.
		doors.findViewWithTag(door).performClick();
	}

	private static void confirm(AddDoorCodeActivity add, String code, String remark) {
		((EditText) add.findViewById(R.id.addpassword_ET)).setText(code);
		((EditText) add.findViewById(R.id.addremark_ET)).setText(remark);
		add.findViewById(R.id.adddoorcode_Define_IV).performClick();
	}

	private static String label(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static DoorCodeDatabase db() {
		return new DoorCodeDatabase(RuntimeEnvironment.getApplication());
	}

	/** doorcode.db's rows as "code doors sn". */
	private static List<String> stored() {
		List<String> rows = new ArrayList<>();
		for (Object o : db().getAllDoorCodes()) {
			DoorCode c = (DoorCode) o;
			rows.add(c.getPassword() + " " + c.getDoorPermissions() + " " + c.getSn());
		}
		return rows;
	}
}
