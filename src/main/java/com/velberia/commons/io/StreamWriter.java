/*
 * Wraps an OutputStream in a BufferedOutputStream and writes streams, single bytes, arrays or
 * CRLF-terminated lines to it. An IOException is printed and reported as a false return. Buffered
 * data reaches the wrapped stream only when the buffer fills or on close, so close must be called
 * to complete the output.
 */
package com.velberia.commons.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 输出流写入器
 */
public class StreamWriter {

	public static final String LINE_SEPARATER = "\r\n"; // 行分隔符

	private OutputStream bos;

	/**
	 * 空构造方法
	 */
	private StreamWriter() {

	}

	/**
	 * 构造一个输出流写入器
	 * 
	 * @param os
	 *            输出流
	 */
	public StreamWriter(OutputStream os) {
		this.bos = new BufferedOutputStream(os);
	}

	/**
	 * 写入输入流内容
	 * 
	 * @param is
	 *            输入流
	 * @return boolean true:成功,false:失败
	 */
	public boolean write(InputStream is) {
		try {
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buf = new byte[1024];
			int readLen = 0;
			// Copies in 1024-byte chunks until the source returns -1; the source stream is left
			// open.
			while ((readLen = bis.read(buf, 0, 1024)) != -1) {
				bos.write(buf, 0, readLen);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 写入字节
	 * 
	 * @param b
	 *            字节
	 * @return boolean true:成功,false:失败
	 */
	public boolean writeByte(byte b) {
		try {
			bos.write(b);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 写入字节数组
	 * 
	 * @param b
	 * @return boolean true:成功,false:失败
	 */
	public boolean writeBytes(byte[] b) {
		try {
			bos.write(b);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 写入一行内容(写入字符串的同时自动在其之后添加一个内置的行分隔符)
	 * 
	 * @param str
	 * @param charset
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public boolean writeLine(String str, String charset)
			throws UnsupportedEncodingException {
		boolean isSuccess = false;
		StringBuffer sb = new StringBuffer(str);
		sb.append(LINE_SEPARATER);
		// The separator is appended before encoding, so "ab" in UTF-8 becomes the four bytes 61 62
		// 0D 0A.
		byte[] b = sb.toString().getBytes(charset);
		isSuccess = this.writeBytes(b);
		sb = null;
		b = null;
		return isSuccess;
	}

	/**
	 * 关闭
	 */
	public void close() {
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// bos is cleared even if close fails, so any later write throws NullPointerException.
			bos = null;
		}
	}

}
