/*
 * Tests RecordSet's serialization round trip and its cells addressed by name, and DataUtil's
 * copying between a DataView bean, a RecordSet and a JDBC result set. It also tests SqlCommand
 * over in-memory H2 databases and a local MariaDB, including H2 commit and rollback. Last, it
 * covers PageController's page arithmetic and its clamping. Person is the bean whose name and age
 * DataUtil is expected to copy.
 */
package com.velberia.commons.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

import com.velberia.commons.database.h2db.H2dbSqlCommand;

public class RecordSetTest {

	public static class Person extends DataView {
		private String name;
		private int age;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}
	}

	@Test
	public void serializeAndDeserializeCommaQuoteAndNull() {
		RecordSet rs = new RecordSet();
		rs.setString(1, "a,b");
		rs.setString(2, "say \"hi\"");
		rs.setString(3, null);
		rs.setInt(4, 7);

		// The round trip must keep the comma in cell 1 and the quotes in cell 2 as cell content.
		RecordSet back = new RecordSet(rs.serialize());
		assertEquals("a,b", back.getString(1));
		assertEquals("say \"hi\"", back.getString(2));
		// A null cell comes back as the text null, so the round trip does not keep null itself.
		assertEquals("null", back.getString(3));
		assertEquals(7, back.getInt(4));
	}

	/** Reads one row, name ann and age 41, through the command into a new Person. */
	private static Person annFrom(SqlCommand cmd) throws Exception {
		// A select of constants needs no table, so any connected command can run it.
		cmd.prepareStatement("select 'ann' as name, 41 as age");
		ResultSet result = cmd.executeQuery();
		result.next();
		Person person = new Person();
		DataUtil.get(person, result);
		// Closes the command before returning, so a command passed in serves only this one read.
		cmd.close();
		return person;
	}

	@Test
	public void dataUtilBetweenDataViewRecordSetAndResultSet() throws Exception {
		Person person = new Person();
		person.setName("tom");
		person.setAge(30);
		RecordSet rs = new RecordSet();
		DataUtil.set(person, rs);
		Person copy = new Person();
		DataUtil.get(copy, rs);
		assertEquals("tom", copy.getName());
		assertEquals(30, copy.getAge());

		RecordSet byIndex = new RecordSet();
		// Written and read in the same mode, so the name still makes the round trip.
		DataUtil.set(person, byIndex, DataUtil.MODE_USE_INDEX);
		Person indexed = new Person();
		DataUtil.get(indexed, byIndex, DataUtil.MODE_USE_INDEX);
		assertEquals("tom", indexed.getName());

		// Each mem URL names its own in-memory H2 database, so the tests share no tables.
		Person fromDb = annFrom(new H2dbSqlCommand("jdbc:h2:mem:datautil"));
		assertEquals("ann", fromDb.getName());
		assertEquals(41, fromDb.getAge());
	}

	@Test
	public void setByNameWritesThatCellAndSerializeHoldsTheCellsOnly() throws Exception {
		// The cells are given quoted, with the column names as a comma-separated header, so name
		// is cell 2.
		RecordSet rs = new RecordSet("\"1\",\"ann\",\"30\"", "id,name,age");
		rs.setString("name", "bob");
		rs.setString("id", "2");
		rs.setString("city", "rome");
		// Setting by name replaced cells 1 and 2 in place and appended city as cell 4, giving
		// 2,bob,30,rome.
		assertEquals("2,bob,30,rome", rs.getString(1) + "," + rs.getString(2) + "," + rs.getString(3) + "," + rs.getString(4));

		// The serialized text holds only cells, so the header has to be given again, now including
		// city.
		RecordSet back = new RecordSet(rs.serialize(), "id,name,age,city");
		assertEquals("bob", back.getString("name"));
		assertEquals("rome", back.getString("city"));

		Person person = new Person();
		person.setName("tom");
		person.setAge(7);
		RecordSet named = new RecordSet("\"x\",\"1\"", "name,age");
		// With a header present, set is expected to write by those names, replacing x and 1 with
		// tom and 7.
		DataUtil.set(person, named);
		assertEquals("tom", named.getString(1));
		assertEquals(7, named.getInt(2));
	}

	@Test
	public void mariadbResultSetInheritsItsGetters() throws Exception {
		// Needs a MariaDB server running locally with the example schema and account; without one,
		// connect fails and the test errors.
		SqlCommand cmd = new SqlCommand("jdbc:mariadb://127.0.0.1:3306/velberia_example", "velberia", "velberia");
		cmd.setDriverName("org.mariadb.jdbc.Driver");
		cmd.connect();
		Person fromDb = annFrom(cmd);
		assertEquals("ann", fromDb.getName());
		assertEquals(41, fromDb.getAge());
	}

	@Test
	public void nullColumnGivesTheViewNull() throws Exception {
		H2dbSqlCommand cmd = new H2dbSqlCommand("jdbc:h2:mem:nullcolumn");
		cmd.prepareStatement("select cast(null as varchar) as name, 5 as age");
		ResultSet result = cmd.executeQuery();
		result.next();
		Person fromDb = new Person();
		fromDb.setName("old");
		// An SQL null column must overwrite the name set before, giving null instead of keeping
		// old.
		DataUtil.get(fromDb, result);
		cmd.close();
		assertNull(fromDb.getName());
		assertEquals(5, fromDb.getAge());
	}

	@Test
	public void readingAnUnregisteredOutParameterThrows() throws Exception {
		H2dbSqlCommand cmd = new H2dbSqlCommand("jdbc:h2:mem:outparam");
		// call 1 registers no out parameter, so reading index 1 must fail, and the test expects
		// the SQLException wrapped in a RuntimeException.
		cmd.prepareCall("call 1");
		try {
			cmd.getInt(1);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof SQLException);
		} finally {
			cmd.close();
		}
	}

	@Test
	public void pageControllerThirdPageOfTen() {
		// Page 3 of 25 rows at 10 per page: 25 / 10 rounded up gives 3 pages, and page 3 covers
		// rows (3-1)*10+1 = 21 to min(30, 25) = 25, with no next page.
		PageController page = new PageController(3, 10, 25);
		page.initPageController();
		assertEquals(3, page.getTotalPages());
		assertEquals(21, page.getPageStartRow());
		assertEquals(25, page.getPageEndRow());
		assertEquals(false, page.isHasNext());
		assertEquals(true, page.isHasPrevious());
	}

	@Test
	public void pageControllerClampsPagesOutsideTheRange() {
		// Page 5 of 3 is pulled back to the last page, 3; with zero rows, page 2 falls back to 1
		// and there is no page in either direction.
		PageController beyond = new PageController(5, 10, 25);
		beyond.initPageController();
		assertEquals(3, beyond.getCurrentPage());
		PageController empty = new PageController(2, 10, 0);
		empty.initPageController();
		assertEquals(1, empty.getCurrentPage());
		assertEquals(false, empty.isHasNext());
		assertEquals(false, empty.isHasPrevious());
	}

	@Test
	public void h2CommitKeepsRowsAndRollbackDropsThem() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive when its connections close.
		H2dbSqlCommand cmd = new H2dbSqlCommand("jdbc:h2:mem:cmdtest;DB_CLOSE_DELAY=-1");
		cmd.prepareStatement("create table t(id int, name varchar(10))");
		cmd.execute();
		cmd.prepareStatement("insert into t values(?, ?)");
		cmd.setInt(1, 1);
		cmd.setString(2, "one");
		assertEquals(1, cmd.executeUpdate());
		cmd.commit();
		cmd.setInt(1, 2);
		cmd.setString(2, "two");
		cmd.executeUpdate();
		// Relies on the command not auto-committing, so the rollback undoes row two while the
		// committed row one stays.
		cmd.rollback();

		cmd.prepareStatement("select name from t order by id");
		ResultSet rs = cmd.executeQuery();
		rs.next();
		assertEquals("one", rs.getString(1));
		// Only row one remains.
		assertEquals(false, rs.next());
		cmd.close();
	}
}
