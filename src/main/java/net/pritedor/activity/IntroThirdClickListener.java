/*
 * Click listener that holds a BriefIntroductionActivity reference; its click handler has an empty
 * body and changes nothing.
 */
package net.pritedor.activity;

import android.view.View;

final class IntroThirdClickListener implements View.OnClickListener {
	final BriefIntroductionActivity activity;
	IntroThirdClickListener(BriefIntroductionActivity activity){
        super();
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
	
	}
}
