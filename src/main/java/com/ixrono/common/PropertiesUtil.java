/*
 * Loads common-message.properties from the classpath root once, as UTF-8, when the class
 * initializes, and serves lookups from it; getString gives null for a key the file lacks.
 */
package com.ixrono.common;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取 classpath 下的 common-message.properties
 */
public class PropertiesUtil {
	private static final Properties props = new Properties();

	static {
		try (Reader in = new InputStreamReader(PropertiesUtil.class.getResourceAsStream("/common-message.properties"), StandardCharsets.UTF_8)) {
			props.load(in);
		} catch (IOException e) {
			// A read failure fails class initialization, so every later use of PropertiesUtil
			// throws NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String getString(String key) {
		return props.getProperty(key);
	}
}
