/*
 * Renders a FreeMarker template into a string, loading the template by name from the classpath
 * under the path EmailEnvBean holds.
 */
package com.ixrono.email.template;

import com.ixrono.email.util.EmailEnvBean;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

public class TemplateFactory {

	/**
	 * 用 map 渲染 classpath 中 mailTemplatePath 下的 FreeMarker 模板
	 */
	public static String generateHtmlFromFtl(String templateName, Map<String, String> map) throws IOException, TemplateException {
		// A new Configuration on each call, so the template is read again every time and a changed
		// template path applies at once.
		Configuration cfg = new Configuration(Configuration.VERSION_2_3_33);
		cfg.setDefaultEncoding("UTF-8");
		cfg.setClassForTemplateLoading(TemplateFactory.class, EmailEnvBean.getInstance().getMailTemplatePath());
		StringWriter out = new StringWriter();
		cfg.getTemplate(templateName).process(map, out);
		return out.toString();
	}
}
