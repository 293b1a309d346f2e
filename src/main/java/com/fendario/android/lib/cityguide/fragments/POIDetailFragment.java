/*
 * Builds the detail screen for one point of interest, looked up by the server id passed in the
 * fragment arguments. init loads the POI and its related data, and initView fills the synchronous
 * sections and wires every click handler. After a 600 ms delay, two AsyncTasks fetch pictures,
 * reviews, the rating histogram, nearby ATMs and transit stops, and recommendations off the UI
 * thread, then render them in onPostExecute. mPoi is loaded once and shared by all handlers and
 * both tasks; mDistanceHelper holds the distance last computed by showProximity, which later
 * analytics calls read. Screens started for a result report back through onActivityResult, which
 * chains sign-in into check-in or add-photo, runs the wrong-location report flow, and redraws
 * reviews.
 */
package com.fendario.android.lib.cityguide.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.AddPOIPhotoActivity;
import com.fendario.android.lib.cityguide.activities.CheckInActivity;
import com.fendario.android.lib.cityguide.activities.CustomDialogActivity;
import com.fendario.android.lib.cityguide.activities.HoursDetailActivity;
import com.fendario.android.lib.cityguide.activities.LoginFacebookActivity;
import com.fendario.android.lib.cityguide.activities.MenuWebViewActivity;
import com.fendario.android.lib.cityguide.activities.OverviewActivity;
import com.fendario.android.lib.cityguide.activities.POIAddressCardActivity;
import com.fendario.android.lib.cityguide.activities.POIPhotoGalleryActivity;
import com.fendario.android.lib.cityguide.activities.ReportIncorrectLocationMapActivity;
import com.fendario.android.lib.cityguide.activities.ReviewListActivity;
import com.fendario.android.lib.cityguide.activities.WriteReviewActivity;
import com.fendario.android.lib.cityguide.adapters.BasicListItemAdapter;
import com.fendario.android.lib.cityguide.constants.AmenityTypeIcon;
import com.fendario.android.lib.cityguide.constants.BookmarkEntityTypeConst;
import com.fendario.android.lib.cityguide.constants.PreferenceConst;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.helpers.ABTesting;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.BookPOIHelper;
import com.fendario.android.lib.cityguide.helpers.CGDateHelper;
import com.fendario.android.lib.cityguide.helpers.CGDistanceHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.CurrencyHelper;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.HistogramHelper;
import com.fendario.android.lib.cityguide.helpers.ImageCaptureHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.MealTypeHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.helpers.OpenHoursHelper;
import com.fendario.android.lib.cityguide.helpers.PriceHelper;
import com.fendario.android.lib.cityguide.helpers.ReportIncorrectLocationHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.helpers.SensorHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.io.CustomVariableThree;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.models.MAmenity;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MAttractionType;
import com.fendario.android.lib.cityguide.models.MBookableExperience;
import com.fendario.android.lib.cityguide.models.MBookmark;
import com.fendario.android.lib.cityguide.models.MCuisine;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MReview;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MWikipediaArticle;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReviewStatusType;
import com.fendario.android.lib.cityguide.views.AtmItemView;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.cityguide.views.POIMinimalListItemView;
import com.fendario.android.lib.cityguide.views.TransitItemView;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.helpers.RatingHelper;
import com.fendario.android.lib.common.location.TALocationClient;
import com.fendario.android.lib.common.utils.DateUtil;
import com.fendario.android.lib.common.utils.DisplayUtil;
import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implementing TALocationListener lets onNewLocation refresh the distance line. Registration
 * happens in onResume and removal in onPause, so updates only arrive while the fragment is
 * resumed.
 */
public class POIDetailFragment extends CGFragment implements TALocationClient.TALocationListener {
    
    /**
     * Argument key that init reads with getInt to find the POI; the recommendation click handler
     * sets it with putInt when it opens another detail fragment.
     */
    public final static String                     ARG_POI_ID                      = "poi_id";             
    
    
    /**
     * Cap on review rows drawn by showReviews. ShowOtherSections fetches one more than this (6) so
     * that showReviews can tell there are more than 5 and reveal the "more reviews" row.
     */
    private static final int                       MAX_REVIEWS_SHOWED              = 5;                    
    /**
     * Request codes for the sign-in chains. Code 1 (sign-in popup) on RESULT_OK starts
     * LoginFacebookActivity with code 2, and RESULT_OK on code 2 opens check-in; codes 4 and 3 run
     * the same two steps for adding a photo. All values handled in onActivityResult must stay
     * distinct.
     */
    public static final int                        RESULT_LOGIN_REQUEST_CODE         = 2;                  
    public static final int                        RESULT_SIGNIN_POPUP_REQUEST_CODE  = 1;                  
    public static final int                        RESULT_ADD_PHOTO_LOGIN_REQUEST_CODE         = 3;        
    public static final int                        RESULT_ADD_PHOTO_SIGNIN_POPUP_REQUEST_CODE  = 4;        
    
    /**
     * Static, so it is shared by every instance of this fragment; it holds the image file created
     * by the latest add-photo request and is read by openAddPhoto once the camera or picker
     * returns. If it was never set, getAbsolutePath throws inside openAddPhoto's try and no
     * activity starts.
     */
    private static File                            mUserPOIPhotoFile           = null;                     
    
    /**
     * Check-in controls found in initView; onResume shows or hides mCheckInStatusLayout on every
     * resume, once a POI has been loaded.
     */
    protected LinearLayout mCheckInButton;
    protected ImageView mCheckInImageView;
    protected RelativeLayout mCheckInStatusLayout;
    protected TextView mCheckInStatusText;
    protected TextView mCheckinText;
    
    
    private Button                                 mWriteReviewButton;
    private Button                                 mBookNowButton;
    private ImageView disclosure;
    
    private LinearLayout                           mHistogramLayout;
    private LinearLayout                           mReviewLayout;
    private LinearLayout                           mSavedButton;
    private ImageView                              mSaveImageView;
    private TextView                               mSaveText;
    private TextView                               mPoiTypeTextDetail;
    private LinearLayout                           mPoiTypeTextDetailLayout;
    private LinearLayout                           mPoiTypeTextFirstLineDetailLayout;
    private LinearLayout                           mMoreReviewLayout;
    private View                                   mHoursLayout;
    private TextView                               mOpenHourStatus;
    private View                                   mCurrencyBox;
    private View                                   mMenuLayout;
    private TextView mOverviewTextView;
    /**
     * First picture of the POI, set by showPhoto; openPhotoGrid opens the gallery at its mediaId,
     * and the photo click only opens the gallery when this is non-null.
     */
    private MMedia                                 mThumbnail;
    private TextView                               mReportIncorrectLocationText;
    private LinearLayout   overviewLayout;                //Linearlayout for overview section
    private ViewGroup                              mRankingReviewLayout;
    /**
     * Both flags are reset and set by initOverview and later read by launchOverviewActivity to
     * choose which read-more events to log.
     */
    private boolean                                taDescriptionAvailable;     //if TA description available
    private boolean                                wikipediaArticleAvailable;  //if wiki description available
    
    /**
     * Built lazily by getCustomVariableForPOI, so the A/B group is read from preferences once per
     * fragment and reused by every analytics event.
     */
    private CustomVariableThree                    mAnalyticsCustomVarThree;   //Analytics custom var
    
    /**
     * Filled only by setPOIType's hotel branch; showAmenitiesPopup uses it as the dialog adapter,
     * and that popup is reachable only from the amenities layout wired in the same branch.
     */
    private BasicListItemAdapter                   mHotelAmenitiesAdapter = null;
    
    protected ImageManagerHelper mImageLoaderHelper;
    protected DistanceHelper mDistanceHelper;
    private AlertDialog                            mDialogGetYourGuide;
    /**
     * Loaded from the arguments by init only when still null; every later method assumes it is
     * non-null once initView has run.
     */
    protected MPointOfInterest                     mPoi;
    /**
     * Host activity cast in init; set to null in onDestroy, so handlers that check it (map,
     * point-me-there) do nothing after destruction.
     */
    private CGDetailFragmentCallbacks              mCallbacks;
    
    /**
     * Application context used for network and preference checks, so those calls do not depend on
     * the activity being attached.
     */
    private Context                                mContext;                       
    
    /**
     * Number of ATMs and transit stops requested by the background search, and the most rows each
     * nearby section will inspect.
     */
    private static final int MAX_UTILITIES = 3;
    /**
     * Half a statute mile (1609.344 m), i.e. 804.672 m; nearby ATMs and stations farther than this
     * from the POI are skipped.
     */
    private static final float MAX_RADIUS_METERS = 0.5f * 1609.344f; 
    
    /**
     * Request codes for screens started for a result; each selects a branch in onActivityResult,
     * so they must not collide with codes 1 to 4 or the image capture codes.
     */
    private static final int REVIEWS_LIST_REQUEST_CODE = 9996;
    private static final int WRONG_LOCATION_PROMPT_REQUEST_CODE = 9997;
    private static final int REPORT_WRONG_LOCATION_REQUEST_CODE = 9998;
    public static final int WRITE_REVIEWS_REQUEST_CODE = 9995;
    /**
     * Root view inflated in onCreateView; every findViewById in this class goes through it, so it
     * must be set before init runs.
     */
    private View mView;
    
    /**
     * Distance line; showProximity writes it, or sets it INVISIBLE (keeping its space) when the
     * location or the POI coordinates are missing.
     */
    protected TextView mProximity;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before init because init, initView and later network checks read mContext.
        mContext = getActivity().getApplicationContext();
        // Must be assigned before init, since initView and the async tasks look up all their views
        // in mView.
        mView = inflater.inflate(R.layout.poi_detail, null);
        // init runs first because getPOITypeForAnalytics reads mPoi; if no POI was found it
        // returns null and the POIType event is skipped.
        init();
        
