/*
 * End-to-end tests of issuing, querying, changing and deleting cards, driving real activities
 * under Robolectric against a running DoorController. Each test connects MainActivity, then opens
 * the add or delete screen by clicking its home tile and building the started intent. It fills
 * fields, taps buttons and checks the latest toast. ShadowToast is reset before each checked
 * action, so an older toast cannot satisfy the check. Steps that talk to the controller wait for
 * their reply toast, while form refusals are asserted right after the click.
 */
package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.pritedor.database.PersonnelDatabase;
import net.pritedor.model.Personnel;

/** Issue a card, query / take doors / delete, against the controller stand-in. */
public class CardTest extends AppTestBase {

	/**
	 * Home tile → form → 070400; the delete screen's query then finds the card with doors 1 and 3,
	 * the person is stored, and "Select existing staff" brings that person back into the form.
	 */
	@Test
	public void issueCardFromHomeTile() throws Exception {
		startController();
		MainActivity main = openMain(storeController("D1,D2,D3,D4"));
		AddnewcardActivity add = openAddCard(main);
		// The default expiry is next month, ten years on (December rolls over to January).
		Calendar next = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1 below. Run in December of year Y, next
		// falls in January of Y+1, so the expected prefix is Y+11 followed by 01月.
		next.add(Calendar.MONTH, 1);
		assertTrue(add.dateEdit.getText().toString().trim().startsWith(
				String.format("%d年%02d月", next.get(Calendar.YEAR) + 10, next.get(Calendar.MONTH) + 1)));

		// The date control opens the date-time dialog; "set" writes the picked date into the field.
		add.dateEdit.performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2030, Calendar.JUNE, 1);
		// The positive button copies the picked date into the field.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(add.dateEdit.getText().toString().trim().startsWith("2030年06月01日 "));

		// Tapping the D1 and D3 rows selects those two doors.
		fillAndConfirm(add, "4000000000", "Alice", "4321", "D1", "D3");
		waitForToast(R.string.tips_card_add_success, 10000);
		assertTrue(add.isFinishing());

		Personnel saved = new PersonnelDatabase(add).getPersonnel("4000000000");
		assertEquals("Alice", saved.getName());
		// Same result as padRightToEight("4321"): the four digits padded with F to eight
		// characters.
		assertEquals("4321FFFF", saved.getPassword());
		// Reads the doors back from the controller, not from the local database.
		assertEquals(List.of("D1", "D3"), queryDoors(main, "4000000000"));

