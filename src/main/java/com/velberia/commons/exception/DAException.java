package com.velberia.commons.exception;

import java.sql.SQLException;

/**
 * 数据访问异常, wrapping the SQLException and keeping its message.
 */
public class DAException extends Exception {

	private static final long serialVersionUID = 3652826408938393516L;

	public DAException(SQLException e) {
		super(e.getMessage(), e);
	}
}
