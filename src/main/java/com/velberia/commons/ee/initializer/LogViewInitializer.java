/*
 * Builds a static registry that maps each log appender name to the file path it writes, so other
 * code can list and look up log files by name. init reads the log4j-init-name parameter and finds
 * the loader registered under that name. It turns that loader's own "file" parameter into a real
 * path through the servlet context and hands it to the XML parser. The parser walks the appender
 * elements and records only those that carry a File param. The three static getters then read the
 * shared map, which is only ever added to.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.io.FileUtil;
import com.velberia.commons.io.RWUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 在线查看日志
 * 目前实现： 只实现了log4j的在线查看
 */
public class LogViewInitializer implements InitializeProvider {
    /**
     * Keyed by the appender's name attribute and valued by its File param value; shared by every
     * instance and by the static getters.
     */
    private static Map<String,String> logViewMap = new HashMap<String,String>();
    
    /**
     * 取得日志路径
     */
    public static String getLogView(String name) {
        // Returns null for a name that has no file-writing appender, or when asked before init has
        // parsed the config.
        return logViewMap.get(name);
    }
    
    /**
     * 取得所有日志名
     */
    public static String[] getLogViewNames() {
        Set<String> keySet = logViewMap.keySet();
        // The array is sized from the key set so toArray fills it in place; the element order is
        // HashMap's unspecified order.
        String[] names = new String[keySet.size()];
        keySet.toArray(names);
        keySet = null;
        return names;
    }
    
    /**
     * 取得所有日志路径
     */
    public static String[] getLogViews() {
        Collection<String> values = logViewMap.values();
        // Paths can repeat when two appenders write the same file, so this array can be longer
        // than the number of distinct files.
        String[] views = new String[values.size()];
        values.toArray(views);
        values = null;
        return views;
    }
    
    /*
     * 解析log4j日志输出路径
     */
    private void parseLog4jLogPath(String log4jpathname) {
        Document doc =  null;
        Element root = null;
        List<?> appenderNodes = null;
        Iterator<?> it = null;
        Element appenderNode = null;
        String appenderName = null;
        Element filepathNode = null;
        String filePath = null;
        
        log.info("解析log4j日志输出路径");
        try {
            doc = RWUtil.readXmlDocument(log4jpathname);
            root = doc.getRootElement();
            // Only direct appender children of the root element are selected, so appenders nested
            // deeper are not recorded.
            appenderNodes = root.selectNodes("appender");
            it = appenderNodes.iterator();
            while (it.hasNext()) {
                appenderNode = (Element)it.next();
                appenderName = appenderNode.attributeValue("name");
                // Matches a param child whose name attribute is exactly "File"; for example
                // <appender name="A"><param name="File" value="logs/a.log"/></appender> yields A
                // -> logs/a.log, while appenders without such a param are skipped.
                filepathNode = (Element) appenderNode.selectSingleNode("param[@name='File']");
                if (filepathNode != null) {
                    filePath = filepathNode.attributeValue("value");
                    // A later appender with the same name overwrites the earlier path, and a
                    // missing name attribute becomes a null key, which HashMap accepts.
                    logViewMap.put(appenderName, filePath);
                }
                filePath = null;
                filepathNode = null;
                appenderName = null;
                appenderNode = null;
            }
            log.info("解析log4j日志输出路径成功");
        }catch(Exception e) {
            log.error("解析log4j日志输出路径失败");
            log.error(e);
        }finally {
            doc = null;
            filePath = null;
            filepathNode = null;
            appenderName = null;
            appenderNode = null;
        }
    }

    /* (non-Javadoc)
     * @see com.velberia.commons.ee.initializer.InitializeProvider#init(com.velberia.commons.ee.initializer.InitializeContext)
     */
    @Override
    public void init(InitializeContext context) {
        String log4jInitName = context.getInitParam("log4j-init-name");
        // Without this parameter nothing is parsed and the map stays empty.
        if (log4jInitName == null) {
            log.error("Login initializer: log4j-init-name参数不能为空");
            return;
        }
        //从log4j Loader取得file路径
        InitializeLoader loader = InitializeLoader.getLoader(log4jInitName);
        // If no loader is registered under that name, init stops here and the map stays empty.
        if (loader == null) {
            log.error("Login initializer: 无法获得log4j的Loader，loader name:",log4jInitName);
            return;
        }else {
            // The path comes from the log4j loader's context, not from this initializer's
            // parameters.
            String log4jpathname = FileUtil.getRealPath(loader.getContext().getInitParam("file"), context.getServletContext());
            parseLog4jLogPath(log4jpathname);
            log4jpathname = null;
        }
    }

    /* (non-Javadoc)
     * @see com.velberia.commons.ee.initializer.InitializeProvider#reload(com.velberia.commons.ee.initializer.InitializeContext)
     */
    @Override
    public void reload(InitializeContext context) {
    }

}
