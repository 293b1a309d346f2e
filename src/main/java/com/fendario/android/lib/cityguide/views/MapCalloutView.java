/*
 * Fills in and paints the info bubble shown for an item selected on a map.
 * initViewForLocationObject looks up the child views into a fresh ViewHolder. It then dispatches
 * on the item's runtime type to a setViewFor method, which sets the title and shows or hides the
 * ranking subtitle. updateProximity shows the distance from the last known location only when a
 * location exists and the user is inside the city. onDraw paints a rounded, gradient-filled box
 * with a pointer at the bottom centre and a thin white outline inset inside it, before the
 * superclass draws.
 */
package com.fendario.android.lib.cityguide.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.location.Location;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.map.UserMarkMarker;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.utils.DrawUtils;

public class MapCalloutView extends LinearLayout
{
  private DistanceHelper mDistanceHelper;
  /**
   * The R.string.of resource with a space on each side, built once in init and placed before every
   * ranking total.
   */
  private String mStringOf;
  private CGContext mAppContext;
  /**
   * Kept only for callers through the getter and setter; no method in this class reads it.
   */
  private Activity mParentActivity;

  public MapCalloutView(Context context)
  {
    super(context);
    init(context);
  }

  public MapCalloutView(Context context, AttributeSet attrSet) {
    super(context, attrSet);
    init(context);
  }

  public Activity getParentActivity() {
    return this.mParentActivity;
  }

  public void setParentActivity(Activity parentActivity) {
    this.mParentActivity = parentActivity;
  }

  private void init(Context context)
  {
    this.mAppContext = CGContext.getInstance();
    this.mStringOf = (" " + this.mAppContext.mContext.getString(R.string.of) + " ");

    // One formatter is reused for every item; updateProximity sets a new distance on it before
    // each read.
    this.mDistanceHelper = new DistanceHelper(context, 0.0D);
  }

  /**
   * Looks the child views up again on every call instead of caching them, so it must run after the
   * layout's children exist.
   */
  public MapCalloutView.ViewHolder initView()
  {
    MapCalloutView.ViewHolder vh = new MapCalloutView.ViewHolder();

    vh.name = ((TextView)findViewById(R.id.title));
    vh.proximity = ((TextView)findViewById(R.id.proximity));
    vh.subtitle1 = ((RelativeLayout)findViewById(R.id.subtitle1));
    vh.logo = ((ImageView)findViewById(R.id.logoIcon));
    vh.ranking = ((TextView)findViewById(R.id.ranking));
    vh.rankingTotal = ((TextView)findViewById(R.id.rankingTotal));
    vh.pointMeThereLayout = ((RelativeLayout)findViewById(R.id.pointMeThereLayout));

    return vh;
  }

  public void initViewForLocationObject(Object obj)
  {
    // This may be null; updateProximity then keeps the distance row hidden.
    Location location = this.mAppContext.mLocationListener.getLastKnownLocation();

    com.fendario.android.lib.cityguide.views.MapCalloutView.ViewHolder vh = initView();
    // An object of none of these types leaves every child view as it was.
    if ((obj instanceof MPointOfInterest))
      setViewForPOI((MPointOfInterest)obj, vh, location);
    else if ((obj instanceof MTour))
      setViewForTour((MTour)obj, vh, location);
    else if ((obj instanceof MAtm))
      setViewForAtm((MAtm)obj, vh, location);
    else if ((obj instanceof MTransitStop))
      setViewForMetro((MTransitStop)obj, vh, location);
    else if ((obj instanceof MUserPointOfInterest))
      setViewForCustomPOI((MUserPointOfInterest)obj, vh, location);
    else if ((obj instanceof UserMarkMarker))
      setViewForUserMarker(vh, location);
  }

