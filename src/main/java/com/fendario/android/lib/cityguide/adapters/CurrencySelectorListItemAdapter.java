/*
 * Lists currencies for a picker, showing each name with its symbol. The currency whose name equals
 * the currently chosen one gets a check image and dark green text. When the adapter is built as
 * the top section, its first row is labelled as the local currency. relayout sizes a ListView to
 * show every row at once, using the height of one measured row.
 */
package com.fendario.android.lib.cityguide.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MCurrency;

import java.util.List;

public class CurrencySelectorListItemAdapter extends ArrayAdapter<MCurrency>
{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mCurrentCurrencyName;
    /**
     * Only affects position 0: in the top section, that row gets the "(Local Currency)" suffix.
     */
    private boolean isTopSection;

    public CurrencySelectorListItemAdapter(Context context, int viewId, List<MCurrency> objects,
            String currentCurrencyName, boolean isTopSection)
    {
        super(context, viewId, objects);
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCurrentCurrencyName = currentCurrencyName;
        this.isTopSection = isTopSection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.currency_selector_list_item, null);
            holder.imageRight = (ImageView) convertView.findViewById(R.id.imageRight);
            holder.currencyName = (TextView) convertView.findViewById(R.id.currencyName);
            holder.currencySymbol = (TextView) convertView.findViewById(R.id.currencySymbol);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        MCurrency currency = getItem(position);
        holder.currencyName.setText(currency.name);
        if (position == 0 && isTopSection)
        {
            // A currency without a symbol falls back to its currency code. For example, a null
            // symbol with code "EUR" shows "EUR (Local Currency)" in the top section's first row.
            holder.currencySymbol.setText((currency.symbol == null ? currency.currencyCode : currency.symbol) + " (Local Currency)");
        }
        else
        {
            holder.currencySymbol.setText(currency.symbol == null ? currency.currencyCode : currency.symbol);
        }

        // Matching is by display name, not by code, and calls equals on currency.name, so each
        // currency needs a non-null name. Both branches reset color and visibility, so recycled
        // rows never keep the previous state.
        if (currency.name.equals(mCurrentCurrencyName))
        {
            holder.currencyName.setTextColor(mContext.getResources().getColor(R.color.dark_green));
            holder.imageRight.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.currencyName.setTextColor(Color.BLACK);
            holder.imageRight.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder
    {
        ImageView imageRight;
        TextView currencyName, currencySymbol;
    }

    /**
     * Sets the list's height to fit all rows without scrolling, assuming every row is as tall as
     * the first. The adapter must hold at least one item, because row 0 is built in order to
     * measure it.
     */
    public void relayout(ListView listview)
    {
        int totalHeight = 0;

        View listItem = getView(0, null, listview);
        listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Passing UNSPECIFIED as the measure spec lets the row report its natural height with no
        // width limit.
        listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        totalHeight += listItem.getMeasuredHeight() * getCount();

        android.view.ViewGroup.LayoutParams params = listview.getLayoutParams();
        // n rows need n - 1 dividers. Five rows of 60 pixels with 1-pixel dividers give 300 + 4 =
        // 304 pixels.
        params.height = totalHeight + (listview.getDividerHeight() * (getCount() - 1));
        listview.setLayoutParams(params);
    }
}
