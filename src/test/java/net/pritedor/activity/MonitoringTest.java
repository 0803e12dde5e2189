package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import doorstub.DoorController;

/**
 * Live monitoring (080100, 080400 types 01 and 05, then polling) against the stand-in. The
 * countdown runs on the main looper's clock, which only moves when the test advances it.
 */
public class MonitoringTest extends AppTestBase {

	/**
	 * This holds the empty state file that gives one test a controller without records.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * This is kept so openDoor can start the remote-door screen from the same home screen.
	 */
	private MainActivity main;

	/** Sets a 5 s refresh interval as the settings screen stores it, then taps the monitoring tile. */
	private DatamonitoringActivity openMonitoring() {
		// Mode 0 is MODE_PRIVATE; this is the store the settings screen writes to.
		RuntimeEnvironment.getApplication().getSharedPreferences("SP_NAME_REFRESHRATE", 0).edit()
				.putInt("RefreshRate", 5).commit();
		main = openMain(storeController("Front,Back,Side,Rear"));
		main.findViewById(R.id.datamonitoring).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(DatamonitoringActivity.class, intent).setup().get();
	}

	/** Opens door n (0-based) from the remote-door screen (030300); the controller records it. */
	private void openDoor(int door) {
		main.findViewById(R.id.remotedoor).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		RemotedoorActivity remote = Robolectric.buildActivity(RemotedoorActivity.class, intent).setup().get();
		remote.findViewById(door).performClick();
		// Waiting for the success toast means the controller has recorded the open. The reset then
		// keeps the toast from matching later waits.
		waitForToast(R.string.tips_remote_door_open_success, 20000);
		ShadowToast.reset();
	}

