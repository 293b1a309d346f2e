/*
 * Lets the user pick a currency from two lists and returns the choice to the calling activity.
 * onCreate reads the currently selected name from the launching intent, then initView sets the
 * header title and showCurrencies builds both lists: a short list with the local currency followed
 * by any of a fixed set of common codes, and a list of every other currency. Tapping a row in
 * either list returns that currency's name and exchange rate, saves its code as a preference,
 * reports it to analytics and closes the screen.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.CurrencySelectorListItemAdapter;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CurrencyHelper;
import com.fendario.android.lib.cityguide.models.MCurrency;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class CurrencySelectorActivity extends CGActivity
{
	private CurrencySelectorListItemAdapter mMostPopularCurrencyAdapter;
	private CurrencySelectorListItemAdapter mOtherCurrencyAdapter;
	
	/**
	 * Extra keys: the first two carry the picked currency back in the result intent, while
	 * INTENT_SELECTED_CURRENCY is read from the launching intent.
	 */
	public static final String INTENT_SELECT_CURRENCY_NAME = "select_currency_name";
	public static final String INTENT_SELECT_CURRENCY_EXCHANGE_RATE = "select_currency_exchange_rate";
	public static final String INTENT_SELECTED_CURRENCY = "selected_currency";
	/**
	 * Name of the currency selected when the screen opened, null if the caller sent no such extra;
	 * both adapters receive it.
	 */
	private String mSelectedCurrencyName;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.currency_selector_list);
        // Must be read before initView, because showCurrencies hands it to the adapters.
        mSelectedCurrencyName = getIntent().getStringExtra(INTENT_SELECTED_CURRENCY);        
        initView();
	}
	
	// Initialize View
    private void initView()
    {
        HeaderActionBarView header = (HeaderActionBarView) findViewById(R.id.header);
        header.setTitle(getString(R.string.selectCurrency));
        
        showCurrencies();
    }
    
    private void showCurrencies()
    {
    	final List<MCurrency> allCurrencyList = MCurrency.getAll();
    	List<MCurrency> mostPopularList = new ArrayList<MCurrency>();
    	List<MCurrency> otherCurrencyList = new ArrayList<MCurrency>();
        // One slot per common code in display order USD, EUR, GBP, CAD, AUD; a slot stays null
        // when that code is absent or is the local currency.
        MCurrency [] mostPopularCurrencyArray = new MCurrency[5];
        
    	// Local Currency
    	MCurrency localCurrency = CurrencyHelper.getInstance(getApplicationContext()).getLocalCurrency();
        
        // regroup currencies into most popular currency list / other
    	for (MCurrency c : allCurrencyList)
    	{
    		// The local currency is skipped here and put at the head of the short list afterwards,
    		// so it appears once; matching ignores case.
    		if (c.currencyCode.equalsIgnoreCase(localCurrency.currencyCode))
    		{
    			continue;
    		}
    		
    		// Each common code goes to its fixed slot, so input order does not matter; if a code
    		// appears twice, the later entry replaces the earlier one.
    		if (c.currencyCode.equalsIgnoreCase("USD"))
    		{
    			mostPopularCurrencyArray[0] = c;
    		}
    		else if (c.currencyCode.equalsIgnoreCase("EUR"))
    		{
    			mostPopularCurrencyArray[1] = c;
    		}
    		else if (c.currencyCode.equalsIgnoreCase("GBP"))
    		{
    			mostPopularCurrencyArray[2] = c;
    		}
    		else if (c.currencyCode.equalsIgnoreCase("CAD"))
    		{
    			mostPopularCurrencyArray[3] = c;
    		}
    		else if (c.currencyCode.equalsIgnoreCase("AUD"))
    		{
    			mostPopularCurrencyArray[4] = c;
    		}
    		else
    		{
    			otherCurrencyList.add(c);
    		}
    	}
    	
    	// create most popular list (local first, then popular currencies)
    	mostPopularList.add(localCurrency);
    	// Null slots are skipped. Example: local JPY and a list of JPY, EUR, INR, USD give a short
    	// list of JPY, USD, EUR and an other list of INR.
    	for (int i=0; i<mostPopularCurrencyArray.length; ++i)
    	{
    		if (mostPopularCurrencyArray[i] != null)
    		{
    			mostPopularList.add(mostPopularCurrencyArray[i]);
    		}
    	}
    	
    	mMostPopularCurrencyAdapter = new CurrencySelectorListItemAdapter(this, 0, mostPopularList, mSelectedCurrencyName, true);
        mOtherCurrencyAdapter = new CurrencySelectorListItemAdapter(this, 0, otherCurrencyList, mSelectedCurrencyName, false);
        
        ListView mostPopularCurrencyListView = (ListView)findViewById(R.id.mostPopularCurrencyList);
        ListView otherCurrencyListView = (ListView)findViewById(R.id.allCurrencyList);
        
        // ListViews with populated adapters
        mostPopularCurrencyListView.setAdapter(mMostPopularCurrencyAdapter);
        mMostPopularCurrencyAdapter.relayout(mostPopularCurrencyListView);
        mostPopularCurrencyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				MCurrency c = (MCurrency) parent.getItemAtPosition(position);
				Intent i = new Intent();
            	i.putExtra(INTENT_SELECT_CURRENCY_NAME, c.name);
            	i.putExtra(INTENT_SELECT_CURRENCY_EXCHANGE_RATE, c.exchangeRate);
            	// The result carries the display name and exchange rate, not the code; the code
            	// goes only into the preference below.
            	setResult(RESULT_OK, i);
				// finish only schedules the close, so the preference and analytics steps below
				// still run in this call.
				finish();
				
				// Update Preferences
				PreferenceHelper.set(getApplicationContext(), "CURRENCY_SELECT_PREFERENCE", c.currencyCode);
				CurrencyHelper.getInstance(getApplicationContext()).setUserPrefCurrency(c);
				
				// Analytics
				String currencyType;
				// The label is Local for the helper's local code, Default for the device's
				// currency code, otherwise Other; picking INR when it is neither sends Other_INR.
				// These comparisons are case-sensitive.
				if (c.currencyCode.equals(CurrencyHelper.localCurrencyCode))
					currencyType = "Local";
				else if (c.currencyCode.equals(CurrencyHelper.getDeviceCurrencyCode()))
					currencyType = "Default";
				else
					currencyType = "Other";
				// An exception from tracking stops here, after the selection is already saved.
				try
				{
					AnalyticsHelper.trackEvent("SettingActivity", "Currency Preference", currencyType + "_" + c.currencyCode);
				}
				catch (Exception e)
				{
					
				}
			}
        	
        });
        otherCurrencyListView.setAdapter(mOtherCurrencyAdapter);
        mOtherCurrencyAdapter.relayout(otherCurrencyListView);
        // Same result, preference and analytics handling as the short list.
        otherCurrencyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				MCurrency c = (MCurrency) parent.getItemAtPosition(position);
				Intent i = new Intent();
            	i.putExtra(INTENT_SELECT_CURRENCY_NAME, c.name);
            	i.putExtra(INTENT_SELECT_CURRENCY_EXCHANGE_RATE, c.exchangeRate);
            	setResult(RESULT_OK, i);
				finish();
				
				// Update Preferences
				PreferenceHelper.set(getApplicationContext(), "CURRENCY_SELECT_PREFERENCE", c.currencyCode);
				CurrencyHelper.getInstance(getApplicationContext()).setUserPrefCurrency(c);
				
				// Analytics
				String currencyType;
				if (c.currencyCode.equals(CurrencyHelper.localCurrencyCode))
					currencyType = "Local";
				else if (c.currencyCode.equals(CurrencyHelper.getDeviceCurrencyCode()))
					currencyType = "Default";
				else
					currencyType = "Other";
				try
				{
					AnalyticsHelper.trackEvent("SettingActivity", "Currency Preference", currencyType + "_" + c.currencyCode);
				}
				catch (Exception e)
				{
					
				}
			}
        	
        });
    }
}
