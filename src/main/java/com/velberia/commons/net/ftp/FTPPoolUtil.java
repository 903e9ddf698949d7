/*
 * Static entry points for single FTP transfers, given either an explicit host, port and
 * credentials or an ftp URL. Each call looks up a one-connection pool in a static table keyed by
 * all connection settings and creates and initialises it on first use. It then runs the transfer
 * synchronously on the caller's thread with the given callback. The URL forms parse the address
 * with URLMatcher and work out the remote and local paths; a URL whose protocol is not ftp is
 * ignored.
 */
package com.velberia.commons.net.ftp;

import com.velberia.commons.exception.FtpConnectionException;
import com.velberia.commons.io.FileUtil;
import com.velberia.commons.net.URLMatcher;
import com.velberia.commons.net.URLPattern;

import java.io.File;
import java.util.Hashtable;

public class FTPPoolUtil {
	
	/**
	 * Maps a key to a shared pool; the keys are either strings from getPoolKey or whatever callers
	 * pass to addPool.
	 */
	private static Hashtable<String,FTPPool> hostMap = new Hashtable<String,FTPPool>();
	
	
	
	/**
	 * An existing entry is kept, so a second pool for the same key is dropped and is not closed.
	 */
	public static void addPool(String host,FTPPool pool){
		if(!FTPPoolUtil.hostMap.containsKey(host)){
			FTPPoolUtil.hostMap.put(host,pool);
		}
	}
	
	/**
	 * Returns null when the key is absent; the removed pool is not closed.
	 */
	public static FTPPool removePool(String host){
		FTPPool pool = null;
		if(FTPPoolUtil.hostMap.containsKey(host)){
			pool = FTPPoolUtil.hostMap.remove(host);
		}
		return pool;
	}
	
	/**
	 * 自建连接池的键: 主机、端口、账号、密码和传输方式都相同时才共用一个池
	 */
	private static String getPoolKey(String host,int port,String username,String password,boolean binaryTransfer){
		// For host "h", port 21, user "u", password "p" and binary transfer, the key is
		// "h:21:u:p:true"; null credentials appear as the text "null".
		return host + ":" + port + ":" + username + ":" + password + ":" + binaryTransfer;
	}
	
	private static String getLocalAbsFile(String toLocal,URLMatcher m){
		String localAbsFile = null;
		String localAbsDir = null;
		String localName = null;
		// A target ending in the platform separator is treated as a directory and gets the remote
		// file's name; otherwise the directory and name are taken from toLocal.
		if(toLocal.endsWith(File.separator)){
			localAbsDir = toLocal;
			localName = m.getName();
		}else{
			localAbsDir = FileUtil.getPath(toLocal);
			localName = FileUtil.getName(toLocal);
		}
		localAbsFile = localAbsDir + localName;
		// An existing file is never overwritten. The name gets a prefix of the current
		// milliseconds and "!", so report.txt becomes <millis>!report.txt, and this repeats until
		// the name is unused.
		if(FileUtil.isExist(localAbsFile)){
			do{
				localAbsFile = localAbsDir + System.currentTimeMillis() + "!" + localName;
			}while(FileUtil.isExist(localAbsFile));
		}
		localAbsDir = null;
		localName = null;
		return localAbsFile;
	}
	
	
	private static String getRemoteCxtFile(String fromLocal,String toRemote,URLMatcher m){
		// When toRemote names a file, the URL's own path and name are the target. When it ends
		// with '/', the local file's name is added to the URL's context path instead.
		if(!toRemote.endsWith("/")){
			return m.getContextPath() + "/" + m.getName();
		}else{
			return m.getContextPath() + "/" + FileUtil.getName(fromLocal);	
		}
		
	}
	
	public static void download(String host,int port,String remoteCxtFile,String localAbsFile,
			String username,String password,FTPCallback callback) throws FtpConnectionException {
		FTPPoolUtil.download(host,port,remoteCxtFile,localAbsFile,username,password,true,callback);
	}
	
