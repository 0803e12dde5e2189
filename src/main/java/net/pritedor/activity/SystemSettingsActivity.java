/*
 * System settings screen, shown only once the first door name is set: changing the lock password,
 * setting the monitor refresh interval, a password question, and an about section toggled by its
 * row. Each row click goes to a listener built from this activity. The password and refresh-rate
 * entries open non-cancelable dialogs whose button listeners receive the EditText.
 * savePasswordLock() and saveRefreshRate() write values held in UiHelper to SharedPreferences.
 * keepDialogOpen() and allowDialogClose() flip the dialog's private showing flag through
 * reflection, which decides whether a button press closes it. Without a door name, the screen
 * redirects to NomenclatureActivity before anything is wired.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.reflect.Field;

import net.pritedor.util.UiHelper;

public class SystemSettingsActivity extends Activity {
	static final String TAG = SystemSettingsActivity.class.getSimpleName();
	static SystemSettingsActivity instance;

	// Alert Dialog
	AlertDialog.Builder refreshRateDialog;
	/**
	 * Shared by the first-entry and confirm password dialogs; opening the second replaces the
	 * builder of the first.
	 */
	AlertDialog.Builder passwordDialog;
	

	int clickedId = -1;
	int expandedId = -1;

	// Variables
	String newPassword;
	String refreshRateInput;
	
	//Onclick Listeners
	private View.OnClickListener modifyPasswordListener = new SystemSettingsModifyPasswordListener(this);
	private View.OnClickListener passwordQuestionListener = new SystemSettingsPasswordQuestionListener(this);
	private View.OnClickListener monitorListener = new SystemSettingsMonitorListener(this);	
	private View.OnClickListener toggleListener = new SystemSettingsToggleListener(this);
	Handler passwordSuccessHandler = new SystemSettingsPasswordSuccessHandler(this);
	Handler monitorSuccessHandler = new SystemSettingsMonitorSuccessHandler(this);

	// UI Elements
	private LinearLayout titleBar;
	private RelativeLayout modifyPasswordLayout, refreshRateLayout, passwordQuestionLayout, aboutLayout;
	/**
	 * Package-visible, unlike the row layouts, so classes given this activity can reach it.
	 */
	LinearLayout aboutContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemsettings);

		//Assign
		instance = this;

		// Check that the door has been named
		if (UiHelper.names != null) {			
			// A null or empty first name counts as unnamed. If names itself is null, the outer
			// else runs with the same redirect.
			if (UiHelper.names[0] != null && !UiHelper.names[0].equals("")) {
				titleBar = (LinearLayout) findViewById(R.id.title_bar_container);
				modifyPasswordLayout = (RelativeLayout) findViewById(R.id.ModifyPassWord_RL);
				refreshRateLayout = (RelativeLayout) findViewById(R.id.SetMonitorRefreshRate_RL);
				passwordQuestionLayout = (RelativeLayout) findViewById(R.id.PasswordQuestion_RL);
				aboutLayout = (RelativeLayout) findViewById(R.id.About_RL);
				aboutContainer = (LinearLayout) findViewById(R.id.showAbout_LL);

				modifyPasswordLayout.setOnClickListener(modifyPasswordListener);
				refreshRateLayout.setOnClickListener(monitorListener);
				passwordQuestionLayout.setOnClickListener(passwordQuestionListener);
				aboutLayout.setOnClickListener(toggleListener);

				UiHelper.addTitleBar(instance, titleBar, 15);
			} else {
				//User need to name the controller before starting configuration
				Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(instance, NomenclatureActivity.class));
				finish();
			}
		} else {
			//User need to name the controller before starting configuration
			Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, NomenclatureActivity.class));
			finish();
		}
	}

	/**
	 * Stores UiHelper.lockPassword under PassWordLock in a private preferences file; commit()
	 * writes before returning.
	 */
	public static void savePasswordLock(Context context) {
		try {
			SharedPreferences.Editor share = context.getSharedPreferences("SP_NAME_PASSWORDLOCK", Context.MODE_PRIVATE).edit();
			share.putString("PassWordLock", UiHelper.lockPassword);
			share.commit();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	// Marks the dialog as not showing, so Dialog.dismiss() returns at once and the button click
	// leaves it open
	static void keepDialogOpen(DialogInterface dialog) {
		try {
			// getSuperclass() reaches the class that declares mShowing, which for an AlertDialog
			// is Dialog. A subclass one level deeper, a missing field or a null dialog all end in
			// the caught exception, and the dialog then closes as usual.
			Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			showingField.setAccessible(true);
			showingField.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void showPasswordDialog(SystemSettingsActivity activity) {
		try {
			activity.passwordDialog = new AlertDialog.Builder(instance);
			// Not cancelable, so back presses and outside touches leave it up and only the buttons
			// end it. The EditText is handed to the positive listener, so it has the field to read
			// the entry from.
			activity.passwordDialog.setCancelable(false);
			EditText text = new EditText(instance);
			text.setSingleLine();
			text.setHint(UiHelper.getStringById(instance, R.string.tips_home_psw_length_error));
			text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.passwordDialog.setView(text);
			activity.passwordDialog.setMessage(UiHelper.getStringById(instance, R.string.tips_home_psw_input));
			activity.passwordDialog.setPositiveButton(UiHelper.getStringById(instance, R.string.tips_home_modify_confim),
					new SystemSettingsPasswordLengthListener(activity, text));
			activity.passwordDialog.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel), new SystemSettingsPasswordCancelListener(activity));
			activity.passwordDialog.create();
			activity.passwordDialog.show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Stores UiHelper.refreshInterval as an int under RefreshRate, in a separate file opened with
	 * a world-readable mode rather than the private one used for the password.
	 */
	public static void saveRefreshRate(Context context) {
		try {
			SharedPreferences.Editor share = context.getSharedPreferences("SP_NAME_REFRESHRATE", Context.MODE_WORLD_READABLE).edit();
			share.putInt("RefreshRate", UiHelper.refreshInterval);
			share.commit();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	// Marks the dialog as showing again so that the button click dismisses it
	static void allowDialogClose(DialogInterface dialog) {
		// Unlike keepDialogOpen, a null dialog is skipped here rather than left to the catch.
		if (dialog != null) {
			try {
				Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				showingField.setAccessible(true);
				showingField.set(dialog, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void showRefreshRateDialog(SystemSettingsActivity activity) {
		try {
			activity.refreshRateDialog = new AlertDialog.Builder(instance);
			activity.refreshRateDialog.setCancelable(false);
			EditText text = new EditText(instance);
			text.setSingleLine();
			// The numeric input type without signed or decimal flags offers a keyboard of digits
			// only.
			text.setInputType(InputType.TYPE_CLASS_NUMBER);
			activity.refreshRateDialog.setView(text);
			// The prompt is the two refresh-frequency resource strings joined by a line break.
			activity.refreshRateDialog.setMessage(UiHelper.getStringById(instance, R.string.tips_system_setting_nonitor_refresh_frequency)
					+ "\n"
					+ UiHelper.getStringById(instance, R.string.tips_system_setting_nonitor_refresh_frequency_interval));
			activity.refreshRateDialog.setPositiveButton(UiHelper.getStringById(instance, R.string.setting), new MonitorRefreshIntervalListener(activity, text));
			activity.refreshRateDialog.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel), new SystemSettingsCancelListener(activity));
			activity.refreshRateDialog.create();
			activity.refreshRateDialog.show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Built like showPasswordDialog, with the same masked, non-cancelable entry. It uses the
	 * re-enter prompt and the confirm listener, and cancel goes to the dismiss listener instead.
	 */
	static void showPasswordConfirmDialog(SystemSettingsActivity activity) {
		try {
			activity.passwordDialog = new AlertDialog.Builder(instance);
			activity.passwordDialog.setCancelable(false);
			EditText text = new EditText(instance);
			text.setSingleLine();
			text.setHint(UiHelper.getStringById(instance, R.string.tips_home_psw_length_error));
			text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.passwordDialog.setView(text);
			activity.passwordDialog.setMessage(UiHelper.getStringById(instance, R.string.tips_home_psw_input_again));
			activity.passwordDialog.setPositiveButton(UiHelper.getStringById(instance, R.string.tips_home_modify_confim),
					new SystemSettingsPasswordConfirmListener(activity, text));
			activity.passwordDialog.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel), new SystemSettingsDismissListener(activity));
			activity.passwordDialog.create();
			activity.passwordDialog.show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Clears drawable callbacks depth first, then empties each group; SystemSettingsView is the
	 * root passed in from onDestroy.
	 */
	private void recycleView(View v) { 
	    if (v.getBackground() != null)
	        v.getBackground().setCallback(null);
	    if (v instanceof ViewGroup) { 
	        for(int i=0; i<((ViewGroup) v).getChildCount(); i++)
	            recycleView(((ViewGroup) v).getChildAt(i)); 
	        ((ViewGroup) v).removeAllViews();
	    }
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
     
        View v = findViewById(R.id.SystemSettingsView);
        recycleView(v);
        
        System.gc();
    }

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		// Back always finishes and is consumed; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;

			finish();
		}

		if (!consumed)
			consumed = super.onKeyDown(keyCode, event);

		return consumed;
	}
}
