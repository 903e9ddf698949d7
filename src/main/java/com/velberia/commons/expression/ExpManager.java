/*
 * Replaces each ${name:params} expression in a string with the output of the ExpDecorator
 * registered under that name. Decorators live in one static map shared by all instances.
 * getManager wraps an input string, and parse walks it with ExpFinder, splits each match with
 * ParamsFinder and substitutes the result.
 */
package com.velberia.commons.expression;

import java.util.HashMap;
import java.util.Map;

/** 
 * @description 表达式管理器
 */

public class ExpManager {
	private static Map<String, ExpDecorator> decorators = new HashMap<String, ExpDecorator>();
	
	public static void registerExpDecorator(ExpDecorator decorator) {
		// A later decorator with the same name replaces the earlier one.
		decorators.put(decorator.getExpName(), decorator);
	}

	public static ExpDecorator newExpDecorator(String expName) {
		ExpDecorator decorator = decorators.get(expName);
		if(decorator != null) return decorator;
		// Unknown names fall back to a NullExp instead of null.
		return new NullExp();
	}

	public static ExpManager getManager(String from) {
		return new ExpManager(from);
	}
	
	private String from;
	
	private ExpManager(String from) {
		this.from = from;
	}
	
	private String parseExp(String v, String exp) {
		ParamsFinder finder = new ParamsFinder(exp);
		if(finder.find()) {
			String expName = finder.getExpName();
			String[] params = finder.getParams();
			ExpDecorator decorator = newExpDecorator(expName);
			// Every occurrence of this exact text is replaced at once, so a later repeat of it
			// finds nothing left to replace in v.
			v = v.replace(exp, decorator.parse(params));
		}
		finder = null;
		return v;
	}
	
	
	public String parse() {
		String v = from;
		ExpFinder finder = new ExpFinder(from);
		// The finder scans the unchanged original, so substituted text is never scanned again for
		// new expressions.
		while(finder.hasNext()){
			v = parseExp(v, finder.next());
		}
		finder = null;
		return v;
	}

}
