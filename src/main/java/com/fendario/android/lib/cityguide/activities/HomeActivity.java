/*
 * Builds and runs the home screen of a city guide. onCreate fills one scrolling container with
 * category, trip, learn-about and about rows, and tags each row with its BasicListItemIO so
 * rowClicked can route a tap by object identity. onStart refreshes per-visit state: the collapsed
 * action menu, the login label, the update notice, the draft-review and My Places counts, and the
 * check-in popup. onResume registers listeners and onPause removes them in the same pairs. A
 * shared content sync helper reports progress, completion and errors through the listener methods,
 * and onActivityResult chains the sign-in, login, check-in and download dialogs by request code.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager.AssetInputStream;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.helpers.RateApplicationHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.helpers.WriteReviewPromptHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserReview;
import com.fendario.android.lib.cityguide.services.thrift.gen.DestinationGeographyClass;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReviewStatusType;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortType;
import com.fendario.android.lib.cityguide.views.HomeHeaderView;
import com.fendario.android.lib.common.helpers.DebugHelper;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.location.TALocationClient;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.utils.FileUtils;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;
import com.fendario.android.lib.common.utils.StorageUtil;
import com.fendario.android.lib.common.utils.TAAnimationUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity for the app home
 *
 */
public class HomeActivity extends CGActivity implements ContentSyncHelper.IContentSyncListener, TALocationClient.TALocationListener {
    /**
     * Request code for the login screen started after the check-in popup's sign-in prompt; on
     * success the check-in screen opens for mCheckInPoi. Every request code is matched in one
     * if-else chain in onActivityResult, so each must differ from the others and from the rate-app
     * and write-review helpers' codes.
     */
    private static final int LOGIN_CHECK_IN_REQUEST_CODE = 2005;
    // These constant must be unique to the activity
    private static final int DOWNLOAD_UPDATE_DIALOG_REQUEST_CODE = 9999;
    /**
     * Request code for the sign-in prompt shown from the call-to-action check-in button; an OK
     * result starts the login screen under LOGIN_REQUEST_CODE.
     */
    private static final int RESULT_SIGNIN_POPUP_REQUEST_CODE = 2003;
    /**
     * Request code for the sign-in prompt shown from the check-in popup; an OK result starts the
     * login screen under LOGIN_CHECK_IN_REQUEST_CODE.
     */
    private static final int RESULT_SIGNIN_CHECKIN_POPUP_REQUEST_CODE = 2004;
    /**
     * Request code for the login screen reached from the check-in button path; an OK result opens
     * the check-in suggestion list.
     */
    private static final int LOGIN_REQUEST_CODE = 2002;

    /**
     * Duration in milliseconds of the plus-sign rotation and of the slide animations of the three
     * action buttons.
     */
    private static final int CALL_TO_ACTION_ANIMATION_TIME = 210;
    /**
     * Minimum minutes between check-in popups; it is compared against a millisecond difference as
     * 20 * 60000 = 1,200,000 ms.
     */
    private static final int CHECK_IN_POPUP_INTERVAL_MIN = 20;
    /**
     * Radius in meters around the last known location; have-been-there points farther away than
     * this are skipped as check-in candidates.
     */
    private static final float MAX_DISTANCE_FOR_CHECKIN_METERS = 152.0F;
    /**
     * Passed unchanged to MRecent.getHaveBeenThereByLocation when the check-in popup gathers its
     * candidates.
     */
    public static final int HAVE_BEEN_THERE_MIN_SCORE = 3;

    /**
     * Intent extra read in onActivityResult. When it is true and a sync is already running, a
     * download chosen in the update dialog waits until that sync completes.
     */
    public static final String INTENT_CALLED_FROM_WELCOME_SCREEN = "INTENT_CALLED_FROM_WELCOME_SCREEN";
    /**
     * Intent extra read only while the static dialog flag is still null. When true, the content
     * update dialog counts as already shown and is not offered.
     */
    public static final String INTENT_HIDE_CONTENT_UPDATE_POPUP   = "INTENT_HIDE_CONTENT_UPDATE_POPUP";

    // We need to remember if the dialog has been shown by home activity
    private static Boolean mContentUpdateDialogShowed = null;

    /**
     * Shared sync helper obtained with the application context. This activity is its listener only
     * between onResume and onPause.
     */
    private ContentSyncHelper mContentSyncService     = null;

    private View mMenuPlusSign;                   // The plus sign to display the rest of menu
    private Animation mMenuAnimationText;         // Animation to display the text under icons for the menu
    private View mMapAndSearchButtonLayout;       // Layout for the display of the Map and Search button
    private View mWriteReviewButton;              // Write review button
    private View mCheckInButton;                  // Check in button
    private ViewGroup mUpdateButton;              // Update Now button
    private View mCallToActionButton;             // Call to Action
    private View mWriteReviewText;                // Text for writeReviewButton
    private View mCheckInText;                    // Text for checkInButton
    private View mUpdateText;                     // Text for updateButton

    private ImageView mCallToActionUpdateBadge;   // Badge for the call to action button
    private ImageView mActionUpdateButtonBadge;   // Badge for the update action button

    /**
     * Label for the map row: the city-map string for City destinations and the generic map string
     * for any other geography class.
     */
    private String mMapButtonName;
    /**
     * Assigned in onStart. Null means signed out, which selects the sign-in label and hides the
     * name in updateUserLoginStatus.
     */
    private String mUserNameLoggedIn;

    private LinearLayout mUpdateContentLayout;    // Update content layout

    /**
     * Update-available banner. Showing or hiding it also moves mLinearLayout below either this
     * banner or the progress layout.
     */
    private LinearLayout mUpdateAvailableLayout;

    /**
     * Scrolling container that holds every row and separator. Rows are looked up in it by their
     * tag object.
     */
    private LinearLayout mLinearLayout;

    private HomeHeaderView mHomeHeaderView;

    /**
     * Check-in banner, looked up in ShowCheckInPopup.onPostExecute and hidden by that task's hide
     * method.
     */
    private RelativeLayout mCheckInPopup;

    /**
     * True while the three action buttons are expanded. callButtonToActionClicked flips it and
     * resetMenuToDefaultState clears it.
     */
    private boolean mCallToActionViewIsShowed = false;

    private AlertDialog mContentUpdateDialog;

    /**
     * Set when the update dialog asks for a download while a sync is already running;
     * contentUpdateComplete clears it and starts that download.
     */
    private boolean mStartContentDownloadAgain = false;

    /**
     * Nearest unchecked point offered by the check-in popup, read by the popup's buttons and by
     * the LOGIN_CHECK_IN_REQUEST_CODE result. It is null until a popup has been shown in this
     * instance.
     */
    private MPointOfInterest mCheckInPoi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the screen once per instance: the header and list come first, then the sync
        // helper's status is rechecked, and pending user content is uploaded only when a network
        // is available.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);

        mContentSyncService = ContentSyncHelper.getInstance(getApplicationContext());

        // The flag is static, so this seeding runs once per process, and later home screens keep
        // the first value. It must happen before onWindowFocusChanged, because
        // showContentUpdateDialogIfNeeded unboxes the flag and a null Boolean would throw there.
        if(mContentUpdateDialogShowed == null) {
            mContentUpdateDialogShowed = getIntent().getBooleanExtra(INTENT_HIDE_CONTENT_UPDATE_POPUP, false);
        }
        initHeader();

        initView();

