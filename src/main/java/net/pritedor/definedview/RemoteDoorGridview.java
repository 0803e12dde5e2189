package net.pritedor.definedview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures itself with an AT_MOST height limit so large that it takes the full
 * height of all its rows instead of scrolling within a bounded height.
 */
public class RemoteDoorGridview extends GridView {
	
	public RemoteDoorGridview(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits,
		// so the size must fit in the remaining 30 bits.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
