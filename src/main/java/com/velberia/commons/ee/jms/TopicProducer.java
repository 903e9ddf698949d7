/*
 * Sends messages to one topic over a connection that it opens on demand. The synchronized send
 * connects if needed, creates the producer once and then sends. A JMSException closes both
 * producer and connection, so the next call starts over. It returns true only after the broker
 * call returns, and false when closed, when connecting fails or when sending throws.
 */
package com.velberia.commons.ee.jms;

import com.velberia.commons.io.Logger;

import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;

/**
 * jms消息生产者
 * 弊端:send 数量多，生产者阻塞执行耗时间
 */
public class TopicProducer implements JmsProducer{
	
	/**
	 * 消息发送事件日志控制
	 */
	private Logger log = new Logger(getClass());
	
	/**
	 * 是否关闭jms连接中间件服务
	 */
	private boolean closed = false;
	
	private String topic = null;
	
	/**
	 * jms连接会话封装
	 */
	private JmsConnection connection = null;
	
	/**
	 * jms消息生产者
	 */
	private MessageProducer   producer = null;
	
	public TopicProducer() {
		this(JmsConfig.getDefaultTopic(), JmsConfig.getJmsServerUri());
	}
	
	public TopicProducer(String topic, String jmsServerUri) {
		this.topic = topic;
		connection = new JmsConnection(jmsServerUri, null);
	}
	
	/**
	 * 获取消息生产主题名称
	 * @return
	 */
	public String getTopic() {
		return topic;
	}
	
	@Override
	public boolean send() {
		return send("");
	}

	@Override
	public boolean send(String message) {
		return send(JmsMessage.createMessage(message));
	}
	
	@Override
	public boolean send(Map<String, String> message) {
		return send(JmsMessage.createMessage(message));
	}

	@Override
	public synchronized boolean send(Message message) {
		boolean isSuccess = false;
		try{
			// After close, every send logs and returns false without reconnecting.
			if(!closed && connection != null) { // 连接异常时，重新连接
				if(!connection.isConnected()) {
					connection.connect();
				}
				// connect can fail silently, which leaves the flag false and the result false.
				if(connection.isConnected()){
					if(producer == null) {
						producer = connection.createTopicProducer(topic);
					}
					producer.send(message);
					isSuccess = true;
				}
			}else{
				log.error("jms producer is closed");
			}
		}catch (JMSException e) {
			log.error("send message to JMS Server failed");
			log.error(e);
			if(producer != null) {
				try {
					producer.close(); // 出错后主动关闭生产者
				}catch(JMSException ex) {
					log.error("close producer failed");
					log.error(ex, ex.fillInStackTrace());
				}finally{
					producer = null;
				}
			}
			if(connection != null) {
				connection.close();
			}
		}
		return isSuccess;
	}

	@Override
	public synchronized void close() {
		// Only the first close releases resources; later calls do nothing.
		if(!closed) {
			closed = true;
			if(producer != null) {
				try {
					producer.close(); // 消息生产者主动关闭
				}catch(JMSException ex) {
					log.error("close producer failed");
					log.error(ex, ex.fillInStackTrace());
				}finally{
					producer = null;
				}
			}
			if(connection != null) {
				connection.close();
			}
		}
	}

}
