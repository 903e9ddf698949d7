package com.velberia.commons.database;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * 数据列表
 */

public interface DataSequence {
	/**
	 * 设置字符串.
	 * 
	 * @param i
	 * @param val
	 */
	public void setString(int i, String val);
	/**
	 * 获取字符串.
	 * 
	 * @param i
	 * @return
	 */
	public String getString(int i);
	/**
	 * 获取字符串.
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key);
	
	/**
	 * 设置整型.
	 * 
	 * @param i
	 * @param val
	 */
	public void setInt(int i, int val);
	/**
	 * 获取整型.
	 * 
	 * @param i
	 * @return
	 */
	public int getInt(int i);
	/**
	 * 获取整型.
	 * 
	 * @param key
	 * @return
	 */
	public int getInt(String key);
	
	/**
	 * 设置BigDecimal.
	 * 
	 * @param i
	 * @param val
	 */
	public void setBigDecimal(int i, BigDecimal val);
	/**
	 * 获取BigDecimal.
	 * 
	 * @param i
	 * @return
	 */
	public BigDecimal getBigDecimal(int i);
	
	/**
	 * 获取BigDecimal.
	 * 
	 * @param key
	 * @return
	 */
	public BigDecimal getBigDecimal(String key);
	
	/**
	 * 设置布尔.
	 * 
	 * @param i
	 * @param val
	 */
	public void setBoolean(int i, boolean val);
	/**
	 * 获取布尔.
	 * 
	 * @param i
	 * @return
	 */
	public boolean getBoolean(int i);
	/**
	 * 获取布尔.
	 * 
	 * @param key
	 * @return
	 */
	public boolean getBoolean(String key);
	
	/**
	 * 设置日期.
	 * 
	 * @param i
	 * @param val
	 */
	public void setDate(int i, Date val);
	/**
	 * 获取日期.
	 * 
	 * @param i
	 * @return
	 */
	public Date getDate(int i);
	/**
	 * 获取日期.
	 * 
	 * @param key
	 * @return
	 */
	public Date getDate(String key);
	
	/**
	 * 设置时间.
	 * 
	 * @param i
	 * @param val
	 */
	public void setTime(int i, Time val);
	/**
	 * 获取时间.
	 * 
	 * @param i
	 * @return
	 */
	public Time getTime(int i);
	/**
	 * 获取时间.
	 * 
	 * @param key
	 * @return
	 */
	public Time getTime(String key);
	
	/**
	 * 设置时间戳.
	 * 
	 * @param i
	 * @param val
	 */
	public void setTimestamp(int i, Timestamp val);
	/**
	 * 获取时间戳.
	 * 
	 * @param i
	 * @return
	 */
	public Timestamp getTimestamp(int i);
	/**
	 * 获取时间戳.
	 * 
	 * @param key
	 * @return
	 */
	public Timestamp getTimestamp(String key);
	
	/**
	 * 设置长整型.
	 * 
	 * @param i
	 * @param val
	 */
	public void setLong(int i, long val);
	/**
	 * 获取长整型.
	 * 
	 * @param i
	 * @return
	 */
	public long getLong(int i);
	/**
	 * 获取长整型.
	 * 
	 * @param key
	 * @return
	 */
	public long getLong(String key);
	
	/**
	 * 设置浮点.
	 * 
	 * @param i
	 * @param val
	 */
	public void setFloat(int i, float val);
	/**
	 * 获取浮点.
	 * 
	 * @param i
	 * @return
	 */
	public float getFloat(int i);
	/**
	 * 获取浮点.
	 * 
	 * @param key
	 * @return
	 */
	public float getFloat(String key);

}
