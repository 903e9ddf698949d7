/*
 * Holds named key values in one flat array that alternates name and value, and turns it into a
 * MultiKey. For names {"a","b"}, keyPairs starts as ["a", nullObject, "b", nullObject], and
 * keyIndexMap maps a to 1 and b to 3.
 */
package com.velberia.commons.ee.localcache;

import com.velberia.commons.collections.MultiKey;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class LCKey {
	/**
	 * A shared sentinel marks a slot with no value yet, so it is kept apart from an explicit null
	 * value.
	 */
	private static Object nullObject = new Object();
	
	private String[] keyNames;
	private Object[] keyPairs;
	private Map<String, Integer> keyIndexMap;
	
	public LCKey(String[] keyNames) {
		this.keyIndexMap = new HashMap<String, Integer>();
		
		// Two slots per name: the name at an even index and its value at the next odd index.
		this.keyPairs = new Object[keyNames.length << 1];

		for (int i = 0; i < keyNames.length; i++) {
			String name = keyNames[i];
			
			this.keyPairs[i << 1] = name;
			this.keyPairs[(i << 1) + 1] = nullObject;
			
			// With duplicate names, the map keeps the later index, so setKey reaches only the last
			// slot for that name.
			this.keyIndexMap.put(name, (i << 1) + 1);
		}
		
		this.keyNames = Arrays.copyOf(keyNames, keyNames.length);
	}
	
	public void setKey(String keyName, Object keyValue) {
		// An unknown name is ignored without error.
		if (keyIndexMap.containsKey(keyName)) {			
			Integer index = keyIndexMap.get(keyName);
			keyPairs[index] = null;
			keyPairs[index] = keyValue;
		}
	}
	
	public void setKeys(Object[] keyValues) {
		// Values are positional, in constructor name order, and their count must equal the number
		// of names.
		if ((keyPairs.length >> 1) != keyValues.length) {
			throw new IllegalArgumentException(
					"values' length is not equal names' length");
		}

		for (int i = 0; i < keyValues.length; i++) {
			keyPairs[(i << 1) + 1] = null;
			keyPairs[(i << 1) + 1] = keyValues[i];
		}
	}
	
	public MultiKey getMultiKey() {
		return new MultiKey(keyPairs);
	}
	
	public String[] getKeyNames() {
		return Arrays.copyOf(keyNames, keyNames.length);
	}
}
