/*
 * Plain value type naming one resource by a type code, a path and a size. Equality and hashing use
 * only type and url, so it serves as the cache key in ResourceMap and for membership tests in
 * ResHeadList and Resource.
 */
package com.zalvetor.android.loading;

public final class ResHead {
	public byte   type;
	public String url;
	/**
	 * Stays 1 when the no-argument constructor is used, and is not part of equals or hashCode.
	 */
	public int    size = 1;

	public ResHead() {
	}

	public ResHead(final int type, final String url, final int size) {
		this.type = (byte) type;
		this.url = url;
		this.size = size;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ResHead other = (ResHead) obj;
		if (type != other.type)
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (prime * result) + type;
		result = (prime * result) + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		return "ResHead [m_type=" + type + ", m_url=" + url + "]";
	}
}
