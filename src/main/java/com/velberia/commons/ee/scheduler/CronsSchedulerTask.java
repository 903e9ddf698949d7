/*
 * Scheduler task that receives its cron expression, which CronScheduler passes in at construction.
 */
package com.velberia.commons.ee.scheduler;

public interface CronsSchedulerTask extends SchedulerTask {
	public void setCronExp(String cronExp);
}
