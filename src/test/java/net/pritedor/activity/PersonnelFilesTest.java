/*
 * Drives the personnel list screen through Robolectric against the app's own PersonnelDatabase.
 * Each test stores people first and opens the list the way a user reaches it from the home screen.
 * It then taps rows, types searches and clicks buttons, and checks both the rows shown and what
 * the database holds afterwards. The helpers rows, tap and search read and drive the ListView
 * through its adapter and children. openDetails records the intent the list started, so a later
 * step can hand the details screen's result back to the same list.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.pritedor.database.PersonnelDatabase;
import net.pritedor.model.Personnel;
import net.pritedor.util.UiHelper;

/** The personnel list, its search, the details screen and deleting people. */
public class PersonnelFilesTest extends AppTestBase {
	/**
	 * Set by openDetails and read when the details screen's result is delivered to the list with
	 * receiveResult, so it holds a value only after openDetails has run in the same test.
	 */
	private Intent detailsIntent;

	@Test
	public void listShowsEveryoneAndSearchKeepsNameOrCardPrefix() {
		store("0000000001", "Alice", null, null, null);
		store("0000000002", "Bob", null, null, null);
		store("0000001234", "Carl", null, null, null);
		PersonnelFilesActivity list = openList();
		// Rows come out in card order, each as card, a space, then name, as rows builds them.
		assertEquals(Arrays.asList("0000000001 Alice", "0000000002 Bob", "0000001234 Carl"), rows(list));

		// "al" keeps only Alice although Carl also contains "al", so names match from their start
		// and without regard to case; "00000012" matches only card 0000001234, and the empty text
		// brings all three rows back.
		search(list, "al", "0000000001 Alice");
		search(list, "00000012", "0000001234 Carl");
		search(list, "", "0000000001 Alice", "0000000002 Bob", "0000001234 Carl");
	}

