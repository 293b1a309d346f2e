/*
 * Drives a POI's booking button. setTextForBookButton picks the label and logs availability.
 * onBookButtonclicked logs the click, opens either the rate screen or a booking web view, logs the
 * network type and records the action in recents. Both methods branch on bit masks of
 * pointOfInterestType. The analytics category is resolved once in the constructor, from the
 * activity or fragment, and reused for every event.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.CheckRateActivity;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.models.MBookableExperience;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.services.thrift.gen.CommercePartner;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

public class BookPOIHelper {

  private MPointOfInterest mPoi;
  private Activity mActivity;
  private Fragment mFragment;
  private Button mBookButton;
  /**
   * Stays null if the category lookup in the constructor throws.
   */
  private String mAnalyticsCategoryStr;

  public BookPOIHelper(Activity activity, MPointOfInterest poi, Button bookButton) {
    mPoi = poi;
    mActivity = activity;
    mBookButton = bookButton;
    try {
      mAnalyticsCategoryStr = AnalyticsHelper.getCategoryNameFromActivity(mActivity);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public BookPOIHelper(Fragment fragment, MPointOfInterest poi, Button bookButton) {
    mPoi = poi;
    // The host activity is captured here and used later for intents, connectivity checks and
    // dialogs.
    mActivity = fragment.getActivity();
    mFragment = fragment;
    mBookButton = bookButton;
    try {
      mAnalyticsCategoryStr = AnalyticsHelper.getCategoryNameFromFragment(mFragment);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The analytics branches are checked in order, so a type with bit 0x2 is logged as a reservation
   * even if it also has a bit from 0x180001. The navigation below tests 0x180001 on its own, so
   * such a type still opens the rate screen. A type that matches none of the masks logs no click
   * event but still navigates.
   */
  public void onBookButtonclicked(View view, int distBetweenUserAndPoi, MBookableExperience bookableExperience) {
    try {
      if ((mPoi.pointOfInterestType.longValue() & 0x2L) == 0x2L) {
        AnalyticsHelper.trackEvent(mAnalyticsCategoryStr, "Reservation#Action=CLICKED",
            AnalyticsHelper.getEventLabel(mPoi), null, distBetweenUserAndPoi);
      } else if ((mPoi.pointOfInterestType.longValue() & 0x180001L) != 0) {
        // The action reuses the button's current text, which setTextForBookButton sets for these
        // types, so the action follows the displayed string.
        AnalyticsHelper.trackEvent(mAnalyticsCategoryStr, mBookButton.getText().toString() + "#Action=CLICKED",
            AnalyticsHelper.getEventLabel(mPoi), null, distBetweenUserAndPoi);
      } else if ((mPoi.pointOfInterestType.longValue() & 0x388cL) != 0) {
        // The short partner tag is used only when the experience's partnerId equals the
        // CommercePartner value tested here. A null experience, a null partnerId or any other
        // partner gets the other tag.
        String providerName =
            (bookableExperience != null) && (bookableExperience.partnerId != null) && (bookableExperience.partnerId
                .intValue() == CommercePartner.GET_YOUR_GUIDE.getValue()) ? "GYG" : "VIATOR";
        AnalyticsHelper.trackEvent(mAnalyticsCategoryStr,
            mBookButton.getText().toString() + "#Action=CLICKED#Partner=" + providerName, AnalyticsHelper.getEventLabel(
                mPoi), null, distBetweenUserAndPoi);
      }

      Boolean isRoaming = NetworkInfoUtils.isRoaming(mActivity);
      boolean isConnected = NetworkInfoUtils.isNetworkConnectivityAvailable(mActivity);
      /////////////////////////////////////////////////
      // Check Rate screen for these types, booking web view for the rest
      if ((mPoi.pointOfInterestType.longValue() & 0x180001L) != 0) {
        if (isConnected) {
          Intent intent = new Intent(mActivity, CheckRateActivity.class);
          intent.putExtra("tab_webview_title", mPoi.name);
          intent.putExtra("poi_id", mPoi.pointOfInterestServerId);
          mActivity.startActivity(intent);
          mActivity.overridePendingTransition(R.anim.bottom_up, R.anim.no_anim);
        } else {
          OnlineAccessHelper.showAlertDialogNoInternetConnection(mActivity);
        }
      } else {
        // Takes the first bookable experience. If the list is empty this throws, the outer catch
        // swallows it, and the network event and the recent entry are both skipped.
        MBookableExperience mBookableExperience1 = mPoi.mBookableExperiences.get(0);
        if (isConnected) {
          TAWebViewHelper.openWebViewForPOI(mActivity, mPoi, mBookableExperience1.url, true, distBetweenUserAndPoi);
        } else {
          OnlineAccessHelper.showAlertDialogNoInternetConnection(mActivity);
        }
      }

      // The network event is sent after the navigation attempt, whether or not a connection was
      // available. A null roaming state is logged as 'Unknown Network'.
      if (isRoaming == null) {
        AnalyticsHelper.trackEvent(mAnalyticsCategoryStr, "Unknown Network", AnalyticsHelper.getEventLabel(mPoi),
            null, distBetweenUserAndPoi);
      } else if (isRoaming) {
        AnalyticsHelper.trackEvent(mAnalyticsCategoryStr, "Roaming Network", AnalyticsHelper.getEventLabel(mPoi),
            null, distBetweenUserAndPoi);
      } else {
        AnalyticsHelper.trackEvent(mAnalyticsCategoryStr, "Domestic Network", AnalyticsHelper.getEventLabel(mPoi),
            null, distBetweenUserAndPoi);
      }

      ////////////////////////// log recent
      MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_POI, mPoi.pointOfInterestServerId, RecentConst.ACTION_INDICATOR_BOOK_COUNT);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Uses the same ordered masks as the click handler. A type that matches none leaves the button
   * text unchanged and logs nothing. Each call logs an AVAILABLE event, so repeated calls log
   * repeatedly.
   */
  public void setTextForBookButton() {
    if ((mPoi.pointOfInterestType.longValue() & 0x2L) == 0x2L) {
      mBookButton.setText(R.string.reserve);
      AnalyticsHelper.trackEvent(mAnalyticsCategoryStr, "Reservation#AVAILABLE", AnalyticsHelper.getEventLabel(
          mPoi), null, 0);
    } else if ((mPoi.pointOfInterestType.longValue() & 0x180001L) != 0) {
      mBookButton.setText(R.string.show_prices);
      AnalyticsHelper.trackEvent(mAnalyticsCategoryStr, "Show Prices#AVAILABLE", AnalyticsHelper.getEventLabel(
          mPoi), null, 0);
    } else if ((mPoi.pointOfInterestType.longValue() & 0x388cL) != 0) {
      mBookButton.setText(R.string.buy_ticket);
      AnalyticsHelper.trackEvent(mAnalyticsCategoryStr, "Buy Ticket#AVAILABLE", AnalyticsHelper.getEventLabel(
          mPoi), null, 0);
    }
  }
}
