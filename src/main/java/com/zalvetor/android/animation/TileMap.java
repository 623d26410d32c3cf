/*
 * Loads a tiled map resource and draws chosen layer ranges: first the header, background colour,
 * tile size and grid size, then its layers. paintLayers draws each layer directly at the view
 * offset, and paintLayersScaled draws the whole map at quarter scale. paintViewport draws only
 * type 2 layers, through a shared off-screen buffer that wraps around and is updated by whole rows
 * and columns of tiles as the view moves. allocateBuffer must run with enabled set and the view
 * size known before paintViewport, which returns at once while enabled is false; dirty forces a
 * full buffer redraw on the next call.
 */
package com.zalvetor.android.animation;

import android.graphics.Bitmap;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.loading.Resource;
import com.zalvetor.android.loading.ResourceMap;

import java.io.DataInputStream;
import java.io.IOException;

public final class TileMap extends Resource
{
   
	public int tileWidth;
	public int tileHeight;
	public int columns;
	public int rows;
	public TileLayer[] layers;
	public TileLayer npcLayer;
	/**
	 * Top-left map pixel of the view; together with viewWidth and viewHeight it sets the visible
	 * rectangle for both drawing paths.
	 */
	public int viewX;
	public int viewY;
	public int viewWidth;
	public int viewHeight;
	/**
	 * Read with alpha forced to 0xFF; it fills cells of layer 0 in the buffer before any tile is
	 * drawn.
	 */
	public int tintColor;
	/**
	 * Read by TileLayer to time blinking layers.
	 */
	public int frameCounter = 0;
	public boolean dirty = true;
	public boolean enabled = false;
	public int layerCount;
	/**
	 * Tile index range last drawn into the buffer, compared with the new range so only the rows
	 * and columns that came into view are redrawn.
	 */
	private int cachedLeft;
	private int cachedTop;
	private int cachedRight;
	private int cachedBottom;

	private int bufferWidth;
	private int bufferHeight;
	private static Bitmap bufferBitmap;
	private static DrawHelper bufferGraphics;

	public final void allocateBuffer()
	{
		if (enabled)
		{
			dirty = true;
			// View size plus up to two tiles, rounded to whole tiles, e.g. viewWidth 480 and
			// tileWidth 32 give (480 + 63) / 32 = 16, times 32 = 512, so a partly shown tile at
			// each edge fits.
			bufferWidth = (viewWidth + (tileWidth << 1) - 1) / tileWidth * tileWidth;
			bufferHeight = (viewHeight + (tileHeight << 1) - 1) / tileHeight * tileHeight;
			// The bitmap and its DrawHelper are static and shared by all maps. They are created
			// on the first call and created again whenever a larger buffer is needed.
			if (bufferBitmap == null || bufferBitmap.getWidth() < bufferWidth || bufferBitmap.getHeight() < bufferHeight)
			{
				int w = bufferBitmap == null ? bufferWidth : Math.max(bufferWidth, bufferBitmap.getWidth());
				int h = bufferBitmap == null ? bufferHeight : Math.max(bufferHeight, bufferBitmap.getHeight());
				bufferBitmap =Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
				bufferGraphics = new DrawHelper(bufferBitmap);
			}
			if (bufferGraphics == null)
				bufferGraphics = new DrawHelper(bufferBitmap);
		}
	}
	
	/**
	 * Draws layers startLayer to endLayer inclusive, in either order, clamped to the last layer; a
	 * start past the last layer draws nothing.
	 */
	public final void paintLayers(DrawHelper graphics, int startLayer, int endLayer)
	{

		if(endLayer < startLayer){
			int tmp = startLayer;
			startLayer = endLayer;
			endLayer = tmp;
		} 
		
		if (startLayer >= layerCount)
			return;
		
		if (endLayer >= layerCount)
			endLayer = layerCount - 1;
		while (startLayer <= endLayer)
		{
			layers[startLayer].drawLayer(graphics, this.viewX, this.viewY);
			++startLayer;
		}
	}
	
	
	/**
	 * 将图层的贴画 按指定的列及行进行缩放来显示
	 * @param graphics
	 * @param startLayer
	 * @param endLayer
	 */
	public final void paintLayersScaled(DrawHelper graphics, int startLayer, int endLayer)
	{

		if(endLayer < startLayer){
			int tmp = startLayer;
			startLayer = endLayer;
			endLayer = tmp;
		} 
		
		if (startLayer >= layerCount)
			return;
		
		if (endLayer >= layerCount)
			endLayer = layerCount - 1;
		while (startLayer <= endLayer)
		{
			// Passing the map's pixel size as tx and ty makes each scaled draw cover the whole map
			// from its top-left corner.
			layers[startLayer].drawLayerScaled(graphics, columns * tileWidth, rows * tileHeight);
			++startLayer;
		}
	}
	

