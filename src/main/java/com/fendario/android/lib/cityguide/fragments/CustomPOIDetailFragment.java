/*
 * Shows the detail screen for one user-created point of interest, loaded by the id in
 * ARG_CUSTOM_POI_ID, and lets the user open its address card, map, point-me-there view, photos and
 * check-in, or delete it. onCreate loads the record and the host's callbacks. onCreateView binds
 * views and listeners. onStart reloads check-in photos and status on every start. The distance
 * helper is shared state: showProximity stores the current distance in it, and the analytics
 * events read it back. Check-in requires a logged-in user, reached by a sign-in popup and a
 * Facebook login chained through onActivityResult.
 */
package com.fendario.android.lib.cityguide.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.CheckInActivity;
import com.fendario.android.lib.cityguide.activities.LoginFacebookActivity;
import com.fendario.android.lib.cityguide.activities.POIAddressCardActivity;
import com.fendario.android.lib.cityguide.activities.PhotoGalleryActivity;
import com.fendario.android.lib.cityguide.activities.PhotoGridActivity;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CGDateHelper;
import com.fendario.android.lib.cityguide.helpers.ContentSyncHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.SensorHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPicture;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.location.TALocationClient;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomPOIDetailFragment extends CGFragment implements TALocationClient.TALocationListener {
    
    public static final String ARG_CUSTOM_POI_ID = "ARG_CUSTOM_POI_ID";
    
    private View mView;
    private MUserPointOfInterest mUserPoi;
    private CGDetailFragmentCallbacks mCallbacks;
    private List<MMedia> mPictures;
    private MMedia mThumbnail;
    private ImageManagerHelper mImageLoaderHelper;
    private DistanceHelper mDistanceHelper;
    /**
     * Ids of every picture attached to any check-in at this place, rebuilt by initPicture; its
     * size decides between grid and gallery in openPhotoGrid.
     */
    private final ArrayList<Integer> mMediaIds = new ArrayList<Integer>();
    private TextView mProximity;
    
    private LinearLayout mCheckInButton;
    private RelativeLayout mCheckInStatusLayout;
    private ImageView mCheckInImageView;
    private TextView mCheckInStatusText;
    
    /**
     * Set by showCheckInStatusIfNeeded, and zero when there is no recent check-in; the delete
     * dialog reads it to choose between refusing and confirming deletion.
     */
    private long mCheckInCount = 0;
    
    /**
     * Request codes for the two-step login chain handled in onActivityResult; they must differ so
     * each result is routed to its own step.
     */
    private static final int RESULT_SIGNIN_POPUP_REQUEST_CODE = 100009;
    private static final int RESULT_LOGIN_REQUEST_CODE = 1000010;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The activity is cast to the callbacks interface just below, so any other host fails here
        // with a clear message instead of a ClassCastException.
        if (!(getActivity() instanceof CGDetailFragmentCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        
        mCallbacks = (CGDetailFragmentCallbacks) getActivity();
        mImageLoaderHelper = new ImageManagerHelper();
        mDistanceHelper = new DistanceHelper(getActivity().getApplicationContext());
        
        // A missing argument yields id 0, which is looked up like any other id; a null result
        // sends the user back.
        int customPoiId = getArguments().getInt(ARG_CUSTOM_POI_ID, 0);
        mUserPoi = MUserPointOfInterest.getById(customPoiId);
        
        if (mUserPoi == null) {
            // onBackPressed does not stop this method; if the fragment still reaches onCreateView
            // or onStart, they skip their work while mUserPoi is null.
            getActivity().onBackPressed();
        } else {
            // Loads mRecentCheckIn before onCreateView, so the check-in status shown while binding
            // views reflects the latest check-in.
            mUserPoi.fetchRecentCheckIn();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mUserPoi == null) {
            return null;
        }
        mView = inflater.inflate(R.layout.custom_poi_detail, null);
        
        initCustomPOIView();
        
        return mView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if (mUserPoi == null) {
            return;
        }
        // Runs on every start, not just once, so photos and check-ins added while another screen
        // such as the check-in screen was on top appear on return; the views bound in onCreateView
        // already exist here.
        initPicture();
        mUserPoi.fetchRecentCheckIn();
        showCheckInStatusIfNeeded();
    }
    
    @Override
    public void onDestroy() {
        // Tells the host the detail screen is gone, then drops the reference; every other use of
        // mCallbacks checks for null first.
        if (mCallbacks != null) {
            mCallbacks.onDetailFragmentFinish();
        }
        mCallbacks = null;
        super.onDestroy();
    }
    
    /**
     * get pictures from all check ins matching to the custom poi.
     */
    private void initPicture() {
        // Cleared first because this runs on every onStart; without it the same ids would be
        // appended again each time.
        mMediaIds.clear();
        List<MCheckIn> checkIns = MCheckIn.getAllCheckInsByPOI(mUserPoi.userPointOfInterestId);
        for (MCheckIn checkIn : checkIns) {
            checkIn.fetchPictures();
            if ((checkIn.mPicturesList != null) && (checkIn.mPicturesList.size() > 0)) {
                for (MMedia picture : checkIn.mPicturesList) {
                    mMediaIds.add(picture.mediaId);
                }
            }
        }
        // Worked example: two check-ins with pictures [5, 7] and [9] give mMediaIds [5, 7, 9], and
        // the picture records are fetched for those three ids.
        mPictures = MPicture.getPicturesForAllCheckInsByIds(mMediaIds);
        showPhoto();
    }
    
    private void sync() {
        if (NetworkInfoUtils.isNetworkConnectivityAvailable(getActivity().getApplicationContext())) {
            ContentSyncHelper contentSyncService = ContentSyncHelper.getInstance(getActivity().getApplicationContext());
            contentSyncService.uploadUserContentOnly();
        }
        
    }
    
    private void showCheckInStatusIfNeeded() {
        try {
            if (mUserPoi.mRecentCheckIn != null) {
                // Only counted when a recent check-in exists; the second argument is passed
                // through as it stands.
                mCheckInCount = MCheckIn.countCheckinsById(mUserPoi.userPointOfInterestId, 131072L);
                mCheckInStatusLayout.setVisibility(View.VISIBLE);
                mCheckInImageView.setImageResource(R.drawable.icon_button_poi_details_checked_in);
                
                String date = CGDateHelper.getFormatedUTCDateShort(getActivity().getApplicationContext(), mUserPoi.mRecentCheckIn.date);
                // The formatted text "Just Now" gets its own message instead of reading as "at
                // Just Now".
                if (!date.equalsIgnoreCase("Just Now")) {
                    mCheckInStatusText.setText(getString(R.string.you_check_in_here_at) + " " + date);
                } else {
                    mCheckInStatusText.setText(R.string.just_checked_in_here);
                }
            } else {
                mCheckInCount = 0;
                mCheckInStatusLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    protected void launchPOIDetailMap() {
        if (mCallbacks != null) {
            mCallbacks.onDetailFragmentMapButtonClick(mUserPoi);
        }
        
    }
    
    protected void showPhoto() {
        // Resets to the placeholder with the overlay hidden first, so an earlier photo is not left
        // showing when no picture is found.
        final ImageView photoView = (ImageView) mView.findViewById(R.id.photo);
        photoView.setImageResource(R.drawable.no_image_placeholder_custom);
        final ImageView photoOverlay = (ImageView) mView.findViewById(R.id.photoOverlay);
        photoOverlay.setVisibility(View.INVISIBLE);
        
        if (mPictures != null && mPictures.size() != 0) {
            
            // The first picture is the thumbnail; the local cache is tried first, and only on a
            // miss with the network up is the image downloaded, with the view updated in the
            // callback.
            mThumbnail = mPictures.get(0);
            if (mThumbnail != null && mThumbnail.smallPicture != null) {
                Bitmap bitmapCached = mImageLoaderHelper.getLocally(mThumbnail.smallPicture);
                if (bitmapCached != null) {
                    photoView.setImageBitmap(bitmapCached);
                    photoOverlay.setVisibility(View.VISIBLE);
                } else if (NetworkInfoUtils.isNetworkConnectivityAvailable(getActivity().getApplicationContext())) {
                    mImageLoaderHelper.getRemotely(mThumbnail.smallPicture, null, true, false, new ImageManagerHelper.IImageDownloader() {
                        @Override
                        public void onMediaLoaded(Bitmap bitmap, String url, Object tag) {
                            // A failed download leaves the placeholder and hidden overlay in
                            // place.
                            if (bitmap != null) {
                                photoView.setImageBitmap(bitmap);
                                photoOverlay.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }
        
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Analytics events carry the last distance stored by showProximity, cast to
                    // whole meters; 1234.7 m becomes 1234.
                    int distance = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    AnalyticsHelper.trackEvent(CustomPOIDetailFragment.this, "PhotoClick", mUserPoi.name, null, distance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Photos open only once a thumbnail was picked, which needs at least one picture
                // found for this place.
                if (mThumbnail != null && photoView.getDrawable() != null) {
                    openPhotoGrid();
                }
            }
        });
    }
    
    private void initCustomPOIView() {
        
        HeaderActionBarView header = (HeaderActionBarView) mView.findViewById(R.id.header);
        header.showHomeButton(this);
        header.setTitle(mUserPoi.name);
        
        Button right = header.getRightButton();
        header.showRightButton();
        right.setText(R.string.delete);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButtonClicked();
            }
        });
        
        TextView name = (TextView) mView.findViewById(R.id.name);
        mProximity = (TextView) mView.findViewById(R.id.proximity);
        ViewGroup pointMeThereLayout = (ViewGroup) mView.findViewById(R.id.pointMeThereLayout);
        ImageView poiTypeIcon = (ImageView) mView.findViewById(R.id.poiTypeIcon);
        LinearLayout mapButton = (LinearLayout) mView.findViewById(R.id.mapLayout);
        
        LinearLayout infoButton = (LinearLayout) mView.findViewById(R.id.info);
        mCheckInButton = (LinearLayout) mView.findViewById(R.id.checkinLayout);
        mCheckInStatusLayout = (RelativeLayout) mView.findViewById(R.id.checkInStatusLayout);
        mCheckInStatusText = (TextView) mView.findViewById(R.id.checkInStatusText);
        mCheckInImageView = (ImageView) mView.findViewById(R.id.checkinIcon);
        
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    launchPOIDetailMap();
                    // Logs the map action against the server id of the place, asynchronously.
                    MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mUserPoi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_MAP);
                    int distance = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    AnalyticsHelper.trackEvent(CustomPOIDetailFragment.this, "Map", mUserPoi.name, null, distance);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        });
        
        name.setText(mUserPoi.name);
        
        // Shared by the name and the info button, so tapping either opens the address card for
        // this place's id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), POIAddressCardActivity.class);
                intent.putExtra(POIAddressCardActivity.INTENT_CUSTOM_POI_ID, mUserPoi.userPointOfInterestId);
                startActivity(intent);
                try {
                    int distance = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                    AnalyticsHelper.trackEvent(CustomPOIDetailFragment.this, "Show Info", mUserPoi.name, null, distance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        
        name.setOnClickListener(clickListener);
        infoButton.setOnClickListener(clickListener);
        poiTypeIcon.setImageResource(R.drawable.icon_type_ahead_custom);
        
        // Point-me-there needs an orientation sensor; without one the whole section is hidden but
        // keeps its space, because it is set INVISIBLE rather than GONE.
        if (SensorHelper.isOrientationSensorAvailable(getActivity().getApplicationContext())) {
            pointMeThereLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallbacks != null) {
                        mCallbacks.onDetailFragmentPointMeThereClick(mUserPoi);
                    }
                    
                    try {
                        MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mUserPoi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_POINT_ME_THERE);
                        
                        int distance = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
                        AnalyticsHelper.trackEvent(CustomPOIDetailFragment.this, "Point Me There", mUserPoi.name, null,
                                distance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            
        } else {
            ViewGroup pointMeThereParentLayout = (ViewGroup) mView.findViewById(R.id.pointMeThereParentLayout);
            pointMeThereParentLayout.setVisibility(View.INVISIBLE);
        }
        
        mCheckInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCheckInIfValid();
            }
        });
        
        // The info button is hidden for an empty or null address, but tapping the name still opens
        // the address card.
        if (mUserPoi.address != null && mUserPoi.address.length() != 0) {
            infoButton.setVisibility(View.VISIBLE);
        } else {
            infoButton.setVisibility(View.GONE);
        }
        // These use the views bound above, so they must stay after the findViewById calls.
        showPhoto();
        showCheckInStatusIfNeeded();
        // Shows a distance at once from the last known location; later updates arrive through
        // onNewLocation.
        Location location = mAppContext.mLocationListener.getLastKnownLocation();
        showProximity(location);
    }
    
    private void deleteButtonClicked() {
        boolean online = NetworkInfoUtils.isNetworkConnectivityAvailable(getActivity().getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With one or more check-ins the place is not deleted: this dialog only informs, and its
        // OK button just closes it.
        if (mCheckInCount > 0) {
            // Format arguments are count, plural suffix and pronoun: a count of 1 gives (1, "",
            // it), a count of 3 gives (3, s, them).
            if (mCheckInCount == 1) {
                builder.setMessage(getString(R.string.custom_location_delete_msg_with_count, mCheckInCount, "", getString((R.string.it))));
            } else {
                builder.setMessage(getString(R.string.custom_location_delete_msg_with_count, mCheckInCount, getString(R.string.s),
                        getString(R.string.them)));
            }
            
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            AnalyticsHelper.trackEvent(this, "DeleteCustomPOIWithCI",
                    (online ? "SubmittedOnline" : "SubmittedOffline"));
        } else {
            builder.setMessage(getString(R.string.custom_location_delete_msg));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Confirmation deletes the local record, uploads user content if online, then
                    // tells the host and removes this fragment.
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.custom_location_delete_success, mUserPoi.name),
                            Toast.LENGTH_LONG);
                    toast.show();
                    mUserPoi.delete();
                    sync();
                    if (mCallbacks != null) {
                        mCallbacks.onDetailFragmentFinish();
                        mCallbacks.getSearchFragmentManager().removeFragment(CustomPOIDetailFragment.this, true);
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            // Both branches log whether the device was online when the dialog opened, not whether
            // deletion happened.
            AnalyticsHelper.trackEvent(this, "DeleteCustomPOI",
                    (online ? "SubmittedOnline" : "SubmittedOffline"));
        }
    }
    
    @Override
    public void onNewLocation(Location location) {
        // Each location update recomputes the distance and the text.
        showProximity(location);
    }
    
    protected void showProximity(Location currentLocation) {
        try {
            // A null location throws here and is caught, leaving the previous text and stored
            // distance.
            float meters = DistanceHelper.getDistanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(),
                    mUserPoi.latitude, mUserPoi.longitude);
            // Stored so later analytics calls read the same distance in meters.
            mDistanceHelper.setDistance(meters);
            mProximity.setText(mDistanceHelper.getFormattedDistance() + " " + getString(R.string.away));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    protected void openPhotoGrid() {
        
        // More than one id opens the grid; otherwise the gallery gets the same id list under the
        // same key.
        if (mMediaIds.size() > 1) {
            Intent service = new Intent(getActivity(), PhotoGridActivity.class);
            service.putIntegerArrayListExtra("media_ids", mMediaIds);
            startActivity(service);
            getActivity().overridePendingTransition(R.anim.bottom_up, R.anim.no_anim);
        } else {
            Intent service = new Intent(getActivity(), PhotoGalleryActivity.class);
            service.putExtra("media_ids", mMediaIds);
            startActivity(service);
            getActivity().overridePendingTransition(R.anim.bottom_up, R.anim.no_anim);
        }
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Step one: an accepted sign-in popup starts the Facebook login for a result. Step two: a
        // successful login opens check-in. Cancelled results or other codes do nothing here.
        if (requestCode == RESULT_SIGNIN_POPUP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intentFacebook = new Intent(getActivity(), LoginFacebookActivity.class);
                startActivityForResult(intentFacebook, RESULT_LOGIN_REQUEST_CODE);
            }
        } else if (requestCode == RESULT_LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                openCheckIn();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    protected void openCheckInIfValid() {
        try {
            // check if user is not signup, so ask him to signup
            if (UserLoginHelper.isUserLoggedIn()) {
                openCheckIn();
            } else {
                boolean isNetworkAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(getActivity().getApplicationContext());
                if (!isNetworkAvailable) {
                    UserLoginHelper.showSignInRequiredForCheckIn(getActivity());
                } else {
                    UserLoginHelper.showUserLoginPopUp(getActivity(), RESULT_SIGNIN_POPUP_REQUEST_CODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    private void openCheckIn() {
        Intent intent = new Intent(getActivity(), CheckInActivity.class);
        intent.putExtra("INTENT_CUSTOM_POI_ID", mUserPoi.userPointOfInterestId);
        startActivity(intent);
        // Logged after the check-in screen is started, with the distance in whole meters.
        int distance = (int) mDistanceHelper.get(DistanceHelper.Unit.METER);
        AnalyticsHelper.trackEvent(this, "CheckInBtnClicked", mUserPoi.name, null, distance);
    }
}
