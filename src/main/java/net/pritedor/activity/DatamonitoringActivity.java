/*
 * Shows card and alarm records from a door controller in a table and refreshes them on a
 * countdown. onCreate reads the refresh rate from shared preferences and calls startRecordLoad,
 * which starts a worker thread behind a loading dialog. loadInitialRecords and loadNewRecords turn
 * record tail numbers into an eight-digit hex start number and a count of at most 20, then start
 * fetch threads; showRecords turns a list of AlarmRecord objects into table rows under the header.
 * call(), the Callback registered with the RefreshableView, either reloads everything or clears
 * recordList and starts a status load, and scheduleRefresh then reposts refreshRunnable every
 * second until the back key sets isPaused. State is shared through the static instance, many
 * package-private fields and the Handler objects built with this activity, and a failure while
 * loading or drawing closes the sockets, shows a toast and moves to SelectControllerActivity.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pritedor.database.PersonnelDatabase;
import net.pritedor.definedview.Callback;
import net.pritedor.definedview.RefreshableView;
import net.pritedor.model.AlarmRecord;
import net.pritedor.model.Personnel;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Registered in onCreate as refreshableView's Callback, so call() is where a refresh enters. Most
 * fields are package-private, which leaves them reachable from the other classes of
 * net.pritedor.activity, including the ones constructed with this activity below.
 */
public class DatamonitoringActivity extends Activity implements Callback {
	/**
	 * Set in onCreate. The static helpers show dialogs, toasts and intents on this reference
	 * rather than on the activity they are passed, so it must be assigned before any of them runs.
	 */
	static DatamonitoringActivity instance;
	private ConvertUtils convertUtils = new ConvertUtils();
	private LinearLayout titleBarContainer;
	private ImageView backImageView;
	private ImageView refreshImageView;
	TableLayout recordTable;
	TextView monitorTextView;
	int cardBreakpoint;
	int alarmBreakpoint;
	int latestAlarmBreakpoint;
	int cardTailNumber;
	/**
	 * Number of the newest record already requested. loadInitialRecords counts back from it, and
	 * loadNewRecords fetches what lies between it and latestAlarmNumber, then moves it up to
	 * latestAlarmNumber.
	 */
	int alarmTailNumber;
	int latestAlarmNumber;
	int firstCardBatchCount;
	int latestCardNumber;
	/**
	 * Full number of records found for the current load, which can be larger than the at most 20
	 * actually requested.
	 */
	int pendingRecordCount;
	int newAlarmCount;
	int receivedCount;
	/**
	 * Only ever set to true, in onKeyDown; once true, scheduleRefresh stops posting
	 * refreshRunnable.
	 */
	private boolean isPaused;
	/**
	 * Raised by setReloadPending and consumed by call(), which runs startRecordLoad only if
	 * SocketClient.connected is also true; onDestroy clears it.
	 */
	boolean isReloadPending;


	/**
	 * Receives an empty message from call() when cardRecordStart is negative, in place of a status
	 * load.
	 */
	private Handler noRecordHandler;
	private static final String logTag = DatamonitoringActivity.class
			.getSimpleName();
	Handler uiHandler;
	RefreshableView refreshableView;
	/**
	 * Raw list of AlarmRecord objects. showRecords casts each element, so any other type ends in
	 * the exception fallback; call() empties the list before each status load.
	 */
	List recordList;
	/**
	 * Last Personnel found by showRecords, overwritten for every card row whose number has a
	 * database entry.
	 */
	private Personnel personnel;
	private PersonnelDatabase personnelDatabase;
	/**
	 * Record number the initial batch starts at, as set in loadInitialRecords; 0 when the tail
	 * number shows no records.
	 */
	int recordStartNumber;
	int alarmRecordNumber;
	int newCardRecordCount;
	int cardBatchCount;
	String alarmRecordNumberString;
	String recordNumberString;
	String firstCardStartHex;
	int alarmBatchCount;
	int firstBatchCount;
	String firstBatchHex;
	String alarmBatchHex;
	String firstCardBatchHex;
	String cardBatchHex;
	String initCardRecordsHex;
	String cardRecordsHex;
	String initAlarmHex;
	String alarmHex;
	byte[] initCardRecordsReply;
	byte[] cardRecordsReply;
	byte[] initAlarmReply;
	byte[] alarmReply;
	byte[] initPointerReply;
	byte[] pointerReply;
	/**
	 * call() starts a status load when this is zero or above and messages noRecordHandler when it
	 * is negative; as an int field it starts at 0.
	 */
	int cardRecordStart;
	String cardNumberFields[];
	String recordTimeFields[];
	String readerNumberFields[];
	String eventTypeFields[];
	String newCardNumberFields[];
	String newRecordTimeFields[];
	String newReaderNumberFields[];
	String newEventTypeFields[];
	String initAlarmRecordHexFields[];
	String alarmRecordHexFields[];
	String recordHexFields[];
	String newRecordHexFields[];
	String initAlarmDateFields[];
	String initAlarmReaderNumberFields[];
	String initAlarmStatusFields[];
	String alarmDateFields[];
	String alarmReaderNumberFields[];
	String alarmStatusFields[];
	/**
	 * Event codes held as unpadded decimal strings; arrayContains compares with String.equals, so
	 * a lookup must use the same form, "2" and not "02".
	 */
	String maskedEventCodes[] = {"2", "17", "20", "27", "28", "30", "35", "37"};

