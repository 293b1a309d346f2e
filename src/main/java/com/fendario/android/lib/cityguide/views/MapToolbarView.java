/*
 * Runs the toolbar shown over a map. It has a my-location button whose icon depends on GPS
 * availability and on whether the user is in the city, and a toggleable custom-location button
 * whose state is kept in shared preferences. Accessors let the hosting screen wire the other
 * buttons. init must be called after inflation and before any other method that touches the
 * my-location button, because it looks that button up and caches the GPS and in-city flags that
 * updateMyLocationButtonImage reads. Clicks on the my-location button are forwarded to the
 * listener passed to init.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.location.TALocationClient;
import com.fendario.android.lib.common.utils.DrawUtils;

public class MapToolbarView extends RelativeLayout
{
  /**
   * Set by init; when it is null, clicks on the location button are ignored.
   */
  private IMapToolbarListener mListener;
  private ImageView mMyLocationButton;
  private ImageView mUserCustomLocationButton;
  /**
   * Snapshot taken in init and not refreshed, so later GPS or location changes only show after
   * init runs again.
   */
  private boolean mIsGpsAvailable;
  private boolean mIsUserInCity;
  private boolean mIsCenterOnMyLocationImage;
  private boolean mIsCustomLocationMarkerButtonEnable;
  private Context mContext;

  public MapToolbarView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    mContext = context;
  }

  public MapToolbarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public MapToolbarView(Context context) {
    super(context);
    mContext = context;
  }

  public void init(com.fendario.android.lib.cityguide.views.MapToolbarView.IMapToolbarListener listener)
  {
    mListener = listener;

    // Both flags are read before initMyLocationButton, which sets the first icon from them.
    mIsGpsAvailable = TALocationClient.isGPSProvidersAvailable(mContext);
    mIsUserInCity = CityLocationHelper.isUserLocationInCity();

    initZoomButtons();
    initMyLocationButton();
  }

  /**
   * A fixed 48dp converted to pixels, not the measured height of the view.
   */
  public int getMapToolbarViewHeight()
  {
    return (int)DrawUtils.getPixelsFromDip(48.0F, getResources());
  }

  private void initZoomButtons()
  {
  }

  private void initMyLocationButton()
  {
    this.mMyLocationButton = ((ImageView)findViewById(R.id.currentLocationButton));
    // The button must be found before this call, because the update sets its image.
    updateMyLocationButtonImage(true);
    this.mMyLocationButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        MapToolbarView.this.myLocationButtonClicked();
      }
    });
  }

  public ImageView getGetDirectionButton() {
    return (ImageView)findViewById(R.id.getDirectionButton);
  }

  public View getIamAtThisPlaceButton() {
    return findViewById(R.id.imAtThisPlaceButton);
  }

  public void setOverlayControllerButtonVisibility(boolean visibility) {
    View overlayControllerButton = findViewById(R.id.overlayController);
    if (visibility)
      overlayControllerButton.setVisibility(View.VISIBLE);
    else {
      overlayControllerButton.setVisibility(View.GONE);
    }
  }

  public ToggleButton getMetroOverlayControllerButton() {
    return (ToggleButton)findViewById(R.id.metroOverlayController);
  }

  public ImageView getRightButtonSeparator() {
    return (ImageView)findViewById(R.id.buttonSeparator);
  }

  public void setMetroOverlayControllerButtonVisibility(boolean visibility)
  {
    View overlayControllerButton = findViewById(R.id.metroOverlayController);
    if (visibility)
      overlayControllerButton.setVisibility(View.VISIBLE);
    else
      overlayControllerButton.setVisibility(View.GONE);
  }

  private void myLocationButtonClicked()
  {
    if (this.mListener != null)
      this.mListener.onCurrentLocationButtonClicked();
  }

  public boolean isCenterOnMyLocationImage()
  {
    return this.mIsCenterOnMyLocationImage;
  }

  /**
   * Example: true with GPS available and the user in the city gives the my-location icon and sets
   * the flag; false in that same state gives the city zoom icon. Without GPS, or outside the city,
   * the city-zoom-only icon is shown whatever the argument.
   */
  public void updateMyLocationButtonImage(boolean centerOnUserLocation)
  {
    if ((centerOnUserLocation) && (this.mIsGpsAvailable) && (this.mIsUserInCity))
    {
      this.mMyLocationButton.setImageResource(R.drawable.icon_my_location);
      this.mIsCenterOnMyLocationImage = true;    }
    else if ((this.mIsGpsAvailable) && (this.mIsUserInCity))
    {
      this.mMyLocationButton.setImageResource(R.drawable.icon_city_zoom_level);
      this.mIsCenterOnMyLocationImage = false;
    }
    else
    {
      this.mMyLocationButton.setImageResource(R.drawable.icon_city_zoom_level_only);
      this.mIsCenterOnMyLocationImage = false;
    }
  }

  /**
   * Looked up once and cached, so later calls return the same view.
   */
  public ImageView getCustomLocationButton()
  {
    if (mUserCustomLocationButton == null) {
      mUserCustomLocationButton = ((ImageView)findViewById(R.id.customLocationButton));
    }
    return mUserCustomLocationButton;
  }

  /**
   * A missing preference counts as disabled; the button is made visible in either case.
   */
  public void initCustomLocationButton()
  {
    Boolean stateEnable = (Boolean)PreferenceHelper.get(this.mContext, "USER_CUSTOM_MAP_MARKER_ENABLED");

    if ((stateEnable == null) || (!stateEnable.booleanValue()))
    {
      mIsCustomLocationMarkerButtonEnable = false;
      getCustomLocationButton().setImageResource(R.drawable.btn_map_toolbar_add_custom_poi);
    }
    else {
      mIsCustomLocationMarkerButtonEnable = true;
      getCustomLocationButton().setImageResource(R.drawable.btn_map_toolbar_remove_custom_poi);
    }

    getCustomLocationButton().setVisibility(View.VISIBLE);
  }

  public void setEnableCustomLocationButton(boolean enable)
  {
    if (enable)
    {
      mIsCustomLocationMarkerButtonEnable = true;
      getCustomLocationButton().setImageResource(R.drawable.btn_map_toolbar_remove_custom_poi);
    }
    else {
      mIsCustomLocationMarkerButtonEnable = false;
      getCustomLocationButton().setImageResource(R.drawable.btn_map_toolbar_add_custom_poi);
    }

    // Stored under the key that initCustomLocationButton reads, with the same mapping of enabled
    // to the remove drawable and disabled to the add drawable, so state and icon are restored
    // together next time.
    PreferenceHelper.set(this.mContext, "USER_CUSTOM_MAP_MARKER_ENABLED", enable);
  }

  public boolean isCustomLocationButtonEnable()
  {
    return this.mIsCustomLocationMarkerButtonEnable;
  }

  /**
   * Receives my-location button clicks from this toolbar.
   */
  public static abstract interface IMapToolbarListener
  {
    public abstract void onCurrentLocationButtonClicked();
  }

  public static abstract interface IMapToolbarZoomButtonListener
  {
    public abstract void onZoomInClicked();

    public abstract void onZoomOutClicked();
  }
}
