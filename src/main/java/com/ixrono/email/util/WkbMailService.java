/*
 * Sends each mail variant from the service001 account by handing EmailService's shared settings to
 * the matching MailUtil method. This is the same account used by MailUtil's own manual check.
 */
package com.ixrono.email.util;

import com.ixrono.email.loader.entity.EmailService;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.mail.MessagingException;

public class WkbMailService {

	/**
	 * 服务邮箱，发送邮件（模板）
	 */
	public static void sendMailByTemplate(String receiver, String subject, Map<String, String> map, String templateName) throws IOException, TemplateException {
		MailUtil.sendMailByTemplate(EmailService.getInstance(), receiver, subject, map, templateName);
	}

	/**
	 * 服务邮箱，发送附件（模板）
	 */
	public static void sendMailAndFileByTemplate(String receiver, String subject, String filePath, Map<String, String> map, String templateName) throws IOException, TemplateException {
		MailUtil.sendMailAndFileByTemplate(EmailService.getInstance(), receiver, subject, filePath, map, templateName);
	}

	/**
	 * 服务邮箱，发送正文邮件
	 */
	public static void sendMail(String receiver, String subject, String maiBody)  {
		// No checked exceptions: MailUtil records send failures in the log table instead of
		// throwing them.
		MailUtil.sendMail(EmailService.getInstance(), receiver, subject, maiBody);
	}

	/**
	 * 服务邮箱，发送正文和附件
	 */
	public static void sendMailAndFile(String receiver, String subject, String filePath, String maiBody)  {
		MailUtil.sendMailAndFile(EmailService.getInstance(), receiver, subject, filePath, maiBody);
	}

	/**
	 * Manual check of the template path: fills four template variables and renders test1.ftl as
	 * the body of a test mail.
	 */
	public static void main(String[] args) throws IOException, MessagingException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", "userr");
		map.put("name", "namee");
		map.put("price", "pricee");
		map.put("message", "messages");
		
		try {
            // Builds the account settings up front; sendMailByTemplate would also do this on first
            // use.
            EmailService.getInstance();
            WkbMailService.sendMailByTemplate("test.user@mail.example", "test", map, "test1.ftl");
		} catch (IOException e) {
			// Only rendering errors arrive here; a failed send is caught inside MailUtil and
			// logged, not printed.
			System.out.println("error: " + e.toString());
		} catch (TemplateException e) {
			System.out.println("error: " + e.toString());
		}
	}
}
