/*
 * Opens AddnewcardActivity from the profile screen with the extra "Verification" set to "Modify".
 * AddCardResultHandler compares activity.mode with "Modify", so the two strings must match if mode
 * is read from this extra.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ModifyCardClickListener
	implements android.view.View.OnClickListener
{
	ModifyCardClickListener(BriefIntroductionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(BriefIntroductionActivity.instance, AddnewcardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Verification", "Modify");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	final BriefIntroductionActivity activity;
}
