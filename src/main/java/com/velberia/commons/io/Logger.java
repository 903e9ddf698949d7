/*
 * Wraps a commons-logging Log, can also echo messages to standard output, and can send error
 * alerts by email. Each level has a (message, throwable) form and a varargs form that joins its
 * arguments. Both forms pass the message to the Log and then, if stdout is set, print it with a
 * level tag. errorAndWarn logs an error and queues a task on the shared ThreadPool. That task
 * reads the mail settings and sends a warning email through MailUtil when the level reaches the
 * configured threshold.
 */
package com.velberia.commons.io;

import com.velberia.commons.net.email.MailUtil;
import com.velberia.commons.net.email.ThreadPool;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Logger {
	private static final String LOG_CONSOLE = "LOG-CONSOLE";
	private static final String LOG_DEBUG = "LOG-DEBUG";
	private static final String LOG_ERROR = "LOG-ERROR";
	private static final String LOG_FATAL = "LOG-FATAL";
	private static final String LOG_INFO = "LOG-INFO";
	private static final String LOG_TRACE = "LOG-TRACE";
	private static final String LOG_WARN = "LOG-WARN";

	/**
	 * Sets the default stdout flag for loggers built with the one-argument constructor; changing
	 * it later does not affect loggers already created.
	 */
	private static boolean devMode = false;
	
	public static boolean isDevMode() {
		return devMode;
	}

	public static void setDevMode(boolean devMode) {
		Logger.devMode = devMode;
	}

	/**
	 * Severity levels for errorAndWarn, compared as numbers against the warn.email.level setting.
	 */
	public static final int LEVEL_GENERAL = 0;
	public static final int LEVEL_SERIOUS = 1;
	public static final int LEVEL_VERY_SERIOUS = 2;
	
	private Log log = null;
	private boolean stdout = false;
	private static Map<Integer, String> levelMap = null;
	
	public Logger(Class<?> clazz) {
		log = LogFactory.getLog(clazz);
		stdout = devMode;
	}
	
	public Logger(Class<?> clazz, boolean stdout) {
		log = LogFactory.getLog(clazz);
		this.stdout = stdout;
	}

	public boolean isStdout() {
		return stdout;
	}

	public void setStdout(boolean stdout) {
		this.stdout = stdout;
	}

	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}
	
	public boolean isErrorEnabled() {
		return log.isErrorEnabled();
	}
	
	public boolean isFatalEnabled() {
		return log.isFatalEnabled();
	}
	
	public boolean isInfoEnabled() {
		return log.isInfoEnabled();
	}
	
	public boolean isTraceEnabled() {
		return log.isTraceEnabled();
	}
	
	public boolean isWarnEnabled() {
		return log.isWarnEnabled();
	}

	/**
	 * Joins the arguments with no separator; a null element appears as "null".
	 */
	private String build(Object[] args) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i <args.length; i++) {
			sb.append(args[i]);
		}
		return sb.toString();
	}
	
	/**
	 * The throwable's trace goes to standard error through printStackTrace, not to standard
	 * output.
	 */
	private void stdout(Object message, Throwable throwable, String level) {
		if(stdout) {
			System.out.println("[" + level + "] " + message);
			if(throwable != null) throwable.printStackTrace();
		}
	}
	
	private void stdout(String msg, String level) {
		if(stdout) {
			System.out.println("[" + level + "] " + msg);
		}
	}

	/**
	 * Writes only to standard output, and only when stdout is on; nothing reaches the Log.
	 */
	public void console(Object ...args) {
		stdout(build(args), LOG_CONSOLE);
	}

	public void debug(Object message, Throwable throwable) {
		log.debug(message, throwable);
		stdout(message, throwable, LOG_DEBUG);
	}
	
	/**
	 * The message is built even when this level is disabled in the Log.
	 */
	public void debug(Object ...args) {
		String msg = build(args);
		log.debug(msg);
		stdout(msg, LOG_DEBUG);
		msg = null;
	}

	public void error(Object message, Throwable throwable) {
		log.error(message, throwable);
		stdout(message, throwable, LOG_ERROR);
	}
	
	public void error(Object ...args) {
		String msg = build(args);
		log.error(msg);
		stdout(msg, LOG_ERROR);
		msg = null;
	}

	public void fatal(Object message, Throwable throwable) {
		log.fatal(message, throwable);
		stdout(message, throwable, LOG_FATAL);
	}
	
	public void fatal(Object ...args) {
		String msg = build(args);
		log.fatal(msg);
		stdout(msg, LOG_FATAL);
		msg = null;
	}
	
	public void info(Object message, Throwable throwable) {
		log.info(message, throwable);
		stdout(message, throwable, LOG_INFO);
	}
	
	public void info(Object ...args) {
		String msg = build(args);
		log.info(msg);
		stdout(msg, LOG_INFO);
		msg = null;
	}

	public void trace(Object message, Throwable throwable) {
		log.trace(message, throwable);
		stdout(message, throwable, LOG_TRACE);
	}
	
	public void trace(Object ...args) {
		String msg = build(args);
		log.trace(msg);
		stdout(msg, LOG_TRACE);
		msg = null;
	}

	public void warn(Object message, Throwable throwable) {
		log.warn(message, throwable);
		stdout(message, throwable, LOG_WARN);
	}
	
	public void warn(Object ...args) {
		String msg = build(args);
		log.warn(msg);
		stdout(msg, LOG_WARN);
		msg = null;
	}
	
	/**
	 * Built once under the class lock, so concurrent first calls still create a single map of
	 * level labels.
	 */
	public synchronized static Map<Integer,String> getLevelMap() {
		
		if(levelMap == null) {
			levelMap = new HashMap<Integer, String>();
				levelMap.put(Logger.LEVEL_GENERAL, "一般");
				levelMap.put(Logger.LEVEL_SERIOUS, "严重");
				levelMap.put(Logger.LEVEL_VERY_SERIOUS, "非常严重");
    	}
		
		return levelMap;
	}
	
	/**
	 * @param level 错误级别
	 * @param digest 错误标题摘要
	 */
	public void errorAndWarn(Integer level, String digest) {
		// A new Exception carrying the digest is created so the log still gets a stack trace that
		// points here.
		errorAndWarn(level, digest, new Exception(digest));
	}
	
	/**
	 * @param level 错误级别
	 * @param digest 错误标题摘要
	 * @param e 异常实例
	 */
	public void errorAndWarn(Integer level, String digest, Exception e) {
		log.error(digest, e);
		// An unknown level shows as "null" in the title, and the title is also used as the mail
		// content.
		String title = digest + "(级别:"
				+ Logger.getLevelMap().get(level)
				+ ")";
		// The mail work runs on the pool, so this call returns after logging without waiting for
		// the mail to be sent.
		ThreadPool.getInstance().execute(
				sendWarnEmail(level, title, title));
	}
	
	private Runnable sendWarnEmail(final Integer curlevel, final String title,
			final String content) {

		return new Runnable() {

			@Override
			public void run() {
				// The properties file is first looked for in the directory of the classpath root;
				// if getResource returns null, that lookup is skipped.
				URL root = Thread.currentThread().getContextClassLoader()
						.getResource("");
				String path = root != null ? root.getPath() : null;
				String propsFilename = "mail_props.properties";
				String templateName = "warn_email_template.vm";

				int loadTemplateType = MailUtil.PATH_TYPE_TEMPLATE_LOAD;
				Properties props = new Properties();
				InputStream in = null;
				try {
					if(path != null) in = new FileInputStream(path + propsFilename);
				} catch (FileNotFoundException e1) {
					log.error("系统未配置报警邮件，采用默认配置");
				}
				try{
					// Fallback: load from MailUtil.TEMPLATE_LOAD_PATH on the classpath and switch
					// to the default template load type.
					if(in ==null){
						path = MailUtil.TEMPLATE_LOAD_PATH;
						in = ThreadPool.class.getClassLoader()
						                    .getResourceAsStream(path + propsFilename);
						loadTemplateType = MailUtil.DEFAULT_TYPE_TEMPLATE_LOAD;
					}
					props.load(in);
				}catch (IOException e) {
					log.error(e);
				}finally{
					try {
						if(in != null) in.close();
					} catch (IOException e) {
						log.error(e);
					}
				}
				String levelStr = props
						.getProperty("warn.email.level");
				// A missing threshold defaults to LEVEL_SERIOUS, so general errors are not mailed;
				// a non-numeric value makes Integer.valueOf throw inside the task.
				if(levelStr ==null||levelStr.length()==0)
					levelStr = String.valueOf(Logger.LEVEL_SERIOUS);
				Integer level_send = Integer.valueOf(levelStr);
				// Example: level 2 with the default threshold 1 sends mail, but level 0 does not.
				if(curlevel>=level_send){
					String toMail = props.getProperty("warn.email.tomail");
					String url = props
							.getProperty("warn.email.content.url");
					
					String projectName = props.getProperty("warn.email.project.name");
					
					// A missing project name appears as "null" in the text.
					String econtent = projectName + "系统出现异常：" + content;
					String etitle = econtent;
					// The subject is cut to 100 characters plus "...", while the body keeps the
					// full text.
					if(econtent.length()>100)
						etitle = econtent.substring(0,100) + "...";
					MailUtil.sendWarnEmail(loadTemplateType, props,
							templateName, toMail, etitle, econtent, url);
					
				}

			}
		};
	}
}
