/*
 * Configures logging: init requires the "file" init parameter, sets the Logger dev-mode flag from
 * "dev-mode", resolves the file against the servlet context and passes it to
 * InitializerFactory.initLog4j, logging any failure; reload does nothing.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.io.FileUtil;
import com.velberia.commons.io.Logger;

/**
 * init-param参数中：
 * 		<param-name>file</param-name>：文件路径
 * 		<param-name>dev-mode</param-name>：是否开发模式，默认为false。
 * 
 *
 */
public class Log4jInitializer implements InitializeProvider
{

	public void init(InitializeContext context)
	{
		String log4jFile = context.getInitParam("file");
		if (log4jFile == null)
		{
			log.error("Log4j initializer: file参数不能为空");
			return;
		}
		
		// 是否开发模式
		String devMode = context.getInitParam("dev-mode");
		// Only "true", in any case, enables dev mode; any other value or its absence sets false,
		// and the flag is set even if initLog4j later fails.
		if ((devMode != null) && devMode.equalsIgnoreCase("true"))
		{
			Logger.setDevMode(true);
		}
		else
		{
			Logger.setDevMode(false);
		}
		
		String realPath = FileUtil.getRealPath(log4jFile, context.getServletContext());
		try
		{
			InitializerFactory.initLog4j(realPath);
		}
		catch (Exception e)
		{
			log.error(e);
		}
		finally
		{
			log4jFile = null;
			realPath = null;
		}
	}
	
	public void reload(InitializeContext context)
	{
		// 不实现
	}
}
