/*
 * Checks that a TimerScheduler wrapped in a SchedulerManager runs its task repeatedly at the given
 * period and stops after deschedule. CountingTask counts its runs, releases a latch on the third
 * run and records the period it is handed.
 */
package com.velberia.commons.ee.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SchedulerTest {

	static class CountingTask implements TimeSchedulerTask {
		final AtomicInteger runs = new AtomicInteger();
		final CountDownLatch threeRuns = new CountDownLatch(3);
		long period;

		@Override
		public void run() {
			runs.incrementAndGet();
			threeRuns.countDown();
		}

		@Override
		public void setDelay(long delay) {
		}

		@Override
		public void setPeriod(long period) {
			this.period = period;
		}

		@Override
		public void setTimeUnit(TimeUnit unit) {
		}
	}

	@Test
	public void timerTaskRunsEveryPeriodUntilDescheduled() throws Exception {
		CountingTask task = new CountingTask();
		// The timer is set up with no delay and a 50 ms period.
		SchedulerManager manager = new SchedulerManager("counting",
				new TimerScheduler(task, 0, 50, TimeUnit.MILLISECONDS));
		manager.schedule(true);
		// Scheduling through the provider is expected to pass the period on to the task, which the
		// next assert reads.
		manager.getProvider().schedule();
		assertEquals(50, task.period);
		assertTrue(task.threeRuns.await(5, TimeUnit.SECONDS));

		manager.deschedule();
		// Waits 100 ms so that a run already under way can finish, then takes a count that must
		// not change over the next 200 ms.
		Thread.sleep(100);
		int runs = task.runs.get();
		Thread.sleep(200);
		assertEquals(runs, task.runs.get());
	}
}
