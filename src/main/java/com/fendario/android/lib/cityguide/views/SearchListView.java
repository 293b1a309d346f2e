package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.views.SlidingDrawerView;

/**
 * The search result list, shown inside the sliding drawer that covers the map. Pulling the list
 * down while it is already at its top closes the drawer, uncovering the map.
 */
public class SearchListView extends ListView {

	/** How far, in dip, the list must be pulled down from its top to close the drawer. */
	private static final float CLOSE_DRAWER_PULL_DIP = 80;

	private SlidingDrawerView mSlidingDrawerView;
	private float mDownY;
	private boolean mAtTopOnDown;

	public SearchListView(Context context) {
		super(context);
	}

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSlidingDrawerView(SlidingDrawerView slidingDrawerView) {
		mSlidingDrawerView = slidingDrawerView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without a drawer the list behaves as a plain ListView.
		if (mSlidingDrawerView != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				// The top state is taken at the touch down, because by the touch up the list may
				// have scrolled.
				mAtTopOnDown = isScrolledToTop();
				break;
			case MotionEvent.ACTION_UP:
				// Only a pull that started and ended with the list at its top counts, so an
				// ordinary scroll back up to the first row leaves the drawer open.
				float pull = ev.getY() - mDownY;
				if (mAtTopOnDown && isScrolledToTop() && mSlidingDrawerView.isOpened()
						&& pull > DrawUtils.getPixelsFromDip(CLOSE_DRAWER_PULL_DIP, getResources())) {
					mSlidingDrawerView.animateClose();
				}
				break;
			default:
				break;
			}
		}
		// The event always reaches the list too, so scrolling and row taps still work.
		return super.dispatchTouchEvent(ev);
	}

	private boolean isScrolledToTop() {
		// An empty list counts as at its top, so pulling it down still closes the drawer.
		if (getChildCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// The first row must start at or below the top padding; a first row partly scrolled out is
		// not the top.
		return getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop();
	}
}
