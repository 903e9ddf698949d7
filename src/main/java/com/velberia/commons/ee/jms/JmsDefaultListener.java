/*
 * Adapts JmsCallback for subclasses: call hands each message straight to the abstract recieve
 * method.
 */
package com.velberia.commons.ee.jms;

import javax.jms.Message;

/**
 * 多主题监听器,自定义消息处理过程
 * <p>根据消息名称，订阅对应消息</p>
 */
public abstract class JmsDefaultListener implements JmsCallback{
	
	@Override
	public void call(Message msg)throws Exception{
		recieve(msg);
	}
	
	public abstract void recieve(Message message);
}
