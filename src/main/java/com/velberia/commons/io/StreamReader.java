/*
 * Wraps an InputStream in a BufferedInputStream and reads it as single bytes, byte arrays or
 * \n-terminated lines. IOExceptions are printed and turned into -1, null or an end-of-stream
 * answer instead of being thrown.
 */
package com.velberia.commons.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 输入流读取器
 */
public class StreamReader {

	private InputStream bis;

	/**
	 * 空构造方法
	 */
	private StreamReader() {

	}

	/**
	 * 构造一个输入流读取器
	 * 
	 * @param is
	 *            输入流
	 */
	public StreamReader(InputStream is) {
		this.bis = new BufferedInputStream(is);
	}

	/**
	 * 判断输入流是否结束
	 * 
	 * @return true:已到流的末尾,false:未到流的末尾
	 */
	public boolean eos() {
		int length = 0;
		try {
			// An available() of zero, or an IOException, is reported as end of stream.
			length = bis.available();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (length > 0) {
			return false; // 说明未到流末尾
		}
		return true; // 说明已到流末尾
	}

	/**
	 * 获取当前字节
	 * 
	 * @return 当前字节
	 */
	public byte readByte() {
		return this.readByte(0);
	}

	/**
	 * 获取当前字节
	 * 
	 * @param offset
	 *            存入字节数组的起始位置
	 * @return 当前读取字节
	 */
	public byte readByte(int offset) {
		byte[] b = new byte[1];
		try {
			// offset must be 0 because the buffer holds one byte; any other value makes read throw
			// IndexOutOfBoundsException, which is not caught here.
			if (this.bis.read(b, offset, 1) == -1) {
				return -1; // 已到流末尾
			}
			return b[0];
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1; // 说明读取位置出错
	}

	/**
	 * 读取字节
	 * 
	 * @param len
	 *            字节长度
	 * @return 读取字节数组
	 */
	public byte[] readBytes(int len) {
		return this.readBytes(0, len);
	}

	/**
	 * 读取字节
	 * 
	 * @param offset
	 *            存入字节数组的起始位置
	 * @param len
	 *            字节长度
	 * @return 读取字节数组, 只含读到的字节, 流末尾时长度为0
	 */
	public byte[] readBytes(int offset, int len) {
		byte[] b = new byte[len];
		int count = 0;
		try {
			// A single read call may fill fewer than len bytes, so the array is cut to the bytes
			// read; offset must be 0 because the array is exactly len long.
			count = Math.max(this.bis.read(b, offset, len), 0);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return Arrays.copyOf(b, offset + count);
	}

	/**
	 * 读取一行(遇到换行结束,换行本身不算在一行内容内,分隔符:\n)
	 * 
	 * @return 读取的一行
	 * @throws UnsupportedEncodingException
	 *             看可供使用的编码方式定
	 */
	public String readLine(String charset) throws UnsupportedEncodingException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		// The line's bytes are gathered up to \n or the end of the stream, \r is dropped, and they
		// are decoded once, so "ab\r\n" yields "ab" and an exhausted stream yields an empty string.
		try {
			while ((b = this.bis.read()) != -1 && b != '\n') { // 换行结束
				if (b != '\r') {
					line.write(b); // 回车本身不算在一行内的内容内
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return line.toString(charset);
	}

	/**
	 * 关闭
	 */
	public void close() {
		try {
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			bis = null;
		}
	}

}