  public void setViewForPOI(MPointOfInterest POI, com.fendario.android.lib.cityguide.views.MapCalloutView.ViewHolder vh, Location location)
  {
    vh.name.setText(POI.name);
    vh.logo.setVisibility(View.VISIBLE);
    vh.subtitle1.setVisibility(View.VISIBLE);
    // A null or zero ranking hides the whole subtitle row, and no ranking text is set.
    if ((POI.ranking == null) || (POI.ranking.intValue() == 0))
      vh.subtitle1.setVisibility(View.GONE);
    else {
      vh.ranking.setText("" + POI.ranking);

      CGContext appContext = CGContext.getInstance();
      // Type 2 is matched by exact equality, while the later branches test bit masks.
      if (POI.pointOfInterestType.longValue() == 2L)
      {
        vh.rankingTotal.setText(new StringBuilder(String.valueOf(this.mStringOf)).append(appContext.mCityStats.numRestaurants).append(" ").append(getContext().getString(R.string.food_and_drink)).toString());
      }
      else if ((POI.pointOfInterestType.longValue() & 0x180001) != 0L)
      {
        if ((POI.pointOfInterestType.longValue() & 0x80000) == 524288L)
          vh.rankingTotal.setText(new StringBuilder(String.valueOf(this.mStringOf)).append(this.mAppContext.mCityStats.numBnbs).append(" ").append(getContext().getString(R.string.bnb)).toString());
        else if ((POI.pointOfInterestType.longValue() & 0x100000) == 1048576L)
          vh.rankingTotal.setText(new StringBuilder(String.valueOf(this.mStringOf)).append(this.mAppContext.mCityStats.numSpecialtyLodging).append(" ").append(getContext().getString(R.string.specialty_lodging)).toString());
        else {
          vh.rankingTotal.setText(new StringBuilder(String.valueOf(this.mStringOf)).append(this.mAppContext.mCityStats.numHotels).append(" ").append(getContext().getString(R.string.hotels)).toString());
        }

        vh.rankingTotal.setVisibility(View.VISIBLE);
      } else if ((POI.pointOfInterestType.longValue() & 0x388C) != 0L)
      {
        vh.rankingTotal.setText(new StringBuilder(String.valueOf(this.mStringOf)).append(appContext.mCityStats.numAttractions).append(" ").append(getContext().getString(R.string.things_to_do)).toString());
      }

    }

    // Runs for every POI, whether or not the ranking row was shown.
    updateProximity(POI, vh, location);
  }

  public void setViewForCustomPOI(MUserPointOfInterest customPoi, com.fendario.android.lib.cityguide.views.MapCalloutView.ViewHolder vh, Location location)
  {
    vh.name.setText(customPoi.name);
    vh.subtitle1.setVisibility(View.GONE);

    updateProximity(customPoi, vh, location);
  }

  /**
   * The user marker gets a fixed prompt title, and its distance row is hidden without any distance
   * being measured.
   */
  public void setViewForUserMarker(com.fendario.android.lib.cityguide.views.MapCalloutView.ViewHolder vh, Location location)
  {
    vh.name.setText(getResources().getString(R.string.tap_here_to_save_to_my_places));
    vh.subtitle1.setVisibility(View.GONE);

    vh.pointMeThereLayout.setVisibility(View.GONE);
  }

  public void setViewForAtm(MAtm atm, com.fendario.android.lib.cityguide.views.MapCalloutView.ViewHolder vh, Location location)
  {
    vh.name.setText(atm.name);
    vh.subtitle1.setVisibility(View.GONE);

    updateProximity(atm, vh, location);
  }

  public void setViewForMetro(MTransitStop metro, com.fendario.android.lib.cityguide.views.MapCalloutView.ViewHolder vh, Location location)
  {
    vh.name.setText(metro.name);
    vh.subtitle1.setVisibility(View.GONE);

    updateProximity(metro, vh, location);
  }

  public void setViewForTour(MTour tour, com.fendario.android.lib.cityguide.views.MapCalloutView.ViewHolder vh, Location location)
  {
    vh.name.setText(tour.title);
    vh.subtitle1.setVisibility(View.GONE);

    updateProximity(tour, vh, location);
  }

  public void updateProximity(ILocationObject obj, com.fendario.android.lib.cityguide.views.MapCalloutView.ViewHolder vh, Location location)
  {
    // Hidden first, so both early-return cases leave the distance row hidden instead of showing a
    // value from an earlier item.
    vh.pointMeThereLayout.setVisibility(View.GONE);
    if ((location == null) || (!CityLocationHelper.isUserLocationInCity()))
      return;

    vh.pointMeThereLayout.setVisibility(View.VISIBLE);

    // Straight-line distance from the user's last known position to the item's coordinates; the
    // helper formats it for display and a trailing space is appended.
    float fDistance = DistanceHelper.getDistanceBetween(location.getLatitude(), location.getLongitude(), obj.getLatitude(), obj.getLongitude());
    this.mDistanceHelper.setDistance(fDistance);
    vh.proximity.setText(new StringBuilder(String.valueOf(this.mDistanceHelper.getFormattedDistance())).append(" ").toString());
  }

