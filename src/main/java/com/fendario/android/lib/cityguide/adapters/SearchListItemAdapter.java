/*
 * Shows mixed search results in one list: POIs, user POIs, transit stops and ATMs, with any other
 * type treated as a tour. Each kind has one of four row layouts, chosen by the item's search
 * entity type. getItemViewType maps that type to a row kind, and getViewTypeCount reports four
 * kinds, so the ListView hands back a recycled row of the same kind getView casts it to. getView
 * then dispatches on the entity type again to the matching setter, passing mCurrentLocation from
 * ListItemAdapter. update refills the same adapter.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.views.AtmItemView;
import com.fendario.android.lib.cityguide.views.POIListItemView;
import com.fendario.android.lib.cityguide.views.TourListItemView;
import com.fendario.android.lib.cityguide.views.TransitItemView;

import java.util.List;

public class SearchListItemAdapter extends ListItemAdapter<ILocationObject> {
    /**
     * Handed to every tour row in setView for loading its images.
     */
    private ImageManagerHelper mImageLoader;
    /**
     * The list passed in at construction. Tour rows receive it through setListView, and transit
     * rows receive its current child count.
     */
    private ViewGroup mListView;
    /**
     * Must match the four distinct values getItemViewType returns, 0 to 3, since ListView requires
     * every view type to be below this count.
     */
    private final static int TYPE_COUNT = 4;
    private final static int TYPE_POI = 0;
    private final static int TYPE_TOUR = 1;
    private final static int TYPE_TRANSIT = 2;
    private final static int TYPE_ATM = 3;
    private Activity mParentActivity;

    public SearchListItemAdapter(Context context, int textViewResourceId, List<ILocationObject> objects, ViewGroup listView) {
        super(context, textViewResourceId, objects);
        mImageLoader = new ImageManagerHelper();
        mListView = listView;

    }

    @Override
    public int getItemViewType(int position) {
        // search entity types: 1585167 = POI, 131072 = user POI, 256 = transit, 2097152 = ATM
        if (getItem(position).getSearchEntityType() == 1585167L ||
                getItem(position).getSearchEntityType() == 131072L) {
            // The POI and user-POI codes share one row layout and differ only in the setter used
            // later in getView.
            return TYPE_POI;
        } else if (getItem(position).getSearchEntityType() == 256L) {
            return TYPE_TRANSIT;
        } else if (getItem(position).getSearchEntityType() == 2097152L) {
            return TYPE_ATM;
        } else {
            // Any code not matched above lands here and is rendered as a tour.
            return TYPE_TOUR;
        }

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    public Activity getParentActivity() {
        return mParentActivity;
    }

    public void setParentActivity(Activity mParentActivity) {
        this.mParentActivity = mParentActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        POIListItemView poiView = null;
        POIListItemView.ViewHolder poiHolder = null;

        TourListItemView tourView = null;
        TourListItemView.ViewHolder tourHolder = null;

        TransitItemView transitView = null;
        TransitItemView.ViewHolder transitHolder = null;

        AtmItemView atmView = null;
        AtmItemView.ViewHolder atmHolder = null;

        // The kind comes from the same getItemViewType used for recycling, so a reused view is
        // cast to the class it was inflated as.
        if (convertView == null) {
            if (getItemViewType(position) == TYPE_POI) {

                poiView = (POIListItemView) mLayoutInflater.inflate(R.layout.poi_list_item, null);
                poiHolder = poiView.initView();
                convertView = poiView;
                convertView.setTag(poiHolder);

            } else if (getItemViewType(position) == TYPE_TRANSIT) {

                transitView = (TransitItemView) mLayoutInflater.inflate(R.layout.transit_list_item, null);
                transitHolder = transitView.initView();
                convertView = transitView;
                convertView.setTag(transitHolder);
            } else if (getItemViewType(position) == TYPE_ATM) {

                atmView = (AtmItemView) mLayoutInflater.inflate(R.layout.atm_item, null);
                atmHolder = atmView.initView();
                convertView = atmView;
                convertView.setTag(atmHolder);
            } else {

                tourView = (TourListItemView) mLayoutInflater.inflate(R.layout.tour_list_item, null);
                // Only tour rows get the list view, and it is set before initView builds their
                // holder.
                tourView.setListView(mListView);
                tourHolder = tourView.initView();
                convertView = tourView;
                convertView.setTag(tourHolder);
            }
        } else {

            if (getItemViewType(position) == TYPE_POI) {

                poiView = (POIListItemView) convertView;
                poiHolder = (POIListItemView.ViewHolder) convertView.getTag();

            } else if (getItemViewType(position) == TYPE_TRANSIT) {

                transitView = (TransitItemView) convertView;
                transitHolder = (TransitItemView.ViewHolder) convertView.getTag();

            } else if (getItemViewType(position) == TYPE_ATM) {

                atmView = (AtmItemView) convertView;
                atmHolder = (AtmItemView.ViewHolder) convertView.getTag();

            } else {

                tourView = (TourListItemView) convertView;
                tourHolder = (TourListItemView.ViewHolder) convertView.getTag();
            }
        }

        try {

            ILocationObject item = getItem(position);

            // The codes are checked in the same order as in getItemViewType. 1585167 and 131072
            // both use poiView but cast to different model classes.
            if (item.getSearchEntityType() == 1585167L) {

                poiView.setViewForPOI((MPointOfInterest) item, poiHolder, this.mCurrentLocation);

            } else if (getItem(position).getSearchEntityType() == 131072L) {
                poiView.setViewForCustomPOI((MUserPointOfInterest) item, poiHolder, this.mCurrentLocation);

            } else if (item.getSearchEntityType() == 256L) {

                // No related POI is passed; the last argument is how many children the list
                // currently has.
                transitView.setViewForTransit((MTransitStop) item, transitHolder, this.mCurrentLocation, (MPointOfInterest) null, true, mListView.getChildCount());

            } else if (item.getSearchEntityType() == 2097152L) {
                atmView.setViewForAtm((MAtm) item, atmHolder, mCurrentLocation, null);

                // Track the banner shown when the last item of the list is an ATM
                if (position + 1 >= getCount() && mParentActivity != null) {
                    AnalyticsHelper.trackEvent(mParentActivity, "VisaBannerShowed", "");
                }
            } else {

                tourView.setView((MTour) item, tourHolder, this.mCurrentLocation, this.mImageLoader);

            }

        } catch (Exception e) {

            // A failed bind is only logged, and the row is returned as it was before the setter
            // ran.
            e.printStackTrace();

        }

        return convertView;
    }

    /**
     * Update list content with new list items without reseting list view state
     */
    public void update(List<ILocationObject> searchItems) {

        // The same adapter object is emptied and refilled in order from searchItems, then notified
        // once.
        clear();

        for (ILocationObject searchItem : searchItems) {
            add(searchItem);
        }

        notifyDataSetChanged();

    }

}
