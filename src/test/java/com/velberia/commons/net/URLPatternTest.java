package com.velberia.commons.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class URLPatternTest {

	@Test
	public void splitsAnFtpUrl() {
		URLMatcher m = URLPattern.matcher("ftp://user:secret@127.0.0.1:2121/data/in/report.txt?mode=bin");
		assertEquals("ftp", m.getProtocol());
		assertEquals("user", m.getUsername());
		assertEquals("secret", m.getPassword());
		assertEquals("127.0.0.1", m.getHost());
		assertEquals("2121", m.getPort());
		assertEquals("/data/in/", m.getContextPath());
		assertEquals("report.txt", m.getName());
		assertEquals("mode=bin", m.getQuery());
		assertEquals("top", URLPattern.matcher("ftp://u:p@h:21/a/b.txt?x=1#top").getAnchor());
	}
}
