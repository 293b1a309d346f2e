/*
 * Adapts a list of points of interest into list rows, with an optional caller-supplied header view
 * at position 0 and footer view at the last position. getCount adds one row for each of header and
 * footer, getItem shifts positions back by one when a header is set, and the view-type overrides
 * let the list recycle item rows apart from those two views. getView reuses or inflates an item
 * row through a ViewHolder and fills in name, address, type icon, optional background, distance
 * from the last known location and, when enabled, engagement counters read from MRecent. When
 * rendering the footer, getView writes the search query text into it and shows or hides the list
 * view given to setListView.
 */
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
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.common.helpers.DistanceHelper;

import java.util.List;

public class POIAddressListItemAdapter extends ListItemAdapter<MPointOfInterest> {
	
	/******************************
	* Instance variables
	*******************************/
	private Context mContext;
	/**
	 * Shared singleton context; its mContext formats the footer strings and its mLocationListener
	 * supplies the location and the recorded-location grid counts.
	 */
	private CGContext mAppContext;
    private ViewGroup mHeader;
    /**
     * Set through showDebugRow(boolean); when true, every item row rendered afterwards fills its
     * debug row.
     */
    private boolean showDebugRow = false;
    private ViewGroup mFooter;
    /**
     * Null means item rows keep the background from their layout; setItemsBackgroundResourceId
     * replaces it with a resource id applied on the next getView.
     */
    private Integer mDrawableBackgroundResId = null;
    /**
     * One formatter shared by all rows: updateProximity sets a distance and reads the formatted
     * text back at once, so the two calls must stay together.
     */
    private DistanceHelper mDistanceHelper = null;
    /**
     * Only the second constructor sets this; while it is null the footer text is never filled and
     * the list view is hidden whenever the footer renders.
     */
    private TextView mSearchQueryText = null;
    /**
     * Set through setListView; getView changes its visibility only while rendering the footer.
     */
    private ListView mListView = null;
    
    /******************************
	* Constructor
	*******************************/
	public POIAddressListItemAdapter(Context context, int textViewResourceId, 
            List<MPointOfInterest> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        mAppContext = CGContext.getInstance();
        mDistanceHelper = new DistanceHelper(context);
    }
	/**
	 * Same setup as the first constructor, plus the text view whose current text drives the
	 * footer.
	 */
	public POIAddressListItemAdapter(Context context, int textViewResourceId, 
            List<MPointOfInterest> objects, TextView searchQueryText) {
        super(context, textViewResourceId, objects);
        mContext = context;
        mAppContext = CGContext.getInstance();
        mDistanceHelper = new DistanceHelper(context);
        mSearchQueryText = searchQueryText;
    }
	
	 /******************************
	 * Overwriting ListItemAdapter methods
	 *******************************/

    // We have header and footer with different layouts than regular rows. We have to overwrite the following 2 methods to identify layouts properly.
    @Override
    public int getViewTypeCount() {
        // Returns 3 whenever a footer is set, since getItemViewType can return 2 for the footer,
        // and 2 when only a header is set.
        return mFooter != null ? 3 : mHeader != null ? 2 : 1;
    }

   @Override
    public int getItemViewType(int position) {
       // The footer check compares against getCount() - 1, which includes the added header and
       // footer rows, as getView does.
       return position == 0 && mHeader != null ? 1 : position == getCount() - 1 && mFooter != null ? 2 : 0;
    }

   // We have header and footer that the ListItemAdapter doesn't know about. We have to overwrite the getItem, and getCount method to hide them to the ListItemAdapter.
   @Override
   public MPointOfInterest getItem(int position) {
       // Example: with a header and three POIs, list position 1 maps to underlying item 0 and
       // position 3 to item 2. The footer position is never mapped because getView returns the
       // footer before calling getItem.
       return super.getItem(mHeader != null ? position - 1 : position);
   }

   // We have header and footer that the ListItemAdapter doesn't know about. We have to overwrite the getCount method to show them.
   @Override
   public int getCount() {
       // super.getCount counts only the POIs; three POIs with both header and footer give 5, so
       // the footer sits at position 4.
       int count = super.getCount();
       if (mHeader != null) {
           count++;
       }
       if (mFooter != null) {
           count++;
       }
       return count;
   }

	 /******************************
	 * Getter methods
	 *******************************/
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
    View row;
	ViewHolder holder = null;

