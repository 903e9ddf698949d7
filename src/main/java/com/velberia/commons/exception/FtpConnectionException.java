/*
 * IOException for a failed FTP connection, with either a default or a caller-supplied message, so
 * IOException handlers also catch it.
 */
package com.velberia.commons.exception;

import java.io.IOException;

/**
 * FTP连接异常.
 */
public class FtpConnectionException extends IOException {

	private static final long serialVersionUID = -5094393950380226047L;

	public FtpConnectionException() {
		super("Ftp connection failure");
	}

	public FtpConnectionException(String message) {
		super(message);
	}
}
