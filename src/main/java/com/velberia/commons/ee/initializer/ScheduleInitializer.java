/*
 * Keeps a static registry of SchedulerManager objects by name, filled by init from the scheduler
 * file given in the "file" parameter. init resolves that path through the servlet context and asks
 * InitializerFactory.initSchedule for a name-to-manager map. It then merges that map into the
 * registry, which the static getters read afterwards.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.ee.scheduler.SchedulerManager;
import com.velberia.commons.io.FileUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 计划任务实例化
 */
public class ScheduleInitializer implements InitializeProvider {
    
    /**
     * Shared by all instances and filled with putAll, so a name that is already present is
     * replaced by the newer manager.
     */
    private static Map<String,SchedulerManager> managerMap = new HashMap<String,SchedulerManager>();
    
    /**
     * 取得计划管理器
     */
    public static SchedulerManager getSchedulerManager(String name) {
        // Returns null when no manager has been registered under that name.
        return managerMap.get(name);
    }
    
    /**
     * 取得所有计划管理名
     */
    public static String[] getSchedulerManagerNames() {
        Set<String> keySet = managerMap.keySet();
        // The array is sized from the key set so toArray fills it in place; the element order is
        // HashMap's unspecified order.
        String[] names = new String[keySet.size()];
        keySet.toArray(names);
        keySet = null;
        return names;
    }
    
    /**
     * 取得所有计划管理
     */
    public static SchedulerManager[] getSchedulerManagers() {
        Collection<SchedulerManager> values = managerMap.values();
        SchedulerManager[] views = new SchedulerManager[values.size()];
        values.toArray(views);
        values = null;
        return views;
    }

    /* (non-Javadoc)
     * @see com.velberia.commons.ee.initializer.InitializeProvider#init(com.velberia.commons.ee.initializer.InitializeContext)
     */
    @Override
    public void init(InitializeContext context) {
        //从config文件读取file路径
        String schedulerFile = context.getInitParam("file");
        // A missing parameter is logged and the registry is left as it was.
        if (schedulerFile == null) {
            log.error("Scheduler initializer: file参数不能为空");
            return;
        }
        schedulerFile = FileUtil.getRealPath(schedulerFile, context.getServletContext());
        try {
            // If initSchedule throws, nothing is merged and the error is only logged.
            Map<String, SchedulerManager> map = InitializerFactory.initSchedule(schedulerFile);
            managerMap.putAll(map);
            map = null;
            schedulerFile = null;
        }catch(Exception e) {
            log.error(e);
        }
    }

    /* (non-Javadoc)
     * @see com.velberia.commons.ee.initializer.InitializeProvider#reload(com.velberia.commons.ee.initializer.InitializeContext)
     */
    @Override
    public void reload(InitializeContext context) {
    }

}
