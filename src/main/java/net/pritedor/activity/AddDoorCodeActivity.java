/*
 * Shows a screen for adding a door lock password or editing an existing one, builds one on/off row
 * per door, and stores the code locally once the controller's reply is accepted. onCreate picks
 * the mode. A DoorCode passed under "modify" yields a masked, read-only password, its remark, and
 * rows pre-switched from the stored permission bits; otherwise every row starts off. The confirm
 * listener, the row listeners, the worker threads and the handler are each constructed with this
 * activity. addDoorCode and deleteDoorCode show progress and start a thread, while
 * handleAddResponse and handleDeleteResponse check the reply in addResponse or deleteResponse,
 * update DoorCodeDatabase, pass the full list to the callback and close the screen.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import net.pritedor.database.DoorCodeDatabase;
import net.pritedor.model.DoorCode;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * 添加电子门锁密码
 * 
 */
public class AddDoorCodeActivity extends Activity {
	/**
	 * Self-reference assigned in onCreate and used as the Context for views, toasts and the
	 * database. It is null until onCreate runs, so the static helpers need an activity that has
	 * already been created.
	 */
	AddDoorCodeActivity activity;
	final String tag = AddDoorCodeActivity.class.getSimpleName();

	private LinearLayout titleBarContainer;
	private LinearLayout doorCodeContainer;
	private LinearLayout rowContainer;
	private RelativeLayout rowLayout;
	private ImageView confirmImage;

	EditText passwordEditText;
	EditText remarkEditText;

	/**
	 * Set only when the intent carries a "modify" extra, and a non-null value means an existing
	 * code is being edited. Its password is the key that handleAddResponse updates by and
	 * handleDeleteResponse deletes by.
	 */
	DoorCode doorCode;

	/**
	 * Read by handleAddResponse when it builds the stored DoorCode; permissionHex must hold a
	 * base-16 string by then.
	 */
	String password;
	String remark;
	String permissionHex;

	/**
	 * Raw controller replies; each must be filled before handleAddResponse or handleDeleteResponse
	 * reads it.
	 */
	byte[] addResponse;
	byte[] deleteResponse;

	String addResponseText;

	/**
	 * Filled by buildSelectedDoorRows. Only the first selectedCount entries of selectedNames are
	 * compared with door names, and the count stays 0 for a code outside 1 to 15, so every row
	 * then starts off.
	 */
	private int selectedCount;
	String[] selectedNames;

	/**
	 * Only buildSelectedDoorRows sets these, and it sets the flag for each of the first four door
	 * rows whose toggle starts switched off.
	 */
	boolean door1Selected = false;
	boolean door2Selected = false;
	boolean door3Selected = false;
	boolean door4Selected = false;
	/**
	 * Decimal form of a 4-bit mask: bit 0 is the first door, bit 1 the second, bit 2 the third and
	 * bit 3 the fourth. For example 13 is 1101 in binary, which means the first, third and fourth
	 * doors.
	 */
	int doorPermissionCode = 0;


