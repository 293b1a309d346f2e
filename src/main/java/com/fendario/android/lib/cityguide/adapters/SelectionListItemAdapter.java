package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;

import java.util.List;

/**
 * A single-choice list of BasicListItemIO rows: the chosen row shows a check mark on the right.
 * The choice is kept here, so a dialog built again over the same adapter shows it.
 */
public class SelectionListItemAdapter extends BasicListItemAdapter {

    /**
     * This is compared by reference, so it must be one of this adapter's own item objects.
     */
    private BasicListItemIO mSelectedItem;
    private Drawable mCheckItemDrawable;

    public SelectionListItemAdapter(Context context, int layoutResId, List<BasicListItemIO> objects) {
        super(context, layoutResId, objects);
        mCheckItemDrawable = context.getResources().getDrawable(R.drawable.icon_check);
    }

    /**
     * Marks the given item as the chosen one and redraws the rows.
     */
    public void selectedItem(BasicListItemIO item) {
        mSelectedItem = item;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasicListItemIO item = getItem(position);

        boolean isSelected;
        if (mSelectedItem != null) {
            isSelected = (item == mSelectedItem);
        } else {
            // Until the user chooses, the row checked by the list (the dialog's default) is marked.
            isSelected = (parent instanceof ListView) && ((ListView) parent).isItemChecked(position);
        }
        // The check mark is written into the item before the base class binds it, so mImageRight
        // set anywhere else is overwritten on every bind.
        item.mImageRight = isSelected ? mCheckItemDrawable : null;

        return super.getView(position, convertView, parent);
    }
}
