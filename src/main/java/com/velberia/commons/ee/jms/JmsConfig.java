/*
 * Holds process-wide JMS settings in static fields. The broker URI and default topic start as null
 * until set, and both delays default to 1000 ms. The other classes read them through the getters.
 */
package com.velberia.commons.ee.jms;

/**
 * jms服务器配置信息
 */
public class JmsConfig{
	
	/**
	 * JMS服务器地址
	 */
	private static String JmsServerUri = null;
	
	/**
	 * JMS訂阅的topic名称
	 */
	private static String defaultTopic = null;
	
	/**
	 * 消息发送失败，默认重新发送等待时间ms
	 */
	private static long defaultRetrySleepTime = 1000;
	
	/**
	 * JMS连接中断时重新尝试的等待时间ms
	 */
	private static long defaultListenDelayTime = 1000;

	/**
	 * Constructors elsewhere read the URI and topic when they run, so set these before creating
	 * those objects; the two delays are read again on each use.
	 */
	public static void setJmsServerUri(String jmsServerUri){
		JmsServerUri =  jmsServerUri;
	}
	
	public static String getJmsServerUri(){
		return JmsServerUri;
	}
	
	public static void setDefaultTopic(String defaultTopic){
		JmsConfig.defaultTopic = defaultTopic;
	}
	
	public static String getDefaultTopic(){
		return defaultTopic;
	}
	
	public static long getDefaultRetrySleepTime() {
		return defaultRetrySleepTime;
	}
	
	public static void setDefaultRetrySleepTime(long defaultRetrySleepTime) {
		JmsConfig.defaultRetrySleepTime = defaultRetrySleepTime;
	}
	
	public static long getDefaultListenDelayTime(){
		return defaultListenDelayTime;
	}
	
	public static void setDefaultListenDelayTime(long defaultListenDelayTime){
		JmsConfig.defaultListenDelayTime = defaultListenDelayTime;
	}
}
