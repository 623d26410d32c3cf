/*
 * Draws one item whose look depends on state: 0 and 1 show imageUp or imageDown, while 2 and 3
 * show imageUp with the Actor at animations[index] placed at the draw point on top. Both draw
 * methods finish by calling updateFrames, so each draw also advances the animation and may change
 * index and state.
 */
package com.zalvetor.android.ui;

import android.graphics.Bitmap;

import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.SpriteDrawer;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.graphics.DrawHelper;

public final class AnimatedItem implements SpriteDrawer {

	public Bitmap imageUp;
	public Bitmap imageDown;
	public String name;
	public byte state;
	public short frameA;
	public short frameB;
	public String tagA;
	public String tagB;
	public String tagC;
	public float scaleX;
	public float scaleY;
	public int x;
	public int y;
	public int index;
	public Actor[] animations;

	/**
	 * The array is the one IconManager holds, not a copy, so its Actors are shared with
	 * IconManager and any other item built the same way.
	 */
	public AnimatedItem() {
		this.imageUp = IconManager.xueweiIcons[0];
		this.imageDown = IconManager.xueweiIcons[1];
		this.animations = IconManager.animations;
	}

	/**
	 * Only states 2 and 3 animate. At index 0 the actor advances while active and then stays; at
	 * index 1, once inactive, that same animations[1] actor is re-enabled and reset before index
	 * drops to 0. Example: state 3, tagB set, frameA = frameB = 5, so the item switches to state 1
	 * and the next draw shows imageDown.
	 */
	private void updateFrames() {
		if (this.state == 2 || this.state == 3) {
			switch (this.index) {
			case 0: {
				if (this.animations[this.index] != null && this.animations[this.index].active) {
					this.animations[this.index].advanceFrame();
					break;
				}
				break;
			}
			case 1: {
				if (this.animations[this.index] != null && this.animations[this.index].active) {
					this.animations[this.index].advanceFrame();
					break;
				}
				// second animation finished: rewind to the first one
				this.animations[this.index].enable();
				this.animations[this.index].setActionLoop(0, false, true);
				this.index = 0;
				if (this.hasTag() && this.frameA == this.frameB) {
					this.state = 1;
					break;
				}
				break;
			}
			}
		}
	}

	public final boolean hasTag() {
		return this.tagB != null;
	}

	@Override
	public final void drawFrame(DrawHelper helper, int w, int h, int width, int height, float sx, float sy, int alpha) {
		// Only states 0 and 1 use sx and sy, scaling the bitmap size, e.g. a 40-pixel-wide image
		// at sx 1.5 is drawn 60 wide; the animation draw is not given alpha.
		switch (this.state) {
		case 2:
		case 3: {
			if (this.imageUp != null) {
				helper.drawBitmapAligned(this.imageUp, w, h, alpha);
			}
			if (this.animations != null && this.animations[this.index] != null && this.animations[this.index].active) {
				this.animations[this.index].posX = w;
				this.animations[this.index].posY = h;
				this.animations[this.index].draw(helper, 0, 0);
				break;
			}
			break;
		}
		case 0: {
			if (this.imageUp != null) {
				helper.drawBitmapScaled(this.imageUp, w, h, (int) (this.imageUp.getWidth() * sx), (int) (this.imageUp.getHeight() * sy), alpha);
				break;
			}
			break;
		}
		case 1: {
			if (this.imageDown != null) {
				helper.drawBitmapScaled(this.imageDown, w, h, (int) (this.imageDown.getWidth() * sx), (int) (this.imageDown.getHeight() * sy), alpha);
				break;
			}
			break;
		}
		}
		updateFrames();
	}

	@Override
	public final void drawSprite(DrawHelper helper, int w, int h, int width, int height, int alpha) {
		switch (state) {
		case 2:
		case 3: {
			if (imageUp != null) {
				helper.drawBitmapAligned(imageUp, w, h, alpha);
			}
			if (animations != null && animations[index] != null && animations[index].active) {
				animations[index].posX = w;
				animations[index].posY = h;
				animations[index].draw(helper, 0, 0);
			}
			break;
		}
		case 0: {
			if (imageUp != null) {
				helper.drawBitmapAligned(imageUp, w, h, alpha);
			}
			break;
		}
		case 1: {
			if (imageDown != null) {
				helper.drawBitmapAligned(imageDown, w, h, alpha);
			}
			break;
		}
		}
		updateFrames();
	}

}
