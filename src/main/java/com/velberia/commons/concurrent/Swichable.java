/*
 * Double buffer of two instances of one class: writers fill the writable object while readers use
 * the readable one, and switchReadWrite swaps them under switchLocker. Each side also has a
 * capacity-one blocking queue holding a single token. Locking takes the token and blocks while
 * another holder has it, and unlocking puts one back.
 */
package com.velberia.commons.concurrent;

import java.io.Serializable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 可切换读写的对象池
 */

@SuppressWarnings("all")
public class Swichable<E> implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 5792406949725509492L;
	/**
	 * 切换对象锁
	 */
	private Object switchLocker = new Object[0];
	/**
	 * 是否正在对象切换
	 */
	private volatile Boolean switching = false;
	/**
	 * 读对象队列
	 */
	private BlockingQueue<E> readableLockQueue;
	/**
	 * 写对象队列
	 */
	private BlockingQueue<E> writableLockQueue;
	/**
	 * 读对象
	 */
	private volatile E readableObject;
	/**
	 * 写对象
	 */
	private volatile E writableObject;
	
	/**
	 * 构建对象池，通常读写对象都存在池中.
	 * 
	 * @param clazzType
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public Swichable(Class<? extends E> clazzType) throws InstantiationException, IllegalAccessException {
		// Both objects need an accessible no-argument constructor of the given class.
		readableObject = clazzType.newInstance();
		writableObject = clazzType.newInstance();
		
		readableLockQueue = new LinkedBlockingQueue<E>(1);
		readableLockQueue.add(readableObject);
		
		writableLockQueue = new LinkedBlockingQueue<E>(1);
		writableLockQueue.add(writableObject);
	}

	/**
	 * 切换读写对象，在写对象处于可写状态时调用此方法.
	 * 
	 * @param isCreateNewObject 是否创建新的对象,true:要创建新对象(推荐使用);false不需要创建新对象的.
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public void switchReadWrite(boolean isCreateNewObject) throws IllegalAccessException, InstantiationException {
		synchronized (switchLocker) {
			switching = true;
			E temp;
			if(isCreateNewObject) {
				// Example: readable A, writable B. With true the result is readable B and writable
				// a new instance; with false it is readable B and writable A, which still holds
				// A's old contents.
				temp = (E)readableObject.getClass().newInstance();
			} else {
				temp = readableObject;
			}
			readableObject = null;
			readableObject = writableObject;
			writableObject = temp;
			switching = false;
			temp = null;
		}
	}
	
	/**
	 * 切换读写对象，在写对象处于可写状态时调用此方法.
	 * 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	public void switchReadWrite() throws InstantiationException, IllegalAccessException {
		switchReadWrite(false);
	}
	
	/**
	 * 锁读.
	 * 
	 * @throws InterruptedException
	 */
	public void lockReadable() throws InterruptedException {
		readableLockQueue.take();
	}
	
	/**
	 * 解锁读.
	 * 
	 * @throws InterruptedException
	 */
	public void unlockReadable() throws InterruptedException {
		// The token put back is the current readable object; lockReadable discards whatever it
		// takes.
		readableLockQueue.put(readableObject);
	}
	
	/**
	 * 锁写.
	 * 
	 * @throws InterruptedException
	 */
	public void lockWritable() throws InterruptedException {
		writableLockQueue.take();
	}
	
	/**
	 * 解锁写.
	 * 
	 * @throws InterruptedException
	 */
	public void unlockWritable() throws InterruptedException {
		writableLockQueue.put(writableObject);
	}
	
	/**
	 * 获取可以读的对象.
	 * 
	 * @return
	 */
	public E getReadable() {
		E temp;
		// While a swap is under way, taking switchLocker makes the read wait until the swap
		// finishes.
		if(switching) {
			synchronized (switchLocker) {
				temp = readableObject;
			}
		} else {
			temp = readableObject;
		}
		return temp;
	}
	
	/**
	 * 获取可以写的对象.
	 * 
	 * @return
	 */
	public E getWritable() {
		E temp;
		if(switching) {
			synchronized (switchLocker) {
				temp = writableObject;
			}
		} else {
			temp = writableObject;
		}
		return temp;
	}
}
