/*
 * Status record filled from a binary stream. readFrom sets title, icon path, kind, cost, duration
 * and state in a fixed order, which must match the order the data was written in. After that, only
 * state can be changed. STATUS_MARKS holds colored mark-up labels. The kind constants are
 * per-instance byte values 0, 1, 2 and 5.
 */
package com.zalvetor.android.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ActorStatus {

	private String iconPath;

	private byte kind;

	private String title;

	private int cost;

	private int duration;

	private byte state;

	/**
	 * Index 0 is an empty label; each other entry wraps its text in mark tags that carry a hex
	 * color.
	 */
	public static final String STATUS_MARKS[] = {
			"",
			"<mark c=00FF00>排队中</mark>", "<mark c=FFBB11>增加次数</mark>",
			"<mark c=FF0000>次数耗尽</mark>", "<mark c=FFBB11>队长控制</mark>",
			"<mark c=FF0000>不可进入</mark>" };

	public final byte kindIdle;

	public final byte kindWait;

	public final byte kindBusy;

	public final byte kindBlocked;

	public ActorStatus() {
		this.iconPath = null;
		this.kind = 0;
		this.title = null;
		this.cost = 0;
		this.duration = 0;
		this.state = 0;
		this.kindIdle = 0;
		this.kindWait = 1;
		this.kindBusy = 2;
		this.kindBlocked = 5;
	}

	public final byte getState() {
		return this.state;
	}

	public final void setState(byte state) {
		this.state = state;
	}

	/**
	 * Uses DataInputStream's modified UTF-8 strings and big-endian ints. A stream that ends early
	 * throws EOFException, and fields read before that point stay overwritten.
	 */
	public final void readFrom(DataInputStream stream) throws IOException {
		this.title = stream.readUTF();
		this.iconPath = stream.readUTF();
		this.kind = stream.readByte();
		this.cost = stream.readInt();
		this.duration = stream.readInt();
		this.state = stream.readByte();
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getIconPath() {
		return this.iconPath;
	}

	public final byte getKind() {
		return this.kind;
	}

	public final int getCost() {
		return this.cost;
	}

	public final int getDuration() {
		return this.duration;
	}
}
