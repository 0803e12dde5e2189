/*
 * Shows one door code passed in the launching intent under the "detail" extra: its password masked
 * so that only the last character is visible, its serial number, its remark and the doors it
 * opens. onCreate unpacks the DoorCode, binds the views and fills them. The door list comes from
 * buildDoorNames, which reads the permission string as a bitmask and turns it into a
 * comma-separated string of entries from UiHelper.names. buildDoorNames works through the fields
 * selectedNames and selectedCount, and needs the activity field set first because it resolves a
 * string resource through it.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import net.pritedor.model.DoorCode;
import net.pritedor.util.UiHelper;

/**
 * Die Klasse zeigt die Details der ausgewählten Zugangskode an. Die
 * Zugangskode wird verdeckt angezeigt: Alle Stellen außer der letzten werden
 * durch Sternchen ersetzt.
 */
public class DoorCodeDetailActivity extends Activity {

	private final String tag = DoorCodeDetailActivity.class.getSimpleName();

	/**
	 * Self reference assigned in onCreate; buildDoorNames uses it as the context for
	 * UiHelper.getStringById, so it must be set before that method runs.
	 */
	private DoorCodeDetailActivity activity;

	private LinearLayout titleBar;
	private TextView doorCodeLabel;
	private TextView snView;
	private TextView doorNameView;
	private TextView remarkView;
	private ImageView backView;

	/**
	 * Filled by buildDoorNames; only the first selectedCount entries are read when joining, and
	 * the remaining slots stay null.
	 */
	private String[] selectedNames;
	/**
	 * Number of valid entries in selectedNames, set by whichever switch case matches; no code here
	 * resets it, so on the single call from onCreate an unmatched mask leaves it at the default 0.
	 */
	private int selectedCount;

	/**
	 * Baut die durch Kommas getrennten Türnamen aus der als Parameter
	 * übergebenen Berechtigungsmaske.
	 */
	private String buildDoorNames(int permissions) {
		// A fresh array on every call, sized to the number of configured names.
		selectedNames = new String[UiHelper.names.length];
		// Bit 1 stands for names[0] and bit 2 for names[1]. With only two names, several masks
		// that also set bit 4 or 8 add the tips_door_not_exists text after the existing door; for
		// example, mask 5 (1 + 4) gives names[0] followed by that text. Masks outside 1 to 15,
		// including 0, match no case in any branch, so nothing is written and the result is an
		// empty string.
		if (UiHelper.names.length == 2) {
			switch (permissions) {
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
				selectedNames[0] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 5:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 6:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 7:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				break;
			case 8:
				selectedCount = 1;
				selectedNames[0] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;

			case 9:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 10:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 11:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				break;
			case 12:
				selectedCount = 2;
				selectedNames[0] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				selectedNames[1] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 13:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 14:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 15:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				break;
			}
		} else if (UiHelper.names.length == 3) {
			switch (permissions) {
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
				selectedNames[0] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;

			case 9:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 10:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 11:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				selectedNames[2] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 12:
				selectedCount = 2;
				selectedNames[0] = UiHelper.names[2];
				selectedNames[1] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 13:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[2];
				selectedNames[2] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 14:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[1];
				selectedNames[1] = UiHelper.names[2];
				selectedNames[2] = UiHelper.getStringById(activity,
						R.string.tips_door_not_exists);
				break;
			case 15:
				selectedCount = 3;
				selectedNames[0] = UiHelper.names[0];
				selectedNames[1] = UiHelper.names[1];
				selectedNames[2] = UiHelper.names[2];
				break;
			}
		} else {
			switch (permissions) {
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
		// Joins the first selectedCount names with commas and no trailing separator. For mask 3
		// with two names, the result is names[0] + "," + names[1]; a single name is appended
		// unchanged.
		StringBuffer selectedNameBuffer = new StringBuffer();
		for (int i = 0; i < selectedCount; i++) {
			if (selectedCount == 1) {
				selectedNameBuffer.append(selectedNames[i]);
			} else {
				if (i == selectedCount - 1) {
					selectedNameBuffer.append(selectedNames[i]);
				} else {
					selectedNameBuffer.append(selectedNames[i] + ",");
				}
			}
		}
		return selectedNameBuffer.toString();
	}

	/**
	 * Attached to the back image in onCreate.
	 */
	private View.OnClickListener backClickListener = new DetailFinishClickListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doorcode_detail);
		activity = this;
		// Without extras the screen cannot be filled, so the else branch shows tips_data_exception
		// and closes the activity; activity is assigned just above so the toast has a context.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The launching intent must store a DoorCode under the key "detail"; the cast and the
			// getters below depend on it.
			DoorCode doorCode = (DoorCode) bundle.getSerializable("detail");
			titleBar = (LinearLayout) findViewById(R.id.title_bar_container);
			UiHelper.addTitleBar(activity, titleBar, 21);
			doorCodeLabel = (TextView) findViewById(R.id.doorcode_Lable);
			snView = (TextView) findViewById(R.id.sn_tv);
			doorNameView = (TextView) findViewById(R.id.doorname_TV);
			remarkView = (TextView) findViewById(R.id.remark_TV);
			backView = (ImageView) findViewById(R.id.back_IV);
			backView.setOnClickListener(backClickListener);
			// Every 'F' is removed first, then all positions except the last become '*'; a stored
			// "1234FF" is shown as "***4". A value that is empty after stripping gives an empty
			// label, and a single remaining character is shown unmasked.
			String plainPassword = doorCode.getPassword().replaceAll("F", "");
			StringBuilder maskedPassword = new StringBuilder(plainPassword);
			for (int i = 0; i < plainPassword.length() - 1; i++) {
				maskedPassword.setCharAt(i, '*');
			}
			doorCodeLabel.setText(maskedPassword.toString());
			snView.setText(doorCode.getSn());
			// The permission string must be a decimal integer; Integer.parseInt throws
			// NumberFormatException otherwise, and that exception leaves onCreate.
			doorNameView.setText(this.buildDoorNames(Integer.parseInt(doorCode.getDoorPermissions())));
			remarkView.setText(doorCode.getRemark());
		} else {
			Toast.makeText(activity, R.string.tips_data_exception, Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	/**
	 * The back key closes the screen directly and reports the event as handled; every other key
	 * goes to the default Activity handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
