/*
 * Timer task that asks CheckService on each run whether the memory database was reset, and if so
 * calls the configured MemoryDBReload and writes the marker row.
 */
package com.velberia.commons.memorydbmonitor;

import com.velberia.commons.io.Logger;

import java.util.TimerTask;

/**
 * 
 *
 * 描述:定时任务实现类<br>
		根据配置文件中{@code MemoryDbCheckPeriod}项配置的执行周期逐步执行。
 */
public class CheckTask extends TimerTask {
	private Logger log = new Logger(getClass());
	/**
	 * Static, so every CheckTask constructed replaces the reload service shared by all instances,
	 * and a failed load leaves the previous value.
	 */
	private static MemoryDBReload reloadService = null;
	private static CheckService checkService=new CheckService();
	
	public CheckTask(String serviceClassName) {
		try {
			Class<?> myClass = Class.forName(serviceClassName);
			reloadService = (MemoryDBReload) myClass.newInstance();
		} catch (Exception e) {
			log.error(e.fillInStackTrace());
		}
	}
	@Override
	public void run() {
		//重载类未能加载时不再执行
		if (reloadService == null) {
			// cancel stops only this task's future runs; the Timer itself stays alive.
			this.cancel();
			return;
		}
		//判断是否需要同步
		if (checkService.isDatabaseReset()) {
			reloadService.reload();
			if (!checkService.insertDBSign()) {
				log.error("更新db_status表失败");
			}
		}
	}
}
