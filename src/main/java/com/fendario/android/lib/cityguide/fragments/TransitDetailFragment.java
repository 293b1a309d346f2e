/*
 * Shows one transit stop, looked up by the id in the fragment arguments, with its name, local
 * name, distance from the user, the lines serving it and buttons for a map, point-me-there and a
 * static metro map. onCreate needs a host activity that implements CGDetailFragmentCallbacks, and
 * it loads the stop with its bookmark and lines before onCreateView builds the views through
 * initView. Between onResume and onPause, location updates refresh the distance label.
 * mDistanceHelper keeps the last computed distance, and the button handlers send it to analytics
 * in meters. onDestroy tells the host that the detail view is finished.
 */
package com.fendario.android.lib.cityguide.fragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.TransitStaticMapActivity;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.SensorHelper;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MTransitLine;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.Model;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.location.TALocationClient;

public class TransitDetailFragment extends CGFragment implements TALocationClient.TALocationListener {

    /**
     * Argument key for the stop id, stored as an int.
     */
    public static final String ARG_TRANSIT_ID = "INTENT_TRANSIT_ID";

    private View mView;

    private MTransitStop mTransitStop;

    private CGDetailFragmentCallbacks mCallbacks;

    private DistanceHelper mDistanceHelper;

    private TextView mProximity;

    private LinearLayout mSubwayLinesLayout;

    @Override
    public void onCreate(Bundle savedInstancemState) {
        super.onCreate(savedInstancemState);

        // Checking the host here makes a missing callbacks interface fail when the fragment is
        // created, not later on a click.
        if (getActivity() instanceof CGDetailFragmentCallbacks) {
            mCallbacks = (CGDetailFragmentCallbacks) getActivity();
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        // Built with the application context, so the helper holds no reference to the activity.
        mDistanceHelper = new DistanceHelper(getActivity().getApplicationContext());

        // A missing argument gives 0. The result of getById is used right away, so the id must
        // match a stored stop.
        int stopId = this.getArguments().getInt(ARG_TRANSIT_ID, 0);
        mTransitStop = Model.getById(MTransitStop.class, stopId);
        // Bookmark and lines are fetched here, before initView reads mTransitLines in
        // showTransitLines.
        mTransitStop.fetchBookmark();
        mTransitStop.fetchTransitLines();
        // Logs a recent visit each time the fragment is created. The map and point-me-there
        // buttons log again on every click.
        MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_TRANSIT, mTransitStop.stopId, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.transit_detail, null);
        initView();
        return mView;
    }

    /**
     * Called only while the fragment is registered, from onResume until onPause.
     */
    @Override
    public void onNewLocation(Location location) {
        showProximity(location);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with removal in onPause, so updates stop while the fragment
        // is hidden and no longer reach its views.
        this.mAppContext.mLocationListener.addLocationListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mAppContext.mLocationListener.removeLocationListener(this);
    }

    @Override
    public void onDestroy() {
        // The host is told first, and the field is then cleared, so click handlers that run later
        // see null and skip the callback.
        if (mCallbacks != null) mCallbacks.onDetailFragmentFinish();
        mCallbacks = null;
        super.onDestroy();
    }

    /**
     * Needs mTransitStop from onCreate. It finishes by showing the last known distance so the
     * label is filled before the first location update.
     */
    private void initView() {
        ((HeaderActionBarView) mView.findViewById(R.id.header)).showHomeButton(this);

        ((HeaderActionBarView) mView.findViewById(R.id.header)).setTitle(mTransitStop.name);

        TextView name = (TextView) mView.findViewById(R.id.name);
        mProximity = (TextView) mView.findViewById(R.id.proximity);
        ImageView transitIcon = (ImageView) mView.findViewById(R.id.transitIcon);
        View mapButton = mView.findViewById(R.id.mapLayout);
        View pointMeThereButton = mView.findViewById(R.id.pointMeThereLayout);
        mSubwayLinesLayout = (LinearLayout) mView.findViewById(R.id.subwayLines);

        TextView localName = (TextView) mView.findViewById(R.id.localName);

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mCallbacks != null) {
                        mCallbacks.onDetailFragmentMapButtonClick(mTransitStop);
                    }

