/*
 * Renders the cuisine picker rows. Each BasicListItemIO supplies a title, and an item whose
 * mImageRight is set is drawn as selected, with a visible check mark and a green title. Rows are
 * reused through a ViewHolder kept in the row's tag.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;

import java.util.List;

public class CuisineSelectorListItemAdapter extends ListItemAdapter<BasicListItemIO> {

    public CuisineSelectorListItemAdapter(Context context, int viewId, List<BasicListItemIO> objects) {
        super(context, viewId, objects);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.cuisine_select_row, null);

            holder = new ViewHolder();

            holder.checkMark = (ImageView) convertView.findViewById(R.id.checkMark);
            holder.cuisineTitle = (TextView) convertView.findViewById(R.id.cuisineTitle);
            holder.cuisineNumber = (TextView) convertView.findViewById(R.id.cuisineNumber);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BasicListItemIO item = this.getItem(position);

        holder.cuisineTitle.setText(item.mTitle);

        // Selection is read only from whether mImageRight is non-null, never from its value. Both
        // branches set the text color, so a recycled row never keeps the previous item's color.
        // Unselected rows use INVISIBLE rather than GONE, so the mark still takes its space and
        // the titles stay aligned.
        if (item.mImageRight != null) {
            holder.checkMark.setVisibility(View.VISIBLE);

            holder.cuisineTitle.setTextColor(Color.parseColor("#1F7146"));
        } else {
            holder.checkMark.setVisibility(View.INVISIBLE);
            holder.cuisineTitle.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView checkMark;
        TextView cuisineTitle;
        TextView cuisineNumber;
    }
}
