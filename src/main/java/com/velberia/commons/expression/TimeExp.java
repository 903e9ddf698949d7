/*
 * Expression handler that passes its first parameter to TimeUtil.calTime and returns the result as
 * text. It returns an empty string when there are no parameters or when the calculation throws.
 */
package com.velberia.commons.expression;

import com.velberia.commons.util.TimeUtil;

/** 
 * @description 表达式实现-- 返回时间计算结果
 */

public class TimeExp extends ExpDecorator {

	@Override
	public String parse(String[] params) {
		if(params.length > 0) {
			try {
				return String.valueOf(TimeUtil.calTime(params[0]));
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		}
		return "";
	}

}
