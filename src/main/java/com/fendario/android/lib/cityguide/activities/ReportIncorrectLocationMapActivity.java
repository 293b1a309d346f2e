package com.fendario.android.lib.cityguide.activities;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.lib.map.osm.GeoPoint;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.ReportIncorrectLocationHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

/**
 * Map on which the user shows where a place really is: the place's pin is moved by tap and hold
 * (CustomLocationMapActivity), and Done reports the pin's position through
 * ReportIncorrectLocationHelper (sent now when online, stored for the next sync otherwise), then
 * returns RESULT_OK. Opened from the place's details with its server id; "isReportNonGeo" says the
 * place has no map location yet, and its pin then starts where the user is in the city, or at
 * the city centre.
 */
public class ReportIncorrectLocationMapActivity extends CustomLocationMapActivity {

    public static final String INTENT_IS_REPORT_NON_GEO = "isReportNonGeo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // MapBaseActivity finds the map container in the layout.
        setContentView(R.layout.report_incorrect_location_map);

        // The base classes find the map in the layout, so this has to run after setContentView.
        super.onCreate(savedInstanceState);

        mPoi = MPointOfInterest.getByServerId(getIntent().getIntExtra(INTENT_POI_ID, 0));
        if (getIntent().getBooleanExtra(INTENT_IS_REPORT_NON_GEO, false)) {
            // The user's last known location counts only while they are in the city; otherwise the
            // pin starts at the city centre.
            Location location = CityLocationHelper.isUserLocationInCity() ? mAppContext.mLocationListener.getLastKnownLocation() : null;
            if (location != null) {
                mPoi.latitude = location.getLatitude();
                mPoi.longitude = location.getLongitude();
            } else {
                // Index 0 is the latitude, 1 the longitude.
                double[] cityCenter = getCenterOfTheCity();
                mPoi.latitude = cityCenter[0];
                mPoi.longitude = cityCenter[1];
            }
        }

        mCenterMapOnPoi = true;
        mUpdatePinLocation = false;
        mBlockUpdatePinLocation = false;

        initHeader();
        initView();
    }

    private void initHeader() {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.setTitle(getString(R.string.map_location));
        header.showRightButton();
        Button doneButton = header.getRightButton();
        doneButton.setText(getString(R.string.done));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pin is reported before the result is set, so by the time the caller gets
                // RESULT_OK the report has been started or stored.
                reportPinLocation();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void reportPinLocation() {
        GeoPoint pin = mPoiMarker.getCoordinate();
        // E6 values are degrees times a million, e.g. 48856614 gives 48.856614.
        double latitude = pin.getLatitudeE6() / 1E6;
        double longitude = pin.getLongitudeE6() / 1E6;

        // Online, the report is sent in the background; offline it is stored for the next sync.
        // Both carry the moment Done was tapped.
        if (NetworkInfoUtils.isNetworkConnectivityAvailable(this)) {
            ReportIncorrectLocationHelper.getInstance().sendAsync(mPoi.pointOfInterestServerId, latitude, longitude, System.currentTimeMillis());
        } else {
            ReportIncorrectLocationHelper.getInstance().save(mPoi.pointOfInterestServerId, latitude, longitude, System.currentTimeMillis());
        }
    }
}
