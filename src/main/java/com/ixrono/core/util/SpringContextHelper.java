/*
 * Keeps the context Spring passes to setApplicationContext in a static field, so code without
 * injection can fetch beans by name.
 */
package com.ixrono.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有 Spring 交给它的上下文，按名称静态取 bean
 */
public class SpringContextHelper implements ApplicationContextAware {
	/**
	 * Null until Spring calls the setter, which happens only when this class is a bean; getBean
	 * before that throws NullPointerException.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static Object getBean(String name) {
		return context.getBean(name);
	}
}
