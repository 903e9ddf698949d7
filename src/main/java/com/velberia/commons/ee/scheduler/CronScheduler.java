/*
 * Gives each task and cron expression one registration in a single cron4j Scheduler that all
 * instances share, started by the first constructor that runs. schedule registers the task only
 * while no id is held and keeps the returned id. deschedule removes the registration and clears
 * the id, so a later schedule can register again.
 */
package com.velberia.commons.ee.scheduler;

import it.sauronsoftware.cron4j.Scheduler;

public class CronScheduler implements SchedulerProvider {
	
	private static Scheduler scheduler = new Scheduler();

	private static boolean isStarted = false;

	private Object id = null;

	private Runnable task = null;
	
	private String cronExp = null;

	public CronScheduler(Runnable task,String cronExp){
		this.task = task;
		this.cronExp = cronExp;

		// Tasks implementing CronsSchedulerTask are told the expression they will run under.
		if (task instanceof CronsSchedulerTask) {
			CronsSchedulerTask cst = (CronsSchedulerTask) task;
			cst.setCronExp(cronExp);
		}

		if (!isStarted) {
			isStarted = true;
			scheduler.start();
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
	
	public String getCronExp() {
		return cronExp;
	}

	public void setCronExp(String cronExp) {
		this.cronExp = cronExp;
	}

	/**
	 * A task or expression changed after this point takes effect only after deschedule and a new
	 * schedule.
	 */
	@Override
	public synchronized void schedule() {
		if (id == null) {
			id = scheduler.schedule(cronExp, task);
		}
	}

	@Override
	public synchronized void deschedule() { 
		if (id != null) {
			try {
				scheduler.deschedule(id);
			} catch (Exception e) {
				// Any failure to deschedule is swallowed, and the id is still cleared below.
				e.fillInStackTrace();
			}
			id = null;
		}
	}
}
