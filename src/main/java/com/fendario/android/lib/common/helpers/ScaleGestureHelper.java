/*
 * Wraps a ScaleGestureDetector so that a view can pass its touch events through onTouchEvent. The
 * view then gets the current finger span and the end of each pinch through a small listener
 * interface. The detector's inner listener reads the outer listener field, so each event goes
 * straight to the listener given to the constructor.
 */
package com.fendario.android.lib.common.helpers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/*
Helper to handle scaling gesture on any View.
*/
public class ScaleGestureHelper {
    private IScaleGestureListener mListener;
    private ScaleGestureDetector mScaleGestureDetector;

    public interface IScaleGestureListener {
        void onScale(float span);
        void onScaleEnd();
    }

    //forwards the scaling events to the listener
    public class MySimpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // With a null listener, scale events are still consumed but nothing is called back.
            if(mListener != null) {
                mListener.onScale(detector.getCurrentSpan());
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            if(mListener != null) {
                mListener.onScaleEnd();
            }
        }
    }

    public ScaleGestureHelper(Context context, IScaleGestureListener listener) {
        mListener = listener;
        mScaleGestureDetector = new ScaleGestureDetector(context, new MySimpleOnScaleGestureListener());
    }

    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        // The return value shows whether a pinch is under way, not whether this event was used, so
        // a caller can hand the event to other handling when it is false.
        return mScaleGestureDetector.isInProgress();
    }
}
