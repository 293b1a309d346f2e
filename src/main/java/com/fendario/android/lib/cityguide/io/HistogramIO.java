/*
 * Plain holder pairing a rating value with its count and rating type.
 */
package com.fendario.android.lib.cityguide.io;

public class HistogramIO {

    public int rating;
    public int ratingCount;
    public String ratingType;
    
}
