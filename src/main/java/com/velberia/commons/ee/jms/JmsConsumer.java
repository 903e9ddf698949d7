package com.velberia.commons.ee.jms;

import javax.jms.ExceptionListener;

/**
 * jms 消费标准接口
 * @see com.velberia.commons.ee.jms.TopicConsumer
 * @see com.velberia.commons.ee.jms.JmsSubscriber
 */
public interface JmsConsumer extends ExceptionListener{
	
	/**
	 * 关闭jms监听对象
	 */
	public void close();
}
