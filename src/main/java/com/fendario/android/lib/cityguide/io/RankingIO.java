/*
 * Pairs a point-of-interest id with its popularity index so that sorting through compareTo puts
 * the highest index first.
 */
package com.fendario.android.lib.cityguide.io;

public class RankingIO implements Comparable<RankingIO>{
    public int poiId;
    public double popIndex;
    
    public RankingIO(int aPOIId, double aPopIndex) {
        poiId = aPOIId;
        popIndex = aPopIndex;
    }

    /**
     * Sorts by descending popIndex. Equal values return 0.
     */
    public int compareTo(RankingIO another) {
        return Double.compare(another.popIndex, popIndex);
    }

}
