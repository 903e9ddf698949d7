/*
 * Builds the text of a SELECT statement from chained calls that collect the field, table,
 * condition, grouping, ordering and limit parts, then passes them to SqlManager.select in
 * toString. Conditions go to a WhereModel that the first where call creates; and, or, not and
 * between are dropped without error before that. A nested SelectModel set through subSelect takes
 * over, and toString then uses only this model's field list and the inner query's text. clear
 * resets every part so the same builder can be reused.
 */
package com.velberia.commons.database;

public class SelectModel {

	private SqlManager sql = null;

	private StringBuilder fieldSeq = null;

	private StringBuilder tableSeq = null;

	private WhereModel whereModel = null;

	private StringBuilder groupSeq = null;

	private StringBuilder orderSeq = null;

	private StringBuilder limitSeq = null;

	private SelectModel subselect = null;

	public SelectModel() {
		this.sql = new SqlManager();
	}

	public void clear() {
		this.fieldSeq = null;
		this.tableSeq = null;

		this.whereModel = null;

		this.groupSeq = null;
		this.orderSeq = null;
		this.limitSeq = null;

		this.subselect = null;
	}

	/**
	 * Fields build up across calls, joined by commas: select("a","b") followed by select("c")
	 * gives "a,b,c". Each field goes in as raw SQL text.
	 */
	public SelectModel select(String... fields) {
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
	 * Only the first table is kept; later calls are ignored until clear.
	 */
	public SelectModel from(String table) {
		if (this.tableSeq == null) {
			this.tableSeq = new StringBuilder();
			this.tableSeq.append(table);
		}
		return this;
	}

	/**
	 * The first non-null sub-select is kept and later ones are ignored.
	 */
	public SelectModel subSelect(SelectModel select) {
		if ((select != null) && (this.subselect == null)) {
			this.subselect = select;
		}
		return this;
	}

	/**
	 * A null array is ignored. Calling where again passes the new rules to the same WhereModel.
	 */
	public SelectModel where(String... rules) {
		if (rules != null) {
			if (this.whereModel == null) {
				this.whereModel = new WhereModel();
			}
			this.whereModel.where(rules);
		}
		return this;
	}

	/**
	 * Needs an earlier where call; without one the rule is discarded without error, and or, not
	 * and between below follow the same rule.
	 */
	public SelectModel and(String rule) {
		if ((rule != null) && (this.whereModel != null)) {
			this.whereModel.and(rule);
		}
		return this;
	}

	public SelectModel or(String rule) {
		if ((rule != null) && (this.whereModel != null)) {
			this.whereModel.or(rule);
		}
		return this;
	}

	public SelectModel not(String rule) {
		if ((rule != null) && (this.whereModel != null)) {
			this.whereModel.not(rule);
		}
		return this;
	}

	public SelectModel between(String field, String leftBound, String rightBound) {
		if ((field != null) && (leftBound != null) && (rightBound != null)
				&& (this.whereModel != null)) {
			this.whereModel.between(field, leftBound, rightBound);
		}
		return this;
	}

	public SelectModel groupby(String... fields) {
		if (fields != null) {
			for (int i = 0; i < fields.length; ++i) {
				if (this.groupSeq == null)
					this.groupSeq = new StringBuilder();
				else {
					this.groupSeq.append(",");
				}
				this.groupSeq.append(fields[i]);
			}
		}
		return this;
	}

	public SelectModel orderby(String... fields) {
		if (fields != null) {
			for (int i = 0; i < fields.length; ++i) {
				if (this.orderSeq == null)
					this.orderSeq = new StringBuilder();
				else {
					this.orderSeq.append(",");
				}
				this.orderSeq.append(fields[i]);
			}
		}
		return this;
	}

	/**
	 * Both values must be non-null, and only the first call counts. limit(20, 10) stores "20,10",
	 * the start index followed by the count.
	 */
	public SelectModel limit(Integer startIndex, Integer limitCount) {
		if ((startIndex != null) && (limitCount != null)
				&& (this.limitSeq == null)) {
			this.limitSeq = new StringBuilder();
			this.limitSeq.append(startIndex);
			this.limitSeq.append(",");
			this.limitSeq.append(limitCount);
		}

		return this;
	}

	@Override
	public String toString() {
		// With a sub-select, the table, where, group, order and limit parts of this model are not
		// used.
		if (this.subselect != null) {
			return this.sql.select((this.fieldSeq == null) ? null
					: this.fieldSeq.toString(), this.subselect.toString());
		}
		// Parts that were never set are passed as null rather than as empty text.
		return this.sql
				.select((this.tableSeq == null) ? null : this.tableSeq
						.toString(), (this.fieldSeq == null) ? null
						: this.fieldSeq.toString(),
						(this.whereModel == null) ? null : this.whereModel
								.toString(),
						(this.groupSeq == null) ? null : this.groupSeq
								.toString(),
						(this.orderSeq == null) ? null : this.orderSeq
								.toString(),
						(this.limitSeq == null) ? null : this.limitSeq
								.toString());
	}

}
