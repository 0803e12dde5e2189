/*
 * Drives the controller screens end to end against a local DoorController: adding through the
 * form, naming doors, choosing and connecting, modifying, deleting and reconnecting. Each test
 * starts from statics reset in freshProcess, stores controllers straight into ControllerDatabase,
 * then walks activities by building the activity the app last started. Screens hand off through
 * the started-activity queue, so every open call consumes the next started intent in order and
 * fails if the app started some other screen. Connection outcomes are checked by waiting for
 * toasts and by SocketClient.isSocketOpen.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import doorstub.DoorController;
import net.pritedor.database.ControllerDatabase;
import net.pritedor.model.Controller;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Controllers: add, name the doors, choose and connect, modify, delete
 * and reconnect, driven through the screens against the controller stand-in.
 */
public class ControllerSetupTest extends AppTestBase {

	/**
	 * Activity and helper statics survive between tests in one JVM, so a leftover instance, mode
	 * flag or remembered serial would change which path the next test takes.
	 */
	@Before
	public void freshProcess() {
		// Statics a fresh app process starts without.
		MainActivity.instance = null;
		MainActivity.Communications_SocketClient = null;
		SelectControllerActivity.instance = null;
		SelectControllerActivity.deleteMode = false;
		CommunicationsActivity.instance = null;
		UiHelper.joinedDoorNames = null;
		UiHelper.snBeforeEdit = null;
		UiHelper.controllerPort = 0;
		UiHelper.controllerPassword = "";
		UiHelper.controllerSn = "";
	}

	@Test
	public void addControllerFromList() throws Exception {
		// The form later sends this DoorController's port, so it must be running before the form
		// is submitted.
		startController();
		// A second controller with a different serial is stored first, so the list has a row
		// before the add and stored(SN) must pick the new one out by serial.
		storeOther();
		SelectControllerActivity select = Robolectric.buildActivity(SelectControllerActivity.class).setup().get();
		select.findViewById(R.id.addcontroller_IV).performClick();

		// Tapping the add icon must start CommunicationsActivity; addThroughForm then returns the
		// naming screen opened after the save.
		NomenclatureActivity names = addThroughForm(open(CommunicationsActivity.class));
		assertEquals("Address: 127.0.0.1", ((TextView) names.findViewById(R.id.Nomenclature_Lable_Address)).getText().toString());
		// The port is stored as a string, so it is compared with the number's text form.
		assertEquals(String.valueOf(controller.getPort()), stored(SN).getPort());

		// After naming, the app is expected to start MainActivity, which connects on open; the
		// success toast can come from a background thread, hence the wait.
		open(MainActivity.class);
		waitForToast(R.string.tips_socket_network_success, 10000);
		assertTrue(SocketClient.isSocketOpen());
	}

	/** The form can be open without the list, as when the system brings the app back on it. */
	@Test
	public void addControllerWithTheListNotOpen() throws Exception {
		startController();
		// The form is built directly instead of through the list, and saving must still finish the
		// naming screen and go on to MainActivity.
		NomenclatureActivity names = addThroughForm(Robolectric.buildActivity(CommunicationsActivity.class).setup().get());
		assertTrue(names.isFinishing());
		open(MainActivity.class);
	}

	@Test
	public void formRefusesEachBadField() throws Exception {
		startController();
		storeController("A,B,C,D,");
		SelectControllerActivity select = Robolectric.buildActivity(SelectControllerActivity.class).setup().get();
		select.findViewById(R.id.addcontroller_IV).performClick();
		// open asserts that the add icon started the form.
		CommunicationsActivity form = open(CommunicationsActivity.class);
		String port = String.valueOf(controller.getPort());

		// Each case breaks one field only, so the toast shows which check fired; assertRefused
		// also proves no next screen was started.
		assertRefused(form, "", port, PASSWORD, "ABCDE40000000002", R.string.tips_door_address_null_unreasonable);
		assertRefused(form, "127.0.0.1", "", PASSWORD, "ABCDE40000000002", R.string.tips_door_port_unreasonable);
		assertRefused(form, "127.0.0.1", "0", PASSWORD, "ABCDE40000000002", R.string.tips_door_port_correct);
		assertRefused(form, "127.0.0.1", port, "123456789", "ABCDE40000000002", R.string.tips_door_psw_length_unreasonable);
		// This serial is 15 characters, one short of the others.
		assertRefused(form, "127.0.0.1", port, PASSWORD, "ABCDE4000000002", R.string.tips_door_sn_length_unreasonable);
		// These two serials differ from the base case only in the sixth character, and both are
		// refused with the same message.
		assertRefused(form, "127.0.0.1", port, PASSWORD, "ABCDEA0000000002", R.string.tips_door_sn_unreasonable);
		assertRefused(form, "127.0.0.1", port, PASSWORD, "ABCDE30000000002", R.string.tips_door_sn_unreasonable);
		// SN is already stored by storeController above, so the duplicate check is what refuses
		// it.
		assertRefused(form, "127.0.0.1", port, PASSWORD, SN, R.string.tips_video_sn_existed);
	}

