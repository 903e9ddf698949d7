/*
 * Wraps one ActiveMQ connection and its single non-transacted, client-acknowledge session. connect
 * builds the factory and connection, sets the optional client ID and exception listener, starts
 * the connection and opens the session. It sets connected only when every step succeeds. close
 * releases all of them and clears the flag, so connect can run again. The topic producer, consumer
 * and durable subscriber factories share that one session, and each returns null when not
 * connected or when creation fails, so callers must check the result.
 */
package com.velberia.commons.ee.jms;

import com.velberia.commons.error.InvalidJMSClientIDError;
import com.velberia.commons.io.Logger;
import com.velberia.commons.util.GUIDUtil;

import javax.jms.Connection;
import javax.jms.ExceptionListener;
import javax.jms.InvalidClientIDException;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * 封装jms个性化服务连接，提供更安全的操作
 * <br/>JMS-API连接规范，{@link javax.jms}
 * <p>实现封装JMS服务链接和创建会话及对象</p>
 * <p><code>Connection</code>创建<code>Session</code> <code>Session</code>创建 <code>MessageProducer</code> 和 <code>MessageConsumer</code></p>
 * <path>
 * connection = mq.createConnection();
 * session = connection.createSession(false, Session.CLIENT_ACKNOWLEDGE); 
 * Topic registerTopic = session.createTopic (JmsConfig.DEFAULT_TOPIC);
 * producer = session.createProducer(registerTopic);
 * consumer = session.createConsumer(registerTopic);
 * </path>
 */
public class JmsConnection{
	
	/**
	 * jms连接事件日志控制对象
	 */
	private Logger log = new Logger(this.getClass());
	
	/**
	 * JMS服务地址
	 */
	private String jmsServerUri = null;
	
	/**
	 * jms 连接唯一ID
	 */
	private String clientID = null;
	
	/**
	 * JMS Connection 工厂
	 */
	private ActiveMQConnectionFactory mq = null;
	
	/**
	 * JMS 中间件 连接
	 */
	private Connection connection = null;
	
	/**
	 * JMS 连接会话 
	 */
	private Session session = null;
	
	/**
	 *  JMS 是否连接
	 */
	private boolean connected = false;
	
	/**
	 * Reads the broker URI from JmsConfig at construction and gives each instance a fresh random
	 * GUID as its client ID.
	 */
	public JmsConnection() {
		this(JmsConfig.getJmsServerUri(), GUIDUtil.getRandomGUID());
	}
	
	/**
	 * A null clientID leaves the connection without a client ID.
	 */
	public JmsConnection(String jmsServerUri, String clientID) {
		this.jmsServerUri = jmsServerUri;
		this.clientID = clientID;
	}
	
	/**
	 * 连接jms服务器，创建jms连接及会话
	 */
	public synchronized void connect() {
		connect(null);
	}
	
	/**
	 * 连接jms服务器，创建jms连接及会话，并设置jms连接异常监听器
	 * @param listener JMS异常监听器
	 */
	public synchronized void connect(ExceptionListener listener) {
		// Calls while already connected do nothing; connected is set last, so a true flag means
		// the session exists.
		if(!connected) {
			try {
				mq = new ActiveMQConnectionFactory(jmsServerUri);
				connection = mq.createConnection();
				// The client ID and listener are set before start, because JMS only accepts a
				// client ID before the connection is used.
				if(clientID != null)connection.setClientID(clientID);
				if(listener != null)connection.setExceptionListener(listener);
				connection.start();  
				session = connection.createSession(false, 
					Session.CLIENT_ACKNOWLEDGE);
				connected = true;
			} catch (InvalidClientIDException e) {
				log.error("connect jms server error(client id ", clientID, "):", e);
				e.printStackTrace();
				close();
				throw new InvalidJMSClientIDError(e);
			} catch (JMSException e) {
				log.error("connect jms server error(client id ", clientID, "):", e);
				e.printStackTrace();
				close();
			}
		}
	}
	
