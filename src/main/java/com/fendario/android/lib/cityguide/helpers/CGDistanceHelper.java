package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.location.Location;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.constants.AnalyticsConst;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.common.helpers.DistanceHelper;

public class CGDistanceHelper extends DistanceHelper {

	/**
	 * Below this distance labels use 50 m steps; above it, 500 m steps.
	 */
	private static final int SMALL_BUCKET_SIZE = 50;
	private static final int LARGE_BUCKET_SIZE = 500;

	public CGDistanceHelper(Context context) {
		super(context);
	}

	/**
	 * Return the distance between the device and a POI in meters.
	 * @param poi The POI used to calculate distance from the user.
	 * @return The distance in meters, -1 if it could not be computed.
	 */
	public static int getDistanceBetweenCurrentLocationAndPOI(MPointOfInterest poi) {
		// Stays -1 when there is no last known location, no POI or no coordinates, or when any
		// step throws.
		int dist = -1;
		try {
			CGContext appContext = CGContext.getInstance();
			Location lastLocation = appContext.mLocationListener.getLastKnownLocation();
			if (lastLocation != null && poi!=null && poi.latitude!=null && poi.longitude != null) {
				// The cast truncates toward zero, so 49.9 m becomes 49.
				dist = (int)DistanceHelper.getDistanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(), poi.latitude, poi.longitude);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dist;
	}

	/**
	 * Get user friendly distance between the user and a POI.
	 * <br>A distance bucket is returned instead of the exact distance.
	 * @param poi The POI used to calculate distance from the user.
	 * @return A string with following pattern 'BUCKET_START-BUCKET_END' where BUCKET_START and BUCKET_END are two integers,
	 * '>30000' for distances above 30000 meters, or 'Unknown' when the distance could not be computed.
	 */
	public static String getDistanceBucketLabel(MPointOfInterest poi) {
		String distanceBucket;
		int distanceMeter = getDistanceBetweenCurrentLocationAndPOI(poi);
		if (distanceMeter < 0) {
			distanceBucket = AnalyticsConst.UNKNOWN;
		} else if (distanceMeter > 30000) {
			// 30000 itself is not above 30000, so it gets the large bucket "30000-30500".
			distanceBucket = ">30000";
		} else if (distanceMeter > LARGE_BUCKET_SIZE) {
			// Example: 1234 m gives 1234/500 = 2, so bucket 3, labelled "1000-1500". Exactly 1000
			// m gives "1000-1500", not "500-1000".
			int bucketNb = (distanceMeter/LARGE_BUCKET_SIZE)+1;
			int bucketStart = (bucketNb-1)*LARGE_BUCKET_SIZE;
			int bucketEnd = bucketNb*LARGE_BUCKET_SIZE;
			distanceBucket = String.valueOf(bucketStart) + "-" + bucketEnd;
		} else {
			// Example: 120 m gives 120/50 = 2, so bucket 3, labelled "100-150". Exactly 500 m
			// lands here and gives "500-550".
			int bucketNb = (distanceMeter/SMALL_BUCKET_SIZE)+1;
			int bucketStart = (bucketNb-1)*SMALL_BUCKET_SIZE;
			int bucketEnd = bucketNb*SMALL_BUCKET_SIZE;
			distanceBucket = String.valueOf(bucketStart) + "-" + bucketEnd;
		}
		return distanceBucket;
	}

}