	/**
	 * Clips the target to the destination rectangle and draws the whole buffer shifted by the
	 * difference, so only the source rectangle at (srcX, srcY) lands there.
	 */
	private static void drawBufferRegion(DrawHelper gc, int srcX, int srcY, int width, int height, int destX, int destY)
	{
		gc.setClip(destX, destY, width, height);
		gc.drawBitmapAligned(bufferBitmap, destX - srcX, destY - srcY, 0);
	}

	
	/**
	 * 获取掩码图层的数据
	 * @return 返回npc的掩码数据,没有则返回空
	 */
	public final byte[] getMaskData()
	{
		// The first type 3 layer in order is returned.
		byte[] mask = null;
		for(int i = 0 ; i < layerCount; i++){
			if(layers[i].type == 3){
				mask = layers[i].maskCells;
				break;
			} 
		}
		return mask;
	}
	
	/**
	 * 绘制图块到缓冲图
	 * @param startLayer
	 * @param endLayer
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	private void drawLayerTiles(int startLayer, int endLayer, int left, int top,
			int right, int bottom)
	{
		// The buffer wraps: a tile's buffer position is its map pixel position modulo the buffer
		// size, so tiles that scroll off one edge are reused at the other, e.g. a 512-wide buffer
		// with 32-pixel tiles puts column 17 at x 32.
		int x0 = tileWidth * left % bufferWidth;
		int x;
		for (int layer = startLayer; layer <= endLayer; ++layer)
		{
			if (layers[layer].type == 2)
			for (int row = top; row <= bottom; ++row)
			{
				// Rows outside the map are skipped.
				if (row >= rows || row < 0)
					continue;
				int y0 = tileHeight * row % bufferHeight;
				if (y0 >= bufferHeight)
					y0 -= bufferHeight;
				x = x0;
				
				//对列进行循环,绘制每列上的图块
				for (int col = left; col <= right; ++col)
				{
					if (col < columns && col >= 0)
					{
						
						//根据层图块索引编码获取对应的静态图块编号
						short tile = layers[layer].cells[columns * row + col];
						if (tile == -1)
						{
							// Only layer index 0 fills with tintColor; later layers draw over what
							// the buffer already holds, and an empty cell in them leaves it
							// unchanged.
							if (layer == 0)
							{
								//如果没有贴图显示,则设置剪切区域,并填充指定的背景色
								bufferGraphics.setClip(x, y0, tileWidth, tileHeight);
								bufferGraphics.setColor(tintColor);
								bufferGraphics.fillRect(x, y0, tileWidth, tileHeight);
							}
						}
						else
						{
							//设置贴图显示时反转图片的标志
							int transform = DrawHelper.encodeFlags((tile & 0x4000) != 0, (tile & 0x2000) != 0);
							
							//获取静态图块索引
							tile = (short)(tile & 0xFFF);
							
							//计算最大列数
							int maxColumns = (int)layers[layer].image.getWidth() / tileWidth;
							
							//计算当前画点x的值
							int xs = tile % maxColumns * tileWidth;
							
							//计算当前画点y的值
							int ys = tile / maxColumns * tileHeight;
							
							//设置剪切区域
							bufferGraphics.setClip(x, y0, tileWidth, tileHeight);
							if (layer == 0)
							{
								bufferGraphics.setColor(tintColor);
								bufferGraphics.fillRect(x, y0, tileWidth, tileHeight);
							}
							if (transform == 0)
							{
								//绘制图片 参数 : 图片数据 图片x 图片y 对齐方式
								bufferGraphics.drawBitmapAligned(layers[layer].image.getBitmap(), x - xs, y0 - ys, 20);
							}
							else
							{
								//按翻转方式绘制图块
								bufferGraphics.drawBitmapOriented(layers[layer].image.getBitmap(), xs, ys, tileWidth, tileHeight, transform, x, y0, 0);
							}
						}
						
						//计算下一sprite的绘制x坐标值
						x += tileWidth;
						// Wrap x back to the buffer's left edge.
						if (x >= bufferWidth)
							x -= bufferWidth;
					}
				}
			}
		}
	}

	/**
	 * Keeps the wrap-around buffer current for type 2 layers in the range, then copies the visible
	 * part to g at (0, 0).
	 */
	public final void paintViewport(DrawHelper g, int startLayer, int endLayer)
	{
		int left;
		int top;
		int right;
		int bottom;
		
		if (endLayer < startLayer)
		{
			int nTmp = startLayer;
			startLayer = endLayer;
			endLayer = nTmp;
		}
		
		if (startLayer >= layerCount || !enabled)
			return;
		
		if (endLayer >= layerCount)
			endLayer = layerCount - 1;
		
		//左上角X坐标
		int tx = viewX;
		
		//左上角Y坐标
		int ty = viewY;
		
		//左上角图块下标X的值
		left = tx / tileWidth;
		//左上角图块下标Y的值
		top = ty / tileHeight;
		//右下角图块下标X的值
		right = (tx + viewWidth) / tileWidth;
		//右下角图块下标Y的值
		bottom = (ty + viewHeight) / tileHeight;
		
		
		// After a full redraw, later calls redraw only the band of columns or rows that entered
		// the view, found by comparing with the cached range.
		if (dirty)
		{
			//需要重绘全部可见图块
			dirty = false;
			drawLayerTiles(startLayer, endLayer, left, top, right, bottom);
			cachedLeft = left;
			cachedTop = top;
			cachedRight = right;
			cachedBottom = bottom;
		}
		else //在增量图块的行图块和列图块
		{
			int i;
			int j;
			if (cachedLeft != left || cachedRight != right)
			{
				// If the view moved left, draw from the new left to one before the old left;
				// otherwise draw from one after the old right to the new right, e.g. cached 3..18
				// and new 4..19 redraw only column 19.
				if (cachedLeft >= left && cachedRight >= right)
				{
					i = cachedLeft - 1;
					j = left;
				}
				else
				{
					j = cachedRight + 1;
					i = right;
				}
				drawLayerTiles(startLayer, endLayer, j, top, i, bottom);
				cachedLeft = left;
				cachedRight = right;
			}
			if (cachedTop != top || cachedBottom != bottom)
			{
				// Same choice for rows, between the band above the old top and the band below the
				// old bottom.
				if (cachedTop >= top && cachedBottom >= bottom)
				{
					i = cachedTop - 1;
					j = top;
				}
				else
				{
					j = cachedBottom + 1;
					i = bottom;
				}
				drawLayerTiles(startLayer, endLayer, left, j, right, i);
				cachedTop = top;
				cachedBottom = bottom;
			}
		}
		
		//取最左
		left = tx % bufferWidth;
		//取最上
		top = ty % bufferHeight;
		//取最右
		right = (tx + viewWidth) % bufferWidth;
		//取最下
		bottom = (ty + viewHeight) % bufferHeight;
		
		//设置最大剪切区域
		g.setClip(0, 0, viewWidth, viewHeight);
		
		// For example, buffer 512, viewWidth 480 and tx 100 give left 100 and right 580 % 512 =
		// 68, so the view wraps: buffer x 100 to 511 fills screen 0 to 411, and buffer 0 to 67
		// fills screen 412 to 479.
		if (right > left)
		{
			if (bottom > top)
			{
				drawBufferRegion(g, left, top, viewWidth, viewHeight, 0, 0);
			}
			else
			{
				drawBufferRegion(g, left, top, viewWidth, viewHeight - bottom, 0, 0);
				drawBufferRegion(g, left, 0, viewWidth, bottom, 0, viewHeight - bottom);
			}
		}
		else
		{
			if (bottom > top)
			{
				drawBufferRegion(g, left, top, viewWidth - right, viewHeight, 0, 0);
				drawBufferRegion(g, 0, top, right, viewHeight, viewWidth - right, 0);
			}
			else
			{
				drawBufferRegion(g, left, top, viewWidth - right, viewHeight - bottom, 0, 0);
				drawBufferRegion(g, left, 0, viewWidth - right, bottom, 0, viewHeight - bottom);
				drawBufferRegion(g, 0, top, right, viewHeight - bottom, viewWidth - right, 0);
				drawBufferRegion(g, 0, 0, right, bottom, viewWidth - right, viewHeight - bottom);
			}
		}
	}

