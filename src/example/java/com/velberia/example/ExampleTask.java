/*
 * Scheduled task that works with both a cron scheduler and a delay-and-period scheduler. Only the
 * cron setter changes its state, so its kind stays "timer" unless setCronExp was called. Each run
 * looks up user 1 through the users cache's byId strategy and logs the user name. It then writes a
 * service log entry and sends a JMS message naming its kind. Finally it records the kind in a
 * shared set.
 */
package com.velberia.example;

import com.velberia.commons.ee.initializer.JMSInitializer;
import com.velberia.commons.ee.localcache.DefaultLCStrategy;
import com.velberia.commons.ee.localcache.LocalCacheManager;
import com.velberia.commons.ee.scheduler.CronsSchedulerTask;
import com.velberia.commons.ee.scheduler.TimeSchedulerTask;
import com.velberia.commons.io.Logger;
import com.velberia.commons.io.ServiceLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The example's scheduled task, run once by cron and once by delay and period.
 */
public class ExampleTask implements CronsSchedulerTask, TimeSchedulerTask {
	public static final Set<String> RAN = Collections.synchronizedSet(new HashSet<String>());
	private Logger log = new Logger(getClass());
	/**
	 * The delay, period and unit setters leave this unchanged.
	 */
	private String kind = "timer";

	@Override
	public void setCronExp(String cronExp) {
		kind = "cron";
	}

	@Override
	public void setDelay(long delay) {
	}

	@Override
	public void setPeriod(long period) {
	}

	@Override
	public void setTimeUnit(TimeUnit unit) {
	}

	@Override
	public void run() {
		DefaultLCStrategy byId = (DefaultLCStrategy) LocalCacheManager.getManager("users").getStrategy("byId");
		ExampleUser user = (ExampleUser) byId.getObjectById(1);
		// If no user was found, the ternary logs null instead of calling getUserName on it.
		log.info(kind, " task ran, user 1 is ", user == null ? null : user.getUserName());
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("task", kind);
		ServiceLog.info("example", data);
		JMSInitializer.getJmsManager("example").send(kind + " task ran");
		RAN.add(kind);
	}
}
