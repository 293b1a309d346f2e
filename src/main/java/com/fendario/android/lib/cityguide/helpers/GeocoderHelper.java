package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.CGActivity;
import com.fendario.android.lib.cityguide.adapters.AddressGeocoderAdapter;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;
import com.fendario.android.lib.cityguide.models.MKeywordContext;
import com.fendario.android.lib.cityguide.services.thrift.gen.SearchEntityType;
import com.fendario.android.lib.common.helpers.KeyboardHelper;
import com.fendario.android.lib.common.utils.DisplayUtil;
import com.fendario.android.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fills the "near" suggestion list: fixed header rows first, then the geocoder keyword matches for
 * the typed text.
 */
public class GeocoderHelper {
	
	private Context mContext;
	private AutoCompleteTextView mNearEditText;
	private ListView mAddressListView;
	private AddressGeocoderAdapter mGeocoderAdapter = null;
	private Handler mGeocoderHandler;
	private SearchContextHelper mSearchContext;
	private boolean mUserInCity = false;
	private boolean mShowCurrentMapView = false;
	
	public boolean isCalledFromSearchFilterActivity = false;
	public CGActivity mParentActivity = null;
	
	
	public String mStringEntireCity = "";
	public String mStringCurrentMapView = "";
	public String mStringCurrentLocation = "";
	
	public GeocoderHelper(Context context, LayoutInflater inflater, AutoCompleteTextView nearEditText, ListView addressListView, SearchContextHelper searchContext) {
		mContext = context;
		mAddressListView = addressListView;
		mNearEditText = nearEditText;
		mGeocoderHandler = new Handler();
		mSearchContext = searchContext;
		
		// Worked out once at construction; a later change in user location does not change the
		// header rows.
		if (CityLocationHelper.isUserLocationInCity()) {
			mUserInCity = true;
		}
		else {
			mUserInCity = false;
		}
		
		// The "current map view" row only appears when the search filter already carries a map
		// bound.
		if (mSearchContext.mSearchFilter.isSetMaxLon()) {
			mShowCurrentMapView = true;
		}
		else {
			mShowCurrentMapView = false;
		}

		mStringEntireCity = mContext.getResources().getString(R.string.all_of) + " " + mContext.getResources().getString(R.string.app_name);
		mStringCurrentLocation = mContext.getResources().getString(R.string.current_location);
		mStringCurrentMapView = mContext.getResources().getString(R.string.current_mapview);
		
		// Must be non-null before showInitialNearList or the first search, because both pass it to
		// the adapter.
		mMatches = new ArrayList<MKeywordContext>();
	}
	
	public void showInitialNearList() {
		ArrayList<Spanned> addressMatchesList = new ArrayList<Spanned>();
		// if user location is in current city then add current location item to the places list
		int currentIndex = 0;
		if (mUserInCity) {
			addressMatchesList.add(currentIndex, Html.fromHtml("<b>"+mStringCurrentLocation+"</b>"));
			currentIndex++;
			addressMatchesList.add(currentIndex, Html.fromHtml("<b>"+mStringEntireCity+"</b>"));
  			if (mShowCurrentMapView) {
  				currentIndex++;
 				addressMatchesList.add(currentIndex, Html.fromHtml("<b>"+mStringCurrentMapView+"</b>"));
  			}
		}
		else {
  			addressMatchesList.add(currentIndex, Html.fromHtml("<b>"+mStringEntireCity+"</b>"));
  			if (mShowCurrentMapView) {
  				currentIndex++;
 				addressMatchesList.add(currentIndex, Html.fromHtml("<b>"+mStringCurrentMapView+"</b>"));
  			}
		}

		mGeocoderAdapter = new AddressGeocoderAdapter(mContext, R.layout.instant_search_list_item, addressMatchesList, mMatches, currentIndex+1);
		// on tablets, in portrait or with a hardware keyboard
		if (DisplayUtil.isTablet(mContext) || !DisplayUtil.isLandscape(mContext) || KeyboardHelper.isHardwareKeyboardOpen(mContext)) {
			mAddressListView.setAdapter(mGeocoderAdapter);
		}
		// in landscape on phone show list on top of keyboard in the auto complete text view
		else {
			mNearEditText.setAdapter(mGeocoderAdapter);
		}
	}

