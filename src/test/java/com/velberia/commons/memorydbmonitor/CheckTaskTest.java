package com.velberia.commons.memorydbmonitor;

import java.util.Timer;

import org.junit.Test;

public class CheckTaskTest {

	@Test
	public void aReloadClassThatCannotLoadStillSchedules() {
		Timer timer = new Timer(true);
		timer.scheduleAtFixedRate(new CheckTask("com.velberia.example.NoSuchReload"), 1000, 2000);
		timer.cancel();
	}
}