	/**
	 * 
	 * 关闭JMS连接，释放jms连接所持有的对象 关闭JMS Session连接并释放对象
	 * <ul> <li>关闭<code>Session</code>连接</li>
	 * <li>关闭<code>Connection</code>连接</li>
	 * <li>释放隶属于 <code>JmsFactory</code></li>
	 * <li>释放<code>Session</code></li>
	 * <li>释放<code>Connection</code></li>
	 * </ul>
	 */
	public synchronized void close() {
		// Works even when nothing was opened; the finally block resets the references and flag
		// even if closing throws, so a later connect starts from scratch.
		try{
			if(connection != null) {
				// The session is closed before the connection that created it.
				if(session != null) {
					session.close(); 
				}
				if(connection != null) {
					connection.close(); 
				}
				mq = null; 
			}
		}catch (JMSException e) {
			log.error("disconnect jms server error:", jmsServerUri);
			log.error(e);
		} finally {
			connection = null;
			session = null;
			connected =false;
		}
	}
	
	/**
	 * 创建jms消息生产者
	 * @param topic 生产者消息主题名称
	 * @return
	 */
	public MessageProducer createTopicProducer(String topic) {
		Topic jmsTopic = null;
		MessageProducer producer = null;
		// Returns null when disconnected or when the session fails to create the topic or
		// producer.
		if(connected) {
			try {
				jmsTopic = session.createTopic(topic);
				producer = session.createProducer(jmsTopic);
			}catch(JMSException e) {
				log.error("connect jms server error:", jmsServerUri);
				log.error(e);
			}finally {
				jmsTopic = null;
			}
		}
		return producer;
	}
	
	/**
	 * 创建jms消息消费者
	 * @param topic消费者消息主题名称
	 * @return
	 */
	public MessageConsumer createTopicConsumer(String topic) {
		Topic jmsTopic = null;
		MessageConsumer consumer = null;
		if(connected) {
			try {
				jmsTopic = session.createTopic(topic);
				consumer = session.createConsumer(jmsTopic);
			} catch (JMSException e) {
				log.error("connect jms server error:", jmsServerUri);
				log.error(e);
			} finally {
				jmsTopic = null;
			}
		}
		return consumer;
	}
	
	/**
	 * 创建jms消息订阅者
	 * @param topic订阅消息的主题名称
	 * @param name 订阅者唯一id
	 * @return
	 */
	public TopicSubscriber createTopicSubscriber(String topic, String name) {
		Topic jmsTopic = null;
		TopicSubscriber subscriber = null;
		if(connected) {
			try {
				jmsTopic = session.createTopic(topic);
				// A durable subscriber is keyed by this name together with the connection's client
				// ID, so the broker keeps its messages while it is offline.
				subscriber = session.createDurableSubscriber(jmsTopic,name);
			}catch(JMSException e) {
				log.error("connect jms server error:", jmsServerUri);
				log.error(e);
			}finally {
				jmsTopic = null;
			}
		}
		return subscriber;
	}
	
	/**
	 * 获取jms连接
	 * @return {@link javax.jms.Connection}
	 */
	public Connection getConnection() {
		return connection;
	}
	
	/**
	 * 获取jms会话
	 * @return {@link javax.jms.Session}
	 */
	public Session getSession() {
		return session;
	}
	
	/**
	 * jms服务连接状态
	 * @return
	 */
	public boolean isConnected() {
		return connected;
	}
	
	/**
	 * 获取jms服务器地址
	 * @return
	 */
	public String getJmsServerUri() {
		return jmsServerUri;
	}
	
	/**
	 * 获取jms连接唯一id
	 * @return
	 */
	public String getClientID() {
		return clientID;
	}
	
	/**
	 * 提交整个会话中的所有消息。此方法仅对事务允许的会话有效。 
	 * 当该方法被调用时：
	 * <p>1.所有用户消费对象的消息都会提交。</p>
	 * <p>2.确认管理对象的所有消息。</p>
	 * @throws JMSException
	 */
	public void commit()throws JMSException {
		// Does nothing when disconnected; any JMSException from the session reaches the caller.
		if(connected) {
			session.commit();
		}
	}
	
	/**
	 * 回滚在当前会话中已完成事务的所有消息。此方法仅对事务允许的会话有效。 
	 * <p>当该方法被调用时：</p>
	 * <p>1.用户消费对象接收的所有消息都会回滚。</p>
	 * <p>2.确认管理对象的所有消息。</p>
	 * @throws JMSException
	 */
	public void rollback() throws JMSException {
		if(connected) {
			session.rollback();
		}
	}
}
