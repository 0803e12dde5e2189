/*
 * Click listener that closes the BriefIntroductionActivity it was created with, calling finish on
 * every click.
 */
package net.pritedor.activity;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
	final BriefIntroductionActivity activity;
	FinishClickListener2(BriefIntroductionActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
