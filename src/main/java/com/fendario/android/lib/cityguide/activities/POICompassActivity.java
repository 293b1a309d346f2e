/*
 * Shows a compass that points from the device toward one target: a user POI, a POI, an ATM or a
 * transit stop, chosen from the intent extras. A callout card for the target sits over the
 * compass. Orientation sensor readings turn the compass needle. Location fixes from the app's
 * shared location listener recompute the bearing and refresh the card's distance. That listener is
 * attached in onResume and detached in onPause. Tapping the card or the header's map button
 * finishes the activity with a result intent holding the target under "location_object" and a
 * "show_map" flag. The direction button launches directions and then logs an analytics event.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MLocationDetail;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.models.Model;
import com.fendario.android.lib.cityguide.views.AtmItemView;
import com.fendario.android.lib.cityguide.views.CompassView;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.cityguide.views.POIListItemView;
import com.fendario.android.lib.cityguide.views.TransitItemView;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.helpers.GoogleDirectionHelper;
import com.fendario.android.lib.common.location.TALocationClient;

import java.util.List;

/**
 * As a TALocationListener, onNewLocation receives fixes only between onResume, which adds this
 * listener, and onPause, which removes it.
 */
public class POICompassActivity extends CGActivity implements TALocationClient.TALocationListener {
    public static final String INTENT_POI_ID = "poi_id";
    public static final String INTENT_CUSTOM_POI_ID = "custom_poi_id";
    public static final String INTENT_TRANSIT_STOP_ID = "transit_stop_id";
    public static final String INTENT_ATM_ID = "atm_id";
    /**
     * The single target shown on this screen; its concrete model type decides which init methods,
     * view fields and update branches are used.
     */
    private ILocationObject mModelObject;
    /**
     * Records whether the sensor listener was registered, so onDestroy unregisters only in that
     * case.
     */
    private boolean mSensorrunning = false;
    /**
     * Starts as the last known location read during compass init and is replaced by every
     * onNewLocation; it stays null until a fix exists.
     */
    private Location mLocation;
    /**
     * Static, so each onCreate assigns it again from the system service.
     */
    private static SensorManager mSensorManager;
    private CompassView mCompassView;
    /**
     * Built at the end of onCreate and passed to requestLocationUpdates on every onResume.
     */
    private LocationRequest mLocationRequest;

    /**
     * Only the view and holder pair that matches the target's type is assigned; the other pairs
     * stay null.
     */
    private POIListItemView.ViewHolder mPOIViewHolder;
    private POIListItemView mPOIListItemView;

    private TransitItemView.ViewHolder mTransitViewHolder;
    private TransitItemView mTransitItemView;

