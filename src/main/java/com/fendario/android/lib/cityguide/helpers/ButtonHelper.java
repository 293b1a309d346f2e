/*
 * Builds a full-width, weighted horizontal button in code, with an optional icon at the left and
 * then a bold, white, centred title over the given background. Clicking it can first open a POI
 * web view built from the host activity's intent extras. It then logs the dialog title and the
 * button title as an event, sets the activity result and finishes the activity with a fade-out.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.common.utils.DrawUtils;

public class ButtonHelper {

  /**
   * Height and margin are in dip and are converted with the screen density. The text size goes to
   * setTextSize, which reads it as sp.
   */
  private static final int BUTTON_HEIGHT         = 50;
  private static final int BUTTON_MARGIN         = 5;
  private static final int BUTTON_TEXT_SIZE      = 20;

  public static LinearLayout getButton(final Activity activity, int iconResId, int buttonBgResId, final String dialogTitle,
                                       final String btnTitle, final boolean isOpenWebViewMode, final int intentResultCode) {
    final float scale = activity.getResources().getDisplayMetrics().density;

    int leftRightMargin = (int) DrawUtils.getPixelsFromDip(BUTTON_MARGIN, scale);
    int buttonHeight = (int) DrawUtils.getPixelsFromDip(BUTTON_HEIGHT, scale);

    // Horizontal Layout
    LinearLayout mainLayout = new LinearLayout(activity);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, buttonHeight);
    params.weight = 1;
    params.setMargins(leftRightMargin, leftRightMargin, leftRightMargin, leftRightMargin);
    mainLayout.setLayoutParams(params);
    mainLayout.setBackgroundResource(buttonBgResId);
    mainLayout.setClipToPadding(true);
    mainLayout.setClipChildren(true);
    mainLayout.setOrientation(LinearLayout.HORIZONTAL);

    // Icon imageview
    if (iconResId > 0) {
      ImageView icon = new ImageView(activity);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
      layoutParams.gravity = Gravity.CENTER_VERTICAL;
      layoutParams.setMargins(1,1,0,1);
      icon.setScaleType(ImageView.ScaleType.CENTER);
      icon.setLayoutParams(layoutParams);
      icon.setImageResource(iconResId);
     mainLayout.addView(icon);
    }

    TextView text = new TextView(activity);
    text.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    text.setText(btnTitle);
    text.setTextSize(BUTTON_TEXT_SIZE);
    text.setTypeface(Typeface.DEFAULT_BOLD);
    text.setTextColor(activity.getResources().getColor(R.color.text_white_color));
    text.setShadowLayer(1, 1, 1, activity.getResources().getColor(R.color.black));
    text.setGravity(Gravity.CENTER);

    mainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The POI, URL and bookable flag come from the host activity's intent. 'entity_type_id' is
        // read as the POI server id, with 0 when it is absent.
        if (isOpenWebViewMode) {
          try {
            int poi_id = activity.getIntent().getIntExtra("entity_type_id", 0);
            String webViewUrl = activity.getIntent().getStringExtra("INTENT_WEB_VIEW_URL");
            Boolean isBookable = activity.getIntent().getBooleanExtra("INTENT_BOOKABLE_EXPERIENCE", false);
            MPointOfInterest mPoi = MPointOfInterest.getByServerId(poi_id);
            TAWebViewHelper.openWebViewForPOI(activity, mPoi, webViewUrl, isBookable, 0);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // Each step has its own try, so a failed web view or event still lets the result be set
        // and the activity finish.
        try {
          AnalyticsHelper.trackEvent(activity, dialogTitle, btnTitle);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // The web view intent is issued before this activity sets its result and closes.
        activity.setResult(intentResultCode);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.fade_out);
      }
    });

    // The text is added after the icon, so the icon sits at the left.
    mainLayout.addView(text);
    return mainLayout;
  }
}
