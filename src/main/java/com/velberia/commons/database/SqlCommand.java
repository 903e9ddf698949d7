/*
 * Keeps one JDBC connection plus at most one live statement, either a PreparedStatement or a
 * CallableStatement, and puts parameter, execute and transaction work behind one API. Calls must
 * follow an order. connect opens the connection, and prepareStatement or prepareCall closes any
 * earlier statement and creates the new one. The set methods then bind parameters, an execute
 * method runs the statement, and commit, rollback and close finish the work. Set, execute and
 * result methods forward to whichever statement field is non-null, while the typed get methods
 * read output parameters only from the callable one.
 */
package com.velberia.commons.database;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Implementation class of ISqlCommand, including parameter operation, connection, data operation, commit or
 * rollback
 */
public class SqlCommand implements ISqlCommand,DataSequence {
	/**
	 * These values equal the matching java.sql.Connection isolation constants, so they can go
	 * straight to setTransactionIsolation; for example TRANSACTION_READ_COMMITTED is 2, the same
	 * as Connection.TRANSACTION_READ_COMMITTED.
	 */
	public static int TRANSACTION_NONE = 0;
	public static int TRANSACTION_READ_COMMITTED = 2;
	public static int TRANSACTION_READ_UNCOMMITTED = 1;
	public static int TRANSACTION_REPEATABLE_READ = 4;
	public static int TRANSACTION_SERIALIZABLE = 8;
	/**
	 * connect loads this class through Class.forName; every constructor sets it to the Proxool
	 * driver, and setDriverName replaces it for the next connect.
	 */
	protected String driverName = null;
	protected String proxoolUrl = null;
	/**
	 * When a URL is set and both username and password stay null, connect calls the one-argument
	 * getConnection; otherwise it passes both credentials, even if only one of them is set.
	 */
	protected String username = null;
	protected String password = null;
	/**
	 * This is null before connect and after close; isConnected, commit, rollback and both prepare
	 * methods depend on it.
	 */
	protected Connection conn = null;
	/**
	 * At most one of prepStmt and callStmt is non-null at a time, because each prepare method
	 * closes and nulls both before assigning its own.
	 */
	protected PreparedStatement prepStmt = null;
	protected CallableStatement callStmt = null;
	private static final String DEFAULT_DERVIER_NAME = "org.logicalcobwebs.proxool.ProxoolDriver";

	/**
	 * 默认构造函数，使用默认的驱动程序类
	 */
	public SqlCommand() {
		this.driverName = DEFAULT_DERVIER_NAME;
	}
	/**
	 * 用指定的连接地址构造一个SQL管理器
	 */
	public SqlCommand(String proxoolUrl) {
		this.driverName = DEFAULT_DERVIER_NAME;
		this.proxoolUrl = proxoolUrl;
	}

	/**
	 * 构建具有指定的连接地址，用户名和密码的SQL管理器
	 */
	public SqlCommand(String proxoolUrl, String username, String password) {
		this.driverName = DEFAULT_DERVIER_NAME;
		this.proxoolUrl = proxoolUrl;
		this.username = username;
		this.password = password;
	}
	
	/**
	 * 返回驱动程序的类名
	 */
	@Override
	public String getDriverName() {
		return this.driverName;
	}
	/**
	 * 设置数据库驱动程序的类名
	 */
	@Override
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	/**
	 * 返回proxool连接地址
	 */
	@Override
	public String getProxoolUrl() {
		return this.proxoolUrl;
	}
	/**
	 * 设置proxool连接地址
	 */
	@Override
	public void setProxoolUrl(String proxoolUrl) {
		this.proxoolUrl = proxoolUrl;
	}
	/**
	 * 返回数据库用户名
	 */
	@Override
	public String getUsername() {
		return this.username;
	}
	/**
	 * 设置数据库用户名
	 */
	@Override
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * 返回数据库密码
	 */
	@Override
	public String getPassword() {
		return this.password;
	}
	/**
	 * 返回数据库连接
	 */
	@Override
	public Connection getConnection(){
		// Returns null before connect and after close; closing the returned connection directly
		// leaves conn non-null, so isConnected still reports true.
		return this.conn;
	}
	/**
	 * 设置数据库密码
	 */
	@Override
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * 返回已准备好的SQL预处理语句
	 */
	@Override
	public PreparedStatement getPrepStmt() {
		// Non-null only when prepareStatement was the last prepare call to succeed.
		return this.prepStmt;
	}
	/**
	 * 返回存储过程调用语句
	 */
	@Override
	public CallableStatement getCallStmt() {
		return this.callStmt;
	}

