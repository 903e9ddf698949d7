package com.velberia.commons.concurrent;

public interface MessageRunner {
	/**
	 * 运行消息.
	 * 
	 * @return true:运行成功;false:运行失败.
	 */
	public boolean run();
	/**
	 * 获取消息执行结果.
	 * 
	 * @return
	 */
	public MessageResult getResult();
}
