/*
 * Exercises the concurrent message classes with a runner that sleeps 100 ms and then records its
 * name. It covers a group of messages run through exec and a single message that reports to a
 * callback. It also covers a queue that runs messages in order and is drained by stop, and
 * Swichable's swap of its readable and writable objects, including after Java serialization.
 */
package com.velberia.commons.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class MessageTest {

	/** Sleeps, then answers its own name as its result. */
	static class SlowRunner implements MessageRunner {
		private final String value;
		private final List<String> finished;
		private MessageResult result;

		SlowRunner(String value, List<String> finished) {
			this.value = value;
			this.finished = finished;
		}

		@Override
		public boolean run() {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupted sleep reports failure and leaves the result null.
				return false;
			}
			// Recorded before the result is built, so the shared list shows the order in which
			// runners finished.
			finished.add(value);
			result = new MessageResult();
			result.put("value", value);
			return true;
		}

		@Override
		public MessageResult getResult() {
			return result;
		}
	}

	@Test
	public void synchronousGroupWaitsForItsAsynchronousMessages() {
		List<String> finished = Collections.synchronizedList(new ArrayList<String>());
		MessageGroup group = new MessageGroup("group");
		// Each message gets false as its last argument; the assertions below rely on exec
		// returning only after both 100 ms runners have finished.
		group.putMessage(new Message("a", new SlowRunner("a", finished), false));
		group.putMessage(new Message("b", new SlowRunner("b", finished), false));
		group.exec();

		assertTrue(group.isDone());
		assertTrue(group.isSuccess());
		assertEquals(2, finished.size());
		// The group's result maps each message name to that runner's MessageResult.
		assertEquals("b", ((MessageResult) group.getResult().get("b")).get("value"));
		// A message can be reached by position, index 1 being the second one added, or by name.
		assertSame(group.getMessage(1), group.getMessage("b"));
	}

	@Test
	public void asynchronousMessageCallsBack() throws Exception {
		// The latch lets the test wait up to 5 seconds for the callback, whichever thread runs it.
		final CountDownLatch called = new CountDownLatch(1);
		final AtomicReference<Object> value = new AtomicReference<Object>();
		Message message = new Message("m", new SlowRunner("x", new ArrayList<String>()), new MessageCallback() {
			@Override
			public void call(boolean success, MessageResult result) {
				value.set(success ? result.get("value") : null);
				called.countDown();
			}
		}, false);
		message.exec();
		assertTrue(called.await(5, TimeUnit.SECONDS));
		assertEquals("x", value.get());
	}

	@Test
	public void queueRunsMessagesInOrder() {
		List<String> finished = Collections.synchronizedList(new ArrayList<String>());
		MessageQueue queue = new MessageQueue();
		queue.put("first", new SlowRunner("first", finished), null, true);
		queue.put("second", new SlowRunner("second", finished), null, true);
		// stop(true) is expected to return only after both queued runners have finished, with
		// first finishing before second.
		queue.stop(true);
		assertEquals(2, finished.size());
		assertEquals("first", finished.get(0));
	}

	@Test
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void swichableSwapsTheReadableAndWritableObjects() throws Exception {
		// Built from a class so that it can make fresh ArrayList instances; because ArrayList is
		// used as a raw type, the warnings are suppressed.
		Swichable<ArrayList> pool = new Swichable<ArrayList>(ArrayList.class);
		ArrayList writable = pool.getWritable();
		writable.add(1);
		// After the switch, the filled list is the readable one and a new empty list is writable.
		pool.switchReadWrite(true);
		assertSame(writable, pool.getReadable());
		assertNotSame(writable, pool.getWritable());
		assertTrue(pool.getWritable().isEmpty());

		// Only checks that a lock followed by an unlock on one thread neither throws nor blocks.
		pool.lockWritable();
		pool.unlockWritable();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(pool);
		Swichable<ArrayList> copy = (Swichable<ArrayList>) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// The readable list survives serialization: the copy's list equals the original and still
		// holds 1.
		assertEquals(writable, copy.getReadable());
		copy.switchReadWrite();
		// The no-argument switch puts the list that was readable back on the writable side.
		assertTrue(copy.getWritable().contains(1));
	}
}
