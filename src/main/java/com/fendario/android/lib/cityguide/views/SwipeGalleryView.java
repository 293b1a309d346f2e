package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves by exactly one item per swipe, whatever the speed of the fling, so each
 * swipe shows the next or the previous picture.
 */
public class SwipeGalleryView extends Gallery {

	public SwipeGalleryView(Context context) {
		super(context);
	}

	public SwipeGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A fling to the right (positive velocity) shows the previous item, to the left the next one.
	 * At either end of the adapter the key press does nothing and the gallery settles back.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// velocityY is ignored. A fling with zero horizontal velocity counts as leftwards and
		// shows the next item.
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Returns true without calling super, so Gallery's own fling, which could pass several
		// items, never runs.
		return true;
	}
}
