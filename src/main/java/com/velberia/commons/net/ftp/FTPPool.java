/*
 * Pools FTP services for one server and account and hands each transfer to the next free service.
 * init creates nConnection unconnected services and puts them in a blocking idle queue. download
 * and upload wrap each request in a runner, which either runs at once on the caller's thread (syn)
 * or is put on a message queue. A runner takes a service, connects it if needed, transfers, and
 * returns it, so at most nConnection transfers run at the same time. init must run before any
 * transfer or before close.
 */
package com.velberia.commons.net.ftp;

import com.velberia.commons.concurrent.Message;
import com.velberia.commons.concurrent.MessageCallback;
import com.velberia.commons.concurrent.MessageQueue;
import com.velberia.commons.concurrent.MessageResult;
import com.velberia.commons.concurrent.MessageRunner;
import com.velberia.commons.exception.FtpConnectionException;
import com.velberia.commons.util.GUIDUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class FTPPool {
	private String host = null;

	private int port = 21;

	private String username = null;

	private String password = null;

	private int nConnection = 2;

	/**
	 * 30 minutes in milliseconds; init copies it into each context's timeout.
	 */
	private long connTimeout = 1800000L;

	/**
	 * Holds the services not in use; a runner removes one for the length of a transfer, and other
	 * callers wait in take until it is returned.
	 */
	private LinkedBlockingQueue<FTPService> idleList = null;

	private MessageQueue busyQueue = null;

	/**
	 * Unlike the constructors, the factories call init, so the pool is ready as soon as it is
	 * returned.
	 */
	public static FTPPool getBinaryTransferPool(String host, int port,
			String username, String password) {
		FTPPool pool = new FTPPool(host, port, username, password);
		pool.init(true);
		return pool;
	}

	public static FTPPool getAsciiTransferPool(String host, int port,
			String username, String password) {
		FTPPool pool = new FTPPool(host, port, username, password);
		pool.init(false);
		return pool;
	}

	/**
	 * None of the constructors call init; idleList and busyQueue stay null until init runs.
	 */
	public FTPPool(String host) {
		this.host = host;
		this.port = 21;
		this.username = null;
		this.password = null;
	}

	public FTPPool(String host, int port) {
		this.host = host;
		this.port = port;
		this.username = null;
		this.password = null;
	}

	public FTPPool(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	public FTPPool(String host, int port, String username, String password,
			int nConnection) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.nConnection = nConnection;
	}

	public FTPPool(String host, int port, String username, String password,
			int nConnection, long connTimeout) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.nConnection = nConnection;
		this.connTimeout = connTimeout;
	}

	public void init() {
		this.init(true);
	}

	/**
	 * Each call builds new queues and new, unconnected services; a service's connection is opened
	 * only when a runner first takes it.
	 */
	public void init(boolean binaryTransfer) {
		this.idleList = new LinkedBlockingQueue<FTPService>();
		this.busyQueue = new MessageQueue();
		FTPContext context = null;
		FTPService service = null;
		for (int i = 0; i < this.nConnection; i++) {
			context = new FTPContext(this.host, this.port,
					this.username, this.password);
			context.setBinaryTransfer(binaryTransfer);
			context.setTimeout(this.connTimeout);
			service = new FTPService(context);
			this.idleList.add(service);
			service = null;
			context = null;
		}
	}

	private void runCommand(String name, MessageRunner runner,
			MessageCallback callback, boolean syn) {
		Message message = new Message(name, runner, callback, syn);
		// A synchronous message runs on the caller's thread; an asynchronous one is handed to
		// busyQueue and this method returns at once.
		if (syn) {
			message.exec();
			message = null;
		} else {
			this.busyQueue.put(message);
		}
		message = null;
		runner = null;
	}

	public void download(String fromRemoteCxtFile, String toLocalAbsFile,
			MessageCallback callback, boolean syn) {
		DownloadRunner runner = new DownloadRunner(fromRemoteCxtFile,
				toLocalAbsFile);
		// A random GUID serves only as the message's name.
		this.runCommand(GUIDUtil.getRandomGUID(), runner, callback, syn);
	}

	private class DownloadRunner implements MessageRunner {
		private String fromRemoteCxtFile;

		private String toLocalAbsFile;

		public DownloadRunner(String fromRemoteCxtFile, String toLocalAbsFile) {
			this.fromRemoteCxtFile = fromRemoteCxtFile;
			this.toLocalAbsFile = toLocalAbsFile;
		}

		public boolean run() {
			FTPService service = null;
			boolean isSuccess = false;
			try {
				// Blocks until a service is free, which limits concurrent transfers to the pool
				// size.
				service = idleList.take();
				if (!service.isConnected()) {
					service.connect();
				}
				isSuccess = service.get(this.fromRemoteCxtFile,
						this.toLocalAbsFile);
				// The service goes back whether get returned true or false; clearing the variable
				// stops finally from returning it a second time.
				idleList.put(service);
				service = null;
			} catch (FtpConnectionException e) {
				e.printStackTrace();
				isSuccess = false;
			} catch (IOException e) {
				e.printStackTrace();
				isSuccess = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
				isSuccess = false;
			} finally {
				// 失败时也把连接还回池中, 未连上的下次取用时重新连接
				if (service != null) {
					// offer is used instead of put, so finally neither blocks nor throws
					// InterruptedException; the unbounded queue always accepts it.
					idleList.offer(service);
				}
				service = null;
			}
			return isSuccess;
		}
		
		/**
		 * The long and short keys are both filled; FTPCallback reads "from", "to" and "action".
		 */
		public MessageResult getResult() {
			MessageResult result = new MessageResult();
			result.put("fromRemoteCxtFile", this.fromRemoteCxtFile);
			result.put("from", this.fromRemoteCxtFile);
			result.put("toLocalAbsFile", this.toLocalAbsFile);
			result.put("to", this.toLocalAbsFile);
			result.put("action", "DOWNLOAD");
			return result;
		}
	}

	public void upload(String toRemoteCxtFile, String fromLocalAbsFile,
			MessageCallback callback, boolean syn) {
		UploadRunner runner = new UploadRunner(toRemoteCxtFile, fromLocalAbsFile);
		this.runCommand(GUIDUtil.getRandomGUID(), runner, callback, syn);
	}

	private class UploadRunner implements MessageRunner {
		private String toRemoteCxtFile;

		private String fromLocalAbsFile;

		public UploadRunner(String toRemoteCxtFile, String fromLocalAbsFile) {
			this.toRemoteCxtFile = toRemoteCxtFile;
			this.fromLocalAbsFile = fromLocalAbsFile;
		}

		public boolean run() {
			FTPService service = null;
			boolean isSuccess = false;
			try {
				service = idleList.take();
				if (!service.isConnected()) {
					service.connect();
				}
				isSuccess = service.put(this.toRemoteCxtFile,
						this.fromLocalAbsFile, true);
				idleList.put(service);
				service = null;
			} catch (FtpConnectionException e) {
				e.printStackTrace();
				isSuccess = false;
			} catch (IOException e) {
				e.printStackTrace();
				isSuccess = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
				isSuccess = false;
			} finally {
				// 失败时也把连接还回池中, 未连上的下次取用时重新连接
				if (service != null) {
					idleList.offer(service);
				}
				service = null;
			}
			return isSuccess;
		}
		
		public MessageResult getResult() {
			MessageResult result = new MessageResult();
			result.put("toRemoteCxtFile", this.toRemoteCxtFile);
			// For uploads, "to" is the remote path and "from" is the local file, the reverse of a
			// download.
			result.put("to", this.toRemoteCxtFile);
			result.put("fromLocalAbsFile", this.fromLocalAbsFile);
			result.put("from", this.fromLocalAbsFile);
			result.put("action", "UPLOAD");
			return result;
		}
	}
	
	/**
	 * Only services currently in the idle queue are disconnected. A disconnect error is printed
	 * and the loop moves on to the next service.
	 */
	public void close() {
		Iterator<FTPService> it = this.idleList.iterator();
		FTPService service = null;
		while (it.hasNext()) {
			service = it.next();
			try {
				service.disconnect();
				service = null;
			} catch (FtpConnectionException e) {
				e.printStackTrace();
			}
		}
		it = null;
		this.idleList.clear();
	}

}
