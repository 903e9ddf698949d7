/*
 * Starts Jetty on a loopback port, serving a fresh copy of the example webapp. It then checks what
 * the webapp's start-up did, both over HTTP and through the example classes' static counters:
 * logs, the config login and edits, the H2 query page, log browsing, service logs, run-once jobs,
 * local caches, the memory table reload, the timer and cron tasks, and JMS. A default cookie
 * manager keeps the session between requests, so a login made in one request holds for the next.
 */
package com.velberia.commons.ee.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velberia.commons.ee.localcache.DefaultLCStrategy;
import com.velberia.commons.ee.localcache.LocalCacheManager;
import com.velberia.commons.ee.localcache.MappingAdapter;
import com.velberia.commons.io.ServiceLogConfig;
import com.velberia.commons.util.IPUtil;
import com.velberia.example.ExampleConfig;
import com.velberia.example.ExampleListener;
import com.velberia.example.ExampleReload;
import com.velberia.example.ExampleRunonce;
import com.velberia.example.ExampleTask;
import com.velberia.example.ExampleUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Boots the example webapp from a copy under target/ and checks each job it starts. Needs the
 * example MariaDB: bash src/example/mariadb.sh.
 */
public class ExampleWebappTest {

	/**
	 * Connection string of the example MariaDB, used directly to reset and inspect a table the
	 * webapp also uses.
	 */
	private static final String MARIADB = "jdbc:mariadb://127.0.0.1:3306/velberia_example?user=velberia&password=velberia";
	/**
	 * Scratch copy of the webapp. Config edits are written here, so the sources under src are
	 * never changed.
	 */
	private static final Path WEBAPP = Paths.get("target", "example-webapp");
	private static Server server;
	private static String base;

