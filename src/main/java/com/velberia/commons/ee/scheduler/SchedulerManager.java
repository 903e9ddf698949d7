/*
 * Names a SchedulerProvider and schedules its task either directly or wrapped in a StatableRunner.
 * Choosing the wrapped form replaces the provider's task with the wrapper before scheduling, and
 * deschedule goes straight to the provider.
 */
package com.velberia.commons.ee.scheduler;

public class SchedulerManager {

	private String name = null;

	private SchedulerProvider provider = null;

	public SchedulerManager(String name, SchedulerProvider provider) {
		this.name = name;
		this.provider = provider;
	}

	public String getName() {
		return name;
	}

	public SchedulerProvider getProvider() {
		return provider;
	}
	
	/**
	 * Each call wraps whatever task the provider currently holds, so calling it twice wraps the
	 * wrapper again.
	 */
	private void statableSchedule() {
		Runnable task = provider.getTask();
		Runnable statableTask = new StatableRunner(task);
		provider.setTask(statableTask);
		provider.schedule();
	}

	private void unstatableSchedule() {
		provider.schedule();
	}

	public void schedule(boolean statable) {
		if (statable) {
			statableSchedule();
		} else {
			unstatableSchedule();
		}
	}

	public void deschedule() {
		provider.deschedule();
	}

}
