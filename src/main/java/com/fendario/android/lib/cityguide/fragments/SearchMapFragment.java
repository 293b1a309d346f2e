/*
 * Shows search results as markers on a map and keeps that set of markers in step with each new
 * search, the selected marker and its callout popup. Map gestures (pan end, zoom, long press,
 * touch, taps) either start a new search or change the selection. startNewSearch records the map
 * center and writes the visible bounds into the shared SearchContextHelper filter, then asks the
 * host activity to search. The activity later hands the results back to onFinishSearch, which
 * diffs them against mSearchResultMarkersOnMap by unique entity key. Neighborhood, home-base and
 * custom-location modules add their own overlays and take part in selection and focus decisions.
 */
package com.fendario.android.lib.cityguide.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.OsmMapView;
import com.android.lib.map.osm.overlay.MapMarker;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.helpers.MapOverlayPopupHelper;
import com.fendario.android.lib.cityguide.helpers.MoveMapMarkerHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.SearchResultContainerIO;
import com.fendario.android.lib.cityguide.map.CGMapMarker;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.map.MapCallout;
import com.fendario.android.lib.cityguide.map.modules.CustomLocationModule;
import com.fendario.android.lib.cityguide.map.modules.HomeBaseModule;
import com.fendario.android.lib.cityguide.map.modules.NeighborhoodModule;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortType;
import com.fendario.android.lib.cityguide.views.MapCalloutView;
import com.fendario.android.lib.common.helpers.DebugHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.views.SlidingDrawerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host activity must implement SearchMapFragmentCallbacks, which onCreate enforces. The
 * neighborhood, home-base and custom-location modules are built in onViewCreated, so any lifecycle
 * or map callback that uses them must come after that.
 */
public class SearchMapFragment extends MapFragment implements MapOverlayPopupHelper.IMapOverlayController, MoveMapMarkerHelper.MoveMapMarkerListener {
	// DATA ------------------------------------------------------------------
	private SearchMapFragmentCallbacks mCallbacks = null;
	public SlidingDrawerView mSlidingDrawer = null;
	/**
	 * Map center at the last search, or at the first touch. onMapStopPanning compares the current
	 * center against it to decide whether the map moved far enough to search again; null means no
	 * reference yet.
	 */
	private GeoPoint mLastSearchMapCenter = null;
	private MapCalloutView mMapCalloutView;
	private MapCallout mMapCallout;
	/**
	 * Markers this fragment has placed, keyed by ILocationObject.getUniqueEntityKey(). A key maps
	 * to at most one marker, and onFinishSearch relies on this map to decide which markers to add,
	 * keep or remove.
	 */
	private final Map<String, MapMarker> mSearchResultMarkersOnMap = new HashMap<String, MapMarker>();
	/**
	 * The single focused marker whose callout is shown, or null. It is changed only through
	 * setFocusOnMarker and unfocusMarker.
	 */
	private MapMarker mMarkerSelected;
	
	// MANAGER ---------------------------------------------------------------
	private SearchContextHelper mSearchContext;

	/**
	 * Helper modules created in onViewCreated; each one works on mOsmMapView.
	 */
	private NeighborhoodModule mNeighborhoodModule;
	private HomeBaseModule mHomeBaseModule;
	private CustomLocationModule mCustomLocationModule;
	
	// CALLBACKS -------------------------------------------------------------
	public interface SearchMapFragmentCallbacks {
		// Methods needed to communicate with parent activity
		void onDetailFragmentPointMeThereClick(ILocationObject locationObject);
		void onMapCalloutClick(MapMarker markerSelected);
		/**
		 * Every call from this fragment passes false, so automatic zoom is left to the activity's
		 * own choice.
		 */
		void startNewSearch(boolean autoZoom);
	}


