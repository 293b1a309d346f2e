package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.common.helpers.DistanceHelper;

import java.util.List;

/**
 * Displays the home base instant search list
 */
public class HomeBaseInstantSearchListItemAdapter extends ListItemAdapter<ILocationObject> {

    /**
     * The view holder for this adapter
     */
    public static class ViewHolder {

        /**
         * The name of the item
         */
        TextView name;

        /**
         * The address of the item
         */
        TextView address;

        /**
         * The icon that represents the type of poi
         */
        ImageView poiTypeIcon;

        /**
         * The proximity to POI
         */
        TextView proximity;

        /**
         * Root for the item
         */
        ViewGroup itemLayout;

        LinearLayout debugRow;
    }

    /**
     * Determines whether to show analytic values on each row for debugging purposes
     */
    private boolean showDebugRow = false;

    /**
     * Darwable background resource id for the layout item
     */
    private Integer mDrawableBackgroundResId = null;

    /**
     * The footer view
     */
    private ViewGroup mFooter;

    /**
     * The header view
     */
    private ViewGroup mHeader;

    /**
     * The Search display's TextView
     */
    private TextView mSearchQueryText = null;

    /**
     * The Search display's ListView
     */
    private ListView mListView = null;

    /**
     * Application context
     */
    private CGContext mAppContext;

    private Context mContext;

    /**
     * The Distance helper
     */
    private DistanceHelper mDistanceHelper = null;

    /**
     * Default constructor
     *
     * @param context            The application's context
     * @param textViewResourceId resource id
     * @param objects            A list of POIs
     */
    public HomeBaseInstantSearchListItemAdapter(Context context, int textViewResourceId, List<ILocationObject> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        mAppContext = CGContext.getInstance();
        mDistanceHelper = new DistanceHelper(context);
    }

    /**
     * Constructor with TextView
     *
     * @param context The application's context
     * @param textViewResourceId resource id
     * @param objects A list of POIs
     * @param searchQueryText The Search TextView field
     */
    public HomeBaseInstantSearchListItemAdapter(Context context, int textViewResourceId, List<ILocationObject> objects, TextView searchQueryText) {
        super(context, textViewResourceId, objects);
        mContext = context;
        mAppContext = CGContext.getInstance();
        mDistanceHelper = new DistanceHelper(context);
        mSearchQueryText = searchQueryText;
    }

    /**
     * Returns the number of types of Views that will be created by getView.
     */
    @Override
    public int getViewTypeCount() {
        // With a footer this returns 3 whether or not a header is also set, and with only a header
        // it returns 2.
        // It stays above the highest type that getItemViewType can return for the views that are
        // set.
        return mFooter != null ? 3 : mHeader != null ? 2 : 1;
    }

    /**
     * Means that the header view was displayed.
     */
    private static final int VIEW_TYPE_HEADER = 1;

    /**
     * Means that the footer view was displayed.
     */
    private static final int VIEW_TYPE_FOOTER = 2;

    /**
     * Get the type of View that will be created by getView for the specified item.
     */
    @Override
    public int getItemViewType(int position) {
        // Type 0 is every ordinary POI row, which lets the list recycle only those rows into each
        // other, never into the header or footer.
        int viewType = 0;
        if (position == 0 && mHeader != null) {
            viewType = VIEW_TYPE_HEADER;
        } else if (position == getCount() - 1 && mFooter != null) {
            viewType = VIEW_TYPE_FOOTER;
        }
        return viewType;
    }

    /**
     * Return the item in a position.
     */
    @Override
    public ILocationObject getItem(int position) {
        // The header takes position 0, so data index = position - 1. With a header, position 1
        // maps to item 0.
        if (mHeader != null) {
            position--;
        }
        return super.getItem(position);
    }

