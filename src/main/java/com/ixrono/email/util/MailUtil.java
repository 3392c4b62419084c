/*
 * Sends mail through MailSender using the account settings of any ConfigLoader, in four variants:
 * a plain or FreeMarker-template body, each with or without one attachment. After every send
 * attempt, whether it succeeds or fails, saveRecord writes a log row through the Spring-managed
 * CommonMailSendLogMapper. Send failures are caught and only recorded, so callers learn of them
 * only from the log table. Template rendering errors are raised before the try block, so they
 * propagate instead and write no record.
 */
package com.ixrono.email.util;

import com.ixrono.email.bean.CommonMailSendLog;
import com.ixrono.email.dao.CommonMailSendLogMapper;
import com.ixrono.email.loader.ConfigLoader;
import com.ixrono.email.loader.entity.EmailService;
import com.ixrono.email.send.MailSender;
import com.ixrono.email.template.TemplateFactory;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

import javax.mail.MessagingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class MailUtil
{
	private static Logger log = LoggerFactory.getLogger(MailUtil.class);
	
	/**
	 * 通过模板去发送邮件
	 */
	public static void sendMailByTemplate(
			ConfigLoader configLoader, 
			String receiver,
			String subject, 
			Map<String, String> map, 
			String templateName) throws IOException, TemplateException
	{
		String maiBody = "";
		String server = configLoader.getServer();
		String sender = configLoader.getSender();
		String username = configLoader.getUsername();
		String password = configLoader.getPassword();
		String nickname = configLoader.getNickname();
				
		// Rendered outside the try, so a missing template or bad data throws IOException or
		// TemplateException to the caller, and no log row is written.
		maiBody = TemplateFactory.generateHtmlFromFtl(templateName, map);
		
		try
		{
			MailSender mail = new MailSender(server);
			// Authentication is always enabled, using the account's username, password and
			// nickname.
			mail.setNeedAuth(true);
			mail.setNamePass(username, password, nickname);
			
			mail.setSubject(subject);
			mail.setBody(maiBody);
			mail.setReceiver(receiver);
			mail.setSender(sender);
			mail.sendout();
			
			// Success row: result 1, times 1, no attachment, the template name, and map.toString()
			// as the body; the description is the method name.
			saveRecord(sender, receiver, 
					1,
					1, 
					null, 
					templateName, 
					map.toString(),
					"sendMailByTemplate");
		}catch(Exception e) {
			// Failure row: the exception message becomes the description, cut to 60 characters by
			// saveRecord; the exception is not rethrown.
			saveRecord(sender, receiver, 
					0,
					1, 
					null, 
					templateName, 
					map.toString(),
					e.getMessage());
		}
	}
	
	/**
	 * 通过模板去发送邮件和附件
	 */
	public static void sendMailAndFileByTemplate(
			ConfigLoader configLoader,
			String receiver,				// 收件人邮箱名（多个邮箱名用逗号隔开）
			String subject,					// 邮件的标题
			String filePath,			    // 邮件附件的路径
			Map<String, String> map,		// 邮件内容传入map<key，value> 
			String templateName	) throws IOException, TemplateException
	{
		String maiBody = "";
		
		String server = configLoader.getServer();
		String sender = configLoader.getSender();
		String username = configLoader.getUsername();
		String password = configLoader.getPassword();
		String nickname = configLoader.getNickname();
		
		// Rendered before the try, as in sendMailByTemplate, so rendering errors reach the caller
		// and are not logged.
		maiBody = TemplateFactory.generateHtmlFromFtl(templateName, map);
		
		try
		{
			MailSender mail = new MailSender(server);
			mail.setNeedAuth(true);
			mail.setNamePass(username, password, nickname);
			
			mail.setSubject(subject);
			mail.addFileAffix(filePath); // 添加附件的路径
			mail.setBody(maiBody);
			mail.setReceiver(receiver);
			mail.setSender(sender);
			mail.sendout();
			
			// The attachment path goes into the file column, so the log shows which file was sent.
			saveRecord(sender, receiver, 
					1,
					1, 
					filePath, 
					templateName, 
					map.toString(),
					"sendMailAndFileByTemplate");
		} catch(Exception e) {
			saveRecord(sender, receiver, 
					0,
					1, 
					filePath, 
					templateName, 
					map.toString(),
					e.getMessage());
		}
	}
	
	/**
	 * 发送 普通邮件
	 */
	public static void sendMail(
			ConfigLoader configLoader,
			String receiver,			// 收件人邮箱名（多个邮箱名用逗号隔开）
			String subject,			// 邮件的标题
			String maiBody			// 邮件的正文
	)
	{
		String server = configLoader.getServer();
		String sender = configLoader.getSender();
		String username = configLoader.getUsername();
		String password = configLoader.getPassword();
		String nickname = configLoader.getNickname();
		
		try
		{
			MailSender mail = new MailSender(server);
			mail.setNeedAuth(true);
			mail.setNamePass(username, password, nickname);
			
			mail.setSubject(subject);
			mail.setBody(maiBody);
			mail.setReceiver(receiver);
			mail.setSender(sender);
			mail.sendout();
			
			// For plain mail the raw body string is logged and the template column stays null.
			saveRecord(sender, receiver, 
					1,
					1, 
					null, 
					null, 
					maiBody,
					"sendMail");
		} catch(Exception e) {
			saveRecord(sender, receiver, 
					0,
					1, 
					null, 
					null, 
					maiBody,
					e.getMessage());

		}
	}
	
	/**
	 * 发送 普通邮件和附件
	 */
	public static void sendMailAndFile(
			ConfigLoader configLoader,
			String receiver,                 //收件人邮箱民（多个邮箱名用逗号隔开）
			String subject,					// 邮件的标题
			String filePath,				// 邮件附件路径(文件上传存放于服务器的路径)
			String maiBody					// 邮件内容的正文
	)
	{
		String server = configLoader.getServer();
		String sender = configLoader.getSender();
		String username = configLoader.getUsername();
		String password = configLoader.getPassword();
		String nickname = configLoader.getNickname();
		
		try
		{
			MailSender mail = new MailSender(server);
			mail.setNeedAuth(true);
			mail.setNamePass(username, password, nickname);
			
			mail.setSubject(subject);
			mail.setBody(maiBody);
			mail.addFileAffix(filePath);//添加附件
			mail.setReceiver(receiver);
			mail.setSender(sender);
			mail.sendout();
			
			saveRecord(sender, receiver, 
					1,
					1, 
					filePath, 
					null, 
					maiBody,
					"sendMailAndFile");
		} catch(Exception e) {
			saveRecord(sender, receiver, 
					0,
					1, 
					filePath, 
					null, 
					maiBody,
					e.getMessage());

		}
	}
	
	/**
	 * 发送邮件记录
	 * @param receiver 收件人
	 * @param result 1:成功,0:失败
	 * @param times 发送次数
	 * @param filename 附件名称
	 * @param templateName 模板
	 * @param body 邮件内容
	 */
	private static void saveRecord(String sender, String receiver, int result,
                                   int times, String filename, String templateName, String body, String desc)
	{
		// Builds one log row. Result and times are narrowed to byte, which holds the 0/1 and 1
		// values passed by every caller.
		CommonMailSendLog record = new CommonMailSendLog();
		record.setSender(sender);
		record.setReceiver(receiver);
		record.setResult((byte)result);
		record.setTimes((byte)times);
		record.setFile(filename);
		record.setTemplate(templateName);
		record.setBody(body);
		// Keeps at most the first 60 characters: a 75-character exception message is stored as its
		// first 60. A null message, such as from an exception created without one, passes through
		// unchanged.
		record.setDescription(desc != null && desc.length() > 60 ? desc.substring(0, 60) : desc);
		
	
		
		// A new Spring context is built from wkb-email-service.xml for every record, and
		// try-with-resources closes it after the insert.
		try (ConfigurableApplicationContext ctx = new FileSystemXmlApplicationContext("classpath:wkb-email-service.xml"))
		{
			CommonMailSendLogMapper commonMailSendLogMapper = 
				(CommonMailSendLogMapper)ctx.getBean("commonMailSendLogMapper");
			commonMailSendLogMapper.insert(record);
		} catch (Exception e)
		{
			// A failed insert is only logged here and never propagates to the send methods.
			log.error("发送邮件后往数据库保存记录失败 saveRecord error : " + e.getMessage());

		}
	}
	
	/**
	 * Manual check: builds a small inline-styled HTML table with a header row and one placeholder
	 * row, and sends it as plain mail from the service001 account.
	 */
	public static void main(String[] args) throws IOException, MessagingException
	{
		String th_begin = "<th style=\"text-align:center;background-color:#CCF;height:30px;line-height:30px;\">";
		String td_begin = "<td style=\"width:150px;height:30px;line-height:30px;text-align:center;background-color:#FFF;\">";

		String html_main = "<table cellpadding=\"0\" cellspacing=\"1\" style=\"background-color:green; font-size:16px;\">";

		html_main += "<tr>" + 
			th_begin + "序号</th>" + 
			th_begin + "first</th>" + 
			th_begin + "second</th>" + 
			th_begin + "third</th>" + 
			th_begin + "four</th>" + 
			th_begin + "合计</th></tr>";
		html_main += "<tr>" + 
			td_begin + "--" + "</td>" + 
			td_begin + "--" + "</td>" + 
			td_begin + "--" + "</td>" + 
			td_begin + "--" + "</td>" + 
			td_begin + "--" + "</td>" + 
			td_begin + "--" + "</td></tr>";
		html_main += "</table>";

		ConfigLoader configLoader = EmailService.getInstance();
		sendMail(configLoader, "test.user@mail.example", "test", html_main);
	}
}
