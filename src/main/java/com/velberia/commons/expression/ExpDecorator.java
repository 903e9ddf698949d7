/*
 * Base type for named expression handlers: ExpManager looks one up by expName and calls parse with
 * the expression's parameters.
 */
package com.velberia.commons.expression;

/** 
 * @description 表达式装饰器--表达式解析的抽象装饰类
 */

public abstract class ExpDecorator {
	private String expName;

	public abstract String parse(String[] params);

	public String getExpName() {
		return expName;
	}

	public void setExpName(String expName) {
		this.expName = expName;
	}
}
