/*
 * Shows one ATM's details. It loads the record by the id in its arguments, fills a layout with the
 * name, ATM count, distance and feature rows, and wires buttons that pass map and point-me-there
 * actions to the host activity through CGDetailFragmentCallbacks. Distance is recomputed on each
 * onNewLocation call. Reporting a closed ATM takes two steps: a confirmation dialog is started for
 * a result, then onActivityResult sends the report or saves it depending on connectivity and shows
 * a thank-you dialog.
 */
package com.fendario.android.lib.cityguide.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.CustomDialogActivity;
import com.fendario.android.lib.cityguide.activities.POIAddressCardActivity;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ReportClosedAtmHelper;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.services.thrift.gen.ATMFeature;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.location.TALocationClient;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

public class ATMDetailFragment extends CGFragment implements TALocationClient.TALocationListener {
    
    /**
     * Argument key for the local ATM id; if the key is absent, id 0 is passed to MAtm.getById
     * unchanged.
     */
    public static final String ARG_ATM_ID = "arg_atm_id";

    /**
     * Set in onCreate and cleared in onDestroy; every click handler skips its callback while this
     * is null.
     */
    private CGDetailFragmentCallbacks mCallbacks;
    private MAtm mAtm;
    /**
     * Holds the most recent distance passed to setDistance and formats it, so each location update
     * reuses this one instance.
     */
    private DistanceHelper mDistanceHelper;
    
    private View mView;
    /**
     * Assigned only in initView, so a showProximity call before the view exists fails inside its
     * try and just prints the stack trace.
     */
    private TextView mProximity;
    