		// "Select existing staff" picks the saved person from the personnel list and fills the form.
		add = openAddCard(main);
		add.findViewById(R.id.SelectExistingStaff_Lable).performClick();
		// The click starts the personnel list for a result; its intent is replayed into a real
		// PersonnelFilesActivity.
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		PersonnelFilesActivity list = Robolectric.buildActivity(PersonnelFilesActivity.class, pick.intent).setup().get();
		ListView lv = list.findViewById(R.id.PersonnelFiles_lv);
		// Clicking the first row chooses that person and finishes the list with a result.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertTrue(list.isFinishing());
		// Hands the list's result code and data back to the form, as the framework would.
		shadowOf(add).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("Alice", add.nameEdit.getText().toString());
		assertEquals("4000000000", add.cardEdit.getText().toString());
		// The form shows the password as typed, without the F padding.
		assertEquals("4321", add.passwordEdit.getText().toString());
	}

	/** Each rule the form checks is refused with its own toast, and nothing is sent. */
	@Test
	public void issueCardRulesEachHaveTheirOwnToast() throws Exception {
		startController();
		MainActivity main = openMain(storeController("D1,D2,D3,D4"));
		AddnewcardActivity add = openAddCard(main);

		// The checks run in a fixed order, so each call fails on exactly one rule: an empty card
		// first, then 4294967296, which is 2^32 and one past the largest unsigned 32-bit value,
		// then no door chosen.
		assertRefused(add, "", "", "", R.string.tips_card_not_null);
		assertRefused(add, "4294967296", "", "", R.string.tips_card_number_unreasonable);
		assertRefused(add, "77", "", "", R.string.tips_card_add_door);
		// D1 stays selected for the remaining calls, because fillAndConfirm without door names
		// clicks none.
		add.findViewById(R.id.AddNewCard_Lable).findViewWithTag("D1").performClick();
		// A ten-character name is refused for its length, then a three-digit password; an empty
		// password passes on to the date check.
		assertRefused(add, "77", "ABCDEFGHIJ", "", R.string.tips_card_personnel_name_length);
		assertRefused(add, "77", "Al", "123", R.string.tips_card_psw_length);
		// The date field is set directly, and year 2100 fails the expiry interval rule.
		add.dateEdit.setText("  2100年01月01日 00:00");
		assertRefused(add, "77", "Al", "", R.string.tips_card_date_year_interval);
		assertFalse(add.isFinishing());
		assertEquals(List.of(), queryDoors(main, "77"));
	}

	/**
	 * Query lists the doors; taking door 1 off a four-door card (mask F → E) rewrites it, taking
	 * the rest off deletes it. Also the three refusals: confirm before a query, unknown card, nothing changed.
	 */
	@Test
	public void queryTakeDoorsAndDelete() throws Exception {
		startController();
		MainActivity main = openMain(storeController("D1,D2,D3,D4"));

		DeletenewcardActivity del = openDeleteCard(main);
		// Text that is no whole card number is refused by both buttons.
		assertCardTextRefused(del, R.id.DeleteNewCard_Define_IV, "-", R.string.tips_delete_card_number_unreasonable);
		assertCardTextRefused(del, R.id.DeleteNewCard_inquire_IV, "12.5", R.string.tips_delete_card_number_unreasonable);
		assertCardTextRefused(del, R.id.DeleteNewCard_inquire_IV, "   ", R.string.tips_delete_card_number_null_unreasonable);
		del.cardNumberEdit.setText("1000");
		del.findViewById(R.id.DeleteNewCard_Define_IV).performClick();
		assertEquals(text(del, R.string.tips_delete_card_query), ShadowToast.getTextOfLatestToast());
		// For unknown card 999 the query lists no doors, and the latest toast says the card does
		// not exist.
		assertEquals(List.of(), queryDoors(main, "999"));
		assertEquals(text(del, R.string.tips_delete_card_number_no_exist), ShadowToast.getTextOfLatestToast());

		AddnewcardActivity add = openAddCard(main);
		fillAndConfirm(add, "77", "", "", "D1", "D2", "D3", "D4");
		waitForToast(R.string.tips_card_add_success, 10000);

		del = openDeleteCard(main);
		assertEquals(List.of("D1", "D2", "D3", "D4"), inquire(del, "77"));
		del.findViewById(R.id.DeleteNewCard_Define_IV).performClick();
		// Confirming with every door still ticked is refused, since nothing changed.
		assertEquals(text(del, R.string.tips_delete_card_banned), ShadowToast.getTextOfLatestToast());
		// Unticking D1 leaves D2 to D4, so confirm rewrites the card rather than deleting it.
		tapDoorToggle(del, "D1");
		del.findViewById(R.id.DeleteNewCard_Define_IV).performClick();
		waitForToast(R.string.tips_modify_success, 10000);
		assertTrue(del.isFinishing());

		del = openDeleteCard(main);
		assertEquals(List.of("D2", "D3", "D4"), inquire(del, "77"));
		// Querying again starts over: the door ticked before the second query is not ticked.
		tapDoorToggle(del, "D2");
		assertEquals(List.of("D2", "D3", "D4"), inquire(del, "77"));
		// Unticking all three remaining doors makes confirm delete the card, with its own success
		// toast.
		tapDoorToggle(del, "D2");
		tapDoorToggle(del, "D3");
		tapDoorToggle(del, "D4");
		del.findViewById(R.id.DeleteNewCard_Define_IV).performClick();
		waitForToast(R.string.tips_delete_success, 10000);
		assertTrue(del.isFinishing());

		assertEquals(List.of(), queryDoors(main, "77"));
		assertEquals(text(del, R.string.tips_delete_card_number_no_exist), ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- helpers

	private AddnewcardActivity openAddCard(MainActivity main) {
		main.findViewById(R.id.addnewcard).performClick();
		// The tile starts the add form with Verification set to "Main".
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("Main", intent.getStringExtra("Verification"));
		return Robolectric.buildActivity(AddnewcardActivity.class, intent).setup().get();
	}

	private DeletenewcardActivity openDeleteCard(MainActivity main) {
		main.findViewById(R.id.deletenewcard).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(DeletenewcardActivity.class, intent).setup().get();
	}

	private static void fillAndConfirm(AddnewcardActivity add, String card, String name, String pw, String... doors) {
		add.cardEdit.setText(card);
		add.nameEdit.setText(name);
		add.passwordEdit.setText(pw);
		LinearLayout rows = add.findViewById(R.id.AddNewCard_Lable);
		for (String door : doors) {
			// Each click toggles the row, so naming a door twice would leave it unselected.
			rows.findViewWithTag(door).performClick();
		}
		add.findViewById(R.id.AddNewCard_Define_IV).performClick();
	}

	private static void assertRefused(AddnewcardActivity add, String card, String name, String pw, int tip) {
		// Reset, so only a toast from this confirm can match.
		ShadowToast.reset();
		fillAndConfirm(add, card, name, pw);
		assertEquals(text(add, tip), ShadowToast.getTextOfLatestToast());
	}

	/** Opens the delete screen from the home tile and queries the card; returns the listed doors. */
	private List<String> queryDoors(MainActivity main, String card) {
		// Opens a fresh delete screen each time, so no state from an earlier query carries over.
		return inquire(openDeleteCard(main), card);
	}

	/** Types the card, taps inquire (070301) and returns the door names listed, waiting for the reply toast. */
	private static List<String> inquire(DeletenewcardActivity del, String card) {
		ShadowToast.reset();
		del.cardNumberEdit.setText(card);
		del.findViewById(R.id.DeleteNewCard_inquire_IV).performClick();
		String found = text(del, R.string.tips_delete_card_query_success);
		String none = text(del, R.string.tips_delete_card_number_no_exist);
		// Either reply toast ends the wait, so a found card and an unknown card both return here.
		waitUntil(() -> found.equals(ShadowToast.getTextOfLatestToast()) || none.equals(ShadowToast.getTextOfLatestToast()), 10000);
		List<String> doors = new ArrayList<>();
		for (int i = 0; i < del.labelLayout.getChildCount(); i++) {
			// Door rows are RelativeLayouts whose first child is the name TextView; any other
			// child of labelLayout is skipped.
			if (del.labelLayout.getChildAt(i) instanceof RelativeLayout) {
				doors.add(((TextView) ((RelativeLayout) del.labelLayout.getChildAt(i)).getChildAt(0)).getText().toString());
			}
		}
		return doors;
	}

	private static void assertCardTextRefused(DeletenewcardActivity del, int button, String card, int tip) {
		ShadowToast.reset();
		del.cardNumberEdit.setText(card);
		// Asserted right after the click with no waiting, so these refusals must show their toast
		// before any reply from the controller.
		del.findViewById(button).performClick();
		assertEquals(text(del, tip), ShadowToast.getTextOfLatestToast());
	}

	private static void tapDoorToggle(DeletenewcardActivity del, String door) {
		del.labelLayout.findViewWithTag(door).performClick();
	}
}
