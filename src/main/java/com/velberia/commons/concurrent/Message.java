/*
 * Runs one unit of work, a MessageRunner plus an optional MessageCallback, either on the caller's
 * thread or on a cached thread pool. Every Message shares that pool, which it gets from
 * ExecutorFactory under one fixed name. exec picks the path from syn, and both paths store the
 * runner's success flag and result, then call the callback. done is set in a finally block, so it
 * turns true even after an exception. Because Message is a Runnable, a queue or pool can run it,
 * and run simply calls exec.
 */
package com.velberia.commons.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

/**
 * 消息
 */

public class Message implements Runnable {
	/**
	 * 消息异步控制池
	 */
	private static final String MESSAGE_EXEC_POOL = "MessageExecPool";
	/**
	 * 消息异步执行线程池
	 */
	private static ExecutorService executor = ExecutorFactory.getCachedExec(MESSAGE_EXEC_POOL);
	/**
	 * 消息名称
	 */
	private String name = null;
	/**
	 * 消息执行器
	 */
	private MessageRunner runner = null;
	/**
	 * 消息回调触发器
	 */
	private MessageCallback callback = null;
	/**
	 * 消息执行结果
	 */
	private MessageResult result = null;
	/**
	 * 此消息异步处理的任务
	 */
	private FutureTask<Boolean> execTask = null;
	/**
	 * 是否为阻塞式的消息，true:阻塞式消息；false:非阻塞式消息，默认为true.
	 */
	private boolean syn = true;
	/**
	 * 消息执行结果状态，true:成功；false:失败；默认为false.
	 */
	private volatile boolean success = false;
	/**
	 * 消息是否执行完成，true:已完成；false:未完成.
	 */
	private volatile boolean done = false;
	
	/**
	 * 构建消息实例.
	 * 
	 * @param name
	 */
	public Message(String name) {
		this.name = name;
	}
	
	/**
	 * 构建消息实例.
	 * 
	 * @param name
	 * @param syn
	 */
	public Message(String name, boolean syn) {
		this.name = name;
		this.syn = syn;
	}
	
	/**
	 * 构建消息实例.
	 * 
	 * @param name
	 * @param runner
	 */
	public Message(String name, MessageRunner runner) {
		this.name = name;
		this.runner = runner;
	}
	
	/**
	 * 构建消息实例.
	 * 
	 * @param name
	 * @param runner
	 * @param syn
	 */
	public Message(String name, MessageRunner runner, boolean syn) {
		this.name = name;
		this.runner = runner;
		this.syn = syn;
	}
	
	/**
	 * 构建消息实例.
	 * 
	 * @param name
	 * @param runner
	 * @param callback
	 */
	public Message(String name, MessageRunner runner, MessageCallback callback) {
		this.name = name;
		this.runner = runner;
		this.callback = callback;
	}
	
	/**
	 * 构建消息实例.
	 * 
	 * @param name
	 * @param runner
	 * @param callback
	 * @param syn
	 */
	public Message(String name, MessageRunner runner, MessageCallback callback, boolean syn) {
		this.name = name;
		this.runner = runner;
		this.callback = callback;
		this.syn = syn;
	}
	
	/**
	 * 获取消息名称.
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 设置消息名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 获取消息执行器.
	 * 
	 * @return
	 */
	public MessageRunner getRunner() {
		return runner;
	}
	
	/**
	 * 设置消息执行器.
	 * 
	 * @param runner
	 */
	public void setRunner(MessageRunner runner) {
		this.runner = runner;
	}
	
	/**
	 * 设置消息回调触发器.
	 * 
	 * @param callback
	 */
	public void setCallback(MessageCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * 获取消息回调触发器.
	 * 
	 * @return
	 */
	public MessageCallback getCallback() {
		return callback;
	}
	
	/**
	 * 获取消息执行结果.
	 * 
	 * @return
	 */
	public MessageResult getResult() {
		// Only the asynchronous path sets execTask, so a synchronous or never-run message returns
		// result at once; otherwise get() blocks until the task ends, and a null result after that
		// is returned as is.
		if(result == null && execTask != null) {
			try {
				execTask.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 设置是否为阻塞式消息.
	 * 
	 * @param syn
	 */
	public void setSyn(boolean syn) {
		this.syn = syn;
	}
	
	/**
	 * 判断是否为阻塞式消息.
	 * 
	 * @return
	 */
	public boolean isSyn() {
		return syn;
	}
	
	/**
	 * 判断消息是否执行完成.
	 * 
	 * @return
	 */
	public boolean isDone() {
		return done;
	}
	
	/**
	 * 判断消息是否执行成功.
	 * 
	 * @return
	 */
	public boolean isSuccess() {
		return success;
	}
	
	/**
	 * 执行消息任务.
	 */
	public void exec() {
		// The flag is read at each call, so a setSyn before exec decides which path runs.
		if(syn) {
			synExec();
		} else {
			asynExec();
		}
	}
	
	/**
	 * 消息执行任务的切入入口.
	 */
	@Override
	public void run() {
		try {
			exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 异步执行.
	 */
	public void asynExec() {
		AsynExecutor asynExec = new AsynExecutor();
		
		// Each call makes a new task and replaces execTask, so getResult waits on the latest run
		// only.
		execTask = new FutureTask<Boolean>(asynExec);
		executor.submit(execTask);
		
		asynExec = null;
	}
	
	/**
	 * 异步执行器.
	 * 
	 */
	private class AsynExecutor implements Callable<Boolean> {
		/**
		 * 异步执行任务.
		 * 
		 * @return
		 */
		@Override
		public Boolean call() throws Exception {
			try {
				if(runner != null) {
					success =  runner.run();
					result = runner.getResult();
				}
				if(callback != null) {
					// Unlike synExec, this path calls the callback even when no runner is set,
					// passing whatever success and result currently hold.
					callback.call(success, result);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The false returned here is the task's value, which getResult discards; a failure
				// shows only through success and the printed stack trace.
				return false;
			} finally {
				done = true;
			}
			return true;
		}
	}
	
	/**
	 * 同步执行.
	 */
	public void synExec() {
		try {
			if(runner != null) {
				success = runner.run();
				result = runner.getResult();
				if(callback != null) {
					callback.call(success, result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			done = true;
		}
	}
}
