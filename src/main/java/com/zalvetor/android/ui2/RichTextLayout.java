/*
 * Lays out text that contains mark tags and picture tags as positioned segments, and draws them.
 * prepare scans the text once and builds four kinds of piece: plain segments, mark segments,
 * picture segments and backtick line breaks. Mark segments carry their own color, bold, underline,
 * type and id, and every segment records its start x, start y, wrapped lines and end x. layout,
 * measure and render copy the type chars, ids and texts of clickable mark segments into chars,
 * tokens and rows, all in segment order. drawContent walks the segments in that same order to map
 * lastIndex back to the segment it highlights, and getRows and getColumns report the laid-out
 * height and the widest end x.
 */
package com.zalvetor.android.ui2;

import android.graphics.Color;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;

/**
 * 支持内嵌标记与图片标签的富文本布局
 */
public final class RichTextLayout extends AbstractTextLayout {
	// 标记标签开头
	private final static String MARK = "<mark";
	// 加入图片标签
	private final static String PIC = "<pic";

	/**
	 * Kind of each segment: 2 is plain text, 3 is a mark, 4 is a picture. prepare gives 50 slots,
	 * so a 51st segment throws inside its try and triggers the plain-text fallback.
	 */
	private byte[] kinds;
	public char[] tagTypes; // 节点结合{t=\"i\"}
	public String[] tagIds;
	private final int picWidth = 20;
	private final int picHeight = 20;
	/**
	 * Index into ControlManager's cornerBitmaps for each picture segment.
	 */
	private int[] picIndexes;
	public String[] segmentTexts;// 每个大段落的文字
	public String[][] segmentLines;// 每个大段落的换行
	/**
	 * Start position of each segment relative to the layout origin; y grows by font height plus 2
	 * for each row.
	 */
	public int[] segmentX, segmentY;
	/**
	 * Holds the x where each segment's last line ends, as returned by measureWidth, rather than
	 * the segment's own width.
	 */
	public int[] segmentWidths; // 大段文字的宽度
	private boolean[] boldFlags; // 粗体
	private boolean[] underlineFlags; // 下划线
	/**
	 * Color of each segment; plain segments take the inherited selected value.
	 */
	private int[] colors; // 文字的颜色
	/**
	 * Counts mark segments whose id is not the placeholder; this count sizes the chars, tokens and
	 * rows arrays.
	 */
	private int clickableCount; // 可以点击有线索的类型数目
	private int segmentCount;

	/**
	 * 构造富文本布局
	 */
	public RichTextLayout(String text, int width, int height, FontCache renderer) {
		super(text, width, height, renderer);
	}

	/**
	 * Without a c= attribute, returns a fixed color chosen by the tag char, or -1 for any other
	 * tag. With c=, takes the six characters after it, prefixes #FF for full alpha and parses
	 * them; for example, c=ff0000 becomes #FFff0000.
	 */
	private static final int parseColor(String text, char tag) {
		int color = -1;
		int ci = text.indexOf("c" + '=');
		if (ci == -1) {
			switch (tag) {
			case 'i':
				return -16711936;
			case 'm':
				return -16727809;
			case 'p':
				return -11665939;
			case 'n':
				return -16711681;
			case 'a':
				return -17647;
			default:
				String str = "标签类型错误 " + (char) tag;
				Util.reset();
				break;
			}
		} else {
			// Fewer than six characters after c= makes substring throw here, outside the try, so
			// the error reaches prepare's catch; a failed parse inside the try returns 0.
			String tmp = "#FF"
					+ text.substring(ci + 2, ci + 8);
			color = 0;
			try {
				color = Color.parseColor(tmp);
			} catch (Exception e) {
				String str = e.toString();
				Util.reset();
			}
		}

		return color;
	}

	/**
	 * 计算分行后最后一行的结束位置
	 */
	private int measureWidth(String[] lines, int currentX) {
		if (lines == null)
			throw new IllegalArgumentException("空");
		if (lines.length == 1) {
			return (int) (currentX + this.renderer.measureText(lines[0]));
		}

		return (int) this.renderer.measureText(lines[(lines.length - 1)]);
	}

