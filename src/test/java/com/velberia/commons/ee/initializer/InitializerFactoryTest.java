package com.velberia.commons.ee.initializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velberia.commons.ee.model.Log4jAppender;
import com.velberia.commons.ee.model.Log4jLogger;
import com.velberia.commons.model.SerializableConfig;
import com.velberia.example.ExampleConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InitializerFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void configModelWritesItsValuesBackAndReadsThemAgain() throws Exception {
		Path xml = tmp.getRoot().toPath().resolve("config.xml");
		Files.write(xml, "<config><AppName>a</AppName><MaxUsers>1</MaxUsers></config>".getBytes(StandardCharsets.UTF_8));
		assertTrue(InitializerFactory.initConfig(ExampleConfig.class, xml.toString()));
		ExampleConfig.setMaxUsers(7);
		SerializableConfig.write();
		ExampleConfig.setMaxUsers(0);
		SerializableConfig.read();
		assertEquals(7, ExampleConfig.getMaxUsers());
		assertTrue(new String(Files.readAllBytes(xml), StandardCharsets.UTF_8).contains("<MaxUsers>7</MaxUsers>"));

		Path props = tmp.getRoot().toPath().resolve("config.properties");
		Files.write(props, "AppName=b\nMaxUsers=2\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(InitializerFactory.initConfig(ExampleConfig.class, props.toString()));
		assertEquals("b", ExampleConfig.getAppName());
		ExampleConfig.setAppName("c");
		SerializableConfig.write();
		ExampleConfig.setAppName("");
		SerializableConfig.read();
		assertEquals("c", ExampleConfig.getAppName());
	}

	@Test
	public void loggerAppenderKeepsOnlyTheLevelsInItsRange() throws Exception {
		Path file = tmp.getRoot().toPath().resolve("logs").resolve("range.log");
		Log4jLogger logger = new Log4jLogger(1, "range", "DEBUG", 0, null, null);
		Log4jAppender appender = new Log4jAppender(1, "range", "INFO", "WARN", file.toString(), 1);
		Logger log = InitializerFactory.initLog4j(logger, Collections.singletonList(appender));
		log.debug("debug line");
		log.info("info line");
		log.warn("warn line");
		log.error("error line");

		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		assertTrue(text.contains("info line") && text.contains("warn line"));
		assertFalse(text.contains("debug line") || text.contains("error line"));
	}
}
