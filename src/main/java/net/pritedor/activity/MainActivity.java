/*
 * Serves as the home screen. onCreate initializes LibVLC, builds the icon grid, copies the
 * selected controller's connection and camera settings into static UiHelper fields, and derives
 * the door count. It then sends the user to door naming or communication setup, or starts a
 * background connection attempt. Click listeners, Handlers, dialog listeners and the exit
 * TimerTask are separate classes that each receive this activity, and the static instance field
 * lets other code reach it. The options menu opens a password dialog, and
 * keepDialogOpen/allowDialogClose decide whether a button press really dismisses such a dialog.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

import net.pritedor.database.PersonnelDatabase;
import net.pritedor.storage.FileHelper;
import net.pritedor.storage.CsvFileReader;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

public class MainActivity extends BaseActivity
{
	static final String TAG = MainActivity.class.getSimpleName();
	private static final String uniqueId = "com.pritedor.activity.MainActivity";
	/**
	 * Set in onCreate before any view or helper call that uses it, and returned by getInstance and
	 * used as the Context throughout this class.
	 */
	static MainActivity instance = null;
	/**
	 * Both clients are replaced by new instances on every onCreate, and onDestroy closes sockets
	 * through the static SocketClient.closeAll.
	 */
	public static SocketClient Communications_SocketClient = null;
	public static SocketClient Monitor_SocketClient = null;
	
	private LinearLayout titleBarContainer;
	
	private ImageView	 communications_IV;
	private ImageView	 nomenclature_IV;
	private ImageView	 settingclock_IV;
	private ImageView	 remotedoor_IV;
	private ImageView	 addnewcard_IV;
	private ImageView	 deletenewcard_IV;
	private ImageView	 doorstate_IV;
	private ImageView	 deviceinformation_IV;
	private ImageView	 securitysettings_IV;
	private ImageView	 checkrecords_IV;
	private ImageView	 datamonitoring_IV;
	private ImageView	 videosurveillance_IV;
	
	private ImageView	 PersonnelFiles_IV;
	private ImageView	 SelectController_IV;
	private ImageView    SystemSettings_IV;
	private ImageView    openPassWord_IV;
	
	private PersonnelDatabase personnelFilesDAO;
	private ArrayList arrayList;
	
	/**
	 * The CSV directory and file paths are fixed when the activity object is constructed, from the
	 * external storage root at that moment.
	 */
	private File sd = Environment.getExternalStorageDirectory();
	private String fileName = sd.getPath() + "/EGCSVFile/";
	private String path = sd.getPath() + "/EGCSVFile/PersonnelFiles.csv";
	private String CSVResult;
	private FileHelper fileUtils;
	private CsvFileReader readCSV;
	
	/**
	 * Each listener gets this activity in its constructor, so it can call back into the
	 * package-visible members below.
	 */
	private View.OnClickListener communicationsclickListener = new OpenCommunicationsClickListener(this);
	private View.OnClickListener nomenclatureclickListener = new OpenNomenclatureClickListener(this);
	private View.OnClickListener settingclockclickListener = new OpenSetClockClickListener(this);
	private View.OnClickListener remotedoorclickListener = new OpenRemoteDoorClickListener(this);
	private View.OnClickListener addnewcardclickListener = new OpenAddNewCardClickListener(this);
	private View.OnClickListener deletenewcardclickListener = new OpenDeleteNewCardClickListener(this);
	private View.OnClickListener doorstateclickListener = new OpenDoorStateClickListener(this);
	private View.OnClickListener deviceinformationclickListener = new OpenDeviceInfoClickListener(this);
	private View.OnClickListener securitysettingsclickListener = new OpenSecuritySettingsClickListener(this);
	private View.OnClickListener checkrecordsclickListener = new OpenCheckrecordsClickListener(this);
	private View.OnClickListener datamonitoringclickListener = new OpenDatamonitoringClickListener(this);
	/**
	 * The video icon goes through NetworkCheckClickListener, which receives this activity and
	 * whose code is not in this class; checkNetworkInfo holds the network test that decides
	 * between opening video directly and prompting first.
	 */
	private View.OnClickListener videosurveillanceclickListener = new NetworkCheckClickListener(this);
	
	private View.OnClickListener SelectControllerclickListener = new OpenControllerSelectClickListener(this);
	private View.OnClickListener PersonnelFilesclickListener = new OpenPersonnelFilesClickListener(this);
	private View.OnClickListener SystemSettingsclickListener = new OpenSystemSettingsClickListener(this);
	private View.OnClickListener openPassWordclickListener = new OpenDoorCodeClickListener(this);
	
	/**
	 * These Handlers are package-visible or private fields built with this activity, so they are
	 * created once per activity instance.
	 */
	Handler AutoCommunicationsConnectsuccessHandler = new NetworkSuccessHandler(this);
	Handler AutoCommunicationsConnectfailureHandler = new NetworkFailHandler(this);
	private Handler AutoMonitorConnectsuccessHandler = new VideoCommunicationSuccessHandler(this);
	private Handler AutoMonitorConnectfailureHandler = new VideoCommunicationFailHandler(this);
	Handler SettingsPassWordSuccessHandler = new PasswordModifySuccessHandler(this);
	
	private AlertDialog.Builder videoPromptDialog;
	private AlertDialog.Builder settingsDialog;
	
	public MainActivity()
	{

	}

	/**
	 * isExit and hasTask are static, so they outlive a single activity instance; isExit turns true
	 * on the first back press.
	 */
	static Boolean isExit = false;
    static Boolean hasTask = false;
    Timer tExit = new Timer();
    
	/**
	 * The task receives this activity and is scheduled on tExit by onKeyDown.
	 */
	TimerTask task = new ExitResetTask(this);
	
	String SettingPassWord;
	
	LibVLC  mLibVLC = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// LibVLC is initialized before super.onCreate. On LibVlcException a toast is shown and
		// finish() is called, but finish() does not return, so the rest of onCreate still runs.
		try
		{       
			mLibVLC = LibVLC.getInstance();
			mLibVLC.init(this);
		}
		catch(LibVlcException e)
		{               
			Toast.makeText(this, "Error initializing the libVLC multimedia framework!", Toast.LENGTH_LONG).show();                     
			finish();
		}
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		instance = this;
		
		initView();
		
		UiHelper.addTitleBar(instance, titleBarContainer,0);
		
		Communications_SocketClient = new SocketClient();
		Monitor_SocketClient = new SocketClient();
		// The pattern puts extra spaces between the date and time and after the minutes, and the
		// text is kept in UiHelper.formattedDate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd    HH:mm  ");
		UiHelper.formattedDate = sdf.format(new Date());
		UiHelper.controllerAddress = UiHelper.selectedController.getAddress();
        // The port is parsed only when non-null; an empty string still reaches Integer.parseInt
        // and throws NumberFormatException.
        if (UiHelper.selectedController.getPort() != null)
		UiHelper.controllerPort = Integer.parseInt(UiHelper.selectedController.getPort());
		UiHelper.controllerPassword = UiHelper.selectedController.getPassword();  
		UiHelper.controllerSn = UiHelper.selectedController.getSnNumber();
		UiHelper.cameraAddress = UiHelper.selectedController.getMonitorAddress();
		// cameraPort, cameraStream and cameraBrand keep their previous values when the stored value is null or
		// empty.
		if((UiHelper.selectedController.getMonitorNetworkPort() != null) && (UiHelper.selectedController.getMonitorNetworkPort().length() > 0))
		 UiHelper.cameraPort = Integer.parseInt(UiHelper.selectedController.getMonitorNetworkPort());
		if((UiHelper.selectedController.getMonitorChannel() != null) && (UiHelper.selectedController.getMonitorChannel().length() > 0))
		 UiHelper.cameraStream     = UiHelper.selectedController.getMonitorChannel();
		 if((UiHelper.selectedController.getMonitorBrand() != null) && (UiHelper.selectedController.getMonitorBrand().length() > 0))
		 UiHelper.cameraBrand     = UiHelper.selectedController.getMonitorBrand();
		UiHelper.cameraUserName       = UiHelper.selectedController.getMonitorUserName();
		UiHelper.cameraPassword   = UiHelper.selectedController.getMonitorPassword();
		
		System.out.println("--- Utility.COMMUNICATIONSADDRESS ---" + UiHelper.controllerAddress);
		
		// doorCount is the single character at index 5 of controllerSn, so it ranges from 0 to 9. For
		// example, a controllerSn whose sixth character is '4' gives doorCount 4. A shorter string
		// throws StringIndexOutOfBoundsException, and a non-digit there throws
		// NumberFormatException.
		if(UiHelper.controllerSn.length()>0 && UiHelper.controllerSn != null)
		{
			UiHelper.doorCount  = Integer.parseInt(UiHelper.controllerSn.substring(5, 6));
		}
		
		// Runs only after every UiHelper controller and camera field above has been assigned from
		// selectedController.
		CommunicationsActivity.saveSettings(instance);
		
		System.out.println("---Utility.index---" + UiHelper.doorCount);
		
		// Door names are read from selectedController only when doorCount is positive. With names null, the
		// naming check below is skipped.
		if(UiHelper.doorCount > 0)
		{
			System.out.println("--- Utility.controller.getDoorname() ---" + UiHelper.selectedController.getDoorName());
			// The stored door names are one comma-separated string, so "Front,Back" gives a
			// two-element array; a null door name throws NullPointerException here.
			UiHelper.names = UiHelper.selectedController.getDoorName().split(",");
		}
		else
			UiHelper.names = null;
		
		
		if(UiHelper.names != null)
		{
			// Only the first name is checked, so a blank later name does not trigger the naming
			// redirect.
			if(UiHelper.names[0] == null || UiHelper.names[0].equals(""))
			{
				Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(instance, NomenclatureActivity.class));
			}
		}
		
		// An empty controllerAddress is treated as communication not set up. If the naming check above
		// also fired, CommunicationsActivity is started last and sits on top.
		if(UiHelper.controllerAddress.equals(""))
		{
			Toast.makeText(instance, R.string.tips_communication_information_not_setting, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, CommunicationsActivity.class));
		}
		else
		{
			System.out.println(SocketClient.isSocketOpen());
			// The automatic connection starts only when SocketClient reports no open socket, so
			// recreating the activity while connected does not reconnect.
			if(!SocketClient.isSocketOpen() && !SocketClient.isSocketOpen())
			{
				AutoCommunicationsConnection();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item id 2 is the value matched in onOptionsItemSelected, and the title is a string
		// resource.
		menu.add(Menu.NONE, 2, 0, R.string.tips_modify_psw);
	
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case 2:
			showSettingsPassWordLock();
			break;
		}
		// Returns false even after handling item 2.
		return false;
	}

	private void AutoCommunicationsConnection()
	{
		// The loading dialog is shown on the UI thread before the thread starts; the thread gets
		// this activity to report back.
		UiHelper.showLoadingDialog(instance);
		new AutoCommunicationsConnectThread(this).start();
	}
	
	/**
	 * Builds a prompt whose EditText masks input as a password; the positive button passes that
	 * EditText to SettingsPassWordDialogListener.
	 */
	private void showSettingsPassWordLock()
	{
		try
		{
			settingsDialog = new AlertDialog.Builder(instance);
			final EditText input = new EditText(instance);
			input.setSingleLine();
			input.setHint(UiHelper.getStringById(instance, R.string.tips_home_psw_length_error));
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			settingsDialog.setView(input);
			settingsDialog.setMessage(UiHelper.getStringById(instance, R.string.tips_home_psw_input));
			settingsDialog.setPositiveButton(UiHelper.getStringById(instance, R.string.tips_home_modify_confim),
					                                new SettingsPassWordDialogListener(this,input));
			settingsDialog.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel), new DismissDialogListener(this));
			settingsDialog.create();
			settingsDialog.show();
		} 
		catch (Exception e) 
		{
			Log.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Same dialog as showSettingsPassWordLock but with the enter-again message, a
	 * ConfirmPassWordDialogListener for the positive button and a CancelDialogListener for the
	 * negative one; it is package-visible for callers outside this class.
	 */
	final void showSettingsPassWordLock2()
	{
		try
		{
			settingsDialog = new AlertDialog.Builder(instance);
			final EditText input = new EditText(instance);
			input.setSingleLine();
			input.setHint(UiHelper.getStringById(instance, R.string.tips_home_psw_length_error));
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			settingsDialog.setView(input);
			settingsDialog.setMessage(UiHelper.getStringById(instance, R.string.tips_home_psw_input_again));
			settingsDialog.setPositiveButton(UiHelper.getStringById(instance, R.string.tips_home_modify_confim),
					                                new ConfirmPassWordDialogListener(this,input));
			settingsDialog.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel), new CancelDialogListener(this));
			settingsDialog.create();
			settingsDialog.show();
		} 
		catch (Exception e) 
		{
			Log.e(TAG, e.getMessage());
		}	
	}
	
	/**
	 * Fills UiHelper.names from the keys "Nomenclature_0" up to "Nomenclature_{doorCount-1}", and
	 * missing keys give "". doorCount must be set first; doorCount 0 yields an empty array.
	 */
	public static void ReadNomenclatureSharedPreferences(Context context)
	{
		try
		{
			SharedPreferences sharedPreferencesRead = context.getSharedPreferences("SP_NAME_NOMENCLATURE", Context.MODE_WORLD_READABLE);
			UiHelper.names = new String[UiHelper.doorCount];
			for(int i = 0;i < UiHelper.doorCount;i++)
			{
				UiHelper.names[i] = sharedPreferencesRead.getString("Nomenclature_"+i,"");				
			}
		} 
		catch (Exception e) 
		{
			Log.e(TAG, e.getMessage());
		}		
	}
	
	/**
	 * Stores UiHelper.lockPassword under the key "PassWordLock". commit() writes synchronously on the
	 * calling thread.
	 */
	public static void writePassWordLockSharedPreferences(Context context)
	{
		try
		{
			SharedPreferences sharedPreferencesWrite = context.getSharedPreferences("SP_NAME_PASSWORDLOCK", Context.MODE_PRIVATE);
			// 利用SharedPreferences中putString()方法允许我们填入key,填入所要储存的数据,据此来建立key-value数值对。
			SharedPreferences.Editor editor = sharedPreferencesWrite.edit();
			editor.putString("PassWordLock", UiHelper.lockPassword);
			editor.commit();
		}
		catch (Exception e) 
		{
			Log.e(TAG, e.getMessage());
		}	
	}
	
	/**
	 * The pattern allows zero digits, so "" returns true and "123" returns true, while "12a"
	 * returns false; a null str throws NullPointerException in matcher.
	 */
	public static boolean isNumeric(String str)
	{
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher m = pattern.matcher(str);
		if (m.matches()) 
		{
			return true;
		} 
		else
		{
			return false;
		}
	}
	
	public static boolean isString(String str)
	{
		// Letters and the space character match, so "ab C" and "" return true and "ab1" returns
		// false.
		Pattern pat = Pattern.compile("[a-z A-Z]*");  
		Matcher matcher = pat.matcher(str);  
		if(matcher.matches())
		{  
			return true;  
		}  
		else
		{  
			return false;  
		}  
	}
	
	private void initView()
	{
		titleBarContainer = (LinearLayout) findViewById(R.id.title_bar_container);
		
		communications_IV = (ImageView) findViewById(R.id.communications);
		nomenclature_IV = (ImageView) findViewById(R.id.nomenclature);
		settingclock_IV = (ImageView) findViewById(R.id.settingclock);
		remotedoor_IV = (ImageView) findViewById(R.id.remotedoor);
		addnewcard_IV = (ImageView) findViewById(R.id.addnewcard);
		deletenewcard_IV = (ImageView) findViewById(R.id.deletenewcard);
		doorstate_IV = (ImageView) findViewById(R.id.doorstate);
		deviceinformation_IV = (ImageView) findViewById(R.id.deviceinformation);
		securitysettings_IV = (ImageView) findViewById(R.id.securitysettings);
		checkrecords_IV = (ImageView) findViewById(R.id.checkrecords);
		datamonitoring_IV = (ImageView) findViewById(R.id.datamonitoring);
		videosurveillance_IV = (ImageView) findViewById(R.id.videosurveillance);
		
		SelectController_IV = (ImageView) findViewById(R.id.SelectController);
		PersonnelFiles_IV = (ImageView) findViewById(R.id.PersonnelFiles);
		SystemSettings_IV = (ImageView) findViewById(R.id.SystemSettings);
		openPassWord_IV = (ImageView) findViewById(R.id.open_password);
		
		communications_IV.setOnClickListener(communicationsclickListener);
		nomenclature_IV.setOnClickListener(nomenclatureclickListener);
		settingclock_IV.setOnClickListener(settingclockclickListener);
		remotedoor_IV.setOnClickListener(remotedoorclickListener);
		addnewcard_IV.setOnClickListener(addnewcardclickListener);
		deletenewcard_IV.setOnClickListener(deletenewcardclickListener);
		doorstate_IV.setOnClickListener(doorstateclickListener);
		deviceinformation_IV.setOnClickListener(deviceinformationclickListener);
		securitysettings_IV.setOnClickListener(securitysettingsclickListener);
		checkrecords_IV.setOnClickListener(checkrecordsclickListener);
		datamonitoring_IV.setOnClickListener(datamonitoringclickListener);
		videosurveillance_IV.setOnClickListener(videosurveillanceclickListener);
		
		SelectController_IV.setOnClickListener(SelectControllerclickListener);
		PersonnelFiles_IV.setOnClickListener(PersonnelFilesclickListener);
		SystemSettings_IV.setOnClickListener(SystemSettingsclickListener);
		openPassWord_IV.setOnClickListener(openPassWordclickListener);
	}
	
    @Override          
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{    
		// The first back press only sets isExit, shows a toast and, when hasTask is false,
		// schedules task after 2000 ms; a back press while isExit is still true finishes the
		// activity. Back is always consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(!isExit)
			{
			    isExit = true;
			    Toast.makeText(this, R.string.tips_home_click_button_again, Toast.LENGTH_SHORT).show();
			    if(!hasTask)
			    {
			           // A java.util.TimerTask instance can be scheduled only once; scheduling the
			           // same task again throws IllegalStateException.
			           tExit.schedule(task, 2000);
			    }
			}
			else
			{   
				this.finish();
			}
			return true;    
		}    
		
		return super.onKeyDown(keyCode, event);
	} 
    
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// closeAll is static, so the call does not depend on which client is non-null.
		if(Communications_SocketClient != null || Monitor_SocketClient != null)
		{
			SocketClient.closeAll();
			SocketClient.closeAll();
		}
		
		// The namingFromHome flag is cleared whenever this activity is destroyed.
		if (UiHelper.namingFromHome)
		{
			UiHelper.namingFromHome = false;
		}
		
		// Detaches drawables from the whole view tree so they hold no callback to these views
		// after the activity is gone.
		unbindDrawables(findViewById(R.id.mainView));
		System.gc();
	}
	
	/**
	 * Clears the background callback of view and recurses into every child before removing all of
	 * a ViewGroup's children; children are visited first because removeAllViews empties the list
	 * being iterated.
	 */
	private void unbindDrawables(View view) 
	{
        if (view.getBackground() != null) 
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) 
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
	
	public static MainActivity getInstance() 
    {
        return instance;
    }
    
    public static String getUniqueId()
    {
    	return uniqueId;
    }
    
    /**
     * Reflection on the superclass of the dialog's class sets its private mShowing flag to false,
     * so when a button handler dismisses the dialog it appears already hidden and stays on screen.
     * A missing field or denied access is printed and ignored.
     */
    final void keepDialogOpen(DialogInterface dialog) 
	{ 
        if (dialog != null) 
        {
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField(
                        "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Counterpart of keepDialogOpen: setting mShowing back to true lets the next dismiss close the
	 * dialog. A null dialog ends in the catch.
	 */
	final void allowDialogClose(DialogInterface dialog) 
    { 
        try 
        {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The prompt cannot be cancelled by back or an outside tap; only Confirm, handled by
     * OpenVideoSurveillanceListener, or Cancel closes it.
     */
    private void Videosurveillance()
	{
		videoPromptDialog = new AlertDialog.Builder(instance);
		videoPromptDialog.setCancelable(false);
		videoPromptDialog.setTitle(UiHelper.getStringById(instance, R.string.prompt));
		videoPromptDialog.setMessage(UiHelper.getStringById(instance, R.string.video_network_prompt));
		videoPromptDialog.setPositiveButton(UiHelper.getStringById(instance, R.string.confirm),
								 new OpenVideoSurveillanceListener(this));
		videoPromptDialog.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel),
                                 new NoOpDialogClickListener(this));
		videoPromptDialog.create();
		videoPromptDialog.show();
	}
	
    /**
     * Wi-Fi, or a mobile connection that UiHelper.getNetworkGeneration calls "3G" or "4G", opens
     * VideoSurveillanceActivity directly; any other connection first shows the Videosurveillance
     * prompt.
     */
    public void checkNetworkInfo(Activity activity)
	{
        ConnectivityManager conMan        = (ConnectivityManager)
                                             getSystemService(Context.CONNECTIVITY_SERVICE);
        
        TelephonyManager telephonyManager = (TelephonyManager)
        		                             getSystemService(Context.TELEPHONY_SERVICE);
        
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        
        // No active network, or the background data setting being off, counts as no network: a
        // toast is shown and the system Settings screen is opened.
        if(networkInfo != null && conMan.getBackgroundDataSetting())
		{
			int networkType    = networkInfo.getType();
			int subType        = networkInfo.getSubtype();
			
			if(networkType == ConnectivityManager.TYPE_WIFI)
			{
				startActivity(new Intent(getApplicationContext(),VideoSurveillanceActivity.class));
			}
			else if (UiHelper.getNetworkGeneration(MainActivity.instance).equals("3G"))
			{
				startActivity(new Intent(getApplicationContext(),VideoSurveillanceActivity.class));
			} 
			else if (UiHelper.getNetworkGeneration(MainActivity.instance).equals("4G"))
			{
				startActivity(new Intent(getApplicationContext(),VideoSurveillanceActivity.class));
			}
			else
			{
				Videosurveillance();
			}
		}
		else
		{
			Toast.makeText(instance, R.string.tips_socket_network_error, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}
}
