/*
 * Builds an H2 JDBC URL from init parameters and runs a creation script through
 * InitializerFactory.initH2db. Each of the five URL settings falls back to its default when
 * absent, and all five are then substituted into FULL_DRIVER_URL. Username and password are passed
 * through as given, or null when absent. reload rebuilds the URL and reruns the script by calling
 * init again.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.io.FileUtil;

/**
 * init-param参数中：
 *      <param-name>driverUrl</param-name>：数据库驱动Url，默认jdbc:h2:mem:
 *      <param-name>username</param-name>：数据库用户名，不必须
 *      <param-name>password</param-name>：数据库密码，不必须
 *      <param-name>MODE</param-name>：连接配置MODE，默认MySQL
 *      <param-name>DB_CLOSE_DELAY</param-name>：连接配置DB_CLOSE_DELAY，默认-1
 *      <param-name>TRACE_LEVEL_FILE</param-name>：连接配置TRACE_LEVEL_FILE，默认3
 *      <param-name>TRACE_LEVEL_SYSTEM_OUT</param-name>：连接配置TRACE_LEVEL_SYSTEM_OUT，默认3
 *      <param-name>init-script</param-name>：创建数据库的脚本路径，必填
 * 
 *
 */
public class H2dbInitializer implements InitializeProvider
{

	/**
	 * With every default this yields
	 * jdbc:h2:mem:;MODE=MySQL;DB_CLOSE_DELAY=-1;TRACE_LEVEL_FILE=3;TRACE_LEVEL_SYSTEM_OUT=3, and a
	 * supplied driverUrl replaces only the leading part.
	 */
	private static final String FULL_DRIVER_URL = "%s;MODE=%s;DB_CLOSE_DELAY=%s" + 
												  ";TRACE_LEVEL_FILE=%s;TRACE_LEVEL_SYSTEM_OUT=%s";
	private static final String DEFAULT_DRIVER_URL = "jdbc:h2:mem:";
	private static final String DEFAULT_MODE = "MySQL";
	private static final String DEFAULT_DB_CLOSE_DELAY = "-1";
	private static final String DEFAULT_TRACE_LEVEL_FILE = "3";
	private static final String DEFAULT_TRACE_LEVEL_SYSTEM_OUT = "3";
	
	public void init(InitializeContext context)
	{
		String driverUrl;
		String mode;
		String db_close_delay;
		String trace_level_file;
		String trace_level_system_out;
		String username;
		String password;
		String fullUrl;
		String script;
		
		
		driverUrl = context.getInitParam("driverUrl");
		if (driverUrl == null)
		{
			driverUrl = DEFAULT_DRIVER_URL;
		}
		mode = context.getInitParam("MODE");
		if (mode == null)
		{
			mode = DEFAULT_MODE;
		}
		db_close_delay = context.getInitParam("DB_CLOSE_DELAY");
		if (db_close_delay == null)
		{
			db_close_delay = DEFAULT_DB_CLOSE_DELAY;
		}
		trace_level_file = context.getInitParam("TRACE_LEVEL_FILE");
		if (trace_level_file == null)
		{
			trace_level_file = DEFAULT_TRACE_LEVEL_FILE;
		}
		trace_level_system_out = context.getInitParam("TRACE_LEVEL_SYSTEM_OUT");
		if (trace_level_system_out == null)
		{
			trace_level_system_out = DEFAULT_TRACE_LEVEL_SYSTEM_OUT;
		}
		username = context.getInitParam("username");
		password = context.getInitParam("password");
		fullUrl = String.format(FULL_DRIVER_URL, driverUrl, mode, db_close_delay, 
								trace_level_file, trace_level_system_out);
		script = context.getInitParam("init-script");
		// The script is required: without it only an error is logged and no database is
		// initialized, even though the URL has already been built.
		if (script != null)
		{
			script = FileUtil.getRealPath(script, context.getServletContext());
			
			// Not wrapped in try, so any unchecked exception from initH2db leaves init, where
			// InitializeLoader.run logs it and returns false.
			InitializerFactory.initH2db(fullUrl, username, password, script);
		}
		else
		{
			log.error("H2db initializer: script参数不能为空");
			return;
		}
	}

	public void reload(InitializeContext context)
	{
		init(context);
	}
}
