/*
 * Expression handler that ignores its parameters and returns the local IP from IPUtil.
 */
package com.velberia.commons.expression;

import com.velberia.commons.util.IPUtil;

/** 
 * @description 表达式实现-- 返回本机IP
 */

public class IPExp extends ExpDecorator {

	@Override
	public String parse(String[] params) {
		return IPUtil.getLocalIp();
	}

}