	private String cutSegment(String content, int fromIndex, int defaultIndex) {
		// 按换行、标记、图片等边界提取下一个片段
		int findex = content.indexOf(this.BACKTICK, fromIndex);
		int mark = content.indexOf(MARK, fromIndex);
		int pic = content.indexOf(PIC, fromIndex);
		// Leaves mark at the earlier of the mark and backtick positions, or at the backtick when
		// there is no mark.
		if (mark != -1) {
			if ((findex != -1) && (mark >= findex)) {
				mark = findex;
			}
		} else
			mark = findex;
		String str;
		if (pic != -1) {
			if (mark == -1) {
				mark = pic;
			} else if (pic < mark) {
				mark = pic;
			}
		}
		if ((mark != -1) && (!this.dirty)) {
			str = content.substring(defaultIndex, mark);
		} else {
			str = content.substring(defaultIndex, content.length());
		}
		return str;
	}

	/**
	 * The first line gets columns minus remaining pixels and later lines get the full columns. The
	 * line count is fixed up front as (text width + remaining) / columns + 1. For example, width
	 * 250, remaining 30 and columns 100 gives 3 lines: the first up to 70 px, then 100 px each.
	 */
	private String[] wrapText(String text, int remaining, int columns) {
		// 把文本按可用宽度拆成多行字符串
		int len = 0;
		if (text == null) {
			return null;
		}
		len = ((int) this.renderer.measureText(text) + remaining) / columns + 1;
		String[] arrText = new String[len];
		// When the estimate is a single line, the text is kept whole without measuring each char.
		if (len != 1) {
			char[] crr = text.toCharArray();
			int start = 0;
			len = 0;
			int j = 0;
			while (len < arrText.length) {
				int limit = 0;
				if (len == 0)
					limit = columns - remaining;
				else {
					limit = columns;
				}
				j = 0;
				int k = start;
				while (k < crr.length) {
					j += (int) this.renderer.measureChar(crr[k]);
					// Stops before the char that would overflow, so each line's measured width
					// stays within limit.
					if (j > limit)
						break;
					k++;
				}
				if (k >= crr.length)
					k = crr.length;
				arrText[len] = text.substring(start, k);
				start = k;
				len++;
			}
		} else {
			arrText = new String[1];
			arrText[0] = text;
		}

		return arrText;
	}

