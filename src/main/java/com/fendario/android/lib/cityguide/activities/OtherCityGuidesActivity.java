/*
 * Shows the portrait catalogue of other city guides: per-continent city counts, plus a list of the
 * sibling guides installed on the device. onCreate fills the continent counters through initView,
 * then starts two background tasks. LoadListAsyncTask fetches live cities and adds one tappable
 * row and separator to mCurrentCitiesLayout for each installed guide. UpdateDBAsyncTask calls the
 * same helper with its flag set to false and discards the result. Continent taps open the list
 * screen, and rotating to landscape swaps this screen for the cover-flow activity. Analytics
 * events are sent on start, stop and destroy, and dispatched only when a network is available.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.fendario.android.lib.cityguide.CTApplication;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.InstalledAppsHelper;
import com.fendario.android.lib.cityguide.helpers.LauncherImageManagerHelper;
import com.fendario.android.lib.cityguide.models.MCity;
import com.fendario.android.lib.common.helpers.DebugHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.util.List;

/**
 *  display the list of other City Guide apps (grouped by continent)
 */
public class OtherCityGuidesActivity extends Activity{
	
	
	
	
	/**
	 * Each continent string is passed both to MCity.countCitiesByContinent and, through openList,
	 * as the continent extra, so one value drives both the counter and the list screen.
	 */
	private static final String NORTH_AMERICA = "North America";
	private static final String EUROPE = "Europe";
	private static final String ASIA = "Asia & Australia";
	private static final String CENTRAL_AMERICA = "Central & South America";
	private static final String MIDDLE_EAST = "Middle East & Africa";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleAnalyticsHelper.startTracking(this, DebugHelper.isApplicationDebuggable(this));
		setContentView(R.layout.other_guides_grid);
		initView();
		
		// Assigned before the tasks are started because LoadListAsyncTask.onPostExecute reads it
		// to fetch row thumbnails.
		mImageLoader = new LauncherImageManagerHelper(this);
		
