/*
 * A java.io.File that rejects the path of an existing regular file but accepts a missing path.
 * getAbsoluteDirPath adds a trailing separator so that names can be appended.
 */
package com.velberia.commons.model;

import com.velberia.commons.exception.NotDirectoryException;

/**
 * 文件夹.
 */
public class Directory extends java.io.File {

	private static final long serialVersionUID = 5916001389286719385L;

	/**
	 * @throws NotDirectoryException 路径是已存在的文件时
	 */
	public Directory(String pathname) throws NotDirectoryException {
		super(pathname);
		if(isFile()) {
			throw new NotDirectoryException(pathname);
		}
	}

	/**
	 * 绝对路径, 以分隔符结尾.
	 */
	public String getAbsoluteDirPath() {
		return getAbsolutePath() + separator;
	}
}
