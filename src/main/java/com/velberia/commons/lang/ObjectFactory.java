package com.velberia.commons.lang;

import java.util.HashMap;
import java.util.Map;

public class ObjectFactory<E>{
	
	private Map<Class<?>,E> objMap=new HashMap<Class<?>,E>();
	@SuppressWarnings("unchecked")
	public E getInstance(Class<?> cls) throws InstantiationException, IllegalAccessException{
		E obj=null;
		//双重锁定
		//实际上这种双重锁定的实现方式并不能保证在编译器中正常工作。由于内存缓存和指令混排等原因，只有当对象和monitor使用同步的时候
		//他们才能保证一致性，而这种技术避免了同步。
		if(!objMap.containsKey(cls))
			synchronized (objMap) {
				//再次检查
				if(!objMap.containsKey(cls)){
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
