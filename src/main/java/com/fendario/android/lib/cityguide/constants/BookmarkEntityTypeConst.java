/*
 * Distinct int codes, starting at 1, for three kinds of bookmark entity.
 */
package com.fendario.android.lib.cityguide.constants;

public class BookmarkEntityTypeConst {

	public static final int POI = 1;

	public static final int TOUR = 2;

	public static final int TRANSIT = 3;
}
