/*
 * Background thread that runs while the service's connection is up and aborts a transfer once the
 * service has been busy for at least the context's timeout, checking once per timeout period.
 */
package com.velberia.commons.net.ftp;

import java.io.IOException;

class FTPConnChkTimeout extends Thread {
	private FTPService service = null;
	
	public FTPConnChkTimeout(FTPService service){
		this.service = service;
	}
	public void run() {
		FTPContext context = service.getContext();
		long timeout;			
		while(context != null && context.isConnected()){
			// The timeout is read again on each pass, so a setTimeout call takes effect after the
			// current sleep ends.
			timeout = context.getTimeout();
			try {
				if(service.isBusy() && service.getBusyTime() >= timeout){
					service.abort();
				}
            	Thread.sleep(timeout);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		}
	}

}
