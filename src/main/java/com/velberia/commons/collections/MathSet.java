/*
 * A HashSet that adds mathematical set operations: subset and proper-subset tests, intersection,
 * union, difference and complement, each built by iterating one set and probing the other with
 * contains. The operations only read this set and the argument, and the ones that build a set
 * return a new MathSet. equals is overridden so two MathSets compare by membership alone, and any
 * object that is not a MathSet compares unequal.
 */
package com.velberia.commons.collections;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MathSet<E> extends HashSet<E> {
	
	private static final long serialVersionUID = -2268886378244180236L;

	public MathSet() {
		
	}
	
	public MathSet(Set<E> set) {
		super(set);
	}
	
	
	/**
	 * Adds each array element in order, and duplicates collapse into one member; a null array
	 * throws NullPointerException from the for-each.
	 */
	public MathSet(E[] elems) {
		for(E e : elems) {
			add(e);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object set) {
		// A plain HashSet with the same members gives false here, because only another MathSet can
		// be equal.
		if(set instanceof MathSet) {
			MathSet<E> temp = (MathSet<E>) set;
			// Equal sizes and every member of this set found in the other means the sets match,
			// e.g. {1,2} against {2,1}.
			if(temp.size() != size()) {
				return false;
			}
			boolean isEqual = true;
			
			Iterator<E> iterator = iterator();
			while(iterator.hasNext()) {
				// This tests the previous element's result at the top of the loop, so a miss on
				// the last element falls through to the final return instead of exiting here.
				if(!isEqual) {
					return false;
				}
				
				E e = iterator.next();
				isEqual = temp.contains(e);
			}
			
			return isEqual;
		} else {
			return false;
		}
	}
	
	public boolean nonvoid() {
		if(size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * True only if every member is in set and set has strictly more members: {1} against {1,2} is
	 * true, {1,2} against {2,1} is false.
	 */
	public boolean properSubset(Set<E> set) {
		if(subset(set) && (this.size() < set.size())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Stops at the first member missing from set; an empty MathSet is a subset of any set.
	 */
	public boolean subset(Set<E> set) {
		boolean isSubset = true;
		Iterator<E> iterator = iterator();
		while(iterator.hasNext()) {
			E e = iterator.next();
			if(!set.contains(e)) {
				isSubset = false;
				break;
			}
		}
		
		return isSubset;
	}
	
	public Set<E> intersect(Set<E> set) {
		Set<E> newSet = new MathSet<E>();
		Iterator<E> iterator = iterator();
		while(iterator.hasNext()) {
			E e = iterator.next();
			if(set.contains(e)) {
				newSet.add(e);
			}
		}
		
		return newSet;
	}
	
	public Set<E> union(Set<E> set) {
		Set<E> newSet = new MathSet<E>();
		Iterator<E> iterator = this.iterator();
		while(iterator.hasNext()) {
			newSet.add(iterator.next());
		}
		
		// Members of set that were already copied from this set are skipped, so shared members
		// appear once.
		iterator = set.iterator();
		while(iterator.hasNext()) {
			E e = iterator.next();
			if(newSet.contains(e)) {
				continue;
			} else {
				newSet.add(e);
			}
		}
		
		return newSet;
	}
	
	/**
	 * Keeps the members of this set that are not in set: {1,2,3} minus {2} gives {1,3}.
	 */
	public Set<E> subtract(Set<E> set) {
		Set<E> newSet = new MathSet<E>();
		Iterator<E> iterator = iterator();
		while(iterator.hasNext()) {
			E e = iterator.next();
			if(!set.contains(e)) {
				newSet.add(e);
			}
		}
		
		return newSet;
	}
	
	/**
	 * Keeps the members of set that this set lacks, the reverse direction of subtract: {1}
	 * complemented against {1,2,3} gives {2,3}.
	 */
	public Set<E> complement(Set<E> set) {
		Set<E> newSet = new MathSet<E>();
		Iterator<E> iterator = set.iterator();
		while(iterator.hasNext()) {
			E e = iterator.next();
			if(!this.contains(e)) {
				newSet.add(e);
			}
		}
		
		return newSet;
	}
	
	
}
