/*
 * Contract that a detail fragment's host activity must implement: fragments hand back location
 * objects, transit stops or ATMs, report when they finish, and can ask the host for its
 * SearchFragmentManager.
 */
package com.fendario.android.lib.cityguide.fragments;

import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MTransitStop;

public interface CGDetailFragmentCallbacks {
    public void onDetailFragmentViewStationsButtonClick(ILocationObject location);
    public void onDetailFragmentMapButtonClick(ILocationObject location);
    public void onDetailFragmentPointMeThereClick(ILocationObject location);
    public void onDetailFragmentFinish();
    public void onDetailFragmentTransitClick(MTransitStop mTransitStop);
    public void onDetailFragmentAtmClick(MAtm mAtm);
    public SearchFragmentManager getSearchFragmentManager();
}
