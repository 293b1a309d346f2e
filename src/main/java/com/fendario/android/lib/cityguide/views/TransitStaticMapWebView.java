/*
 * A WebView for a script-driven map page: JavaScript is on and scrollbars are off. Touches go
 * first to a pinch helper, then to a double-tap detector, then to the default WebView handling.
 * Both gestures call the page's viewer.zoom function.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.fendario.android.lib.common.helpers.ScaleGesturePreFroyoHelper;

public class TransitStaticMapWebView extends WebView {
	
	private GestureDetector mGestureDetector;
	private ScaleGesturePreFroyoHelper mScaleGesturePreFroyo;
	/**
	 * Last pinch step that fired a zoom call; 0 means none yet in this gesture.
	 */
	private int mZoomFactorForScaleGesture;
	
	public TransitStaticMapWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TransitStaticMapWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TransitStaticMapWebView(Context context) {
		super(context);
		init();
	}

	private void init()	{
		this.getSettings().setJavaScriptEnabled(true);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		
		mGestureDetector = new GestureDetector(new MySimpleOnGestureListener());
		mScaleGesturePreFroyo = new ScaleGesturePreFroyoHelper(new MyScaleGestureListenerPreFroyo());
	}
	

	/**
	 * The first handler that consumes the event stops the chain, so a pinch never reaches the
	 * double-tap detector or the WebView.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mScaleGesturePreFroyo.onTouchEvent(ev)) {
			return true;
		}

		if (mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		
		return super.onTouchEvent(ev);
	}
	
	private class MyScaleGestureListenerPreFroyo implements ScaleGesturePreFroyoHelper.IScaleGesturePreFroyo {

		@Override
		public void onScaleBegin(MotionEvent ev) {}

		/**
		 * Zoom fires only when the whole hundreds of span change differ from the last fired step.
		 * For example, span 350 and spanLast 120 give 230, step 2, and zoom(-1). Another step 2
		 * fires nothing, and a change of 80 gives step 0, also nothing.
		 */
		@Override
		public void onScale(MotionEvent ev, float span, float spanLast) {
			boolean zoom = false;
			int amount = (int) (span - spanLast);
			int zoomLevel = amount /100;
			
			if (zoomLevel < 1)zoomLevel *= -1;
			
			if (mZoomFactorForScaleGesture != zoomLevel && zoomLevel > 0) {
				mZoomFactorForScaleGesture = zoomLevel;
				zoom = true;
			}
			
			if (amount > 0 && zoom) { 
				loadUrl("javascript:viewer.zoom(-1)");
			} else if (zoom) {
				loadUrl("javascript:viewer.zoom(1)");
			}
		}

		@Override
		public void onScaleEnd(float span, float spanLast) {
			// Reset so the next pinch can fire again at the same step.
			mZoomFactorForScaleGesture = 0;			
		}
	}
	
	private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// The same call a shrinking pinch makes.
			loadUrl("javascript:viewer.zoom(1)");
			return true;
		}
	}
}
