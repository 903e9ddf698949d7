package com.velberia.commons.ee.jms;

import java.util.Map;

import javax.jms.Message;

/**
 * jms 生产标准接口
 * @see com.velberia.commons.ee.jms.TopicProducer
 * @see com.velberia.commons.ee.jms.TopicProducerQueue
 */
public interface JmsProducer{
	
	/**
	 * 发送jms消息
	 * <br/>注意：默认消息为 空
	 * @return
	 */
	public boolean send();
	
	/**
	 * 发送jms文本消息
	 * <br/>注意：用户要自定义消息的格式
	 * @param message 消息体
	 * @return
	 */
	public boolean send(String message);
	
	
	/**
	 * 发送jms Map消息。
	 * <br/>注意： <p>用户自定义消息的格式，以及消息的处理逻辑</p>
	 * <p>程序不会为消息指定固定格式，用户需要自行决定消息格式，并控制处理流程。</p>
	 * @param message Map消息对象
	 * @return 
	 */
	public boolean send(Map<String, String> message);
	
	/**
	 * 发送自定义jms消息
	 * @param message 自定义jms消息
	 * @return
	 */
	public boolean send(Message message);
	
	/**
	 * 关闭jms消息生产者
	 */
	public void close();
}
