/*
 * Contract for a scheduler holding one task that can be scheduled and descheduled.
 */
package com.velberia.commons.ee.scheduler;

public interface SchedulerProvider {

	public Runnable getTask();

	public void setTask(Runnable task);

	public void schedule();

	public void deschedule();
}
