/*
 * Fluent builder for a DELETE statement: it collects one table name and a WhereModel, and toString
 * passes both to SqlManager.delete, with null for any part that is unset.
 */
package com.velberia.commons.database;

public class DeleteModel {
	private SqlManager sql = null;
	private StringBuilder tableSeq = null;
	private WhereModel whereModel = null;
	
	public DeleteModel() {
		sql = new SqlManager();
	}
	
	public void clear() {
		tableSeq = null;
		whereModel = null;
	}
	
	public DeleteModel delete(String table) {
		// Only the first delete call sets the table; later calls are ignored until clear.
		if(tableSeq == null) {
			tableSeq = new StringBuilder();
			tableSeq.append(table);
		}
		return this;
	}
	
	public DeleteModel where(String... rules) {
		if(rules != null) {
			if(whereModel == null) {
				whereModel = new WhereModel();
			}
			whereModel.where(rules);
		}
		return this;
	}
	
	public DeleteModel and(String rule) {
		if(rule != null) {
			// and, or, not and between do nothing until where has created the WhereModel, and null
			// arguments are skipped.
			if(whereModel != null) {
				whereModel.and(rule);
			}
		}
		return this;
	}
	
	public DeleteModel or(String rule) {
		if(rule != null) {
			if(whereModel != null) {
				whereModel.or(rule);
			}
		}
		return this;
	}
	
	public DeleteModel not(String rule) {
		if(rule != null) {
			if(whereModel != null) {
				whereModel.not(rule);
			}
		}
		return this;
	}
	
	public DeleteModel between(String field, String leftBound, String rightBound) {
		if(field != null && leftBound != null && rightBound != null) {
			if(whereModel != null) {
				whereModel.between(field, leftBound, rightBound);
			}
		}
		return this;
	}
	
	@Override
	public String toString() {
		return sql.delete((tableSeq == null ? null : (tableSeq.toString())), (whereModel == null ? null : (whereModel.toString())));
	}
}
