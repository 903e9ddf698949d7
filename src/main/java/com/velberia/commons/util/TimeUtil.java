package com.velberia.commons.util;

/**
 * 时间工具.
 */
public class TimeUtil {

	/**
	 * 计算时间(秒), 可为整数或乘积, 如 24*60*60; 其它写法抛出 NumberFormatException.
	 */
	public static long calTime(String time) {
		long result = 1;
		for(String factor : time.split("\\*", -1)) {
			result *= Long.parseLong(factor.trim());
		}
		return result;
	}
}
