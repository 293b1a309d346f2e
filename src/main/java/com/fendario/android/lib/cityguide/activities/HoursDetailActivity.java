/*
 * Shows a point of interest's opening hours in a WebView and lets the user report them as wrong.
 * onCreate loads the place by its server id and opens a bundled HTML page. When the page finishes
 * loading, the web client injects the hours as JSON through javascript: URLs and only then reveals
 * the wrong-hours row. Tapping that row opens a dialog activity for a result. An OK result sends
 * the report on a background thread and shows a thank-you dialog.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.OpenHoursHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.TProtocolService;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.IncorrectMenuReason;
import com.fendario.android.lib.cityguide.services.thrift.gen.Platform;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReportOptions;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;

import org.json.JSONArray;

public class HoursDetailActivity extends CGActivity
{
  public static final String INTENT_POI_ID = "poi_id";
  /**
   * Identifies the wrong-hours dialog's answer in onActivityResult.
   */
  private static final int WRONG_HOURS_PROMPT_REQUEST_CODE = 1000000;
  private MPointOfInterest mPoi;
  private WebView mWebView;
  private View mWrongHoursLayout;

  private void initHeader(final String title)
  {
    HeaderActionBarView header = (HeaderActionBarView)findViewById(R.id.header);
    header.setTitle(title);
    header.showRightButton();
    Button rightButton = header.getRightButton();
    rightButton.setText(getString(R.string.close));
    rightButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        HoursDetailActivity.this.setResult(RESULT_OK);
        HoursDetailActivity.this.finish();
      }
    });
  }

  /**
   * Runs the Thrift report call on a new thread so the network request stays off the UI thread;
   * the service URL comes from the app config. Any failure is only printed, and the call returns
   * at once, so the caller shows the thanks dialog whatever the outcome.
   */
  private void sendAsync(final int poi_id, final IncorrectMenuReason reason)
  {
    Thread thread = new Thread()
    {
      public void run()
      {
        try
        {
          CityGuideService.Client cityGuideClient = new CityGuideService.Client(TProtocolService.getHttpProtocol(CityGuideService.class, HoursDetailActivity.this.mAppContext.mConfig.getProperty("API_THRIFT_URL")));
          boolean response = cityGuideClient.reportIncorrectHours(poi_id, new ReportOptions(Platform.ANDROID));
          Log.i("HoursDetailActivity", "cityGuideClient.reportIncorrectHours response = " + response);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    };
    thread.start();
  }

  /**
   * Starts the confirmation dialog with WRONG_HOURS_PROMPT_REQUEST_CODE so its answer comes back
   * to onActivityResult. The analytics call is wrapped so a tracking error does not propagate out
   * of the click handler.
   */
  private void showReportHoursPopUp()
  {
    Intent intent = new Intent(this, CustomDialogActivity.class);
    intent.putExtra("DIALOG_TITLE", getString(R.string.incorrect_hours));
    intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.report_incorrect_hours_prompt, new Object[] { this.mPoi.name }));
    intent.putExtra("INTENT_DIALOG_BUTTON_STACKABLE_IN_PORTRAIT_MODE", true);
    intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.report_to_tripadvisor));
    intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_NEUTRAL", getString(R.string.cancel));
    intent.putExtra("INTENT_DIALOG_CANCELABLE", true);
    // FLAG_ACTIVITY_NO_ANIMATION suppresses the default transition so the fade-in set next is
    // the only animation.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivityForResult(intent, WRONG_HOURS_PROMPT_REQUEST_CODE);
    overridePendingTransition(R.anim.fade_in, 0);
    try
    {
      AnalyticsHelper.trackEvent(this, "Incorrect Hours", "");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Started without a result; the offline message is chosen when no network connection is
   * available.
   */
  private void showReportIncorrectHoursThanksPrompt()
  {
    Intent intent = new Intent(this, CustomDialogActivity.class);
    intent.putExtra("DIALOG_TITLE", getString(R.string.thank_you));
    intent.putExtra("INTENT_DIALOG_BUTTON_TITLE_POSITIVE", getString(R.string.ok));
    intent.putExtra("INTENT_DIALOG_BUTTON_ICON_POSITIVE", R.drawable.button_left_check_with_background);
    if (NetworkInfoUtils.isNetworkConnectivityAvailable(this))
      intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.wrong_location_thanks_prompt));
    else
      intent.putExtra("DIALOG_MESSAGE_1", getString(R.string.wrong_location_thanks_prompt_offline));
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(intent);
    overridePendingTransition(R.anim.fade_in, 0);
  }

  /**
   * Only an OK result from the wrong-hours dialog sends a report; any other request code or result
   * does nothing.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if ((requestCode == WRONG_HOURS_PROMPT_REQUEST_CODE) && (resultCode == RESULT_OK))
    {
      sendAsync(this.mPoi.pointOfInterestServerId, IncorrectMenuReason.BAD_MATCH);
      showReportIncorrectHoursThanksPrompt();
      try
      {
        AnalyticsHelper.trackEvent(this, "Report to TripAdvisor", "");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public void onCreate(Bundle savedInstancemState)
  {
    super.onCreate(savedInstancemState);
    setContentView(R.layout.hours);
    // A missing extra gives id 0, which is passed to getByServerId as is.
    int poiId = getIntent().getIntExtra("poi_id", 0);
    this.mPoi = MPointOfInterest.getByServerId(poiId);
    // Hours are fetched before the page load starts, since onPageFinished reads mPoi.mHours.
    this.mPoi.fetchHours();
    String headerTitle = this.mPoi.name;
    initHeader(headerTitle);
    this.mWebView = ((WebView)findViewById(R.id.webview));
    this.mWrongHoursLayout = findViewById(R.id.wrongHoursLayout);
    // Hidden until the hours page has finished loading.
    this.mWrongHoursLayout.setVisibility(View.GONE);
    this.mWrongHoursLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        HoursDetailActivity.this.showReportHoursPopUp();
      }
    });
    // JavaScript must be enabled for the javascript: URLs that onPageFinished uses to fill the
    // page.
    this.mWebView.getSettings().setJavaScriptEnabled(true);
    this.mWebView.setWebViewClient(new MyWebClient());
    this.mWebView.loadUrl("file:///android_asset/html/hours.html");
  }

  private class MyWebClient extends WebViewClient
  {
    private MyWebClient()
    {
    }

    /**
     * Runs after the asset page loads, so its script functions exist when called. The hours JSON
     * is passed to addRow inside single quotes as one string. setToday gets today's day string
     * with "Layout" appended.
     */
    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
      JSONArray arr = OpenHoursHelper.getJSONArray(HoursDetailActivity.this.mPoi.mHours);
      HoursDetailActivity.this.mWebView.loadUrl("javascript:addRow('" + arr.toString() + "')");
      HoursDetailActivity.this.mWebView.loadUrl("javascript:setToday('" + OpenHoursHelper.getTodayDayOfWeekStr() + "Layout')");
      HoursDetailActivity.this.mWrongHoursLayout.setVisibility(View.VISIBLE);
    }
  }
}
