/*
 * Loads the local cache: init requires the "file" init parameter, resolves it against the servlet
 * context and passes the real path to InitializerFactory.initLocalCache, logging failures instead
 * of throwing; reload does nothing.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.io.FileUtil;

/**
 * init-param参数中：
 * 		<param-name>file</param-name>：文件路径
 * 
 *
 */
public class LocalCacheInitializer implements InitializeProvider
{

	public void init(InitializeContext context)
	{
		String lcFile = context.getInitParam("file");
		if (lcFile == null)
		{
			log.error("Localcache Initializer: file参数不能为空");
			return;
		}
		String realPath = FileUtil.getRealPath(lcFile, context.getServletContext());
		try
		{
			InitializerFactory.initLocalCache(realPath);
		}
		catch (Exception e)
		{
			log.error(e);
		}
		finally
		{
			lcFile = null;
			realPath = null;
		}
	}
	
	public void reload(InitializeContext context)
	{
		// 不实现
	}
}
