/*
 * Tests MetaHACService against a local MetaHACServer. The server is started before each test, its
 * base URL is written into the shared config's META_API_BASE_URL, and it is stopped afterwards. A
 * price search for a hotel the server refuses must throw an exception whose cause is a
 * ServerException.
 */
package com.fendario.android.lib.cityguide.meta;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.common.exceptions.ServerException;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.meta.MetaHACServer;

/** The hotel prices service call, against the prices service replacement on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HotelMetaPricesProviderTest {

  private MetaHACServer mServer;

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the server take any free port, so the base URL is read back from the server, not
    // fixed.
    mServer = new MetaHACServer(0).start();
    CGContext.getInstance().mConfig.setProperty("META_API_BASE_URL", mServer.getBaseUrl());
  }

  @After
  public void stopServer() {
    mServer.stop();
  }

  @Test
  public void refusedSearchThrowsWithTheServerAnswer() throws Exception {
    MetaSearch search = new MetaSearch();
    // The check-in date is set a week ahead, so the search is for a future date.
    search.setCheckInDate(LocalDate.now().plusDays(7).toString());
    search.setNights(1);
    try {
      MetaHACService.getMetaPricesForHotel(search, 424242L);
      fail("unknown hotel answered");
    } catch (Exception e) {
      // Only the cause's type is checked, not the outer exception's.
      assertTrue(e.getCause() instanceof ServerException);
    }
  }
}
