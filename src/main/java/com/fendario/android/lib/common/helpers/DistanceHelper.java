package com.fendario.android.lib.common.helpers;

import android.content.Context;
import android.location.Location;

import com.fendario.android.lib.common.R;
import com.fendario.android.lib.common.utils.MathUtil;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * This helper can be used to calculate different unit distance for a given distance in meters
 *
 */
public class DistanceHelper
{
	public enum Unit
	{
		METER,
		KILOMETER,
		FEET,
		MILE
	};
	
	private double mDistance;
	/**
	 * to find the current Unit for showing in the UI
	 * 1 for kilometer or meter 
	 * 0 for feet or Mile
	 */
	private int 	mDistanceUnit;
	private String mMeter;
	private String mFeet;
	private String mKilometer;
	private String mMile;
	
	public DistanceHelper(Context context, double distance)
	{
		mDistance = distance;
		init(context);
		
	}
	public DistanceHelper(Context context)
	{
		init(context);
	}
	
	private void init(Context context)
	{
		// The stored value must be an Integer written by setDistanceUnit; any other stored type
		// makes this cast throw.
		Integer storedUnit = (Integer) PreferenceHelper.get(context, "DISTANCE_UNIT");
		if (storedUnit != null)
		{
			mDistanceUnit = storedUnit;
		}
		else
		{
			// With no saved choice, only Locale.US gets feet and miles (0); every other locale
			// gets metric (1).
			mDistanceUnit = Locale.getDefault().equals(Locale.US) ? 0 : 1;
		}
		mMeter = context.getString(R.string.distance_meter);
		mFeet = context.getString(R.string.distance_feet);
		mKilometer = context.getString(R.string.distance_kilometer);
		mMile = context.getString(R.string.distance_mile);
	}
	
	/**
	 * Set the distance in meter to helper. 
	 * All the methods will return values in respect to this meter
	 * 
	 * @param distance
	 */
	public void setDistance(double distance)
	{
		mDistance = distance;
	}
	
	/**
	 * Returns the current distance in the defined unit
	 * @param unit
	 * @return
	 */
	public double get(Unit unit)
	{
		// Any unit other than KILOMETER, MILE or FEET, including METER, returns the stored meters
		// unchanged.
		return unit == Unit.KILOMETER ? meterToKm(mDistance) : unit == Unit.MILE ? meterToMile(mDistance) : unit == Unit.FEET ? meterToFeet(mDistance) : mDistance;
	}
	
	private double meterToFeet(double distance)
	{
		return 3.2808399 * distance;
	}
	private double meterToMile(double distance)
	{
		return 0.000621371192 * distance;
	}
	private double meterToKm(double distance)
	{
		return distance / 1000.0;
	}
	
	public String getFormattedDistance()
	{
		// 0.18939 miles is about 1000 feet, so imperial output switches to feet below that.
		return getFormattedDistance(0.18939); //about 1000ft
	}
	
	public String getFormattedDistance(double feetBreakPoint)
	{
		Double d;
		String unit;
		if (mDistanceUnit == 1)
		{
			d = (Double) get(Unit.KILOMETER);
			unit = mKilometer;
			// Metric switches to meters below 1 km, for example 0.45 km shows as 450 meters.
			if (d < 1)
			{
				d = (Double) get(Unit.METER);
				unit = mMeter;
			}
		}
		else
		{
			d = (Double) get(Unit.MILE);
			unit = mMile;
			if (d < feetBreakPoint)
			{
				d = (Double) get(Unit.FEET);
				unit = mFeet;
			}
		}
		
		// Reference comparison works only because unit is always one of the four cached label
		// fields.
		if (unit == mMile || unit == mKilometer)
		{
			// Ten or more miles or km are shown as a whole number, for example 12.7 km shows as
			// 12; smaller values keep one decimal, for example 3.46 shows as 3.5.
			if (d / 10 >= 1)
			{
				return NumberFormat.getInstance().format((int)(double)d) + " " + unit;
			}
			else
			{
				return NumberFormat.getInstance().format(MathUtil.round(d, 1)) + " " + unit;
			}
		}
		
		// Meters and feet are always truncated to whole numbers, for example 450.9 meters shows as
		// 450.
		return String.valueOf((int)(double)d) + " " + unit;
	}
	
	/**
	 * returns stored unit from preferenece
	 * 
	 * @return 1 for kilometer or meter an 0 for feet or mile
	 */
	public int getDistanceUnit()
	{
		return mDistanceUnit;
	}
	
	/**
	 * Saves the given unit to distance preferences
	 *  
	 * @param distance_unit
	 */
	public void setDistanceUnit(Context context, int distance_unit)
	{
		PreferenceHelper.set(context, "DISTANCE_UNIT", distance_unit);
		mDistanceUnit = distance_unit;
	}
	
	/**
     * return the distance between between 2 geographical points using Location.distanceBetween method
     * @param lat1
     * @param lon1
     * @param lat2
     * @param lon2
     * @return the distance is return in meter 
     */
	public static float getDistanceBetween(double lat1, double lon1, double lat2, double lon2)
	{
    	// Location.distanceBetween fills index 0 with the distance in meters; the other slots
    	// receive bearings and are ignored.
    	float[] distance = new float[4]; 
    	Location.distanceBetween(lat1, lon1, lat2, lon2, distance);
    	return distance[0];
    }
	
}
