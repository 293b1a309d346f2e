/*
 * Wraps a location object with a sort number; compareTo puts larger numbers first, so sorting
 * gives descending order, for example 7 before 3.
 */
package com.fendario.android.lib.cityguide.io;

import com.fendario.android.lib.cityguide.map.ILocationObject;

public class SortableModelIO implements Comparable<SortableModelIO> {
    
    public double mSortNumber;
    public ILocationObject mItem;
    
    @Override
    public int compareTo(SortableModelIO aItem) {
        if (mSortNumber == aItem.mSortNumber) {
            return 0;
        }
        return mSortNumber > aItem.mSortNumber ? -1 : 1;
    }

}
