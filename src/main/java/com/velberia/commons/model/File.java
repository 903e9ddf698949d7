/*
 * A java.io.File that rejects the path of an existing directory and holds an input stream and an
 * output stream for the file. FileUtil's open and save helpers fill these streams, and close
 * releases both.
 */
package com.velberia.commons.model;

import com.velberia.commons.exception.NotFileException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件, 带着它的输入流和输出流; close() 关闭两者.
 */
public class File extends java.io.File {

	private static final long serialVersionUID = -2466447453931006564L;

	private InputStream inputStream = null;

	private OutputStream outputStream = null;

	/**
	 * @throws NotFileException 路径是已存在的文件夹时
	 */
	public File(String pathname) throws NotFileException {
		super(pathname);
		if(isDirectory()) {
			throw new NotFileException(pathname);
		}
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * 未设置输出流时, 首次调用打开此文件写入.
	 */
	public OutputStream getOutputStream() {
		// Opening the stream creates or truncates the file; if it fails, the error is printed and
		// null is returned, and the next call tries again.
		if(outputStream == null) {
			try {
				outputStream = new FileOutputStream(this);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return outputStream;
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public void close() {
		try {
			if(inputStream != null) {
				inputStream.close();
			}
			if(outputStream != null) {
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cleared in finally so that a later getOutputStream opens a fresh stream even after a
			// close threw.
			inputStream = null;
			outputStream = null;
		}
	}
}
