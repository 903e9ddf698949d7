package com.velberia.commons.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PeriodicalTest {

	@Test
	public void nextGrowsByDecayAndRestStartsOver() {
		Periodical periodical = new Periodical(10, 2);
		assertEquals(10, periodical.next());
		assertEquals(20, periodical.next());
		assertEquals(40, periodical.next());
		periodical.rest();
		assertEquals(10, periodical.next());
	}
}
