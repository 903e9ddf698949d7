/*
 * Base class for the data-reload action that CheckTask loads by class name with newInstance and
 * calls after a reset, so a subclass needs an accessible no-argument constructor.
 */
package com.velberia.commons.memorydbmonitor;

/**
 * 
 *
 * 描述: 定时加载内存库需要实现的抽象类 可以通过继承该类控制需要实现的内存数据重新加载
 *
 */
public abstract class MemoryDBReload {

	public abstract void reload();

}
