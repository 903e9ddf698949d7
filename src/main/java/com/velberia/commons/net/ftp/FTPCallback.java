/*
 * Routes a finished transfer's result to one of two abstract hooks, chosen by the result's
 * "action" entry, so subclasses handle downloads and uploads separately.
 */
package com.velberia.commons.net.ftp;

import com.velberia.commons.concurrent.MessageCallback;
import com.velberia.commons.concurrent.MessageResult;

public abstract class FTPCallback implements MessageCallback {

	public void call(boolean isSuccess, MessageResult result) {
		String action = (String)result.get("action");
		// Any action other than DOWNLOAD or UPLOAD is ignored; a missing action throws
		// NullPointerException.
		if(action.equals("DOWNLOAD")){
			downloadCallback(isSuccess,(String)result.get("from"),(String)result.get("to"));
		}else if(action.equals("UPLOAD")){
			// The arguments are read in the opposite order from the download branch: "to" is the
			// remote path and "from" is the local one, to match the upload signature.
			uploadCallback(isSuccess,(String)result.get("to"),(String)result.get("from"));
		}
	}

	
	protected abstract void downloadCallback(boolean isSuccess,String fromRemote,String toLocal);
	
	protected abstract void uploadCallback(boolean isSuccess,String toRemote,String fromLocal);

}
