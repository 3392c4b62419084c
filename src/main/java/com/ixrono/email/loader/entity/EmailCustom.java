/*
 * Resolves mail account settings for an account key chosen by the caller, and holds one shared
 * instance at a time. Asking for a different key replaces that instance with a fresh one, filled
 * from "mail.server" plus "email.<key>.sender", ".username", ".password" and ".nickname".
 */
package com.ixrono.email.loader.entity;

import com.ixrono.email.loader.ConfigLoader;

import javax.xml.bind.PropertyException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 单例模式
 */
public class EmailCustom extends ConfigLoader {
	private static Logger log = LoggerFactory.getLogger(EmailService.class);

	private static EmailCustom _instance = null;
	private static String _email = null;

	private EmailCustom(){}

	public static synchronized EmailCustom getInstance(String email) throws PropertyException {
		// _email is null only while _instance is null, so the short-circuit never calls equals on
		// null. A repeat call with the same key returns the cached object without re-reading
		// properties.
		if (_instance == null || !(_email.equals(email)) ) {
			synchronized (EmailCustom.class) {
				if (_instance == null || !(_email.equals(email)) ) {
					_instance = new EmailCustom();
					_email = email;
				}
				init(_email);
			}
		}
		return _instance;
	}

	public static void init(String email) throws PropertyException {
		if( props == null ){
			ConfigLoader.init();
		}
		String sender = props.getProperty("email."+email+".sender");
		if( sender == null ){
			// Clears the shared instance so that the next call, whatever its key, builds a new
			// object instead of reusing one from an earlier key.
			_instance = null;
			throw new PropertyException("email address is not found, please check the email address");
		}

		_instance.setServer(props.getProperty("mail.server"));
		_instance.setSender(props.getProperty("email."+email+".sender"));
		_instance.setUsername(props.getProperty("email."+email+".username"));
		_instance.setPassword(props.getProperty("email."+email+".password"));
		_instance.setNickname(props.getProperty("email."+email+".nickname"));
		log.debug("EmailCustom init success, emaill address = " + _instance.getSender());
	}
	
}
