/*
 * Checked exception whose message gives the path that was expected to be a directory.
 */
package com.velberia.commons.exception;

/**
 * 路径不是文件夹.
 */
public class NotDirectoryException extends Exception {

	private static final long serialVersionUID = -1630480707512520125L;

	public NotDirectoryException(String pathname) {
		super("not a directory: " + pathname);
	}
}
