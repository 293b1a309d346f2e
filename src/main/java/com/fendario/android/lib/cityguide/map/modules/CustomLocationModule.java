/*
 * Manages one user-placed marker on the map and turns it into a saved custom place. A long press
 * puts the marker on the map and passes the press to a MoveMapMarkerHelper; forwarded draw and
 * touch events let that helper follow drag gestures. Tapping the marker's callout starts
 * AddCustomPOIMapActivity with the marker's position in degrees. When the result comes back,
 * onActivityResult builds a new place marker, hands it to the listener and then removes the
 * temporary marker. The fragment passed in must implement MoveMapMarkerListener.
 */
package com.fendario.android.lib.cityguide.map.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.OsmMapView;
import com.android.lib.map.osm.overlay.MapMarker;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.AddCustomPOIMapActivity;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.MoveMapMarkerHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.map.CGMapMarker;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.map.UserMarkMarker;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;

public class CustomLocationModule
{
	/**
	 * Request code used by handleCalloutClick, so the host must send results with this code to
	 * onActivityResult.
	 */
	public static final int RESULT_ADD_CUSTOM_LOCATION = 6;

	/* ####################### Class Variables ###################### */

	private UserMarkMarker mMapMarkMarker;
	private MoveMapMarkerHelper mMoveMapMarkerHelper;
	private MoveMapMarkerHelper.MoveMapMarkerListener mListener;
	private Activity mActivity;

	public CustomLocationModule(Fragment fragment)
	{
		mActivity = fragment.getActivity();
		// The cast throws ClassCastException if the fragment does not implement the listener.
		mListener = (MoveMapMarkerHelper.MoveMapMarkerListener)fragment;
	}

	/* ####################### Public Methods ###################### */

	public UserMarkMarker getMarker()
	{
		return mMapMarkMarker;
	}

	/**
	 * Clearing the coordinate makes the next addUserCustomMarkerOnMap place the marker at the map
	 * center rather than at its old spot.
	 */
	private void removeUserCustomMarkerOnMap(OsmMapView mapView)
	{
		if (mMapMarkMarker != null)
		{
			mapView.removeMarker(mMapMarkMarker);
			mMapMarkMarker.setCoordinate(null);
		}
	}

	/**
	 * Creates the marker on first use; an existing marker is removed first so that addMarker does
	 * not add it twice.
	 */
	private void addUserCustomMarkerOnMap(OsmMapView mapView)
	{
		if (mMapMarkMarker == null)
		{
			mMapMarkMarker = new UserMarkMarker(mActivity);
		}
		else
		{
			mapView.removeMarker(mMapMarkMarker);
		}

		if (mMapMarkMarker.getCoordinate() == null)
		{
			mMapMarkMarker.setCoordinate(mapView.getCenter());
		}

		mapView.addMarker(mMapMarkMarker);
	}

	/**
	 * Return a boolean whether current marker has the same entity key to the ILocationObject
	 */
	public boolean isCustomLocation(ILocationObject poi)
	{
		// A null marker returns false before getTag is read; the tag is cast to ILocationObject,
		// and a marker whose coordinate was cleared never counts as a match.
		return mMapMarkMarker != null
			&& ((ILocationObject)mMapMarkMarker.getTag()).getUniqueEntityKey().equals(poi.getUniqueEntityKey())
			&& mMapMarkMarker.getCoordinate() != null;
	}

