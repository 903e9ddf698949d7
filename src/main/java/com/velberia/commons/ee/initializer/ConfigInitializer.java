/*
 * Loads one named config model per provider instance. init reads the required "file" and "model"
 * init parameters, resolves the file against the servlet context and hands both to
 * InitializerFactory.initConfig. On success it records the model name and resolved path in a
 * static map, which the static getters expose as arrays. Failures are logged through the
 * interface's shared logger and never thrown, and reload simply repeats init.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.io.FileUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * init-param参数中：
 * 		<param-name>file</param-name>：文件路径
 * 		<param-name>model</param-name>：config模型名称，必填
 * 
 *
 */
public class ConfigInitializer implements InitializeProvider
{
	/**
	 * Shared by all instances; a later successful init for the same model replaces the stored
	 * path.
	 */
	private static Map<String, String> configViewMap = new HashMap<String, String>();
	
	public static String getConfigView(String name)
	{
		return configViewMap.get(name);
	}

	public static String[] getConfigViewNames()
	{
		Set<String> keySet = configViewMap.keySet();
		String[] names = new String[keySet.size()];
		keySet.toArray(names);
		
		keySet = null;
		return names;
	}
	
	public static String[] getConfigViews()
	{
		Collection<String> values = configViewMap.values();
		String[] views = new String[values.size()];
		values.toArray(views);
		
		values = null;
		return views;
	}
	
	public void init(InitializeContext context)
	{
		String configFile = context.getInitParam("file");
		String configModel = context.getInitParam("model");
		if ((configFile == null) || (configModel == null))
		{
			log.error("Config initializer: file或model参数不能为空");
			return;
		}
		String realPath = FileUtil.getRealPath(configFile, context.getServletContext());
		try
		{
			InitializerFactory.initConfig(configModel, realPath);
			// Recorded only after initConfig returns normally, so a model that failed to load
			// never appears here.
			configViewMap.put(configModel, realPath);
		}
		catch (Exception e)
		{
			log.error(e);
		}
		finally
		{
			configFile = null;
			configModel = null;
			realPath = null;
		}
	}

	public void reload(InitializeContext context)
	{
		try
		{
			init(context);
		}
		catch(Exception e)
		{
			log.error(e);
		}
	}
}
