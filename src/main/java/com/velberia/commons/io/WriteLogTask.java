/*
 * Timer task that flushes the lines buffered by ServiceLog. Each run takes the whole pending map
 * from ServiceLogConfig and appends each name's lines to a file named after that name and the
 * current day in the configured log directory. A static flag makes a run that starts while another
 * is still in progress log an error and do nothing.
 */
package com.velberia.commons.io;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WriteLogTask extends TimerTask {

    private Log log = LogFactory.getLog(this.getClass());

    private static boolean isRunning = false;

    @Override
    public void run() {
        if (!isRunning) {
            isRunning = true;
            Map<String, List<String>> logsMap = null;
            try {
                String logDay = null;
                Calendar logTime = Calendar.getInstance();
                // Detaching the map lets ServiceLog.info start a fresh one while these lines are
                // being written.
                logsMap = ServiceLogConfig.getLogsMapAndClean();
                // 本周期内没有日志
                if (logsMap == null) {
                    return;
                }
                Set<String> set = logsMap.keySet();
                for (String s : set) {
                    List<String> logList = logsMap.get(s);
                    // Builds logsPath/name_yyyyMMdd.log, so each name gets one file per day and
                    // later runs on the same day append to it.
                    String fileName = ServiceLogConfig.getLogsPath() + File.separator + s + "_" + ServiceLogConfig.dayFormat.format(logTime.getTime()) + ".log";
                    writeLog(fileName, logList, logDay);
                }
            } catch (Exception e) {
                log.error("DetailsLogTask Error：", e);
            } finally {
                if (logsMap != null) {
                    logsMap.clear();
                }
                isRunning = false;
            }
        } else {
            log.error("DetailsLogTask 上一次任务执行还未结束");
        }
    }

    private void writeLog(String logFileName, List<String> logList, String logTailFix) {
        // 验证服务日志路径的目录合法性
        if (LogUtils.isDirExist(ServiceLogConfig.getLogsPath())) {
            LogUtils.writeLogs(logFileName, logList, true);
            // 指定了后缀时重命名日志文件
            if (logTailFix != null && !LogUtils.reNameFile(logFileName, logTailFix)) {
                log.error("renameFile error:" + logFileName);
            }
        }
    }

}