	/**
	 * 建立数据库连接，不自动提交
	 */
	@Override
	public void connect() throws SQLException {
		// 默认不自动提交
		this.connect(false);
	}

	/**
	 * 创建到目标数据库的连接；可指定是否自动提交
	 */
	@Override
	public void connect(boolean autoCommit) throws SQLException {
		// Any open connection is closed first, together with its statement, so reconnecting does
		// not keep the previous one open; an isolation level set on it is lost and must be set
		// again.
		try {
			if (this.conn != null) {
				this.close();
			}
			
			// 加载JDBC驱动程序类
			Class.forName(this.driverName);
			// 检查连接地址以及是否指定了用户名和密码
			if (this.proxoolUrl != null && this.username == null
					&& this.password == null) {
				// 建立数据库连接
				this.conn = DriverManager.getConnection(proxoolUrl);
			} else {
				// 建立数据库连接
				this.conn = DriverManager.getConnection(proxoolUrl, username,
						password);
			}
			// Auto-commit is set only once the connection exists; connect() passes false, so
			// changes stay uncommitted until commit is called.
			this.conn.setAutoCommit(autoCommit);
		} catch (ClassNotFoundException e) {
			// A missing driver class is turned into an SQLException, so callers handle one
			// exception type.
			e.printStackTrace();
			throw new SQLException(e);
		}catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} 
	}

	/**
	 * 设置此连接的事务隔离级别
	 */
	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		// Without a connection the call is silently ignored, so it must follow connect; a later
		// connect opens a fresh connection with the driver's default level.
		if (this.conn != null) {
			try {
				conn.setTransactionIsolation(level);
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * 检查连接是否已经连接，通过检查连接对象确定
	 */
	@Override
	public boolean isConnected() {
		// Checks only the reference, so a connection that the server dropped, or that was closed
		// through getConnection, still reports true.
		if (this.conn != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * 关闭语句对象
	 */
	private void closeStatement() throws SQLException {
		// 关闭语句对象
		if (this.prepStmt != null) {
			// Each field is nulled after closing, so the setters, execute methods and getResultSet
			// stop forwarding to a closed statement.
			this.prepStmt.close();
			this.prepStmt = null;
		}
		if (this.callStmt != null) {
			this.callStmt.close();
			this.callStmt = null;
		}
	}

	/**
	 * 创建一个 CallableStatement对象，其结果集可滚动、对变化敏感且只读
	 */
	@Override
	public void prepareCall(String spName) throws SQLException {
		// Requires connect first: with conn null the prepareCall call throws NullPointerException,
		// which this catch does not intercept. spName is used as the SQL text of the call.
		// Scroll-sensitive, read-only result sets let callers move backward through rows and,
		// where the driver supports it, see changes made by others.
		try {
			// 关闭之前的语句对象
			this.closeStatement();
			// 创建语句对象
			this.callStmt = this.conn.prepareCall(spName,
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 为SQL语句创建一个默认的 PreparedStatement对象
	 */
	@Override
	public void prepareStatement(String sql) throws SQLException {
		// Uses the driver's default result-set type, unlike prepareCall; closing the previous
		// statement first also closes its open result sets.
		try {
			// 关闭之前的语句对象
			this.closeStatement();
			// 创建语句对象
			this.prepStmt = this.conn.prepareStatement(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 通过索引注册作为存储过程参数输出的指定的参数。
	 */
	@Override
	public void registerOutParameter(int index, int type) throws SQLException {
		try {
			// Valid only after prepareCall, since callStmt is null after prepareStatement and the
			// call would throw NullPointerException; output parameters must be registered before
			// execute so the getters can read them.
			this.callStmt.registerOutParameter(index, type);
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 通过索引设置指定参数为指定的字符串
	 */
	@Override
	public void setString(int index, String value) {
		// Binds to whichever statement is live, with JDBC indexes starting at 1; with no statement
		// the call does nothing. A driver error is rethrown unchecked, so the typed setters need
		// no throws clause.
		try {
			if (this.prepStmt != null) {
				this.prepStmt.setString(index, value);
			}
			if (this.callStmt != null) {
				this.callStmt.setString(index, value);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 通过索引返回指定参数为字符串类型
	 */
	@Override
	public String getString(int index) {
		// Reads an output parameter of the callable statement after execute; after
		// prepareStatement it returns null without error.
		String returnValue = null;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getString(index);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 通过参数名返回指定参数为字符串类型
	 */
	@Override
	public String getString(String parameterName) {
		String returnValue = null;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getString(parameterName);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}
	
	/**
	 * 通过索引设置指定参数为指定的整数
	 */
	@Override
	public void setInt(int index, int value) {
		try {
			if (this.prepStmt != null) {
				this.prepStmt.setInt(index, value);
			}
			if (this.callStmt != null) {
				this.callStmt.setInt(index, value);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 通过索引返回指定的参数为有符号的整数
	 */
	@Override
	public int getInt(int index) {
		// Returns 0 when there is no callable statement, which cannot be told apart from a real 0
		// or from an SQL NULL, which JDBC also reports as 0.
		int returnValue = 0;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getInt(index);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 通过参数名返回指定的参数为有符号的整数
	 */
	@Override
	public int getInt(String parameterName) {
		int returnValue = 0;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getInt(parameterName);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}
	
	/**
	 * 设置一个BigDecimal值到一个参数
	 */
	@Override
	public void setBigDecimal(int index, BigDecimal value) {
		try {
			if (this.prepStmt != null) {
				this.prepStmt.setBigDecimal(index, value);
			}
			if (this.callStmt != null) {
				this.callStmt.setBigDecimal(index, value);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 返回一个BigDecimal类型的参数
	 */
	@Override
	public BigDecimal getBigDecimal(int index) {
		BigDecimal returnValue = null;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getBigDecimal(index);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 通过字段名检索BigDecimal类型的值
	 */
	@Override
	public BigDecimal getBigDecimal(String field) {
		BigDecimal returnValue = null;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getBigDecimal(field);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}
	
	/**
	 * 设置一个Java 的布尔值到一个参数
	 */
	@Override
	public void setBoolean(int index, boolean value) {
		try {
			if (this.prepStmt != null) {
				this.prepStmt.setBoolean(index, value);
			}
			if (this.callStmt != null) {
				this.callStmt.setBoolean(index, value);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 返回一个java 布尔类型的参数
	 */
	@Override
	public boolean getBoolean(int index) {
		// Returns false when there is no callable statement, the same value JDBC gives for an SQL
		// NULL.
		boolean returnValue = false;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getBoolean(index);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 返回字段为java 布尔类型的值
	 */
	@Override
	public boolean getBoolean(String field) {
		// CallableStatement.getBoolean returns a primitive, so the boxed local is never null when
		// it is unboxed on return.
		Boolean returnValue = false;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getBoolean(field);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}
	
	/**
	 * 设置指定的参数为 Date对象类型，通过索引
	 */
	@Override
	public void setDate(int index, Date date) {
		try {
			if (this.prepStmt != null) {
				this.prepStmt.setDate(index, date);
			}
			if (this.callStmt != null) {
				this.callStmt.setDate(index, date);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 通过索引返回指定的参数为Java.sql.Date类型
	 */
	@Override
	public Date getDate(int index) {
		Date returnValue = null;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getDate(index);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 返回字段为Java.sql.Date类型的值
	 */
	@Override
	public Date getDate(String field) {
		Date returnValue = null;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getDate(field);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 设置一个java.sql.time参数值。
	 */
	@Override
	public void setTime(int index, Time value) {
		try {
			if (this.prepStmt != null) {
				this.prepStmt.setTime(index, value);
			}
			if (this.callStmt != null) {
				this.callStmt.setTime(index, value);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 通过索引返回java.sql.time类型的指定参数
	 */
	@Override
	public Time getTime(int index) {
		Time returnValue = null;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getTime(index);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 返回字段为java.sql.time类型的值
	 */
	@Override
	public Time getTime(String field) {
		Time returnValue = null;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getTime(field);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}
	
	/**
	 * 设置指定参数的时间戳值
	 */
	@Override
	public void setTimestamp(int index, Timestamp value) {
		try {
			if (this.prepStmt != null) {
				this.prepStmt.setTimestamp(index, value);
			}
			if (this.callStmt != null) {
				this.callStmt.setTimestamp(index, value);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 返回时间戳类型的指定参数
	 */
	@Override
	public Timestamp getTimestamp(int index) {
		Timestamp returnValue = null;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getTimestamp(index);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 返回字段为时间戳的值(Java.sql.timestamp) 类型
	 */
	@Override
	public Timestamp getTimestamp(String field) {
		Timestamp returnValue = null;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getTimestamp(field);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 设置Java长值到指定的参数
	 */
	@Override
	public void setLong(int index, long value) {
		try {
			if (this.prepStmt != null) {
				this.prepStmt.setLong(index, value);
			}
			if (this.callStmt != null) {
				this.callStmt.setLong(index, value);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 通过索引返回指定的参数为长类型
	 */
	@Override
	public long getLong(int index) {
		long returnValue = 0;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getLong(index);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 返回字段为长值类型
	 */
	@Override
	public long getLong(String field) {
		long returnValue = 0;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getLong(field);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}
	
	/**
	 * 设置指定的参数为Java Float值
	 */
	@Override
	public void setFloat(int index, float value) {
		try {
			if (this.prepStmt != null) {
				this.prepStmt.setFloat(index, value);
			}
			if (this.callStmt != null) {
				this.callStmt.setFloat(index, value);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 通过索引返回指定的参数为Java浮点类型
	 */
	@Override
	public float getFloat(int index) {
		float returnValue = 0;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getFloat(index);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}

	/**
	 * 返回字段为Java的浮点类型
	 */
	@Override
	public float getFloat(String field) {
		float returnValue = 0;
		try {
			if (this.callStmt != null) {
				returnValue = this.callStmt.getFloat(field);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return returnValue;
	}
	
	
	/**
	 * 清除语句对象中的当前参数值
	 */
	@Override
	public void clearParameters() throws SQLException {
		// Clears the bindings so the same statement can be reused with new values; the SQL text
		// stays prepared.
		try {
			if (this.prepStmt != null) {
				this.prepStmt.clearParameters();
			}
			if (this.callStmt != null) {
				this.callStmt.clearParameters();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 如果DBMS和JDBC驱动程序都支持，取消正在执行的SQL语句
	 */
	@Override
	public void cancel() throws SQLException {
		// Statement.cancel may be called from a thread other than the one running execute; with no
		// statement this does nothing.
		try {
			if (this.prepStmt != null) {
				this.prepStmt.cancel();
			}
			if (this.callStmt != null) {
				this.callStmt.cancel();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 返回当前的 ResultSet对象
	 */
	@Override
	public ResultSet getResultSet() throws SQLException {
		// Returns null when nothing was prepared or when the current result is an update count
		// rather than a ResultSet.
		ResultSet rs = null;
		try {
			if (this.prepStmt != null) {
				rs = this.prepStmt.getResultSet();
			}
			if (this.callStmt != null) {
				rs = this.callStmt.getResultSet();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		return rs;
	}

	/**
	 * 移动到语句对象的下一个结果，如果下一个结果是结果集则返回true
	 */
	@Override
	public boolean getMoreResultSet() throws SQLException {
		// Returns false when no statement is prepared, the same as the end of results; JDBC also
		// returns false when the next result is an update count, so the end is reached only once
		// getUpdateCount also gives -1.
		boolean hasMore = false;
		try {
			if (this.prepStmt != null) {
				hasMore = this.prepStmt.getMoreResults();
			}
			if (this.callStmt != null) {
				hasMore = this.callStmt.getMoreResults();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		return hasMore;
	}

	/**
	 * 移动到语句对象的下一个结果，并按current指示处理当前的ResultSet对象
	 */
	@Override
	public boolean getMoreResultSet(int current) throws SQLException {
		// current takes a Statement constant such as CLOSE_CURRENT_RESULT or KEEP_CURRENT_RESULT,
		// which decides whether the current ResultSet stays open.
		boolean hasMore = false;
		try {
			if (this.prepStmt != null) {
				hasMore = this.prepStmt.getMoreResults(current);
			}
			if (this.callStmt != null) {
				hasMore = this.callStmt.getMoreResults(current);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		return hasMore;
	}

	/**
	 * 返回当前结果的更新计数
	 */
	@Override
	public int getUpdateCount() throws SQLException {
		// Returns 0 when no statement is prepared, whereas JDBC itself returns -1 when the current
		// result is a ResultSet or no results remain.
		int count = 0;
		try {
			if (this.prepStmt != null) {
				count = this.prepStmt.getUpdateCount();
			}
			if (this.callStmt != null) {
				count = this.callStmt.getUpdateCount();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		return count;
	}

	/**
	 * 执行结果集合sql语句返回数据
	 */
	@Override
	public ResultSet executeQuery() throws SQLException {
		// Unlike the other execute methods this one has no catch, so failures propagate without a
		// printed stack trace; it returns null when nothing was prepared.
		ResultSet rs = null;
		if (this.prepStmt != null) {
			rs = this.prepStmt.executeQuery();
		}
		if (this.callStmt != null) {
			rs = this.callStmt.executeQuery();
		}
		return rs;
	}

	/**
	 * 执行SQL语句是要更新或删除对数据表的记录单元。语句可以是更新命令命令、插入命令、删除命令语句或DDL语句不返回任何内容。
	 */
	@Override
	public int executeUpdate() throws SQLException {
		// Gives the affected row count for DML, and 0 for statements that return nothing or when
		// nothing was prepared.
		int rowNum = 0;
		try {
			if (this.prepStmt != null) {
				rowNum = this.prepStmt.executeUpdate();
			}
			if (this.callStmt != null) {
				rowNum = this.callStmt.executeUpdate();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		return rowNum;
	}

	/**
	 * 执行任意类型的SQL语句
	 */
	@Override
	public boolean execute() throws SQLException {
		// True means the first result is a ResultSet, and false means an update count or no
		// result; failure arrives only as an SQLException.
		boolean isSuccess = false;
		try {
			if (this.prepStmt != null) {
				isSuccess = this.prepStmt.execute();
			}
			if (this.callStmt != null) {
				isSuccess = this.callStmt.execute();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		return isSuccess;
	}
	
	/**
	 * 使当前事务所做的所有变化是永久的
	 */
	@Override
	public void commit() throws SQLException {
		try {
			// Throws NullPointerException when not connected; JDBC rejects commit with
			// SQLException while auto-commit is on, so it only works after connect turned
			// auto-commit off, as connect() does.
			this.conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 回滚当前事务所做的所有变化
	 */
	@Override
	public void rollback() throws SQLException {
		try {
			// Has the same preconditions as commit and undoes every change since the last commit
			// on this connection.
			this.conn.rollback();
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 关闭语句对象，如果数据库连接已打开则关闭它
	 */
	@Override
	public void close() throws SQLException {
		// Statements close before the connection; if closing a statement throws, the connection
		// stays open and conn keeps its value. Nulling conn makes isConnected false and lets a
		// later connect start cleanly.
		try {
			// 关闭语句对象
			this.closeStatement();
			// 关闭已建立的数据库连接
			if (this.conn != null) {
				this.conn.close();
				this.conn = null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
