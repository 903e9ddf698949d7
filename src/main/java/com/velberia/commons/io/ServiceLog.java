/*
 * Buffers log lines in memory, grouped by log name, for WriteLogTask to flush to disk on a timer.
 * The first info call creates the task and a Timer that starts it after 10 ms and repeats it every
 * taskPeriod seconds. Each call turns a map into one timestamped key=value line and appends it to
 * the list for its name in ServiceLogConfig's shared map. It recreates that map whenever the task
 * has taken it away. Calls hold the ServiceLog class lock, which the task's take of the map shares.
 */
package com.velberia.commons.io;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceLog {
    private static Log log = LogFactory.getLog(ServiceLog.class);
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public static WriteLogTask task = null;

    /**
     * 写日志
     * 
     * @param name : 日志名，相同名字写到一个文件里
     * @param data
     */
    public static synchronized void info(String name, Map<String, Object> data) {
        if (task == null) {
            task = new WriteLogTask();
            Timer timer = new Timer("Service Log Timer");
            // getTaskPeriod is in seconds, so the default 300 becomes 300000 ms; a Timer built
            // this way runs on a non-daemon thread.
            timer.schedule(task, 10, ServiceLogConfig.getTaskPeriod() * 1000); // 默认5分钟
        }
        try {
            Map<String, List<String>> map = ServiceLogConfig.getLogsMap();
            // The map is null at first, and again after each WriteLogTask run takes it through
            // getLogsMapAndClean.
            if (map == null) {
                map = new HashMap<String, List<String>>();
                ServiceLogConfig.setLogsMap(map);
            }
            if (map.get(name) == null) {
                List<String> list = new ArrayList<String>();
                map.put(name, list);
            }
            List<String> logList = map.get(name);
            StringBuilder sb = new StringBuilder();
            sb.append(sdf.format(new Date())).append(" ");
            // 循环字段和对应的值，拼接成一行日志
            Set<Map.Entry<String, Object>> entrySet = data.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                Object value = entry.getValue();
                if (value instanceof Date || value instanceof java.sql.Date || value instanceof Timestamp) {
                    Date d = (Date) entry.getValue();
                    String dStr = sdf.format(d);
                    sb.append(entry.getKey()).append("=").append(dStr).append(",");
                } else if (value == null) {
                    sb.append(entry.getKey()).append("=").append("").append(",");
                } else {
                    sb.append(entry.getKey()).append("=").append(value).append(",");
                }
            }
            // Removes the trailing comma, so a=1 and b=null give "<ts> a=1,b="; with an empty data
            // map it removes the space after the timestamp instead.
            sb.deleteCharAt(sb.length() - 1);
            logList.add(sb.toString());
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
    }
}
