/*
 * Builds a detail card for each point of interest in a fixed list, inflating a fresh view on every
 * call rather than reusing convertView. Each card shows the first picture from local storage, a
 * rating image, a type icon, title, description and one type-specific line chosen from bits of
 * pointOfInterestType: cuisines, hotel class with stars, or attraction types. Sections without
 * data are hidden. Tapping the info area or the photo opens SearchFragmentActivity for that point,
 * passing its entity type and server id.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.SearchFragmentActivity;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MAttractionType;
import com.fendario.android.lib.cityguide.models.MCuisine;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.common.helpers.RatingHelper;
import com.fendario.android.lib.common.utils.DisplayUtil;
import com.fendario.android.lib.common.utils.DrawUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TripIdeaPOIDetailItemAdpadter extends BaseAdapter {

	private List<MPointOfInterest> mItems;
	
	private Activity mActivity;
	/**
	 * Photo height in px, 70% of screen width less 20dp; e.g. 1080 px wide at 3x density gives
	 * (1080 - 60) * 0.7 = 714.
	 */
	private int mPhotoHeight;
	private ImageManagerHelper mImageManagerHelper;
	
	public TripIdeaPOIDetailItemAdpadter(Activity activity, List<MPointOfInterest> items) {
		this.mActivity = activity;
		this.mItems = items;
		
		this.mImageManagerHelper = new ImageManagerHelper();
		
		this.mPhotoHeight = (int)((DisplayUtil.getWidth(activity) 
				- DrawUtils.getPixelsFromDip(20.0f, activity.getResources())) * 0.7f);
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public MPointOfInterest getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MPointOfInterest item = getItem(position);
		
		ViewGroup viewContainer = (ViewGroup)mActivity.getLayoutInflater()
				.inflate(R.layout.trip_idea_poi_detail_item, null);

		TextView overview = (TextView)viewContainer.findViewById(R.id.overview);
		ImageView photo = (ImageView)viewContainer.findViewById(R.id.photo);
		ImageView rating = (ImageView)viewContainer.findViewById(R.id.poiRating);
		ImageView type = (ImageView)viewContainer.findViewById(R.id.poiTypeIcon);
		TextView poiTitle = (TextView)viewContainer.findViewById(R.id.poiTitle);
		ViewGroup rateLayout = (ViewGroup)viewContainer.findViewById(R.id.ratingLayout);
		ViewGroup infoLayout = (ViewGroup)viewContainer.findViewById(R.id.poiInfoLayout);
		ViewGroup overviewLayout = (ViewGroup)viewContainer.findViewById(R.id.overviewLayout);
		ViewGroup poiLayout = (ViewGroup)viewContainer.findViewById(R.id.photoLayout);
		TextView poiTypeExt = (TextView)viewContainer.findViewById(R.id.poiType);
		
		//image ---------------------------------------------------------------------------------
		if (item.mPictures.size() > 0) {
			photo.getLayoutParams().height = mPhotoHeight;
			Bitmap bitmap = mImageManagerHelper.getLocally(item.mPictures.get(0).largePicture);
			if (bitmap != null) {				
				photo.setImageBitmap(bitmap);
			} else {
				poiLayout.setVisibility(View.GONE);
			}
		} else {
			poiLayout.setVisibility(View.GONE);
		}
		
		//rating --------------------------------------------------------------------------------
		if (item.rating != null && item.rating > 0) {
			int ratingResource = RatingHelper.getResourceIdForRating(item.rating, true);
			rating.setImageResource(ratingResource);
		} else {
			rateLayout.setVisibility(View.GONE);
		}
		
		//POI type -----------------------------------------------------------------------------
		int poiTypeResId = DrawableHelper.getDrawableIdForPOIType(item);
		type.setImageResource(poiTypeResId);
		
		//title ---------------------------------------------------------------------------------
		poiTitle.setText(item.name);
		
		//overview ------------------------------------------------------------------------------
		if (item.description != null && item.description.length() > 0) {
			overview.setText(item.description);
		} else {
			overviewLayout.setVisibility(View.GONE);
		}
		
		//POI type sub-info ---------------------------------------------------------------------
		if ((item.pointOfInterestType.longValue() & 2L) == 2L) {
			List<String> cuisines = new ArrayList<String>();
			if (item.mCuisines != null && item.mCuisines.size() > 0) {
				for (MCuisine c : item.mCuisines) {
					cuisines.add(c.name);
				}
				poiTypeExt.setText(mActivity.getString(R.string.cuisines) + ": " + StringUtils.join(cuisines, ", "));
			} else {
				poiTypeExt.setVisibility(View.GONE);
			}
		} else if ((item.pointOfInterestType.longValue() & 1L) == 1L) {
			// Shows the formatted class label followed by one green star per class level, rendered
			// by Html.fromHtml from the entities built in getHotelStars.
			if(item.hotelClass != null && item.hotelClass > 0){
				String hotelClass = mActivity.getString(R.string.hotel_class, item.hotelClass);
				poiTypeExt.setText(Html.fromHtml(hotelClass + " <font color='#7BA46A'>" + getHotelStars(item) + "</font>"));
			}else{
				poiTypeExt.setVisibility(View.GONE);
			}
		} else if ((item.pointOfInterestType.longValue() & 0x388cL) != 0) {
			List<String> types = new ArrayList<String>();
			if (item.mAttractionTypes != null && item.mAttractionTypes.size() > 0) {
				for (MAttractionType t : item.mAttractionTypes) {
					types.add(t.name);
				}
				poiTypeExt.setText(mActivity.getString(R.string.type) + ": " + StringUtils.join(types, ", "));
			} else {
				poiTypeExt.setVisibility(View.GONE);
			}
		} 
		
		//poi info view listener ----------------------------------------------------------------
		infoLayout.setTag(item);
		infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MPointOfInterest poi = (MPointOfInterest)v.getTag();
				startPOIDetailFragment(poi);
			}
		});
		
		//poi photo view listener --------------------------------------------------------
		poiLayout.setTag(item);
		poiLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v){
				MPointOfInterest poi = (MPointOfInterest)v.getTag();
				startPOIDetailFragment(poi);
			}
		});
		
		return viewContainer;
	}
	
	/**
	 * Identifies the point by its server id and search entity type rather than by its position in
	 * this list.
	 */
	private void startPOIDetailFragment(MPointOfInterest poi) {
		Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
		intent.putExtra("entity_type", poi.getSearchEntityType());
		intent.putExtra("entity_type_id", poi.pointOfInterestServerId);
		mActivity.startActivity(intent);
	}

	/*
	 * returns one HTML star entity per hotel class level
	 */
	private String getHotelStars(MPointOfInterest poi) {
		String str = new String();
		if (poi.hotelClass != null) {
			// A class of 3 appends the entity three times; zero or a negative class adds none.
			for (short idx = 0; idx < poi.hotelClass; idx++) {
				str += "&#9733;";
			}
		}
		
		return str;
	}
}
