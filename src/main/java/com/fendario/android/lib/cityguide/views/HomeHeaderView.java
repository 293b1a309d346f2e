/*
 * Home-screen header that sets or exposes its title, can hide the other-cities icon, and reports
 * taps on the hero image to analytics. The tap handler is wired once the header's children have
 * been inflated.
 */
package com.fendario.android.lib.cityguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;

public class HomeHeaderView extends RelativeLayout {
	
	public HomeHeaderView(Context context) {
		super(context);
	}
	
	   @Override
	    protected void onFinishInflate(){
	        super.onFinishInflate();
	        initHeroImageClick();
	    }

	public HomeHeaderView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}
	
	/**
	 * Unlike the other header views, this only sets the text and leaves the title's visibility
	 * unchanged.
	 */
	public void setTitle(String title) {
		TextView titleView = ((TextView) findViewById(R.id.headerTitle));
		titleView.setText(title);
	}
	
	public TextView getTitle() {
		return ((TextView) findViewById(R.id.headerTitle));
	}
	
	public void hideOtherCitiesIcon() {((ImageView) findViewById(R.id.iconCityList)).setVisibility(GONE); }
	
	
	public void initHeroImageClick() {
	    ImageView heroImage = ((ImageView) findViewById(R.id.homeHeroImage));
	    
	    heroImage.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            AnalyticsHelper.trackEvent("HomeActivity","HeroImageClick","");
	        }
	    });
	}
	

}