    private AtmItemView.ViewHolder mAtmViewHolder;
    private AtmItemView mAtmItemView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.poi_point_me_there);
        }
        catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            finish();
        }

        // Get an instance of the SensorManager
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Takes the first orientation sensor, whose event values[0] is the azimuth in degrees.
        List<Sensor> mySensors = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);

        if (mySensors.size() > 0) {
            mSensorManager.registerListener(mySensorEventListener, mySensors.get(0), SensorManager.SENSOR_DELAY_NORMAL);
            mSensorrunning = true;
        }
        else {
            Toast.makeText(this, "No Orientation Sensor Available", Toast.LENGTH_LONG).show();
            mSensorrunning = false;
            // Without a sensor the activity closes, and mSensorrunning stays false so onDestroy
            // skips unregistering.
            finish();
        }

        // A missing extra reads as 0, so 0 means "not supplied" for every id.
        int poiId = getIntent().getIntExtra(POICompassActivity.INTENT_POI_ID, 0);
        int customPoiId = getIntent().getIntExtra(POICompassActivity.INTENT_CUSTOM_POI_ID, 0);
        int stopId = getIntent().getIntExtra(POICompassActivity.INTENT_TRANSIT_STOP_ID, 0);
        int atmId = getIntent().getIntExtra(POICompassActivity.INTENT_ATM_ID, 0);
        // Precedence is custom POI, then POI, then ATM, else transit stop. For example, an intent
        // with poi_id=5 and atm_id=7 shows POI 5.
        if (customPoiId != 0) {
            mModelObject = MUserPointOfInterest.getById(customPoiId);
            MUserPointOfInterest customPoi = (MUserPointOfInterest) mModelObject;
            // A user POI with no server id borrows its local id, and this runs before
            // initCustomPOICompass copies the field into the compass view.
            if (customPoi.pointOfInterestServerId == 0) {
                customPoi.pointOfInterestServerId = customPoi.userPointOfInterestId;
            }
            // Each compass init runs before its view init because it sets mLocation, which the
            // view init passes to the card for distance.
            initCustomPOICompass();
            initCustomPOIView();
        }
        else if (poiId != 0) {
            mModelObject = MPointOfInterest.getByServerId(poiId);
            ((MPointOfInterest) mModelObject).fetchBookableExperience();
            initPOICompass();
            initPOIView();
        }
        else if (atmId != 0) {
            mModelObject = MAtm.getById(atmId);
            initAtmCompass();
            initAtmView();
        }
        else {
            mModelObject = MTransitStop.getById(stopId);
            ((MTransitStop) mModelObject).fetchBookmark();
            initTransitCompass();
            initTransitView();
        }


        // Both handlers read mModelObject, so they are wired only after the branch above has set
        // it.
        initHeaderView();
        initDirectionButton();

        // High accuracy with interval 0 and smallest displacement 0 asks for fixes as often as
        // they come, with no minimum movement between them.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setSmallestDisplacement(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates are requested before this activity is added as a listener; onPause undoes the
        // two steps in reverse order.
        mAppContext.mLocationListener.requestLocationUpdates(mLocationRequest);
        mAppContext.mLocationListener.addLocationListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppContext.mLocationListener.removeLocationListener(this);
        mAppContext.mLocationListener.stopLocationUpdates();
    }

    private void initHeaderView() {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);

        Button mapButton = header.getRightButton();
        mapButton.setText(getString(R.string.map));
        header.showRightButton();
        header.setTitle(getString(R.string.point_me_there));
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map button builds a fresh intent with show_map true, unlike the card taps,
                // which reuse the launching intent with show_map false.
                Intent intent = new Intent();
                intent.putExtra("show_map", true);

                if (mModelObject instanceof MPointOfInterest) {
                    // Each cast lets the compiler pick the putExtra overload for that concrete
                    // model type; a target matching none of the four is sent without
                    // "location_object".
                    intent.putExtra("location_object", (MPointOfInterest) mModelObject);
                }
                if (mModelObject instanceof MTransitStop) {
                    intent.putExtra("location_object", (MTransitStop) mModelObject);
                }
                if (mModelObject instanceof MAtm) {
                    intent.putExtra("location_object", (MAtm) mModelObject);
                }
                if (mModelObject instanceof MUserPointOfInterest) {
                    intent.putExtra("location_object", (MUserPointOfInterest) mModelObject);
                }
                setResult(RESULT_OK, intent);
                POICompassActivity.this.finish();
                // The exit animation is overridden right after finish, so the screen slides out
                // downward.
                POICompassActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
            }
        });
    }

    private void initPOICompass() {
        mCompassView = (CompassView) findViewById(R.id.mycompassview);
        MPointOfInterest poi = (MPointOfInterest) mModelObject;
        mCompassView.mpointOfInterestServerId = poi.pointOfInterestServerId;
        mLocation = mAppContext.mLocationListener.getLastKnownLocation();
        // Without a known location, the bearing is computed from latitude 0, longitude 0 until the
        // first onNewLocation replaces it.
        if (mLocation != null) {
            mCompassView.updateBarring(mLocation.getLatitude(), mLocation.getLongitude(), poi.latitude, poi.longitude);
        }
        else {
            mCompassView.updateBarring(0, 0, poi.latitude, poi.longitude);
        }

        // Loads the location detail only when it has an id, so its street address can label the
        // compass; otherwise the POI name is used.
        if (poi.locationDetailId != null) {
            poi.mLocationDetail = Model.getById(MLocationDetail.class, poi.locationDetailId);
        }

        if (poi.mLocationDetail != null) {
            mCompassView.mStreetAddress = poi.mLocationDetail.address;
        }
        else {
            mCompassView.mStreetAddress = poi.name;
        }
    }

    private void initCustomPOICompass() {
        mCompassView = (CompassView) findViewById(R.id.mycompassview);
        MUserPointOfInterest userPoi = (MUserPointOfInterest) mModelObject;
        mCompassView.mpointOfInterestServerId = userPoi.pointOfInterestServerId;
        mLocation = mAppContext.mLocationListener.getLastKnownLocation();

        if (mLocation != null) {
            mCompassView.updateBarring(mLocation.getLatitude(), mLocation.getLongitude(), userPoi.latitude, userPoi.longitude);
        }
        else {
            mCompassView.updateBarring(0, 0, userPoi.latitude, userPoi.longitude);
        }

        // Both a null and an empty address fall back to the user POI's name.
        if (userPoi.address != null && userPoi.address.length() > 0) {
            mCompassView.mStreetAddress = userPoi.address;
        }
        else {
            mCompassView.mStreetAddress = userPoi.name;
        }
    }

    private void initTransitCompass() {
        mCompassView = (CompassView) findViewById(R.id.mycompassview);
        MTransitStop transitStop = (MTransitStop) mModelObject;

        mLocation = mAppContext.mLocationListener.getLastKnownLocation();
        if (mLocation != null) {
            mCompassView.updateBarring(mLocation.getLatitude(), mLocation.getLongitude(), transitStop.latitude, transitStop.longitude);
        }
        else {
            mCompassView.updateBarring(0, 0, transitStop.latitude, transitStop.longitude);
        }
        // Transit stops, like ATMs, are labelled only by name.
        mCompassView.mStreetAddress = transitStop.name;
    }

    private void initAtmCompass() {
        mCompassView = (CompassView) findViewById(R.id.mycompassview);
        MAtm atm = (MAtm) mModelObject;
        mLocation = mAppContext.mLocationListener.getLastKnownLocation();
        if (mLocation != null) {
            mCompassView.updateBarring(mLocation.getLatitude(), mLocation.getLongitude(), atm.latitude, atm.longitude);
        }
        else {
            mCompassView.updateBarring(0, 0, atm.latitude, atm.longitude);
        }
        mCompassView.mStreetAddress = atm.name;
    }

    private void initPOIView() {
        final MPointOfInterest poi = (MPointOfInterest) mModelObject;
        // The card is inflated with no parent and then added to calloutLayout. initView returns
        // the holder that onNewLocation later passes back for distance updates.
        mPOIListItemView = (POIListItemView) getLayoutInflater().inflate(R.layout.poi_list_item, null);
        mPOIViewHolder = mPOIListItemView.initView();
        mPOIListItemView.setViewForPOI(poi, mPOIViewHolder, mLocation);
        mPOIListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning getIntent() sends the launching extras back along with the target and
                // show_map false.
                Intent intent = getIntent();
                intent.putExtra("location_object", poi);
                intent.putExtra("show_map", false);
                setResult(RESULT_OK, intent);
                POICompassActivity.this.overridePendingTransition(0, R.anim.slide_down);
                POICompassActivity.this.finish();
            }
        });

        LinearLayout poiCalloutLayout = (LinearLayout) findViewById(R.id.calloutLayout);
        poiCalloutLayout.addView(mPOIListItemView);
        // bringToFront keeps the callout drawn above the compass view in the same layout.
        poiCalloutLayout.bringToFront();
    }

    private void initCustomPOIView() {
        final MUserPointOfInterest userPoi = (MUserPointOfInterest) mModelObject;
        mPOIListItemView = (POIListItemView) getLayoutInflater().inflate(R.layout.poi_list_item, null);
        mPOIViewHolder = mPOIListItemView.initView();
        mPOIListItemView.setViewForCustomPOI(userPoi, mPOIViewHolder, mLocation);
        mPOIListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("location_object", userPoi);
                intent.putExtra("show_map", false);
                setResult(RESULT_OK, intent);
                POICompassActivity.this.overridePendingTransition(0, R.anim.slide_down);
                POICompassActivity.this.finish();
            }
        });

        LinearLayout poiCalloutLayout = (LinearLayout) findViewById(R.id.calloutLayout);
        poiCalloutLayout.addView(mPOIListItemView);
        poiCalloutLayout.bringToFront();
    }

    private void initTransitView() {
        mTransitItemView = (TransitItemView) getLayoutInflater().inflate(R.layout.transit_map_item, null);
        mTransitViewHolder = mTransitItemView.initView();
        // mLocation may still be null here if no last known location existed during
        // initTransitCompass.
        mTransitItemView.setViewForTransit((MTransitStop) mModelObject, mTransitViewHolder, mLocation, (MPointOfInterest) null, true, 1);
        mTransitItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("location_object", (MTransitStop) mModelObject);
                intent.putExtra("show_map", false);
                setResult(RESULT_OK, intent);
                POICompassActivity.this.overridePendingTransition(0, R.anim.slide_down);
                POICompassActivity.this.finish();
            }
        });

        LinearLayout transitCalloutLayout = (LinearLayout) findViewById(R.id.calloutLayout);
        transitCalloutLayout.addView(mTransitItemView);
        transitCalloutLayout.bringToFront();
    }

    private void initAtmView() {
        mAtmItemView = (AtmItemView) getLayoutInflater().inflate(R.layout.atm_item, null);
        mAtmViewHolder = mAtmItemView.initView();
        // ATM cards get no further updates, since onNewLocation has no ATM branch.
        mAtmItemView.setViewForAtm((MAtm) mModelObject, mAtmViewHolder, mLocation, null);
        mAtmItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("location_object", (MAtm) mModelObject);
                intent.putExtra("show_map", false);
                setResult(RESULT_OK, intent);
                POICompassActivity.this.overridePendingTransition(0, R.anim.slide_down);
                POICompassActivity.this.finish();
            }
        });

        LinearLayout atmCalloutLayout = (LinearLayout) findViewById(R.id.calloutLayout);
        atmCalloutLayout.addView(mAtmItemView);
        atmCalloutLayout.bringToFront();
    }

    private void startDirection() {
        // Reads a new last known location from the shared listener instead of using mLocation.
        GoogleDirectionHelper.startDirection(this, mAppContext.mLocationListener.getLastKnownLocation(), mModelObject.getLatitude(),
                mModelObject.getLongitude());
    }

    private void initDirectionButton() {
        Button directionButton = (Button) findViewById(R.id.pointMeThereDirectionButton);
        directionButton.bringToFront();
        directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Directions start before the tracking block, so an error in distance or analytics
                // never stops navigation.
                startDirection();

                try {
                    // The cast truncates toward zero, so a distance of 152.9 is logged as 152.
                    int distanceMeter = (int) DistanceHelper.getDistanceBetween(mLocation.getLatitude(), mLocation.getLongitude(),
                            mModelObject.getLatitude(), mModelObject.getLongitude());
                    if (mModelObject instanceof MPointOfInterest) {
                        AnalyticsHelper.trackEvent(POICompassActivity.this, "Directions", AnalyticsHelper
                                .getEventLabel((MPointOfInterest) mModelObject), null, distanceMeter);
                    }
                    else {
                        AnalyticsHelper.trackEvent(POICompassActivity.this, "Directions", AnalyticsHelper
                                .getEventLabel((MTransitStop) mModelObject), null, distanceMeter);
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when onCreate registered the listener, which it skips when no
        // orientation sensor exists.
        if (mSensorrunning) {
            mSensorManager.unregisterListener(mySensorEventListener);
        }
    }

    private SensorEventListener mySensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Passes the azimuth in degrees so the compass can turn relative to the bearing
            // computed from locations.
            mCompassView.updateDirection(event.values[0]);
        }
    };

    @Override
    public void onNewLocation(Location location) {
        try {
            // Storing the fix lets the direction button compute its analytics distance from the
            // most recent location.
            mLocation = location;
            // The bearing uses the target's coordinates through ILocationObject, so it works for
            // every target type.
            mCompassView.updateBarring(location.getLatitude(), location.getLongitude(), mModelObject.getLatitude(), mModelObject.getLongitude());

            // Only POI, transit and user POI cards are refreshed; an ATM target gets just the
            // bearing update.
            if (mModelObject instanceof MPointOfInterest) {
                mPOIListItemView.updateProximityAndPrice(mPOIViewHolder, location, (MPointOfInterest) mModelObject);
            }
            else if (mModelObject instanceof MTransitStop) {
                mTransitItemView.updateProximity(mTransitViewHolder, location, (MTransitStop) mModelObject, (MPointOfInterest) null);
            }
            else if (mModelObject instanceof MUserPointOfInterest) {
                mPOIListItemView.updateProximity(mPOIViewHolder, location, (MUserPointOfInterest) mModelObject);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
