/*
 * Exposes the mail template path through a lazily created singleton. The instance is the Spring
 * bean "emailEnvBean" from wkb-email-service.xml, so the path comes from that XML, not from code.
 */
package com.ixrono.email.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class EmailEnvBean {
    private String mailTemplatePath;

    private EmailEnvBean() {
    }

    private static EmailEnvBean _instance;

    public static EmailEnvBean getInstance() {
        if (_instance == null) {
            synchronized (EmailEnvBean.class) {
                if (_instance == null) {
                    // The context serves only to obtain the bean; later calls return the cached
                    // object without loading the XML again.
                    ApplicationContext ctx = new FileSystemXmlApplicationContext("classpath:wkb-email-service.xml");
                    _instance = (EmailEnvBean) ctx.getBean("emailEnvBean");
                }
            }
        }
        return _instance;
    }

    public String getMailTemplatePath() {
        return mailTemplatePath;
    }

    public void setMailTemplatePath(String mailTemplatePath) {
        this.mailTemplatePath = mailTemplatePath;
    }
}
