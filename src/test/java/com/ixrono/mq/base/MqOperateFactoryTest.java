/*
 * Starts an embedded ActiveMQ broker on localhost:61616, listens on order.queue over a plain JMS
 * connection, and checks that the sender from MqOperateFactory delivers both a String and a
 * Serializable list. Received payloads go into a blocking queue so the test thread can wait for
 * them in order.
 */
package com.ixrono.mq.base;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class MqOperateFactoryTest {

	@Test
	public void textAndSerializableReachTheReceiver() throws Exception {
		BrokerService broker = new BrokerService();
		// Nothing is written to disk and no JMX registration is made.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://localhost:61616");
		broker.start();
		ActiveMQConnectionFactory receiverFactory = new ActiveMQConnectionFactory("tcp://localhost:61616");
		// ActiveMQ deserializes ObjectMessage bodies only from trusted packages; ArrayList and
		// Integer come from these two.
		receiverFactory.setTrustedPackages(List.of("java.util", "java.lang"));
		try (ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("wkb-mq-service.xml");
				Connection connection = receiverFactory.createConnection()) {
			BlockingQueue<Object> received = new LinkedBlockingQueue<>();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createConsumer(session.createQueue("order.queue")).setMessageListener(new MqBaseReceiver() {
				@Override
				public void onMessage(Message message) {
					try {
						received.add(message instanceof TextMessage ? ((TextMessage) message).getText() : ((ObjectMessage) message).getObject());
					} catch (JMSException e) {
						// A JMS error is queued as well, so it fails the assertion instead of
						// being lost on the listener thread.
						received.add(e);
					}
				}
			});
			// The listener gets no messages until the connection is started.
			connection.start();

			MqBaseSender sender = MqOperateFactory.getInstance().getMqSender();
			sender.send("order.queue", "下单成功");
			// Wrapped in ArrayList because the List type is not Serializable, so List.of alone
			// matches neither send overload.
			sender.send("order.queue", new ArrayList<>(List.of(1, 2)));

			// poll waits up to ten seconds and gives null on timeout; one queue with one consumer
			// keeps the sent order.
			assertEquals("下单成功", received.poll(10, TimeUnit.SECONDS));
			assertEquals(List.of(1, 2), received.poll(10, TimeUnit.SECONDS));
		} finally {
			// Runs after try-with-resources has closed the context and connection.
			broker.stop();
		}
	}
}
