/*
 * Checked exception that carries the caller's message about an archive format that cannot be
 * handled.
 */
package com.velberia.commons.exception;

/**
 * 不支持的压缩格式.
 */
public class ArchiveFormatNotSupportedException extends Exception {

	private static final long serialVersionUID = -4800211617542398447L;

	public ArchiveFormatNotSupportedException(String message) {
		super(message);
	}
}
