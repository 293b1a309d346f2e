package com.fendario.android.lib.cityguide.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored stay dates and guests that make the hotel prices search. */
@RunWith(RobolectricTestRunner.class)
public class HotelMetaDatesHelperTest {

  @Test
  public void searchFollowsStoredDatesAndGuests() {
    HotelMetaDatesHelper.setCheckInDateInPreference(null);
    HotelMetaDatesHelper.setCheckOutDateInPreference(null);
    assertFalse(HotelMetaDatesHelper.isMetaDatesSet());
    assertNull(HotelMetaDatesHelper.getMetaSearch());

    // A check-in without a check-out gives no nights
    HotelMetaDatesHelper.setCheckInDateInPreference("2031-05-10");
    assertEquals(0, HotelMetaDatesHelper.getNights());

    HotelMetaDatesHelper.setCheckOutDateInPreference("2031-05-13");
    MetaSearch search = HotelMetaDatesHelper.getMetaSearch();
    assertEquals("2031-05-10", search.getCheckInDate());
    assertEquals(3, search.getNights());
    assertEquals(2, search.getAdults());

    HotelMetaDatesHelper.setAdults(3);
    assertEquals(3, HotelMetaDatesHelper.getMetaSearch().getAdults());
  }

  @Test
  public void nightsAcrossDaylightSavingShift() {
    TimeZone saved = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    try {
      // The clocks go forward on 2031-03-30: the stay is 3 days minus one hour long
      HotelMetaDatesHelper.setCheckInDateInPreference("2031-03-29");
      HotelMetaDatesHelper.setCheckOutDateInPreference("2031-04-01");
      assertEquals(3, HotelMetaDatesHelper.getNights());
    } finally {
      TimeZone.setDefault(saved);
    }
  }
}
