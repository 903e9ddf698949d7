/*
 * Checks that the four SQL model builders turn chained calls into exact SQL text through toString.
 * Clauses come out in a fixed keyword order, and repeated fields, values and set pairs are joined
 * by commas with no spaces.
 */
package com.velberia.commons.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SqlBuilderTest {

	@Test
	public void selectWithWhereAndGroupOrderLimit() {
		SelectModel select = new SelectModel().select("name", "count(*)").from("users")
				.where("age > 18").and("city = 'x'").groupby("name").orderby("name").limit(0, 10);
		// limit(0, 10) prints its two arguments in call order after LIMIT, separated by a comma.
		assertEquals("SELECT name,count(*) FROM users WHERE age > 18 AND city = 'x' GROUP BY name ORDER BY name LIMIT 0,10",
				select.toString());
	}

	@Test
	public void insertWithTwoRows() {
		InsertModel insert = new InsertModel().insert("users").fields("id", "name").values("1", "'a'").values("2", "'b'");
		// Each values call adds one parenthesised row, and the rows are joined by commas after a
		// single VALUES.
		assertEquals("INSERT INTO users (id,name) VALUES (1,'a'),(2,'b')", insert.toString());
	}

	@Test
	public void updateAndDelete() {
		UpdateModel update = new UpdateModel().update("users").set("name", "'a'", "age", "3").where("id = 1");
		assertEquals("UPDATE users SET name='a',age=3 WHERE id = 1", update.toString());
		DeleteModel delete = new DeleteModel().delete("users").where("id = 1").or("id = 2");
		assertEquals("DELETE FROM users WHERE id = 1 OR id = 2", delete.toString());
		UpdateModel ranged = new UpdateModel().update("users").set("age", "3").where("id > 1").not("name = 'a'")
				.between("age", "1", "9");
		// not and between are each appended after the WHERE clause with AND, so the NOT clause
		// reads AND NOT.
		assertEquals("UPDATE users SET age=3 WHERE id > 1 AND NOT name = 'a' AND age BETWEEN 1 AND 9", ranged.toString());
	}
}