		// The two tasks run independently: the first passes true and renders its result, the
		// second passes false and keeps nothing.
		new LoadListAsyncTask().execute();
		new UpdateDBAsyncTask().execute();
	}

	/************************************
	 * 			Activity Life Cycle
	 ************************************/
	@Override
	protected void onStart() {
		EasyTracker.getTracker().trackActivityStart(this);
	    super.onStart();			
	}
	
	@Override
	  protected void onStop() {
		EasyTracker.getTracker().trackActivityStop(this);
	    super.onStop();
		//This is the code for pushing events to GA in case of Wifi/Mobile availability
		try {
			// Pending analytics are pushed only with connectivity, and any exception is logged so
			// onStop itself never fails.
			if ( NetworkInfoUtils.isNetworkConnectivityAvailable(this) ){
				EasyTracker.getTracker().dispatch();					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	//Local Variables

	private ViewGroup mCurrentCitiesLayout;
	private LauncherImageManagerHelper mImageLoader;
	
	private void initView(){
		final EditText searchEditText = (EditText) findViewById(R.id.searchEditText);
		searchEditText.setVisibility(View.VISIBLE);
		// Not focusable, so a tap fires the click listener and opens the instant search screen
		// instead of raising a keyboard here.
		searchEditText.setFocusable(false);
		searchEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent intent = new Intent(OtherCityGuidesActivity.this, OtherCityGuidesInstantSearchActivity.class);
				startActivity(intent);
			}
		});

		final TextView northAmericaCitiesCount = (TextView) findViewById(R.id.americaCities);
		final TextView europeCitiesCount = (TextView) findViewById(R.id.europeCities);
		final TextView asiaCitiesCount = (TextView) findViewById(R.id.asiaCities);
		final TextView centralAmericaCitiesCount = (TextView) findViewById(R.id.centralAmericaCities);
		final TextView middleEastCitiesCount = (TextView)findViewById(R.id.middleEastCities);
		
		ImageView heroImageView = (ImageView) findViewById(R.id.homeButton);
		
		// Each label is the count, a space and the localized cities word, for example 12 followed
		// by that word.
		northAmericaCitiesCount.setText(MCity.countCitiesByContinent(NORTH_AMERICA) + " " + getString(R.string.cities));
		europeCitiesCount.setText( MCity.countCitiesByContinent(EUROPE) + " " + getString(R.string.cities));
		asiaCitiesCount.setText( MCity.countCitiesByContinent(ASIA) + " " + getString(R.string.cities));
		centralAmericaCitiesCount.setText(MCity.countCitiesByContinent(CENTRAL_AMERICA) + " " + getString(R.string.cities));
		middleEastCitiesCount.setText( MCity.countCitiesByContinent(MIDDLE_EAST) +  " " + getString(R.string.cities));
		
		// The home button is hidden whenever a CTApplication instance exists, and shown only when
		// getInstance returns null.
		if( CTApplication.getInstance() != null ){
			heroImageView.setVisibility(View.GONE);
		}else{
			heroImageView.setVisibility(View.VISIBLE);
		}
		
		// Stays empty until LoadListAsyncTask adds rows, and is made visible only when at least
		// one row was added.
		mCurrentCitiesLayout = (ViewGroup)findViewById(R.id.currentCitiesLayout);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape the cover-flow screen is started with CLEAR_TOP and no transition, and this
		// one finishes; super runs for either orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Intent intent = new Intent(this, OtherCityGuidesCoverFlowActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}  
		super.onConfigurationChanged(newConfig);
	}
	public void onClickHomeButton(View v) {
		EasyTracker.getTracker().trackEvent(GoogleAnalyticsHelper.getActivityName(this), "HomeButton", "", 0);
		finish();
	}
	
	
	
	public void onClickNorthAmerica(View v) {
		openList(NORTH_AMERICA);
	}
	public void onClickEurope(View v) {
		openList(EUROPE);
	}
	public void onClickAsia(View v) {
		openList(ASIA);
	}
	public void onClickCentralAmerica(View v) {
		openList(CENTRAL_AMERICA);
		
	}
	public void onClickMiddleEast(View v) {
		openList(MIDDLE_EAST);

	}
	/**
	 * Sends the continent name under the key INTENT_CONTINENT_NAME, tracks it after the start, and
	 * logs any failure instead of crashing the click.
	 */
	private void openList(String text){
		try {
			final Intent intent = new Intent(OtherCityGuidesActivity.this, OtherCityGuidesListActivity.class);
			intent.putExtra("INTENT_CONTINENT_NAME", text);
			startActivity(intent);
			EasyTracker.getTracker().trackEvent(GoogleAnalyticsHelper.getActivityName(this), "Continent", text, 0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	
	@Override
	protected void onDestroy() {
		try {
			// Page-view counter kept in preferences: a missing value counts as 0, so the first
			// destroy stores 1 and the second stores 2; a negative stored value is left as is and
			// reported unchanged.
			Integer numberOfTimesAppOpened = (Integer) PreferenceHelper.get(this, "CityGuideCatalogPageView");
			if (numberOfTimesAppOpened == null) {
				numberOfTimesAppOpened = 0;
			}
			
			if (numberOfTimesAppOpened >= 0) {
				PreferenceHelper.set(this, "CityGuideCatalogPageView", ++numberOfTimesAppOpened);
			}
			// The event carries the counter after the increment.
			EasyTracker.getTracker().trackEvent(GoogleAnalyticsHelper.getActivityName(this), "CityGuideCatalogPageView", String.valueOf(numberOfTimesAppOpened), 0);
			if ( NetworkInfoUtils.isNetworkConnectivityAvailable(this) ){
				EasyTracker.getTracker().dispatch();
			}
			
		}catch(Exception e) {e.printStackTrace();}
		super.onDestroy();
	}
	
	public class LoadListAsyncTask extends AsyncTask<Void, Void, List<MCity>> {

		View mLoading;

		
		@Override
		protected void onPreExecute() {
			// The loading view is shown before the background fetch and hidden first thing in
			// onPostExecute.
			mLoading = findViewById(R.id.loading);
			mLoading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}



		@Override
		protected List<MCity> doInBackground(Void... params) {
			// A null continent is passed, with the flag true, as opposed to UpdateDBAsyncTask's
			// false.
			List<MCity> list = InstalledAppsHelper.getListOfLiveCities(getBaseContext(), null, true);
			return list;
		}

		@Override
		protected void onPostExecute(List<MCity> currentCitiesList) {
			mLoading.setVisibility(View.GONE);
			super.onPostExecute(currentCitiesList);
			final String currentPackageName = OtherCityGuidesActivity.this.getPackageName();
			// The prefix is everything before the last dot, so a package com.example.paris gives
			// com.example, and sibling packages are built as prefix, dot, normalizedName.
			final String packagePrefix = currentPackageName.substring(0, currentPackageName.lastIndexOf("."));
			
			int count = 0;
			for(final MCity city : currentCitiesList){
				// Only guides whose package is installed get a row; the rest are skipped and not
				// counted.
				if (InstalledAppsHelper.isAppInstalled(OtherCityGuidesActivity.this, packagePrefix, city.normalizedName)) {
					final LinearLayout currentCityLayout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.other_city_guide_list_item, null);
					
					((TextView) currentCityLayout.findViewById(R.id.title)).setText(city.name);
					((TextView) currentCityLayout.findViewById(R.id.country)).setText(city.country);					
					currentCityLayout.findViewById(R.id.imageRight).setVisibility(View.GONE);
					// The subtitle is shown only for a city flagged as the user's current city;
					// otherwise it keeps the layout's visibility.
					if (city.mIsUserInThisCity) {
						((TextView) currentCityLayout.findViewById(R.id.subTitle)).setVisibility(View.VISIBLE);
					}
					
					currentCityLayout.setOnClickListener(new View.OnClickListener(){ 	
						
						@Override
						public void onClick(View v) {
							final String packageName = packagePrefix + "." + city.normalizedName;
							
							// Tapping the row for this very app (compared case-insensitively) just
							// finishes the catalogue; otherwise the sibling's launch intent is
							// started, and a null intent makes the tap do nothing.
							if (packageName.equalsIgnoreCase(currentPackageName)) {
								OtherCityGuidesActivity.this.finish();
								try {
									EasyTracker.getTracker().trackEvent("City Guides Catalog Events", "OtherCityGuidesActivity#Finish", city.name, 0);
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
							else {
								final Intent launchIntent = OtherCityGuidesActivity.this.getPackageManager()
								.getLaunchIntentForPackage(packagePrefix + "." + city.normalizedName);
								if (launchIntent == null) {
									return;
								}
								OtherCityGuidesActivity.this.startActivity(launchIntent);
								try {
									EasyTracker.getTracker().trackEvent("City Guides Catalog Events", "OtherCityGuidesActivity#OpenApplication", city.name, 0);
								}
								catch (Exception e) {
									e.printStackTrace();
								}								
							}
							
						 } 
					
					 });
					
					     // The thumbnail comes from the local cache when present; otherwise it is
					     // downloaded with the city's hashCode as tag, and the callback sets it
					     // only for a non-null bitmap.
					     final ImageView image = (ImageView)currentCityLayout.findViewById(R.id.image);
							// show the hero image thumbnail, from the local cache or downloaded
							if (city.heroImageUrl != null && city.heroImageUrl.length() > 0) {
								final Bitmap bitmapCached = mImageLoader.getThumbnailLocallyForListView(city.heroImageUrl);
								if (bitmapCached == null && city.heroImageUrl != null && city.heroImageUrl.length() > 0) {
									mImageLoader.getRemotely(city.heroImageUrl, city.hashCode(), true, true, 
											new ImageManagerHelper.IImageDownloader() {
													public void onMediaLoaded(final Bitmap bitmap, final String url, final Object tag) {
														try {									
															if (bitmap != null && image != null) {
															   image.setImageBitmap(bitmap);
															   image.setVisibility(View.VISIBLE);
															}
														} catch (Exception e) { e.printStackTrace(); }
												    }										   
										   });
								}
								else {
									image.setImageBitmap(bitmapCached);
									image.setVisibility(View.VISIBLE);
								}
							}
					mCurrentCitiesLayout.addView(currentCityLayout);
					
					//add separator
					final View separator = new View(OtherCityGuidesActivity.this);
					// A 1dip light-gray separator follows every row, so the container holds two
					// children per installed guide.
					separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DrawUtils.getPixelsFromDip(1, getResources())));
					separator.setBackgroundColor(getResources().getColor(R.color.light_gray));
					mCurrentCitiesLayout.addView(separator);
					
					//increase counter
					++count;
				}
			}
			
			try {
				// Reports how many installed rows were added, for example 3 rows gives the label
				// 3.
				EasyTracker.getTracker().trackEvent(GoogleAnalyticsHelper.getActivityName(OtherCityGuidesActivity.this), "InstalledApps", String.valueOf(count), 0);
			}
			catch (Exception e) {
				e.printStackTrace();
				mLoading.setVisibility(View.GONE);
			}
			
			// With no installed guides the container keeps its layout-defined visibility.
			if(count > 0) mCurrentCitiesLayout.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Calls the helper with false and throws the list away; exceptions are only logged.
	 */
	public class UpdateDBAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
                try {
                    InstalledAppsHelper.getListOfLiveCities(getBaseContext(), null, false);
                }
                catch (Exception e) {
                        e.printStackTrace();
                }
                return null;
        }
}
	
	
	
}
