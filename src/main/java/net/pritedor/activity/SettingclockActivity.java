/*
 * Compares the controller's clock with the phone's and lets the user write a time to the
 * controller. onCreate records the phone time, fills in the controller address and serial, and
 * wires the buttons. It then calls readClock(), which starts a read thread behind a loading
 * dialog; sendClock() does the same for writing a time string. The handlers and clockData are
 * package-visible, so the classes built from this activity can reach them.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

public class SettingclockActivity extends Activity {
	static final String TAG = SettingclockActivity.class.getSimpleName();
	static SettingclockActivity instance;
	
	byte[] clockData;

	private ConvertUtils convertUtils;

	// UI Elements
	private TextView addressLabel, snLabel;
	EditText deviceDateEdit;
	private EditText mobileDateEdit;

	private ImageView defineImage, refreshImage, dateMismatchIcon;
	
	private View.OnClickListener finishListener = new SettingClockFinishListener(this);
	private View.OnClickListener refreshListener = new SettingClockRefreshListener(this);
	Handler dateHandler = new SettingClockDateHandler(this);
	Handler socketErrorHandler = new SettingClockSocketErrorHandler(this);
	private View.OnClickListener syncListener = new SettingClockSyncListener(this);
	Handler successHandler = new SettingClockSuccessHandler(this);
	Handler sendErrorHandler = new SettingClockSendErrorHandler(this);
	Handler connectFailHandler = new SettingClockConnectFailHandler(this);
	
	private LinearLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingclock);

		//Assign
		instance = this;

		// Save current moble phone date
		UiHelper.phoneTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm  ").format(new Date());

		titleBar = (LinearLayout) findViewById(R.id.title_bar_container);
		addressLabel = (TextView) findViewById(R.id.Settingclock_Lable_Address);
		snLabel = (TextView) findViewById(R.id.Settingclock_Lable_SN_Number);
		deviceDateEdit = (EditText) findViewById(R.id.Settingclock_DeviceDate);
		mobileDateEdit = (EditText) findViewById(R.id.Settingclock_MobileDate);		
		defineImage = (ImageView) findViewById(R.id.Settingclock_Define_IV);
		refreshImage = (ImageView) findViewById(R.id.Settingclock_Refresh_IV);

		defineImage.setOnClickListener(finishListener);
		refreshImage.setOnClickListener(refreshListener);
		
		// Mismatch Indication
		dateMismatchIcon = (ImageView) findViewById(R.id.Settingclock_Lable_Date_Mismatch);
		

		// The labels are filled only when both the controller address and the serial are
		// non-empty; otherwise the layout's own text stays.
		if (UiHelper.controllerAddress.length() > 0 && UiHelper.controllerAddress != null && UiHelper.controllerSn.length() > 0 && UiHelper.controllerSn != null) {
			addressLabel.setText(UiHelper.getStringById(instance, R.string.tips_door_nomenclature_address) + UiHelper.controllerAddress);
			snLabel.setText(UiHelper.getStringById(instance, R.string.tips_door_nomenclature_device_sn) + UiHelper.controllerSn);
		}
		
		// The mismatch icon doubles as the sync button.
		dateMismatchIcon.setOnClickListener(syncListener);
		
		if (UiHelper.phoneTime.length() > 0)
			mobileDateEdit.setText(UiHelper.phoneTime);			

		UiHelper.addTitleBar(instance, titleBar, 3);
		
		//Initialize Convert Utils
		convertUtils = new ConvertUtils();
		
		readClock();
	}
	
	/**
	 * Same teardown as the security screen: recursive callback clearing and child removal,
	 * starting from settingclockView in onDestroy.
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
     
        View v = findViewById(R.id.settingclockView);
        recycleView(v);
        
        System.gc();
    }

	static void sendClock(SettingclockActivity activity, String time) {
		// Writing shows a loading message with text, unlike readClock's plain loading dialog. The
		// time string goes to the thread along with the activity.
		UiHelper.showLoadingMessage(instance, UiHelper.getStringById(instance, R.string.tips_loading));
		new SettingClockWriteThread(activity, time).start();
	}

	final void readClock() {
		UiHelper.showLoadingDialog(instance); 
		new SettingClockReadThread(this).start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		// Back finishes and is reported as handled; other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;

			finish();
		}

		if (!consumed)
			consumed = super.onKeyDown(keyCode, event);

		return consumed;
	}
	
}
