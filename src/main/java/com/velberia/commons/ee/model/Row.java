/*
 * Holds a query result: one column array, a list of row arrays, and a cost time that defaults to
 * 0. The column array is copied shallowly on both set and get, but the rows list is stored and
 * returned as the same reference.
 */
package com.velberia.commons.ee.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class Row implements Serializable {

	private static final long serialVersionUID = 6081177106294550328L;

	private Object[] cols;

	private List<Object[]> rows;

	private long costTime = 0;

	/**
	 * The copy keeps callers from changing which elements the stored array holds, and it means
	 * getCols needs setCols to have been called first.
	 */
	public Object[] getCols() {
		return Arrays.copyOf(cols, cols.length);
	}

	public void setCols(Object[] cols) {
		this.cols = Arrays.copyOf(cols, cols.length);
	}

	public List<Object[]> getRows() {
		return rows;
	}

	public void setRows(List<Object[]> rows) {
		this.rows = rows;
	}

	public long getCostTime() {
		return costTime;
	}

	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

}
