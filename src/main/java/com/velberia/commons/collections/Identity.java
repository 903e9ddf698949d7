package com.velberia.commons.collections;

import java.io.Serializable;

/**
 * 标识. Two identities are the same only when they are the same object, so identities made in
 * the same millisecond stay apart.
 */
public class Identity implements Serializable {

	private static final long serialVersionUID = -3187146353251460437L;

	private final long time;

	public Identity(long time) {
		this.time = time;
	}
}
