/*
 * Lets the user enter a name for each door of the current controller. initView derives doorCount
 * from the serial and adds one row with a label and an EditText per door, each with a
 * NomenclatureTextWatcher, and wires the save icon to NomenclatureSaveClickListener. If the
 * address or serial is empty, it sends the user to CommunicationsActivity and finishes instead.
 * onCreate then prefills the fields from joinedDoorNames or from the selected controller's stored
 * names, and back copies the trimmed field text into UiHelper.names.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.pritedor.database.ControllerDatabase;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

public class NomenclatureActivity extends Activity {
  private static final String TAG = NomenclatureActivity.class.getSimpleName();
  
  private LinearLayout titleBarContainer;
  private ImageView defineImageView;
  private LinearLayout nomenclatureLayout;
  private LinearLayout rowLayout;
  private TextView addressLabel;
  private TextView snNumberLabel;
  
  /**
   * Holds one EditText per door: index i is door i + 1, and the array has doorCount entries.
   */
  View[] editTexts;
  EditText currentEditText;
  
  /**
   * Set at the start of onCreate and used as the Context by initView and the listeners.
   */
  static NomenclatureActivity instance;

  String[] doorNames;
  private int doorNumber;
  ControllerDatabase controllerDatabase;

  private View.OnClickListener defineClickListener = new NomenclatureSaveClickListener(this);

  private ConvertUtils convertUtils;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.nomenclature);
    instance = this;

    convertUtils = new ConvertUtils();

    // Must run first, because it sets doorCount and builds editTexts, and both are used below.
    initView();

    UiHelper.addTitleBar(instance, titleBarContainer, 2);

    controllerDatabase = new ControllerDatabase(instance);

    if (!(UiHelper.addingController)) {
      // Prefilling happens only when UiHelper.names already has exactly doorCount entries, which
      // links this check to the array that initView may keep or replace.
      if (UiHelper.names.length == UiHelper.doorCount)
      {
        doorNames = new String[UiHelper.doorCount];
        // A non-empty joinedDoorNames takes precedence over the stored door names. A list that splits into
        // fewer than doorCount entries fills only the first fields; with doorCount 4, "A,B,C" leaves the
        // fourth empty.
        if ((UiHelper.joinedDoorNames != null) && (UiHelper.joinedDoorNames.length() > 0))
        {
          doorNames = UiHelper.joinedDoorNames.split(",");

          for (int i = 0; i < Math.min(UiHelper.doorCount, doorNames.length); ++i)
          {
            currentEditText = (EditText) editTexts[i];
            currentEditText.setText(doorNames[i]);
          }
        } else {
          // Returning here leaves every name field empty but keeps the rows and the save listener
          // that initView set up.
          if ((UiHelper.selectedController == null) || (UiHelper.selectedController.getDoorName() == null)) return;
          doorNames = UiHelper.selectedController.getDoorName().split(",");

          for (int i = 0; i < Math.min(UiHelper.doorCount, doorNames.length); ++i)
          {
            currentEditText = (EditText) editTexts[i];
            currentEditText.setText(doorNames[i]);
          }
        }
      } else {
        // When the counts differ, or while adding a controller, both arrays start over with doorCount null entries
        // and the fields stay empty.
        doorNames = new String[UiHelper.doorCount];
        UiHelper.names = new String[UiHelper.doorCount];
      }
    }
    else {
      // While a controller is being added, no stored names are shown, and both arrays start with
      // doorCount null entries.
      doorNames = new String[UiHelper.doorCount];
      UiHelper.names = new String[UiHelper.doorCount];
    }
  }

  private void initView()
  {
    titleBarContainer = (LinearLayout) findViewById(R.id.title_bar_container);
    nomenclatureLayout = (LinearLayout) findViewById(R.id.Nomenclature_LinearLayout);

    addressLabel = (TextView) findViewById(R.id.Nomenclature_Lable_Address);
    snNumberLabel = (TextView) findViewById(R.id.Nomenclature_Lable_SN_Number);

    defineImageView = (ImageView) findViewById(R.id.Nomenclature_Define_IV);

    System.out.println("--- Utility.Communications_Isclose ---" + UiHelper.disconnected);
    System.out.println("--- Utility.COMMUNICATIONSADDRESS ---" + UiHelper.controllerAddress);
    System.out.println("--- Utility.COMMUNICATIONS_SN_NUMBER ---" + UiHelper.controllerSn);

    // Either an empty address or an empty serial sends the flow to the else branch, so the rows
    // are only built when both are known.
    if ((UiHelper.controllerAddress.length() > 0) && (UiHelper.controllerAddress != null) && 
      (UiHelper.controllerSn.length() > 0) && (UiHelper.controllerSn != null))
    {
      addressLabel.setText(UiHelper.getStringById(instance, R.string.tips_door_nomenclature_address) + UiHelper.controllerAddress);
      snNumberLabel.setText(UiHelper.getStringById(instance, R.string.tips_door_nomenclature_device_sn) + UiHelper.controllerSn);
      // Same rule as MainActivity: doorCount is the digit at index 5 of controllerSn.
      UiHelper.doorCount = (int)Long.parseLong(UiHelper.controllerSn.substring(5, 6));

      editTexts = new View[UiHelper.doorCount];

      // Only a null or empty array is replaced. An existing array of another length is kept, and
      // onCreate compares its length with doorCount.
      if ((UiHelper.names == null) || (UiHelper.names.length <= 0)) UiHelper.names = new String[UiHelper.doorCount];

      // doorNumber is i + 1, so with doorCount 3 the rows are labelled doors 1 to 3, and the
      // EditTexts get view ids 1, 2 and 3.
      for (int i = 0; i < UiHelper.doorCount; ++i) {
        doorNumber = (i + 1);

        rowLayout = new LinearLayout(instance);
        ViewGroup.LayoutParams rowLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(rowLayoutParam);

        TextView label = new TextView(instance);
        ViewGroup.LayoutParams labelParams = new ViewGroup.LayoutParams(UiHelper.dpToPx(instance, 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(labelParams);
        label.setText(String.format(UiHelper.getStringById(instance, R.string.tips_door_nomenclature), doorNumber));
        label.setFocusableInTouchMode(true);
        label.setFocusable(true);
        label.setTextSize(18.0F);
        label.setTextColor(getResources().getColor(R.color.black));
        EditText nameEdit = new EditText(instance);
        // The id is the one-based door number, so the fields can be looked up by door number.
        nameEdit.setId(doorNumber);
        nameEdit.setSingleLine(true);

        nameEdit.addTextChangedListener(new NomenclatureTextWatcher(nameEdit, instance));

        ViewGroup.LayoutParams nameEditParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(instance, 40.0F));
        nameEdit.setLayoutParams(nameEditParams);
        nameEdit.setGravity(Gravity.CENTER);

        nameEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.nomenclature_edittext_bg));

        rowLayout.setPadding(0, UiHelper.dpToPx(instance, 15.0F), 0, 0);

        editTexts[i] = nameEdit;
        rowLayout.addView(label);
        rowLayout.addView(nameEdit);

        // Inserting at index i places the door rows in order ahead of any children the layout
        // already has.
        nomenclatureLayout.addView(rowLayout, i);
      }

      defineImageView.setOnClickListener(defineClickListener);
    } else {
      Toast.makeText(instance, R.string.tips_door_nomenclature_no_setting, Toast.LENGTH_SHORT).show();
      startActivity(new Intent(instance, CommunicationsActivity.class));
      // finish() follows startActivity, so back from communication setup does not return to this
      // empty naming screen.
      finish();
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Trimmed names are written into UiHelper.names, which must have at least doorCount entries;
    // nothing is persisted here.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // backFromNaming records whether CommunicationsActivity has a live instance when this screen
      // is left with back.
      if (CommunicationsActivity.getInstance() != null)
        UiHelper.backFromNaming = true;
      else {
        UiHelper.backFromNaming = false;
      }
      if (UiHelper.doorCount > 0) {
        for (int i = 0; i < UiHelper.doorCount; ++i) {
          currentEditText = (EditText) editTexts[i];
          UiHelper.names[i] = currentEditText.getText().toString().trim();
          System.out.println(currentEditText.getText().toString().trim());
        }

      }

      finish();

      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void onDestroy()
  {
    super.onDestroy();

    // Detaches drawables from the whole naming view tree, the same way as MainActivity.
    unbindDrawables(findViewById(R.id.nomenclatureView));
    System.gc();
  }

  /**
   * Recursively clears each background callback, visiting children before removeAllViews empties a
   * ViewGroup.
   */
  private void unbindDrawables(View view)
  {
    if (view.getBackground() != null) {
      view.getBackground().setCallback(null);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup)view).getChildCount(); ++i) {
        unbindDrawables(((ViewGroup)view).getChildAt(i));
      }
      ((ViewGroup)view).removeAllViews();
    }
  }
}
