/*
 * Pairs a deserialized value with an int hv, set together through the constructor or separately
 * through the setters.
 */
package com.velberia.commons.io;

class UnSerializeResult {

	private Object value;

	private int hv;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int getHv() {
		return hv;
	}

	public void setHv(int hv) {
		this.hv = hv;
	}

	public UnSerializeResult() {

	}

	public UnSerializeResult(Object value, int hv) {
		this.value = value;
		this.hv = hv;
	}

}