	// LIFECYCLE -------------------------------------------------------------
	/** Called when the fragment is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fails fast when the host cannot receive callbacks, so the cast below cannot throw later.
		if (! (getActivity() instanceof SearchMapFragmentCallbacks)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		
		mSearchContext = SearchContextHelper.getInstance();
		
		mCallbacks = (SearchMapFragmentCallbacks) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		
		initOverlayButton(view);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Built only once the view exists. onStart, which runs after this in the fragment
		// lifecycle, calls refreshHomeBase and depends on mHomeBaseModule being ready.
		mNeighborhoodModule = new NeighborhoodModule(this, mOsmMapView);
		mHomeBaseModule = new HomeBaseModule(getActivity(), mOsmMapView);
		mHomeBaseModule.init();	
		mCustomLocationModule = new CustomLocationModule(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		refreshHomeBase();
	}
	
	@Override
	public void onDestroy() {
		// Saves the utilities entity-type selection before the callbacks are cleared and before
		// super.onDestroy.
		long searchFilterUtilitiesType = mSearchContext.mSearchFilter.getSearchEntityTypeUtilities();
		PreferenceHelper.set(getActivity().getApplicationContext(), "PREVIOUS_MAP_STATE_FOR_UTILITIES_V2", searchFilterUtilitiesType);
		
		mCallbacks = null;
		
		super.onDestroy();
	}

	// CALLBACKS -------------------------------------------------------------
	public void onStartSearch() {
		// NA
	}

	/**
	 * Markers for place results carry their list index as a position, starting at 0.
	 * Custom-location and check-in results are numbered again from 0. Saved, ATM and transit
	 * results get no position, so for them the lookup further down returns null. When two lists
	 * hold the same key, the later list's object replaces the earlier one in the key map.
	 */
	public void onFinishSearch(SearchResultContainerIO searchResultContainerIO, boolean autoZoom) throws Exception {
		int posIdx = 0;
		
		// build key / locationObject mapping from search
		Map<String, ILocationObject> locationObjectKeyToLocationObject = new HashMap<String, ILocationObject>();
		Map<ILocationObject, Integer> locationObjectToPosition = new HashMap<ILocationObject, Integer>();
		
		List<MapMarker> markersToAdd = new ArrayList<MapMarker>();
		List<MapMarker> markersToRemove = new ArrayList<MapMarker>();
		
		for (ILocationObject locationObject : searchResultContainerIO.mPlaceResult) {
			locationObjectKeyToLocationObject.put(locationObject.getUniqueEntityKey(), locationObject);
			locationObjectToPosition.put(locationObject, posIdx++);
		}
		
		for (ILocationObject locationObject : searchResultContainerIO.mSavedResult) {
			locationObjectKeyToLocationObject.put(locationObject.getUniqueEntityKey(), locationObject);
		}
		
		for (ILocationObject locationObject : searchResultContainerIO.mAtmResult) {
			locationObjectKeyToLocationObject.put(locationObject.getUniqueEntityKey(), locationObject);
		}
		
		for (ILocationObject locationObject : searchResultContainerIO.mTransitResult) {
			locationObjectKeyToLocationObject.put(locationObject.getUniqueEntityKey(), locationObject);
		}
		
		posIdx = 0;
		for (ILocationObject locationObject : searchResultContainerIO.mCustomLocationResult) {
			locationObjectKeyToLocationObject.put(locationObject.getUniqueEntityKey(), locationObject);
			locationObjectToPosition.put(locationObject, posIdx++);
		}
		posIdx = 0;
		for (ILocationObject locationObject : searchResultContainerIO.mCheckInResult) {
			locationObjectKeyToLocationObject.put(locationObject.getUniqueEntityKey(), locationObject);
			locationObjectToPosition.put(locationObject, posIdx++);
		}

		// When merging with the previous search, old markers stay. Otherwise every marker whose
		// key is missing from the new results is scheduled for removal.
		if(! mSearchContext.mSearchFilter.mergePreviousSearch){
			for(Map.Entry<String, MapMarker> entry : mSearchResultMarkersOnMap.entrySet()){
				final String markerKey = entry.getKey();
				final MapMarker currentMarker = entry.getValue();
				
				if (locationObjectKeyToLocationObject.containsKey(markerKey)) {
					// no need to remove this marker => already on map
				} else {
					markersToRemove.add(currentMarker);
				}
			}
		}

		for(Map.Entry<String, ILocationObject> entry : locationObjectKeyToLocationObject.entrySet()){
			final String locationObjectKey = entry.getKey();
			final ILocationObject locationObject = entry.getValue();
			final Integer position = locationObjectToPosition.get(locationObject);
			
			// A new marker is created only when the latitude is non-null and non-zero and the
			// object is not the home base. An existing marker only has its position number
			// refreshed, and only outside merge mode; an object with a null position keeps its old
			// number.
			if (!mSearchResultMarkersOnMap.containsKey(locationObjectKey)) {
				if(locationObject.getLatitude() != null 
						&& locationObject.getLatitude() != 0
						&& !mHomeBaseModule.isHomeBase(locationObject)
						){
					markersToAdd.add(new CGMapMarker(locationObject, position));
				}
			} else {
				if(position != null && !mSearchContext.mSearchFilter.mergePreviousSearch){
					// update marker position
					final MapMarker existingMapMarker = mSearchResultMarkersOnMap.get(locationObjectKey);
					existingMapMarker.setPosition(position);
				}
			}
		}
		
		// Removal happens before addition. Merged results fade in, while a full replacement is
		// added at once.
		mOsmMapView.removeMarkers(markersToRemove);
		if(mSearchContext.mSearchFilter.mergePreviousSearch){
			mOsmMapView.addMarkersFadeIn(markersToAdd);
		}else{
			mOsmMapView.addMarkers(markersToAdd);
		}
		
		// update search marker map
		for (MapMarker markerRemove : markersToRemove) {
			// The marker map is updated from the tags after the view changes, so it keeps matching
			// what is drawn.
			mSearchResultMarkersOnMap.remove(((ILocationObject) markerRemove.getTag()).getUniqueEntityKey());
		}
		
		for (MapMarker markerAdd : markersToAdd) {
			mSearchResultMarkersOnMap.put(((ILocationObject) markerAdd.getTag()).getUniqueEntityKey(), markerAdd);
		}

		// #############
		// Save POI Focused Marker if any
		// #############
		if (mMarkerSelected != null) {
			// A selection survives the refresh. Custom-location and home-base markers are not in
			// mSearchResultMarkersOnMap, so they are simply refocused. Any other selected marker
			// is put back on the map if the new results dropped it, or its current marker is
			// focused otherwise.
			final ILocationObject selectedLocationObj = (ILocationObject) mMarkerSelected.getTag();
			if (mCustomLocationModule.isCustomLocation(selectedLocationObj) 
					|| mHomeBaseModule.isHomeBase(selectedLocationObj)) {
				// lets keep custom location focused
				setFocusOnMarker(mMarkerSelected);
			} else {
				final MapMarker selectedMapMarker = mSearchResultMarkersOnMap.get(selectedLocationObj.getUniqueEntityKey());
				if (selectedMapMarker == null) {
					// add item to map ...
					mOsmMapView.addMarker(mMarkerSelected);
					mSearchResultMarkersOnMap.put(selectedLocationObj.getUniqueEntityKey(), mMarkerSelected);
				} else {
					setFocusOnMarker(selectedMapMarker);
				}
			}
		}
		
		// #############
		// Invalidate merge flag of search context
		// #############
		mSearchContext.mSearchFilter.mergePreviousSearch = false;
		
		// #############
		// Neighborhood display / redo search bt
		// #############
		mNeighborhoodModule.showNeighborhoodBoundary();
		// The redo-search button starts a normal search with the bounds that are visible when it
		// is tapped.
		mNeighborhoodModule.showRedoSearchButtonIfNeeded(new NeighborhoodModule.NeighborhoodModuleListener() {
			@Override
			public void onRedoSearchButtonClick() {
				startNewSearch();
			}
		});
		
		// #############
		// Zoom on overlays 
		// #############
		if(autoZoom){
			setCenterAndZoomOnOverlays(true);
		}
		
		// #############
		// Update Markers Drawable
		// #############
		updateMarkersDrawable(new ArrayList<MapMarker>(mSearchResultMarkersOnMap.values()));
	}