	// If position is 0 and the custom list header isn't empty, we use that as the first row in the list.
	if (position == 0  && mHeader != null) {
        // The same header instance is returned each time and convertView is ignored.
        row = mHeader;
    } else if(position == getCount()-1  && mFooter != null) {
    	// Only a non-empty query fills the footer and makes the list visible; an empty or absent
    	// query hides the whole list view instead.
    	if(this.mSearchQueryText != null && this.mSearchQueryText.getText().length() > 0){
    		if(mListView != null){
    			mListView.setVisibility(View.VISIBLE);
    		}
    		TextView customPOIText = (TextView) mFooter.findViewById(R.id.customPOIText);
    		TextView customPOIMessage = (TextView) mFooter.findViewById(R.id.message);
    		// The query is wrapped in double quotes and followed by "..." before being formatted
    		// into the string resource.
    		customPOIText.setText(mAppContext.mContext.getString(R.string.add_new_place_to_my_guide, "\"" + this.mSearchQueryText.getText().toString() + "...\""));
    		
    		// super.getCount excludes header and footer, so zero here means the search returned no
    		// POIs at all.
    		if(super.getCount() == 0){
    			customPOIMessage.setText(R.string.no_result_found);
    		}
    		else{
    			customPOIMessage.setText(R.string.dont_see_on_list);
    		}
    		
    	}
    	else if(mListView != null){
    		mListView.setVisibility(View.GONE);
    	}
        row = mFooter;
    } else{
    	if(convertView != null){
    		// A recycled header or footer view has no ViewHolder tag, which leaves holder null and
    		// forces a fresh inflate below.
    		holder = (ViewHolder) convertView.getTag();
    	}
    	// The view holder caches the child views to avoid looking them up every time
    	if(convertView == null || holder == null) {
    		row = mLayoutInflater.inflate(R.layout.poi_address_list_item, null);
    		holder = new ViewHolder();
    		holder.itemLayout = (ViewGroup) row.findViewById(R.id.poiAddressLayout);
    		holder.name = (TextView)row.findViewById(R.id.title);
    		holder.poiTypeIcon = (ImageView)row.findViewById(R.id.poiTypeIcon);
    		holder.address = (TextView) row.findViewById(R.id.address);
    		holder.proximity = (TextView) row.findViewById(R.id.proximity);
    		holder.debugRow = (LinearLayout) row.findViewById(R.id.debugRow);
    		row.setTag(holder);
    	} else {
    		row = convertView;
    	}
        
        // getItem applies the header offset, so position is passed unadjusted.
        MPointOfInterest poi = getItem(position);
        holder.name.setText(poi.name);
        // The address is hidden when missing so a recycled row does not keep the previous POI's
        // address.
        if(poi.mLocationDetail != null && poi.mLocationDetail.address != null){
        	holder.address.setText(poi.mLocationDetail.address);
        	holder.address.setVisibility(View.VISIBLE);
        }
        else{
        	holder.address.setVisibility(View.GONE);
        }
        
        // Set point of Interest type icon
        int iconResId = DrawableHelper.getDrawableIdForPOIType(poi);
        holder.poiTypeIcon.setImageResource(iconResId);
        
        // Set the drawable for item layout when passed.
        if(mDrawableBackgroundResId != null){
        	holder.itemLayout.setBackgroundResource(mDrawableBackgroundResId);
        }
        
        // Set the debugRow
        if(showDebugRow){
        	showDebugRow(poi, row, holder);
        } 
        
        // Set proximity with the current location
		updateProximity(holder, poi);
        
        
    }
    return row;
    }
    
    
    /**
     * Looks up the MRecent record for this POI by entity type and server id; with no record the
     * debug row is left untouched. Otherwise it clears the row, makes it visible and adds ten
     * wrap-content text views: eight counters, the grid location count and a score.
     */
    public void showDebugRow(MPointOfInterest poi, View row, ViewHolder holder){
    	MRecent recent = MRecent.getByEntityTypeAndTypeId(RecentConst.ENTITY_TYPE_POI, poi.pointOfInterestServerId);
		if(recent != null){
			// Rows are recycled, so old children are removed first to keep the counters from
			// piling up.
			holder.debugRow.removeAllViews();
			holder.debugRow.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			TextView viewCount = new TextView(mContext);
			viewCount.setText("viewCount: " + recent.poiDetailViewCount);
			TextView map = new TextView(mContext);
			map.setText("map: " + recent.mapViewCount);
			TextView call = new TextView(mContext);
			call.setText("call: " + recent.callCount);
			TextView pointMeThere = new TextView(mContext);
			pointMeThere.setText("pointMeThere: " + recent.pointMeThereViewCount);
			TextView review = new TextView(mContext);
			review.setText("review: " + recent.reviewViewCount);
			TextView save = new TextView(mContext);
			save.setText("save: " + recent.saveCount);
			TextView book = new TextView(mContext);
			book.setText("book: " + recent.bookCount);
			TextView arriving = new TextView(mContext);
			arriving.setText("arriving: " + recent.arrivingCount);
			TextView gridLocation = new TextView(mContext);
			gridLocation.setText("Grid location count: " + CGContext.getInstance().mLocationListener.getUserLocationRecorder().getGridCountForLocation(poi.latitude, poi.longitude));
			
			
			TextView score = new TextView(mContext);
			// The score combines the recent counters with how many recorded user locations fall in
			// the grid cell of the POI's coordinates.
			int locationCount = mAppContext.mLocationListener.getUserLocationRecorder().getGridCountForLocation(poi.latitude, poi.longitude);
			score.setText("score: " + recent.getHaveBeenThereScore(poi, locationCount));
			
			holder.debugRow.addView(viewCount, layoutParam);
			holder.debugRow.addView(map, layoutParam);
			holder.debugRow.addView(call, layoutParam);
			holder.debugRow.addView(pointMeThere, layoutParam);
			holder.debugRow.addView(review, layoutParam);
			holder.debugRow.addView(save, layoutParam);
			holder.debugRow.addView(book, layoutParam);
			holder.debugRow.addView(arriving, layoutParam);
			holder.debugRow.addView(gridLocation, layoutParam);
			holder.debugRow.addView(score, layoutParam);
		}
    }
	
	 /******************************
	 * Public setter methods
	 *******************************/
	public void update(List<MPointOfInterest> pois) {
    	// Replaces the contents: clears, adds each POI, then notifies once. The list must not be
    	// null.
    	this.clear();
    	for (MPointOfInterest poi : pois) {
    		this.add(poi);
    	}
        notifyDataSetChanged();
    }
    
    public void showDebugRow(boolean show){
    	showDebugRow = show;
    }
    
    public void setHeaderView(ViewGroup header) {
        // Passing null removes the header; either way the notify is needed because the count and
        // view types change.
        mHeader = header;
        notifyDataSetChanged();
    }
    public void setFooterView(ViewGroup footer){
    	mFooter = footer;
    	notifyDataSetChanged();
    }
    public void setListView(ListView listView){
    	// No notify here; the view is only used the next time the footer renders.
    	mListView = listView;
    }
    public void setItemsBackgroundResourceId(int drawableBackgroundResId){
    	mDrawableBackgroundResId = drawableBackgroundResId;
    }
    
    /** 
     * Sets the proximity of the POI to the current location
     * 
     * @param holder	The view holder
     * @param poi		The POI
     */
    public void updateProximity(ViewHolder holder, MPointOfInterest poi) {
    	// Returns without change when the row has no proximity view. With no known location the
    	// text and visibility are left as they were; with a location outside the city the view is
    	// hidden; otherwise the distance is formatted and shown with a trailing space.
    	if (holder.proximity != null) 
        {
    		Location currentLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
    		if (currentLocation != null && !CityLocationHelper.isUserLocationInCity())
    		{
	    		holder.proximity.setVisibility(View.GONE);
    		} else if (currentLocation != null)
    		{
			    float distance = DistanceHelper.getDistanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), poi.latitude, poi.longitude);
			    mDistanceHelper.setDistance(distance);
			    holder.proximity.setText(mDistanceHelper.getFormattedDistance() + " ");
    		    holder.proximity.setVisibility(View.VISIBLE);
    	    }
        }	
    }
    
    /******************************
    * Data retention
    *******************************/
	public static class ViewHolder {
		ViewGroup itemLayout;
		TextView name;
		ImageView poiTypeIcon;
		TextView proximity;
		TextView address;
		LinearLayout debugRow;
	}
    
	
	
	
}
