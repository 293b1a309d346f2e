/*
 * Binds a mixed list of location objects to row views of five kinds. getItemViewType sorts each
 * item by its search entity type value, or else by its concrete class. getView then inflates a new
 * custom view for that kind, or reuses a recycled one, and passes the item, its holder and the
 * inherited current location to that view's setter. Reused rows carry their holder in the view
 * tag, so the kind a row was built for must match the kind read back. The activity given through
 * setParentActivity reaches callout views when they are bound, and update replaces the whole
 * content.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.map.UserMarkMarker;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.views.AtmItemView;
import com.fendario.android.lib.cityguide.views.MapCalloutView;
import com.fendario.android.lib.cityguide.views.TourMapItemView;
import com.fendario.android.lib.cityguide.views.TransitItemView;

import java.util.List;

/**
 * Adapter class for holding data items in list view.
 * 
 * 
 */
public class MapItemAdapter extends ListItemAdapter<ILocationObject> {

    /**
     * View type ids returned by getItemViewType. They must stay within 0 to TYPE_COUNT - 1,
     * because the list keeps recycled rows in one pool per type index.
     */
    private static final int TYPE_POI = 0;
    private static final int TYPE_TOUR = 1;
    private static final int TYPE_TRANSIT = 2;
    private static final int TYPE_USER_CUSTOM_LOCATION = 3;
    private static final int TYPE_ATM = 4;

    /**
     * Must equal the number of distinct type ids above, five here, or rows of one kind could be
     * recycled into another.
     */
    private static final int TYPE_COUNT = 5;
    /**
     * A single image loader shared by every tour row this adapter binds.
     */
    private ImageManagerHelper mImageLoader = new ImageManagerHelper();
    /**
     * Stored only so that it can be handed to each newly inflated tour row through setListView.
     */
    private ViewGroup mListView;
    private Activity mParentActivity;

    /**
     * The parent activity stays null until setParentActivity is called, and callout rows bound
     * before then receive that null.
     */
    public MapItemAdapter(Context context, int textViewResourceId, List<ILocationObject> objects, ViewGroup listView) {
        super(context, textViewResourceId, objects);
        this.mListView = listView;
    }

