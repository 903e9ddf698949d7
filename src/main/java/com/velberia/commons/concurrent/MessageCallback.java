package com.velberia.commons.concurrent;

public interface MessageCallback {
	/**
	 * 
	 * @param success 任务成功标识，true:成功,false:失败
	 * @param result 
	 */
	public void call(boolean success, MessageResult result);
}
