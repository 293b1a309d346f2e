/*
 * Lets the user pick which cuisines the shared restaurant search filter should match, as a checked
 * list of top-level cuisine names. Rows come from all cuisines, with each child cuisine replaced
 * by its parent's name, plus the seven most popular cuisines, without duplicates and sorted. Each
 * tap toggles a row and edits the singleton search context at once. It changes both the filter's
 * set of selected names and its list of MCuisine objects for the row's group. Apply only sets
 * RESULT_OK and closes the screen, since the filter already holds the choices.
 */
package com.fendario.android.lib.cityguide.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.CuisineSelectorListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.CuisineHelper;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.models.MCuisine;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OtherCuisinesListSelectorActivity extends CGListActivity
{
    /**
     * Shared singleton; its mSearchFilter is read to check rows and written on every tap.
     */
    private SearchContextHelper mSearchContext;
    private Drawable mCheckItemDrawable;
    private CuisineSelectorListItemAdapter mCuisineSelectorListItemAdapter;
    /**
     * Row models in display order; onListItemClick indexes this by position, so it must match the
     * adapter's list.
     */
    private List<BasicListItemIO> mBasicListItems;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        mSearchContext = SearchContextHelper.getInstance();
        mCheckItemDrawable = getResources().getDrawable(R.drawable.icon_check);
        initView();
    }

    // Initilization
    private void initView()
    {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);

        // Apply button
        header.showRightButton();
        Button rightButton = header.getRightButton();
        rightButton.setText(getString(R.string.apply));
        rightButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                setResult(RESULT_OK);
                finish();
            }
        });

        header.setTitle(getString(R.string.select_cuisines));

        showCuisines();
    }

    private void showCuisines()
    {
        final List<MCuisine> cuisineList = MCuisine.getAll();
        final List<String> displayList = new ArrayList<String>();
        for (MCuisine cuisine : cuisineList)
        {
            // e.g. cuisines A, B1 and B2, where B1 and B2 are children of B, give the names A and
            // B.
            final String parentCuisineName = CuisineHelper.getParentCuisineFromChild(cuisine.name);
            // Parent cuisine
            if (null == parentCuisineName)
            {
                displayList.add(cuisine.name);
            }
            // Child cuisine -> use the parent name
            else
            {
                if (!displayList.contains(parentCuisineName))
                {
                    displayList.add(parentCuisineName);
                }
            }
        }

        // Popular cuisines are appended even when they are child cuisines, so a child name can
        // become its own row; the contains check keeps each name once.
        List<MCuisine> mostPopularCuisine = MCuisine.getMostPopularCuisine(7);
        for (MCuisine c : mostPopularCuisine)
        {
            if (!displayList.contains(c.name))
            {
                displayList.add(c.name);
            }
        }

        // Sorting after the merge makes row order alphabetical rather than the order of getAll.
        Collections.sort(displayList);

        mBasicListItems = new ArrayList<BasicListItemIO>();

        for (String cuisineName : displayList)
        {
            final BasicListItemIO basicListItem = new BasicListItemIO(null,
                    cuisineName, null);
            List<String> cuisineList2 = CuisineHelper
                    .getAllChildCuisinesFromParent(basicListItem.mTitle);
            if (null == cuisineList2)
            {
                cuisineList2 = new ArrayList<String>();
                cuisineList2.add(basicListItem.mTitle);
            }

            // A row is checked when its display name is in the filter's name set, the same set
            // onListItemClick toggles.
            if (mSearchContext.mSearchFilter.mRestaurantCuisinesName.contains(cuisineName))
            {
                basicListItem.mImageRight = mCheckItemDrawable;
            }
            mBasicListItems.add(basicListItem);
        }

        mCuisineSelectorListItemAdapter = new CuisineSelectorListItemAdapter(this,
                R.layout.cuisine_select_row, mBasicListItems);
        setListAdapter(mCuisineSelectorListItemAdapter);
    }

    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        final BasicListItemIO basicListItem = mBasicListItems.get(position);
        // A parent row stands for all its child cuisines; a name with no children stands for
        // itself alone.
        List<String> cuisineList = CuisineHelper.getAllChildCuisinesFromParent(
                basicListItem.mTitle);
        if (null == cuisineList)
        {
            cuisineList = new ArrayList<String>();
            cuisineList.add(basicListItem.mTitle);
        }

        // Toggle: a checked row loses its name and every MCuisine named in its group; an unchecked
        // row gains both, and the check icon follows.
        if (mSearchContext.mSearchFilter.mRestaurantCuisinesName.contains(basicListItem.mTitle))
        {
            removeCuisine(mSearchContext.mSearchFilter.mRestaurantCuisines, cuisineList);
            mSearchContext.mSearchFilter.mRestaurantCuisinesName.remove(basicListItem.mTitle);
            basicListItem.mImageRight = null;
        } else
        {
            addCuisinesToSearchFilterFromList(cuisineList);
            mSearchContext.mSearchFilter.mRestaurantCuisinesName.add(basicListItem.mTitle);
            basicListItem.mImageRight = mCheckItemDrawable;
        }
        // Redraws the rows so the changed check icon shows.
        mCuisineSelectorListItemAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true at the first MCuisine whose name matches, otherwise false.
     */
    private boolean containsCuisine(List<MCuisine> cuisineList, String cuisineName)
    {
        final Boolean isInList = false;
        for (MCuisine c : cuisineList)
        {
            if (c.name.equals(cuisineName))
            {
                return true;
            }
        }
        return isInList;
    }

    private void removeCuisine(List<MCuisine> cuisineList, String cuisineName)
    {
        for (MCuisine c : cuisineList)
        {
            if (c.name.equals(cuisineName))
            {
                // Stops after removing the first match, since continuing the for-each after remove
                // would throw ConcurrentModificationException; a second entry with the same name
                // stays in the list.
                cuisineList.remove(c);
                break;
            }
        }
    }

    /**
     * True only when every name has a match; an empty name list gives true.
     */
    private boolean containsCuisine(List<MCuisine> cuisineList, List<String> cuisineNameList)
    {
        for (String s : cuisineNameList)
        {
            if (!containsCuisine(cuisineList, s))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes at most one matching object per name in the group.
     */
    private void removeCuisine(List<MCuisine> cuisineList, List<String> cuisineNameList)
    {
        for (String s : cuisineNameList)
        {
            removeCuisine(cuisineList, s);
        }
    }

    /**
     * Looks the names up in the full cuisine list and adds each matching MCuisine to the filter; a
     * name with no cuisine of that name adds nothing.
     */
    private void addCuisinesToSearchFilterFromList(List<String> cuisinesName)
    {
        final List<MCuisine> cuisineList = MCuisine.getAll();
        for (MCuisine c : cuisineList)
        {
            if (cuisinesName.contains(c.name))
            {
                mSearchContext.mSearchFilter.mRestaurantCuisines.add(c);
            }
        }
    }
}
