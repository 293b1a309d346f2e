/*
 * Looks up a drawable resource id for a hotel amenity tag. A single static map, filled once when
 * the class is first initialised, pairs sixteen upper-case tag strings with icon resources.
 */
package com.fendario.android.lib.cityguide.constants;

import com.fendario.android.lib.cityguide.R;

import java.util.HashMap;

/**
 * Maps the amenities tags to an icon resource id.
 */
public class AmenityTypeIcon {

	/**
	 * Keys must match exactly, including case, spaces, '/' and '-'. For example, "free parking" in
	 * lower case finds nothing. get() returns null for any unlisted tag, and assigning that null
	 * to an int throws NullPointerException.
	 */
	public static final HashMap<String, Integer> AMENITY_TYPE_ICON_MAP;

	static {
		// Filled inside the static block, so every entry is in place before any other code can
		// read the field.
		AMENITY_TYPE_ICON_MAP = new HashMap<String, Integer>();
		AMENITY_TYPE_ICON_MAP.put("FREE BREAKFAST", R.drawable.icon_hotel_amenity_free_breakfast);
		AMENITY_TYPE_ICON_MAP.put("BAR/LOUNGE", R.drawable.icon_hotel_amenity_bar_lounge);
		AMENITY_TYPE_ICON_MAP.put("SUITES", R.drawable.icon_hotel_amenity_suites);
		AMENITY_TYPE_ICON_MAP.put("SHUTTLE BUS SERVICE", R.drawable.icon_hotel_amenity_shuttle);
		AMENITY_TYPE_ICON_MAP.put("PETS ALLOWED", R.drawable.icon_hotel_amenity_pets_allowed);
		AMENITY_TYPE_ICON_MAP.put("WHEELCHAIR ACCESS", R.drawable.icon_hotel_amenity_wheelchair_accessibility);
		AMENITY_TYPE_ICON_MAP.put("BUSINESS CENTER", R.drawable.icon_hotel_amenity_business_services);
		AMENITY_TYPE_ICON_MAP.put("FITNESS CENTER", R.drawable.icon_hotel_amenity_fitness_center);
		AMENITY_TYPE_ICON_MAP.put("FREE HIGH-SPEED INTERNET", R.drawable.icon_hotel_amenity_free_highspeed_internet);
		AMENITY_TYPE_ICON_MAP.put("FREE PARKING", R.drawable.icon_hotel_amenity_free_parking);
		AMENITY_TYPE_ICON_MAP.put("KITCHENETTE", R.drawable.icon_hotel_amenity_kitchenette);
		AMENITY_TYPE_ICON_MAP.put("SWIMMING POOL", R.drawable.icon_hotel_amenity_swimming_pool);
		AMENITY_TYPE_ICON_MAP.put("ROOM SERVICE", R.drawable.icon_hotel_amenity_room_service);
		AMENITY_TYPE_ICON_MAP.put("RESTAURANT", R.drawable.icon_hotel_amenity_restaurant);
		AMENITY_TYPE_ICON_MAP.put("KIDS ACTIVITIES", R.drawable.icon_hotel_amenity_kids_activities);
		AMENITY_TYPE_ICON_MAP.put("BEACH", R.drawable.icon_hotel_amenity_beach);
        
    }
}
