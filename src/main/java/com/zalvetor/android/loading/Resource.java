/*
 * Base for loadable resources held in a ResourceMap. Subclasses implement load and dispose, and
 * may call parseHeads to read the list of other resources they depend on, which contains and
 * ResourceMap.isUsedByOthers then search.
 */
package com.zalvetor.android.loading;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class Resource {
	public ResourceMap table;
	public boolean     ready;
	public ResHead     owner;
	public ResHead[]   heads;

	/**
	 * Matches by ResHead.equals, so type and url must both agree.
	 */
	public boolean contains(final ResHead id) {
		if ((heads == null) || (heads.length == 0))
			return false;

		for (int i = 0; i < heads.length; i++)
			if ((heads[i] != null) && heads[i].equals(id))
				return true;

		return false;
	}

	public abstract void dispose();

	protected final void clearHeads() {
		if (heads != null) {
			for (int i = 0; i < heads.length; i++)
				heads[i] = null;
			heads = null;
		}
	}

	protected final void parseHeads(final ResourceMap table,
			final DataInputStream in) throws IOException {
		this.table = table;
		// Stream layout is a short count, then per entry a byte type, a UTF name and an int size;
		// a negative count makes the array allocation throw.
		final short count = in.readShort();
		heads = new ResHead[count];
		final StringBuffer buf = new StringBuffer();

		for (int i = 0; i < count; i++) {
			heads[i] = new ResHead();
			heads[i].type = in.readByte();
			final String url = in.readUTF();
			heads[i].size = in.readInt();
			buf.delete(0, buf.length());

			// build the resource file path from its type and name
			switch (heads[i].type) {
			// Example: type 2 with name walk becomes /anim/walk.anim; types other than 1, 2, 3 and
			// 8 get an empty path.
			case 1:
				buf.append("/img/");
				buf.append(url);
				buf.append(".gnp");
				break;
			case 2:
				buf.append("/anim/");
				buf.append(url);
				buf.append(".anim");
				break;
			case 3:
				buf.append("/bg/");
				buf.append(url);
				buf.append(".bg");
				break;
			case 8:
				buf.append("/scene/");
				buf.append(url);
				buf.append(".scn");
				break;
			}
			heads[i].url = buf.toString();
		}
	}

	public abstract void load(final ResourceMap table, final DataInputStream in)
			throws IOException;
}
