/*
 * Displays an animated Actor inside a 60 by 130 widget by keeping its own Actor copy. The copy
 * shares the source's frames, currentFrame and owner, so positioning it leaves the source's posX
 * and posY untouched. The copy is anchored at the widget's bottom-centre, which is recomputed in
 * draw, drawExtra, attachTo and setActor, and update advances its animation each tick. Drawing and
 * frame stepping run only when the copy and both its frames and currentFrame are set. Exceptions
 * thrown by the actor go to Util.reset instead of propagating.
 */
package com.zalvetor.android.ui.widget;

import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;

public final class ActorWidget extends Widget {
	public Actor actor = null;
	private int frame = 0;

	public ActorWidget(Actor actor) {
		if (actor != null) {
			this.actor = new Actor();
			this.actor.frames = actor.frames;
			this.actor.currentFrame = actor.currentFrame;

			this.actor.owner = actor.owner;

			this.setPosition(0, 0);

			// Bottom-centre anchor: a widget at (100, 50) sized 60 by 130 puts the actor at (130,
			// 180). draw recomputes this before every draw, so these values are replaced before
			// anything is shown.
			this.actor.posX = this.x + this.width / 2;
			this.actor.posY = this.y + this.height;

			this.setSize(60, 130);
		}

	}

	public ActorWidget() {
		this.setSize(60, 130);
	}

	@Override
	public void refresh() {

	}

	/**
	 * The frame index is stored even when no actor is set, but setActionLoop is only called once
	 * frames and currentFrame both exist.
	 */
	public void setFrame(int frame) {
		this.frame = frame;

		if (this.actor != null && this.actor.frames != null
				&& this.actor.currentFrame != null) {
			this.actor.setActionLoop(this.frame, true, true);

		}

	}

	@Override
	public void draw(DrawHelper dh) {
		if (this.actor != null && this.actor.frames != null
				&& this.actor.currentFrame != null) {

			this.actor.posX = this.x + this.width / 2;
			this.actor.posY = this.y + this.height;

			try {
				this.actor.draw(dh, 0, 0);
			} catch (Exception e) {
				Util.reset();
			}

			this.drawBounds(dh);

			this.drawFocusRing(dh);
		}

	}

	@Override
	public void drawExtra(DrawHelper dh, int offsetX, int offsetY,
			int renderWidth, int renderHeight, int scrollX, int scrollY) {
		if (this.actor != null && this.actor.frames != null
				&& this.actor.currentFrame != null) {

			// Same bottom-centre anchor, moved into the container's space by the offset minus the
			// scroll.
			this.actor.posX = this.x + offsetX - scrollX + this.width / 2;
			this.actor.posY = this.y + offsetY - scrollY + this.height;

			try {
				this.actor.draw(dh, 0, 0);
			} catch (Exception e) {
				Util.reset();
			}

			this.drawClipped(dh, offsetX, offsetY, renderWidth, renderHeight,
					scrollX, scrollY);

			this.drawFocus(dh, offsetX, offsetY, scrollX, scrollY);
		}
	}

	public void setActor(final Actor actor) {
		if (this.actor != null) {
			this.actor = null;
		}

		if (actor != null) {
			// A PlayerRole source gets a PlayerRole copy so the subtype is kept; any other actor
			// gets a plain Actor.
			if (actor instanceof PlayerRole) {
				this.actor = new PlayerRole();
			} else {

				this.actor = new Actor();
			}

			this.actor.frames = actor.frames;
			this.actor.currentFrame = actor.currentFrame;

			this.actor.owner = actor.owner;

			this.actor.posX = this.x + this.width / 2;
			this.actor.posY = this.y + this.height;
		}

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void attachTo(Widget root, int mask, int dx, int dy, int tutorialID) {
		super.attachTo(root, mask, dx, dy, tutorialID);
		if (this.actor != null) {
			this.actor.posX = this.x + this.width / 2;
			this.actor.posY = this.y + this.height;
		}

	}

	@Override
	public boolean onTouch(float x, float y) {
		// A touch inside the bounds is consumed only when a click listener exists; without one it
		// returns false.
		if (this.contains(x, y) && this.clickListener != null) {
			this.clickListener.onHide();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void update() {
		try {
			if (this.actor != null && this.actor.frames != null
					&& this.actor.currentFrame != null) {
				this.actor.advanceFrame();
			}
		} catch (Exception e) {
			String str = "actor nextframe exception : " + this.actor.owner.url;
			Util.reset();
		}

	}
}
