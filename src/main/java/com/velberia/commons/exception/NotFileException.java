/*
 * Checked exception whose message gives the path that was expected to be a file.
 */
package com.velberia.commons.exception;

/**
 * 路径不是文件.
 */
public class NotFileException extends Exception {

	private static final long serialVersionUID = 2806467375573417404L;

	public NotFileException(String pathname) {
		super("not a file: " + pathname);
	}
}
