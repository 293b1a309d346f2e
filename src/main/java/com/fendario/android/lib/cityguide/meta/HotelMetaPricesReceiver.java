/*
 * Receives the local broadcast that carries one hotel's offers and passes them to a listener.
 * After a failed single-hotel fetch, HotelMetaPricesProvider sends the same action with no extra,
 * so the listener then gets null.
 */
package com.fendario.android.lib.cityguide.meta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HotelMetaPricesReceiver extends BroadcastReceiver
{
    public static final String INTENT_HOTEL_BOOKING_ALL_PROVIDERS = "INTENT_HOTEL_BOOKING_ALL_PROVIDERS";
    public static final String INTENT_HOTEL_BOOKING_FEW_PROVIDERS = "INTENT_HOTEL_BOOKING_FEW_PROVIDERS";

    public static final String INTENT_BOOKING_PROVIDERS_DATA = "INTENT_BOOKING_PROVIDERS_DATE";
    private HotelMetaPriceListener mMetaPriceListener;

    public HotelMetaPricesReceiver()
    {
    }

    public HotelMetaPricesReceiver(HotelMetaPriceListener metaPriceListener)
    {
        mMetaPriceListener = metaPriceListener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        HACOffers allBookingProviders = (HACOffers)intent.getSerializableExtra(INTENT_BOOKING_PROVIDERS_DATA);

        // A receiver made with the no-argument constructor has no listener, so it drops the
        // offers.
        if(mMetaPriceListener != null)
            mMetaPriceListener.onAllBookingProvidersReceived(allBookingProviders);
    }

    public interface HotelMetaPriceListener
    {
        public void onAllBookingProvidersReceived(HACOffers offers);
    }
}