	/**
	 * 实现图像载入接口
	 */
	@Override
	public final void load(ResourceMap resourceMap, DataInputStream stream) throws IOException
	{
		//调用解析图像资表头方法
		parseHeads(resourceMap, stream);
		
		// The alpha byte is forced to 0xFF so the tint always paints opaque.
		tintColor = stream.readInt() | 0xFF << 24;
		// Tile size and grid size are single unsigned bytes (0 to 255), and columns and rows must
		// be set before any layer is read, since type 2 and 3 layers size their grids from them.
		tileWidth = stream.readUnsignedByte();
		tileHeight = stream.readUnsignedByte();
		columns = stream.readUnsignedByte();
		rows = stream.readUnsignedByte();
		layerCount = stream.readByte();
		layers = new TileLayer[layerCount];
		for (int i = 0; i < layerCount; ++i)
		{
			//创建图层实体
			layers[i] = new TileLayer(this);
			
			//调用图层实体的读取方法
			layers[i].readFromStream(stream);
			
			//调用图层实体的图片加载器
			layers[i].loadImage(resourceMap);
			// If several layers have type 3, the last one read becomes npcLayer.
			if(layers[i].type == 3){
				npcLayer = layers[i];
			}
		}
		for (int i = 0; i < layerCount; ++i)
		{
			// A type 3 layer may lack an image, but any other layer without one marks the map not
			// ready.
			if (layers[i].image == null && layers[i].type != 3)
			{
				ready = false;
				return;
			}
		}
		ready = true;
	}
	/**
	 * 释放资源
	 */
	@Override
	public final void dispose()
	{
		// Clears the header resources, then drops each layer's grids, image reference and slot,
		// leaving layers and npcLayer null.
		int i;
		
		//清除所有图片资源列表,释放图片资源内存
		clearHeads();
		
		for (i = 0; i < layerCount; ++i)
		{
			if (layers[i] != null)
			{
				TileLayer layer = layers[i];
				layer.cells = null;
				layer.maskCells = null;
				if (layer.image != null)
					layer.image = null;
				layers[i] = null;
			}
		}
		layers = null;
		npcLayer = null;
	}
}
