/*
 * Serializable bean for one appender record: its id, its name, a minimum and maximum level stored
 * as plain strings, a file, and the id of the logger it belongs to. Every field starts as null and
 * is set only through a constructor or a setter, and no value is checked.
 */
package com.velberia.commons.ee.model;

import java.io.Serializable;

/**
 * Log4jAppender entity.
 */

public class Log4jAppender implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Integer appenderID = null;
	private String appenderName = null;
	/**
	 * Held as text; nothing here checks that it is a valid level or that it is not above levelMax.
	 */
	private String levelMin = null;
	private String levelMax = null;
	private String file = null;
	/**
	 * Shares its name and type with the id field of Log4jLogger, but nothing in this class
	 * enforces that link.
	 */
	private Integer loggerID = null;

	// Constructors

	/** default constructor */
	public Log4jAppender() {
	}

	/** minimal constructor */
	public Log4jAppender(Integer appenderID) {
		// Only the id is set; every other field stays null.
		this.appenderID = appenderID;
	}

	/** full constructor */
	public Log4jAppender(Integer appenderID, String appenderName,
			String levelMin, String levelMax, String file, Integer loggerID) {
		// Each argument is stored as given, nulls included, with no validation.
		this.appenderID = appenderID;
		this.appenderName = appenderName;
		this.levelMin = levelMin;
		this.levelMax = levelMax;
		this.file = file;
		this.loggerID = loggerID;
	}

	// Property accessors

	public Integer getAppenderID() {
		return this.appenderID;
	}

	public void setAppenderID(Integer appenderID) {
		this.appenderID = appenderID;
	}

	public String getAppenderName() {
		return this.appenderName;
	}

	public void setAppenderName(String appenderName) {
		this.appenderName = appenderName;
	}

	public String getLevelMin() {
		return this.levelMin;
	}

	public void setLevelMin(String levelMin) {
		this.levelMin = levelMin;
	}

	public String getLevelMax() {
		return this.levelMax;
	}

	public void setLevelMax(String levelMax) {
		this.levelMax = levelMax;
	}

	public String getFile() {
		return this.file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public Integer getLoggerID() {
		return this.loggerID;
	}

	public void setLoggerID(Integer loggerID) {
		this.loggerID = loggerID;
	}

}
