/*
 * Sends every mail variant from the root account by handing EmailRoot's shared settings to the
 * matching MailUtil method.
 */
package com.ixrono.email.util;

import com.ixrono.email.loader.entity.EmailRoot;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

public class WkbMailRoot {
	
	/**
	 * 总管理员，误用邮件方式：模板
	 */
	public static void sendMailByTemplate(String receiver, String subject, Map<String, String> map, String templateName) throws IOException, TemplateException{
		// Template errors from MailUtil reach the caller; send failures do not, as they are only
		// written to the log table.
		MailUtil.sendMailByTemplate(EmailRoot.getInstance(), receiver, subject, map, templateName);
	}
	 
	/**
	 * 总管理员，误用邮件方式：发送模板邮件和附件
	 */
	public static void sendMailAndFileByTemplate(String receiver, String subject, String filePath,Map<String, String> map, String templateName) throws IOException, TemplateException{
		MailUtil.sendMailAndFileByTemplate(EmailRoot.getInstance(), receiver, subject, filePath, map, templateName);
	}
		
	/**
	 * 总管理员，误用邮件方式：发送普通邮件
	 */
	public static void sendMail(String receiver,String subject,String maiBody){
		// The plain variants declare no checked exceptions because MailUtil catches every send
		// failure.
		MailUtil.sendMail(EmailRoot.getInstance(), receiver, subject, maiBody);
	}
		
	/**
	 * 总管理员，误用邮件方式：发送普通邮件和附件
	 */
	public static void sendMailAndFile(String receiver, String subject, String filePath, String maiBody){
		MailUtil.sendMailAndFile(EmailRoot.getInstance(), receiver, subject, filePath, maiBody);
	}
}
