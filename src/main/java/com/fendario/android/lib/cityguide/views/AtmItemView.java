/*
 * Renders one ATM row in a list or detail screen: its name, count, facility icons and a distance
 * line. A caller first inflates the row's layout into this view, then calls initView to collect
 * the child views into a ViewHolder, and then calls setViewForAtm for each ATM it binds. Distance
 * is measured from a reference place when one with a nonzero latitude is given, otherwise from the
 * user's location. One DistanceHelper instance is shared by every bind, and it formats each
 * distance just after it is set.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.fragments.CGDetailFragmentCallbacks;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.models.MAtm;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MUserPointOfInterest;
import com.fendario.android.lib.cityguide.services.thrift.gen.ATMFeature;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.utils.DrawUtils;

public class AtmItemView extends LinearLayout {
    
    /**
     * Optional; row clicks are wired to it only if it is already set when setViewForAtm runs.
     */
    private CGDetailFragmentCallbacks mCallbacks;
    private DistanceHelper mDistanceHelper;
    private String mAtmString;
    private String mAtmsString;
    
    
    public AtmItemView(Context context) {
        super(context);
        init(context);
    }

    public AtmItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public void setCallbacks(CGDetailFragmentCallbacks callbacks) {
        mCallbacks = callbacks;
    }
    
    private void init(Context context) {
        // The starting distance of 0.0 is a placeholder, because updateProximity calls setDistance
        // before each formatted read.
        mDistanceHelper = new DistanceHelper(context, 0.0);
        // Singular and plural labels are read once here and reused for the name fallback and the
        // count text.
        mAtmString = context.getResources().getString(R.string.atm);
        mAtmsString = context.getResources().getString(R.string.atms);
    }
    
    /**
     * Finds children by id, so the row layout must already be inflated into this view; the
     * returned holder lets later binds skip the lookups.
     */
    public ViewHolder initView() {
        ViewHolder h = new ViewHolder();
        h.name = (TextView) findViewById(R.id.title);
        h.proximity = (TextView) findViewById(R.id.proximity);
        h.typeIcon = (ImageView) findViewById(R.id.utilityTypeIcon);
        h.distanceToPoi = (TextView) findViewById(R.id.distanceToPoiText);
        h.proximityToPoi = (TextView) findViewById(R.id.proximityToPoi);
        h.subtitle2 = (ViewGroup) findViewById(R.id.subtitle2);
        h.atmMainLayout = (ViewGroup) findViewById(R.id.atmMainLayout);
        h.facilities = (LinearLayout) findViewById(R.id.atmFacilities);
        h.atmCount = (TextView) findViewById(R.id.atmCount);
        
        return h;
    }

    public void hideBottomLine() {
        findViewById(R.id.separator).setVisibility(View.GONE);
    }

    public void showDisclosureIndicator() {
        findViewById(R.id.disclosure).setVisibility(View.VISIBLE);
    }
    
    public void setViewForAtm(final MAtm atm, final ViewHolder viewHolder, Location loc, Object poi) {
        // A null or empty name falls back to the singular ATM label.
        if (atm.name != null && atm.name.length() > 0) {
            viewHolder.name.setText(atm.name);    
        } else {
            viewHolder.name.setText(mAtmString);
        }
        
        viewHolder.typeIcon.setImageResource(R.drawable.icon_atm_poi_details);
        populateFacilitiesView(viewHolder, atm);
        
        // Only a count above 1 gets the plural form, so 3 gives "3 " plus the plural label, while
        // null, 0 or 1 all show "1 " plus the singular label.
        if (atm.atmCount != null && atm.atmCount > 1) {
            viewHolder.atmCount.setText(new StringBuilder().append(atm.atmCount).append(" ").append(mAtmsString).toString());
        } else {
            viewHolder.atmCount.setText("1 " + mAtmString);
        }

        if (mCallbacks != null) {
            viewHolder.atmMainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mCallbacks is checked again at click time because setCallbacks can replace
                    // it with null after the listener was attached.
                    if (mCallbacks != null) {
                        mCallbacks.onDetailFragmentAtmClick(atm);
                    }
                }
            });
        }
        
        // A null poi measures from the user's location. Both point-of-interest model types are
        // copied into a ReferencePOI so updateProximity handles them the same way. Any other
        // object type skips updateProximity entirely.
        if (poi == null) {
            updateProximity(viewHolder, loc, atm, null);
        } else if (poi instanceof MPointOfInterest) {
            MPointOfInterest p = (MPointOfInterest) poi;
            ReferencePOI reference = new ReferencePOI(p.name, p.latitude, p.longitude);
            updateProximity(viewHolder, loc, atm, reference);
        } else if (poi instanceof MUserPointOfInterest) {
            MUserPointOfInterest up = (MUserPointOfInterest) poi;
            ReferencePOI reference = new ReferencePOI(up.name, up.latitude, up.longitude);
            updateProximity(viewHolder, loc, atm, reference);    
        }
        
    }

    /**
     * Returns true only when every bit of the feature's value is set in atmFacility; with a value
     * of 4 and atmFacility 5, 5 & 4 == 4 gives true, while atmFacility 3 gives 0 and false.
     */
    private boolean isFacilityAvailable(MAtm atm, ATMFeature feature) {
        if ((atm.atmFacility & feature.getValue()) == feature.getValue()) {
            return true;
        }
        return false;
    }
    private void populateFacilitiesView(final ViewHolder vh, final MAtm atm) {
        // Old icons are cleared first so that rebinding a recycled row does not stack icons from
        // the previous ATM; new ones are added in the fixed order accessible, chip, 24 hours.
        vh.facilities.removeAllViews();
        
        if (isFacilityAvailable(atm, ATMFeature.ACCESSIBLE)) {
            vh.facilities.addView(getFacilityImage(R.drawable.icon_disabled_poi_details));
        }
        
        if (isFacilityAvailable(atm, ATMFeature.CHIP_CAPABLE)) {
            vh.facilities.addView(getFacilityImage(R.drawable.icon_microchip_poi_details));
        }
        
        if (isFacilityAvailable(atm, ATMFeature.OPEN_24_HOURS)) {
            vh.facilities.addView(getFacilityImage(R.drawable.icon_24hr_poi_details));
        }
    }

    /**
     * Builds a new 24dp square icon with a 10dp right margin, converting dp to pixels for the
     * current screen density.
     */
    private View getFacilityImage(int resId) {
        int size = (int) DrawUtils.getPixelsFromDip(24, getContext().getResources());
        ImageView img = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = (int) DrawUtils.getPixelsFromDip(10, getContext().getResources());
        img.setLayoutParams(params);
        img.setImageResource(resId);
        
        return (View) img;
    }
    
    /**
     * Name and coordinates of the place that distances are measured from, built from either
     * point-of-interest model.
     */
    private class ReferencePOI {
        public String name;
        public double latitude, longitude;
        
        private ReferencePOI(String name, double latitude, double longitude) {
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
    
    /**
     * The reference-place line is hidden up front so a row rebound without a reference does not
     * keep the previous one. The local distance is in whatever unit
     * DistanceHelper.getDistanceBetween returns, and mDistanceHelper turns it into display text.
     */
    public void updateProximity(ViewHolder h, Location location, MAtm atm, ReferencePOI poi) {
        float distanceBetweenCurrentLocationAndPOI = 0;
        h.subtitle2.setVisibility(View.GONE);
        h.distanceToPoi.setVisibility(View.GONE);
        // Distance to the reference place takes precedence over the user's own location
        if (poi != null && poi.latitude != 0.0) {
            // setDistance must come before getFormattedDistance, since the helper is shared and
            // still holds the distance from the last bind.
            distanceBetweenCurrentLocationAndPOI = DistanceHelper.getDistanceBetween(poi.latitude, poi.longitude, atm.latitude, atm.longitude);
            mDistanceHelper.setDistance(distanceBetweenCurrentLocationAndPOI);
            h.distanceToPoi.setText(getResources().getString(R.string.distance_to_poi, poi.name));
            h.proximityToPoi.setText(mDistanceHelper.getFormattedDistance());
            h.subtitle2.setVisibility(View.VISIBLE);
            h.distanceToPoi.setVisibility(View.VISIBLE);
        } else if (location != null && CityLocationHelper.isUserLocationInCity()) {
            distanceBetweenCurrentLocationAndPOI = DistanceHelper.getDistanceBetween(location.getLatitude(), location.getLongitude(), atm.latitude, atm.longitude);
            mDistanceHelper.setDistance(distanceBetweenCurrentLocationAndPOI);
            h.proximity.setText(mDistanceHelper.getFormattedDistance());
        }
    }
    
    /**
     * Package-private slots that initView fills with views found by id; setViewForAtm and
     * updateProximity write to them.
     */
    public static class ViewHolder {
        TextView name;
        TextView proximity;
        ImageView typeIcon;
        TextView distanceToPoi;
        TextView proximityToPoi;
        ViewGroup subtitle2;
        TextView transitLines;
        ViewGroup atmMainLayout;
        LinearLayout facilities;
        TextView atmCount;
    }
}
