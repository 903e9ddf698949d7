/*
 * Runs work one task at a time. Each queue owns a single-thread executor registered in
 * ExecutorFactory under a fresh random GUID, so tasks run in submission order and queues do not
 * share a pool. A Message is a Runnable, so put hands it to the executor, which calls its run
 * method.
 */
package com.velberia.commons.concurrent;

import com.velberia.commons.util.GUIDUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 消息队列
 */

public class MessageQueue {
	/**
	 * 消息队列标识
	 */
	private String guid = GUIDUtil.getRandomGUID();
	/**
	 * 消息队列线程池
	 */
	private ExecutorService executor = null;
	/**
	 * 线程停止后执行的任务缓存列表
	 */
	private List<Runnable> waitQueue = null;
	
	public MessageQueue() {
		executor = ExecutorFactory.getSingleExec(guid);
		waitQueue = new LinkedList<Runnable>();
	}
	
	/**
	 * 添加任务.
	 * 
	 * @param message
	 */
	public void put(Runnable message) {
		executor.execute(message);
	}
	
	/**
	 * 添加任务.
	 * 
	 * @param name
	 * @param runner
	 * @param callback
	 * @param isSyn
	 */
	public void put(String name, MessageRunner runner, MessageCallback callback, boolean isSyn) {
		Message message = new Message(name, runner, callback, isSyn);
		put(message);
		message = null;
	}
	
	/**
	 * 消息队列挂起. <br />
	 * 
	 * 说明：<br />
	 * 		1.未完成的任务（准备向线程池提交的任务）添加到任务列表里面，待线程从中止状况中解放后执行.
	 */
	@Deprecated
	public void interrupt() {
		if(!executor.isShutdown()) {
			waitQueue = executor.shutdownNow();
		}
	}
	
	/**
	 * 消息队列恢复. <br />
	 * 
	 * 说明：<br />
	 * 		1.未完成的任务执行前，内部保证了所有未完成的任务都已经添加到任务列表里面了.
	 */
	@Deprecated
	public void resume() {
		if(executor.isShutdown() && executor.isTerminated()) {
			// A new GUID is needed because the factory would return the old, shut-down executor
			// for the old name; tasks saved by interrupt are then resubmitted in their original
			// order.
			executor = ExecutorFactory.getSingleExec(GUIDUtil.getRandomGUID());
			while(waitQueue.size() > 0) {
				Runnable message = waitQueue.remove(0);
				executor.execute(message);
				message = null;
			}
		}
	}
	
	/**
	 * 停止队列调度任务.
	 * 
	 * @param isSyn 是否需要等待全部队列中的任务都执行完成之后才真正释放线程池资源?
	 */
	public void stop(boolean isSyn) {
		executor.shutdown();
		
		if(isSyn) {
			try {
				// Long.MAX_VALUE milliseconds makes the wait effectively unbounded.
				executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
