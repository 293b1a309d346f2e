package com.fendario.android.lib.cityguide.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.common.helpers.DebugHelper;
import com.fendario.android.lib.common.views.SlidingDrawerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps a stack of fragment tags for the fragment container and shows or hides the container
 * depending on whether the stack is empty.
 */
public class SearchFragmentManager {

	/** The current search map and list fragments */
	public SearchMapFragment mSearchMapFragment;
	public SearchListFragment mSearchListFragment;

	private FragmentManager mFragmentManager;

	private int mFragmentResourceLayoutId;

	private static final String FRAGMENT_MAP_TAG = "fragment_map_tag";
	private static final String FRAGMENT_LIST_TAG = "fragment_list_tag";

	/** The stack of fragments */
	private Stack<String> mFragmentStack;
	private static final String BUNDLE_KEY_FRAGMENT_STACK = "fragment_stack_key";

	/** The view that holds the fragments */
	private View mFragmentContainerView;

	/** Saved fragment in case the Back button is pressed */
	private Fragment mSavedFragment;

	/** The maximum number of fragments that we want in the stack */
	private static final int MAX_POI_DETAIL_FRAGMENT_IN_STACK = 2;

	public SearchFragmentManager(FragmentActivity activity, Bundle savedInstanceState) {
		mFragmentResourceLayoutId = R.id.fragmentContainer;
		mFragmentManager = activity.getSupportFragmentManager();
		mFragmentContainerView = activity.findViewById(mFragmentResourceLayoutId);
		// Hide the fragment container until a fragment is added to it
		mFragmentContainerView.setVisibility(View.GONE);

		if (savedInstanceState != null) {
			Object object = savedInstanceState.getSerializable(BUNDLE_KEY_FRAGMENT_STACK);
			if (object != null && object instanceof Stack<?>) {
				// The stack holds tags, not fragments, so it can be saved in the Bundle and
				// matched with findFragmentByTag after recreation.
				mFragmentStack = (Stack<String>) object;
			}
		}
		// The fragment stack, we'll use the tag not the fragment
		if (mFragmentStack == null) {
			mFragmentStack = new Stack<String>();
		}

		// Show the fragment when they are already fragments in the stack
		if (mFragmentStack.size() > 0) {
			mFragmentContainerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Save information that is necessary to recreate the fragment manager
	 * in the same state as the one saved.
	 * 
	 * @param outState - Bundle in which to place your saved state.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(BUNDLE_KEY_FRAGMENT_STACK, mFragmentStack);
	}

	private String createFragmentTag(final Fragment fragment) {
		// The time suffix makes tags unique even when the same fragment instance is added more
		// than once.
		return new StringBuilder(String.valueOf(fragment.toString())).append("_").append(System.currentTimeMillis()).toString();
	}

	public void addFragment(final Fragment fragment, boolean animate) {
		mFragmentContainerView.setVisibility(View.VISIBLE);

		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (animate) {
			ft.setCustomAnimations(R.anim.slide_up, 0);
		}

		// create a tag for this fragment and add it in the stack
		final String fragmentTag = createFragmentTag(fragment);
		ft.add(mFragmentResourceLayoutId, fragment, fragmentTag);
		// Pushed before limiting, so the new fragment counts toward the maximum and, being the
		// newest, is always kept.
		mFragmentStack.push(fragmentTag);
		// Make sure there are only a limited number of fragments in the stack
		limitPOIDetailFragmentInstanceInStack(ft, MAX_POI_DETAIL_FRAGMENT_IN_STACK);

		ft.commit();
		DebugHelper.LogMemoryUsed();
	}

	public void removeFragment(Fragment fragment, boolean animate) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (animate) {
			ft.setCustomAnimations(0, R.anim.slide_down);
		}
		// Removes by tag; a fragment whose tag is not in the stack is still removed from the
		// manager.
		mFragmentStack.remove(fragment.getTag());
		ft.remove(fragment).commit();
		if (mFragmentStack.size() == 0) {
			// We need to delay because of animation
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						// Hide the fragment container until a fragment is added to it
						if (mFragmentStack.size() == 0) {
							mFragmentContainerView.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 550);
		}

		try {
			// track analytics
			if (mFragmentStack.size() == 0 && !mSearchMapFragment.mSlidingDrawer.isOpened()) {
				// back on the search.
				AnalyticsHelper.trackFragmentView(mSearchMapFragment, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void limitPOIDetailFragmentInstanceInStack(FragmentTransaction transaction, int max_size) {
		List<String> poiDetailFragmenstInStack = new ArrayList<String>();
		// Copied first because mFragmentStack is changed inside the loop below.
		for (String fragment : mFragmentStack) {
			poiDetailFragmenstInStack.add(fragment);
		}
		if (poiDetailFragmenstInStack.size() > max_size) {
			int pos = 0;
			for (String fragmentName : poiDetailFragmenstInStack) {
				// Removes the oldest entries until max_size remain; with 4 tags and a maximum of
				// 2, positions 0 and 1 are removed. Tags with no matching fragment are skipped
				// without moving pos.
				if (pos + max_size < poiDetailFragmenstInStack.size()) {
					Fragment fragment = mFragmentManager.findFragmentByTag(fragmentName);
					if (fragment != null) {
						transaction.remove(fragment);
						mFragmentStack.remove(fragmentName);
					}
					pos++;
				} else {
					break;
				}
			}
		}

	}

	public void initMapListFragments(SlidingDrawerView slidingDrawer) {
		SearchMapFragment searchMapFragment = (SearchMapFragment) mFragmentManager.findFragmentByTag(FRAGMENT_MAP_TAG);
		SearchListFragment searchListFragment = (SearchListFragment) mFragmentManager.findFragmentByTag(FRAGMENT_LIST_TAG);

		// Reuses fragments the manager restored after recreation; the sliding drawer is not saved,
		// so it is set again in both branches.
		if (searchMapFragment != null && searchListFragment != null) {
			mSearchMapFragment = searchMapFragment;
			mSearchListFragment = searchListFragment;
			mSearchMapFragment.mSlidingDrawer = slidingDrawer;
			mSearchListFragment.mSlidingDrawer = slidingDrawer;
		} else {
			mSearchMapFragment = new SearchMapFragment();
			mSearchListFragment = new SearchListFragment();
			mSearchMapFragment.mSlidingDrawer = slidingDrawer;
			mSearchListFragment.mSlidingDrawer = slidingDrawer;
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.add(R.id.mapContainer, mSearchMapFragment, FRAGMENT_MAP_TAG);
			ft.add(R.id.listContainer, mSearchListFragment, FRAGMENT_LIST_TAG);
			ft.commit();
		}
	}

	public boolean onBackButtonClicked() {
		if (mSavedFragment != null) {
			// Restores the saved fragment at most once; it is cleared so a second Back press
			// returns false.
			addFragment(mSavedFragment, true);
			mSavedFragment = null;
			return true;
		}
		return false;
	}

	public void saveFragment(Fragment fragment) {
		mSavedFragment = fragment;
	}

	/**
	 * remove all fragments in stack. Only the top one is removed with animation.
	 * 
	 * @param animate with the last fragment or not.
	 */
	public void removeAllFragments(boolean animate) {
		if (mFragmentStack.size() == 0) {
			return;
		}

		// get the current fragment stack. Do not use mFragmentStack: if we remove a fragment then we will modify this stack
		List<String> allFragmentsTag = new ArrayList<String>();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		String topFragmentTag = mFragmentStack.peek();
		// Every entry except the top is removed in one transaction with no animation; only the top
		// goes through removeFragment and gets the exit animation.
		for (String tag : mFragmentStack) {
			if (!topFragmentTag.equals(tag)) {
				allFragmentsTag.add(tag);
			}
		}

		// remove each fragment from the fragment manager
		for (String tag : allFragmentsTag) {
			Fragment fragmentToRemove = mFragmentManager.findFragmentByTag(tag);
			if (fragmentToRemove != null) {
				ft.remove(fragmentToRemove);
			}
		}
		if (!ft.isEmpty()) {
			ft.commit();
		}
		// remove the top fragment
		Fragment fragmentToRemove = mFragmentManager.findFragmentByTag(topFragmentTag);
		if (fragmentToRemove != null) {
			removeFragment(fragmentToRemove, animate);
		}
		// Cleared after removeFragment, so that call still sees the other entries and does not
		// hide the container or track a view.
		mFragmentStack.clear();
	}

	/**
	 * Get the number of fragment in the stack.
	 * 
	 * @return the number of fragment in the stack. Eg. 1, 2, 3...
	 */
	public int getFragmentStackCount() {
		return mFragmentStack.size();
	}

	/**
	 * Return the last fragment added to the stack.
	 * 
	 * @return the last fragment added to the stack or null if the stack is empty.
	 */
	public Fragment getFragmentAtTopOfStack() {
		if (mFragmentStack.size() == 0) {
			return null;
		}
		return mFragmentManager.findFragmentByTag(mFragmentStack.peek());
	}
}
