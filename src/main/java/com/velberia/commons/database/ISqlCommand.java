/*
 * Declares one handle that carries database connection settings, an open connection, a current
 * prepared or callable statement, and typed access to that statement's parameters and results. A
 * caller sets the driver, pool URL, user and password, connects, prepares a statement or a
 * stored-procedure call, binds parameters by index, executes, reads values by index or by field
 * name, and then commits or rolls back and closes. The setters and typed getters declare no
 * checked exception, so an implementation has to deal with SQLException there itself. Connecting,
 * preparing, executing and the transaction calls pass SQLException on to the caller.
 */
package com.velberia.commons.database;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public interface ISqlCommand {

    /**
     * 数据库驱动
     */
    public abstract String getDriverName();

    public abstract void setDriverName(String driverName);

    /**
     * 数据库连接池URL地址
     */
    public abstract String getProxoolUrl();

    public abstract void setProxoolUrl(String proxoolUrl);

    /**
     * 数据库User
     */
    public abstract String getUsername();

    public abstract void setUsername(String username);

    /**
     * 数据库Password
     */
    public abstract String getPassword();

    public Connection getConnection();

    public abstract void setPassword(String password);

    public abstract PreparedStatement getPrepStmt();

    public abstract CallableStatement getCallStmt();

    /**
     * The boolean overload lets the caller pick the commit mode before any statement runs, which
     * decides whether commit and rollback are needed afterwards.
     */
    public abstract void connect() throws SQLException;

    public abstract void connect(boolean autoCommit) throws SQLException;

    public abstract void setTransactionIsolation(int level) throws SQLException;

    public abstract boolean isConnected();

    /**
     * prepareCall takes a stored-procedure name and prepareStatement takes SQL text; either one
     * sets up the statement that the setters, registerOutParameter and the execute methods then
     * act on.
     */
    public abstract void prepareCall(String spName) throws SQLException;

    public abstract void prepareStatement(String sql) throws SQLException;

    /**
     * An out parameter has to be registered before the call executes for its value to be read back
     * afterwards.
     */
    public abstract void registerOutParameter(int index, int type) throws SQLException;

    /**
     * Each value type has a setter by parameter index, and getters both by index and by field
     * name; there is no setter by field name.
     */
    public abstract void setString(int index, String value);

    public abstract String getString(int index);

    public abstract String getString(String field);

    public abstract void setInt(int index, int value);

    public abstract int getInt(int index);

    public abstract int getInt(String field);

    public abstract void setBigDecimal(int index, BigDecimal value);

    public abstract BigDecimal getBigDecimal(int index);

    public abstract BigDecimal getBigDecimal(String field);

    public abstract void setBoolean(int index, boolean value);

    public abstract boolean getBoolean(int index);

    public abstract boolean getBoolean(String field);

    public abstract void setDate(int index, Date value);

    public abstract Date getDate(int index);

    public abstract Date getDate(String field);

    public abstract void setTime(int index, Time value);

    public abstract Time getTime(int index);

    public abstract Time getTime(String field);

    public abstract void setTimestamp(int index, Timestamp value);

    public abstract Timestamp getTimestamp(int index);

    public abstract Timestamp getTimestamp(String field);

    public abstract void setLong(int index, long value);

    public abstract long getLong(int index);

    public abstract long getLong(String field);

    public abstract void setFloat(int index, float value);

    public abstract float getFloat(int index);

    public abstract float getFloat(String field);

    /**
     * Clearing the bound values lets the same prepared statement run again with a fresh set.
     */
    public abstract void clearParameters() throws SQLException;

    public abstract void cancel() throws SQLException;

    public abstract ResultSet getResultSet() throws SQLException;

    public abstract boolean getMoreResultSet() throws SQLException;

    public abstract boolean getMoreResultSet(int current) throws SQLException;

    public abstract int getUpdateCount() throws SQLException;

    /**
     * executeQuery returns rows and executeUpdate returns an affected-row count, while execute
     * returns only a flag, so its results are read through getResultSet, getUpdateCount and
     * getMoreResultSet.
     */
    public abstract ResultSet executeQuery() throws SQLException;

    public abstract int executeUpdate() throws SQLException;

    public abstract boolean execute() throws SQLException;

    public abstract void commit() throws SQLException;

    public abstract void rollback() throws SQLException;

    public abstract void close() throws SQLException;
}
