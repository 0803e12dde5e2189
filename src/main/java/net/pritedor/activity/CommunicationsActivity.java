/*
 * Edits the connection settings of the door controller and of the monitor camera, whose current
 * values live in UiHelper static fields. onCreate builds the listeners and handlers, sets instance
 * before any view, database or adapter uses it, fills both spinners from string resources and puts
 * default values in the port and user name fields. Unless a controller is being added, it then
 * copies the saved UiHelper values into the fields and spinners. saveSettings writes the four
 * controller values to a private SharedPreferences file, and onDestroy clears the adding and
 * naming flags so the next screen restores again.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import net.pritedor.database.ControllerDatabase;
import net.pritedor.model.Controller;
import net.pritedor.util.UiHelper;

public class CommunicationsActivity extends Activity {

    static final String TAG = CommunicationsActivity.class.getSimpleName();

    /**
     * Points at the most recently created screen once onCreate has run; getInstance returns it,
     * and it is null before the first onCreate.
     */
    static CommunicationsActivity instance;

    /**
     * Public and static, and replaced with a new ControllerDatabase on every onCreate.
     */
    public static ControllerDatabase database;

    private LinearLayout titleBar;

    EditText addressEdit;
    EditText networkPortEdit;
    EditText passwordEdit;
    EditText snNumberEdit;
    EditText monitorAddressEdit;
    EditText monitorPortEdit;
    EditText monitorUserNameEdit;
    EditText monitorPasswordEdit;
    Spinner channelSpinner;
    Spinner brandSpinner;
    /**
     * Replaced with a new Controller on every onCreate.
     */
    Controller config;

    /**
     * Regex character class of ASCII and full-width punctuation; a find against it succeeds when a
     * string holds any one of these symbols.
     */
    String invalidCharPattern = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？!]";

    /**
     * Refilled on every onCreate from string resources; index 0 is the SD label and index 1 the HD
     * label, the order that the stream restore in onCreate depends on.
     */
    static String[] resolutionNames = new String[2];
    private ArrayAdapter resolutionAdapter;
    private AdapterView.OnItemSelectedListener resolutionListener;

    /**
     * Indexes 0, 1 and 2 hold the three brand labels in the same order that the brand restore in
     * onCreate selects them.
     */
    static String[] brandNames = new String[3];
    private ArrayAdapter brandAdapter;
    private AdapterView.OnItemSelectedListener brandListener;

    /**
     * Each call builds a new SpecialSymbolWatcher for the given field, so no two fields share a
     * watcher.
     */
    private static TextWatcher createTextWatcher(EditText editText,
                                                 Activity activity) {
        return new SpecialSymbolWatcher(editText, activity);
    }

    private ImageView defineImage;

    private View.OnClickListener defineListener;

    private Handler doorConnectSuccessHandler;
    private Handler doorSocketExceptionHandler;
    private Handler videoConnectSuccessHandler;
    private Handler videoConnectFailHandler;

    public static CommunicationsActivity getInstance() {
        return instance;
    }

    /**
     * Stores the UiHelper static fields, not the edit fields, so callers must copy the edited
     * values into UiHelper first. commit() writes synchronously on the calling thread, and its
     * result is ignored.
     */
    public static void saveSettings(Context ctx) {

        try {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(
                    "SP_NAME_COMMUNICATIONS", Context.MODE_PRIVATE).edit();

            editor.putString("Communications_Ip", UiHelper.controllerAddress);
            editor.putInt("Communications_Port", UiHelper.controllerPort);
            editor.putString("CommunicationsPassword",
                    UiHelper.controllerPassword);
            editor.putString(
                    "Communications_SettingSNNumber", UiHelper.controllerSn);

            editor.commit();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Walks from the last character toward the first and stops at the first non-digit, so an empty
     * string returns true. Example: "80a0" fails when j reaches 2 ('a'), while "8000" runs j down
     * to -1 and passes. Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean isAllDigits(String str) {
        int j = str.length();
        do {
            if (--j < 0)
                return true;
        } while (Character.isDigit(str.charAt(j)));
        return false;
    }

    /**
     * Hides the soft keyboard for the window of the view that has focus. Does nothing when no view
     * has focus.
     */
    static void hideSoftKeyboard(Activity a) {
        View focus = a.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) a
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communications);

        resolutionListener = new VideoQualitySelectedListener(this);

        brandListener = new BrandSelectedListener(this);

        defineListener = new CommunicationsSubmitListener(this);

        doorConnectSuccessHandler = new DoorConnectSuccessHandler(this);

        doorSocketExceptionHandler = new DoorSocketExceptionHandler(this);

        videoConnectSuccessHandler = new VideoConnectSuccessHandler(this);

        videoConnectFailHandler = new VideoConnectFailHandler(this);

        // Must be set before the database and the adapters below are built, since they are given
        // instance rather than this.
        instance = this;

        database = new ControllerDatabase(instance);

        config = new Controller();

        titleBar = (LinearLayout) findViewById(R.id.title_bar_container);

        addressEdit = (EditText) findViewById(R.id.CommunicationsAddress_ET);

        networkPortEdit = (EditText) findViewById(R.id.Communications_NetworkPort_ET);

        passwordEdit = (EditText) findViewById(R.id.CommunicationsPassword_ET);

        snNumberEdit = (EditText) findViewById(R.id.Communications_SettingSNNumber_ET);

        // Default controller port. The restore block below replaces it only when a saved port is
        // above zero.
        networkPortEdit.setText("8000");

        // Only the address and SN fields get a watcher; the controller password and port fields
        // get none, while all four monitor fields get one further down.
        addressEdit.addTextChangedListener(createTextWatcher(addressEdit,
                instance));

        snNumberEdit.addTextChangedListener(createTextWatcher(snNumberEdit,
                instance));

        monitorAddressEdit = (EditText) findViewById(R.id.MonitorAddress_ET);

        monitorPortEdit = (EditText) findViewById(R.id.Monitor_NetworkPort_ET);

        channelSpinner = (Spinner) findViewById(R.id.Monitor_Channel_SP);

        monitorUserNameEdit = (EditText) findViewById(R.id.Monitor_UserName_ET);

        monitorPasswordEdit = (EditText) findViewById(R.id.Monitor_Password_ET);

        brandSpinner = (Spinner) findViewById(R.id.monitor_brand_SP);

        // 显示分辨率
        resolutionNames[0] = UiHelper.getStringById(instance,
                R.string.video_sd);
        resolutionNames[1] = UiHelper.getStringById(instance,
                R.string.video_hd);
        // Both resolutionNames entries must be filled before this line, since the adapter shows
        // the array as given.
        resolutionAdapter = new ArrayAdapter<String>(instance,
                android.R.layout.simple_spinner_item, resolutionNames);
        resolutionAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        channelSpinner.setAdapter(resolutionAdapter);
        channelSpinner.setPrompt(UiHelper.getStringById(instance,
                R.string.tips_video_select_resolution));
        channelSpinner.setOnItemSelectedListener(resolutionListener);

        // 显示品牌
        brandNames[0] = UiHelper.getStringById(instance,
                R.string.tips_video_brand_dahua);
        brandNames[1] = UiHelper.getStringById(instance,
                R.string.tips_video_brand_haikang);
        brandNames[2] = UiHelper.getStringById(instance,
                R.string.tips_video_brand_ipc);
        // Same steps as the resolution spinner: all three brandNames entries are set first, then
        // the adapter is built over the array.
        brandAdapter = new ArrayAdapter<>(instance,
                android.R.layout.simple_spinner_item, brandNames);
        brandAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brandSpinner.setAdapter(brandAdapter);
        brandSpinner.setPrompt(UiHelper.getStringById(instance,
                R.string.tips_video_select_brand));
        brandSpinner.setOnItemSelectedListener(brandListener);

        // Defaults that the restore block overwrites only when the saved cameraPort is above zero
        // or the saved cameraUserName is not empty; the monitor password has no default.
        monitorPortEdit.setText("554");

        monitorUserNameEdit.setText("admin");

        monitorAddressEdit.addTextChangedListener(createTextWatcher(
                monitorAddressEdit, instance));
        monitorPortEdit.addTextChangedListener(createTextWatcher(monitorPortEdit,
                instance));
        monitorUserNameEdit.addTextChangedListener(createTextWatcher(monitorUserNameEdit, instance));
        monitorPasswordEdit.addTextChangedListener(createTextWatcher(monitorPasswordEdit, instance));

        defineImage = (ImageView) findViewById(R.id.Communications_Define_IV);
        defineImage.setOnClickListener(defineListener);

        // Saved values are copied into the fields only while addingController is false. onDestroy
        // resets it to false, so every new screen refills the fields.
        if (!UiHelper.addingController) {

            // Records the saved SN as it stood when the screen opened; editing the SN field
            // afterwards does not change snBeforeEdit.
            UiHelper.snBeforeEdit = UiHelper.controllerSn;

            if ((UiHelper.controllerAddress.length() > 0)
                    && (UiHelper.controllerAddress != null)) {
                addressEdit.setText(UiHelper.controllerAddress);
            }
            // A saved port of zero or less leaves the default of 8000 in place. The monitor port
            // below works the same way with 554.
            if (UiHelper.controllerPort > 0) {
                networkPortEdit.setText(UiHelper.controllerPort + "");
            }
            // An empty saved password leaves the field blank.
            if (UiHelper.controllerPassword.length() > 0) {
                passwordEdit.setText(UiHelper.controllerPassword);
            }
            if ((UiHelper.controllerSn.length() > 0)
                    && (UiHelper.controllerSn != null)) {
                snNumberEdit.setText(UiHelper.controllerSn);
            }

            // Address, user name and password are copied only when non-null and non-empty, so an
            // empty saved user name keeps the default "admin".
            if ((UiHelper.cameraAddress != null)
                    && (UiHelper.cameraAddress.length() > 0)) {
                monitorAddressEdit.setText(UiHelper.cameraAddress);
            }

            if (UiHelper.cameraPort > 0) {
                monitorPortEdit.setText(UiHelper.cameraPort + "");
            }

            // Stream "main" selects index 1 (HD) and "sub" index 0 (SD); any other value leaves
            // the spinner on its first item and cameraStream unchanged.
            if (UiHelper.cameraStream.equals("main")) {
                channelSpinner.setSelection(1, true);
                UiHelper.cameraStream = "main";
            } else if (UiHelper.cameraStream.equals("sub")) {
                channelSpinner.setSelection(0, true);
                UiHelper.cameraStream = "sub";
            }

            if ((UiHelper.cameraUserName != null) && (UiHelper.cameraUserName.length() > 0)) {
                monitorUserNameEdit.setText(UiHelper.cameraUserName);
            }

            if ((UiHelper.cameraPassword != null)
                    && (UiHelper.cameraPassword.length() > 0)) {
                monitorPasswordEdit.setText(UiHelper.cameraPassword);
            }

            // The saved brand is compared with the resource strings in the current language, so
            // only a value equal to one of the three labels selects an item; otherwise the spinner
            // keeps its first item. Each branch stores the matching resource string back into
            // cameraBrand.
            if (UiHelper.cameraBrand.equals(UiHelper.getStringById(instance,
                    R.string.tips_video_brand_haikang))) {
                brandSpinner.setSelection(1, true);
                UiHelper.cameraBrand = UiHelper.getStringById(instance,
                        R.string.tips_video_brand_haikang);
            } else if (UiHelper.cameraBrand.equals(UiHelper.getStringById(
                    instance, R.string.tips_video_brand_dahua))) {
                brandSpinner.setSelection(0, true);
                UiHelper.cameraBrand = UiHelper.getStringById(instance,
                        R.string.tips_video_brand_dahua);
            } else if (UiHelper.cameraBrand.equals(UiHelper.getStringById(
                    instance, R.string.tips_video_brand_ipc))) {
                brandSpinner.setSelection(2, true);
                UiHelper.cameraBrand = UiHelper.getStringById(instance,
                        R.string.tips_video_brand_ipc);
            }
        }

        // Runs whether or not the restore block ran.
        UiHelper.addTitleBar(instance, titleBar, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // backFromNaming is reset together with addingController, so neither keeps its value into
        // the next screen.
        UiHelper.backFromNaming = false;
        UiHelper.addingController = false;
        // System.gc only requests a collection; the VM may ignore it.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and returns true so the key is consumed; every other key goes
        // to the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