	/**
	 * Works out whether the home base was the selection before the module refreshes, then restores
	 * focus. If the home-base key changed, the stale selection is dropped. If the same key
	 * remains, focus moves to the rebuilt home-base marker so the callout follows the new marker
	 * object. The first comparison ignores case; the second one does not.
	 */
	public void refreshHomeBase() {
		MapMarker homeBaseMarker = mHomeBaseModule.getHomeBaseMarker();
		
		// Store home base selection state before refresh
		boolean isHomeBaseSelected = false;
		ILocationObject markerSelected = null;
		if(mMarkerSelected != null){
			markerSelected = (ILocationObject) mMarkerSelected.getTag();
		}
		if(markerSelected != null && homeBaseMarker != null){
			isHomeBaseSelected = markerSelected.getUniqueEntityKey().equalsIgnoreCase(
					((ILocationObject)mHomeBaseModule.getHomeBaseMarker().getTag()).getUniqueEntityKey());
		}
	
		// blindly ask for home base refresh
		mHomeBaseModule.refreshHomeBase();
		homeBaseMarker = mHomeBaseModule.getHomeBaseMarker();
		
		if (isHomeBaseSelected 
				&& markerSelected != null 
				&& homeBaseMarker != null
				&& ! markerSelected.getUniqueEntityKey().equals(((ILocationObject)homeBaseMarker.getTag()).getUniqueEntityKey())) {
			// home base has changed => drop the old selection
			unfocusMarker();
		} else if (homeBaseMarker != null && isHomeBaseSelected){
			unfocusMarker();
			setFocusOnMarker(homeBaseMarker);
		}
	}
	
