/*
 * Builds map markers for the city guide's model objects. init tests the passed object against six
 * model types in order and hands it to the matching initializer, which sets drawables, anchor
 * bounds, title, z-index and a microdegree coordinate. Every constructor except the no-argument
 * one stores the object as the marker's tag. Several initializers read the CGContext and
 * SearchContextHelper singletons, so those must hold a context and a search filter when a marker
 * is created.
 */
package com.fendario.android.lib.cityguide.map;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.overlay.MapMarker;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTourStop;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;

public class CGMapMarker extends MapMarker {
	
	private SearchContextHelper mSearchContext;
	
	/**
	 * Sets only the search context; no drawables, bounds, coordinate or tag are applied.
	 */
	public CGMapMarker() {
		mSearchContext = SearchContextHelper.getInstance();
	}
	/**
	 * A null position is treated as 0, the same as the one-argument constructor.
	 */
	public CGMapMarker(Object obj, Integer position) {
		if ( position != null ) {
			init( obj, position );
		
		} else {
			init(obj, 0);
		}
	}
	public CGMapMarker(Object obj) {
		init( obj, 0 );
	}
	/**
	 * Default bounds are set before dispatch, so initializers that set none keep a centered normal
	 * drawable and a bottom-centered focused one. Only the first matching type is used, and an
	 * object of none of these types gets just the defaults and the tag.
	 */
	private void init(Object obj, int position) {
		mSearchContext = SearchContextHelper.getInstance();

		setDrawableBound(MapMarker.BOUND_CENTER);
		setDrawableFocusedBound(MapMarker.BOUND_CENTER_BOTTOM);

		if (obj instanceof MPointOfInterest) {
			initPOIMarker((MPointOfInterest)obj, position);
		} else if (obj instanceof MTour) {
			initTourMarker((MTour)obj, position);
		} else if (obj instanceof MTransitStop) {
			initTransitMarker((MTransitStop)obj);
		} else if (obj instanceof MUserPointOfInterest) {
			initCustomPOIMarker((MUserPointOfInterest)obj,position);
		} else if (obj instanceof MAtm) {
			initAtmMarker((MAtm)obj);
		}else if (obj instanceof MTourStop){
			initTourStopMarker((MTourStop)obj);
		}
		setTag(obj);
	}
	private void initTourMarker(MTour poi, int position)
	{
		CGContext cgContext = CGContext.getInstance();
		Resources resources = cgContext.mContext.getResources();
		setPosition(position);
		setDrawableFocused(resources.getDrawable(R.drawable.map_marker_tour_selected));
		DrawableHelper.setDrawableMarkerForTour(poi, this);
		setTitle(poi.title);

		// position marker baseline at its base point, rather than horizontal center
		Drawable drawableFocused = getDrawableFocused();
		
		if (drawableFocused != null) 
		{
			// The focused anchor is half the width across and 0.23 of the height down, so a 40x60
			// drawable gives (20, round(13.8)) = (20, 14).
			Point markerBound = new Point(drawableFocused.getIntrinsicWidth() / 2, Math.round(drawableFocused.getIntrinsicHeight() * 0.23f));
			setDrawableFocusedBound(markerBound);
		}
		
		try {

			// Degrees become integer microdegrees, truncated toward zero, so 48.8566 becomes
			// 48856600. If building the point throws, the marker is placed at GeoPoint(0, 0) and
			// the trace is printed.
			setCoordinate(new GeoPoint((int) (poi.latitude * 1E6), (int) (poi.longitude * 1E6)));
		} catch (Exception e) {

			setCoordinate(new GeoPoint(0, 0));
			e.printStackTrace();

		}
	}			
	private void initPOIMarker(MPointOfInterest poi, int position) {
		setPosition(position);
		DrawableHelper.setDrawableMarkerForPoi(poi,this);

		try {
			
			setCoordinate(new GeoPoint((int) (poi.latitude * 1E6), (int) (poi.longitude * 1E6)));
		} catch (Exception e) {
			
			setCoordinate(new GeoPoint(0, 0));
			e.printStackTrace();
			
		}
		
		setTitle(poi.name);

		// If the active filter includes entity type 65536 and the POI has a recent check-in, both
		// drawables are anchored at bottom center and the method returns early, skipping the
		// custom focused anchor below.
		if (this.mSearchContext.mSearchFilter.isSearchEntityTypeContains(65536L)) {
			if (poi.mRecentCheckIn != null) {
				setDrawableFocusedBound(MapMarker.BOUND_CENTER_BOTTOM);
				setDrawableBound(MapMarker.BOUND_CENTER_BOTTOM);
				return;
			}
		}

		// position marker baseline at its base point, rather than horizontal center 
		Drawable drawableFocused = getDrawableFocused();
		if (drawableFocused != null) {
			Point markerBound = new Point(drawableFocused.getIntrinsicWidth() / 2, Math.round(drawableFocused.getIntrinsicHeight() * 0.23f));
			setDrawableFocusedBound(markerBound);
		}
	}

	
	private void initTourStopMarker(MTourStop stop)
	{
		// Title, coordinate and bounds share one try block. If any of them throws, the marker
		// moves to GeoPoint(0, 0), the bounds left unset keep init's defaults, and no trace is
		// printed.
		try 
		{
			this.setTitle(stop.title);
			setCoordinate(new GeoPoint((int)(stop.latitude* 1E6), (int) (stop.longitude * 1E6)));
			setDrawableBound( MapMarker.BOUND_CENTER);
			setDrawableFocusedBound(MapMarker.BOUND_CENTER);
		}
		catch (Exception e) 
		{
			
			setCoordinate(new GeoPoint(0, 0));
			
		}
		
		
	}
	
	
	private void initTransitMarker(MTransitStop item)
	{
		CGContext cgContext = CGContext.getInstance();
		Resources resources = cgContext.mContext.getResources();

		setDrawableFocused(resources.getDrawable(R.drawable.map_marker_metro_selected));
		setDrawableBound(MapMarker.BOUND_CENTER);
		setDrawableFocusedBound(MapMarker.BOUND_CENTER);
		
		// Bookmarked stops get their own normal drawable; the focused drawable is the same either
		// way.
		if (item.mIsBookmarked) {
			setDrawable(resources.getDrawable(R.drawable.map_marker_metro_favorite));
		} else {

			setDrawable(resources.getDrawable(R.drawable.map_marker_metro));
		}
		
		try {

			setCoordinate(new GeoPoint((int) (item.latitude * 1E6), (int) (item.longitude * 1E6)));
		} catch (Exception e) {
			
			setCoordinate(new GeoPoint(0, 0));
			e.printStackTrace();
			
		}
		
		setTitle(item.name);
		setZIndex(Z_INDEX_LOW);
	}

