/*
 * Reports whether each kind of search result should be listed by testing bits of
 * prioritySearchEntityType on the search filter held by the SearchContextHelper singleton, which
 * is read afresh on every call. Each single-kind check is true only when its own mask bit is set.
 * The POI check instead accepts any bit of a wider mask, or one exact value.
 */
package com.fendario.android.lib.cityguide.helpers;

public class SearchListHelper {

    public static boolean isMetroStationsNeedToBeShown() {
        boolean isMetroNeedToBeShown = false;
        long searchPriorityMode = SearchContextHelper.getInstance().mSearchFilter.prioritySearchEntityType;
        long bitMask = 0x00000100L;
        // The result is true only when the whole mask is present, e.g. a priority of 0x00000300
        // ANDed with 0x00000100 gives 0x00000100, which equals the mask, so this returns true.
        isMetroNeedToBeShown = (searchPriorityMode & bitMask) == bitMask;

        return isMetroNeedToBeShown;
    }

    public static boolean isAtmsNeedToBeShown() {
        boolean isAtmNeedToBeShown = false;
        long searchPriorityMode = SearchContextHelper.getInstance().mSearchFilter.prioritySearchEntityType;
        long bitMask = 0x00200000L;
        isAtmNeedToBeShown = (searchPriorityMode & bitMask) == bitMask;

        return isAtmNeedToBeShown;
    }

    public static boolean isSavesNeedToBeShown() {
        boolean isSavesNeedToBeShown = false;
        long searchPriorityMode = SearchContextHelper.getInstance().mSearchFilter.prioritySearchEntityType;
        long bitMask = 0x00008000L;
        isSavesNeedToBeShown = (searchPriorityMode & bitMask) == bitMask;

        return isSavesNeedToBeShown;
    }

    public static boolean isCustomLocationNeedToBeShown() {
        boolean isCustomLocationNeedToBeShown = false;
        long searchPriorityMode = SearchContextHelper.getInstance().mSearchFilter.prioritySearchEntityType;
        long bitMask = 0x00020000L;
        isCustomLocationNeedToBeShown = (searchPriorityMode & bitMask) == bitMask;

        return isCustomLocationNeedToBeShown;
    }

    public static boolean isCheckInsNeedToBeShown() {
        boolean isCheckInsNeedToBeShown = false;
        long searchPriorityMode = SearchContextHelper.getInstance().mSearchFilter.prioritySearchEntityType;
        long bitMask = 0x00010000L;
        isCheckInsNeedToBeShown = (searchPriorityMode & bitMask) == bitMask;

        return isCheckInsNeedToBeShown;
    }

    public static boolean isPOINeedToBeShown() {
        boolean isPOINeedToBeShown = false;
        long searchPriorityMode = SearchContextHelper.getInstance().mSearchFilter.prioritySearchEntityType;
        // Any overlapping bit is enough here. Separately, the exact value 0x800 also passes even
        // though it shares no bit with this mask. A priority of 0x900 matches neither test and
        // returns false.
        long fullSearchMask = 0x0018300FL;
        //show POIs if fullsearch or local search is on
        isPOINeedToBeShown = (searchPriorityMode & fullSearchMask) != 0
                || searchPriorityMode == 0X00000800;
        return isPOINeedToBeShown;
    }
}
