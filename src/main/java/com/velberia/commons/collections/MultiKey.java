package com.velberia.commons.collections;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 多键. Keys are copied in, so a caller may reuse its array; equal keys in equal order make
 * equal MultiKeys with equal hashes.
 */
public class MultiKey implements Serializable {

	private static final long serialVersionUID = 4470567735796313305L;

	private final Object[] keys;

	public MultiKey(Object[] keys) {
		this.keys = Arrays.copyOf(keys, keys.length);
	}

	public Object[] getKeys() {
		return Arrays.copyOf(keys, keys.length);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof MultiKey) {
			return Arrays.equals(keys, ((MultiKey) obj).keys);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(keys);
	}
}
