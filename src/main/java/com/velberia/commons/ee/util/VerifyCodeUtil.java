/*
 * Checks a submitted verification code against the one stored under the "VerifyCode" key, ignoring
 * case. The stored code is removed whether or not the check passes, so each stored code can be
 * checked only once. There are two overloads, one for HttpSession and one for a plain Map.
 */
package com.velberia.commons.ee.util;

import java.util.Map;

import javax.servlet.http.HttpSession;

public class VerifyCodeUtil {

	private static final String sessionVerifyCodeKey = "VerifyCode";

	public static boolean checkVerifyCode(String verifyCode, HttpSession session) {
		boolean res = false;
		if (verifyCode != null && verifyCode.length() > 0 && session.getAttribute(sessionVerifyCodeKey) != null
				&& verifyCode.equalsIgnoreCase((String) session.getAttribute(sessionVerifyCodeKey))) {
			res = true;
		}
		session.removeAttribute(sessionVerifyCodeKey);
		return res;
	}

	public static boolean checkVerifyCode(String verifyCode, Map session) {
		boolean res = false;
		if (verifyCode != null && verifyCode.length() > 0 && session.get(sessionVerifyCodeKey) != null
				&& verifyCode.equalsIgnoreCase((String) session.get(sessionVerifyCodeKey))) {
			res = true;
		}
		session.remove(sessionVerifyCodeKey);
		return res;
	}
}
