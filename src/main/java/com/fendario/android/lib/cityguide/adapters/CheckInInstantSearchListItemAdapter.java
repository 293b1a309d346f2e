/*
 * Shows search results made of ILocationObject items, either server POIs or user-created places,
 * with an optional header at position 0 and an optional footer at the last position around the
 * base list. getCount adds one slot for each extra view, and getItem shifts positions by one when
 * a header is set. getItemViewType and getView apply the same position tests, so the header and
 * footer are returned as they are and never recycled as rows. The footer offers to add the typed
 * query as a place, and shows or hides the attached ListView depending on whether the query is
 * empty. Rows show a name, an optional address, a type icon, optional debug counters and the
 * distance from the last known location.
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
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.common.helpers.DistanceHelper;

import java.util.List;

public class CheckInInstantSearchListItemAdapter extends ListItemAdapter<ILocationObject> {
	
	/**
	 * Stored in the row's plain tag and reused when ListView passes the row back.
	 */
	public static class ViewHolder {
		ViewGroup itemLayout; // used for setting background change
		TextView name;
		TextView address;
		ImageView poiTypeIcon;
		TextView proximity;
		LinearLayout debugRow;
	}
	
	private Context mContext;
	private CGContext mAppContext;
	private ViewGroup mHeader;
	private ViewGroup mFooter;
	private boolean showDebugRow = false;
	/**
	 * Null means rows keep the background from the row layout.
	 */
	private Integer mDrawableBackgroundResId = null;
	private DistanceHelper mDistanceHelper = null;
	private TextView mSearchQueryText = null;
	/**
	 * Set through setListView; the footer binding toggles its visibility.
	 */
	private ListView mListView = null;
	
	public CheckInInstantSearchListItemAdapter(Context context,
			int textViewResourceId, List<ILocationObject> pois ) {
		super(context, textViewResourceId, pois );
		mContext = context;
		mAppContext = CGContext.getInstance();
		mDistanceHelper = new DistanceHelper(context);
	}
	
	/**
	 * With the first constructor mSearchQueryText stays null, so footer binding always takes the
	 * branch that hides the list view.
	 */
	public CheckInInstantSearchListItemAdapter(Context context,
			int textViewResourceId, List<ILocationObject> pois, TextView searchQueryText ) {
		super(context, textViewResourceId, pois );
		mContext = context;
		mAppContext = CGContext.getInstance();
		mDistanceHelper = new DistanceHelper(context);
		mSearchQueryText = searchQueryText;
	}
	
	@Override
	public int getViewTypeCount() {
		// A footer returns 3 before the header is checked, so with both set, the footer type 2 is
		// within the declared range.
		if (mFooter != null) return 3;
		if (mHeader != null) return 2;
		return 1; // Only normal views
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position == 0 && mHeader != null) return 1; // header
		// This compares against getCount(), as getView does, so the two agree on which position
		// is the footer.
		if (position == getCount()-1 && mFooter != null) return 2; // footer
		return 0;
	}
	
	@Override
	public ILocationObject getItem(int location) {
		// Example: with a header, position 1 maps to base item 0. Position 0 would map to -1, but
		// getView returns the header before ever calling getItem.
		return super.getItem(mHeader != null ? location - 1 : location);
	}
	
	@Override
	public int getCount() {
		// Example: 5 results with both header and footer give 7, so the header is 0, the footer is
		// 6, and rows 1 to 5 map to items 0 to 4.
		int count = super.getCount();
		if( mHeader != null) count++;
		if( mFooter != null) count++;
		return count;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Let the header do it's job.
		if (position == 0 && mHeader != null) {
			return mHeader;
		}
		
		// The footer is one shared view, so its texts are rebuilt on every bind to follow the
		// current query.
		if (position == getCount()-1 && mFooter != null) {
			if (mSearchQueryText != null && mSearchQueryText.getText().length() > 0) {
				if (mListView != null)
					mListView.setVisibility(View.VISIBLE);
				TextView customPOIText = (TextView) mFooter.findViewById(R.id.customPOIText);
				TextView customPOIMessage = (TextView) mFooter.findViewById(R.id.message);
				// The query is wrapped in quotes with a trailing ellipsis and passed as the format
				// argument.
				customPOIText.setText(mAppContext.mContext.
						getString(R.string.add_place_to_trip_journal, "\""+mSearchQueryText.getText().toString()+"...\""));
				// super.getCount counts only real results, so the message depends on whether the
				// search found anything, not on the header or footer.
				if (super.getCount() == 0)
					customPOIMessage.setText(R.string.no_result_found);
				else 
					customPOIMessage.setText(R.string.dont_see_on_list);
			} else {
				if (mListView != null)
					mListView.setVisibility(View.GONE);
			}
			return mFooter;
		}
		
		ViewHolder viewHolder = null;
		// A recycled view without a ViewHolder tag is treated like no view at all and replaced
		// with a newly inflated row.
		if( convertView != null ) {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		if( convertView == null || viewHolder == null ) {
			convertView = mLayoutInflater.inflate(R.layout.poi_address_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.itemLayout = (ViewGroup)convertView.findViewById(R.id.poiAddressLayout);
			viewHolder.name = (TextView) convertView.findViewById(R.id.title);
			viewHolder.poiTypeIcon = (ImageView) convertView.findViewById(R.id.poiTypeIcon);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.proximity = (TextView) convertView.findViewById(R.id.proximity); 
			viewHolder.debugRow = (LinearLayout)convertView.findViewById(R.id.debugRow);
			convertView.setTag(viewHolder);
		}
		
		ILocationObject locationObject = getItem(position);
		// Only this exact entity type is cast to MPointOfInterest; every other value is cast to
		// MUserPointOfInterest.
		if (locationObject.getSearchEntityType() == 1585167L) {
			//This is a poi
			MPointOfInterest poi = (MPointOfInterest) locationObject;
			
			//retrieve the name of the poi
			viewHolder.name.setText(poi.name);
			
			if (poi.mLocationDetail != null && poi.mLocationDetail.address != null) {
				viewHolder.address.setText(poi.mLocationDetail.address);
				viewHolder.address.setVisibility(View.VISIBLE);
			} else {
				viewHolder.address.setVisibility(View.GONE);
			}
			
			int id = DrawableHelper.getDrawableIdForPOIType( poi );
			viewHolder.poiTypeIcon.setImageResource(id);
			
			if (mDrawableBackgroundResId != null)
				viewHolder.itemLayout.setBackgroundResource(mDrawableBackgroundResId);
			
			// The debug row is filled only while the flag set by showDebugRow(boolean) is on.
			if (showDebugRow) {
				showDebugRow(poi, convertView, viewHolder);
			}
		} else {
			//This is a custom POI
			MUserPointOfInterest poi = (MUserPointOfInterest) locationObject;
			
			//retrieve the name of the location  
			viewHolder.name.setText(poi.name);
			
			if (poi.address != null && poi.address.length() > 0) {
				viewHolder.address.setText(poi.address);
				viewHolder.address.setVisibility(View.VISIBLE);
			} else {
				viewHolder.address.setVisibility(View.GONE);
			}
			
			// Use a new icon (see icon_type_ahead_custom.png)
			viewHolder.poiTypeIcon.setImageResource(R.drawable.icon_type_ahead_custom);
			
			if (mDrawableBackgroundResId != null)
				viewHolder.itemLayout.setBackgroundResource(mDrawableBackgroundResId);
		}
		
		updateProximity(viewHolder, locationObject);
		
		return convertView;
	}
	
	/**
	 * Rebuilds the debug row from the MRecent record of this POI: it clears the row, then adds ten
	 * counter TextViews. When no record exists, the row is not touched.
	 */
	public void showDebugRow(MPointOfInterest poi, View convertView, ViewHolder viewHolder) {
		MRecent recent = MRecent.getByEntityTypeAndTypeId(RecentConst.ENTITY_TYPE_POI, poi.pointOfInterestServerId);
		if (recent != null) {
			viewHolder.debugRow.removeAllViews();
			viewHolder.debugRow.setVisibility(View.VISIBLE);
			
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			TextView viewCount= new TextView(mContext);
			viewCount.setText("viewCount: "+recent.poiDetailViewCount);

			TextView map = new TextView(mContext);
			map.setText("map: "+recent.mapViewCount);

			TextView call = new TextView(mContext);
			call.setText("call: "+recent.callCount);

			TextView pointMeThere = new TextView(mContext);
			pointMeThere.setText("pointMeThere: "+recent.pointMeThereViewCount);

			TextView review = new TextView(mContext);
			review.setText("review: "+recent.reviewViewCount);
			
			TextView save= new TextView(mContext);
			save.setText("save: "+recent.saveCount);
			
			TextView book= new TextView(mContext);
			book.setText("book: "+recent.bookCount);
			
			TextView arriving= new TextView(mContext);
			arriving.setText("arriving: "+recent.arrivingCount);
			
			TextView gridLocation = new TextView(mContext);
			gridLocation.setText("Grid location count: "+CGContext.getInstance().mLocationListener.getUserLocationRecorder().getGridCountForLocation(poi.latitude, poi.longitude));

			TextView score = new TextView(mContext);
			// The grid count is queried a second time to compute the "have been there" score for
			// this POI.
			int locationCount = mAppContext.mLocationListener.getUserLocationRecorder().getGridCountForLocation(poi.latitude, poi.longitude);
			score.setText("score: "+recent.getHaveBeenThereScore(poi,locationCount));

			viewHolder.debugRow.addView(viewCount, layoutParam);
			viewHolder.debugRow.addView(map, layoutParam);
			viewHolder.debugRow.addView(call, layoutParam);
			viewHolder.debugRow.addView(pointMeThere, layoutParam);
			viewHolder.debugRow.addView(review, layoutParam);
			viewHolder.debugRow.addView(save, layoutParam);
			viewHolder.debugRow.addView(book, layoutParam);
			viewHolder.debugRow.addView(arriving, layoutParam);
			viewHolder.debugRow.addView(gridLocation, layoutParam);
			viewHolder.debugRow.addView(score, layoutParam);
		}
	}
	
	/**
	 * Replaces every item and notifies once at the end.
	 */
	public void update(List<ILocationObject> pois) {
		this.clear();
		for (ILocationObject poi: pois) this.add(poi);
		this.notifyDataSetChanged();
	}
	
	public void showDebugRow(boolean show) {
		showDebugRow = show;
	}
	
	/**
	 * Notifying makes ListView re-read getCount and the view types, which both depend on mHeader.
	 */
	public void setHeaderView(ViewGroup v) {
		mHeader = v;
		notifyDataSetChanged();
	}

	public void setFooterView(ViewGroup v) {
		mFooter = v;
		notifyDataSetChanged();
	}
	
	public void setListView(ListView v) {
		mListView = v;
	}
	
	public void setItemsBackgroundResourceId(int resourceId) {
		this.mDrawableBackgroundResId = resourceId;
	}
	
	/**
	 * With a known location outside the city, the distance is hidden. Inside the city, it is
	 * computed and shown. With no known location, the field keeps its previous state.
	 */
	public void updateProximity(ViewHolder viewHolder, ILocationObject locationObject) {
		if (viewHolder.proximity != null) {
			
			Location currLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
			
			if (currLocation != null && !CityLocationHelper.isUserLocationInCity()) {
				viewHolder.proximity.setVisibility(View.GONE);
			} else if( currLocation != null ) {
				float distance = DistanceHelper.getDistanceBetween(
						currLocation.getLatitude(), currLocation.getLongitude(), 
						locationObject.getLatitude(), locationObject.getLongitude() );
				mDistanceHelper.setDistance(distance);
				// The formatted distance gets a trailing space.
				viewHolder.proximity.setText(mDistanceHelper.getFormattedDistance() + " ");
				viewHolder.proximity.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
