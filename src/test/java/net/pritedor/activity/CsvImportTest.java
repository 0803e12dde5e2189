/*
 * Imports people from a CSV file picked in the SD card explorer and checks both the explorer's
 * navigation and the import's row rules. Setup writes a test folder under /mnt/sdcard with a
 * GBK-encoded staff.csv, an upper-case .CSV file, a .txt file and an empty folder, and teardown
 * deletes them children first. The single test opens the personnel list, goes through the
 * explorer's overlay and folders, imports, then checks the list, the database and an edit of an
 * imported person. Folder contents and taps are read through the explorer adapter's map items
 * keyed by "filename".
 */
package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.pritedor.database.PersonnelDatabase;
import net.pritedor.model.Personnel;

/**
 * Importing people from a CSV file through the SD card explorer. The explorer is
 * fixed to /mnt/sdcard, so the files are put there on this machine and removed afterwards.
 */
public class CsvImportTest extends AppTestBase {
	/**
	 * The explorer's root path is fixed, so the files live on the real file system of the machine
	 * running the tests.
	 */
	private static final File SDCARD = new File("/mnt/sdcard");
	private final File folder = new File(SDCARD, "people-test");
	private final File emptyFolder = new File(folder, "empty");
	private final File csv = new File(folder, "staff.csv");
	private final File upperCase = new File(folder, "staff2.CSV");
	private final File notes = new File(folder, "notes.txt");
	/**
	 * Records whether /mnt/sdcard existed before setup, so teardown removes it only if setup
	 * created it.
	 */
	private boolean madeSdcard;

	@Before
	public void putFiles() throws Exception {
		madeSdcard = !SDCARD.exists();
		// mkdirs creates /mnt/sdcard, the test folder and the empty subfolder in one call.
		emptyFolder.mkdirs();
		// The rows cover each rule: the header, a name only, a phone, phone and remark, an
		// 11-digit card, a card with a letter, five columns and an 11-character name.
		Files.write(csv.toPath(), Arrays.asList(
				"card,name,phone,remark",
				"42,Ann",
				"43,Ben,5550143",
				"44,Cleo,5550144,porter",
				"12345678901,TooLong",
				"46x,Gus",
				"49,Hal,5550149,desk,west wing",
				"45,NameTooLong"), Charset.forName("GBK"));
		// This file and notes.txt use the default UTF-8 of Files.write; they only test listing and
		// refusal, so encoding does not matter.
		Files.write(upperCase.toPath(), Arrays.asList("47,Eve"));
		Files.write(notes.toPath(), Arrays.asList("48,Fay"));
	}

	@After
	public void removeFiles() {
		// File.delete removes only empty directories, so files go first, then the empty folder,
		// then its parent.
		for (File f : new File[] { csv, upperCase, notes, emptyFolder, folder }) {
			f.delete();
		}
		if (madeSdcard) {
			SDCARD.delete();
		}
	}

