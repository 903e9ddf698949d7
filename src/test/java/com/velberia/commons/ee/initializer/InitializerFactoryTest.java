/*
 * Drives InitializerFactory's start-up loaders against files written into a temporary folder. The
 * loaders cover config models from XML and properties, a log4j logger with a level-ranged
 * appender, schedulers, JMS managers, local caches and expression decorators. The tests check
 * three things: values round-trip through SerializableConfig write and read, one malformed entry
 * does not keep the later entries in the same file from being registered, and a file that does not
 * exist makes a loader return false.
 */
package com.velberia.commons.ee.initializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velberia.commons.ee.jms.JmsConfig;
import com.velberia.commons.ee.jms.JmsDefaultManager;
import com.velberia.commons.ee.jms.JmsTopicManager;
import com.velberia.commons.ee.localcache.LocalCacheManager;
import com.velberia.commons.ee.model.Log4jAppender;
import com.velberia.commons.ee.model.Log4jLogger;
import com.velberia.commons.ee.scheduler.SchedulerManager;
import com.velberia.commons.expression.ExpManager;
import com.velberia.commons.expression.IPExp;
import com.velberia.commons.model.SerializableConfig;
import com.velberia.example.ExampleConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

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
		// initConfig binds the XML's child element names to ExampleConfig's static setters. It has
		// to succeed before write and read are used.
		assertTrue(InitializerFactory.initConfig(ExampleConfig.class, xml.toString()));
		// The value is set to 7, persisted, overwritten with 0 and read back, so the assert shows
		// that read takes the value from the file and not from memory. The file text is then
		// checked as well.
		ExampleConfig.setMaxUsers(7);
		SerializableConfig.write();
		ExampleConfig.setMaxUsers(0);
		SerializableConfig.read();
		assertEquals(7, ExampleConfig.getMaxUsers());
		assertTrue(new String(Files.readAllBytes(xml), StandardCharsets.UTF_8).contains("<MaxUsers>7</MaxUsers>"));

		Path props = tmp.getRoot().toPath().resolve("config.properties");
		Files.write(props, "AppName=b\nMaxUsers=2\n".getBytes(StandardCharsets.UTF_8));
		// Initialising again from a properties file makes the same round trip go through key=value
		// text instead of XML.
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
		// The logger is set to DEBUG and the appender is ranged from INFO to WARN. Of the four
		// lines logged, only the info and warn lines should reach the file.
		Log4jLogger logger = new Log4jLogger(1, "range", "DEBUG", 0, null, null);
		Log4jAppender appender = new Log4jAppender(1, "range", "INFO", "WARN", file.toString(), 1);
		Logger log = InitializerFactory.initLog4j(logger, Collections.singletonList(appender));
		log.debug("debug line");
		log.info("info line");
		log.warn("warn line");
		log.error("error line");
		// This line comes from an unrelated logger. Because it must stay out of the file, the
		// appender has to belong only to the named logger.
		Logger.getLogger("other").warn("other line");

		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		assertTrue(text.contains("info line") && text.contains("warn line"));
		assertFalse(text.contains("debug line") || text.contains("error line") || text.contains("other line"));
	}

	/**
	 * Holder with a private static boolean and only a primitive-parameter setter, so initConfig
	 * must match setOn(boolean) from the text "true".
	 */
	public static class Switches {
		private static boolean on;

		public static void setOn(boolean value) {
			on = value;
		}
	}

	@Test
	public void configModelTakesAPrimitiveBooleanSetter() throws Exception {
		Properties props = new Properties();
		props.setProperty("On", "true");
		// This is the Properties overload of initConfig, fed from memory instead of a path.
		assertTrue(InitializerFactory.initConfig(Switches.class, props));
		assertTrue(Switches.on);
	}

	/**
	 * Writes the given XML into the temporary folder under the given name and returns its path for
	 * the loaders.
	 */
	private String write(String name, String xml) throws Exception {
		Path file = tmp.getRoot().toPath().resolve(name);
		Files.write(file, xml.getBytes(StandardCharsets.UTF_8));
		return file.toString();
	}

	@Test
	public void oneBadEntryLeavesTheNextOnesRunning() throws Exception {
		// The first task has no name and no period. Only the second, named task needs to come back
		// registered.
		Map<String, SchedulerManager> tasks = InitializerFactory.initSchedule(write("schedule.xml", "<schedule>"
				+ "<task><runner>java.lang.Thread</runner></task>"
				+ "<task><name>second-task</name><runner>java.lang.Thread</runner><period>3600</period></task></schedule>"));
		assertTrue(tasks.containsKey("second-task"));
		// Descheduling stops the hourly task so that it does not keep running after the test.
		tasks.get("second-task").deschedule();

		// Uses a non-persistent in-VM broker, so the JMS managers need no external server.
		JmsConfig.setJmsServerUri("vm://localhost?broker.persistent=false");
		// The first manager has neither a name nor a topic. The second has both and must still be
		// registered.
		Map<String, JmsDefaultManager> listeners = InitializerFactory.initJms(write("jms.xml", "<jms>"
				+ "<manager><listener>com.velberia.example.ExampleListener</listener></manager>"
				+ "<manager><name>second-jms</name><listener>com.velberia.example.ExampleListener</listener>"
				+ "<topic>second.topic</topic></manager></jms>"));
		assertTrue(listeners.containsKey("second-jms"));
		((JmsTopicManager) listeners.get("second-jms")).close();

		// The loader returns false because the first manager, which has an empty scheduler and no
		// name, fails. The second cache must be registered all the same.
		assertFalse(InitializerFactory.initLocalCache(write("localcache.xml", "<localcache>"
				+ "<manager><scheduler/></manager><manager><name>second-cache</name></manager></localcache>")));
		assertNotNull(LocalCacheManager.getManager("second-cache"));
	}

	@Test
	public void missingFilesFailAndAPackageNeedsNoNamespace() throws Exception {
		// Neither path under the temporary root was ever written, so both loaders must report
		// false.
		assertFalse(InitializerFactory.initLocalCache(tmp.getRoot() + "/none.xml"));
		assertFalse(InitializerFactory.initExpDecorator(tmp.getRoot() + "/none.xml"));

		// The package element has no namespace attribute, yet registration succeeds and the
		// decorator is then found by its own name alone.
		assertTrue(InitializerFactory.initExpDecorator(write("expression.xml", "<expression><package name=\"plain\">"
				+ "<decorator name=\"plainip\">com.velberia.commons.expression.IPExp</decorator></package></expression>")));
		assertTrue(ExpManager.newExpDecorator("plainip") instanceof IPExp);
	}
}
