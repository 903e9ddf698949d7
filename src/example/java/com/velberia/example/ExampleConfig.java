/*
 * Holds the example's application name, server address and user limit in static fields behind
 * static getters and setters, so every caller reads the values the last setter stored.
 */
package com.velberia.example;

import com.velberia.commons.model.SerializableConfig;

/**
 * The example's config model, filled from WEB-INF/conf/config.xml.
 */
public class ExampleConfig extends SerializableConfig {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so Java serialization of an instance does not carry these values; they belong to the
	 * class, not the object.
	 */
	private static String appName;
	private static String serverIp;
	private static int maxUsers;

	public static String getAppName() {
		return appName;
	}

	public static void setAppName(String appName) {
		ExampleConfig.appName = appName;
	}

	public static String getServerIp() {
		return serverIp;
	}

	public static void setServerIp(String serverIp) {
		ExampleConfig.serverIp = serverIp;
	}

	public static int getMaxUsers() {
		return maxUsers;
	}

	public static void setMaxUsers(int maxUsers) {
		ExampleConfig.maxUsers = maxUsers;
	}
}
