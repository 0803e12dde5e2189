/*
 * Shows the state of every configured door in a list built in code: for each door, a name row with
 * a hidden, clickable alarm icon, and a second row holding a state text on the left and an alarm
 * text on the right. onCreate refuses to build anything until the doors have been named and sends
 * the user to NomenclatureActivity instead. The per-door views go into parallel arrays indexed by
 * door number and are kept in package-visible fields next to several handlers, all bound to this
 * activity when it is constructed. Both loadStates and sendDoorCommand show a loading dialog
 * before starting their worker thread.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

public class DoorstateActivity extends Activity {

	static final String tag = DoorstateActivity.class.getSimpleName();

	private LinearLayout titleBar;
	private LinearLayout listContainer;
	private ImageView backView;
	private ImageView refreshView;
	private ConvertUtils convertUtils;

	RelativeLayout itemLayout;
	private RelativeLayout rowLayout;

	String[] alarmTexts;
	View[] alarmTextViews;
	String[] stateTexts;
	View[] stateTextViews;
	View[] alarmIcons;

	/**
	 * Set at the start of onCreate and used as the context for every view built in initViews and
	 * for the loading dialogs, so it must be assigned before initViews or loadStates runs.
	 */
	static DoorstateActivity instance;
	TextView infoText;
	ImageView statusIcon;
	int selectedIndex;

	byte[] stateResponse;
	byte[] alarmResponse;

	TextView statusText;
	private View.OnClickListener backClickListener = new StateFinishClickListener(this);
	private View.OnClickListener refreshClickListener = new DoorstateRefreshClickListener(this);

	/**
	 * Walks the view tree depth first. It detaches each background drawable's callback and removes
	 * the children of every group after visiting them, so the drawables no longer point back at
	 * views of this screen.
	 */
	private void releaseViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				releaseViews(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Zeigt den Ladedialog an und startet einen Thread mit den beiden
	 * übergebenen Werten.
	 */
	static void sendDoorCommand(DoorstateActivity activity, String doorNumber, String alarm) {
		// The dialog is hosted by the static instance rather than the passed activity; both are
		// the same object once onCreate has run.
		UiHelper.showLoadingDialog(instance);
		new DoorstateAlarmThread(activity, doorNumber, alarm).start();
	}

	/**
	 * Field initializers, so this handler and the ones below exist before onCreate and are tied to
	 * this activity object.
	 */
	Handler stateHandler = new DoorstateHandler(this);

	private void initViews() {
		titleBar = (LinearLayout) findViewById(R.id.title_bar_container);
		listContainer = (LinearLayout) findViewById(R.id.Doorstate_Lable);
		backView = (ImageView) findViewById(R.id.Doorstate_Back_IV);
		refreshView = (ImageView) findViewById(R.id.Doorstate_Refresh_IV);
		backView.setOnClickListener(backClickListener);
		refreshView.setOnClickListener(refreshClickListener);
		// All per-door arrays take UiHelper.doorCount as their length, and the loop reads
		// UiHelper.names[i] for each index, so names must hold at least doorCount entries.
		alarmTexts = new String[UiHelper.doorCount];
		alarmTextViews = new View[UiHelper.doorCount];
		stateTexts = new String[UiHelper.doorCount];
		stateTextViews = new View[UiHelper.doorCount];
		alarmIcons = new View[UiHelper.doorCount];
		// With a door count of 0 nothing is added and the list stays empty.
		if (UiHelper.doorCount > 0) {
			for (int i = 0; i < UiHelper.doorCount; i++) {
				// Each door adds two 50 dp rows, the name row first and then the state row, so the
				// container ends up with 2 × doorCount children.
				itemLayout = new RelativeLayout(instance);
				itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, UiHelper.dpToPx(instance, 50f)));
				itemLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.doorstate_text_bg));
				itemLayout.setGravity(Gravity.CENTER_VERTICAL);
				itemLayout.setPadding(UiHelper.dpToPx(instance, 20f), 0, 0, 0);

				TextView doorName = new TextView(instance);
				doorName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				doorName.setTextSize(24f);
				doorName.setText(UiHelper.names[i]);
				doorName.setTextColor(getResources().getColor(R.color.lable_color));
				ImageView alarmIcon = new ImageView(instance);
				alarmIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				alarmIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.disarmalarm));
				ViewGroup.MarginLayoutParams iconMargins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				iconMargins.setMargins(0, UiHelper.dpToPx(instance, 5f), UiHelper.dpToPx(instance, 30f),
						UiHelper.dpToPx(instance, 5f));
				// Building the RelativeLayout params from the margin params keeps the 5 dp top and
				// bottom margins and the 30 dp right margin while pinning the icon to the right
				// edge; these replace the plain params set on the icon earlier.
				RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconMargins);
				iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				alarmIcon.setLayoutParams(iconParams);
				alarmIcon.setClickable(true);
				// The icon starts hidden, and its id is the loop index, the same index it has in
				// alarmIcons.
				alarmIcon.setVisibility(View.GONE);
				alarmIcon.setId(i);
				alarmIcon.setOnClickListener(new AlarmItemClickListener(this));

				alarmIcons[i] = alarmIcon;
				itemLayout.addView(doorName);
				itemLayout.addView(alarmIcon);

				rowLayout = new RelativeLayout(instance);
				rowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, UiHelper.dpToPx(instance, 50f)));
				rowLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.doorstate_text_bg));
				rowLayout.setGravity(Gravity.CENTER_VERTICAL);
				rowLayout.setPadding(UiHelper.dpToPx(instance, 30f), 0, 0, 0);

				TextView stateView = new TextView(instance);
				stateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				stateView.setTextSize(20f);
				stateView.setTextColor(getResources().getColor(R.color.black));
				stateTextViews[i] = stateView;
				TextView alarmView = new TextView(instance);
				alarmView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				alarmView.setTextSize(20f);
				alarmView.setTextColor(getResources().getColor(R.color.black));
				ViewGroup.MarginLayoutParams alarmMargins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				alarmMargins.setMargins(0, 0, UiHelper.dpToPx(instance, 30f), 0);
				// The alarm text follows the same pattern, right-aligned with a 30 dp right
				// margin, while the state text sits at the row's 30 dp left padding.
				RelativeLayout.LayoutParams alarmParams = new RelativeLayout.LayoutParams(alarmMargins);
				alarmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				alarmView.setLayoutParams(alarmParams);
				alarmTextViews[i] = alarmView;
				rowLayout.addView(stateView);
				rowLayout.addView(alarmView);

				listContainer.addView(itemLayout);
				listContainer.addView(rowLayout);
			}
		}
	}

	/**
	 * Shows the loading dialog on the static instance, then starts the refresh thread bound to
	 * this activity.
	 */
	final void loadStates() {
		UiHelper.showLoadingDialog(instance);
		new DoorstateRefreshThread(this).start();
	}

	Handler stateErrorHandler = new DoorstateSocketErrorHandler(this);

	Handler alarmHandler = new DoorstateAlarmHandler(this);

	Handler alarmErrorHandler = new SocketErrorHandler(this);

	Handler connectFailHandler = new SocketConnectFailHandler2(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doorstate);
		instance = this;
		System.out.println("---Utility.Nomenclature---" + UiHelper.names);
		// A missing name array and an empty first name both count as unnamed doors. In either case
		// the user is sent to NomenclatureActivity and this screen finishes without building views
		// or starting a refresh.
		if (UiHelper.names == null) {
			Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, NomenclatureActivity.class));
			this.finish();
		} else if (UiHelper.names[0] == null || UiHelper.names[0].equals("")) {
			Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, NomenclatureActivity.class));
			this.finish();
		} else {
			// initViews must run before addTitleBar because it looks up titleBar. loadStates runs
			// last, once the per-door views exist.
			initViews();
			UiHelper.addTitleBar(instance, titleBar, 7);
			convertUtils = new ConvertUtils();
			loadStates();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// The root view is looked up by id, and releaseViews clears it before the explicit garbage
		// collection request.
		View sourceView = findViewById(R.id.DoorstateView);
		releaseViews(sourceView);
		System.gc();
	}

	/**
	 * The back key closes the screen and consumes the event; other keys use the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

}
