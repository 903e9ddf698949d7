/*
 * Returns one shared instance per class through a static ObjectFactory, loading the class by name
 * when given a string; an instantiation failure prints its stack trace and yields null.
 */
package com.velberia.commons.lang;

public class CommonObjectFactory{
	
	private static ObjectFactory<?> factory=new ObjectFactory();

	public static Object getObject(String className) throws ClassNotFoundException{
		return getObject(Class.forName(className));
	}
	@SuppressWarnings("unchecked")
	public static <T>T getObject(Class<T> clz){
		T obj=null;
		
		try {
			obj=(T)factory.getInstance(clz);
		} catch (InstantiationException e) {
			e.printStackTrace();
			obj=null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			obj=null;
		}
		return obj;
	}

}
