/*
 * Plain JUnit with no Robolectric: checks that a FIFOMap with capacity 2 evicts the entry put
 * first, whether or not it was read since.
 */
package com.fendario.android.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FIFOMapTest {

    @Test
    public void fullMapDropsTheFirstPutEntryEvenWhenItWasReadSince() {
        FIFOMap<String, Integer> map = new FIFOMap<String, Integer>(2);
        map.put("a", 1);
        map.put("b", 2);
        // Reading "a" does not make it newer, unlike an access-ordered cache.
        assertEquals(Integer.valueOf(1), map.get("a"));
        // Replacing a key holds no new entry, so nothing is dropped.
        map.put("b", 3);
        assertEquals(2, map.size());

        // A third distinct key goes over the capacity of 2, so "a", the oldest put, is dropped.
        map.put("c", 4);

        assertEquals(2, map.size());
        assertNull(map.get("a"));
        assertEquals(Integer.valueOf(3), map.get("b"));
        assertEquals(Integer.valueOf(4), map.get("c"));
    }
}
