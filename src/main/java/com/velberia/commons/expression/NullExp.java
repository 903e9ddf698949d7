/*
 * Expression decorator that ignores its parameters and always parses to an empty string.
 */
package com.velberia.commons.expression;

/**
 * 未登记的表达式, 解析为空串.
 */
public class NullExp extends ExpDecorator {
	@Override
	public String parse(String[] params) {
		return "";
	}
}
