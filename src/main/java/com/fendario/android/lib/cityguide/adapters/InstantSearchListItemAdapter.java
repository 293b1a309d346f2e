package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.models.MKeywordContext;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.utils.StringUtils;

import java.util.List;

/**
 * Displays the Search autocomplete display
 */
public class InstantSearchListItemAdapter extends ListItemAdapter<MKeywordContext>{

	/**
	 * View Holder for each auto complete list item
	 */
	private static class ViewHolder {

		/**
		 * The name of the POI
		 */
		TextView name;

		/**
		 * The image representing the type of POI
		 */
		ImageView image;

		/**
		 * The type of POI
		 */
		TextView subtitle;

		/**
		 * The proximity to the POI
		 */
		TextView proximity;
	}

    /**
     * The current search query
     */
	private String mQuery;

    /**
     * TextColor for categories, this indicate that this is a category not a POI
     */
	private int mCategoriesTextColor;

    /**
     * Default text color
     */
	private int mDefaultTextcolor;

    /**
     * See all String
     */
    private String mStringSeeAll;

    /**
     * Search Restaurants and Food & Drinks String
     */
    private String mStringRestaurants;

    /**
     * "Search for" String
     */
    private String mStringSearchFor;

    /**
     * The Distance helper
     */
    private DistanceHelper mDistanceHelper;

    /**
     * Default constructor
     *
     * @param context Application's context
     * @param textViewResourceId resource id
     * @param objects List of keywords around the location
     * @param query The current search query
     */
    public InstantSearchListItemAdapter(Context context, int textViewResourceId, List<MKeywordContext> objects, String query) {
		// mQuery may be null, in which case getView shows the name as plain text in the
		// default color.
		super(context, textViewResourceId, objects);

		mQuery = query;
		mCategoriesTextColor = context.getResources().getColor(R.color.ta_green);
		mDefaultTextcolor = Color.BLACK;
        mStringSeeAll = getContext().getString(R.string.see_all);
        mStringRestaurants = getContext().getString(R.string.food_and_drink);
        mStringSearchFor = getContext().getString(R.string.search_for);

        mDistanceHelper = new DistanceHelper(context);
	}

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position This is the index of the list cursor
     * @param convertView the view to reuse, if any
     * @param parent the parent view
     * @return the view
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder holder;
		// Only views created by this adapter are recycled here, so the tag is always a ViewHolder.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.instant_search_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.subtitle = (TextView) convertView.findViewById(R.id.title2);
			holder.proximity = (TextView) convertView.findViewById(R.id.proximity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MKeywordContext item = getItem(position);
        SearchContextHelper searchContext = SearchContextHelper.getInstance();

		if (mQuery != null) {
            // Searching the POIs and the categories
			if ((item.entityType & 0x470L) > 0L) {
                // Get the TextColor for categories, this indicate that this is a category not a POI
				holder.name.setTextColor(mCategoriesTextColor);
                // Indicate that this is a Category
				holder.name.setText(Html.fromHtml("<b>" + item.fulltext + "</b>"));
			} else {
                // Search POIs and highlight the keyword
				holder.name.setText(Html.fromHtml(StringUtils.replaceQueryText(item.fulltext, mQuery)));
				// The color is reset on every bind because recycled rows may still carry the
				// category color.
				holder.name.setTextColor(mDefaultTextcolor);
			}
		} else {
			holder.name.setText(item.fulltext);
			holder.name.setTextColor(mDefaultTextcolor);
		}

        // Display the proper icon for the POI
		holder.image.setVisibility(View.VISIBLE);
        // Prevent any left over images from interfering with another row
        holder.image.setImageDrawable(null);
        // Subtitle and image are reset on every bind, and each branch below only turns on what it
        // needs. The first matching branch wins, so changing the order changes the icon.
        holder.subtitle.setVisibility(View.GONE);
		// "See all" entries show a text subtitle and no icon.
		if ((item.entityType & 0x10L) == 0x10L) {
			// See all restaurant categories
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(mStringSeeAll + " " + item.fulltext + " " + mStringRestaurants);
			holder.image.setVisibility(View.GONE);
		}
		else if ((item.entityType & 0x2L) == 0x2L) {
			// This is most likely part of the category search and not a POI so display an icon
			holder.image.setImageResource(R.drawable.icon_type_ahead_restaurant);
		} else if ((item.entityType & 0x40L) == 0x40L) {
            // See all categories
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(mStringSeeAll + " " + item.fulltext);
			holder.image.setVisibility(View.GONE);
		} else if ((item.entityType & 0x180001L) != 0L) {
            // This is most likely part of the category search
			holder.image.setImageResource(R.drawable.icon_type_ahead_hotel);
		} else if ((item.entityType & 0x4L) == 0x4L
                && searchContext.mSearchFilter.searchEntityType == 0x4L) {

            // This is most likely part of the category search
			holder.image.setImageResource(R.drawable.icon_type_ahead_attraction);
        } else if ((item.entityType & 0x8L) == 0x8L
                && searchContext.mSearchFilter.searchEntityType == 0x8L) {

            // This is most likely part of the category search
			holder.image.setImageResource(R.drawable.icon_type_ahead_guided_tour);
        } else if ((item.entityType & 0x2000L) == 0x2000L
                && searchContext.mSearchFilter.searchEntityType == 0x2000L) {

            // This is most likely part of the category search
			holder.image.setImageResource(R.drawable.icon_type_ahead_nightlife);
		} else if ((item.entityType & 0x1000L) == 0x1000L
                && searchContext.mSearchFilter.searchEntityType == 0x1000L) {

            // This is most likely part of the category search
			holder.image.setImageResource(R.drawable.icon_type_ahead_shopping);

        // Search for Specific Entities
		} else if ((item.entityType & 0x4L) == 0x4L) {

            // This is most likely part of the category search
            holder.image.setImageResource(R.drawable.icon_type_ahead_attraction);
        } else if ((item.entityType & 0x8L) == 0x8L) {

            // This is most likely part of the category search
            holder.image.setImageResource(R.drawable.icon_type_ahead_guided_tour);
        } else if ((item.entityType & 0x2000L) == 0x2000L) {

            // This is most likely part of the category search
            holder.image.setImageResource(R.drawable.icon_type_ahead_nightlife);
        } else if ((item.entityType & 0x1000L) == 0x1000L) {

            // This is most likely part of the category search
            holder.image.setImageResource(R.drawable.icon_type_ahead_shopping);
        } else if ((item.entityType & 0x80L) == 0x80L) {
            holder.image.setImageResource(R.drawable.icon_type_ahead_tour);
        } else if ((item.entityType & 0x100L) == 0x100L) {
            holder.image.setImageResource(R.drawable.icon_type_ahead_metro);
		} else if ((item.entityType & 0x400L) == 0x400L) {
            // Show the prefix text for the location-based search for a keyword suggestion
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(mStringSearchFor + " " + item.fulltext);
			holder.image.setVisibility(View.GONE);
        } else if ((item.entityType & 0x20000L) == 0x20000L) {
            holder.image.setImageResource(R.drawable.icon_type_ahead_custom);
        } else if ((item.entityType & 0x200000L) != 0L) {
            holder.image.setImageResource(R.drawable.icon_atm_poi_details);
        }

        // Set the address text
        if (item.address != null && item.address.length() > 0) {
            // A nonempty address replaces any "See all" or "Search for" subtitle set above.
            holder.subtitle.setText(item.address);
            holder.subtitle.setVisibility(View.VISIBLE);
        }

		// Set the proximity display. If the proximity can't be set because the user’s location is outside city and there is a city bias, then hide the string
		holder.proximity.setVisibility(View.GONE);
		// Proximity starts hidden and is shown only when a distance can be computed.
		updateProximity(holder, item);

		return convertView;
	}

