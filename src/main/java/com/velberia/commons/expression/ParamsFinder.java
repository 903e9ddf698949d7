/*
 * Splits one expression into a name and a parameter list. "${time:a,b}" gives the name "time" and
 * the params ["a","b"], while a name with no colon gives an empty list.
 */
package com.velberia.commons.expression;

import java.util.Arrays;

public class ParamsFinder {

	private String input;
	private String expName;
	private String[] params;

	public ParamsFinder(String input) {
		this.input = input;
	}

	public boolean find() {
		// Every '$', '{' and '}' is stripped, wherever it occurs, before splitting.
		input = input.replaceAll("[${}]", "");
		if (input.length() > 0) {
			if (input.indexOf(":") > -1) {
				String[] inputs = input.split("\\:");
				expName = inputs[0];
				// A colon with nothing after it, as in "${time:}", returns false even though
				// expName is already set.
				if (inputs.length < 2 || inputs[1].length() == 0)
					return false;
				if (inputs[1].indexOf(",") > -1) {
					params = inputs[1].split(",");
				} else {
					params = new String[1];
					params[0] = inputs[1];
				}
			} else {
				expName = input;
				params = new String[0];
			}
			return true;
		}
		return false;
	}

	public String getExpName() {
		return expName;
	}

	public String[] getParams() {
		// Returns a copy; params is only set after find returns true.
		return Arrays.copyOf(params, params.length);
	}

}
