/*
 * Creates ZIP archives from a file, a directory tree or a list of files, and extracts or lists ZIP
 * archives, using the Apache Ant zip classes with UTF-8 entry names. Every compress path ends in
 * zip(List, String) or zip(Directory, String). Both open a ZipOutputStream on the target and
 * attach it to a File model object. The private zip helper reads that stream back and writes one
 * entry per file, while addEntry walks subdirectories with a growing entry prefix. Most failures
 * are printed and returned as false; a target or source not ending in .zip throws
 * ArchiveFormatNotSupportedException.
 */
package com.velberia.commons.io;

import com.velberia.commons.exception.ArchiveFormatNotSupportedException;
import com.velberia.commons.exception.DirectoryNotExistException;
import com.velberia.commons.exception.NotDirectoryException;
import com.velberia.commons.exception.NotFileException;
import com.velberia.commons.model.Directory;
import com.velberia.commons.model.File;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 压缩类 仅支持ZIP格式
 */
public class ZipUtil {

	private static final String ZIP_ENCODING = "UTF-8";

	/**
	 * Uses the default target, and turns an ArchiveFormatNotSupportedException into false.
	 */
	public static boolean zip(String pathname) {
		try {
			return zip(pathname, null);
		} catch (ArchiveFormatNotSupportedException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 压缩为zip,该文件或文件夹的同名zip
	 * 
	 * @param pathname
	 *            文件或文件夹路径
	 * @param targetPathname
	 *            压缩后的文件路径,为null该文件或文件夹的同名zip，如压缩xxx文件夹则为xxx.zip，结束为/时一定要设置压缩后的文件路径(否则压缩后文件名为xxx/)
	 * @return 是否压缩成功
	 * @throws ArchiveFormatNotSupportedException
	 */
	public static boolean zip(String pathname, String targetPathname)
			throws ArchiveFormatNotSupportedException {
		boolean result = false;
		// Only the trailing separator decides file versus directory: /data/logs/ is zipped as a
		// directory, while /data/logs is zipped as a single file.
		if (!pathname.endsWith(File.separator)) {
			// 说明源是文件,非文件夹
			File file = null;
			try {
				file = new File(pathname);
				if (targetPathname != null) {
					result = zip(file, targetPathname);
				} else {
					result = zip(file);
				}
			} catch (NotFileException e) {
				e.printStackTrace();
				result = false;
			} finally {
				file = null;
			}
		} else {
			// 说明源是文件夹
			Directory dir = null;
			try {
				dir = new Directory(pathname);
				if (targetPathname != null) {
					result = zip(dir, targetPathname);
				} else {
					result = zip(dir);
				}
			} catch (NotDirectoryException e) {
				e.printStackTrace();
				result = false;
			} finally {
				dir = null;
			}
		}
		return result;
	}

	/**
	 * 压缩文件为同名zip
	 * 
	 * @param file
	 *            文件对象
	 * @return 是否压缩成功
	 */
	public static boolean zip(File file) {
		boolean result = false;
		String oldType = FileUtil.getType(file);
		// Only the suffix changes; with type txt, /data/a.txt becomes /data/a.zip.
		String targetPathname = file.getAbsolutePath().replaceAll(Pattern.quote(oldType) + "$", "zip");
		try {
			result = zip(file, targetPathname);
		} catch (ArchiveFormatNotSupportedException e) {
			result = false;
		}
		return result;
	}

	/**
	 * 压缩文件
	 * 
	 * @param file
	 *            文件对象
	 * @param targetPathname
	 *            压缩后的文件路径
	 * @return 是否压缩成功
	 * @throws ArchiveFormatNotSupportedException
	 */
	public static boolean zip(File file, String targetPathname)
			throws ArchiveFormatNotSupportedException {
		List<File> fileList = new ArrayList<File>();
		fileList.add(file);
		return zip(fileList, targetPathname);
	}

	/**
	 * 压缩文件夹,该文件夹的同名zip
	 * 
	 * @param dir
	 *            文件夹对象
	 * @return 是否压缩成功
	 */
	public static boolean zip(Directory dir) {
		boolean result = false;
		String targetPathname = dir.getAbsolutePath() + ".zip";
		try {
			result = zip(dir, targetPathname);
		} catch (ArchiveFormatNotSupportedException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 组装入口
	 * 
	 * @param dir
	 * @param zipedFile
	 * @param zipParentPath
	 * @return
	 */
	private static boolean addEntry(Directory dir, File zipedFile,
			String zipParentPath) {
		// False when a file at this level or in any subdirectory could not be added.
		boolean result = true;

		// 添加当前文件夹的文件到压缩文件
		List<File> fileList = FileUtil.listFilesInDir(dir);
		// Files at this level go in first under zipParentPath. Each subdirectory then recurses
		// with the prefix extended by its name and File.separator, so the prefix goes "" then
		// "sub/" then "sub/deep/" where the separator is /.
		result = zip(fileList, zipedFile, zipParentPath);

		// 递归添加文件夹
		List<Directory> dirList = FileUtil.listDirsInDir(dir);
		Iterator<Directory> it = dirList.iterator();
		int count = 0;
		while (it.hasNext()) {
			Directory tempDir = it.next();
			String dirName = zipParentPath + tempDir.getName()
					+ File.separator;
			result = addEntry(tempDir, zipedFile, dirName) && result;
			tempDir = null;
			count++;
		}
		it = null;
		FileUtil.closeFiles(fileList);
		fileList.clear();
		fileList = null;
		dirList.clear();
		dirList = null;

		return result;
	}

	/**
	 * 压缩文件夹
	 * 
	 * @param dir
	 *            文件夹对象
	 * @param targetPathname
	 *            压缩后的文件路径
	 * @return 是否压缩成功
	 * @throws ArchiveFormatNotSupportedException
	 */
	public static boolean zip(Directory dir, String targetPathname)
			throws ArchiveFormatNotSupportedException {
		boolean result = false;
		// A missing source directory is reported by printing a DirectoryNotExistException and
		// returning false, not by throwing.
		if (dir.isDirectory()) {
			FileOutputStream fos = null;
			File zipedFile = null;
			Directory targetDir = null;
			try {
				zipedFile = new File(targetPathname);
				// 若目标文件的父目录不存在则建立
				targetDir = new Directory(zipedFile.getParent()
						+ File.separator);
				// The target's parent folder is created when absent, so FileOutputStream can open
				// the archive path.
				if (!targetDir.isDirectory()) {
					FileUtil.makeDirectory(targetDir.getAbsoluteDirPath());
				}
				targetDir = null;

				fos = new FileOutputStream(targetPathname);
				ZipOutputStream zos = new ZipOutputStream(fos);
				zos.setEncoding(ZIP_ENCODING);
				// The ZipOutputStream is stored on zipedFile so that addEntry and the private zip
				// helper can fetch it through getOutputStream.
				zipedFile.setOutputStream(zos);
				result = addEntry(dir, zipedFile, "");
				zipedFile.close();
				zipedFile = null;
				zos = null;
				fos = null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				result = false;
			} catch (NotFileException e) {
				e.printStackTrace();
				result = false;
			} catch (NotDirectoryException e) {
				e.printStackTrace();
				result = false;
			} finally {
				targetDir = null;
				if (zipedFile != null) {
					zipedFile.close();
					zipedFile = null;
				}
				// The FileOutputStream is closed on every path, including after a caught
				// exception.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					fos = null;
				}
			}
		} else {
			try {
				throw new DirectoryNotExistException(dir);
			} catch (DirectoryNotExistException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	/**
	 * 压缩文件
	 * 
	 * @param fileList
	 * @param zipedFile
	 * @param zipParentPath
	 * @return 是否全部写入
	 */
	private static boolean zip(List<File> fileList, File zipedFile,
			String zipParentPath) {
		Iterator<File> it = fileList.iterator();
		// Precondition: zipedFile must already hold a ZipOutputStream as its output stream, or
		// this cast fails.
		ZipOutputStream zos = (ZipOutputStream) zipedFile.getOutputStream();
		zos.setEncoding(ZIP_ENCODING);
		File file = null;
		String fileName = null;
		try {
			while (it.hasNext()) {
				file = it.next();
				fileName = zipParentPath + file.getName();
				ZipEntry entry = new ZipEntry(fileName);
				// Each entry name is the prefix plus the file's own name, so the prefix must be
				// empty or end in a separator.
				zos.putNextEntry(entry);

				InputStream is = FileUtil.openFile(file);
				zipedFile.setInputStream(is);
				// The file's stream is set as zipedFile's input and saved between putNextEntry and
				// closeEntry, so whatever FileUtil.saveFile writes to the archive stream lands
				// inside this entry.
				FileUtil.saveFile(zipedFile);

				zos.closeEntry();

				file.close();

				file = null;
				is = null;
				entry = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			fileName = null;
			it = null;
			zos = null;
			if (file != null) {
				file.close();
				file = null;
			}
		}
		return true;
	}

	/**
	 * 压缩文件集合为一个文件
	 * 
	 * @param fileList
	 *            文件集合
	 * @param targetPathname
	 *            压缩后的文件路径
	 * @return 是否压缩成功
	 * @throws ArchiveFormatNotSupportedException
	 */
	public static boolean zip(List<File> fileList, String targetPathname)
			throws ArchiveFormatNotSupportedException {
		boolean result = false;
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		File zipedFile = null;
		// The suffix check is case-sensitive, so a.ZIP is rejected with
		// ArchiveFormatNotSupportedException.
		if (targetPathname.endsWith(".zip")) {
			try {
				fos = new FileOutputStream(targetPathname);
				zos = new ZipOutputStream(fos);
				zos.setEncoding(ZIP_ENCODING);
				zipedFile = new File(targetPathname);
				zipedFile.setOutputStream(zos);
				result = zip(fileList, zipedFile, "");
				zipedFile.close();
				zipedFile = null;
				zos = null;
				fos = null;
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			} catch (NotFileException e) {
				e.printStackTrace();
				result = false;
			} finally {
				if (zipedFile != null) {
					zipedFile.close();
					zipedFile = null;
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					fos = null;
				}
				if (zos != null) {
					try {
						zos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					zos = null;
				}
			}
		} else {
			throw new ArchiveFormatNotSupportedException(
					"only support .zip format");
		}
		return result;
	}

	/**
	 * 解压缩zip文件
	 * 
	 * @param zippedFile
	 *            被解zip文件,只能是zip文件
	 * @return 是否解压成功
	 * @throws ArchiveFormatNotSupportedException
	 */
	public static boolean unzip(File zippedFile)
			throws ArchiveFormatNotSupportedException {
		String oldType = "." + FileUtil.getType(zippedFile);
		// Removes the dot and extension to name the output folder: with type zip, /data/a.zip
		// unzips into /data/a/.
		String pathname = zippedFile.getAbsolutePath().replaceAll(Pattern.quote(oldType) + "$", "");
		return unzip(zippedFile, pathname + File.separator, null);
	}

	/**
	 * 解压缩zip文件
	 * 
	 * @param zippedFile
	 *            被解zip文件,只能是zip文件
	 * @param encode
	 *            zip文件编码
	 * 
	 * @return 是否解压成功
	 * @throws ArchiveFormatNotSupportedException
	 */
	public static boolean unzip(File zippedFile, String encode)
			throws ArchiveFormatNotSupportedException {
		String oldType = "." + FileUtil.getType(zippedFile);
		String pathname = zippedFile.getAbsolutePath().replaceAll(Pattern.quote(oldType) + "$", "");
		return unzip(zippedFile, pathname + File.separator, encode);
	}

	/**
	 * 列出zip文件的内容
	 * 
	 * @param zippedFile
	 *            zip文件
	 * 
	 * @return List 文件列表
	 */
	public static List<String> listFileInZip(File zippedFile) {
		// On an IOException, the names gathered so far are returned, possibly none.
		List<String> fileList = new ArrayList<String>();
		String pathname = zippedFile.getAbsolutePath();
		ZipFile zipedFile = null;
		Enumeration<ZipEntry> emr = null;
		ZipEntry zipEntry = null;
		try {
			zipedFile = new ZipFile(pathname);
			emr = zipedFile.getEntries();
			zipEntry = null;
			while (emr.hasMoreElements()) {
				zipEntry = emr.nextElement();
				String name = zipEntry.getName();
				fileList.add(name);
				name = null;
				zipEntry = null;
			}
			emr = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			zipEntry = null;
			emr = null;
			pathname = null;
			if (zipedFile != null) {
				try {
					zipedFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				zipedFile = null;
			}
		}
		return fileList;
	}

	/**
	 * 解压缩zip文件
	 * 
	 * @param zippedFile
	 *            被解zip文件,只能是zip文件
	 * @param targetPathname
	 *            解压缩后的文件路径
	 * @return 是否解压成功
	 * @throws ArchiveFormatNotSupportedException
	 */
	public static boolean unzip(File zippedFile, String targetPathname,
			String encode) throws ArchiveFormatNotSupportedException {
		boolean result = true;
		String pathname = zippedFile.getAbsolutePath();
		ZipFile zipedFile = null;
		Enumeration<ZipEntry> emr = null;
		ZipEntry zipEntry = null;
		// Only paths ending in .zip are accepted; anything else throws
		// ArchiveFormatNotSupportedException before the archive is opened.
		if (pathname.endsWith(".zip")) {
			try {
				if (encode != null) {
					// A null encode leaves the decoding of entry names to ZipFile's default.
					zipedFile = new ZipFile(pathname, encode);
				} else {
					zipedFile = new ZipFile(pathname);
				}
				// targetPathname must end in a separator, because entry names are appended to it
				// directly; the two-argument overloads add File.separator themselves.
				String targetCanonicalPath = new java.io.File(targetPathname).getCanonicalPath();
				emr = zipedFile.getEntries();
				zipEntry = null;
				while (emr.hasMoreElements()) {
					zipEntry = emr.nextElement();
					String name = zipEntry.getName();
					// 跳过解压后会落在目标目录之外的条目
					String entryCanonicalPath = new java.io.File(targetPathname + name).getCanonicalPath();
					// Entries that would land outside the target are skipped. With target /out/,
					// the entry ../x resolves to /x and is dropped, and adding the separator stops
					// /outside from passing as a child of /out.
					if (!entryCanonicalPath.equals(targetCanonicalPath)
							&& !entryCanonicalPath.startsWith(targetCanonicalPath + java.io.File.separator)) {
						zipEntry = null;
						continue;
					}
					if (zipEntry.isDirectory()) {
						// Directory entries only create the folder; file entries are written
						// through a File model whose input is the entry's stream.
						FileUtil.makeDirectory(targetPathname + name);
					} else {
						File unzipedFile = new File(targetPathname + name);
						InputStream is = zipedFile.getInputStream(zipEntry);
						unzipedFile.setInputStream(is);
						FileUtil.saveFile(unzipedFile);
						is.close();
						is = null;
						unzipedFile.close();
						unzipedFile = null;
					}
					zipEntry = null;
				}
				emr = null;
				zipedFile.close();
				zipedFile = null;
			} catch (IOException e) {
				e.printStackTrace();
				// Any failure stops extraction midway; entries already written stay on disk and
				// false is returned.
				result = false;
			} catch (NotFileException e) {
				e.printStackTrace();
				result = false;
			} finally {
				pathname = null;
				emr = null;
				zipEntry = null;
				if (zipedFile != null) {
					try {
						zipedFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					zipedFile = null;
				}
			}
		} else {
			throw new ArchiveFormatNotSupportedException(
					"only support .zip format");
		}
		return result;
	}

}
