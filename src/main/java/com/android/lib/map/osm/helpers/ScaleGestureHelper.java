/*
 * Passes touch events to a platform ScaleGestureDetector and forwards its pinch callbacks to an
 * IScaleGestureListener. Callers send every event through onTouchEvent; its result tells them
 * whether a pinch is under way.
 */
package com.android.lib.map.osm.helpers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Help with scale gesture detector
 * 
 *
 */
public class ScaleGestureHelper {


	private ScaleGestureDetector mScaleGestureDetector;
	
	private IScaleGestureListener mListener;
	
	public interface IScaleGestureListener {
		
		public void onScale ( float scale );
		
		public void onScaleEnd();
		
	}
	
	
	public ScaleGestureHelper(Context context,IScaleGestureListener listener) {
		this.mListener = listener;
		mScaleGestureDetector = new ScaleGestureDetector(context, new MySimpleOnScaleGestureListener());
	}
	
	
	
	/**
	 * Returns true only while the detector is in a pinch, so the caller can skip other gesture
	 * handling during that time.
	 */
	public boolean onTouchEvent ( MotionEvent event ) {
		mScaleGestureDetector.onTouchEvent(event);
		return mScaleGestureDetector.isInProgress();
	}
	
	
	public class MySimpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if ( mListener != null ) {
				// Sends the current finger span in pixels, not a scale factor, so the listener
				// must compare spans itself.
				mListener.onScale( detector.getCurrentSpan() );
			}
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
			if ( mListener != null ) {
				mListener.onScaleEnd();
			}
		}
		
	}
}