	@Override
	public void onMapStopPanning() {
		super.onMapStopPanning();
		
		// Reset result 
		mSearchContext.mSearchFilter.sortDescriptor.type = SortType.RANKING;
		mSearchContext.mSearchFilter.sortDescriptor.orderASC = true;
		mSearchContext.mSearchFilter.limitStart = 0;

		// detect if we are far enough from last search
		if (mLastSearchMapCenter == null) {
			startNewSearch();
		} else {
			final GeoPoint gCenter = mOsmMapView.getCenter();
			final android.graphics.Point oldPoint = mOsmMapView.geopointToPixelProjection(mLastSearchMapCenter);
			final android.graphics.Point newPoint = mOsmMapView.geopointToPixelProjection(gCenter);

			// use actual view dimensions ...
			final int width = (int) (mOsmMapView.getWidth() * 0.2) / 2;
			final int height = ((int) (mOsmMapView.getHeight() * 0.2)) / 2;

			if (newPoint.x < (oldPoint.x - width) || newPoint.x > (oldPoint.x + width)
					|| newPoint.y < (oldPoint.y - height) || newPoint.y > (oldPoint.y + height)) {
				startNewSearch();
			}
		}
	}
	
	@Override
	public void onMapLongClick(MotionEvent event) {
		super.onMapLongClick(event);
		
		// The selection is cleared before the custom-location module reacts to the long press.
		unfocusMarker();
		
		mCustomLocationModule.onMapLongClick(event, mOsmMapView);
	}
	
	@Override
	public void onMapDraw(Canvas canvas) {
		super.onMapDraw(canvas);
		
		mCustomLocationModule.onMapDraw(canvas);
	}
	
	@Override
	public boolean onMapTouchEvent(MotionEvent event) {
		// If first user interaction, we want to store the map center in order to perform src search
		if (mLastSearchMapCenter == null) {
			mLastSearchMapCenter = mOsmMapView.getCenter();
		}
		
		// The custom-location module gets the event first; when it consumes the event, the base
		// map never sees it.
		return mCustomLocationModule.onMapTouchEvent(event) || super.onMapTouchEvent(event);
	}
	
	@Override
	public void onMapZoomChanged(int zoomLevel) {
		super.onMapZoomChanged(zoomLevel);
		
		// Any zoom change starts a search, since the visible bounds change.
		startNewSearch();
		
		DebugHelper.LogMemoryUsed();
	}

	/**
	 * The order matters. The center is stored, then the bounds are written into the filter, and
	 * only then is the activity asked to search with those bounds. When the fragment has been
	 * destroyed, mCallbacks is null and the bounds are updated without a search.
	 */
	private void startNewSearch() {
		// store map Center from new search trigger...
		mLastSearchMapCenter = mOsmMapView.getCenter();

		// Set map restriction inside filter
		setMapBoundInSearchContext();

		if (mCallbacks != null) {
			mCallbacks.startNewSearch(false);
		}
	}
	

