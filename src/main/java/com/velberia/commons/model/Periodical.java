/*
 * Produces a growing series of periods: each next returns frequency times a multiplier, then
 * multiplies that multiplier by decay, and rest sets it back to 1.
 */
package com.velberia.commons.model;

/**
 * 
 *
 * 描述: 周期配置，用于得到一个周期时间跟它的下一次执行周期的时间频率。默认为首次执行所设定值，
 * 后面为上一次执行的周期乘以衰减系数。适用于得到一个周期不断拉长的周期值。
 *
 */
public class Periodical {
	private int frequency = 1;
	private int decay = 1;
	private int current = 1;
	
	/**
	 * 默认使用的周期时间频率为1，不衰减，则总是1个单位。
	 */
	public Periodical(){
		
	}
	/**
	 * 自定义周期时间频率及衰减
	 * @param frequency 周期时间频率
	 * @param decay 衰减系数
	 */
	public Periodical(int frequency, int decay) {
		this.frequency = frequency;
		this.decay = decay;
	}

	public int next() {
		// For example, with frequency 10 and decay 2, calls return 10, 20, 40, 80; int
		// multiplication wraps once the value passes Integer.MAX_VALUE.
		int period = current * frequency;
		current = current * decay;
		return period;
	}
	public void rest(){
		current = 1;
	}
}
