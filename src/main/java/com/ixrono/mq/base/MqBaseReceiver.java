/*
 * Abstract base for JMS message listeners; it adds no behavior of its own.
 */
package com.ixrono.mq.base;

import javax.jms.MessageListener;

public  abstract class MqBaseReceiver implements MessageListener{
	
}
