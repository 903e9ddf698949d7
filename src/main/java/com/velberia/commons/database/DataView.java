package com.velberia.commons.database;

import com.velberia.commons.util.ClassUtil;
import com.velberia.commons.util.StringUtil;

import java.lang.reflect.Field;

/**
 * 数据视图基类
 */

public abstract class DataView {
	private Class<?> clz = getClass();
	
	/**
	 * 获取此视图所有字段.
	 * 
	 * @return
	 */
	public Field[] allFields() {
		return clz.getDeclaredFields();
	}
	
	/**
	 * 获取某个字段的值.
	 * 
	 * @param field
	 * @return
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 */
	public Object get(String field) throws Exception {
		try {
			return clz.getDeclaredMethod("get" + StringUtil.toTitleCase(field)).invoke(this);
		} catch (NoSuchMethodException e) {
			return clz.getDeclaredMethod("is" + StringUtil.toTitleCase(field)).invoke(this);
		}
	}
	
	/**
	 * 设置某个字段的值.
	 * 
	 * @param field
	 * @param value
	 * @param isSimpleType 是否按基本类型查找setter
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 */
	public void set(String field, Object value, boolean isSimpleType) throws Exception {
		// A null value (a NULL column) takes the setter's parameter type from the declared field.
		Class<?> c = value == null ? clz.getDeclaredField(field).getType() : value.getClass();
		if(isSimpleType) {
			c = ClassUtil.convertWrapperToSimple(c);
		}
		clz.getDeclaredMethod("set" + StringUtil.toTitleCase(field), c).invoke(this, value);
		c = null;
	}
}
