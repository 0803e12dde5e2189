/*
 * Forwards a click on the disarm control to the static SecuritysettingsActivity.closeBurglar,
 * passing the held activity.
 */
package net.pritedor.activity;

import android.view.View;

final class SecurityDisarmClickListener implements View.OnClickListener {
    /**
     * Passed to closeBurglar on each click.
     */
    final SecuritysettingsActivity activity;

    SecurityDisarmClickListener(SecuritysettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
        // Holds no state of its own; the activity does all the disarm work.
        SecuritysettingsActivity.closeBurglar(activity);
	}
}
