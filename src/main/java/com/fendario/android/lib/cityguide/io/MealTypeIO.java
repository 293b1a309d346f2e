/*
 * Holds a meal-type number together with its display text, both set through the constructor.
 */
package com.fendario.android.lib.cityguide.io;

public class MealTypeIO {
    
    public int mMealTypeValue;
    public String mMealTypeText;
    
    public MealTypeIO(int aMealTypeValue, String aMealTypeText) {
        mMealTypeValue = aMealTypeValue;
        mMealTypeText = aMealTypeText;
        
    }
    
}
