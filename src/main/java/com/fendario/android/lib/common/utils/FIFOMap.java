package com.fendario.android.lib.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most maxEntries entries: once it is full, each new key pushes out the entry
 * that was put first. Entries keep their insertion order, so reading or replacing a value does not
 * make it younger.
 */
public class FIFOMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int mMaxEntries;

	/**
	 * Capacity maxEntries + 1 at load factor 1.0 holds the extra entry that briefly exists before
	 * removal without rehashing.
	 */
	public FIFOMap(int maxEntries) {
		// false: insertion order, not access order
		super(maxEntries + 1, 1.0f, false);
		mMaxEntries = maxEntries;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// Checked after each put, so size never stays above mMaxEntries; maxEntries 0 keeps
		// nothing.
		return size() > mMaxEntries;
	}
}
