/*
 * Shows a summary screen for one point of interest, with two optional description sections, a
 * booking button and a way to report a wrong Wikipedia article. onCreate looks up the POI, fetches
 * its articles and bookable experiences, and copies the displayable texts into fields. It then
 * prepares the distance helper and builds the views, and the sections with no text are hidden. The
 * report flow runs in two steps: showIncorrectWikipediaArticlePopUp opens a dialog for a result,
 * and onActivityResult sends or stores the report and then shows a thank-you dialog.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.BookPOIHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.helpers.ReportIncorrectWikipediaArticleHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

/**
 * Activity gives a summary for the POI
 */
public class OverviewActivity extends CGActivity {
    /**
     * Read with getIntExtra, so a caller that omits the extra passes 0 to the lookup.
     */
    public static final String INTENT_POI_ID = "poi_id";

    private DistanceHelper mDistanceHelper;
    private MPointOfInterest mPoi;
    /**
     * These three fields stay null unless onCreate finds non-blank text, and initView treats null
     * as the signal to hide the matching section.
     */
    private String mTADescription;
    private String mWikipediaDescription;
    private String mWikipediaUrl;
    /**
     * Links the report dialog started in showIncorrectWikipediaArticlePopUp to its result in
     * onActivityResult.
     */
    private static final int WRONG_WIKIPEDIA_ARTICLE_PROMPT_REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overview);
        int poiId = getIntent().getIntExtra(INTENT_POI_ID, 0);
        // If the lookup returns null, the activity finishes before any view is set up.
        mPoi = MPointOfInterest.getByServerId(poiId);

        // first of all checking poi
        if (mPoi == null) {
            finish();
            return;
        } else {
            // Both fetches run before this method reads mWikipediaArticles below and before
            // showBookNowButton reads mBookableExperiences.
            mPoi.fetchWikipediaArticles();
            mPoi.fetchBookableExperience();

            mTADescription = null;
            mWikipediaDescription = null;
            mWikipediaUrl = null;

            //SETTING POI DESCRIPTION IF ITS NOT NULL OR EMPTY
            if (mPoi.description != null && mPoi.description.trim().length() > 0)
                mTADescription = mPoi.description;

            //SETTING WIKIPEDIA ARTICLE LINK IF ITS NOT NULL OR EMPTY
            if (mPoi.mWikipediaArticles != null &&
                    mPoi.mWikipediaArticles.size() > 0 &&
                    mPoi.mWikipediaArticles.get(0) != null &&
                    mPoi.mWikipediaArticles.get(0).overview != null &&
                    mPoi.mWikipediaArticles.get(0).overview.trim().length() > 0) {
                // Only the first article is used. It must be non-null and have a non-blank
                // overview, or the whole Wikipedia section stays hidden.
                mWikipediaDescription = mPoi.mWikipediaArticles.get(0).overview;
                mWikipediaUrl = mPoi.mWikipediaArticles.get(0).url;
            }
            // The distance helper is created before initView, so the book button's click handler
            // always finds it set.
            initDistanceHelper();
            initView();
        }
    }

    // Header
    private void initHeader() {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.setTitle(getString(R.string.overview_header));

        header.showRightButton();
        Button rightButton = header.getRightButton();
        rightButton.setText(getString(R.string.close));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns RESULT_OK to the caller, not just a plain back.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    //TAKING ALL THE UI ELEMENTS AND INITIALIZING THEM
    private void initView() {
        //setting header area
        initHeader();

        TextView fromTripadvisor = (TextView) findViewById(R.id.fromTripadvisor);
        TextView fromWikipedia = (TextView) findViewById(R.id.fromWikipedia);
        TextView taDescription = (TextView) findViewById(R.id.taDescription);
        TextView wikiDescription = (TextView) findViewById(R.id.wikiDescription);
        Button readMore = (Button) findViewById(R.id.readMoreButton);
        TextView onlineAccess = (TextView) findViewById(R.id.onlineAccessRequired);
        ViewGroup wrongWikipediaArticleLayout = (ViewGroup) findViewById(R.id.wrongWikipediaArticleLayout);

        // This test is stricter than the one in onCreate because it also rejects the literal text
        // "null" in any case. A description of "NULL" is copied into mTADescription, but the
        // TripAdvisor section is still hidden.
        if (mPoi.description == null || mPoi.description.equalsIgnoreCase("") ||
                mPoi.description.equalsIgnoreCase("null") || mPoi.description.trim().length() <= 0) {
            fromTripadvisor.setVisibility(View.GONE);
            taDescription.setVisibility(View.GONE);
        } else {
            taDescription.setText(mTADescription);
            fromTripadvisor.setVisibility(View.VISIBLE);
            taDescription.setVisibility(View.VISIBLE);
        }

        // A single null check shows or hides the source label, the text, the read-more button and
        // the online-access note together.
        if (mWikipediaDescription == null) {
            fromWikipedia.setVisibility(View.GONE);
            wikiDescription.setVisibility(View.GONE);
            readMore.setVisibility(View.GONE);
            onlineAccess.setVisibility(View.GONE);
        } else {
            // The overview is rendered as HTML, so its markup becomes formatting and is not shown
            // as literal tags.
            wikiDescription.setText(Html.fromHtml(mWikipediaDescription));
            fromWikipedia.setVisibility(View.VISIBLE);
            wikiDescription.setVisibility(View.VISIBLE);
            readMore.setVisibility(View.VISIBLE);
            onlineAccess.setVisibility(View.VISIBLE);

            readMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //GOING TO WEBVIEW
                    if (NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {
                        try {
                            Intent browse = new Intent(OverviewActivity.this, WebViewActivity.class);
                            browse.putExtra("header_title", mPoi.name);
                            browse.putExtra("url", mWikipediaUrl);
                            startActivity(browse);
                            // The event is tracked only after startActivity returns without
                            // throwing. Any exception from either call is printed and the tap does
                            // nothing more.
                            AnalyticsHelper.trackEvent(OverviewActivity.this, "ReadMoreWikipedia", AnalyticsHelper.getEventLabel(mPoi));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        OnlineAccessHelper.showAlertDialogNoInternetConnection(OverviewActivity.this);
                }
            });
             //WRONG WIKIPEDIA FEEDBACK
             wrongWikipediaArticleLayout.setVisibility(View.VISIBLE);
             // The report row is shown and wired only when a Wikipedia text is displayed.
             wrongWikipediaArticleLayout.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     showIncorrectWikipediaArticlePopUp();
                 }
             });
        }
        // The booking button is handled whether or not any description section is shown.
        showBookNowButton();
    }

    private void initDistanceHelper() {
        mDistanceHelper = new DistanceHelper(getApplicationContext());
        try {
            // With no last known location, setDistance is never called and the helper keeps its
            // initial state. Any exception here is printed so the screen still opens.
            Location currentLocation = mAppContext.mLocationListener.getLastKnownLocation();
            if (currentLocation != null) {
                float distance = DistanceHelper.getDistanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), mPoi.latitude, mPoi.longitude);
                mDistanceHelper.setDistance(distance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBookNowButton() {
        final ViewGroup bookableButtonLayout = (ViewGroup) findViewById(R.id.bookableButtonLayout);
        final Button bookableButton = (Button) findViewById(R.id.bookableButton);
        // The booking area is visible only when at least one bookable experience exists.
        if (mPoi.mBookableExperiences != null && mPoi.mBookableExperiences.size() > 0) {
            bookableButtonLayout.setVisibility(View.VISIBLE);
            try {
                // If building the helper or setting its label throws, the catch hides the whole
                // area, so the button never appears without its click handler.
                final BookPOIHelper bookPOIHelper = new BookPOIHelper(this, mPoi, bookableButton);
                bookPOIHelper.setTextForBookButton();
                bookableButtonLayout.setVisibility(View.VISIBLE);
                bookableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The cast truncates the metre distance, so 152.7 m becomes 152. Only
                            // the first bookable experience is passed on.
                            int distanceBetweenUserAndPOI = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                            bookPOIHelper.onBookButtonclicked(view, distanceBetweenUserAndPOI, mPoi.mBookableExperiences.get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                bookableButtonLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            bookableButtonLayout.setVisibility(View.GONE);
        }
    }

    private void showIncorrectWikipediaArticlePopUp() {
        final Intent intent = new Intent(this, CustomDialogActivity.class);
        // These extras configure the generic dialog: a title, one message, a stackable positive
        // "report" button, a neutral cancel button, and cancellation allowed.
        intent.putExtra("DIALOG_TITLE", getString(R.string.wikipedia_overview));
        intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.wikipedia_incorrect_location_msg));
        intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
        intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.report_incorrect_overview));
        intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEUTRAL", getString(R.string.cancel));
        intent.putExtra("INTENT_DIALOG_CANCELABLE", true);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The request code routes the answer to onActivityResult. The pending transition fades the
        // dialog in and gives no exit animation.
        startActivityForResult(intent, WRONG_WIKIPEDIA_ARTICLE_PROMPT_REQUEST_CODE);
        overridePendingTransition(R.anim.fade_in, 0);
        try {
            // A failure in analytics is caught so it cannot undo the dialog that was already
            // started.
            AnalyticsHelper.trackEvent(this, "IncorrectWikipediaArticle", AnalyticsHelper.getEventLabel(mPoi));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReportIncorrectWikipediaArticleThanksPrompt() {
        // The thank-you dialog is started without a request code, so its result is never handled
        // here.
        final Intent thanksIntent = new Intent(OverviewActivity.this, CustomDialogActivity.class);
        thanksIntent.putExtra("DIALOG_TITLE", getString(R.string.thank_you));
        thanksIntent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.ok));
        thanksIntent.putExtra("INTENT_DIALOG_BUTTON_ICON_POSITIVE", R.drawable.button_left_check_with_background);
        // Connectivity is checked again here, so the message matches the branch that
        // onActivityResult has just taken.
        if (NetworkInfoUtils.isNetworkConnectivityAvailable(OverviewActivity.this))
            thanksIntent.putExtra("DIALOG_MESSAGE_1", getString(R.string.wrong_wikipedia_article_thanks_prompt));
        else
            thanksIntent.putExtra("DIALOG_MESSAGE_1", getString(R.string.wrong_wikipedia_article_thanks_prompt_offline));
        thanksIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(thanksIntent);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the report request acts. A cancelled dialog or any other request code
        // does nothing beyond the super call.
        if ((requestCode == WRONG_WIKIPEDIA_ARTICLE_PROMPT_REQUEST_CODE) && (resultCode == RESULT_OK)) {
            ReportIncorrectWikipediaArticleHelper reportHelper = ReportIncorrectWikipediaArticleHelper.getInstance();
            // When online, the report goes out at once. When offline, the same POI id and current
            // time are stored through save instead.
            if (NetworkInfoUtils.isNetworkConnectivityAvailable(OverviewActivity.this)) {
                reportHelper.sendAsync(mPoi.pointOfInterestServerId, System.currentTimeMillis());
            } else {
                reportHelper.save(mPoi.pointOfInterestServerId, System.currentTimeMillis());
            }

            // The thank-you dialog appears in both branches, before the analytics event is
            // tracked.
            showReportIncorrectWikipediaArticleThanksPrompt();

            try {
                AnalyticsHelper.trackEvent(this, "IncorrectWikipediaArticleDoneButtonClicked", AnalyticsHelper.getEventLabel(mPoi));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
