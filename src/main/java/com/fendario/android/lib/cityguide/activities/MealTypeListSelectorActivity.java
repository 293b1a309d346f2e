/*
 * Shows a selectable list of meal types and records the user's pick in the shared search filter.
 * showMealType wraps each MealTypeIO from MealTypeHelper in a BasicListItemIO and puts a check
 * icon on the one whose value matches the filter's current meal type. A tap writes that item's
 * value back into the singleton SearchContextHelper's filter and closes the screen. No result
 * intent is set, so the choice exists only in that shared search context.
 */
package com.fendario.android.lib.cityguide.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.BasicListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.MealTypeHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.io.MealTypeIO;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.ArrayList;
import java.util.List;

public class MealTypeListSelectorActivity extends CGListActivity {
    /**
     * Kept in the same order as the adapter's data, so a clicked list position indexes this list
     * directly.
     */
    private List<BasicListItemIO> mBasicListItems;
    private SearchContextHelper mSearchContext;
    private Drawable mCheckItemDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        mSearchContext = SearchContextHelper.getInstance();
        // Must be loaded before initView, because showMealType reads it; loaded later, the
        // matching item would get a null right image.
        mCheckItemDrawable = getResources().getDrawable(R.drawable.icon_check);
        initView();
    }

    private void initView() {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.setTitle(getString(R.string.select_a_meal_type));
        
        showMealType();
    }
    
    private void showMealType() {
        List<MealTypeIO> mealTypeList = MealTypeHelper.getInstance(this).getMealTypeList();

        mBasicListItems = new ArrayList<BasicListItemIO>();

        for (MealTypeIO mt : mealTypeList) {
            // create list item, checked if it is the selected meal type
            BasicListItemIO item = new BasicListItemIO(mt, mt.mMealTypeText, null);
            // Compared with ==; if the filter holds 2, only items whose value is 2 get the check,
            // and if nothing matches, no item is checked.
            if (mSearchContext.mSearchFilter.mMealType == mt.mMealTypeValue) {
                item.mImageRight = mCheckItemDrawable;
            }

            // and add it to the array list
            mBasicListItems.add(item);
        }

        BasicListItemAdapter basicListItemAdapter = new BasicListItemAdapter(this,
                R.layout.basic_list_item, mBasicListItems);

        setListAdapter(basicListItemAdapter);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        BasicListItemIO item = mBasicListItems.get(position);

        // mObject is the MealTypeIO passed as the first constructor argument above, so this cast
        // always holds for items built here.
        MealTypeIO mt = (MealTypeIO) item.mObject;
        mSearchContext.mSearchFilter.mMealType = mt.mMealTypeValue;
        finish();
    }
}