	public static void download(String host,int port,String remoteCxtFile,String localAbsFile,
			String username,String password,boolean binaryTransfer,FTPCallback callback) throws FtpConnectionException {
		FTPPool pool = null;
		String key = FTPPoolUtil.getPoolKey(host,port,username,password,binaryTransfer);
		if(!FTPPoolUtil.hostMap.containsKey(key)){
			// With a pool size of 1, transfers that share a key run one at a time; later callers
			// wait in take.
			pool = new FTPPool(host,port,username,password,1);
			pool.init(binaryTransfer);
			FTPPoolUtil.addPool(key,pool);
		}else{
			pool = FTPPoolUtil.hostMap.get(key);
		}
		// The transfer runs synchronously, so the callback is handed to a message that runs on
		// this thread.
		pool.download(remoteCxtFile,localAbsFile,callback,true);
		pool = null;
	}
	
		
	public static void download(String fromRemote,String toLocal,FTPCallback callback) 
		throws FtpConnectionException {
		FTPPoolUtil.download(fromRemote,toLocal,true,callback);	
	}
	
	public static void download(String fromRemote,String toLocal,boolean binaryTransfer,FTPCallback callback) 
		throws FtpConnectionException {
		String host = null;
		int port = 21;
		String username = null;
		String password = null;
		String remoteCxtFile = null;
		String localAbsFile = null;
		URLMatcher m = null;
		m = URLPattern.matcher(fromRemote);
		// For any other protocol nothing is transferred and the callback is never called.
		if(m.getProtocol().equalsIgnoreCase("ftp")){
			host = m.getHost();
			if(m.getPort() != null){
				// Integer.valueOf throws NumberFormatException for a port that is not a number.
				port = Integer.valueOf(m.getPort());
			}
			username = m.getUsername();
			password = m.getPassword();
			// The remote path is the URL's context path joined to its file name with '/'.
			remoteCxtFile = m.getContextPath() + "/" + m.getName();
			localAbsFile = FTPPoolUtil.getLocalAbsFile(toLocal,m);
			FTPPoolUtil.download(host,port,remoteCxtFile,localAbsFile,username,password,binaryTransfer,callback);
		}
		host = null;
		username = null;
		password = null;
		localAbsFile = null;
		remoteCxtFile = null;
		m = null;
	}
	
		
	public static void upload(String host,int port,String remoteCxtFile,String localAbsFile,
			String username,String password,FTPCallback callback) throws FtpConnectionException {
		FTPPoolUtil.upload(host,port,remoteCxtFile,localAbsFile,username,password,true,callback);
	}
	
	public static void upload(String host,int port,String remoteCxtFile,String localAbsFile,
			String username,String password,boolean binaryTransfer,FTPCallback callback) throws FtpConnectionException {
		FTPPool pool = null;
		String key = FTPPoolUtil.getPoolKey(host,port,username,password,binaryTransfer);
		if(!FTPPoolUtil.hostMap.containsKey(key)){
			pool = new FTPPool(host,port,username,password,1);
			pool.init(binaryTransfer);
			FTPPoolUtil.addPool(key,pool);
		}else{
			pool = FTPPoolUtil.hostMap.get(key);
		}
		pool.upload(remoteCxtFile,localAbsFile,callback,true);
		pool = null;
	}
	
	
	public static void upload(String toRemote,String fromLocal,FTPCallback callback) 
		throws FtpConnectionException {
		FTPPoolUtil.upload(toRemote,fromLocal,true,callback);	
	}
	
	public static void upload(String toRemote,String fromLocal,boolean binaryTransfer,FTPCallback callback) 
		throws FtpConnectionException {
		String host = null;
		int port = 21;
		String username = null;
		String password = null;
		String localAbsFile = null;
		String remoteCxtFile = null;
		URLMatcher m = null;
		m = URLPattern.matcher(toRemote);
		if(m.getProtocol().equalsIgnoreCase("ftp")){
			host = m.getHost();
			if(m.getPort() != null){
				port = Integer.valueOf(m.getPort());
			}
			username = m.getUsername();
			password = m.getPassword();
			// The local path is used exactly as given; only the remote path is derived from the
			// URL.
			localAbsFile = fromLocal;
			remoteCxtFile = FTPPoolUtil.getRemoteCxtFile(fromLocal,toRemote,m); 
			FTPPoolUtil.upload(host,port,remoteCxtFile,localAbsFile,username,password,binaryTransfer,callback);
		}
		host = null;
		username = null;
		password = null;
		localAbsFile = null;
		remoteCxtFile = null;
		m = null;
	}
}
