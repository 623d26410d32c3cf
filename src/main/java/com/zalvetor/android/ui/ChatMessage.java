/*
 * Turns one chat record into a message whose content is a markup string of colored channel tags,
 * pictures and a sender link. read decodes kind, sender id, sender name, type, VIP level and text
 * from the stream in that order and passes them to create, with the current stage's memberName as
 * the channel; create stores the raw fields and builds the markup.
 */
package com.zalvetor.android.ui;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;

import java.io.DataInputStream;
import java.io.IOException;

public final class ChatMessage {

	private static final String[] serviceNames = { "客服001", "客服002", "客服003" };

	public byte kind;
	public long senderId;
	public String senderName;
	public String content;
	public String channel;
	public byte type;

	public static ChatMessage create(byte l_kind, long l_senderId, final String senderName, final String channel, final String content, final byte type, final byte l_vipLevel) {
		final ChatMessage chatItem = new ChatMessage();
		chatItem.kind = l_kind;
		chatItem.senderId = l_senderId;
		chatItem.senderName = senderName;
		chatItem.channel = channel;
		chatItem.type = type;

		// A sender id of 0 blanks the name in the markup only; senderName keeps the passed value.
		// With a nonzero id, a null name throws NullPointerException in isServiceName.
		String senderName2 = senderName;
		if (l_senderId == 0L) {
			senderName2 = "";
		}

		// The sender picture is 18, or 19 when type is 1.
		int index = 18;
		if (type == 1) {
			index = 19;
		}
		String motto = content;
		// For a name in serviceNames the text is wrapped in an FFBB11 mark and the link type turns
		// from p (112) to a (97); kinds 0 and 8 always use t=p.
		if (isServiceName(senderName2)) {
			motto = "<mark c=FFBB11>" + motto + "</mark>";
		}

		int t = 112;
		if (isServiceName(senderName2)) {
			t = 97;
		}

		final StringBuffer ssb = new StringBuffer();
		// A positive VIP level adds a picture at level + 19 ahead of the type picture, e.g. level
		// 3 gives pic 22; kinds 0 and 8 carry no pictures and any other kind, such as 3, leaves
		// the content empty. Example: kind 2, id 42, name Ann, type 1, level 0, text hi yields
		// <mark c=05b50c>[队]</mark><pic i=19></pic><mark t=p,i=42>Ann</mark>:hi.
		if (l_vipLevel > 0) {
			switch (l_kind) {
			case 0:
			case 8:
				ssb.append("<mark c=ff0000>[系]</mark><mark t=p,i=").append(l_senderId).append(">").append(senderName2).append("</mark>:").append(motto);
				break;
			case 1:
				ssb.append("<mark c=ee2075>[私]</mark>").append("<pic i=" + (l_vipLevel + 19) + "></pic>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId)
						.append(">").append(senderName2).append("</mark>:").append(motto);
				break;
			case 2:
				ssb.append("<mark c=05b50c>[队]</mark>").append("<pic i=" + (l_vipLevel + 19) + "></pic>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId)
						.append(">").append(senderName2).append("</mark>:").append(motto);
				break;
			case 4:
				ssb.append("<mark c=eaec64>[区]</mark>").append("<pic i=" + (l_vipLevel + 19) + "></pic>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId)
						.append(">").append(senderName2).append("</mark>:").append(motto);
				break;
			case 5:
				ssb.append("<mark c=eaec64>[世]</mark>").append("<pic i=" + (l_vipLevel + 19) + "></pic>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId)
						.append(">").append(senderName2).append("</mark>:").append(motto);
				break;
			case 6:
				ssb.append("<mark c=ff6b00>[族]</mark>").append("<pic i=" + (l_vipLevel + 19) + "></pic>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId)
						.append(">").append(senderName2).append("</mark>:").append(motto);
				break;
			case 7:
				ssb.append("<mark c=9c89fd>[阵]</mark>").append("<pic i=" + (l_vipLevel + 19) + "></pic>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId)
						.append(">").append(senderName2).append("</mark>:").append(motto);
				break;
			default:
				break;
			}
		} else {
			switch (l_kind) {
			case 0:
			case 8:
				ssb.append("<mark c=ff0000>[系]</mark><mark t=p,i=" + l_senderId + ">" + senderName2 + "</mark>:").append(motto);
				break;
			case 1:
				ssb.append("<mark c=ee2075>[私]</mark>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId).append(">").append(senderName2)
						.append("</mark>:").append(motto);
				break;
			case 2:
				ssb.append("<mark c=05b50c>[队]</mark>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId).append(">").append(senderName2)
						.append("</mark>:").append(motto);
				break;
			case 4:
				ssb.append("<mark c=eaec64>[区]</mark>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId).append(">").append(senderName2)
						.append("</mark>:").append(motto);
				break;
			case 5:
				ssb.append("<mark c=eaec64>[世]</mark>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId).append(">").append(senderName2)
						.append("</mark>:").append(motto);
				break;
			case 6:
				ssb.append("<mark c=ff6b00>[族]</mark>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId).append(">").append(senderName2)
						.append("</mark>:").append(motto);
				break;
			case 7:
				ssb.append("<mark c=9c89fd>[阵]</mark>").append("<pic i=" + index + "></pic>").append("<mark t=" + (char) t + ",i=").append(l_senderId).append(">").append(senderName2)
						.append("</mark>:").append(motto);
				break;
			default:
				break;
			}
		}
		chatItem.content = ssb.toString();
		String contentLog = "chatItem.m_content=" + chatItem.content;
		Util.reset();
		return chatItem;
	}

	/**
	 * The reads follow a fixed order, so a stream laid out differently is misread or fails with
	 * IOException.
	 */
	public static final ChatMessage read(final DataInputStream in) throws IOException {
		final byte kind = in.readByte();
		final long senderId = in.readLong();
		final String senderName = in.readUTF();
		final byte type = in.readByte();
		final byte l_vipLevel = in.readByte();
		final String chatContent = in.readUTF();
		return ChatMessage.create(kind, senderId, senderName, GameActivity.getInstance().stage.memberName, chatContent, type, l_vipLevel);
	}

	/**
	 * Matches by exact, case-sensitive equality against the three fixed service names.
	 */
	private static boolean isServiceName(final String serviceName) {
		boolean isService = false;
		final String[] ss = ChatMessage.serviceNames;
		for (String name : ss) {
			if (serviceName.equals(name)) {
				isService = true;
				break;
			}
		}
		return isService;
	}

}
