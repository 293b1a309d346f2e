/*
 * Shows a tab's title in the tabText child and restyles it on each selection change: bold dark
 * green while selected, normal weight in the default text colour otherwise.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;

/**
 * One tab of a tab strip: its title, drawn bold and green while the tab is selected.
 */
public class TabButtonView extends LinearLayout {

	public TabButtonView(Context context) {
		super(context);
	}

	public TabButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabText(String text) {
		((TextView) findViewById(R.id.tabText)).setText(text);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		TextView tabText = (TextView) findViewById(R.id.tabText);
		// With no tabText child found, only the view's selected state changes and the title keeps
		// its look.
		if (tabText != null) {
			tabText.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			tabText.setTextColor(getResources().getColor(selected ? R.color.dark_green : R.color.default_text));
		}
	}
}
