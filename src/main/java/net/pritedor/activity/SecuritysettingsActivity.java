/*
 * Security screen: each operation shows a loading dialog and then starts a background thread. The
 * status read starts when the screen is created, and arming, disarming, closing the alarm or
 * re-reading the state start on demand. The click listeners and handlers are built from this
 * activity, and the handler and byte[] fields are package-visible, so the classes given this
 * reference can reach them. The static instance is set in onCreate and is the context every
 * loading dialog is shown on, so onCreate has to run before any of the static starters.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

public class SecuritysettingsActivity extends Activity {
	static final String TAG = SecuritysettingsActivity.class.getSimpleName();
	/**
	 * Set in onCreate. The static starters show their loading dialog on this, while their thread
	 * gets the activity passed in.
	 */
	static SecuritysettingsActivity instance;

	// Variables
	private ConvertUtils convertUtils = new ConvertUtils();
	String enabledText;
	String stateText;
	/**
	 * One buffer per operation. None is written in this class, so code holding this activity fills
	 * them.
	 */
	byte[] enabledResponse, stateResponse, closeAlarmResponse, disarmResponse, armResponse;

	// UI Elements
	TextView titleLabel;
	ImageView openBurglarIcon, closeBurglarIcon, closeAlarmIcon;

	//OnClickListener & Handler
	private View.OnClickListener armListener = new SecuritySettingsClickListener(this);
	private View.OnClickListener disarmListener = new SecurityDisarmClickListener(this);
	private View.OnClickListener closeAlarmListener = new SecurityCloseAlarmClickListener(this);
	private View.OnClickListener finishListener = new FinishActivityClickListener(this);
	private View.OnClickListener hideAlarmListener = new HideAlarmViewsClickListener(this);
	Handler statusHandler = new SecurityStatusHandler(this);
	Handler serialErrorHandler = new SerialNumberErrorHandler(this);
	Handler stateHandler = new SecurityDataHandler(this);
	Handler serialRetryHandler = new SerialNumberRetryHandler(this);
	Handler closeAlarmHandler = new SecurityCloseAlarmHandler(this);
	Handler closeAlarmErrorHandler = new SecuritySettingsSocketErrorHandler(this);
	Handler armHandler = new SecurityArmHandler(this);
	Handler armErrorHandler = new SecuritySettingsNetErrorHandler(this);
	Handler disarmHandler = new SecurityDisarmHandler(this);
	Handler disarmErrorHandler = new SecurityDisarmErrorHandler(this);
	Handler connectFailHandler = new SecuritySettingsConnectFailHandler(this);


	private LinearLayout securityLayout;
	private ImageView backIcon, refreshIcon;
	private LinearLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.securitysettings);

		// Assign
		instance = this;
		titleBar = (LinearLayout) findViewById(R.id.title_bar_container);
		titleLabel = (TextView) findViewById(R.id.Securitysettings_Lable_TV);
		securityLayout = (LinearLayout) findViewById(R.id.security_LinearLayout);
		backIcon = (ImageView) findViewById(R.id.Securitysettings_Back_IV);
		openBurglarIcon = (ImageView) findViewById(R.id.Securitysettings_openburglar_IV);
		closeBurglarIcon = (ImageView) findViewById(R.id.Securitysettings_closeburglar_IV);
		closeAlarmIcon = (ImageView) findViewById(R.id.Securitysettings_closeAlarm_IV);
		refreshIcon = (ImageView) findViewById(R.id.Securitysettings_Refresh_IV);

		// View Initialization
		openBurglarIcon.setOnClickListener(armListener);
		closeBurglarIcon.setOnClickListener(disarmListener);
		backIcon.setOnClickListener(finishListener);
		closeAlarmIcon.setOnClickListener(closeAlarmListener);
		refreshIcon.setOnClickListener(hideAlarmListener);

		// Load Status
		UiHelper.addTitleBar(instance, titleBar, 9);

		// Runs last, after every listener is attached, so the first status read starts with the
		// screen fully wired.
		queryStatus();
	}

	/**
	 * Clears each background drawable's callback. Children are recursed into before removeAllViews
	 * empties the group, so every view in the tree is visited, and a leaf view only loses its
	 * callback.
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
     
        // Starts from the layout's root id, so the whole screen tree is released.
        View v = findViewById(R.id.securitysettingsView);
        recycleView(v);
        
        // Only a request; the runtime may ignore it.
        System.gc();
    }

	/**
	 * The same pattern is used by every starter: the dialog goes up on instance first, then a new
	 * thread is created and started for each call.
	 */
	static void openBurglar(SecuritysettingsActivity activity) {
		UiHelper.showLoadingDialog(instance);
		new SecurityArmThread(activity).start();
	}

	static void closeBurglar(SecuritysettingsActivity activity) {
		UiHelper.showLoadingDialog(instance);
		new SecurityDisarmThread(activity).start();
	}
	
	final void queryStatus() {
		UiHelper.showLoadingDialog(instance); 
		new SecurityStatusQueryThread(this).start();
	}

	static void closeAlarm(SecuritysettingsActivity activity) {
		UiHelper.showLoadingDialog(instance);
		new SecurityCloseAlarmThread(activity).start();
	}

	static void querySecurityState(SecuritysettingsActivity activity) {
		UiHelper.showLoadingDialog(instance);
		new SecurityStateQueryThread(activity).start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		// Back always finishes here and reports the key as handled; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;

			finish();
		}

		if (!consumed)
			consumed = super.onKeyDown(keyCode, event);

		return consumed;
	}
}
