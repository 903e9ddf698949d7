package com.velberia.commons.net.ftp;

import com.velberia.commons.exception.FtpConnectionException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.vfs.provider.ftp.FtpClientFactory;

public class FTPService {

	/**
	 * 控制编码为UTF-8
	 */
	private static final String CONTROL_ENCODING = "UTF-8";

	/**
	 * 上下文
	 */
	private FTPContext context = null;
	private FTPConnKeep keeper = null;
	private FTPConnChkTimeout chkout = null;
	
	/**
	 * 构造函数
	 * 
	 * @param context FTPContext
	 */
	public FTPService(FTPContext context) {
		this.context = context;
	}

	/**
	 * 获取上下文
	 * 
	 * @return FTPContext
	 */
	public FTPContext getContext() {
		return this.context;
	}

	/**
	 * 设置上下文
	 * 
	 * @param context FTPContext
	 */
	public void setContext(FTPContext context) {
		this.context = context;
	}
	
	/**
	 * 保持连接
	 */
	public void keep(){
		if(this.keeper == null){
			this.keeper = new FTPConnKeep(this);
			this.keeper.start();
		}
	}
	
	/**
	 * 超时检查
	 */
	public void chkTimeout(){
		if(this.chkout == null){
			this.chkout = new FTPConnChkTimeout(this);
			this.chkout.start();
		}
	}
	
	public void idle() {
		this.context.setIdleStartTime(System.currentTimeMillis());
		this.context.setIdle(true);
	}
	
	public void busy() {
		this.context.setBusyStartTime(System.currentTimeMillis());
		this.context.setIdle(false);
	}

	/**
	 * 连接FTP服务器
	 * 
	 * @throws FtpConnectionException
	 */
	public long connect() throws FtpConnectionException, IOException {
		FTPClient conn = null;
		boolean isConnected = false;
		char[] username = null;
		char[] password = null;
		long beginTime = 0;
		int reply = -1;

		// ftp is connected
		if (this.context.isConnected()) {
			return 0;
		}

		// busy
		this.busy();
		beginTime = System.currentTimeMillis();
			
		try {
			if(this.context.getUsername() != null){
				username = this.context.getUsername().toCharArray();
			}
			if(this.context.getPassword() != null){
				password = this.context.getPassword().toCharArray();
			}
			
			// create connection with ftp
			conn = FtpClientFactory.createConnection(this.context.getHost(),
					this.context.getPort(), username, password, "/", null);

			// login success
			reply = conn.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				conn.disconnect();
				throw new FtpConnectionException();
			}

			// set mode
			switch (this.context.getMode()) {
			case FTPContext.LOCAL_PASSIVE_MODE:
				/**
				 * Set the internal transfer mode to passive local transfer mode.
				 * All data connections will be initiated locally.
				 */
				conn.enterLocalPassiveMode();
				break;
			case FTPContext.LOCAL_ACTIVE_MODE:
				/**
				 * Set the internal transfer mode to active local transfer mode.
				 * All data connections will be initiated locally.
				 */
				conn.enterLocalActiveMode();
				break;
			case FTPContext.REMOTE_PASSIVE_MODE:
				/**
				 * Set the internal transfer mode to passive remote transfer mode.
				 * All data connections will be initiated remotely.
				 */
				conn.enterRemotePassiveMode();
				break;
			case FTPContext.REMOTE_ACTIVE_MODE:
				/**
				 * Set the internal transfer mode to active remote transfer mode.
				 * All data connections will be initiated remotely.
				 */
				conn.enterRemoteActiveMode(InetAddress.getByName(this.context.getHost()), 
						this.context.getPort());
				break;
			}

			// default control encoding is UTF-8
			conn.setControlEncoding(CONTROL_ENCODING);

			isConnected = true;
			
		} catch (Exception e) {
		    e.printStackTrace();
			if (conn != null && conn.isConnected()) {
				conn.disconnect();
				conn = null;
			}
			throw new FtpConnectionException();
		} finally {
			username = null;
			password = null;
		}

		// reset all conn-time & conn 
		if(isConnected){
			this.context.setConn(conn);
			this.context.setConnected(true);
			this.context.setConnStartTime(System.currentTimeMillis());
		}
		
		// idle
		this.idle();
		
