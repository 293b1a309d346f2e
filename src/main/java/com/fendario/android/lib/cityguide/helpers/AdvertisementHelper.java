/*
 * Gets a contest URL from the remote configuration service and shows it as a clickable web view,
 * either the activity's advtWebView or a list footer. checkIfAdvertisementIsToBeShown makes a
 * blocking remote call, so LoadAdvertisementAsyncTask runs it in the background. Its onPostExecute
 * then runs on the UI thread, where it wires the footer or the activity layout, or removes the
 * footer when no URL came back. Clicks pass the URL to the system through an ACTION_VIEW intent.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.AppConfig;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.ConfigGroup;
import com.fendario.android.lib.cityguide.services.thrift.gen.ConfigOption;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementHelper {

    /**
     * Resolved once, when the class is initialized.
     */
    public static final String API_THRIFT_URL = TProtocolService.getApiThriftUrl();

    private Activity mParentActivity;

    public AdvertisementHelper(Activity parentActivity) {
        mParentActivity = parentActivity;
    }

    /**
     * Returns the URL, or an empty string when there is no network, no matching key, or any
     * exception or OutOfMemoryError. It blocks on network I/O, so it must not run on the main
     * thread.
     */
    public String checkIfAdvertisementIsToBeShown() {

        if (NetworkInfoUtils.isNetworkConnectivityAvailable(mParentActivity)) {
            // Check if the user has an internet connection to load the Facebook contest page
            try {
                CityGuideService.Client cityGuideClient = new CityGuideService.Client(TProtocolService.getHttpProtocol(CityGuideService.class,
                        API_THRIFT_URL));

                String keyName = "FACEBOOK_CONTEST_URL";

                List<String> returnKeys = new ArrayList<String>();
                returnKeys.add(keyName);

                AppConfig appConfig;

                // A package name containing "catalog" selects a fixed configuration id in place of
                // the current city guide's id.
                if (mParentActivity != null && mParentActivity.getPackageName().indexOf("catalog") > -1) {
                    // Get the appConfig with catalog App ID
                    appConfig = cityGuideClient.getConfiguration(
                            4,
                            returnKeys,
                            "6");
                } else {
                    // Get the appConfig with this cityguide's city guide ID
                    appConfig = cityGuideClient.getConfiguration(
                            CGContext.getInstance().mCityGuideId,
                            returnKeys,
                            "6");
                }

                System.out.println("appConfig = " + appConfig);

                String facebookUrl = "";

                // The break leaves only the inner loop, so if several groups hold the key, the
                // last one wins. With no match the result stays empty.
                for (ConfigGroup configGroup : appConfig.groups) {
                    for (ConfigOption configOption : configGroup.options) {

                        if (keyName.equals(configOption.key)) {
                            facebookUrl = configOption.value;
                            break;
                        }
                    }
                }

                System.out.println("facebookUrl = " + facebookUrl);

                return facebookUrl;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } // DONE with checking advertisement
        }

        return "";
    }

    /**
     * Sets up the WebView and its click handler and makes it visible.
     */
    public void showAdLayout(final String facebookUrl) {
        // Needs the activity layout to contain advtWebView.
        WebView adWebView = (WebView) mParentActivity.findViewById(R.id.advtWebView);
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        adWebView.setVisibility(View.VISIBLE);

        // Add the OnClick work
        adWebView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the user clicks on the contest link, open the contest page
                openLinkInWebView(facebookUrl);
            }
        });
    }

    /**
     * ACTION_VIEW hands the URL to whichever app handles its scheme, rather than loading it inside
     * the WebView.
     */
    private void openLinkInWebView(final String facebookUrl) {
        // Open with normal browser
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(facebookUrl));
        mParentActivity.startActivity(i);
    }

    /**
     * The returned footer is meant to be passed to LoadAdvertisementAsyncTask, which removes it
     * from the list if no URL comes back.
     */
    public WebView showAdFooter(ListView listView, final String facebookUrl) {
        WebView advtLayout = (WebView) mParentActivity.getLayoutInflater().inflate(R.layout.advt_section, null);
        advtLayout.setVisibility(View.VISIBLE);

        advtLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openLinkInWebView(facebookUrl);
            }
        });

        listView.addFooterView(advtLayout);

        return advtLayout;
    }

    /**
     * The params are optionally the footer WebView and then its ListView. With no params the task
     * falls back to showAdLayout on the activity.
     */
    public class LoadAdvertisementAsyncTask extends AsyncTask<Object, Void, String> {

        WebView mFooterView = null;
        ListView mListView = null;

        public LoadAdvertisementAsyncTask() {
        }

        @Override
        protected String doInBackground(Object... params) {
            // The views are kept in fields so that onPostExecute, on the UI thread, can use them
            // after the background fetch.
            if (params != null && params.length > 0) {
                // Footer view
                mFooterView = (WebView) params[0];
                mListView = (ListView) params[1];
            }

            String facebookUrl = checkIfAdvertisementIsToBeShown();
            return facebookUrl;
        }

        @Override
        protected void onPostExecute(final String facebookUrl) {

            // A non-empty URL wires the footer, or shows the activity layout when there is no
            // footer. An empty URL removes the footer from the list.
            if (facebookUrl != null && facebookUrl.length() > 0) {
                if (mFooterView != null) {
                    mFooterView.setVisibility(View.VISIBLE);
                    // SHow the ad since we got one from the web
                    mFooterView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // When the user clicks on the contest link, go to the facebook URL
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(facebookUrl));
                            mParentActivity.startActivity(i);
                        }
                    });
                } else {
                    showAdLayout(facebookUrl);
                }
            } else {
                // If there is no advertisement to show, just remove the footer
                if (mFooterView != null) mListView.removeFooterView(mFooterView);
            }

            super.onPostExecute(facebookUrl);
        }
    }
}
