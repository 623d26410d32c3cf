/*
 * Greedily breaks a string into lines whose measured width stays within a limit, optionally
 * treating backticks as forced line breaks.
 */
package com.zalvetor.android.ui2;

import com.zalvetor.android.graphics.FontCache;

import java.util.Vector;

public final class TextWrapper
{

	private static final int	COLORS[]	= { 0xff580d00, 0xffffffe1, 0xff484232, 0xff230200 };

	/**
	 * Each character is measured as if appended to the current line; if that exceeds width, or the
	 * character is a backtick and noIgnore is false, the line is emitted and a new one starts. For
	 * example, if three characters fit, "abcde" gives "abc" and "de". The last line is always
	 * added, so empty input yields one empty string.
	 */
	public static String[] splitByWidth(String src, FontCache fontcache, int width, boolean noIgnore)
	{
		FontCache font = fontcache;
		Vector vector = new Vector();
		StringBuffer stringbuffer = new StringBuffer();
		for (int i = 0; i < src.length(); i++)
		{
			int width1 = (int) font.measureText((new StringBuilder(String.valueOf(stringbuffer.toString()))).append(src.charAt(i)).toString());
			if ((width1 <= width) && (src.charAt(i) != '`' || noIgnore))
			{
				stringbuffer.append(src.charAt(i));
			}
			else
			{
				vector.add(stringbuffer.toString());
				stringbuffer.delete(0, stringbuffer.toString().length());
				// unless backticks are kept, a backtick only breaks the line and is not kept
				if (src.charAt(i) != '`' || noIgnore)
				{
					stringbuffer.append(src.charAt(i));
				}
			}
		}

		vector.add(stringbuffer.toString());
		String strings[] = new String[vector.size()];
		vector.copyInto(strings);
		return strings;
	}

}
