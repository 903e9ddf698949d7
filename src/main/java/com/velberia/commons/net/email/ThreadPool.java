/*
 * One shared instance passes each email task to the executor that ExecutorFactory gives for the
 * EmailExecPool name.
 */
package com.velberia.commons.net.email;

import com.velberia.commons.concurrent.ExecutorFactory;

import java.util.concurrent.ExecutorService;

/**
 * 发送邮件的线程池.
 */
public class ThreadPool {

	private static final String EMAIL_EXEC_POOL = "EmailExecPool";

	private static final ThreadPool instance = new ThreadPool();

	private final ExecutorService executor = ExecutorFactory.getCachedExec(EMAIL_EXEC_POOL);

	public static ThreadPool getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
