/*
 * Static state shared by ServiceLog and WriteLogTask: the directory logs go to, the per-name lists
 * of pending lines, the flush period in seconds, and the yyyyMMdd format used in file names.
 */
package com.velberia.commons.io;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class ServiceLogConfig {

	private static String logsPath; // 详细日志路径

	private static Map<String, List<String>> logsMap; // 详细日志

	private static long taskPeriod = 300; // 详细日志处理类执行的间隔,默认5分钟,单位s
    
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

	public static String getLogsPath() {
		return logsPath;
	}

	public static void setLogsPath(String logsPath) {
		ServiceLogConfig.logsPath = logsPath;
	}

	public static Map<String, List<String>> getLogsMap() {
		return logsMap;
	}

	public static void setLogsMap(Map<String, List<String>> logsMap) {
		ServiceLogConfig.logsMap = logsMap;

	}

	/**
	 * Hands over the current map and resets the field to null, so the next ServiceLog.info starts
	 * a new one. Holds ServiceLog's lock, so no line is added to a map already handed over.
	 */
	public static Map<String, List<String>> getLogsMapAndClean() {
		synchronized (ServiceLog.class) {
			Map<String, List<String>> temp = logsMap;
			logsMap = null;
			return temp;
		}
	}

	public static long getTaskPeriod() {
		return taskPeriod;
	}

	public static void setTaskPeriod(long taskPeriod) {
		ServiceLogConfig.taskPeriod = taskPeriod;
	}

}
