/*
 * Two separate groups of int codes: actions numbered 1 to 9 and entity types numbered 1 to 3. The
 * numbers overlap across the groups, so a code means something only alongside the group it came
 * from.
 */
package com.fendario.android.lib.cityguide.constants;

public class RecentConst {
	public static final int ACTION_INDICATOR_REVIEW = 1;
	public static final int ACTION_INDICATOR_MAP = 2;
	public static final int ACTION_INDICATOR_CALL = 3;
	public static final int ACTION_INDICATOR_POINT_ME_THERE = 4;
	public static final int ACTION_INDICATOR_SAVE = 5;
	public static final int ACTION_INDICATOR_POI_DETAIL_COUNT = 6;
	public static final int ACTION_INDICATOR_BOOK_COUNT = 7;
	public static final int ACTION_INDICATOR_ARRIVING_COUNT = 8;
	public static final int ACTION_INDICATOR_CHECK_IN_COUNT = 9;
	
	public static final int ENTITY_TYPE_POI = 1;
	public static final int ENTITY_TYPE_TOUR = 2;
	public static final int ENTITY_TYPE_TRANSIT = 3;
}