	/** Drags the list down well past the threshold and lets go. */
	private static void pullDown(DatamonitoringActivity a) {
		// All four events share one timestamp. The drag goes from y 10 to 400 and then 410, far
		// past any pull threshold, before the release.
		long t = SystemClock.uptimeMillis();
		a.refreshableView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		a.refreshableView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		a.refreshableView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 410, 0));
		a.refreshableView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 410, 0));
	}

	private static void advanceClock(int seconds) {
		// Only the looper's clock moves here, so each second advanced runs one countdown tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static TextView cell(DatamonitoringActivity a, int row, int column) {
		// Each row is a TableRow whose columns are card, time, door, event and direction.
		return (TextView) ((TableRow) a.recordTable.getChildAt(row)).getChildAt(column);
	}

	private static String text(DatamonitoringActivity a, int row, int column) {
		return cell(a, row, column).getText().toString();
	}

	@Test
	public void showsCardsAndAlarmsByDateThenOnlyNewRecords() throws Exception {
		startController();
		DatamonitoringActivity a = openMonitoring();

		// 5 card records and 3 alarms in one table, newest first
		waitUntil(() -> a.recordTable.getChildCount() == 9, 20000);
		String[] times = { "10:00:21", "09:45:10", "09:40:13", "09:40:03", "09:35:42", "09:35:12", "09:30:41", "09:30:11" };
		for (int row = 1; row <= 8; row++) {
			// The time cell holds the date, a newline and the time. Rows run from 10:00:21 down to
			// 09:30:11.
			assertEquals("2025年05月17日\n" + times[row - 1], text(a, row, 1));
		}
		// Card numbers are padded to ten digits.
		assertEquals("0000001000\n", text(a, 1, 0));
		assertEquals("Front\n", text(a, 1, 2));
		assertEquals(text(a, R.string.tips_door_allows) + "\n", text(a, 1, 3));
		assertEquals(text(a, R.string.tips_door_come_on) + "\n", text(a, 1, 4));
		int red = a.getResources().getColor(R.color.red);
		// An alarm is shown in red, while a relieved alarm in row 6 is shown in black.
		assertEquals(text(a, R.string.tips_alarm_theft) + "\n", text(a, 3, 3));
		assertEquals(red, cell(a, 3, 3).getCurrentTextColor());
		assertEquals(text(a, R.string.tips_alarm_door_relieved) + "\n", text(a, 6, 3));
		assertEquals(a.getResources().getColor(R.color.black), cell(a, 6, 3).getCurrentTextColor());
		assertEquals("Front\n", text(a, 8, 2));
		assertEquals(text(a, R.string.tips_alarm_door) + "\n", text(a, 8, 3));
		assertEquals(red, cell(a, 8, 3).getCurrentTextColor());

		// the countdown runs from the stored 5 s; at 0 it polls and adds only the door just opened
		openDoor(0);
		advanceClock(1);
		// One second after opening, the countdown has gone from 5 to 4.
		assertEquals(String.format(text(a, R.string.tips_data_monitoring), 4), a.monitorTextView.getText().toString());
		advanceClock(4);
		// Four more seconds bring the countdown to 0 and trigger a poll. The remote open appears
		// in row 1 with an all-zero card number.
		waitUntil(() -> "0000000000\n".equals(text(a, 1, 0)), 20000);
		assertEquals("Front\n", text(a, 1, 2));
		assertEquals("2025年05月17日\n10:00:21", text(a, 2, 1));
		// The count stays at 9 even though a record was added, so the table does not simply grow
		// by one row per poll.
		assertEquals(9, a.recordTable.getChildCount());

		// the refresh control and the pull-down poll at once, without waiting for the countdown
		openDoor(1);
		a.findViewById(R.id.DataMonitoring_Refresh_IV).performClick();
		waitUntil(() -> "Back\n".equals(text(a, 1, 2)), 20000);
		openDoor(2);
		pullDown(a);
		waitUntil(() -> "Side\n".equals(text(a, 1, 2)), 20000);
		// Each poll puts its new record on top, so door 2's record is pushed down to row 2.
		assertEquals("Back\n", text(a, 2, 2));

		// Back stops the timer: no tick is pending and the label no longer changes
		String label = a.monitorTextView.getText().toString();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		advanceClock(30);
		// No refresh tick is left queued on the handler after 30 s of clock.
		assertFalse(a.uiHandler.hasCallbacks(a.refreshRunnable));
		assertEquals(label, a.monitorTextView.getText().toString());
	}

	@Test
	public void wholeCardNumbersAndTheNewestOfABurst() throws Exception {
		startController();
		controller.addCardRecord(8000, "250517101000", 1, 1); // 1F40: an F inside the number
		controller.addCardRecord(4000000000L, "250517101100", 3, 1); // above 7FFFFFFF
		DatamonitoringActivity a = openMonitoring();
		// The 8 starting records plus the 2 added make 10 record rows, plus row 0, giving 11
		// children.
		waitUntil(() -> a.recordTable.getChildCount() == 11, 20000);
		// The card above 7FFFFFFF is shown as a whole positive number. As the newer record, at
		// 10:11, it sits above 8000.
		assertEquals("4000000000\n", text(a, 1, 0));
		assertEquals("0000008000\n", text(a, 2, 0));

		// The same card read again at 11:00 becomes the new top row, with its number unchanged.
		controller.addCardRecord(4000000000L, "250517110000", 1, 1);
		a.findViewById(R.id.DataMonitoring_Refresh_IV).performClick();
		waitUntil(() -> "2025年05月17日\n11:00:00".equals(text(a, 1, 1)), 20000);
		assertEquals("4000000000\n", text(a, 1, 0));

		// 25 card reads, then 25 alarms, between two polls: each poll shows the newest 20.
		for (int i = 1; i <= 25; i++) {
			// These are cards 1001 to 1025, read at 12:00:01 to 12:00:25, so card 1025 is the
			// newest.
			controller.addCardRecord(1000 + i, String.format("2505171200%02d", i), 1, 1);
		}
		a.findViewById(R.id.DataMonitoring_Refresh_IV).performClick();
		waitUntil(() -> "2025年05月17日\n12:00:25".equals(text(a, 1, 1)), 20000);
		assertEquals("0000001025\n", text(a, 1, 0));
		for (int i = 1; i <= 25; i++) {
			// These are door alarms at 13:00:01 to 13:00:25; the top row must be the one at
			// 13:00:25.
			controller.addAlarmRecord(1, String.format("2505171300%02d", i), 1);
		}
		a.findViewById(R.id.DataMonitoring_Refresh_IV).performClick();
		waitUntil(() -> "2025年05月17日\n13:00:25".equals(text(a, 1, 1)), 20000);
		assertEquals(text(a, R.string.tips_alarm_door) + "\n", text(a, 1, 3));
	}

	@Test
	public void noRecordsSaysSoOnRefreshAndPullDown() throws Exception {
		File empty = tmp.newFile("state.properties");
		// This controller takes the place of the one startController would bring up, and its empty
		// state file leaves it with no records.
		controller = new DoorController(0, SN, PASSWORD, empty.getPath(), false).start();
		DatamonitoringActivity a = openMonitoring();
		// The toast shown on opening marks that the first poll was sent.
		waitForToast(R.string.tips_refreshing, 20000);

		a.findViewById(R.id.DataMonitoring_Refresh_IV).performClick();
		waitForToast(R.string.tips_data_no_record, 1000);
		ShadowToast.reset();
		pullDown(a);
		waitForToast(R.string.tips_data_no_record, 1000);
		// With nothing to show, only row 0 is in the table.
		assertEquals(1, a.recordTable.getChildCount());
	}
}
