/*
 * When the web application starts, reads the file name from the context parameter "initializer",
 * or uses the default XML under WEB-INF/classes when it is absent. It resolves that name to a real
 * path and runs an Initializer over it with the servlet context attached. Shutdown does nothing.
 */
package com.velberia.commons.ee.servlet;

import com.velberia.commons.ee.initializer.Initializer;
import com.velberia.commons.io.FileUtil;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 该类是一个Context监听器，读取初始化文件。相比于InitializerServlet，更先执行
 *
 */
public class InitializerListener implements ServletContextListener {

	/**
	 * Holds the Initializer for the listener's lifetime; nothing else in this class reads it.
	 */
	private Initializer initializer = null;
	
	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		System.out.println("Local Initializer Listener loaded");
		ServletContext context = event.getServletContext();
		String initFile = context.getInitParameter("initializer");
		if(initFile == null) {
			initFile = "/WEB-INF/classes/initializer-default.xml";
		}
        // 获得真实路径
		initFile = FileUtil.getRealPath(initFile, context);
		initializer = new Initializer();
		initializer.setServletContext(context);
		initializer.init(initFile);
		System.out.println("Local Initializer Listener compeleted");
	}
}
