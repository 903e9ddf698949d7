/*
 * Sets up expression decorators: init requires the "file" init parameter, resolves it against the
 * servlet context and passes the real path to InitializerFactory.initExpDecorator, logging
 * failures instead of throwing; reload does nothing.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.io.FileUtil;

/**
 * init-param参数中：
 * 		<param-name>file</param-name>：文件路径
 * 
 *
 */
public class ExpressionInitializer implements InitializeProvider
{

	public void init(InitializeContext context)
	{
		String expFile = context.getInitParam("file");
		if (expFile == null)
		{
			log.error("Expression Initializer: file参数不能为空");
			return;
		}
		String realPath = FileUtil.getRealPath(expFile, context.getServletContext());
		try
		{
			InitializerFactory.initExpDecorator(realPath);
		}
		catch (Exception e)
		{
			log.error(e);
		}
		finally
		{
			expFile = null;
			realPath = null;
		}
	}
	
	public void reload(InitializeContext context)
	{
		// 不实现
	}
}
