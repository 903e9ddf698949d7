/*
 * Runs a durable topic subscription on its own thread. Each pass of run connects if needed, with
 * this object as the exception listener, creates the subscriber once, blocks in receive and hands
 * the message to the callback. Any exception, from JMS or from the callback, closes the subscriber
 * and connection and waits the listen delay before the next pass reconnects. close and onException
 * do the same teardown from other threads, and close also sets the volatile flag that ends the
 * loop.
 */
package com.velberia.commons.ee.jms;

import com.velberia.commons.io.Logger;
import com.velberia.commons.util.GUIDUtil;
import com.velberia.commons.util.ThreadUtil;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TopicSubscriber;

/**
 * 订阅消息监听对象
 * <p>此订阅方式，同一订阅topic，有两个订阅者时，一个收到消息，另外一个也能收到消息</p>
 * <p>使用持久订阅者接收消息</p>
 */
public class JmsSubscriber extends Thread implements JmsConsumer{
	
	/**
	 * jms事件日志控制类
	 */
	private final Logger log = new Logger(this.getClass());
	
	/**
	 * 是否关闭jms连接中间件服务
	 */
	private volatile boolean closed = false;
	
	private String topic = null;
	
	private String name = null;
	
	/**
	 * jms消息订阅回调
	 */
	private JmsCallback callable = null;
	
	/**
	 * jms连接会话封装
	 */
	private JmsConnection connection = null;
	
	/**
	 * jms消息订阅者
	 */
	private TopicSubscriber  subscriber = null;
	
	/**
	 * Uses the JmsConfig topic and URI and a random GUID client ID, so each instance gets a new
	 * durable identity on the broker.
	 */
	public JmsSubscriber(String name, JmsCallback callable) {
		this(name, JmsConfig.getDefaultTopic(), JmsConfig.getJmsServerUri(),GUIDUtil.getRandomGUID(), callable);
	}
	
	public JmsSubscriber(String name, String topic,String jmsServerUri, String clientID,JmsCallback callable) {
		this.name = name;
		this.topic = topic;
		this.callable = callable;
		connection = new JmsConnection(jmsServerUri, clientID);
	}
	
	/**
	 * 获取消息订阅主题名称
	 * @return
	 */
	public String getTopic() {
		return topic;
	}

	@Override
	public void run() {
		while(!closed) {
			try{
				if(!connection.isConnected()) {
					connection.connect(this);
				}
				if(connection.isConnected()){
					if(subscriber == null) {
						subscriber = connection.createTopicSubscriber(topic, name);  
					}
					// Blocks until a message arrives; closing the subscriber from another thread
					// is what releases it.
					Message message = subscriber.receive();
					callable.call(message); // 执行回调
					message = null;
				} else {
					// connect swallowed a failure, so wait before trying again.
					ThreadUtil.sleep(JmsConfig.getDefaultListenDelayTime());
				}
				
			}catch (Exception e) {
				log.error("subscribe message failed");
				log.error(e);
				if(subscriber != null) {
					try {
						subscriber.close();
					}catch(JMSException ex) {
						log.error("close subscribe failed");
						log.error(ex, ex.fillInStackTrace());
					}finally{
						subscriber = null;
					}
				}
				if(connection != null) {
					connection.close();
				}
				ThreadUtil.sleep(JmsConfig.getDefaultListenDelayTime());
			}
		}
	}
	
	/**
	 * 关闭消息订阅jms对象，中断消息监听和jms连接
	 */
	@Override
	public synchronized void close() {
		if(!closed) {
			closed = true;
			if(subscriber != null) {
				try {
					subscriber.close(); // 消息订阅者主动关闭连接
				}catch(JMSException ex) {
					log.error("close consume failed");
					log.error(ex, ex.fillInStackTrace());
				}finally{
					subscriber = null;
				}
			}
			if(connection != null) {
				connection.close();
			}
		}
	}
	
	@Override
	public void onException(JMSException e) {
		log.error("recieve a JMSException");
		log.error(e);
		try{
			if(subscriber != null) {
				subscriber.close();
			}
		}catch (JMSException ex) {
			log.error(ex);
		} finally {
			subscriber = null;
			if(connection != null) {
				connection.close();
			}
		}
	}

}
