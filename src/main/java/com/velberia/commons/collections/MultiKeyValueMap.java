/*
 * Maps compound keys to many values each by sitting over a MultiValueMap keyed by MultiKey, where
 * each add stores one more value under its key and returns the Identity that MultiValueMap gives
 * for it. Each arity overload packs its objects into an array, wraps it in a MultiKey and reaches
 * the MultiKey variant, which delegates directly. Lookups return collections rather than single
 * values. search turns a miss into a partial match across all stored keys and merges the values of
 * every key that holds all the searched parts. Keys and stored values are counted separately.
 */
package com.velberia.commons.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class MultiKeyValueMap<E> {

	/**
	 * Holds all the state; created once in the constructor and afterwards only cleared, never
	 * replaced.
	 */
	private MultiValueMap<MultiKey, E> map;
	
	public MultiKeyValueMap() {
		map = new MultiValueMap<MultiKey, E>();
	}
	
	public Identity add(Object key1, E value) {
		return add(new Object[]{key1}, value);
	}
	
	public Identity add(Object key1, Object key2, E value) {
		return add(new Object[]{key1, key2}, value);
	}
	
	public Identity add(Object key1, Object key2, Object key3, E value) {
		return add(new Object[]{key1, key2, key3}, value);
	}
	
	public Identity add(Object key1, Object key2, Object key3, Object key4, E value) {
		return add(new Object[]{key1, key2, key3, key4}, value);
	}
	
	public Identity add(Object[] keys, E value) {
		MultiKey mKey = new MultiKey(keys);
		return add(mKey, value);
	}
	
	/**
	 * Values accumulate: two adds under the same key keep both values, and each add returns its
	 * own Identity.
	 */
	public Identity add(MultiKey mkey, E value) {
		return map.add(mkey, value);
	}
	
	/**
	 * Counts distinct compound keys, while valueSize counts the values under them: two adds under
	 * (a,b) and one under (c) give 2 and 3.
	 */
	public int keySize() {
		return map.keySize();
	}
	
	public int valueSize() {
		return map.valueSize();
	}
	
	public Iterator<E> iterator(Object key1) {
		return iterator(new Object[]{key1});
	}
	
	public Iterator<E> iterator(Object key1, Object key2) {
		return iterator(new Object[]{key1, key2});
	}
	
	public Iterator<E> iterator(Object key1, Object key2, Object key3) {
		return iterator(new Object[]{key1, key2, key3});
	}
	
	public Iterator<E> iterator(Object key1, Object key2, Object key3, Object key4) {
		return iterator(new Object[]{key1, key2, key3, key4});
	}
	
	public Iterator<E> iterator(Object[] keys) {
		MultiKey mkey = new MultiKey(keys);
		return iterator(mkey);
	}
	
	/**
	 * When the key is absent MultiValueMap returns a NullIterator, so callers need no null check.
	 */
	public Iterator<E> iterator(MultiKey mkey) {
		return map.iterator(mkey);
	}
	
	public Set<MultiKey> keys() {
		return map.keys();
	}
	
	public Collection<E> values(Object key1) {
		return values(new Object[]{key1});
	}
	
	
	public Collection<E> values(Object key1, Object key2) {
		return values(new Object[]{key1, key2});
	}
	
	public Collection<E> values(Object key1, Object key2, Object key3) {
		return values(new Object[]{key1, key2, key3});
	}
	
	public Collection<E> values(Object key1, Object key2, Object key3, Object key4) {
		return values(new Object[]{key1, key2, key3, key4});
	}
	
	public Collection<E> values(Object[] keys) {
		MultiKey mkey = new MultiKey(keys);
		return values(mkey);
	}
	
	/**
	 * Same result as get, since MultiValueMap.values only calls get.
	 */
	public Collection<E> values(MultiKey mkey) {
		return map.values(mkey);
	}
	
	public boolean containsKey(Object key) {
		return containsKey(new Object[]{key});
	}
	
	public boolean containsKey(Object key1, Object key2) {
		return containsKey(new Object[]{key1, key2});
	}
	
	public boolean containsKey(Object key1, Object key2, Object key3) {
		return containsKey(new Object[]{key1, key2, key3});
	}
	
	public boolean containsKey(Object key1, Object key2, Object key3, Object key4) {
		return containsKey(new Object[]{key1, key2, key3, key4});
	}
	
	public boolean containsKey(Object[] keys) {
		MultiKey mkeys = new MultiKey(keys);
		return containsKey(mkeys);
	}
	
	public boolean containsKey(MultiKey mkey) {
		return map.containsKey(mkey);
	}
	
	/**
	 * Scans the values of every key, so the cost grows with the whole map.
	 */
	public boolean containsValue(E value) {
		return map.contains(value);
	}
	
	public Collection<E> get(Object key1) {
		return get(new Object[]{key1});
	}
	
	public Collection<E> get(Object key1, Object key2) {
		return get(new Object[]{key1, key2});
	}
	
	public Collection<E> get(Object key1, Object key2, Object key3) {
		return get(new Object[]{key1, key2, key3});
	}
	
	public Collection<E> get(Object key1, Object key2, Object key3, Object key4) {
		return get(new Object[]{key1, key2, key3, key4});
	}
	
	public Collection<E> get(Object[] keys) {
		MultiKey mKey = new MultiKey(keys);
		return get(mKey);
	}
	
	/**
	 * Returns the key's MultiValue values view, or a NullCollection when the key is absent.
	 */
	public Collection<E> get(MultiKey mkey) {
		return map.get(mkey);
	}
	
	public Collection<E> search(Object key) {
		return search(new Object[]{key});
	}
	
	public Collection<E> search(Object key1, Object key2) {
		return search(new Object[]{key1, key2});
	}
	
	public Collection<E> search(Object key1, Object key2, Object key3) {
		return search(new Object[]{key1, key2, key3});
	}
	
	public Collection<E> search(Object key1, Object key2, Object key3, Object key4) {
		return search(new Object[]{key1, key2, key3, key4});
	}
	
	public Collection<E> search(Object[] keys) {
		MultiKey mkeys = new MultiKey(keys);
		return search(mkeys);
	}
	
	public Collection<E> search(MultiKey searchKey) {
		Collection<E> values = new ArrayList<E>();
		// On an exact hit this returns the key's collection itself, not a copy; only a miss builds
		// the merged ArrayList.
		if(!map.containsKey(searchKey)) {
			Set<MultiKey> mkeySet = keys();
			
			MathSet<Object> searchSet = new MathSet<Object>(searchKey.getKeys());
			for(MultiKey mkey : mkeySet) {
				MathSet<Object> set = new MathSet<Object>(mkey.getKeys());
				// Searching (a) with stored keys (a,b) holding x,y and (a,c) holding z gives
				// x,y,z; a key (b,c) is left out.
				if(searchSet.subset(set)) {
					Collection<E> vs = map.get(mkey);
					values.addAll(vs);
				}
				
				set = null;
			}
		} else {
			values = get(searchKey);
		}
		
		return values;
	}
	
	public Collection<E> remove(Object key1) {
		return remove(new Object[]{key1});
	}
	
	public Collection<E> remove(Object key1, Object key2) {
		return remove(new Object[]{key1, key2});
	}
	
	public Collection<E> remove(Object key1, Object key2, Object key3) {
		return remove(new Object[]{key1, key2, key3});
	}
	
	public Collection<E> remove(Object key1, Object key2, Object key3, Object key4) {
		return remove(new Object[]{key1, key2, key3, key4});
	}
	
	public Collection<E> remove(Object[] keys) {
		MultiKey mkey = new MultiKey(keys);
		return remove(mkey);
	}
	
	/**
	 * Removes the key with all its values, returns them, and lowers the value count by that many.
	 */
	public Collection<E> remove(MultiKey mkey) {
		return map.remove(mkey);
	}
	
	public void clear() {
		map.clear();
	}
}
