package com.velberia.commons.ee.initializer;

import com.velberia.commons.io.Logger;

public interface InitializeProvider
{
	public static Logger log = new Logger(InitializeProvider.class, true);

	/**
	 * 初始化调用
	 * 
	 * @param context 初始化上下文
	 */
	public void init(InitializeContext context);

	/**
	 * 重新加载
	 * 
	 * @param context 初始化上下文
	 */
	public void reload(InitializeContext context);
}
