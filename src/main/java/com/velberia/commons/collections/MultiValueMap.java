/*
 * Maps each key to a MultiValue bucket of values and keeps a running count of the values in all
 * buckets. add creates a key's bucket on first use, checking again inside a lock on the map before
 * it creates one. remove drops a bucket and subtracts its size from the count, and clear resets
 * both. Absent keys give a NullIterator or a NullCollection instead of null.
 */
package com.velberia.commons.collections;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {

	private Object locker = new Object();
	/**
	 * Counts values, not keys; add raises it and remove lowers it under locker.
	 */
	private Integer valueSize = 0;
	private Map<K, MultiValue<V>> map;
	
	public MultiValueMap() {
		map = new HashMap<K, MultiValue<V>>();
	}
	
	public Identity add(K key, V value) {
		MultiValue<V> mv = null;
		if(!map.containsKey(key)) {
			synchronized(map) {
				if(!map.containsKey(key)) {
					mv = new MultiValue<V>();
					map.put(key, mv);
				} else {
					mv = map.get(key);
				}
			}
		} else {
			mv = map.get(key);
		}
		
		if(mv != null) {
			synchronized(locker) {
				// The count goes up before the value is stored in the bucket.
				valueSize++;
			}
			return mv.add(value);
		} else {
			return new Identity(0L);
		}
	}
	
	public int keySize() {
		return map.size();
	}
	
	public int valueSize() {
		return valueSize;
	}
	
	public Iterator<V> iterator(K key) {
		MultiValue<V> multiValue = map.get(key);
		if(multiValue != null) {
			return multiValue.iterator();
		} else {
			return new NullIterator<V>();
		}
	}
	
	public Set<K> keys() {
		return map.keySet();
	}
	
	public Collection<V> values(K key) {
		return get(key);
	}
	
	public boolean containsKey(K key) {
		return map.containsKey(key);
	}
	
	/**
	 * Checks each key's bucket in turn and stops at the first one holding an equal value.
	 */
	public boolean contains(V value) {
		Set<K> keys = keys();
		Iterator<K> iterator = keys.iterator();
		while(iterator.hasNext()) {
			K key = iterator.next();
			if(containsValue(key, value)) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean containsValue(K key, V value) {
		MultiValue<V> multiValue = map.get(key);
		if(multiValue != null) {
			return multiValue.contains(value);
		}
		
		return false;
	}
	
	public Collection<V> get(K key) {
		MultiValue<V> multiValue = map.get(key);
		if(multiValue != null) {
			return multiValue.values();
		} else {
			return new NullCollection<V>();
		}
	}
	
	public Collection<V> remove(K key) {
		MultiValue<V> multiValue = map.remove(key);
		if(multiValue != null) {
			// removeAll empties the bucket and returns a copy, and that copy's size is taken off
			// the count.
			Collection<V> values = multiValue.removeAll();
			
			synchronized(locker) {
				valueSize -= values.size();
			}
			
			return values;
		} else {
			return new NullCollection<V>();
		}
	}
	
	/**
	 * Clears each bucket before the map, so a collection that get returned earlier, being a view
	 * of its bucket, turns empty.
	 */
	public synchronized void clear() {
		Collection<MultiValue<V>> values = map.values();
		for(MultiValue<V> value : values) {
			value.clear();
		}
		
		valueSize = 0;
		map.clear();
	}
}
