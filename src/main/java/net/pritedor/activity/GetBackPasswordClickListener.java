/*
 * Click listener that opens GetBackPasswordActivity. It builds the intent from
 * WelcomeActivity.instance but starts it from the stored activity.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

final class GetBackPasswordClickListener
	implements View.OnClickListener
{
	GetBackPasswordClickListener(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(WelcomeActivity.instance, GetBackPasswordActivity.class);
		activity.startActivity(intent);
	}

	final WelcomeActivity activity;
}
