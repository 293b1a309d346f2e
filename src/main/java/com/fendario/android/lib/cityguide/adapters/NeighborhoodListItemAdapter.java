/*
 * Lists neighborhoods by name and colours the selected one dark green. A "you are here" label is
 * shown on any row whose polygon contains the inherited current location. The selection is
 * compared by id, and the location test runs again on every bind.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.utils.PolygonUtils;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MNeighbourhood;

import java.util.List;

public class NeighborhoodListItemAdapter extends ListItemAdapter<MNeighbourhood> {

    private static class ViewHolder {
        TextView neighborhoodName;
        TextView youAreHereText;
    }

    private Context mContext;
    /**
     * Null means no row is highlighted. A new value from selectedNeighborhood shows only on rows
     * drawn after it is set.
     */
    private MNeighbourhood mSelectedNeighborhood = null;

    public void selectedNeighborhood(MNeighbourhood selecttedNeighborhood) {
        this.mSelectedNeighborhood = selecttedNeighborhood;
    }

    public NeighborhoodListItemAdapter(Context context, int textViewResourceId, List<MNeighbourhood> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.neighborhood_list_item, null);
            holder = new ViewHolder();
            holder.neighborhoodName = (TextView) convertView.findViewById(R.id.neighborhoodName);
            holder.youAreHereText = (TextView) convertView.findViewById(R.id.youAreHereText);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        MNeighbourhood neighborhood = getItem(position);
        holder.neighborhoodName.setText(neighborhood.name);
        // The colour is reset to black first, so a recycled row does not keep the highlight.
        holder.neighborhoodName.setTextColor(Color.BLACK);
        // The match is by id, so a different instance with the same neighbourhoodId is still
        // highlighted.
        if (mSelectedNeighborhood != null && mSelectedNeighborhood.neighbourhoodId == neighborhood.neighbourhoodId) {
            holder.neighborhoodName.setTextColor(mContext.getResources().getColor(R.color.dark_green));
        }

        holder.youAreHereText.setVisibility(View.GONE);
        if (mCurrentLocation != null) {
            // Degrees are scaled to integer microdegrees and truncated. For example, 52.5200001
            // becomes 52520000.
            GeoPoint currentLocation = new GeoPoint((int) (mCurrentLocation.getLatitude() * 1E6), (int) (mCurrentLocation.getLongitude() * 1E6));
            if (PolygonUtils.isPointInsidePolygon(neighborhood.polygonPoints, currentLocation)) {
                holder.youAreHereText.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
