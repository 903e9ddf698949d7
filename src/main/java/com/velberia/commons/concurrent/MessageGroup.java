/*
 * Bundles several messages into one Message whose runner, GroupRunner, calls exec on each
 * contained message in insertion order. Each message follows its own syn flag. The group's result
 * is a MessageResult that maps each message's name to its result; it is built once and then
 * cached.
 */
package com.velberia.commons.concurrent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息组
 */

public class MessageGroup extends Message {
	/**
	 * 此消息组中包含的消息
	 */
	private List<Message> messageList = new ArrayList<Message>();
	/**
	 * 此消息组中包含的消息名称与messageList下标的映射关系
	 */
	private Map<String, Integer> messageMap = new HashMap<String, Integer>();
	
	/**
	 * 构造消息组.
	 * 
	 * @param name
	 */
	public MessageGroup(String name) {
		super(name);
		// The superclass constructor leaves runner null, so without this the group would run
		// nothing.
		this.setRunner(new GroupRunner());
	}
	
	/**
	 * 构造消息组.
	 * 
	 * @param name
	 * @param syn
	 */
	public MessageGroup(String name, boolean syn) {
		super(name, syn);
		this.setRunner(new GroupRunner());
	}
	
	/**
	 * 将消息添加到消息组中.
	 * 
	 * @param message
	 */
	public void putMessage(Message message) {
		messageList.add(message);
		// The index is that of the message just appended; a repeated name remaps to the newest
		// entry while the older one stays in the list and still runs.
		messageMap.put(message.getName(), messageList.size() - 1);
	}
	
	/**
	 * 根据消息名称获取消息.
	 * 
	 * @param name
	 * @return
	 */
	public Message getMessage(String name) {
		// An unknown name yields null from the map, and unboxing it throws NullPointerException.
		return messageList.get(messageMap.get(name));
	}
	
	/**
	 * 根据消息下标获取消息.
	 * 
	 * @param index
	 * @return
	 */
	public Message getMessage(int index) {
		return messageList.get(index);
	}
	
	/**
	 * 消息组执行器.
	 * 
	 */
	private class GroupRunner implements MessageRunner {
		/**
		 * 消息结果锁对象
		 */
		private Object resultLock = new Object();
		/**
		 * 消息执行结果集
		 */
		private MessageResult resultMap = null;
		
		/**
		 * 执行消息组的任务.
		 * 
		 * @return true:成功;false:失败;
		 */
		@Override
		public boolean run() {
			boolean isSuccess = false;
			try {
				for(Message message : messageList) {
					message.exec();
				}
				if(isSyn()) {
					// For a blocking group this builds the result map now, which waits on any
					// asynchronous child through Message.getResult.
					getResult();
				}
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}
			return isSuccess;
		}
		
		/**
		 * 获取消息组执行结果集.
		 * 
		 * @return
		 */
		@Override
		public MessageResult getResult() {
			if(resultMap == null) {
				getResultMap();
			}
			return resultMap;
		}
		
		/**
		 * 获取结果Map.
		 */
		private void getResultMap() {
			
			synchronized (resultLock) {
				if(resultMap == null) {
					resultMap = new MessageResult();
					
					for(Message message : messageList) {
						resultMap.put(message.getName(), message.getResult());
					}
				}
			}
		}
	}
}
