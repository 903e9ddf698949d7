/*
 * SqlCommand whose constructors connect at once, so a new instance can go straight to
 * prepareStatement; the second constructor passes its flag to connect.
 */
package com.velberia.commons.memorydbmonitor.dao;

import com.velberia.commons.database.SqlCommand;

import java.sql.SQLException;

/**
 * 
 *
 * 描述: 针对memory类型数据库，对于提交处理不同进行的特殊处理
 *
 */
public class MemSqlCommand extends SqlCommand {
	public MemSqlCommand(String proxoolURL) throws SQLException {
		super(proxoolURL);
		super.connect();
	}

	public MemSqlCommand(String proxoolURL, boolean iscommit) throws SQLException {
		super(proxoolURL);
		super.connect(iscommit);
	}
	
}
