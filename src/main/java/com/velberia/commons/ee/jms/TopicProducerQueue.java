/*
 * Decouples callers from broker latency: send only puts the message on an unbounded queue. run, on
 * this thread, takes messages one at a time and passes them to a TopicProducer. Interrupting the
 * thread ends run, and close also closes the producer.
 */
package com.velberia.commons.ee.jms;

import com.velberia.commons.io.Logger;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.jms.Message;

/**
 * jms消息生产者{@link JmsMessage}任务队列，解决send 数量多，生产者阻塞执行耗时间
 */
public class TopicProducerQueue extends Thread implements JmsProducer{
	
	private Logger log = new Logger(getClass());
	
	private BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
	
	/**
	 * jms消息发送者
	 */
	private TopicProducer producer = null;

	public TopicProducerQueue() {
		this(JmsConfig.getDefaultTopic(), JmsConfig.getJmsServerUri());
	}
	
	public TopicProducerQueue(String topic, String jmsServerUri) {
		producer = new TopicProducer(topic, jmsServerUri);
	}
	
	@Override
	public boolean send() {
		return send("");
	}
	
	@Override
	public boolean send(Message message) {
		// The queue was created without a capacity, so offer accepts every non-null message until
		// it holds Integer.MAX_VALUE.
		return messages.offer(message);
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
	public void run() {
		try{
			Message message = null;
			while(!isInterrupted()) {
				if(message == null) { //任务消息为空时，从消息队列取消息,消息不足时，阻塞等待
					message = messages.take();
				}
				log.debug("jms:message prepared");
				boolean isSuccess = producer.send(message);
				log.debug("jms:message sended ", isSuccess);
				// A failed message is kept and retried after the retry delay, so later messages
				// wait behind it and order is preserved; with the default 1000 ms it retries once
				// per second.
				if(isSuccess) {
					message = null;
				}else {
					log.error("消息发送失败，等待",JmsConfig.getDefaultRetrySleepTime(),"秒后再次发送");
					Thread.sleep(JmsConfig.getDefaultRetrySleepTime());
				}
			}
		}catch (InterruptedException e) {
			log.error(e);
		}
	}
	
	@Override
	public void close() {
		try{
			if(!isInterrupted()) { //检测中断
				interrupt(); //中断线程——若线程本身不中断，则一直无法结束自身
			}
		}catch(Exception e) {
			log.error(e);
		}finally{
			producer.close();
			producer = null;
		}
	}
}
