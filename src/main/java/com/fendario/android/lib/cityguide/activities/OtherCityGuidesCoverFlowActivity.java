/*
 * Shows the other city guides in a landscape cover-flow gallery, with installed guides first and
 * the rest after them. The intent can carry a start index and a continent. onStart fetches the
 * list synchronously, builds the adapter in initList, then runs LoadListAsyncTask, which fetches
 * again and rebuilds only when the list size changed. Selecting an item sets the action button's
 * icon and tag. Tapping the item or the button goes to handleOnClick, which opens the Play Store
 * page for a guide that is not installed, or launches one that is installed. Rotating to portrait
 * returns to OtherCityGuidesActivity.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.CoverFlowGalleryAdapter;
import com.fendario.android.lib.cityguide.helpers.InstalledAppsHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.models.MCity;
import com.fendario.android.lib.cityguide.views.CoverFlow;
import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;
import com.fendario.android.lib.common.utils.TAAnimationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a selection of other City Guides in a galery
 */
public class OtherCityGuidesCoverFlowActivity extends Activity {

	// --------------------CONSTANTS AND INTENT VALUES-----------------------
	/*
	 * Intent values, this activity supports the following paramters to show
	 * only a spefici part of the catalogue
	 */
	public static final String INTENT_CONTINENT = "INTENT_CONTINENT";
	/**
	 * Index of the item to select first; it defaults to 0 when the extra is absent.
	 */
	public static final String INTENT_CURRENT_SELECTION = "INTENT_CURRENT_SELECTION";

	/**
	 * After initList this holds the installed guides followed by the available ones, and it is the
	 * list handed to the gallery adapter.
	 */
	private List<MCity> mInstalledAppsList = new ArrayList<MCity>();

	private List<MCity> mAvailableAppsList = new ArrayList<MCity>();

	private CoverFlow mCoverFlow;

	private LinearLayout mDescriptionLayout;
	
	/**
	 * Full fetched list for the continent; onStart sets it and the background task may replace it.
	 */
	private List<MCity> mCityGuideAppsList = null;
	
	/**
	 * Loaded in initList; until then the selection listener falls back to the resource ids.
	 */
	private Drawable mDownloadDrawable;
	private Drawable mOpenDrawable;

	/**
	 * Updated on every selection and re-applied after each rebuild, so a refreshed list keeps the
	 * user's position.
	 */
	private int mCurrentSelection;

	private String mContinent = null;

	// ------------- end of constants and intent values ---------------

