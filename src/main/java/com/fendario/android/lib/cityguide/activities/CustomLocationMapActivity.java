/*
 * Lets the user move a point of interest's marker to a new position on the map. A long press lifts
 * the pin over 80 ms, unless a second finger went down first. After that, touch moves drag the
 * pin, and an indicator bitmap is drawn above the finger. Lifting the finger fixes the pin's
 * coordinate and ends the drag. The touch, long-click and draw callbacks share the
 * mUpdatePinLocation and mBlockUpdatePinLocation flags and the last touch position. When the user
 * is inside the city, a toolbar button asks through a dialog whether they are at the place, and a
 * yes animates the pin over to their last known location.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.overlay.MapMarker;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.map.CGMapMarker;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.utils.TAAnimationUtil;

/**
 * Map view to let user choose a latitude and longitude
 * 
 */
public class CustomLocationMapActivity extends MapBaseActivity {

    public static final String INTENT_POI_ID = "poi_id";

    /**
     * Duration in milliseconds of the lift played after a long press; the timer ticks every 10 ms.
     */
    private static final int PIN_ANIMATION_TIME = 80;
    /**
     * True from the end of the long-press lift until the finger is raised; while set, touches move
     * the pin and onMapDraw draws the indicator.
     */
    protected boolean mUpdatePinLocation;
    /**
     * Gates onMapLongClick: cleared on the first finger down, set when another finger touches or
     * the finger lifts, so a multi-finger gesture starts no drag.
     */
    protected boolean mBlockUpdatePinLocation;
    /**
     * Last touch position in view pixels, rounded; written after the action switch, so ACTION_UP
     * still reads the position of the previous event.
     */
    private int mMotionEventX;
    private int mMotionEventY;
    protected Bitmap mPinIndicatorBitmap;
    /**
     * Pixel distance the pin sits above the finger while dragging (118 dip).
     */
    protected int mPinPOIOffsetY;
    /**
     * Pixel gap between the finger and the bottom edge of the indicator bitmap (46 dip).
     */
    protected int mPinIndicatorOffset;
    protected TextView mTapHoldMessage;
    protected MapMarker mPoiMarker;
    /**
     * When true, the next window focus gain centres and zooms the map once, then clears it.
     */
    protected boolean mCenterMapOnPoi;
    private static final int PUT_PIN_TO_CURRENT_LOCATION_PROMPT_REQUEST_CODE = 1;
    protected MPointOfInterest mPoi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Converts the dip sizes to pixels for the screen density, scales the indicator to 82 x 64
     * dip, and adds a marker for mPoi to the map. The drag callbacks use mPoiMarker and the
     * bitmap, so this has to run before they fire.
     */
    protected void initView() {

        int pinIndicatorWidth = (int) DrawUtils.getPixelsFromDip(82, getResources());
        int pinIndicatorHeight = (int) DrawUtils.getPixelsFromDip(64, getResources());
        mPinIndicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pindrop_indicator);
        mPinIndicatorBitmap = Bitmap.createScaledBitmap(mPinIndicatorBitmap, pinIndicatorWidth, pinIndicatorHeight, true);
        mPinPOIOffsetY = (int) DrawUtils.getPixelsFromDip(118, getResources());
        mPinIndicatorOffset = (int) DrawUtils.getPixelsFromDip(46, getResources());
        mTapHoldMessage = (TextView) findViewById(R.id.tapHoldMessage);

        // show "I am at this place" button
        showIAmAtThisPlaceButton();

