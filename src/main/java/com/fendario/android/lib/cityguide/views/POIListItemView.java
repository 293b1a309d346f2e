package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.PreferenceConst;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.CurrencyHelper;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.helpers.PriceHelper;
import com.fendario.android.lib.cityguide.models.MCityStat;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.helpers.RatingHelper;

/**
 * List row for a place: its type icon, name, rating, ranking in its category, price, distance
 * from the user, and whether it is saved or checked in. A user-created place shows its address
 * instead of the rating, ranking and price.
 */
public class POIListItemView extends LinearLayout {

	private DistanceHelper mDistanceHelper;
	private String mStringAway;

	public POIListItemView(Context context) {
		super(context);
		init(context);
	}

	public POIListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// One helper per row, reused on each bind; its distance is overwritten every time.
		mDistanceHelper = new DistanceHelper(context, 0.0);
		mStringAway = getResources().getString(R.string.away);
	}

	/**
	 * Holds the row's parts so that a bind does no findViewById.
	 */
	public static class ViewHolder {
		ImageView poiTypeIcon;
		TextView name;
		ImageView rating;
		TextView ranking;
		TextView address;
		TextView price;
		TextView proximity;
		ImageView saveIcon;
		ImageView checkinIcon;
	}

	/**
	 * Call once after inflating. A layout missing one of these ids leaves that field null and the
	 * bind fails.
	 */
	public ViewHolder initView() {
		ViewHolder holder = new ViewHolder();

		holder.poiTypeIcon = (ImageView) findViewById(R.id.poiTypeIcon);
		holder.name = (TextView) findViewById(R.id.title);
		holder.rating = (ImageView) findViewById(R.id.rating);
		holder.ranking = (TextView) findViewById(R.id.ranking);
		holder.address = (TextView) findViewById(R.id.address);
		holder.price = (TextView) findViewById(R.id.price);
		holder.proximity = (TextView) findViewById(R.id.proximity);
		holder.saveIcon = (ImageView) findViewById(R.id.saveIcon);
		holder.checkinIcon = (ImageView) findViewById(R.id.checkinIcon);

		return holder;
	}

	/**
	 * Every part of the row is set on each bind, so a recycled row keeps nothing of the place it
	 * showed before.
	 */
	public void setViewForPOI(MPointOfInterest poi, ViewHolder holder, Location location) {
		holder.name.setText(poi.name);
		holder.poiTypeIcon.setImageResource(DrawableHelper.getDrawableIdForPOIType(poi));

		// A null or non-positive rating hides the image.
		if (poi.rating != null && poi.rating > 0) {
			holder.rating.setImageResource(RatingHelper.getResourceIdForRating(poi.rating, true));
			holder.rating.setVisibility(View.VISIBLE);
		} else {
			holder.rating.setVisibility(View.GONE);
		}

		String ranking = getRankingText(getContext(), poi);
		if (ranking != null) {
			holder.ranking.setText(ranking);
			holder.ranking.setVisibility(View.VISIBLE);
		} else {
			holder.ranking.setVisibility(View.GONE);
		}

		// Hidden because a recycled row may have shown a custom place's address.
		holder.address.setVisibility(View.GONE);
		holder.saveIcon.setVisibility(poi.mIsBookmarked ? View.VISIBLE : View.GONE);
		holder.checkinIcon.setVisibility(poi.mRecentCheckIn != null ? View.VISIBLE : View.GONE);

		updateProximityAndPrice(holder, location, poi);
	}

	public void setViewForCustomPOI(MUserPointOfInterest poi, ViewHolder holder, Location location) {
		holder.name.setText(poi.name);
		holder.poiTypeIcon.setImageResource(R.drawable.icon_type_ahead_custom);

		// Hidden explicitly because the row may have shown a listed place before.
		holder.rating.setVisibility(View.GONE);
		holder.ranking.setVisibility(View.GONE);
		holder.price.setVisibility(View.GONE);
		holder.saveIcon.setVisibility(View.GONE);

		if (poi.address != null && poi.address.length() > 0) {
			holder.address.setText(poi.address);
			holder.address.setVisibility(View.VISIBLE);
		} else {
			holder.address.setVisibility(View.GONE);
		}
		holder.checkinIcon.setVisibility(poi.mRecentCheckIn != null ? View.VISIBLE : View.GONE);

		updateProximity(holder, location, poi);
	}

	/**
	 * Price and distance share the row's last line; both are refreshed here, the distance from
	 * the given fix.
	 */
	public void updateProximityAndPrice(ViewHolder holder, Location location, MPointOfInterest poi) {
		// Never null: getPriceText returns "" when there is no price.
		String price = getPriceText(getContext(), poi);
		holder.price.setText(price);
		holder.price.setVisibility(price.length() > 0 ? View.VISIBLE : View.GONE);

		holder.proximity.setText(getProximityText(mDistanceHelper, mStringAway, location, poi.latitude, poi.longitude));
	}

	public void updateProximity(ViewHolder holder, Location location, MUserPointOfInterest poi) {
		holder.proximity.setText(getProximityText(mDistanceHelper, mStringAway, location, poi.latitude, poi.longitude));
	}

	/**
	 * Rank within the place's own category, e.g. "#3 of 120 Hotels". Restaurants are tested first,
	 * then B&Bs and specialty lodging before hotels, then things to do. Returns null for a place
	 * with no ranking or of none of these kinds.
	 */
	static String getRankingText(Context context, MPointOfInterest poi) {
		// A null type or a non-positive ranking gives no line at all, rather than "#0".
		if (poi.ranking == null || poi.ranking <= 0 || poi.pointOfInterestType == null) {
			return null;
		}
		long type = poi.pointOfInterestType;
		MCityStat stats = CGContext.getInstance().mCityStats;
		long total;
		int category;
		// When several bits are set, the first category that matches wins, so the order of these
		// tests matters.
		if ((type & 2L) == 2L) {
			total = stats == null ? 0 : stats.numRestaurants;
			category = R.string.food_and_drink;
		} else if ((type & 0x80000L) == 0x80000L) {
			total = stats == null ? 0 : stats.numBnbs;
			category = R.string.bnb;
		} else if ((type & 0x100000L) == 0x100000L) {
			total = stats == null ? 0 : stats.numSpecialtyLodging;
			category = R.string.specialty_lodging;
		} else if ((type & 1L) == 1L) {
			total = stats == null ? 0 : stats.numHotels;
			category = R.string.hotels;
		} else if ((type & 0x388CL) != 0) {
			total = stats == null ? 0 : stats.numAttractions;
			category = R.string.things_to_do;
		} else {
			return null;
		}

		// E.g. ranking 3 with 120 hotels gives "#3 of 120 Hotels"; with no stats it is just "#3".
		StringBuilder text = new StringBuilder("#").append(poi.ranking);
		// Without city stats the total is unknown and only the rank is shown.
		if (total > 0) {
			text.append(" ").append(context.getString(R.string.of)).append(" ").append(total)
					.append(" ").append(context.getString(category));
		}
		return text.toString();
	}

	/**
	 * Restaurants show the "$" to "$$$$" price symbols of their average price. Lodging shows its
	 * lowest price (the highest when no lowest is known) in the user's currency followed by "+",
	 * as the detail screen does. Everything else, or an unknown price, gives an empty string.
	 */
	static String getPriceText(Context context, MPointOfInterest poi) {
		// A null type counts as 0 and yields an empty string.
		long type = poi.pointOfInterestType == null ? 0 : poi.pointOfInterestType;
		if ((type & 2L) == 2L) {
			return PriceHelper.getCurrencySymbols(poi.minPrice, poi.maxPrice, PreferenceConst.RESTAURANT_PRICE_RANGE, false);
		}
		// 0x180001 is the union of the hotel, B&B and specialty-lodging bits tested in
		// getRankingText.
		if ((type & 0x180001L) != 0) {
			Double price = poi.minPrice == null ? poi.maxPrice : poi.minPrice;
			// A price of 0 counts as unknown. intValue drops the fraction, so 129.9 is converted
			// as 129.
			if (price != null && price != 0) {
				return CurrencyHelper.getInstance(context.getApplicationContext()).convertToUserPrefCurrency(price.intValue()) + "+";
			}
		}
		return "";
	}

	/**
	 * "--" while there is no fix, nothing while the user is outside the city (the distance would
	 * mean little), otherwise the distance, e.g. "450 meters away".
	 */
	static String getProximityText(DistanceHelper distanceHelper, String away, Location location, Double latitude, Double longitude) {
		// Checked first, so without a fix the row shows "--" even when the user is outside the
		// city.
		if (location == null) {
			return "--";
		}
		if (!CityLocationHelper.isUserLocationInCity() || latitude == null || longitude == null) {
			return "";
		}
		// The helper keeps only the last distance, so the text is read right after setting it.
		distanceHelper.setDistance(DistanceHelper.getDistanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude));
		return distanceHelper.getFormattedDistance() + " " + away;
	}
}
