/*
 * Plain header layout that exposes its title, search field and left and right buttons by looking
 * each one up by id on every call, so those child views must already be inflated into it.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;

public class HeaderView extends LinearLayout {
	
	public HeaderView(Context context) {
		super(context);
	}

	public HeaderView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}
	
	/**
	 * Forces the title visible before setting the text, so this works even when the layout starts
	 * with the title hidden.
	 */
	public void setTitle(String title) {
		TextView titleView = ((TextView) findViewById(R.id.headerTitle));
		titleView.setVisibility(VISIBLE);
		titleView.setText(title);
	}
	
	public AutoCompleteTextView getEditText() {
	    return (AutoCompleteTextView) findViewById(R.id.searchEditText);
    }
	
	public android.widget.Button getRightButton() {
        return ((android.widget.Button) findViewById(R.id.rightButton)); 
    }
	
	public android.widget.Button getLeftButton() {
        return ((android.widget.Button) findViewById(R.id.leftButton)); 
    }
}