	/**
	 * Both listeners are built with this activity and attached to the back and refresh images in
	 * onCreate.
	 */
	private View.OnClickListener backClickListener = new DatamonitoringBackListener(this);

	private	View.OnClickListener refreshClickListener = new DatamonitoringRefreshListener(this);
	{
		// A Handler made with no arguments binds to the Looper of the thread constructing the
		// activity, so refreshRunnable posted through it runs on that thread. The Handler and
		// Runnable fields declared after this block have no initializers, so these assignments are
		// not overwritten; giving any of them an initializer would replace the value set here.
		uiHandler = new Handler();
		noRecordHandler = new NoRecordHandler(this);
		initPointerDataHandler = new InitPointerDataHandler (this);
		snExceptionHandler = new SnExceptionHandler2 (this);
		initCardRecordsHandler = new InitCardRecordsHandler (this);
		doorSocketExceptionHandler = new DoorSocketExceptionHandler2 (this);
		alarmHandler = new DatamonitoringAlarmHandler (this);
		snErrorHandler = new DatamonitoringSnErrorHandler (this);
		refreshRunnable = new CountdownRunnable (this);
		pointerDataHandler = new PointerDataHandler2 (this);
		socketExceptionHandler = new SocketExceptionHandler (this);
		cardRecordsHandler = new CardRecordsHandler2 (this);
		socketSnExceptionHandler = new SocketSnExceptionHandler (this);
		socketConnectFailHandler = new SocketConnectFailHandler (this);
		alarmDataHandler = new AlarmDataHandler (this);
		socketSnErrorHandler = new SocketSnErrorHandler2 (this);

	}
	Handler initPointerDataHandler;
	Handler snExceptionHandler;
	Handler initCardRecordsHandler;

	Handler doorSocketExceptionHandler;
	Handler alarmHandler;
	Handler snErrorHandler;

	Runnable refreshRunnable;

	Handler pointerDataHandler;


	Handler socketExceptionHandler;

	Handler cardRecordsHandler;

	Handler socketSnExceptionHandler;

	Handler socketConnectFailHandler;

	Handler alarmDataHandler;

	Handler socketSnErrorHandler;

