/*
 * Builds one HTML mail with optional attachments and sends it over SMTP with a login. The setters
 * fill a single MimeMessage and multipart held by the instance, and sendout attaches the multipart
 * and sends. setNamePass must come before setSender, because the sender's display name is read
 * from nickname at that moment.
 */
package com.ixrono.email.send;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 基于 javax.mail 的 HTML 邮件发送，会话属性以 JVM 系统属性为底
 */
public class MailSender {
	/**
	 * getProperty lookups fall back to JVM system properties, so keys such as mail.smtp.port set
	 * with System.setProperty apply without being put here.
	 */
	private final Properties props = new Properties(System.getProperties());
	/**
	 * The session is built from props before the constructor and setNeedAuth add host and auth, so
	 * those keys must go into this same object.
	 */
	private final MimeMessage mimeMsg = new MimeMessage(Session.getInstance(props));
	private final MimeMultipart mp = new MimeMultipart();
	private String username;
	private String password;
	private String nickname;

	public MailSender(String server) {
		props.put("mail.smtp.host", server);
	}

	public void setNeedAuth(boolean need) {
		props.put("mail.smtp.auth", String.valueOf(need));
	}

	public void setNamePass(String username, String password, String nickname) {
		this.username = username;
		this.password = password;
		this.nickname = nickname;
	}

	public void setSubject(String subject) throws MessagingException {
		mimeMsg.setSubject(subject, "UTF-8");
	}

	/**
	 * 正文总放在第一部分，附件在其后
	 */
	public void setBody(String html) throws MessagingException {
		MimeBodyPart bp = new MimeBodyPart();
		bp.setContent(html, "text/html;charset=UTF-8");
		// Index 0 keeps the body first even when attachments were added earlier; a second call
		// puts the newer body ahead of the older one.
		mp.addBodyPart(bp, 0);
	}

	public void addFileAffix(String path) throws IOException, MessagingException {
		MimeBodyPart bp = new MimeBodyPart();
		bp.attachFile(path);
		mp.addBodyPart(bp);
	}

	/**
	 * @param receiver 收件人，多个用逗号隔开
	 */
	public void setReceiver(String receiver) throws MessagingException {
		mimeMsg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(receiver));
	}

	public void setSender(String sender) throws MessagingException, UnsupportedEncodingException {
		mimeMsg.setFrom(new InternetAddress(sender, nickname, "UTF-8"));
	}

	public void sendout() throws MessagingException {
		mimeMsg.setContent(mp);
		// Updates headers such as the MIME type to match the multipart just set, before Transport
		// sends.
		mimeMsg.saveChanges();
		Transport.send(mimeMsg, username, password);
	}
}
