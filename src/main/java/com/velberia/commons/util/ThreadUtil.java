/*
 * Sleeps the current thread and prints an interruption instead of throwing it.
 */
package com.velberia.commons.util;

/**
 * 线程工具.
 */
public class ThreadUtil {

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
