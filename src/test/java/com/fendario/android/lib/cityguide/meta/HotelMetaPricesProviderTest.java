package com.fendario.android.lib.cityguide.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.common.exceptions.ServerException;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.meta.MetaHACServer;

/** Hotel prices as the providers screen gets them, from the prices service replacement on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HotelMetaPricesProviderTest {

  private static final long HOTEL_PALACE = 2001;

  private MetaHACServer mServer;

  @Before
  public void startServer() throws Exception {
    mServer = new MetaHACServer(0).start();
    CGContext.getInstance().mConfig.setProperty("META_API_BASE_URL", mServer.getBaseUrl());
  }

  @After
  public void stopServer() {
    mServer.stop();
  }

  /** Stores the dates and guests, then fetches the hotel's offers the way HotelBookingProvidersActivity does. */
  private HACOffers fetchOffers(LocalDate checkIn, int nights, int adults) throws Exception {
    HotelMetaDatesHelper.setCheckInDateInPreference(checkIn.toString());
    HotelMetaDatesHelper.setCheckOutDateInPreference(checkIn.plusDays(nights).toString());
    HotelMetaDatesHelper.setAdults(adults);
    MetaSearch search = HotelMetaDatesHelper.getMetaSearch();
    search.setDetailedRequest(true);
    assertEquals("USD", search.getCurrency().currencyCode);

    final HACOffers[] received = new HACOffers[1];
    HotelMetaPricesReceiver receiver = new HotelMetaPricesReceiver(offers -> received[0] = offers);
    Context context = CGContext.getInstance().mContext;
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
        new IntentFilter(HotelMetaPricesReceiver.INTENT_HOTEL_BOOKING_ALL_PROVIDERS));
    Hotel hotel = new Hotel();
    hotel.setLocationId(HOTEL_PALACE);
    HotelMetaPricesProvider provider = new HotelMetaPricesProvider();
    provider.fetchMetaPricesForOneHotel(hotel, search);
    for (int i = 0; i < 200 && received[0] == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    assertNotNull("no offers broadcast", received[0]);
    assertFalse(provider.isSearchingForOneHotel());
    return received[0];
  }

  private static void assertRoom(HotelBookingProvider provider, String vendor, String type, String nightlyRate) {
    assertEquals(vendor, provider.getVendor());
    assertTrue(provider.getLink().startsWith("http://127.0.0.1:"));
    Room room = provider.getRooms().get(0);
    assertEquals(type, room.getType());
    assertEquals(nightlyRate, room.getNightlyRate());
  }

  @Test
  public void pricesForTwoDateRanges() throws Exception {
    LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));

    // Two week nights: a double room; the second site answers on the second poll only
    HACOffers offers = fetchOffers(monday, 2, 2);
    assertEquals("base", offers.getPricing());
    assertEquals(2, offers.getAvailable().size());
    assertRoom(offers.getAvailable().get(0), "RoomFinder", "Double room", "$280");
    assertEquals("$25", offers.getAvailable().get(0).getRooms().get(0).getNightlyFees());
    assertEquals("$610", offers.getAvailable().get(0).getRooms().get(0).getTotalPrice());
    assertRoom(offers.getAvailable().get(1), "StayDirect", "Double room", "$269");
    assertEquals("CityTrips", offers.getUnconfirmed().get(0).getVendor());
    assertFalse(offers.hasPending());

    // Thursday to Sunday: the double rooms are sold out on Saturday, weekend nights cost more
    offers = fetchOffers(monday.plusDays(3), 3, 2);
    assertRoom(offers.getAvailable().get(0), "RoomFinder", "Lake view suite", "$525");
    assertEquals(1, offers.getAvailable().get(0).getRooms().size());
    assertRoom(offers.getAvailable().get(1), "StayDirect", "Lake view suite", "$504");

    assertTrue(mServer.getSearches().contains(HOTEL_PALACE + " " + monday + " 2 2 USD"));
    assertTrue(mServer.getSearches().contains(HOTEL_PALACE + " " + monday.plusDays(3) + " 3 2 USD"));
  }

  @Test
  public void refusedSearchThrowsWithTheServerAnswer() throws Exception {
    MetaSearch search = new MetaSearch();
    search.setCheckInDate(LocalDate.now().plusDays(7).toString());
    search.setNights(1);
    try {
      MetaHACService.getMetaPricesForHotel(search, 424242L);
      fail("unknown hotel answered");
    } catch (Exception e) {
      assertTrue(e.getCause() instanceof ServerException);
    }
  }
}
