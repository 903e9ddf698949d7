/*
 * Checks that a verify code stored in the session matches without regard to case and is used up by
 * a successful check. The same check then fails a second time, and a wrong code fails even after
 * the code is stored again.
 */
package com.velberia.commons.ee.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class VerifyCodeUtilTest {

	@Test
	public void codeMatchesIgnoringCaseOnlyOnce() {
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("VerifyCode", "AbC1");
		assertTrue(VerifyCodeUtil.checkVerifyCode("abc1", session));
		assertFalse(VerifyCodeUtil.checkVerifyCode("abc1", session));
		session.put("VerifyCode", "AbC1");
		assertFalse(VerifyCodeUtil.checkVerifyCode("xyz", session));
	}
}