                    // Log this in Recent
                    MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_TRANSIT, mTransitStop.stopId, 0);

                    // This is the distance stored by the most recent showProximity call, cast to
                    // whole meters for the analytics value.
                    int distanceMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    AnalyticsHelper.trackEvent(TransitDetailFragment.this, "Map", AnalyticsHelper.getEventLabel(mTransitStop), null, distanceMeter);
                } catch (Exception e) {
                    // Any failure in the callback, logging or tracking is printed and swallowed,
                    // so the click never crashes the screen.
                    e.printStackTrace();
                }
            }
        });

        name.setText(mTransitStop.name);

        // Hidden first, and shown only when the local name is non-empty.
        localName.setVisibility(View.GONE);
        if (mTransitStop.localName != null && mTransitStop.localName.length() > 0) {
            // Get the local name
            localName.setText(mTransitStop.localName);
            localName.setVisibility(View.VISIBLE);
        } else {
            localName.setVisibility(View.GONE);
        }

        transitIcon.setImageResource(R.drawable.icon_type_ahead_metro);

        // The point-me-there button is wired only when an orientation sensor exists. Otherwise its
        // whole parent layout is hidden.
        if (SensorHelper.isOrientationSensorAvailable(getActivity())) {
            // Check if the device has all sensors
            pointMeThereButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host callback runs before the try block, so only the logging and
                    // tracking steps are guarded.
                    if (mCallbacks != null) {
                        mCallbacks.onDetailFragmentPointMeThereClick(mTransitStop);
                    }

                    try {
                        // Log this in Recent
                        MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_TRANSIT, mTransitStop.stopId, 0);
                        int distanceMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                        AnalyticsHelper.trackEvent(TransitDetailFragment.this, "Point Me There", AnalyticsHelper.getEventLabel(mTransitStop), null, distanceMeter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            View pointMeThereParentLayout = mView.findViewById(R.id.pointMeThereParentLayout);
            pointMeThereParentLayout.setVisibility(View.GONE);
        }

        showTransitStaticMapButton();

        // A null last known location hides the distance label until an update arrives.
        showProximity(this.mAppContext.mLocationListener.getLastKnownLocation());
        showTransitLines();

    }

    private void showTransitStaticMapButton() {

        // The button row is made visible only when METRO_MAP_TILES is set to something other than
        // empty or the literal text "null". Otherwise the row keeps the visibility it has in the
        // layout.
        String metroMapTilesUrl = CGContext.getInstance().mConfig.getProperty("METRO_MAP_TILES");
        if (metroMapTilesUrl != null && metroMapTilesUrl.length() != 0 && !metroMapTilesUrl.equals("null")) // Just to make sure it's not empty or "null"
        {
            ((LinearLayout) mView.findViewById(R.id.staticMapButtonLayout)).setVisibility(View.VISIBLE);

            LinearLayout staticMapLayout = (LinearLayout) mView.findViewById(R.id.staticMapLayout);
            staticMapLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TransitStaticMapActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Computes the distance to the stop, stores it in mDistanceHelper (which the button handlers
     * also read), and shows the formatted value followed by the "away" string. A null location
     * hides the label instead.
     */
    private void showProximity(Location currentLocation) {
        try {
            if (currentLocation == null) {
                mProximity.setVisibility(View.GONE);
            } else {
                mProximity.setVisibility(View.VISIBLE);

                // Get the distance between the location and the user's current location
                float distance = DistanceHelper.getDistanceBetween(
                        currentLocation.getLatitude(),
                        currentLocation.getLongitude(),
                        mTransitStop.latitude,
                        mTransitStop.longitude);
                mDistanceHelper.setDistance(distance);

                mProximity.setText(mDistanceHelper.getFormattedDistance() + " " + getString(R.string.away));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one row per line to mSubwayLinesLayout. A line with no icon bytes gets the text layout
     * on a colored background, and a line with icon bytes gets the decoded bitmap and its names.
     */
    private void showTransitLines() {
        for (MTransitLine line : mTransitStop.mTransitLines) {
            try {
                LinearLayout row = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.transit_line_list_item, null);

                RelativeLayout transitLineTextLayout = (RelativeLayout) row.findViewById(R.id.transitLineTextLayout);

                LinearLayout transitLineIconLayout = (LinearLayout) row.findViewById(R.id.transitLineIconLayout);

                if (line.icon == null || line.icon.length == 0) {
                    transitLineTextLayout.setVisibility(View.VISIBLE);
                    transitLineIconLayout.setVisibility(View.GONE);

                    LinearLayout titleLayout = (LinearLayout) row.findViewById(R.id.titleLayout);
                    TextView name = (TextView) transitLineTextLayout.findViewById(R.id.title);
                    ImageView icon = (ImageView) transitLineTextLayout.findViewById(R.id.lineImage);

                    if (line.localName != null && line.localName.length() > 0) {
                        name.setText(line.name + "\n" + line.localName);
                    } else {
                        name.setText(line.name);
                    }

                    int c;

                    if (line.color != null && line.color.length() > 0) {
                        // The stored color is hex without the '#', so "FF0000" becomes "#FF0000",
                        // which is red. A value parseColor rejects throws, and that line's row is
                        // skipped before addView.
                        c = Color.parseColor("#" + line.color);
                    } else {
                        // A missing color falls back to black.
                        c = Color.BLACK;
                    }

                    icon.setBackgroundColor(c);
                    titleLayout.setBackgroundColor(c);
                } else {
                    transitLineTextLayout.setVisibility(View.GONE);
                    transitLineIconLayout.setVisibility(View.VISIBLE);

                    TextView name = (TextView) transitLineIconLayout.findViewById(R.id.title);
                    TextView localName = (TextView) transitLineIconLayout.findViewById(R.id.titleLocalName);
                    ImageView icon = (ImageView) row.findViewById(R.id.transitLineIcon);

                    // decodeByteArray returns null for bytes it cannot decode, which leaves the
                    // icon empty.
                    icon.setImageBitmap(BitmapFactory.decodeByteArray(line.icon, 0, line.icon.length));

                    if (line.localName != null && line.localName.length() > 0) {
                        name.setText(line.name);
                        localName.setText(line.localName);
                        // The local name view becomes visible only when a local name exists.
                        // Otherwise it keeps its visibility from the layout.
                        localName.setVisibility(View.VISIBLE);
                    } else {
                        name.setText(line.name);
                    }
                }

                // Add the subway line to the layout
                mSubwayLinesLayout.addView(row);
            } catch (Exception e) {
                // A failure affects only this line's row, and the loop goes on to the next line.
                e.printStackTrace();
            }
        }
    }

}
