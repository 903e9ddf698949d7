/*
 * Keeps a static registry of named managers, each of which owns at most one cache scheduler and
 * the provider that runs it, either by a cron expression or by a fixed delay and period. The calls
 * go in this order: register a manager, register its scheduler, add strategies or adapters, then
 * call start. Strategy calls go through getScheduler, so they fail before a scheduler exists.
 * Adapter calls need the scheduler to be a DefaultLCScheduler. start parses the context and only
 * then hands scheduling to the provider.
 */
package com.velberia.commons.ee.localcache;

import com.velberia.commons.collections.Identity;
import com.velberia.commons.ee.scheduler.CronScheduler;
import com.velberia.commons.ee.scheduler.SchedulerProvider;
import com.velberia.commons.ee.scheduler.StatableRunner;
import com.velberia.commons.ee.scheduler.TimerScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.IllegalClassException;

public class LocalCacheManager {
	/**
	 * Static, so one registry for the whole class: a manager is looked up by the same name it was
	 * registered with.
	 */
	private static Map<String, LocalCacheManager> managerMap = 
		new HashMap<String, LocalCacheManager>();
	
	private final String name;
	private final Identity id;
	
	public static LocalCacheManager getManager(String name) {
		return managerMap.get(name);
	}

	public static LocalCacheManager registerManager(String name) {
		return registerManager(new LocalCacheManager(name));
	}
	
	public static LocalCacheManager registerManager(LocalCacheManager manager) {
		String name = manager.getName();
		
		// A duplicate name throws, and the manager already registered under that name stays in
		// place.
		if (!managerMap.containsKey(name)) {
			managerMap.put(name, manager);
			
			return manager;
		} else {
			throw new IllegalArgumentException(
					"the manager named " + name + "is already exist");
		}
	}
	
	/**
	 * unregister the manager by name
	 * @param name String
	 * @return the removed LocalCacheManager, or null if none was registered
	 */
	public static LocalCacheManager unregisterManager(String name) {
		// Only the map entry goes away; the manager's scheduler and provider are left as they are.
		return managerMap.remove(name);
	}
	
	
	private AbstractLCScheduler scheduler = null;
	private SchedulerProvider provider = null;
	
	/**
	 * Private, so new managers come only from registerManager(String).
	 */
	private LocalCacheManager(String name) {
		this.name = name;
		this.id = new Identity(System.currentTimeMillis());
	}

	/**
	 * the manager's name
	 * @return String
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * the manager's id
	 * @return Identity
	 */
	public Identity getId() {
		return id;
	}
	
	/**
	 * check this scheduler's status
	 * @return AbstractLCScheduler
	 */
	public AbstractLCScheduler getScheduler() {
		if (scheduler == null) {
			throw new IllegalStateException(
					"any scheduler has not been registerd");
		}

		return scheduler;
	}
	
	public AbstractLCScheduler registerScheduler(AbstractLCContext context, String cronExp) {
		// The default scheduler takes the manager's own name.
		return registerScheduler(new DefaultLCScheduler(name, context), cronExp);
	}
	
	public AbstractLCScheduler registerScheduler(AbstractLCScheduler scheduler, String cronExp) {
		// Only the first registration of either kind succeeds, and any later call throws.
		if (this.scheduler == null) {
			this.scheduler = scheduler;
			
			// The provider is built here but does nothing until start calls schedule.
			StatableRunner task = new StatableRunner(scheduler);
			this.provider = new CronScheduler(task, cronExp);
			
			return scheduler;
		} else {
			throw new IllegalArgumentException("the scheduler is already registerd");
		}
	}
	
	public AbstractLCScheduler registerScheduler(AbstractLCContext context, long delay, long period, TimeUnit unit) {
		return registerScheduler(new DefaultLCScheduler(name, context), delay, period, unit);
	}	
	
	public AbstractLCScheduler registerScheduler(AbstractLCScheduler scheduler, long delay, long period, TimeUnit unit) {
		if (this.scheduler == null) {
			this.scheduler = scheduler;
			
			StatableRunner task = new StatableRunner(scheduler);
			this.provider = new TimerScheduler(task, delay, period, unit);
			
			return scheduler;
		} else {
			throw new IllegalArgumentException("the scheduler is already registerd");
		}
	}
	
	/**
	 * register a default strategy in the scheduler in this cacheManager
	 * @param name String
	 * @return AbstractLCStrategy 
	 */
	public AbstractLCStrategy registerStrategy(String name) {
		return getScheduler().registerStrategy(name);
	}

	/**
	 * register a strategy in the scheduler in this cacheManager
	 * @param strategy AbstractLCStrategy
	 * @return AbstractLCStrategy 
	 */
	public AbstractLCStrategy registerStrategy(AbstractLCStrategy strategy) {
		return getScheduler().registerStrategy(strategy);
	}

	public AbstractLCStrategy getStrategy(String name) {
		return getScheduler().getStrategy(name);
	}
	
	public MappingAdapter<?> registerAdapter(String name, String[] keyNames) {
		return registerAdapter(new MappingAdapter(name, keyNames));
	}
	
	public MappingAdapter<?> registerAdapter(MappingAdapter<? extends Object> adapter) {
		// When no scheduler is registered, instanceof is false, so this throws
		// IllegalClassException and not the IllegalStateException that getScheduler gives.
		if (scheduler instanceof DefaultLCScheduler) {
			return ((DefaultLCScheduler)scheduler).registerAdapter(adapter);
		}
		
		throw new IllegalClassException(
				"the scheduler is not a instance of DefaultLCScheduler");
	}
	
	public MappingAdapter<?> getAdapter(String name) {
		if (scheduler instanceof DefaultLCScheduler) {
			return ((DefaultLCScheduler)scheduler).getAdapter(name);
		}
		
		throw new IllegalClassException(
				"the scheduler is not a instance of DefaultLCScheduler");
	}
	
	/**
	 * parse the registered scheduler's context and start scheduling;
	 * fails if no scheduler has been registered
	 */
	public synchronized void start() {
		// Parsing must come first, since the scheduler's run throws while the context is unparsed.
		// A second start skips parsing, because parseContext runs only once, and calls schedule
		// again.
		getScheduler().parseContext();
		provider.schedule();
	}

}
