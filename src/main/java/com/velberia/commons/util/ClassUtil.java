package com.velberia.commons.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 类工具.
 */
public class ClassUtil {

	private static final Map<Class<?>, Class<?>> WRAPPER_TO_SIMPLE = new HashMap<Class<?>, Class<?>>();

	static {
		WRAPPER_TO_SIMPLE.put(Boolean.class, boolean.class);
		WRAPPER_TO_SIMPLE.put(Byte.class, byte.class);
		WRAPPER_TO_SIMPLE.put(Character.class, char.class);
		WRAPPER_TO_SIMPLE.put(Short.class, short.class);
		WRAPPER_TO_SIMPLE.put(Integer.class, int.class);
		WRAPPER_TO_SIMPLE.put(Long.class, long.class);
		WRAPPER_TO_SIMPLE.put(Float.class, float.class);
		WRAPPER_TO_SIMPLE.put(Double.class, double.class);
	}

	/**
	 * 是否为基本类型.
	 */
	public static boolean isSimpleType(Class<?> clz) {
		return clz.isPrimitive();
	}

	/**
	 * 包装类型转为基本类型, 其它类型不变.
	 */
	public static Class<?> convertWrapperToSimple(Class<?> clz) {
		Class<?> simple = WRAPPER_TO_SIMPLE.get(clz);
		return simple != null ? simple : clz;
	}
}
