/*
 * Plain holder for one notice's fields, with no logic.
 */
package com.zalvetor.android.ui;

public final class NoticeInfo {

	public byte kind;
	public String nickname;
	public String title;
	public String content;
	public byte flag;
	public String time;

	public String[] tags;

}
