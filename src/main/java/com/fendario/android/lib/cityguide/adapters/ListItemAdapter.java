package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.fendario.android.lib.cityguide.CGContext;

import java.util.List;

/**
 * Base of the app's list adapters: gives subclasses a layout inflater and the user's current
 * location, which rows use for distances and "you are here" marks.
 */
public class ListItemAdapter<T> extends ArrayAdapter<T> {

    protected LayoutInflater mLayoutInflater;
    protected Location mCurrentLocation;

    public ListItemAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);

        mLayoutInflater = LayoutInflater.from(context);
        // The last known fix, null until the first one arrives; onNewLocation replaces it.
        mCurrentLocation = CGContext.getInstance().mLocationListener.getLastKnownLocation();
    }

    /**
     * Keeps the new location and redraws the rows with it.
     */
    public void onNewLocation(Location location) {
        mCurrentLocation = location;
        // Rebinds the visible rows, so their distances use the new location.
        notifyDataSetChanged();
    }
}