    /**
     * Get a proximity of a location POI object and update the viewholder with this info
     *
     * @param holder ViewHolder for the layout
     * @param poi    the POI object
     */
    public void updateProximity(ViewHolder holder, MKeywordContext poi) {

        // show proximity
        if (holder.proximity != null) {

            Location loc = CGContext.getInstance().mLocationListener.getLastKnownLocation();

            if (loc != null && !CityLocationHelper.isUserLocationInCity()) {
                holder.proximity.setVisibility(View.GONE);

            } else if (loc != null && poi.latitude != null && poi.longitude != null && poi.latitude != 0 && poi.longitude != 0) {

                float distance = DistanceHelper.getDistanceBetween(loc.getLatitude(), loc.getLongitude(), poi.latitude, poi.longitude);
                mDistanceHelper.setDistance(distance);
                holder.proximity.setText(mDistanceHelper.getFormattedDistance() + " ");

                holder.proximity.setVisibility(View.VISIBLE);

            }

        }
    }

	/**
	 * Updates the list of autocomplete those that the adapter is managing.
	 *
	 * @param poiList
	 *            This is the list of POI's that the adapter manage
	 * @param query
     *            This is the current search string
	 */
	public void update(List<MKeywordContext> poiList, String query) {
		clear();
		// The query is set before notifying so that every row is highlighted against the new text.
		mQuery = query;
		for (MKeywordContext poi : poiList) {
			add(poi);
		}
		notifyDataSetChanged();
	}

}
