package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-screen photo pager: one photo per swipe, and the photo on screen (a ScalableImageView in
 * the item) can be zoomed with two fingers. While that photo is zoomed, or while two fingers are
 * down, touches go to the photo instead of turning the pages.
 */
public class PhotoGalleryView extends SwipeGalleryView {

	/** True while the current gesture belongs to the photo rather than to the pager. */
	private boolean mPhotoHandlesGesture = false;

	public PhotoGalleryView(Context context) {
		super(context);
	}

	public PhotoGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Every gesture comes here first, so the pager decides who gets it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children never get touches directly. The photo receives only the events forwarded below.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		ScalableImageView photo = findScalableImageView(getSelectedView());

		// Decided once per gesture: a second finger or an already zoomed photo hands the rest of
		// it to the photo. UP and CANCEL are not handed over.
		if (photo != null && !mPhotoHandlesGesture && (event.getPointerCount() > 1 || photo.isZoomed())
				&& action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			mPhotoHandlesGesture = true;
			// The pager lets go of the gesture it started and settles on the current photo.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}

		if (mPhotoHandlesGesture) {
			if (photo != null) {
				photo.onTouchEvent(event);
			}
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Reset at the gesture's end so the next gesture starts with the pager.
				mPhotoHandlesGesture = false;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Depth-first search. The first ScalableImageView found wins, and null means none.
	 */
	private static ScalableImageView findScalableImageView(View view) {
		if (view instanceof ScalableImageView) {
			return (ScalableImageView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ScalableImageView found = findScalableImageView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
