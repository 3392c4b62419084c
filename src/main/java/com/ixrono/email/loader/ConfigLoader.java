/*
 * Loads email.properties from the classpath into the shared static props when init is called, and
 * carries one mailbox's server, sender address, login and nickname as bean fields. props stays
 * null until init has run, and init does not fill the instance fields.
 */
package com.ixrono.email.loader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 邮箱账户配置，读取 classpath 下的 email.properties
 */
public class ConfigLoader {
	/**
	 * Protected and static, so one loaded set is shared by every instance and visible to
	 * subclasses.
	 */
	protected static Properties props;

	private String server;
	private String sender;
	private String username;
	private String password;
	private String nickname;

	public static void init() {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(ConfigLoader.class.getResourceAsStream("/email.properties"), StandardCharsets.UTF_8)) {
			p.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Assigned only after load succeeds, so a failed reload keeps the previous settings
		// instead of a half-filled set.
		props = p;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
