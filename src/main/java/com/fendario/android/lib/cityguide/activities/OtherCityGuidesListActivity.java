/*
 * Lists the city guides of one continent, named by the INTENT_CONTINENT_NAME extra, in two
 * sections: installed guides first, then those not installed. Each section is shown only when it
 * has entries. A tap opens the store page for a guide that is not installed or launches one that
 * is, and this screen stays open in both cases. Turning the device to landscape replaces this
 * screen with the cover-flow view of the same continent. Data loads once in onCreate: initView
 * fetches the guides, then initList splits and binds them, in that order.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.OtherCityGuidesListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.InstalledAppsHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.models.MCity;
import com.fendario.android.lib.common.adapters.SeparatedListAdapter;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherCityGuidesListActivity extends ListActivity
{
    /**
     * Extra key callers use to pass the continent name; the name becomes the header title and
     * selects which guides are listed.
     */
    public static final String INTENT_CONTINENT_NAME = "INTENT_CONTINENT_NAME";

    /**
     * First visible row to restore. Read from the INTENT_CURRENT_SELECTION extra (default 0) and
     * updated on each tap from the list's first visible position.
     */
    private int mCurrentSelection;
    private String mContinent;
    private ListView mListView;

    private SeparatedListAdapter mSeparatedListAdapter;
    private List<MCity> mInstalledAppsList = new ArrayList<MCity>();
    private List<MCity> mAvailableAppsList = new ArrayList<MCity>();
    /**
     * Full guide list for the continent; stays null until initView fills it, so initList must run
     * after initView.
     */
    private List<MCity> mCityGuideAppsList;
    
    public OtherCityGuidesListActivity()
    {
        super();
        mCityGuideAppsList = null;
    }

    public void onCreate(Bundle savedInstancemState)
    {
        super.onCreate(savedInstancemState);
        setContentView(R.layout.other_guides_list);
        initView();
        initList();
    }

    // Initilization
    private void initView()
    {
        mListView = getListView();
        mContinent = getIntent().getStringExtra(INTENT_CONTINENT_NAME);
        mCurrentSelection = getIntent().getIntExtra("INTENT_CURRENT_SELECTION", 0);

        TextView headerTitle = (TextView) findViewById(R.id.headerText);
        headerTitle.setText(mContinent);
        
        mCityGuideAppsList = InstalledAppsHelper.getListOfLiveCities(getBaseContext(), mContinent, true);
    }

    // Click Handlers
    public void onClickHomeButton(View v)
    {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Go to cover flow
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Passes the continent under the INTENT_CONTINENT key; overridePendingTransition(0, 0)
            // removes the transition animation, and finish drops this list so it does not stay
            // under the cover flow.
            Intent intent = new Intent(this, OtherCityGuidesCoverFlowActivity.class);
            intent.putExtra("INTENT_CONTINENT", mContinent);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }

        super.onConfigurationChanged(newConfig);
    }

    protected void onStart()
    {
        super.onStart();
        try
        {
            // Tracking failures are caught so analytics errors do not interrupt starting the
            // activity.
            EasyTracker.getTracker().trackActivityStart(this);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop()
    {
        try
        {
            EasyTracker.getTracker().trackActivityStop(this);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onStop();
    }

    private void initList()
    {
        // Clearing first keeps a repeated call from adding every guide twice.
        if (null != mAvailableAppsList)
        {
            mAvailableAppsList.clear();
        }

        if (null != mInstalledAppsList)
        {
            mInstalledAppsList.clear();
        }

        mSeparatedListAdapter = new SeparatedListAdapter<MCity>(this, R.layout.list_separator);

        // Check if an app is installed on the device
        final String packageName = getPackageName();
        final String packagePrefixName = packageName.substring(0,
                packageName.lastIndexOf("."));
        // Each guide's mIsInstalled flag is set here and later read by onListItemClick to choose
        // between store and launch.
        for (MCity cityGuide : mCityGuideAppsList)
        {
            cityGuide.mIsInstalled = InstalledAppsHelper.isAppInstalled(this, packagePrefixName, cityGuide.normalizedName);
            
            // Update lists
            if (cityGuide.mIsInstalled)
            {
                mInstalledAppsList.add(cityGuide);
            } else
            {
                mAvailableAppsList.add(cityGuide);
            }
        }

        // Sections are added only for non-empty lists, so no header appears over an empty group;
        // with 3 installed and 0 available guides only the installed section shows.
        if (mInstalledAppsList.size() > 0)
        {
            OtherCityGuidesListItemAdapter installedAppsAdapter = new OtherCityGuidesListItemAdapter(
                    getBaseContext(), R.layout.other_city_guide_list_item,
                    mInstalledAppsList, mListView, true);
            mSeparatedListAdapter.addSection(getString(R.string.installed), installedAppsAdapter);
        }

        if (mAvailableAppsList.size() > 0)
        {
            OtherCityGuidesListItemAdapter otherCityGuidesAdapter = new OtherCityGuidesListItemAdapter(
                    getBaseContext(), R.layout.other_city_guide_list_item,
                    mAvailableAppsList, mListView, false);
            mSeparatedListAdapter.addSection(getString(R.string.available), otherCityGuidesAdapter);
        }

        setListAdapter(mSeparatedListAdapter);
        // Restores the remembered position; the default 0 shows the top of the list.
        getListView().setSelection(mCurrentSelection);
    }

    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        final MCity cityGuide = (MCity) mSeparatedListAdapter.getItem(position);

        // Drops the last segment of this app's package, e.g. a.b.c becomes a.b, and appends the
        // guide's normalized name to build the guide's package.
        final String packageName = getPackageName().substring(0, getPackageName().lastIndexOf("."));

        // Save current selection
        mCurrentSelection = l.getFirstVisiblePosition();

        if (!cityGuide.mIsInstalled)
        {
            if (NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext()))
            {
                // Displays the Google Play Store
                try
                {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + packageName
                                    + "."
                                    + cityGuide.normalizedName
                                    + "&referrer=utm_source%3DCity%2520Guides%2520Launcher%26utm_medium%3DList%26utm_campaign%3Dlauncher"));
                    // NO_HISTORY keeps the store activity out of the back stack once the user
                    // leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    EasyTracker.getTracker().trackEvent("City Guides Catalog Events",
                            "OpenPlayStore", cityGuide.name, 0);
                } catch (Exception e)
                {
                    // Shown when no activity can handle the market URI or starting it fails in any
                    // other way.
                    Toast.makeText(this, getString(R.string.no_app_can_perform_this_action),
                            Toast.LENGTH_LONG)
                            .show();
                    e.printStackTrace();
                }
            } else
            {
                OnlineAccessHelper.showAlertDialogNoInternetConnection(this);
            }
        } else
        {
            // Launches the app
            final Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
                    packageName + "." + cityGuide.normalizedName);
            // getLaunchIntentForPackage can return null, so that case is checked before this call.
            if (null == launchIntent)
            {
                Toast.makeText(this, getString(R.string.no_app_can_perform_this_action),
                        Toast.LENGTH_LONG)
                        .show();
                return;
            }
            startActivity(launchIntent);
            try
            {
                EasyTracker.getTracker().trackEvent("City Guides Catalog Events",
                        "OpenApplication",
                        cityGuide.name, 0);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
