/*
 * Lists the destination's information sections and opens one as an offline web page when tapped.
 * initView loads the sections once and builds one row per section in the same order, each with a
 * disclosure icon on the right, so a tapped position indexes mInfoSections directly. The click
 * passes that section's title and text to OfflineWebViewActivity. The header reads "learn about"
 * plus the app name unless the geography class is City.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.BasicListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.CityLocationHelper;
import com.fendario.android.lib.cityguide.io.BasicListItemIO;
import com.fendario.android.lib.cityguide.models.MInformationSection;
import com.fendario.android.lib.cityguide.services.thrift.gen.DestinationGeographyClass;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;

import java.util.ArrayList;
import java.util.List;

public class LearnAboutTheCityActivity extends CGListActivity {
	private HeaderActionBarView mHeader;
	private List<MInformationSection> mInfoSections;

	@Override
	public void onCreate(Bundle savedInstancemState) {
		super.onCreate(savedInstancemState);
		
		setContentView(R.layout.list);
		
		initHeader();
		initView();
	}

	private void initHeader() {
		mHeader = (HeaderActionBarView) findViewById(R.id.header);
		mHeader.showHomeButton(this);
		
		// Any geography class other than City gets the app-name title.
		if (CityLocationHelper.getGeographyClass() != DestinationGeographyClass.City.getValue()) {
			mHeader.setTitle(getString(R.string.learn_about) + " " + getString(R.string.app_name));
		} else {
			mHeader.setTitle(getString(R.string.learn_about_the_city));
		}
	}

	private void initView() {
		mInfoSections = MInformationSection.getInformationSections();
		
		List<BasicListItemIO> items = new ArrayList<BasicListItemIO>();
		Resources res = getResources();
		
		for (MInformationSection infoSection : mInfoSections) {
			// Only the title is shown; the section text is passed on when the row is tapped.
			BasicListItemIO item = new BasicListItemIO(infoSection.title, null);
			item.mImageRight = res.getDrawable(R.drawable.icon_disclosure);
			items.add(item);
		}
		
		BasicListItemAdapter basicListItemAdapter =
				new BasicListItemAdapter(this,
						R.layout.basic_list_item, items);
		setListAdapter(basicListItemAdapter);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// Any exception, such as a position outside mInfoSections, is printed and the tap opens
		// nothing.
		try {
			MInformationSection infoSection = mInfoSections.get(position);
			Intent intent = new Intent(this, OfflineWebViewActivity.class);
			intent.putExtra("header_title", infoSection.title);
			intent.putExtra("text", infoSection.text);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
