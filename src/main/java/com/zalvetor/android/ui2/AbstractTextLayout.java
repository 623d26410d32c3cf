/*
 * Base for text layouts that turn markup into display text on construction and then run the
 * subclass steps prepare, layout, measure and render in that order. Tildes become spaces, and each
 * replace tag is swapped for player data from GameActivity's stage: level, name, camp label,
 * title, profession or a gender-dependent form of address. The static stripTags also drops
 * backticks and every remaining angle-bracket tag, leaving plain text. It returns its input
 * unchanged when no replace, mark or pic closing tag occurs. drawAt adds the stored offsets before
 * delegating to drawContent.
 */
package com.zalvetor.android.ui2;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;

public abstract class AbstractTextLayout
{
	public static final String TILDE_TAG = "~";

	public static final String BACKTICK = "`";

	protected static final String REPLACE_OPEN = "<" + "replace";

	protected static final String REPLACE_CLOSE = "<" + "/replace>";

	protected static final String MARK_CLOSE = "<" + "/mark>";

	protected static final String PIC_CLOSE = "<" + "/pic>";

	protected static final String placeholder = null;

	public static final String[] labels = new String[] { "无 ", "灵隐", "天机" };

	public FontCache renderer = FontCache.forScreen();

	public int maxLength;

	public int chunkSize;

	protected int selected;

	protected int offsetX;

	protected int offsetY;

	protected final int indexNone;

	protected final int indexMark;

	protected final int indexReplace;

	protected final int indexPic;

	protected int lastIndex;

	protected boolean dirty;

	public String text;

	private String source;

	protected char chars[];

	protected String tokens[];

	protected String rows[];

	/**
	 * Factory that always builds a RichTextLayout, passing the width, length limit and font
	 * straight through.
	 */
	public static final AbstractTextLayout create(String s, int i, int j, FontCache fontcache)
	{
		return new RichTextLayout(s, i, j, fontcache);
	}

	/**
	 * Replaces only the first occurrence, by plain substring and not regex; for example ("a~b~",
	 * "~", " ") gives "a b~". The string must contain what, or substring throws on the index -1.
	 */
	public static String replaceFirst(String s, String what, String s2)
	{
		int i = s.indexOf(what);
		String s3 = s.substring(0, i);
		String s4 = s.substring(i + what.length(), s.length());
		return (s3 + s2 + s4);
	}

	public static final boolean hasTag(String src)
	{
		return src.indexOf(REPLACE_CLOSE) != -1 || src.indexOf(MARK_CLOSE) != -1 || src.indexOf(PIC_CLOSE) != -1;
	}

	public static final String stripTags(String src)
	{
		if (!hasTag(src))
		{
			return src;
		}
		else
		{
			String str = stripTildes(src);
			// Removes the first backtick on each pass until none remain.
			for (; str.indexOf(BACKTICK) != -1; str = replaceFirst(str, BACKTICK, ""))
				;
			str = expandReplacements(str);
			String str1;
			// Each pass removes the span that findTag returns, from the first '<' to the end of
			// the first '>'.
			for (; (str1 = findTag(str, "<", ">")) != null; str = replaceFirst(str, str1, ""))
				;
			return str;
		}
	}

	/**
	 * Returns the text from the first prev through the end of the first next, or null when prev is
	 * absent; for example "x<a>y" with "<" and ">" gives "<a>". Both searches start at index 0.
	 */
	private static String findTag(String data, String prev, String next)
	{
		int i = data.indexOf(prev);
		if (i == -1)
		{
			return null;
		}
		else
		{
			int i2 = data.indexOf(next);
			return data.substring(i, i2 + next.length());
		}
	}

	private static final String stripTildes(String src)
	{
		String text = src;
		for (; text.indexOf(TILDE_TAG) != -1; text = replaceFirst(text, TILDE_TAG, " "))
		{
		}
		return text;
	}

	private static String expandReplacements(String src)
	{
		String in = src;
		String result;
		while (true)
		{
			result = findTag(in, REPLACE_OPEN, REPLACE_CLOSE);
			if (result == null)
			{
				return in;
			}

			// the digit after the first '=' selects the value, the one after the second '=' its variant
			int index = 0;
			int first = -1;
			int second = -1;
			// Each value is the single character after an '='; for example "=7" followed by "=2"
			// gives first 7 and second 2. Any later '=' overwrites second, and a non-digit makes
			// parseInt throw.
			for (int i = 0;; i++)
			{
				i = result.indexOf('=', i);
				if (i == -1)
				{
					break;
				}
				String s2 = result.substring(i + 1, i + 2);
				if (index == 0)
				{
					first = Integer.parseInt(s2);
				}
				else
				{
					second = Integer.parseInt(s2);
				}
				index++;
			}

			PlayerRole player = GameActivity.getInstance().stage;
			String replaceWith = "";
			// Values other than 1 to 5 and 7, including -1 when no '=' exists, leave replaceWith
			// empty, so the tag is simply removed.
			switch (first)
			{
				case 1:
					replaceWith = String.valueOf(player.level);
					break;
				case 2:
					replaceWith = player.memberName;
					break;
				case 3:
					// A camp outside the labels range also leaves the replacement empty.
					if (player.camp >= 0 && player.camp < labels.length)
					{
						replaceWith = labels[player.camp];
					}
					break;
				case 4:
					if (player.title != null)
					{
						replaceWith = player.title;
					}
					break;
				case 5:
					replaceWith = PlayerRole.PROFESSION_NAMES[player.career];
					break;
				case 7:
					String names1[] = { "哥哥", "弟弟", "大哥", "小弟", "师兄", "师弟", "道长", "小伙" };
					String names2[] = { "姐姐", "妹妹", "大姐", "小妹", "师姐", "师妹", "仙姑", "姑娘" };
					// Gender 2 selects names2 and any other value names1; second must be 1 to 8 to
					// index the eight entries, so "=2" picks index 1.
					replaceWith = (player.gender == 2 ? names2 : names1)[second - 1];
					break;
			}
			in = replaceFirst(in, result, replaceWith);
		}

	}

	/**
	 * The abstract steps run inside this base constructor, before any subclass field initializers,
	 * so they can only rely on state set here.
	 */
	public AbstractTextLayout(String string, int i, int j, FontCache fontcache)
	{
		indexNone = -1;
		indexMark = -2;
		indexReplace = -3;
		indexPic = -4;
		lastIndex = -1;
		dirty = false;
		renderer = fontcache;
		source = string;
		// Rounds the width down to a multiple of the font size; for example i = 100 with size 16
		// gives 100 / 16 = 6, times 16 = 96.
		chunkSize = i / renderer.getSize() * renderer.getSize();
		maxLength = j;
		selected = -1;
		// Only tildes and replace tags are handled here; backticks and other tags remain in text
		// for the subclass steps.
		text = stripTildes(source);
		text = expandReplacements(text);
		prepare();
		layout();
		measure();
		render();
	}

	protected abstract void prepare();

	protected abstract void layout();

	protected abstract void measure();

	protected abstract void render();

	public abstract void drawContent(DrawHelper grapher, int i, int j);

	public abstract int getRows();

	public abstract int getColumns();

	public final int length()
	{
		// Counts chars, and is zero while chars is null.
		return chars == null ? 0 : chars.length;
	}

	public final void drawAt(DrawHelper grapher, int x, int y)
	{
		drawContent(grapher, offsetX + x, offsetY + y);
	}
}
