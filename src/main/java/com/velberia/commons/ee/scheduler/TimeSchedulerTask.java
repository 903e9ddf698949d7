/*
 * Scheduler task that takes a delay, a period and the time unit they are measured in.
 */
package com.velberia.commons.ee.scheduler;

import java.util.concurrent.TimeUnit;

public interface TimeSchedulerTask extends SchedulerTask {

	public void setDelay(long delay);

	public void setPeriod(long period);

	public void setTimeUnit(TimeUnit unit);
	
}
