/*
 * Lays out option labels in a grid of fixed-size cells. Each cell has an indicator image with its
 * label centered in the space to its right. A selected marker is drawn over the indicator of the
 * chosen cell. The selection is a flat index, row * columns + column, which equals the label's
 * position in the constructor array.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;

public final class RadioGroup extends Widget {
	private int columns = 0;
	private String[][] labels = null;
	/**
	 * A flat index into the original contents array. It is not checked against the number of
	 * labels.
	 */
	private int selectedIndex = 0;
	private int textColor = -1;
	private int indicatorWidth = 20;
	private int indicatorHeight = 20;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private Bitmap indicatorImage = null;
	private Bitmap selectedIndicator = null;

	/**
	 * indicator must not be null, because its size is read here. columnCount must not be zero,
	 * because it divides.
	 */
	public RadioGroup(String[] contents, int columnCount, int widthPerCell, int heightPerCall, Bitmap indicator,
			Bitmap selection) {
		if (contents == null) {
			throw new NullPointerException("DWRadioButton contents is null!"); //$NON-NLS-1$
		}

		this.columns = columnCount;

		this.cellWidth = widthPerCell;
		this.cellHeight = heightPerCall;

		this.indicatorWidth = indicator.getWidth();
		this.indicatorHeight = indicator.getHeight();

		this.indicatorImage = indicator;
		this.selectedIndicator = selection;

		// Rounds up: 5 labels in 2 columns give 2 + 1 = 3 rows. The last row then gets 1 entry,
		// because size shrinks to what is left.
		int rowCount = contents.length / columnCount + (contents.length % columnCount > 0 ? 1 : 0);
		this.labels = new String[rowCount][];

		for (int currentRow = 0; currentRow < this.labels.length; currentRow++) {
			int size = contents.length - currentRow * columnCount;
			this.labels[currentRow] = new String[size > columnCount ? columnCount : size];

			for (int currentCol = 0; currentCol < this.labels[currentRow].length; currentCol++) {
				this.labels[currentRow][currentCol] = contents[currentRow * columnCount + currentCol];
			}
		}

		setSize(this.cellWidth * columnCount, this.cellHeight * rowCount);
	}

	@Override
	public final void refresh() {
	}

	/**
	 * Negative values are ignored; an index past the end simply leaves no cell marked.
	 */
	public final void setSelected(int index) {
		if (index >= 0) {
			this.selectedIndex = index;
		}
	}

	@Override
	public final void draw(DrawHelper canvas) {
		drawBounds(canvas);

		// This points at the middle of the space right of the indicator. For a cell 100 wide and
		// an indicator 20 wide it is 60, the midpoint of 20..100, and the text is shifted left by
		// half its width.
		int textOffsetX = (this.cellWidth - this.indicatorWidth) / 2 + this.indicatorWidth;
		int textY = (this.cellHeight - this.indicatorHeight) / 2;
		int textOffsetY = (int) ((this.cellHeight - FontCache.forScreen().getLineHeight()) / 2.0F);

		for (int currentRow = 0; currentRow < this.labels.length; currentRow++) {
			for (int currentCol = 0; currentCol < this.labels[currentRow].length; currentCol++) {
				int halfTextWidth = (int) FontCache.forScreen().measureText(this.labels[currentRow][currentCol]) / 2;
				int cellX = x + this.cellWidth * currentCol;
				int cellY = y + this.cellHeight * currentRow;

				canvas.drawBitmapAligned(indicatorImage, cellX, cellY + textY, 20);
				canvas.drawAlignedText(labels[currentRow][currentCol], textColor, cellX + textOffsetX - halfTextWidth,
						cellY + textOffsetY, 20);

				// The marker is centered on the indicator, so the indicator and the marker have to
				// line up in size.
				if (this.selectedIndex == this.columns * currentRow + currentCol) {
					canvas.drawBitmapAligned(selectedIndicator, cellX + this.indicatorWidth / 2,
							cellY + textY + this.indicatorHeight / 2, 3);
				}
			}
		}
	}

	@Override
	public final void drawExtra(DrawHelper canvas, int offsetX, int offsetY, int boundWidth, int boundHeight,
			int posX, int posY) {
		drawClipped(canvas, offsetX, offsetY, boundWidth, boundHeight, posX, posY);

		int textOffsetX = (this.cellWidth - this.indicatorWidth) / 2 + this.indicatorWidth;
		int textOffsetY = (this.cellHeight - this.indicatorHeight) / 2;
		int textOffsetY2 = (int) ((this.cellHeight - FontCache.forScreen().getLineHeight()) / 2.0F);

		for (int currentRow = 0; currentRow < this.labels.length; currentRow++) {
			for (int currentCol = 0; currentCol < this.labels[currentRow].length; currentCol++) {
				int halfTextWidth = (int) FontCache.forScreen().measureText(this.labels[currentRow][currentCol]) / 2;
				int cellX = x + offsetX + this.cellWidth * currentCol - posX;
				int cellY = y + offsetY + this.cellHeight * currentRow - posY;

				canvas.drawBitmapAligned(indicatorImage, cellX, cellY + textOffsetY, 20);
				canvas.drawAlignedText(labels[currentRow][currentCol], textColor, cellX + textOffsetX - halfTextWidth,
						cellY + textOffsetY2, 20);

				if (this.selectedIndex == this.columns * currentRow + currentCol) {
					canvas.drawBitmapAligned(selectedIndicator, cellX + this.indicatorWidth / 2,
							cellY + textOffsetY + this.indicatorHeight / 2, 3);
				}
			}
		}
	}

	@Override
	public final boolean onTouch(float touchX, float touchY) {
		if (this.contains(touchX, touchY)) {
			float relativeX = touchX - x;
			float relativeY = touchY - y;

			for (int currentRow = 0; currentRow < labels.length; currentRow++) {
				for (int currentCol = 0; currentCol < labels[currentRow].length; currentCol++) {
					// Strict comparisons: a touch exactly on a cell border selects nothing.
					if (relativeX > cellWidth * currentCol && relativeX < cellWidth * currentCol + this.cellWidth
							&& relativeY > cellHeight * currentRow && relativeY < this.cellHeight * currentRow
							+ this.cellHeight) {
						this.selectedIndex = currentRow * this.columns + currentCol;
						if (clickListener != null) {
							clickListener.onHide();
						}
						return true;
					}
				}
			}
			// Touches inside the group but outside every cell are still consumed, without changing
			// the selection.
			return true;
		}
		return false;
	}

	@Override
	public final void update() {
	}

	public final int getSelected() {
		return selectedIndex;
	}
}
