/*
 * Cache of loaded resources keyed by ResHead, where equal type and url mean the same entry.
 * ResourceManager fills it through put and prunes it through getRemoved, getMissing and remove.
 * remove and disposeAll call each resource's dispose, while clear only forgets them.
 */
package com.zalvetor.android.loading;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ResourceMap {
	private Hashtable resources;

	public ResourceMap() {
		resources = new Hashtable();
	}

	public final void clear() {
		resources.clear();
	}

	public final void disposeAll() {
		Resource res;
		final Enumeration enu = resources.elements();

		while (enu.hasMoreElements()) {
			res = (Resource) enu.nextElement();
			if (res != null)
				res.dispose();
		}
		resources.clear();
	}

	public final Resource get(final ResHead id) {
		return (Resource) resources.get(id);
	}

	public final ResHeadList getMissing(final ResHeadList ids) {
		final ResHeadList list = new ResHeadList();
		// Rewinds the caller's list, leaving its cursor at the end on return.
		ids.rewind();

		while (ids.hasNext()) {
			final ResHead id = ids.next();
			if (!resources.containsKey(id))
				list.add(id);
		}

		return list;
	}

	public final ResHeadList getRemoved(final ResHeadList ids) {
		final ResHeadList list = new ResHeadList();
		final Enumeration enu = resources.keys();

		while (enu.hasMoreElements()) {
			final ResHead id = (ResHead) enu.nextElement();
			if (!ids.contains(id))
				list.add(id);
		}

		return list;
	}

	/**
	 * Scans the dependency heads of every other stored resource for id, skipping res itself.
	 */
	public final boolean isUsedByOthers(final Resource res, final ResHead id) {
		Resource _res;
		final Enumeration enu = resources.elements();

		while (enu.hasMoreElements()) {
			_res = (Resource) enu.nextElement();
			if ((_res == null) || (_res == res))
				continue;
			if (_res.contains(id))
				return true;
		}
		return false;
	}

	public final void put(final ResHead id, final Resource res) {
		// Records the key on the resource so it knows the head it was loaded under.
		res.owner = id;
		resources.put(id, res);
	}

	public final void remove(final ResHead id) {
		final Resource res = (Resource) resources.get(id);
		resources.remove(id);
		if (res != null)
			res.dispose();
	}
}
