package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.meta.HACOffers;
import com.fendario.android.lib.cityguide.meta.Hotel;
import com.fendario.android.lib.cityguide.meta.HotelBookingProvider;
import com.fendario.android.lib.cityguide.meta.HotelMetaDatesHelper;
import com.fendario.android.lib.cityguide.meta.HotelMetaPricesProvider;
import com.fendario.android.lib.cityguide.meta.HotelMetaPricesReceiver;
import com.fendario.android.lib.cityguide.meta.MetaSearch;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;

import java.util.List;

/**
 * The rates of a hotel on its booking sites: one tab per site that has a page for the hotel on the
 * stored dates, showing that page. The sites come from the hotel prices service, fetched the way
 * HotelBookingProvidersActivity fetches them. Opened from the hotel's "Show prices" button
 * (BookPOIHelper) with the hotel's name as the title and its server id, which the prices service
 * knows the hotel by.
 */
public class CheckRateActivity extends TabWebViewActivity implements HotelMetaPricesReceiver.HotelMetaPriceListener {

    public static final String INTENT_POI_ID = "poi_id";

    private HotelMetaPricesReceiver mHotelMetaPricesReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a configuration change the tabs come back from the retained instance.
        if (mTabTitles.isEmpty()) {
            MPointOfInterest poi = MPointOfInterest.getByServerId(getIntent().getIntExtra(INTENT_POI_ID, 0));
            // Prices need the stay's dates.
            MetaSearch metaSearch = HotelMetaDatesHelper.getMetaSearch();
            if (poi == null || metaSearch == null) {
                showPricesUnavailable();
                return;
            }
            Hotel hotel = new Hotel();
            hotel.setLocationId(poi.pointOfInterestServerId);
            hotel.setName(poi.name);
            metaSearch.setDetailedRequest(true);
            new HotelMetaPricesProvider().fetchMetaPricesForOneHotel(hotel, metaSearch);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHotelMetaPricesReceiver = new HotelMetaPricesReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mHotelMetaPricesReceiver,
                new IntentFilter(HotelMetaPricesReceiver.INTENT_HOTEL_BOOKING_ALL_PROVIDERS));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHotelMetaPricesReceiver);
        super.onPause();
    }

    @Override
    public void onAllBookingProvidersReceived(HACOffers offers) {
        if (offers != null) {
            // Sites with a room first, then those whose page has to be checked; the others have
            // no page (no room, or no answer yet).
            addTabs(offers.getAvailable());
            addTabs(offers.getUnconfirmed());
        }
        if (mTabTitles.isEmpty()) {
            showPricesUnavailable();
        } else {
            loadContent();
        }
    }

    private void addTabs(List<HotelBookingProvider> providers) {
        if (providers != null) {
            for (HotelBookingProvider provider : providers) {
                if (!TextUtils.isEmpty(provider.getLink())) {
                    mTabTitles.add(provider.getVendor());
                    mUrls.add(provider.getLink());
                }
            }
        }
    }

    private void showPricesUnavailable() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.hotel_prices_unavailable))
                .setMessage(getString(R.string.hotel_prices_unavailable_msg))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }
}