	@Override
	protected final void prepare() {
		// Each call allocates fresh 50-slot arrays, and colorIdx indexes the next free slot.
		this.kinds = new byte[50];
		this.tagTypes = new char[50];
		this.tagIds = new String[50];
		this.segmentTexts = new String[50];
		this.segmentLines = new String[50][];
		this.picIndexes = new int[50];
		this.segmentX = new int[50];
		this.segmentY = new int[50];
		this.segmentWidths = new int[50];
		this.boldFlags = new boolean[50];
		this.underlineFlags = new boolean[50];
		this.colors = new int[50];

		int colorIdx = 0;
		// content is a working copy: handled tags are replaced inside it, so p always indexes
		// content and not the original text.
		String content = this.text;
		int p = 0;
		int curY = 0;
		int curX = 0;
		String type = null;
		while (true) {
			type = null;
			if (p >= content.length()) {
				break;
			}
			char c = content.charAt(p);
			if (c == '<') {
				int mark = content.indexOf(MARK, p);
				int pic = content.indexOf(PIC, p);
				// A mark starting exactly at p runs through its closing tag. If another mark
				// opening comes before that close, the cut stops at the next boundary and the
				// piece becomes plain text.
				if (mark == p) {
					int markN = content.indexOf(this.MARK_CLOSE, p);
					if (markN != -1) {
						int nextMark = content.indexOf(MARK, mark + MARK.length());
						// 结束标签前又出现新的标记，当前标记未闭合
						if ((nextMark != -1) && (markN > nextMark)) {
							type = cutSegment(content, mark + MARK.length(), p);
						} else {
							type = content.substring(p, markN + this.MARK_CLOSE.length());
						}
					} else {// 到了结尾 直接切到最后
						type = cutSegment(content, mark + MARK.length(), p);
					}
				} else if (pic == p) {
					int picN = content.indexOf(this.PIC_CLOSE, p);
					if (picN != -1) {
						int nextPic = content.indexOf(PIC, pic + PIC.length());
						// 结束标签前又出现新的图片标签，当前标签未闭合
						if ((nextPic != -1) && (picN > nextPic)) {
							type = cutSegment(content, pic + PIC.length(), p);
						} else {
							type = content.substring(p, picN + this.PIC_CLOSE.length());
						}
					} else {// 到了结尾 直接切到最后
						type = cutSegment(content, pic + PIC.length(), p);
					}
				} else {// 出现<但是后缀不是mark或者pic
					// A '<' that opens neither tag begins a plain segment.
					type = cutSegment(content, p, p);
				}
			} else if (String.valueOf(c).equals(this.BACKTICK)) {// 直接换行
				type = this.BACKTICK;// 换行
			} else {// 普通字符
				type = cutSegment(content, p, p);
			}
			if (type == null)
				break;
			try {
				// Classifies the piece as 1 for a backtick, 4 for a well-formed picture, 3 for a
				// well-formed mark, or 2 for anything else. Well-formed means the opening comes
				// before the close, and the first '>' comes before the close.
				int type1 = 0;
				if (type.equals(this.BACKTICK))
					type1 = 1;
				else if ((type.indexOf(PIC) == -1)
						|| (type.indexOf(this.PIC_CLOSE) == -1)
						|| (type.indexOf(this.PIC_CLOSE) <= type.indexOf(PIC))
						|| (type.indexOf(62) >= type.indexOf(this.PIC_CLOSE))) {
					if ((type.indexOf(MARK) == -1)
							|| (type.indexOf(this.MARK_CLOSE) == -1)
							|| (type.indexOf(this.MARK_CLOSE) <= type.indexOf(MARK))
							|| (type.indexOf(62) >= type.indexOf(this.MARK_CLOSE)))
						type1 = 2;
					else
						type1 = 3;
				} else
					type1 = 4;
				switch (type1) {
				case 1:
					// The backtick is removed so p now points at the next char. A new row starts
					// only when the current row has content, so consecutive breaks add no blank
					// rows.
					content = replaceFirst(content, type, "");
					if (curX > 0) {
						curX = 0;
						curY += (this.renderer.getHeight() + 2);
					}
					break;
				case 2:
					this.kinds[colorIdx] = (byte) type1;
					this.segmentX[colorIdx] = curX;
					this.segmentY[colorIdx] = curY;
					this.colors[colorIdx] = this.selected;
					// The plain piece is wrapped starting from the current x; plain segments store
					// no segmentTexts.
					this.segmentLines[colorIdx] = wrapText(type,
							this.segmentX[colorIdx], this.chunkSize);
					this.segmentWidths[colorIdx] = measureWidth(
							this.segmentLines[colorIdx], this.segmentX[colorIdx]);
					curX = this.segmentWidths[colorIdx];
					// Each extra wrapped line moves y down by one row of font height plus 2.
					curY += ((this.segmentLines[colorIdx].length - 1) * (this.renderer
							.getHeight() + 2));
					colorIdx++;
					p += type.length();
					break;
				case 3: {
					this.kinds[colorIdx] = (byte) type1;
					this.segmentX[colorIdx] = curX;
					this.segmentY[colorIdx] = curY;
					// The t=, i=, b= and u= values are found by searching the whole piece. t=
					// takes one char, and defaults to 'd' when absent.
					this.tagTypes[colorIdx] = (type.indexOf("t=") == -1) ? 'd'
							: type.charAt(type.indexOf("t=") + 2);
					// The i= value runs to the first comma or '>' after it, whichever comes first.
					// For an opening <mark t=i,i=42> the id is 42, and a missing i= gives
					// placeholder, which makes the segment not clickable.
					this.tagIds[colorIdx] = (type.indexOf("i=") == -1) ? this.placeholder
							: type.substring(type.indexOf("i=") + 2,
									type.indexOf(44, type.indexOf("i=") + 2) != -1
											&& type.indexOf(44, type.indexOf("i=") + 2) < type.indexOf(62, type.indexOf("i=") + 2) ? type
											.indexOf(44, type.indexOf("i=") + 2)
											: type.indexOf(62,
													type.indexOf("i=") + 2));
					this.colors[colorIdx] = parseColor(type,
							this.tagTypes[colorIdx]);
					// b= and u= are on for any char after them except '0'.
					this.boldFlags[colorIdx] = ((type.indexOf("b=") == -1) ? false
							: (type.charAt(type.indexOf("b=") + 2) != '0' ? true
									: false));
					this.underlineFlags[colorIdx] = ((type.indexOf("u=") == -1) ? false
							: (type.charAt(type.indexOf("u=") + 2) != '0' ? true
									: false));
					// The inner text lies between the first '>' and the closing tag.
					int start = type.indexOf(">") + 1;
					String inner = type.substring(start,
							type.indexOf(this.MARK_CLOSE, start));
					// 用标记内的文字替换整个标记
					content = replaceFirst(content, type, inner);
					this.segmentTexts[colorIdx] = inner;
					this.segmentLines[colorIdx] = wrapText(inner,
							this.segmentX[colorIdx], this.chunkSize);
					this.segmentWidths[colorIdx] = measureWidth(
							this.segmentLines[colorIdx], this.segmentX[colorIdx]);
					curX = this.segmentWidths[colorIdx];
					curY += ((this.segmentLines[colorIdx].length - 1) * (this.renderer
							.getHeight() + 2));
					if (this.tagIds[colorIdx] != this.placeholder)
						this.clickableCount += 1;
					colorIdx++;
					// p advances only by inner.length(), because the tag markup is already gone
					// from content.
					p += inner.length();
					break;
				}
				case 4: {
					this.kinds[colorIdx] = (byte) type1;
					// A picture is 20 px wide; if it would pass chunkSize, it first moves to the
					// start of a new row.
					if (curX + 20 > this.chunkSize) {
						curX = 0;
						curY += (this.renderer.getHeight() + 2);
					}
					this.segmentX[colorIdx] = curX;
					this.segmentY[colorIdx] = curY;
					if (type.indexOf(PIC) == -1)
						throw new IllegalArgumentException("无此参数");
					int end = type.indexOf(62);
					if (end == -1)
						throw new IllegalArgumentException("无此参数");
					// 图片编号位于下标 7 与 '>' 之间
					this.picIndexes[colorIdx] = Integer.parseInt(type.substring(7, end));
					// The tag is removed and p stays put, so the next scan starts just after the
					// picture.
					content = replaceFirst(content, type, "");
					this.segmentWidths[colorIdx] = (this.segmentX[colorIdx] + 20);
					curX = this.segmentWidths[colorIdx];
					colorIdx++;
					break;
				}
				default:
					throw new IllegalArgumentException("无此参数");
				}
			} catch (Exception localException) {
				// 解析失败时整段文字按普通文字显示
				this.kinds = new byte[1];
				this.segmentX = new int[1];
				this.segmentY = new int[1];
				this.segmentWidths = new int[1];
				this.colors = new int[1];
				this.segmentLines = new String[1][];
				this.kinds[0] = 2;
				this.segmentX[0] = 0;
				this.segmentY[0] = 0;
				this.colors[0] = this.selected;
				this.segmentLines[0] = wrapText(content, this.segmentX[0],
						this.chunkSize);
				this.segmentWidths[0] = measureWidth(this.segmentLines[0],
						this.segmentX[0]);
				this.segmentCount = 1;
				return;
			}
		}

		// The number of filled slots, counted when p reaches the end of content.
		this.segmentCount = colorIdx;
	}

