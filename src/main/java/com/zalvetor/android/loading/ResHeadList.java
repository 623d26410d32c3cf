/*
 * Wraps a Vector of ResHead with one shared cursor: callers add items, call rewind, then walk them
 * with hasNext and next.
 */
package com.zalvetor.android.loading;

import java.util.Enumeration;
import java.util.Vector;

public final class ResHeadList {
	private Vector      items;
	private Enumeration cursor;

	public ResHeadList() {
		items = new Vector();
		cursor = items.elements();
	}

	public final void add(final ResHead id) {
		items.addElement(id);
	}

	public final void clear() {
		items.removeAllElements();
		rewind();
	}

	public final boolean contains(final ResHead id) {
		return items.contains(id);
	}

	/**
	 * Reads the cursor made by the last rewind, so call rewind after adding items and before
	 * iterating.
	 */
	public final boolean hasNext() {
		return cursor.hasMoreElements();
	}

	public final ResHead next() {
		return (ResHead) cursor.nextElement();
	}

	public final void rewind() {
		cursor = items.elements();
	}

	public final int size() {
		return items.size();
	}
}
