package com.fendario.android.lib.cityguide.meta;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored stay dates and guests that make the hotel prices search. */
@RunWith(RobolectricTestRunner.class)
public class HotelMetaDatesHelperTest {

  @Test
  public void nightsAcrossDaylightSavingShift() {
    TimeZone saved = TimeZone.getDefault();
    // The nights are counted in the default zone; it is put back in finally so other tests keep
    // theirs.
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    try {
      // The clocks go forward on 2031-03-30: the stay is 3 days minus one hour long
      HotelMetaDatesHelper.setCheckInDateInPreference("2031-03-29");
      HotelMetaDatesHelper.setCheckOutDateInPreference("2031-04-01");
      // 71 hours are still 3 nights, not the 2 that plain division by 24 hours would give.
      assertEquals(3, HotelMetaDatesHelper.getNights());
    } finally {
      TimeZone.setDefault(saved);
    }
  }
}