	private void initCustomPOIMarker(MUserPointOfInterest poi, int position)
	{
		setPosition(position);
		// Unlike POI and tour markers, no focused anchor is computed here, so init's bottom-center
		// default stays unless the helper changes it.
		DrawableHelper.setDrawableMarkerForUserPOI(poi, this);

		try {

			setCoordinate(new GeoPoint((int) (poi.latitude * 1E6), (int) (poi.longitude * 1E6)));
		} catch (Exception e) {
			
			setCoordinate(new GeoPoint(0, 0));
			e.printStackTrace();
			
		}
		
		setTitle(poi.name);
	}
	
	private void initAtmMarker(MAtm atm) {
		CGContext cgContext = CGContext.getInstance();
		Resources resources = cgContext.mContext.getResources();
		
		setDrawableBound(MapMarker.BOUND_CENTER);
		setDrawableFocusedBound(MapMarker.BOUND_CENTER);
		setDrawableFocused(resources.getDrawable(R.drawable.map_marker_atm_selected));
		setDrawable(resources.getDrawable(R.drawable.atm_large_map_marker));
		
		setZIndex(Z_INDEX_LOW);
		try {

			setCoordinate(new GeoPoint((int) (atm.latitude * 1E6), (int) (atm.longitude * 1E6)));
		} catch (Exception e) {
			
			setCoordinate(new GeoPoint(0, 0));
			e.printStackTrace();
			
		}
		
		setTitle(atm.name);
	}
}
