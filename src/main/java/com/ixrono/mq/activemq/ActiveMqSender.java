/*
 * Implements MqBaseSender on Spring's JmsTemplate by passing destination name and payload to
 * convertAndSend; with the template's default settings a plain name resolves to a queue.
 */
package com.ixrono.mq.activemq;

import com.ixrono.mq.base.MqBaseSender;

import java.io.Serializable;

import org.springframework.jms.core.JmsTemplate;

/**
 * ActiveMQ 发送者：String 发为 TextMessage，Serializable 发为 ObjectMessage
 */
public class ActiveMqSender extends JmsTemplate implements MqBaseSender {

	@Override
	public void send(String mqName, String content) {
		convertAndSend(mqName, content);
	}

	@Override
	public void send(String mqName, Serializable msg) {
		convertAndSend(mqName, msg);
	}
}
