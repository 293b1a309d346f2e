/*
 * Holds two int kind codes, a locale string, and a lookup table from visit labels to TypeOfVisit
 * values, filled once when the class loads.
 */
package com.fendario.android.lib.cityguide.constants;

import com.fendario.android.lib.cityguide.services.thrift.gen.TypeOfVisit;

import java.util.HashMap;

public class UserReviewConst {
	public static final int POI = 0;
	public static final int TOUR = 1;
	public static final String LANG = "en_US";
	public static final HashMap<String, TypeOfVisit> TYPE_OF_VISIT_MAP = new HashMap<String, TypeOfVisit>();
	static {
		TYPE_OF_VISIT_MAP.put("SOLO", TypeOfVisit.SOLO);
		TYPE_OF_VISIT_MAP.put("BUSINESS", TypeOfVisit.BUSINESS);
		TYPE_OF_VISIT_MAP.put("COUPLES", TypeOfVisit.COUPLES);
		TYPE_OF_VISIT_MAP.put("FAMILY", TypeOfVisit.FAMILY);
		// Lookup is an exact, case-sensitive string match, and the label "WITH FRIENDS" maps to
		// FRIENDS. An unknown label gets null from HashMap.get.
		TYPE_OF_VISIT_MAP.put("WITH FRIENDS", TypeOfVisit.FRIENDS);
	}
}
