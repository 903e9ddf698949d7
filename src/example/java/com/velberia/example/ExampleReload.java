package com.velberia.example;

import com.velberia.commons.io.Logger;
import com.velberia.commons.memorydbmonitor.MemoryDBReload;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Called by the watchdog when the memory tables were found empty.
 */
public class ExampleReload extends MemoryDBReload {
	public static final AtomicInteger RELOADS = new AtomicInteger();

	@Override
	public void reload() {
		new Logger(getClass()).info("memory tables reloaded: ", RELOADS.incrementAndGet());
	}
}