	/**
	 * Receives the full stored list after a successful add, modify or delete; both handlers skip
	 * it when getInstance returned null.
	 */
	ArrayListCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.adddoorcode);
		callback = DoorCodeActivity.getInstance();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			doorCode = (DoorCode) bundle.getSerializable("modify");

		titleBarContainer = (LinearLayout) findViewById(R.id.title_bar_container);
		UiHelper.addTitleBar(activity, titleBarContainer, 20);
		passwordEditText = (EditText) findViewById(R.id.addpassword_ET);
		remarkEditText = (EditText) findViewById(R.id.addremark_ET);
		doorCodeContainer = (LinearLayout) findViewById(R.id.adddoorcode_Lable);
		confirmImage = (ImageView) findViewById(R.id.adddoorcode_Define_IV);

		if (doorCode != null) {
			String pwd = doorCode.getPassword();
			// Uppercase F characters are stripped, then every character but the last becomes an
			// asterisk. For example "1234FF" becomes "1234" and shows as "***4"; an empty result
			// makes the loop run zero times.
			pwd = pwd.replaceAll("F", "");
			StringBuilder starBuilder = new StringBuilder(pwd);
			for (int i = 0; i < pwd.length() - 1; i++) {
				starBuilder.setCharAt(i, '*');
			}
			passwordEditText.setText(starBuilder.toString());
			// In modify mode the password cannot be typed into; the remark and the door toggles
			// remain changeable.
			passwordEditText.setFocusable(false);
			passwordEditText.setFocusableInTouchMode(false);
			remarkEditText.setText(doorCode.getRemark());
			Log.i(tag, "---  passWord.getDoorpermissions ---"
					+ doorCode.getDoorPermissions());
			// The stored permissions are a decimal string, the form handleAddResponse writes; a
			// value that is not a decimal integer throws NumberFormatException here.
			doorPermissionCode = Integer.parseInt(doorCode.getDoorPermissions());
			buildSelectedDoorRows();
		} else {
			buildDoorRows();
		}

		confirmImage.setOnClickListener(new AddDoorCodeClickListener(this));
	}

	/**
	 * Builds one toggle row per door for adding a new code, with every toggle starting off.
	 */
	private void buildDoorRows() {
		// There is one row per door (doorCount). names must hold at least doorCount entries, because each row reads
		// names[i].
		if (UiHelper.doorCount > 0) {
			for (int i = 0; i < UiHelper.doorCount; i++) {
				// rowLayout and rowContainer are fields but are replaced on each pass, so after
				// the loop they refer only to the last door's views.
				rowLayout = new RelativeLayout(activity);
				rowLayout.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, UiHelper.dpToPx(activity, 50)));
				rowLayout.setGravity(Gravity.CENTER_VERTICAL);
				rowLayout.setPadding(UiHelper.dpToPx(activity, 30), UiHelper.dpToPx(activity, 5), 0, UiHelper.dpToPx(activity, 2));
				TextView textView = new TextView(activity);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				textView.setTextSize(20);
				textView.setText(UiHelper.names[i]);
				textView.setTextColor(getResources().getColor(R.color.black));

				ImageView rowImage = new ImageView(activity);
				rowImage.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// The toggle is 40 by 42 dp, pinned to the row's right edge with a 30 dp right
				// margin.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						new RelativeLayout.LayoutParams(UiHelper.dpToPx(activity, 40), UiHelper.dpToPx(activity, 42)));
				params.setMargins(0, 0, UiHelper.dpToPx(activity, 30), 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rowImage.setLayoutParams(params);
				rowImage.setClickable(true);
				rowImage.setBackgroundDrawable(new BitmapDrawable(UiHelper.loadBitmapResource(activity, R.drawable.addcard_imageview_off)));
				// Each toggle carries its door's display name as the tag and its row index,
				// starting at 0, as the id.
				rowImage.setTag(UiHelper.names[i]);
				rowImage.setId(i);

				DoorCodeToggleListener listener = new DoorCodeToggleListener(this);
				rowImage.setOnClickListener(listener);

				rowLayout.addView(textView);
				rowLayout.addView(rowImage);

				rowContainer = new LinearLayout(activity);
				rowContainer.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				// A 5 dp divider sits in its own container, added after each row.
				View splitLine = new View(activity);
				splitLine.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dpToPx(activity, 5)));
				splitLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.addnewcard_line));
				rowContainer.addView(splitLine);

				doorCodeContainer.addView(rowLayout);
				doorCodeContainer.addView(rowContainer);
			}

		}
	}

	/**
	 * Decodes the stored permission code into door names, then builds one row per door with those
	 * doors switched on.
	 */
	private void buildSelectedDoorRows() {
		// The array is sized to the name count, and the mapping from code to names depends on that
		// count. Any count other than 2 or 3 uses the four-door mapping, which reads up to
		// names[3].
		selectedNames = new String[UiHelper.names.length];
		// With two names, bits 0 and 1 pick the two doors, and some codes with bit 2 or 3 set add
		// the not-exists tip text instead. For example 5 (binary 101) gives the first door plus
		// the tip, while 7 gives just the two doors.
		if (UiHelper.names.length == 2) {
			switch (doorPermissionCode) {
			case 1:
				selectedCount = 1;
				selectedNames[0] = UiHelper.names[0];
				break;
			case 2:
				selectedCount = 1;
				selectedNames[0] = UiHelper.names[1];
				break;
			case 3:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				break;
			case 4:
				selectedCount = 1;
				selectedNames[0] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 5:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 6:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 7:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				break;
			case 8:
				selectedCount = 1;
				selectedNames[0] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 9:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 10:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 11:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				break;
			case 12:
				selectedCount = 2;
				selectedNames[0] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				selectedNames[1] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 13:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 14:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 15:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				break;
			}
		} else if (UiHelper.names.length == 3) {
			switch (doorPermissionCode) {
			case 1:
				selectedCount = 1;
				selectedNames[0] = UiHelper.names[0];
				break;
			case 2:
				selectedCount = 1;
				selectedNames[0] = UiHelper.names[1];
				break;
			case 3:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				break;
			case 4:
				selectedCount = 1;
				selectedNames[0] = UiHelper.names[2];
				break;
			case 5:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[2];
				break;
			case 6:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.names[2];
				break;
			case 7:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				selectedNames[2] = UiHelper.names[2];
				break;
			case 8:
				selectedCount = 1;
				selectedNames[0] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 9:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 10:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 11:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				selectedNames[2] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 12:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[2];
				selectedNames[1] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 13:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[2];
				selectedNames[2] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 14:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.names[2];
				selectedNames[2] = UiHelper.getStringById(activity, R.string.tips_door_not_exists);
				break;
			case 15:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				selectedNames[2] = UiHelper.names[2];
				break;
			}
		} else {
			// Each set bit selects the matching door. For example 13 (binary 1101) gives names[0],
			// names[2] and names[3], with selectedCount 3.
			switch (doorPermissionCode) {
			case 1:
				selectedCount = 1;
				selectedNames[0] = UiHelper.names[0];
				break;
			case 2:
				selectedCount = 1;
				selectedNames[0] = UiHelper.names[1];
				break;
			case 3:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				break;
			case 4:
				selectedCount = 1;
				selectedNames[0] = UiHelper.names[2];
				break;
			case 5:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[2];
				break;
			case 6:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.names[2];
				break;
			case 7:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				selectedNames[2] = UiHelper.names[2];
				break;
			case 8:
				selectedCount = 1;
				selectedNames[0] = UiHelper.names[3];
				break;
			case 9:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[3];
				break;
			case 10:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.names[3];
				break;
			case 11:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				selectedNames[2] = UiHelper.names[3];
				break;
			case 12:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[2];
				selectedNames[1] = UiHelper.names[3];
				break;
			case 13:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[2];
				selectedNames[2] = UiHelper.names[3];
				break;
			case 14:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.names[2];
				selectedNames[2] = UiHelper.names[3];
				break;
			case 15:
				selectedCount = 4;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				selectedNames[2] = UiHelper.names[2];
				selectedNames[3] = UiHelper.names[3];
				break;
			}
		}

		// Same row layout as buildDoorRows, but each toggle starts in the decoded state.
		if (UiHelper.doorCount > 0) {
			for (int i = 0; i < UiHelper.doorCount; i++) {
				rowLayout = new RelativeLayout(activity);
				rowLayout.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, UiHelper.dpToPx(activity, 50)));
				rowLayout.setGravity(Gravity.CENTER_VERTICAL);
				rowLayout.setPadding(UiHelper.dpToPx(activity, 30), UiHelper.dpToPx(activity, 5), 0, UiHelper.dpToPx(activity, 2));

				TextView textView = new TextView(activity);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				textView.setTextSize(20);
				textView.setText(UiHelper.names[i]);
				textView.setTextColor(getResources().getColor(R.color.black));

				ImageView rowImage = new ImageView(activity);
				rowImage.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						new RelativeLayout.LayoutParams(UiHelper.dpToPx(activity, 40), UiHelper.dpToPx(activity, 42)));
				lp.setMargins(0, 0, UiHelper.dpToPx(activity, 30), 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rowImage.setLayoutParams(lp);
				rowImage.setClickable(true);
				boolean selected = false;
				// A row is on when its name equals one of the first selectedCount decoded names;
				// matching is by text, so two doors with equal names would start in the same
				// state.
				for (int n = 0; n < selectedCount; n++) {
					if (UiHelper.names[i].equals(selectedNames[n])) {
						selected = true;
						break;
					}
				}
				if (selected) {
					rowImage.setBackgroundDrawable(new BitmapDrawable(UiHelper.loadBitmapResource(activity,R.drawable.addcard_imageview_on)));
				} else {
					rowImage.setBackgroundDrawable(new BitmapDrawable(UiHelper.loadBitmapResource(activity,R.drawable.addcard_imageview_off)));
					// Rows past the fourth match no case and set no flag.
					switch (i + 1) {
					case 1:
						door1Selected = true;
						break;
					case 2:
						door2Selected = true;
						break;
					case 3:
						door3Selected = true;
						break;
					case 4:
						door4Selected = true;
						break;
					}
				}
				rowImage.setTag(UiHelper.names[i]);

				// These rows get DoorCodeTagClickListener and no id, unlike the rows for a new
				// code.
				DoorCodeTagClickListener listener = new DoorCodeTagClickListener(this);
				rowImage.setOnClickListener(listener);

				rowLayout.addView(textView);
				rowLayout.addView(rowImage);

				rowContainer = new LinearLayout(activity);
				rowContainer.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				View splitLine = new View(activity);
				splitLine.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dpToPx(activity, 5)));
				splitLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.addnewcard_line));
				rowContainer.addView(splitLine);

				doorCodeContainer.addView(rowLayout);
				doorCodeContainer.addView(rowContainer);
			}

		}
	}

	/** Checks the reply to the add/modify command and stores the door code on success. */
	static void handleAddResponse(AddDoorCodeActivity owner) {
		// Work happens only when the reply passes ResponseChecker and its hex text contains
		// "210100" anywhere. Otherwise this method leaves the screen open and shows no toast.
		if (ResponseChecker.verifyResponse(owner.activity, owner.addResponse)) {
			owner.addResponseText = ConvertUtils.bytesToHexString(owner.addResponse);
			Log.i(owner.tag, "--- doorCodeData_str ---" + owner.addResponseText);
			if (owner.addResponseText.indexOf("210100") != -1) {
				DoorCodeDatabase database = new DoorCodeDatabase(owner.activity);
				DoorCode newCode = new DoorCode();
				newCode.setPassword(owner.password);
				newCode.setRemark(owner.remark);
				// The record is tied to the controller serial held in UiHelper.controllerSn.
				newCode.setSn(UiHelper.controllerSn);
				// permissionHex is a hex string and is stored in decimal, the form onCreate parses
				// back. For example, "0B" or "0b" becomes "11". A value that is not hex throws
				// NumberFormatException.
				newCode.setDoorPermissions(String.valueOf(Integer.parseInt(owner.permissionHex.toUpperCase(), 16)));
				if (owner.doorCode != null) {
					// The old password is the lookup key, so the record is found by its value
					// before this edit.
					database.updateDoorCode(newCode, owner.doorCode.getPassword());
					Toast.makeText(owner.activity, R.string.tips_modify_success, Toast.LENGTH_SHORT).show();
					// Clears the list screen's modify mode once the update is stored.
					DoorCodeActivity.modifyMode = false;
				} else {
					database.addDoorCode(newCode);
					Toast.makeText(owner.activity, R.string.tips_add_success, Toast.LENGTH_SHORT).show();
				}
				if (owner.callback != null) {
					// The callback gets a fresh read of every stored code, not just the changed
					// one.
					owner.callback.onResult(database.getAllDoorCodes());
				}
				// finish runs only after the database and the callback are updated.
				owner.finish();
			}
		}
	}

	/** Checks the reply to the delete command and removes the door code on success. */
	static void handleDeleteResponse(AddDoorCodeActivity owner) {
		// Uses the same success test as handleAddResponse: a verified reply whose hex text
		// contains "210100".
		if (ResponseChecker.verifyResponse(owner.activity, owner.deleteResponse)) {
			String responseText = ConvertUtils.bytesToHexString(owner.deleteResponse);
			Log.i(owner.tag, "--- deletedoorCodeData_str ---" + responseText);
			if (responseText.indexOf("210100") != -1) {
				DoorCodeDatabase database = new DoorCodeDatabase(owner.activity);
				if (owner.doorCode != null) {
					// Deletion is keyed by the stored password. With no doorCode, nothing is
					// removed, but the callback, toast and finish still run.
					database.deleteDoorCode(owner.doorCode.getPassword());
				}
				// When the last code has been deleted, the list screen leaves delete mode.
				if (database.getAllDoorCodes().size() <= 0) {
					DoorCodeActivity.deleteMode = false;
				}
				if (owner.callback != null) {
					owner.callback.onResult(database.getAllDoorCodes());
				}
				Toast.makeText(owner.activity, R.string.tips_delete_success, Toast.LENGTH_SHORT).show();
				owner.finish();
			}
		}
	}

	/**
	 * Shows progress, then starts AddDoorCodeDeleteThread with this owner off the main thread, so
	 * the UI stays responsive while the command is sent.
	 */
	static void deleteDoorCode(AddDoorCodeActivity owner) {
		UiHelper.showProgress(owner.activity);
		Log.i(owner.tag, "--- deleteDoorCode ---" + owner.permissionHex);
		new AddDoorCodeDeleteThread(owner).start();
	}

	/**
	 * Shows progress, then starts AddDoorCodeSendThread with this owner off the main thread.
	 */
	static void addDoorCode(AddDoorCodeActivity owner) {
		UiHelper.showProgress(owner.activity);
		new AddDoorCodeSendThread(owner).start();
	}

	/**
	 * A field initializer, so the handler exists from construction, before onCreate runs.
	 */
	Handler handler = new AddDoorCodeHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and reports the key as handled; every other key goes to the
		// default behaviour.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

}