    /**
     * Returns the number of items in the data inflated by the adapter.
     */
    @Override
    public int getCount() {
        // The count the list sees is the data size plus one row for each of header and footer that
        // is set: 3 items with both set gives 5.
        int itemsCount = super.getCount();
        if (mHeader != null) {
            itemsCount++;
        }
        if (mFooter != null) {
            itemsCount++;
        }
        return itemsCount;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Stays null for header and footer, which are returned as the shared views without using
        // convertView.
        ViewHolder holder = null;

        View view;
        if (position == 0 && mHeader != null) {
            view = mHeader;
        }
        else if (position == getCount() - 1 && mFooter != null ) {

            // There are three states to the Footer: Nothing to display, results, no results
            // Set the visibility of the List that displays search results
            if (mSearchQueryText != null && mSearchQueryText.getText().length() > 0) {
                if (mListView != null) {
                    mListView.setVisibility(View.VISIBLE);
                }
                TextView customPOIText = (TextView) mFooter.findViewById(R.id.customPOIText);
                TextView customPOIMessage = (TextView) mFooter.findViewById(R.id.message);

                // So the keyword always gets added as the rquested custom poi
                customPOIText.setText(mAppContext.mContext.getString(R.string.add_place_to_my_app, "\"" + mSearchQueryText.getText().toString() + "...\""));

                // Change the text of the message, depending on the number of poi's returned
                if(super.getCount() == 0) {
                    customPOIMessage.setText(R.string.no_result_found);
                } else {
                    customPOIMessage.setText(R.string.dont_see_on_list);
                }
            }
            else {
                if (mListView != null) {
                    mListView.setVisibility(View.GONE);
                }
            }

            view = mFooter;
        } else {

            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled view with no ViewHolder tag is inflated again, since the header or footer
            // may come through as convertView.
            if (convertView == null || holder == null) {

                convertView = mLayoutInflater.inflate(R.layout.poi_address_list_item, null);

                holder = new ViewHolder();
                holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.poiAddressLayout);
                holder.name = (TextView) convertView.findViewById(R.id.title);
                holder.poiTypeIcon = (ImageView) convertView.findViewById(R.id.poiTypeIcon);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.proximity = (TextView) convertView.findViewById(R.id.proximity);

                holder.debugRow = (LinearLayout) convertView.findViewById(R.id.debugRow);

                convertView.setTag(holder);
            }

            // getItem already subtracts the header offset, so the raw list position is passed
            // here.
            ILocationObject poi = getItem(position);

            // Display POI that are from the API
            if (poi.getSearchEntityType() == 1585167L) {

                MPointOfInterest apiPOI = (MPointOfInterest)poi;

                holder.name.setText(apiPOI.name);

                // Address is hidden when it is missing, and set visible again otherwise, because
                // recycled rows keep the visibility from their last item.
                if (apiPOI.mLocationDetail == null || apiPOI.mLocationDetail.address == null) {
                    holder.address.setVisibility(View.GONE);
                }
                else {
                    holder.address.setText(apiPOI.mLocationDetail.address);
                    holder.address.setVisibility(View.VISIBLE);
                }

                // update poi type icon
                int iconResId = DrawableHelper.getDrawableIdForPOIType(apiPOI);
                holder.poiTypeIcon.setImageResource(iconResId);

                // Without a configured background the row keeps the background from its layout or
                // from the previous recycled item.
                if(mDrawableBackgroundResId != null) {
                    holder.itemLayout.setBackgroundResource(mDrawableBackgroundResId);
                }

                // The debug row is filled only while debugging is on. A recycled row keeps what it
                // showed before, because nothing here hides it.
                if (showDebugRow) {
                    showDebugRow(apiPOI, convertView, holder);
                }

            }
            else {  // The POI is entered by the USER

                MUserPointOfInterest userPOI = (MUserPointOfInterest)poi;

                holder.name.setText(userPOI.name);

                if (userPOI.address == null || userPOI.address.length() == 0) {
                    holder.address.setVisibility(View.GONE);
                }
                else {
                    holder.address.setText(userPOI.address);
                    holder.address.setVisibility(View.VISIBLE);
                }

                holder.poiTypeIcon.setImageResource(R.drawable.icon_type_ahead_custom);
                if(mDrawableBackgroundResId != null) {
                    holder.itemLayout.setBackgroundResource(mDrawableBackgroundResId);
                }
            }

            // Get the proximity of the location to the POI
            updateProximity(holder,poi);

            view = convertView;
        }

