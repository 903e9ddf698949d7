/*
 * Manages one topic for both sending and listening. listen starts daemon threads: a plain
 * TopicConsumer when id is null, or otherwise a durable JmsSubscriber that uses id as its client
 * ID and name as its subscription name. It also starts a TopicProducerQueue that sends in the
 * background. The listener gets every received message, and send only puts messages on the
 * producer queue.
 */
package com.velberia.commons.ee.jms;

import javax.jms.Message;

/**
 * JMS多主题单例管理器(同步执行)
 * <p>task任务，订阅一个topic,总是有两个同名topic的消息订阅者，并且持续监听[consumer和subscriber一次只有一个在监听]</p>
 * <p>如果刚好有两个topic的消息订阅者，一个处理消息，另一个也要接受消息，则消息处理效果累加</p>
 * <pre>
 * JMS的这种机制是通过各自本地维护一个各自的message提供者和message消费者队列去做为服务器推送通道代替，所以看到DBS上每个topic下的consumers数量要是大点，就得看本地结点是否弄了多个客户端了，
 * 当然，也可能是运行的程序已经僵尸了，就得去查看。而在action处，如果跟着着消息记录日志，就会出现两次。
 * </pre>
 * 弊端:send 数量多，其生产者阻塞执行耗时间
 */
public class JmsTopicManager extends JmsDefaultManager{

	/**
	 * 是否连接监听jms服务
	 */
	private boolean listening = false;

	private JmsSubscriber subscriber = null;
	
	private TopicConsumer consumer = null;
	
	private TopicProducerQueue producerQueue = null;
	
	private String name = null;
	
	private String id = null;
	
	private String topic = null;
	
	private JmsDefaultListener listener = null;
	
	public JmsTopicManager(String name, String id, String topic,JmsDefaultListener listener) {
		this.name = name;
		this.id = id;
		this.topic = topic;
		this.listener = listener;
	}

	public String getName() {
		return name;
	}

	public String getTopic() {
		return topic;
	}
	
	public JmsDefaultListener getListener() {
		return listener;
	}
	
	/**
	 * 消息是否处于监听状态
	 * @return
	 */
	public boolean isListening() {
		return listening;
	}
	
	@Override
	public boolean send(Message message) {
		// Before listen or after close there is no queue, so sending reports false.
		if(producerQueue != null) {
			return producerQueue.send(message);
		}
		return false;
	}

	/**
	 * 启用jms全局消息订阅
	 */
	public synchronized void listen() {
		// The flag makes repeated listen calls start the threads only once.
		if(!listening) {
			listening = true;
			if(id == null) {
				consumer = new TopicConsumer(topic,JmsConfig.getJmsServerUri(), listener);
				consumer.setDaemon(true);
				consumer.start();
			}else {
				subscriber = new JmsSubscriber(name, topic, JmsConfig.getJmsServerUri(), id, listener);
				subscriber.setDaemon(true);
				subscriber.start();
			}
			
			producerQueue = new TopicProducerQueue(topic, JmsConfig.getJmsServerUri());
			producerQueue.setDaemon(true);
			producerQueue.start();
		}
	}
	
	/**
	 * 注销监听事件
	 */
	public synchronized void close() {
		try {
			// Interrupting wakes the producer queue from take or sleep so that its run ends; the
			// close calls in finally then release each JMS connection.
			if(consumer != null && !consumer.isInterrupted()) {
				consumer.interrupt();
			}
			if(producerQueue != null && !producerQueue.isInterrupted()) {
				producerQueue.interrupt();  // 中断任务线程
			}
		}catch(Exception e) {
			e.fillInStackTrace();
		}finally{
			if(consumer != null) {
				consumer.close();
				consumer = null;
			}
			if(subscriber != null) {
				subscriber.close();
				subscriber = null;
			}
			if(producerQueue != null) {
				producerQueue.close();
				producerQueue = null;
			}
		}
	}
}
