/*
 * Price range bounds with a symbol string that starts empty. compareTo orders by symbol length,
 * returning -1 when this symbol is shorter and 1 otherwise, including when the lengths are equal.
 */
package com.fendario.android.lib.cityguide.io;

public class PriceRangeIO  implements Comparable<PriceRangeIO>{
    
    public int mLowerBound;
    public int mUpperBound;
    public String mPriceRangeSymbol;

    public PriceRangeIO(int aLowerBound, int aUpperBound) {
        mLowerBound = aLowerBound;
        mUpperBound = aUpperBound;
        mPriceRangeSymbol = new String();
    }

    @Override
    public int compareTo(PriceRangeIO another) {
        return mPriceRangeSymbol.length() < another.mPriceRangeSymbol.length()?-1:1;
    }
}
