/*
 * Int codes for map overlay kinds. Codes 0 through 8 run consecutively, with one code per overlay.
 */
package com.fendario.android.lib.cityguide.constants;

public class MapOverlayTypeConst {

	public static final int MAP_OVERLAY_POIS = 0;

	public static final int MAP_OVERLAY_SAVED_PLACES = 1;

	public static final int MAP_OVERLAY_TRANSIT_STATIONS = 2;

	public static final int MAP_OVERLAY_RESTAURANTS = 3;

	public static final int MAP_OVERLAY_HOTELS = 4;

	public static final int MAP_OVERLAY_ATTRACTIONS = 5;

	public static final int MAP_OVERLAY_NIGHTLIFE = 6;

	public static final int MAP_OVERLAY_SHOPPING = 7;

	public static final int MAP_OVERLAY_TOURS = 8;
	
	/**
	 * Set to -1, outside the 0 to 8 range, so it never equals another overlay code.
	 */
	public static final int MAP_OVERLAY_ONE_POI = -1;

}
