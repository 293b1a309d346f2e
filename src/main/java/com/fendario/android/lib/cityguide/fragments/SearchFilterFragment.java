/*
 * Shows the search filter view and reports searches to the hosting activity through
 * SearchFilterFragmentCallbacks, which onCreate requires the activity to implement. The boolean
 * INTERSTITIAL_MODE argument is read in onStart and onDestroy; outside that mode, destroying the
 * fragment starts a search. The view's search button starts a search and then removes this
 * fragment through the activity's SearchFragmentManager.
 */
package com.fendario.android.lib.cityguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.views.SearchFilterView;

public class SearchFilterFragment extends CGFragment {

	public static final String INTERSTITIAL_MODE = "interstitial_mode";

	private SearchFilterView mView;

	private SearchFilterFragmentCallbacks mCallbacks;

	public interface SearchFilterFragmentCallbacks {
		public void onSearchFilterSearchButtonClick();

		public SearchFragmentManager getSearchFragmentManager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Check that the activity implements the callback interface.
		if (!(getActivity() instanceof SearchFilterFragmentCallbacks)) {
			// Fails during creation, so later code can cast and call the activity without checking
			// its type.
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		mCallbacks = (SearchFilterFragmentCallbacks) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = (SearchFilterView) inflater.inflate(R.layout.search_filter, null);
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		boolean isInterstitialMode = false;
		if (getArguments() != null) {
			isInterstitialMode = getArguments().getBoolean(INTERSTITIAL_MODE, false);
		}
		// Runs on every start, so the view is set up again each time the fragment is restarted.
		mView.initView(getActivity(), isInterstitialMode, new MySearchFilterViewListener());
	}

	@Override
	public void onDestroy() {
		// A missing arguments bundle counts as non-interstitial, so a search is started.
		boolean isInterstitialMode = getArguments() != null && getArguments().getBoolean(INTERSTITIAL_MODE, false);

		// If not part of the search stack, perform a search on destroy
		if (!isInterstitialMode && mCallbacks != null) {
			mCallbacks.onSearchFilterSearchButtonClick();
		}

		// Cleared so the listener's null check skips callbacks after destruction.
		mCallbacks = null;
		super.onDestroy();
	}

	private class MySearchFilterViewListener implements SearchFilterView.SearchFilterViewListener {

		@Override
		public void onSearchButtonPressed() {
			if (mCallbacks != null) {
				// tell the activity user has clicked on the search button
				mCallbacks.onSearchFilterSearchButtonClick();
				// remove this fragment from the stack
				mCallbacks.getSearchFragmentManager().removeFragment(SearchFilterFragment.this, true);
			}
		}
	}
}
