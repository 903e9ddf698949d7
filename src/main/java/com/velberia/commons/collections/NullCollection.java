package com.velberia.commons.collections;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * 空集合, handed back when there is nothing to return.
 */
public class NullCollection<E> extends AbstractCollection<E> {

	@Override
	public Iterator<E> iterator() {
		return new NullIterator<E>();
	}

	@Override
	public int size() {
		return 0;
	}
}
