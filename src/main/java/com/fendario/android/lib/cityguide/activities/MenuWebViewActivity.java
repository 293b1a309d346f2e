/*
 * Shows a restaurant menu in a WebView and lets the user report the menu as wrong or outdated.
 * onCreate reads the header title, menu key and point-of-interest id from the intent, fills the
 * placeholders of a bundled HTML template, and loads the result while a progress bar tracks
 * loading. After each page finishes, a "wrong menu" bar appears. Tapping it opens a three-button
 * dialog whose result, handled in onActivityResult, sends a report on a background thread and then
 * shows a thank-you dialog.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.IncorrectMenuReason;
import com.fendario.android.lib.cityguide.services.thrift.gen.Platform;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

public class MenuWebViewActivity extends CGActivity {
    /**
     * Substituted into every $API_KEY$ placeholder of the menu template.
     */
    public static final String MENU_API_KEY = "YOUR_MENU_API_KEY";
    private WebView mWebView;
    /**
     * Lets onActivityResult tell the report dialog's result apart from any other.
     */
    private static final int WRONG_MENU_PROMPT_REQUEST_CODE = 1000000;
    private String mMenuKey;
    public static final String INTENT_MENU_KEY = "menu_key";
    private int poi_id;
    public static final String INTENT_POI_ID = "poi_id";
    private View wrongMenuLayout;
    public static final String INTENT_HEADER_TITLE = "header_title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_webview);
        String headerTitle = getIntent().getStringExtra(INTENT_HEADER_TITLE);
        mMenuKey = getIntent().getStringExtra(INTENT_MENU_KEY);
        // Defaults to 0 when the extra is absent, and that 0 is what any later report sends.
        poi_id = getIntent().getIntExtra(INTENT_POI_ID, 0);
        initHeader(headerTitle);
        mWebView = (WebView) findViewById(R.id.webview);
        // Returning false passes every touch on to the web view, so the page can be scrolled and
        // tapped by the user.
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        wrongMenuLayout = findViewById(R.id.wrongMenuLayout);   
        // Hidden until a page has loaded; MyWebClient reveals it one second after each page
        // finishes.
        wrongMenuLayout.setVisibility(View.GONE);
        wrongMenuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showReportMenuPopUp();
            }

        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebClient());
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Progress runs 0 to 100; the bar hides only at exactly 100 and reappears whenever a later
        // load reports less, such as a link or back navigation.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Without a menu key, nothing is loaded, the web view stays blank and no analytics are
        // uploaded.
        if (mMenuKey != null) {
            // load the menu template from assets and fill in the location and API key
            String mineType = "text/html";
            String encoding = "utf-8";
            StringBuffer sb = new StringBuffer();
            // If reading fails, the error is logged and whatever lines were already read are used,
            // possibly none.
            try {
                InputStream in = getAssets().open("html/restaurant_menu.html");
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String eachLine = br.readLine();
                while (null != eachLine) {
                    // readLine strips line terminators, so a newline is added back after each line
                    // to keep the template's line structure.
                    sb.append(eachLine);
                    sb.append("\n");
                    eachLine = br.readLine();
                }
            } catch (Exception e) {
                Log.e("read html exception", e.getMessage());
            }
            String html = sb.toString();
            // Only the first location placeholder is replaced. The key is HTML-escaped so
            // characters like < or & cannot alter the markup, and quoted so a key such as "a$1" is
            // inserted literally instead of being read as a group reference.
            html = html.replaceFirst("\\$LOCATION_ID\\$",
                    Matcher.quoteReplacement(TextUtils.htmlEncode(mMenuKey)));
            html = html.replaceAll("\\$API_KEY\\$", MENU_API_KEY);
            // With a null base URL, the page has no origin of its own.
            mWebView.loadDataWithBaseURL(null, html, mineType, encoding, null);
            try {
                // Caught so an analytics failure cannot stop the menu from showing.
                AnalyticsHelper.uploadAnalytics();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void initHeader(String title) {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.setTitle(title);
        // The Close button finishes with RESULT_OK, unlike Back, which leaves the result unset.
        header.showRightButton();
        Button rightButton = header.getRightButton();
        rightButton.setText(getString(R.string.close));
        rightButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history; only when there is nothing left to go
        // back to does it fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands store and phone links to other apps and shows the report bar after pages load.
     */
    private class MyWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // Created on the main thread inside the callback, so the delayed runnable also runs
            // there. It fires after every page load, not just the first, and only ever makes the
            // bar visible.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    wrongMenuLayout.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isClicked = true;
            try {
                if (url.startsWith("market://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Keeps the opened store screen out of the back stack once the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    MenuWebViewActivity.this.startActivity(intent);
                    return isClicked;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    MenuWebViewActivity.this.startActivity(intent);
                    return isClicked;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
    
    /**
     * The positive button means a wrong menu, the negative an outdated one, and the neutral
     * cancels; the result returns under WRONG_MENU_PROMPT_REQUEST_CODE.
     */
    private void showReportMenuPopUp() {
        Intent dialogIntent = new Intent(MenuWebViewActivity.this, CustomDialogActivity.class);
        dialogIntent.putExtra("DIALOG_TITLE", getString(R.string.report_menu_problem));
        dialogIntent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
        dialogIntent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE",
                getString(R.string.wrongMenu));
        dialogIntent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE",
                getString(R.string.outDateMenu));
        dialogIntent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEUTRAL",
                getString(R.string.cancel));
        dialogIntent.putExtra("INTENT_DIALOG_CANCELABLE", true);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(dialogIntent, WRONG_MENU_PROMPT_REQUEST_CODE);
        // Replaces the default transition with a fade-in, matching the NO_ANIMATION flag set
        // above.
        overridePendingTransition(R.anim.fade_in, 0);
        try {
            AnalyticsHelper.trackEvent(this, "ReportMenuClicked", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == WRONG_MENU_PROMPT_REQUEST_CODE) {
            // Maps dialog buttons to report reasons: RESULT_OK means BAD_MATCH.
            switch (resultCode) {
                case RESULT_OK:
                    // Wrong menu
                    sendAsync(poi_id, IncorrectMenuReason.BAD_MATCH);
                    showReportIncorrectMenuThanksPrompt();
                    try {
                        AnalyticsHelper.trackEvent(this, "ReportBadMatchedMenuClicked", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // RESULT_CANCELED is the negative, outdated-menu button. Back and the Cancel
                // button come back as RESULT_FIRST_USER and send nothing.
                case RESULT_CANCELED:
                    // Outdated menu
                    sendAsync(poi_id, IncorrectMenuReason.OUT_OF_DATE);
                    showReportIncorrectMenuThanksPrompt();
                    try {
                        AnalyticsHelper.trackEvent(this, "ReportOutdatedMenuClicked", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Any other result code sends nothing and shows no prompt.
                default:
                    // Cancel
                    break;
            }
        }
    }
    
    /**
     * Runs the network call off the main thread, copying the arguments into finals for the
     * anonymous thread. A new client is built on each call from the API_THRIFT_URL config
     * property. The boolean response is only logged, and failures are printed with no retry or
     * user feedback.
     */
    private void sendAsync(int pointOfInterestServerId, IncorrectMenuReason reason) {
        final int serverId = pointOfInterestServerId;
        final IncorrectMenuReason iReason = reason;
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    CityGuideService.Client cityGuideClient = new CityGuideService.Client(
                            TProtocolService.getHttpProtocol(CityGuideService.class, mAppContext.mConfig
                                    .getProperty("API_THRIFT_URL")));
                    // The report carries the point-of-interest id, the reason and
                    // Platform.ANDROID.
                    boolean response = cityGuideClient.reportIncorrectMenu(serverId, iReason, Platform.ANDROID);
                    Log.i("MenuWebViewActivity", "cityGuideClient.reportIncorrectMenu response = " + response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
    
    /**
     * Called right after sendAsync starts, so it never waits for or reflects the server's reply.
     * The message depends only on whether a network connection is available at this moment.
     */
    private void showReportIncorrectMenuThanksPrompt() {
        // Thank you prompt
        Intent dialogIntent = new Intent(MenuWebViewActivity.this, CustomDialogActivity.class);
        dialogIntent.putExtra("DIALOG_TITLE", getString(R.string.thank_you));
        dialogIntent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.ok));
        dialogIntent.putExtra("INTENT_DIALOG_BUTTON_ICON_POSITIVE",
                R.drawable.button_left_check_with_background);
        if (NetworkInfoUtils.isNetworkConnectivityAvailable(this)) {
            dialogIntent.putExtra("DIALOG_MESSAGE_1",
                    getString(R.string.wrong_location_thanks_prompt));
        } else {
            dialogIntent.putExtra("DIALOG_MESSAGE_1",
                    getString(R.string.wrong_location_thanks_prompt_offline));
        }
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(dialogIntent);
        overridePendingTransition(R.anim.fade_in, 0);
    }
}
