/*
 * Checked exception whose message names the directory's absolute path; a null directory throws
 * NullPointerException instead.
 */
package com.velberia.commons.exception;

import com.velberia.commons.model.Directory;

/**
 * 文件夹不存在.
 */
public class DirectoryNotExistException extends Exception {

	private static final long serialVersionUID = 7969435101254326218L;

	public DirectoryNotExistException(Directory dir) {
		super("directory does not exist: " + dir.getAbsolutePath());
	}
}