	/**
	 * Posted to mGeocoderHandler, so it runs on the thread that built this helper and can touch
	 * the views.
	 */
	final Runnable updateGeocoderSearchResults = new Runnable() {
		public void run() {
			try {
				ArrayList<Spanned> addressMatchesList = new ArrayList<Spanned>();
				// header items first, then one item per match
				int currentIndex = 0;
				// currentIndex stays 0 when there are no matches, so the adapter is told there is
				// one header row even though none was added.
				if (mMatches.size() > 0) {
					addressMatchesList.clear();
					mNearEditText.setTextColor(mContext.getResources().getColor(R.color.default_text));
					
					if (mUserInCity) {
						addressMatchesList.add(currentIndex, Html.fromHtml("<b>"+mStringCurrentLocation+"</b>"));
						currentIndex++;
						addressMatchesList.add(currentIndex, Html.fromHtml("<b>"+mStringEntireCity+"</b>"));
			  			if (mShowCurrentMapView) {
			  				currentIndex++;
			 				addressMatchesList.add(currentIndex, Html.fromHtml("<b>"+mStringCurrentMapView+"</b>"));
			  			}
					}
					else {
			  			addressMatchesList.add(currentIndex, Html.fromHtml("<b>"+mStringEntireCity+"</b>"));
			  			if (mShowCurrentMapView) {
			  				currentIndex++;
			 				addressMatchesList.add(currentIndex, Html.fromHtml("<b>"+mStringCurrentMapView+"</b>"));
			  			}
					}
					
					for (int i=0; i<mMatches.size(); i++) {
						addressMatchesList.add(Html.fromHtml(StringUtils.replaceQueryText(mMatches.get(i).fulltext, mNearEditText.getText().toString())));
					}
				}
				else {
  					try {
  						// A single typed character, or text equal to a header label, shows no "not
  						// found" row and leaves the list unchanged.
  						if (mNearEditText.getText().toString().length() > 1 &&
  							!mNearEditText.getText().toString().equalsIgnoreCase(mStringEntireCity) &&
  							!mNearEditText.getText().toString().equalsIgnoreCase(mStringCurrentLocation) &&
  							!mNearEditText.getText().toString().equalsIgnoreCase(mStringCurrentMapView)) 
  						{
  							mNearEditText.setTextColor(Color.RED);
  							addressMatchesList.add(Html.fromHtml(mContext.getString(R.string.place_not_found)));
  						}
  					}
  					catch (Exception e) {
  						addressMatchesList.add(Html.fromHtml("<b>" + mContext.getString(R.string.place_not_found) + "</b>"));
  					}
				}
				// An empty list keeps the previous adapter rather than showing a blank one.
				if (addressMatchesList.size() > 0) {
					mGeocoderAdapter = new AddressGeocoderAdapter(mContext, R.layout.instant_search_list_item, addressMatchesList, mMatches, currentIndex+1);
					// on tablets, in portrait or with a hardware keyboard
					if (DisplayUtil.isTablet(mContext) || !DisplayUtil.isLandscape(mContext) || KeyboardHelper.isHardwareKeyboardOpen(mContext)) {
						mAddressListView.setAdapter(mGeocoderAdapter);
					}
					// in landscape on phone show list on top of keyboard in the auto complete text view
					else {
						mNearEditText.setAdapter(mGeocoderAdapter);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}	
	};

	public List<MKeywordContext> mMatches;
	/**
	 * The caller must call notify on this thread object, inside a block synchronized on it, to
	 * start each search; a notify sent while a search is running is covered by searching again
	 * when the text has changed since that search began.
	 */
	public class GeocoderSearchThread extends Thread {
		private String mLastSearchText = null;

		// waits until notified, then runs a search; stops when interrupted
		public void run() {
			try {
				while (true) {
					synchronized (this) {
						wait();
					}

					doSearch();
					while (!mNearEditText.getText().toString().equals(mLastSearchText)) {
						doSearch();
					}
				}
			} catch (InterruptedException e) {

			}
		}

		private List<MKeywordContext> sortKeywordMatches(List<MKeywordContext> original) {
			List<MKeywordContext> filtered = new ArrayList<MKeywordContext>();

			Iterator<MKeywordContext> iOriginal = original.iterator();

			// keep only keywords whose entity type has none of the excluded bits set
			while (iOriginal.hasNext()) {
				MKeywordContext context = iOriginal.next();
				// Mask 0x4f0 covers bits 4 to 7 and bit 10; a keyword with any of them set is
				// dropped. The filter keeps the input order and does no sorting.
				if ((context.entityType.longValue() & 0x4f0L) == 0) {
					filtered.add(context);
				}
			}

			return filtered;
		}

		private void doSearch() {
			try {
				SearchFilterIO sf = new SearchFilterIO();
				sf.text = mNearEditText.getText().toString();
				mLastSearchText = sf.text;
				sf.setLimit(20);
				sf.setSearchEntityType(SearchEntityType.ALL.getValue());

				// Get at most the specified number of keyword matches.
				mMatches = sortKeywordMatches(MKeywordContext.search(sf));

			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// update the list on the handler's thread
				mGeocoderHandler.post(updateGeocoderSearchResults);
			}
		}
	}
}
