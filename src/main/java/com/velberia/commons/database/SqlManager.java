package com.velberia.commons.database;

/**
 * Simple SQL string construction; does not check the correctness of the generated SQL.
 * Each method returns the SQL string and keeps it as the current query.
 */
public class SqlManager {

	/** select sql */
	private static final String SQL_SELECT = "SELECT %s FROM %s %s %s %s %s";
	/** insert sql */
	private static final String SQL_INSERT = "INSERT INTO %s %s %s";
	/** update sql */
	private static final String SQL_UPDATE = "UPDATE %s SET %s %s";
	/** delete sql */
	private static final String SQL_DELETE = "DELETE FROM %s %s";

	/** the most recently built sql statement */
	private String sqlQuery;

	/**
	 * select sql statement
	 * 
	 * @param fields
	 *            fields to select; null selects all fields (*)
	 * @param subselect
	 *            subquery SQL; its correctness is not checked
	 * @return select sql query over the subquery
	 */
	public String select(String fields, String subselect) {
		return select("(" + subselect + ")", fields, null, null, null, null);
	}

	/**
	 * select sql statement
	 * 
	 * @param table
	 *            table name or subquery
	 * @param fields
	 *            fields to select; null selects all fields (*)
	 * @param rules
	 *            query criteria, optional; written as AA = 1 AND BB = 2
	 * @return select sql query
	 */
	public String select(String table, String fields, String rules) {
		return select(table, fields, rules, null, null, null);
	}

	/**
	 * select sql statement
	 * 
	 * @param table
	 *            table name or subquery
	 * @param fields
	 *            fields to select; null selects all fields (*)
	 * @param rules
	 *            query criteria, optional; written as AA = 1 AND BB = 2
	 * @param order
	 *            order, optional; written as CC DESC
	 * @return select sql query
	 */
	public String select(String table, String fields, String rules, String order) {
		return select(table, fields, rules, null, order, null);
	}

	/**
	 * select sql statement
	 * 
	 * @param table
	 *            table name or subquery
	 * @param fields
	 *            fields to select; null selects all fields (*)
	 * @param rules
	 *            query criteria, optional; written as AA = 1 AND BB = 2
	 * @param order
	 *            order, optional; written as CC DESC
	 * @param limit
	 *            limit on the number of results, optional
	 * @return select sql query
	 */
	public String select(String table, String fields, String rules,
			String order, String limit) {
		return select(table, fields, rules, null, order, limit);
	}

	/**
	 * select sql statement
	 * 
	 * @param table
	 *            table name or subquery
	 * @param fields
	 *            fields to select; null selects all fields (*)
	 * @param rules
	 *            query criteria, optional; written as AA = 1 AND BB = 2
	 * @param group
	 *            columns to group the result set by, optional; written as AA, BB
	 * @param order
	 *            order, optional; written as CC DESC
	 * @param limit
	 *            limit on the number of results, optional
	 * @return select sql query
	 */
	public String select(String table, String fields, String rules,
			String group, String order, String limit) {
		String temp = String.format(SQL_SELECT,
				// select all fields when none are given
				fields == null ? "*" : fields,
				table == null ? "" : table,
				rules == null ? "" : "WHERE " + rules,
				group == null ? "" : "GROUP BY " + group,
				order == null ? "" : "ORDER BY " + order,
				limit == null ? "" : "LIMIT " + limit
		);
		sqlQuery = temp;
		return temp;
	}

	/**
	 * insert sql statement
	 * 
	 * @param table
	 *            table name
	 * @param fields
	 *            fields, optional; written as AA, BB
	 * @param values
	 *            values of one row; written as 1, 2
	 * @return insert sql statement
	 */
	public String insert(String table, String fields, String values) {
		String temp = String.format(SQL_INSERT, table == null ? "" : table,
				fields == null ? "" : "(" + fields + ")",
				values == null ? "" : "VALUES (" + values + ")");
		sqlQuery = temp;
		return temp;
	}

	/**
	 * insert sql statement
	 * 
	 * @param table
	 *            table name
	 * @param fields
	 *            fields, optional; written as AA, BB
	 * @param valuesList
	 *            values of several rows, one per element; each written as 1, 2
	 * @return insert sql statement
	 */
	public String insert(String table, String fields, String... valuesList) {
		StringBuilder values = new StringBuilder();
		values.append("VALUES ");
		for (int i = 0; i < valuesList.length; i++) {
			values.append("(");
			values.append(valuesList[i]);
			values.append(")");
			// separate rows with commas
			if (i < valuesList.length - 1) {
				values.append(",");
			}
		}
		// sql insert statement generation
		String temp = String.format(SQL_INSERT, table == null ? "" : table,
				fields == null ? "" : "(" + fields + ")", values.toString());
		sqlQuery = temp;
		values = null;
		return temp;
	}

	/**
	 * update sql statement
	 * 
	 * @param table
	 *            table name
	 * @param sets
	 *            values to modify; AA = 11, BB = 22
	 * @param rules
	 *            query criteria, optional; written as AA = 1
	 * @return update sql statement
	 */
	public String update(String table, String sets, String rules) {
		String temp = String.format(SQL_UPDATE, table == null ? "" : table,
				sets == null ? "" : sets,
				rules == null ? "" : "WHERE " + rules);
		sqlQuery = temp;
		return temp;
	}

	/**
	 * delete sql statement
	 * 
	 * @param table
	 *            table name
	 * @param rules
	 *            query criteria, optional; written as AA = 1
	 * @return delete sql statement
	 */
	public String delete(String table, String rules) {
		String temp = String.format(SQL_DELETE, table == null ? "" : table,
				rules == null ? "" : "WHERE " + rules);
		sqlQuery = temp;
		return temp;
	}

	/**
	 * Gets the current sql statement
	 * 
	 * @return sql string
	 */
	public String getSqlQuery() {
		return sqlQuery;
	}

	@Override
	public String toString() {
		return getSqlQuery();
	}

}
