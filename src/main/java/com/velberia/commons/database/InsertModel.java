/*
 * Collects a table name, a column list and one or more value rows for an INSERT, then passes them
 * to SqlManager.insert when toString is called. The values in each values call are comma-joined
 * into a single row string, and each call adds one row.
 */
package com.velberia.commons.database;

import java.util.LinkedList;
import java.util.List;

public class InsertModel {

	private SqlManager sql = null;

	private StringBuilder fieldSeq = null;

	private StringBuilder tableSeq = null;

	private List<String> valueList = null;

	public InsertModel() {
		this.sql = new SqlManager();
	}

	public void clear() {
		this.fieldSeq = null;
		this.tableSeq = null;
		this.valueList = null;
	}

	/**
	 * Only the first table name is kept; later calls are ignored until clear.
	 */
	public InsertModel insert(String table) {
		if (this.tableSeq == null) {
			this.tableSeq = new StringBuilder();
			this.tableSeq.append(table);
		}
		return this;
	}

	public InsertModel fields(String... fields) {
		for (int i = 0; i < fields.length; ++i) {
			if (this.fieldSeq == null)
				this.fieldSeq = new StringBuilder();
			else {
				this.fieldSeq.append(",");
			}
			this.fieldSeq.append(fields[i]);
		}
		return this;
	}

	/**
	 * values("1", "'a'") adds the row "1,'a'". The values are raw SQL text and are not quoted.
	 * Calling with no arguments leaves sb null, so the toString on it throws NullPointerException.
	 */
	public InsertModel values(String... values) {
		if (this.valueList == null) {
			this.valueList = new LinkedList<String>();
		}
		StringBuilder sb = null;
		for (int i = 0; i < values.length; ++i) {
			if (sb == null)
				sb = new StringBuilder();
			else {
				sb.append(",");
			}
			sb.append(values[i]);
		}
		this.valueList.add(sb.toString());
		sb = null;
		return this;
	}

	@Override
	public String toString() {
		// valueList stays null until the first values call, and clear sets it back to null, so
		// toString needs at least one row first.
		String[] values = new String[this.valueList.size()];
		this.valueList.toArray(values);
		return this.sql.insert((this.tableSeq == null) ? null : this.tableSeq
				.toString(), (this.fieldSeq == null) ? null : this.fieldSeq
				.toString(), values);
	}
}
