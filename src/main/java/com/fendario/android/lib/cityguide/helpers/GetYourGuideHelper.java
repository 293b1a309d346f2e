/*
 * Picks which of two phone numbers applies to a location by testing it against two fixed polygons.
 * The polygons are lists of GeoPoints in microdegrees, built once in the static block.
 * isLocationInUS and isLocationInUK convert a latitude and longitude and call
 * PolygonUtils.isPointInsidePolygon; the two public entry points combine them. A missing location
 * or one outside both polygons yields false or null.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.location.Location;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.utils.PolygonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers to tell which Get Your Guide phone number, if any, applies to a location.
 *
 */
public class GetYourGuideHelper {
	/**
	 * Returned by getNumberForLocation for points inside the US polygon.
	 */
	public static final String USA_NUMBER = "1-800-555-0199";
	public static final String UK_NUMBER = "442079460123";
	
	/**
	 * Filled only in the static block and never changed afterward; each GeoPoint takes latitude
	 * then longitude in microdegrees, so 49095452 is 49.095452 degrees.
	 */
	private static final List<GeoPoint> USA_BOUNDS_POLYGONE = new ArrayList<GeoPoint>();
	private static final List<GeoPoint> UK_BOUNDS_POLYGONE = new ArrayList<GeoPoint>();
	
	 static {
		 // bounding polygon for United Kingdom
		 UK_BOUNDS_POLYGONE.add(new GeoPoint(49095452, -9667968));
		 UK_BOUNDS_POLYGONE.add(new GeoPoint(62875188, -14941406));
		 UK_BOUNDS_POLYGONE.add(new GeoPoint(63114637, 1757812));
		 UK_BOUNDS_POLYGONE.add(new GeoPoint(50708634, 1054687));
		 UK_BOUNDS_POLYGONE.add(new GeoPoint(49095452, -9667968));
		 
		 // Close the polygon
		 UK_BOUNDS_POLYGONE.add(new GeoPoint(49095452, -9667968));
		
		 // bounding polygon for United States
		 USA_BOUNDS_POLYGONE.add(new GeoPoint(48806863, -126650390));
		 USA_BOUNDS_POLYGONE.add(new GeoPoint(51399205, -48515625));
		 USA_BOUNDS_POLYGONE.add(new GeoPoint(21207458, -70400390));
		 USA_BOUNDS_POLYGONE.add(new GeoPoint(32472695, -117949218));
		 USA_BOUNDS_POLYGONE.add(new GeoPoint(10833305, -156796875));
		 USA_BOUNDS_POLYGONE.add(new GeoPoint(24527134, -170859375));
		 
		 // Close the polygon
		 USA_BOUNDS_POLYGONE.add(new GeoPoint(48806863, -126650390));
	 }
	/**
	 * Return true if the given latlon is inside the United Kingdom bounds
	 *
	 */
	public static boolean isLocationInUK(Double lat, Double lon) {
		boolean result = false;
		// A null latitude or longitude returns false without any polygon test.
		if(lat != null && lon != null) {
			try{
				// Scales to microdegrees and truncates: 51.5, -0.25 becomes GeoPoint(51500000,
				// -250000).
				GeoPoint locGeoPoint = new GeoPoint((int)(lat*1E6), (int)(lon*1E6));
				result = PolygonUtils.isPointInsidePolygon(UK_BOUNDS_POLYGONE, locGeoPoint);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Return true if the given latlon is inside the United States bounds
	 *
	 */
	public static boolean isLocationInUS(Double lat, Double lon) {
		boolean result = false;
		// Same null rule and conversion as the UK check, tested against the US polygon.
		if(lat != null && lon != null) {
			try{
				GeoPoint locGeoPoint = new GeoPoint((int)(lat*1E6), (int)(lon*1E6));
				result = PolygonUtils.isPointInsidePolygon(USA_BOUNDS_POLYGONE, locGeoPoint);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static boolean isGetYourGuideAvailableForCurrentLocation(Location currentLoc) {
		// A null location gives false; otherwise true if the point is inside either polygon.
		return (currentLoc != null && (isLocationInUS(currentLoc.getLatitude(), currentLoc.getLongitude()) || GetYourGuideHelper.isLocationInUK(currentLoc.getLatitude(), currentLoc.getLongitude())));
	}
	
	public static String getNumberForLocation(Location loc) {
		String number = null;
		if(loc != null) {
			// The US test runs first, so a point inside both polygons gets the US number.
			if(isLocationInUS(loc.getLatitude(), loc.getLongitude())) {
				number = USA_NUMBER;			
			}
			else if(isLocationInUK(loc.getLatitude(), loc.getLongitude())) {
				number =  UK_NUMBER;
			}
		}
		// Null when the location is null or lies outside both polygons.
		return number;
	}
}
