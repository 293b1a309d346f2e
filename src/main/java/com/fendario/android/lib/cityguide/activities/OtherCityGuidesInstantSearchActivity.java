/*
 * Offers instant search over the city guide catalogue. Each edit in the header's text box wakes a
 * background thread. That thread runs a keyword search, marks each match as installed or not, and
 * posts the list back to the UI thread for the adapter and the no-result panel. The text watcher
 * and the thread share only the thread's pending flag, guarded by the thread object's own monitor.
 * A tap on a result opens the store page for a guide that is not installed, when a network is
 * available, or launches an installed guide, and in those cases closes the screen; Cancel closes
 * it with RESULT_CANCELED.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.OtherCityGuidesListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.InstalledAppsHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.models.MCity;
import com.fendario.android.lib.cityguide.views.HeaderView;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherCityGuidesInstantSearchActivity extends ListActivity
{
    private AutoCompleteTextView mEditText;
    private OtherCityGuidesListItemAdapter mAdapter;
    private ViewGroup mNoResultLayout;
    /**
     * Created and started in onCreate, so it already exists when onStart adds the text watcher
     * that notifies it; it is interrupted in onDestroy to end its loop.
     */
    private SearchThread mSearchThread;

    public void onCreate(Bundle savedInstancemState)
    {
        super.onCreate(savedInstancemState);

        setContentView(R.layout.other_cities_instant_search_list);

        mSearchThread = new SearchThread();
        mSearchThread.start();
        // initHeader sets mEditText, which initSearchEditText in onStart needs, so it must run in
        // onCreate before the first onStart.
        initHeader();
    }

    protected void onStart()
    {
        super.onStart();
        EasyTracker.getTracker().trackActivityStart(this);
        // The text watcher is added on every onStart, so after a stop and restart one edit fires
        // notify more than once. Extra notifies made before the thread wakes collapse into one.
        initSearchEditText();
        // A fresh empty adapter is built on every start, so a restarted screen shows an empty list
        // until the next edit triggers a search.
        initView();
    }

    @Override
    protected void onStop()
    {
        EasyTracker.getTracker().trackActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        if (null != mSearchThread)
        {
            // interrupt makes a blocked wait() throw InterruptedException, which ends run; if the
            // thread is inside doSearch, the interrupt status stays set and its next wait() throws
            // at once.
            mSearchThread.interrupt();
        }
        super.onDestroy();
    }

    //
    // Init
    //
    private void initHeader()
    {
        HeaderView header = (HeaderView) findViewById(R.id.headerLayout_ref);
        mEditText = header.getEditText();
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setFocusable(true);
        mEditText.setSelectAllOnFocus(true);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Button buttonCancel = header.getLeftButton();
        buttonCancel.setText(getString(R.string.cancel));
        buttonCancel.setVisibility(View.VISIBLE);
        buttonCancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);

        try
        {
            MCity cityGuide = mAdapter.getItem(position);

            // Drops the last dot-separated segment of this app's package, e.g. a.b.c becomes a.b,
            // and the guide's package is that prefix plus the guide's normalized name.
            final String packageName = getPackageName().substring(0,
                    getPackageName().lastIndexOf("."));
            // Not installed: open the store page when a network is available, otherwise show the
            // no-connection dialog and keep this screen open.
            if (!cityGuide.mIsInstalled)
            {
                if (NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext()))
                {

                    try
                    {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + packageName
                                        + "."
                                        + cityGuide.normalizedName
                                        + "&referrer=utm_source%3DCity%2520Guides%2520Launcher%26utm_medium%3DList%26utm_campaign%3Dlauncher"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        EasyTracker.getTracker().trackEvent("City Guides Catalog Instant Search",
                                "OpenPlayStore", cityGuide.name, 0);
                    } catch (Exception e)
                    {
                        Toast.makeText(
                                this,
                                getString(R.string.no_app_can_perform_this_action),
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    // Runs whether or not the store could be opened, so the screen also closes
                    // after the error toast.
                    finish();
                } else
                {
                    OnlineAccessHelper.showAlertDialogNoInternetConnection(this);
                }
            } else
            {
                // Installed: launch the guide by its package name and close the screen; an
                // exception from the launch falls to the outer catch, which only prints it and
                // leaves the screen open.
                final Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
                        packageName + "." + cityGuide.normalizedName);
                startActivity(launchIntent);
                try
                {
                    EasyTracker.getTracker().trackEvent("City Guides Catalog Instant Search",
                            "OpenApplication", cityGuide.name, 0);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                finish();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initView()
    {
        mNoResultLayout = (ViewGroup) findViewById(R.id.noResultLayout);
        mAdapter = new OtherCityGuidesListItemAdapter(getApplicationContext(),
                R.layout.other_city_guide_list_item, new ArrayList<MCity>(), getListView(), false);
        setListAdapter(mAdapter);
    }

    //
    // Search
    //
    private void initSearchEditText()
    {
        mEditText.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
                try
                {
                    // notify needs the thread's monitor, and the thread waits on the same object.
                    // If it is busy in doSearch the pending flag keeps the request, so text typed
                    // during a search is searched again once that search ends.
                    synchronized (mSearchThread)
                    {
                        mSearchThread.mPending = true;
                        mSearchThread.notify();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
    }

    /**
     * True only when the search returned nothing for a non-blank query, so clearing the box hides
     * the no-result panel; e.g. count 0 with "xyz" gives true, count 0 with "  " gives false. Any
     * exception yields false.
     */
    private boolean doesSearchResultIsEmpty(int resultCount)
    {
        boolean isSearchResultsEmpty = false;
        try
        {

            final String text = mEditText.getText().toString().trim();
            isSearchResultsEmpty = (resultCount == 0) && (null != text)
                    && (text.length() > 0);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return isSearchResultsEmpty;
    }

    /**
     * Long-lived worker that sleeps until a search is requested, so searches run off the UI thread
     * and several quick edits can merge into one search.
     */
    private class SearchThread extends Thread
    {
        /**
         * Set by the text watcher and cleared in run, in both places under this thread object's
         * monitor; a request that arrives while a search runs stays set and triggers one more
         * search.
         */
        private boolean mPending;

        public void run()
        {
            try
            {
                while (true)
                {
                    synchronized (this)
                    {
                        while (!mPending)
                        {
                            wait();
                        }
                        // Cleared inside the lock before searching, so an edit made during
                        // doSearch sets it again and is not lost.
                        mPending = false;
                    }
                    // Runs outside the lock, so the text watcher on the UI thread never waits for
                    // a search to finish.
                    doSearch();
                }
            } catch (InterruptedException e)
            {
                // The only way out of the loop; the thread then ends.
                return;
            }
        }

        private void doSearch()
        {
            try
            {
                // Reads the text at search time, not at the moment of the edit, so merged requests
                // still search the latest query.
                final String text = mEditText.getText().toString().trim();
                if (null != text)
                {
                    if (0 != text.length())
                    {
                        final List<MCity> cityGuides = MCity.searchKeyword(text);

                        // Do it for every city guide in the result list
                        final String packageName = getPackageName();
                        // Same package prefix as in onListItemClick; each match's mIsInstalled
                        // flag is set here and read there to choose between store and launch.
                        final String packagePrefixName = packageName.substring(0,
                                packageName.lastIndexOf("."));
                        for (MCity cityGuide : cityGuides)
                        {
                            cityGuide.mIsInstalled = InstalledAppsHelper.isAppInstalled(
                                    OtherCityGuidesInstantSearchActivity.this, packagePrefixName,
                                    cityGuide.normalizedName);
                        }
                        
                        updateList(cityGuides);
                    } else
                    {
                        // A blank query clears the list instead of searching.
                        updateList(new ArrayList<MCity>());
                    }
                }
            } catch (Exception e)
            {
                // A failed search or lookup leaves the list as it was.
                e.printStackTrace();
            }
        }
    };

    private void updateList(final List<MCity> cities)
    {
        // The adapter and views may only be touched on the UI thread, so the result is posted
        // there; the list is captured as final for the runnable.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (doesSearchResultIsEmpty(cities.size()))
                    {
                        mNoResultLayout.setVisibility(View.VISIBLE);
                    } else
                    {
                        mNoResultLayout.setVisibility(View.GONE);
                    }

                    mAdapter.update(cities);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
}
