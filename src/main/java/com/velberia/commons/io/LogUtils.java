/*
 * Static helpers for log files. They write a list of lines to a file, rename a finished log with a
 * suffix, and check that a log directory exists and has room. Failures are logged through
 * commons-logging and reported by the return value or not at all.
 */
package com.velberia.commons.io;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  简单、方便的文件写入JAVA 类<br>
 */
public class LogUtils {

    private static Log log = LogFactory.getLog(LogUtils.class);

    
    /**
     * 向指定文件写入指定内容，此方法不进行同步操作<br>
     * 
     * @param logFileName 文件名
     *            - 要写入的日志文件名
     * @param append true || false
     *            - 是否在文件末尾追加日志内容，当为真时，从文件末尾追加，否则截断文件从头写起
     * @param logList 
     *            - 要写入文件的内容
     * @see java.lang.System#getProperty(String)
     */
    public static void writeLogs(String logFileName, List<String> logList,
            boolean append) {
        
        // Each line ends with the platform line separator, including the last one.
        String nl = System.getProperty("line.separator");
        java.io.FileWriter writter = null;
        try {
            // Uses the platform default charset; append chooses between adding to the end and
            // truncating the file.
            writter = new java.io.FileWriter(logFileName, append);
            int listSize = logList.size();
            //写入文件
            for (int i = 0; i < listSize; i++) {
                String oneLine = logList.get(i);
                writter.append(oneLine).append(nl);
                if(i % 10000 == 0) {
                    writter.write("");
                }
            }
            writter.write("");
        } catch (IOException ex) {
            // Errors are logged and not rethrown, so callers cannot tell a partial write from a
            // complete one.
            log.error("DetailsLogTask logLogs Error：", ex.fillInStackTrace());
        } finally {
            if (writter != null) {
                try {
                    writter.close();
                } catch (IOException e) {
                    log.error("DetailsLogTask logLogs writter.close() Error：", e.fillInStackTrace());
                }
            }
        }
    }

    public static boolean reNameFile(String sourceFileName,String logHour){
    	try{

    		File fileSource=new File(sourceFileName);
    		
    		//new name
    		String reName=sourceFileName.replaceFirst("\\.log","_" + logHour + ".log");
    		
    		File fileDest=new File(reName);
    		// An existing destination is never overwritten; otherwise renameTo's own result is
    		// returned.
    		if(!fileDest.exists()){
    			return fileSource.renameTo(fileDest);
    		}else{
    			return false;
    		}
    	}catch(Exception ex){
    		log.error("DetailsLogTask reNameFile Error：",ex.fillInStackTrace());
    	}
    	return false;

    }

    /*判断日志文件的文件夹是否存在，不存在就新建，并且检查磁盘空间是否满足*/
    public static boolean isDirExist(String dirName){
    	// A null or empty name returns false without touching the file system.
    	if(dirName!=null && !dirName.equals("")){
    		File fileDir = new File(dirName);
    		if(fileDir.exists() || fileDir.mkdirs()) {
    			// check disk space
    			if(fileDir.getUsableSpace() > (100 * 1024 * 1024)) {
    				return true;
    			} else {
    				log.warn("Disk Space Limited For:" + fileDir.getUsableSpace());
    			}
    		}
    	}
    	return false;
    }
    
    
    public static void main(String[] args) {
         
    }
}
