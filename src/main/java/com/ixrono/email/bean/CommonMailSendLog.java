/*
 * Plain data holder for one row of common_mail_send_log, with a getter and setter per column. In
 * the mail tests each send writes one row: result is 1 for a sent mail and 0 for a failed one,
 * times was 1 for a mail sent once, file holds the attachment path, template the template name,
 * body the HTML, and description either the sending method's name or the error text cut to 60
 * characters.
 */
package com.ixrono.email.bean;

/**
 * 邮件发送记录，对应表 common_mail_send_log
 */
public class CommonMailSendLog {
    private Integer id;
    private String sender;
    /**
     * Holds the receiver string as given, so a comma-separated list is stored whole in one row.
     */
    private String receiver;
    /**
     * Byte, so result and times range from -128 to 127.
     */
    private Byte result;
    private Byte times;
    private String file;
    private String template;
    private String body;
    private String description;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public Byte getResult() {
        return result;
    }

    public void setResult(Byte result) {
        this.result = result;
    }

    public Byte getTimes() {
        return times;
    }

    public void setTimes(Byte times) {
        this.times = times;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
