/*
 * Shows the booking offers for one hotel. onCreate reads the hotel from the intent and starts a
 * price fetch while a searching layout is shown. A local broadcast receiver registered in onResume
 * hands the fetched offers to onAllBookingProvidersReceived. That callback stores the offers and
 * pricing mode, then rebuilds the list with one inflated row per provider, in the order available,
 * unavailable, pending, unconfirmed. Rows are styled by availability, the first three rows use a
 * larger layout, and tapping a row opens that provider's booking link and logs the row's position.
 */
package com.fendario.android.lib.cityguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.meta.HACOffers;
import com.fendario.android.lib.cityguide.meta.Hotel;
import com.fendario.android.lib.cityguide.meta.HotelBookingProvider;
import com.fendario.android.lib.cityguide.meta.HotelMetaAvailabilityType;
import com.fendario.android.lib.cityguide.meta.HotelMetaDatesHelper;
import com.fendario.android.lib.cityguide.meta.HotelMetaPricesProvider;
import com.fendario.android.lib.cityguide.meta.HotelMetaPricesReceiver;
import com.fendario.android.lib.cityguide.meta.MetaSearch;
import com.fendario.android.lib.cityguide.meta.MetaUtils;
import com.fendario.android.lib.cityguide.meta.Room;
import com.fendario.android.lib.cityguide.meta.WebViewUtils;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.utils.TALog;

import java.util.List;

