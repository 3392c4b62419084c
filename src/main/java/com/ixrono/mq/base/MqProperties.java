/*
 * Holds the MQ name used to pick the sender bean, defaulting to "activeMq".
 */
package com.ixrono.mq.base;

public class MqProperties {
	private String mqName = "activeMq";
	public String getMqName() {
		return mqName;
	}
	public void setMqName(String mqName) {
		this.mqName = mqName;
	}
	
}
