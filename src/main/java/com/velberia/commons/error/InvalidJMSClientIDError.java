/*
 * An Error that signals an invalid JMS client id, with the usual message and cause constructors;
 * the no-argument form supplies a fixed default message.
 */
package com.velberia.commons.error;

public class InvalidJMSClientIDError extends Error {
	
	private static final long serialVersionUID = 1865444035830701880L;

	public InvalidJMSClientIDError() {
		super("invalid JMS client id error");
	}
	
	public InvalidJMSClientIDError(String message) {
		super(message);
	}
	
	public InvalidJMSClientIDError(String message, Throwable cause) {
		super(message, cause);
	}
	
	public InvalidJMSClientIDError(Throwable cause) {
		super(cause);
	}
}
