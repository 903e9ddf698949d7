/*
 * Supplies an ISqlCommand that does nothing. Every void method has an empty body and never throws,
 * and every getter returns null, false or zero. The execute calls report no result set, no
 * affected rows and no update count. Code that holds an ISqlCommand can use this one in place of a
 * real one and run its whole connect, prepare, execute, commit and close sequence without a
 * database. The values it returns still need handling, because executeQuery and getResultSet give
 * null.
 */
package com.velberia.commons.database;

import com.velberia.commons.lang.CommonObjectFactory;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public class NullSqlCommand implements ISqlCommand{

	/**
	 * Gets the instance from CommonObjectFactory, keyed by this class, instead of creating it with
	 * new. Whether repeated calls share one object depends on that factory.
	 */
	public static ISqlCommand getInstance(){
		return CommonObjectFactory.getObject(NullSqlCommand.class);
	}
	@Override
	public void cancel() throws SQLException {
	}

	@Override
	public void clearParameters() throws SQLException {
	}

	@Override
	public void close() throws SQLException {		
	}

	@Override
	public void commit() throws SQLException {
	}

	@Override
	public void connect() throws SQLException {		
	}

	@Override
	public void connect(boolean autoCommit) throws SQLException {
	}

	/**
	 * false tells a caller that follows the JDBC convention that there is no result set to read.
	 */
	@Override
	public boolean execute() throws SQLException {
		return false;
	}

	/**
	 * A caller that walks the returned ResultSet must check it for null first, or it fails with
	 * NullPointerException.
	 */
	@Override
	public ResultSet executeQuery() throws SQLException {
		return null;
	}

	/**
	 * Zero affected rows, so checks on the update count see an update that changed nothing.
	 */
	@Override
	public int executeUpdate() throws SQLException {
		return 0;
	}

	@Override
	public BigDecimal getBigDecimal(int index) {
		return null;
	}

	@Override
	public BigDecimal getBigDecimal(String field) {
		return null;
	}

	@Override
	public boolean getBoolean(int index) {
		return false;
	}

	@Override
	public boolean getBoolean(String field) {
		return false;
	}

	/**
	 * getCallStmt, getConnection and getPrepStmt all give null. Code that reaches through the
	 * wrapper to the raw JDBC objects therefore does not get the no-op behaviour and must check
	 * for null.
	 */
	@Override
	public CallableStatement getCallStmt() {
		return null;
	}

	@Override
	public Connection getConnection() {
		return null;
	}

	@Override
	public Date getDate(int index) {
		return null;
	}

	@Override
	public Date getDate(String field) {
		return null;
	}

	@Override
	public String getDriverName() {
		return null;
	}

	@Override
	public float getFloat(int index) {
		return 0;
	}

	@Override
	public float getFloat(String field) {
		return 0;
	}

	@Override
	public int getInt(int index) {
		return 0;
	}

	@Override
	public int getInt(String parameterName) {
		return 0;
	}

	@Override
	public long getLong(int index) {
		return 0;
	}

	@Override
	public long getLong(String field) {
		return 0;
	}

	/**
	 * Both forms return false, so any loop that walks further results stops at once.
	 */
	@Override
	public boolean getMoreResultSet() throws SQLException {
		return false;
	}

	@Override
	public boolean getMoreResultSet(int current) throws SQLException {
		return false;
	}

	@Override
	public String getPassword() {
		return null;
	}

	@Override
	public PreparedStatement getPrepStmt() {
		return null;
	}

	@Override
	public String getProxoolUrl() {
		return null;
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
		return null;
	}

	@Override
	public String getString(int index) {
		return null;
	}

	@Override
	public String getString(String parameterName) {
		return null;
	}

	@Override
	public Time getTime(int index) {
		return null;
	}

	@Override
	public Time getTime(String field) {
		return null;
	}

	@Override
	public Timestamp getTimestamp(int index) {
		return null;
	}

	@Override
	public Timestamp getTimestamp(String field) {
		return null;
	}

	@Override
	public int getUpdateCount() throws SQLException {
		return 0;
	}

	@Override
	public String getUsername() {
		return null;
	}

	/**
	 * isConnected stays false even after connect, so callers that test it before using the command
	 * treat this one as not connected.
	 */
	@Override
	public boolean isConnected() {
		return false;
	}

	/**
	 * prepareCall and prepareStatement accept any text, including null, without parsing or keeping
	 * it.
	 */
	@Override
	public void prepareCall(String spName) throws SQLException {
	}

	@Override
	public void prepareStatement(String sql) throws SQLException {
	}

	@Override
	public void registerOutParameter(int index, int type)
			throws SQLException {
	}

	@Override
	public void rollback() throws SQLException {
	}

	/**
	 * Parameter setters ignore both index and value, so any index is accepted and no range or null
	 * check happens.
	 */
	@Override
	public void setBigDecimal(int index, BigDecimal value) {
	}

	@Override
	public void setBoolean(int index, boolean value) {
	}

	@Override
	public void setDate(int index, Date date) {
	}

	/**
	 * The connection-setting setters throw their values away, and the matching getters keep
	 * returning null.
	 */
	@Override
	public void setDriverName(String driverName) {
	}

	@Override
	public void setFloat(int index, float value) {
	}

	@Override
	public void setInt(int index, int value) {
	}

	@Override
	public void setLong(int index, long value) {
	}

	@Override
	public void setPassword(String password) {
	}

	@Override
	public void setProxoolUrl(String proxoolUrl) {
	}

	@Override
	public void setString(int index, String value) {
	}

	@Override
	public void setTime(int index, Time value) {
	}

	@Override
	public void setTimestamp(int index, Timestamp value) {
	}

	/**
	 * Any isolation level is accepted, with no check on its value.
	 */
	@Override
	public void setTransactionIsolation(int level) throws SQLException {
	}

	@Override
	public void setUsername(String username) {
	}

}
