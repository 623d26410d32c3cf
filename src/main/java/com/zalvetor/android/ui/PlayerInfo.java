/*
 * Plain holder for one player entry; every field starts at zero or null.
 */
package com.zalvetor.android.ui;

public final class PlayerInfo {

	public byte kind = 0;
	public String nickname = null;
	public String guildName = null;
	public short vipLevel = 0;
	public byte status = 0;
	public String comment = null;
	public String note = null;
	public int score = 0;

}