	@BeforeClass
	public static void boot() throws Exception {
		// Dropping table_forcheck before boot is what lets providersRun expect it to hold exactly
		// one row, together with one reload, once the webapp is running.
		try (Connection conn = DriverManager.getConnection(MARIADB)) {
			conn.createStatement().execute("DROP TABLE IF EXISTS table_forcheck");
		}
		// The copy is made before the server starts, so the webapp reads and writes its files
		// under target.
		copy(Paths.get("src", "example", "webapp"), WEBAPP);
		// With a default CookieHandler installed, HttpURLConnection keeps the session cookie, so
		// the config login carries over to later requests.
		CookieHandler.setDefault(new CookieManager());

		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		server.setHandler(new WebAppContext(WEBAPP.toString(), "/"));
		server.start();
		// getLocalPort is read after start, when the connector has bound its port.
		base = "http://127.0.0.1:" + connector.getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void pagesAnswer() throws Exception {
		assertTrue(Files.size(Paths.get("target", "example-logs", "example.log")) > 0);

		// Before any login, the H2 page answers with a login form and shows none of the table's
		// rows.
		String locked = request("/h2", "sql=" + URLEncoder.encode("select id, name from example_item", "UTF-8"));
		assertTrue(locked.contains("name=\"password\"") && !locked.contains("apple"));
		// The config page is tried with no form, then with a wrong password, then with the right
		// one. Only the last request shows the config model page.
		assertTrue(request("/config", null).contains("name=\"password\""));
		assertTrue(request("/config", "username=admin&password=wrong").contains("name=\"password\""));
		String config = request("/config", "username=admin&password=secret");
		assertTrue(config.contains("com.velberia.example.ExampleConfig"));
		assertTrue(config.contains("value=\"velberia example\""));

		assertEquals("velberia example", ExampleConfig.getAppName());
		assertEquals(IPUtil.getLocalIp(), ExampleConfig.getServerIp());
		assertEquals(100, ExampleConfig.getMaxUsers());
		// ${ip} is sent literally, and the saved file must keep the expression itself. MaxUsers
		// and AppName must change in memory.
		request("/config/modify", "model=com.velberia.example.ExampleConfig&AppName=renamed&ServerIp="
				+ URLEncoder.encode("${ip}", "UTF-8") + "&MaxUsers=200");
		assertEquals(200, ExampleConfig.getMaxUsers());
		assertEquals("renamed", ExampleConfig.getAppName());
		String file = new String(Files.readAllBytes(WEBAPP.resolve("WEB-INF/conf/config.xml")), StandardCharsets.UTF_8);
		assertTrue(file.contains(">200<") && file.contains("${ip}"));
		// A non-numeric MaxUsers makes the modify page answer with its failure message.
		assertTrue(request("/config/modify", "model=com.velberia.example.ExampleConfig&AppName=a&ServerIp=b&MaxUsers=many")
				.contains("操作失败"));

		String rows = request("/h2", "sql=" + URLEncoder.encode("select id, name from example_item", "UTF-8"));
		assertTrue(rows.contains("<td>apple</td>") && rows.contains("<td>pear</td>"));
		// An unknown table makes the H2 page answer with a not-found message.
		assertTrue(request("/h2", "sql=select+*+from+nothing").contains("not found"));
		String range = request("/h2", "sql=" + URLEncoder.encode("select x from system_range(1, 20)", "UTF-8"));
		// system_range(1, 20) yields 20 rows, but 10 must be the last one shown, so the page is
		// expected to stop at ten rows.
		assertTrue(range.contains("<td>10</td>") && !range.contains("<td>11</td>"));

		// Log browsing goes from the root listing to the example folder and then to a file, each
		// page linking to the next.
		assertTrue(request("/log/", null).contains("/log/example\""));
		assertTrue(request("/log/example", null).contains("/log/example/example.log\""));
		assertTrue(request("/log/example/example.log", null).contains("INFO"));
		// A log file holding HTML must come back escaped, so its contents are shown as text and
		// not rendered as markup.
		Files.write(Paths.get("target", "example-logs", "example.log.markup"), "<b>bold</b>".getBytes(StandardCharsets.UTF_8));
		String markup = request("/log/example/example.log.markup", null);
		assertTrue(markup.contains("&lt;b&gt;bold") && !markup.contains("<b>"));

		// The service log is named example_ plus the day formatted by ServiceLogConfig.dayFormat,
		// under target.
		final Path serviceLog = Paths.get("target", "example_" + ServiceLogConfig.dayFormat.format(new Date()) + ".log");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Files.exists(serviceLog);
			}
		});
		// date=today must pick the current day's file, and that file must hold a line from the
		// timer task.
		assertTrue(request("/servicelog?action=get&date=today&name=example", null).contains("task=timer"));
		// The delete action answers 1 and the file must then be gone.
		assertEquals("1", request("/servicelog?action=delete&date=" + ServiceLogConfig.dayFormat.format(new Date())
				+ "&name=example", null));
		assertFalse(Files.exists(serviceLog));

		HttpURLConnection conn = (HttpURLConnection) new URL(base + "/initializer").openConnection();
		// /initializer is refused with 403 even though the session is already logged in.
		assertEquals(403, conn.getResponseCode());
	}

	@Test
	public void providersRun() throws Exception {
		// RUNS counts every run of ExampleRunonce, and the webapp is expected to have run it twice
		// at start-up.
		assertEquals(2, ExampleRunonce.RUNS.get());

		DefaultLCStrategy byId = (DefaultLCStrategy) LocalCacheManager.getManager("users").getStrategy("byId");
		assertEquals("tom", ((ExampleUser) byId.getObjectById(1)).getUserName());
		MappingAdapter<?> byCity = LocalCacheManager.getManager("users").getAdapter("byCity");
		// Looks up by a city and a user name together, expecting exactly one match, the user with
		// id 2.
		Collection<?> anns = byCity.getObjectsByKeys("beijing", "ann");
		assertEquals(1, anns.size());
		assertEquals(Integer.valueOf(2), ((ExampleUser) anns.iterator().next()).getId());

		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				try (Connection conn = DriverManager.getConnection(MARIADB)) {
					ResultSet rs = conn.createStatement().executeQuery("select count(*) from table_forcheck");
					return rs.next() && rs.getInt(1) == 1 && ExampleReload.RELOADS.get() == 1;
				} catch (Exception e) {
					// Any exception, such as the table not existing yet, counts as not ready so
					// that polling goes on.
					return false;
				}
			}
		});

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both tasks must have run and the listener must have received the message each of
				// them sends.
				return ExampleTask.RAN.contains("timer") && ExampleTask.RAN.contains("cron")
						&& ExampleListener.RECEIVED.contains("timer task ran")
						&& ExampleListener.RECEIVED.contains("cron task ran");
			}
		});
	}

	/** Waits up to 90 seconds, the cron task running once a minute. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 90000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(200);
		}
	}

	/**
	 * POSTs the form URL-encoded when one is given, and otherwise sends a plain GET. Every
	 * response must be 200, and the body is read whole and decoded as UTF-8.
	 */
	private static String request(String path, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream os = conn.getOutputStream()) {
				os.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		assertEquals(200, conn.getResponseCode());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream is = conn.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
		}
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void copy(Path from, final Path to) throws Exception {
		// Deletes any earlier copy. Reverse path order puts children before their parents, which
		// File.delete needs because it only removes empty directories.
		if (Files.exists(to)) {
			try (Stream<Path> old = Files.walk(to)) {
				old.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
			}
		}
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				// Files.walk yields each directory before its contents, so every directory exists
				// before its files are copied into it.
				Files.copy(path, to.resolve(from.relativize(path).toString()));
			}
		}
	}
}
