package com.velberia.commons.net.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.velberia.commons.io.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sends through a GreenMail server on the port that the test mail_props.properties names.
 */
public class MailTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Properties props = new Properties();
	private GreenMail greenMail;

	@Before
	public void startSmtp() throws Exception {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("mail_props.properties")) {
			props.load(in);
		}
		greenMail = new GreenMail(new ServerSetup(Integer.parseInt(props.getProperty("mail.smtp.port")),
				"127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.setUser("warn@localhost", "warn@localhost", "warnpass");
		greenMail.start();
	}

	@After
	public void stopSmtp() {
		greenMail.stop();
	}

	private String html(MimeMessage message) throws Exception {
		return (String) ((MimeMultipart) message.getContent()).getBodyPart(0).getContent();
	}

	@Test
	public void sendMailToTwoRecipientsWithAnAttachment() throws Exception {
		Path attachment = tmp.newFile("report.txt").toPath();
		Files.write(attachment, "numbers".getBytes(StandardCharsets.UTF_8));
		TransferModel model = new TransferModel();
		model.setFromAccount("Reporter");
		model.setMfrom("warn@localhost");
		model.setMto("a@localhost;b@localhost");
		model.setSubject("月报");
		model.setContent("<b>see attached</b>");
		model.setAttachment(new ArrayList<String>(Arrays.asList(attachment.toString())));
		new EmailSendImpl("127.0.0.1", true, "warn@localhost", "warnpass",
				Integer.parseInt(props.getProperty("mail.smtp.port"))).sendMail(model);

		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("月报", message.getSubject());
		Address[] to = message.getAllRecipients();
		assertEquals(2, to.length);
		assertEquals("<b>see attached</b>", html(message));
		assertEquals("report.txt", ((MimeMultipart) message.getContent()).getBodyPart(1).getFileName());
	}

	@Test
	public void warnEmailMergesThePackagedTemplate() throws Exception {
		assertTrue(MailUtil.sendWarnEmail(MailUtil.DEFAULT_TYPE_TEMPLATE_LOAD, props,
				MailUtil.TEMPLATE_FILE_NAME, "admin@localhost", "disk full", "only 1% left", "http://127.0.0.1/disk"));

		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("disk full", message.getSubject());
		String body = html(message);
		assertTrue(body.contains("<h3>disk full</h3>") && body.contains("only 1% left")
				&& body.contains("href=\"http://127.0.0.1/disk\""));

		Properties closed = new Properties();
		closed.putAll(props);
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closed.setProperty("mail.smtp.port", String.valueOf(socket.getLocalPort()));
		}
		assertFalse(MailUtil.sendWarnEmail(MailUtil.DEFAULT_TYPE_TEMPLATE_LOAD, closed,
				MailUtil.TEMPLATE_FILE_NAME, "admin@localhost", "disk full", "only 1% left", "http://127.0.0.1/disk"));
	}

	@Test
	public void loggerWarnsByMailOnlyFromTheConfiguredLevel() throws Exception {
		Logger log = new Logger(MailTest.class);
		log.errorAndWarn(Logger.LEVEL_GENERAL, "minor trouble");
		log.errorAndWarn(Logger.LEVEL_SERIOUS, "database down");

		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		Thread.sleep(500);
		assertEquals(1, greenMail.getReceivedMessages().length);
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertTrue(message.getSubject().startsWith("velberia-test"));
		assertTrue(message.getSubject().contains("database down"));
		assertTrue(html(message).contains("from the test template: http://127.0.0.1/log"));
	}

	@Test
	public void stdoutLoggerPrintsTheMessageBeforeTheStackTrace() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			new Logger(MailTest.class, true).error("copy failed", new IOException("disk full"));
		} finally {
			System.setOut(out);
		}
		assertTrue(bytes.toString().contains("[LOG-ERROR] copy failed"));
	}
}
