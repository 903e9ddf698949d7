/*
 * Static factories for ActiveMQ object, text and map messages. Each one logs a JMSException and
 * returns null instead of throwing, so callers may receive null. A String argument picks the text
 * overload over the Serializable one, because String is the more specific type.
 */
package com.velberia.commons.ee.jms;

import com.velberia.commons.io.Logger;

import java.io.Serializable;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.apache.activemq.command.ActiveMQMapMessage;
import org.apache.activemq.command.ActiveMQObjectMessage;
import org.apache.activemq.command.ActiveMQTextMessage;

/**
 * JMS消息创建工厂
 * <br/>注意：用户自定义消息的格式，以及消息的处理逻辑
 */
public class JmsMessage {

	private static Logger log = new Logger(JmsMessage.class);
	
	/**
	 * 创建jms对象消息
	 * <br/>注意：消息对象须实现 Serializable
	 * @param message可序列化消息对象
	 * @return
	 */
	public static Message createMessage(Serializable message) {
		ObjectMessage res = null;
		try {
			res = new ActiveMQObjectMessage();
			res.setObject(message);
		}catch(JMSException e) {
			log.error(e);
			res = null;
		}
		return res;
	}
	
	/**
	 * 创建jms文本消息
	 * @param message 文本消息
	 * @return
	 */
	public static Message createMessage(String message) {
		TextMessage res = null;
		try {
			res = new ActiveMQTextMessage();
			res.setText(message);
		}catch(JMSException e) {
			log.error(e);
			res = null;
		}
		return res;
	}
	
	/**
	 * 
	 * 创建jms Map消息
	 * @param message Map消息
	 * @return
	 */
	public static Message createMessage(Map<String, String> message) {
		MapMessage res = null;
		try {
			res = new ActiveMQMapMessage();
			// Each entry becomes a string property of the map message; an empty map yields an
			// empty message, and a null map throws NullPointerException here.
			for(Map.Entry<String, String> item : message.entrySet()) {
				res.setString(item.getKey(), item.getValue());
			}
		}catch(JMSException e) {
			log.error(e);
			res = null;
		}
		return res;
	}
}
