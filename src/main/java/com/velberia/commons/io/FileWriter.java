package com.velberia.commons.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * 文件写入类<br>
 * 
 */
public class FileWriter {
    BufferedWriter writer;

    /**
     * @param filename 文件名
     * @param charset 文件编码种类
     * @throws FileNotFoundException 无文件异常
     * @throws UnsupportedEncodingException 不支持编码异常
     */
    public FileWriter(String filename, String charset)
            throws FileNotFoundException, UnsupportedEncodingException {
        this.setReader(new File(filename), charset);
    }

    /**
     * @param file 文件对象
     * @param charset 文件编码
     * @throws FileNotFoundException 无文件异常
     * @throws UnsupportedEncodingException 不支持编码异常
     */
    public FileWriter(File file, String charset)
            throws FileNotFoundException, UnsupportedEncodingException {
        this.setReader(file, charset);
    }

    private void setReader(File file, String charset)
            throws FileNotFoundException, UnsupportedEncodingException {
        FileOutputStream fos = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(fos, charset);
        this.writer = new BufferedWriter(osw);
        fos = null;
        osw = null;
    }

    /**
     * 写入字符数组
     * @param cbuf 要写入的字符数组
     * @return True成功，False失败
     * @see java.io.BufferedWriter#write(char[])
     */
    public boolean write(char[] cbuf) {
        try {
            this.writer.write(cbuf);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入单个字符
     * @param c 要写入的字符
     * @return True成功，False失败
     * @see java.io.BufferedWriter#write(int)
     */
    public boolean write(char c) {
        try {
            this.writer.write(c);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入字符串
     * @param s 要写入的字符串
     * @return True成功，False失败
     * @see java.io.BufferedWriter#write(java.lang.String)
     */
    public boolean write(String s) {
        try {
            this.writer.write(s);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入字符数组的某一部分
     * @param cbuf 要写入的字符数组
     * @param off 偏移量
     * @param len 长度
     * @return True成功，False失败
     * @see java.io.BufferedWriter#write(char[], int, int)
     */
    public boolean write(char[] cbuf, int off, int len) {
        try {
            this.writer.write(cbuf, off, len);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入字符串的某一部分
     * @param s 要写入的字符串
     * @param off 偏移量
     * @param len 长度
     * @return True成功，False失败
     * @see java.io.BufferedWriter#write(java.lang.String, int, int)
     */
    public boolean write(String s, int off, int len) {
        try {
            this.writer.write(s, off, len);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 换行
     * @return True成功，False失败
     * @see java.io.BufferedWriter#newLine()
     */
    public boolean newLine() {
        try {
            this.writer.newLine();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入字符串后换行
     * @param s 要写入的字符串
     * @return True成功，False失败
     * @see java.io.BufferedWriter#write(java.lang.String)
     * @see java.io.BufferedWriter#newLine()
     */
    public boolean writeLine(String s) {
        try {
            this.writer.write(s);
            this.writer.newLine();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 刷新
     * @return True成功，False失败
     * @see java.io.BufferedWriter#flush()
     */
    public boolean flush() {
        try {
            this.writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭流
     * @return True成功，False失败
     * @see java.io.BufferedWriter#close()
     */
    public boolean close() {
        try {
            this.writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            this.writer = null;
        }
        return true;
    }

}
