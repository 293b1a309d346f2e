package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;

import java.util.List;

/**
 * Shows BasicListItemIO rows in the given layout: icon, title, right text and right image (the
 * check mark of a selector or a disclosure arrow). Each part without a value is hidden.
 */
public class BasicListItemAdapter extends ListItemAdapter<BasicListItemIO> {

    /**
     * Keeps the row's views, so a recycled row skips findViewById.
     */
    protected static class ViewHolder {
        ImageView image;
        TextView title;
        TextView textRight;
        ImageView imageRight;
    }

    private int mLayoutResId;
    private boolean mItemsDisabled;

    public BasicListItemAdapter(Context context, int layoutResId, List<BasicListItemIO> objects) {
        this(context, layoutResId, objects, false);
    }

    /**
     * With itemsDisabled true the rows only inform (like the hotel amenities legend): none of
     * them can be selected or clicked.
     */
    public BasicListItemAdapter(Context context, int layoutResId, List<BasicListItemIO> objects, boolean itemsDisabled) {
        super(context, layoutResId, objects);
        mLayoutResId = layoutResId;
        mItemsDisabled = itemsDisabled;
    }

    /**
     * This is kept in step with isEnabled. A true here while rows are disabled would let ListView
     * treat them as selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return !mItemsDisabled;
    }

    @Override
    public boolean isEnabled(int position) {
        return !mItemsDisabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent supplies the layout params, but the row isn't attached to it; ListView
            // attaches it.
            convertView = mLayoutInflater.inflate(mLayoutResId, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.textRight = (TextView) convertView.findViewById(R.id.textRight);
            holder.imageRight = (ImageView) convertView.findViewById(R.id.imageRight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BasicListItemIO item = getItem(position);

        // The title is never hidden; a null title shows as empty text.
        holder.title.setText(item.mTitle);

        // Every part is set on each bind, so a recycled row keeps nothing of its former item.
        holder.image.setImageDrawable(item.mImage);
        holder.image.setVisibility(item.mImage != null ? View.VISIBLE : View.GONE);

        holder.textRight.setText(item.mTextRight);
        // Only null hides the right text. An empty string keeps the view visible.
        holder.textRight.setVisibility(item.mTextRight != null ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the check mark's space, so checked and unchecked titles
        // stay aligned.
        holder.imageRight.setImageDrawable(item.mImageRight);
        holder.imageRight.setVisibility(item.mImageRight != null ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }
}
