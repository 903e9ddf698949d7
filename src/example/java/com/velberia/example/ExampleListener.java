/*
 * Takes each JMS message as a text message, logs its text, appends the text to a shared list and
 * then acknowledges the message; a JMSException is logged, and the message is left unacknowledged.
 */
package com.velberia.example;

import com.velberia.commons.ee.jms.JmsDefaultListener;
import com.velberia.commons.io.Logger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

/**
 * The example's JMS listener: logs and keeps each text it receives.
 */
public class ExampleListener extends JmsDefaultListener {
	/**
	 * Synchronized so that listener threads can add while other threads read; nothing in this
	 * class removes entries.
	 */
	public static final List<String> RECEIVED = Collections.synchronizedList(new LinkedList<String>());
	private Logger log = new Logger(getClass());

	@Override
	public void recieve(Message message) {
		try {
			String text = ((TextMessage) message).getText();
			log.info("received: ", text);
			RECEIVED.add(text);
			message.acknowledge();
		} catch (JMSException e) {
			log.error(e);
		}
	}
}