        return view;
    }

    public void showDebugRow(MPointOfInterest poi, View convertView, ViewHolder holder) {
        // Loads the stored user actions for this POI's server id, with entity type 1. When there
        // is no record the debug row is left untouched.
        MRecent userActions = MRecent.getByEntityTypeAndTypeId(RecentConst.ENTITY_TYPE_POI, poi.pointOfInterestServerId);
        if (userActions != null) {
            // Existing children are removed first so that rebinding a recycled row does not add
            // the counters a second time.
            holder.debugRow.removeAllViews();
            holder.debugRow.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView view = new TextView(mContext);
            view.setText("viewCount: " + userActions.poiDetailViewCount);
            TextView map = new TextView(mContext);
            map.setText("map: "+userActions.mapViewCount);
            TextView call = new TextView(mContext);
            call.setText("call: "+userActions.callCount);
            TextView pmt = new TextView(mContext);
            pmt.setText("pointMeThere: "+userActions.pointMeThereViewCount);
            TextView review = new TextView(mContext);
            review.setText("review: "+userActions.reviewViewCount);
            TextView save = new TextView(mContext);
            save.setText("save: "+userActions.saveCount);
            TextView book = new TextView(mContext);
            book.setText("book: "+userActions.bookCount);
            TextView arriving = new TextView(mContext);
            arriving.setText("arriving: "+userActions.arrivingCount);
            TextView gridCount = new TextView(mContext);
            gridCount.setText("Grid location count: "+CGContext.getInstance().mLocationListener.getUserLocationRecorder().getGridCountForLocation(poi.latitude, poi.longitude));
            TextView score = new TextView(mContext);
            // The grid count is looked up again here, separately from the label above, and passed
            // to the have-been-there score.
            int locationCount = mAppContext.mLocationListener.getUserLocationRecorder().getGridCountForLocation(poi.latitude, poi.longitude);
            score.setText("score: "+userActions.getHaveBeenThereScore(poi, Integer.valueOf(locationCount)));
            holder.debugRow.addView(view,lp);
            holder.debugRow.addView(map,lp);
            holder.debugRow.addView(call,lp);
            holder.debugRow.addView(pmt,lp);
            holder.debugRow.addView(review,lp);
            holder.debugRow.addView(save,lp);
            holder.debugRow.addView(book,lp);
            holder.debugRow.addView(arriving,lp);
            holder.debugRow.addView(gridCount,lp);
            holder.debugRow.addView(score,lp);
        }
    }

    /**
     * Updates the list of POI that the adapter is managing.
     *
     * @param poiList This is the list of POI's that the adapter manage
     */
    public void update (List<ILocationObject> poiList) {
        // Clears the list, adds every element of poiList and then notifies the list once. A null
        // list throws here, after the clear has already run.
        clear();
        for (ILocationObject poi : poiList) {
            add(poi);
        }
        notifyDataSetChanged();
    }

    /**
     * Turn on or off debugging rows
     * @param showDebugRowParam true or false
     */
    public void showDebugRow(boolean showDebugRowParam){
        showDebugRow = showDebugRowParam;
    }

    /**
     * Set the header view.
     *
     * @param viewGroup ViewGroup for the header view
     */
    public void setHeaderView(ViewGroup viewGroup) {
        // The view type count depends on whether a header is set, so the list has to be told to
        // refresh.
        mHeader = viewGroup;

        // Refresh the view
        notifyDataSetChanged();
    }

    /**
     * Set the footer view.
     *
     * @param viewGroup ViewGroup for the footer view
     */

    public void setFooterView(ViewGroup viewGroup) {
        mFooter = viewGroup;

        // Refresh the view
        notifyDataSetChanged();
    }

    /**
     * Set the list view
     *
     * @param listView the list view
     */
    public void setListView(ListView listView) {
        mListView = listView;
    }

    /**
     * Set the draw-able background resource id for each row
     * @param resourceId the resource
     */
    public void setItemsBackgroundResourceId(int resourceId) {
        // Stored boxed so that null can mean no background was ever set.
        mDrawableBackgroundResId = resourceId;
    }

    /**
     * Get a proximity of a location POI object and update the viewholder with this info
     *
     * @param holder ViewHolder for the layout
     * @param poi    the POI object
     */
    public void updateProximity(ViewHolder holder, ILocationObject poi) {

        // show proximity
        if (holder.proximity != null) {

            Location loc = CGContext.getInstance().mLocationListener.getLastKnownLocation();

            // A known location outside the city hides the distance. When the location is unknown
            // the view is left as it was, which may be stale text on a recycled row.
            if (loc != null && !CityLocationHelper.isUserLocationInCity()) {
                holder.proximity.setVisibility(View.GONE);
            } else if (loc != null) {

                float distance = DistanceHelper.getDistanceBetween(loc.getLatitude(), loc.getLongitude(), poi.getLatitude(), poi.getLongitude());
                mDistanceHelper.setDistance(distance);
                holder.proximity.setText(mDistanceHelper.getFormattedDistance() + " ");

                holder.proximity.setVisibility(View.VISIBLE);
            }

        }
    }
}
