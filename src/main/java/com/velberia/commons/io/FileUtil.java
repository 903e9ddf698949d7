/*
 * Static helpers for paths and files: resolving web paths, making directories, splitting names,
 * listing what a directory holds, and copying a model File's input stream into its output stream.
 * openFile and saveFile work with the streams stored on the model File, and closeFiles releases
 * them. The expected order is therefore open, save, then close.
 */
package com.velberia.commons.io;

import com.velberia.commons.exception.NotDirectoryException;
import com.velberia.commons.exception.NotFileException;
import com.velberia.commons.model.Directory;
import com.velberia.commons.model.File;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

/**
 * 文件工具.
 */
public class FileUtil {

	private static final int BUFFER_SIZE = 1024;

	/**
	 * 取得真实路径: 经 ServletContext.getRealPath; 无 context 时原样返回.
	 */
	public static String getRealPath(String path, ServletContext context) {
		if(context == null) {
			return path;
		}
		return context.getRealPath(path);
	}

	/**
	 * 建立文件夹, 包括不存在的上级文件夹.
	 */
	public static boolean makeDirectory(String path) {
		java.io.File dir = new java.io.File(path);
		// Checking isDirectory first lets an existing directory count as success; mkdirs returns
		// false if the path exists as a file or the directories cannot be created.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean isExist(String path) {
		return new java.io.File(path).exists();
	}

	/**
	 * 路径中的文件名.
	 */
	public static String getName(String path) {
		return new java.io.File(path).getName();
	}

	/**
	 * 路径所在的文件夹, 以分隔符结尾.
	 */
	public static String getPath(String path) {
		// Keeps the trailing separator: with / as separator, /a/b/c.txt gives /a/b/. A path with
		// no separator gives an empty string, because lastIndexOf returns -1 and the end index
		// becomes 0.
		return path.substring(0, path.lastIndexOf(java.io.File.separatorChar) + 1);
	}

	/**
	 * 扩展名, 不含点.
	 */
	public static String getType(File file) {
		String name = file.getName();
		// The last dot wins, so archive.tar.gz gives gz; a name ending in a dot gives an empty
		// string.
		int index = name.lastIndexOf('.');
		return index < 0 ? "" : name.substring(index + 1);
	}

	/**
	 * 打开文件读取; 流保存在文件上, 由 file.close() 关闭.
	 */
	public static InputStream openFile(File file) throws FileNotFoundException {
		// The model File extends java.io.File, so it can be opened directly; storing the stream on
		// it lets file.close() release it.
		InputStream is = new FileInputStream(file);
		file.setInputStream(is);
		return is;
	}

	/**
	 * 把文件的输入流写入它的输出流; 未设置输出流时写到磁盘上, 并建立缺少的上级文件夹.
	 */
	public static void saveFile(File file) throws IOException {
		// Parent directories are made first so that getOutputStream can create the file on disk.
		java.io.File parent = file.getAbsoluteFile().getParentFile();
		if(parent != null) {
			makeDirectory(parent.getPath());
		}
		// Needs an input stream set earlier, for example by openFile; if none is set, the read
		// throws NullPointerException.
		InputStream is = file.getInputStream();
		OutputStream os = file.getOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int readLen = 0;
		while((readLen = is.read(buffer, 0, BUFFER_SIZE)) != -1) {
			os.write(buffer, 0, readLen);
		}
		// Flushed but not closed: both streams stay on the file until file.close() or closeFiles.
		os.flush();
	}

	/**
	 * 文件夹中直接包含的文件.
	 */
	public static List<File> listFilesInDir(Directory dir) {
		List<File> fileList = new ArrayList<File>();
		// listFiles returns null for a missing or unreadable directory, and the loop guard then
		// yields an empty list.
		java.io.File[] files = dir.listFiles();
		for(int i = 0; files != null && i < files.length; i++) {
			if(files[i].isFile()) {
				try {
					// isFile was just checked, but if the path becomes a directory in between, the
					// constructor throws, the error is printed and the entry is skipped.
					fileList.add(new File(files[i].getPath()));
				} catch (NotFileException e) {
					e.printStackTrace();
				}
			}
		}
		return fileList;
	}

	/**
	 * 文件夹中直接包含的子文件夹.
	 */
	public static List<Directory> listDirsInDir(Directory dir) {
		List<Directory> dirList = new ArrayList<Directory>();
		// Same pattern as listFilesInDir, but it keeps subdirectories instead of files.
		java.io.File[] files = dir.listFiles();
		for(int i = 0; files != null && i < files.length; i++) {
			if(files[i].isDirectory()) {
				try {
					dirList.add(new Directory(files[i].getPath()));
				} catch (NotDirectoryException e) {
					e.printStackTrace();
				}
			}
		}
		return dirList;
	}

	public static void closeFiles(List<File> files) {
		for(File file : files) {
			file.close();
		}
	}
}
