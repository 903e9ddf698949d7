package com.velberia.commons.concurrent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 线程池工厂类
 */

public class ExecutorFactory {
	private static final int DEFAULT_POOL_SIZE = 10;
	
	private static Map<String, ExecutorService> cachedExecMap = null;
	private static Map<String, ExecutorService> fixdExecMap = null;
	private static Map<String, ExecutorService> singleExecMap = null;
	private static Map<String, ExecutorService> scheduledExecMap = null;
	
	private static Map<String, ExecutorService> initExec(Map<String, ExecutorService> execMap) {
		if(execMap == null) {
			execMap = new HashMap<String, ExecutorService>();
		}
		return execMap;
	}
	
	/**
	 * 创建可重用的线程池.
	 * 
	 * 说明：<br />
	 * 		1.如果池中当前有空闲的线程，则用空闲的线程执行。
	 * 		2.如池中没有可用线程，则建一个新的线程加入池中。
	 * 		3.终止并从缓存中移除已有 60 秒钟未被使用的线程。 
	 * 
	 * 使用说明：<br />
	 * 		1.ExecutorService.shutdown()：各个线程执行完后，线程池会安全退出； <br />
	 * 		2.ExecutorService.shutdownNow()：立即退出，等同于把主线程退出，但主线程及线程池中线程(包括运行与等待)都会被清空(被强行终止)； <br />
     * 		3.通过ExecutorService.isShutdown()判断线程池是否已经完全停止.
	 * 
	 * @param name 线程池命名
	 * @return ExecutorService
	 */
	public static synchronized ExecutorService getCachedExec(String name) {
		ExecutorService exec = null;
		
		cachedExecMap = initExec(cachedExecMap);
		
		if(!cachedExecMap.containsKey(name)) {
			exec = Executors.newCachedThreadPool();
			cachedExecMap.put(name, exec);
		} else {
			exec = cachedExecMap.get(name);
		}
		
		return exec;
	}
	
	/**
	 * 创建固定大小的线程池，线程池默认最大容量为10.
	 * 
	 * 说明：<br />
	 * 		每次提交一个任务就创建一个线程，直到线程达到线程池的最大大小 <br />
	 * 		线程池的大小一旦达到最大值就会保持不变 <br />
	 * 		如果某个线程因为执行异常而结束，那么线程池会补充一个新线程，即：线程池的大小将保持不变 <br />
	 *
	 * 使用说明：<br />
	 * 		1.ExecutorService.shutdown()：各个线程执行完后，线程池会安全退出； <br />
	 * 		2.ExecutorService.shutdownNow()：立即退出，等同于把主线程退出，但主线程及线程池中线程(包括运行与等待)都会被清空(被强行终止)； <br />
     * 		3.通过ExecutorService.isShutdown()判断线程池是否已经完全停止.
	 * 
	 * @param name 线程池命名
	 * @return ExecutorService
	 */
	public static ExecutorService getFixdExec(String name) {
		return getFixdExec(name, DEFAULT_POOL_SIZE);
	}
	
	/**
	 * 创建固定大小的线程池.
	 * 
	 * 说明：<br />
	 * 		每次提交一个任务就创建一个线程，直到线程达到线程池的最大大小
	 * 		线程池的大小一旦达到最大值就会保持不变
	 * 		如果某个线程因为执行异常而结束，那么线程池会补充一个新线程，即：线程池的大小将保持不变
	 * 
	 * 使用说明：<br />
	 * 		1.ExecutorService.shutdown()：各个线程执行完后，线程池会安全退出； <br />
	 * 		2.ExecutorService.shutdownNow()：立即退出，等同于把主线程退出，但主线程及线程池中线程(包括运行与等待)都会被清空(被强行终止)； <br />
     * 		3.通过ExecutorService.isShutdown()判断线程池是否已经完全停止.
	 * 
	 * @param name 线程池命名
	 * @param nThreads 线程池大小
	 * @return ExecutorService
	 */
	public static synchronized ExecutorService getFixdExec(String name, int nThreads) {
		ExecutorService exec = null;
		
		fixdExecMap = initExec(fixdExecMap);
		
		if(!fixdExecMap.containsKey(name)) {
			exec = Executors.newFixedThreadPool(nThreads);
			fixdExecMap.put(name, exec);
		} else {
			exec = fixdExecMap.get(name);
		}
		
		return exec;
	}
	
