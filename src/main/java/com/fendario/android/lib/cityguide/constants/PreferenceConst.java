/*
 * Gathers string keys, mostly equal to their constant names, plus two date patterns, a currency
 * symbol and three fixed price-band tables. The class is abstract and has only static members, so
 * it serves as a constant holder and is not instantiated. Changing a key's value means lookups no
 * longer match entries written under the old value.
 */
package com.fendario.android.lib.cityguide.constants;

import com.fendario.android.lib.cityguide.io.PriceRangeIO;

public abstract class PreferenceConst {
	public static final String LAST_SYNC_TIME = "LAST_SYNC_TIME";
	public static final String DB_LAST_UPDATED_TIME = "DB_LAST_UPDATED_TIME";
    public static final String DB_NAME = "DB_NAME";

    public static final String MAP_DB_LAST_UPDATED_TIME = "MAP_DB_LAST_UPDATED_TIME";
    public static final String MAP_DB_NAME = "MAP_DB_NAME";

	public static final String ANALYTICS_COHORT_DATE = "ANALYTICS_COHORT_DATE";
	
	public static final String FACEBOOK_SHARE_PREFERENCE = "FACEBOOK_SHARE_PREFERENCE";
	public static final String FACEBOOK_SAVE_SHARE_PREFERENCE = "FACEBOOK_SAVE_SHARE_PREFERENCE";
	
	public static final String AB_TESTING_GROUP = "AB_TESTING_GROUP";
	
	
	//Check-in
	public static final String CHECK_IN_POPUP_LAST_SHOWN_TIME = "CHECK_IN_POPUP_LAST_SHOWN_TIME";
	
	
	//Application versions
	public static final String APP_VERSION = "APP_VERSION";

	/**
	 * The key value ends in _V2 and so differs from the constant name, as
	 * USER_LOGGED_IN_JSON_OBJECT below also does.
	 */
	public static final String PREVIOUS_MAP_STATE_FOR_UTILITIES = "PREVIOUS_MAP_STATE_FOR_UTILITIES_V2";

	public static final String USER_HAS_BEEN_IN_CITY = "USER_HAS_BEEN_IN_CITY";
	public static final String CONTENT_UPDATE_NOTIFICATION_DATE = "CONTENT_UPDATE_NOTIFICATION_DATE";
	
	public static final String COUNT_APP_STARTED_FOR_RATING = "COUNT_APP_STARTED_FOR_RATING";
	public static final String COUNT_PAGE_VIEW_FOR_WRITE_REVIEW = "COUNT_PAGE_VIEW_FOR_WRITE_REVIEW";

	public static final String PICTURES_LAST_UPDATED_TIME = "PICTURES_LAST_UPDATED_TIME";
	
	public static final String OVERLAY_TOOLTIP_SHOWN_ALREADY = "OVERLAY_TOOLTIP_SHOWN_ALREADY";
	

	/*************** check in ************/
	public static final String USER_LOGGED_IN_JSON_OBJECT = "USER_LOGGED_IN_JSON_OBJECT_V2";
	
	public static final String SHOW_MEALTYPES_FILTER = "SHOW_MEALTYPES_FILTER";
    public static final String SHOW_HOURS_FILTER = "SHOW_HOURS_FILTER";
    
	// map zoom preference
	public static final String MAP_ZOOM_LEVEL = "map_zoom_level";
    // map center latitude and longitude
    public static final String MAP_CENTER_LAT_E6 = "map_center_latitude_e6";
    /**
     * These three map keys use lowercase values, unlike the rest of the file.
     */
    public static final String MAP_CENTER_LON_E6 = "map_center_longitude_e6";

    public static final String USER_CUSTOM_MAP_MARKER_ENABLED = "USER_CUSTOM_MAP_MARKER_ENABLED";
    public static final String USER_CUSTOM_MAP_MARKER_LATITUDE_E6 = "USER_CUSTOM_MAP_MARKER_LATITUDE_E6";
    public static final String USER_CUSTOM_MAP_MARKER_LONGITUDE_E6 = "USER_CUSTOM_MAP_MARKER_LONGITUDE_E6";
    
    public static final String HOME_BASE_PREFERENCE_TYPE = "HOME_BASE_PREFERENCE_TYPE";
    public static final String HOME_BASE_PREFERENCE = "HOME_BASE_PREFERENCE";
    public static final String BOOKABLE_BUTTON_DRAWABLE_COLOR_OPTION = "BOOKABLE_BUTTON_DRAWABLE_COLOR_OPTION";
    /**
     * This is a SimpleDateFormat-style pattern, not a key: abbreviated month name, two-digit day,
     * four-digit year.
     */
    public static final String DATE_FORMAT = "MMM dd, yyyy";
    /**
     * hh is the 12-hour clock, so aaa adds the AM/PM marker.
     */
    public static final String DATE_TIME_FORMAT = "MMM dd, yyyy hh:mm aaa";
    /**
     * This is a literal symbol; CURRENCY_SELECT_PREFERENCE below is the key.
     */
    public static final String CURRENCY_SYMBOL = "$";
    public static final String CURRENCY_SELECT_PREFERENCE = "CURRENCY_SELECT_PREFERENCE";
    
    /**
     * Four adjacent bands share edges at 10, 30 and 60, with -1 as the first lower bound and the
     * last upper bound.
     */
    public static final PriceRangeIO [] RESTAURANT_PRICE_RANGE = new PriceRangeIO[] {new PriceRangeIO(-1, 10), new PriceRangeIO(10, 30), new PriceRangeIO(30, 60), new PriceRangeIO(60, -1)};
    /**
     * Unlike HOTEL_PRICE_RANGE, the first three entries all start at -1 with uppers 100, 200 and
     * 300, so they nest rather than sit side by side.
     */
    public static final PriceRangeIO [] HOTEL_PRICE_FILTER_RANGE = new PriceRangeIO[] {new PriceRangeIO(-1, 100), new PriceRangeIO(-1, 200), new PriceRangeIO(-1, 300), new PriceRangeIO(300, -1)};
    /**
     * Adjacent bands split at 100, 200 and 300, with -1 in the same two positions as the
     * restaurant table.
     */
    public static final PriceRangeIO [] HOTEL_PRICE_RANGE = new PriceRangeIO[] {new PriceRangeIO(-1, 100), new PriceRangeIO(100, 200), new PriceRangeIO(200, 300), new PriceRangeIO(300, -1)};
}
