/*
 * Serves as the start screen: it creates the app's database files, logs the stored controllers and
 * guards entry with a lock password kept in SharedPreferences. onCreate loads
 * UiHelper.lockPassword; when it is empty a setup dialog is shown, otherwise a lock dialog with a
 * button to retrieve the password. Listener classes handle the dialog buttons, and
 * keepDialogShowing and allowDialogDismiss switch Dialog's mShowing field so that a button press
 * can leave the dialog open. savePassword writes the password to the same preference file that
 * onCreate reads.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.pritedor.model.Controller;
import net.pritedor.database.ControllerDatabase;
import net.pritedor.storage.FileHelper;
import net.pritedor.util.UiHelper;

public class WelcomeActivity extends Activity
{

	// 静态的WelcomeActivity实例，在onCreate中赋值
	static WelcomeActivity instance = null;
	/**
	 * Raw list from getAllControllers; here it is used only to log each controller in onCreate.
	 */
	private ArrayList controllers;
	private ControllerDatabase controllerDao;
	/**
	 * Package-visible so that showPasswordResetDialog can rebuild it.
	 */
	AlertDialog.Builder settingDialog;
	private AlertDialog.Builder lockDialog;
	String newPassword;

	static final String logTag = WelcomeActivity.class.getSimpleName();

	/**
	 * Returns the most recently created instance, or null before any onCreate.
	 */
	public static WelcomeActivity getInstance()
	{
		return instance;
	}

	/**
	 * Stores UiHelper.lockPassword under "PassWordLock" in "SP_NAME_PASSWORDLOCK". onCreate reads the
	 * same file and key, so both must change together. commit writes synchronously.
	 */
	public static void savePassword(Context context)
	{
		try
		{
			SharedPreferences sharedPreferences = context.getSharedPreferences("SP_NAME_PASSWORDLOCK", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("PassWordLock", UiHelper.lockPassword);
			editor.commit();
		}
		catch (Exception e)
		{
			Log.e(logTag, e.getMessage());
		}
	}

	// Sets mShowing to false by reflection: Dialog.dismiss() then returns at once, so the button
	// click leaves the dialog open.
	static void keepDialogShowing(DialogInterface dialog)
	{
		try
		{
			// The field is looked up on the superclass of the dialog's runtime class; if the
			// lookup fails, the exception is only printed and dismissal works as normal.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 通过反射恢复对话框的关闭行为
	static void allowDialogDismiss(DialogInterface dialog)
	{
		// A null dialog is ignored. Otherwise mShowing is set back to true in the same reflective
		// way, so the button's dismiss closes the dialog.
		if (dialog != null)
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
	}

	/**
	 * Builds the same kind of dialog as first-time setup, with a different title and different
	 * listeners; the context comes from the static instance, not from the parameter.
	 */
	static void showPasswordResetDialog(WelcomeActivity activity)
	{
		try
		{
			activity.settingDialog = new AlertDialog.Builder(instance);
			// Cannot be cancelled, so the dialog can only be left through its buttons.
			activity.settingDialog.setCancelable(false);
			EditText textfield = new EditText(instance);
			textfield.setHint(UiHelper.getStringById(instance, R.string.tips_home_psw_length_error));
			textfield.setSingleLine();
			textfield.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.settingDialog.setView(textfield);
			activity.settingDialog.setTitle(UiHelper.getStringById(instance, R.string.tips_splash_psw_setting_again));
			activity.settingDialog.setMessage(UiHelper.getStringById(instance, R.string.tips_splash_psw_modify));
			activity.settingDialog.setPositiveButton(UiHelper.getStringById(instance, R.string.confirm), new PasswordConfirmClickListener(activity, textfield));
			activity.settingDialog.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel), new ExitOnConfirmListener(activity));
			activity.settingDialog.create();
			activity.settingDialog.show();
		}
		catch (Exception e)
		{
			Log.e(logTag, e.getMessage());
		}
	}

	/**
	 * These handlers pass messages to WelcomePasswordSavedHandler and WelcomeDelayHandler, bound
	 * to this activity.
	 */
	Handler creationHandler = new WelcomePasswordSavedHandler(this);

	Handler checkHandler = new WelcomeDelayHandler(this);

	/**
	 * Walks the tree depth first, clearing each background's callback and recursing into children
	 * before removing them, so the drawables stop referring to the views.
	 */
	private void recycleView(View view)
	{
		if (view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				recycleView(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/** 进入这个Activity时，第一个调用的方法. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		instance = this;

		// 首次调用创建文件directory
		FileHelper.createFile("/Controller", "/controller.db");
		FileHelper.createFile("/PersonnelFiles", "/personnelfiles.db");
		FileHelper.createFile("/DoorCode", "/doorcode.db");

		// connect to DB
		controllerDao = new ControllerDatabase(instance);
		controllers = controllerDao.getAllControllers();
		if (controllers.size() > 0)
		{
			for (int i = 0; i < controllers.size(); i++)
			{
				Controller controller = (Controller) controllers.get(i);
				System.out.println("--- controller.getAddress() ---" + controller.getAddress());
				System.out.println("--- controller.getPort() ---" + controller.getPort());
				// Both passwords are masked in the log.
				System.out.println("--- controller.getPassword() ---" + "******");
				System.out.println("--- controller.getSNNumber() ---" + controller.getSnNumber());
				System.out.println("--- controller.getDoorName() ---" + controller.getDoorName());
				System.out.println("--- controller.getMonitoraddress() ---" + controller.getMonitorAddress());
				System.out.println("--- controller.getMonitornetworkport() ---" + controller.getMonitorNetworkPort());
				System.out.println("--- controller.getMonitorchannel() ---" + controller.getMonitorChannel());
				System.out.println("--- controller.getMonitorusername() ---" + controller.getMonitorUserName());
				System.out.println("--- controller.getMonitorpassword() ---" + "******");
			}
		}

		// 从缓存中取出密码，如果当前没有密码存入，则要求设置密码
		try
		{
			SharedPreferences sp = instance.getSharedPreferences("SP_NAME_PASSWORDLOCK", MODE_PRIVATE);
			// The default "" covers a first run where nothing has been saved, which leads to the
			// setup dialog below.
			UiHelper.lockPassword = sp.getString("PassWordLock", "");
		}
		catch (Exception e)
		{
			Log.e(logTag, e.getMessage());
		}

		// Both tests detect the same empty string; an empty password opens setup, anything else
		// opens the lock prompt.
		if (UiHelper.lockPassword.equals("") || UiHelper.lockPassword.length() <= 0)
		{
			try
			{
				settingDialog = new AlertDialog.Builder(instance);
				settingDialog.setCancelable(false);
				final EditText textfield = new EditText(instance);
				textfield.setHint(UiHelper.getStringById(instance, R.string.tips_home_psw_length_error));
				textfield.setSingleLine();
				textfield.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				settingDialog.setView(textfield);
				settingDialog.setTitle(UiHelper.getStringById(instance, R.string.tips_splash_psw_setting));
				settingDialog.setMessage(UiHelper.getStringById(instance, R.string.tips_splash_psw_modify));
				// The setup choice is made through PasswordSetupClickListener, and cancel goes to
				// ExitOnClickListener.
				settingDialog.setPositiveButton(UiHelper.getStringById(instance, R.string.confirm), new PasswordSetupClickListener(this, textfield));
				settingDialog.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel), new ExitOnClickListener(this));
				settingDialog.create();
				settingDialog.show();
			}
			catch (Exception e)
			{
				Log.e(logTag, e.getMessage());
			}
		}
		else
		{
			try
			{
				// The lock dialog stacks the password field and the retrieve button vertically in
				// one layout.
				lockDialog = new AlertDialog.Builder(instance);
				lockDialog.setCancelable(false);
				LinearLayout layout = new LinearLayout(instance);
				layout.setOrientation(LinearLayout.VERTICAL);
				final EditText textfield = new EditText(instance);
				textfield.setSingleLine();
				textfield.setHint(UiHelper.getStringById(instance, R.string.tips_home_psw_length_error));
				textfield.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// 找回密码
				final Button getBackPassword = new Button(instance);
				getBackPassword.setText(UiHelper.getStringById(instance, R.string.tips_splash_psw_retrieve));
				getBackPassword.setOnClickListener(new GetBackPasswordClickListener(this));
				layout.addView(textfield);
				layout.addView(getBackPassword);
				lockDialog.setView(layout);
				lockDialog.setTitle(UiHelper.getStringById(instance, R.string.tips_splash_psw_input));
				lockDialog.setMessage(UiHelper.getStringById(instance, R.string.tips_splash_psw_modify));
				lockDialog.setPositiveButton(UiHelper.getStringById(instance, R.string.confirm), new SplashPasswordClickListener(this, textfield));
				lockDialog.setNegativeButton(UiHelper.getStringById(instance, R.string.exit), new ExitDialogClickListener(this));
				lockDialog.create();
				lockDialog.show();
			}
			catch (Exception e)
			{
				Log.e(logTag, e.getMessage());
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Runs after super.onDestroy and expects the layout to contain welcomeView.
		recycleView(findViewById(R.id.welcomeView));
		System.gc();
	}

	/** 退出此应用程序 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes this screen instead of passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
