/*
 * Exercises topic messaging through JmsTopicManager. A plain consumer and a durable subscriber on
 * the same topic must each receive both a text and a map message, in the same order. A producer
 * aimed at a closed port must report failure from send. Listening starts asynchronously, so the
 * test polls the broker's consumer count before it sends anything.
 */
package com.velberia.commons.ee.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.region.Destination;
import org.apache.activemq.command.ActiveMQTopic;
import org.junit.Test;

/**
 * Runs against the in-memory ActiveMQ broker that vm://localhost starts.
 */
public class JmsTest {

	/**
	 * Records each text message's body, or the city entry of a map message, and acknowledges the
	 * message. Any exception is recorded as its string, so a failure shows up in the compared
	 * lists instead of being lost on the listener thread.
	 */
	static class Recorder extends JmsDefaultListener {
		final List<String> received = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void recieve(Message message) {
			try {
				if (message instanceof TextMessage) {
					received.add(((TextMessage) message).getText());
				} else {
					received.add(((MapMessage) message).getString("city"));
				}
				message.acknowledge();
			} catch (Exception e) {
				received.add(e.toString());
			}
		}
	}

	/**
	 * Polls every 100 ms for up to 10 seconds, until three conditions hold: the broker named
	 * localhost exists, the topic has at least the given number of consumers, and the list holds
	 * at least count entries. A count of 0 therefore waits only for the subscriptions.
	 */
	private static void waitFor(String topic, int consumers, List<String> received, int count) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			BrokerService broker = BrokerRegistry.getInstance().lookup("localhost");
			Destination destination = broker == null ? null : broker.getDestination(new ActiveMQTopic(topic));
			if ((destination != null && destination.getConsumers().size() >= consumers) && received.size() >= count) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	@Test
	public void consumerAndDurableSubscriberGetTextAndMapMessages() throws Exception {
		JmsConfig.setJmsServerUri("vm://localhost?broker.persistent=false");
		Recorder plain = new Recorder();
		Recorder durable = new Recorder();
		JmsTopicManager consumerManager = new JmsTopicManager("plain", null, "jmstest.topic", plain);
		// The non-null second argument is what sets this durable manager apart from the plain one,
		// which passes null.
		JmsTopicManager subscriberManager = new JmsTopicManager("durable", "jmstest-durable", "jmstest.topic", durable);
		consumerManager.listen();
		subscriberManager.listen();
		// A non-durable topic consumer only gets messages sent after it subscribes, so sending
		// waits until both consumers are registered.
		waitFor("jmstest.topic", 2, plain.received, 0);

		assertTrue(consumerManager.send("hello"));
		// Either manager can publish, and both recorders should see both messages.
		assertTrue(subscriberManager.send(Collections.singletonMap("city", "beijing")));
		waitFor("jmstest.topic", 2, plain.received, 2);
		waitFor("jmstest.topic", 2, durable.received, 2);
		assertEquals(new ArrayList<String>(plain.received), new ArrayList<String>(durable.received));
		assertTrue(plain.received.contains("hello") && plain.received.contains("beijing"));

		consumerManager.close();
		subscriberManager.close();
	}

	@Test
	public void producerToAnUnreachableServerReportsFailure() {
		// Port 1 on loopback is expected to refuse the connection, so send must return false.
		TopicProducer producer = new TopicProducer("jmstest.nowhere", "tcp://127.0.0.1:1");
		assertFalse(producer.send("lost"));
		producer.close();
	}
}
