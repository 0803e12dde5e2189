/*
 * Screen for issuing a card to a person or changing an existing one, chosen by the trimmed
 * "Verification" extra. onCreate builds a default expiry text and refuses to open when no door
 * names exist. It then calls initViews, which fills the form from the shared selectedPersonnel in
 * "Modify" mode and builds one on/off toggle row per door. Most fields, such as the card number,
 * door flags and reply bytes, are package-private, so the listener, handler and thread classes
 * constructed with this activity can reach them. sendCard shows a loading dialog and starts the
 * command thread, and onActivityResult refills the form when another screen returns code 1.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.pritedor.database.PersonnelDatabase;
import net.pritedor.model.Personnel;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

import static net.pritedor.util.UiHelper.selectedPersonnel;
import static net.pritedor.util.UiHelper.dpToPx;
import static net.pritedor.util.UiHelper.getStringById;
import static net.pritedor.util.UiHelper.loadBitmapResource;
import static net.pritedor.util.UiHelper.names;
import static net.pritedor.util.UiHelper.doorCount;

/**
 * 发卡
 * 
 */
public class AddnewcardActivity extends Activity {
	/**
	 * Set in onCreate to the most recently created screen; the static sendCard and the views built
	 * in initViews use it as their context.
	 */
	static AddnewcardActivity instance;
	static final String TAG = AddnewcardActivity.class.getSimpleName();
	private LinearLayout titleBar;
	private LinearLayout labelLayout;
	private LinearLayout rowLayout;
	private RelativeLayout itemLayout;
	EditText nameEdit;
	EditText cardEdit;
	EditText passwordEdit;
	EditText dateEdit;
	private ImageView selectImage;
	private ImageView defineImage;
	private ConvertUtils convertUtils;

	PersonnelDatabase personnelDatabase;// 数据模型
	Personnel personnel;

	String dateText;
	String password;
	/**
	 * Only the exact text "Modify" makes initViews prefill the form; any other value leaves the
	 * name, card and password boxes empty.
	 */
	String mode;// 新建或修改
	private String year;
	private String month;
	private String day;
	private String hour;
	private String minute;

	/**
	 * All four flags start false and doorPermissions starts at 0; nothing in this class itself
	 * changes them.
	 */
	boolean door1Allowed = false;
	boolean door2Allowed = false;
	boolean door3Allowed = false;
	boolean door4Allowed = false;
	int doorPermissions = 0;

	/**
	 * These start as empty strings rather than null, so reading them before any input gives "".
	 */
	String nameText = "";
	String cardNumber = "";
	String doorPermissionsHex;
	byte[] reply;

	/**
	 * Holds 2^32 − 1, the largest value an unsigned 32-bit number can take, stored as a double.
	 */
	double maxCardNumber = 4294967295.0;
	private View.OnClickListener selectClickListener = new AddNewCardButtonListener(
			this);// 添加已有人员按钮单击事件
	private View.OnClickListener dateClickListener = new AddNewCardDateClickListener(this);// 日期输入框单击事件
	private View.OnClickListener defineClickListener = new AddNewCardConfirmListener(
			this);

	Handler replyHandler = new AddCardResultHandler(this);
	Handler snExceptionHandler = new SocketExceptionHandler3(this);
	Handler connectFailHandler = new SocketConnectionFailHandler(this);

	private static String HEX_CHARS = "0123456789ABCDEF";

