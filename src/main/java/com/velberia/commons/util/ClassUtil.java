/*
 * Class checks built on Commons Lang: a test for primitive types, and a mapping from wrapper to
 * primitive that falls back to the class given.
 */
package com.velberia.commons.util;

import org.apache.commons.lang.ClassUtils;

/**
 * 类工具.
 */
public class ClassUtil {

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
		Class<?> simple = ClassUtils.wrapperToPrimitive(clz);
		// wrapperToPrimitive gives null for a non-wrapper, so String.class comes back unchanged
		// while Integer.class becomes int.class.
		return simple != null ? simple : clz;
	}
}