	// MAP METHODS -----------------------------------------------------------
	public void setCenterAndZoomOnOverlays(boolean onPOIsOnly) {
		
		// A neighborhood polygon takes priority over everything else. Next, when POI types are
		// selected, the view fits only plain results: POIs that are neither bookmarked nor
		// recently checked in, and tours that are not bookmarked, with the home base left out.
		// Without POI selection, the view fits all tracks and markers, then the user location if
		// it is inside the city, then the whole city.
		if(mSearchContext.mSearchFilter.mNeighbourhood != null
				&& mSearchContext.mSearchFilter.mNeighbourhood.polygonPoints != null
				&& mSearchContext.mSearchFilter.mNeighbourhood.polygonPoints.size() > 0 ){
			mOsmMapView.setCenterAndZoomOnPolygons();
		}else{
			if(onPOIsOnly && mSearchContext.mSearchFilter.getPOISelectedCount() > 0){
				final List<MapMarker> markersToCenterOn = new ArrayList<MapMarker>();
				
				for (MapMarker currentMapMarker : mOsmMapView.getMarkers()) {
					if(currentMapMarker.getTag() instanceof MPointOfInterest			
							&& !mHomeBaseModule.isHomeBase((ILocationObject)currentMapMarker.getTag())) {

						MPointOfInterest poi = (MPointOfInterest) currentMapMarker.getTag();
						if(! poi.mIsBookmarked 
								&& poi.mRecentCheckIn == null){
							markersToCenterOn.add(currentMapMarker);
						} 
					} else if(currentMapMarker.getTag() instanceof MTour){
						MTour tour = (MTour) currentMapMarker.getTag();
						if(! tour.mIsBookmarked){
							markersToCenterOn.add(currentMapMarker);
						} 
						
					}
				}

				// When every POI marker was filtered out, the view falls back to all tracks and
				// markers so the zoom still moves.
				if (markersToCenterOn.size() > 0) {
					mOsmMapView.setCenterAndZoomOnMarkers(markersToCenterOn);
				}else{
					// No marker to center on => center on all marker (Poi + Utilities ...) 
					mOsmMapView.setCenterAndZoomOnTracksAndMarkers();
				}
				return;
			}
			boolean success = mOsmMapView.setCenterAndZoomOnTracksAndMarkers();
			if (! success) {
				if (CityLocationHelper.isUserLocationInCity()) {
					setCenterAndZoonOnUserLocation();
				} else {
					setCenterAndZoonOnEntireCity();
				}
			}
		}
	}
	
	/**
	 * Focuses the marker whose key equals the object's key. If no marker has that key, a new
	 * marker is added for it, and that marker is entered in mSearchResultMarkersOnMap.
	 */
	public void setCenterAndFocusOnMarker(ILocationObject locationObject, boolean withUserLocation) {
		// Linear scan over every marker on the map, not only search results, so a custom-location
		// or home-base marker can match too.
		MapMarker markerToFocus = null;
		for (MapMarker item : mOsmMapView.getMarkers()) {
			if (locationObject.getUniqueEntityKey().equals(((ILocationObject)item.getTag()).getUniqueEntityKey())) {
				markerToFocus = item;
				break;
			}
		}
		
		// Marker is not displayed, we add it to map...
		if (markerToFocus == null) {
			markerToFocus = new CGMapMarker(locationObject);
			mOsmMapView.addMarker(markerToFocus);
			mSearchResultMarkersOnMap.put(locationObject.getUniqueEntityKey(), markerToFocus);
		}
		
		// The user location is included only when the caller asks for it and the location lies
		// inside the city; otherwise the map just recenters on the marker without changing zoom.
		if (CityLocationHelper.isUserLocationInCity() && withUserLocation) {
			setCenterAndZoomMapOnMarkerAndLocation(markerToFocus, 0 , 0);
		} else {
			mOsmMapView.setCenter(markerToFocus.getCoordinate());
		}
		
		setFocusOnMarker(markerToFocus);	
	}
	
	/**
	 * Grows the marker's box so it covers the last known location. Indexes are 0 max lat, 1 max
	 * lon, 2 min lat, 3 min lon. Example: marker at (48.85, 2.35) and user at (48.80, 2.40) give
	 * max lat 48.85, max lon 2.40, min lat 48.80, min lon 2.35. With no known location, the map is
	 * left untouched.
	 */
	protected void setCenterAndZoomMapOnMarkerAndLocation(MapMarker markerToFocus, int viewPaddingWidthInPixel, int viewPaddingHeightInPixel) {
		Double[] bbox = getBBoxFocusMarker(markerToFocus);
		Location currentLocation = mAppContext.mLocationListener.getLastKnownLocation();
		if (currentLocation != null && bbox != null) {
			// Ensure that the current user located is included in the bbox
			if (bbox[0] == null || bbox[0] < currentLocation.getLatitude()) {
				bbox[0] = currentLocation.getLatitude();
			}

			if (bbox[1] == null || bbox[1] < currentLocation.getLongitude()) {
				bbox[1] = currentLocation.getLongitude();
			}

			if (bbox[2] == null || bbox[2] > currentLocation.getLatitude()) {
				bbox[2] = currentLocation.getLatitude();
			}

			if (bbox[3] == null || bbox[3] > currentLocation.getLongitude() ) {
				bbox[3] = currentLocation.getLongitude();
			}
			mOsmMapView.setZoom(bbox[0], bbox[1], bbox[2], bbox[3], viewPaddingWidthInPixel, viewPaddingHeightInPixel);
			mOsmMapView.setCenter(bbox[0], bbox[1], bbox[2], bbox[3]);
		}
		
	}

