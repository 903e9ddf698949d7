package com.velberia.example;

import com.velberia.commons.io.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Run once at start-up, by each initializer that names it.
 */
public class ExampleRunonce implements Runnable {
	public static final AtomicInteger RUNS = new AtomicInteger();

	@Override
	public void run() {
		new Logger(getClass()).info("run once: ", RUNS.incrementAndGet());
	}
}
