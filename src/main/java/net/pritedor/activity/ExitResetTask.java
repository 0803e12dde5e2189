/*
 * When the timer fires, resets the static MainActivity flags: isExit goes back to false and
 * hasTask becomes true.
 */
package net.pritedor.activity;

import static net.pritedor.activity.MainActivity.hasTask;
import static net.pritedor.activity.MainActivity.isExit;

import java.util.TimerTask;

final class ExitResetTask extends TimerTask {
	final MainActivity activity;
	
	ExitResetTask(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		isExit = false;
		hasTask = true;
	}
}
