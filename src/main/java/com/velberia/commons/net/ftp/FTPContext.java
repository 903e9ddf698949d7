/*
 * Holds the settings and runtime state of one FTP connection: server address and credentials,
 * transfer type, mode flags, busy and idle start times, and the two intervals read by the timeout
 * and keep-alive threads. FTPPool creates one context per service, and FTPConnChkTimeout and
 * FTPConnKeep poll it in their loops. The start times hold -1 until they are set.
 */
package com.velberia.commons.net.ftp;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FTPContext {

	/**
	 * The mode values are separate bit flags (1, 2, 4, 8), so they can be combined with OR; the
	 * default mode is LOCAL_PASSIVE_MODE.
	 */
	public static final int LOCAL_PASSIVE_MODE = 1;
	public static final int LOCAL_ACTIVE_MODE = 1 << 1;
	public static final int REMOTE_PASSIVE_MODE = 1 << 2;
	public static final int REMOTE_ACTIVE_MODE = 1 << 3;

	/**
	 * These have the same values as the Apache Commons Net FTP file-type constants.
	 */
	public static final int BINARY_FILE_TYPE = FTP.BINARY_FILE_TYPE;
	public static final int ASCII_FILE_TYPE = FTP.ASCII_FILE_TYPE;

	/**
	 * Stays null until a client is attached with setConn; isConnected treats null as not
	 * connected.
	 */
	private FTPClient conn = null;

	private String host = null;

	private int port = 21;

	private String username = null;

	private String password = null;

	private boolean binaryTransfer = true;

	private boolean idle = true;

	private boolean connected = false;

	private int mode = LOCAL_PASSIVE_MODE;

	private long connStartTime = -1L;

	private long idleStartTime = -1L;

	private long busyStartTime = -1L;

	/**
	 * Milliseconds: 30 * 60 * 1000 = 1,800,000, which is 30 minutes and equals FTPPool's default
	 * connTimeout.
	 */
	private long timeout = 30 * 60 * 1000L;

	/**
	 * Milliseconds between keep-alive probes, which is 5 seconds.
	 */
	private long keep = 5 * 1000L;

	/**
	 * Uses port 21 and no credentials.
	 */
	public FTPContext(String host) {
		this.host = host;
		this.port = 21;
		this.username = null;
		this.password = null;
	}

	public FTPContext(String host, int port) {
		this.host = host;
		this.port = port;
		this.username = null;
		this.password = null;
	}

	public FTPContext(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	public FTPClient getConn() {
		return conn;
	}

	public void setConn(FTPClient conn) {
		this.conn = conn;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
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

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isBinaryTransfer() {
		return binaryTransfer;
	}

	public void setBinaryTransfer(boolean binaryTransfer) {
		this.binaryTransfer = binaryTransfer;
	}

	public boolean isIdle() {
		return idle;
	}

	public void setIdle(boolean idle) {
		this.idle = idle;
	}

	/**
	 * Recomputes the flag and stores it. It is true only if a client is attached, the flag was
	 * set, and the client reports it is connected. Once the client drops, the stored flag stays
	 * false until setConnected(true) is called again.
	 */
	public boolean isConnected() {
		return this.connected = (this.conn != null && this.connected
				&& this.conn.isConnected() ? true : false);
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public long getConnStartTime() {
		return connStartTime;
	}

	public void setConnStartTime(long connStartTime) {
		this.connStartTime = connStartTime;
	}

	public long getIdleStartTime() {
		return idleStartTime;
	}

	public void setIdleStartTime(long idleStartTime) {
		this.idleStartTime = idleStartTime;
	}

	public long getBusyStartTime() {
		return busyStartTime;
	}

	public void setBusyStartTime(long busyStartTime) {
		this.busyStartTime = busyStartTime;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getKeep() {
		return keep;
	}

	public void setKeep(long keep) {
		this.keep = keep;
	}

}