  protected void onDraw(Canvas canvas)
  {
    Paint paint = new Paint();

    // Vertical gradient between two fixed colours, running from the top of the view to its full
    // height.
    paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, getHeight(), -1150917018, -1157627904, Shader.TileMode.MIRROR));
    paint.setAntiAlias(true);

    paint.setShadowLayer(5.0F, 0.0F, 2.0F, Color.BLACK);
    // On API 11 and above, a software layer is used because setShadowLayer on shapes only
    // renders in software.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
    }
    // Every size is given in dp and converted with the screen density: 10dp corners, a 15dp inset
    // from the view edges, and a pointer 10dp tall and 20dp wide.
    int cornerRadius = (int)DrawUtils.getPixelsFromDip(10.0F, getResources().getDisplayMetrics().density);
    int padding = (int)DrawUtils.getPixelsFromDip(15.0F, getResources().getDisplayMetrics().density);
    int centreMarkerHeght = (int)DrawUtils.getPixelsFromDip(10.0F, getResources().getDisplayMetrics().density);

    int centreMarkerWidth = (int)DrawUtils.getPixelsFromDip(20.0F, getResources().getDisplayMetrics().density);

    Path fillPath = getRoundRectPath(padding, cornerRadius, centreMarkerHeght, centreMarkerWidth);
    canvas.drawPath(fillPath, paint);

    // A fresh Paint for the outline, so the gradient and shadow set above do not carry over to it.
    paint = new Paint();
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth((int)DrawUtils.getPixelsFromDip(1.0F, getResources().getDisplayMetrics().density));
    paint.setAntiAlias(true);

    // The outline path gets 4dp more inset and a pointer 1dp shorter and 4dp narrower, so it sits
    // inside the filled shape.
    Path path = getRoundRectPath(padding + (int)DrawUtils.getPixelsFromDip(4.0F, getResources().getDisplayMetrics().density), cornerRadius, centreMarkerHeght - (int)DrawUtils.getPixelsFromDip(1.0F, getResources().getDisplayMetrics().density), centreMarkerWidth - (int)DrawUtils.getPixelsFromDip(4.0F, getResources().getDisplayMetrics().density));

    canvas.drawPath(path, paint);

    // Called after the bubble is painted, so anything the superclass draws lands on top of it.
    super.onDraw(canvas);
  }

  /**
   * Traced for a 300x200 px view with padding 15, cornerRadius 10, marker height 10 and width 20:
   * width=285 and height=185. The top edge runs from (25,15) to (285,15) and the right edge sits
   * at x=295. The bottom edge lies at y=175, with a pointer from x=160 down to the tip (150,195)
   * and back up at x=140. The left edge sits at x=15. Each corner arc fits a square whose side is
   * cornerRadius.
   */
  private Path getRoundRectPath(int padding, int cornerRadius, int centreMarkerHeght, int centreMarkerWidth)
  {
    int width = getWidth() - padding;
    int height = getHeight() - padding;

    Path path = new Path();
    path.moveTo(padding + cornerRadius, padding);

    path.lineTo(width, padding);
    path.arcTo(new RectF(width, padding, width + cornerRadius, padding + cornerRadius), 270.0F, 90.0F);

    path.lineTo(width + cornerRadius, height - cornerRadius - centreMarkerHeght);
    path.arcTo(new RectF(width, height - centreMarkerHeght - cornerRadius, width + cornerRadius, height - centreMarkerHeght), 0.0F, 90.0F);

    path.lineTo(getWidth() / 2 + centreMarkerWidth / 2, height - centreMarkerHeght);
    path.lineTo(getWidth() / 2, height + centreMarkerHeght);
    path.lineTo(getWidth() / 2 - centreMarkerWidth / 2, height - centreMarkerHeght);
    path.lineTo(padding + cornerRadius, height - centreMarkerHeght);
    path.arcTo(new RectF(padding, height - centreMarkerHeght - cornerRadius, padding + cornerRadius, height - centreMarkerHeght), 90.0F, 90.0F);

    path.lineTo(padding, padding + cornerRadius);
    path.arcTo(new RectF(padding, padding, padding + cornerRadius, padding + cornerRadius), 180.0F, 90.0F);
    path.close();

    return path;
  }

  /**
   * Plain holder for the callout's child views, filled by initView and passed to the setViewFor
   * methods.
   */
  public static class ViewHolder
  {
    TextView name;
    TextView proximity;
    RelativeLayout subtitle1;
    ImageView logo;
    TextView ranking;
    TextView rankingTotal;
    RelativeLayout pointMeThereLayout;
  }
}