	/************************************
	 * Activity Life Cycle
	 ************************************/

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstancemState) {
		super.onCreate(savedInstancemState);
		setContentView(R.layout.other_city_guide_coverflow);
		
		mCurrentSelection = getIntent().getIntExtra(INTENT_CURRENT_SELECTION, 0);
		mContinent = getIntent().getStringExtra(INTENT_CONTINENT);
		initView();
		// The adapter is only set later, in onStart, where initList applies this selection again.
		mCoverFlow.setSelection(mCurrentSelection, true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait goes back to the list screen with CLEAR_TOP and no transition, and this
		// activity finishes.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
			final Intent intent = new Intent(this, OtherCityGuidesActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}
	}

	private void initView() {
		mCoverFlow = (CoverFlow) findViewById(R.id.coverFlow);

		mDescriptionLayout = (LinearLayout) findViewById(R.id.descriptionLayout);

		// 25dip is converted to pixels for the current screen density.
		mCoverFlow.setSpacing((int) DrawUtils.getPixelsFromDip(25, getResources()));
		mCoverFlow.setAnimationDuration(1000);
		
		

		//Behaviour when selected
		mCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

				//Refresh button
				final ImageButton button = (ImageButton) findViewById(R.id.button);
				MCity cityGuide =  (MCity) mCoverFlow.getItemAtPosition(position);				
				// The button shows download for a guide that is not installed and open for an
				// installed one.
				if (!cityGuide.mIsInstalled) {					
					if ( mDownloadDrawable != null) {
						button.setImageDrawable(mDownloadDrawable);
					}
					else {
						button.setImageResource(R.drawable.catalog_button_download_selector);
					}					
				} else {
					if ( mOpenDrawable != null) {
						button.setImageDrawable(mOpenDrawable);
					}
					else {
						button.setImageResource(R.drawable.catalog_button_open_selector);
					}				
				}
				
				mCurrentSelection = position;

				//Define button action
				button.setTag(cityGuide);
				button.setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) {
						final ImageButton button = (ImageButton)v;
						MCity cityGuide = (MCity)button.getTag();
						handleOnClick(cityGuide);
					}
				});
				
				//Animate the description container
				TAAnimationUtil.fadein(mDescriptionLayout, 900);
				mDescriptionLayout.setVisibility(View.VISIBLE);
			}

			//when nothing is selected
			public void onNothingSelected(AdapterView<?> arg0) {
				// With no selection the description fades out and stays invisible.
				TAAnimationUtil.fadeout(mDescriptionLayout);
				mDescriptionLayout.setVisibility(View.INVISIBLE);
			}
		});

		mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				final MCity cityGuide = (MCity) mCoverFlow.getItemAtPosition(position);
				handleOnClick(cityGuide);
			}

		});

	}

	/**
	 * Takes an city guide item from the coverflow
	 * and opens or downloads it depending on status.
	 * @param cityGuide
	 */
	private void handleOnClick(MCity cityGuide) {
		// Same prefix rule as the list screen: the part before the last dot of this package.
		final String packagePrefix = getPackageName().substring(0, getPackageName().lastIndexOf("."));
		
		if (!cityGuide.mIsInstalled) {
			// The store page needs a connection; without one an alert is shown and nothing else
			// happens.
			if ( !NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext()) ) {
				OnlineAccessHelper.showAlertDialogNoInternetConnection(this);
				return; //no connection
			}
			
			try {			
				// The market URI combines the sibling package id with a fixed, URL-encoded
				// referrer parameter.
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagePrefix + "."
							+ cityGuide.normalizedName + "&referrer=utm_source%3DCity%2520Guides%2520Launcher%26utm_medium%3DList%26utm_campaign%3Dlauncher"));
				// NO_HISTORY keeps the store activity off the back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
				
				EasyTracker.getTracker().trackEvent("City Guides Catalog Events", "OpenPlayStore", cityGuide.name, 0);
			}
	        catch (Exception e) {
	            // Any failure to start the store, such as no app handling the URI, shows a toast
	            // instead.
	            Toast.makeText(this, getString(R.string.no_app_can_perform_this_action), Toast.LENGTH_LONG).show();
	            e.printStackTrace();
	        }
			
		} else if  (cityGuide.mIsInstalled) {
			final Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
					packagePrefix + "." + cityGuide.normalizedName);
			// Launch failures are only logged.
			try {
				startActivity(launchIntent);
				EasyTracker.getTracker().trackEvent("City Guides Catalog Events", "OpenApplication", cityGuide.name, 0);
			}
			catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}
	
	public class LoadListAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set on the background thread and read in onPostExecute on the UI thread.
		 */
		boolean isRefreshRequired = false;
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();		
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<MCity> list = InstalledAppsHelper.getListOfLiveCities(getBaseContext(), mContinent, false);
			// Rebuilds only when an earlier list exists, the new one is non-empty and the sizes
			// differ: 20 versus 21 rebuilds, but 20 versus 20 keeps the old list even if its
			// contents changed.
			if (mCityGuideAppsList!= null && list != null && list.size() > 0 && mCityGuideAppsList.size() != list.size()) {
				isRefreshRequired  = true;
				mCityGuideAppsList = list;
			}		
			return null;
		}
		
		@Override
		protected void onPostExecute(Void currentCitiesList) {					
			super.onPostExecute(currentCitiesList);
			if (isRefreshRequired) {
				initList();
			}
		}
	}

		

	@Override
	protected void onStart() {
		super.onStart();
		try {
			//double check to be sure about new changes in DB and update covers if required
			mCityGuideAppsList = InstalledAppsHelper.getListOfLiveCities(getBaseContext(), mContinent, true);
			initList();
			new LoadListAsyncTask().execute();
			EasyTracker.getTracker().trackActivityStart(this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Inits the list of city guides to show in the coverflow
	 */
	private void initList() {		
		// Both lists are cleared because initList can run more than once per instance.
		if( mAvailableAppsList != null) mAvailableAppsList.clear();
		if( mInstalledAppsList != null) mInstalledAppsList.clear();
		mDownloadDrawable = getResources().getDrawable(R.drawable.catalog_button_download_selector);
		mOpenDrawable = getResources().getDrawable(R.drawable.catalog_button_open_selector);
		
		String currentPackageName = getPackageName();
		final String packagePrefix = currentPackageName.substring(0, currentPackageName.lastIndexOf("."));
		
		
		for (MCity cityGuide: mCityGuideAppsList) {
			cityGuide.mIsInstalled = InstalledAppsHelper.isAppInstalled(this, packagePrefix, cityGuide.normalizedName);
			// The guide whose name matches this app's app_name, ignoring case, is left out of the
			// gallery.
			if (!getResources().getString(R.string.app_name).equalsIgnoreCase(cityGuide.name)) {
				if (cityGuide.mIsInstalled) {
					mInstalledAppsList.add(cityGuide);
				} else {
					mAvailableAppsList.add(cityGuide);
				}
			}
		}
		
		// Available guides are appended after the installed ones, giving the installed-first
		// order.
		mInstalledAppsList.addAll(mAvailableAppsList);
		
		mCoverFlow.setAdapter(new CoverFlowGalleryAdapter(this, 0, mInstalledAppsList, mCoverFlow));
		mCoverFlow.setSelection(mCurrentSelection, true);
		
		try {
			// The reported number is every shown item: 4 installed plus 10 available reports 14.
			EasyTracker.getTracker().trackEvent("City Guides Catalog Events", "InstalledApps", String.valueOf(mInstalledAppsList.size()), 0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}	
	}

	
}