	/**
	 * The n-th clickable segment corresponds to entry n in chars, tokens and rows.
	 */
	public final boolean isClickable(int index) {
		// 判断点击索引是否对应可交互文本片段
		return (this.kinds[index] == 3)
				&& (this.tagIds[index] != this.placeholder);
	}

	@Override
	protected final void layout() {
		if (this.kinds == null)
			return;
		// chars receives the t= type of each clickable segment, in segment order.
		this.chars = new char[this.clickableCount];
		int i = 0;
		for (int j = 0; j < this.segmentCount; j++)
			if (isClickable(j)) {
				this.chars[i] = this.tagTypes[j];
				i++;
			}
	}

	@Override
	public final void drawContent(DrawHelper canvas, int baseX,
			int baseY) {
		// j becomes the segment index of the lastIndex-th clickable segment, or stays -1 when
		// nothing is highlighted.
		int j = -1;
		if (this.lastIndex >= 0) {
			int k = 0;
			for (int m = 0; m < this.segmentCount; m++)
				if (isClickable(m)) {
					if (k == this.lastIndex) {
						j = m;
						break;
					}
					k++;
				}
		}
		int curY = 0;
		// Centers the 20 px picture in a row of font height plus 2; for example, height 24 gives
		// (26 - 20) >> 1 = 3.
		int picOffset = (this.renderer.getHeight() + 2 - 20) >> 1;

		for (int i = 0; i < this.segmentCount; i++) {
			curY = baseY + this.segmentY[i];
			switch (this.kinds[i]) {
			case 2:
			case 3: {
				int m = this.segmentLines[i].length;
				for (int n = 0; n < m; n++) {
					int remaining = 0;
					int right = this.chunkSize;
					// The first line starts at the segment's x, the last line ends at its end x,
					// and middle lines span 0 to chunkSize; these bounds also size the highlight
					// rectangle.
					if (n == 0) {
						remaining = this.segmentX[i];
					}
					if (n == m - 1) {
						right = this.segmentWidths[i];
					}
					int x1 = baseX + remaining;
					int x2 = baseX + right;
					String str = this.segmentLines[i][n];
					int color = this.colors[i];
					boolean bold = this.boldFlags[i];
					boolean underline = this.underlineFlags[i];
					boolean clickable = (this.kinds[i] == 3 ? true
							: false)
							&& (i == j);
					if (str != null) {
						int h = this.renderer.getHeight();
						if (clickable) {
							canvas.setColor(5192778);
							canvas.fillRect(x1, curY, x2 - x1, h);
						}
						// Bold is produced by an extra pass drawn one pixel up and left before the
						// normal pass.
						if (bold) {
							canvas.drawOutlinedTextAligned(this.renderer, str,
									-15792639, color, x1 - 1,
									curY - 1, 20);
						}
						canvas.drawOutlinedTextAligned(this.renderer, str,
								-15792639, color, x1,
								curY, 20);

						if (underline) {
							// A horizontal line drawn at the font's line height below the row's
							// top.
							int underlineY = (int) (curY + this.renderer.getLineHeight());
							canvas.strokeDiagonal(x1, underlineY, x2, underlineY);
						}
					}
					// Advances one row per line, even when a line is null.
					curY += (this.renderer.getHeight() + 2);
				}
				break;
			}
			case 4: {
				int picX = this.segmentX[i] + baseX;
				int picIndex = this.picIndexes[i];
				// Pictures are skipped when there is no bitmap array or the index is out of range.
				if ((ControlManager.getSharedInstance().cornerBitmaps == null)
						|| (picIndex < 0)
						|| (picIndex >= ControlManager.getSharedInstance().cornerBitmaps.length))
					break;
				canvas
						.drawBitmapScaled(
								ControlManager.getSharedInstance().cornerBitmaps[picIndex],
								picX, curY + picOffset, 20.0F, 20.0F, 0);
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected final void measure() {
		if (this.kinds == null)
			return;
		// tokens receives the ids of the clickable segments, in the same order as chars.
		this.tokens = new String[this.clickableCount];
		int i = 0;
		for (int j = 0; j < this.segmentCount; j++)
			if (isClickable(j)) {
				this.tokens[i] = this.tagIds[j];
				i++;
			}
	}

	@Override
	protected final void render() {
		if (this.kinds == null)
			return;
		// rows receives the inner texts of the clickable segments, in the same order as chars.
		this.rows = new String[this.clickableCount];
		int i = 0;
		for (int j = 0; j < this.segmentCount; j++)
			if (isClickable(j)) {
				this.rows[i] = this.segmentTexts[j];
				i++;
			}
	}

	@Override
	public final int getRows() {
		// The height is the last segment's y plus its extent. A picture takes max(20, row height).
		// An empty layout has no height.
		int lastIndex = this.segmentCount - 1;
		if (lastIndex < 0)
			return 0;
		if (this.kinds[lastIndex] == 4) {
			return this.segmentY[lastIndex]
					+ (20 > this.renderer.getHeight() + 2 ? 20
							: this.renderer.getHeight() + 2);
		}
		// For example, font height 18 and a last segment at y 40 with 2 lines gives 40 + 2 * 20 =
		// 80.
		return this.segmentY[lastIndex]
				+ this.segmentLines[lastIndex].length
				* (this.renderer.getHeight() + 2);
	}

	@Override
	public final int getColumns() {
		// Returns the largest end x over every slot; unfilled slots hold 0 and never exceed a real
		// width.
		if ((this.segmentWidths == null) || (this.segmentWidths.length <= 0))
			return 0;
		int largestWidth = 0;
		for (int i = 0; i < this.segmentWidths.length; i++) {
			if (this.segmentWidths[i] <= largestWidth)
				continue;
			largestWidth = this.segmentWidths[i];
		}

		return largestWidth;
	}
}
