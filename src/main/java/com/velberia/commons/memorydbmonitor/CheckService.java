/*
 * Detects whether the in-memory database has been restarted by keeping a marker table,
 * table_forcheck, that should hold at least one row. isDatabaseReset creates the table when it is
 * missing and treats an empty table as a reset. After the caller reloads the data, insertDBSign
 * adds a row, so the next check reads as not reset. Each method opens and closes its own
 * MemSqlCommand on the static MemoryDBCheckInitializer.proxoolURL, so that URL must be set before
 * any call.
 */
package com.velberia.commons.memorydbmonitor;

import com.velberia.commons.database.SqlCommand;
import com.velberia.commons.io.Logger;
import com.velberia.commons.memorydbmonitor.dao.MemSqlCommand;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 *
 * 描述: 
		{@code checkService.isDatabaseReset();}用于检查内存数据库是否被重启过。
		{@code checkService.insertDBSign();}用于向表中插入一行，用于标识内存数据库被重新加载过。<br>
		{@code checkService.createTableIfNotExit();}创建一个用于检查的表。<br>
 */
public class CheckService {
	protected Logger log = new Logger(getClass());
	/**
	 *  @MethodInfo
	 *  检查数据库是否被重启过<br>
	 */
	public boolean isDatabaseReset() {
		try {
			//创建辅助表
			createTableIfNotExit();
			//获取表的记录条数
			int count = getTableCount("table_forcheck");
			// Under ENGINE=MEMORY the table definition survives a restart but its rows do not, so
			// a restart shows up here as count 0, the same as a freshly created table.
			return count==0;
		} catch (SQLException e) {
			log.error("查询table_forcheck表记录条数发生异常", e);
			//有异常则视为已重启，重新加载
			return true;
		}
	}
	
	/**
	 * 获得表中记录行数
	 * @param tableName
	 * @return
	 * @throws SQLException
	 */
	public int getTableCount(String tableName) throws SQLException {
		int count = 0;
		SqlCommand cmd = null;
		try {
			cmd = new MemSqlCommand(MemoryDBCheckInitializer.proxoolURL);
			String sql = "select count(*) from " + tableName;
			cmd.prepareStatement(sql);
			ResultSet rs = cmd.executeQuery();
			// With no result row, count stays 0, which isDatabaseReset reads as a reset.
			if (rs != null && rs.next()) {
				count = rs.getInt(1);
				rs.close();
			}
		} finally {
			// The close runs in finally so the connection is released even when the query throws;
			// that SQLException still reaches the caller.
			try {
				if (cmd != null)
					cmd.close();
			} catch (SQLException e) {
				log.error("关闭数据库链接失败", ". ", e
						.getLocalizedMessage());
					log.error(e, e.fillInStackTrace());
			}
			cmd = null;
		}
		return count;
	}

	/**
	 * 标识内存数据已初始化 插入一条数据
	 * @return
	 */
	public boolean insertDBSign() {
		int count = 0;
		SqlCommand cmd = null;
		try {
			cmd = new MemSqlCommand(MemoryDBCheckInitializer.proxoolURL);
			// id is auto_increment, so inserting null lets the database assign it, and
			// last_update_time takes the current timestamp by default.
			String sql = "insert into table_forcheck(id) values (null)";
			cmd.prepareStatement(sql );
			// If the insert throws, count stays 0 and the method returns false.
			count = cmd.executeUpdate();
			cmd.commit();
		} catch (SQLException e) {
			log.error("向table_forcheck表中插入一条数据异常", e);
		} finally {
			try {
				if (cmd != null)
					cmd.close();
			} catch (SQLException e) {
				log.error("关闭数据库链接失败", ". ", e
						.getLocalizedMessage());
					log.error(e, e.fillInStackTrace());
			}
			cmd = null;
		}
		//只插入了一行则说明插入成功
		if(count==1){
			return true;
		}
		return false;
		
	}

	/**
	 * 创建检查计数表
	 *
	 */
	public void createTableIfNotExit() {
		SqlCommand cmd = null;
		try {
			cmd = new MemSqlCommand(MemoryDBCheckInitializer.proxoolURL);
			// In LIKE, the trailing % matches any table whose name starts with table_forcheck, and
			// _ matches any single character.
			String checkTablExistSql="show tables like 'table_forcheck%'";
			cmd.prepareStatement(checkTablExistSql);
			ResultSet rs = cmd.executeQuery();
			// Returning here still runs the finally block, so the command is closed.
			if (rs != null && rs.next()) {
				//存在不创建
				return;
			}
			// Creation errors are only logged; if the table is still missing, the count in
			// isDatabaseReset throws and the database is treated as reset.
			String sql = "CREATE TABLE `table_forcheck` (" 
				+"`id` int NOT NULL auto_increment, "
				+"`last_update_time` timestamp NOT NULL default CURRENT_TIMESTAMP on update CURRENT_TIMESTAMP, "
				+"PRIMARY KEY  (`id`) "
				+") ENGINE=MEMORY";
			cmd.prepareStatement(sql );
			cmd.execute();
			cmd.commit();
		} catch (SQLException e) {
			log.error("向table_forcheck表中插入一条数据异常", e);
		} finally {
			try {
				if (cmd != null)
					cmd.close();
			} catch (SQLException e) {
				log.error("关闭数据库链接失败", ". ", e
						.getLocalizedMessage());
					log.error(e, e.fillInStackTrace());
			}
			cmd = null;
		}
	}

}
