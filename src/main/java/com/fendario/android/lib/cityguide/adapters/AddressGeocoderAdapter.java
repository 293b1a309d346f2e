package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.models.MKeywordContext;
import com.fendario.android.lib.cityguide.services.thrift.gen.DestinationGeographyClass;

import java.util.List;

/**
 * Adapter for the address typeahead list: the first rows are header entries (current location,
 * current map view) and the rest are results, of which those from mMaxHeadersCount on line up with
 * mPoiMatchesList.
 */
public class AddressGeocoderAdapter extends ArrayAdapter<Spanned> {

	private List<Spanned> resultsList;
	LayoutInflater mInflater;
	private int mLayoutViewResource;
	private boolean mUserInCity = false;
	private boolean mShowCurrentMapView = false;
	private SearchContextHelper mSearchContext;
	private List<MKeywordContext> mPoiMatchesList;
	private int mMaxHeadersCount = 0;
	private int mGeographyClass;
	
	static class ViewHolder {
		public TextView addressTextView;
		public ImageView image;
		public TextView addressTextView2;
	}
	

	public AddressGeocoderAdapter(Context context, int textViewResourceId, List<Spanned> addresses, List<MKeywordContext> poiMatchesList, int maxHeadersCount) {
		super(context, textViewResourceId,addresses);
			
    	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	mLayoutViewResource = textViewResourceId;
    	resultsList = addresses;
    	mUserInCity = CityLocationHelper.isUserLocationInCity();
    	mSearchContext = SearchContextHelper.getInstance();
    	// When the search filter has a max longitude set, a current map view row is offered, so
    	// one more header row is coloured in getView.
    	if(mSearchContext.mSearchFilter.isSetMaxLon())
    	{
    		mShowCurrentMapView = true;	
    	}
    	else
    	{
    		mShowCurrentMapView = false;
    	}
    	
    	mPoiMatchesList = poiMatchesList;
    	mMaxHeadersCount = maxHeadersCount;
    	mGeographyClass = CityLocationHelper.getGeographyClass();
    }
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A ViewHolder keeps references to children views to avoid unnecessary calls
		// to findViewById() on each row.
		ViewHolder holder;
		
		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutViewResource, null);

			// Creates a ViewHolder and store references to the children views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.addressTextView = (TextView) convertView.findViewById(R.id.title);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.addressTextView2 = (TextView) convertView.findViewById(R.id.title2);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}

		// Check if it is the message saying that the place was not found
		String strPlaceNotFound = getContext().getResources().getString(R.string.place_not_found);
		// The check reads this position's own item, since the reused row still shows the
		// previous item's label until the new text is bound below.
		if ( resultsList.get(position).toString().equalsIgnoreCase(strPlaceNotFound))
		{
			holder.image.setImageBitmap(null);
			holder.addressTextView2.setVisibility(View.GONE);
			holder.addressTextView.setTextColor(Color.BLACK);
		}
		else
		{
			// Recycled rows may still carry an icon or a visible second line from a neighbourhood
			// row, so both are reset before this row is styled.
			holder.image.setImageBitmap(null);
			holder.addressTextView2.setVisibility(View.GONE);
			
			// set text color for Current Map View and Current Location
			if( (position >= 0 && position < 2) && mUserInCity )
			{
				holder.addressTextView.setTextColor(getContext().getResources().getColor(R.color.near_edit_text_hint));
			}
			else if( (position >= 0 && position < 1 ) && !mUserInCity)
			{
				holder.addressTextView.setTextColor(getContext().getResources().getColor(R.color.near_edit_text_hint));
			}
			else if( (position >= 0 && position < 2) && mShowCurrentMapView && !mUserInCity )
			{
				holder.addressTextView.setTextColor(getContext().getResources().getColor(R.color.near_edit_text_hint));
			}
			// Add support for Map View headers
			else if( (position >= 0 && position < 3) && mShowCurrentMapView && mUserInCity )
			{
				holder.addressTextView.setTextColor(getContext().getResources().getColor(R.color.near_edit_text_hint));
			}
			else
			{
				holder.addressTextView.setTextColor(Color.BLACK);
				
				// Set the icon for the POI Type
				if(mPoiMatchesList.size() > 0)
				{
					// Positions below mMaxHeadersCount are headers with no POI entry; from there
					// the index is shifted, e.g. with 2 headers position 5 maps to mPoiMatchesList
					// index 3.
					if(position >= mMaxHeadersCount)
					{
						MKeywordContext mPOI = mPoiMatchesList.get(position-mMaxHeadersCount);
						// entityType is a bit mask; the checks run in a fixed order, so an entry
						// with several bits set takes the first matching icon (restaurant before
						// hotel before attraction before tour).
						if((mPOI.entityType & 2L) == 2L)
							holder.image.setImageResource(R.drawable.icon_typeahead_location_marker_restaurant);
						else if((mPOI.entityType & 1L) == 1L)
							holder.image.setImageResource(R.drawable.icon_typeahead_location_marker_hotel);
						else if((mPOI.entityType & 4L) == 4L)
							holder.image.setImageResource(R.drawable.icon_typeahead_location_marker_attraction);
						else if((mPOI.entityType & 0x80L) == 0x80L)
							holder.image.setImageResource(R.drawable.icon_typeahead_location_marker_tour);
						else if( (mPOI.entityType & 0x200L) == 0x200L )
						{
							holder.image.setImageResource(R.drawable.icon_type_ahead_neighborhoods);
							// The appearance set here is not reset for other rows, so a reused
							// view keeps this style.
							holder.addressTextView.setTextAppearance(getContext(), R.style.textview_light_green_bold_text);
							// The "neighborhood" label is shown only when the current geography
							// class is City.
							if( mGeographyClass == DestinationGeographyClass.City.getValue() )
							{
								holder.addressTextView2.setVisibility(View.VISIBLE);
								holder.addressTextView2.setText(R.string.neighborhood);
								holder.addressTextView2.setTextColor(Color.BLACK);
							}
						}
					}
				}
			}
		}
		// Then bind the data
		holder.addressTextView.setText(resultsList.get(position));

		return convertView;
	}

}
