/*
 * Click listener that just finishes the SecuritysettingsActivity it was built with.
 */
package net.pritedor.activity;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
	final SecuritysettingsActivity activity;

	FinishActivityClickListener(SecuritysettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
