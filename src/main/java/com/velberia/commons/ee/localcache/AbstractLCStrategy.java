package com.velberia.commons.ee.localcache;

import com.velberia.commons.collections.Identity;
import com.velberia.commons.io.Logger;
import com.velberia.commons.util.StringUtil;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * a cache strategy to cache data from a collection to cache map
 * , the collection is just the same with database's table and model;
 * this class is abstract;
 * 
 */
public abstract class AbstractLCStrategy {
	protected Logger log = new Logger(getClass());
	
	protected final String name;
	protected final Identity id;
	
	/**
	 * cache strategy only be call by scheduler
	 * @param name String the cache strategy's name
	 */
	public AbstractLCStrategy(String name) {
		this.name = name;
		this.id = new Identity(System.currentTimeMillis());
	}

	public String getName() {
		return name;
	}
	
	public Identity getId() {
		return id;
	}
	
	protected Object getObjectValue(String fieldName, Object object) {
		Object obj = null;
		Class<?> clazz = object.getClass();
		
		try {
			Method method = clazz.getDeclaredMethod("get" + StringUtil.toTitleCase(fieldName, "\\_"));
			
			obj = method.invoke(object);
		} catch (Exception e) {
			log.error(e);
		} finally {
			clazz = null;
		}
		
		return obj;
	}
	
	/**
	 * use the collection to flush the cache map in this strategy,
	 * the safe strategy to switch cache map is very important;
	 * at any time your program should get correct data;
	 * @param objs Collection objects collection
	 * @param context database and model info
	 */
	
	public abstract void cacheFromDB(Collection<Object> objs, AbstractLCContext context);
}
