/*
 * Lets a browser list and read the log files of the appenders registered with LogViewInitializer.
 * doGet and doPost run the optional login check, then logViewAction dispatches on the path info.
 * The root lists appender names as links, "/appender" lists the files beside that appender's log
 * file, and "/appender/file" streams one file's lines HTML-escaped. Every link is built from the
 * base path plus the servlet path, so each listing level points to the next.
 */
package com.velberia.commons.ee.servlet;

import com.velberia.commons.ee.initializer.InitializeLoader;
import com.velberia.commons.ee.initializer.LogViewInitializer;
import com.velberia.commons.ee.initializer.LoginInitializer;
import com.velberia.commons.exception.NotDirectoryException;
import com.velberia.commons.exception.NotFileException;
import com.velberia.commons.io.FileReader;
import com.velberia.commons.io.FileUtil;
import com.velberia.commons.model.Directory;
import com.velberia.commons.model.File;
import com.velberia.commons.util.DateUtil;

import freemarker.template.utility.StringUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * web容器查看日志.
 *
 */
public class LogViewServlet extends BaseServlet {

	private static final long serialVersionUID = -7922245646062533043L;
	/**
	 * Opening markup written before the appender and file listings; showLog output gets no such
	 * header.
	 */
	private static final String HTML_BEGIN = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head></body>";
	private static final String HTML_END = "</body></html>";

	/**
	 * Null when no "login" loader exists, and doPost then serves every request without a check.
	 */
	private static LoginInitializer login;
	
	/**
	 * Only the login provider is looked up here; this servlet uses no template.
	 */
	private static void initFM() {
		InitializeLoader loader = InitializeLoader.getLoader("login");
		if(loader != null) {
			login = (LoginInitializer)loader.getProvider();
		}
	}

	@Override
	public void init() throws ServletException {
		initFM();
	}

	private void listAppenders(String contextPath, Writer writer) throws IOException {
		StringBuilder result = new StringBuilder();
		
		String[] names = LogViewInitializer.getLogViewNames();
		for(String name : names) {
			// One anchor per registered name, e.g. base "/ctx/logs" and name "app" give a link to
			// "/ctx/logs/app".
			String url = contextPath + "/" + name;
			result.append("<a href=\"" + url + "\" tagert=\"_blank\">");
			result.append(name);
			result.append("</a><br />");
			name = null;
			url = null;
		}
		writer.write(result.toString());
		writer.flush();
		result = null;
		names = null;
	}
	
	private void listLogs(String contextPath, String appenderName, Writer writer) throws IOException {
		StringBuilder result = new StringBuilder();
		String logFile = LogViewInitializer.getLogView(appenderName);
		// An unknown appender name gives null and an empty listing.
		if(logFile != null) {
			try {
				File logBaseFile = new File(logFile);
				// The listing covers the directory that holds the configured log file, with a
				// trailing separator so that file names can be appended.
				Directory logBaseDir = new Directory(logBaseFile.getParent() + File.separator);
				List<File> logFileList = FileUtil.listFilesInDir(logBaseDir);
				
				for(Iterator<File> it=logFileList.iterator(); it.hasNext(); ) {
					File file = it.next();
					String fileName = file.getName();
					long fileSize = file.length();
					long lastModified = file.lastModified();
					// Only files whose names start with the configured file's name are listed,
					// e.g. for app.log the file app.log.1 is shown and other.log is not.
					if(fileName.startsWith(logBaseFile.getName())) {
						String url = contextPath + "/" + appenderName + "/" + fileName;
						result.append("<a href=\"" + url + "\" tagert=\"_blank\">");
						result.append(fileName);
						result.append("</a>");
						result.append("<font color=\"red\">");
						result.append(" 大小:");
						// Size is shown in kilobytes with two decimals, e.g. 1536 bytes prints as
						// 1.50K.
						result.append(String.format("%.2f",(fileSize / 1024.0)) + "K");
						result.append(" 最后修改:");
						result.append(DateUtil.convertToString(new Date(lastModified)));
						result.append("</font>");
						result.append("<br />");
						url = null;
					}
					fileName = null;
					file = null;
				}
	
				logFileList = null;
				logBaseFile.close();
				logBaseFile = null;
				logBaseDir = null;
			} catch (NotFileException e) {
				log.error(e);
			} catch (NotDirectoryException e) {
				log.error(e);
			} 
		}
		writer.write(result.toString());
		writer.flush();
		result = null;
		logFile = null;
	}
	
	private void showLog(String contextPath, String appenderName, String fileName, Writer writer) throws IOException {
		final int lineBufferCount = 1000;
		StringBuilder result = new StringBuilder();
		String logFile = LogViewInitializer.getLogView(appenderName);
		if(logFile != null) {
			try {
				File logBaseFile = new File(logFile);
				Directory logBaseDir = new Directory(logBaseFile.getParent() + File.separator);
				String file = logBaseDir.getAbsoluteDirPath() + fileName;
				
				// 只允许读取日志目录内的文件
				if(fileName.indexOf("..") < 0 && fileName.indexOf('\\') < 0 && FileUtil.isExist(file)){
					FileReader fr = new FileReader(file, "utf-8");
					try {
						String line = null;
						int i = 0;
						while((line=fr.readLine()) != null){
							result.append(StringUtil.HTMLEnc(line));
							result.append("<br />\n");
							// Every 1000 lines the buffer is written, flushed and cleared so a
							// large file is never held whole in memory; e.g. 2500 lines go out as
							// 1000, 1000, then 500 after the loop.
							if(++i == lineBufferCount) {
								writer.write(result.toString());
								writer.flush();
								result.delete(0, result.length());
								i = 0;
							}
						}
						line = null;
					} finally {
						fr.close();
					}
					fr = null;
				}
				file = null;
			} catch(Exception e) {
				log.error(e);
			}
		}
		writer.write(result.toString());
		writer.flush();
		logFile = null;
		result = null;
	}
	
	private void logViewAction(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String pathinfo = request.getPathInfo();
		String contextPath = getBasePath(request,response) + request.getServletPath();
		String[] pathinfos = null;
		
		setContext(request, response);

		Writer writer = response.getWriter();
		// Null or "/" lists appenders, one segment with an optional trailing slash lists files,
		// and two segments show a file; deeper paths write nothing.
		if(pathinfo == null || pathinfo.equals("/")){
			writer.write(HTML_BEGIN);
			listAppenders(contextPath, writer);
			writer.write(HTML_END);
		} else if(pathinfo.matches("^\\/[^\\/]+\\/?$")) {
			writer.write(HTML_BEGIN);
			// Splitting "/app/" gives "" and "app" because trailing empty strings are dropped, so
			// index 1 is the appender name; "/app/app.log.1" adds the file name at index 2.
			pathinfos = pathinfo.split("\\/");
			listLogs(contextPath, pathinfos[1], writer);
		} else if(pathinfo.matches("^\\/[^\\/]+\\/[^\\/]+\\/?$")) {
			pathinfos = pathinfo.split("\\/");
			showLog(contextPath, pathinfos[1], pathinfos[2], writer);
		}
	}
	
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		setContext(request, response);
		if(login != null){
			if(login.login(request, response, getServletContext())){
				logViewAction(request, response);
			}
		}
		else {
			logViewAction(request, response);
		}
	}
}
