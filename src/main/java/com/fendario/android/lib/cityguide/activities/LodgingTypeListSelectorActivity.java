/*
 * Lists lodging types for the shared search filter and applies the tapped one. Hotels are always
 * listed, while bed-and-breakfast and specialty lodging appear only when the city's stats count at
 * least one of them. Each row is checked when its bit is set in the filter's searchEntityType
 * mask. A tap sets the filter's entity type to that lodging type's value and finishes.
 */
package com.fendario.android.lib.cityguide.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.BasicListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.ArrayList;
import java.util.List;

public class LodgingTypeListSelectorActivity  extends CGListActivity {

    private SearchContextHelper mSearchContext;
    /**
     * Kept so that a tap position can be mapped back to its row title.
     */
    private List<BasicListItemIO> mBasicListItems;

    private Drawable mCheckItemDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list);

        mSearchContext = SearchContextHelper.getInstance();

        mCheckItemDrawable = getResources().getDrawable(R.drawable.icon_check);

        initView();
    }

    private void initView() {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.setTitle(getString(R.string.select_a_lodging_type));

        showLodgingType();
    }

    private void showLodgingType() {
        BasicListItemIO basicListItemIO = null;

        mBasicListItems = new ArrayList<BasicListItemIO>();

        basicListItemIO = new BasicListItemIO(null, getString(R.string.hotels), null);
        // This is a bit test rather than an equality check, so several rows can show a check when
        // the mask holds more than one type.
        if ((mSearchContext.mSearchFilter.searchEntityType & 1L) == 1L) {
            basicListItemIO.mImageRight = mCheckItemDrawable;
        }
        mBasicListItems.add(basicListItemIO);

        if (mAppContext.mCityStats.numBnbs > 0) {
            basicListItemIO = new BasicListItemIO(null, getString(R.string.bed_and_breakfast), null);
            // 0x80000 equals the 524288 set on tap, and 0x100000 below equals 1048576. Choosing a
            // type therefore makes its own test pass on the next build.
            if ((mSearchContext.mSearchFilter.searchEntityType & 0x80000L) == 0x80000L) {
                basicListItemIO.mImageRight = mCheckItemDrawable;
            }
            mBasicListItems.add(basicListItemIO);
        }

        if (mAppContext.mCityStats.numSpecialtyLodging > 0) {
            basicListItemIO = new BasicListItemIO(null, getString(R.string.specialty_lodging), null);
            if ((mSearchContext.mSearchFilter.searchEntityType & 0x100000L) == 0x100000L) {
                basicListItemIO.mImageRight = mCheckItemDrawable;
            }
            mBasicListItems.add(basicListItemIO);
        }

        BasicListItemAdapter basicListItemAdapter = new BasicListItemAdapter(this, R.layout.basic_list_item, mBasicListItems);

        setListAdapter(basicListItemAdapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        BasicListItemIO basicListItemIO = mBasicListItems.get(position);
        // Rows carry no object, so the tap is identified by comparing the title with the same
        // strings used to build the rows.
        String lodgingTypeName = basicListItemIO.mTitle;

        if (lodgingTypeName.equals(getString(R.string.hotels))) {
            // Each branch passes the single value whose bit the list tests for that row.
            mSearchContext.mSearchFilter.setSearchEntityType(1L);
        }
        else if (lodgingTypeName.equals(getString(R.string.bed_and_breakfast))) {
            mSearchContext.mSearchFilter.setSearchEntityType(524288L);
        }
        else if (lodgingTypeName.equals(getString(R.string.specialty_lodging))) {
            mSearchContext.mSearchFilter.setSearchEntityType(1048576L);
        }

        finish();
    }
}