        // re Check to see if we are syncing something in Home screen
        mContentSyncService.setStatusForSync();
        // Upload pending user content to the server
        if (NetworkInfoUtils.isNetworkConnectivityAvailable(this)) {
            mContentSyncService.uploadUserContentOnly();
        }
    }

    /**
     * Called when activity is set to visible
     */
    @Override
    public void onStart() {
        // Runs on every return to the screen, so menu, login label, update notice, counts and
        // popup are refreshed each time.
        super.onStart();

        // Collapses the action menu without animation, so a screen left expanded comes back
        // closed.
        resetMenuToDefaultState();

        // check for user changes
        mUserNameLoggedIn = UserLoginHelper.getUserName();

        // show content update notification if it has not been shown
        showContentUpdateNotification();

        // Looks for a chance to show the app rating dialog
        mAppContext.mRateAppHelper.showRateAppDialogIfNeeded(this);
        // The write-review prompt's counter is saved in onStop, and its dialog result returns
        // through onActivityResult under WriteReviewPromptHelper.INTENT_REQUEST_CODE.
        mAppContext.mWriteReviewPromptHelper.showWriteReviewPromptDialogIfNeeded(this);

        // Depends on mUserNameLoggedIn having been refreshed a few lines above.
        updateUserLoginStatus();

        // Refresh draft review number
        new ShowDraftReviewCountAsync().execute();

        // Refresh my places button showing
        new ShowMyPlacesButtonAsync().execute();

        // The popup task runs only when the user is inside the city and signed in. Otherwise the
        // banner keeps whatever visibility the layout or an earlier run left it with.
        if(CityLocationHelper.isUserLocationInCity() && UserLoginHelper.isUserLoggedIn()) {
            new ShowCheckInPopup().execute();
        }

        // Online, pending analytics are uploaded. Offline, the badges are refreshed and an event
        // records whether a last known location exists, tagged with the device model, for example
        // LocationAvailable#<model>. Any exception is printed and ignored so onStart still
        // finishes.
        try {
            if (NetworkInfoUtils.isNetworkConnectivityAvailable(this)) {
                AnalyticsHelper.uploadAnalytics();
            } else {

                updateBadgeForContentUpdate();
                if(mAppContext.mLocationListener.getLastKnownLocation() == null) {
                    // Track location availability
                    AnalyticsHelper.trackEvent(this, "Offline Mode",
                            "LocationUnAvailable" + "#" + Build.MODEL);
                } else {
                    // Track location availability
                    AnalyticsHelper.trackEvent(this, "Offline Mode",
                            "LocationAvailable" + "#" + Build.MODEL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers for sync callbacks and location updates, then redraws progress for any sync
        // that advanced while the screen was hidden. onPause removes both registrations.
        mContentSyncService.setListener(HomeActivity.this);

        mAppContext.mLocationListener.requestLocationUpdates();

        mAppContext.mLocationListener.addLocationListener(this);

        refreshUpdateContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        mContentSyncService.removeListener();

        mAppContext.mLocationListener.removeLocationListener(this);
        mAppContext.mLocationListener.stopLocationUpdates();
    }


    @Override
    protected void onStop() {
        // The prompt counter is saved before super.onStop.
        mAppContext.mWriteReviewPromptHelper.saveCount(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismisses a showing dialog, then reports the analytics database size in kilobytes with
        // connectivity and memory use. For example, a 51,200-byte file gives 51200 / 1024.0 =
        // 50.0, sent as 50. Failures are printed and ignored so super.onDestroy always runs.
        if(mContentUpdateDialog != null && mContentUpdateDialog.isShowing()) {
            mContentUpdateDialog.dismiss();
        }
        try {
            File googleAnalyticsDbFile = getDatabasePath("google_analytics.db").getAbsoluteFile();
            if(googleAnalyticsDbFile.exists()) {
                final double googleAnalyticsDbFileSkb = (googleAnalyticsDbFile.length())/1024.0d;
                AnalyticsHelper.trackEvent("ContentSyncHelper", "Stats",
                        NetworkInfoUtils.isNetworkConnectivityAvailable(this) + "#" + DebugHelper.getMemoryUsed(),
                        null, (int) googleAnalyticsDbFileSkb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Window focus triggers the first-download dialog check, so it runs again each time focus
        // returns, for example after another screen closes.
        if(hasFocus) {
            showContentUpdateDialogIfNeeded();
        }
    }

    /**
     * Sets the title. For the ANDROID market value, compared case-insensitively, tapping the title
     * area opens the other-city-guides screen; any other market hides that icon.
     */
    private void initHeader() {
        mHomeHeaderView = (HomeHeaderView) findViewById(R.id.homeHeader);
        mHomeHeaderView.setTitle(getString(R.string.app_name));

        ViewGroup headerTitleLayout = (ViewGroup) findViewById(R.id.headerTitleLayout);

        // Additional feature to show other city guides
        if (mAppContext.mMarket.equalsIgnoreCase("ANDROID")) {
            headerTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent;
                        // Portrait opens the list screen and any other orientation opens the
                        // cover-flow screen. If starting it throws, a toast says no app can
                        // perform the action.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            intent = new Intent(HomeActivity.this, OtherCityGuidesActivity.class);
                        } else {
                            intent = new Intent(HomeActivity.this, OtherCityGuidesCoverFlowActivity.class);
                        }
                        startActivity(intent);
                        AnalyticsHelper.trackEvent(HomeActivity.this, "OtherCityGuides", "HomeIconClicked");
                    } catch (Exception e) {
                        Toast.makeText(HomeActivity.this, getString(R.string.no_app_can_perform_this_action), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Other cities icon is only available for the Android market
            mHomeHeaderView.hideOtherCitiesIcon();
        }

    }

    /**
     * Initialize screen
     */
    private void initView() {

        // The row list is built only here. Rows that depend on mCityStats are left out when it is
        // null or their count is zero, and their fields then stay null.
        mMapButtonName = getString(R.string.city_map);
        // Any geography class other than City uses the generic map label. The same test later
        // picks the learn-about heading and the share subject wording.
        if (CityLocationHelper.getGeographyClass() != DestinationGeographyClass.City.getValue()) {
            mMapButtonName = getString(R.string.map);
        }
        mUpdateContentLayout = (LinearLayout) findViewById(R.id.updateContentLayout);
        mUpdateAvailableLayout = (LinearLayout) findViewById(R.id.updateAvailableMessageLayout);
        mLinearLayout = (LinearLayout) findViewById(R.id.homeScrollViewLayout);
        mMenuPlusSign  = findViewById(R.id.callToActionButtonPlusSign);
        mWriteReviewButton = findViewById(R.id.actionWriteReviewButton);
        mCheckInButton = findViewById(R.id.actionCheckInButton);
        mUpdateButton  = (ViewGroup) findViewById(R.id.actionUpdateButtonLayout);
        mMapAndSearchButtonLayout = findViewById(R.id.mapAndSearchButtonLayout);
        mWriteReviewText = findViewById(R.id.actionWriteReviewButtonText);
        mCheckInText = findViewById(R.id.actionCheckInButtonText);
        mUpdateText = findViewById(R.id.actionUpdateButtonText);

        mCallToActionUpdateBadge = (ImageView) findViewById(R.id.callToActionUpdateBadge);
        mActionUpdateButtonBadge = (ImageView) findViewById(R.id.actionUpdateButtonBadge);

        // Items are kept in fields because rowClicked matches the tapped row's tag against these
        // fields by identity, not by content.
        List<BasicListItemIO> poiItems = new ArrayList<BasicListItemIO>();
        final Resources res = getResources();
        // Create icons list
        mRestaurants = new BasicListItemIO(
                getString(R.string.food_and_drink),
                res.getDrawable(R.drawable.icon_restaurant));

        mHotels = new BasicListItemIO(
                getString(R.string.hotels),
                res.getDrawable(R.drawable.icon_hotel));

        mTours = new BasicListItemIO(
                getString(R.string.suggested_itineraries),
                res.getDrawable(R.drawable.icon_tour));

        mAttractions = new BasicListItemIO(
                getString(R.string.attractions),
                res.getDrawable(R.drawable.icon_attraction));

        mShopping = new BasicListItemIO(
                getString(R.string.shopping),
                res.getDrawable(R.drawable.icon_home_screen_shopping));

        mNightlife = new BasicListItemIO(
                getString(R.string.nightlife),
                res.getDrawable(R.drawable.icon_home_screen_nightlife));

        mExploreMap = new BasicListItemIO(mMapButtonName,
                res.getDrawable(R.drawable.icon_map_home_screen));

        mBackgroundInformation = new BasicListItemIO(
                getString(R.string.background_information),
                res.getDrawable(R.drawable.icon_homescreen_learn_about_city));

        mMyTripJournal = new BasicListItemIO(
                getString(R.string.my_trip_journal),
                res.getDrawable(R.drawable.icon_home_screen_checkin));

        mMySaves = new BasicListItemIO(
                getString(R.string.my_saves),
                res.getDrawable(R.drawable.icon_home_screen_my_save));

        mMyDraftReviews = new BasicListItemIO(
                getString(R.string.my) + " " + getString(R.string.draft_reviews),
                res.getDrawable(R.drawable.icon_home_screen_my_review));

        mTicketTour = new BasicListItemIO(getString(R.string.tickets_tours),
                res.getDrawable(R.drawable.icon_home_screen_tickets));

        // Main section order: food and drink, hotels, attractions, then tours if any trip ideas or
        // self-guided tours exist, nightlife if any, shopping, and tickets and tours if bookable
        // guided tours exist.
        poiItems.add(mRestaurants);
        poiItems.add(mHotels);
        poiItems.add(mAttractions);

        // mCityStats is null-checked here and again in the metro and ATM checks below.
        if(mAppContext.mCityStats != null) {
            // Either count being positive adds the tours row; for example, zero trip ideas and two
            // self-guided tours still shows it.
            if(mAppContext.mCityStats.numTripIdeas > 0 || mAppContext.mCityStats.numSelfGuidedTours > 0) {
                poiItems.add(mTours);
            }
            if(mAppContext.mCityStats.numNightlife > 0) {
                poiItems.add(mNightlife);
            }

        }
        poiItems.add(mShopping);

        if (mAppContext.mCityStats != null && mAppContext.mCityStats.numBookableGuidedTours > 0) {
            poiItems.add(mTicketTour);
        }

        // Init menu view
        initHomeMenuView(mLinearLayout);

        // Add the row to the parent view
        insertRowToMainView(mLinearLayout, poiItems, R.layout.home_main_list_item);

        // Rows and separators are appended in call order: main rows, the trip heading and rows,
        // the learn-about heading and rows, then the about heading and rows.
        List<BasicListItemIO> myTripItems = new ArrayList<BasicListItemIO>();
        // The heading is my, app name and trip, joined by single spaces.
        String myTripListSeparator = getString(R.string.my) + " " + getString(R.string.app_name)
                + " " + getString(R.string.trip);
        insertSeparatorView(mLinearLayout, myTripListSeparator, R.layout.home_list_separator);

        // My Places is not listed here; ShowMyPlacesButtonAsync inserts it right after My Saves
        // once saved places exist.
        myTripItems.add(mMySaves);
        myTripItems.add(mMyTripJournal);
        myTripItems.add(mMyDraftReviews);

        insertRowToMainView(mLinearLayout, myTripItems, R.layout.home_main_list_item);

        // Learn-about heading: the city wording for City destinations, and learn about plus the
        // app name otherwise.
        String LearnAboutTheCity = getString(R.string.learn_about_the_city);
        if (CityLocationHelper.getGeographyClass() != DestinationGeographyClass.City.getValue()) {
            LearnAboutTheCity = getString(R.string.learn_about) + " " + getString(R.string.app_name);
        }

        insertSeparatorView(mLinearLayout, LearnAboutTheCity, R.layout.home_list_separator);

        List<BasicListItemIO> aboutItems = new ArrayList<BasicListItemIO>();

        aboutItems.add(mBackgroundInformation);

        // The metro row needs transit lines and the ATM row needs ATMs. Without them mMetroNearby
        // and mAtms stay null, and no row tag can match them in rowClicked.
        if(mAppContext.mCityStats != null && mAppContext.mCityStats.numTransitLines > 0) {// Support Metro
            mMetroNearby = new BasicListItemIO(
                    getString(R.string.metro_stations), null);

            mMetroNearby.mImage = res.getDrawable(R.drawable.icon_metro_station);
            aboutItems.add(mMetroNearby);
        }

        if(mAppContext.mCityStats != null && mAppContext.mCityStats.numAtms > 0) {
            mAtms = new BasicListItemIO(getString(R.string.atms),
                    res.getDrawable(R.drawable.icon_home_screen_atm));
            aboutItems.add(mAtms);
        }

        // Add the row to the parent view
        insertRowToMainView(mLinearLayout, aboutItems, R.layout.home_main_list_item);

        // Update content
        mUpdateContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing sync screen in the task forward by
                // closing the activities above it, instead of stacking a new one.
                Intent contentUpdateIntent = new Intent(HomeActivity.this, ContentSyncActivity.class);
                contentUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(contentUpdateIntent);
            }
        });
        // The about section is built last, so it sits at the bottom of the container.
        showFooter();
        showAboutThisApp();
    }

    /**
     * Show "About Section"
     */
    private void showAboutThisApp() {

        // An empty-text separator heads the about section.
        insertSeparatorView(mLinearLayout, "", R.layout.home_list_separator);

        // rowClicked scans this list before any other routing. A tapped item found here is handled
        // by comparing its title with the localized strings, so two about items must not share a
        // title.
        mAboutThisAppList = new ArrayList<BasicListItemIO>();
        // AboutCityGuides
        BasicListItemIO aboutCityGuides = new BasicListItemIO(
                getString(R.string.about_city_guides),
                getResources().getDrawable(R.drawable.icon_home_screen_about_section_about_this_app));
        mAboutThisAppList.add(aboutCityGuides);

        // Share, rate and more-cities rows exist only for the ANDROID market value, the same rule
        // initHeader uses for the title icon.
        if (mAppContext.mMarket.equalsIgnoreCase("ANDROID")) {
            //Share application
            BasicListItemIO shareApp = new BasicListItemIO(getString(R.string.share_app),
                    getResources().getDrawable(R.drawable.icon_home_screen_about_section_share));
            mAboutThisAppList.add(shareApp);

            //Rate this app
            BasicListItemIO rateApp = new BasicListItemIO(
                    getString(R.string.rate_this_application),
                    getResources().getDrawable(R.drawable.icon_home_screen_about_section_rate));
            mAboutThisAppList.add(rateApp);

            BasicListItemIO otherCityGuides = new BasicListItemIO(
                    getString(R.string.guides_for_more_cities),
                    getResources().getDrawable(R.drawable.btn_home_screen_city_list));
            mAboutThisAppList.add(otherCityGuides);
        }

        // FAQ
        BasicListItemIO faq = new BasicListItemIO(getString(R.string.faq),
                getResources().getDrawable(R.drawable.icon_home_screen_about_section_faq));
        mAboutThisAppList.add(faq);

        // Feedback
        BasicListItemIO feedback = new BasicListItemIO(getString(R.string.feedback),
                getResources().getDrawable(R.drawable.icon_home_screen_about_section_feedback));
        mAboutThisAppList.add(feedback);

        // In a new instance mUserNameLoggedIn is still null here because onStart assigns it later.
        // The row therefore starts with the sign-in label, and updateUserLoginStatus corrects it
        // in onStart.
        String settings;
        if (mUserNameLoggedIn != null && mUserNameLoggedIn.length() > 0) {
            settings = getString(R.string.settings);
        } else {
            settings = getString(R.string.settings_signin);
        }


        // Kept in a field so updateUserLoginStatus can find the row by tag and rowClicked can
        // match its stored title, whichever label the row currently shows.
        mSettings = new BasicListItemIO(
                settings,
                getResources().getDrawable(R.drawable.icon_home_screen_about_section_account_settings));
        mAboutThisAppList.add(mSettings);

        insertRowToMainView(mLinearLayout, mAboutThisAppList, R.layout.home_about_list_item);
    }

    /**
     * Display a separator on the list
     */
    private void insertSeparatorView(LinearLayout llv, String text, int resource) {
        // Inflated without a parent and appended at the end of the given container; the text may
        // be empty, as it is for the about section.
        View v = getLayoutInflater().inflate(resource, null);
        TextView seperatorTextView = (TextView) v.findViewById(R.id.homeListSeperatorTextView);
        seperatorTextView.setText(text);
        llv.addView(v);
    }

    /**
     * Set up the map, search and call to action buttons
     */
    private void initHomeMenuView(final LinearLayout llv) {
        // Map taps go through startActivityForCityMap, search opens the instant-search screen, and
        // the call-to-action button toggles the action menu.
        mCallToActionButton = findViewById(R.id.callToActionButton);
        View mapButton = findViewById(R.id.mapButton);
        View searchButton = findViewById(R.id.searchButton);

        mapButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivityForCityMap();
                AnalyticsHelper.trackEvent(HomeActivity.this,
                        "City Map",
                        "BUTTON");
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, InstantSearchActivity.class);
                startActivity(intent);
                AnalyticsHelper.trackEvent(HomeActivity.this,
                        "InstantSearch",
                        "BUTTON");
            }
        });

        mCallToActionButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                callButtonToActionClicked();
            }
        });
    }

    /**
     * Resets menu to default state
     */
    private void resetMenuToDefaultState() {
        // Clearing animations drops any fill-after rotation or fade left over from an expanded
        // menu, so the plus sign and the map and search row return to their plain state.
        mMenuPlusSign.clearAnimation();
        mMapAndSearchButtonLayout.clearAnimation();

        mWriteReviewButton.setVisibility(View.GONE);
        mCheckInButton.setVisibility(View.GONE);
        mUpdateButton.setVisibility(View.GONE);
        mWriteReviewText.setVisibility(View.GONE);
        mUpdateText.setVisibility(View.GONE);
        mCheckInText.setVisibility(View.GONE);

        mCallToActionViewIsShowed = false;
    }

    /**
     * Called when the call to action is clicked on the Home screen
     */
    private void callButtonToActionClicked() {
        // Hides the call-to-action badge. It can come back when the labels finish fading out on
        // close and updateBadgeForContentUpdate runs.
        mCallToActionUpdateBadge.setVisibility(View.GONE);

        // Register appropriate button click events
        mCheckInButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Listeners are reassigned on every toggle, replacing earlier ones. Signed-in
                // users go to check-in suggestions. Signed-out users see the sign-in-required
                // notice when offline, or the sign-in prompt under
                // RESULT_SIGNIN_POPUP_REQUEST_CODE when online.
                if(UserLoginHelper.isUserLoggedIn()) {
                    Intent intent = new Intent(HomeActivity.this, CheckInSuggestionListActivity.class);
                    startActivity(intent);
                } else {
                    boolean isNetworkAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext());
                    if (!isNetworkAvailable) {
                        UserLoginHelper.showSignInRequiredForCheckIn(HomeActivity.this);
                    } else {
                        UserLoginHelper.showUserLoginPopUp(HomeActivity.this, RESULT_SIGNIN_POPUP_REQUEST_CODE);
                    }
                }
                AnalyticsHelper.trackEvent(HomeActivity.this,
                        "ActionButtonClicked",
                        "CheckInBtnClicked");
            }
        });

        // Write review opens the have-been-there screen whether or not a user is signed in.
        mWriteReviewButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, HaveBeenThereActivity.class);
                startActivity(intent);
                AnalyticsHelper.trackEvent("WriteReviewEvent",
                        "ReviewButtonClick",
                        "HomePage");
            }
        });

        // Opens the sync screen the same way as the progress layout in initView.
        mUpdateButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent settingsIntent = new Intent(HomeActivity.this, ContentSyncActivity.class);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingsIntent);
                AnalyticsHelper.trackEvent(HomeActivity.this,
                        "ActionButtonClicked",
                        "HomeSyncButtonClicked");
            }
        });

        // Every animation below is built from mCallToActionViewIsShowed before the toggle further
        // down: false means opening and true means closing. Opening rotates the plus sign about
        // its centre to -45 degrees and fill-after holds it there; closing turns it back to 0.
        Animation plusSignRotation = null;
        if (!mCallToActionViewIsShowed) {
            plusSignRotation = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            plusSignRotation = new RotateAnimation(-45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        plusSignRotation.setDuration(CALL_TO_ACTION_ANIMATION_TIME);
        plusSignRotation.setFillAfter(true);
        plusSignRotation.setFillEnabled(true);
        mMenuPlusSign.startAnimation(plusSignRotation);

        // The labels fade in over 100 ms when opening and fade out when closing.
        if (!mCallToActionViewIsShowed) {
            mMenuAnimationText = new AlphaAnimation(0.0f, 1.0f);
        } else {
            mMenuAnimationText = new AlphaAnimation(1.0f, 0.0f);
        }
        mMenuAnimationText.setDuration(100);
        mMenuAnimationText.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // This runs after the toggle, so the flag is false only at the end of a close. Then
            // the labels are hidden and the badges refreshed.
            public void onAnimationEnd(Animation animation) {
                if (!mCallToActionViewIsShowed) {
                    mWriteReviewText.setVisibility(View.GONE);
                    mCheckInText.setVisibility(View.GONE);
                    mUpdateText.setVisibility(View.GONE);
                    updateBadgeForContentUpdate();
                }
            }
        });


        // Buttons are spaced 80 dp apart plus a 64 dp offset: check-in slides from 80 + 64 = 144
        // dp, write review from 224 dp and update from 304 dp, converted to pixels for the screen
        // density.
        int distance = (int) DrawUtils.getPixelsFromDip(80, getResources());// Distance between each button
        int offsetX = (int) DrawUtils.getPixelsFromDip(64, getResources()); // offsetX from left to right to account for the width of button size

        Animation translationCheckInButton;
        Animation translationWriteReviewButton;
        Animation translationUpdateButton;
        // Opening slides each button from its offset to its place; closing slides it from its
        // place out to the offset.
        if (!mCallToActionViewIsShowed) {
            translationCheckInButton = new TranslateAnimation(distance + offsetX, 0, 0, 0);
            translationWriteReviewButton = new TranslateAnimation(distance * 2 + offsetX, 0, 0, 0);
            translationUpdateButton = new TranslateAnimation(distance * 3 + offsetX, 0, 0, 0);
        } else {
            translationCheckInButton = new TranslateAnimation(0, distance + offsetX, 0, 0);
            translationWriteReviewButton = new TranslateAnimation(0, distance * 2 + offsetX, 0, 0);
            translationUpdateButton = new TranslateAnimation(0, distance * 3 + offsetX, 0, 0);
        }

        // The map and search row fades out over 150 ms when opening and back in over 200 ms when
        // closing, and fill-after holds the final alpha.
        Animation alphaCallToActionButtons;
        if (!mCallToActionViewIsShowed) {
            alphaCallToActionButtons = new AlphaAnimation(1f, 0f);
            alphaCallToActionButtons.setDuration(150); // Fade out faster than the buttons move in
        } else {
            alphaCallToActionButtons = new AlphaAnimation(0f, 1f);
            alphaCallToActionButtons.setDuration(200);
        }

        alphaCallToActionButtons.setFillAfter(true);
        alphaCallToActionButtons.setFillEnabled(true);
        mMapAndSearchButtonLayout.startAnimation(alphaCallToActionButtons);

        // Register the application button listeners
        translationCheckInButton.setAnimationListener(new CallToActionButtonAnimationListener(mCheckInButton, mCallToActionViewIsShowed));
        // Each listener gets the flag before the toggle. On a close (true), it sets its button to
        // GONE when the slide ends; on an open, it leaves the button visible.
        translationWriteReviewButton.setAnimationListener(new CallToActionButtonAnimationListener(mWriteReviewButton, mCallToActionViewIsShowed));
        translationUpdateButton.setAnimationListener(new CallToActionButtonAnimationListener(mUpdateButton, mCallToActionViewIsShowed));

        // set animations duration
        translationCheckInButton.setDuration(CALL_TO_ACTION_ANIMATION_TIME);
        translationWriteReviewButton.setDuration(CALL_TO_ACTION_ANIMATION_TIME);
        translationUpdateButton.setDuration(CALL_TO_ACTION_ANIMATION_TIME);

        // The overshoot only applies when opening, so buttons slide slightly past their places and
        // settle back. Closing uses the default interpolator.
        if(mCallToActionViewIsShowed == false) {
            translationCheckInButton.setInterpolator(new OvershootInterpolator(0.6f));
            translationWriteReviewButton.setInterpolator(new OvershootInterpolator(0.6f));
            translationUpdateButton.setInterpolator(new OvershootInterpolator(0.6f));
        }

        // Update the button
        mWriteReviewButton.setVisibility(View.VISIBLE);
        // All three buttons must be visible in either direction, because closing animates them
        // outward before the listeners hide them.
        mCheckInButton.setVisibility(View.VISIBLE);
        mUpdateButton.setVisibility(View.VISIBLE);
        // The toggle happens after the animations were built from the old value and before they
        // start.
        if (!mCallToActionViewIsShowed) {
            mCallToActionViewIsShowed = true;
        } else {
            mCallToActionViewIsShowed = false;
        }

        // Start animations
        mCheckInButton.startAnimation(translationCheckInButton);
        mWriteReviewButton.startAnimation(translationWriteReviewButton);
        mUpdateButton.startAnimation(translationUpdateButton);

        // On open, the labels start fading in 100 ms later, after the buttons have begun sliding.
        // On close, they fade at once.
        if (mCallToActionViewIsShowed) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mWriteReviewText.startAnimation(mMenuAnimationText);
                    mUpdateText.startAnimation(mMenuAnimationText);
                    mCheckInText.startAnimation(mMenuAnimationText);
                    mWriteReviewText.setVisibility(View.VISIBLE);
                    mUpdateText.setVisibility(View.VISIBLE);
                    mCheckInText.setVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            mWriteReviewText.startAnimation(mMenuAnimationText);
            mUpdateText.startAnimation(mMenuAnimationText);
            mCheckInText.startAnimation(mMenuAnimationText);
        }
    }

    /**
     * CallToAction button animation
     *
     */
    private class CallToActionButtonAnimationListener implements Animation.AnimationListener {

        View view;
        boolean callToActionViewIsShowed;

        /**
         * Captures the flag as it was when the animation was built. Reading the live field at the
         * end would see the toggled value.
         */
        public CallToActionButtonAnimationListener(View v, boolean callToActionShowed) {
            view = v;
            callToActionViewIsShowed = callToActionShowed;
        }

        public void onAnimationStart(Animation animation) {
            // Nothing to do here
        }

        public void onAnimationRepeat(Animation animation) {
            // Nothing to do here
        }

        /**
         * Hides the button only at the end of a close; a null view is ignored.
         */
        public void onAnimationEnd(Animation animation) {
            if (callToActionViewIsShowed && view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Insert the rows with their information
     */
    private void insertRowToMainView(LinearLayout llv, List<BasicListItemIO> listItems, int resource) {
        // Each row shows the item's icon and title and carries the item itself as tag. rowClicked
        // reads the tag back, and updateUserLoginStatus and the async tasks find rows with
        // findViewWithTag.
        for (int i = 0; i < listItems.size(); i++) {
            View v = getLayoutInflater().inflate(resource, null);
            BasicListItemIO item = listItems.get(i);
            ImageView iconView = (ImageView) v.findViewById(R.id.image);
            TextView titleView = (TextView) v.findViewById(R.id.title);
            iconView.setImageDrawable(item.mImage);
            titleView.setText(item.mTitle);
            v.setTag(item);
            v.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    rowClicked(v);
                }
            });
            llv.addView(v);
        }
    }

    /**
     * Display footer on the screen
     */
    private void showFooter() {
        // Legal and privacy texts are underlined through HTML and open in a viewer through
        // ACTION_VIEW.
        TextView tv = (TextView) findViewById(R.id.footerLegal);
        tv.setText(Html.fromHtml("<u>" + getString(R.string.legal) + "</u>"));
        tv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.travel-site.example/pages/terms.html"));
                startActivity(i);
            }
        });

        TextView tp = (TextView) findViewById(R.id.footerPrivacy);
        tp.setText(Html.fromHtml("<u>" + getString(R.string.privacy) + "</u>"));
        tp.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.travel-site.example/pages/privacy.html"));
                startActivity(i);
            }
        });

        TextView copyText = (TextView) findViewById(R.id.copyrightText);

        // Compute the year
        try {
            // Shows the current year in yyyy form; if formatting throws, a fixed year is shown
            // instead.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            Calendar calendar = Calendar.getInstance();
            copyText.setText(" \u00A9 " + sdf.format(calendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
            copyText.setText(" \u00A9 2013");
        }

    }

    /**
     * Handle row clicked event
     */
    private void rowClicked(View v) {
        // The tag is the item set when the row was built. About items are handled first and
        // return, so they never reset the search context below.
        BasicListItemIO item = (BasicListItemIO) v.getTag();

        for (BasicListItemIO aboutThisAppItem : mAboutThisAppList) {
            if (item == aboutThisAppItem) {
                // Reads the bundled about page from assets. For the THIRDPARTY market, a script
                // hiding the element with id ad is appended. If the asset cannot be read, the
                // viewer starts without text.
                if (item.mTitle.equalsIgnoreCase(getString(R.string.about_city_guides))) {
                    Intent intent = new Intent(this, OfflineWebViewActivity.class);
                    intent.putExtra("header_title", item.mTitle);
                    try {
                        AssetInputStream htmlInputStream = (AssetInputStream) getResources().getAssets().open("html/about.html");
                        String html = FileUtils.getStringFromHtmlFile(htmlInputStream);

                        if ("THIRDPARTY".equals(mAppContext.mMarket)) {
                            html += "<script language='javascript'>document.getElementById('ad').style.visibility='hidden';</script>";
                        }
                        intent.putExtra("text", html);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                } else if (item.mTitle.equalsIgnoreCase(getString(R.string.faq))) {
                    Intent intent = new Intent(this, OfflineWebViewActivity.class);
                    intent.putExtra("header_title", item.mTitle);
                    try {
                        intent.putExtra("text",
                                FileUtils.getStringFromHtmlFile((AssetInputStream) getResources().getAssets().open("html/help.html")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                } else if (item.mTitle.equalsIgnoreCase(getString(R.string.guides_for_more_cities))) {
                    Intent intent = new Intent(this, OtherCityGuidesActivity.class);
                    startActivity(intent);
                    AnalyticsHelper.trackEvent(this, "OtherCityGuides", "Menu");
                } else if (item.mTitle.equalsIgnoreCase(getString(R.string.feedback))) {
                    // Send feedback by email

                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // Feedback goes to the help address through a chooser. The subject includes
                    // the app version. If building the device information throws, the catch
                    // rewrites the subject without the version and the body stays unset.
                    String to = getString(R.string.help_email_address);
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});

                    // filter for email clients
                    emailIntent.setType("vnd.android.cursor.dir/email");

                    try {
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Wanderly CityGuide " + getString(R.string.feedback)
                                + " [" + getString(R.string.app_name) + " v" + mAppContext.mAppVersion + " Android]");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, getDeviceInformation().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Wanderly CityGuide " + getString(R.string.feedback)
                                + " [" + getString(R.string.app_name) + " Android]");
                    }

                    AnalyticsHelper.trackEvent(this, "Feedback", "");

                    startActivity(Intent.createChooser(emailIntent, ""));
                } else if (item.mTitle.equalsIgnoreCase(getString(R.string.share_app))) {
                    // The share subject is the app name plus the travel-guide or city-guide
                    // wording, chosen by geography class, and the body is a fixed string; both are
                    // offered through a chooser.
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                    // filter for email clients
                    emailIntent.setType("vnd.android.cursor.dir/email");

                    try {

                        String cityOrTravelString;

                        if (CityLocationHelper.getGeographyClass() != DestinationGeographyClass.City.getValue()) {
                            cityOrTravelString = getString(R.string.travel_guide);
                        } else {
                            cityOrTravelString = getString(R.string.city_guide);
                        }

                        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                                getString(R.string.share_app_subject, getString(R.string.app_name) + " " + cityOrTravelString));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_body));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AnalyticsHelper.trackEvent(this, "ShareApp", "");


                    startActivity(Intent.createChooser(emailIntent, ""));
                } else if (item.mTitle.equalsIgnoreCase(getString(R.string.rate_this_application))) {
                    mAppContext.mRateAppHelper.rateIt(this);
                    AnalyticsHelper.trackEvent(this, "RateThisApplication", "");
                } else if (item.mTitle.equalsIgnoreCase(mSettings.mTitle)) {
                    Intent intent = new Intent(this, SettingActivity.class);
                    startActivity(intent);
                }
                // Any item found in the about list returns here, even when none of the title
                // branches applied.
                return;
            }
        }

        // Category rows start from a default search context, and each passes its entity type
        // value; for example, food and drink passes 2, hotels 1 and attractions 4.
        SearchContextHelper searchContext = SearchContextHelper.getInstance();
        searchContext.setSearchToDefaultValues();
        if (item == mRestaurants) {
            startActivityForSearchEntity(2L);
            AnalyticsHelper.trackEvent(this, "Restaurants", "");
        } else if (item == mHotels) {
            startActivityForSearchEntity(1L);
            AnalyticsHelper.trackEvent(this, "Hotels", "");

        } else if (item == mExploreMap) {
            startActivityForCityMap();
            AnalyticsHelper.trackEvent(this, "City Map", "MENU");
        } else if (item == mAttractions) {
            startActivityForSearchEntity(4L);
            AnalyticsHelper.trackEvent(this, "Attractions", "");
        } else if (item == mNightlife) {
            startActivityForSearchEntity(8192L);
            AnalyticsHelper.trackEvent(this, "Nightlife", "");
        } else if (item == mShopping) {
            startActivityForSearchEntity(4096L);
            AnalyticsHelper.trackEvent(this, "Shopping", "");
        } else if (item == mTours) {
            // Make sure that we don't use another filter for displaying tours
            searchContext.mSearchFilter.setSearchEntityType(128L);
            // Tours bypass startActivityForSearchEntity: the type is set directly and the
            // neighbourhood cleared before the tour list opens.
            searchContext.mSearchFilter.mNeighbourhood=null;
            // Display tours
            Intent intent = new Intent(this, TourListActivity.class);
            startActivity(intent);
            AnalyticsHelper.trackEvent(this, "Free Self-Guided Tours", "");
        } else if (item == mBackgroundInformation) {
            Intent intent = new Intent(this, LearnAboutTheCityActivity.class);
            startActivity(intent);
        } else if (item == mMetroNearby) {
            startActivityForSearchEntity(256L);
            AnalyticsHelper.trackEvent(this, "Transit", "");
        } else if (item == mTicketTour) {
            startActivityForSearchEntity(2048L);
            AnalyticsHelper.trackEvent(this, "Tickets / Tour", "");
        } else if (item == mMySaves) {
            startActivityForSearchEntity(32768L);
            AnalyticsHelper.trackEvent(this, "MyCity", "BUTTON");
        } else if (item == mMyTripJournal) {
            // See the journal of the list of locations
            startActivity(new Intent(this, CheckInListActivity.class));
            AnalyticsHelper.trackEvent(this, "MyTripJournal", "");
        } else if (item == mMyDraftReviews) {
            // See all draft reviews
            startActivity(new Intent(this, UserReviewsListActivity.class));
            AnalyticsHelper.trackEvent(this, "DraftReviews", "");
        } else if (item == mMyPlaces) {
            startActivityForSearchEntity(131072L);
            AnalyticsHelper.trackEvent(this, "MyPlaces", "");
        } else if (item == mAtms) {
            startActivityForSearchEntity(2097152L);
            AnalyticsHelper.trackEvent(this, "ATMs", "");
        }

    }

    /**
     * Start the search activity for the specific activity that has been clicked
     *
     * @param searchEntityType the entity type to search for
     */
    private void startActivityForSearchEntity(Long searchEntityType) {

        // Resets the shared filter, records the chosen type as priority and ORs it into the
        // filter's entity mask. Types 2048, 32768, 256, 2097152 and 131072 clear the neighbourhood
        // and open search directly; other types open it with the filter panel.
        SearchContextHelper searchContext = SearchContextHelper.getInstance();

        if (searchEntityType != null) {

            searchContext.setSearchToDefaultValues();
            searchContext.mSearchFilter.prioritySearchEntityType = searchEntityType;
            searchContext.mSearchFilter.setSearchEntityType(searchContext.mSearchFilter.getSearchEntityType() | searchEntityType);

            // Each branch returns, so the code after this block runs only for values not listed
            // here or for null.
            if(searchEntityType == 2048L) {
                SearchContextHelper.getInstance().mSearchFilter.mNeighbourhood=null;
                Intent intent = new Intent(HomeActivity.this, SearchFragmentActivity.class);
                startActivity(intent);
                return;
            } else if(searchEntityType == 32768L) {
                SearchContextHelper.getInstance().mSearchFilter.mNeighbourhood=null;
                Intent intent = new Intent(HomeActivity.this, SearchFragmentActivity.class);
                startActivity(intent);
                return;
            } else if(searchEntityType == 256L) {
                SearchContextHelper.getInstance().mSearchFilter.mNeighbourhood=null;
                Intent intent = new Intent(HomeActivity.this, SearchFragmentActivity.class);
                startActivity(intent);
                return;
            } else if(searchEntityType == 2097152L) {
                SearchContextHelper.getInstance().mSearchFilter.mNeighbourhood=null;
                Intent intent = new Intent(HomeActivity.this, SearchFragmentActivity.class);
                startActivity(intent);
                return;
            } else if(searchEntityType == 131072L) {
                SearchContextHelper.getInstance().mSearchFilter.mNeighbourhood=null;
                Intent intent = new Intent(HomeActivity.this, SearchFragmentActivity.class);
                startActivity(intent);
                return;
            }
        }

        // Reached for values such as 2, 1, 4, 8192 and 4096 from rowClicked. The filter_fragment
        // extra and the bottom-up transition set this path apart from the direct ones above.
        searchContext.mSearchFilter.prioritySearchEntityType = searchEntityType;
        Intent intent = new Intent(this, SearchFragmentActivity.class);
        intent.putExtra("filter_fragment", true);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_up, R.anim.no_anim);
    }

    /**
     * Keeps the entity mask chosen before the reset. When it was 0, it uses 7, the OR of the
     * hotels (1), food and drink (2) and attractions (4) values from rowClicked. Sorting is best
     * fit inside the city and ranking outside, and the home base is cleared.
     */
    private void startActivityForCityMap() {
        SearchContextHelper searchContext = SearchContextHelper.getInstance();
        // Must be read before setSearchToDefaultValues, which would otherwise lose it.
        long savedSearchEntityType = searchContext.mSearchFilter.searchEntityType;
        searchContext.setSearchToDefaultValues();
        if(savedSearchEntityType == 0) {
            // Hotels, attractions and restaurants
            searchContext.mSearchFilter.searchEntityType = 7L;
        } else {
            searchContext.mSearchFilter.searchEntityType = savedSearchEntityType;
        }
        if(CityLocationHelper.isUserLocationInCity()) {
            searchContext.mSearchFilter.sortDescriptor.type = SortType.BEST_FIT;
        } else {
            searchContext.mSearchFilter.sortDescriptor.type = SortType.RANKING;
        }
        searchContext.mUserSelectedHomeBase = null;
        if(searchContext.mSearchFilter.getPOISelectedCount() == 0) {
            // With no point-of-interest type selected, priority goes to the utility types;
            // otherwise it goes to the selected point types.
            searchContext.mSearchFilter.prioritySearchEntityType = searchContext.mSearchFilter.getSearchEntityTypeUtilities();
        } else {
            searchContext.mSearchFilter.prioritySearchEntityType = searchContext.mSearchFilter.getSearchEntityTypePOISelected();
        }
        Intent intent = new Intent(HomeActivity.this, SearchFragmentActivity.class);
        intent.putExtra("show_map", true);
        startActivity(intent);
    }

    /**
     * Items of the about section; rowClicked checks membership here by identity before routing
     * anything else.
     */
    private List<BasicListItemIO> mAboutThisAppList;

    // Content
    private BasicListItemIO mAtms;
    private BasicListItemIO mMetroNearby;
    private BasicListItemIO mRestaurants;
    private BasicListItemIO mHotels;
    private BasicListItemIO mTours;
    private BasicListItemIO mAttractions;
    private BasicListItemIO mNightlife;
    private BasicListItemIO mShopping;
    private BasicListItemIO mExploreMap;
    private BasicListItemIO mBackgroundInformation;
    private BasicListItemIO mMyTripJournal;
    private BasicListItemIO mMySaves;
    private BasicListItemIO mMyDraftReviews;
    private BasicListItemIO mTicketTour;
    /**
     * Null until ShowMyPlacesButtonAsync finds saved places; it is recreated whenever its row is
     * missing.
     */
    private BasicListItemIO mMyPlaces;

    private BasicListItemIO mSettings;

    /**
     * Update the settings row with the logged in user name
     */
    private void updateUserLoginStatus() {
        // Finds the settings row by tag. With no user name, the left label asks to sign in and the
        // right text is hidden. With a name, the formatted first and last name wins, then the user
        // name, and an empty name shows a placeholder icon. Drawables are cleared first so the
        // icon does not linger once a name appears.
        try {
            ViewGroup settingsLayout = (ViewGroup) mLinearLayout.findViewWithTag(mSettings);
            if (settingsLayout != null) {
                TextView textRight = (TextView) settingsLayout.findViewById(R.id.textRight);
                TextView textLeft = (TextView) settingsLayout.findViewById(R.id.title);

                textRight.setCompoundDrawables(null, null, null, null);

                if (mUserNameLoggedIn != null) {
                    String firstNameLastName = UserLoginHelper.getFirstNameLastNameFormatted();
                    if (firstNameLastName != null && firstNameLastName.length() > 0) {
                        textRight.setText(firstNameLastName + " ");
                    } else if (mUserNameLoggedIn.length() > 0) {
                        textRight.setText(mUserNameLoggedIn + " ");
                    } else {
                        Drawable loginIcon = getResources().getDrawable(R.drawable.fb_account_placeholder);
                        textRight.setCompoundDrawablesWithIntrinsicBounds(null, null, loginIcon, null);
                        textRight.setText("");
                    }

                    textLeft.setText(R.string.settings);
                    textRight.setVisibility(View.VISIBLE);
                } else {
                    textLeft.setText(R.string.settings_signin);
                    textRight.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the first-download dialog only when the static flag is false, a network is available,
     * and no database, map or picture update time has ever been saved. Setting the flag afterwards
     * stops the dialog from reopening on later focus changes, in other home screens too.
     */
    private void showContentUpdateDialogIfNeeded() {
        if(!mContentUpdateDialogShowed) {
            Long dbUpdatedDate = (Long) PreferenceHelper.get(getApplicationContext(), "DB_LAST_UPDATED_TIME");
            final Long mapDbUpdatedDate = (Long) PreferenceHelper.get(getApplicationContext(), "MAP_DB_LAST_UPDATED_TIME");
            final Long picturesUpdatedDate = (Long) PreferenceHelper.get(getApplicationContext(), "PICTURES_LAST_UPDATED_TIME");

            // We should show the dialog only if we haven't never successfully downloaded content anything
            if(NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())
                    && dbUpdatedDate == null && mapDbUpdatedDate == null && picturesUpdatedDate == null) {
                Intent intent = new Intent(this, CustomDialogActivity.class);
                intent.putExtra("DIALOG_TITLE", getString(R.string.content_update_available));
                intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.content_update_available_msg));
                intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.download_now));
                intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", getString(R.string.download_later));
                intent.putExtra("INTENT_DIALOG_BUTTON_ICON_POSITIVE", R.drawable.btn_left_download_now);
                intent.putExtra("INTENT_DIALOG_BUTTON_ICON_NEGATIVE", R.drawable.btn_left_download_later);
                intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
                // Skip the default activity transition
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                // The choice returns under DOWNLOAD_UPDATE_DIALOG_REQUEST_CODE. The fade-in
                // replaces the default transition that the flag above suppresses.
                startActivityForResult(intent, DOWNLOAD_UPDATE_DIALOG_REQUEST_CODE);
                overridePendingTransition(R.anim.fade_in, 0);
                mContentUpdateDialogShowed = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both OK and cancel mark the dialog as shown. On OK, a welcome-screen launch with a sync
        // running defers the download through mStartContentDownloadAgain; otherwise a full sync
        // starts now.
        if (requestCode == DOWNLOAD_UPDATE_DIALOG_REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    mContentUpdateDialogShowed = true;
                    boolean isActivityHasBenCalledFromWelcomeScreen = getIntent().getBooleanExtra(INTENT_CALLED_FROM_WELCOME_SCREEN, false);
                    if(isActivityHasBenCalledFromWelcomeScreen) {
                        if(mContentSyncService.mSyncStatus == ContentSyncHelper.STATUS_SYNCING) {
                            // A sync is already running; download again once it completes
                            mStartContentDownloadAgain = true;
                            return;
                        }
                    }

                    // Start the content sync
                    mContentSyncService.syncContent();
                    break;
                case Activity.RESULT_CANCELED:
                    mContentUpdateDialogShowed = true;
                    break;
                default:
                    break;
            }
        } else if(requestCode == RateApplicationHelper.INTENT_REQUEST_CODE) {
            mAppContext.mRateAppHelper.handleActivityResult(this, requestCode, resultCode);
        } else if (requestCode == WriteReviewPromptHelper.INTENT_REQUEST_CODE) {
            mAppContext.mWriteReviewPromptHelper.handleActivityResult(this, requestCode, resultCode);
        } else if(requestCode == RESULT_SIGNIN_POPUP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
           // Two sign-in prompts lead to the login screen under different codes so that the
           // follow-up differs: the button path ends in check-in suggestions and the popup path
           // ends in check-in for mCheckInPoi.
           Intent intent = new Intent(this,  LoginFacebookActivity.class);
            intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(this));
            startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } else if(requestCode == RESULT_SIGNIN_CHECKIN_POPUP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, LoginFacebookActivity.class);
            intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(this));
            startActivityForResult(intent, LOGIN_CHECK_IN_REQUEST_CODE);
        }else if(requestCode == LOGIN_CHECK_IN_REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK && mCheckInPoi != null) {
                Intent intent = new Intent(this, CheckInActivity.class);
                // mCheckInPoi is set when the check-in popup is shown, the only path that starts
                // the request using this code; it is null again if the activity was recreated.
                intent.putExtra("INTENT_POI_ID", mCheckInPoi.pointOfInterestServerId);
                startActivity(intent);
            }
        } else if(requestCode ==  LOGIN_REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(this, CheckInSuggestionListActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs only when no sync is running, a database update time exists and a network is available.
     * If the current content cycle is newer than the last update's cycle, the banner is offered;
     * otherwise the banner is hidden and the notification cancelled. Without a saved time nothing
     * changes here.
     */
    private void showContentUpdateNotification() {
        if(!mContentSyncService.isSyncing()) {
            final Long dbUpdateDate = (Long) PreferenceHelper.get(getApplicationContext(), "DB_LAST_UPDATED_TIME");

            if(dbUpdateDate != null && NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {
                // Verify if we have a newer version available on the server
                int lstDbUpdateDateCycleVersion = DateUtil.getCycleVersion(dbUpdateDate);
                int currentCycleVersion = DateUtil.getCycleVersion(System.currentTimeMillis());
                if(currentCycleVersion > lstDbUpdateDateCycleVersion) {
                    // The content should be updated
                    showUpdateAvailableMessage();
                } else {
                    hideUpdateAvailableMessage(true);
                }
            }
        }
    }

    /**
     * Refresh the update message if needed
     */
    private void refreshUpdateContent() {
        // While a visible sync runs, the banner is hidden without cancelling the notification and
        // progress is redrawn from the helper's last values; otherwise the progress layout is
        // hidden.
        if(mContentSyncService.isSyncing() && mContentSyncService.isToBeShown()) {
            hideUpdateAvailableMessage(false);
            contentUpdateProgress(mContentSyncService.mCurrentProgress, mContentSyncService.mTotalSize);
        } else {
            mUpdateContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void contentUpdateProgress(int currentProgress, int contentSize) {
        // Drawn only when the helper says progress belongs on the home screen. The label follows a
        // fixed priority: my-trip sync, then maps, reviews and photos downloading, falling back to
        // the my-trip text.
        if(mContentSyncService.isToBeShown()) {
            mUpdateContentLayout.setVisibility(View.VISIBLE);
            final TextView updateText = (TextView) mUpdateContentLayout.findViewById(R.id.updateText);
            final ProgressBar progressBar = (ProgressBar) mUpdateContentLayout.findViewById(R.id.updateProgressBar);

            if(ContentSyncHelper.STATUS_SYNCING == mContentSyncService.mSyncStatus) {
                updateText.setText(getString(R.string.syncing_my_trip) + "...");
            } else if(ContentSyncHelper.STATUS_DOWNLOADING == mContentSyncService.mMapStatus) {
                updateText.setText(getString(R.string.downloading) + " " + getString(R.string.maps) + "...");
            } else if(ContentSyncHelper.STATUS_DOWNLOADING == mContentSyncService.mDbStatus) {
                updateText.setText(getString(R.string.downloading) + " " + getString(R.string.reviews_capitalized) + "...");
            } else if(ContentSyncHelper.STATUS_DOWNLOADING == mContentSyncService.mPhotoStatus) {
                updateText.setText(getString(R.string.downloading) + " " + getString(R.string.photos) + "...");
            } else {
                updateText.setText(getString(R.string.syncing_my_trip)+ "...");
            }
            // The value is set on the bar as given, with no scaling.
            progressBar.setProgress(currentProgress);
        }

    }

    @Override
    public void onContentUpdateError() {
    }

    @Override
    public void contentUpdateComplete() {
        // Hides the progress, refreshes the badges, starts any download deferred from the update
        // dialog and rechecks the My Places row; exceptions are printed and ignored.
        try {
            mUpdateContentLayout.setVisibility(View.GONE);
            updateBadgeForContentUpdate();
            if(mStartContentDownloadAgain) {
                // Cleared before the call so a later completion does not start the download a
                // second time.
                mStartContentDownloadAgain = false;
                mContentSyncService.downloadContentUpdate();
            }
            new ShowMyPlacesButtonAsync().execute();
        }catch(Exception e) {
             e.printStackTrace();
        }
    }

    @Override
    public void onStepCompleteSuccessfully(int step) {
    }

    @Override
    public void onAppConfigDownloaded() {
        // Don't need to do anything here
    }

    /**
     * Display "Update Available" message
     */
    public void showUpdateAvailableMessage() {

        // Verify if we need to show the dialog
        Long notificationDismissedDate = (Long) PreferenceHelper.get(getApplicationContext(), "CONTENT_UPDATE_NOTIFICATION_DATE");
        // Update Later stores a dismissal time, and the banner returns only in a later content
        // cycle. For example, dismissed in cycle 5 and now cycle 5 shows nothing; now cycle 6
        // shows it. No stored time always shows it.
        Integer notificationVersionDismissed = null;
        if(notificationDismissedDate != null) {
            notificationVersionDismissed = DateUtil.getCycleVersion(notificationDismissedDate);
        }
        int currentCycleVersion = DateUtil.getCycleVersion(System.currentTimeMillis());

        if(notificationVersionDismissed == null || currentCycleVersion > notificationVersionDismissed) {
            mContentSyncService.showUpdateAvailableNotification();
            mUpdateAvailableLayout.setVisibility(View.VISIBLE);

            // Moves the list below the banner by rewriting its RelativeLayout rule;
            // hideUpdateAvailableMessage moves it back below the progress layout.
            RelativeLayout.LayoutParams updateContentLayoutParams = (RelativeLayout.LayoutParams) mLinearLayout.getLayoutParams();
            updateContentLayoutParams.addRule(RelativeLayout.BELOW, R.id.updateAvailableMessageLayout);

            // Update Later fades the banner, cancels the notification and records the dismissal
            // time used by the cycle check above.
            Button updateLater = (Button) mUpdateAvailableLayout.findViewById(R.id.updateLater);
            updateLater.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hide the "update available" message
                    TAAnimationUtil.fadeout(mUpdateAvailableLayout);
                    hideUpdateAvailableMessage(true);
                    PreferenceHelper.set(getApplicationContext(), "CONTENT_UPDATE_NOTIFICATION_DATE", System.currentTimeMillis());
                    AnalyticsHelper.trackEvent(HomeActivity.this, "Update Data", "Update Later");
                }
            });

            // Update Now needs a network: it starts a sync, asks for progress on this screen and
            // hides the banner. When offline, it shows the no-connection dialog and keeps the
            // banner.
            Button updateNow = (Button) mUpdateAvailableLayout.findViewById(R.id.updateNow);
            updateNow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {

                        // Force the sync of the content
                        mContentSyncService.syncContent();

                        // Display the progress
                        mContentSyncService.showProgressOnHomeScreen();
                        TAAnimationUtil.fadeout(mUpdateAvailableLayout);
                        hideUpdateAvailableMessage(true);
                    } else {
                        // Display no Internet connection notification
                        OnlineAccessHelper.showAlertDialogNoInternetConnection(HomeActivity.this);
                    }
                    AnalyticsHelper.trackEvent(HomeActivity.this, "Update Now", "Update Now");
                }
            });
        }

    }

    /**
     * Hide the "update available" message
     * @param cancelNotificationToo true to cancel the notification too
     */
    public void hideUpdateAvailableMessage(boolean cancelNotificationToo) {
        // Callers pass false while a sync is showing progress, so the notification stays up.
        mUpdateAvailableLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams updateContentLayoutParams = (RelativeLayout.LayoutParams) mLinearLayout.getLayoutParams();
        updateContentLayoutParams.addRule(RelativeLayout.BELOW, R.id.updateContentLayout);

        if(cancelNotificationToo && mContentSyncService != null) {
            mContentSyncService.cancelUpdateAvailableNotification();
        }
    }


    /**
     * Display icon badge for "update content" button
     */
    private void updateBadgeForContentUpdate() {
        // Both badges are hidden first. A failed sync shows error badges on both; content that is
        // not fully up to date shows the update badge on the action button only; up-to-date
        // content leaves both hidden.
        mCallToActionUpdateBadge.setVisibility(View.GONE);
        mActionUpdateButtonBadge.setVisibility(View.GONE);
        if(mContentSyncService.isAtLeastOneContentSyncHasFailed()) {
            mActionUpdateButtonBadge.setImageResource(R.drawable.badge_error);
            mCallToActionUpdateBadge.setImageResource(R.drawable.badge_error);
            mCallToActionUpdateBadge.setVisibility(View.VISIBLE);
            mActionUpdateButtonBadge.setVisibility(View.VISIBLE);
          } else if(mContentSyncService.isAllContentUpToDate()) {
              // Turn off any badges
            mActionUpdateButtonBadge.setVisibility(View.GONE);
        } else {
            // Then we should Display an update badge
            mActionUpdateButtonBadge.setImageResource(R.drawable.icon_home_screen_badge_update);
            mActionUpdateButtonBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Return description of the device
     */
    public StringBuffer getDeviceInformation() throws Exception {

        // Builds the feedback body: blank lines, a header, memory use, free SD and internal
        // storage in MB, model, OS release, data directory, version code and the last database
        // update or NOT UPDATED YET. Throws if package info cannot be read, which rowClicked
        // catches.
        StringBuffer infoBuffer = new StringBuffer();

        PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);

        // Get device information
        infoBuffer.append("\n\n\n\n\n\n\n\n\n\n" + "----------------------------\n" + "System Information:"
                + "\n----------------------------\n");

        infoBuffer.append(String.format("\nMemory used=%d MB", DebugHelper.getMemoryUsed()));

        // SD Card Size
        infoBuffer.append(String.format("\nSD Card available space=%d MB", StorageUtil.getSDCardAvailableSpace()));

        // Internal Storage Space
        infoBuffer.append(String.format("\nInternal memory available space=%d MB",
                StorageUtil.getFreeSpaceOnInternalStorage(getApplicationContext())));

        infoBuffer.append("\nModel=" + android.os.Build.MODEL);
        infoBuffer.append("\nOS Version=" + android.os.Build.VERSION.RELEASE);
        infoBuffer.append("\nApplication Data Location=" + getApplicationInfo().dataDir);
        infoBuffer.append("\nVersion Code=" + pinfo.versionCode);

        final Long dbLastUpdateTime = (Long) PreferenceHelper.get(getApplicationContext(), "DB_LAST_UPDATED_TIME");
        if (dbLastUpdateTime == null) {
            infoBuffer.append("\nApplication last update date=NOT UPDATED YET");
        } else {
            infoBuffer.append("\nApplication last update date=" + DateUtil.longToSqlDateFormat(dbLastUpdateTime));
        }

        return infoBuffer;
    }

    /**
     * Counts draft reviews off the main thread, then shows the count as a white bold badge on the
     * draft reviews row, or hides the badge when the count is zero.
     */
    private class ShowDraftReviewCountAsync extends AsyncTask<Void, Void, Long> {
        @Override
        protected Long doInBackground(Void... params) {
            long draftReviewCount = MUserReview.countOf(ReviewStatusType.DRAFT.getValue());
            return draftReviewCount;
        }

        @Override
        protected void onPostExecute(Long draftReviewCount) {
            super.onPostExecute(draftReviewCount);
            try {
                // The row is found by its tag; any failure, such as a missing row, is printed and
                // ignored.
                ViewGroup mySavesLayout = (ViewGroup) mLinearLayout.findViewWithTag(mMyDraftReviews);
                TextView textRight = (TextView) mySavesLayout.findViewById(R.id.textRight);
                if (draftReviewCount <= 0) {
                    textRight.setVisibility(View.GONE);
                } else {
                    // Reset visibility and values
                    int paddingLeftRight = (int) DrawUtils.getPixelsFromDip(20, getResources());
                    int paddingTopBottom = (int) DrawUtils.getPixelsFromDip(1, getResources());
                    textRight.setVisibility(View.VISIBLE);
                    textRight.setText(draftReviewCount.toString());
                    textRight.setBackgroundResource(R.drawable.home_draft_review_count_bg);
                    textRight.setTextColor(Color.WHITE);

                    // Styling
                    textRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f);
                    textRight.setGravity(Gravity.CENTER);
                    textRight.setTypeface(null, Typeface.BOLD);
                    RelativeLayout.LayoutParams textRightParams = (android.widget.RelativeLayout.LayoutParams)  textRight.getLayoutParams();
                    textRightParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    textRightParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    textRight.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
                    textRight.setLayoutParams(textRightParams);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts saved user places off the main thread and keeps the My Places row in step: it is
     * removed when the count is zero, and created and inserted after My Saves when places exist
     * and the row is missing.
     */
    private class ShowMyPlacesButtonAsync extends AsyncTask<Void, Void, Long> {
        @Override
        protected Long doInBackground(Void... params) {
            MUserPointOfInterest userPOIDao = new MUserPointOfInterest();
            return userPOIDao.countOf();
        }

        @Override
        protected void onPostExecute(Long userPlacesCount) {
            super.onPostExecute(userPlacesCount);
            try {
                View myPlacesViewButton = mLinearLayout.findViewWithTag(mMyPlaces);
                if (userPlacesCount <= 0) {
                    if(myPlacesViewButton != null) {
                        // Remove it from the list
                        mLinearLayout.removeView(myPlacesViewButton);
                    }
                } else {
                    // Add the "myPlace" button
                    if(mMyPlaces == null || myPlacesViewButton == null) {
                        // A fresh item is made and set as the row's tag in the same step, so
                        // rowClicked's identity check against mMyPlaces matches this row.
                        mMyPlaces = new BasicListItemIO(
                                getString(R.string.my_places),
                                getResources().getDrawable(R.drawable.icon_type_ahead_custom));
                        View v = getLayoutInflater().inflate(R.layout.home_main_list_item, null);
                        ImageView iconView = (ImageView) v.findViewById(R.id.image);
                        TextView titleView = (TextView) v.findViewById(R.id.title);
                        iconView.setImageDrawable(mMyPlaces.mImage);
                        titleView.setText(mMyPlaces.mTitle);
                        v.setTag(mMyPlaces);
                        v.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                rowClicked(v);
                            }
                        });

                        // Insert it after "My Saves"
                        View mySaveView = mLinearLayout.findViewWithTag(mMySaves);
                        // indexOfChild gives the My Saves position, so adding at that position + 1
                        // puts the row directly below it. If My Saves were missing, -1 + 1 would
                        // put it first.
                        int indexSavePosition = mLinearLayout.indexOfChild(mySaveView);
                        mLinearLayout.addView(v, (indexSavePosition+1));
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds check-in candidates off the main thread and shows a banner for the nearest one, at
     * most once per 20-minute window after it was last closed or tapped.
     */
    private class ShowCheckInPopup extends AsyncTask<Void, Void, List<MPointOfInterest>>{

        @Override
        protected List<MPointOfInterest> doInBackground(Void... params) {

            // Without a last known location the task returns null and the banner is hidden.
            // Otherwise candidates are sorted by distance, kept only within 152 m and without a
            // recent check-in, so index 0 is the nearest.
            List<MPointOfInterest> haveBeenTherePOIs = MRecent.getHaveBeenThereByLocation(HAVE_BEEN_THERE_MIN_SCORE);
            Location currentLocation = mAppContext.mLocationListener.getLastKnownLocation();
            if(currentLocation != null) {
                SearchContextHelper.sortPOIsByDistance(haveBeenTherePOIs, currentLocation.getLatitude(), currentLocation.getLongitude());
                // Return only POIs not checked in
                List<MPointOfInterest> POIs = new ArrayList<MPointOfInterest>();
                for (MPointOfInterest poi : haveBeenTherePOIs) {
                    // POIs should be within 152 meters of current location
                    float distanceMeters = DistanceHelper.getDistanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(),
                            poi.latitude, poi.longitude);
                    if (distanceMeters > MAX_DISTANCE_FOR_CHECKIN_METERS) {
                        continue;
                    }
                    // POis must not have check in already
                    poi.fetchRecentCheckIn();
                    if (poi.mRecentCheckIn == null) {
                        POIs.add(poi);
                    }
                }
                return POIs;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<MPointOfInterest> potentialCheckIn) {
            super.onPostExecute(potentialCheckIn);
            mCheckInPopup = (RelativeLayout) findViewById(R.id.checkInPopupButtonLayout);
            // diff stays 0 when no time was ever stored, which counts as allowed; otherwise it
            // must exceed 1,200,000 ms. Showing alone stores nothing; only hide records the time.
            final Long checkInPopupLastShownTime = (Long) PreferenceHelper.get(HomeActivity.this, "CHECK_IN_POPUP_LAST_SHOWN_TIME");
            long diff = 0;
            if(checkInPopupLastShownTime != null) {
                diff = System.currentTimeMillis() - checkInPopupLastShownTime;
            }
            if(potentialCheckIn != null && potentialCheckIn.size() > 0 && (diff > (CHECK_IN_POPUP_INTERVAL_MIN*60000) || diff == 0)) {
                // Kept in a field so both buttons and the later login result act on the same
                // point.
                mCheckInPoi = potentialCheckIn.get(0);
                mCheckInPopup.setVisibility(View.VISIBLE);
                TextView checkInPopupText = (TextView) findViewById(R.id.checkInPopupText);
                checkInPopupText.setText(getString(R.string.home_screen_check_in_popup_msg, mCheckInPoi.name));
                View closeButton = findViewById(R.id.closeButton);
                closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing also resets the recent-action indicator for this point before
                        // hiding the banner.
                        MRecent.resetRecentActionIndicatorForPOI(mCheckInPoi.pointOfInterestServerId);
                        AnalyticsHelper.trackEvent(HomeActivity.this,
                                "CheckInPopUpBtnClicked",
                                "Close");

                        hide();
                    }
                });
                // A tap opens check-in when signed in. Otherwise it shows the sign-in-required
                // notice offline, or the sign-in prompt under
                // RESULT_SIGNIN_CHECKIN_POPUP_REQUEST_CODE online. The banner is hidden either
                // way.
                mCheckInPopup.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserLoginHelper.isUserLoggedIn()) {
                            Intent intent = new Intent(HomeActivity.this, CheckInActivity.class);
                            intent.putExtra("INTENT_POI_ID", mCheckInPoi.pointOfInterestServerId);
                            startActivity(intent);
                            AnalyticsHelper.trackEvent(HomeActivity.this,
                                    "CheckInPopUpBtnClicked",
                                    "Open");
                        } else {
                            boolean isNetworkAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext());
                            if (!isNetworkAvailable) {
                                UserLoginHelper.showSignInRequiredForCheckIn(HomeActivity.this);
                            } else {
                                UserLoginHelper.showUserLoginPopUp(HomeActivity.this, RESULT_SIGNIN_CHECKIN_POPUP_REQUEST_CODE);
                            }
                        }

                        hide();
                    }
                });

                AnalyticsHelper.trackEvent(HomeActivity.this,
                        "CheckInPopUpBtnClicked",
                        "Shown");

            } else {
                mCheckInPopup.setVisibility(View.GONE);
            }
        }

        /**
         * Hides the banner and stores the current time, which starts the 20-minute wait before the
         * next popup.
         */
        private void hide() {
            mCheckInPopup.setVisibility(View.GONE);
            PreferenceHelper.set(HomeActivity.this, "CHECK_IN_POPUP_LAST_SHOWN_TIME",
                    System.currentTimeMillis());
        }
    }

    @Override
    public void onContentSyncError(String serverErrorMessage, int errorCode) {
        // A sync error only refreshes the badges, which show the error state when the helper
        // reports a failed sync.
        updateBadgeForContentUpdate();
    }

    @Override
    public void onNewLocation(Location location) {
    }
}