	/**
	 * Turns the string's bytes, in the platform default charset, into uppercase hex with two
	 * digits per byte. The high nibble picks the first digit and the low nibble the second, so
	 * "12", which is bytes 0x31 0x32, gives "3132". An empty string gives "".
	 */
	static String encodeHex(String rawText) {
		byte[] data = rawText.getBytes();

		StringBuilder r = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			r.append(HEX_CHARS.charAt((data[i] & 0xF0) >> 4));
			r.append(HEX_CHARS.charAt((data[i] & 0x0F) >> 0));
		}
		return r.toString();
	}

	/**
	 * Reverses encodeHex: each pair of hex digits becomes one byte, and the bytes are read as
	 * UTF-8, so "3132" gives "12". With an odd length the last digit is dropped by the integer
	 * division. A pair that fails to parse prints its stack trace and leaves that byte at 0.
	 */
	static String decodeHex(String encodeString) {
		byte[] data = new byte[encodeString.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int srcBegin = i * 2;
			int srcEnd = i * 2 + 2;
			try {
				data[i] = (byte) (Integer
						.parseInt(encodeString.substring(srcBegin, srcEnd), 16) & 0xFF);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The input string is the fallback result if building the UTF-8 string throws.
		String rawText = encodeString;
		try {
			rawText = new String(data, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rawText;
	}

	/**
	 * Appends each char's code in lowercase hex with no padding, so "12" gives "3132". A char
	 * below 0x10, such as a tab (9), adds a single digit, so the output is not always twice the
	 * input's length.
	 */
	private static String toHex(String arg) {
		String result = "";
		for (int i = 0; i < arg.length(); i++) {
			result += Integer.toHexString(arg.charAt(i));
		}
		return result;
	}

	// 初始化视图
	private void initViews() {
		// Needs mode and dateText set and instance assigned, which onCreate does before calling
		// this.
		titleBar = (LinearLayout) this.findViewById(R.id.title_bar_container);
		cardEdit = (EditText) findViewById(R.id.AddNewCard_ET);
		labelLayout = (LinearLayout) findViewById(R.id.AddNewCard_Lable);
		defineImage = (ImageView) findViewById(R.id.AddNewCard_Define_IV);
		dateEdit = (EditText) findViewById(R.id.AddNewCard_Date_ET);
		nameEdit = (EditText) findViewById(R.id.AddNames_ET);
		passwordEdit = (EditText) findViewById(R.id.addpassword_ET);
		selectImage = (ImageView) findViewById(R.id.SelectExistingStaff_Lable);
		selectImage.setOnClickListener(selectClickListener);
		// The two spaces pad only the displayed text; dateText itself stays unpadded.
		dateEdit.setText("  " + dateText);
		dateEdit.setOnClickListener(dateClickListener);
		nameEdit.addTextChangedListener(new NoSpaceTextWatcher(nameEdit,
				instance));

		// 模式为修改控制
		if (mode.equals("Modify")) {
			// These values come from the shared selectedPersonnel, which must already be set when
			// the screen opens in this mode.
			cardEdit.setText(selectedPersonnel.getCard());
			nameEdit.setText(selectedPersonnel.getName());
			if (selectedPersonnel.getPassword() != null && selectedPersonnel.getPassword().length() > 0) {
				// A stored "FFFFFFFF" is shown as an empty box. Any other value loses every 'F',
				// so "1234FFFF" is shown as "1234".
				if (selectedPersonnel.getPassword().equals("FFFFFFFF")) {
					passwordEdit.setText("");
				} else {
					passwordEdit.setText(selectedPersonnel.getPassword().replaceAll("F", ""));
				}
				// Once a password exists it is shown but cannot take focus, so it cannot be edited
				// here; with no stored password the box stays editable.
				passwordEdit.setFocusable(false);
				passwordEdit.setFocusableInTouchMode(false);
			}
		}
		// 绘制门名称项
		if (doorCount > 0) {
			// Rows are appended in index order. names must hold at least doorCount entries, since
			// names[i] is read for each row.
			for (int i = 0; i < doorCount; i++) {
				itemLayout = new RelativeLayout(instance);
				itemLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, dpToPx(instance, 50)));
				itemLayout.setGravity(Gravity.CENTER_VERTICAL);
				itemLayout.setPadding(dpToPx(instance, 30), dpToPx(instance, 5),
						0, dpToPx(instance, 2));
				TextView labelText = new TextView(instance);
				labelText.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				labelText.setTextSize(20);
				labelText.setText(names[i]);
				labelText.setTextColor(getResources().getColor(R.color.black));
				ImageView toggleImage = new ImageView(instance);
				toggleImage.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				ViewGroup.MarginLayoutParams imageParams = new ViewGroup.MarginLayoutParams(dpToPx(instance,
						40), dpToPx(instance, 42));
				imageParams.setMargins(0, 0, dpToPx(instance, 30), 0);
				// These RelativeLayout params replace the ones set just above. They pin the toggle
				// to the row's right edge at 40 by 42 dp with a 30 dp right margin.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						imageParams);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				toggleImage.setLayoutParams(layoutParams);
				toggleImage.setClickable(true);
				// Every toggle starts with the off image, whatever the door flags hold.
				toggleImage.setImageBitmap(loadBitmapResource(instance,
						R.drawable.addcard_imageview_off));
				// The tag carries the door name and the id carries the door index 0..doorCount-1, so
				// the toggle listener can tell which door was tapped.
				toggleImage.setTag(names[i]);
				toggleImage.setId(i);
				toggleImage.setOnClickListener(new CardToggleClickListener(this));
				itemLayout.addView(labelText);
				itemLayout.addView(toggleImage);

				// Each door row is followed by a separate wrapper holding a 5 dp divider drawn
				// from a drawable.
				rowLayout = new LinearLayout(instance);
				rowLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				View rowView = new View(instance);
				rowView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, dpToPx(instance, 5)));
				rowView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.addnewcard_line));
				rowLayout.addView(rowView);

				labelLayout.addView(itemLayout);
				labelLayout.addView(rowLayout);
			}
		}
		defineImage.setOnClickListener(defineClickListener);
	}

	// 显示等待框并启动发卡线程
	static void sendCard(AddnewcardActivity activity) {
		// The dialog is shown on the static instance, not on the activity passed in. The debug
		// prints below need cardNumber to be a decimal string within long range; otherwise
		// Long.parseLong throws and the thread is never started.
		UiHelper.showLoadingDialog(instance);
		System.out.println("--- Long.parseLong(card) ---"
				+ Long.toHexString(Long.parseLong(activity.cardNumber)));
		System.out.println(toHex(activity.cardNumber));
		System.out.println(decodeHex(activity.cardNumber));
		System.out.println(encodeHex(activity.cardNumber));
		Log.i(TAG, "--- password ---");
		// The card command runs on its own thread, leaving the UI thread free to show the loading
		// dialog.
		new AddCardCommandThread(activity).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码为1时更新人员信息
		if (resultCode == 1) {
			// Same prefill as Modify mode in initViews, taken from selectedPersonnel as the
			// returning screen left it; other result codes leave the form untouched.
			nameEdit.setText(selectedPersonnel.getName());
			cardEdit.setText(selectedPersonnel.getCard());
			if (selectedPersonnel.getPassword() != null && selectedPersonnel.getPassword().length() > 0) {
				if (selectedPersonnel.getPassword().equals("FFFFFFFF")) {
					passwordEdit.setText("");
				} else {
					passwordEdit.setText(selectedPersonnel.getPassword().replaceAll("F", ""));
				}
				passwordEdit.setFocusable(false);
				passwordEdit.setFocusableInTouchMode(false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewcard);
		instance = this;
		personnelDatabase = new PersonnelDatabase(instance);
		personnel = new Personnel();
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar c = Calendar.getInstance();
		Date curDate = new Date();
		// The default expiry is ten years ahead, in the next month (December rolls over to January).
		c.add(Calendar.MONTH, 1);
		year = String.valueOf(c.get(Calendar.YEAR) + 10);
		// Calendar.MONTH is zero-based, so +1 gives the month's number, e.g. MONTH 3 (April) gives
		// "04".
		if (c.get(Calendar.MONTH) + 1 < 10) {
			month = "0" + String.valueOf(c.get(Calendar.MONTH) + 1);
		} else {
			month = String.valueOf(c.get(Calendar.MONTH) + 1);
		}
		// The day is read after the month step, so Calendar may have pinned it: the 31st followed
		// by a 30-day month gives 30. Each part is zero-padded to two digits, so 7 becomes "07".
		if (c.get(Calendar.DAY_OF_MONTH) < 10) {
			day = "0" + String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		} else {
			day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		}
		if (c.get(Calendar.HOUR_OF_DAY) < 10) {
			hour = "0" + String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		} else {
			hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		}
		if (c.get(Calendar.MINUTE) < 10) {
			minute = "0" + String.valueOf(c.get(Calendar.MINUTE));
		} else {
			minute = String.valueOf(c.get(Calendar.MINUTE));
		}
		// Year, month and day are each followed by their localized unit string, then come a space
		// and the current time as HH:mm.
		dateText = year + getStringById(instance, R.string.date_year) + month
				+ getStringById(instance, R.string.date_month) + day
				+ getStringById(instance, R.string.date_day) + " " + hour + ":"
				+ minute;

		System.out.println(dateText);
		// The launching Intent must carry a "Verification" string extra; if the extras bundle or
		// the key is missing, this line throws.
		mode = getIntent().getExtras().getString("Verification")
				.trim();
		// Without door names the screen sends the user to the door-naming screen and closes.
		// Returning here skips initViews, which reads names for the door rows.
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
		initViews();
		UiHelper.addTitleBar(instance, titleBar, 5);
		convertUtils = new ConvertUtils();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// setContentView ran first in onCreate, so the root view is found even when onCreate
		// returned early.
		recycleView(findViewById(R.id.addnewcardView));
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key; any other key gets default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Detaches each background drawable's callback, then visits the children before
	 * removeAllViews, because removing them first would leave none to visit.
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
