/*
 * Reads the reload class name, the ProxoolURL and an optional check period from the init
 * parameters. It then schedules a CheckTask on a daemon Timer. A missing class name or URL logs an
 * error and schedules nothing. contextDestroyed cancels the timer.
 */
package com.velberia.commons.memorydbmonitor;

import com.velberia.commons.ee.initializer.InitializeContext;
import com.velberia.commons.ee.initializer.InitializeProvider;
import com.velberia.commons.io.Logger;

import java.util.Timer;

import javax.servlet.ServletContextEvent;

/**
 * 
 *
 * 描述: 对数据库重启，或数据库不同步，进行监控，自动load数据;
 * 以响应变化
 *
 */
public class MemoryDBCheckInitializer implements InitializeProvider {
	protected Logger log = new Logger(getClass());
	private Timer timer = null;
	public String className = null;
	/**
	 * Default period 5 × 60 × 1000 = 300000 ms, used when MemoryDbCheckPeriod is absent or not
	 * positive.
	 */
	public int timmerPeriod = 5 * 60 * 1000;// 5分种执行一次
	/**
	 * Static because CheckService reads it for every connection; it stays null until init gets
	 * past the URL check.
	 */
	public static String proxoolURL = null;

	/**
	 * 初始化 读取需要初始化的对象名称className（Class），执行周期timmerPeriod，数据库链接proxoolURL
	 */
	@Override
	public void init(InitializeContext context) {
		className = context.getInitParam("MemoryDBReloadClass");
		if (className == null || className.trim().length() == 0) {
			log.error("MemoryDBCheckService error: MemoryDBReloadClass is null");
			return;
		}
		proxoolURL = context.getInitParam("ProxoolURL");
		if (proxoolURL == null || proxoolURL.trim().length() == 0) {
			log.error("MemoryDBCheckService error: proxoolURL is null");
			return;
		}
		String periodStr = context.getInitParam("MemoryDbCheckPeriod");
		if (periodStr != null) {
			// A non-numeric value throws NumberFormatException here, uncaught, so init ends before
			// the timer is created.
			int period=Integer.valueOf(periodStr);
			//正常才更新
			if(period>0)
				timmerPeriod=period;
		}
		// true makes the timer thread a daemon. The first check runs after 1000 ms and then every
		// timmerPeriod ms, and a delayed run is followed by catch-up runs at the fixed rate.
		timer = new Timer(true);
		timer.scheduleAtFixedRate(new CheckTask(className), 1000,
				timmerPeriod);
		context.getServletContext().log("内存数据库监听器MemoryDBCheckInitializer已启动");
	}

	@Override
	public void reload(InitializeContext context) {

	}
	/**
	 * 销毁
	 */
	public void contextDestroyed(ServletContextEvent event){
    	//停止定时器
    	if (timer != null)
    		timer.cancel();
    }

}
