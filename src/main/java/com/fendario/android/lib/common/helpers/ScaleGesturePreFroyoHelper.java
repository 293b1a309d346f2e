package com.fendario.android.lib.common.helpers;

import android.view.MotionEvent;

/*
Helper to detect a two-finger scale gesture from raw touch events, for platforms without
ScaleGestureDetector (before API 8).
*/
public class ScaleGesturePreFroyoHelper {

	private final IScaleGesturePreFroyo mListener;
	private boolean mInProgress = false;
	/** Distance between the two fingers when the gesture began. */
	private float mSpanStart;
	/** Distance between the two fingers at the latest move. */
	private float mSpan;

	/**
	 * span is the current distance between the two fingers and spanLast the distance when the
	 * gesture began, so span - spanLast is how far the fingers spread (positive) or pinched
	 * (negative) since then.
	 */
	public interface IScaleGesturePreFroyo {
		void onScaleBegin(MotionEvent ev);
		void onScale(MotionEvent ev, float span, float spanLast);
		void onScaleEnd(float span, float spanLast);
	}

	public ScaleGesturePreFroyoHelper(IScaleGesturePreFroyo listener) {
		mListener = listener;
	}

	/**
	 * A gesture begins when a second finger goes down and ends when any finger of the two goes up
	 * or the touch is cancelled. Returns true for the events that belong to a gesture.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the step from one to two fingers starts a gesture; a third finger does not
			// restart it.
			if (!mInProgress && ev.getPointerCount() == 2) {
				mSpanStart = getSpan(ev);
				mSpan = mSpanStart;
				mInProgress = true;
				if (mListener != null) {
					mListener.onScaleBegin(ev);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The span uses the first two pointers only, even with more fingers down.
			if (mInProgress && ev.getPointerCount() >= 2) {
				mSpan = getSpan(ev);
				if (mListener != null) {
					mListener.onScale(ev, mSpan, mSpanStart);
				}
				return true;
			}
			break;
		// Lifting any finger ends the gesture, even if two are still down.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mInProgress) {
				mInProgress = false;
				if (mListener != null) {
					mListener.onScaleEnd(mSpan, mSpanStart);
				}
				return true;
			}
			break;
		default:
			break;
		}
		// Otherwise the result says whether a gesture is running, so its other events are claimed
		// too.
		return mInProgress;
	}

	/**
	 * Distance between pointers 0 and 1; example: (0,0) and (30,40) give 50.
	 */
	private static float getSpan(MotionEvent ev) {
		float dx = ev.getX(0) - ev.getX(1);
		float dy = ev.getY(0) - ev.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