	/**
	 * Missing numeric extras default to 0. The marker must already exist, as it does after a long
	 * press, because it is dereferenced without a check.
	 */
	public void onActivityResult(Intent data, final OsmMapView mapView, final CustomLocationModuleListener listener)
	{
		final MUserPointOfInterest newUserPoi = new MUserPointOfInterest();
		newUserPoi.userPointOfInterestId = data.getIntExtra("INTENT_MARKER_ID", 0);
		newUserPoi.name = data.getStringExtra("INTENT_POI_NAME");
		newUserPoi.latitude = data.getDoubleExtra("INTENT_MARKER_LAT", 0);
		newUserPoi.longitude = data.getDoubleExtra("INTENT_MARKER_LON", 0);

		// Degrees become integer microdegrees: 48.8566 * 1E6 = 48856600, and the int cast
		// truncates toward zero.
		GeoPoint g = new GeoPoint((int)(newUserPoi.latitude * 1E6), (int)(newUserPoi.longitude * 1E6));
		final MapMarker newUserPoiMarker = new CGMapMarker(newUserPoi);
		newUserPoiMarker.setCoordinate(g);

		mapView.setCenter(g);
		mMapMarkMarker.setFocused(false);
		mMapMarkMarker.setCoordinate(g);

		// After 450 ms on the current thread's looper, the listener gets the new marker, and then
		// the temporary marker is taken off the map and its coordinate is cleared.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (mMapMarkMarker != null)
				{
					if (listener != null)
					{
						listener.onCustomLocationCreated(newUserPoiMarker);
					}
					removeUserCustomMarkerOnMap(mapView);

					SearchContextHelper searchContext = SearchContextHelper.getInstance();
					// Sets one more bit in the shared search filter's entity-type mask and leaves
					// the other bits unchanged.
					searchContext.mSearchFilter.searchEntityType |= 0x20000L;
				}
			}
		}, 450);
	}

	/**
	 * Allow user long click to mark a place in the map
	 *
	 */
	private void initMoveMapMarkerHelper(OsmMapView mapView)
	{
		// The helper keeps the marker instance made by addUserCustomMarkerOnMap, so it is built
		// only after that call and only once.
		mMoveMapMarkerHelper = new MoveMapMarkerHelper(mActivity, mapView, mMapMarkMarker);
		mMoveMapMarkerHelper.setMovingStateDrawable(mActivity.getResources().getDrawable(R.drawable.icon_map_marker_without_shadow));
		mMoveMapMarkerHelper.setListener(mListener);
	}

	public void onMapLongClick(MotionEvent event, OsmMapView mapView)
	{
		addUserCustomMarkerOnMap(mapView);

		if (mMoveMapMarkerHelper == null)
		{
			initMoveMapMarkerHelper(mapView);
		}

		mMoveMapMarkerHelper.onMapLongClick(event);

		AnalyticsHelper.trackEvent(mActivity, "AddMark", "FromLongClick");
	}
	public void onMapDraw(Canvas canvas)
	{
		// This is for listening the drag map gesture
		if (mMoveMapMarkerHelper != null)
		{
			mMoveMapMarkerHelper.onMapDraw(canvas);
		}
	}
	/**
	 * Returns true only when the helper consumes the event. Before the first long press there is
	 * no helper, so the result is false.
	 */
	public boolean onMapTouchEvent(MotionEvent event)
	{
		// This is for listening the drag map gesture
		if (mMoveMapMarkerHelper != null)
		{
			boolean result = mMoveMapMarkerHelper.onMapTouchEvent(event);
			if (result)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Microdegrees are turned back into degrees, e.g. 48856600 / 1E6 = 48.8566. With no marker or
	 * no coordinate, no latitude or longitude extras are sent.
	 */
	public static void handleCalloutClick(Fragment fragment, UserMarkMarker marker)
	{
		Intent intent = new Intent(fragment.getActivity(), AddCustomPOIMapActivity.class);
		intent.putExtra("INTENT_MARKER_RESOURCE_ID", R.drawable.icon_map_marker_with_shadow);

		if (marker != null && marker.getCoordinate() != null)
		{
			intent.putExtra("INTENT_MARKER_LAT", marker.getCoordinate().getLatitudeE6() / 1E6);
			intent.putExtra("INTENT_MARKER_LON", marker.getCoordinate().getLongitudeE6() / 1E6);
		}

		fragment.startActivityForResult(intent, RESULT_ADD_CUSTOM_LOCATION);

		AnalyticsHelper.trackEvent(fragment, "TapMapMarkCallOut", "");
	}

	public interface CustomLocationModuleListener
	{
		public void onCustomLocationCreated(MapMarker mapMarker);
	}
}