	/**
	 * 创建单线程的线程池.
	 * 
	 * 说明：<br />
	 * 		池中只有一个线程，任务按提交顺序依次执行.
	 * 
	 * 使用说明：<br />
	 * 		1.ExecutorService.shutdown()：各个线程执行完后，线程池会安全退出； <br />
	 * 		2.ExecutorService.shutdownNow()：立即退出，等同于把主线程退出，但主线程及线程池中线程(包括运行与等待)都会被清空(被强行终止)； <br />
     * 		3.通过ExecutorService.isShutdown()判断线程池是否已经完全停止.
	 * 
	 * @param name 线程池命名
	 * @return ExecutorService
	 */
	public static synchronized ExecutorService getSingleExec(String name) {
		ExecutorService exec = null;
		
		singleExecMap = initExec(singleExecMap);
		
		if(!singleExecMap.containsKey(name)) {
			exec = Executors.newSingleThreadExecutor();
			singleExecMap.put(name, exec);
		} else {
			exec = singleExecMap.get(name);
		}
		
		return exec;
	}
	
	/**
	 * 创建调度线程池，默认核心池大小为10.
	 * 
	 * 说明：<br />
	 * 		多个任务并行执行，按顺序轮询执行相关任务
	 * 
	 * 使用说明：<br />
	 * 		1.ScheduledExecutorService.shutdown()：各个线程执行完后，线程池会安全退出； <br />
	 * 		2.ScheduledExecutorService.shutdownNow()：立即退出，等同于把主线程退出，但主线程及线程池中线程(包括运行与等待)都会被清空(被强行终止)； <br />
     * 		3.通过ScheduledExecutorService.isShutdown()判断线程池是否已经完全停止.
	 * 
	 * 调用线程池的API，说明如下：<br />
	 * 		1.ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) <br />
	 * 		    	将任务延迟 delay[unit]时间后执行 <br />
	 * 		2.<V>ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) <br />
	 * 		    	将任务延迟 delay[unit]时间后执行 <br />
	 * 		3.ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) <br />
	 * 		    	将任务延迟 initialDelay[unit]时间后执行，每次间隔 period[unit]时间后轮询执行 <br />
	 * 		4.ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) <br />
	 * 		    	将任务延迟 initialDelay[unit]时间后执行，该任务执行结束的前提是延迟结束且任务线程执行完成 <br />
	 * 
	 * @param name 线程池命名
	 * @return ExecutorService
	 */
	public static ScheduledExecutorService getScheduledExec(String name) {
		return getScheduledExec(name, DEFAULT_POOL_SIZE);
	}
	
	/**
	 * 创建调度线程池.
	 * 
	 * 说明：<br />
	 * 		多个任务并行执行，按顺序轮询执行相关任务
	 * 
	 * 调用线程池的API，说明如下：<br />
	 * 		1.ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) <br />
	 * 		    	将任务延迟 delay[unit]时间后执行 <br />
	 * 		2.<V>ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) <br />
	 * 		    	将任务延迟 delay[unit]时间后执行 <br />
	 * 		3.ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) <br />
	 * 		    	将任务延迟 initialDelay[unit]时间后执行，每次间隔 period[unit]时间后轮询执行 <br />
	 * 		4.ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) <br />
	 * 		    	将任务延迟 initialDelay[unit]时间后执行，该任务执行结束的前提是延迟结束且任务线程执行完成 <br />
	 * 
	 * 使用说明：<br />
	 * 		1.ScheduledExecutorService.shutdown()：各个线程执行完后，线程池会安全退出； <br />
	 * 		2.ScheduledExecutorService.shutdownNow()：立即退出，等同于把主线程退出，但主线程及线程池中线程(包括运行与等待)都会被清空(被强行终止)； <br />
     * 		3.通过ScheduledExecutorService.isShutdown()判断线程池是否已经完全停止.
	 * 
	 * @param name 线程池命名
	 * @param corePoolSize 核心池大小
	 * @return ScheduledExecutorService
	 */
	public static synchronized ScheduledExecutorService getScheduledExec(String name, int corePoolSize) {
		ExecutorService exec = null;
		
		scheduledExecMap = initExec(scheduledExecMap);
		
		if(!scheduledExecMap.containsKey(name)) {
			exec = Executors.newScheduledThreadPool(corePoolSize);
			scheduledExecMap.put(name, exec);
		} else {
			exec = scheduledExecMap.get(name);
		}
		
		return (ScheduledExecutorService)exec;
	}
}
