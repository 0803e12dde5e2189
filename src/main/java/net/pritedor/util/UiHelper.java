/*
 * Holds process-wide mutable state shared between screens: the current controller connection,
 * camera settings, selected records, mode flags, lock settings and monitor timing. Beside it sit
 * small helpers for resources, density conversion, title bars, a single shared loading dialog and
 * the mobile network generation. All fields are plain statics that any code can read and write.
 * Only disconnected is volatile, so it alone has guaranteed visibility across threads.
 */
package net.pritedor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pritedor.activity.R;
import net.pritedor.model.Controller;
import net.pritedor.model.Personnel;

/**
 * Shared application state and small UI helpers.
 */
public final class UiHelper {

	/**
	 * Private constructor: only the static members are used.
	 */
	private UiHelper() {
	}

	/** Controller connection: IP/host, TCP port, password, SN, SN before editing. */
	public static String controllerAddress = "";
	/**
	 * 0 until a screen sets it.
	 */
	public static int controllerPort;
	public static String controllerPassword = "";
	public static String controllerSn = "";
	public static String snBeforeEdit;
	/** Number of doors, taken from character 5 of the SN. */
	public static int doorCount;
	/** true while the controller socket is closed or the connection failed. */
	public static volatile boolean disconnected;

	/** Camera: address, RTSP port, stream ("main"/"sub"), brand label, user name, password. */
	public static String cameraAddress;
	/**
	 * 0 until a screen sets it.
	 */
	public static int cameraPort;
	public static String cameraStream = "sub";
	public static String cameraBrand = "";
	public static String cameraUserName;
	public static String cameraPassword;

	/**
	 * The selected controller record and the selected personnel record. The latter starts empty,
	 * not null: issuing a card copies its phone and remark even when nobody was picked.
	 */
	public static Controller selectedController;
	public static Personnel selectedPersonnel = new Personnel();
	/** Door names joined with commas. */
	public static String joinedDoorNames;
	/** Door names, one per door. */
	public static String[] names;

	/** Mode flags. */
	public static boolean addingController;
	public static boolean backFromNaming;
	public static boolean modifyMode;
	public static boolean namingFromHome;
	public static boolean personnelDeleteMode;
	public static boolean fetchOnStart;
	public static boolean isLoggedIn;

	/** App lock password, recovery question and answer. */
	public static String lockPassword = "";
	public static String recoveryQuestion;
	public static String recoveryAnswer;

	/** Monitor refresh interval in seconds (System Settings and monitor screen), countdown. */
	public static int refreshInterval = 20;
	/**
	 * refreshRate and refreshCountdown start at 0, unlike refreshInterval.
	 */
	public static int refreshRate;
	public static int refreshCountdown;

	/** Phone time text, controller clock text, clock write marker. */
	public static String phoneTime;
	public static String controllerTime;
	public static String clockWriteMarker = "210100";
	public static String formattedDate;

	/** The loading dialog currently shown, if any. */
	private static LoadingDialog loadingDialog;

	/**
	 * Returns the string resource resId.
	 */
	public static String getStringById(Context ctx, int resId) {
		return ctx.getString(resId);
	}

	/**
	 * Converts dp to pixels with the display density, rounded.
	 */
	public static int dpToPx(Context ctx, float dp) {
		// Example: 60dp at density 1.5 gives 90 pixels; a result of 10.4 rounds to 10.
		return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
	}

	/**
	 * Decodes a drawable resource into a Bitmap.
	 */
	public static Bitmap loadBitmapResource(Context ctx, int drawableResId) {
		// decodeResource returns null when the resource cannot be decoded as an image.
		return BitmapFactory.decodeResource(ctx.getResources(), drawableResId);
	}

	/**
	 * Adds a title view to container, showing entry screenIndex of R.array.title_bar_titles.
	 */
	public static void addTitleBar(Activity act, LinearLayout container, int screenIndex) {
		String[] titles = act.getResources().getStringArray(R.array.title_bar_titles);
		TextView titleView = new TextView(act);
		// An index outside the array gives an empty title instead of throwing.
		titleView.setText(screenIndex >= 0 && screenIndex < titles.length ? titles[screenIndex] : "");
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setGravity(Gravity.CENTER);
		// 10dp on every side, for example 30 pixels at density 3.
		int padding = dpToPx(act, 10);
		titleView.setPadding(padding, padding, padding, padding);
		container.addView(titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows the shared loading dialog, closing a previous one first.
	 */
	public static void showLoadingDialog(Context ctx) {
		// Dismissing first keeps at most one dialog referenced, so an earlier one is not left on
		// screen with nothing able to close it.
		dismissLoadingDialog();
		loadingDialog = LoadingDialog.create(ctx);
		loadingDialog.show();
	}

	/**
	 * Same as showLoadingDialog.
	 */
	public static void showProgress(Activity act) {
		// Takes an Activity, but only its Context role is used.
		showLoadingDialog(act);
	}

	/**
	 * Shows the shared loading dialog with the given text.
	 */
	public static void showLoadingMessage(Context ctx, String text) {
		showLoadingDialog(ctx);
		// Called after showLoadingDialog, so the text is set once the new dialog exists.
		LoadingDialog.setMessage(text);
	}

	/**
	 * Closes the shared loading dialog. Safe when nothing is shown or its activity is gone.
	 */
	public static void dismissLoadingDialog() {
		LoadingDialog dialog = loadingDialog;
		// Cleared before dismissing, so the field is null afterwards even when dismiss throws.
		loadingDialog = null;
		if (dialog == null) {
			return;
		}
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			// The window of a finished activity may already be gone.
		}
	}

	/**
	 * Returns "2G", "3G" or "4G" for the active mobile network, otherwise "unknown".
	 */
	public static String getNetworkGeneration(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both give "unknown".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return "unknown";
		}
		// Only the subtype is read. Any subtype not listed here falls to "unknown", and IWLAN is
		// grouped with LTE as "4G".
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return "4G";
		default:
			return "unknown";
		}
	}
}