    /**
     * Lets onActivityResult tell the closed-ATM confirmation result apart from any other result.
     */
    private static final int REPORT_ATM_CLOSED_PROMPT_REQUEST_CODE = 9997;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Fails fast when the host lacks the callbacks, so later code can cast and use mCallbacks
        // until onDestroy clears it.
        if (!(getActivity() instanceof CGDetailFragmentCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        mCallbacks = (CGDetailFragmentCallbacks)getActivity();
        
        // getArguments() returns null when no arguments were set, and this line then throws, so
        // callers must always supply a bundle.
        int atmId = getArguments().getInt(ARG_ATM_ID, 0);
        mAtm = MAtm.getById(atmId);
        
        mDistanceHelper = new DistanceHelper(getActivity());
        
        return;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as root means the layout parameters in the XML root are not generated from
        // the container.
        mView = inflater.inflate(R.layout.atm_detail, null);
        // Both init methods read mView, so they must run after the inflate.
        initHeader();
        initView();
        return mView;
    }
    
    @Override
    public void onDestroy() {
        // Tells the host the detail screen finished before the reference is dropped.
        if (mCallbacks != null) {
            mCallbacks.onDetailFragmentFinish();
        }
        mCallbacks = null;
        
        super.onDestroy();
        
        return;
    }
    
    private void initHeader() {
        HeaderActionBarView header = (HeaderActionBarView)mView.findViewById(R.id.header);
        
        // set up home button
        header.showHomeButton(this);
        
        // set the title
        if (mAtm.name != null) {
            header.setTitle(mAtm.name);
        } else {
            // Only a null name gets this fallback; an empty name shows as an empty title.
            header.setTitle(getString(R.string.atm));
        }
    }
    
    
    private void initView() {
        TextView name = (TextView) mView.findViewById(R.id.name);
        mProximity = (TextView) mView.findViewById(R.id.proximity);
        TextView atmCount = (TextView) mView.findViewById(R.id.atmCount);
        TextView atmCountText = (TextView) mView.findViewById(R.id.atmCountText);
        LinearLayout disabledAccessLayout = (LinearLayout) mView.findViewById(R.id.disabledAccessLayout);
        LinearLayout twentyFourhAccessLayout = (LinearLayout) mView.findViewById(R.id.twentyFourhAccessLayout);
        LinearLayout microchipLayout = (LinearLayout) mView.findViewById(R.id.microchipLayout);
        LinearLayout contactButtonLayout = (LinearLayout) mView.findViewById(R.id.contactButton);
        LinearLayout pointMeThereLayout = (LinearLayout) mView.findViewById(R.id.pointMeThereLayout);
        LinearLayout mapLayout = (LinearLayout) mView.findViewById(R.id.mapLayout);
        LinearLayout reportClosedAtmLayout = (LinearLayout) mView.findViewById(R.id.closedAtmLayout);
        
        
        if (mAtm.name != null) {
            name.setText(mAtm.name);
        } else {
            name.setText(getString(R.string.atm));
        }
        
        // Only counts above 1 use the plural string; for example, 3 gives "3 " plus the plural,
        // while 0, 1 or a negative value use the singular.
        if(mAtm.atmCount > 1) {
            atmCountText.setText(getString(R.string.atm_establishment,mAtm.atmCount +" "+getString(R.string.atms)));
            atmCount.setText(String.valueOf(mAtm.atmCount) + " " +getString(R.string.atms));
        } else {
            atmCountText.setText(getString(R.string.atm_establishment,mAtm.atmCount +" "+getString(R.string.atm)));
            atmCount.setText(String.valueOf(mAtm.atmCount) + " " +getString(R.string.atm));
        }
       
        // Seeds the distance row from the last known location; a null location hides the row.
        showProximity(mAppContext.mLocationListener.getLastKnownLocation());
        
        // The contact row is shown only for a non-empty address and otherwise keeps its layout
        // visibility.
        if (mAtm.address != null && mAtm.address.length() > 0) {
            contactButtonLayout.setVisibility(View.VISIBLE);
        }
        
        // disabled access
        if (isFacilityAvailable(ATMFeature.ACCESSIBLE)) {
            disabledAccessLayout.setVisibility(View.VISIBLE);
        }
        // microchip
        if (isFacilityAvailable(ATMFeature.CHIP_CAPABLE)) {
            microchipLayout.setVisibility(View.VISIBLE);
        }
        
        //24 hour access
        if (isFacilityAvailable(ATMFeature.OPEN_24_HOURS)) {
            twentyFourhAccessLayout.setVisibility(View.VISIBLE);
        }
        
        pointMeThereLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbacks != null) {
                    mCallbacks.onDetailFragmentPointMeThereClick(mAtm);
                }
            }
        });
        mapLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mCallbacks != null) {
                    mCallbacks.onDetailFragmentMapButtonClick(mAtm);
                }
            }
        });
      
        // Started for a result from the fragment, so the dialog's answer returns to this
        // fragment's onActivityResult under the request code.
        reportClosedAtmLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), CustomDialogActivity.class);
                intent.putExtra("DIALOG_TITLE", getString(R.string.atm_closed));
                intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.confirm_closed_atm));
                intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
                intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.yes));
                // The neutral button is labelled cancel; onActivityResult acts only on RESULT_OK,
                // so any other result does nothing.
                intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEUTRAL", getString(R.string.cancel));
                intent.putExtra("INTENT_DIALOG_CANCELABLE", true);
                // FLAG_ACTIVITY_NO_ANIMATION suppresses the default transition so the fade_in
                // override below is what plays.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                
                startActivityForResult(intent, REPORT_ATM_CLOSED_PROMPT_REQUEST_CODE);
                // Runs right after the start so the dialog fades in with no exit animation.
                getActivity().overridePendingTransition(R.anim.fade_in, 0);

                // Analytics failures are caught and printed so they cannot break the click.
                try {
                    AnalyticsHelper.trackEvent(ATMDetailFragment.this, "ReportAtmClicked", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        
        });
        
        contactButtonLayout.setOnClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View v) {
                onContactButtonClick(v);
            }
        });
   
    }
    
    private void onContactButtonClick(View v) {
        Intent intent = new Intent(getActivity(), POIAddressCardActivity.class);
        // Passes the local atmId, while the analytics event below uses atmServerId, a different
        // field.
        intent.putExtra(POIAddressCardActivity.INTENT_ATM_ID, mAtm.atmId);
        startActivity(intent);
        
        try {
            AnalyticsHelper.trackEvent(this, "Show Info", mAtm.atmServerId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private boolean isFacilityAvailable(ATMFeature facility) {
        System.out.println("atm = " + mAtm.atmFacility +" mAtm = "+ mAtm.atmId);
        // A feature counts only if all of its bits are set; with a hypothetical mask 5 (binary
        // 101), value 4 gives 5&4=4, true, and value 2 gives 0, false.
        return ((mAtm.atmFacility & facility.getValue()) == facility.getValue());
    }
    
    private void showProximity(Location location) {
        try {
            if (location == null) {
                mProximity.setVisibility(View.GONE);
            } else {
                // The row becomes visible before the distance is computed, so an exception below
                // leaves it visible with its previous text.
                mProximity.setVisibility(View.VISIBLE);
                // Straight-line distance from the given location to the ATM's coordinates, stored
                // in the helper and then formatted with the "away" string.
                float distance = DistanceHelper.getDistanceBetween(location.getLatitude(), location.getLongitude(), mAtm.latitude, mAtm.longitude);
                mDistanceHelper.setDistance(distance);
                mProximity.setText(mDistanceHelper.getFormattedDistance() + " " + getString(R.string.away));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    

    @Override
    public void onNewLocation(Location location) {
        // update proximity
        showProximity(location);
    }
    
    private void showReportClosedAtmThanksPrompt() {
        Intent intent = new Intent(getActivity(), CustomDialogActivity.class);
        intent.putExtra("DIALOG_TITLE", getString(R.string.thank_you));
        intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.ok));
        intent.putExtra("INTENT_DIALOG_BUTTON_ICON_POSITIVE", R.drawable.button_left_check_with_background);
        // The thank-you wording follows a fresh connectivity check made here, independent of the
        // one in onActivityResult.
        if (NetworkInfoUtils.isNetworkConnectivityAvailable(getActivity().getApplicationContext())) {
            intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.wrong_location_thanks_prompt));
        } else {
            intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.wrong_location_thanks_prompt_offline));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REPORT_ATM_CLOSED_PROMPT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // When the network is up the report goes out through sendAsync; otherwise it is
                // stored through save. Both carry the server id and the current time in
                // milliseconds.
                if (NetworkInfoUtils.isNetworkConnectivityAvailable(getActivity().getApplicationContext())) {
                    ReportClosedAtmHelper.getInstance().sendAsync(mAtm.atmServerId, System.currentTimeMillis());
                } else {
                    ReportClosedAtmHelper.getInstance().save(mAtm.atmServerId, System.currentTimeMillis());
                }
                
                showReportClosedAtmThanksPrompt();

                try {
                    AnalyticsHelper.trackEvent(this, "ReportConfirmClosedAtmClicked", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached for every request code, so results this fragment does not handle still get the
        // base handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
