/*
 * Lazily creates one shared holder for the "service001" mail account, which is the sender used by
 * WkbMailService. It reads the server and credentials from the shared properties once.
 */
package com.ixrono.email.loader.entity;

import com.ixrono.email.loader.ConfigLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 单例模式
 */
public class EmailService extends ConfigLoader {
	
	private static Logger log = LoggerFactory.getLogger(EmailService.class);

    private static EmailService _instance = null;

	private EmailService(){}

	public static synchronized EmailService getInstance() {
        if (_instance == null) {
            synchronized (EmailService.class) {
                if (_instance == null) {
                	_instance = new EmailService();
                }
                // Runs only right after creation, so later calls return the same settings without
                // touching the properties again.
                init();
            }
        }
        return _instance;
    }

	public static void init() {
		if( props == null ){
			ConfigLoader.init();
		}

		// Unlike EmailCustom, there is no check for a missing sender; absent keys simply yield
		// null settings.
		_instance.setServer(props.getProperty("mail.server"));
		_instance.setSender(props.getProperty("email.service001.sender"));
		_instance.setUsername(props.getProperty("email.service001.username"));
		_instance.setPassword(props.getProperty("email.service001.password"));
		_instance.setNickname(props.getProperty("email.service001.nickname"));
		log.debug("EmailService init success, emaill address = " + _instance.getSender());
	}
	
}
