/*
 * Lets the user place a marker on a map and name a new place, then either save it as a
 * user-created place or continue to check-in with it. onCreate reads the launch extras and picks a
 * starting coordinate, and initView and initHeader then build the screen. The header's right
 * button copies the marker position into mPoi, validates the title and routes to one of two flows.
 * The check-in flow first searches for a same-named place within half a mile and offers to open
 * that place instead. The create flow saves a user place and a pending share, may set it as home
 * base, and returns the place to the caller as the activity result.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.overlay.MapMarker;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.HomeBaseHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MShare;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.util.List;

import org.apache.commons.lang.WordUtils;

public class AddCustomPOIMapActivity extends CustomLocationMapActivity
{
	public static final String INTENT_SHOW_TAP_AND_HOLD_MESSAGE = "INTENT_SHOW_TAP_AND_HOLD_MESSAGE";
	public static final String INTENT_SHOW_CHECK_IN_BUTTON = "INTENT_SHOW_CHECK_IN_BUTTON";
	public static final String INTENT_MARKER_LAT = "INTENT_MARKER_LAT";
	public static final String INTENT_MARKER_LON = "INTENT_MARKER_LON";
	public static final String INTENT_MARKER_RESOURCE_ID = "INTENT_MARKER_RESOURCE_ID";
	public static final String INTENT_MARKER_ID = "INTENT_MARKER_ID";
	public static final String INTENT_POI_NAME = "INTENT_POI_NAME";
	public static final String INTENT_HEADER_TITLE = "INTENT_HEADER_TITLE";
	public static final String INTENT_HOME_BASE_SELECTION = "INTENT_HOME_BASE_SELECTION";
	public static final String INTENT_HOME_BASE_PARENT = "INTENT_HOME_BASE_PARENT";

	private static final float MAX_RADIUS_METERS = 804.672f; // half mile, in meters

	private TextView mTitle = null;
	private TextView mAddress = null;

	private boolean mShowCheckInButton;

	/**
	 * Replaced in onCreate by the INTENT_POI_NAME extra, which is null when the caller did not
	 * supply it, so readers must check for null.
	 */
	private String mSearchText = "";

	private boolean mIsHomeBase;

	/**
	 * Fully qualified class name of the activity to reopen after a home base is created; only read
	 * when mIsHomeBase is true.
	 */
	private String mParentActivity;

	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		setContentView(R.layout.add_custom_poi_map);

		super.onCreate(savedInstanceState);

		mShowCheckInButton = getIntent().getBooleanExtra(INTENT_SHOW_CHECK_IN_BUTTON, false);

		mIsHomeBase = getIntent().getBooleanExtra(INTENT_HOME_BASE_SELECTION, false);

		mParentActivity = getIntent().getStringExtra(INTENT_HOME_BASE_PARENT);

		mPoi = new MPointOfInterest();
		mPoi.pointOfInterestType = 131072L; // user-created place type
		// getDoubleExtra returns a primitive that is boxed here, so these are never null. A
		// coordinate of exactly 0 on either axis counts as missing and sends control to the
		// fallback branch below.
		Double lat = getIntent().getDoubleExtra(INTENT_MARKER_LAT, 0);
		Double lon = getIntent().getDoubleExtra(INTENT_MARKER_LON, 0);

		if ( ( ( lat != null ) && ( lon != null ) ) && ( ( lat != 0 ) && ( lon != 0 ) ) )
		{
			mPoi.latitude = lat;
			mPoi.longitude = lon;
		}
		else
		{
			// In some cases we won't have a Lat/Lng for AddCustomPOIMapActivity
			// and we need to find the center of the city
			if ( CityLocationHelper.isUserLocationInCity() == false )
			{
				// Outside the city the user's own position is not used; the map starts at the city
				// centre instead.
				double[] coord = getCenterOfTheCity();
				mPoi.latitude = coord[0];
				mPoi.longitude = coord[1];
			}
			else
			// User location is in the city, try to get its GPS coordinates
			{
				Location currentLocation = mAppContext.mLocationListener.getLastKnownLocation();
				if ( currentLocation != null )
				{
					mPoi.latitude = currentLocation.getLatitude();
					mPoi.longitude = currentLocation.getLongitude();
				}
				else
				{
					// Current location was null, fallback to the center of the city if we can
					double[] coord = getCenterOfTheCity();
					mPoi.latitude = coord[0];
					mPoi.longitude = coord[1];
				}
			}
		}

		// Read before initView, which shows this text as the title only when it is non-null and
		// non-empty.
		mSearchText = getIntent().getStringExtra(INTENT_POI_NAME);

		// These inherited flags are set after mPoi has its coordinates and before initView and
		// initHeader run.
		mCenterMapOnPoi = false;
		mUpdatePinLocation = false;
		mBlockUpdatePinLocation = false;

		// initHeader must come after mShowCheckInButton is read above, because it picks the button
		// label and click route from that flag.
		initHeader();
		initView();
	}

	@Override
	protected void initView()
	{
		super.initView();

		mTitle = ( (TextView) findViewById(R.id.title) );
		mAddress = ( (TextView) findViewById(R.id.address) );

		if ( mSearchText != null )
		{
			if ( mSearchText.length() > 0 )
			{
				mTitle.setText(mSearchText);
			}
		}

		TextView tapAndHoldLayout = ( (TextView) findViewById(R.id.tapHoldMessage) );

		// The tap-and-hold hint is hidden unless the caller asks for it.
		if ( getIntent().getBooleanExtra(INTENT_SHOW_TAP_AND_HOLD_MESSAGE, false) )
		{
			tapAndHoldLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			tapAndHoldLayout.setVisibility(View.GONE);
		}

		try
		{
			// A resource id of 0 means no custom icon was given, so the superclass's marker
			// drawable is kept.
			int resourceId = getIntent().getIntExtra(INTENT_MARKER_RESOURCE_ID, 0);
			if ( resourceId != 0 )
			{
				Drawable icon = getResources().getDrawable(resourceId);

				mPoiMarker.setDrawable(icon);
				mPoiMarker.setDrawableFocused(icon);
				// Both drawables are anchored at centre-bottom, so the tip of the icon sits on the
				// coordinate.
				mPoiMarker.setDrawableBound(MapMarker.BOUND_CENTER_BOTTOM);
				mPoiMarker.setDrawableFocusedBound(MapMarker.BOUND_CENTER_BOTTOM);

				// The 96 dp offset is converted to pixels for the current screen density before it
				// is stored.
				mPinPOIOffsetY = (int) DrawUtils.getPixelsFromDip(96, getResources());
			}
		}
		catch ( Exception e )
		{
			// Any failure while loading the icon is only printed, leaving the default marker in
			// place.
			e.printStackTrace();
		}
	}

	/**
	 * Runs each time the window regains focus, including after a dialog closes, and recentres on
	 * mPoi at two levels above the minimum zoom.
	 */
	public void onWindowFocusChanged( boolean hasFocus )
	{
		if ( hasFocus )
		{
			// Degrees become integer microdegrees, e.g. latitude 48.8566 becomes 48856600, and any
			// digits past the sixth decimal place are dropped.
			GeoPoint anyletPoint = new GeoPoint(( (int) ( mPoi.latitude * 1E6 ) ),
					( (int) ( mPoi.longitude * 1E6 ) ));
			mMapView.setZoom(mMapView.getMinZoomLevel() + 2);
			mMapView.setCenter(anyletPoint);
		}
	}

	@Override
	public void onBackPressed()
	{
		// A typed name makes the user confirm the discard; with an empty title, back behaves
		// normally.
		CharSequence textFieldText = mTitle.getText();
		if ( ( textFieldText != null ) && ( textFieldText.length() > 0 ) )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.custom_poi_exit_msg));
			builder.setPositiveButton(getString(R.string.discard),
					new DialogInterface.OnClickListener()
					{
						public void onClick( DialogInterface dialog, int id )
						{
							dialog.cancel();
							AddCustomPOIMapActivity.this.finish();
						}
					});
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener()
					{
						public void onClick( DialogInterface dialog, int id )
						{
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			super.onBackPressed();
		}
	}

	private void initHeader()
	{
		// setup header here
		HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);

		header.setTitle(WordUtils.capitalize(getString(R.string.add_new_place)));

		header.showRightButton();
		Button rightButton = header.getRightButton();

		if ( mShowCheckInButton )
		{
			rightButton.setText(getString(R.string.check_in));
		}
		else
		{
			rightButton.setText(getString(R.string.create));
		}

		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Handle header right button here
				GeoPoint location = mPoiMarker.getCoordinate();
				// Microdegrees from the marker are turned back into degrees and written into mPoi,
				// so validation and both flows use the marker's current position and not the start
				// position.
				double latitude = location.getLatitudeE6() / 1E6;
				double longitude = location.getLongitudeE6() / 1E6;

				mPoi.latitude = latitude;
				mPoi.longitude = longitude;

				// isValid shows its own error dialog, so nothing more is done here when it fails.
				if ( isValid() )
				{
					if ( mShowCheckInButton )
					{
						checkInButtonClicked();
					}
					else
					{
						createCustomPOIButtonClicked();
					}
				}
			}
		});
	}

	private void checkInButtonClicked()
	{
		// check if poi with this name exists close to this position
		List<MPointOfInterest> poisList = MPointOfInterest.getPOIByName(mTitle.getText().toString(),
				mPoi.latitude, mPoi.longitude);

		// First check if any of the pois are within MAX_RADIUS_METERS distance from the marker
		// position
		if ( ( poisList != null ) && ( poisList.size() > 0 )
				&& ( ( ( mPoi.latitude != null ) && ( mPoi.longitude != null ) ) ) )
		{
			// After sorting, the first entry within the radius is also the nearest one.
			SearchContextHelper.sortPOIsByDistance(poisList, mPoi.latitude, mPoi.longitude);
		}

		MPointOfInterest poi = null;

		// poi is reset to null after each miss, so it is non-null after the loop only when a match
		// broke out. For example, distances of 300 m and 900 m pick the 300 m place, while a
		// nearest distance of 1000 m leaves poi null and check-in opens directly.
		for ( int i = 0; i < poisList.size(); ++i )
		{
			poi = poisList.get(i);
			double distance = DistanceHelper.getDistanceBetween(poi.getLatitude(),
					poi.getLongitude(), mPoi.latitude, mPoi.longitude);
			if ( distance <= MAX_RADIUS_METERS )
			{
				break;
			}

			poi = null;
		}

		if ( poi != null ) // ask user if this is the same place
		{
			final MPointOfInterest existingPoi = poi;
			showAlreadyExistsPopup(existingPoi);
		}
		else
		{ // open check in with this poi
			openCheckIn();
		}
	}

	private void createCustomPOIButtonClicked()
	{
		// The user place is saved first; the share below takes userPointOfInterestId as it stands
		// after this save.
		MUserPointOfInterest userPoi = new MUserPointOfInterest();
		userPoi.name = mTitle.getText().toString();
		userPoi.latitude = mPoi.latitude;
		userPoi.longitude = mPoi.longitude;
		userPoi.address = mAddress.getText().toString();
		userPoi.save();

		MShare myShare = new MShare();
		myShare.shareEntityId = userPoi.userPointOfInterestId;
		myShare.shareEntityType = ShareEntityTypeConst.CUSTOM_POI;
		myShare.shareType = ShareType.TRIPADVISOR.getValue();
		// Every share starts as pending; it is sent only by the upload below or by a later sync.
		myShare.status = ShareStatusType.PENDING.getValue();
		myShare.save();

		if ( mIsHomeBase )
		{
			HomeBaseHelper.setHomeBase(userPoi);

			AnalyticsHelper.trackEvent(this, "HomeBaseSelected", "");
		}

		// check network connectivity before attempting to upload
		boolean isNetworkAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(this);
		// The upload runs only when there is both connectivity and a logged-in user; otherwise the
		// saved records stay local.
		if ( isNetworkAvailable && UserLoginHelper.isUserLoggedIn() )
		{
			ContentSyncHelper.getInstance(this).uploadUserContentOnly();
		}

		// creation successful, show temporary toast and close activity
		Toast.makeText(this, getString(R.string.new_place_added_to_my_places), Toast.LENGTH_LONG)
				.show();

		if ( mIsHomeBase )
		{
			try
			{
				// Reopens the named parent on top of the back stack; if the class name cannot be
				// resolved the error is printed and the flow goes on to return its result.
				Intent intent = new Intent(this, Class.forName(mParentActivity));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			catch ( ClassNotFoundException e )
			{
				e.printStackTrace();
			}
		}

		// The caller gets the new place back under the same extra keys it uses to pass a marker
		// in, plus the new local id.
		Intent returnIntent = new Intent();
		returnIntent.putExtra(INTENT_POI_NAME, userPoi.name);
		returnIntent.putExtra(INTENT_MARKER_LAT, userPoi.latitude);
		returnIntent.putExtra(INTENT_MARKER_LON, userPoi.longitude);
		returnIntent.putExtra(INTENT_MARKER_ID, userPoi.userPointOfInterestId);
		setResult(RESULT_OK, returnIntent);

		finish();

		// The label follows connectivity alone, measured before the upload, so a user who is
		// online but logged out still counts as submitted online.
		if ( isNetworkAvailable )
		{
			AnalyticsHelper.trackEvent(this, "CreateCustomPOI", "SubmittedOnline");
		}
		else
		{
			AnalyticsHelper.trackEvent(this, "CreateCustomPOI", "SubmittedOffline");
		}
	}

	private boolean isValid()
	{
		boolean result = true;

		// if title is empty show errorPopup
		if ( mTitle.getText().toString().trim().length() == 0 )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.error));
			builder.setMessage(getString(R.string.custom_check_in_title_err_msg))
					.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener()
							{
								public void onClick( DialogInterface dialog, int id )
								{
									dialog.dismiss();
								}
							});

			AlertDialog alert = builder.create();
			alert.show();
			result = false;
		}
		return result;
	}

	private void openCheckIn()
	{
		Intent intent = new Intent(this, CheckInActivity.class);
		// CheckInActivity reads these string keys; the place has not been saved here, so only its
		// name, address and coordinates are sent.
		intent.putExtra("INTENT_CUSTOM_POI_NAME", mTitle.getText().toString());
		intent.putExtra("INTENT_CUSTOM_POI_ADDRESS", mAddress.getText().toString());
		intent.putExtra("INTENT_CUSTOM_POI_LAT", mPoi.latitude);
		intent.putExtra("INTENT_CUSTOM_POI_LON", mPoi.longitude);
		intent.putExtra("INTENT_GO_HOME", true);

		startActivity(intent);
		// Each navigation helper finishes this activity, so back from the next screen does not
		// return to the map.
		finish();
	}

	private void openCustomPOIDetail( MPointOfInterest existingPoi )
	{
		Intent intent = new Intent(this, SearchFragmentActivity.class);
		intent.putExtra("entity_type", existingPoi.getSearchEntityType());
		// A user-created place is looked up by its local id, unlike openPOIDetail, which sends the
		// server id.
		intent.putExtra("entity_type_id", existingPoi.pointOfInterestId);

		startActivity(intent);
		finish();
	}

	private void openPOIDetail( MPointOfInterest existingPoi )
	{
		// A guide place is looked up by its server id.
		Intent intent = new Intent(this, SearchFragmentActivity.class);
		intent.putExtra("entity_type", existingPoi.getSearchEntityType());
		intent.putExtra("entity_type_id", existingPoi.pointOfInterestServerId);

		startActivity(intent);
		finish();
	}

	private void showAlreadyExistsPopup( final MPointOfInterest existingPoi )
	{
		// a place with this name already exists, ask user if it's the same place
		// user can view the existing place or check in with their own
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.custom_place_found, mTitle.getText().toString()));
		// The typed name is inserted twice into the message format.
		builder.setMessage(
				getString(R.string.custom_place_found_msg, mTitle.getText().toString(), mTitle
						.getText().toString()))
				.setPositiveButton(getString(R.string.use_my_own),
						new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int id )
							{
								// Ignores the match and checks in with the user's own unsaved
								// place.
								openCheckIn();
								dialog.dismiss();
							}
						})
				.setNegativeButton(getString(R.string.view_details),
						new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int id )
							{
								// The same type value that onCreate assigns to user-created places
								// decides which id the detail screen receives.
								if ( existingPoi.pointOfInterestType == 131072L )
								{
									openCustomPOIDetail(existingPoi);
								}
								else
								{
									openPOIDetail(existingPoi);
								}
								dialog.dismiss();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

}
