/*
 * Sets up an intro scene on the FrameLoop base: update2 loads a background and an icon bitmap and
 * builds a PlayerRole whose figure animations are loaded through ResourceManager into the shared
 * stage map, while draw paints a black screen and the icon. Every gesture and stream callback
 * returns false without acting, and finish and onResize do nothing.
 */
package com.zalvetor.android.scene;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.animation.FrameLoop;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.ui.UiManager;

import java.io.DataInputStream;
import java.util.Random;

public final class IntroScene extends FrameLoop {
	
	private PlayerRole m_actor;
	private Bitmap bgImage;
	/**
	 * Resource map handed both to the PlayerRole constructor and to every ResourceManager.load
	 * call in update2, so the actor and its sprites are kept in the same map.
	 */
	public ResourceMap stage = new ResourceMap();
	private Bitmap iconImage;
	int[] colors = {-1140916224, -1727987968, 1711276287, 872415231};
	private Random random = new Random(System.currentTimeMillis());

	@Override
	public final void update2() {
		this.bgImage = UiManager.loadImage("/img/000.gnp");

		this.iconImage = UiManager.loadImage("/img/icon/big_datubiao_0.gnp");
		this.m_actor = new PlayerRole(this.stage);
		this.m_actor.flag = 1;
		this.m_actor.posX = 400;
		this.m_actor.posY = 300;

		// One figure name per slot, five slots; slots 0 and 4 are empty strings and slots 1 to 3
		// share one name, and each is passed through buildFigureName with its slot index.
		final String[] ActorObj = {"", "jianke_1", "jianke_1", "jianke_1", ""};

		String[] objName = new String[ActorObj.length];
		for (int oIdx = 0; oIdx < ActorObj.length; oIdx++) {
			objName[oIdx] = this.m_actor.buildFigureName(oIdx, ActorObj[oIdx]);
		}
		// load the animation of every non-empty figure part
		PlayerRole actor = this.m_actor;
		if (objName.length != 0) {
			actor.sprites = new Sprite[objName.length];
			actor.resHeads = new ResHead[objName.length];
			for (int i = 0; i < objName.length; i++) {
				// A null or empty built name leaves both slot entries null, so sprites keeps one
				// entry per slot even when some slots have no animation. For a built name n, the
				// header asks for /anim/n.anim with type 2 and size 1.
				if (objName[i] != null && objName[i].length() != 0) {
					actor.resHeads[i] = new ResHead();
					actor.resHeads[i].type = 2;
					actor.resHeads[i].url = new StringBuffer("/anim/").append(objName[i]).append(".anim").toString();
					actor.resHeads[i].size = 1;
					Sprite[] sprites = actor.sprites;
					ResourceManager.getInstance();
					sprites[i] = (Sprite) ResourceManager.load(this.stage, actor.resHeads[i]);
				} else {
					actor.resHeads[i] = null;
					actor.sprites[i] = null;
				}
			}
			// Slot 4 becomes the active sprite, which is null whenever its built name came back
			// null or empty.
			actor.activeSprite = actor.sprites[4];
		}
		this.m_actor.setActionLoop(1, true, true);
	}

	@Override
	public final void finish() {
	}

	@Override
	public final void draw(DrawHelper dh) {
		int drawWidth = GameActivity.screenWidth;
		int drawHeight = GameActivity.screenHeight;
		dh.setClip(0.0F, 0.0F, drawWidth, drawHeight);
		dh.setColor(0xff000000);
		dh.fillRect(0, 0, drawWidth, drawHeight);
		for(int i = 0; i < 500; i++) {
			dh.drawGrayscale(this.iconImage);
		}
	}

	@Override
	public final boolean onDown(PointF location) {
		return false;
	}

	@Override
	public final boolean onDragStart(PointF location) {
		return false;
	}

	@Override
	public final boolean onTap(PointF location) {
		return false;
	}

	@Override
	public final boolean onDoubleTap(PointF location) {
		return false;
	}

	@Override
	public final boolean onScroll(PointF location, PointF m, float tt, float dt) {
		return false;
	}

	@Override
	public final boolean onFling(PointF location, PointF m, float tt, float dt) {
		return false;
	}

	@Override
	public final boolean onDrag(PointF location, PointF m, float tt, float dt) {
		return false;
	}

	@Override
	public final boolean onDragEnd(PointF location, PointF m, float tt, float dt) {
		return false;
	}

	@Override
	public final boolean parseStream(DataInputStream dis) {
		return false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent me, PointF location) {
		return false;
	}

	@Override
	public final void onResize() {
	}

	
}
