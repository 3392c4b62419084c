/*
 * Lazily creates one shared holder for the "root" mail account. On first request it fills server,
 * sender, username, password and nickname from the shared properties.
 */
package com.ixrono.email.loader.entity;

import com.ixrono.email.loader.ConfigLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 单例模式
 */
public class EmailRoot extends ConfigLoader {
	
	private static Logger log = LoggerFactory.getLogger(EmailService.class);

    private static EmailRoot _instance = null;

	private EmailRoot(){}

	public static synchronized EmailRoot getInstance() {
        if (_instance == null) {
            synchronized (EmailRoot.class) {
                if (_instance == null) {
                	_instance = new EmailRoot();
                }
                // Reached only on the call that created the instance, so the properties are read
                // into it once and later calls reuse those values.
                init();
            }
        }
        return _instance;
    }

	public static void init() {
		// Loads ConfigLoader's shared properties on first use. Any "email.root.*" key that is
		// absent is passed to its setter as null.
		if( props == null ){
			ConfigLoader.init();
		}

		_instance.setServer(props.getProperty("mail.server"));
		_instance.setSender(props.getProperty("email.root.sender"));
		_instance.setUsername(props.getProperty("email.root.username"));
		_instance.setPassword(props.getProperty("email.root.password"));
		_instance.setNickname(props.getProperty("email.root.nickname"));
		log.debug("EmailService init success, emaill address = " + _instance.getSender());
	}
	
}
