/*
 * Caches one instance per Class, built with the no-argument constructor on first request, so later
 * requests for that class return the same shared object.
 */
package com.velberia.commons.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectFactory<E>{
	
	private Map<Class<?>,E> objMap=new ConcurrentHashMap<Class<?>,E>();
	@SuppressWarnings("unchecked")
	public E getInstance(Class<?> cls) throws InstantiationException, IllegalAccessException{
		E obj=null;
		//双重锁定: objMap是ConcurrentHashMap, 锁外的读取也能看到已放入的对象
		if(!objMap.containsKey(cls))
			synchronized (objMap) {
				//再次检查
				if(!objMap.containsKey(cls)){
					// If newInstance throws, nothing is put, so the failure is not cached and the
					// next call tries again.
					obj=(E)cls.newInstance();
					objMap.put(cls, obj);
				}
				else
					obj=objMap.get(cls);
			}
		else
			obj=objMap.get(cls);
		return obj;
	}

}
