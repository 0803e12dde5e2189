/*
 * Lets the user pull the content down to start a refresh. A zero-height TextView header sits above
 * the layout's own children. onInterceptTouchEvent takes over a downward drag once it passes the
 * touch slop while the content is at its top, and onTouchEvent then grows the header to half the
 * drag distance. Releasing at or past threshold calls startRefreshing, which pins the header at
 * threshold and runs the callback. The refreshing flag blocks further drags until finishRefreshing
 * collapses the header.
 */
package net.pritedor.definedview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-down-to-refresh container. A header at the top grows while the content is dragged down;
 * released past the threshold, it shows "Refreshing…" and calls the callback until
 * finishRefreshing() is called.
 */
public class RefreshableView extends LinearLayout {
	private final TextView header;
	/**
	 * 60dp in pixels, for example 120 at density 2: the header height that arms a refresh, and the
	 * height held while refreshing.
	 */
	private final int threshold;
	private final int touchSlop;
	private Callback callback;
	private boolean refreshing;
	private boolean dragging;
	/**
	 * Y of the last ACTION_DOWN. Drag distance is measured from here, so it includes the slop
	 * already moved before the drag was taken over.
	 */
	private float downY;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = Math.round(60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		// Added before the children from the layout, so it stays at the top.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Ends the refreshing state and collapses the header.
	 */
	public void finishRefreshing() {
		refreshing = false;
		dragging = false;
		setHeaderHeight(0);
	}

	/**
	 * Same as finishRefreshing.
	 */
	public void finishRefresh() {
		finishRefreshing();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move past the slop, with the content already at its top, is taken
			// from the children; returning true sends the rest of the gesture to onTouchEvent.
			if (!refreshing && ev.getY() - downY > touchSlop && !contentCanScrollUp()) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Returning true claims the gesture when no child took the down event, so the later
			// moves arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (refreshing) {
				return true;
			}
			float dy = ev.getY() - downY;
			if (!dragging && dy > touchSlop && !contentCanScrollUp()) {
				dragging = true;
			}
			if (dragging) {
				// The header grows at half the finger's distance, clamped to 0..2*threshold: with
				// threshold 120, a 300px drag gives 150 ("Release to refresh") and a 600px drag is
				// capped at 240.
				int height = (int) Math.min(Math.max(dy / 2, 0), threshold * 2);
				header.setText(height >= threshold ? "Release to refresh" : "Pull down to refresh");
				setHeaderHeight(height);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging && !refreshing) {
				dragging = false;
				// A cancelled gesture never refreshes, even past threshold; it collapses like a
				// short pull.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& header.getLayoutParams().height >= threshold) {
					startRefreshing();
				} else {
					setHeaderHeight(0);
				}
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void startRefreshing() {
		refreshing = true;
		header.setText("Refreshing…");
		setHeaderHeight(threshold);
		if (callback != null) {
			callback.call();
		}
	}

	private boolean contentCanScrollUp() {
		// Index 1 is the first child from the layout, because the header always occupies index 0;
		// with no such child a drag is never blocked.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content != null && content.canScrollVertically(-1);
	}

	private void setHeaderHeight(int height) {
		// These are the LinearLayout.LayoutParams given in the constructor; setting them again
		// makes the layout use the new height.
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
	}
}