	/**
	 * The AlreadySet counters stay 0, so every branch below takes the marker's own coordinate and
	 * the box collapses to a single point. Micro-degrees are divided by 1E6; for example, 48856600
	 * becomes 48.8566.
	 */
	private Double[] getBBoxFocusMarker(MapMarker markerToFocus) {
		Integer maxlat = null;
		int maxlatAlreadySet = 0;
		Integer maxlon = null;
		int maxlonAlreadySet = 0;
		Integer minlat = null;
		int minlatAlreadySet = 0;
		Integer minlon = null;
		int minlonAlreadySet = 0;
		
		final GeoPoint geoPoint = markerToFocus.getCoordinate();
		
		int lat = geoPoint.getLatitudeE6();
		int lon = geoPoint.getLongitudeE6();

		if (maxlatAlreadySet == 0 || maxlat < lat) {
			maxlat = lat;
		}
		if (maxlonAlreadySet == 0 || maxlon < lon) {
			maxlon = lon;
		}
		if (minlatAlreadySet == 0 || minlat > lat) {
			minlat = lat;
		}
		if (minlonAlreadySet == 0 || minlon > lon) {
			minlon = lon;
		}

		return maxlat == null || maxlon == null || minlat == null || minlon == null ? null
				: new Double[] { maxlat / 1E6, maxlon / 1E6, minlat / 1E6, minlon / 1E6 };
	}
	
	
	// Private helpers -------------------------------------------------------
	/**
	 * Compute map current bounds and store it inside current search filter in order to fetch
	 * server data only inside this region
	 */
	private void setMapBoundInSearchContext() {
		// Reads the bounds with the same index order as getBBoxFocusMarker: 0 max lat, 1 max lon,
		// 2 min lat, 3 min lon.
		final Double[] bounds = getMapBounds();
		
		final SearchContextHelper searchContext = SearchContextHelper.getInstance();
		
		searchContext.mSearchFilter.setMinLat(bounds[2]);
		searchContext.mSearchFilter.setMaxLat(bounds[0]);
		searchContext.mSearchFilter.setMinLon(bounds[3]);
		searchContext.mSearchFilter.setMaxLon(bounds[1]);
	}
	
