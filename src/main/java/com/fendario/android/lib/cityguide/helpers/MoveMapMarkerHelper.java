/*
 * Lets the user pick up a map marker with a long press, drag it with one finger and drop it at a
 * new coordinate, while a drop indicator is drawn under the finger. The host view must forward
 * long clicks to onMapLongClick, touch events to onMapTouchEvent and its draw pass to onMapDraw. A
 * long press starts a short timer that lifts the marker above the finger and then sets
 * mUpdatePinLocation. While that flag is set, touch moves reposition the marker, and ACTION_UP
 * commits the final coordinate and notifies the listener. Touch handling, drawing and the timers
 * share the last touch position and the two state flags.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.MotionEvent;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.OsmMapView;
import com.android.lib.map.osm.overlay.MapMarker;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.common.utils.DrawUtils;

/**
 * Handles selecting and repositioning of a place marker on an {@link OsmMapView}.
 */
public class MoveMapMarkerHelper {

    /**
     * Duration in milliseconds of the lift animation that raises the marker from the finger to its
     * dragging height.
     */
    private static final int PIN_ANIMATION_TIME = 80;

    private MoveMapMarkerListener mListener;
    /**
     * True from the end of the lift animation until ACTION_UP; while it is set, touch events move
     * the marker and are consumed, and onMapDraw paints the indicator.
     */
    private boolean mUpdatePinLocation = false;
    /**
     * Set by ACTION_UP or a second pointer and cleared by ACTION_DOWN; while it is set,
     * onMapLongClick does not start a drag.
     */
    private boolean mBlockUpdatePinLocation = false;
    /**
     * Vertical distance in pixels at which the marker is held above the finger while dragging.
     */
    private int mPinPOIOffset;
    /**
     * Gap in pixels between the finger and the bottom of the drop indicator, also used to place
     * the dropped coordinate.
     */
    private int mPinIndicatorOffset;
    private MapMarker mMapMarker;
    private OsmMapView mMap;

    private Bitmap mDropIndicatorBitmap;
    private Drawable mMovingStateMarkerDrawable;
    /**
     * Marker's drawable at construction, restored when the marker is dropped.
     */
    private Drawable mMarkerDrawable;
    /**
     * Last touch position in view pixels.
     */
    private int mMotionEventX;
    private int mMotionEventY;

    public MoveMapMarkerHelper(Activity activity, OsmMapView map, MapMarker markerForTouch) {
        final Resources resources = activity.getResources();

        final int drawableIndicatorWidth = (int) DrawUtils.getPixelsFromDip(82, resources);
        final int drawableIndicatorHeight = (int) DrawUtils.getPixelsFromDip(64, resources);
        final Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.pindrop_indicator);
        // The indicator is always drawn at 82 by 64 dp, whatever the resource's own size.
        mDropIndicatorBitmap = Bitmap.createScaledBitmap(bitmap, drawableIndicatorWidth, drawableIndicatorHeight, true);

        mPinPOIOffset = (int) DrawUtils.getPixelsFromDip(96, resources);
        mPinIndicatorOffset = (int) DrawUtils.getPixelsFromDip(46, resources);

        mMarkerDrawable = markerForTouch.getDrawable();

