/*
 * Lets the user pick one lodging category, hotels, bed and breakfast or other, from three
 * clickable rows in an inflated layout. After inflation, init wires the click listeners and hides
 * the bed and breakfast and other rows when the city statistics count none of them. It then
 * re-selects whichever category the shared search filter already holds. Each selection method
 * restyles all three rows, writes a summary into the optional feedback TextView, stores that
 * category's single-bit value in the shared search filter and sends an analytics event.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;

public class LodgingFilterView extends LinearLayout
{
  /**
   * Shared search context; its filter is read once when the view is set up and overwritten on
   * every selection.
   */
  private SearchContextHelper mSearchContext = SearchContextHelper.getInstance();
  private Context mContext = null;
  private TextView mOptionsText;

  public LodgingFilterView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mContext = context;
  }

  /**
   * init runs before super.onFinishInflate, once the child rows exist, because every findViewById
   * in it needs them.
   */
  protected void onFinishInflate()
  {
    init();
    super.onFinishInflate();
  }

  /**
   * The initial selection in init runs during inflation, so a TextView set after that gets no
   * summary until the next selection.
   */
  public void setFeedBackText(TextView textView)
  {
    this.mOptionsText = textView;
  }

  private void init()
  {
    CGContext appContext = CGContext.getInstance();

    LinearLayout hotelLayout = (LinearLayout)findViewById(R.id.hotelLayout);
    hotelLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View arg0)
      {
        hotelClicked();
      }
    });
    LinearLayout bnbLayout = (LinearLayout)findViewById(R.id.bnbLayout);
    // A count of zero hides the row entirely, so the user is never offered a category with no
    // places.
    if (appContext.mCityStats.numBnbs > 0L)
      bnbLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View arg0) {
          LodgingFilterView.this.bnbClicked();
        }
      });
    else {
      bnbLayout.setVisibility(View.GONE);
    }

    LinearLayout otherLayout = (LinearLayout)findViewById(R.id.otherLayout);
    if (appContext.mCityStats.numSpecialtyLodging > 0L)
      otherLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View arg0) {
          LodgingFilterView.this.otherClicked();
        }
      });
    else {
      otherLayout.setVisibility(View.GONE);
    }

    // The hotel bit is tested first, so a filter holding several bits, e.g. 0x80001, selects
    // hotels; with none of the three bits set no row is marked. Restoring a selection also
    // rewrites the filter to that single bit and logs an analytics event, as a click would.
    if ((this.mSearchContext.mSearchFilter.searchEntityType & 1L) == 1L)
    {
      hotelClicked();
    } else {
      if ((this.mSearchContext.mSearchFilter.searchEntityType & 0x80000) == 524288L)
      {
        bnbClicked();
      }
      else if ((this.mSearchContext.mSearchFilter.searchEntityType & 0x100000) == 1048576L)
        otherClicked();
    }
  }

  /**
   * Marks the hotel row with a visible check icon and dark green text and resets the other two
   * rows to a hidden icon and black text; bnbClicked and otherClicked follow the same pattern for
   * their own row.
   */
  private void hotelClicked()
  {
    ImageView bnbCheckIcon = (ImageView)findViewById(R.id.bnbCheckIcon);
    bnbCheckIcon.setVisibility(View.INVISIBLE);
    TextView bnbText = (TextView)findViewById(R.id.bnbText);
    bnbText.setTextColor(this.mContext.getResources().getColor(R.color.black));
    ImageView hotelCheckIcon = (ImageView)findViewById(R.id.hotelCheckIcon);
    hotelCheckIcon.setVisibility(View.VISIBLE);
    TextView hotelText = (TextView)findViewById(R.id.hotelText);
    hotelText.setTextColor(this.mContext.getResources().getColor(R.color.dark_green));
    ImageView otherCheckIcon = (ImageView)findViewById(R.id.otherCheckIcon);
    otherCheckIcon.setVisibility(View.INVISIBLE);
    TextView otherText = (TextView)findViewById(R.id.otherText);
    otherText.setTextColor(this.mContext.getResources().getColor(R.color.black));

    // The summary is the hotel_types string, a hyphen, then the category string; it is skipped
    // when no feedback TextView was supplied.
    if (this.mOptionsText != null) {
      this.mOptionsText.setText(new StringBuilder(String.valueOf(this.mContext.getString(R.string.hotel_types))).append("-").append(this.mContext.getString(R.string.hotels)).toString());
    }
    // Replaces the whole entity type with bit value 1, the same bit init tests, so the choice is
    // restored when this view is built again.
    this.mSearchContext.mSearchFilter.setSearchEntityType(1L);
    AnalyticsHelper.trackEvent("LodgingFilter", "Lodging", "Hotels");
  }

  private void bnbClicked()
  {
    ImageView hotelCheckIcon = (ImageView)findViewById(R.id.hotelCheckIcon);
    hotelCheckIcon.setVisibility(View.INVISIBLE);
    TextView hotelText = (TextView)findViewById(R.id.hotelText);
    hotelText.setTextColor(this.mContext.getResources().getColor(R.color.black));
    ImageView bnbCheckIcon = (ImageView)findViewById(R.id.bnbCheckIcon);
    bnbCheckIcon.setVisibility(View.VISIBLE);
    TextView bnbText = (TextView)findViewById(R.id.bnbText);
    bnbText.setTextColor(this.mContext.getResources().getColor(R.color.dark_green));
    ImageView otherCheckIcon = (ImageView)findViewById(R.id.otherCheckIcon);
    otherCheckIcon.setVisibility(View.INVISIBLE);
    TextView otherText = (TextView)findViewById(R.id.otherText);
    otherText.setTextColor(this.mContext.getResources().getColor(R.color.black));

    if (this.mOptionsText != null) {
      this.mOptionsText.setText(new StringBuilder(String.valueOf(this.mContext.getString(R.string.hotel_types))).append("-").append(this.mContext.getString(R.string.bed_and_breakfast)).toString());
    }
    // 524288 equals 0x80000, the bed and breakfast bit that init checks.
    this.mSearchContext.mSearchFilter.setSearchEntityType(524288L);
    AnalyticsHelper.trackEvent("LodgingFilter", "Lodging", "B&B");
  }

  private void otherClicked()
  {
    ImageView hotelCheckIcon = (ImageView)findViewById(R.id.hotelCheckIcon);
    hotelCheckIcon.setVisibility(View.INVISIBLE);
    TextView hotelText = (TextView)findViewById(R.id.hotelText);
    hotelText.setTextColor(this.mContext.getResources().getColor(R.color.black));
    ImageView bnbCheckIcon = (ImageView)findViewById(R.id.bnbCheckIcon);
    bnbCheckIcon.setVisibility(View.INVISIBLE);
    TextView bnbText = (TextView)findViewById(R.id.bnbText);
    bnbText.setTextColor(this.mContext.getResources().getColor(R.color.black));
    ImageView otherCheckIcon = (ImageView)findViewById(R.id.otherCheckIcon);
    otherCheckIcon.setVisibility(View.VISIBLE);
    TextView otherText = (TextView)findViewById(R.id.otherText);
    otherText.setTextColor(this.mContext.getResources().getColor(R.color.dark_green));

    if (this.mOptionsText != null) {
      this.mOptionsText.setText(new StringBuilder(String.valueOf(this.mContext.getString(R.string.hotel_types))).append("-").append(this.mContext.getString(R.string.other)).toString());
    }
    // 1048576 equals 0x100000, the bit that init checks for the other category.
    this.mSearchContext.mSearchFilter.setSearchEntityType(1048576L);
    AnalyticsHelper.trackEvent("LodgingFilter", "Lodging", "Other");
  }
}
