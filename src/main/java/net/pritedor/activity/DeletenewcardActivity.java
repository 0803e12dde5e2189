/*
 * Looks up a card number on the controller and deletes either its door permissions or the card
 * itself. onCreate refuses to open while the first door name is unset, starting
 * NomenclatureActivity and finishing instead; otherwise it finds the views and attaches the
 * delete, inquire and select-existing listeners. The three start methods each show the loading
 * dialog and start their own thread with this activity. The reply arrays, door count, permission
 * values and per-door toggle flags are package fields that those thread and handler classes can
 * reach.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.pritedor.database.PersonnelDatabase;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

public class DeletenewcardActivity extends Activity {

    static final String tag = DeletenewcardActivity.class.getSimpleName();

    /**
     * Set in onCreate before the names check, so it points at this screen even when onCreate
     * finishes it at once.
     */
    static DeletenewcardActivity instance;

    private LinearLayout titleBar;

    EditText cardNumberEdit;

    private ImageView deleteImage;
    private ImageView inquireImage;
    private ImageView selectExistingImage;
    private View.OnClickListener selectExistingListener;
    private View.OnClickListener deleteListener;
    private View.OnClickListener inquireListener;

    Handler queryReplyHandler;
    Handler querySnExceptionHandler;
    Handler connectFailHandler;
    Handler modifyReplyHandler;
    Handler modifySnExceptionHandler;
    Handler deleteReplyHandler;
    Handler deleteSnExceptionHandler;

    LinearLayout labelLayout;
    TextView labelText;
    RelativeLayout contentLayout;
    LinearLayout bottomLayout;

    private ConvertUtils convertUtils;
    long doorPermissions;
    byte[] queryReply;
    int doorCount;
    String queryReplyHex;
    int queriedDoorPermissions;
    byte[] modifyReply;
    byte[] deleteReply;

    boolean door1Toggled = false;
    boolean door2Toggled = false;
    boolean door3Toggled = false;
    boolean door4Toggled = false;
    // 2^32 - 1
    double maxCardNumber = 4294967295L;

    AlertDialog.Builder dialogBuilder;

    String[] doorNames;

    PersonnelDatabase personnelDatabase;

    /**
     * The loading dialog goes on the static instance while the thread gets the activity argument;
     * the two start methods below follow the same steps.
     */
    static void startCardQuery(DeletenewcardActivity activity) {
        UiHelper.showLoadingDialog(instance);
        new DeleteCardQueryThread(activity).start();
    }

    static void startDoorPermissionDelete(DeletenewcardActivity activity) {
        UiHelper.showLoadingDialog(instance);
        new DeleteCardPermissionThread(activity).start();
    }

    static void startCardNumberDelete(DeletenewcardActivity activity) {
        UiHelper.showLoadingDialog(instance);
        new DeleteCardNumberThread(activity).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 is handled, filling the card field from UiHelper.selectedPersonnel;
        // the request code is not checked, and any other result leaves the field as it is.
        switch (resultCode) {
            case 2:
                cardNumberEdit.setText(UiHelper.selectedPersonnel.getCard());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears background drawable callbacks depth first, then empties each ViewGroup. The children
     * are visited before removeAllViews, since after it getChildCount would be 0 and the subtree
     * would be skipped.
     */
    private void clearViewTree(View v) {
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }

        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                clearViewTree(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deletenewcard);

        deleteListener = new DeleteCardClickListener(this);
        selectExistingListener = new PersonnelFilesClickListener(this);
        inquireListener = new DeleteCardValidateListener(this);
        queryReplyHandler = new DeletenewcardQueryHandler(this);
        querySnExceptionHandler = new DeletenewcardSocketExceptionHandler(this);
        connectFailHandler = new DeletenewcardSocketFailHandler(this);
        modifyReplyHandler = new ModifycardResultHandler(this);
        modifySnExceptionHandler = new DeletenewcardSocketRetryHandler(this);
        deleteReplyHandler = new DeletecardResultHandler(this);
        deleteSnExceptionHandler = new DeleteCardErrorHandler(this);

        instance = this;
        personnelDatabase = new PersonnelDatabase(instance);
        // When door names are missing, the screen finishes before any view is looked up, so the
        // fields and convertUtils stay null.
        if (UiHelper.names == null) {
            Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(instance, NomenclatureActivity.class));
            finish();
        } else if (UiHelper.names[0] == null || UiHelper.names[0].equals("")) {
            Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(instance, NomenclatureActivity.class));
            finish();
        } else {

            titleBar = (LinearLayout) findViewById(R.id.title_bar_container);

            cardNumberEdit = (EditText) findViewById(R.id.DeleteNewCard_ET);
            deleteImage = (ImageView) findViewById(R.id.DeleteNewCard_Define_IV);
            labelLayout = (LinearLayout) findViewById(R.id.DeleteNewCard_Lable);
            inquireImage = (ImageView) findViewById(R.id.DeleteNewCard_inquire_IV);
            labelText = (TextView) findViewById(R.id.DeleteNewCard_Lable_TV2);
            selectExistingImage = (ImageView) findViewById(R.id.DeleteNewCard_SelectExistingStaff);

            deleteImage.setOnClickListener(deleteListener);
            inquireImage.setOnClickListener(inquireListener);
            selectExistingImage.setOnClickListener(selectExistingListener);

            UiHelper.addTitleBar(instance, titleBar, 6);

            convertUtils = new ConvertUtils();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when onCreate finished early, because setContentView had already set the
        // layout before the names check.
        clearViewTree(findViewById(R.id.DeletenewcardView));
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen and consumes the key.
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