        this.mMapMarker = markerForTouch;
        this.mMap = map;
    }

    public boolean onMapTouchEvent(MotionEvent event) {
        boolean eventConsumed = false;
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mBlockUpdatePinLocation = false;
                    break;
                // ACTION_MASK and ACTION_POINTER_DOWN evaluate to ACTION_POINTER_DOWN itself, so
                // this case matches any additional finger going down.
                case MotionEvent.ACTION_MASK & MotionEvent.ACTION_POINTER_DOWN:
                    // A second pointer blocks setting the pin
                    mBlockUpdatePinLocation = true;
                    break;
                case MotionEvent.ACTION_UP:
                    mBlockUpdatePinLocation = true;
                    if (mUpdatePinLocation) {
                        // The drop point lies inside the indicator, mPinIndicatorOffset plus 16.4%
                        // of the indicator height above the finger, not at the marker's dragging
                        // height. For example, with an offset of 138 px, a height of 192 px and
                        // the finger at y 1000, this gives 1000 - 138 - 31.488 = 830.512, which is
                        // truncated to 830.
                        final GeoPoint newCoordinate = mMap.pixelToGeoPointProjection(mMotionEventX, (int) (mMotionEventY - mPinIndicatorOffset - (0.164 * mDropIndicatorBitmap.getHeight())));
                        mMapMarker.setCoordinate(newCoordinate);
                        showMovingStateDrawable(false);
                        mMap.invalidate();
                        mUpdatePinLocation = false;
                        // The listener is optional and is told only about completed drops.
                        if (mListener != null) {
                            mListener.onMapMarkerMoved(mMapMarker);
                        }
                    }
                    break;
                default:
                    break;
            }

            // Recorded for every action, so onMapDraw and the next long click see the latest
            // finger position.
            mMotionEventX = Math.round(event.getX());
            mMotionEventY = Math.round(event.getY());
            if (mUpdatePinLocation) {
                // Keeps the marker mPinPOIOffset above the finger, the height at which the lift
                // animation ended.
                refreshPOIPinPosition(mMotionEventX, mMotionEventY - mPinPOIOffset);
                mMap.invalidate();
                eventConsumed = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventConsumed;
    }

    public void onMapDraw(Canvas c) {
        if (mUpdatePinLocation) {
            // Centres the indicator horizontally on the finger, with its bottom edge
            // mPinIndicatorOffset above it.
            final int indicatorLeftPos = mMotionEventX - mDropIndicatorBitmap.getWidth() / 2;
            final int indicatorTopPos = mMotionEventY - mDropIndicatorBitmap.getHeight() - mPinIndicatorOffset;
            c.drawBitmap(mDropIndicatorBitmap, indicatorLeftPos, indicatorTopPos, null);

        }
    }

    public void onMapLongClick(MotionEvent event) {
        if (!mBlockUpdatePinLocation) {
            mMotionEventX = Math.round(event.getX());
            mMotionEventY = Math.round(event.getY());
            showMovingStateDrawable(true);
            new CountDownTimer(PIN_ANIMATION_TIME, 10) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Raises the marker in proportion to elapsed time; with 40 of 80 ms left and
                    // an offset of 288 px, it sits 144 px above the finger.
                    final int progressPosition = (int) (mPinPOIOffset * (1 - ((float) millisUntilFinished / PIN_ANIMATION_TIME)));
                    refreshPOIPinPosition(mMotionEventX, mMotionEventY - progressPosition);
                    mMap.invalidate();
                }

                @Override
                public void onFinish() {
                    // Dragging only begins once the lift finishes, so touch events during the
                    // animation are not consumed.
                    mUpdatePinLocation = true;
                    refreshPOIPinPosition(mMotionEventX, mMotionEventY - mPinPOIOffset);
                    mMap.invalidate();
                }
            }.start();
        }

    }

    /**
     * Converts a view pixel to a map coordinate and moves the marker there; callers invalidate the
     * map afterwards.
     */
    private void refreshPOIPinPosition(int screenPosX, int screenPosY) {
        final GeoPoint newGeoPoint = mMap.pixelToGeoPointProjection(screenPosX, screenPosY);
        mMapMarker.setCoordinate(newGeoPoint);
    }

    public void setMovingStateDrawable(Drawable drawable) {
        this.mMovingStateMarkerDrawable = drawable;
    }

    private void showMovingStateDrawable(boolean enable) {
        // Without a moving-state drawable, the marker keeps its normal look in both states.
        if (mMovingStateMarkerDrawable != null) {
            if (enable) {
                mMapMarker.setDrawable(mMovingStateMarkerDrawable);
            } else {
                mMapMarker.setDrawable(mMarkerDrawable);
            }
        }
    }

    public void setListener(MoveMapMarkerListener listener) {
        this.mListener = listener;
    }

    /**
     * Listener used to notify place marker movement to caller
     */
    public interface MoveMapMarkerListener {
        void onMapMarkerMoved(MapMarker markerForTouch);
    }

    /**
     * Animates the place marker drawable from one location to another
     *
     * @param start     starting point (x, y) pixels
     * @param end       ending point (x, y) pixels
     * @param totalTime animation time in milliseconds
     */
    public void animateMarker(final Point start, final Point end, final int totalTime) {
            new CountDownTimer(totalTime, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Moves linearly from start to end; with start x 100, end x 300 and a quarter
                    // of the time gone, progressPositionX is round(-200 * 0.25) = -50, giving x
                    // 150.
                    final float multiplier = 1 - ((float) millisUntilFinished / totalTime);
                    final int progressPositionX = Math.round((start.x - end.x) * multiplier);
                    final int progressPositionY = Math.round((start.y - end.y) * multiplier);
                    refreshPOIPinPosition(start.x - progressPositionX, start.y - progressPositionY);
                    mMap.invalidate();
                }

                @Override
                public void onFinish() {
                    // Snaps to the exact end point, since the last tick may stop short of it.
                    refreshPOIPinPosition(end.x, end.y);
                    mMap.invalidate();
                }
            }.start();
    }
}
