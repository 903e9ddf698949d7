package com.velberia.commons.ee.localcache;

import com.velberia.commons.concurrent.Swichable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultLCStrategy extends AbstractLCStrategy {
	private Swichable<Map> objsMap;
	private boolean switchCreateNew = false;
	
	/**
	 * cache strategy only be call by scheduler
	 * @param name String the key of strategy
	 * @see AbstractLCScheduler
	 */
	public DefaultLCStrategy(String name) {
		super(name);
		
		try {
			objsMap = new Swichable<Map>(HashMap.class);
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	public boolean isSwitchCreateNew() {
		return switchCreateNew;
	}

	public void setSwitchCreateNew(boolean switchCreateNew) {
		this.switchCreateNew = switchCreateNew;
	}
	
	/**
	 * get object via this id(primary key value) in cache map
	 * @param id primary key value
	 * @return an object cached
	 */
	public Object getObjectById(Object id) {
		Map map = objsMap.getReadable();
		return map.get(id);
	}
	
	/**
	 * use the collection objects to flush cache map 
	 * @param objs Collection the data from DB
	 * @param context AbstractLCContext context info
	 */
	@SuppressWarnings("unchecked")
	public void cacheFromDB(Collection<Object> objs, AbstractLCContext context) {
		if (objs.size() == 0) {
			return;
		}
		
    	Map map = objsMap.getWritable();
    	map.clear();
    	
    	for (Object object : objs) {
    		Object id = getObjectValue(context.getIdentityKey(), object);
    		map.put(id, object);
    	}
    	
    	try {
			objsMap.switchReadWrite(switchCreateNew);
		} catch (IllegalAccessException e) {
			log.error(e);
		} catch (InstantiationException e) {
			log.error(e);
		}
	}

}