public class HotelBookingProvidersActivity extends CGFragmentActivity
    implements HotelMetaPricesReceiver.HotelMetaPriceListener
{
  public static final String INTENT_LOCATION_OBJECT = "INTENT_LOCATION_OBJECT";
  public static final String INTENT_META_SEARCH_OBJECT = "INTENT_META_SEARCH_OBJECT";
  public static final int MAJOR_PROVIDERS = 3;
  /**
   * Offers from the latest fetch, null until onAllBookingProvidersReceived runs; the providers
   * list is built only from these.
   */
  protected HACOffers mHotelBookingProviders;
  /**
   * True when the offers' pricing is "base", compared ignoring case. Available rows then show an
   * extra mark and a separate fees amount, and the disclaimer uses the base-pricing text.
   */
  protected boolean mIsBasePriceToBeDisplayed = false;
  private boolean mAnimateExit = true;
  /**
   * Created anew in each onResume and unregistered in onPause, so offers are delivered only while
   * the activity is in the foreground.
   */
  private HotelMetaPricesReceiver mHotelMetaPricesReceiver = null;
  private Hotel mHotel = null;
  private HotelMetaPricesProvider mHotelMetaPricesProvider = null;
  private View mPriceDisclaimer;
  private ViewGroup mSearchingLayout = null;
  private ViewGroup mHotelBookingProvidersLayout = null;

  /**
   * Inflates one provider row from resId, makes the whole row clickable with the given position,
   * styles it for its availability type and appends it to the providers list. The click listener
   * is set before styling so that setMetaAvailiabilityTypeLayout can remove it again for
   * unavailable rows. The provider stored as the row's tag is what onHotelMetaItemClick later
   * reads back.
   */
  protected void addViewToLayout(final int resId, final HotelBookingProvider provider, final HotelMetaAvailabilityType metaAvailabilityType, final int index)
  {
    LayoutInflater layoutInflater = (LayoutInflater)getSystemService("layout_inflater");
    ViewGroup singleLayout = (ViewGroup)layoutInflater.inflate(resId, null);
    TextView title = (TextView)singleLayout.findViewById(R.id.title);
    TextView taxesAndFees = (TextView)singleLayout.findViewById(R.id.taxesAndFees);
    TextView taxesAndFeesText = (TextView)singleLayout.findViewById(R.id.taxesAndFeesText);
    View bookableButton = singleLayout.findViewById(R.id.bookableButton);
    title.setText(provider.getVendor());
    TextView price = (TextView)singleLayout.findViewById(R.id.price);
    TextView night = (TextView)singleLayout.findViewById(R.id.night);
    StringBuffer priceBuffer = new StringBuffer();
    View disclosure = singleLayout.findViewById(R.id.disclosure);
    View minorLayoutDisclosure = singleLayout.findViewById(R.id.minorLayoutDisclosure);
    singleLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        HotelBookingProvidersActivity.this.onHotelMetaItemClick(v, index);
      }
    });
    setMetaAvailiabilityTypeLayout(provider, metaAvailabilityType, singleLayout, taxesAndFees, taxesAndFeesText, bookableButton, price, night, priceBuffer, disclosure, minorLayoutDisclosure);
    singleLayout.setTag(provider);
    this.mHotelBookingProvidersLayout.addView(singleLayout);
  }

  /**
   * Appends one row per provider in list order; a null list adds nothing. The major layout is used
   * while fewer than three rows exist in the whole list, including rows from earlier calls,
   * because the count is read from the layout at the start. Example: 2 available then 3
   * unavailable providers give majors at positions 0 and 1, then one unavailable major at position
   * 0 and two minors at 0 and 1, because each call restarts both position counters.
   */
  protected void fillHotelBookingProvidersLayout(final List<HotelBookingProvider> hotelBookingProviderList, final HotelMetaAvailabilityType metaAvailabilityType)
  {
    int i = 0;
    int totalViewsCount = mHotelBookingProvidersLayout.getChildCount();
    int minorHotelProviders = 0;
    int majorHotelProviders = 0;
    while ((hotelBookingProviderList != null) && (i < hotelBookingProviderList.size()))
    {
      HotelBookingProvider provider = hotelBookingProviderList.get(i);
      // Only the first three providers overall get the major layout
      if ((i < 3) && (totalViewsCount < 3))
      {
        totalViewsCount++;
        addViewToLayout(R.layout.hotel_provider_major_list_item, provider, metaAvailabilityType, majorHotelProviders);
        majorHotelProviders++;
        i++;
        continue;
      }
      addViewToLayout(R.layout.hotel_provider_minor_list_item, provider, metaAvailabilityType, minorHotelProviders);
      minorHotelProviders++;
      i++;
    }
  }

  /**
   * Turns a 1-based position into a word for analytics. 1 to 9 map to ordinal words; any other
   * value just gets "th" appended, so 10 gives "10th" and 0 gives "0th".
   */
  public static String getLabelForHotelIndex(final int index)
  {
    String label = "";
    switch (index)
    {
    default:
      label = index + "th";
      break;
    case 1:
      label = "first";
      break;
    case 2:
      label = "second";
      break;
    case 3:
      label = "third";
      break;
    case 4:
      label = "fourth";
      break;
    case 5:
      label = "fifth";
      break;
    case 6:
      label = "sixth";
      break;
    case 7:
      label = "seventh";
      break;
    case 8:
      label = "eighth";
      break;
    case 9:
      label = "ninth";
    }
    return label;
  }

  /**
   * Needs mHotel set, so it runs after the intent extra is read in onCreate.
   */
  private void initHeaderTitle()
  {
    HeaderActionBarView header = (HeaderActionBarView)findViewById(R.id.header_actionbar);
    header.showHomeButton(this);
    header.setTitle(this.mHotel.getName());
  }

  /**
   * Replaces the searching view with the rebuilt providers list. The disclaimer is hidden here and
   * shown again only when an available row is styled. When every offer list is null or empty, the
   * user gets a dialog whose OK button closes the activity. When no offers object arrived at all,
   * the activity closes at once.
   */
  private void initHotelBookingView()
  {
    this.mHotelBookingProvidersLayout = ((ViewGroup)findViewById(R.id.hotelBookingProvidersLayout));
    this.mHotelBookingProvidersLayout.removeAllViews();
    this.mHotelBookingProvidersLayout.setVisibility(View.VISIBLE);
    this.mPriceDisclaimer.setVisibility(View.GONE);
    if (this.mSearchingLayout != null)
      this.mSearchingLayout.setVisibility(View.GONE);
    if (this.mHotelBookingProviders != null)
    {
      if (((this.mHotelBookingProviders.getAvailable() != null) && (!this.mHotelBookingProviders.getAvailable().isEmpty())) || ((this.mHotelBookingProviders.getUnavailable() != null) && (!this.mHotelBookingProviders.getUnavailable().isEmpty())) || ((this.mHotelBookingProviders.getPending() != null) && (!this.mHotelBookingProviders.getPending().isEmpty())) || ((this.mHotelBookingProviders.getUnconfirmed() != null) && (!this.mHotelBookingProviders.getUnconfirmed().isEmpty())))
      {
        // The order of these calls sets both the row order and which rows take the three major
        // slots.
        fillHotelBookingProvidersLayout(this.mHotelBookingProviders.getAvailable(), HotelMetaAvailabilityType.AVAILABLE);
        fillHotelBookingProvidersLayout(this.mHotelBookingProviders.getUnavailable(), HotelMetaAvailabilityType.UNAVAILABLE);
        fillHotelBookingProvidersLayout(this.mHotelBookingProviders.getPending(), HotelMetaAvailabilityType.PENDING);
        fillHotelBookingProvidersLayout(this.mHotelBookingProviders.getUnconfirmed(), HotelMetaAvailabilityType.UNCONFIRMED);
        
        return;
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.hotel_prices_unavailable));
      AlertDialog alertDialog = builder.setMessage(getString(R.string.hotel_prices_unavailable_msg)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int id)
        {
          dialog.dismiss();
          HotelBookingProvidersActivity.this.finish();
        }
      }).create();
    
      alertDialog.show();
    }
    else
    {
      finish();
    }
  }

  private void initPriceDisclaimer()
  {
    TextView priceDisclaimerText = (TextView)this.mPriceDisclaimer.findViewById(R.id.priceDisclaimerText);
    this.mPriceDisclaimer.setVisibility(View.VISIBLE);
    if (this.mIsBasePriceToBeDisplayed)
      priceDisclaimerText.setText(MetaUtils.basePricingDisclaimer(this));
    else
      priceDisclaimerText.setText(MetaUtils.allInPricingDisclaimer(this));
  }

  private void initView()
  {
    initHotelBookingView();
  }

  private void startMetaSearch()
  {
    this.mHotelBookingProvidersLayout = ((ViewGroup)findViewById(R.id.hotelBookingProvidersLayout));
    this.mHotelBookingProvidersLayout.removeAllViews();
    this.mHotelBookingProvidersLayout.setVisibility(View.GONE);
    this.mSearchingLayout = ((ViewGroup)findViewById(R.id.searchingLayout));
    this.mSearchingLayout.setVisibility(View.VISIBLE);
    this.mPriceDisclaimer.setVisibility(View.GONE);
    TALog.d("Fetching prices ....");
    MetaSearch ms = HotelMetaDatesHelper.getMetaSearch();
    ms.setDetailedRequest(true);
    this.mHotelMetaPricesProvider.fetchMetaPricesForOneHotel(this.mHotel, ms);
  }

  /**
   * overridePendingTransition is called right after finish so that it sets the closing animation.
   */
  public void finish()
  {
    super.finish();
    if (this.mAnimateExit)
      overridePendingTransition(R.anim.no_anim, R.anim.top_down);
  }

  /**
   * Called through the receiver when offers arrive. The pricing mode is stored before initView
   * because row styling and the disclaimer read it. A null argument leaves base pricing off, and
   * initView then closes the activity.
   */
  public void onAllBookingProvidersReceived(HACOffers allBookingProviders)
  {
    this.mHotelBookingProviders = allBookingProviders;
    this.mIsBasePriceToBeDisplayed = allBookingProviders != null && this.mHotelBookingProviders.getPricing().equalsIgnoreCase("base");
    initView();
  }

  /**
   * mPriceDisclaimer must be looked up before startMetaSearch, which hides it, and the hotel must
   * be read before the header uses its name. The price fetch starts here, before onResume
   * registers the receiver that delivers its result.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hotel_booking_providers);
    this.mHotel = ((Hotel)getIntent().getSerializableExtra("INTENT_LOCATION_OBJECT"));
    if (this.mHotelBookingProviders != null)
      this.mIsBasePriceToBeDisplayed = this.mHotelBookingProviders.getPricing().equalsIgnoreCase("base");
    this.mHotelMetaPricesProvider = new HotelMetaPricesProvider();
    this.mPriceDisclaimer = findViewById(R.id.priceDisclaimer);
    initHeaderTitle();
    startMetaSearch();
  }

  /**
   * The provider comes from the row tag set in addViewToLayout. Without one, no browser opens, but
   * the click is still logged. index is 0-based within the row's layout group, so index 0 is
   * logged as "first".
   */
  public void onHotelMetaItemClick(View v, final int index)
  {
    HotelBookingProvider provider = (HotelBookingProvider)v.getTag();
    if (provider != null)
    {
      String link = provider.getLink();
      WebViewUtils.redirectToBrowserForBookingLink(this, link, this.mHotel.getName());
    }
    AnalyticsHelper.trackEvent("CheckRateActivity", "BookRoom_click", getLabelForHotelIndex(index + 1));
  }

  protected void onPause()
  {
    if (this.mHotelMetaPricesReceiver != null)
      LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mHotelMetaPricesReceiver);
    super.onPause();
  }

  protected void onResume()
  {
    // Only broadcasts with this action reach the receiver, which is built with this activity as
    // its listener.
    IntentFilter intentFilter = new IntentFilter("INTENT_HOTEL_BOOKING_ALL_PROVIDERS");
    this.mHotelMetaPricesReceiver = new HotelMetaPricesReceiver(this);
    LocalBroadcastManager.getInstance(this).registerReceiver(this.mHotelMetaPricesReceiver, intentFilter);
    AnalyticsHelper.trackEvent("CheckRateActivity", "MetaHotelList_shown", null);
    super.onResume();
  }

  /**
   * Styles an inflated row for its availability type and returns an analytics tracking id, which
   * is non-null only for unconfirmed rows. Available rows show the first room's nightly rate
   * through Html.fromHtml; with base pricing they also get a character reference and the first
   * room's fees. They also show the disclaimer. Unavailable rows get a greyed no-availability text
   * and are disabled with their click listener removed. Unconfirmed rows get a check-availability
   * text with disclosure views and no booking button.
   */
  protected String setMetaAvailiabilityTypeLayout(HotelBookingProvider hotelBookingProvider, HotelMetaAvailabilityType metaAvailabilityType, ViewGroup layout, TextView taxesAndFees, TextView taxesAndFeesText, View bookingButton, TextView price, TextView night, StringBuffer priceBuffer, View disclosure, View minorLayoutDisclosure) {
    String trackingId = null;
    if (metaAvailabilityType == HotelMetaAvailabilityType.AVAILABLE) {
      if (hotelBookingProvider.getRooms() != null && hotelBookingProvider.getRooms().size() > 0) priceBuffer.append(hotelBookingProvider.getRooms().get(0).getNightlyRate());
      if (this.mIsBasePriceToBeDisplayed) {
        priceBuffer.append("&#042;");
        taxesAndFees.setVisibility(View.VISIBLE);
        if (hotelBookingProvider.getRooms() != null && hotelBookingProvider.getRooms().size() > 0) taxesAndFees.setText("+" + ((Room)hotelBookingProvider.getRooms().get(0)).getNightlyFees());
        taxesAndFeesText.setVisibility(View.VISIBLE);
      }
      initPriceDisclaimer();
      price.setText(Html.fromHtml(priceBuffer.toString()));
      night.setVisibility(View.VISIBLE);
      // Either disclosure view may be absent from the inflated layout, so each is null-checked.
      if (disclosure != null) disclosure.setVisibility(View.GONE);
      if (minorLayoutDisclosure != null) minorLayoutDisclosure.setVisibility(View.VISIBLE);
    } else if (metaAvailabilityType == HotelMetaAvailabilityType.UNAVAILABLE) {
      price.setText(R.string.mobile_no_availability_8e0);
      price.setTextColor(Color.parseColor("#FF999999"));
      if (bookingButton != null) bookingButton.setVisibility(View.GONE);
      if (disclosure != null) disclosure.setVisibility(View.GONE);
      if (minorLayoutDisclosure != null) minorLayoutDisclosure.setVisibility(View.GONE);
      layout.setClickable(false);
      layout.setOnClickListener(null);
      layout.setEnabled(false);
    } else if (metaAvailabilityType == HotelMetaAvailabilityType.PENDING) {
      // Pending providers keep the inflated layout as is
    } else if (metaAvailabilityType == HotelMetaAvailabilityType.UNCONFIRMED) {
      // Example: with meta dates set, this gives "commerce_check_availability_has_dates_bottom".
      trackingId = "commerce_check_availability_" + (HotelMetaDatesHelper.isMetaDatesSet() ? "has_dates" : "no_dates") + "_bottom";
      price.setText(R.string.mobile_check_availability_8e0);
      if (disclosure != null) disclosure.setVisibility(View.VISIBLE);
      if (minorLayoutDisclosure != null) minorLayoutDisclosure.setVisibility(View.VISIBLE);
      if (bookingButton != null) bookingButton.setVisibility(View.GONE);
    }
    return trackingId;
  }
}
