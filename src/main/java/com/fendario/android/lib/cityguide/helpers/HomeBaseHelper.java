/*
 * Keeps the user's chosen home base in preferences as an id plus an entity-type number, and caches
 * the loaded location object in a static field. getHomeBase rebuilds that cache from the stored
 * pair whenever the id or type no longer matches it, and picks the model class by type. The
 * setters write the pair; the ILocationObject variant also saves a bookmark and a recent entry for
 * points of interest. clearHomeBase empties both the cache and the preferences. Values written by
 * setHomeBase(ILocationObject) take effect on the next getHomeBase call, because that setter does
 * not touch the cache.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.constants.BookmarkEntityTypeConst;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

public class HomeBaseHelper {

    /**
     * Holds the last loaded home base and may be null. It is replaced only inside getHomeBase and
     * emptied by clearHomeBase.
     */
    private static ILocationObject mHomeBase = null;

    public static ILocationObject getHomeBase(Context c) {
        try {
            // The stored values must be an Integer and a Long. Any other stored type throws
            // ClassCastException, which the catch below turns into a null result.
            Integer homeBasePoiId =
                    (Integer) PreferenceHelper.get(c, "HOME_BASE_PREFERENCE");
            Long homeBaseType =
                    (Long) PreferenceHelper.get(c, "HOME_BASE_PREFERENCE_TYPE");
            if (homeBasePoiId != null && homeBaseType != null) {
                // Reload only when the cached home base differs from the stored one
                if (mHomeBase == null
                        || mHomeBase.getPrimaryKeyValue().intValue() != homeBasePoiId
                        || (homeBaseType != null && mHomeBase.getSearchEntityType() != homeBaseType)) {

                    // Type 1585167 is the value setHomeBase(ILocationObject) stores for
                    // MPointOfInterest objects, so the id is looked up as a server id. Any other
                    // type is treated as a user point-of-interest id.
                    if (homeBaseType.longValue() == 1585167L) {
                        mHomeBase = MPointOfInterest.getByServerId(homeBasePoiId);
                        ((MPointOfInterest) mHomeBase).fetchBookmark();
                        ((MPointOfInterest) mHomeBase).fetchRecentCheckIn();
                    } else {
                        mHomeBase = MUserPointOfInterest.getById(homeBasePoiId.intValue());
                        ((MUserPointOfInterest) mHomeBase).fetchRecentCheckIn();
                    }
                }
                return mHomeBase;
            } else {
                // With no stored pair the cached object is returned as it is, which is null after
                // clearHomeBase.
                return mHomeBase;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any load failure, including a null lookup result reaching the fetch calls, drops the
            // cache and returns null.
            mHomeBase = null;
            return mHomeBase;
        }
    }

    public static void setHomeBase(Context c, int poiId, long poiSearchEntityType) {
        PreferenceHelper.set(c, "HOME_BASE_PREFERENCE", poiId);
        PreferenceHelper.set(c, "HOME_BASE_PREFERENCE_TYPE", poiSearchEntityType);
        // Reloads the cache at once so later getHomeBase calls return the new object.
        getHomeBase(c);
    }

    /**
     * Checks the preferences only and loads nothing; the home base counts as set only when both
     * keys are present.
     */
    public static boolean isHomeBaseSet(Context c) {
        Integer homeBasePoiId =
                (Integer) PreferenceHelper.get(c, "HOME_BASE_PREFERENCE");
        Long homeBaseType =
                (Long) PreferenceHelper.get(c, "HOME_BASE_PREFERENCE_TYPE");
        if (homeBasePoiId != null && homeBaseType != null) {
            return true;
        } else {
            return false;
        }
    }

    public static void clearHomeBase(Context c) {
        mHomeBase = null;
        PreferenceHelper.set(c, "HOME_BASE_PREFERENCE", null);
        PreferenceHelper.set(c, "HOME_BASE_PREFERENCE_TYPE", null);
    }

    public static void setHomeBase(ILocationObject object) {
        // The selection is recorded on the search context before any saving, so it stays set even
        // if a later step throws.
        SearchContextHelper.getInstance().mUserSelectedHomeBase = object;
        if (object instanceof MPointOfInterest) {
            MPointOfInterest poi = (MPointOfInterest) object;

            MBookmark bookmark = new MBookmark();
            bookmark.bookmarkEntityType = BookmarkEntityTypeConst.POI;
            bookmark.bookmarkEntityTypeId = poi.pointOfInterestServerId;
            // A missing Facebook share preference defaults to false and is written back, so later
            // reads find a value.
            Boolean isFBEnabled =
                    (Boolean)
                            PreferenceHelper.get(
                                    CGContext.getInstance().mContext,
                                    "FACEBOOK_SAVE_SHARE_PREFERENCE");
            if (isFBEnabled == null) {
                isFBEnabled = false;
                PreferenceHelper.set(
                        CGContext.getInstance().mContext,
                        "FACEBOOK_SAVE_SHARE_PREFERENCE",
                        isFBEnabled);
            }
            bookmark.mIsFBEnabled = isFBEnabled;
            // Saves the bookmark only if none exists yet, then logs a save action to recents
            // asynchronously.
            bookmark.saveAndShareIfNotExist(2);
            MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, poi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_SAVE);

            PreferenceHelper.set(
                    CGContext.getInstance().mContext,
                    "HOME_BASE_PREFERENCE",
                    object.getPrimaryKeyValue());
            PreferenceHelper.set(
                    CGContext.getInstance().mContext,
                    "HOME_BASE_PREFERENCE_TYPE",
                    1585167L);
        } else {
            // Objects that are not MPointOfInterest get type 131072, which getHomeBase loads
            // through MUserPointOfInterest.getById.
            PreferenceHelper.set(
                    CGContext.getInstance().mContext,
                    "HOME_BASE_PREFERENCE",
                    object.getPrimaryKeyValue());
            PreferenceHelper.set(
                    CGContext.getInstance().mContext,
                    "HOME_BASE_PREFERENCE_TYPE",
                    131072L);
        }
    }
}
