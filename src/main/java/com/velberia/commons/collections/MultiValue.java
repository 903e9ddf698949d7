/*
 * Holds any number of values for one key, each stored in a HashMap under its own Identity so that
 * equal values can coexist. add builds the Identity from the current time in milliseconds under a
 * lock, and put only overwrites an Identity that already exists. removeAll copies the values into
 * a list before clearing.
 */
package com.velberia.commons.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MultiValue<E> {

	private Object idLocker = new Object();
	private Map<Identity, E> identityMap = new HashMap<Identity, E>();
	
	public Identity add(E value) {
		Identity id = null;
		synchronized(idLocker) {
			id = new Identity(System.currentTimeMillis());
		}
		
		identityMap.put(id, value);
		return id;
	}
	
	public boolean contains(E value) {
		return identityMap.containsValue(value);
	}
	
	/**
	 * An unknown id is ignored, so put never adds an entry; only add does.
	 */
	public void put(Identity id, E value) {
		if(identityMap.containsKey(id)) {
			identityMap.put(id, value);
		}
	}
	
	public E get(Identity id) {
		return identityMap.get(id);
	}
	
	public E remove(Identity id) {
		return identityMap.remove(id);
	}
	
	public Collection<E> removeAll() {
		Collection<E> values = identityMap.values();
		// Copied before clear, because values is a view of the map that clear would empty.
		Collection<E> result = new ArrayList<E>(values);		
		clear();
		
		return result;
	}
	
	public int size() {
		return identityMap.size();
	}
	
	public Set<Identity> indexes() {
		return identityMap.keySet();
	}
	
	public Collection<E> values() {
		return identityMap.values();
	}
	
	public Iterator<E> iterator() {
		return identityMap.values().iterator();
	}
	
	public void clear() {
		identityMap.clear();
	}
}
