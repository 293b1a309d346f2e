package com.fendario.android.lib.cityguide.helpers;

import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortType;

public class SearchFilterLocationHelper {
    public static final int LOCATION_NEARBY = 1;
    public static final int BEST_IN_CITY = 2;
    public static final int CURRENT_MAP_VIEW = 3;
    public static final int NEIGHBORHOOD = 4;
    public static final int HOME_BASE = 5;

	/**
	 * Checks run in priority order: a neighbourhood wins over a map box, which wins over a home
	 * base; only with none of these does the sort type decide. Box containment is computed up
	 * front even when a neighbourhood returns first.
	 */
	public static int getSearchFilterLocationType(SearchContextHelper searchContext){
		//check if mapview in the city
		boolean mapViewOutsideCity = CityLocationHelper.isBoxOutsideCity(searchContext.mSearchFilter.maxLat, searchContext.mSearchFilter.minLat, searchContext.mSearchFilter.maxLon, searchContext.mSearchFilter.minLon);

		//if neighbourhood set
		if (searchContext.mSearchFilter.mNeighbourhood != null)
			return NEIGHBORHOOD;
		// else if max lat, lon set and map view is inside the city
		else if (searchContext.mSearchFilter.isSetMaxLat() && searchContext.mSearchFilter.isSetMaxLon() && !mapViewOutsideCity)
			return CURRENT_MAP_VIEW;
		// else if home base set
		else if (searchContext.mUserSelectedHomeBase != null)
			return HOME_BASE;
		//if sort = best fit
		else if (searchContext.mSearchFilter.sortDescriptor.type == SortType.BEST_FIT){
		    // Under best-fit sort, nearby results are chosen only while the user is located inside
		    // the city; otherwise it falls back to the best in the city.
		    if (CityLocationHelper.isUserLocationInCity()){
				return LOCATION_NEARBY;
            }
			return BEST_IN_CITY;
		}
		//else if sort = best in city
		else
			 return BEST_IN_CITY;
	}
	
	/**
	 * Expects a home base to be set. Anything that is not an MPointOfInterest is cast to
	 * MUserPointOfInterest, so a null or any other type fails inside the else branch.
	 */
	public static String getHomeBaseName(SearchContextHelper searchContext){
		String name;
		//check POI from db
		if (searchContext.mUserSelectedHomeBase instanceof MPointOfInterest)
		{
			MPointOfInterest poi = (MPointOfInterest) searchContext.mUserSelectedHomeBase;
			name = poi.name;
		}
		//from user defined hotel
		else
		{
			MUserPointOfInterest poi = (MUserPointOfInterest) searchContext.mUserSelectedHomeBase;
			name = poi.name;
		}
		return name;
	}
}
