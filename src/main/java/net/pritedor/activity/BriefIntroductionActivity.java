/*
 * Shows the details of the shared selectedPersonnel: the card number as fixed text, name, phone
 * and remark in editable boxes with a placeholder when unset, and a masked password. The save,
 * modify, delete and back buttons, and clicks on the three boxes, go to listener classes built
 * with this activity, which can reach its package-private fields and boxes. Like the other
 * screens, it opens the door-naming screen and closes when no door names are set.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.pritedor.database.PersonnelDatabase;
import net.pritedor.util.UiHelper;

import static net.pritedor.util.UiHelper.selectedPersonnel;
import static net.pritedor.util.UiHelper.getStringById;
import static net.pritedor.util.UiHelper.names;

/**
 * 查看详细
 * 
 */
public class BriefIntroductionActivity extends Activity {
	private static final String TAG = BriefIntroductionActivity.class
			.getSimpleName();
	/**
	 * Set in onCreate; initViews uses it as the context for the placeholder strings.
	 */
	static BriefIntroductionActivity instance;
	private LinearLayout titleBar;
	TextView cardLabel;
	private ImageView saveImage;
	private ImageView modifyImage;
	private ImageView deleteImage;
	private ImageView backImage;
	EditText nameEdit;
	EditText phoneEdit;
	private EditText passwordEdit;
	EditText remarkEdit;
	/**
	 * Package-private, so the listener classes built with this activity can reach them; of these,
	 * only rawPassword is assigned in this class.
	 */
	String card;
	String name;
	String phone;
	String remark;
	String rawPassword;
	PersonnelDatabase helper;
	AlertDialog.Builder dialogBuilder;

	private View.OnClickListener saveClickListener = new SaveProfileClickListener(this);// 保存按钮单击事件

	private View.OnClickListener modifyClickListener = new ModifyCardClickListener(this);// 修改按钮单击事件

	private View.OnClickListener deleteClickListener = new DeleteConfirmClickListener(this);// 删除按钮单击事件

	private View.OnClickListener backClickListener = new FinishClickListener2(this);// 返回按钮单击事件

	private View.OnClickListener nameClickListener = new IntroNoopClickListener(this);// 姓名输入框单击事件

	private View.OnClickListener phoneClickListener = new IntroSecondClickListener(this);// 电话输入框单击事件

	private View.OnClickListener remarkClickListener = new IntroThirdClickListener(this);// 备注输入框单击事件

	private View.OnFocusChangeListener focusListener = new IntroFocusChangeListener(this);// 光标事件

	// 初始化视图
	private void initViews() {
		titleBar = (LinearLayout) findViewById(R.id.title_bar_container);
		cardLabel = (TextView) findViewById(R.id.CardTextView_Lable);
		// selectedPersonnel must be set before this screen opens, because every value below is
		// read from it.
		cardLabel.setText(selectedPersonnel.getCard());
		nameEdit = (EditText) findViewById(R.id.Name_ET);
		phoneEdit = (EditText) findViewById(R.id.Phone_ET);
		passwordEdit = (EditText) findViewById(R.id.psw_RT);
		remarkEdit = (EditText) findViewById(R.id.Remark_RT);
		// A null or empty name gets the placeholder. Phone and remark get it only when null, so an
		// empty string there shows as an empty box.
		if (selectedPersonnel.getName() != null && selectedPersonnel.getName().length() > 0) {
			nameEdit.setText(selectedPersonnel.getName());
		} else {
			nameEdit.setText(getStringById(instance, R.string.tips_not_filled));
		}
		if (selectedPersonnel.getPhone() == null) {
			phoneEdit.setText(getStringById(instance, R.string.tips_not_filled));
		} else {
			phoneEdit.setText(selectedPersonnel.getPhone());
		}
		if (selectedPersonnel.getRemark() == null) {
			remarkEdit.setText(getStringById(instance, R.string.tips_not_filled));
		} else {
			remarkEdit.setText(selectedPersonnel.getRemark());
		}
		rawPassword = selectedPersonnel.getPassword();
		// With no stored password, the box keeps whatever the layout gives it and stays focusable.
		if (rawPassword != null && rawPassword.length() > 0) {
			if (!rawPassword.equals("FFFFFFFF")) {
				// Every 'F' is removed, then all but the first two characters are starred:
				// "1234FFFF" becomes "1234" and then "12**". Two or fewer characters stay fully
				// visible.
				String strippedPassword = rawPassword.replaceAll("F", "");
				StringBuilder maskedPassword = new StringBuilder(strippedPassword);
				for (int i = 2; i < strippedPassword.length(); i++) {
					maskedPassword.setCharAt(i, '*');
				}
				passwordEdit.setText(maskedPassword.toString());
			} else {
				// A stored "FFFFFFFF" shows the localized null text instead of any characters.
				passwordEdit.setText(getStringById(instance, R.string.tips_null));
			}
			passwordEdit.setFocusable(false);
			passwordEdit.setFocusableInTouchMode(false);
		}
		// Puts each box's cursor after its text, placeholder included, so typing appends to the
		// end rather than inserting at the start.
		Editable editable = nameEdit.getText();
		int nameLength = editable.length();
		nameEdit.setSelection(nameLength);
		editable = phoneEdit.getText();
		int phoneLength = editable.length();
		phoneEdit.setSelection(phoneLength);
		editable = remarkEdit.getText();
		int remarkLength = editable.length();
		remarkEdit.setSelection(remarkLength);
		saveImage = (ImageView) findViewById(R.id.save_IV);
		backImage = (ImageView) findViewById(R.id.back2_IV);
		deleteImage = (ImageView) findViewById(R.id.delete_IV);
		modifyImage = (ImageView) findViewById(R.id.modify_IV);
		saveImage.setOnClickListener(saveClickListener);
		backImage.setOnClickListener(backClickListener);
		deleteImage.setOnClickListener(deleteClickListener);
		modifyImage.setOnClickListener(modifyClickListener);
		nameEdit.setOnClickListener(nameClickListener);
		phoneEdit.setOnClickListener(phoneClickListener);
		remarkEdit.setOnClickListener(remarkClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.briefintroduction);
		instance = this;
		helper = new PersonnelDatabase(instance);
		// Without door names, the user is sent to the door-naming screen and this screen closes
		// before initViews runs.
		if (names == null) {
			Toast.makeText(instance, R.string.tips_door_not_named,
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, NomenclatureActivity.class));
			finish();
			return;
		}
		if (names[0] == null || names[0].equals("")) {
			Toast.makeText(instance, R.string.tips_door_not_named,
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, NomenclatureActivity.class));
			finish();
			return;
		}
		initViews();
		UiHelper.addTitleBar(instance, titleBar, 16);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Found even after an early return from onCreate, since setContentView ran first.
		recycleView(findViewById(R.id.briefintroductionView));
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Detaches background callbacks and visits the children before removeAllViews, because
	 * removing them first would leave nothing to visit.
	 */
	private void recycleView(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleView(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
}
