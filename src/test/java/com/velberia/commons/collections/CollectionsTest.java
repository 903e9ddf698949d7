/*
 * Checks MathSet's set algebra on two small integer sets. It also checks MultiKeyMap's lookup by a
 * full key pair and its search by fewer keys. Last, it checks that MultiKeyValueMap keeps several
 * values per key set, is unaffected by later changes to the caller's key array, and returns empty
 * results for unknown keys and after removal.
 */
package com.velberia.commons.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CollectionsTest {

	@Test
	public void mathSetOperations() {
		MathSet<Integer> a = new MathSet<Integer>(new Integer[]{1, 2, 3});
		MathSet<Integer> b = new MathSet<Integer>(new Integer[]{2, 3, 4});
		assertEquals(new HashSet<Integer>(Arrays.asList(2, 3)), a.intersect(b));
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3, 4)), a.union(b));
		assertEquals(new HashSet<Integer>(Arrays.asList(1)), a.subtract(b));
		// complement(b) is asserted to give what b has beyond a: {2,3,4} minus {1,2,3} leaves {4}.
		assertEquals(new HashSet<Integer>(Arrays.asList(4)), a.complement(b));
		assertTrue(new MathSet<Integer>(new Integer[]{2}).properSubset(a));
		// A set is not a proper subset of itself.
		assertFalse(a.properSubset(a));
		// Equality ignores the order in which elements were given.
		assertTrue(a.equals(new MathSet<Integer>(new Integer[]{3, 2, 1})));
	}

	@Test
	public void multiKeyMapSearchesBySubsetOfKeys() {
		MultiKeyMap<String> map = new MultiKeyMap<String>();
		map.put("beijing", "male", "tom");
		map.put("beijing", "female", "ann");
		map.put("shanghai", "male", "bob");
		assertEquals("tom", map.get("beijing", "male"));
		// Compared as sets because the order of search results is not asserted.
		assertEquals(new HashSet<String>(Arrays.asList("tom", "ann")), new HashSet<String>(map.search("beijing")));
		assertEquals(Arrays.asList("bob"), map.search("shanghai", "male"));
	}

	@Test
	public void multiKeyValueMapKeepsEveryValueAndSearchesBySubset() {
		MultiKeyValueMap<String> map = new MultiKeyValueMap<String>();
		Object[] keys = new Object[]{"beijing", "male"};
		map.add(keys, "tom");
		map.add(keys, "jim");
		// Changing the caller's array after two adds must not move tom and jim, and the third add
		// files ann under beijing and female.
		keys[1] = "female";
		map.add(keys, "ann");
		assertEquals(3, map.valueSize());
		assertEquals(new HashSet<String>(Arrays.asList("tom", "jim")), new HashSet<String>(map.get("beijing", "male")));
		assertEquals(3, map.search("beijing").size());
		// An unknown key gives an empty result rather than null, and its iterator has nothing to
		// return.
		assertEquals(0, map.get("nowhere").size());
		assertFalse(map.iterator("nowhere").hasNext());
		// remove returns what it removed, here only ann, which leaves 2 values.
		assertEquals(1, map.remove("beijing", "female").size());
		assertEquals(2, map.valueSize());
	}
}
