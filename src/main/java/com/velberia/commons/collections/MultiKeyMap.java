/*
 * Maps a compound key, made of up to four loose objects or any array, to one value. Each put, get,
 * containsKey and remove overload packs its arguments into an Object array, wraps it in a MultiKey
 * and delegates to a HashMap keyed by MultiKey, so lookups rely on MultiKey's equals and hashCode.
 * search adds partial matching: an exact key returns its one value, and otherwise each stored key
 * whose parts include all the searched parts contributes its value. keys and values return the
 * HashMap's own views.
 */
package com.velberia.commons.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MultiKeyMap<E> {

	/**
	 * Holds all the state; every overload reaches it through the MultiKey variant.
	 */
	private Map<MultiKey, E> map = new HashMap<MultiKey, E>();
	
	public void put(Object key1, E value) {
		put(new Object[]{key1}, value);
	}
	
	public void put(Object key1, Object key2, E value) {
		put(new Object[]{key1, key2}, value);
	}
	
	public void put(Object key1, Object key2, Object key3, E value) {
		put(new Object[]{key1, key2, key3}, value);
	}
	
	public void put(Object key1, Object key2, Object key3, Object key4, E value) {
		put(new Object[]{key1, key2, key3, key4}, value);
	}
	
	public void put(Object[] keys, E value) {
		MultiKey mKey = new MultiKey(keys);
		put(mKey, value);
	}
	
	/**
	 * A later put with an equal MultiKey replaces the earlier value.
	 */
	public void put(MultiKey mkey, E value) {
		map.put(mkey, value);
	}
	
	public int size() {
		return map.size();
	}
	
	/**
	 * Key-set view of the backing map, so removing a key from it removes that entry.
	 */
	public Set<MultiKey> keys() {
		return map.keySet();
	}
	
	public Collection<E> values() {
		return map.values();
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
	
	public boolean containsValue(E value) {
		return map.containsValue(value);
	}
	
	public E get(Object key1) {
		return get(new Object[]{key1});
	}
	
	public E get(Object key1, Object key2) {
		return get(new Object[]{key1, key2});
	}
	
	public E get(Object key1, Object key2, Object key3) {
		return get(new Object[]{key1, key2, key3});
	}
	
	public E get(Object key1, Object key2, Object key3, Object key4) {
		return get(new Object[]{key1, key2, key3, key4});
	}
	
	public E get(Object[] keys) {
		MultiKey mkey = new MultiKey(keys);
		return get(mkey);
	}
	
	/**
	 * Returns null both for an absent key and for a key stored with a null value; containsKey
	 * tells the two apart.
	 */
	public E get(MultiKey mkey) {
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
	
	/**
	 * An exact hit skips the scan and returns a one-element list.
	 */
	public Collection<E> search(MultiKey searchKey) {
		
		Collection<E> values = new ArrayList<E>();
		if(!map.containsKey(searchKey)) {
			Set<MultiKey> mkeySet = keys();
			
			// The search parts become a set, so their order and repeats don't matter: searching
			// (a) finds the keys (a,b) and (c,a).
			MathSet<Object> searchSet = new MathSet<Object>(searchKey.getKeys());
			for(MultiKey mkey : mkeySet) {
				MathSet<Object> set = new MathSet<Object>(mkey.getKeys());
				// A stored key matches when every search part appears among its parts; each search
				// walks all the keys.
				if(searchSet.subset(set)) {
					E value = map.get(mkey);
					values.add(value);
				}
				
				set = null;
			}
		} else {
			E value = get(searchKey);
			values.add(value);
		}
		
		// The result is never null, only empty when nothing matches.
		return values;
	}
	
	public E remove(Object key1) {
		return remove(new Object[]{key1});
	}
	
	public E remove(Object key1, Object key2) {
		return remove(new Object[]{key1, key2});
	}
	
	public E remove(Object key1, Object key2, Object key3) {
		return remove(new Object[]{key1, key2, key3});
	}
	
	public E remove(Object key1, Object key2, Object key3, Object key4) {
		return remove(new Object[]{key1, key2, key3, key4});
	}
	
	public E remove(Object[] keys) {
		MultiKey mKey = new MultiKey(keys);
		return remove(mKey);
	}
	
	/**
	 * Returns the removed value, or null if the key was absent.
	 */
	public E remove(MultiKey mkey) {
		return map.remove(mkey);
	}
	
	public void clear() {
		map.clear();
	}
}