	@Test
	public void nameDoorsFromHome() throws Exception {
		startController();
		storeController("Door1,Door2,Door3,Door4,");
		MainActivity main = chooseFirstRow();
		main.findViewById(R.id.nomenclature).performClick();
		NomenclatureActivity names = open(NomenclatureActivity.class);
		// Index 1 is the second door, filled from the stored comma-separated names.
		assertEquals("Door2", door(names, 1).getText().toString());

		door(names, 1).setText("");
		names.findViewById(R.id.Nomenclature_Define_IV).performClick();
		assertEquals(text(names, R.string.tips_door_nomenclature_null_error), ShadowToast.getTextOfLatestToast());
		// The 21 characters are one over the limit the toast's resource names.
		door(names, 1).setText("ABCDEFGHIJKLMNOPQRSTU"); // 21 characters
		names.findViewById(R.id.Nomenclature_Define_IV).performClick();
		assertEquals(text(names, R.string.tips_door_nomenclature_length_error_20), ShadowToast.getTextOfLatestToast());
		door(names, 1).setText("Back,Side"); // the names are stored comma-separated
		names.findViewById(R.id.Nomenclature_Define_IV).performClick();
		assertEquals(text(names, R.string.tips_string_special_symbol), ShadowToast.getTextOfLatestToast());
		// After three refused saves the database row is still untouched.
		assertEquals("Door1,Door2,Door3,Door4,", stored(SN).getDoorName());

		door(names, 1).setText("Back door");
		names.findViewById(R.id.Nomenclature_Define_IV).performClick();
		assertEquals(text(names, R.string.tips_door_nomenclature_controller_modify_success), ShadowToast.getTextOfLatestToast());
		// Only the second name changes; the stored form keeps its trailing comma.
		assertEquals("Door1,Back door,Door3,Door4,", stored(SN).getDoorName());
		assertTrue(names.isFinishing());

		// A fresh list screen reads the database again, and its row shows the names one per line
		// with no trailing separator.
		SelectControllerActivity select = Robolectric.buildActivity(SelectControllerActivity.class).setup().get();
		assertEquals("Door1\nBack door\nDoor3\nDoor4", rowText(select, 0, R.id.DoorName_Content));
	}

	@Test
	public void chooseControllerAndConnect() throws Exception {
		startController();
		storeController("A,B,C,D,");
		SelectControllerActivity select = Robolectric.buildActivity(SelectControllerActivity.class).setup().get();
		assertEquals(SN, rowText(select, 0, R.id.SN_Content));
		// Tapping a row outside any mode chooses the controller: the list finishes and
		// MainActivity is started to connect.
		tapRow(select, 0);
		assertTrue(select.isFinishing());
		open(MainActivity.class);
		waitForToast(R.string.tips_socket_network_success, 10000);
		assertTrue(SocketClient.isSocketOpen());
	}

	@Test
	public void chooseWithNoneStoredOrStandInStopped() throws Exception {
		// With nothing stored, the list toasts that no controller is set up and starts the form,
		// which open then asserts.
		Robolectric.buildActivity(SelectControllerActivity.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tips_communication_information_not_setting),
				ShadowToast.getTextOfLatestToast());
		open(CommunicationsActivity.class);

