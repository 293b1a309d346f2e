package com.fendario.android.lib.cityguide.helpers;

import android.location.Location;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.services.thrift.gen.DestinationGeographyClass;

/**
 * The city bounds are read from CGContext configuration when the class is loaded. A missing or
 * non-numeric bound makes class initialization fail.
 */
public class CityLocationHelper {

	/**
	 * The maximum Latitude of the city
	 */
	public static final double CITY_MAX_LAT = new Double(CGContext.getInstance().mConfig.getProperty("CITY_BOUNDS_MAX_LAT"));
	/**
	 * The minimum Latitude of the city
	 */
	public static final double CITY_MIN_LAT = new Double(CGContext.getInstance().mConfig.getProperty("CITY_BOUNDS_MIN_LAT"));
	/**
	 * The maximum Longitude of the city
	 */
	public static final double CITY_MAX_LON = new Double(CGContext.getInstance().mConfig.getProperty("CITY_BOUNDS_MAX_LON"));
	/**
	 * The minimum Longitude of the city
	 */
	public static final double CITY_MIN_LON = new Double(CGContext.getInstance().mConfig.getProperty("CITY_BOUNDS_MIN_LON"));

	/**
	 * The maximum Latitude of the city center (defaults to the city bounds)
	 */
	public static double CITY_CENTER_MAX_LAT = 0;
	/**
	 * The maximum Longitude of the city center (defaults to the city bounds)
	 */
	public static double CITY_CENTER_MAX_LON = 0;
	/**
	 * The minimum Latitude of the city center (defaults to the city bounds)
	 */
	public static double CITY_CENTER_MIN_LAT = 0;
	/**
	 * The minimum Longitude of the city center (defaults to the city bounds)
	 */
	public static double CITY_CENTER_MIN_LON = 0;

	static {
		// A missing CITY_CENTER_MAX_LAT, or the literal text "null", makes the center box equal to
		// the whole city box. Only this key is checked; the other three center keys must then all
		// be present.
		if (CGContext.getInstance().mConfig.getProperty("CITY_CENTER_MAX_LAT") == null ||
				CGContext.getInstance().mConfig.getProperty("CITY_CENTER_MAX_LAT").trim().equalsIgnoreCase("null")) {
			CITY_CENTER_MAX_LAT = CITY_MAX_LAT;
			CITY_CENTER_MAX_LON = CITY_MAX_LON;
			CITY_CENTER_MIN_LAT = CITY_MIN_LAT;
			CITY_CENTER_MIN_LON = CITY_MIN_LON;
		} else {
			CITY_CENTER_MAX_LAT = new Double(CGContext.getInstance().mConfig.getProperty("CITY_CENTER_MAX_LAT"));
			CITY_CENTER_MAX_LON = new Double(CGContext.getInstance().mConfig.getProperty("CITY_CENTER_MAX_LON"));
			CITY_CENTER_MIN_LAT = new Double(CGContext.getInstance().mConfig.getProperty("CITY_CENTER_MIN_LAT"));
			CITY_CENTER_MIN_LON = new Double(CGContext.getInstance().mConfig.getProperty("CITY_CENTER_MIN_LON"));
		}
	}

	/**
	 * This method checks if a given {@link Location} is within the city area.
	 * @param location The location to check
	 * @return true if the location is within the city area, false otherwise
	 */
	public static boolean isLocationInCity(Location location) {
		boolean yes = false;
		try { 
			if (location != null) {
				// Bounds are inclusive, and the check covers the whole city box, not the center
				// box. A box that crosses the antimeridian is not handled.
				if (location.getLatitude() <= CITY_MAX_LAT
						&& location.getLatitude() >= CITY_MIN_LAT
						&& location.getLongitude() <= CITY_MAX_LON
						&& location.getLongitude() >= CITY_MIN_LON) {
					yes = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return yes;
	}
	
	/**
	 * Return true if the last known user location is within the city area.
	 */
    public static boolean isUserLocationInCity() {
    	CGContext appContext = CGContext.getInstance();
	    Location lastLocation = appContext.mLocationListener.getLastKnownLocation();
        return isLocationInCity(lastLocation);
    }

    /**
     * Returns true only when the given box fully contains the city box (bounds inclusive), despite
     * the method name.
     */
    public static boolean isBoxOutsideCity(double maxLat, double minLat, double maxLon, double minLon) {
	    try { 
            if ( maxLat >= CITY_MAX_LAT
            	&& minLat <= CITY_MIN_LAT
            	&& maxLon >= CITY_MAX_LON
            	&& minLon <= CITY_MIN_LON ) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	    return false;
	}
    
    public static int getGeographyClass() {
        try { 
            // A missing or non-integer value falls back to the City geography class.
            return new Integer(CGContext.getInstance().mConfig.getProperty("DESTINATION_GEOGRAPHY_CLASS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DestinationGeographyClass.City.getValue();
    }
}
