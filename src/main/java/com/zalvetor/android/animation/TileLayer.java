/*
 * One layer of a TileMap, read from a binary stream and drawn according to its type. Type 0 is one
 * image placed at baseX/baseY. Type 1 is one image repeated across the view along axes chosen by
 * flag bits in cells[0], scrolled by the percentage in cells[1]. Type 2 is a grid of tile numbers
 * cut from one tileset image. Type 3 is a byte grid that is stored but not drawn here.
 * readFromStream must run before loadImage, which uses imageIndex, and both must run before
 * drawing. The owner map supplies tile size, grid size, view size and the frame counter that
 * drives blinking; drawLayerScaled draws at a quarter of full size.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.ImageResource;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.sdk.Util;

import java.io.DataInputStream;
import java.io.IOException;

public final class TileLayer
{
	public ImageResource image;
	/**
	 * Index into owner.heads, which loadImage uses to pick the image resource.
	 */
	public int imageIndex;
	public byte type;
	private TileMap owner;
	/**
	 * Type 0 and 1: flag bits in cells[0] and, for type 1, a scroll percentage in cells[1]. Type
	 * 2: one entry per grid cell in row-major order, -1 for empty, otherwise a tile number in the
	 * low 12 bits plus bits 0x4000 and 0x2000 passed to DrawHelper.encodeFlags.
	 */
	public short[] cells;
	public int baseX;
	public int baseY;
	/**
	 * Copy of baseX and baseY as read from the stream.
	 */
	public int originX;
	public int originY;
	public int periodOn;
	public int periodOff;
	/**
	 * Type 3 grid, one byte per cell in row-major order; TileMap.getMaskData returns it.
	 */
	public byte[] maskCells;
	public boolean hasExtra = false;
	public byte[] extraData;
	public int extraValue;
	public boolean visible = true;
	
	public TileLayer(TileMap map)
	{
		super();
		owner = map;
	}

	/**
	 * Draws the image at baseX/baseY shifted by the view origin, e.g. baseX 300 and tx 250 put it
	 * at screen x 50. It is skipped when its rectangle misses the view, and bits 1 and 2 of
	 * cells[0] choose the transform, with 0 taking the plain aligned draw.
	 */
	private void drawSingle(DrawHelper g, int tx, int ty)
	{
		g.setClip(0, 0, GameActivity.screenWidth, GameActivity.screenHeight);
		int topX = baseX - tx;
		int topY = baseY - ty;
		int bottomX = baseX + image.getWidth();
		int bottomY = baseY + image.getHeight();
		if (Util.rectsOverlap(baseX, baseY, bottomX, bottomY, tx, ty, tx + owner.viewWidth, ty + owner.viewHeight))
		{
			int transform = DrawHelper.encodeFlags((cells[0] & 1) != 0, (cells[0] & 2) != 0);
			if (transform == 0)
			{
				g.drawBitmapAligned(image.getBitmap(), topX, topY, 20);
			}
			else
			{
				g.drawBitmapOriented(image.getBitmap(), 0.0f, 0.0f, image.getWidth(), image.getHeight(), transform, topX, topY, 20);
			}
		}
	}
	
	/**
	 * 显示缩小的单独的图片
	 * @param g
	 * @param tx
	 * @param ty
	 */
	private void drawSingleScaled(DrawHelper g, int tx, int ty)
	{
		g.setClip(0, 0, GameActivity.screenWidth, GameActivity.screenHeight); 
		
		int topX = baseX - 0;
		int topY = baseY - 0; 
		
		int bottomX = baseX + image.getWidth();
		int bottomY = baseY + image.getHeight();
		// With the arguments TileMap.paintLayersScaled passes, tx and ty are the map's width and
		// height in pixels, so this tests overlap with the whole map; position and size are then
		// multiplied by 0.25.
		if (Util.rectsOverlap(baseX, baseY, bottomX, bottomY, 0, 0, tx + 0, ty + 0))
		{
			int transform = DrawHelper.encodeFlags((cells[0] & 1) != 0, (cells[0] & 2) != 0);
			
			g.drawBitmapTransformed(image.getBitmap(), 0.0f, 0.0f, image.getWidth(), image.getHeight(), transform, topX * 0.25f, topY * 0.25f, 
					image.getWidth() * 0.25f, image.getHeight() * 0.25f, 20);
		}
	}

	/**
	 * Draws this layer for a view whose top-left map pixel is (tx, ty); nothing is drawn until an
	 * image has loaded.
	 */
	public final void drawLayer(DrawHelper g, int tx, int ty)
	{
		if (this.image == null)
		{
			return;
		}
		
		//是否显示等待时间
		if (periodOn > 0 && periodOff > 0)
		{
			// With both periods set, the layer shows only during the first periodOff frames of
			// each periodOn + periodOff cycle, e.g. on 10 and off 5: frames 0 to 4 of every 15
			// draw, frames 5 to 14 do not.
			int t = owner.frameCounter % (periodOn + periodOff);
			if (t >= periodOff)
				return;
		}
		
		if (type == 0)
		{
			drawSingle(g, tx, ty);
		}
		else
		if (type == 1)
		{
			g.setClip(0, 0, GameActivity.screenWidth, GameActivity.screenHeight);
			// Bit 1 repeats the image across x and bit 2 across y; cells[1] scales the camera
			// offset as a percentage, so 50 scrolls the layer half as fast as the view.
			boolean fixedX = (cells[0] & 1) != 0;
			boolean fixedY = (cells[0] & 2) != 0;
			int prop = cells[1];
			int layerWidth = image.getWidth();
			int layerHeight = image.getHeight();
			
			if (fixedX || fixedY)
			{
				if (fixedX)
				{
					int x;
					// Start at the scaled offset and step by whole image widths until the first
					// copy reaches into the view, e.g. tx - baseX 300, prop 50 and width 100 give
					// -150, then -50.
					for (x = -((tx - baseX) * prop / 100); x + layerWidth <= 0; 
						x += layerWidth);
					while (x < owner.viewWidth)
					{
						int y = -((ty - baseY) * prop / 100);
						if (fixedY)
						{
							for (; y + layerHeight <= 0; y += layerHeight);
							while (y < owner.viewHeight)
							{
								g.drawBitmapAligned(image.getBitmap(), x, y, 20);
								y += layerHeight;
							}
						}
						else
						{
							// Without the y flag, one row is drawn at -baseY, not shifted by the
							// view.
							g.drawBitmapAligned(image.getBitmap(), x, -baseY, 20);
						}
						x += layerWidth;
					}
				}
				else
				{
					// Only y repeats: the tx and ty parameters are reused as the column's x and
					// its running y.
					tx = -((tx - baseX) * prop / 100);
					for (ty = -((ty - baseY) * prop / 100); ty + layerHeight <= 0; 
						ty += layerHeight);
					while (ty < owner.viewHeight)
					{
						g.drawBitmapAligned(image.getBitmap(), tx, ty, 20);
						ty += layerHeight;
					}
				}
			}
			else
			{
				drawSingle(g, tx, ty);
			}
		}
		else
		if (type == 2)
		{
			int x;
			if (tx % owner.tileWidth != 0)
			{
				x = owner.tileWidth;
			}
			int y;
			// Rows run from the one under the view's top edge to the one under its bottom edge,
			// starting at minus the sub-tile remainder, e.g. ty 50 and tileHeight 32 give first
			// row 1 at y -18.
			if (ty % owner.tileHeight != 0)
			{
				y = -(ty % owner.tileHeight);
			}
			else
				y = 0;
			
			//下面为块图贴的绘制,只用于地面图层的绘制
			for (int row = ty / owner.tileHeight; row <= (owner.viewHeight + ty) / owner.tileHeight; ++row)
				if (row < owner.rows)
				{
					// x is reset at each row start, so every row begins at the same screen x.
					if (tx % owner.tileWidth != 0)
						x = -(tx % owner.tileWidth);
					else
						x = 0;
					for (int col = tx / owner.tileWidth; col <= (owner.viewWidth + tx) / owner.tileWidth; ++col)
					if (col < owner.columns)
					{
						short cell;
						if(type == 2){
							cell = cells[owner.columns * row + col]; // 获取图块
						}
						else if(type == 3){
							cell = maskCells[owner.columns * row + col];
						}
						else {
							cell = -1;
						}
						if (cell != -1)
						{
							int transform = DrawHelper.encodeFlags((cell & 0x4000) != 0, (cell & 0x2000) != 0);
							cell = (short)(cell & 0xFFF);
							// Tile numbers run row by row across the tileset, e.g. a
							// 256-pixel-wide sheet with 32-pixel tiles has 8 columns, so tile 10
							// is cut from (64, 32).
							int maxColumns = (int)image.getWidth() / owner.tileWidth;
							int xs = cell % maxColumns * owner.tileWidth;
							int ys = cell / maxColumns * owner.tileHeight;
							// Clipping to one tile lets the untransformed path draw the whole
							// tileset shifted by (xs, ys), so only the wanted tile shows.
							g.setClip(x, y, owner.tileWidth, owner.tileHeight);
							if (transform == 0)
							{
								g.drawBitmapAligned(image.getBitmap(), x - xs, y - ys, 20);
							}
							else
							{
								g.drawBitmapOriented(image.getBitmap(), xs, ys, owner.tileWidth, owner.tileHeight, transform, x, y, 0);
							}
						}
						x += owner.tileWidth;
					}
					y += owner.tileHeight;
				}
		}
	}
	
	/**
	 * 把图层中的贴图 按指定的列，函按指定的缩小到 0.25 显示
	 * @param g
	 * @param tx
	 * @param ty
	 */
	public final void drawLayerScaled(DrawHelper g, int tx, int ty)
	{
		if (this.image == null)
		{
			return;
		}
		
		//是否显示等待时间
		if (periodOn > 0 && periodOff > 0)
		{
			int t = owner.frameCounter % (periodOn + periodOff);
			if (t >= periodOff)
				return;
		}
		
		// The scaled path takes the view origin as 0, so offsets come from baseX, baseY and prop
		// alone, and tx and ty bound the repeat loops in unscaled map pixels.
		if (type == 0)
		{
			drawSingleScaled(g, tx, ty);
		}
		else
		if (type == 1)
		{
			g.setClip(0, 0, GameActivity.screenWidth, GameActivity.screenHeight);
			boolean fixedX = (cells[0] & 1) != 0;
			boolean fixedY = (cells[0] & 2) != 0;
			int prop = cells[1];
			int layerWidth = image.getWidth();
			int layerHeight = image.getHeight();
			
			if (fixedX || fixedY)
			{
				if (fixedX)
				{
					int x;
					for (x = -((0 - baseX) * prop / 100); x + layerWidth <= 0; 
						x += layerWidth);
					while (x < tx)
					{
						int y = -((0 - baseY) * prop / 100);
						if (fixedY)
						{
							for (; y + layerHeight <= 0; y += layerHeight);
							while (y < ty)
							{
								g.drawBitmapAligned(image.getBitmap(), x * 0.25f, y * 0.25f, 20);
								y += layerHeight;
							}
						}
						else
						{
							g.drawBitmapAligned(image.getBitmap(), x * 0.25f, -baseY * 0.25f, 20);
						}
						x += layerWidth;
					}
				}
				else
				{
					tx = -((0 - baseX) * prop / 100);
					for (ty = -((0 - baseY) * prop / 100); ty + layerHeight <= 0; 
						ty += layerHeight);
					while (ty < owner.viewHeight)
					{
						g.drawBitmapAligned(image.getBitmap(), tx * 0.25f, ty * 0.25f, 20);
						ty += layerHeight;
					}
				}
			}
			else
			{
				drawSingleScaled(g, tx, ty);
			}
		}
		else if (type == 2)
		{ 
			
			int startY, startX; // 屏幕绘图起点坐标
			
			// Tiles are walked from row and column 0 up to the ones containing pixel (tx, ty),
			// which covers the whole map with paintLayersScaled's arguments.
			int destX = 0;
			int destY = 0;
			
			if(0 % owner.tileWidth != 0){
				startX = owner.tileWidth;
			}
			if(0 % owner.tileHeight != 0){
				startY = -(0 % owner.tileHeight);	
			}
			else {
				startY = 0;
			}
			
			for (int row = 0 / owner.tileHeight; row <= (ty + 0) / owner.tileHeight; ++row)
			if (row < owner.rows){
				
				if(0 % owner.tileWidth != 0){
					startX = -(0 % owner.tileWidth);
				}
				else {
					startX = 0;
				}
				
				for (int col = 0 / owner.tileWidth; col <= (tx + 0) / owner.tileWidth; ++col){
					if (col < owner.columns){
						
						int cell;
						if(type == 2){ 
							cell = cells[ owner.columns * row + col]; // 获取图块
						}
						else if(type == 3){
							cell = maskCells[ owner.columns * row + col];
						}
						else {
							cell = -1;
						}
						if (cell != -1){
							int transform = DrawHelper.encodeFlags((cell & 0x4000) != 0, (cell & 0x2000) != 0); // 是否反转,矩阵 
							cell = (short)(cell & 0xFFF); // 矩阵块
							int maxColumns = (int)image.getWidth() / owner.tileWidth; // 计算最大列数
							int xs = cell % maxColumns * owner.tileWidth; // 图块x坐标计算 
							int ys = cell / maxColumns * owner.tileHeight;
							g.setClip(startX, startY, (int)(owner.tileWidth*0.25f), (int)(owner.tileHeight*0.25f));  
							destX = startX;
							destY = startY;
							// The source is a full tile of the tileset, and the destination is
							// scaled by 0.25, e.g. a 32x32 tile at map (64, 96) lands as 8x8 at
							// (16, 24).
							g.drawBitmapTransformed(image.getBitmap(), xs, ys, owner.tileWidth, owner.tileHeight, transform, destX*0.25f, destY*0.25f, 
									owner.tileWidth*0.25f, owner.tileHeight*0.25f, 0); 
						}
						startX += owner.tileWidth; // 新坐标 
					}
				}
				startY += owner.tileHeight;
			}
		}
	}
	
	/**
	 * 把图片装入
	 * @param resourceMap
	 */
	public final void loadImage(ResourceMap resourceMap)
	{
		//调用资源装载入管理器的装入方法
		ResourceManager.getInstance();
		// Must follow readFromStream, which sets imageIndex; TileMap.load treats a null image on
		// any layer other than type 3 as not ready.
		image = (ImageResource) ResourceManager.load(resourceMap, owner.heads[imageIndex]);
	}
	
	/**
	 * Reads one layer record: image index byte, extra flag byte, an optional extra block (a short
	 * value, then a short length and that many bytes), the type byte, then type-specific data.
	 * Types 2 and 3 size their grids from the owner's columns and rows, so those must be set
	 * first.
	 */
	public final void readFromStream(DataInputStream is) throws IOException{
		int i;
		
		//层加载的图片索引
		imageIndex = is.readByte();
		
		//额外数字标志
		hasExtra = is.readByte() == 1;
		if (hasExtra)
		{
			//额外图层的字节数据值
			extraValue = is.readShort();
			
			//额外图层的字节数据
			extraData = new byte[is.readShort()];
			is.readFully(extraData);
		}
		
		//层类型
		// 0: 单独贴图显示
		// 1: 背景循环贴图显示
		// 2: 地面块图贴图显示
		// 3: 掩码图层显示
		type = is.readByte();
		// A type other than 0 to 3 reads nothing more and leaves cells and maskCells null.
		switch (type)
		{
		case 0:
		case 1:
			this.baseX = is.readShort();
			this.baseY = is.readShort();
			this.originX = baseX;
			this.originY = baseY;
			this.periodOn = is.readShort();
			this.periodOff = is.readShort();
			// After position and periods, type 0 reads six shorts and type 1 reads two.
			cells = new short[type == 0 ? 6 : 2];
			for (i = 0; i < cells.length; i++)
			{
				cells[i] = is.readShort();// 块数据
			}
			break;
		case 2:	
			// 2是图块读取
			cells = new short[owner.columns * owner.rows];
			for (i = 0; i < cells.length; ++i)
			{
				cells[i] = is.readShort();// 块数据
			}
			break;
		case 3:
			maskCells = new byte[owner.columns * owner.rows];
			for (i = 0; i < maskCells.length; ++i)
			{ 
				maskCells[i] = (byte) is.readByte();// 块数据 
			}
			break;
		}
	}
}
