/*
 * Shows a row of tab buttons above a single WebView, where tab i pairs mTabTitles entry i with
 * mUrls entry i. onCreate restores those lists and the selected index from the retained instance,
 * then builds the header and the WebView, and loadContent builds the tab row and loads the
 * selected tab's URL. Clicking another tab scrolls its button into view, swaps in a fresh WebView
 * and loads that tab's URL. The back key steps through web history before leaving the screen. The
 * lists start empty here, so tabs exist only when restored or filled through the protected fields.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.cityguide.views.TabButtonView;

import java.util.ArrayList;
import java.util.List;

public class TabWebViewActivity extends CGActivity {
    public static final String INTENT_TAB_WEBVIEW_TITLE = "tab_webview_title";

    /**
     * Kept in the same order as the tab lists, because click handlers find the selected index with
     * indexOf. loadContent clears and rebuilds it together with the layout.
     */
    private List<TabButtonView> mTabButtons;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Index into the tab lists of the tab being shown; it survives configuration changes through
     * MyRetainInstanceObject.
     */
    private int mTabSelected = 0;
    private WebView mWebView;

    /**
     * Parallel to mUrls. loadContent calls mUrls.get for every title, so mUrls must be at least as
     * long as this list.
     */
    protected List<String> mTabTitles;
    protected List<String> mUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_webview);

        mUrls = new ArrayList<String>();
        mTabTitles = new ArrayList<String>();
        mTabButtons = new ArrayList<TabButtonView>();

        try {
            // Restoring before loadContent runs lets a rotation rebuild the same tabs and reload
            // the same selected URL; the page and its history are not carried over, since a new
            // WebView is created.
            MyRetainInstanceObject myObject = (MyRetainInstanceObject) getLastNonConfigurationInstance();
            if (myObject != null) {
                mTabTitles = myObject.mTabTitles;
                mUrls = myObject.mUrls;
                mTabSelected = myObject.mTabPosition;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initHeader(getIntent().getStringExtra(INTENT_TAB_WEBVIEW_TITLE));

        initWebView();
        initView();

        loadContent();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        MyRetainInstanceObject myObject = new MyRetainInstanceObject();
        myObject.mTabTitles = mTabTitles;
        myObject.mUrls = mUrls;
        myObject.mTabPosition = mTabSelected;

        return myObject;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            try
            {
                if (mTabButtons != null && mTabButtons.size() != 0)
                {
                    TabButtonView selectedButton = mTabButtons.get(mTabSelected);
                    // The visible span of the tab strip is taken as scrollX to scrollX plus the
                    // WebView width. For example, with scrollX 0, width 480 and a tab at
                    // 900..1100, the tab lies past 480, so the strip jumps to x 800 and leaves 100
                    // px before it. A tab that is only partly visible is left where it is.
                    int rightPositionWebView = mWebView.getWidth() + mHorizontalScrollView.getScrollX();
                    int leftPositionWebView = mHorizontalScrollView.getScrollX();
                    int rightPositionView = selectedButton.getRight();
                    int leftPositionView = selectedButton.getLeft();

                    // scroll the selected tab into view if it is outside the visible area
                    if (leftPositionView > rightPositionWebView || leftPositionWebView > rightPositionView){
                        mHorizontalScrollView.scrollTo(selectedButton.getLeft() - 100, 0);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initHeader(String title) {
        HeaderActionBarView header = (HeaderActionBarView)findViewById(R.id.header);
        header.setTitle(title);
        header.showRightButton();

        Button doneButton = header.getRightButton();
        doneButton.setText(getString(R.string.close));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports RESULT_OK to a caller that started this screen for a result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Hands store and phone links to other apps instead of loading them in the WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                // market links go to the store app
                if (url.startsWith("market://")) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    return true;
                }

                /*
                 * Initiating an outgoing call in the WebView
                 */
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Other URLs return false so the WebView loads them itself. So do market or tel links
            // whose startActivity threw, for example because no app handles them.
            return false;
        }
    }
    
    /**
     * Runs at start-up and again on every tab switch. It empties the container, creates a new
     * WebView and reattaches JavaScript, the clients and the progress bar handling, so mWebView
     * always refers to the view on screen.
     */
    private void initWebView() {
    	final LinearLayout webViewLayout = (LinearLayout) findViewById(R.id.webviewLayout);
    	webViewLayout.removeAllViews();
    	
    	mWebView = new WebView(this);
    	webViewLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
    			LinearLayout.LayoutParams.FILL_PARENT));
        
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		mWebView.setWebViewClient(new MyWebViewClient());

        // The bar is reset to 0 and shown each time a WebView is created, then hidden by
        // onProgressChanged when loading reaches 100.
        final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        
        
        mWebView.setWebChromeClient(new WebChromeClient() {
        	@Override
        	public void onProgressChanged(WebView view, int progress) {
        		progressBar.setProgress(progress);
        		if(progress == 100){
        			progressBar.setVisibility(View.GONE);
        		} else {
        			progressBar.setVisibility(View.VISIBLE);
        		}
        	}
        });
    	System.out.println("----> User Agent : " + mWebView.getSettings().getUserAgentString() + " " + System.getProperty("http.agent"));
    }
    
    private void initView() {
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollViewTabs);
    }

    /**
     * Load the tabs and the content of the selected tab.
     */
    protected void loadContent() {
        // Clearing both the layout and mTabButtons first keeps button indices matching tab
        // positions if this method runs again.
        final LinearLayout tabsLayout = (LinearLayout) findViewById(R.id.tabsLayout);
        tabsLayout.removeAllViews();
        mTabButtons.clear();

        int tabPosition = 0;
        for (String tabTitle:mTabTitles){
        	final TabButtonView tabButton = (TabButtonView)getLayoutInflater().inflate(R.layout.tab_button, null);
            tabButton.setTabText(tabTitle);

            // The URL rides on the button as its tag, so the click handler reads it without
            // indexing into mUrls.
            tabButton.setTag(mUrls.get(tabPosition));

            tabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does nothing.
                    if (mTabSelected != mTabButtons.indexOf(v)){
                        mTabSelected = mTabButtons.indexOf(v);
                        String url = (String) v.getTag();

                        unselectTabs();
                        ((TabButtonView) v).setSelected(true);

                        // Scrolls right by the overflow plus a 100 px margin. With scrollX 0,
                        // width 480 and the tab's right edge at 700, the strip moves 320 px.
                        int margin = 100;
                        int rightPositionView = v.getRight();
                        int RightScrollX = (mHorizontalScrollView.getScrollX() + mWebView.getWidth());

                        if (rightPositionView > RightScrollX){
                            mHorizontalScrollView.smoothScrollBy(rightPositionView - RightScrollX + margin, 0);
                        }

                        int leftPositionView = v.getLeft();

                        // In the mirror case the strip scrolls left so the tab's left edge ends
                        // 100 px inside the visible start.
                        if (leftPositionView < mHorizontalScrollView.getScrollX()){
                            mHorizontalScrollView.smoothScrollBy(-(mHorizontalScrollView.getScrollX() - leftPositionView + margin), 0);
                        }

                        // The old view is cleared and then replaced by initWebView, so the new tab
                        // starts with an empty back history.
                        mWebView.clearView();
                        mWebView.clearHistory();
                        initWebView();

                        mWebView.loadUrl(url);
                        try {
                            AnalyticsHelper.trackEvent(TabWebViewActivity.this, "TabClick", mTabTitles.get(mTabSelected));
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
            });


            // Only the selected tab's URL is loaded during the build. The first-load analytics
            // event fires only when that tab is the first one.
            if (tabPosition == mTabSelected) {
                mWebView.loadUrl(mUrls.get(tabPosition));
                tabButton.setSelected(true);
                if(tabPosition == 0){
                	// first tab loaded
                	try {
						AnalyticsHelper.trackEvent(this, "FirstTabLoad", mTabTitles.get(tabPosition));
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
            } else {
                tabButton.setSelected(false);
            }

            mTabButtons.add(tabButton);

            tabsLayout.addView(tabButton);

            tabPosition++;
        }
    }

    private void unselectTabs() {
        for(TabButtonView tab:mTabButtons){
            tab.setSelected(false);
        }
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
    	boolean rtn = false;

    	// Back steps through the WebView's history first; once none is left, the key goes to the
    	// superclass.
    	if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
    		rtn = true;
    		mWebView.goBack();
    	} else {
    		rtn = super.onKeyDown(keyCode, event);
    	}

    	return rtn;
    }

    /**
     * Passed from onRetainNonConfigurationInstance to the next onCreate, holding the list
     * references themselves.
     */
    private class MyRetainInstanceObject{
        List<String> mTabTitles;
        List<String> mUrls;
        int mTabPosition;
    }
}
