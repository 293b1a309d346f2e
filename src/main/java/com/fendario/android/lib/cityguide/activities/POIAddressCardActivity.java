/*
 * Shows a compact address card for one of three kinds of place: a server POI, a user-made POI or
 * an ATM, chosen by whichever intent extra holds a positive id. onCreate copies the chosen model's
 * fields into an AddressCard holder, and initView builds every row from that holder alone. Rows
 * with no data are hidden. In landscape the card shows only the name and address, in larger text.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.helpers.TAWebViewHelper;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.common.utils.DisplayUtil;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import java.net.URL;

public class POIAddressCardActivity extends CGActivity  {
    /**
     * Each key is read with getIntExtra and a default of 0, so a missing extra counts as "not this
     * kind".
     */
    public static String INTENT_POI_ID = "INTENT_POI_ID";
    public static String INTENT_CUSTOM_POI_ID = "INTENT_CUSTOM_POI_ID";
    public static String INTENT_ATM_ID = "INTENT_ATM_ID";
    /**
     * Filled once in onCreate. mPoi is non-null only for server POIs, and the call and website
     * actions depend on that.
     */
    private final AddressCard mAddressCard = new AddressCard();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_address_card);

        // Getting and validating activity intents
        int poiId = getIntent().getIntExtra(INTENT_POI_ID, 0);
        int customPoiId = getIntent().getIntExtra(INTENT_CUSTOM_POI_ID, 0);
        int atmId = getIntent().getIntExtra(INTENT_ATM_ID, 0);
        try {
            // The ids are checked in order POI, then user POI, then ATM, so only the first
            // positive id counts. With a POI id of 0 and a user POI id of 5, the user POI is
            // shown. With no positive id, the activity finishes.
            if (poiId > 0) {
                MPointOfInterest poi = MPointOfInterest.getByServerId(poiId);
                // The location detail is fetched before mLocationDetail is read, and the address
                // stays null when no detail comes back.
                poi.fetchLocationDetail();
                mAddressCard.mPoi = poi;
                mAddressCard.mName = poi.name;
                mAddressCard.mWebsite = poi.website;
                mAddressCard.mPhone = poi.phoneNumber;
                if (poi.mLocationDetail != null) mAddressCard.mAddress = poi.mLocationDetail.address;
            } else if (customPoiId > 0) {
                // Only the name and address are filled for user POIs and ATMs, so their phone and
                // website rows are always hidden later.
                MUserPointOfInterest userPoi = MUserPointOfInterest.getById(customPoiId);
                mAddressCard.mName = userPoi.name;
                mAddressCard.mAddress = userPoi.address;
            } else if (atmId > 0) {
                MAtm atm = MAtm.getById(atmId);
                mAddressCard.mName = atm.name;
                mAddressCard.mAddress = atm.address;
            } else {
                finish();
                return;
            }
        } catch (Exception e) {
            // Any exception while loading, including a null model from a lookup being
            // dereferenced, finishes the activity instead of showing a partial card.
            e.printStackTrace();
            finish();
            return;
        }
        initView();
    }

    public void initView() {
        // Setting up views
        TextView name = (TextView) findViewById(R.id.name);
        TextView address = (TextView) findViewById(R.id.address);
        TextView phone = (TextView) findViewById(R.id.phone);
        TextView website = (TextView) findViewById(R.id.website);
        Button dismissButton = (Button) findViewById(R.id.dismissButton);

        //in portrait mode because we have dismiss address card bar for dismissing the address card dialog
        if(!DisplayUtil.isLandscape(this)){
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }else dismissButton.setVisibility(View.GONE);


        // Setting the content of the views
        name.setText(mAddressCard.mName);
        // A null or empty address hides the address row and leaves the name alone.
        if (mAddressCard.mAddress != null && mAddressCard.mAddress.length() > 0)
            address.setText(mAddressCard.mAddress);
        else address.setVisibility(View.GONE);

        //IF ITS LANDSCAPE WE INCREASE THE SIZE OF ADDRESS AND NAME TEXT
        if (DisplayUtil.isLandscape(this)) {
            address.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP,50);
        }

        // The phone row needs a non-empty number and portrait mode, and it is hidden otherwise.
        if (mAddressCard.mPhone != null && mAddressCard.mPhone.length() > 0 && !DisplayUtil.isLandscape(this)) {
            //IF PHONE NUMBER IS AVAILABLE AND ITS PORTRAIT MODE
            phone.setText(mAddressCard.mPhone);
            phone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Opens a tel: URI with ACTION_VIEW, so for example "555 0100" becomes
                        // "tel:555 0100" and is handed to whatever app handles it. A failure, such
                        // as no matching app, is caught and printed.
                        intent.setData(Uri.parse("tel:" + mAddressCard.mPhone));
                        startActivity(intent);

                        // Recent-activity logging and analytics happen only for server POIs, the
                        // only kind that carries mPoi.
                        if (mAddressCard.mPoi != null) {
                            MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mAddressCard.mPoi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_CALL);
                            AnalyticsHelper.trackEvent(POIAddressCardActivity.this, "Call", AnalyticsHelper.getEventLabel(mAddressCard.mPoi), null, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else phone.setVisibility(View.GONE);

        if (mAddressCard.mWebsite != null && mAddressCard.mWebsite.length() > 0 && !DisplayUtil.isLandscape(this)) {
            //IF WEB SITE URL IS AVAILABLE AND ITS PORTRAIT MODE
            website.setText(mAddressCard.mWebsite);
            try {
                if (!mAddressCard.mWebsite.startsWith("http://") && !mAddressCard.mWebsite.startsWith("https://"))
                    mAddressCard.mWebsite = "http://" + mAddressCard.mWebsite;

                URL urlWebsite = new URL(mAddressCard.mWebsite);
                website.setText(urlWebsite.getProtocol() + "://" + urlWebsite.getHost());

                // openning web view on web site click
                if (mAddressCard.mPoi != null) website.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext())) {
                                TAWebViewHelper.openWebViewForPOI(POIAddressCardActivity.this, mAddressCard.mPoi, mAddressCard.mWebsite, false, 0);
                            } else
                                OnlineAccessHelper.showAlertDialogNoInternetConnection(POIAddressCardActivity.this);

                            AnalyticsHelper.trackEvent(POIAddressCardActivity.this, "Website", AnalyticsHelper.getEventLabel(mAddressCard.mPoi), null, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // A value that URL cannot parse hides the website row, even though its text was
                // already set above.
                website.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else website.setVisibility(View.GONE);
    }

    /**
     * Holds the fields the card shows, so initView does not depend on which of the three model
     * types supplied them.
     */
    private class AddressCard {
        public String mName = null;
        public String mAddress = null;
        public String mWebsite = null;
        public String mPhone = null;
        public MPointOfInterest mPoi = null;
    }
}
