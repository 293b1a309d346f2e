/*
 * Chooses map-marker and icon drawables for points of interest, tours, user points, transit stops
 * and ATMs, and composes one bitmap from a stop's transit-line icons. Marker images are loaded
 * once, when the class loads, into a static table keyed by resource id. The marker setters hand
 * those shared instances to MapMarker objects, while the user-point and tour start/end methods
 * load fresh drawables from resources instead. The type is chosen by testing a poi's
 * pointOfInterestType against fixed bit masks, and the current search filter from
 * SearchContextHelper breaks ties among things-to-do types. A marker's list position against
 * MARKER_SMALL_DOT_LIMIT, or the map zoom level, picks between dot and full-size images.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.android.lib.map.osm.overlay.MapMarker;
import com.fendario.android.lib.cityguide.CGApplication;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTransitLine;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.common.utils.DrawUtils;

public class DrawableHelper {
    /**
     * Positions 0 to 19 get full-size images; position 20 and later may be drawn as dots.
     */
    public static final int MARKER_SMALL_DOT_LIMIT = 20;
    /**
     * Filled once in the static block and only read with get afterwards, so one Drawable instance
     * can end up attached to many markers at once.
     */
    private static final SparseArray<Drawable> mDrawableHashMap;
    
    static {
        mDrawableHashMap = new SparseArray<Drawable>();
        // Runs on the first use of the class, so the CGApplication instance must already exist by
        // then. Every id that the setters read from the table is put here, and SparseArray.get
        // returns null for a missing key, so a new id used by a setter must also be added here.
        Resources res = CGApplication.getInstance().getApplicationContext().getResources();
        mDrawableHashMap.put(R.drawable.atm_small_dot_lighter_green, res.getDrawable(R.drawable.atm_small_dot_lighter_green));
        mDrawableHashMap.put(R.drawable.atm_medium_dot_darker_green, res.getDrawable(R.drawable.atm_medium_dot_darker_green));
        mDrawableHashMap.put(R.drawable.atm_large_map_marker, res.getDrawable(R.drawable.atm_large_map_marker));

        mDrawableHashMap.put(R.drawable.metro_small_dot_lighter_blue,    res.getDrawable(R.drawable.metro_small_dot_lighter_blue));
        mDrawableHashMap.put(R.drawable.metro_medium_dot_lighter_blue,    res.getDrawable(R.drawable.metro_medium_dot_lighter_blue));
        mDrawableHashMap.put(R.drawable.map_marker_metro,         res.getDrawable(R.drawable.map_marker_metro));

        mDrawableHashMap.put(R.drawable.map_marker_restaurant_smalldot, res.getDrawable(R.drawable.map_marker_restaurant_smalldot));
        mDrawableHashMap.put(R.drawable.map_marker_restaurant,         res.getDrawable(R.drawable.map_marker_restaurant));
        mDrawableHashMap.put(R.drawable.map_marker_restaurant_selected,    res.getDrawable(R.drawable.map_marker_restaurant_selected));
        mDrawableHashMap.put(R.drawable.map_marker_restaurant_favorite,    res.getDrawable(R.drawable.map_marker_restaurant_favorite));
        mDrawableHashMap.put(R.drawable.map_marker_restaurant_favorite_selected,    res.getDrawable(R.drawable.map_marker_restaurant_favorite_selected));    

        mDrawableHashMap.put(R.drawable.map_marker_hotel_smalldot, res.getDrawable(R.drawable.map_marker_hotel_smalldot));
        mDrawableHashMap.put(R.drawable.map_marker_hotel,         res.getDrawable(R.drawable.map_marker_hotel));
        mDrawableHashMap.put(R.drawable.map_marker_hotel_favorite,    res.getDrawable(R.drawable.map_marker_hotel_favorite));
        mDrawableHashMap.put(R.drawable.map_marker_hotel_selected, res.getDrawable(R.drawable.map_marker_hotel_selected));    
        mDrawableHashMap.put(R.drawable.map_marker_hotel_favorite_selected,    res.getDrawable(R.drawable.map_marker_hotel_favorite_selected));    

        mDrawableHashMap.put(R.drawable.map_marker_attraction_smalldot, res.getDrawable(R.drawable.map_marker_attraction_smalldot));
        mDrawableHashMap.put(R.drawable.map_marker_attraction,    res.getDrawable(R.drawable.map_marker_attraction));
        mDrawableHashMap.put(R.drawable.map_marker_attraction_favorite,    res.getDrawable(R.drawable.map_marker_attraction_favorite));
        mDrawableHashMap.put(R.drawable.map_marker_attraction_favorite_selected,    res.getDrawable(R.drawable.map_marker_attraction_favorite_selected));    
        mDrawableHashMap.put(R.drawable.map_marker_attraction_selected, res.getDrawable(R.drawable.map_marker_attraction_selected));    

        mDrawableHashMap.put(R.drawable.map_marker_nightlife_smalldot, res.getDrawable(R.drawable.map_marker_nightlife_smalldot));
        mDrawableHashMap.put(R.drawable.map_marker_nightlife,    res.getDrawable(R.drawable.map_marker_nightlife));
        mDrawableHashMap.put(R.drawable.map_marker_nightlife_favorite,    res.getDrawable(R.drawable.map_marker_nightlife_favorite));
        mDrawableHashMap.put(R.drawable.map_marker_nightlife_selected, res.getDrawable(R.drawable.map_marker_nightlife_selected));    
        mDrawableHashMap.put(R.drawable.map_marker_nightlife_favorite_selected,    res.getDrawable(R.drawable.map_marker_nightlife_favorite_selected));    

        mDrawableHashMap.put(R.drawable.map_marker_shopping_smalldot, res.getDrawable(R.drawable.map_marker_shopping_smalldot));
        mDrawableHashMap.put(R.drawable.map_marker_shopping,    res.getDrawable(R.drawable.map_marker_shopping));
        mDrawableHashMap.put(R.drawable.map_marker_shopping_favorite,    res.getDrawable(R.drawable.map_marker_shopping_favorite));
        mDrawableHashMap.put(R.drawable.map_marker_shopping_selected, res.getDrawable(R.drawable.map_marker_shopping_selected));    
        mDrawableHashMap.put(R.drawable.map_marker_shopping_favorite_selected,    res.getDrawable(R.drawable.map_marker_shopping_favorite_selected));    

        mDrawableHashMap.put(R.drawable.map_marker_guided_tour_smalldot, res.getDrawable(R.drawable.map_marker_guided_tour_smalldot));
        mDrawableHashMap.put(R.drawable.map_marker_guided_tour,    res.getDrawable(R.drawable.map_marker_guided_tour));
        mDrawableHashMap.put(R.drawable.map_marker_guided_tour_favorite,    res.getDrawable(R.drawable.map_marker_guided_tour_favorite));
        mDrawableHashMap.put(R.drawable.map_marker_guided_tour_selected, res.getDrawable(R.drawable.map_marker_guided_tour_selected));    
        mDrawableHashMap.put(R.drawable.map_marker_guided_tour_favorite_selected,    res.getDrawable(R.drawable.map_marker_guided_tour_favorite_selected));
        
        mDrawableHashMap.put(R.drawable.icon_map_checkin, res.getDrawable(R.drawable.icon_map_checkin));
        mDrawableHashMap.put(R.drawable.icon_map_checkin_selected, res.getDrawable(R.drawable.icon_map_checkin_selected));
        

        mDrawableHashMap.put(R.drawable.map_marker_tour_smalldot, res.getDrawable(R.drawable.map_marker_tour_smalldot));
        mDrawableHashMap.put(R.drawable.map_marker_tour,    res.getDrawable(R.drawable.map_marker_tour));
        mDrawableHashMap.put(R.drawable.map_marker_tour_favorite,    res.getDrawable(R.drawable.map_marker_tour_favorite));

    }
    
    /**
     * Set the marker icon for the poi
     * @param poi
     */
    public static void setDrawableMarkerForPoi(MPointOfInterest poi, MapMarker marker) {
        // The singleton's mSearchFilter.searchEntityType is read as a bit set in two places: the
        // check-in test and the tie-break among things-to-do types.
        SearchContextHelper searchContextHelper = SearchContextHelper.getInstance();
        
        // markers past the limit are drawn as small dots, unless bookmarked
        boolean isSmallDotDrawable = marker.getPosition() < MARKER_SMALL_DOT_LIMIT || poi.mIsBookmarked ? false : true;
        
        // The check-in images win over every type branch, but only when the filter's 0x10000 bit
        // is set and the poi has a recent check-in. Both the normal and focused states are
        // anchored at center-bottom.
        if ((searchContextHelper.mSearchFilter.searchEntityType & 0x10000L) == 0x10000L && poi.mRecentCheckIn != null) {
            marker.setDrawable(mDrawableHashMap.get(R.drawable.icon_map_checkin));
            marker.setDrawableFocused(mDrawableHashMap.get(R.drawable.icon_map_checkin_selected));
            marker.setDrawableFocusedBound(MapMarker.BOUND_CENTER_BOTTOM);
            marker.setDrawableBound(MapMarker.BOUND_CENTER_BOTTOM);
        }
        else if ((poi.pointOfInterestType & 2L) == 2L) {
            // Restaurant (bit 2) is tested before the hotel mask, so a type such as 0x3 gets
            // restaurant images. The focused image depends only on the bookmark flag. For example,
            // a poi at position 25 gets the restaurant dot, but the same poi bookmarked gets the
            // full favorite image.
            marker.setDrawableFocused(mDrawableHashMap.get(poi.mIsBookmarked ? R.drawable.map_marker_restaurant_favorite_selected : R.drawable.map_marker_restaurant_selected));
            if (isSmallDotDrawable)
                setSmallDotMarker(marker, mDrawableHashMap.get(R.drawable.map_marker_restaurant_smalldot));
            else
                setDrawableForMarker(marker, poi.mIsBookmarked ? R.drawable.map_marker_restaurant_favorite : R.drawable.map_marker_restaurant);
        }
        else if ((poi.pointOfInterestType & 0x180001L) != 0) {
            // The mask 0x180001 matches when any of bits 0x1, 0x80000 or 0x100000 is set. It then
            // follows the same focused, dot and regular steps as the restaurant branch.
            marker.setDrawableFocused(mDrawableHashMap.get(poi.mIsBookmarked ? R.drawable.map_marker_hotel_favorite_selected : R.drawable.map_marker_hotel_selected));
            if (isSmallDotDrawable)
                setSmallDotMarker(marker, mDrawableHashMap.get(R.drawable.map_marker_hotel_smalldot));
            else
                setDrawableForMarker(marker, poi.mIsBookmarked ? R.drawable.map_marker_hotel_favorite : R.drawable.map_marker_hotel);
        }
        else if ((poi.pointOfInterestType & 0x388cL) != 0) {
            // The mask 0x388c also covers bits 0x80 and 0x800, which set none of these four flags.
            // A poi with only those bits reaches the final else inside this block and gets
            // attraction images.
            boolean isAttraction = false, isShopping = false, isNightlife = false, isTourAttraction = false; 
            
            if ((poi.pointOfInterestType & 4L) == 4L)
                isAttraction = true;
            if ((poi.pointOfInterestType & 0x2000L) == 0x2000L)
                isNightlife = true;
            if ((poi.pointOfInterestType & 0x1000L) == 0x1000L)
                isShopping = true;
            if ((poi.pointOfInterestType & 8L) == 8L)
                isTourAttraction = true;
        
            // A single flag picks its marker directly. Mixed flags, such as 0x1004 (attraction
            // plus shopping), fall through to the else block.
            if (isAttraction && !(isShopping || isNightlife || isTourAttraction))
                setAttractionMapMarker(poi, marker, isSmallDotDrawable);
            else if (!isAttraction && !isShopping && isNightlife && !isTourAttraction)
                setNightlifeMapMarker(poi, marker, isSmallDotDrawable);
            else if (!isAttraction && isShopping && !isNightlife && !isTourAttraction)
                setShoppingMapMarker(poi, marker, isSmallDotDrawable);
            else if (!isAttraction && !isShopping && !isNightlife && isTourAttraction)
                setTourAttractionMapMarker(poi, marker, isSmallDotDrawable);
            else {
                // Mixed types first prefer whichever type the search filter asks for, checked in
                // the order attraction, nightlife, shopping, tour; with filter 0x1000, the 0x1004
                // poi gets shopping. With no filter match, the poi's own flags decide in a
                // different order: attraction, shopping, nightlife, tour. So 0x3000 under filter 4
                // gets shopping.
                if (isAttraction && (searchContextHelper.mSearchFilter.searchEntityType & 4L) == 4L)
                    setAttractionMapMarker(poi, marker, isSmallDotDrawable);
                else if (isNightlife && (searchContextHelper.mSearchFilter.searchEntityType & 0x2000L) == 0x2000L)
                    setNightlifeMapMarker(poi, marker, isSmallDotDrawable);
                else if (isShopping && (searchContextHelper.mSearchFilter.searchEntityType & 0x1000L) == 0x1000L)
                    setShoppingMapMarker(poi, marker, isSmallDotDrawable);
                else if (isTourAttraction && (searchContextHelper.mSearchFilter.searchEntityType & 8L) == 8L)
                    setTourAttractionMapMarker(poi, marker, isSmallDotDrawable);
                else if (isAttraction)
                    setAttractionMapMarker(poi, marker, isSmallDotDrawable);
                else if (isShopping)
                    setShoppingMapMarker(poi, marker, isSmallDotDrawable);
                else if (isNightlife)
                    setNightlifeMapMarker(poi, marker, isSmallDotDrawable);
                else if (isTourAttraction)
                    setTourAttractionMapMarker(poi, marker, isSmallDotDrawable);
                else
                    setAttractionMapMarker(poi, marker, isSmallDotDrawable);
            }
        } else {
            // Types that match none of the three masks, including 0, get attraction images.
            setAttractionMapMarker(poi, marker, isSmallDotDrawable);
        }
    }

    /**
     * Each category helper sets the focused image from the bookmark flag. It then sets either the
     * category dot through setSmallDotMarker, or the regular or favorite image.
     */
    private static void setNightlifeMapMarker(MPointOfInterest poi,  MapMarker marker, boolean isSmallDotDrawable) {
        marker.setDrawableFocused(mDrawableHashMap.get(poi.mIsBookmarked ? R.drawable.map_marker_nightlife_favorite_selected : R.drawable.map_marker_nightlife_selected));
        if (isSmallDotDrawable) 
            setSmallDotMarker(marker, mDrawableHashMap.get(R.drawable.map_marker_nightlife_smalldot));
        else
            setDrawableForMarker(marker, poi.mIsBookmarked ? R.drawable.map_marker_nightlife_favorite : R.drawable.map_marker_nightlife);
    }
    
    private static void setTourAttractionMapMarker(MPointOfInterest poi,  MapMarker marker, boolean isSmallDotDrawable) {
        marker.setDrawableFocused(mDrawableHashMap.get(poi.mIsBookmarked ? R.drawable.map_marker_guided_tour_favorite_selected : R.drawable.map_marker_guided_tour_selected));
        if (isSmallDotDrawable) 
            setSmallDotMarker(marker, mDrawableHashMap.get(R.drawable.map_marker_guided_tour_smalldot));
        else
            setDrawableForMarker(marker, poi.mIsBookmarked ? R.drawable.map_marker_guided_tour_favorite : R.drawable.map_marker_guided_tour);
    }

    /**
     * Also the fallback for unmatched, zero or unresolved types in setDrawableMarkerForPoi.
     */
    private static void setAttractionMapMarker(MPointOfInterest poi,  MapMarker marker, boolean isSmallDotDrawable) {
        marker.setDrawableFocused(mDrawableHashMap.get(poi.mIsBookmarked ? R.drawable.map_marker_attraction_favorite_selected : R.drawable.map_marker_attraction_selected));
        if (isSmallDotDrawable) 
            setSmallDotMarker(marker, mDrawableHashMap.get(R.drawable.map_marker_attraction_smalldot));
        else
            setDrawableForMarker(marker, poi.mIsBookmarked ? R.drawable.map_marker_attraction_favorite : R.drawable.map_marker_attraction);
    }
    
    private static void setShoppingMapMarker(MPointOfInterest poi,  MapMarker marker, boolean isSmallDotDrawable) {
        marker.setDrawableFocused(mDrawableHashMap.get(poi.mIsBookmarked ? R.drawable.map_marker_shopping_favorite_selected : R.drawable.map_marker_shopping_selected));
        if (isSmallDotDrawable) 
            setSmallDotMarker(marker, mDrawableHashMap.get(R.drawable.map_marker_shopping_smalldot));
        else
            setDrawableForMarker(marker, poi.mIsBookmarked ? R.drawable.map_marker_shopping_favorite : R.drawable.map_marker_shopping);
    }
    

    /**
     * Sets only the unfocused image; the z-index and bounds keep whatever the marker already had.
     */
    private static void setDrawableForMarker(MapMarker marker, int regularImageId) {
        marker.setDrawable(mDrawableHashMap.get(regularImageId));
    }
    
    /**
     * Dots are anchored at their center and given Z_INDEX_LOW, while full-size images leave both
     * settings untouched.
     */
    private static void setSmallDotMarker( MapMarker marker, Drawable d) {
        marker.setDrawable(d);
        marker.setZIndex(MapMarker.Z_INDEX_LOW);
        marker.setDrawableBound(MapMarker.BOUND_CENTER);
    }
    
    /**
     * This is used for controls and things related to Things to do section. The assumption is we'd never call this method for hotels and restaurants.
     * @param poi
     */
    public static int getDrawableIdForThingsToDo(MPointOfInterest poi) {
        // prefer the type matching the current search filter, then fall back to the poi's own type
        return (poi == null) ? R.drawable.icon_type_ahead_attraction : (
                ((SearchContextHelper.getInstance().mSearchFilter.searchEntityType & poi.pointOfInterestType) == 4L) ? R.drawable.icon_type_ahead_attraction : (
                        ((SearchContextHelper.getInstance().mSearchFilter.searchEntityType & poi.pointOfInterestType) == 0x2000L) ? R.drawable.icon_type_ahead_nightlife : (
                                ((SearchContextHelper.getInstance().mSearchFilter.searchEntityType & poi.pointOfInterestType) == 0x1000L) ? R.drawable.icon_type_ahead_shopping : (
                                        ((SearchContextHelper.getInstance().mSearchFilter.searchEntityType & poi.pointOfInterestType) == 8L) ? R.drawable.icon_type_ahead_guided_tour :
                                            ((poi.pointOfInterestType & 4L) == 4L) ? R.drawable.icon_type_ahead_attraction : (
                                                    ((poi.pointOfInterestType & 0x2000L) == 0x2000L) ? R.drawable.icon_type_ahead_nightlife : (
                                                    ((poi.pointOfInterestType & 0x1000L) == 0x1000L) ? R.drawable.icon_type_ahead_shopping : (
                                                    ((poi.pointOfInterestType & 8L) == 8L) ? R.drawable.icon_type_ahead_guided_tour :
                                                        R.drawable.icon_type_ahead_attraction))))))); 
    }
    
    /**
     * Uses the same order as setDrawableMarkerForPoi: restaurant bit 2 first, then the hotel mask
     * 0x180001. Everything else, including null and types outside the things-to-do mask, goes to
     * getDrawableIdForThingsToDo.
     */
    public static int getDrawableIdForPOIType(MPointOfInterest poi) {
        // getDrawableIdForThingsToDo returns the attraction icon for null. Otherwise it compares
        // searchEntityType & pointOfInterestType against single bits, so an overlap of two bits,
        // such as 0x3000, matches none of them. The poi's own bits then decide in the order
        // attraction, nightlife, shopping, tour, which gives nightlife here.
        return (poi == null) ? getDrawableIdForThingsToDo(poi) : (
                ((poi.pointOfInterestType & 2L) == 2L) ? R.drawable.icon_type_ahead_restaurant : (
                        ((poi.pointOfInterestType & 0x180001L) != 0) ? R.drawable.icon_type_ahead_hotel : (
                                 ((poi.pointOfInterestType & 0x388cL) != 0) ? getDrawableIdForThingsToDo(poi) :
                                     getDrawableIdForThingsToDo(poi))));
    }
    
    /**
     * This is used for controls and things related to Things to do section. The assumption is we'd never call this method for hotels and restaurants.
     * @param poi
     */
    public static int getPhotoFrameDrawableIdForThingsToDo(MPointOfInterest poi) {
        // prefer the type matching the current search filter, then fall back to the poi's own type
        return (poi == null) ? R.drawable.poi_detail_thumb_no_image_attractions : (
                ((SearchContextHelper.getInstance().mSearchFilter.searchEntityType & poi.pointOfInterestType) == 4L) ? R.drawable.poi_detail_thumb_no_image_attractions : (
                        ((SearchContextHelper.getInstance().mSearchFilter.searchEntityType & poi.pointOfInterestType) == 0x2000L) ? R.drawable.poi_detail_thumb_no_image_nightlife : (
                                ((SearchContextHelper.getInstance().mSearchFilter.searchEntityType & poi.pointOfInterestType) == 0x1000L) ? R.drawable.poi_detail_thumb_no_image_shopping : (
                                        ((SearchContextHelper.getInstance().mSearchFilter.searchEntityType & poi.pointOfInterestType) == 8L) ? R.drawable.poi_detail_thumb_no_image_guided_tour :
                                            ((poi.pointOfInterestType & 4L) == 4L) ? R.drawable.poi_detail_thumb_no_image_attractions : (
                                                    ((poi.pointOfInterestType & 0x2000L) == 0x2000L) ? R.drawable.poi_detail_thumb_no_image_nightlife : (
                                                    ((poi.pointOfInterestType & 0x1000L) == 0x1000L) ? R.drawable.poi_detail_thumb_no_image_shopping : (
                                                        ((poi.pointOfInterestType & 8L) == 8L) ? R.drawable.poi_detail_thumb_no_image_guided_tour :
                                                            ((poi.pointOfInterestType & 0x20000L) == 0x20000L) ? R.drawable.no_image_placeholder_custom :
                                                                R.drawable.poi_detail_thumb_no_image_attractions ))))))); 
    }
    
    /**
     * Returns a fresh Drawable from resources on each call rather than an entry of the shared
     * table.
     */
    public static Drawable getStartDrawableMarkerForTourTrack() {
        Resources res = CGApplication.getInstance().getApplicationContext().getResources();
        return res.getDrawable(R.drawable.tourmap_marker_go);
    }
    
    public static Drawable getEndDrawableMarkerForTourTrack() {
        Resources res = CGApplication.getInstance().getApplicationContext().getResources();
        return res.getDrawable(R.drawable.tourmap_marker_end_before);
    }
    
    public static void setDrawableMarkerForTour(MTour tour, MapMarker marker) {
        // Resetting to the default first means a marker earlier given the low dot z-index gets the
        // default back once its position drops below the limit.
        marker.setZIndex(MapMarker.Z_INDEX_DEFAULT);
        
        // Unlike points of interest, a bookmark does not keep a tour out of dot form: a bookmarked
        // tour at position 20 or later still gets the plain tour dot.
        if (marker.getPosition() < MARKER_SMALL_DOT_LIMIT) {
            if (tour.mIsBookmarked)
                marker.setDrawable(mDrawableHashMap.get(R.drawable.map_marker_tour_favorite));
            else 
                marker.setDrawable(mDrawableHashMap.get(R.drawable.map_marker_tour));
        }
        else {
            marker.setDrawable(mDrawableHashMap.get(R.drawable.map_marker_tour_smalldot));
            marker.setZIndex(MapMarker.Z_INDEX_LOW);
        }
    }

    public static void setDrawableMarkerForUserPOI(MUserPointOfInterest userPoi, MapMarker mapMarker) {
        // Drawables here come fresh from resources, not from the shared table.
        Resources res = CGApplication.getInstance().getApplicationContext().getResources();
        // Uses the same check-in condition as setDrawableMarkerForPoi.
        if ((SearchContextHelper.getInstance().mSearchFilter.searchEntityType & 0x10000L) == 0x10000L && userPoi.mRecentCheckIn != null) {
            mapMarker.setDrawable(res.getDrawable(R.drawable.icon_map_checkin));
            mapMarker.setDrawableFocused(res.getDrawable(R.drawable.icon_map_checkin_selected));
            mapMarker.setDrawableBound(MapMarker.BOUND_CENTER_BOTTOM);
            mapMarker.setDrawableFocusedBound(MapMarker.BOUND_CENTER_BOTTOM);
        } else {
            mapMarker.setDrawableBound(MapMarker.BOUND_CENTER);
            // BOUND_CUSTOM is set first, and the explicit Point below replaces it when the focused
            // drawable exists.
            mapMarker.setDrawableFocusedBound(MapMarker.BOUND_CUSTOM);
            mapMarker.setDrawableFocused(res.getDrawable(R.drawable.map_marker_custom_selected));
            mapMarker.setDrawable(res.getDrawable(R.drawable.map_marker_custom));
            // This must follow setDrawableFocused, so that the intrinsic size read is that of the
            // custom selected image.
            Drawable focusDrawable = mapMarker.getDrawableFocused();
            if (focusDrawable != null) {
                //we need the focus to the drawable to be at the bottom at about 75% of the y size.
                Point customBound = new Point(focusDrawable.getIntrinsicWidth()/2,Math.round(focusDrawable.getIntrinsicHeight()*0.23f)); 
                // For a 40 by 60 focused image, the anchor is (20, 14), since 60 * 0.23 = 13.8
                // rounds to 14. The x value uses integer division, so a width of 41 also gives 20.
                mapMarker.setDrawableFocusedBound(customBound);
            }
        }
    }
    
    public static void setTransitMarker(MTransitStop stop, MapMarker stopMarker, int zoomLevel) {
        if (stopMarker != null) {
            // Zoom picks the size: below 14 the small dot, exactly 14 the medium dot, and 15 and
            // above the full metro marker. A null marker is ignored.
            if (zoomLevel < 14) 
                stopMarker.setDrawable(mDrawableHashMap.get(R.drawable.metro_small_dot_lighter_blue));
            else if (zoomLevel >= 14 && zoomLevel < 15) 
                stopMarker.setDrawable(mDrawableHashMap.get(R.drawable.metro_medium_dot_lighter_blue));
            else
                stopMarker.setDrawable(mDrawableHashMap.get(R.drawable.map_marker_metro));
        }
    }

    
    public static void setAtmMarker(MapMarker atmMarker, int zoomLevel) {
        if (atmMarker != null) {
            // Uses the same zoom thresholds as setTransitMarker with ATM images; only the drawable
            // changes, not the bounds or z-index.
            if (zoomLevel < 14) 
                atmMarker.setDrawable(mDrawableHashMap.get(R.drawable.atm_small_dot_lighter_green));
            else if (zoomLevel >= 14 && zoomLevel < 15) 
                atmMarker.setDrawable(mDrawableHashMap.get(R.drawable.atm_medium_dot_darker_green));
            else
                atmMarker.setDrawable(mDrawableHashMap.get(R.drawable.atm_large_map_marker));
        }
    }

    public static int setTransitLinesImage(Context c, MTransitStop stop, int layoutMarginLeft, int layoutMarginRight, boolean isTransitLinesSingleLine) {
        // Builds stop.mLinesImage from the icons of stop.mTransitLines in two passes. A measuring
        // pass sets the bitmap width from the icons that fit on the first row and counts rows. A
        // drawing pass then decodes and scales each icon again and copies it in. Only a
        // single-line layout that runs out of room returns a nonzero count. An exception or
        // OutOfMemoryError caught by the outer handlers leaves stop.mLinesImage unassigned and
        // returns 0.
        try {
            int numOfLines = 1;
            // Holds i - 1 for the last icon index that fits on the first row, or its initial 0 if
            // none fits. The single-line return adds 2 to it.
            int lastExtraLinesWidth = 0;
            double mainImageWidth = 0, finalImageWidth = 0;
            boolean atleastOnOneImageAvailable = false; 
            
            int screenWidth = c.getResources().getDisplayMetrics().widthPixels;
            // Converts 28 dp and 3 dp to pixels through DrawUtils.getPixelsFromDip; padding is
            // truncated and icon_size is rounded.
            int imageIconSize = 28, padding = (int) DrawUtils.getPixelsFromDip(3, c.getResources()); 
            int icon_size = Math.round(DrawUtils.getPixelsFromDip(imageIconSize, c.getResources()));
            int lineWidth;
            
            // The usable row width is the screen minus 28 dp on each side for several rows, or
            // minus 140 dp for a single row. At 1 px per dp on a 320 px screen, that gives 264 or
            // 180 px.
            if (!isTransitLinesSingleLine)
                lineWidth = screenWidth - Math.round(DrawUtils.getPixelsFromDip(28, c.getResources())*2);
            else
                lineWidth = screenWidth - Math.round(DrawUtils.getPixelsFromDip(140, c.getResources()));
            
            // first measure all the icons to work out the size of the base bitmap
            // todo: it's maybe worth caching the images here until they're used again in the loop further down (to save on approx double the decoding of the bitmaps)
            for (int i = 0; i < stop.mTransitLines.size(); i++) {
                MTransitLine line = stop.mTransitLines.get(i);
                // Entries without icon bytes are skipped in both passes but still advance i, so
                // they count toward lastExtraLinesWidth.
                if (line.icon != null) {
                    // decodeByteArray returns null for bytes it cannot decode. The getHeight call
                    // then throws, and the outer catch ends the whole method with 0.
                    Bitmap iconImage = BitmapFactory.decodeByteArray(line.icon, 0, line.icon.length);
                    double heightDimension = (icon_size / (double) iconImage.getHeight());
                    // Each slot is the scaled width plus padding, floored. For example, at 1 px
                    // per dp a 56 by 56 icon scales by 28/56 = 0.5 to 28 px, giving a 31 px slot.
                    double iconWidth = Math.floor(iconImage.getWidth() * heightDimension + padding);
                    mainImageWidth += iconWidth;
                    // The bitmap width is updated only while still on the first row: it becomes
                    // the running sum plus one more padding. With 31 px slots and a 100 px row,
                    // icons 0 to 2 give widths 34, 65 and 96, and lastExtraLinesWidth ends at 1.
                    // Icon 3 takes the sum to 124 and is left out.
                    if ((numOfLines == 1) && (mainImageWidth <= lineWidth)) {
                        finalImageWidth = mainImageWidth + padding;
                        lastExtraLinesWidth = i - 1;
                    }
                    // When the running width reaches the line width, a new row is counted. An
                    // icon that overflowed starts the new row, so its width is carried into it.
                    if (mainImageWidth >= lineWidth) {
                        numOfLines++;
                        // In that example the sum of 124 exceeds 100, so the new row starts at 31;
                        // a sum of exactly 100 would reset it to 0.
                        mainImageWidth = mainImageWidth > lineWidth ? iconWidth : 0;
                    }
                    if (!atleastOnOneImageAvailable)
                        atleastOnOneImageAvailable = true;
                }
            }

            Bitmap mainImage = null;
            // Single-line mode always produces one row, whatever the measuring pass counted.
            if (isTransitLinesSingleLine)
                numOfLines = 1;

            // now that we think we can fit everything in the image, create the base bitmap
            int width = (int) Math.floor(finalImageWidth);
            // Each row is one icon plus padding high: 31 px per row in the example, so 62 px for
            // two rows.
            int height = (int) Math.floor((double) numOfLines * (icon_size + padding));
            
            // With no icon bytes at all, no bitmap is made, and stop.mLinesImage is later set to
            // null.
            if (atleastOnOneImageAvailable) 
                mainImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            int x = 0, y = 0;
            
            // draw the icon into the base icon, previously loaded
            if (mainImage != null) {
                for (MTransitLine line : stop.mTransitLines) {
                    // if we want to stop this iteration of the loop on an exception the code in the try{} block needs to be sliced with care
                    // because we will end up with icons in different positions on the bitmap if a single transit line bailed out.
                    try {
                        if (line.icon != null) {
                            Bitmap iconImage = BitmapFactory.decodeByteArray(line.icon, 0, line.icon.length);
                            double heightDimension = (icon_size / (double) iconImage.getHeight());
                            
                            // The drawn width is floor(width * scale) without padding; the
                            // placement test and the x step add the padding separately.
                            Bitmap iconScaledImage = Bitmap.createScaledBitmap(iconImage, (int) Math.floor(iconImage.getWidth() * heightDimension), icon_size, true);
                            
                            
                            // Wraps when the icon plus its trailing padding would reach the
                            // bitmap's right edge. With the example width of 96, icons at x 0, 31
                            // and 62 pass (28 + 62 + 3 = 93 < 96). The fourth gives 28 + 93 + 3 =
                            // 124, so it wraps to x 0 on the next row.
                            if (iconScaledImage.getWidth() + x + padding >= mainImage.getWidth()) {
                                x = 0;
                                y += iconScaledImage.getHeight() + padding;
                                // In single-line mode the first wrap ends the method: the partly
                                // drawn image is stored and lastExtraLinesWidth + 2 is returned.
                                // That is 3 in the example, the index of the last fitting icon
                                // plus one.
                                if (isTransitLinesSingleLine) {
                                    stop.mLinesImage = mainImage;
                                    stop.mMoreLinesCount = (lastExtraLinesWidth + 2);
                                    return stop.mMoreLinesCount;
                                }
                            }

                            // Copies pixel by pixel; setPixel replaces each destination pixel,
                            // alpha included, rather than blending.
                            for (int k = 0; k < iconScaledImage.getWidth(); k++)
                                for (int j = 0; j < iconScaledImage.getHeight(); j++)
                                    mainImage.setPixel(x + k, y + j, iconScaledImage.getPixel(k, j));
                            x += iconScaledImage.getWidth() + padding; // the bitmap should go in the left if this is row 2 (or 3 or whatever)
                        }
                    } catch (Exception e) {
                        // A failing line is logged and skipped. If it fails before x advances, the
                        // next icon takes its slot.
                        e.printStackTrace();
                    }
                }
            }
            // Reached in multi-row mode, and in single-line mode when every icon fit; the result
            // is null when no line had icon bytes. The method then falls through to return 0.
            stop.mLinesImage = mainImage;
        } catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
        return 0;
    }
}
