/*
 * Plain holder for the parts of a matched URL, each kept as a string, with a getter and a setter
 * per part. It does no parsing or checking of its own, so a part that was never set stays null.
 */
package com.velberia.commons.net;

/**
 * URLPattern 匹配出的各部分.
 */
public class URLMatcher {
	private String protocol;
	private String username;
	private String password;
	private String host;
	/**
	 * Kept as text, so a port is stored exactly as set, and callers that need a number must parse
	 * it themselves.
	 */
	private String port;
	private String contextPath;
	private String name;
	private String query;
	private String anchor;

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}
}
