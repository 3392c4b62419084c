/*
 * A lazily created singleton that holds the MQ settings, with the holder class building the
 * instance on the first getInstance call. getMqSender turns the configured name into a bean name,
 * so the default "activeMq" gives "activeMqSender".
 */
package com.ixrono.mq.base;

import com.ixrono.core.util.SpringContextHelper;

public class MqOperateFactory{

	private MqProperties 	mqpro;
	
	private MqOperateFactory(){
		if(mqpro  == null){
			mqpro = new MqProperties();
		}
	}
	
	public MqProperties getMqpro() {
		return mqpro;
	}

	public void setMqpro(MqProperties mqpro) {
		this.mqpro = mqpro;
	}

	
	private static class Single{
		private static final MqOperateFactory INSTANCE = new MqOperateFactory();
	}
	
	public static MqOperateFactory getInstance(){
		return Single.INSTANCE;
	}
	
	public MqBaseSender getMqSender(){
		// The name is trimmed, and a null name or null settings object throws NullPointerException
		// here.
		System.out.println(mqpro.getMqName().trim() + "Sender");
		return (MqBaseSender) SpringContextHelper.getBean(mqpro.getMqName().trim() + "Sender");
	}
	
}
