/*
 * Shows overlay filter rows, each with a title, an icon and a checkbox, and keeps each checkbox in
 * step with a bit mask held by the shared search filter. The filter is taken once from the search
 * context singleton in the constructor, so any other code reading that filter sees these toggles.
 * getView derives each checkbox state from the mask, and a click on the row or on the checkbox
 * changes the item's bits through setCheckBoxState.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.MapOverlayListItemIO;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;

import java.util.List;

public class MapOverlayListItemAdapter extends ListItemAdapter<MapOverlayListItemIO> {

    /**
     * The view holder used by the overlay_list_item layout.
     */
    static protected class ViewHolder {
        TextView name;
        ImageView image;
        CheckBox checkBoxButton;
        ViewGroup mainLayout;
    }

    /**
     * Shared filter whose entity type is read and written as a bit mask of item ids.
     */
    private SearchFilterIO mSearchFilter;

    public MapOverlayListItemAdapter(Context context, int textViewResourceId, List<MapOverlayListItemIO> objects) {
        super(context, textViewResourceId, objects);
        mSearchFilter = SearchContextHelper.getInstance().mSearchFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final MapOverlayListItemIO item = getItem(position);
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.overlay_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.title);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.checkBoxButton = (CheckBox) convertView.findViewById(R.id.checkBoxButton);
            holder.mainLayout = (ViewGroup) convertView.findViewById(R.id.mainLayout);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new selector is built on every bind. Pressed and focused use the item's pressed
        // drawable, and the empty state set is added last because the first matching state wins,
        // which makes it the fallback.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_pressed }, getContext().getResources().getDrawable(
                item.mStatePressed));
        drawable.addState(new int[] { android.R.attr.state_focused }, getContext().getResources().getDrawable(
                item.mStatePressed));
        drawable.addState(new int[0], getContext().getResources().getDrawable(item.mStateDefault));
        holder.mainLayout.setBackgroundDrawable(drawable);
        // A row click flips the checkbox inside the row, then updates the mask the same way a
        // direct checkbox click does.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v.findViewById(R.id.checkBoxButton);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                }
                else {
                    cb.setChecked(true);
                }
                setCheckBoxState(cb, item);
            }
        });
        holder.name.setText(item.mTitle);
        holder.name.setTextColor(Color.BLACK);
        holder.image.setImageDrawable(item.mImage);
        // The checkbox is reset before its state is derived, because a recycled row may still show
        // the previous item's state.
        holder.checkBoxButton.setChecked(false);
        holder.checkBoxButton.setEnabled(true);
        // The box is checked only when every bit of the id is set. With a mask of 6, an id of 2 is
        // checked and an id of 3 is not.
        if ((mSearchFilter.getSearchEntityType() & item.mId) == item.mId) {
            holder.checkBoxButton.setChecked(true);
        }

        // Item 1 is also checked when any of the entity bits in 0x180001 is set
        if ((mSearchFilter.getSearchEntityType() & 0x180001L) != 0L && item.mId == 1L) {
            holder.checkBoxButton.setChecked(true);
        }

        holder.checkBoxButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox button = (CheckBox) v;
                setCheckBoxState(button, item);
            }
        });
        return convertView;
    }

    /**
     * Checking ORs the item's bits into the mask, and unchecking clears them with AND NOT. A mask
     * of 5 with id 4 unchecked becomes 1.
     */
    private void setCheckBoxState(CheckBox checkBox, MapOverlayListItemIO item) {
        if (checkBox.isChecked()) {
            mSearchFilter.setSearchEntityType(mSearchFilter.getSearchEntityType() | item.mId);
        }
        else {
            mSearchFilter.setSearchEntityType((mSearchFilter.getSearchEntityType()) & (~item.mId));
        }
    }
}
