/*
 * Checks that CommonObjectFactory hands back one shared instance per class, the same object
 * whether it is asked for by Class or by fully qualified name.
 */
package com.velberia.commons.lang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

public class CommonObjectFactoryTest {

	@Test
	public void givesOneSharedInstancePerClass() throws Exception {
		ArrayList<?> list = CommonObjectFactory.getObject(ArrayList.class);
		assertNotNull(list);
		assertSame(list, CommonObjectFactory.getObject("java.util.ArrayList"));
	}
}
