/*
 * Wraps a header bar layout whose title, search field, left button, right button and home button
 * are looked up by id on every call. The layout holding those ids must therefore be inflated into
 * this view before any method runs. Callers set the title directly or derive it from a
 * SearchFilterIO, and they fetch the buttons and search field to wire their own behaviour. Each
 * button is shown or hidden together with its separator. Once shown, the home button returns to
 * HomeActivity and reports the tap to AnalyticsHelper through the Activity or Fragment it was
 * given.
 */
package com.fendario.android.lib.cityguide.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.activities.HomeActivity;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.io.SearchFilterIO;

public class HeaderActionBarView extends LinearLayout {    
    
    public HeaderActionBarView(Context context) {
        super(context);
    }

    public HeaderActionBarView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }
    
    public void setTitle(String title) {
        TextView titleView = ((TextView) findViewById(R.id.headerTitle));
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }
    
    /**
     * The size is read in scaled pixels, so 18 gives 18sp and follows the user's font-scale
     * setting. Like the one-argument overload, this also forces the title visible.
     */
    public void setTitle(String title, int fonSizeSp) {
        TextView titleView = ((TextView) findViewById(R.id.headerTitle));
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,  fonSizeSp);
    }
    
    /**
     * Only changes the alignment; unlike setTitle, it leaves the title's visibility as it was.
     */
    public void setTitleGravity(int gravity){
    	TextView titleView = ((TextView) findViewById(R.id.headerTitle));
    	titleView.setGravity(gravity);
    }

    /**
     * findViewById returns null if the layout has no searchEditText, and the cast throws
     * ClassCastException if that view is not an AutoCompleteTextView.
     */
    public AutoCompleteTextView getEditText() {
        return (AutoCompleteTextView) findViewById(R.id.searchEditText);
    }
    
    public android.widget.Button getRightButton() {
        return ((android.widget.Button) findViewById(R.id.rightButton)); 
    }
    
    public android.widget.Button getLeftButton() {
        return ((android.widget.Button) findViewById(R.id.leftButton)); 
    }
    
    /**
     * The intent is built from this view's own context, and the passed activity is used only for
     * analytics.
     */
    public void showHomeButton(final Activity activity) {
        View homeButton = findViewById(R.id.headerHomeButton);
        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HeaderActionBarView.this.getContext(), HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity in the task forward and
                // finishes the activities above it, instead of stacking a new copy. NO_ANIMATION
                // suppresses the transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                 
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                HeaderActionBarView.this.getContext().startActivity(intent);
                // The home screen has already been started at this point, so this try only keeps
                // an analytics failure from escaping the click handler. Such an exception is
                // printed and ignored.
                try {
                    AnalyticsHelper.trackEvent(activity,"Home Button","");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The separator is shown with the button so the bar never shows one without the other. The
        // hide methods reverse both with GONE, which collapses the space they took.
        findViewById(R.id.homeButtonSeparator).setVisibility(VISIBLE);
        findViewById(R.id.headerHomeButton).setVisibility(VISIBLE);
    }
    
    /**
     * Behaves the same as the Activity overload; only the object passed to
     * AnalyticsHelper.trackEvent differs.
     */
    public void showHomeButton(final Fragment fragment) {
        View homeButton = findViewById(R.id.headerHomeButton);
        homeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HeaderActionBarView.this.getContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                     
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                HeaderActionBarView.this.getContext().startActivity(intent);
                try {
                    AnalyticsHelper.trackEvent(fragment,"Home Button","");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.homeButtonSeparator).setVisibility(VISIBLE);
        findViewById(R.id.headerHomeButton).setVisibility(VISIBLE);
    }
    
    public void showRightButton() {
        findViewById(R.id.rightButtonSeparator).setVisibility(VISIBLE);
        ((android.widget.Button) findViewById(R.id.rightButton)).setVisibility(VISIBLE);
    }
    
    public void showLeftButton() {
        findViewById(R.id.leftButtonSeparator).setVisibility(VISIBLE);
        ((android.widget.Button) findViewById(R.id.leftButton)).setVisibility(VISIBLE);
    }
    
    public void hideHomeButton() {
        findViewById(R.id.homeButtonSeparator).setVisibility(GONE);
        findViewById(R.id.headerHomeButton).setVisibility(GONE);
    }
    
    public void hideRightButton() {
        findViewById(R.id.rightButtonSeparator).setVisibility(GONE);
        ((android.widget.Button) findViewById(R.id.rightButton)).setVisibility(GONE);
    }
    
    public void hideLeftButton() {
        findViewById(R.id.leftButtonSeparator).setVisibility(GONE);
        ((android.widget.Button) findViewById(R.id.leftButton)).setVisibility(GONE);
    }
    
    /**
     * Starts from the generic results string and replaces it only when one of the branches below
     * matches, so a filter that matches none keeps the results title.
     */
    public void setTitle(SearchFilterIO searchFilter) {   
        String title = getContext().getString(R.string.results);
        // With exactly one POI selected, the checks run in this order and the first contained type
        // wins. For example, a filter containing both 2L and 4096L gets the food_and_drink title.
        // Lodging is tested through its own helper rather than by a type value.
        if (searchFilter.getPOISelectedCount() == 1) {
            if (searchFilter.isSearchEntityTypeContains(2L)) {
                title = getContext().getString(R.string.food_and_drink);
                
            } else if (searchFilter.isSearchEntityTypeContains(4096L)) {
                title = getContext().getString(R.string.shopping);
                
            } else if (searchFilter.isSearchEntityTypeContains(8192L)) {
                title = getContext().getString(R.string.nightlife);
                
            } else if (searchFilter.isSearchEntityTypeContains(4L)) {
                title =  getContext().getString(R.string.attractions);
                
            } else if (searchFilter.isSearchEntityTypeLodging()) {
                title =  getContext().getString(R.string.hotels);
                
            } else if (searchFilter.isSearchEntityTypeContains(2048L)) {
                title =  getContext().getString(R.string.tickets_tours);
                
            } else if (searchFilter.isSearchEntityTypeContains(128L)) {
                title =  getContext().getString(R.string.suggested_itineraries);
                
            }
        } else if (searchFilter.isSearchEntityTypeContainsOnlyUtilities()){
            if (searchFilter.searchEntityType == 2097152L) {
                title = getContext().getString(R.string.atms);
                
            } else if (searchFilter.searchEntityType == 256L) {
                title = getContext().getString(R.string.metro_stations);
                
            } else if (searchFilter.searchEntityType == 131072L) {
                title =  getContext().getString(R.string.my_places);
                
            } else if (searchFilter.searchEntityType == 65536L) {
                title =  getContext().getString(R.string.check_ins);
                
            } else if (searchFilter.searchEntityType == 32768L) {
                title =  getContext().getString(R.string.saved_places);
                
            }  
        }
        // Delegates to the String overload, which also makes the title visible.
        setTitle(title);
    }
}
