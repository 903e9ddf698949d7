/*
 * Capitalizes the first character of a string, or of each regex-separated part joined back
 * together, and leaves all other characters as they are.
 */
package com.velberia.commons.util;

/**
 * 字符串工具.
 */
public class StringUtil {

	/**
	 * 首字母大写, 其余不变: userName 得 UserName.
	 */
	public static String toTitleCase(String str) {
		if(str == null || str.length() == 0) {
			return str;
		}
		return new StringBuilder(str.length()).append(Character.toUpperCase(str.charAt(0)))
				.append(str.substring(1)).toString();
	}

	/**
	 * 按regex分割后每段首字母大写再连接: user_name 以 \\_ 分割得 UserName.
	 */
	public static String toTitleCase(String str, String regex) {
		StringBuilder sb = new StringBuilder();
		// Separators are dropped and empty parts add nothing; a null str throws
		// NullPointerException, unlike the one-argument form.
		for(String part : str.split(regex)) {
			sb.append(toTitleCase(part));
		}
		return sb.toString();
	}
}
