package com.velberia.commons.ee.scheduler;

import com.velberia.commons.concurrent.MessageQueue;

public class StatableRunner implements Runnable {

	private MessageQueue queue = null;

	private Runnable task = null;

	public StatableRunner(Runnable task) {
		this.task = task;
		queue = new MessageQueue();
	}

	@Override
	public void run() {

		// hand the task to the queue instead of running it directly
		if (task != null) {
			queue.put(task);
		}

	}
}
