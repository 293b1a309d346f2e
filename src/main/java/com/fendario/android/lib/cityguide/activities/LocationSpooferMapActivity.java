/*
 * Shows a titled screen whose map area holds a LocationSpooferMapFragment. After the layout is set
 * and the header titled, a new fragment replaces the contents of the map container in one
 * committed transaction.
 */
package com.fendario.android.lib.cityguide.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.fragments.LocationSpooferMapFragment;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

public class LocationSpooferMapActivity extends FragmentActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.location_spoofer);
        super.onCreate(savedInstanceState);
        
        initView();
    }

	private void initView() {
		// Set Header Title
		HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
		header.setTitle(getString(R.string.location_spoofer));
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        LocationSpooferMapFragment fragment = new LocationSpooferMapFragment();
        // Replace, rather than add, means a recreated activity swaps in a fresh fragment instead
        // of stacking a second one over the restored one.
        fragmentTransaction.replace(R.id.mapContainer, fragment);
        fragmentTransaction.commit();
	}
}