	private void initOverlayButton(View view) {
		// Shows the toolbar's overlay button and connects it to a popup that reports back through
		// onMapOverlayOKButtonClick.
		mMapToolbarView.setOverlayControllerButtonVisibility(true);
		
		final ImageView overlayController = (ImageView) view.findViewById(R.id.overlayController);

		overlayController.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MapOverlayPopupHelper.showPopup(getActivity(), SearchMapFragment.this);
			}
		});
	}
	
	/**
	 * Chooses an icon by the marker's tag type. Transit and ATM icons also depend on the zoom
	 * level read once here. Tags of any other type keep their current drawable.
	 */
	private void updateMarkersDrawable(List<MapMarker> result) {
		final int mapZoomLevel = mOsmMapView.getZoomLevel();
		
		for(MapMarker mm : result){
			final Object tag =  mm.getTag();
			if(tag instanceof MPointOfInterest) {
				DrawableHelper.setDrawableMarkerForPoi((MPointOfInterest)tag, mm);
			}else if(tag instanceof MTransitStop) {
				DrawableHelper.setTransitMarker((MTransitStop)tag, mm, mapZoomLevel);
			}else if(tag instanceof MAtm) {
				DrawableHelper.setAtmMarker(mm, mapZoomLevel);
			}else if(tag instanceof MTour) {
				DrawableHelper.setDrawableMarkerForTour((MTour)tag, mm);
			}else if(tag instanceof MUserPointOfInterest){
				DrawableHelper.setDrawableMarkerForUserPOI((MUserPointOfInterest)tag, mm);
			}
		}
	}
	
	@Override
	public void onCurrentLocationButtonClicked() {
		super.onCurrentLocationButtonClicked();
		
		// Recentering on the user moves the bounds, so a search follows.
		startNewSearch();
	}
	
	// IMapOverlayController Interface Callback
	@Override
	public void onMapOverlayOKButtonClick(boolean contentHasChanged) {
		// Nothing happens if the popup changed nothing or the fragment has lost its host.
		if(mCallbacks != null){
			if(contentHasChanged){
				
				// With several POI types selected, the whole filter is cleared. With one or none,
				// only the text query is dropped.
				if(mSearchContext.mSearchFilter.isMoreThanOnePOISelected()){
					// More than one POI type selected => no search by text 
					mSearchContext.mSearchFilter.clearFilter();
				}else{
					// One Or None POI type selected => cancel current text search
					mSearchContext.mSearchFilter.unsetText();
				}
				
				// The priority entity type becomes the utilities type when no POI is selected, or
				// otherwise the selected POI types.
				if(mSearchContext.mSearchFilter.getPOISelectedCount() == 0){
					mSearchContext.mSearchFilter.prioritySearchEntityType = mSearchContext.mSearchFilter.getSearchEntityTypeUtilities();
				}else{
					mSearchContext.mSearchFilter.prioritySearchEntityType = mSearchContext.mSearchFilter.getSearchEntityTypePOISelected();
				}
				
				startNewSearch();
			}
		}
	}
	
	public void onSearchFilterSearchButtonClick() {
		if(mSearchContext.mSearchFilter.mNeighbourhood != null ){
			mNeighborhoodModule.showNeighborhoodBoundary();
		}
	}
	
	private void initMapCallout(MapMarker mapMarker) {
		// The callout view is inflated once and reused; only its content is rebound to the
		// marker's tag. A callout that is already shown is hidden before being reinitialized and
		// added again as an overlay. Failures, including OutOfMemoryError while inflating or
		// drawing, are printed and leave the map without a callout.
		try{
		
			if(mMapCalloutView==null){
				final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mMapCalloutView = (MapCalloutView)inflater.inflate(R.layout.map_callout, null);
			}
			mMapCalloutView.initViewForLocationObject(mapMarker.getTag());
			if(mMapCallout == null) {
				mMapCallout = new MapCallout(mOsmMapView);
			}else {
				hideMapCallout();
			}

			mMapCallout.initCallout(mMapCalloutView, mapMarker);
			mOsmMapView.addOverlay(mMapCallout);
			
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The callout's drawable is expected to be a BitmapDrawable. Its bitmap is recycled before the
	 * overlay is removed, so a hidden callout must be initialized again before it is drawn.
	 */
	private void hideMapCallout() {
		try{
			if(mMapCallout != null) { 
				((BitmapDrawable)mMapCallout.getDrawable()).getBitmap().recycle();
				mOsmMapView.removeOverlay(mMapCallout);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Safe to call repeatedly: it acts only while a marker is selected and leaves mMarkerSelected
	 * null.
	 */
	private void unfocusMarker(){
		if(mMarkerSelected != null){
			mMarkerSelected.setFocused(false);
			hideMapCallout();
			mMarkerSelected = null;
		}
	}
	
	@Override
	public void onMapSingleTapConfirmed(MotionEvent event) {
		super.onMapSingleTapConfirmed(event);
		
		// Taps outside the callout clear the selection. A tap on the callout is handled by
		// onMapCalloutTap instead.
		if(mMapCallout == null || !mMapCallout.isCalloutTapped(event)) {
			hideMapCallout();
			unfocusMarker();
			System.out.println(" unfocusMarker ");
		}
	}
	
	@Override
	public void onMapMarkerTap(MapMarker overlayItem) {
		try{
			// Focus comes first so mMapCalloutView is built before its size is used for the pan
			// check.
			setFocusOnMarker(overlayItem);
			moveMapIfCalloutIsNotVisible(overlayItem);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the previous selection first, so at most one marker is focused and one callout is
	 * shown.
	 */
	private void setFocusOnMarker(MapMarker markerToFocus){
		unfocusMarker();
		mMarkerSelected = markerToFocus;
		mMarkerSelected.setFocused(true);
		
		initMapCallout(markerToFocus);
	}
	
	private void moveMapIfCalloutIsNotVisible(MapMarker markerToFocus) {
		// Uses the callout's measured size. In this projection y grows downward, so the callout's
		// top edge lies above the marker's pixel by the callout height plus the focused icon
		// height.
		if(mMapCalloutView != null){
		// calculate callout position on screen..
		GeoPoint g = markerToFocus.getCoordinate();
		Point p = mOsmMapView.geopointToPixelProjection(g);
		
		// Since map coordinate is top-left of shown map,
		// top edge is Y coord of point - drawable height.
		int topEdge = p.y - mMapCalloutView.getHeight() - markerToFocus.getDrawableFocused().getIntrinsicHeight();
		int leftEdge = p.x - mMapCalloutView.getWidth()/2;
		int RightEdge = p.x + mMapCalloutView.getWidth()/2;
		int bottomEdge = p.y-markerToFocus.getDrawableFocused().getIntrinsicHeight();
		// Top and bottom keep a margin from the map edges, the value DrawUtils.getDipFromPixels
		// returns for 50.
		int offset = (int) DrawUtils.getDipFromPixels(50, getResources());
		
		// calculate if we need to move map in both orientation..
		int offsetX = 0;
		int offsetY = 0;
		// Example: map right edge 1080, callout width 400, marker x 950 gives RightEdge 1150 and
		// offsetX -70, which shifts the map 70 px left. When the callout overflows both top and
		// bottom, the top check runs last and wins.
		if (leftEdge < 0) {
			offsetX = -leftEdge;
		}
		if (RightEdge > mOsmMapView.getRight()){
			offsetX = mOsmMapView.getRight() - RightEdge;
		}
		if (bottomEdge > mOsmMapView.getBottom() - offset) {
			offsetY = mOsmMapView.getBottom() - bottomEdge - offset;
		}
		if (topEdge < mOsmMapView.getTop() + offset) {
			offsetY = -topEdge + offset ;
		}
		
		if(offsetX != 0 || offsetY != 0){
			System.out.println("moving map");
			// After the 1200 ms pan, a merged search runs so results near the new view are added
			// without removing the existing markers.
			mOsmMapView.animateTranslation(offsetX, offsetY, 1200, new OsmMapView.OnAnimateTranslationListener() {
				@Override
				public void onAnimateTranslationEnds() {
					// Redo search
					mSearchContext.mSearchFilter.mergePreviousSearch = true;
					startNewSearch();
				}
			});
		}
		
		}
	}
		
	private void onCalloutPointMeThereClicked(MapMarker markerSelected){
		try {
			ILocationObject selectedLocationObj = (ILocationObject) markerSelected.getTag();
			// Passes the selected marker's location object to the host for the point-me-there
			// action. Any exception is printed rather than thrown.
			mCallbacks.onDetailFragmentPointMeThereClick(selectedLocationObj);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMapCalloutTap(MotionEvent event) {
		if(event!=null && mMapCallout!=null){
			Point p =mOsmMapView.geopointToPixelProjection(mMapCallout.getCoordinate());
			int Xmin = 0;
			int Xmax = 0;
			
			// Callout width in pixels is the intrinsic width times display density, centered on
			// the marker. Example: width 200, density 2.0, marker x 500 give Xmin 300 and Xmax
			// 700. With a point-me-there layout 120 wide, a tap at x 350 triggers point-me-there,
			// and a tap at x 600 opens the callout action.
			Xmin = p.x -Math.round(mMapCallout.getDrawable().getIntrinsicWidth() * getResources().getDisplayMetrics().density)/2;
			Xmax = p.x +Math.round(mMapCallout.getDrawable().getIntrinsicWidth() * getResources().getDisplayMetrics().density)/2;

			int pointMeThereLayoutWidth = mMapCalloutView.findViewById(R.id.pointMeThereLayout).getWidth();
		
			if(Xmin + pointMeThereLayoutWidth >= event.getX() && Xmin <= event.getX()){
				onCalloutPointMeThereClicked(mMarkerSelected);
			}else if(Xmax >= event.getX() && Xmin <= event.getX()){
				onCalloutClicked(mMarkerSelected);
			}
		}
			
	}

	private void onCalloutClicked(MapMarker markerSelected){
		if(mCallbacks != null){
			mCallbacks.onMapCalloutClick(markerSelected);
		}
	}

	@Override
	public void onMapMarkerMoved(MapMarker marker) {
		// Keep moved marker focused
		setFocusOnMarker(marker);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 6 with an OK result is handled. The selection is cleared before the
		// module creates the new marker.
		if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
			unfocusMarker();
			mCustomLocationModule.onActivityResult(data, mOsmMapView, new CustomLocationModule.CustomLocationModuleListener() {
				@Override
				public void onCustomLocationCreated(MapMarker newUserPoiMarker) {
					// The newly created marker fades in and is recorded under its key, so the next
					// non-merged search removes it unless the results contain that key.
					final List<MapMarker> markersToAdd = new ArrayList<MapMarker>();
					markersToAdd.add(newUserPoiMarker);
					mOsmMapView.addMarkersFadeIn(markersToAdd);
					mSearchResultMarkersOnMap.put(((ILocationObject)newUserPoiMarker.getTag()).getUniqueEntityKey(), newUserPoiMarker);
				}
			});
		}
	}
}
