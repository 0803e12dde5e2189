/*
 * Lists the saved controllers from ControllerDatabase and lets the user add one, switch into
 * modify or delete mode, or pick one from the list. The list, database and adapter are static, so
 * refreshControllers() can reload them from elsewhere, but that only works once onCreate has
 * loaded a non-empty list. Delete mode and modify mode are flags shared outside this class, and
 * the back key leaves either mode before it closes the screen. With no controllers saved, the list
 * is never built and the user is sent to CommunicationsActivity instead.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.pritedor.adapter.SelectControllerAdapter;
import net.pritedor.database.ControllerDatabase;
import net.pritedor.model.Controller;
import net.pritedor.util.UiHelper;

public class SelectControllerActivity extends Activity {
	static final String TAG = SelectControllerActivity.class.getSimpleName();
	static SelectControllerActivity instance;

	// Basic
	public static boolean deleteMode = false;
	/**
	 * Raw list of Controller objects. The same list object is given to the adapter and refilled in
	 * place by refreshControllers().
	 */
	static ArrayList controllers;
	static ControllerDatabase database;
	public static SelectControllerAdapter adapter;
	boolean deleteButtonOn;
	boolean modifyButtonOn;
	AlertDialog.Builder alertBuilder;

	private LinearLayout titleBar;
	private ListView listView;
	private ImageView addButton, modifyButton, deleteButton;

	// Handlers
	Handler closeSuccessHandler = new CloseCommunicationSuccessHandler(this);
	Handler closeFailHandler = new CloseCommunicationFailHandler(this);
	
	//OnClickListener
	private View.OnClickListener addListener = new NewControllerClickListener(this);
	private View.OnClickListener modifyListener = new ModifyModeClickListener(this);
	private View.OnClickListener deleteListener = new DeleteModeClickListener(this);


	//Singleton
	public static SelectControllerActivity getInstance() {
		return instance;
	}

	// Asks for confirmation before deleting the controller at the given position
	static void showDeleteDialog(SelectControllerActivity activity, int position) {
		// The builder is kept on the activity. The positive listener receives the position, so the
		// entry to remove is fixed when the dialog is built.
		activity.alertBuilder = new AlertDialog.Builder(instance);
		activity.alertBuilder.setTitle(UiHelper.getStringById(instance, R.string.prompt));
		activity.alertBuilder.setMessage(UiHelper.getStringById(instance, R.string.prompt_delete_are_you_sure));
		activity.alertBuilder.setPositiveButton(UiHelper.getStringById(instance, R.string.confirm), new DeleteControllerDialogListener(activity, position));
		activity.alertBuilder.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel), new SelectControllerDialogClickListener(activity));
		activity.alertBuilder.create();
		activity.alertBuilder.show();
	}

	//Used to refresh ControllerList
	public static void refreshControllers() {
		// Refresh the GUI
		if (controllers != null && controllers.size() > 0) {
			controllers.clear();

			controllers.addAll(database.getAllControllers()); // repopulate the list the adapter holds

			adapter.notifyDataSetChanged();
		}
	}

	static void closeCommunication(SelectControllerActivity activity) {
		UiHelper.showLoadingDialog(instance);
		new ConnectionCheckThread(activity).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcontroller);

		//Assign
		instance = this;
		database = new ControllerDatabase(instance);
		// Loads every saved controller; its size decides below whether the screen is built or the
		// user is redirected.
		controllers = database.getAllControllers(); //Load all controllers from database to arraylist
		
		/*
		 * Print-out for debugging purpose
		 */
		for (int i = 0; i < controllers.size(); i++) {
			Controller c = (Controller) controllers.get(i);
			System.out.println("--- controller ---" + c.getAddress());
			System.out.println("--- controller ---" + c.getDoorName());
			System.out.println("--- controller ---" + c.getPort());
			System.out.println("--- controller ---" + "******");
			System.out.println("--- controller ---" + c.getSnNumber());
			System.out.println("--- controller ---" + c.getMonitorAddress());
			System.out.println("--- controller ---" + c.getMonitorNetworkPort());
		}

		// Init View
		if (controllers.size() > 0) {
			titleBar = (LinearLayout) findViewById(R.id.title_bar_container);
			addButton = (ImageView) findViewById(R.id.addcontroller_IV);
			modifyButton = (ImageView) findViewById(R.id.modifycontroller_IV);
			deleteButton = (ImageView) findViewById(R.id.deletecontroller_IV);
			listView = (ListView) findViewById(R.id.selectcontroller_lv);

			//Set Button On Click Listeners
			addButton.setOnClickListener(addListener);
			modifyButton.setOnClickListener(modifyListener);
			deleteButton.setOnClickListener(deleteListener);
			
			//Add list to adapter
			adapter = new SelectControllerAdapter(instance, controllers);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ControllerItemClickListener(this));

			UiHelper.addTitleBar(instance, titleBar, 13);
		} else {
			// With nothing saved, this flags that a controller is being added, opens
			// CommunicationsActivity and closes this screen, leaving the list, adapter and view
			// fields unset.
			Toast.makeText(instance, R.string.tips_communication_information_not_setting, Toast.LENGTH_SHORT).show();
			UiHelper.addingController = true;
			startActivity(new Intent(instance, CommunicationsActivity.class));
			finish();
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike the other settings screens, there is no view teardown here, only a collection
        // request.
        System.gc();
    }

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		// Back first leaves delete mode, then modify mode, redrawing the list each time and
		// returning false without calling super. Only when neither mode is on does back finish the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (deleteMode) {
				deleteMode = false;

				Toast.makeText(instance, R.string.tips_door_code_status_delete_exit, Toast.LENGTH_SHORT).show();

				adapter.notifyDataSetChanged();
			} else if (UiHelper.modifyMode) {
				UiHelper.modifyMode = false;

				Toast.makeText(instance, R.string.tips_door_code_status_modify_exit, Toast.LENGTH_SHORT).show();

				adapter.notifyDataSetChanged();
			} else {
				finish();
				consumed = true;
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}
}
