/*
 * Returns a random version 4 UUID as its 36-character dashed text.
 */
package com.velberia.commons.util;

import java.util.UUID;

/**
 * 唯一标识工具.
 */
public class GUIDUtil {

	public static String getRandomGUID() {
		return UUID.randomUUID().toString();
	}
}
