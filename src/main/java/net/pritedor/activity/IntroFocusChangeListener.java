/*
 * Focus listener that holds a BriefIntroductionActivity reference; its focus callback has an empty
 * body and changes nothing.
 */
package net.pritedor.activity;

import android.view.View;

final class IntroFocusChangeListener implements View.OnFocusChangeListener {
	final BriefIntroductionActivity activity;
	IntroFocusChangeListener(BriefIntroductionActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
	}
}