	@Test
	public void pickModesReturnTheTappedPerson() {
		store("0000000001", "Alice", null, null, null);
		store("0000000002", "Bob", null, null, null);
		openHomeOffline();
		// Each pair is the select extra and the result code the list must finish with: addnewcard
		// gives 1, deletenewcard gives 2. Both taps hit row 1, Bob, whose card must end up in
		// UiHelper.selectedPersonnel.
		for (String[] mode : new String[][] { { "addnewcard", "1" }, { "deletenewcard", "2" } }) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonnelFilesActivity.class);
			intent.putExtra("select", mode[0]);
			PersonnelFilesActivity list = Robolectric.buildActivity(PersonnelFilesActivity.class, intent).setup().get();
			tap(list, 1);
			assertTrue(list.isFinishing());
			assertEquals(Integer.parseInt(mode[1]), shadowOf(list).getResultCode());
			assertEquals("0000000002", UiHelper.selectedPersonnel.getCard());
		}
	}

	@Test
	public void detailsShowThePersonAndSaveEditedPhoneAndRemark() {
		store("0000000007", "Dora", "5550100", "night shift", "123456FF");
		PersonnelFilesActivity list = openList();
		BriefIntroductionActivity details = openDetails(list, 0);
		assertEquals("0000000007", shown(details, R.id.CardTextView_Lable));
		assertEquals("Dora", shown(details, R.id.Name_ET));
		assertEquals("5550100", shown(details, R.id.Phone_ET));
		// The stored password 123456FF is shown as its first two characters followed by four
		// asterisks.
		assertEquals("12****", shown(details, R.id.psw_RT));
		assertEquals("night shift", shown(details, R.id.Remark_RT));

		// A remark over 50 characters is refused and nothing is saved.
		edit(details, R.id.Remark_RT, "x".repeat(51));
		details.findViewById(R.id.save_IV).performClick();
		assertEquals(text(details, R.string.tips_profile_remarks_length), ShadowToast.getTextOfLatestToast());
		assertFalse(details.isFinishing());
		// The refused save leaves the stored remark as it was, read through a fresh database
		// handle.
		assertEquals("night shift", store().getPersonnel("0000000007").getRemark());

		edit(details, R.id.Phone_ET, "5550199");
		edit(details, R.id.Remark_RT, "day shift");
		details.findViewById(R.id.save_IV).performClick();
		assertEquals(text(details, R.string.tips_save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		Personnel saved = store().getPersonnel("0000000007");
		assertEquals("Dora", saved.getName());
		assertEquals("5550199", saved.getPhone());
		assertEquals("day shift", saved.getRemark());
		// Only phone and remark were edited, so name and password must come back from the save
		// unchanged.
		assertEquals("123456FF", saved.getPassword());

		// Reopening row 0 from the same list shows the saved values, so the details screen reads
		// the person again rather than keeping what it showed before.
		BriefIntroductionActivity again = openDetails(list, 0);
		assertEquals("5550199", shown(again, R.id.Phone_ET));
		assertEquals("day shift", shown(again, R.id.Remark_RT));

		// Modify opens the card screen on this card.
		again.findViewById(R.id.modify_IV).performClick();
		Intent modify = shadowOf(again).getNextStartedActivity();
		assertEquals(AddnewcardActivity.class.getName(), modify.getComponent().getClassName());
		assertEquals("Modify", modify.getStringExtra("Verification"));
		AddnewcardActivity card = Robolectric.buildActivity(AddnewcardActivity.class, modify).setup().get();
		assertEquals("0000000007", shown(card, R.id.AddNewCard_ET));
	}

	@Test
	public void deleteModeRemovesTickedPeopleAndDetailsDeleteRemovesOne() {
		store("0000000001", "Alice", null, null, null);
		store("0000000002", "Bob", null, null, null);
		store("0000000003", "Carl", null, null, null);
		PersonnelFilesActivity list = openList();

		// The delete button switches the list into tick mode and shows the trash bar; taps then
		// tick rows instead of opening details.
		list.findViewById(R.id.deleteperson).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.delete_trash_layout).getVisibility());
		tap(list, 0);
		tap(list, 2);
		// Rows 0 and 2 were ticked, so Alice and Carl leave both the list and the store, and the
		// search box comes back as delete mode ends.
		list.findViewById(R.id.delete_trash).performClick();
		assertEquals(Arrays.asList("0000000002 Bob"), rows(list));
		assertEquals(View.VISIBLE, list.findViewById(R.id.searchbox_layout).getVisibility());
		assertNull(store().getPersonnel("0000000001"));
		assertNull(store().getPersonnel("0000000003"));

		BriefIntroductionActivity details = openDetails(list, 0);
		details.findViewById(R.id.delete_IV).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(details, R.string.prompt_delete_are_you_sure), shadowOf(dialog).getMessage());
		// The positive button confirms; idling the main looper runs the work it posted before the
		// toast and finish are checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(text(details, R.string.tips_delete_success), ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		// The details screen's result code and intent are handed to the list under the intent it
		// was started with, which is how the list learns to drop Bob.
		shadowOf(list).receiveResult(detailsIntent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		assertEquals(0, rows(list).size());
		assertNull(store().getPersonnel("0000000002"));
	}

	@Test
	public void deleteAfterSearchRemovesTheTickedPersonShown() {
		store("0000001002", "Bert", null, null, null);
		store("0000001003", "Fiona", null, null, null);
		PersonnelFilesActivity list = openList();
		// After this search only Fiona is shown, so row 0 is her, whereas in the full list row 0
		// would be Bert; the delete must follow the filtered rows.
		search(list, "Fi", "0000001003 Fiona");

		list.findViewById(R.id.deleteperson).performClick();
		tap(list, 0);
		list.findViewById(R.id.delete_trash).performClick();
		assertEquals(0, rows(list).size());
		assertNull(store().getPersonnel("0000001003"));
		// Clearing the search shows that Bert is still stored.
		search(list, "", "0000001002 Bert");
	}

	@Test
	public void deleteKeepsRowsInStepWhenATickedPersonIsNoLongerStored() {
		store("0000000001", "Alice", null, null, null);
		store("0000000002", "Bob", null, null, null);
		store("0000000003", "Carl", null, null, null);
		PersonnelFilesActivity list = openList();
		// Alice leaves the store while the list still shows her.
		store().deletePersonnel("0000000001");

		// Rows 0 and 2 still mean Alice and Carl as loaded when the list opened; Alice's delete
		// finds nothing in the store, yet the list must drop her row and Carl's and leave Bob,
		// both shown and stored.
		list.findViewById(R.id.deleteperson).performClick();
		tap(list, 0);
		tap(list, 2);
		list.findViewById(R.id.delete_trash).performClick();
		assertEquals(Arrays.asList("0000000002 Bob"), rows(list));
		assertEquals("Bob", store().getPersonnel("0000000002").getName());
		assertNull(store().getPersonnel("0000000003"));
	}

	/**
	 * A new handle on each call, so reads see whatever the activities have written through their
	 * own handles.
	 */
	private static PersonnelDatabase store() {
		return new PersonnelDatabase(RuntimeEnvironment.getApplication());
	}

	/**
	 * Adds one person; null phone, remark or password leave those fields null in the Personnel
	 * passed to addPersonnel.
	 */
	private static void store(String card, String name, String phone, String remark, String password) {
		Personnel p = new Personnel();
		p.setCard(card);
		p.setName(name);
		p.setPhone(phone);
		p.setRemark(remark);
		p.setPassword(password);
		store().addPersonnel(p);
	}

	/** Opens the list through the home screen's PersonnelFiles tile. */
	static PersonnelFilesActivity openList() {
		MainActivity main = openHomeOffline();
		main.findViewById(R.id.PersonnelFiles).performClick();
		// The list is built from the intent the tile click started, so any extras the home screen
		// sets reach it.
		Intent intent = started(main, PersonnelFilesActivity.class);
		return Robolectric.buildActivity(PersonnelFilesActivity.class, intent).setup().get();
	}

	/** Taps a row and opens the details screen it asks for. */
	private BriefIntroductionActivity openDetails(PersonnelFilesActivity list, int row) {
		tap(list, row);
		// The list starts details for a result; the intent is kept in detailsIntent for the later
		// receiveResult.
		detailsIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(BriefIntroductionActivity.class.getName(), detailsIntent.getComponent().getClassName());
		return Robolectric.buildActivity(BriefIntroductionActivity.class, detailsIntent).setup().get();
	}

	/** Card and name of each row the list shows. */
	static List<String> rows(PersonnelFilesActivity list) {
		ListView lv = list.findViewById(R.id.PersonnelFiles_lv);
		ListAdapter adapter = lv.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Asking the adapter for a new view per position, with no recycled view, reads every
			// row, including rows not laid out on screen.
			View row = adapter.getView(i, null, lv);
			rows.add(((TextView) row.findViewById(R.id.Card_Content)).getText() + " "
					+ ((TextView) row.findViewById(R.id.Name_Content)).getText());
		}
		return rows;
	}

	static void tap(PersonnelFilesActivity list, int position) {
		ListView lv = list.findViewById(R.id.PersonnelFiles_lv);
		// Rows exist as ListView children only after layout, so this waits up to 2000 ms until the
		// child for position is there.
		waitUntil(() -> lv.getChildCount() > position, 2000);
		// Children are numbered from the first visible row, so the adapter position is shifted by
		// getFirstVisiblePosition before looking up the view.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
	}

	/** Types into the search box and checks the rows left. */
	private static void search(PersonnelFilesActivity list, String text, String... expected) {
		((EditText) list.findViewById(R.id.searchbox)).setText(text);
		// The filter runs on its own worker thread and publishes on the main looper.
		long end = System.currentTimeMillis() + 5000;
		// The condition also turns true once its own 5000 ms deadline passes, before waitUntil's
		// 6000 ms limit, so rows that never match fall through to the assertEquals below, which
		// reports the rows actually shown.
		waitUntil(() -> rows(list).equals(Arrays.asList(expected)) || System.currentTimeMillis() > end, 6000);
		assertEquals(Arrays.asList(expected), rows(list));
	}

	private static void edit(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	private static String shown(Activity activity, int id) {
		// Reads any TextView, EditText included, as a plain String.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
