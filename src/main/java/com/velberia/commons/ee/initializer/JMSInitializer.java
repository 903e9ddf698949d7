/*
 * Sets up JMS managers from a file. init requires jms-server-uri and file, and writes the URI and
 * the optional retry-sleep and listen-delay times into the global JmsConfig. It then resolves the
 * file and merges the name-to-manager map returned by InitializerFactory.initJms into a static
 * registry, which the static getters expose. reload does nothing.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.ee.jms.JmsConfig;
import com.velberia.commons.ee.jms.JmsDefaultManager;
import com.velberia.commons.io.FileUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * init-param参数中：
 * 		<param-name>jms-server-uri</param-name>：JMS服务器uri，必填
 * 		<param-name>file</param-name>：文件路径
 * 		<param-name>default-retry-sleep-time</param-name>：默认重试sleep的时长，可选。
 *      <param-name>default-listen-delay-time</param-name>：默认监听间隔时长，可选。
 *      
 *
 */
@SuppressWarnings("unchecked")
public class JMSInitializer implements InitializeProvider
{
	/**
	 * Accumulates across init calls; a manager name returned again replaces the earlier manager.
	 */
	private static Map<String, JmsDefaultManager> managerMap = new HashMap<String, JmsDefaultManager>();
	
	public static JmsDefaultManager getJmsManager(String name)
	{
		return managerMap.get(name);
	}

	public static String[] getJmsManagerNames()
	{
		Set keySet = managerMap.keySet();
		String[] names = new String[keySet.size()];
		keySet.toArray(names);
		
		keySet = null;
		return names;
	}
	
	public static JmsDefaultManager[] getJmsManagers()
	{
		Collection values = managerMap.values();
		JmsDefaultManager[] views = new JmsDefaultManager[values.size()];
		values.toArray(views);
		
		values = null;
		return views;
	}
	
	public void init(InitializeContext context)
	{
		String jmsServerUri = context.getInitParam("jms-server-uri");
		String jmsFile = context.getInitParam("file");
		String defaultRetrySleepTime = context.getInitParam("default-retry-sleep-time");
		String defaultListenDelayTime = context.getInitParam("default-listen-delay-time");
		// A missing value of either kind stops init with the same message, even when only file is
		// absent.
		if ((jmsServerUri == null) || (jmsFile == null))
		{
			log.error("JMS Initializer: jms-server-uri参数不能为空");
			return;
		}
		
		log.info("建立JMS服务器监听, uri:", jmsServerUri);
		JmsConfig.setJmsServerUri(jmsServerUri);
		// Parsed outside the try: a non-numeric time throws NumberFormatException out of init
		// after the URI is already set, and InitializeLoader.run logs it.
		if (null != defaultRetrySleepTime)
		{
			JmsConfig.setDefaultRetrySleepTime(Long.parseLong(defaultRetrySleepTime));
		}
		if (null != defaultListenDelayTime)
		{
			JmsConfig.setDefaultListenDelayTime(Long.parseLong(defaultListenDelayTime));
		}
		
		try
		{
			jmsFile = FileUtil.getRealPath(jmsFile, context.getServletContext());
			
			Map<String, JmsDefaultManager> map = InitializerFactory.initJms(jmsFile);
			// Merged only if initJms succeeds, while JmsConfig keeps the values set above even on
			// failure.
			managerMap.putAll(map);
			map = null;
		}
		catch (Exception e)
		{
			log.error("建立JMS服务器监听失败, uri:", jmsServerUri);
			log.error(e);
		}
		finally
		{
			jmsServerUri = null;
			jmsFile = null;
			defaultRetrySleepTime = null;
			defaultListenDelayTime = null;
		}
	}

	public void reload(InitializeContext context)
	{
		// 不实现
	}
}
