/*
 * Runs the same reconnect loop as the durable subscriber, but with an ordinary topic consumer on a
 * connection that has no client ID, so messages published while it is disconnected are not
 * delivered to it. run connects, creates the consumer once, blocks in receive and passes each
 * message to the callback. Any exception tears down the consumer and connection and waits the
 * listen delay. close and onException do the same teardown from other threads.
 */
package com.velberia.commons.ee.jms;

import com.velberia.commons.io.Logger;
import com.velberia.commons.util.ThreadUtil;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;

/**
 * jms消息订阅监听器，<code>consumer</code>接收消息后通知{@link JmsCallback}
 * <br/>注意：这种机制的消息接收是有遗漏的，所以不建议使用
 * @see JmsMessage
 */
public class TopicConsumer extends Thread implements JmsConsumer{
	
	/**
	 * jms事件日志控制类
	 */
	private final Logger log = new Logger(this.getClass());
	
	/**
	 * 是否关闭jms连接中间件服务
	 */
	private volatile boolean closed = false;
	
	private String topic = null;
	
	/**
	 * jms消息订阅回调
	 */
	private JmsCallback callable = null;
	
	/**
	 * jms连接会话封装
	 */
	private JmsConnection connection = null;
	
	/**
	 * jms消息消费者
	 */
	private MessageConsumer  consumer = null;
	
	public TopicConsumer(JmsCallback callable) {
		this(JmsConfig.getDefaultTopic(), JmsConfig.getJmsServerUri(), callable);
	}
	
	/**
	 * The connection object is built now but only opened on the first pass of run.
	 */
	public TopicConsumer(String topic, String jmsServerUri, JmsCallback callable) {
		this.topic = topic;
		this.callable = callable;
		connection = new JmsConnection(jmsServerUri, null);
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
		// closed is volatile, so a close from another thread ends the loop after the current pass.
		while(!closed) {
			try{
				if(!connection.isConnected()) {
					connection.connect(this);
				}
				if(connection.isConnected()){
					if(consumer == null) {
						consumer = connection.createTopicConsumer(topic);
					}
					Message message = consumer.receive();
					
					callable.call(message); // 执行回调
					
					message = null;
				} else {
					// connect failed quietly; wait the listen delay before retrying.
					ThreadUtil.sleep(JmsConfig.getDefaultListenDelayTime());
				}
				
			}catch (Exception e) {
				log.error("consume message failed");
				log.error(e);
				if(consumer != null) {
					try {
						consumer.close(); // 出错后主动关闭消费者
					}catch(JMSException ex) {
						log.error("close consume failed");
						log.error(ex, ex.fillInStackTrace());
					}finally{
						consumer = null;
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
			if(consumer != null) {
				try {
					consumer.close();
				}catch(JMSException ex) {
					log.error("close consume failed");
					log.error(ex, ex.fillInStackTrace());
				}finally{
					consumer = null;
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
			if(consumer != null) {
				consumer.close();
			}
		}catch (JMSException ex) {
			log.error(ex);
		} finally {
			consumer = null;
			if(connection != null) {
				connection.close();
			}
		}
	}
}