	@Test
	public void importAddsAndUpdatesPeopleFromCsv() {
		// A person stored with card 0000000042 lets the import's "42,Ann" row show that a short
		// card is padded to ten digits and updates the existing person instead of adding one.
		Personnel old = new Personnel();
		old.setCard("0000000042");
		old.setName("Old");
		store().addPersonnel(old);
		PersonnelFilesActivity list = PersonnelFilesTest.openList();
		list.findViewById(R.id.importpersonnelfiles).performClick();
		// started asserts the import button launched the explorer and returns that intent.
		Intent intent = started(list, SDCardFileExplorerActivity.class);
		SDCardFileExplorerActivity explorer = Robolectric.buildActivity(SDCardFileExplorerActivity.class, intent).setup().get();
		assertEquals("/mnt/sdcard", path(explorer));
		// The navigation overlay sits in its own window until it is tapped.
		View overlay = SDCardFileExplorerActivity.navigationView;
		// Idling the main looper runs posted work so the overlay is attached and shown before it
		// is tapped.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(overlay.isShown());
		overlay.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// One tap removes the overlay from its window.
		assertFalse(overlay.isAttachedToWindow());

		// Down into the test folder: folders and .csv files only, the .txt file is not listed.
		tap(explorer, "people-test");
		assertEquals("/mnt/sdcard/people-test", path(explorer));
		assertEquals(Arrays.asList("empty", "staff.csv", "staff2.CSV"), names(explorer));
		tap(explorer, "empty");
		// An empty folder shows the notFile view instead of rows.
		assertEquals(View.VISIBLE, explorer.findViewById(R.id.notFile).getVisibility());
		explorer.findViewById(R.id.btnParent).performClick();
		assertEquals("/mnt/sdcard/people-test", path(explorer));

		// A .CSV name is listed but refused, as the code looks for "csv" in the name.
		tap(explorer, "staff2.CSV");
		assertEquals(text(explorer, R.string.tips_file_explorer_load_csv_file), ShadowToast.getTextOfLatestToast());

		// The header, the 11-digit card, a card with a letter, a row of five columns and the
		// 11-character name are skipped; card 42 is updated.
		tap(explorer, "staff.csv");
		assertEquals(text(explorer, R.string.tips_file_explorer_load_completion), ShadowToast.getTextOfLatestToast());
		// Only three people remain: Ann replaced Old on card 42, and the five bad rows added
		// nobody.
		assertEquals(Arrays.asList("0000000042 Ann", "0000000043 Ben", "0000000044 Cleo"),
				PersonnelFilesTest.rows(list));
		Personnel cleo = store().getPersonnel("0000000044");
		assertEquals("5550144", cleo.getPhone());
		assertEquals("porter", cleo.getRemark());
		assertEquals("5550143", store().getPersonnel("0000000043").getPhone());

		// An imported person has no password; the details screen still saves an edit.
		PersonnelFilesTest.tap(list, 1);
		// The details screen is started for a result, so its intent comes from the list's
		// started-for-result queue.
		BriefIntroductionActivity details = Robolectric.buildActivity(BriefIntroductionActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		((TextView) details.findViewById(R.id.Remark_RT)).setText("visitor");
		details.findViewById(R.id.save_IV).performClick();
		assertEquals(text(details, R.string.tips_save_success), ShadowToast.getTextOfLatestToast());
		assertEquals("visitor", store().getPersonnel("0000000043").getRemark());

		// Up stops at /mnt/sdcard.
		explorer.findViewById(R.id.btnParent).performClick();
		// Two taps from the test folder would go above the root; the second must leave the path at
		// /mnt/sdcard.
		explorer.findViewById(R.id.btnParent).performClick();
		assertEquals("/mnt/sdcard", path(explorer));
	}

	private static PersonnelDatabase store() {
		return new PersonnelDatabase(RuntimeEnvironment.getApplication());
	}

	private static String path(SDCardFileExplorerActivity explorer) {
		return ((TextView) explorer.findViewById(R.id.tvpath)).getText().toString();
	}

	/** File names the explorer lists, sorted. */
	private static List<String> names(SDCardFileExplorerActivity explorer) {
		ListView lv = explorer.findViewById(R.id.files);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names.add((String) ((Map<?, ?>) lv.getAdapter().getItem(i)).get("filename"));
		}
		// A null comparator sorts by natural String order, so the check does not depend on the
		// file system's listing order.
		names.sort(null);
		return names;
	}

	private static void tap(SDCardFileExplorerActivity explorer, String name) {
		ListView lv = explorer.findViewById(R.id.files);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (name.equals(((Map<?, ?>) lv.getAdapter().getItem(i)).get("filename"))) {
				// The item click passes no view and the position as both position and id; idling
				// lets the explorer finish the navigation or import it posts.
				lv.performItemClick(null, i, i);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		// A missing name fails the test here instead of silently tapping nothing.
		throw new AssertionError(name + " is not listed");
	}
}
