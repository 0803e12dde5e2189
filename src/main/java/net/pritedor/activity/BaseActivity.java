/*
 * Registers a HomeKeyReceiver for the CLOSE_SYSTEM_DIALOGS broadcast in onCreate and unregisters
 * it in onDestroy, tying the receiver to the activity's lifetime; instance holds the latest
 * created screen.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

public class BaseActivity extends Activity {
	static BaseActivity instance;
	HomeKeyReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		receiver = new HomeKeyReceiver(this);
		registerReceiver(receiver, new IntentFilter(
				"android.intent.action.CLOSE_SYSTEM_DIALOGS"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