        mPoiMarker = new CGMapMarker(mPoi, 0);
        DrawableHelper.setDrawableMarkerForPoi(mPoi, mPoiMarker);
        mMapView.addMarker(mPoiMarker);

    }

    /**
     * Shows the button and its separator only when CityLocationHelper reports the user in the
     * city. A click opens CustomDialogActivity under the request code that onActivityResult
     * checks, with the place name in the message, and tracks an analytics event.
     */
    protected void showIAmAtThisPlaceButton() {
        if (CityLocationHelper.isUserLocationInCity()) {
            ImageView buttonSeparator = mMapToolbarView.getRightButtonSeparator();
            buttonSeparator.setVisibility(View.VISIBLE);

            View iAmAtThisPlace = mMapToolbarView.getIamAtThisPlaceButton();
            iAmAtThisPlace.setVisibility(View.VISIBLE);
            iAmAtThisPlace.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomLocationMapActivity.this, CustomDialogActivity.class);
                    intent.putExtra("DIALOG_TITLE", getString(R.string.i_am_here_now));
                    intent.putExtra("DIALOG_MESSAGE_1",
                            getString(R.string.are_you_at_place_now, mPoi.name));
                    intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
                    intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.yes));
                    intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", getString(R.string.no));

                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, PUT_PIN_TO_CURRENT_LOCATION_PROMPT_REQUEST_CODE);
                    overridePendingTransition(R.anim.fade_in, 0);

                    AnalyticsHelper.trackEvent(CustomLocationMapActivity.this, "IamAtThisPlaceButtonClicked", AnalyticsHelper.getEventLabel(mPoi));
                }
            });
        }

    }

    /**
     * First half of the move to the user. It lifts the pin 25 dip from its projected screen point
     * in 150 ms, waits another 150 ms, then runs step 2. It does nothing when no last known
     * location exists. For example, with 25 dip = 50 px, a pin at y 500 rises to y 450.
     */
    protected void animatePOIPinToCurrentLocation() {
        final int offsetPinAnimation = (int) DrawUtils.getPixelsFromDip(25, getResources());
        final Location currentLocation = mAppContext.mLocationListener.getLastKnownLocation();
        if (currentLocation != null) {
            Point startPoint = mMapView.geopointToPixelProjection(mPoiMarker.getCoordinate());
            final Point endPoint = new Point(startPoint.x, startPoint.y - offsetPinAnimation);

            final int animationTime = 150;

            // step 1: move to point 25 dip above current POI position
            animatePOIPin(startPoint, endPoint, animationTime, new POIPinAnimationListener() {

                @Override
                public void onPOIPinAnimationFinish() {
                    // The pause is posted on a Handler bound to the calling thread's looper.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            animatePOIPinToCurrentLocationStep2(currentLocation, animationTime, endPoint, offsetPinAnimation);
                        }
                    }, animationTime);
                }
            });
        }
    }

    /**
     * Projects the user's location to screen pixels, converting degrees to the integer
     * microdegrees GeoPoint takes (48.8566 becomes 48856600). It then glides the pin in 200 ms
     * from the lifted point to 25 dip above that location.
     */
    private void animatePOIPinToCurrentLocationStep2(Location currentLocation, int animationTime, Point firstAnimationEndPoint,
            int offsetPinAnimation) { // move above current user location, on map
                                      // - 25 dip
        Point locationPoint = mMapView.geopointToPixelProjection(new GeoPoint((int) (currentLocation.getLatitude() * 1E6), (int) (currentLocation
                .getLongitude() * 1E6)));
        Point endPoint2 = new Point(locationPoint.x, locationPoint.y - offsetPinAnimation);

        animatePOIPin(firstAnimationEndPoint, endPoint2, 200, new POIPinAnimationListener() {

            @Override
            public void onPOIPinAnimationFinish() {
            }
        });
    }

    /**
     * Interpolates linearly between two screen points on a 10 ms CountDownTimer, converting each
     * intermediate pixel back to a coordinate for the marker.
     */
    private void animatePOIPin(final Point startPoint, final Point endPoint, final int animationTime, final POIPinAnimationListener listener) {
        new CountDownTimer(animationTime, 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Fraction of time elapsed. With 150 ms total and 75 ms left it is 0.5, so a move
                // from y 500 to y 450 puts the pin at 500 - round(50 x 0.5) = 475.
                float multiplier = 1.0f - ((float) millisUntilFinished / (float) animationTime);

                int progressPositionX = Math.round((startPoint.x - endPoint.x) * multiplier);
                int progressPositionY = Math.round((startPoint.y - endPoint.y) * multiplier);
                refreshPOIPinPosition(startPoint.x - progressPositionX, startPoint.y - progressPositionY);

                mMapView.invalidate();
            }

            @Override
            public void onFinish() {
                // Snaps to the exact end point, since the last tick can stop short of it, then
                // calls the listener if one was given.
                refreshPOIPinPosition(endPoint.x, endPoint.y);
                mMapView.invalidate();

                if (listener != null) {
                    listener.onPOIPinAnimationFinish();
                }
            }
        }.start();
    }

    private interface POIPinAnimationListener {
        void onPOIPinAnimationFinish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The zoom below reads the map view's width and height, so it waits for focus and runs
        // only once per request.
        if (hasFocus && mCenterMapOnPoi) {
            centerAndSetZoomOnMap();

            mCenterMapOnPoi = false;
        }
    }

    private void centerAndSetZoomOnMap() {
        if (CityLocationHelper.isUserLocationInCity()) {
            // Passes the map size divided by 1.9 to the zoom-to-fit call: a view 1080 px wide
            // gives 568. Outside the city the zoom is fixed at 15 instead.
            setZoomMapOnAllOverlaysAndLocation((int) (mMapView.getWidth() / 1.9), (int) (mMapView.getHeight() / 1.9));
            centerMapOnMarker(mPoiMarker);
        } else {
            mMapView.setZoom(15);
            centerMapOnMarker(mPoiMarker);
        }
    }

    /**
     * Turns a screen pixel into a map coordinate at the current projection and moves the marker
     * there; callers invalidate the map to redraw.
     */
    private void refreshPOIPinPosition(int x, int y) {
        GeoPoint touchPoint = mMapView.pixelToGeoPointProjection(x, y);

        mPoiMarker.setCoordinate(touchPoint);
    }

    @Override
    public boolean onMapTouchEvent(MotionEvent motionEvent) {
        boolean ret = false;

        try {
            // Masking drops the pointer index bits, so ACTION_POINTER_DOWN matches whichever extra
            // finger went down.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mBlockUpdatePinLocation = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mBlockUpdatePinLocation = true;
                break;
            case MotionEvent.ACTION_UP:
                mBlockUpdatePinLocation = true;
                if (mUpdatePinLocation) {
                    // update pin location
                    GeoPoint touchPoint = mMapView.pixelToGeoPointProjection(mMotionEventX, (int) (mMotionEventY - mPinIndicatorOffset - 0.164
                            * mPinIndicatorBitmap.getHeight()));

                    // The release point sits mPinIndicatorOffset plus 0.164 of the bitmap height
                    // above the previous touch, not mPinPOIOffsetY: about 46 + 10.5 = 56.5 dip
                    // with the 64 dip bitmap. Clearing the flag skips the drag update below and
                    // stops the indicator being drawn.
                    mPoiMarker.setCoordinate(touchPoint);
                    mMapView.invalidate();
                    mUpdatePinLocation = false;
                }
                break;
            }

            mMotionEventX = Math.round(motionEvent.getX());
            mMotionEventY = Math.round(motionEvent.getY());

            // During a drag the pin follows the finger mPinPOIOffsetY above it, and returning true
            // reports the event as handled.
            if (mUpdatePinLocation) {
                refreshPOIPinPosition(mMotionEventX, mMotionEventY - mPinPOIOffsetY);
                mMapView.invalidate();
                ret = true;
            }

        } catch (Exception ex) {
            // Any exception is printed and the method returns false.
            ex.printStackTrace();
        }
        return ret;

    }

    @Override
    public void onMapDraw(Canvas canvas) {

        if (mUpdatePinLocation) {
            // Centres the indicator horizontally on the finger, with its bottom edge
            // mPinIndicatorOffset above the finger.
            int left = mMotionEventX - mPinIndicatorBitmap.getWidth() / 2;
            int top = mMotionEventY - mPinIndicatorBitmap.getHeight() - mPinIndicatorOffset;
            canvas.drawBitmap(mPinIndicatorBitmap, left, top, null);
        }
    }

    @Override
    public void onMapLongClick(MotionEvent motionEvent) {
        if (!mBlockUpdatePinLocation) {

            // Lifts the pin from the finger up to mPinPOIOffsetY over 80 ms; with 40 ms left, the
            // lift is half that offset. Each tick reads the stored finger position, which touch
            // moves keep updating.
            new CountDownTimer(PIN_ANIMATION_TIME, 10) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int progressPosition = (int) (mPinPOIOffsetY * (1 - (float) millisUntilFinished / (float) PIN_ANIMATION_TIME));
                    refreshPOIPinPosition(mMotionEventX, mMotionEventY - progressPosition);
                    mMapView.invalidate();
                }

                @Override
                public void onFinish() {
                    // The tap-and-hold hint is hidden the first time a drag starts.
                    if (mTapHoldMessage.getVisibility() == View.VISIBLE) {
                        mTapHoldMessage.setVisibility(View.GONE);
                        TAAnimationUtil.fadeout(mTapHoldMessage, 300);
                    }

                    // Set only after the lift, so touch moves during the animation do not drag the
                    // pin yet.
                    mUpdatePinLocation = true;
                    refreshPOIPinPosition(mMotionEventX, mMotionEventY - mPinPOIOffsetY);

                    mMapView.invalidate();
                }
            }.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a positive answer to the dialog opened by the toolbar button starts the pin
        // animation, and only after a 400 ms delay.
        if (requestCode == PUT_PIN_TO_CURRENT_LOCATION_PROMPT_REQUEST_CODE && resultCode == RESULT_OK) {
            // wait a little bit before starting animation
            Handler myHandler = new Handler();
            myHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    animatePOIPinToCurrentLocation();
                }
            }, 400);
        }
    }

    /**
     * Marker and callout taps are ignored on this screen.
     */
    @Override
    public void onMapMarkerTap(MapMarker overlayItem) {
    }

    @Override
    public void onMapCalloutTap(MotionEvent motionEvent) {
    }

}
