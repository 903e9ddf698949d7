/*
 * Background thread that keeps an idle connection open by sending PWD to the server once per keep
 * interval, for as long as the connection stays up.
 */
package com.velberia.commons.net.ftp;

import java.io.IOException;

class FTPConnKeep extends Thread {
	private FTPService service = null;
	
	public FTPConnKeep(FTPService service){
		this.service = service;
	}
	public void run() {
		FTPContext context = service.getContext();
		long keep;			
		while(context != null && context.isConnected()){
			keep = context.getKeep();
			try {
				if(service.isIdle()){
					// The probe is marked busy and then idle under the context's monitor, so it is
					// bracketed the same way as a transfer while it runs.
					synchronized(context){
						service.busy();
						context.getConn().pwd();
						service.idle();
					}
				}
            	Thread.sleep(keep);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		}
	}

}
