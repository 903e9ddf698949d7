package com.velberia.commons.ee.jms;

import javax.jms.Message;

/**
 * jms消息订阅回调接口，当接收到用于订阅的topic消息时回调call方法
 */
public interface JmsCallback {

	/**
	 * 消息订阅事件入口，需要用户并发处理可釆用异步方式实现
	 * @param msg 订阅主题消息对象
	 * @throws Exception 异常的抛出 需要在call块中 进行try cath 处理
	 */
	public void call(Message msg)throws Exception;
}
