/*
 * Converts text and map payloads into messages through JmsMessage and routes every send overload
 * to the abstract send(Message); the no-argument form sends an empty text message.
 */
package com.velberia.commons.ee.jms;

import java.util.Map;

import javax.jms.Message;

/**
 * JMS轻量级发送消息对象
 */
public abstract class JmsDefaultManager {

	public abstract boolean send(Message message);
	
	public boolean send() {
		return send("");
	}
	
	/**
	 * 发送jms消息
	 * @param message 
	 * @return
	 */
	public boolean send(String message) {
		return send(JmsMessage.createMessage(message));
	}
	
	/**
	 * 发送jms Map消息。
	 * <p>注意：程序不会为消息指定固定格式，用户需要自行决定消息格式，并控制处理流程。</p>
	 * @param message
	 * @return
	 */
	public boolean send(Map<String, String> message) {
		return send(JmsMessage.createMessage(message));
	}
}