		return System.currentTimeMillis() - beginTime;
	}

	/**
	 * 是否连接
	 * 
	 * @return boolean
	 */
	public boolean isConnected() {
		return this.context.isConnected();
	}

	/**
	 * 是否空闲
	 * 
	 * @return boolean
	 */
	public boolean isIdle() {
		if (this.isConnected() && this.context.isIdle()){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否忙碌
	 * 
	 * @return boolean
	 */
	public boolean isBusy() {
		if (this.isConnected() && !this.isIdle()){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * for connTimeout & idleTimeout & busyTimeout
	 * 
	 * @return long
	 */
	public long getTimeout(){
		return this.context.getTimeout();
	}
	
	/**
	 * timing for connected
	 * 
	 * @return long
	 */
	public long getConnTime(){
		if(this.isConnected()){
			return System.currentTimeMillis() - this.context.getConnStartTime();
		} else {
			return 0;
		}
	}
	
	/**
	 * timing for idle
	 * 
	 * @return long
	 */
	public long getIdleTime(){
		if(this.isIdle()){
			return System.currentTimeMillis() - this.context.getIdleStartTime();
		} else {
			return 0;
		}
	}

	/**
	 * timing for busy
	 * 
	 * @return long
	 */
	public long getBusyTime(){
		if(this.isBusy()){
			return System.currentTimeMillis() - this.context.getBusyStartTime();
		} else {
			return 0;
		}
	}
	
	/**
	 * 上传文件
	 * 
	 * @param remoteContextFile String
	 * @param localAbsoluteFile String
	 * @param append boolean
	 * @return boolean
	 * @throws FtpConnectionException
	 */
	public boolean put(String remoteContextFile, String localAbsoluteFile, boolean append)
			throws FtpConnectionException {
		boolean isSuccess = false;
		InputStream input = null;
		BufferedInputStream buffered = null;
		FTPClient conn = null;
		
		// ftp is connected
		if (!this.isConnected()) {
			throw new FtpConnectionException("Ftp server is not connected");
		}

		// synchronized 
		synchronized (this.context) {
			// busy
			this.busy();

			// ready conn
			conn = this.context.getConn();
	
			// begin to put file
			try {
				// binary transfer 
				if (this.context.isBinaryTransfer()) {
					conn.setFileType(FTP.BINARY_FILE_TYPE);
				} else {
					conn.setFileType(FTP.ASCII_FILE_TYPE);
				}
	
				// local file
				input = new FileInputStream(localAbsoluteFile);
				buffered = new BufferedInputStream(input);
	
				// multi-level dir
				String dirs[] = remoteContextFile.split("[/\\\\]");
				StringBuilder dir = new StringBuilder();
				for (int i = 0; i < dirs.length - 1; i++) {
					if (dirs.length > 0) {
						dir.append(dirs[i]);
						dir.append("/");
					}
					
					conn.makeDirectory(dir.toString());
				}
				
				if (append) {
					isSuccess = conn.appendFile(remoteContextFile, buffered);
				} else {
					isSuccess = conn.storeFile(remoteContextFile, buffered);
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (buffered != null) {
						buffered.close();
						buffered = null;
					}
					if (input != null) {
						input.close();
						input = null;
					}
					conn = null;
				} catch (Exception e) {
					e.printStackTrace();
					isSuccess = false;
				}
			}
			
			// idle
			this.idle();
		}
		return isSuccess;
	}

	/**
	 * 下载文件
	 * 
	 * @param remoteContextFile String
	 * @param localAbsoluteFile String
	 * @return boolean
	 * @throws FtpConnectionException
	 */
	public boolean get(String remoteContextFile, String localAbsoluteFile)
			throws FtpConnectionException {
		
		boolean isSuccess = false;
		OutputStream output = null;
		BufferedOutputStream buffered = null;
		FTPClient conn = null;
		
		// ftp is connected
		if(!this.isConnected()){
			throw new FtpConnectionException("Ftp server is not connected");
		}

		// synchronized 
		synchronized (this.context) {
			// busy
			this.busy();

			// ready conn
			conn = this.context.getConn();

			// begin to get file
			try {
				// binary transfer 
				if (this.context.isBinaryTransfer()) {
					conn.setFileType(FTP.BINARY_FILE_TYPE);
				} else {
					conn.setFileType(FTP.ASCII_FILE_TYPE);
				}

				// local path
				output = new FileOutputStream(localAbsoluteFile);
				buffered = new BufferedOutputStream(output);

				isSuccess = conn.retrieveFile(remoteContextFile, buffered);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (buffered != null) {
						buffered.close();
						buffered = null;
					}
					if (output != null) {
						output.close();
						output = null;
					}
					conn = null;
				} catch (Exception e) {
					e.printStackTrace();
					isSuccess = false;
				}
			}
			
			// idle
			this.idle();
		}
		return isSuccess;
	}

	/**
	 * 更改上下文路径
	 * 
	 * @param remoteContextPath String
	 * @return boolean
	 * @throws FtpConnectionException
	 */
	public boolean cwd(String remoteContextPath)
			throws FtpConnectionException {
		
		boolean isSuccess = false;
		FTPClient conn = null;
		
		// ftp is connected
		if(!this.isConnected()){
			throw new FtpConnectionException("Ftp server is not connected");
		}

		// synchronized 
		synchronized (this.context) {
			// busy
			this.busy();

			// ready conn
			conn = this.context.getConn();
	
			try {
				isSuccess = conn.changeWorkingDirectory(remoteContextPath);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				conn = null;
			}
			
			// idle
			this.idle();
		}
		return isSuccess;	
	}

	/**
	 * 列出当前上下文路径
	 * 
	 * @return String
	 * @throws FtpConnectionException
	 */
	public String pwd() throws FtpConnectionException {
		String remoteContextPath = null;
		FTPClient conn = null;
		
		// ftp is connected
		if(!this.isConnected()){
			throw new FtpConnectionException("Ftp server is not connected");
		}
		
		// synchronized 
		synchronized (this.context) {
			// busy
			this.busy();

			// ready conn
			conn = this.context.getConn();

			// list
			try {
				remoteContextPath = conn.printWorkingDirectory();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				conn = null;
			}
			
			// idle
			this.idle();
		}
		return remoteContextPath;
	}

	/**
	 * 列出当前上下文目录下所有文件(文件名)
	 * 
	 * @param remoteContextPath String
	 * @return String[]
	 * @throws FtpConnectionException
	 */
	public String[] listNames(String remoteContextPath) throws FtpConnectionException {
		FTPClient conn = null;
		String[] fileNames = null;
		
		// ftp is connected
		if(!this.isConnected()){
			throw new FtpConnectionException("Ftp server is not connected");
		}

		// synchronized 
		synchronized (this.context) {
			// busy
			this.busy();

			// ready conn
			conn = this.context.getConn();

			// list
			try {
				fileNames = conn.listNames(remoteContextPath);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				conn = null;
			}
			
			// idle
			this.idle();
		}
		return fileNames;
	}
	
	/**
	 * 列出当前上下文目录下所有文件(获取文件名 + 文件信息)
	 * 
	 * @return FTPFile[]
	 * @throws FtpConnectionException
	 */
	public FTPFile[] listFiles() throws FtpConnectionException {
		FTPClient conn = null;
		FTPFile[] files = null;
		
		// ftp is connected
		if (!this.isConnected()) {
			throw new FtpConnectionException("Ftp server is not connected");
		}

		// synchronized 
		synchronized (this.context) {
			// busy
			this.busy();

			// ready conn
			conn = this.context.getConn();

			// list
			try {
				files = conn.listFiles();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				conn = null;
			}
			
			// idle
			this.idle();
		}
		return files;
	}

	/**
	 * 列出指定目录下所有文件(获取文件名 + 文件信息)
	 * 
	 * @param remoteContextPath String
	 * @return FTPFile[]
	 * @throws FtpConnectionException
	 */
	public FTPFile[] listFiles(String remoteContextPath) throws FtpConnectionException {
		FTPClient conn = null;
		FTPFile[] files = null;
		
		// ftp is connected
		if (!this.isConnected()) {
			throw new FtpConnectionException("Ftp server is not connected");
		}

		// synchronized 
		synchronized (this.context) {
			// busy
			this.busy();

			// ready conn
			conn = this.context.getConn();

			// list
			try {
				files = conn.listFiles(remoteContextPath);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				conn = null;
			}
			
			// idle
			this.idle();
		}
		return files;
	}

	/**
	 * 取消文件传输
	 * 
	 * @throws FtpConnectionException
	 */
	public void abort() throws FtpConnectionException {
		FTPClient conn = null;
		
		// ftp is connected
		if(!this.isConnected()){
			throw new FtpConnectionException("Ftp server is not connected");
		}
		
		// not synchronized: the transfer to abort holds the context's lock
		// busy
		this.busy();

		// ready conn
		conn = this.context.getConn();
		try {
			// abort
			conn.abort();
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpConnectionException("Abort failure");
		} finally {
			conn = null;
		}
		
		// idle
		this.idle();
	}
	
	/**
	 * 断开连接
	 * @throws FtpConnectionException
	 */
	public void disconnect() throws FtpConnectionException {
		FTPClient conn = null;
		
		// ftp is connected
		if(!this.isConnected()){
			throw new FtpConnectionException("Ftp server is not connected");
		}

		// synchronized 
		synchronized (this.context) {
			// ready conn
			conn = this.context.getConn();
			try {
				conn.logout();
			} catch (Exception e) {
				e.printStackTrace();
				throw new FtpConnectionException("Disconnect failure");
			} finally {
				// the socket is closed and the flag set also when logout fails
				try {
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				conn = null;
				this.context.setConn(null);
				this.context.setConnected(false);
			}
		}
	}

}
