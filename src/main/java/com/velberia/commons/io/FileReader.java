/*
 * Reads a file through a buffered reader that decodes it with a named charset. Callers read line
 * by line or read the whole remainder, then call close. I/O errors are printed rather than thrown,
 * so each read returns what it has: null for a line, or the text gathered so far for readAll.
 */
package com.velberia.commons.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 按字符集读文件, FileWriter 的读取对应.
 */
public class FileReader {
    BufferedReader reader;

    /**
     * Throws UnsupportedEncodingException for an unknown charset name and FileNotFoundException
     * for a missing or unreadable file.
     */
    public FileReader(String filename, String charset)
            throws FileNotFoundException, UnsupportedEncodingException {
        this.reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(new File(filename)), charset));
    }

    /**
     * 读一行, 到文件末尾时返回null.
     */
    public String readLine() {
        try {
            return this.reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so null can mean either end of file or a failed read.
        return null;
    }

    /**
     * 读出全部内容.
     */
    public String readAll() {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024];
        int readLen = 0;
        try {
            // Reads up to 1024 chars per pass from the current position: a 2500-char remainder
            // takes passes of 1024, 1024 and 452.
            while ((readLen = this.reader.read(buffer, 0, buffer.length)) != -1) {
                sb.append(buffer, 0, readLen);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public boolean close() {
        try {
            this.reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The reader is dropped even when close fails, so a later read or close throws
            // NullPointerException.
            this.reader = null;
        }
        return true;
    }
}
