/*
 * Builds one toggle button per price range, labelled "$", "$$", "$$$" and so on, and keeps the
 * shared search filter's list of selected ranges in step with the buttons. Each click updates that
 * list, recomputes the filter's overall minimum and maximum price from all selected ranges, and
 * starts a new search. getCurrencySymbols turns a place's price bounds into either converted
 * currency text or a run of "$" signs measured against the same ranges.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.io.PriceRangeIO;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;

public class PriceHelper {
    
    /**
     * Button i is labelled with i + 1 dollar signs, and that label is also written back into the
     * range's mPriceRangeSymbol. A button starts checked if its range is already in the selection
     * list.
     */
    public static void populatePriceRangeSegmentControllers(LinearLayout inflater, PriceRangeIO[] priceRangeLabels) {
            String currencySymbol="";
            final CGContext appContext=CGContext.getInstance();
            for (int idx=0; idx<priceRangeLabels.length; idx++) {
               final ToggleButton b = new ToggleButton(inflater.getContext());
               currencySymbol+="$";
               b.setTextOn(currencySymbol.toString());
               b.setTextOff(currencySymbol.toString());
               b.setText(currencySymbol.toString()); 
               priceRangeLabels[idx].mPriceRangeSymbol=currencySymbol.toString();
               SearchContextHelper searchContext= SearchContextHelper.getInstance();
               if(searchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.contains(priceRangeLabels[idx])){
                   b.setChecked(true); 
               }
               
               // The tag carries the PriceRangeIO, so the click listener can find its bounds and
               // its entry in the selection list.
               b.setTag(priceRangeLabels[idx]); 
               b.setOnClickListener(new View.OnClickListener() {
                   public void onClick(View v) {
                       ToggleButton b=(ToggleButton)v;
                       int currentLowerBound=((PriceRangeIO)(b.getTag())).mLowerBound;
                       int currentUpperBound=((PriceRangeIO)(b.getTag())).mUpperBound;
                       SearchContextHelper searchContext= SearchContextHelper.getInstance();
                       // Creates the location filter on the first click, which guarantees
                       // modifyMinMax never finds it null.
                       if(searchContext.mSearchFilter.locationFilter==null){
                           searchContext.mSearchFilter.locationFilter=new TALocation();
                           searchContext.mSearchFilter.locationFilter.setMinPrice(currentLowerBound);
                           searchContext.mSearchFilter.locationFilter.setMaxPrice(currentUpperBound);
                       }
                       // Checking adds the range only if it is absent and unchecking removes it,
                       // so the list holds no duplicates.
                       if(b.isChecked()){
                           if(!(searchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.contains(b.getTag()))){
                               searchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.add((PriceRangeIO)b.getTag());
                           }      
                       }else{
                           if(searchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.contains(b.getTag()))
                               searchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.remove(b.getTag());
                       }
                       PriceHelper.modifyMinMax(appContext.mContext);
                       SearchContextHelper.getInstance().doNewSearch(true);
                       }} );            
               inflater.addView(b);           
            }    
        }    
    
    /**
     * Clearing every selection resets both bounds to 0; otherwise the bounds start from the first
     * selected range and widen to cover all the others.
     */
    private static void modifyMinMax(Context context){
        SearchContextHelper searchContext= SearchContextHelper.getInstance();
        if(searchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.size()==0){
            searchContext.mSearchFilter.locationFilter.setMinPrice(0);
            searchContext.mSearchFilter.locationFilter.setMaxPrice(0);
        }else{
            searchContext.mSearchFilter.locationFilter.setMinPrice(searchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.get(0).mLowerBound);
            searchContext.mSearchFilter.locationFilter.setMaxPrice(searchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.get(0).mUpperBound);
            
        }
        for(int idx=0; idx<searchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.size(); idx++){   
            PriceRangeIO selectedPriceRangeIO=searchContext.mSearchFilter.mRestaurantPriceRangeSelectionList.get(idx);
            // The minimum moves down to each smaller lower bound, and -1 is always taken. Example:
            // selections (10,20) then (0,10) give a minimum of 0.
            if((searchContext.mSearchFilter.locationFilter.minPrice >= selectedPriceRangeIO.mLowerBound) || (selectedPriceRangeIO.mLowerBound == -1)){
                searchContext.mSearchFilter.locationFilter.setMinPrice(selectedPriceRangeIO.mLowerBound);    
            }
            // Once the maximum is -1 it is never replaced, so -1 acts as no upper limit; (10,20)
            // then (0,10) keep a maximum of 20.
            if((searchContext.mSearchFilter.locationFilter.maxPrice != -1) && ((searchContext.mSearchFilter.locationFilter.maxPrice <= selectedPriceRangeIO.mUpperBound) || (selectedPriceRangeIO.mUpperBound == -1))){
                searchContext.mSearchFilter.locationFilter.setMaxPrice(selectedPriceRangeIO.mUpperBound);    
            }     
        }
        
    }

    public static String getCurrencySymbols(Double minPrice, Double maxPrice, PriceRangeIO[] priceRanges, boolean useMinPriceOnly){
        CurrencyHelper currencyHelper=CurrencyHelper.getInstance(CGContext.getInstance().mContext);
        StringBuffer currencySymbol = new StringBuffer();
        double price;
        // With a bound missing, each non-zero bound present is shown converted to the user's
        // currency, with the maximum prefixed by " - ".
        if(minPrice==null || maxPrice==null){
            if((minPrice !=null) && minPrice !=0){
                // convert to user pref and show
                currencySymbol.append(currencyHelper.convertToUserPrefCurrency(minPrice.intValue()));
            }
            if((maxPrice !=null) && maxPrice !=0){
                // convert to user pref and show
                currencySymbol.append(" - "+currencyHelper.convertToUserPrefCurrency(maxPrice.intValue()));

            }
        }else{
            if(minPrice==0 && maxPrice==0)
                return "";
            // If exactly one bound is 0 the result stays empty. Otherwise one "$" is added for
            // each range whose upper bound lies below the price: upper bounds 10, 30 and 60 with
            // the average of 20 and 40 (30) give "$".
            if(minPrice!=0 && maxPrice!=0){
                if(useMinPriceOnly)
                    price=minPrice.floatValue();
                else
                    price=(minPrice+maxPrice)/2;
                for(int idx=0; idx<priceRanges.length; idx++)
                    if(price > priceRanges[idx].mUpperBound)
                        currencySymbol.append("$");
            }
        }
        return currencySymbol.toString();
    } 

}
