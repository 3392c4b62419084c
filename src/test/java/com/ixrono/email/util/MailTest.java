/*
 * Sends real mail through the mail service classes to an in-process GreenMail SMTP server, then
 * checks both the received messages and the rows written to common_mail_send_log. The SMTP port
 * reaches the senders through JVM system properties, which setUp points at GreenMail's test port.
 * Each test instance gets a fresh receiver address, so lastLog finds only that test's row. The
 * last test sends to a port where nothing listens to check how a failure is logged.
 */
package com.ixrono.email.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrono.email.loader.entity.EmailCustom;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.sql.DataSource;
import javax.xml.bind.PropertyException;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class MailTest {
	/**
	 * A new server starts and stops around each test, with authentication off so any login is
	 * accepted.
	 */
	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP)
			.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

	private static JdbcTemplate db;
	/**
	 * nanoTime makes the address differ per test instance, so rows left by other tests or runs
	 * never match.
	 */
	private final String to = "user" + System.nanoTime() + "@mail.example";

	@BeforeClass
	public static void setUp() {
		// 3025 is ServerSetupTest's SMTP port; it reaches sessions whose settings fall back to
		// system properties, as MailSender's do.
		System.setProperty("mail.smtp.port", "3025");
		db = new JdbcTemplate(new ClassPathXmlApplicationContext("wkb-email-service.xml").getBean(DataSource.class));
	}

	private Map<String, Object> lastLog() {
		// Highest id first, so the newest row for this receiver.
		return db.queryForMap("select * from common_mail_send_log where receiver = ? order by id desc limit 1", to);
	}

	private MimeMessage onlyMessage() {
		assertEquals(1, greenMail.getReceivedMessages().length);
		return greenMail.getReceivedMessages()[0];
	}

	private static MimeMultipart parts(MimeMessage message) throws Exception {
		return (MimeMultipart) message.getContent();
	}

	private static String attachmentFile() throws Exception {
		File file = File.createTempFile("affix", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "附件内容".getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void plainMailReachesEveryReceiverAndIsLogged() throws Exception {
		String receivers = to + ",other" + System.nanoTime() + "@mail.example";
		WkbMailService.sendMail(receivers, "通知", "<b>正文</b>");

		MimeMessage[] received = greenMail.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so two addresses give two messages.
		assertEquals(2, received.length);
		assertEquals("通知", received[0].getSubject());
		assertEquals(new InternetAddress("service001@mail.example", "客服中心", "UTF-8"), received[0].getFrom()[0]);
		assertEquals("<b>正文</b>", parts(received[0]).getBodyPart(0).getContent());
		// The row keeps the whole comma-separated receiver string, so it is looked up by
		// receivers, not by to.
		Map<String, Object> log = db.queryForMap("select * from common_mail_send_log where receiver = ?", receivers);
		assertEquals(1, ((Number) log.get("result")).intValue());
		assertEquals(1, ((Number) log.get("times")).intValue());
		assertEquals("sendMail", log.get("description"));
		assertEquals("<b>正文</b>", log.get("body"));
	}

	@Test
	public void attachmentTravelsWithTheMail() throws Exception {
		String path = attachmentFile();
		WkbMailService.sendMailAndFile(to, "附件", path, "见附件");

		MimeMultipart parts = parts(onlyMessage());
		assertEquals("见附件", parts.getBodyPart(0).getContent());
		// Part 0 is the body and part 1 the attachment, named after the file.
		assertEquals(new File(path).getName(), parts.getBodyPart(1).getFileName());
		assertEquals("附件内容", new String(parts.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));
		assertEquals(path, lastLog().get("file"));
	}

	@Test
	public void templateIsRenderedWithTheMapValues() throws Exception {
		WkbMailService.sendMailByTemplate(to, "模板", Map.of("user", "张三", "name", "保险", "price", "99", "message", "谢谢"), "test1.ftl");

		String html = (String) parts(onlyMessage()).getBodyPart(0).getContent();
		assertTrue(html, html.contains("张三") && html.contains("保险 的价格为 99") && html.contains("谢谢"));
		assertEquals("test1.ftl", lastLog().get("template"));
	}

	@Test
	public void rootMailboxSendsTemplateAndAttachmentFromItsAddress() throws Exception {
		WkbMailRoot.sendMailAndFileByTemplate(to, "root", attachmentFile(), Map.of("user", "u", "name", "n", "price", "1", "message", "m"), "test1.ftl");

		MimeMessage message = onlyMessage();
		assertEquals("root@mail.example", ((InternetAddress) message.getFrom()[0]).getAddress());
		assertTrue(((String) parts(message).getBodyPart(0).getContent()).contains("n 的价格为 1"));
		assertEquals(2, parts(message).getCount());
		assertEquals("sendMailAndFileByTemplate", lastLog().get("description"));
	}

	@Test
	public void namedMailboxSendsFromItsAddress() throws Exception {
		WkbMailCustom.sendMail("root", to, "custom", "body");

		assertEquals("root@mail.example", ((InternetAddress) onlyMessage().getFrom()[0]).getAddress());
	}

	@Test
	public void namedMailboxesAskedForAtOnceKeepTheirOwnAccounts() throws Exception {
		List<Callable<String>> asks = new ArrayList<>();
		for (int i = 0; i < 200; i++) {
			String name = i % 2 == 0 ? "root" : "service001";
			// Wanted and got travel back in one string so the comparison runs on the test thread
			// below.
			asks.add(() -> name + "@mail.example " + EmailCustom.getInstance(name).getSender());
		}
		ExecutorService pool = Executors.newFixedThreadPool(8);
		// invokeAll waits for all 200 calls; an exception inside a callable comes back out of get.
		for (Future<String> asked : pool.invokeAll(asks)) {
			String[] wantedAndGot = asked.get().split(" ");
			assertEquals(wantedAndGot[0], wantedAndGot[1]);
		}
		pool.shutdown();
	}

	@Test
	public void unknownMailboxNameThrowsEachTime() throws Exception {
		// Two rounds check that the unknown name is refused again, not accepted after the first
		// failure.
		for (int i = 0; i < 2; i++) {
			try {
				WkbMailCustom.sendMail("nobody", to, "custom", "body");
				fail("call " + i + " did not throw");
			} catch (PropertyException expected) {
			}
		}
	}

	@Test
	public void failedSendIsLoggedWithItsErrorCut() {
		// Nothing listens on 39999, and the one-second connect timeout keeps the failure quick.
		System.setProperty("mail.smtp.port", "39999");
		System.setProperty("mail.smtp.connectiontimeout", "1000");
		try {
			// sendMail must return normally here; any exception would fail the test, so the
			// failure shows only in the log row.
			WkbMailService.sendMail(to, "失败", "body");
		} finally {
			System.setProperty("mail.smtp.port", "3025");
			System.clearProperty("mail.smtp.connectiontimeout");
		}

		Map<String, Object> log = lastLog();
		assertEquals(0, ((Number) log.get("result")).intValue());
		String error = (String) log.get("description");
		// With the timeout set to 1000, the 60-character cut ends partway through the number, at
		// timeout 10.
		assertEquals(60, error.length());
		assertEquals("Couldn't connect to host, port: localhost, 39999; timeout 10", error);
	}
}
