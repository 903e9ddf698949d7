package com.velberia.commons.concurrent;

import java.util.HashMap;

/**
 * 消息执行结果, the name-to-value result of a MessageRunner.
 */
public class MessageResult extends HashMap<String, Object> {

	private static final long serialVersionUID = -6005337012883040651L;
}
