/*
 * Lists the door passwords kept in DoorCodeDatabase and keeps that table in step with the
 * controller. onCreate shows the stored rows at once, then shows the loading dialog and starts
 * LoadDoorCodesThread; handleListResponse rebuilds the table from the entries in the controller's
 * reply. Delete and clear-all replies change the table only when their hex text contains 210100.
 * Each handler pushes the new list through onResult, which builds the adapter when onCreate found
 * no rows. deleteMode and modifyMode are static, so onDestroy resets them.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.pritedor.adapter.DoorCodeAdapter;
import net.pritedor.database.DoorCodeDatabase;
import net.pritedor.model.DoorCode;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

public class DoorCodeActivity extends Activity implements ArrayListCallback {

    final String tag = DoorCodeActivity.class.getSimpleName();

    public static DoorCodeActivity instance;

    private LinearLayout titleBar;

    private ImageView addImage;
    private ImageView modifyImage;
    private ImageView deleteImage;
    private ImageView clearAllImage;
    private ListView passwordListView;

    DoorCodeDatabase passwordDatabase;

    ArrayList passwords;
    DoorCodeAdapter passwordAdapter;
    AlertDialog.Builder dialogBuilder;

    /**
     * Static, so they outlive the screen; onDestroy and a successful clear-all set both back to
     * false.
     */
    public static boolean deleteMode = false;
    public static boolean modifyMode = false;

    byte[] deleteResponse;
    byte[] listResponse;
    byte[] clearResponse;

    DoorCode selectedEntry;

    /**
     * Built when the activity object is constructed, before onCreate, so instance is not yet set
     * at that moment.
     */
    Handler handler = new DoorCodeHandler(this);

    public static DoorCodeActivity getInstance(){
        return instance;
    }

    /**
     * Success needs verifyResponse to pass and the hex text to contain 210100; otherwise no row
     * changes and no toast shows. Without a selected entry the table is only reloaded.
     */
    static void handleDeleteResponse(DoorCodeActivity activity) {
        if (ResponseChecker.verifyResponse(instance, activity.deleteResponse)) {
            String response = ConvertUtils.bytesToHexString(activity.deleteResponse);
            Log.i(activity.tag, "--- deletedoorCodeData_str ---" + response);
            if (response.indexOf("210100") != -1) {
                if (activity.selectedEntry != null) {
                    activity.passwordDatabase.deleteDoorCode(activity.selectedEntry.getPassword());
                }
                activity.passwords = activity.passwordDatabase.getAllDoorCodes();
                Log.i(activity.tag, "--- passWords ---" + activity.passwords.size());
                // When the last row is gone, deleteMode is flipped, which switches delete mode off
                // if it was on.
                if (activity.passwords.size() <= 0) {
                    deleteMode = !deleteMode;
                }
                activity.onResult(activity.passwords);
                Toast.makeText(instance, R.string.tips_delete_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    static void handleListResponse(DoorCodeActivity activity) {
        if (ResponseChecker.verifyResponse(instance, activity.listResponse)) {
            String response = ConvertUtils.bytesToHexString(activity.listResponse);
            // Drops the first 56 hex digits (28 bytes) and the last 4 (2 bytes); in the rest,
            // digits 14 to 16 hold the entry count and the entries start at digit 16.
            String data = response.substring(56, response.length() - 4);
            int count = Integer.parseInt(data.substring(14, 16), 16);
            // A count of 0 leaves the local table and the list as they were.
            if (count > 0) {
                String entries = data.substring(16);
                Log.i(activity.tag, "--- pswCount ---" + count);
                // Every local row is deleted before the inserts. The getDoorCode check below
                // therefore only skips duplicates within this same reply.
                activity.passwordDatabase.clearDoorCodes();
                int offset = 0;
                // Each entry is 10 hex digits: 2 of permissions, 8 of password padded with F
                for (int index = 0; index < count; index++) {
                    // Example: count 2 with entries 011234FFFF0F5678FFFF gives password 1234 with
                    // permissions 1, then password 5678 with permissions 15, stored as the decimal
                    // string "15".
                    String entry = entries.substring(offset, offset + 10);
                    String permissions = entry.substring(0, 2);
                    // replaceAll removes each F in the 8 digits, so the padded "1234FFFF" becomes
                    // "1234".
                    String password = entry.substring(2, 10).replaceAll("F", "");
                    Log.i(activity.tag, "--- permissions ---" + Integer.parseInt(permissions, 16));
                    offset += 10;
                    if (activity.passwordDatabase.getDoorCode(password) == null) {
                        DoorCode doorCode = new DoorCode();
                        doorCode.setPassword(password);
                        doorCode.setRemark(UiHelper.getStringById(instance, R.string.tips_not_filled));
                        doorCode.setSn(UiHelper.controllerSn);
                        doorCode.setDoorPermissions(String.valueOf(Integer.parseInt(permissions, 16)));
                        activity.passwordDatabase.addDoorCode(doorCode);
                    }
                }
                activity.passwords = activity.passwordDatabase.getAllDoorCodes();
                activity.onResult(activity.passwords);
            }
        }
    }

    /**
     * The dialog goes on instance, and the thread gets the entry to delete.
     */
    static void startDeleteDoorCode(DoorCodeActivity activity, DoorCode doorCode) {
        UiHelper.showLoadingDialog(instance);
        new DeleteDoorCodeThread(activity, doorCode).start();
    }

    /**
     * On a reply containing 210100, every local row is removed, the list is emptied through
     * onResult and both modes are cleared.
     */
    static void handleClearResponse(DoorCodeActivity activity) {
        if (ResponseChecker.verifyResponse(instance, activity.clearResponse)) {
            String response = ConvertUtils.bytesToHexString(activity.clearResponse);
            Log.i(activity.tag, "--- clearAllDoorCodeData_str ---" + response);
            if (response.indexOf("210100") != -1) {
                activity.passwordDatabase.clearDoorCodes();
                activity.onResult(activity.passwordDatabase.getAllDoorCodes());
                Toast.makeText(instance, R.string.tips_clear_done, Toast.LENGTH_SHORT).show();
                deleteMode = false;
                modifyMode = false;
            }
        }
    }

    /**
     * Keeps the builder in dialogBuilder; the confirm and cancel buttons are handled by
     * DeleteConfirmDialogListener and DialogCancelListener, and show() builds and displays a
     * dialog from the builder.
     */
    static void showDeleteConfirmDialog(DoorCodeActivity activity) {
        activity.dialogBuilder = new AlertDialog.Builder(instance);
        activity.dialogBuilder.setTitle(UiHelper.getStringById(instance, R.string.prompt));
        activity.dialogBuilder.setMessage(UiHelper.getStringById(instance, R.string.prompt_delete_are_you_sure));
        activity.dialogBuilder.setPositiveButton(UiHelper.getStringById(instance, R.string.confirm),
                new DeleteConfirmDialogListener(activity));
        activity.dialogBuilder.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel),
                new DialogCancelListener(activity));
        activity.dialogBuilder.create();
        activity.dialogBuilder.show();
    }

    /**
     * Same steps as the delete dialog, with the clear-all message and with DialogConfirmListener
     * and EmptyDialogListener on the buttons.
     */
    static void showClearAllConfirmDialog(DoorCodeActivity activity) {
        activity.dialogBuilder = new AlertDialog.Builder(instance);
        activity.dialogBuilder.setTitle(UiHelper.getStringById(instance, R.string.prompt));
        activity.dialogBuilder.setMessage(UiHelper.getStringById(instance, R.string.tips_door_code_delete_all_record));
        activity.dialogBuilder.setPositiveButton(UiHelper.getStringById(instance, R.string.confirm),
                new DialogConfirmListener(activity));
        activity.dialogBuilder.setNegativeButton(UiHelper.getStringById(instance, R.string.cancel),
                new EmptyDialogListener(activity));
        activity.dialogBuilder.create();
        activity.dialogBuilder.show();
    }

    static void startClearAllDoorCodes(DoorCodeActivity activity) {
        UiHelper.showLoadingDialog(instance);
        new ClearAllDoorCodesThread(activity).start();
    }

    @Override
    public final void onResult(ArrayList passwords) {
        // Needs passwordListView from onCreate; the first call after an empty start creates the
        // adapter and attaches it, and later calls hand the list to updateItems.
        this.passwords = passwords;
        if (passwordAdapter == null) {
            passwordAdapter = new DoorCodeAdapter(instance, passwords);
            passwordListView.setAdapter(passwordAdapter);
        } else {
            passwordAdapter.updateItems(passwords);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openpassword);

        instance = this;

        passwordDatabase = new DoorCodeDatabase(instance);

        titleBar = (LinearLayout) findViewById(R.id.title_bar_container);

        addImage = (ImageView) findViewById(R.id.addpassword_IV);
        modifyImage = (ImageView) findViewById(R.id.modifypassword_IV);
        deleteImage = (ImageView) findViewById(R.id.deletepassword_IV);
        clearAllImage = (ImageView) findViewById(R.id.clearallpassword_IV);

        passwordListView = (ListView) findViewById(R.id.openpassword_lv);

        UiHelper.addTitleBar(instance, titleBar, 19);

        passwords = passwordDatabase.getAllDoorCodes();

        // With no stored rows the adapter stays null, and onResult creates it when a reply brings
        // a list.
        if (passwords != null && passwords.size() > 0) {
            passwordAdapter = new DoorCodeAdapter(instance, passwords);
            passwordListView.setAdapter(passwordAdapter);
        }

        addImage.setOnClickListener(new AddDoorCodeClickListener2(this));
        modifyImage.setOnClickListener(new ModifyModeToggleListener(this));
        deleteImage.setOnClickListener(new DeleteModeToggleListener(this));
        passwordListView
                .setOnItemClickListener(new DoorCodeItemClickListener(this));
        clearAllImage.setOnClickListener(new DoorCodeButtonClickListener(this));

        // Started last, after the list view, database and listeners exist, because the thread is
        // given this activity.
        UiHelper.showLoadingDialog(instance);
        new LoadDoorCodesThread(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both flags are static, so without this reset a new screen would open still in delete or
        // modify mode.
        deleteMode = false;
        modifyMode = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
