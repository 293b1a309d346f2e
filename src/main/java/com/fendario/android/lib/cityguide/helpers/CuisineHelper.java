/*
 * Holds a fixed table from parent cuisine labels to child labels, built once in the static
 * initializer, and answers lookups both ways: child to parent by scanning every list, parent to
 * children by direct map lookup. Matching is exact and case-sensitive.
 */
package com.fendario.android.lib.cityguide.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each parent cuisine label to its child labels. Most lists include the parent label itself;
 * the "Bar/Pub" list does not.
 */
public class CuisineHelper {

	/**
	 * Not changed after class loading. No label appears in two of the lists, so child-to-parent
	 * lookups do not depend on HashMap iteration order; adding a label to a second list would make
	 * the result order-dependent.
	 */
	private static HashMap<String, List<String>> map;

	static {
		map = new HashMap<String, List<String>>();
		// Each parent gets a fresh ArrayList before it is filled, so no two keys share a list.
		List<String> listChildCuisines = null;

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Afghan");
		listChildCuisines.add("Afghani");
		// "Afghani" is a separate child, so both spellings map to "Afghan".
		map.put("Afghan", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		// The key is "American", and this list holds "American", so looking up "American" as a
		// child returns "American".
		listChildCuisines.add("American");
		listChildCuisines.add("Californian");
		listChildCuisines.add("Chowder");
		listChildCuisines.add("Diner");
		listChildCuisines.add("Hamburgers");
		listChildCuisines.add("Native American");
		listChildCuisines.add("Southwestern");
		map.put("American", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Asian");
		listChildCuisines.add("Asian fusion");
		listChildCuisines.add("Pan-Asian");
		map.put("Asian", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Bakery");
		listChildCuisines.add("Bagels");
		map.put("Bakery", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Bar");
		listChildCuisines.add("Brew Pub");
		listChildCuisines.add("Pub");
		listChildCuisines.add("Wine Bar");
		listChildCuisines.add("Winery");
		map.put("Bar/Pub", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Chinese");
		listChildCuisines.add("Anhui");
		listChildCuisines.add("Beijing Snacks");
		listChildCuisines.add("Cantonese");
		listChildCuisines.add("Chinese Hotpot");
		listChildCuisines.add("Dim Sum");
		listChildCuisines.add("Fujian");
		listChildCuisines.add("Guangxi");
		listChildCuisines.add("Guizhou");
		listChildCuisines.add("Hangzhou");
		listChildCuisines.add("Henan");
		listChildCuisines.add("Hong Kong");
		listChildCuisines.add("Hubei");
		map.put("Chinese", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		// This list holds only its three children, not the Coffee/Tea key, so looking up
		// "Coffee/Tea" as a child returns null.
		listChildCuisines.add("Cafe");
		listChildCuisines.add("Coffee Shop");
		listChildCuisines.add("Tea Room");
		map.put("Coffee/Tea", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Dessert");
		listChildCuisines.add("Donuts");
		listChildCuisines.add("Ice Cream");
		map.put("Dessert", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("English");
		listChildCuisines.add("Fish & Chips");
		map.put("English", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Fast Food");
		listChildCuisines.add("Delicatessen");
		listChildCuisines.add("Chicken Wings");
		listChildCuisines.add("Hot Dogs");
		listChildCuisines.add("Sandwiches");
		listChildCuisines.add("Soups");
		listChildCuisines.add("Street Food");
		map.put("Fast Food", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("French");
		listChildCuisines.add("Bistro");
		listChildCuisines.add("Brasserie");
		listChildCuisines.add("Creperie");
		map.put("French", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Italian");
		listChildCuisines.add("Pasta");
		listChildCuisines.add("Pizza & Pasta");
		map.put("Italian", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Malaysian");
		listChildCuisines.add("Nonya");
		map.put("Malaysian", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Noodle");
		listChildCuisines.add("Noodle Shop");
		map.put("Noodle", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Seafood");
		listChildCuisines.add("Oyster Bar");
		map.put("Seafood", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Spanish");
		listChildCuisines.add("Tapas");
		map.put("Spanish", listChildCuisines);

		listChildCuisines = new ArrayList<String>();
		listChildCuisines.add("Vegetarian");
		listChildCuisines.add("Vegan");
		map.put("Vegetarian", listChildCuisines);
	}

	/**
	 * Linear scan over all lists; for example "Tapas" returns "Spanish", while "Bar/Pub", "tapas",
	 * an unknown label or null returns null, because child.equals never matches them.
	 */
	public static String getParentCuisineFromChild(String childCuisine) {
		String res = null;
		for (String parentCuisine : map.keySet()) {
			for (String child : map.get(parentCuisine)) {
				if (child.equals(childCuisine)) {
					res = parentCuisine;
					// This break leaves only the inner loop; the check below stops the outer loop
					// too.
					break;
				}
			}
			if (res != null) {
				break;
			}			
		}
		return res;
	}
	
	public static List<String> getAllChildCuisinesFromParent(String parentCuisine) {
		// Returns the stored list itself, not a copy, so changes a caller makes to it alter the
		// shared table; an unknown or null parent gives null.
		return map.get(parentCuisine);
	}
}