		startController();
		storeController("A,B,C,D,");
		// The controller is stored but nothing answers on its port, so the row tap leads to the
		// failure toast and a closed socket.
		controller.stop();
		SelectControllerActivity select = Robolectric.buildActivity(SelectControllerActivity.class).setup().get();
		tapRow(select, 0);
		open(MainActivity.class);
		waitForToast(R.string.tips_socket_network_fail, 10000);
		assertFalse(SocketClient.isSocketOpen());
	}

	@Test
	public void modifyController() throws Exception {
		startController();
		Controller c = storeController("A,B,C,D,");
		// Port 1 is saved so the test can tell that the form was filled from the database and that
		// the edited port replaced it.
		c.setPort("1"); // nothing listens there
		new ControllerDatabase(RuntimeEnvironment.getApplication()).updateController(c, SN);
		SelectControllerActivity select = Robolectric.buildActivity(SelectControllerActivity.class).setup().get();
		// The modify icon switches the list into modify mode, so the row tap opens the form
		// instead of connecting.
		select.findViewById(R.id.modifycontroller_IV).performClick();
		tapRow(select, 0);

		CommunicationsActivity form = open(CommunicationsActivity.class);
		assertEquals("127.0.0.1", form.addressEdit.getText().toString());
		assertEquals("1", form.networkPortEdit.getText().toString());
		assertEquals(PASSWORD, form.passwordEdit.getText().toString());
		assertEquals(SN, form.snNumberEdit.getText().toString());
		form.networkPortEdit.setText(String.valueOf(controller.getPort()));
		form.findViewById(R.id.Communications_Define_IV).performClick();
		assertTrue(form.isFinishing());

		// Exactly one row after saving shows the edit updated the controller in place; the door
		// names must survive the port change.
		ArrayList all = new ControllerDatabase(RuntimeEnvironment.getApplication()).getAllControllers();
		assertEquals(1, all.size());
		assertEquals(String.valueOf(controller.getPort()), ((Controller) all.get(0)).getPort());
		assertEquals("A,B,C,D,", ((Controller) all.get(0)).getDoorName());

		// The same icon toggles modify mode off, so the next tap connects through the corrected
		// port.
		select.findViewById(R.id.modifycontroller_IV).performClick(); // leave modify mode
		tapRow(select, 0);
		open(MainActivity.class);
		waitForToast(R.string.tips_socket_network_success, 10000);
	}

	@Test
	public void deleteConnectedController() throws Exception {
		startController();
		storeController("A,B,C,D,");
		// The connection is open first, so deleting has to close it before the row can go.
		MainActivity main = chooseFirstRow();
		main.findViewById(R.id.SelectController).performClick();
		SelectControllerActivity select = open(SelectControllerActivity.class);

		select.findViewById(R.id.deletecontroller_IV).performClick();
		tapRow(select, 0);
		// Deleting the connected controller closes the socket and finishes the home screen before
		// the confirmation dialog is answered.
		waitForToast(R.string.tips_controller_select_close_communicationing_success, 10000);
		assertFalse(SocketClient.isSocketOpen());
		assertTrue(main.isFinishing());

		// The positive button of the latest dialog confirms the delete; the list empties and the
		// database row is gone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(R.string.tips_delete_success, 2000);
		assertEquals(0, listView(select).getAdapter().getCount());
		assertNull(stored(SN));
	}

	@Test
	public void reconnectOrLogOut() throws Exception {
		// The port is kept so a new DoorController can be started on the same port the stored
		// controller points at.
		int port = startController().getPort();
		storeController("A,B,C,D,");
		controller.stop();
		MainActivity main = chooseFirstRow(); // the connection fails
		waitForToast(R.string.tips_socket_network_fail, 10000);

		main.findViewById(R.id.deviceinformation).performClick();
		Activity info = open(DeviceinformationActivity.class);
		// The device-information screen finds no connection and shows the reconnect dialog, shown
		// asynchronously, hence the wait.
		AlertDialog dialog = waitForReconnectDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // log out
		waitUntil(info::isFinishing, 2000);
		// Logging out finishes the information screen and starts the controller list.
		assertEquals(SelectControllerActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The same port, serial, password and state file bring back an answering controller for
		// the reconnect branch.
		controller = new DoorController(port, SN, PASSWORD, STATE, false).start();
		main.findViewById(R.id.deviceinformation).performClick();
		open(DeviceinformationActivity.class);
		waitForReconnectDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // reconnect
		// The reconnect toast is compared with a literal string rather than a resource.
		waitUntil(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(SocketClient.isSocketOpen());
	}

	// ---------------------------------------------------------------- helpers

	/** Submits the form for the running stand-in, names its four doors and saves them. */
	private NomenclatureActivity addThroughForm(CommunicationsActivity form) {
		fillForm(form, "127.0.0.1", String.valueOf(controller.getPort()), PASSWORD, SN);
		form.findViewById(R.id.Communications_Define_IV).performClick();
		NomenclatureActivity names = open(NomenclatureActivity.class);
		nameDoors(names, "Front", "Back", "Garage", "Office");
		names.findViewById(R.id.Nomenclature_Define_IV).performClick();
		assertEquals(text(names, R.string.tips_door_nomenclature_save_success), ShadowToast.getTextOfLatestToast());
		assertEquals("Front,Back,Garage,Office,", stored(SN).getDoorName());
		return names;
	}

	/** Goes the user's way to the home screen: the list, tap the first row. */
	private MainActivity chooseFirstRow() {
		SelectControllerActivity select = Robolectric.buildActivity(SelectControllerActivity.class).setup().get();
		tapRow(select, 0);
		return open(MainActivity.class);
	}

	private void storeOther() {
		Controller other = new Controller();
		other.setAddress("127.0.0.2");
		other.setPort("8000");
		other.setPassword(PASSWORD);
		other.setSnNumber("ABCDE20000000009");
		other.setDoorName("X,Y,");
		new ControllerDatabase(RuntimeEnvironment.getApplication()).addController(other);
	}

	/**
	 * Scans every stored controller for the serial and returns null when none matches, which the
	 * delete test relies on.
	 */
	private Controller stored(String sn) {
		for (Object o : new ControllerDatabase(RuntimeEnvironment.getApplication()).getAllControllers()) {
			if (sn.equals(((Controller) o).getSnNumber())) {
				return (Controller) o;
			}
		}
		return null;
	}

	/**
	 * Robolectric removes the intent it returns from the queue and returns null when the queue is
	 * empty.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds the activity the app started last, which must be of the given class. */
	private static <T extends Activity> T open(Class<T> cls) {
		Intent intent = nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static ListView listView(SelectControllerActivity select) {
		return (ListView) select.findViewById(R.id.selectcontroller_lv);
	}

	private static void tapRow(SelectControllerActivity select, int position) {
		ListView lv = listView(select);
		// A fresh row view is made with no view to reuse, and position is passed as both position
		// and id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static String rowText(SelectControllerActivity select, int position, int id) {
		ListView lv = listView(select);
		// The row view is built on demand from the adapter, so this reads what the adapter would
		// draw without a layout pass.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static void fillForm(CommunicationsActivity form, String address, String port, String password, String sn) {
		form.addressEdit.setText(address);
		form.networkPortEdit.setText(port);
		form.passwordEdit.setText(password);
		form.snNumberEdit.setText(sn);
	}

	/**
	 * The refused submit must leave a toast with the given resource's text and start no activity;
	 * the form stays open for the next case.
	 */
	private void assertRefused(CommunicationsActivity form, String address, String port, String password, String sn,
			int toast) {
		fillForm(form, address, port, password, sn);
		form.findViewById(R.id.Communications_Define_IV).performClick();
		assertEquals(text(form, toast), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	private static EditText door(NomenclatureActivity names, int index) {
		// editTexts holds one field per door in door order.
		return (EditText) names.editTexts[index];
	}

	private static void nameDoors(NomenclatureActivity names, String... doorNames) {
		// The number of names must match the number of door fields, so a controller with another
		// door count fails here.
		assertEquals(doorNames.length, names.editTexts.length);
		for (int i = 0; i < doorNames.length; i++) {
			door(names, i).setText(doorNames[i]);
		}
	}

	/**
	 * Waits up to ten seconds for a dialog that is both created and showing, then returns it.
	 */
	private static AlertDialog waitForReconnectDialog() {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
