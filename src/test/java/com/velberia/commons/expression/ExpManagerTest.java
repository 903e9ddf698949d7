/*
 * Checks expression expansion. Registered decorators replace ${name} and ${name:arg} markers,
 * while unknown names and time arguments that are not an integer product expand to nothing. An
 * unclosed marker stays as plain text.
 */
package com.velberia.commons.expression;

import static org.junit.Assert.assertEquals;

import com.velberia.commons.util.IPUtil;

import org.junit.Test;

public class ExpManagerTest {

	@Test
	public void expandsRegisteredDecoratorsAndBlanksUnknownOnes() {
		ExpDecorator ip = new IPExp();
		ip.setExpName("ip");
		ExpManager.registerExpDecorator(ip);
		ExpDecorator time = new TimeExp();
		time.setExpName("time");
		ExpManager.registerExpDecorator(time);

		// "24 * 60*60" still gives 86400, so spaces around the factors are ignored. ${unknown}
		// becomes empty.
		assertEquals("host=" + IPUtil.getLocalIp() + ";ttl=86400;x=",
				ExpManager.getManager("host=${ip};ttl=${time:24 * 60*60};x=${unknown}").parse());
		assertEquals("", ExpManager.getManager("${time:abc}").parse());
		assertEquals("", ExpManager.getManager("${time:2*}").parse());
	}

	/**
	 * The timeout catches parsing that never ends on a marker with no closing brace.
	 */
	@Test(timeout = 5000)
	public void aMarkerWithoutItsBraceStaysText() {
		assertEquals("${ip", ExpManager.getManager("${ip").parse());
		assertEquals("a=${ip", ExpManager.getManager("a=${ip").parse());
	}
}
