package com.velberia.commons.ee.initializer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;

public class InitializeContext implements Serializable
{
	private static final long serialVersionUID = 6632874890990311283L;

	/**
	 * 上下文参数
	 */
	private Properties contextParams;

	/**
	 * 初始化参数
	 */
	private Properties initParams;

	/**
	 * Servlet上下文
	 */
	private ServletContext servletContext = null;

	/**
	 * 构造函数
	 */
	public InitializeContext()
	{
		contextParams = new Properties();
		initParams = new Properties();
	}

	/**
	 * 构造函数
	 * 
	 * @param contextParams 上下文参数
	 */
	public InitializeContext(Properties contextParams)
	{
		this.contextParams = contextParams;
		this.initParams = new Properties();
		this.servletContext = null;
	}

	/**
	 * 构造函数
	 * 
	 * @param contextParams 上下文参数
	 * @param initParams 初始化参数
	 */
	public InitializeContext(Properties contextParams, Properties initParams)
	{
		this.contextParams = contextParams;
		this.initParams = initParams;
	}

	/**
	 * 获取Servlet上下文
	 * 
	 * @return Servlet上下文
	 */
	public ServletContext getServletContext()
	{
		return servletContext;
	}

	/**
	 * 设置Servlet上下文
	 * 
	 * @param servletContext Servlet上下文
	 */
	public void setServletContext(ServletContext servletContext)
	{
		this.servletContext = servletContext;
	}

	/**
	 * 获取上下文参数的键
	 * 
	 * @return 上下文参数的键
	 */
	public Set<Object> getContextKeys()
	{
		return contextParams.keySet();
	}

	/**
	 * 获取上下文参数的值
	 * 
	 * @param key 键
	 * @return 值
	 */
	public String getContextParam(String key)
	{
		return contextParams.getProperty(key);
	}

	/**
	 * 设置上下文参数
	 * 
	 * @param key 键
	 * @param value 值
	 */
	public void setContextParam(String key, String value)
	{
		contextParams.setProperty(key, value);
	}

	/**
	 * 获取初始化参数的键
	 * 
	 * @return 初始化参数的键
	 */
	public Set<Object> getInitKeys()
	{
		return initParams.keySet();
	}

	/**
	 * 获取初始化参数的值
	 * 
	 * @param key 键
	 * @return 值
	 */
	public String getInitParam(String key)
	{
		return initParams.getProperty(key);
	}

	/**
	 * 设置初始化参数
	 * 
	 * @param key 键
	 * @param value 值
	 */
	public void setInitParam(String key, String value)
	{
		initParams.setProperty(key, value);
	}
	
	private void readObject(ObjectInputStream s)
			throws IOException, ClassNotFoundException
	{
		contextParams = (Properties) s.readObject();
		initParams = (Properties) s.readObject();
	}

	private synchronized void writeObject(ObjectOutputStream s)
			throws IOException
	{
		s.writeObject(contextParams);
		s.writeObject(initParams);
	}
}
