/*
 * Keeps objects grouped under a composite key built from named property values, and returns every
 * object stored under a given key. cacheFromDB clears the writable side of the Swichable map. It
 * then reads each object's key values with getObjectValue, in the order of the key names, and adds
 * the object under the resulting MultiKey. Finally it calls switchReadWrite, so getObjectsByKeys,
 * which reads the readable side, sees the rebuilt map. The single lckey is reused to build every
 * key, so setKeys and getMultiKey must run together under its lock.
 */
package com.velberia.commons.ee.localcache;

import com.velberia.commons.collections.Identity;
import com.velberia.commons.collections.MultiKey;
import com.velberia.commons.collections.MultiKeyValueMap;
import com.velberia.commons.concurrent.Swichable;

import java.util.Collection;
import java.util.Iterator;

public class MappingAdapter<E> extends AbstractLCStrategy {
	
	private LCKey lckey;
	private Swichable<MultiKeyValueMap> objectsMap;
	
	/**
	 * Passed unchanged to switchReadWrite on each rebuild; false unless setSwitchCreateNew is
	 * called.
	 */
	private boolean switchCreateNew = false;
	
	public MappingAdapter(String name, String[] keyNames) {
		super(name);
		try {
			lckey = new LCKey(keyNames);
			objectsMap = new Swichable<MultiKeyValueMap>(MultiKeyValueMap.class);
		} catch (Exception e) {
			log.error(e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Identity getId() {
		return id;
	}
	
	public boolean isSwitchCreateNew() {
		return switchCreateNew;
	}


	public void setSwitchCreateNew(boolean switchCreateNew) {
		this.switchCreateNew = switchCreateNew;
	}


	@SuppressWarnings("unchecked")
	public Collection<E> getObjectsByKeys(Object... keys) {
		MultiKey mkey;
		// lckey is shared mutable state, so two threads setting keys at once could otherwise read
		// each other's MultiKey.
		synchronized (lckey) {
			lckey.setKeys(keys);
			mkey = lckey.getMultiKey();
		}
		MultiKeyValueMap mm = objectsMap.getReadable();
		return (Collection<E>)mm.get(mkey);
	}
	
	@SuppressWarnings("unchecked")
	private void addObject(Object[] keys,Object object) {
		MultiKey mkey;
		synchronized (lckey) {
			lckey.setKeys(keys);
			mkey = lckey.getMultiKey();
		}
		MultiKeyValueMap mm = objectsMap.getWritable();
		mm.add(mkey, object);

	}
	

	@Override
	public void cacheFromDB(Collection<Object> objs,AbstractLCContext context) {
		// An empty collection returns before clearing anything, so the previous contents stay in
		// place.
		if (objs.size() == 0) return;
		
		// rebuild the writable map, then swap it in as the readable one
		objectsMap.getWritable().clear();
		
		Object object;
		String[] keyNames;
		Object[] keyValues;
		for(Iterator<Object> it = objs.iterator();it.hasNext();){
			object = it.next();
			keyNames = lckey.getKeyNames();
			keyValues = new Object[keyNames.length];
			for (int i = 0; i < keyNames.length; i++) {
				keyValues[i] = getObjectValue(keyNames[i], object);
			}
			addObject(keyValues,object);
		}
		
		try {
			// Exceptions from the switch are only logged, so the caller of cacheFromDB never
			// learns that it failed.
			objectsMap.switchReadWrite(switchCreateNew);
		} catch (IllegalAccessException e) {
			log.error(e);
		} catch (InstantiationException e) {
			log.error(e);
		}
	}
	
}
