/*
 * Shows records in a table, with previous, next, home, refresh and back buttons handled by
 * listener classes built with this activity. onCreate checks that doors are named, wires the
 * buttons, then calls loadRecords, which shows a loading dialog and starts a connection thread.
 * queryRecords starts a record-reading thread the same way. The record arrays, counters and reply
 * bytes are package-private, so those thread, handler and listener classes can reach them, and
 * containsCode checks a code against the maskedEventCodes list.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import net.pritedor.database.PersonnelDatabase;
import net.pritedor.model.Personnel;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

import static net.pritedor.util.UiHelper.names;

/**
 * 查看记录
 * 
 */
public class CheckrecordsActivity extends Activity {
	static final String TAG = CheckrecordsActivity.class.getSimpleName();
	/**
	 * Set in onCreate; both loadRecords and the static queryRecords show their loading dialog on
	 * it.
	 */
	static CheckrecordsActivity instance;
	private LinearLayout titleBar;
	TableLayout recordTable;
	private ImageView previousImage;
	private ImageView backImage;
	private ImageView nextImage;
	private ImageView homeImage;
	private ImageView refreshImage;
	private ConvertUtils convertUtils = new ConvertUtils();
	Personnel personnel;
	PersonnelDatabase personnelDatabase;

	/**
	 * Package-private, so the thread, handler and listener classes given this activity can fill
	 * and read them. All start as null or 0, and reloadPending starts false.
	 */
	String[] recordEvents;
	String[] recordHex;
	String[] recordDoors;
	String[] recordTimes;
	String[] recordCardTexts;
	int recordTotal;
	int startRecordNumber;
	String recordsHex;
	String startRecordHex;
	long breakpoint;
	long tailNumber;
	long homeTailNumber;
	long recordAmount;
	int homeRecordNumber;
	boolean reloadPending;
	String recordAmountHex;
	byte[] recordsReply;
	byte[] pointerReply;
	/**
	 * Codes are held as decimal strings, and containsCode compares them as text, so "02" would not
	 * match "2".
	 */
	String[] maskedEventCodes = { "2", "17", "20", "27", "28", "30", "35", "37" };

	private View.OnClickListener refreshClickListener = new CheckrecordsClickListener(this);

	private View.OnClickListener homeClickListener = new HomePageClickListener(this);

	private View.OnClickListener backClickListener = new CloseClickListener(this);

	private View.OnClickListener previousClickListener = new PrevPageClickListener(this);

	private View.OnClickListener nextClickListener = new NextPageClickListener(this);

	Handler pointerDataHandler = new PointerDataHandler(this);
	Handler snExceptionHandler = new SnExceptionHandler(this);
	Handler cardRecordsHandler = new CardRecordsHandler(this);
	Handler snErrorHandler = new SocketSnErrorHandler(this);
	Handler connectFailHandler = new CheckrecordsHandler(this);

	// 判断数组中是否包含该代码
	static boolean containsCode(String[] codes, String code) {
		// Linear search with equals: containsCode(maskedEventCodes, "17") is true and "3" is
		// false, and an empty array always gives false.
		boolean found = false;
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(code)) {
				found = true;
				break;
			}
		}
		return found;
	}

	final void loadRecords() {
		// The dialog is shown before the thread starts, so it is visible while the connection
		// runs.
		UiHelper.showLoadingDialog(instance);
		CheckrecordsConnectThread connection = new CheckrecordsConnectThread(this);
		connection.start();
	}

	static void queryRecords(CheckrecordsActivity activity) {
		// The thread is given the activity passed in, but the dialog goes to the static instance.
		UiHelper.showLoadingDialog(instance);
		new ReadRecordThread(activity).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkrecords);
		instance = this;
		personnelDatabase = new PersonnelDatabase(instance);
		// Missing door names send the user to the door-naming screen and close this one before any
		// button is wired or any record is loaded.
		if (names == null) {
			Toast.makeText(instance, R.string.tips_door_not_named,
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, NomenclatureActivity.class));
			finish();
			return;
		}
		if (names[0] == null || names[0].equals("")) {
			Toast.makeText(instance, R.string.tips_door_not_named,
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, NomenclatureActivity.class));
			finish();
			return;
		}
		titleBar = (LinearLayout) this.findViewById(R.id.title_bar_container);
		recordTable = (TableLayout) findViewById(R.id.CheckRecords_Tablelayout);
		previousImage = (ImageView) findViewById(R.id.CheckRecords_Previous_IV);
		backImage = (ImageView) findViewById(R.id.CheckRecords_Back_IV);
		nextImage = (ImageView) findViewById(R.id.CheckRecords_Next_IV);
		homeImage = (ImageView) findViewById(R.id.CheckRecords_Home_IV);
		refreshImage = (ImageView) findViewById(R.id.CheckRecords_Refresh_IV);
		previousImage.setOnClickListener(previousClickListener);
		nextImage.setOnClickListener(nextClickListener);
		homeImage.setOnClickListener(homeClickListener);
		refreshImage.setOnClickListener(refreshClickListener);
		backImage.setOnClickListener(backClickListener);
		// Runs last, after every button has its listener.
		loadRecords();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared when the screen is destroyed, so code reading reloadPending sees false from then on.
		reloadPending = false;
		// Found even after an early return from onCreate, since setContentView ran first.
		recycleView(findViewById(R.id.checkrecordsView));
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears background callbacks depth first, visiting the children before removeAllViews empties
	 * each group.
	 */
	private void recycleView(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleView(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
}
