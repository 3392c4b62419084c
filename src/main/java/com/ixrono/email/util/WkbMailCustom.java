/*
 * Sends mail from an account chosen per call by its key in the mail properties, passing
 * EmailCustom's settings for that key to the matching MailUtil method. The account lookup runs
 * before anything is rendered or sent, so an unknown key throws PropertyException and nothing is
 * logged. Switching keys between calls rebuilds the shared EmailCustom each time.
 */
package com.ixrono.email.util;

import com.ixrono.email.loader.entity.EmailCustom;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

import javax.xml.bind.PropertyException;

public class WkbMailCustom {
	
	/**
	 * sender 指定的邮箱账户，模板方式发送邮件
	 */
	public static void sendMailByTemplate(String sender, String receiver, String subject, Map<String, String> map, String templateName) throws IOException, TemplateException, PropertyException {
		// sender is a property key, not an address: a key "abc" reads "email.abc.sender" and the
		// related credentials.
		MailUtil.sendMailByTemplate(EmailCustom.getInstance(sender), receiver, subject, map, templateName);
	}
	
	/**
	 * sender 指定的邮箱账户，模板方式发送附件邮件
	 */
	public static void sendMailAndFileByTemplate(String sender, String receiver, String subject, String filePath, Map<String, String> map, String templateName) throws IOException, TemplateException, PropertyException {
		MailUtil.sendMailAndFileByTemplate(EmailCustom.getInstance(sender), receiver, subject, filePath, map, templateName);
	}
	
	/**
	 * sender 指定的邮箱账户，发送正文邮件
	 */
	public static void sendMail(String sender, String receiver, String subject, String maiBody) throws PropertyException {
		MailUtil.sendMail(EmailCustom.getInstance(sender), receiver, subject, maiBody);
	}
	
	/**
	 * sender 指定的邮箱账户，发送正文和附件邮件
	 */
	public static void sendMailAndFile(String sender, String receiver, String subject, String filePath, String maiBody) throws PropertyException {
		MailUtil.sendMailAndFile(EmailCustom.getInstance(sender), receiver, subject, filePath, maiBody);
	}
}
