/*
 * Scans a string from left to right for ${...} expressions and returns each one with its
 * delimiters.
 */
package com.velberia.commons.expression;

public class ExpFinder {
	private static final String START_TOKEN = "${";
	private static final String END_TOKEN = "}";
	
	private String input;
	private int flag;
	
	public ExpFinder(String input) {
		this.input = input;
		flag = 0;
	}
	
	/**
	 * hasNext moves flag to the next "${" and needs a "}" somewhere after it. next must follow a
	 * true hasNext. For "a${x}b${y}", next returns "${x}" and then "${y}".
	 */
	public boolean hasNext() {
		if((flag = input.indexOf(START_TOKEN, flag)) > -1 && input.indexOf(END_TOKEN, flag) > -1) return true;
		return false;
	}
	
	public String next(){
		int index = input.indexOf(END_TOKEN, flag) + 1;
		String v = input.substring(flag, index);
		flag = index;
		return v;
	}

}
