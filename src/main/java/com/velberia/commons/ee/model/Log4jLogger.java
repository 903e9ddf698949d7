/*
 * Serializable bean for one logger record: its id, its name, a level held as a string, an
 * additivity value, and two further integer ids, loaderID and appID. Every field starts as null
 * and changes only through a constructor or a setter. No value is range-checked, so callers must
 * validate what they store and handle nulls when they read it.
 */
package com.velberia.commons.ee.model;

import java.io.Serializable;

/**
 * Log4jLogger entity.
 */

public class Log4jLogger   implements Serializable {


    // Fields    

	private static final long serialVersionUID = 1L;
	private Integer loggerID = null;
	private String loggerName = null;
	/**
	 * The level is stored as free text; no check ties it to any known set of levels.
	 */
	private String loggerLevel = null;
	/**
	 * Kept as an Integer rather than a boolean, so any number or null can be stored.
	 */
	private Integer loggerAdditivity = null;
	private Integer loaderID = null;
	private Integer appID = null;


    // Constructors

    /** default constructor */
    public Log4jLogger() {
    }

	/** minimal constructor */
    public Log4jLogger(Integer loggerID) {
        // Only the id is set; name, level, additivity and both other ids remain null.
        this.loggerID = loggerID;
    }
    
    /** full constructor */
    public Log4jLogger(Integer loggerID, String loggerName, String loggerLevel, Integer loggerAdditivity, Integer loaderID, Integer appID) {
        // Assigns all six arguments in order, exactly as passed.
        this.loggerID = loggerID;
        this.loggerName = loggerName;
        this.loggerLevel = loggerLevel;
        this.loggerAdditivity = loggerAdditivity;
        this.loaderID = loaderID;
        this.appID = appID;
    }

   
    // Property accessors

    public Integer getLoggerID() {
        return this.loggerID;
    }
    
    public void setLoggerID(Integer loggerID) {
        this.loggerID = loggerID;
    }

    public String getLoggerName() {
        return this.loggerName;
    }
    
    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public String getLoggerLevel() {
        return this.loggerLevel;
    }
    
    public void setLoggerLevel(String loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public Integer getLoggerAdditivity() {
        return this.loggerAdditivity;
    }
    
    public void setLoggerAdditivity(Integer loggerAdditivity) {
        this.loggerAdditivity = loggerAdditivity;
    }

    public Integer getLoaderID() {
        return this.loaderID;
    }
    
    public void setLoaderID(Integer loaderID) {
        this.loaderID = loaderID;
    }

    public Integer getAppID() {
        return this.appID;
    }
    
    public void setAppID(Integer appID) {
        this.appID = appID;
    }

}