        String analyticsPoi = getPOITypeForAnalytics();
        if (analyticsPoi != null) {
            AnalyticsHelper.trackEvent(this, "POIType", analyticsPoi, getCustomVariableForPOI(), 0);
        }
        return mView;
    }
    
    /**
     * Checks the host, creates the helpers, loads the POI if needed, fills the view, then
     * schedules the background sections. The fetch calls must come before initView, which reads
     * the bookmark state, location detail, bookable experiences, Wikipedia articles, recent
     * check-in, menu and hours they populate.
     */
    protected void init() {
        // The callbacks cast below and later calls such as getSearchFragmentManager depend on the
        // host implementing CGDetailFragmentCallbacks, so a wrong host fails here at once.
        if (!(getActivity() instanceof CGDetailFragmentCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        mCallbacks = (CGDetailFragmentCallbacks) getActivity();
        mImageLoaderHelper = new ImageManagerHelper();
        mDistanceHelper = new DistanceHelper(getActivity().getApplicationContext());
        
        
        // The POI is only loaded when none is set yet, so a POI already held is not looked up or
        // fetched again.
        if (mPoi == null) {
            
            // A missing argument yields id 0, which is looked up like any other id.
            int pointOfInterestServerId = getArguments().getInt(ARG_POI_ID, 0);
            mPoi = MPointOfInterest.getByServerId(pointOfInterestServerId);
            // With no POI the method returns before initView and the delayed tasks, leaving the
            // inflated layout unfilled and logging no recent entry.
            if (mPoi == null) {
                return;
            }
            mPoi.fetchBookmark();
            mPoi.fetchLocationDetail();
            mPoi.fetchBookableExperience();
            mPoi.fetchWikipediaArticles();
            mPoi.fetchRecentCheckIn(); 
            mPoi.fetchRestaurantMenu(); 
            mPoi.fetchHours();
        }
        
        initView();
        
        // The Handler is built on the thread running onCreateView, so the Runnable runs there 600
        // ms later; both tasks are started then, after the synchronous sections have been set up.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // Both tasks run concurrently and both read mPoi; pictures are rendered by
                // showPhoto, the rest by ShowOtherSections.onPostExecute.
                new FetchPicturesAndShowAsync().execute();
                new ShowOtherSections().execute();
                
            }
        }, 600);
        
        //log this POI for recents
        MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mPoi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_POI_DETAIL_COUNT);
    }
    
    @Override
    public void onDestroy() {
        // Dismisses the dialog if one is still open, before the fragment goes away.
        if (mDialogGetYourGuide != null) {
            mDialogGetYourGuide.dismiss();
        }
        // Tells the host the detail fragment is finishing, then clears the reference so late
        // clicks that check mCallbacks skip their host calls.
        if (mCallbacks != null) {
            mCallbacks.onDetailFragmentFinish();
        }
        mCallbacks = null;
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (mPoi != null) {
            // Re-fetched on each resume so the status reflects a check-in made on CheckInActivity;
            // a null result hides the status layout.
            mPoi.fetchRecentCheckIn();
            if (mPoi.mRecentCheckIn != null) {
                showCheckInStatusIfNeeded();
            } else {
                mCheckInStatusLayout.setVisibility(View.GONE);
            }
        }
        
        // Paired with removeLocationListener in onPause; onNewLocation only redraws proximity
        // while the fragment is resumed.
        mAppContext.mLocationListener.addLocationListener(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mAppContext.mLocationListener.removeLocationListener(this);
    }
    
    /**
     * Finds every view, fills the header, name, reviews count, ranking, rating, type chips,
     * prices, overview, hours, menu and bookmark state from mPoi, and attaches the click handlers.
     * It assumes mPoi is non-null and its related data already fetched.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        
        
        HeaderActionBarView header = (HeaderActionBarView) mView.findViewById(R.id.header);
        header.showHomeButton(this);
        header.setTitle(mPoi.name);
        
        
        TextView name = (TextView) mView.findViewById(R.id.name);
        mOverviewTextView = (TextView) mView.findViewById(R.id.description);
        
        TextView numReviews = (TextView) mView.findViewById(R.id.numReviews);
        TextView ranking = (TextView) mView.findViewById(R.id.ranking);
        
        TextView rankingTotal = (TextView) mView.findViewById(R.id.rankingTotal);
        
        ImageView rating = (ImageView) mView.findViewById(R.id.ratingImageView);
        
        mProximity = (TextView) mView.findViewById(R.id.proximity);
        
        ViewGroup pointMeThereLayout = (ViewGroup) mView.findViewById(R.id.pointMeThereLayout);
        mBookNowButton = (Button) mView.findViewById(R.id.bookableButton);
        
        ImageView poiTypeIcon = (ImageView) mView.findViewById(R.id.poiTypeIcon);
        TextView price = (TextView) mView.findViewById(R.id.price);
        
        final TextView hotelPrice = (TextView) mView.findViewById(R.id.hotelPrice);
        final TextView hotelPriceRange = (TextView) mView.findViewById(R.id.hotelPriceRange);
        mCurrencyBox = mView.findViewById(R.id.currencyBox);
        
        mHistogramLayout = (LinearLayout) mView.findViewById(R.id.histogramList);
        mMoreReviewLayout = (LinearLayout) mView.findViewById(R.id.moreReviewLayout);
        mReviewLayout = (LinearLayout) mView.findViewById(R.id.reviews);
        mSaveImageView = (ImageView) mView.findViewById(R.id.saveIcon);
        mSaveText = (TextView) mView.findViewById(R.id.saveText);
        mSavedButton = (LinearLayout) mView.findViewById(R.id.saveLayout);
        mPoiTypeTextDetail = (TextView) mView.findViewById(R.id.poiTypeTextDetail);
        
        mPoiTypeTextDetailLayout = (LinearLayout) mView.findViewById(R.id.poiTypeTextDetailLayout);
        mPoiTypeTextFirstLineDetailLayout = (LinearLayout)mView.findViewById(R.id.poiTypeTextFirstLineDetailLayout);
        
        
        
        mRankingReviewLayout = (ViewGroup) mView.findViewById(R.id.ratingRankingLayout);
        mWriteReviewButton = (Button) mView.findViewById(R.id.writeReviewButton);
        
        LinearLayout mapButton = (LinearLayout) mView.findViewById(R.id.mapLayout);
        LinearLayout infoButton = (LinearLayout) mView.findViewById(R.id.info);
        mCheckInButton = (LinearLayout) mView.findViewById(R.id.checkinLayout);
        mCheckinText = (TextView) mView.findViewById(R.id.checkinText);
        disclosure = (ImageView)mView.findViewById(R.id.disclosureIcon); 
        overviewLayout = (LinearLayout)mView.findViewById(R.id.overviewLayout);
        mMenuLayout = mView.findViewById(R.id.menuLayout);
        mHoursLayout = mView.findViewById(R.id.hoursLayout);
        mOpenHourStatus = (TextView) mView.findViewById(R.id.openHourStatus);
        mCheckInImageView = (ImageView) mView.findViewById(R.id.checkinIcon);
        mCheckInStatusLayout = (RelativeLayout) mView.findViewById(R.id.checkInStatusLayout);
        mCheckInStatusText = (TextView) mView.findViewById(R.id.checkInStatusText);
        mReportIncorrectLocationText = (TextView) mView.findViewById(R.id.reportIncorrectLocationText);
        Button addPhotoButton = (Button) mView.findViewById(R.id.addPhotoButton);
        
        LinearLayout ratingLayout = (LinearLayout) mView.findViewById(R.id.ratingLayout);
        TextView noReviewMsgText = (TextView) mView.findViewById(R.id.noReviewMsg);
        
        // Opens the map through the host, logs a map recent entry and an analytics event carrying
        // the distance in meters; any failure is caught and printed.
        mapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    launchPOIDetailMap();
                    MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mPoi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_MAP);
                    // The distance comes from mDistanceHelper, whose value was last set by
                    // showProximity from the current location.
                    int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    AnalyticsHelper.trackEvent(POIDetailFragment.this, "Map", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                            distMeter);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        
        // The menu row works only when a restaurant menu was fetched in init; it passes the menu
        // key and POI id to the web view, or shows the no-connection dialog when offline.
        if (mPoi.mRestaurantMenu != null) {
            mMenuLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    
                    if (NetworkInfoUtils.isNetworkConnectivityAvailable(getActivity().getApplicationContext())) {
                        Intent i = new Intent(getActivity(), MenuWebViewActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("header_title", mPoi.name);
                        i.putExtra("menu_key", mPoi.mRestaurantMenu.key);
                        i.putExtra("poi_id", mPoi.pointOfInterestServerId);
                        startActivity(i);
                    } else {
                        OnlineAccessHelper.showAlertDialogNoInternetConnection(getActivity());
                    }
                    
                    try {
                        AnalyticsHelper.trackEvent(POIDetailFragment.this, "Menu#Action=CLICKED", AnalyticsHelper.getEventLabel(mPoi),
                                getCustomVariableForPOI(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            
            // Logged once per view build whenever a menu exists, independently of any click.
            try {
                AnalyticsHelper.trackEvent(POIDetailFragment.this, "Menu#AVAILABLE", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                        0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        } else {
            // Without a menu the row is removed from the layout.
            mMenuLayout.setVisibility(View.GONE);
        }
        
        // Hours appear only when the SHOW_HOURS_FILTER preference is the string "1"; a null or any
        // other value keeps them hidden.
        boolean showHours = false;
        
        String hoursConfigPref = (String) PreferenceHelper.get(getActivity().getApplicationContext(), "SHOW_HOURS_FILTER");
        
        if (hoursConfigPref != null && hoursConfigPref.equals("1")) {
            showHours = true;
        }
        
        // Both conditions are needed: at least one hours entry and the preference flag. The status
        // text is computed from mHours and the row opens the hours detail screen.
        if (mPoi.mHours.size() > 0 && showHours) {
            OpenHoursHelper.setOpenHoursStatusTextView(mPoi.mHours, getActivity(), mOpenHourStatus);
            mHoursLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), HoursDetailActivity.class);
                    i.putExtra("poi_id", mPoi.pointOfInterestServerId);
                    startActivity(i);
                }
            });
        } else {
            mHoursLayout.setVisibility(View.GONE);
        }
        
        
        // Must run after disclosure and overviewLayout are found above, since initOverview reads
        // both.
        initOverview();
        
        
        
        //launch address card activity
        name.setText(mPoi.name);
        // Shared by the name and the info button; opens the address card and logs the distance
        // with the Show Info event.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(getActivity(), POIAddressCardActivity.class);
                intent.putExtra(POIAddressCardActivity.INTENT_POI_ID, mPoi.pointOfInterestServerId);
                startActivity(intent);
                
                try {
                    int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    AnalyticsHelper.trackEvent(POIDetailFragment.this, "Show Info", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                            distMeter);
                } catch (final Exception exception) {
                    exception.printStackTrace();
                }
            }
        };
        
        // The info button is hidden only when there is no location detail and the type equals
        // exactly 131072; any additional bit keeps the button.
        if ((mPoi.mLocationDetail == null) && (mPoi.pointOfInterestType.longValue() == 131072L)) {
            infoButton.setVisibility(View.GONE);
        } else {
            infoButton.setOnClickListener(clickListener);
        }
        name.setOnClickListener(clickListener);
        
        
        // Hidden by default; only the zero-review case below shows it.
        noReviewMsgText.setVisibility(View.GONE);
        
        
        
        // Zero reviews hides the rating row and shows the share-your-experience prompt; one review
        // uses the singular string, any other count the plural, e.g. 12 gives "12 " plus the
        // reviews string.
        if (mPoi.numReviews.intValue() == 0) {
            ratingLayout.setVisibility(View.GONE);
            noReviewMsgText.setText(getString(R.string.share_your_experience, mPoi.name));
            noReviewMsgText.setVisibility(View.VISIBLE);
        } else if (mPoi.numReviews.intValue() == 1) {
            numReviews.setText(mPoi.numReviews.toString() + " " + getString(R.string.review));
        } else {
            numReviews.setText(mPoi.numReviews.toString() + " " + getString(R.string.reviews));
        }
        
        
        // Only a positive ranking is shown; for rank 4 the text becomes "#4" followed by, e.g., "
        // of <numRestaurants> <food and drink>" and " in <city>".
        if ((mPoi.ranking != null) && (mPoi.ranking.intValue() > 0)) {
            ranking.setText("#" + mPoi.ranking.toString());
            String poiTypeName = new String();
            // Bits are tested in this order and the first match wins, so a type with both 2 and 1
            // set uses the restaurant count; a type matching none leaves poiTypeName empty and the
            // total reads only " in <city>".
            if ((mPoi.pointOfInterestType & 2L) == 2L) {
                poiTypeName = " " + getString(R.string.of) + " " + mAppContext.mCityStats.numRestaurants + " "
                        + getString(R.string.food_and_drink).toLowerCase();
            } else if ((mPoi.pointOfInterestType & 1L) == 1L) {
                poiTypeName = " " + getString(R.string.of) + " " + mAppContext.mCityStats.numHotels + " " + getString(R.string.hotels).toLowerCase();
                
            } else if ((mPoi.pointOfInterestType & 0x80000L) == 0x80000L) {
                poiTypeName = " " + getString(R.string.of) + " " + mAppContext.mCityStats.numBnbs + " "
                        + getString(R.string.bed_and_breakfast).toLowerCase();
                
            } else if ((mPoi.pointOfInterestType & 0x100000L) == 0x100000L) {
                poiTypeName = " " + getString(R.string.of) + " " + mAppContext.mCityStats.numSpecialtyLodging + " "
                        + getString(R.string.specialty_lodging).toLowerCase();
                
            } else if ((mPoi.pointOfInterestType & 8L) == 8L) {
                // Within the bit-8 case, bit 0x800 switches the count to bookable guided tours;
                // otherwise the attractions count is used.
                poiTypeName = " " + getString(R.string.of);
                if ((mPoi.pointOfInterestType & 0x800L) == 0x800L) {
                    poiTypeName += " " + mAppContext.mCityStats.numBookableGuidedTours + " " + getString(R.string.bookable).toLowerCase() + " "
                            + getString(R.string.tours).toLowerCase();
                } else {
                    poiTypeName += " " + mAppContext.mCityStats.numAttractions + " " + getString(R.string.things_to_do).toLowerCase();
                }
            } else if ((mPoi.pointOfInterestType & 0x388cL) != 0) {
                poiTypeName = " " + getString(R.string.of) + " " + mAppContext.mCityStats.numAttractions + " ";
                poiTypeName += getString(R.string.things_to_do).toLowerCase();
            }
            // The city name comes from the CITY_NAME config property.
            rankingTotal.setText(poiTypeName + " " + getString(R.string.in) + " " + mAppContext.mConfig.getProperty("CITY_NAME"));
            rankingTotal.setVisibility(View.VISIBLE);
        } else {
            // With no ranking, the whole ranking row is removed.
            ViewGroup rankingLayout = (ViewGroup) mView.findViewById(R.id.rankingLayout);
            rankingLayout.setVisibility(View.GONE);
        }
        
        // A null rating is drawn as the 0.0 rating image.
        if (mPoi.rating != null) {
            rating.setImageResource(RatingHelper.getResourceIdForRating(mPoi.rating.doubleValue(), false));
        } else {
            rating.setImageResource(RatingHelper.getResourceIdForRating(0.0, false));
        }
        
        // Filled by setPOIType: type gets a section label, subType a comma-separated list of
        // amenity, attraction-type or cuisine names, which the chip and subtitle code below reads.
        final StringBuffer type = new StringBuffer();
        final StringBuffer subType = new StringBuffer();
        //setting POI type
        setPOIType(type, subType);
        
        // The label and icon follow mIsBookmarked as fetched in init; the click handler keeps them
        // in step after each toggle.
        if (mPoi.mIsBookmarked) {
            mSaveText.setText(getString(R.string.saved));
        } else {
            mSaveText.setText(getString(R.string.save));
        }
        showBookmarkButtonLeftIcon(mSaveImageView);
        // Toggles the bookmark: saves when not bookmarked, deletes otherwise, then updates
        // mIsBookmarked, icon and label in the same click.
        mSavedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new MBookmark keyed by the POI entity type and server id is built on each
                // click; it identifies the stored bookmark for either operation.
                MBookmark bookmark = new MBookmark();
                bookmark.bookmarkEntityType = BookmarkEntityTypeConst.POI;
                bookmark.bookmarkEntityTypeId = mPoi.pointOfInterestServerId;
                
                final Context context = getActivity().getApplicationContext();
                // A missing Facebook preference is written back as false on first use, so later
                // reads find a value.
                Boolean isFBEnabled = (Boolean) PreferenceHelper.get(getActivity().getApplicationContext(), "FACEBOOK_SAVE_SHARE_PREFERENCE");
                
                if (isFBEnabled == null) {
                    isFBEnabled = false;
                    PreferenceHelper.set(context, "FACEBOOK_SAVE_SHARE_PREFERENCE", isFBEnabled);
                }
                bookmark.mIsFBEnabled = isFBEnabled; 
                
                // mIsBookmarked flips only after the save or delete call, and a recent entry is
                // logged only on save.
                if (!mPoi.mIsBookmarked) {
                    bookmark.saveAndShareIfNotExist(2);
                    mPoi.mIsBookmarked = true;
                    showBookmarkButtonLeftIcon(mSaveImageView);
                    mSaveText.setText(getString(R.string.saved));
                    
                    //log this POI for recents
                    MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mPoi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_SAVE);
                } else {
                    bookmark.delete(3);
                    mPoi.mIsBookmarked = false;
                    showBookmarkButtonLeftIcon(mSaveImageView);
                    mSaveText.setText(getString(R.string.save));
                }
                
                
                
                // User content is uploaded only when the network is available; the Save or Unsave
                // event carries the total bookmark count as its label and the distance as value.
                try {
                    if (NetworkInfoUtils.isNetworkConnectivityAvailable(context)) {
                        ContentSyncHelper contentSyncService = ContentSyncHelper.getInstance(context);
                        contentSyncService.uploadUserContentOnly();
                    }
                    
                    int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    String bookmarkCount = new MBookmark().countOf() + "";
                    
                    if (mPoi.mIsBookmarked) {
                        AnalyticsHelper.trackEvent(POIDetailFragment.this, "Save", bookmarkCount, getCustomVariableForPOI(), distMeter);
                    } else {
                        AnalyticsHelper.trackEvent(POIDetailFragment.this, "Unsave", bookmarkCount, getCustomVariableForPOI(), distMeter);
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        
        
        
        // The type icon is chosen from the POI by DrawableHelper.
        int typeImage = DrawableHelper.getDrawableIdForPOIType(mPoi);
        poiTypeIcon.setImageResource(typeImage);
        
        
        // Chips wrap like words: maxWidth is the screen width minus 20 dp and widthSoFar starts at
        // the price width plus 5 dp. Each chip adds its measured width plus a 5 dp margin; below
        // maxWidth it goes in the current row, otherwise a new row starts with it. Example at
        // density 2 on a 720 px screen: maxWidth 680, price 100+10 = 110, chips of 200+10 give
        // 320, 530, then 740, so the third chip opens a new row and widthSoFar resets to 210.
        if ((mPoi.pointOfInterestType & 2L) == 2L) {
            int maxWidth = DisplayUtil.getWidth(getActivity()) - (int) DrawUtils.getPixelsFromDip(20, getResources());
            int widthSoFar = 0;
            // An empty price range hides the price text, and the chip row then starts from width
            // 0.
            String priceRange = PriceHelper.getCurrencySymbols(mPoi.minPrice, mPoi.maxPrice, PreferenceConst.RESTAURANT_PRICE_RANGE, false);
            if (priceRange.length() > 0) {
                price.setText(priceRange);
                // measure(0, 0) measures with unspecified size, giving the text's natural width
                // before it is attached.
                price.measure(0, 0);
                widthSoFar = price.getMeasuredWidth() + (int) DrawUtils.getPixelsFromDip(5, getResources());
            } else {
                price.setVisibility(View.GONE);
            }
            // Holds the row currently being filled; null while chips still go into the first-line
            // layout, and shared by the meal-type and cuisine loops so cuisines continue the same
            // row.
            LinearLayout subLL = null;
            
            
            // Meal-type names are derived from the POI's mealType value.
            List<String> list = MealTypeHelper.getInstance(getActivity()).getMealTypeListFromValue(mPoi.mealType);
            if (list.size() > 0) {
                for (String mealTypeName : list) {
                    TextView tv = new TextView(getActivity());
                    tv.setText(mealTypeName);
                    tv.setTextSize(15);
                    // Meal-type chips use gray text on a bordered background, while the subType
                    // chips below keep default text on a filled background.
                    tv.setTextColor(Color.parseColor("#999999"));
                    
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p.rightMargin = (int) DrawUtils.getPixelsFromDip(5, getResources());
                    tv.setLayoutParams(p);
                    tv.setBackgroundResource(R.drawable.gray_bordered_rounded_rectangle);
                    
                    tv.measure(0, 0);
                    widthSoFar += tv.getMeasuredWidth() + p.rightMargin;
                    
                    // On overflow, the previous row (if any) is attached to the detail layout
                    // before a new row is created for this chip.
                    if (widthSoFar >= maxWidth) {
                        
                        if (subLL != null) {
                            mPoiTypeTextDetailLayout.addView(subLL);
                        }
                        
                        subLL = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = (int) DrawUtils.getPixelsFromDip(5, getResources());
                        subLL.setLayoutParams(params);
                        subLL.setOrientation(LinearLayout.HORIZONTAL);
                        
                        subLL.addView(tv);
                        // The new row's width starts over from this chip alone.
                        widthSoFar = tv.getMeasuredWidth() + p.rightMargin;
                    } else {
                        
                        if (subLL != null) {
                            subLL.addView(tv);
                        } else {
                            mPoiTypeTextFirstLineDetailLayout.addView(tv);
                        }
                    }
                    
                }
            }
            // subType holds whichever list setPOIType filled; whitespace-only text produces no
            // chips.
            if (subType.toString().trim().length() > 0) {
                
                // Split on commas only, without trimming, so every item after the first keeps the
                // space that followed its comma.
                String[] items = subType.toString().split(",");
                for (String item : items) {
                    TextView tv = new TextView(getActivity());
                    tv.setText(item);
                    tv.setTextSize(15);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p.rightMargin = (int) DrawUtils.getPixelsFromDip(5, getResources());
                    
                    tv.setLayoutParams(p);
                    tv.setBackgroundResource(R.drawable.gray_filled_rounded_rectangle);
                    
                    tv.measure(0, 0);
                    
                    widthSoFar += tv.getMeasuredWidth() + p.rightMargin;
                    if (widthSoFar >= maxWidth) {
                        
                        if (subLL != null) {
                            mPoiTypeTextDetailLayout.addView(subLL);
                        }
                        
                        subLL = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = (int) DrawUtils.getPixelsFromDip(5, getResources());
                        subLL.setLayoutParams(params);
                        subLL.setOrientation(LinearLayout.HORIZONTAL);
                        
                        subLL.addView(tv);
                        widthSoFar = tv.getMeasuredWidth() + p.rightMargin;
                    } else {
                        if (subLL != null) {
                            subLL.addView(tv);
                        } else {
                            mPoiTypeTextFirstLineDetailLayout.addView(tv);
                        }
                    }
                }
            }
            // The last row is still pending here and must be attached, or its chips are lost,
            // whether meal types or cuisines left it.
            if (subLL != null) {
                // Attaches the last row built by either loop.
                mPoiTypeTextDetailLayout.addView(subLL);
            }
        } else if ((mPoi.pointOfInterestType & 0x180001L) != 0) {
            
            Context context = getActivity().getApplicationContext();
            
            price.setVisibility(View.GONE);
            
            // The minimum price is preferred; when it is null the maximum is used, e.g. min null
            // and max 150 shows the converted 150 followed by "+".
            Double priceToShow = ((mPoi.minPrice == null) ? mPoi.maxPrice : mPoi.minPrice); 
            
            // A null or zero price hides the currency box.
            if (priceToShow != null && priceToShow != 0) {
                final int priceRangeInt = priceToShow.intValue();
                
                final CurrencyHelper currencyHelper = CurrencyHelper.getInstance(context);
                // The price is truncated to an int and converted to the user's preferred currency.
                hotelPrice.setText(currencyHelper.convertToUserPrefCurrency(priceRangeInt) + "+");
                
                
                // The hotel price range symbols are passed true as the last argument, unlike the
                // restaurant branch, which passes false.
                hotelPriceRange.setText(PriceHelper.getCurrencySymbols(mPoi.minPrice, mPoi.maxPrice, PreferenceConst.HOTEL_PRICE_RANGE, true));
                mCurrencyBox.setVisibility(View.VISIBLE);
                
                
                //set the default currency shown to user preference currency
                CurrencyHelper.getInstance(context).setIsLocalCurrency(false);
                
                // Touch handling gives a press effect: DOWN shows the pressed colors, UP restores
                // them and toggles between preferred and local currency, CANCEL or OUTSIDE
                // restores them without toggling.
                mCurrencyBox.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            
                            hotelPrice.setTextColor(getActivity().getResources().getColor(R.color.white));
                            mCurrencyBox.setBackgroundResource(R.drawable.currency_box_poi_detail_down_state);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            hotelPrice.setTextColor(getActivity().getResources().getColor(R.color.dark_green));
                            hotelPrice.setText(currencyHelper.toggleUserPrefAndLocal(priceRangeInt) + "+");
                            mCurrencyBox.setBackgroundResource(R.drawable.currency_box_poi_detail);
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            hotelPrice.setTextColor(getActivity().getResources().getColor(R.color.dark_green));
                            mCurrencyBox.setBackgroundResource(R.drawable.currency_box_poi_detail);
                        }
                        // Returning true consumes DOWN, which is what makes the later UP and
                        // CANCEL events reach this listener.
                        return true;
                    }
                });
                
            } else {
                mCurrencyBox.setVisibility(View.GONE);
            }
            
            // Only a positive hotel class is shown, as the class label followed by green stars
            // from getHotelStars.
            if (mPoi.hotelClass != null && mPoi.hotelClass.shortValue() > 0) {
                String poiTypeText = getString(R.string.class_for_hotel);
                
                poiTypeText += " <font color='#7BA46A'>" + getHotelStars() + "</font>";
                mPoiTypeTextDetail.setText(Html.fromHtml(poiTypeText));
                mPoiTypeTextDetail.setVisibility(View.VISIBLE);
            }
            
        } else if ((mPoi.pointOfInterestType.longValue() & 0x388cL) != 0) { 
            if (subType.toString().trim().length() > 0) {
                mPoiTypeTextDetail.setText(subType.toString());
                mPoiTypeTextDetail.setVisibility(View.VISIBLE);
            }
            price.setVisibility(View.GONE);
        }
        
        // Point-me-there needs an orientation sensor and both coordinates non-zero; otherwise its
        // parent layout is removed.
        if (SensorHelper.isOrientationSensorAvailable(mContext) && mPoi.latitude.doubleValue() != 0.0 && mPoi.longitude.doubleValue() != 0.0) {
            pointMeThereLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View arg0) {
                    // The host handles the click; if the fragment has been destroyed the callbacks
                    // are null and only the logging runs.
                    if (mCallbacks != null) {
                        mCallbacks.onDetailFragmentPointMeThereClick(mPoi);
                    }
                    
                    try {
                        
                        MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mPoi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_POINT_ME_THERE);
                        int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                        AnalyticsHelper.trackEvent(POIDetailFragment.this, "Point Me There", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                                distMeter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } 
        else {
            ViewGroup pointMeThereMainLayout = (ViewGroup) mView.findViewById(R.id.pointMeThereParentLayout);
            pointMeThereMainLayout.setVisibility(View.GONE);
        }
        
        
        
        // Either coordinate equal to 0.0 is treated as an unlocated POI: the map and transit
        // sections are removed and a prompt to mark the place on the map is shown.
        if ((mPoi.latitude.doubleValue() == 0.0) || (mPoi.longitude.doubleValue() == 0.0)) {
            mView.findViewById(R.id.metroStationsMainLayout).setVisibility(View.GONE);
            
            mView.findViewById(R.id.mapParentLayout).setVisibility(View.GONE);
            mView.findViewById(R.id.nonGeoLocationLayout).setVisibility(View.VISIBLE);
            View markNonGeoOnMap = mView.findViewById(R.id.markNonGeoOnMap);
            markNonGeoOnMap.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    showReportNonGeoLocationPopUp();
                    try {
                        AnalyticsHelper.trackEvent(POIDetailFragment.this, "MapNonGeocodeClicked", AnalyticsHelper.getEventLabel(mPoi),
                                getCustomVariableForPOI(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }
            });
            // Replaces the report-location text with the no-map-location wording for unlocated
            // POIs.
            mReportIncorrectLocationText.setText(getResources().getString(R.string.no_map_location) + ". "
                    + getResources().getString(R.string.know_where_it_is));
            
            try {
                AnalyticsHelper.trackEvent(POIDetailFragment.this, "POI_WITH_NO_GEOCODE", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                        0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Draws the distance once from the last known location, before any location update
        // arrives.
        showProximity(mAppContext.mLocationListener.getLastKnownLocation());
        // Opens the full review list with no review selected.
        mRankingReviewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                launchReviewListActivity(null);
                
                try {
                    int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    AnalyticsHelper.trackEvent(POIDetailFragment.this, "Reviews Histogram", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                            distMeter);
                } catch (final Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        // Opens the review editor for a result so onActivityResult can refetch and redraw reviews.
        mWriteReviewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(getActivity(), WriteReviewActivity.class);
                intent.putExtra("INTENT_POI_ID", mPoi.pointOfInterestServerId);
                // The review id is passed only for the user's own draft, so the editor resumes it;
                // otherwise a new review is started.
                if ((mPoi.mUserReview != null) && (mPoi.mUserReview.status == ReviewStatusType.DRAFT.getValue())) {
                    intent.putExtra("INTENT_REVIEW_ID", mPoi.mUserReview.userReviewId);
                }
                startActivityForResult(intent, WRITE_REVIEWS_REQUEST_CODE);
                
                // This event uses the distance from CGDistanceHelper rather than mDistanceHelper.
                AnalyticsHelper.trackEvent("WriteReviewEvent", "ReviewButtonClick", "POIDetailsPage", getCustomVariableForPOI(),
                        CGDistanceHelper.getDistanceBetweenCurrentLocationAndPOI(mPoi));
            }
        });
        // Check-in goes through openCheckInIfValid, which routes to sign-in when the user is not
        // logged in.
        mCheckInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                openCheckInIfValid();
                AnalyticsHelper.trackEvent(POIDetailFragment.this, "CheckInBtnClicked", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                        0);
            }
        });
        addPhotoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openAddPhotoIfValid();
                int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                AnalyticsHelper.trackEvent(POIDetailFragment.this, "AddPhotoButtonClicked", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                            distMeter);
            }
        });
        
        // Runs after the chips are placed, since it inspects the first-line layout's children.
        showHideOtherPoiInfoLayout();
        showBookNow();
        showIncorrectLocation(); 
        showThumbnailFrame(); 
    }
    
    
    /**
     * Removes the first chip row when none of its children is VISIBLE, e.g. when the price is
     * hidden and no chip went into the first line; exceptions are caught and printed.
     */
    private void showHideOtherPoiInfoLayout() {
    	try {
    		boolean isLayoutGone = true;
    		for(int i=0; i<mPoiTypeTextFirstLineDetailLayout.getChildCount() ; i++ ) {
    			if(mPoiTypeTextFirstLineDetailLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
    				isLayoutGone = false;
    				break;
    			}
    		}
    		if(isLayoutGone) {
    			mPoiTypeTextFirstLineDetailLayout.setVisibility(View.GONE);
    		}
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    
    
    /**
     * Logged-in users go straight to check-in. Others see a sign-in-required message when offline,
     * or the login popup with code 1 when online, which onActivityResult continues.
     */
    protected void openCheckInIfValid() {
        try {
       
            if (UserLoginHelper.isUserLoggedIn()) {
                openCheckIn();
            } else {
                boolean isNetworkAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(mContext);
                if (!isNetworkAvailable) {
                    UserLoginHelper.showSignInRequiredForCheckIn(getActivity());
                } else {
                    UserLoginHelper.showUserLoginPopUp(POIDetailFragment.this, RESULT_SIGNIN_POPUP_REQUEST_CODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Picks the overview source. Neither present hides the section. Only a description shows it
     * with its logo; under 200 characters it has no disclosure arrow and is not clickable,
     * otherwise two ellipsized lines that open the full text. Only a Wikipedia overview shows it
     * as HTML with its logo. Both show the description with both logos and a comma, clipped to two
     * lines.
     */
    @SuppressWarnings("deprecation")
    private void initOverview() {
        ImageView tripadvisorLogo = (ImageView)mView.findViewById(R.id.tripadvisorLogo);
        ImageView wikipediaLogo = (ImageView)mView.findViewById(R.id.wikipediaLogo);
        TextView comma = (TextView)mView.findViewById(R.id.comma);
        ViewGroup overviewSeparator = (ViewGroup)mView.findViewById(R.id.overviewSeparator);
        // The section title view lives inside the separator layout, so it is looked up there.
        TextView sectionSeperatorTextView = (TextView) overviewSeparator.findViewById(R.id.sectionSeperatorTextView);

        sectionSeperatorTextView.setText(getString(R.string.overview));
        
        //Set default visibility
        tripadvisorLogo.setVisibility(View.GONE);
        wikipediaLogo.setVisibility(View.GONE);
        comma.setVisibility(View.GONE);
        
        // Defaults to an expandable section; only the short-description case below turns this off.
        disclosure.setVisibility(View.VISIBLE);
        overviewLayout.setClickable(true);
        
        
        MWikipediaArticle wikiArticle =  null;
        //Check if wikipedia data available
        wikipediaArticleAvailable = false;
        taDescriptionAvailable = false;
        // Only the first article is used, and it counts only if its overview has non-whitespace
        // text.
        if(mPoi.mWikipediaArticles != null && mPoi.mWikipediaArticles.size()>0) {
            
            wikiArticle = mPoi.mWikipediaArticles.get(0);
            if(wikiArticle.overview != null && wikiArticle.overview.trim().length() > 0) {
                wikipediaArticleAvailable = true;
                
                try {
                    AnalyticsHelper.trackEvent(POIDetailFragment.this, "POI_WITH_WIKI_OVERVIEW", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                            0);
                } catch (Exception e) {
                    
                }
            }
            
        }
        
        // The description must be non-null, not empty or the literal "null" in any case, and not
        // whitespace only.
        if (mPoi.description != null && !mPoi.description.equalsIgnoreCase("") && !mPoi.description.equalsIgnoreCase("null")  && mPoi.description.trim().length() > 0) {
            taDescriptionAvailable = true;
            mOverviewTextView.setText(mPoi.description);
            overviewLayout.setVisibility(View.VISIBLE);
            tripadvisorLogo.setVisibility(View.VISIBLE);
            try {
                AnalyticsHelper.trackEvent(POIDetailFragment.this, "POI_WITH_TA_OVERVIEW", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                        0);
                
                if(wikipediaArticleAvailable) {
                    AnalyticsHelper.trackEvent(POIDetailFragment.this, "POI_WITH_TA_AND_WIKI_OVERVIEW", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                            0);
                }
            } catch (Exception e) {
                
            }
        } 
        
        
        // With no text source the section is removed and no click handler is added.
        if (!taDescriptionAvailable && !wikipediaArticleAvailable) {
            overviewLayout.setVisibility(View.GONE);
        } else { 

            if(wikipediaArticleAvailable) {
                wikipediaLogo.setVisibility(View.VISIBLE);
                if(taDescriptionAvailable) {
                    //both description available.   
                    comma.setVisibility(View.VISIBLE);
                }
                else {
                    // With only a Wikipedia overview, its HTML is rendered into the text view,
                    // since no description was set.
                    mOverviewTextView.setText(Html.fromHtml(wikiArticle.overview));
                    wikipediaLogo.setVisibility(View.VISIBLE);
                    overviewLayout.setVisibility(View.VISIBLE);
                }
            } 
            
            
            // Only a description alone can leave the section non-expandable; every other
            // combination clips to two lines.
            if(taDescriptionAvailable && !wikipediaArticleAvailable) {
                // 200 characters is the threshold between showing the description in full and
                // clipping it with a read-more tap.
                if (mPoi.description.length() < 200 ) { 
                    disclosure.setVisibility(View.GONE);
                    overviewLayout.setClickable(false);
                } else {
                    
                    mOverviewTextView.setMaxLines(2);
                    mOverviewTextView.setEllipsize(TextUtils.TruncateAt.END);
                }
                
            } else {
                mOverviewTextView.setMaxLines(2);
                mOverviewTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
            
            // The listener is attached only when the section is still clickable after the checks
            // above.
            if(overviewLayout.isClickable()) {
                overviewLayout.setOnClickListener(new OnClickListener() {
                    
                    @Override
                        public void onClick(View v)
                        {
                            launchOverviewActivity();
                        }
                });
            }
            
        }
    }
    
    /**
     * Opens the full overview and logs read-more events for each available source; failures are
     * caught and printed.
     */
    private void launchOverviewActivity() {
        try{
            Intent intent = new Intent(getActivity(), OverviewActivity.class);
            intent.putExtra("poi_id", mPoi.pointOfInterestServerId);
            startActivity(intent);
            
            if(wikipediaArticleAvailable) { 
                AnalyticsHelper.trackEvent(POIDetailFragment.this, "ReadMoreWikiOverview", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                        0);
            }
            
            if(taDescriptionAvailable) { 
                AnalyticsHelper.trackEvent(POIDetailFragment.this, "ReadMoreTAOverview", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                        0);
                if(wikipediaArticleAvailable) { 
                    AnalyticsHelper.trackEvent(POIDetailFragment.this, "ReadMoreWikiOverview", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                            0);
                }
            }
         } catch(Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Shows the book button for hotel-mask POIs or when at least one bookable experience was
     * fetched; otherwise the layout is removed.
     */
    private void showBookNow() {
        boolean isHotel = false;
        RelativeLayout bookableButtonLayout = (RelativeLayout) mView.findViewById(R.id.bookableButtonLayout);
        if ((mPoi.pointOfInterestType & 0x180001L) != 0) {
            isHotel = true;
        }
        
        if (isHotel || (mPoi.mBookableExperiences != null && mPoi.mBookableExperiences.size() > 0)) {
            try {
                // If BookPOIHelper's construction or setTextForBookButton throws, the catch below
                // hides the whole button layout.
                final BookPOIHelper bookPOIHelper = new BookPOIHelper(this, mPoi, mBookNowButton);
                bookPOIHelper.setTextForBookButton();
                
                bookableButtonLayout.setVisibility(View.VISIBLE);
                
                final boolean bookHotel = isHotel; 
                mBookNowButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        try {
                            int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                            
                            MBookableExperience bookableExp = null;
                            // Non-hotel POIs book their first bookable experience; hotels pass
                            // null.
                            if (!bookHotel) { 
                                bookableExp = mPoi.mBookableExperiences.get(0);
                            }
                            bookPOIHelper.onBookButtonclicked(v, distMeter, bookableExp);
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
    
    
    /**
     * Caller must ensure mRecentCheckIn is non-null. Shows the checked-in icon and a status line,
     * using the just-checked-in wording when the formatted date equals "Just Now" ignoring case.
     */
    @SuppressWarnings("deprecation")
    private void showCheckInStatusIfNeeded() {
        try {
            
            mCheckInStatusLayout.setVisibility(View.VISIBLE);
            mCheckInImageView.setImageResource(R.drawable.icon_button_poi_details_checked_in);
            
            String dateText = CGDateHelper.getFormatedUTCDateShort(mContext, mPoi.mRecentCheckIn.date);
            
            if (!dateText.equalsIgnoreCase("Just Now")) {
                mCheckInStatusText.setText(getString(R.string.you_check_in_here_at) + " " + dateText);
            } else {
                mCheckInStatusText.setText(R.string.just_checked_in_here);
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Registers this fragment with the search fragment manager, then asks the host to show the
     * map; nothing happens when the callbacks are null.
     */
    protected void launchPOIDetailMap() {
        
        if (mCallbacks != null) {
        	mCallbacks.getSearchFragmentManager().saveFragment(POIDetailFragment.this);
            mCallbacks.onDetailFragmentMapButtonClick(mPoi);
        }
    }
    
    
    
    /**
     * The icon mirrors mIsBookmarked; invalidate requests a redraw of the image view.
     */
    private void showBookmarkButtonLeftIcon(ImageView saveButton) {
        if (mPoi.mIsBookmarked) {
            saveButton.setImageResource(R.drawable.icon_button_poi_details_saved);
        } else {
            saveButton.setImageResource(R.drawable.icon_button_poi_details_save);
        }
        saveButton.invalidate();
    }
    
    /**
     * Located POIs (both coordinates non-zero) get the wrong-location prompt; unlocated ones get
     * the report-location prompt plus an analytics event.
     */
    private void showIncorrectLocation() {
        mReportIncorrectLocationText.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                if (mPoi.latitude.doubleValue() != 0.0 && mPoi.longitude.doubleValue() != 0.0) {
                    showIncorrectLocationPopUp();
                } else { 
                    showReportNonGeoLocationPopUp();
                    
                    try {
                        AnalyticsHelper.trackEvent(POIDetailFragment.this, "ReportLocationNonGeocodeClicked", AnalyticsHelper.getEventLabel(mPoi),
                                getCustomVariableForPOI(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                
            }
        });
    }
    
    /**
     * Starts CustomDialogActivity for a result with code 9997, offering a positive and a neutral
     * button; onActivityResult acts on the answer.
     */
    private void showReportNonGeoLocationPopUp() {
        Intent intent = new Intent(getActivity(), CustomDialogActivity.class);
        intent.putExtra("DIALOG_TITLE", getString(R.string.map_location));
        intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.report_nongeocoded_prompt, mPoi.name));
        // The stackable and cancelable flags are read by CustomDialogActivity.
        intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
        intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.report_location_help));
        intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEUTRAL", getString(R.string.cancel));
        intent.putExtra("INTENT_DIALOG_CANCELABLE", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // FLAG_ACTIVITY_NO_ANIMATION plus the override below replaces the default transition with
        // a fade-in.
        startActivityForResult(intent, WRONG_LOCATION_PROMPT_REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }
    
    /**
     * Starts check-in for this POI and logs the tap with the current distance.
     */
    protected void openCheckIn() {
        
        Intent intent = new Intent(getActivity(), CheckInActivity.class);		
        intent.putExtra("INTENT_POI_ID", mPoi.pointOfInterestServerId);
        startActivity(intent);
        
        int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
        AnalyticsHelper.trackEvent(POIDetailFragment.this, "CheckInBtnClicked", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                distMeter);
    }
    
    /**
     * Forwards the captured or picked image to AddPOIPhotoActivity. The picker's URI is copied
     * when data is non-null; the file path from mUserPOIPhotoFile and the request code, which
     * tells the two sources apart, are always passed.
     */
    protected void openAddPhoto(int requestCode, Intent data) {
        try {
        	
            Intent intent = new Intent(getActivity(), AddPOIPhotoActivity.class);
            if (data != null) {
                intent.setData(data.getData());
            }
            intent.putExtra("POI_IMAGE_PATH", mUserPOIPhotoFile.getAbsolutePath());
            intent.putExtra("POI_ADD_IMAGE_REQUEST_CODE", requestCode);
            intent.putExtra("INTENT_POI_ID", mPoi.pointOfInterestServerId);
            startActivity(intent);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    

    
    /**
     * Like the non-geocoded prompt but with yes, no and cancel buttons; the answer returns to
     * onActivityResult under code 9997.
     */
    private void showIncorrectLocationPopUp() {
        Intent intent = new Intent(getActivity(), CustomDialogActivity.class);
        intent.putExtra("DIALOG_TITLE", getString(R.string.map_location));
        intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.wrong_location_where_it_is));
        intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
        intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.yes));
        intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEGATIVE", getString(R.string.no));
        intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEUTRAL", getString(R.string.cancel));
        intent.putExtra("INTENT_DIALOG_CANCELABLE", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, WRONG_LOCATION_PROMPT_REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.fade_in, 0);
        
        try {
            int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
            AnalyticsHelper.trackEvent(POIDetailFragment.this, "ReportIncorrectLocationClicked", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                    distMeter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Builds one review row. The title is wrapped in curly quotes, the text has newlines removed
     * and is hidden when empty, and tablets show one description line.
     */
    @SuppressWarnings("deprecation")
    private ViewGroup getReviewListItem(final int reviewId, String reviewTitle, String reviewText, String publishedDate, String username, Short ratingValue,
            Integer status, boolean isUserReview) {
        ViewGroup reviewLayout = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.review_list_item_light, null);
        TextView title = (TextView) reviewLayout.findViewById(R.id.title);
        TextView subtitleView = (TextView) reviewLayout.findViewById(R.id.subtitle);
        ImageView rating = (ImageView) reviewLayout.findViewById(R.id.rating);
        TextView description = (TextView) reviewLayout.findViewById(R.id.description);
        TextView writeReviewsMessage = (TextView) reviewLayout.findViewById(R.id.writeReviewsMessage);
        title.setText("\u201c" + reviewTitle + "\u201d");
        if ((reviewText != null) && (reviewText.length() > 0)) {
            description.setText("\u201c" + reviewText.replace("\n", "") + "\u201d");
        } else {
            description.setVisibility(View.GONE);
        }
        if (DisplayUtil.isTablet(getActivity())) {
            description.setSingleLine();
            description.setMaxLines(1);
        }
        // A null rating is drawn as 0.0; present ratings go in as short values.
        if (ratingValue != null) {
            rating.setBackgroundResource(RatingHelper.getResourceIdForRating(ratingValue.shortValue(), true));
        } else {
            rating.setBackgroundResource(RatingHelper.getResourceIdForRating(0.0, true));
        }
        // The user's own review has half the top padding and shows its message line; a draft also
        // becomes tappable to resume editing, and its subtitle is the raw date from mUserReview
        // rather than a formatted one.
        if (isUserReview) {
            ViewGroup itemContentLayout = (ViewGroup) reviewLayout.findViewById(R.id.itemContentLayout);
            itemContentLayout.setPadding(itemContentLayout.getPaddingLeft(), itemContentLayout.getPaddingTop() / 2, itemContentLayout.getPaddingRight(),
                    itemContentLayout.getPaddingBottom());
            writeReviewsMessage.setVisibility(View.VISIBLE);
            // Other reviews pass -1 as status, so this check only applies to the user's own row.
            if (status == ReviewStatusType.DRAFT.getValue()) {
                reviewLayout.setBackgroundResource(R.drawable.review_drafts_clickable_layout);
                ((ImageView) reviewLayout.findViewById(R.id.iconDisclosure)).setVisibility(View.GONE);
                writeReviewsMessage.setText(R.string.draft_review_message);
                writeReviewsMessage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchWriteReviewIntent();
                    }
                });
                reviewLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        launchWriteReviewIntent();
                    }
                });
            }
            subtitleView.setText(mPoi.mUserReview.userReviewDate);
        } else {
            // Other reviews open the review list scrolled to that review, for a result so reviews
            // are redrawn on return.
            reviewLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(getActivity(), ReviewListActivity.class);
                    intent.putExtra("poi_id", mPoi.pointOfInterestServerId);
                    intent.putExtra("review_id", reviewId);
                    startActivityForResult(intent, REVIEWS_LIST_REQUEST_CODE);
                    
                    try {
                        int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                        AnalyticsHelper.trackEvent(POIDetailFragment.this, "Reviews List Item", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                                distMeter);
                    } catch (final Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
            // The date is reformatted from "yyyy-MM-dd HH:mm:ss" to "MMM dd, yyyy"; an empty
            // result leaves only the username, and an empty username still appends ", ".
            String subtitle = DateUtil.formatDate(publishedDate, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy");
            if (username != null) {
                if ((subtitle == null) || (subtitle.length() == 0)) {
                    subtitle = username;
                } else {
                    subtitle += ", " + username;
                }
            }
            subtitleView.setText(subtitle);
        }
        return reviewLayout;
    }
    
    /**
     * Needs mUserReview non-null; it is reached only from the draft row built for the user's own
     * review.
     */
    private void launchWriteReviewIntent() {
        Intent intent = new Intent(getActivity(), WriteReviewActivity.class);
        intent.putExtra("INTENT_POI_ID", mPoi.pointOfInterestServerId);
        intent.putExtra("INTENT_REVIEW_ID", mPoi.mUserReview.userReviewId);
        startActivityForResult(intent, WRITE_REVIEWS_REQUEST_CODE);
    }
    
    /**
     * Inserts the user's review at index 0 so it sits above the public reviews, hiding the
     * write-review and no-review prompts; with no user review the write-review prompt is shown.
     */
    private void addUserReviewIfExists() {
        TextView noReviewMsgText = (TextView) mView.findViewById(R.id.noReviewMsg);
        View writeReviewLayout = mView.findViewById(R.id.writeReviewLayout);
        if (mPoi.mUserReview != null) {
            mReviewLayout.addView(getReviewListItem(mPoi.mUserReview.userReviewId, mPoi.mUserReview.title, mPoi.mUserReview.text,
                    mPoi.mUserReview.userReviewDate, mPoi.mUserReview.userId, mPoi.mUserReview.rating, mPoi.mUserReview.status, true), 0);
            writeReviewLayout.setVisibility(View.GONE);
            noReviewMsgText.setVisibility(View.GONE);
        } else {
            writeReviewLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Called from the background task and again after the review screens return, so existing rows
     * are cleared first. At most 5 rows are drawn, then the user's own review goes on top.
     */
    private void showReviews() {
        mReviewLayout.removeAllViews();
        int count = 0;
        for (MReview review : mPoi.mReviews) {
            if (count == MAX_REVIEWS_SHOWED) {
                break;
            }
            String username = "";
            if ((review.mUser != null) && (review.mUser.username != null)) {
                username = review.mUser.username;
            }
            mReviewLayout.addView(getReviewListItem(review.reviewId, review.title, review.text, review.publishedDate, username, review.rating, -1, false));
            count++;
        }
        addUserReviewIfExists();
        // An empty list hides the histogram and rating rows; six fetched reviews reveal the
        // more-reviews row.
        if (mPoi.mReviews.size() == 0) {
            mHistogramLayout.setVisibility(View.GONE);
            mRankingReviewLayout.setVisibility(View.GONE);
        } else if (mPoi.mReviews.size() > MAX_REVIEWS_SHOWED) {
            mMoreReviewLayout.setVisibility(View.VISIBLE);
        }
        mMoreReviewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                launchReviewListActivity(null);
                try {
                    int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    AnalyticsHelper.trackEvent(POIDetailFragment.this, "More Reviews", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                            distMeter);
                } catch (final Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }
    
    /**
     * A null id opens the list at the top; opening the list also logs a review recent entry.
     */
    private void launchReviewListActivity(Integer reviewId) {
        Intent intent = new Intent(getActivity(), ReviewListActivity.class);
        intent.putExtra("poi_id", mPoi.pointOfInterestServerId);
        if (reviewId != null) {
            intent.putExtra("review_id", reviewId);
        }
        startActivityForResult(intent, REVIEWS_LIST_REQUEST_CODE);
        
        MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mPoi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_REVIEW);
    }
    
    
    /**
     * Either coordinate 0 or no location sets the line INVISIBLE. Otherwise the distance is
     * computed, stored in mDistanceHelper for the analytics events, and shown formatted with the
     * away string.
     */
    protected void showProximity(Location currentLocation) {
        
        if (mPoi.latitude.doubleValue() == 0 || mPoi.longitude.doubleValue() == 0 || currentLocation == null) {
            mProximity.setVisibility(View.INVISIBLE);
        } else { 
            try {
                
                float distance = DistanceHelper.getDistanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), mPoi.latitude,
                        mPoi.longitude);
                mDistanceHelper.setDistance(distance);
                mProximity.setText(String.valueOf(mDistanceHelper.getFormattedDistance()) + " " + getString(R.string.away));
                mProximity.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }
    
    /**
     * Fetches the POI's pictures off the UI thread and then draws the thumbnail; exceptions from
     * showPhoto are caught and printed.
     */
    protected class FetchPicturesAndShowAsync extends AsyncTask<Void, Void, Void> {
        
        @Override
        protected Void doInBackground(Void... params) {
            if (mPoi != null) {
                mPoi.fetchPictures();
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            try {
                showPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        
    }
    
    /**
     * Shows the first picture: the locally cached bitmap when present, otherwise a remote download
     * when online, each fading in with its overlay. With no pictures, the add-photo frame is
     * shown.
     */
    protected void showPhoto() {
        final ImageView photoView = (ImageView) mView.findViewById(R.id.photo);
        final ImageView photoOverlay = (ImageView) mView.findViewById(R.id.photoOverlay);
        // The overlay stays hidden until a bitmap actually arrives.
        photoOverlay.setVisibility(View.INVISIBLE);
        
        if ((mPoi.mPictures != null) && (mPoi.mPictures.size() != 0)) {
            mThumbnail = mPoi.mPictures.get(0);
            if ((mThumbnail != null) && (mThumbnail.smallPicture != null)) {
                final Bitmap bitmapCached = mImageLoaderHelper.getLocally(mThumbnail.smallPicture);
                final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                fadeIn.setDuration(250);
                if (bitmapCached != null) {
                    photoView.setImageBitmap(bitmapCached);
                    photoOverlay.setVisibility(View.VISIBLE);
                    photoView.startAnimation(fadeIn);
                    photoOverlay.startAnimation(fadeIn);
                } else if (NetworkInfoUtils.isNetworkConnectivityAvailable(mContext)) {
                    mImageLoaderHelper.getRemotely(mThumbnail.smallPicture, null, true, false, new ImageManagerHelper.IImageDownloader() {
                        @Override
                        public void onMediaLoaded(final Bitmap bitmap, final String mediaCacheKey, final Object data) {
                            if (bitmap != null) {
                                photoView.setImageBitmap(bitmap);
                                photoOverlay.setVisibility(View.VISIBLE);
                                photoView.startAnimation(fadeIn);
                                photoOverlay.startAnimation(fadeIn);
                            }
                        }
                    });
                }
            }
        } else {
            showAddPhotoFrame();
        }
        
        // A tap opens the gallery only when a thumbnail exists and an image is set; with an empty
        // picture list it starts the add-photo flow and logs the placeholder event.
        photoView.setOnClickListener(new OnClickListener() { 
            @Override
            public void onClick(final View view) {
                try {
                    int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    AnalyticsHelper.trackEvent(POIDetailFragment.this, "PhotoClick", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                            distMeter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ((mThumbnail != null) && (photoView.getDrawable() != null)) {
                    openPhotoGrid();
                } else if ((mPoi.mPictures != null) && (mPoi.mPictures.size() == 0)) {
                    openAddPhotoIfValid();
                    
                    int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    AnalyticsHelper.trackEvent(POIDetailFragment.this, "AddPhotoPlaceHolderClicked", AnalyticsHelper.getEventLabel(mPoi),
                            getCustomVariableForPOI(), distMeter);
                }
            }
        });
    }
    
    /**
     * Logged-in users get a new image file, stored in mPoi and the static field, then the image
     * source popup. Others get the no-internet dialog when offline, or the login popup with code 4
     * when online.
     */
    private void openAddPhotoIfValid() {
        if (UserLoginHelper.isUserLoggedIn()) {
            mPoi.mImageFile = ImageCaptureHelper.createImageFile();
            mUserPOIPhotoFile = mPoi.mImageFile;
            ImageCaptureHelper.showImageSourcesPopup(this, mPoi);
        } else {
            boolean isNetworkAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(mContext);
            if (!isNetworkAvailable) {
            	OnlineAccessHelper.showAlertDialogNoInternetConnection(getActivity());
            } else {
                UserLoginHelper.showUserLoginPopUp(POIDetailFragment.this, RESULT_ADD_PHOTO_SIGNIN_POPUP_REQUEST_CODE);
            }
        }
    }
    
    /**
     * Requires mThumbnail; opens the gallery at the thumbnail's media id with a bottom-up
     * transition.
     */
    protected void openPhotoGrid() {
        Intent intent = new Intent(getActivity(), POIPhotoGalleryActivity.class);
        intent.putExtra("POI_ID", mPoi.pointOfInterestServerId);
        intent.putExtra("SELECTED_MEDIA_ID", mThumbnail.mediaId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.bottom_up, R.anim.no_anim);
    }
    
    @SuppressWarnings("deprecation")
    private void showAddPhotoFrame() {
        ImageView photoFrame = (ImageView) mView.findViewById(R.id.photo);
        Resources res = getResources();
        photoFrame.setImageDrawable(res.getDrawable(R.drawable.btn_poi_details_add_a_photo));
    }
    
    /**
     * Chooses the frame image by type: bit 2, then the hotel mask, otherwise DrawableHelper's
     * things-to-do frame.
     */
    @SuppressWarnings("deprecation")
    private void showThumbnailFrame() {
        ImageView photoFrame = (ImageView) mView.findViewById(R.id.photoFrame);
        Resources res = getResources();
        
        if ((mPoi.pointOfInterestType & 2L) == 2L) {
            photoFrame.setImageDrawable(res.getDrawable(R.drawable.poi_detail_thumb_no_image_restaurants));
        } else if ((mPoi.pointOfInterestType & 0x180001L) != 0) {
            photoFrame.setImageDrawable(res.getDrawable(R.drawable.poi_detail_thumb_no_image_hotels));
        } else {
            photoFrame.setImageDrawable(res.getDrawable(DrawableHelper.getPhotoFrameDrawableIdForThingsToDo(mPoi)));
        }
        
    }
    
    /**
     * Appends one "&#9733;" entity per class level, e.g. class 3 yields three entities that
     * Html.fromHtml renders as three characters; a null class yields an empty string.
     */
    private String getHotelStars() {
        String stars = new String();
        
        if (mPoi.hotelClass != null) {
            for (short i = 0; i < mPoi.hotelClass; i++) {
                stars += "&#9733;";
            }
            return stars;
        }
        return stars;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After writing a review or browsing the list, the pending user review is refetched and
        // reviews are redrawn whatever the result code.
        if ((requestCode == WRITE_REVIEWS_REQUEST_CODE) || (requestCode == REVIEWS_LIST_REQUEST_CODE)) {
            mPoi.fetchPendingUserReview();
            showReviews();
        } else if (requestCode == WRONG_LOCATION_PROMPT_REQUEST_CODE) {
            // In the location prompt, a positive answer opens the map to correct it.
            // RESULT_CANCELED, the negative answer, reports 0,0 at once, or stores it for later
            // when offline. Back and Cancel come back as RESULT_FIRST_USER and report nothing.
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    // The correction map gets the POI id, and isReportNonGeo when either
                    // coordinate is 0.0.
                    Intent intent = new Intent(getActivity(), ReportIncorrectLocationMapActivity.class);
                    intent.putExtra("poi_id", mPoi.pointOfInterestServerId);
                    if (mPoi.latitude.doubleValue() == 0.0 || mPoi.longitude.doubleValue() == 0.0) {
                        intent.putExtra("isReportNonGeo", true);
                    }
                    startActivityForResult(intent, REPORT_WRONG_LOCATION_REQUEST_CODE);
                }
                break;
                case Activity.RESULT_CANCELED: {
                    
                    if (NetworkInfoUtils.isNetworkConnectivityAvailable(mContext)) {
                        // Reports 0.0, 0.0 with the current time in milliseconds, sending at once
                        // when online or saving it otherwise, then thanks the user.
                        ReportIncorrectLocationHelper.getInstance().sendAsync(mPoi.pointOfInterestServerId, 0.0, 0.0, System.currentTimeMillis());
                    } else {
                        ReportIncorrectLocationHelper.getInstance()
                                .save(mPoi.pointOfInterestServerId, 0.0, 0.0, System.currentTimeMillis());
                    }
                    
                    showReportIncorrectLocationThanksPrompt();
                    
                    break;
                }
                default:
                    break;
            }
        } else if ((requestCode == REPORT_WRONG_LOCATION_REQUEST_CODE) && (resultCode == Activity.RESULT_OK)) {
            showReportIncorrectLocationThanksPrompt();
        } else if ((requestCode == RESULT_SIGNIN_POPUP_REQUEST_CODE)) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(getActivity(), LoginFacebookActivity.class);
                intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(getActivity()));
                startActivityForResult(intent, RESULT_LOGIN_REQUEST_CODE);
            } 
        } else if ((requestCode == RESULT_LOGIN_REQUEST_CODE)) {
            if ((resultCode == Activity.RESULT_OK)) {
                openCheckIn();
            } 
        }
        
        else if ((requestCode == RESULT_ADD_PHOTO_SIGNIN_POPUP_REQUEST_CODE)) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(getActivity(), LoginFacebookActivity.class);
                intent.putExtra("parent_activity", GoogleAnalyticsHelper.getActivityName(getActivity()));
                startActivityForResult(intent, RESULT_ADD_PHOTO_LOGIN_REQUEST_CODE);
            }
        } else if ((requestCode == RESULT_ADD_PHOTO_LOGIN_REQUEST_CODE)) {
            // After login for a photo, the same steps as openAddPhotoIfValid's logged-in path run.
            if ((resultCode == Activity.RESULT_OK) ) {
                mPoi.mImageFile = ImageCaptureHelper.createImageFile();
                mUserPOIPhotoFile = mPoi.mImageFile;
                ImageCaptureHelper.showImageSourcesPopup(this, mPoi);
            }
        }
        
        
        else if (requestCode == ImageCaptureHelper.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE || requestCode == ImageCaptureHelper.PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                openAddPhoto(requestCode, data);
            }
        }
        
    }
    
    
    /**
     * The message depends on connectivity at the moment, matching whether the report was sent or
     * saved for later.
     */
    private void showReportIncorrectLocationThanksPrompt() {
        Intent intent = new Intent(getActivity(), CustomDialogActivity.class);
        intent.putExtra("DIALOG_TITLE", getString(R.string.thank_you));
        intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.ok));
        intent.putExtra("INTENT_DIALOG_BUTTON_ICON_POSITIVE", R.drawable.button_left_check_with_background);
        if (NetworkInfoUtils.isNetworkConnectivityAvailable(mContext)) {
            intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.wrong_location_thanks_prompt));
        } else {
            intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.wrong_location_thanks_prompt_offline));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }
    
    
    /**
     * Location updates are ignored until a POI is loaded.
     */
    @Override
    public void onNewLocation(Location location) {
        if (mPoi != null) {
            showProximity(location);
        }
    }
    
    
    /**
     * fetchPOIType runs first so the amenity, attraction-type and cuisine lists are loaded. Branch
     * priority is hotel mask, then 0x388c, then bit 2, and each needs its list non-null. Several
     * names are joined with ", " and the last comma removed, leaving a trailing space: Pool and
     * Wifi give "Pool, Wifi ".
     */
    private void setPOIType(StringBuffer type, StringBuffer subType) {
        mPoi.fetchPOIType();
        
        if (((mPoi.pointOfInterestType & 0x180001L) != 0) && (mPoi.mAmenities != null)) {
            type.append(this.getString(R.string.amenities));
            
            LinearLayout amenitiesLayout = (LinearLayout) mView.findViewById(R.id.amenitiesLayout);
            amenitiesLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAmenitiesPopup();
                }
            });
            
            ArrayList<BasicListItemIO> basicListItems = new ArrayList<BasicListItemIO>();
            
            // With amenities, each one also adds an icon and a popup row; an empty list removes
            // the amenities layout but still builds an empty adapter.
            if (mPoi.mAmenities.size() > 1) {
                amenitiesLayout.setVisibility(View.VISIBLE);
                for (MAmenity amenity : mPoi.mAmenities) {
                    subType.append(amenity.name + ", ");
                    setAmenityIcon(amenity.name);
                    basicListItems.add(getAmenitiesListItem(amenity));
                }
                
                subType.deleteCharAt(subType.lastIndexOf(","));
            } else if (mPoi.mAmenities.size() == 1) {
                amenitiesLayout.setVisibility(View.VISIBLE);
                MAmenity amenity = mPoi.mAmenities.get(0);
                subType.append(amenity.name);
                setAmenityIcon(amenity.name);
                basicListItems.add(getAmenitiesListItem(amenity));
            } else {
                amenitiesLayout.setVisibility(View.GONE);
            }
            
            mHotelAmenitiesAdapter = new BasicListItemAdapter(getActivity(), R.layout.hotel_amenities_list_item, basicListItems, true);
            
        } else if (((mPoi.pointOfInterestType.longValue() & 0x388cL) != 0)
                && (mPoi.mAttractionTypes != null)) {
            type.append(this.getString(R.string.attraction_types));
            if (mPoi.mAttractionTypes.size() > 1) {
                for (MAttractionType mAttractionTypes : mPoi.mAttractionTypes) {
                    subType.append(mAttractionTypes.name + ", ");
                }
                
                subType.deleteCharAt(subType.lastIndexOf(","));
            } else if (mPoi.mAttractionTypes.size() == 1) {
                MAttractionType mAttractionTypes = mPoi.mAttractionTypes.get(0);
                subType.append(mAttractionTypes.name);
            }
        } else if (((mPoi.pointOfInterestType.longValue() & 2L) == 2L)
                && (mPoi.mCuisines != null)) {
            type.append(this.getString(R.string.cuisines));
            if (mPoi.mCuisines.size() > 1) {
                for (MCuisine mCuisines : mPoi.mCuisines) {
                    subType.append(mCuisines.name + ", ");
                }
                
                subType.deleteCharAt(subType.lastIndexOf(","));
            } else if (mPoi.mCuisines.size() == 1) {
                MCuisine mCuisines = mPoi.mCuisines.get(0);
                subType.append(mCuisines.name);
            }
        }
    }
    
    /**
     * The histogram is drawn only when it exists and its total rating count is positive; otherwise
     * the reviews separator is removed.
     */
    private void drawRatingHistogram() {
        HistogramHelper histogramUtil = new HistogramHelper(getActivity().getLayoutInflater(), R.layout.histogram_list_item, R.id.ratingTypeTextView,
                R.id.histogram, R.id.ratingCountTextView);
        View reviewsSeparator = mView.findViewById(R.id.reviewsSeparator);
        if (mPoi.mRatingHistogram != null && histogramUtil.getHistogramHTotalRating(mPoi.mRatingHistogram) > 0) {
            histogramUtil.setHistogramList(mContext, mPoi.mRatingHistogram);
            LinearLayout histogramLayout = (LinearLayout) mView.findViewById(R.id.histogramList);
            histogramUtil.populateHistogramLayout(histogramLayout);
            TextView sectionSeperatorTextView = (TextView) reviewsSeparator.findViewById(R.id.sectionSeperatorTextView);
            sectionSeperatorTextView.setText(getString(R.string.reviews_capitalized));
        } else {
            reviewsSeparator.setVisibility(View.GONE);
        }
    }
    
    /**
     * Adds a 25 dp square icon with a 4.5 dp left margin; the lookup key is the trimmed,
     * upper-cased name, and an unknown name still adds an empty image view.
     */
    private void setAmenityIcon(String name) {
        LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.amenitiesImagesLayout);
        
        ImageView amenityIcon = new ImageView(getActivity());
        float scale = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) DrawUtils.getPixelsFromDip(25, scale),
                (int) DrawUtils.getPixelsFromDip(25, scale));
        layoutParams.setMargins((int) DrawUtils.getPixelsFromDip(4.5f, scale), 0, 0, 0);
        amenityIcon.setLayoutParams(layoutParams);
        
        if (AmenityTypeIcon.AMENITY_TYPE_ICON_MAP.containsKey(name.trim().toUpperCase())) {
            amenityIcon.setImageResource(AmenityTypeIcon.AMENITY_TYPE_ICON_MAP.get(name.trim().toUpperCase()));
        }
        
        linearLayout.addView(amenityIcon);
        
    }
    
    /**
     * Popup row with the amenity name and id; the icon lookup uses the upper-cased name without
     * trimming.
     */
    private BasicListItemIO getAmenitiesListItem(MAmenity amenity) {
        
        BasicListItemIO item = new BasicListItemIO(amenity.name, null);
        item.mId = amenity.amenityId;
        if (AmenityTypeIcon.AMENITY_TYPE_ICON_MAP.containsKey(amenity.name.toUpperCase())) {
            item.mImage = this.getResources().getDrawable(AmenityTypeIcon.AMENITY_TYPE_ICON_MAP.get(amenity.name.toUpperCase()));
            
        }
        return item;
    }
    
    /**
     * Lists the amenity rows; tapping a row does nothing because the item listener is null, and OK
     * dismisses and logs.
     */
    private void showAmenitiesPopup() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.icon_info).setAdapter(mHotelAmenitiesAdapter, null)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        
                        try {
                            int distMeter = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                            AnalyticsHelper.trackEvent(POIDetailFragment.this, "Amenities", AnalyticsHelper.getEventLabel(mPoi), getCustomVariableForPOI(),
                                    distMeter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create().show();
    }
    
    /**
     * A null or empty list leaves the section untouched. Otherwise the list is cleared, one
     * minimal row per POI is added using the last known location, and one AVAILABLE event is
     * logged with type, A/B group and POI id.
     */
    private void showRecommendations(List<MPointOfInterest> recommendations, final View recommendationsLayout) {
        
        if (recommendations != null) {
            
            if (recommendations.size() != 0) {
                
                ViewGroup recommendationsList = (ViewGroup) mView.findViewById(R.id.recommendationsList);
                recommendationsList.removeAllViews();
                
                Location lastKnownLocation = mAppContext.mLocationListener.getLastKnownLocation();
                
                recommendationsLayout.setVisibility(View.VISIBLE);
                
                for (final MPointOfInterest poi : recommendations) {
                    
                    POIMinimalListItemView poiView = (POIMinimalListItemView) getActivity().getLayoutInflater().inflate(R.layout.poi_list_item_minimal,
                            null);
                    View itemLayout = poiView.findViewById(R.id.itemLayout);
                    POIMinimalListItemView.ViewHolder holder = poiView.initView();
                    poiView.setViewForPOI(poi, holder, lastKnownLocation);
                    poiView.setBackgroundResource(R.drawable.gray_bordered_shape);
                    
                    recommendationsList.addView(poiView);
                    
                    TextView textViewSeperator = (TextView) recommendationsLayout.findViewById(R.id.sectionSeperatorTextView);
                    textViewSeperator.setText(getString(R.string.recommendations));
                    
                    itemLayout.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // A tap pushes a new detail fragment for the tapped POI through the
                            // search fragment manager; it dereferences mCallbacks, set in init.
                            final SearchFragmentManager searchFragmentManager = mCallbacks.getSearchFragmentManager();
                            Bundle arguments = new Bundle();
                            POIDetailFragment poiDetailFragment = new POIDetailFragment();
                            arguments.putInt(ARG_POI_ID, poi.pointOfInterestServerId);
                            poiDetailFragment.setArguments(arguments);
                            searchFragmentManager.addFragment(poiDetailFragment, true);
                            
                            String analyticsPoi = getPOITypeForAnalytics();
                            
                            if (analyticsPoi != null) {
                                AnalyticsHelper.trackEvent(POIDetailFragment.this, "Recommendation#CLICKED", analyticsPoi + "#"
                                        + String.valueOf(mPoi.pointOfInterestServerId) + "#" + String.valueOf(mPoi.name) + "#"
                                        + String.valueOf(poi.pointOfInterestServerId) + "#" + String.valueOf(poi.name), getCustomVariableForPOI(),
                                        0);
                            }
                        }
                    });
                }
                AnalyticsHelper.trackEvent(POIDetailFragment.this, "Recommendation#AVAILABLE", getPOITypeForAnalytics() + "#"
                        + ABTesting.getGroupInPreference(getActivity().getApplicationContext()) + "#" + String.valueOf(mPoi.pointOfInterestServerId),
                        getCustomVariableForPOI(), 0);
            }
        }
    }
    
    /**
     * Starts from attraction and switches to restaurant for bit 2; the hotel mask, then 0x2000,
     * 0x1000 and 8 override that in order, e.g. bits 2 and 0x2000 give nightlife. Returns null
     * only when there is no POI.
     */
    private String getPOITypeForAnalytics() {
        String analyticsPoi = null;
        if (mPoi != null) {
            analyticsPoi = getString(R.string.attraction);
            if ((mPoi.pointOfInterestType & 2L) == 2L) {
                analyticsPoi = getString(R.string.restaurant);
            }
            
            if ((mPoi.pointOfInterestType & 0x180001L) != 0) {
                analyticsPoi = getString(R.string.hotel);
            } else if ((mPoi.pointOfInterestType & 0x2000L) == 0x2000L) {
                analyticsPoi = getString(R.string.nightlife);
            } else if ((mPoi.pointOfInterestType & 0x1000L) == 0x1000L) {
                analyticsPoi = getString(R.string.shopping);
            } else if ((mPoi.pointOfInterestType & 8L) == 8L) {
                analyticsPoi = getString(R.string.tickets_tours);
            }
        }
        return analyticsPoi;
    }
    
    /**
     * All three lists empty removes the section. A list counts as having recommendations only with
     * more than one item. Group 1 hides the section for hotels and otherwise shows the ET list;
     * group 2 always shows the TA list; group 3 shows the random list only when TA or ET has more
     * than one item; other groups change nothing.
     */
    private void showRecommendationsIfAvailable(List<MPointOfInterest> TARecommendedPois, List<MPointOfInterest> ETRecommendedPois,
            List<MPointOfInterest> randomPois) {
        View recommendationsLayout = mView.findViewById(R.id.recommendationsLayout);
        
        if (TARecommendedPois.size() <= 0 && ETRecommendedPois.size() <= 0 && randomPois.size() <= 0) {
            recommendationsLayout.setVisibility(View.GONE);
        } else {
            boolean hasTArecommendation, hasETrecommendation;
            
            hasTArecommendation = (TARecommendedPois.size() > 1);
            hasETrecommendation = (ETRecommendedPois.size() > 1);
            
            Integer abTestingGroup = ABTesting.getGroupInPreference(getActivity().getApplicationContext());
            
            if (abTestingGroup == 1) {
                if ((mPoi.pointOfInterestType & 0x180001L) != 0) {
                    trackRecommendationForLabel("Group_1_none");
                    recommendationsLayout.setVisibility(View.GONE);
                } else {
                    if (hasTArecommendation && hasETrecommendation) {
                        trackRecommendationForLabel("TA_CG#CG");
                    } else if (hasETrecommendation) {
                        trackRecommendationForLabel("CG#CG");
                    } else if (hasTArecommendation || !hasTArecommendation) {
                        trackRecommendationForLabel("TA#None");
                    }
                    showRecommendations(ETRecommendedPois, recommendationsLayout);
                }
            }
            
            else if (abTestingGroup == 2) {
                if ((mPoi.pointOfInterestType & 0x180001L) != 0) {
                    trackRecommendationForLabel("Group_2_AlsoViewed");
                } else {
                    if (hasTArecommendation && hasETrecommendation) {
                        trackRecommendationForLabel("TA_CG#TA");
                    } else if (hasTArecommendation) {
                        trackRecommendationForLabel("TA#TA");
                    } else if (!hasETrecommendation && !hasTArecommendation) {
                        trackRecommendationForLabel("CG#None");
                    }
                }
                showRecommendations(TARecommendedPois, recommendationsLayout);
            }
            
            else if (abTestingGroup == 3) {
                if (hasTArecommendation || hasETrecommendation) {
                    if ((mPoi.pointOfInterestType & 0x180001L) != 0) {
                        trackRecommendationForLabel("Group_3_Random");
                    } else {
                        if (hasTArecommendation && hasETrecommendation) {
                            trackRecommendationForLabel("TA_CG#Rand");
                        } else if (hasETrecommendation) {
                            trackRecommendationForLabel("CG#Rand");
                        } else if (hasTArecommendation) {
                            trackRecommendationForLabel("TA#Rand");
                        }
                    }
                    showRecommendations(randomPois, recommendationsLayout);
                }
            }
        }
    }
    
    /**
     * Hotel-mask POIs log under HotelRecomd, all others under AttractionRecomd.
     */
    private void trackRecommendationForLabel(String label) {
        if ((mPoi.pointOfInterestType & 0x180001L) != 0) {
            AnalyticsHelper.trackEvent(this, "HotelRecomd", label, getCustomVariableForPOI(), 0);
        } else {
            AnalyticsHelper.trackEvent(this, "AttractionRecomd", label, getCustomVariableForPOI(), 0);
        }
        
    }

    /**
     * The group is read once and cached in mAnalyticsCustomVarThree, so every event from this
     * fragment carries the same value.
     */
    private CustomVariableThree getCustomVariableForPOI() {
        if (mAnalyticsCustomVarThree == null) {
            mAnalyticsCustomVarThree = new CustomVariableThree("GroupRecommendation", "Group_"
                    + ABTesting.getGroupInPreference(getActivity().getApplicationContext()));
        }
        return mAnalyticsCustomVarThree;
    }
    
    /**
     * Loads reviews, histogram, nearby ATMs and stops, and recommendations in doInBackground, then
     * draws them in onPostExecute; AsyncTask makes the background writes to these fields visible
     * there.
     */
    private class ShowOtherSections extends AsyncTask<Void, Void, Void> {
        
        List<ILocationObject> atms;
        List<ILocationObject> transitStops;
        /**
         * Initialised empty so onPostExecute can call size() even when prepareRecommendations
         * skips them or throws.
         */
        List<MPointOfInterest> TARecommendedPois = new ArrayList<MPointOfInterest>();
        List<MPointOfInterest> ETRecommendedPois = new ArrayList<MPointOfInterest>();
        List<MPointOfInterest> randomPois = new ArrayList<MPointOfInterest>();
        
        @Override
        protected Void doInBackground(Void... params) {
            
            try {
                if (mPoi != null) {
                    // The pending user review and reviews come first, one beyond the display cap,
                    // then each reviewer's user record and the histogram; any exception ends the
                    // whole background step.
                    mPoi.fetchPendingUserReview();
                    mPoi.fetchReviews(MAX_REVIEWS_SHOWED + 1);
                    for (MReview review : mPoi.mReviews) {
                        review.fetchUser();
                    }
                    mPoi.fetchRatingHistogram();
                }
                
                // atms and transitStops stay null if an earlier step threw, which onPostExecute
                // checks before drawing them.
                atms = getAtms();
                transitStops = getTransitStops();
                prepareRecommendations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return null;
        }
        
        private List<ILocationObject> getAtms() {
            SearchFilterIO searchFilterIO = new SearchFilterIO();
            searchFilterIO.setLat(mPoi.getLatitude());
            searchFilterIO.setLon(mPoi.getLongitude());
            return MAtm.search(searchFilterIO, MAX_UTILITIES, null);
        }
        
        private List<ILocationObject> getTransitStops() {
            SearchFilterIO searchFilterIO = new SearchFilterIO();
            searchFilterIO.setLat(mPoi.getLatitude());
            searchFilterIO.setLon(mPoi.getLongitude());
            return MTransitStop.search(searchFilterIO, true, MAX_UTILITIES, null);
        }
        
        /**
         * Skipped for bit-2 POIs. Otherwise it loads TA and ET lists by POI id, random POIs only
         * for group 3, drops single-item lists, removes the current POI and fetches pictures for
         * the rest. Example: TA ids [current, a, b] keep three then become [a, b], still over one;
         * [current, a] becomes [a], which no longer counts.
         */
        private void prepareRecommendations() {
            if ((mPoi.pointOfInterestType & 2L) != 2L) {
                Integer abTestingGroup = ABTesting.getGroupInPreference(getActivity().getApplicationContext());
                
                HashMap<String, List<Integer>> recommendedPois = mPoi.getRecommendations(); 
                if (recommendedPois != null && recommendedPois.size() > 0) {
                    
                    List<Integer> TARecommended = recommendedPois.get("TA");
                    List<Integer> ETRecommended = recommendedPois.get("ET");
                    
                    if (abTestingGroup == 3) {
                        if ((mPoi.pointOfInterestType & 0x180001L) != 0) {
                            // The argument differs for hotel-mask POIs (1L) versus others (4L).
                            randomPois = MPointOfInterest.get3RandomPOIInTop100(1L);
                        } else {
                            randomPois = MPointOfInterest.get3RandomPOIInTop100(4L);
                        }
                    }
                    
                    TARecommendedPois = MPointOfInterest.getPointOfInterests(TARecommended, false);
                    ETRecommendedPois = MPointOfInterest.getPointOfInterests(ETRecommended, false);
                    
                    if (TARecommendedPois.size() == 1) {
                        TARecommendedPois.clear();
                    }
                    if (ETRecommendedPois.size() == 1) {
                        ETRecommendedPois.clear();
                    }
                    if (randomPois.size() == 1) {
                        randomPois.clear();
                    }
                    
                    removePOIFromListEqualToCurrentPOI(randomPois);
                    removePOIFromListEqualToCurrentPOI(TARecommendedPois);
                    removePOIFromListEqualToCurrentPOI(ETRecommendedPois);
                    
                    for (MPointOfInterest poi : randomPois) {
                        poi.fetchPictures();
                    }
                    
                    for (MPointOfInterest poi : TARecommendedPois) {
                        poi.fetchPictures();
                    }
                    
                    for (MPointOfInterest poi : ETRecommendedPois) {
                        poi.fetchPictures();
                    }
                    
                }
            }
        }
        
        /**
         * Uses the iterator's remove so items can be dropped while iterating without a
         * ConcurrentModificationException; matches on the server id.
         */
        private void removePOIFromListEqualToCurrentPOI(List<MPointOfInterest> list) {
            
            try {
                Iterator<MPointOfInterest> iter = list.iterator();
                while (iter.hasNext()) {
                    MPointOfInterest poi = iter.next();
                    if (poi.pointOfInterestServerId == mPoi.pointOfInterestServerId) {
                        iter.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Draws reviews, histogram, ATMs, stations and recommendations, then fades in the bottom
         * section; an exception skips the steps after it, including revealing that section.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            try {
                showReviews();
                drawRatingHistogram();
                
                if (atms != null) {
                    showNearbyAtmsIfAvailable(atms);
                }
                
                if (transitStops != null) {
                    showNearbyMetroStationsIfAvailable(transitStops);
                }
                
                
                showRecommendationsIfAvailable(TARecommendedPois, ETRecommendedPois, randomPois);
                
                final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                fadeIn.setDuration(250);
                
                View bottomSection = mView.findViewById(R.id.bottomSection);
                bottomSection.setVisibility(View.VISIBLE);
                bottomSection.startAnimation(fadeIn);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }
    
    /**
     * Needs a city with transit lines. Stops are sorted by distance from the POI and at most 3 are
     * inspected; those beyond 804.672 m are skipped. With none close enough, a message in miles or
     * metric wording is added, chosen by DISTANCE_UNIT being 0 or not.
     */
    protected void showNearbyMetroStationsIfAvailable(List<ILocationObject> transitStops) {
        LinearLayout metroStationsNearby = (LinearLayout) mView.findViewById(R.id.nearbyMetroStations);
        LinearLayout metroStationsMainLayout = (LinearLayout) mView.findViewById(R.id.metroStationsMainLayout);
        if (mAppContext.mCityStats.numTransitLines > 0) {
            SearchContextHelper.sortSortableModelObjectByDistance(transitStops, mPoi.getLatitude(), mPoi.getLongitude());
            boolean foundNearByStations = false;
            for (int i = 0; i < MAX_UTILITIES && i < transitStops.size(); i++) {
                MTransitStop transitStop = (MTransitStop) transitStops.get(i);
                if (DistanceHelper.getDistanceBetween(mPoi.getLatitude(), mPoi.getLongitude(), transitStop.latitude, transitStop.longitude) > MAX_RADIUS_METERS) {
                    continue;
                }
                final TransitItemView transitMapItemView = (TransitItemView) getActivity().getLayoutInflater().inflate(R.layout.transit_poi_detail_item, null);
                TransitItemView.ViewHolder viewholder = transitMapItemView.initView();
                transitMapItemView.setCallbacks(mCallbacks);
                transitMapItemView.setViewForTransit(transitStop, viewholder, null, mPoi, false, 3);
                foundNearByStations = true;
                metroStationsNearby.addView(transitMapItemView);
            }
            if (foundNearByStations == false) {
                Integer value = (Integer) PreferenceHelper.get(mContext, "DISTANCE_UNIT");
                if (value == 0) {
                    metroStationsNearby.addView(getTransitMessageListItem(R.string.transit_poi_detail_message_no_stations));
                } else {
                    metroStationsNearby.addView(getTransitMessageListItem(R.string.transit_poi_detail_message_no_stations_metric));
                }
            }
        } else {
            metroStationsMainLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Inflates a one-line message row for the transit section from a string resource.
     */
    private RelativeLayout getTransitMessageListItem(int textId) {
        RelativeLayout messageLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.transit_message_list_item, null);
        TextView messageText = (TextView) messageLayout.findViewById(R.id.message);
        messageText.setText(textId);
        return messageLayout;
    }
    
    /**
     * Like the stations section but for ATMs: rows within 804.672 m among the 3 nearest are shown;
     * if none qualify, or the city has no ATMs, the section is removed rather than showing a
     * message.
     */
    protected void showNearbyAtmsIfAvailable(List<ILocationObject> atms) {
        LinearLayout atmsNearby = (LinearLayout) mView.findViewById(R.id.nearbyAtms);
        LinearLayout atmsMainLayout = (LinearLayout) mView.findViewById(R.id.atmsMainLayout);
        if (mAppContext.mCityStats.numAtms > 0) {
            atmsMainLayout.setVisibility(View.VISIBLE);
            SearchContextHelper.sortSortableModelObjectByDistance(atms, mPoi.getLatitude(), mPoi.getLongitude());
            boolean foundNearByAtms = false;
            for (int i = 0; i < MAX_UTILITIES && i < atms.size(); i++) {
                MAtm atm = (MAtm) atms.get(i);
                if (DistanceHelper.getDistanceBetween(mPoi.getLatitude(), mPoi.getLongitude(), atm.latitude, atm.longitude) > MAX_RADIUS_METERS) {
                    continue;
                }
                final AtmItemView atmMapItemView = (AtmItemView) getActivity().getLayoutInflater().inflate(R.layout.atm_item, null);
                AtmItemView.ViewHolder viewHolder = atmMapItemView.initView();
                atmMapItemView.setCallbacks(mCallbacks);
                atmMapItemView.setViewForAtm(atm, viewHolder, null, mPoi);
                atmMapItemView.showDisclosureIndicator();
                atmMapItemView.setBackgroundResource(R.drawable.gray_bordered_shape);
                atmMapItemView.hideBottomLine();
                foundNearByAtms = true;
                atmsNearby.addView(atmMapItemView);
            }
            if (foundNearByAtms == false) {
                atmsMainLayout.setVisibility(View.GONE);
            }
        } else {
            atmsMainLayout.setVisibility(View.GONE);
        }
    }
}
