package com.velberia.commons.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 空迭代器, handed back when there is nothing to iterate.
 */
public class NullIterator<E> implements Iterator<E> {

	@Override
	public boolean hasNext() {
		return false;
	}

	@Override
	public E next() {
		throw new NoSuchElementException();
	}
}
