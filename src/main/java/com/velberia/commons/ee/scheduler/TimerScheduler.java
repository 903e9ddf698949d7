/*
 * Runs one task at a fixed rate on a scheduled executor that every instance shares: first after
 * delay, then every period, both in the given unit. The constructor passes the timing to tasks
 * that accept it. schedule and deschedule are synchronized and check the stored future, so a
 * repeated call does nothing.
 */
package com.velberia.commons.ee.scheduler;

import com.velberia.commons.concurrent.ExecutorFactory;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 延迟+周期调度: 任务延迟 delay 后执行, 之后每隔 period 执行一次.
 */
public class TimerScheduler implements SchedulerProvider {
	private static final String TIMER_EXEC_POOL = "TimerSchedulerPool";
	private static ScheduledExecutorService scheduler = ExecutorFactory.getScheduledExec(TIMER_EXEC_POOL);
	private ScheduledFuture<?> future = null;
	private Runnable task = null;
	private long delay;
	private long period;
	private TimeUnit unit;

	public TimerScheduler(Runnable task, long delay, long period, TimeUnit unit) {
		this.task = task;
		this.delay = delay;
		this.period = period;
		this.unit = unit;
		if (task instanceof TimeSchedulerTask) {
			TimeSchedulerTask tst = (TimeSchedulerTask) task;
			tst.setDelay(delay);
			tst.setPeriod(period);
			tst.setTimeUnit(unit);
		}
	}

	@Override
	public Runnable getTask() {
		return task;
	}

	@Override
	public void setTask(Runnable task) {
		this.task = task;
	}

	@Override
	public synchronized void schedule() {
		if (future == null) {
			// scheduleAtFixedRate rejects a period of zero or less with IllegalArgumentException;
			// calling setTask later does not change what this future runs.
			future = scheduler.scheduleAtFixedRate(task, delay, period, unit);
		}
	}

	@Override
	public synchronized void deschedule() {
		if (future != null) {
			// Passing false lets a run already in progress finish; clearing the future lets
			// schedule start the task again.
			future.cancel(false);
			future = null;
		}
	}
}