    /**
     * The checks run in order: the two callout entity type values come first, then the transit
     * value, then the class tests, and anything left over is a tour. For example, an MAtm whose
     * entity type is 256 is reported as TYPE_TRANSIT, not TYPE_ATM.
     */
    @Override
    public int getItemViewType(int position) {
        // Entity types 1585167 and 131072 are shown in the callout view, 256 in the transit view
        return getItem(position).getSearchEntityType() == 1585167L
                || getItem(position).getSearchEntityType() == 131072L ? TYPE_POI
                : getItem(position).getSearchEntityType() == 256L ? TYPE_TRANSIT
                        : getItem(position) instanceof UserMarkMarker ? TYPE_USER_CUSTOM_LOCATION : getItem(position) instanceof MAtm ? TYPE_ATM
                                : TYPE_TOUR;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    public Activity getParentActivity() {
        return mParentActivity;
    }

    public void setParentActivity(Activity parentActivity) {
        this.mParentActivity = parentActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception during inflation, casting or binding is printed and swallowed. The method
        // still returns whatever convertView holds at that point.
        try {
            MapCalloutView.ViewHolder holder = null;
            TourMapItemView.ViewHolder holderTour = null;
            MapCalloutView calloutView = null;
            TourMapItemView tourView = null;
            TransitItemView transitView = null;
            TransitItemView.ViewHolder holderTransit = null;
            AtmItemView.ViewHolder holderAtm = null;
            AtmItemView atmView = null;

            // The item is read once and used both to build the row and to bind it.
            ILocationObject mItem = getItem(position);
            // Build the view holders
            if (convertView == null) {
                // For a new row, inflate the layout for the item's kind, let the custom view
                // collect its children through initView, and store the returned holder as the tag
                // for later reuse.
                if (getItemViewType(position) == TYPE_POI) {
                    calloutView = (MapCalloutView) mLayoutInflater.inflate(R.layout.map_callout, null);
                    holder = calloutView.initView();
                    convertView = calloutView;
                    convertView.setTag(holder);
                }
                else if (getItemViewType(position) == TYPE_TRANSIT) {
                    transitView = (TransitItemView) mLayoutInflater.inflate(R.layout.transit_map_item, null);
                    holderTransit = transitView.initView();
                    convertView = transitView;
                    convertView.setTag(holderTransit);
                }
                else if (mItem instanceof UserMarkMarker) {
                    // The user marker row uses a plain layout with no holder. The view stores
                    // itself as its tag, and nothing is bound into it below.
                    convertView = mLayoutInflater.inflate(R.layout.custom_location_map_item, null);
                    convertView.setTag(convertView);
                }
                else if (mItem instanceof MAtm) {
                    atmView = (AtmItemView) mLayoutInflater.inflate(R.layout.atm_item, null);
                    holderAtm = atmView.initView();
                    convertView = atmView;
                    convertView.setTag(holderAtm);
                }
                else {
                    tourView = (TourMapItemView) mLayoutInflater.inflate(R.layout.tour_map_item, null);
                    tourView.setListView(mListView);
                    holderTour = tourView.initView();
                    convertView = tourView;
                    convertView.setTag(holderTour);
                }
            }
            else {
                // The list hands back a view that was built for the same type index, so casting
                // the view and its tag back to that kind's classes recovers the holder.
                if (getItemViewType(position) == TYPE_POI) {
                    calloutView = (MapCalloutView) convertView;
                    holder = (MapCalloutView.ViewHolder) convertView.getTag();
                }
                else if (getItemViewType(position) == TYPE_TRANSIT) {
                    transitView = (TransitItemView) convertView;
                    holderTransit = (TransitItemView.ViewHolder) convertView.getTag();
                }
                else if (getItemViewType(position) == TYPE_USER_CUSTOM_LOCATION) {
                    // do nothing. No view to render
                }
                else if (getItemViewType(position) == TYPE_ATM) {
                    atmView = (AtmItemView) convertView;
                    holderAtm = (AtmItemView.ViewHolder) convertView.getTag();
                }
                else {
                    tourView = (TourMapItemView) convertView;
                    holderTour = (TourMapItemView.ViewHolder) convertView.getTag();
                }
            }

            // Set data in the view holder
            if (mItem.getSearchEntityType() == 1585167L
                    || mItem.getSearchEntityType() == 131072L) {
                // Binding chooses the view by the same entity type values as getItemViewType.
                // Callout rows get the parent activity first, then the item as either a catalog
                // point of interest or a user-defined one.
                calloutView.setParentActivity(mParentActivity);
                // Set data in the callout view
                if (mItem instanceof MPointOfInterest) {
                    calloutView.setViewForPOI((MPointOfInterest) mItem, holder, mCurrentLocation);
                }
                else {
                    calloutView.setViewForCustomPOI((MUserPointOfInterest) mItem, holder, mCurrentLocation);
                }
            }
            else if (mItem.getSearchEntityType() == 256L) {
                // Transit stops are bound with a null point of interest and the fixed arguments
                // true and 1.
                transitView.setViewForTransit((MTransitStop) mItem, holderTransit, mCurrentLocation, (MPointOfInterest) null, true, 1);

            }
            else if (mItem instanceof MAtm) {
                atmView.setViewForAtm((MAtm) mItem, holderAtm, mCurrentLocation, null);
            }
            else if (!(mItem instanceof UserMarkMarker)) {
                // Every remaining item that is not a user marker is cast to a tour and bound,
                // together with the shared image loader.
                tourView.setView((MTour) mItem, holderTour, mCurrentLocation, mImageLoader);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Update list items.
     * 
     * @param list list of items instances.
     */
    public void update(List<ILocationObject> list) {
        // The adapter is cleared and then refilled with each item of list in order, with one
        // notification at the end. The list must be non-null; an empty list leaves the adapter
        // empty.
        clear();
        for (ILocationObject object : list) {
            add(object);
        }
        notifyDataSetChanged();
    }
}
