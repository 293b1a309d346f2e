/*
 * Groups search results by kind (places, saved, check-ins, custom locations, transit and ATMs)
 * into six lists of location objects. Each list starts empty, so callers can add to it without
 * null checks.
 */
package com.fendario.android.lib.cityguide.io;

import com.fendario.android.lib.cityguide.map.ILocationObject;

import java.util.ArrayList;
import java.util.List;

public class SearchResultContainerIO {
    public List<ILocationObject> mPlaceResult = new ArrayList<ILocationObject>();
    public List<ILocationObject> mSavedResult = new ArrayList<ILocationObject>();
    public List<ILocationObject> mCheckInResult = new ArrayList<ILocationObject>();
    public List<ILocationObject> mCustomLocationResult = new ArrayList<ILocationObject>();
    public List<ILocationObject> mTransitResult = new ArrayList<ILocationObject>();
    public List<ILocationObject> mAtmResult = new ArrayList<ILocationObject>();
}
