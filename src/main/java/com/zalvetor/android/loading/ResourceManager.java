/*
 * Loads resource files from disk into a ResourceMap on demand and keeps that map in step with a
 * wanted list of heads. load checks the map first, reads the file named by resDirectory plus the
 * head's url, builds the resource through ResourceFactory and caches it. refresh drops unwanted
 * entries and then loads the missing ones.
 */
package com.zalvetor.android.loading;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;

import java.io.File;
import java.io.FileInputStream;

public final class ResourceManager {

	private static ResourceManager instance     = null;
	public StorageUtil             storage;
	public int                     progress     = 0;
	private String                 resourceDir  = "res";

	private ResourceManager() {

	}

	/**
	 * Returns null without caching when the file is absent or creation fails, so a later call
	 * tries again.
	 */
	public static Resource load(final ResourceMap table, final ResHead id) {
		Resource res = table.get(id);
		if (res == null) {
			final byte[] data = readBytes(id);
			if (data != null)
				res = ResourceFactory.create(table, id, data);
			else
				res = null;

			if (res != null)
				table.put(id, res);
		}
		return res;
	}

	private static byte[] readBytes(final ResHead id) {
		byte[] data = null;

		if (id == null) {
			Util.reset();
			return data;
		} else {
			try {
				File file;
				file = new File(GameActivity.resDirectory + id.url);
				if (!file.exists()) {
					final String msg = "无法找到此资源文件--" + id.url;
					Util.reset();
					return data;
				}

				final FileInputStream fis = new FileInputStream(file);
				data = new byte[fis.available()];
				fis.read(data);
				fis.close();

			} catch (final Exception e) {
				Util.printException(e);
			}
		}

		return data;
	}

	public static ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
			instance.storage = new StorageUtil();
		}
		return instance;
	}

	public final void refresh(final ResourceMap table, final ResHeadList _new) {
		// Both lists are computed before any change, so removing from the map does not disturb the
		// key enumeration that getRemoved walks.
		final ResHeadList removed = table.getRemoved(_new);
		final ResHeadList missing = table.getMissing(_new);
		_new.rewind();
		while (removed.hasNext()) {
			final ResHead id = removed.next();
			table.remove(id);
		}

		final int size = missing.size();

		while (missing.hasNext()) {
			final ResHead id = missing.next();
			load(table, id);

		}
		progress = 100;
	}
}