	// Fetches the records added since the last known tail number, at most 20 at a time
	static void loadNewRecords(final DatamonitoringActivity activity) {
		// Views are touched here, which Android allows only on the thread that created them. Any
		// exception in the block sends the user back to SelectControllerActivity.
		try {
			if (activity.latestAlarmNumber > activity.alarmTailNumber) {
				activity.newAlarmCount = activity.latestAlarmNumber - activity.alarmTailNumber;
				System.out.println("--- AlarmNumberNewRecord ---" + activity.newAlarmCount);
				// A batch never exceeds 20 records and ends at the latest record. For example, tail 35
				// and latest 60 give 25 new records, so the batch is the newest 20 ("00000014")
				// starting at record 41 ("00000029").
				if (activity.newAlarmCount >= 20) {
					activity.alarmBatchCount = 20;
					activity.alarmBatchHex = ConvertUtils.padWithZeros(Integer.toHexString(activity.alarmBatchCount).toUpperCase(), 8);
					activity.alarmRecordNumber = activity.latestAlarmNumber - 20 + 1;
				} else {
					// With fewer than 20 new records, all of them are requested starting just
					// after the tail: tail 50 and latest 58 give count 8 ("00000008") from record
					// 51 ("00000033").
					activity.alarmBatchCount = activity.newAlarmCount;
					activity.alarmBatchHex = ConvertUtils.padWithZeros(Integer.toHexString(activity.alarmBatchCount).toUpperCase(), 8);
					activity.alarmRecordNumber = activity.alarmTailNumber + 1;
				}
				System.out.println("--- AlarmFixedNumberRecords_String ---" + activity.alarmBatchHex);
				System.out.println("--- AlarmRecordNumber ---" + activity.alarmRecordNumber);
				// No toUpperCase here, so hex letters in the start number come out lowercase:
				// record 43 becomes "0000002b", while a count of 12 becomes "0000000C".
				activity.alarmRecordNumberString = ConvertUtils.padWithZeros(Integer.toHexString(activity.alarmRecordNumber), 8);
				System.out.println("--- AlarmRecordNumber_String ---" + activity.alarmRecordNumberString);
				System.out.println("--- DataMonitoring_Tablelayout.getChildCount() ---" + activity.recordTable.getChildCount());
				// Drop old rows from the end of the table to make room for the new ones
				if (activity.recordTable.getChildCount() > 1) {
					// Child 0 is the header row, since showRecords inserts from index 1. With 30
					// data rows (childCount 31) and a batch of 8, removeViews(23, 8) drops the
					// last 8, leaving 22 rows for the 8 new ones to join.
					if (activity.recordTable.getChildCount() - 1 > activity.alarmBatchCount) {
						if (activity.alarmBatchCount > 0) {
							activity.recordTable.removeViews(activity.recordTable.getChildCount() - activity.alarmBatchCount, activity.alarmBatchCount);
						}
					} else if (activity.recordTable.getChildCount() - 1 == activity.alarmBatchCount) {
						// When the row count equals the batch size, rows are trimmed only once the
						// table holds at least 40 rows below the header. The number removed is
						// then cardBatchCount, the card batch size, not the alarm batch size.
						if (activity.recordTable.getChildCount() >= 41 && activity.cardBatchCount > 0) {
							activity.recordTable.removeViews(activity.recordTable.getChildCount() - activity.cardBatchCount, activity.cardBatchCount);
						}
					} else if (activity.firstBatchCount > 0) {
						// Reached when fewer data rows exist than the batch; the amount removed is
						// the size of the first batch from loadInitialRecords.
						activity.recordTable.removeViews(activity.recordTable.getChildCount() - activity.firstBatchCount, activity.firstBatchCount);
					}
				}
				// With tail 35 and latest 60, pendingRecordCount becomes 25 although only 20 are
				// requested.
				activity.pendingRecordCount = activity.newAlarmCount;
				// Copied into locals before the thread starts, since a later call can overwrite
				// the fields while the thread still runs.
				final String recordNumber = activity.alarmRecordNumberString;
				final String recordAmount = activity.alarmBatchHex;
				UiHelper.showLoadingDialog(instance);
				new FetchAlarmDataThread(activity, recordNumber, recordAmount).start();
			} else {
				// No new records: the current recordList is drawn again at the top of the table.
				activity.showRecords(activity.recordList);
			}
			// Moved up in both branches and before the fetch thread finishes, so the next check
			// only sees records newer than latestAlarmNumber.
			activity.alarmTailNumber = activity.latestAlarmNumber;
		} catch (Exception e) {
			// Fallback for any failure: sockets closed, a toast on instance, then
			// SelectControllerActivity replaces this screen.
			SocketClient.closeAllSafely();
			SocketClient.closeAllSafely();
			Toast.makeText(instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
			activity.startActivity(new Intent(instance, SelectControllerActivity.class));
			activity.finish();
		}
	}

	/**
	 * Parses text in a year, month, day pattern with Chinese unit characters and an HH:mm:ss time,
	 * in the default locale and time zone. The ParsePosition overload returns null for text it
	 * cannot parse rather than throwing. A new SimpleDateFormat per call means the formatter,
	 * which is not thread-safe, is never shared.
	 */
	public static Date parseDate(final String dateText) {
		final ParsePosition pp = new ParsePosition(0);
		final SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		return sd.parse(dateText, pp);
	}


	/**
	 * Walks the view tree depth first, detaching each background drawable from its view and
	 * emptying every ViewGroup after its children are handled.
	 */
	private void removeViewsRecursively(final View view) {
		if (view.getBackground() != null) {
			// Drawable.setCallback(null) breaks the drawable's link back to this view.
			view.getBackground().setCallback(null);
		}
		if ((view instanceof ViewGroup)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				removeViewsRecursively(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	/**
	 * Readers come in pairs per door: 1-2 show names[0], 3-4 names[1], 5-6 names[2], 7-8 names[3],
	 * so reader 5 shows names[2]. Any other number leaves the text as it was.
	 */
	private static void setDoorText(final TextView textView, final int readerNumber) {
		switch (readerNumber) {
			default:
				break;
			case 1:
			case 2:
				textView.setText(UiHelper.names[0] + "\n");
				break;
			case 3:
			case 4:
				textView.setText(UiHelper.names[1] + "\n");
				break;
			case 5:
			case 6:
				textView.setText(UiHelper.names[2] + "\n");
				break;

			case 7:
			case 8:
				textView.setText(UiHelper.names[3] + "\n");
				break;
		}
	}
	/**
	 * Adds one TableRow per record at indexes 1, 2, 3 and so on, so the list keeps its order and
	 * sits above rows already in the table. Rows already added stay in place if a later record
	 * throws, and the catch block then leaves the activity.
	 */
	private void showRecords(final List recordList)
	{
		try
		{
			// An empty list adds nothing.
			if (recordList.size() > 0)
			{
				for (int i = 0; i < recordList.size(); i++) {
					int j = i + 1;
					final AlarmRecord record = (AlarmRecord) recordList.get(i);
					final TableRow tableRow = new TableRow(instance);
					tableRow.setBackgroundColor(getResources().getColor(R.color.rows_color));
					tableRow.setPadding(1, 1, 1, 1);
					// A non-empty card number makes a card row with name, time, door, event and
					// direction; an empty one makes an alarm row in the else branch.
					if ((record.getCardNumber().length() > 0) && (record.getCardNumber() != null)) {
						final TextView cardCell = new TextView(instance);
						cardCell.setGravity(Gravity.CENTER);
						// The card cell shows the person's name when PersonnelDatabase has an
						// entry for the card number, otherwise the card number itself.
						if (personnelDatabase.getPersonnel(record.getCardNumber()) != null) {
							personnel = personnelDatabase.getPersonnel(record.getCardNumber());
							cardCell.setText(personnel.getName() + "\n");
						} else {
							cardCell.setText(record.getCardNumber() + "\n");
						}
						cardCell.setTextColor(getResources().getColor(R.color.black));
						cardCell.setBackgroundColor(Color.WHITE);
						final TextView timeCell = new TextView(instance);
						timeCell.setGravity(Gravity.CENTER);
						// Every space becomes a line break, so the parts of the time text sit on
						// separate lines.
						timeCell.setText(record.getTime().replaceAll(" ", "\n"));
						timeCell.setTextColor(getResources().getColor(R.color.black));
						timeCell.setBackgroundColor(getResources().getColor(R.color.white));
						final TextView doorCell = new TextView(instance);
						// Reader numbers are parsed as decimal; a non-numeric value throws
						// NumberFormatException, which the outer catch turns into leaving the
						// activity.
						setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						doorCell.setGravity(Gravity.CENTER);
						doorCell.setTextColor(getResources().getColor(R.color.black));
						doorCell.setBackgroundColor(getResources().getColor(R.color.white));
						final TextView eventCell = new TextView(instance);
						eventCell.setGravity(Gravity.CENTER);
						// Card event types are parsed as decimal, so "09" and "9" both give 9;
						// values outside 1 to 45 leave the event cell empty.
						final int eventType = Integer.parseInt(record.getEventType());
						switch (eventType) {
							case 1:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_allows) + "\n");
								break;
							case 2:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_psw) + "\n");
								break;
							case 3:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_psw_card) + "\n");
								break;
							case 4:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_psw_card_by_manual) + "\n");
								break;
							case 5:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_first_card) + "\n");
								break;
							case 6:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_verify_through) + "\n");
								break;
							case 7:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_multicard) + "\n");
								break;
							case 8:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_card_repeat) + "\n");
								break;
							case 9:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_card_expired) + "\n");
								break;
							case 10:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_time_no_entry) + "\n");
								break;
							case 11:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_holiday_no_entry) + "\n");
								break;
							case 12:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_unauthorized_card) + "\n");
								break;
							case 13:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_patrol_register) + "\n");
								break;
							case 14:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_detect_locked) + "\n");
								break;
							case 15:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_times_run_out) + "\n");
								break;
							case 16:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_prevent_back) + "\n");
								break;
							case 17:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_psw_error) + "\n");
								break;
							case 18:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_psw_card_error) + "\n");
								break;
							case 19:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_no_card_open_locked) + "\n");
								break;
							case 20:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_no_psw_open_locked) + "\n");
								break;
							case 21:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_no_verified) + "\n");
								break;
							case 22:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_was_lost) + "\n");
								break;
							case 23:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_blacklist) + "\n");
								break;
							case 24:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_people_full) + "\n");
								break;
							case 25:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_securityl_card) + "\n");
								break;
							case 26:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_close_securityl_card) + "\n");
								break;
							case 27:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_securityl_psw) + "\n");
								break;
							case 28:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_close_securityl_psw) + "\n");
								break;
							case 29:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_close_swipe_card) + "\n");
								break;
							case 30:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_close_swipe_psw) + "\n");
								break;
							case 31:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_full_card) + "\n");
								break;
							case 32:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_verify_wait_card) + "\n");
								break;
							case 33:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_verify_card_fail) + "\n");
								break;
							case 34:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_time_no_card) + "\n");
								break;
							case 35:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_time_no_psw) + "\n");
								break;
							case 36:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_time_no_card) + "\n");
								break;
							case 37:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_open_time_no_psw) + "\n");
								break;
							case 38:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_wait_card) + "\n");
								break;
							case 39:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_inside_wait_card) + "\n");
								break;
							case 40:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_nanagement_card) + "\n");
								break;
							case 41:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_card) + "\n");
								break;
							case 42:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_card_no_verify) + "\n");
								break;
							case 43:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_controller_expired) + "\n");
								break;
							case 44:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_controller_expired_psw) + "\n");
								break;
							case 45:
								eventCell.setText(UiHelper.getStringById(instance, R.string.tips_door_card_about_expire) + "\n");
								break;
						}

						eventCell.setTextColor(getResources().getColor(R.color.black));
						eventCell.setBackgroundColor(getResources().getColor(R.color.white));

						final TextView directionCell = new TextView(instance);
						directionCell.setGravity(Gravity.CENTER);
						final int readerNumber = Integer.parseInt(record.getReaderNumber());
						// Odd reader numbers show tips_door_come_on and even ones
						// tips_door_go_out, matching the reader pairs in setDoorText. Other
						// numbers leave the cell empty.
						switch (readerNumber) {
							case 1:
								directionCell.setText(UiHelper.getStringById(instance, R.string.tips_door_come_on) + "\n");
								break;
							case 2:
								directionCell.setText(UiHelper.getStringById(instance, R.string.tips_door_go_out) + "\n");
								break;
							case 3:
								directionCell.setText(UiHelper.getStringById(instance, R.string.tips_door_come_on) + "\n");
								break;
							case 4:
								directionCell.setText(UiHelper.getStringById(instance, R.string.tips_door_go_out) + "\n");
								break;
							case 5:
								directionCell.setText(UiHelper.getStringById(instance, R.string.tips_door_come_on) + "\n");
								break;
							case 6:
								directionCell.setText(UiHelper.getStringById(instance, R.string.tips_door_go_out) + "\n");
								break;
							case 7:
								directionCell.setText(UiHelper.getStringById(instance, R.string.tips_door_come_on) + "\n");
								break;
							case 8:
								directionCell.setText(UiHelper.getStringById(instance, R.string.tips_door_go_out) + "\n");
								break;
						}

						directionCell.setTextColor(getResources().getColor(R.color.black));
						directionCell.setBackgroundColor(getResources().getColor(R.color.white));

						// Columns go in the order card, time, door, event, direction, the same in
						// both branches.
						tableRow.addView(cardCell);
						tableRow.addView(timeCell);
						tableRow.addView(doorCell);
						tableRow.addView(eventCell);
						tableRow.addView(directionCell);
						// Insert position j is one past the list index, placing the row after the
						// header at index 0.
						recordTable.addView(tableRow, j);
					} else
					{
						// Alarm rows leave the card and direction cells as a bare line break; the
						// door cell stays that way too unless the code is one of those tested
						// below.
						final TextView cardCell = new TextView(instance);
						cardCell.setText("\n");
						cardCell.setGravity(Gravity.CENTER);
						cardCell.setTextColor(getResources().getColor(R.color.black));
						cardCell.setBackgroundColor(Color.WHITE);
						final TextView timeCell = new TextView(instance);
						timeCell.setGravity(Gravity.CENTER);
						timeCell.setText(record.getTime().replaceAll(" ", "\n"));
						timeCell.setTextColor(getResources().getColor(R.color.black));
						timeCell.setBackgroundColor(getResources().getColor(R.color.white));
						final TextView doorCell = new TextView(instance);
						doorCell.setText("\n");
						doorCell.setGravity(Gravity.CENTER);
						doorCell.setTextColor(getResources().getColor(R.color.black));
						doorCell.setBackgroundColor(getResources().getColor(R.color.white));
						final TextView eventCell = new TextView(instance);
						eventCell.setGravity(Gravity.CENTER);
						final String alarmCode = record.getEventType();
						// Alarm codes are compared as exact two-character strings, unlike the
						// decimal parse used for card events, so "1A" matches but "1a" or "9" do
						// not. Only the fifteen codes listed here fill the door cell from the
						// reader number; "2A" with reader 4, for example, shows names[1].
						if (alarmCode.equals("01")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("04")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("05")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("09")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("10")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("11")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("14")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("15")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("19")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("1A")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("21")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("24")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("25")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("29")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						} else if (alarmCode.equals("2A")) {
							setDoorText(doorCell, Integer.parseInt(record.getReaderNumber()));
						}
						// Each code is tested separately, but at most one can match. Codes 01 to
						// 10 are shown in red and later ones in black; 03 and 06 share the fire
						// text, and 11 to 1A share their texts with 21 to 2A. A code matched by
						// none, such as 16, 20 or 26, leaves the event cell empty with its default
						// text color.
						if (alarmCode.equals("01")) {
							eventCell.setTextColor(getResources().getColor(R.color.red));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_door) + "\n");
						}
						if (alarmCode.equals("02")) {
							eventCell.setTextColor(getResources().getColor(R.color.red));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_police) + "\n");
						}
						if (alarmCode.equals("03")) {
							eventCell.setTextColor(getResources().getColor(R.color.red));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_fire) + "\n");
						}
						if (alarmCode.equals("04")) {
							eventCell.setTextColor(getResources().getColor(R.color.red));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_unauthorized_card) + "\n");
						}

						if (alarmCode.equals("05")) {
							eventCell.setTextColor(getResources().getColor(R.color.red));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_exposed) + "\n");
						}
						if (alarmCode.equals("06")) {
							eventCell.setTextColor(getResources().getColor(R.color.red));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_fire) + "\n");
						}
						if (alarmCode.equals("07")) {
							eventCell.setTextColor(getResources().getColor(R.color.red));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_smoke) + "\n");
						}
						if (alarmCode.equals("08")) {
							eventCell.setTextColor(getResources().getColor(R.color.red));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_theft) + "\n");
						}
						if (alarmCode.equals("09")) {
							eventCell.setTextColor(getResources().getColor(R.color.red));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_blacklist) + "\n");
						}

						if (alarmCode.equals("10")) {
							eventCell.setTextColor(getResources().getColor(R.color.red));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_open_door_timeout) + "\n");
						}
						if (alarmCode.equals("11")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_door_relieved) + "\n");
						}
						if (alarmCode.equals("12")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_police_relieved) + "\n");
						}
						if (alarmCode.equals("13")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_fire_relieved) + "\n");
						}
						if (alarmCode.equals("14")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_unauthorized_card_relieved) + "\n");
						}
						if (alarmCode.equals("15")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_exposed_relieved) + "\n");
						}
						if (alarmCode.equals("17")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_smoke_relieved) + "\n");
						}
						if (alarmCode.equals("18")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_theft_relieved) + "\n");
						}
						if (alarmCode.equals("19")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_blacklist_relieved) + "\n");
						}

						if (alarmCode.equals("1A")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_open_door_timeout_relieved) + "\n");
						}
						if (alarmCode.equals("21")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_door_relieved) + "\n");
						}
						if (alarmCode.equals("22")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_police_relieved) + "\n");
						}
						if (alarmCode.equals("23")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_fire_relieved) + "\n");
						}
						if (alarmCode.equals("24")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_unauthorized_card_relieved) + "\n");
						}
						if (alarmCode.equals("25")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_exposed_relieved) + "\n");
						}
						if (alarmCode.equals("27")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_smoke_relieved) + "\n");
						}
						if (alarmCode.equals("28")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_theft_relieved) + "\n");
						}
						if (alarmCode.equals("29")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_blacklist_relieved) + "\n");
						}
						if (alarmCode.equals("2A")) {
							eventCell.setTextColor(getResources().getColor(R.color.black));
							eventCell.setText(UiHelper.getStringById(instance, R.string.tips_alarm_open_door_timeout_relieved) + "\n");
						}

						eventCell.setBackgroundColor(getResources().getColor(R.color.white));
						final TextView directionCell = new TextView(instance);
						directionCell.setText("\n");
						directionCell.setGravity(Gravity.CENTER);
						directionCell.setTextColor(getResources().getColor(R.color.black));
						directionCell.setBackgroundColor(getResources().getColor(R.color.white));
						tableRow.addView(cardCell);
						tableRow.addView(timeCell);
						tableRow.addView(doorCell);
						tableRow.addView(eventCell);
						tableRow.addView(directionCell);
						recordTable.addView(tableRow, j);
					}
				}
			}
		}
		catch (Exception e)
		{
			SocketClient.closeAllSafely();
			SocketClient.closeAllSafely();
			Toast.makeText(instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, SelectControllerActivity.class));
			finish();
		}
	}

	/**
	 * Shows the loading dialog on instance, not on the activity argument, then starts
	 * QueryRecordsThread with the two strings as given.
	 */
	static void startCardRecordsQuery(final DatamonitoringActivity activity, final String recordNumber, final String recordAmount) {
		UiHelper.showLoadingDialog(instance);
		new QueryRecordsThread(activity, recordNumber, recordAmount).start();
	}

	/**
	 * Static, package-visible route to the private showRecords for code that holds only an
	 * activity reference.
	 */
	static void displayRecords(final DatamonitoringActivity activity, final List recordList) {
		activity.showRecords(recordList);
	}

	/**
	 * Linear scan with String.equals: an empty array or a null code gives false, and the first
	 * match ends the loop.
	 */
	static boolean arrayContains(final String[] codes, final String code) {
		boolean found = false;
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(code)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Same pattern as startCardRecordsQuery, but starting FetchNewCardRecordsThread.
	 */
	static void startNewCardRecordsQuery(final DatamonitoringActivity activity, final String recordNumber, final String recordAmount) {
		UiHelper.showLoadingDialog(instance);
		new FetchNewCardRecordsThread(activity, recordNumber, recordAmount).start();
	}

	/**
	 * Called from onCreate and from call() when a reload is pending; starts QueryStatusThread
	 * behind the loading dialog.
	 */
	final void startRecordLoad() {
		UiHelper.showLoadingDialog(instance);
		new QueryStatusThread (this).start();
	}
	/**
	 * Called from call() right after recordList is cleared; starts FetchPointerDataThread behind
	 * the loading dialog.
	 */
	final void startStatusLoad() {
		UiHelper.showLoadingDialog(instance);
		new FetchPointerDataThread (this).start();
	}

	// Loads the latest records up to the tail number, at most 20
	static void loadInitialRecords(final DatamonitoringActivity activity) {
		// Unlike loadNewRecords, this trims no table rows and leaves alarmTailNumber unchanged.
		// With tail 57 the newest 20 are requested, start 38 ("00000026") and count "00000014";
		// with tail 7 all seven are requested from record 1, "00000001" and "00000007".
		try {
			System.out.println("--- initAlarmTailNumber ---" + activity.alarmTailNumber);
			System.out.println("--- initAlarmBreakpoints ---" + activity.alarmBreakpoint);
			if (activity.alarmTailNumber > 0) {
				if (activity.alarmTailNumber >= 20) {
					// pendingRecordCount takes the whole tail number, 57 in the example, not the
					// 20 requested.
					activity.pendingRecordCount = activity.alarmTailNumber;
					activity.firstBatchCount = 20;
					activity.firstBatchHex = ConvertUtils.padWithZeros(Integer.toHexString(activity.firstBatchCount).toUpperCase(), 8);
					activity.recordStartNumber = activity.alarmTailNumber - 20 + 1;
				} else {
					activity.pendingRecordCount = activity.alarmTailNumber;
					activity.firstBatchCount = activity.pendingRecordCount;
					activity.firstBatchHex = ConvertUtils.padWithZeros(Integer.toHexString(activity.firstBatchCount).toUpperCase(), 8);
					activity.recordStartNumber = 1;
				}
				activity.recordNumberString = ConvertUtils.padWithZeros(Integer.toHexString(activity.recordStartNumber), 8);
				System.out.println("--- RecordNumber_String ---" + activity.recordNumberString);
				final String recordNumber = activity.recordNumberString;
				final String recordAmount = activity.firstBatchHex;
				UiHelper.showLoadingDialog(instance);
				new FetchInitialAlarmDataThread(activity, recordNumber, recordAmount).start();
			} else {
				// A zero or negative tail means no records: recordStartNumber is reset and only an
				// existing, non-empty recordList is drawn.
				activity.recordStartNumber = 0;
				if (activity.recordList != null && activity.recordList.size() > 0) {
					activity.showRecords(activity.recordList);
				}
			}
		} catch (Exception e) {
			SocketClient.closeAllSafely();
			SocketClient.closeAllSafely();
			Toast.makeText(instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
			activity.startActivity(new Intent(instance, SelectControllerActivity.class));
			activity.finish();
		}
	}

	/**
	 * Only raises the flag; the reload itself waits for the next call().
	 */
	static void setReloadPending(final DatamonitoringActivity activity) {
		activity.isReloadPending = true;
	}

	/**
	 * With SocketClient.connected and a pending reload, runs startRecordLoad and clears both flags
	 * without resetting or scheduling the countdown. Otherwise it clears recordList and starts a
	 * status load, or messages noRecordHandler when cardRecordStart is negative, then resets
	 * refreshCountdown to refreshRate and schedules the next tick.
	 */
	@Override
	public final void call() {
		if (SocketClient.connected && isReloadPending) {
			startRecordLoad();
			SocketClient.connected = false;
			isReloadPending = false;
		} else {
			if (cardRecordStart >= 0) {
				recordList.clear();
				startStatusLoad();
			} else {
				noRecordHandler.sendMessage(noRecordHandler.obtainMessage());
			}
			UiHelper.refreshCountdown = UiHelper.refreshRate;
			scheduleRefresh();
		}
	}

	/**
	 * Lowers the countdown by one on every call, removes any queued refreshRunnable so at most one
	 * is pending, and reposts it one second later unless isPaused. After call() sets the countdown
	 * to 20, the scheduleRefresh that follows leaves it at 19.
	 */
	public final void scheduleRefresh() {
		try {
			UiHelper.refreshCountdown -= 1;
			uiHandler.removeCallbacks(refreshRunnable);
			if (!isPaused) {
				uiHandler.postDelayed(refreshRunnable, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * instance is set before PersonnelDatabase and the helpers use it, and recordList exists
	 * before call() or showRecords can run. The two window flags let the screen appear over the
	 * keyguard and dismiss it.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.datamonitoring);
		instance = this;

		personnelDatabase = new PersonnelDatabase(instance);
		recordList = new ArrayList();
		// Only names[0] is checked, though setDoorText reads up to names[3]. Without a first door
		// name the user is sent to NomenclatureActivity instead.
		if ((UiHelper.names != null) && (UiHelper.names[0]!= null) && (!UiHelper.names[0].equals(""))) {
			titleBarContainer = (LinearLayout)findViewById(R.id.title_bar_container);
			backImageView = (ImageView)findViewById(R.id.DataMonitoring_Back_IV);
			refreshImageView = (ImageView)findViewById(R.id.DataMonitoring_Refresh_IV);
			recordTable = (TableLayout)findViewById(R.id.DataMonitoring_Tablelayout);
			monitorTextView = (TextView)findViewById(R.id.DataMonitoring_Monitor_TV);
			refreshableView = (RefreshableView)findViewById(R.id.refresh_root);
			refreshableView.setCallback(instance);
			backImageView.setOnClickListener(backClickListener);
			refreshImageView.setOnClickListener(refreshClickListener);

			final Context context = instance;
			try {
				// A missing RefreshRate entry reads as 0; a failure is printed and leaves
				// refreshRate as it was.
				UiHelper.refreshRate = context.getSharedPreferences("SP_NAME_REFRESHRATE", 3).getInt("RefreshRate", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Zero or negative rates fall back to 20, which is also what a missing preference ends
			// up as through the 0 default.
			if ((UiHelper.refreshRate < 0) || (UiHelper.refreshRate == 0)) {
				UiHelper.refreshRate = 20;
			}
			// The countdown restarts from refreshInterval, the name the settings screen saves it under.
			UiHelper.refreshInterval = UiHelper.refreshRate;
			System.out.println("--- Utility.RefreshRate ---" + UiHelper.refreshRate);
			// The first load starts only after the views, the callback and the refresh rate are in
			// place.
			startRecordLoad();
		}
		else
		{
			Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, NomenclatureActivity.class));
			finish();
		}
	}

	/**
	 * Clears the pending reload and removes any queued refreshRunnable so nothing runs against the
	 * destroyed activity, then strips drawable callbacks and children from the root view;
	 * System.gc is only a request.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isReloadPending = false;
		uiHandler.removeCallbacks(refreshRunnable);
		removeViewsRecursively(findViewById(R.id.DatamonitoringView));
		System.gc();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Setting isPaused keeps scheduleRefresh from posting again
		// before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isPaused = true;
			// Removing the callback as well stops a runnable that is already queued from firing.
			uiHandler.removeCallbacks(refreshRunnable);
			finish();
			// Returning true consumes the back key, so the default handling in super does not also
			// run; every other key goes to super.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
