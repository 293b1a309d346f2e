package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.io.MealTypeIO;
import com.fendario.android.lib.cityguide.services.thrift.gen.MealType;

import java.util.ArrayList;
import java.util.List;

public class MealTypeHelper {
 
  /**
   * Makes it a singleton class
   */
  private static MealTypeHelper mMealTypeHelper = null;
  private Context mContext;
  private List<MealTypeIO> mMealTypeList;
  
  /**
   * The context passed first is kept for the life of the singleton, so an activity context here
   * lives on after the activity.
   */
  private MealTypeHelper(Context context){
    this.mContext = context;
    initMealTypeList();
  }
  
  /**
   * Singleton method to get this class object
   * 
   * @param context
   * @return
   */
  public static MealTypeHelper getInstance(Context context){
    // Not synchronized; two threads calling at once can each build an instance.
    if(mMealTypeHelper == null){
      mMealTypeHelper = new MealTypeHelper(context);
    } 
    return mMealTypeHelper;
  }
  
  public void initMealTypeList() {
    // The meal_type array must hold at least six entries in this order, or an index error is
    // thrown.
    String[] mealType = mContext.getResources().getStringArray(R.array.meal_type);
    int index=0;
    mMealTypeList = new ArrayList<MealTypeIO>();
    // Value 0 is the "all" entry and the fallback for unknown values.
    mMealTypeList.add(new MealTypeIO(0, mealType[index++]));
    mMealTypeList.add(new MealTypeIO(MealType.BREAKFAST.getValue(), mealType[index++]));
    mMealTypeList.add(new MealTypeIO(MealType.LUNCH.getValue(), mealType[index++]));
    mMealTypeList.add(new MealTypeIO(MealType.DINNER.getValue(), mealType[index++]));
    mMealTypeList.add(new MealTypeIO(MealType.COFFEE_AND_TEA.getValue(), mealType[index++]));
    // The last entry is the bitwise OR of the snacks and dessert flags, so it matches either one
    // through the bitwise test below.
    mMealTypeList.add(new MealTypeIO(MealType.SNACKS.getValue() | MealType.DESSERT.getValue(), mealType[index++]));
  }

  /**
   * @return List of MealTypeIO objects 
   */
  public List<MealTypeIO> getMealTypeList() {
    if(mMealTypeList == null) {
      initMealTypeList();
    }   
    return mMealTypeList;
  }
  
  /**
   * 
   * @param mealType
   * @return Index of meal type from MealTypeIO Object
   */
  public int getIndexFromMealType(int mealType) {
    int currentInt = 0;
    
    for(int i =0 ; i< mMealTypeList.size(); i++){
      // Exact match only, so a combined value such as snacks alone does not find the
      // snacks-or-dessert entry and falls back to index 0.
      if(mMealTypeList.get(i).mMealTypeValue == mealType){
        currentInt = i;
        break;
      }
    }
    return currentInt;
  }
  
  /**
   * @param mealType
   * @return MealTypeIO object for given mealType
   */
  public MealTypeIO getMealTypeIOFromMealType(int mealType) {
    //default - 0 index for all categories
    MealTypeIO mealTypeIO =  mMealTypeList.get(0);
    
    for(MealTypeIO mealTypeIOIter : mMealTypeList) {
      if(mealTypeIOIter.mMealTypeValue == mealType) {
        mealTypeIO = mealTypeIOIter;
        break;
      }
    } 
    return mealTypeIO;
  }
  
  /**
   * @param mealTypeValue
   * @return List of meal type string values from meal type value
   */
  public List<String> getMealTypeListFromValue(int mealTypeValue) {
    
    List<String> mealTypeList = new ArrayList<String>();
    
    for(MealTypeIO mealTypeIO : mMealTypeList) {
      // Bitwise test; the 0 entry never matches, and one value can match several entries.
      if((mealTypeIO.mMealTypeValue & mealTypeValue) != 0) {
        // strip all spaces from the meal type text
        mealTypeList.add(mealTypeIO.mMealTypeText.replaceAll(" ", ""));
      }
    }    
    return mealTypeList;
  }
 
}
