package com.velberia.commons.net.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velberia.commons.exception.FtpConnectionException;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs against an Apache FtpServer on 127.0.0.1, its user's home under target/.
 */
public class FtpTest {

	private static FtpServer server;
	private static int port;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startFtp() throws Exception {
		Path home = Paths.get("target", "ftp-home");
		if (Files.exists(home)) {
			try (Stream<Path> old = Files.walk(home)) {
				old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Files.createDirectories(home);
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(0);
		factory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("tester");
		user.setPassword("testpass");
		user.setHomeDirectory(home.toAbsolutePath().toString());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		Listener listener = factory.getListener("default");
		port = listener.getPort();
	}

	@AfterClass
	public static void stopFtp() {
		server.stop();
	}

	private Path localFile(String name, String text) throws Exception {
		Path file = tmp.getRoot().toPath().resolve(name);
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void serviceStoresListsAndFetchesAFile() throws Exception {
		Path local = localFile("a.txt", "ftp body");
		FTPService service = new FTPService(new FTPContext("127.0.0.1", port, "tester", "testpass"));
		service.connect();
		assertTrue(service.isConnected());

		assertTrue(service.put("service/in/a.txt", local.toString(), false));
		assertEquals(Arrays.asList("a.txt"), Arrays.asList(service.listNames("/service/in")));
		assertTrue(service.cwd("/service"));
		assertEquals("/service", service.pwd());
		assertTrue(service.put("new/b.txt", local.toString(), false));
		assertTrue(new File("target/ftp-home/service/new/b.txt").isFile());
		Path back = tmp.getRoot().toPath().resolve("back.txt");
		assertTrue(service.get("in/a.txt", back.toString()));
		assertArrayEquals(Files.readAllBytes(local), Files.readAllBytes(back));
		service.disconnect();
		assertFalse(service.isConnected());
	}

	@Test
	public void wrongPasswordLeavesTheServiceUnconnected() throws Exception {
		FTPService service = new FTPService(new FTPContext("127.0.0.1", port, "tester", "wrong"));
		try {
			service.connect();
			fail();
		} catch (FtpConnectionException e) {
			assertFalse(service.isConnected());
		}
	}

	static class RecordingCallback extends FTPCallback {
		boolean success;
		String action;
		String remote;
		String local;

		@Override
		protected void downloadCallback(boolean isSuccess, String fromRemote, String toLocal) {
			record(isSuccess, "download", fromRemote, toLocal);
		}

		@Override
		protected void uploadCallback(boolean isSuccess, String toRemote, String fromLocal) {
			record(isSuccess, "upload", toRemote, fromLocal);
		}

		private void record(boolean isSuccess, String action, String remote, String local) {
			this.success = isSuccess;
			this.action = action;
			this.remote = remote;
			this.local = local;
		}
	}

	@Test
	public void poolUploadsAndDownloadsByUrl() throws Exception {
		Path local = localFile("report.txt", "pool body");
		String url = "ftp://tester:testpass@127.0.0.1:" + port + "/pool/report.txt";
		RecordingCallback callback = new RecordingCallback();
		FTPPoolUtil.upload(url, local.toString(), callback);
		assertTrue(callback.success);
		assertEquals("upload", callback.action);
		assertEquals(local.toString(), callback.local);
		assertTrue(callback.remote.startsWith("/pool/") && callback.remote.endsWith("/report.txt"));
		assertEquals("pool body", new String(Files.readAllBytes(new File("target/ftp-home/pool/report.txt").toPath()),
				StandardCharsets.UTF_8));

		Path existing = localFile("copy.txt", "already here");
		FTPPoolUtil.download(url, existing.toString(), callback);
		assertTrue(callback.success);
		assertEquals("download", callback.action);
		assertTrue(callback.remote.startsWith("/pool/") && callback.remote.endsWith("/report.txt"));
		Path landed = new File(callback.local).toPath();
		assertNotEquals(existing, landed);
		assertEquals(existing.getParent(), landed.getParent());
		assertEquals("pool body", new String(Files.readAllBytes(landed), StandardCharsets.UTF_8));
		assertEquals("already here", new String(Files.readAllBytes(existing), StandardCharsets.UTF_8));

		FTPPoolUtil.download("ftp://tester:wrong@127.0.0.1:" + port + "/pool/report.txt", existing.toString(), callback);
		assertFalse(callback.success);
		FTPPoolUtil.upload("ftp://tester:wrong@127.0.0.1:" + port + "/pool/", local.toString(), callback);
		assertFalse(callback.success);
	}

	@Test(timeout = 20000)
	public void aFailedTransferGivesItsConnectionBackToThePool() throws Exception {
		int closed;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closed = socket.getLocalPort();
		}
		FTPPool pool = new FTPPool("127.0.0.1", closed, "tester", "testpass", 1);
		pool.init();
		RecordingCallback callback = new RecordingCallback();
		String local = localFile("up.txt", "up").toString();
		for (int i = 0; i < 2; i++) {
			callback.success = true;
			pool.download("/x.txt", tmp.getRoot() + "/down.txt", callback, true);
			assertFalse(callback.success);
			callback.success = true;
			pool.upload("/x.txt", local, callback, true);
			assertFalse(callback.success);
		}
	}
}
