/*
 * Gives JavaMail a fixed user name and password when it asks for credentials, keeping only the
 * part of the user name before its first '@'.
 */
package com.velberia.commons.net.email;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class PopupAuthenticator extends Authenticator {
	private String _userName  = null;
	private String _password = null;
	
	public PopupAuthenticator(String userName, String password){
		// For "user@host" the stored name is "user"; a name without '@' is kept whole, and a null
		// name throws NullPointerException here.
		if(userName.indexOf('@') != -1){
			_userName = userName.substring(0, userName.indexOf('@'));
		}else{
			_userName = userName;
		}
		_password = password;
	}
	
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(_userName, _password);
	}
}
