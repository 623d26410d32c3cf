/*
 * Shows floating combat text: each instance holds an amount for one actor and picks a digit strip
 * by the amount's sign and by whether that actor is the player. It then adds itself to the scene's
 * hitEffects list. render draws it once per call, offset by the scene's view origin, and returns
 * true until its eight-call life runs out. The shared bitmaps and digit offsets are static and are
 * set by loadImages, which must run before any effect renders.
 */
package com.zalvetor.android.combat.skill;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;

public final class HitEffect {
	public int unitIndex;
	public long timeStamp;
	public int amount;
	public int posX;
	public int posY;
	private GameScene battle;
	private boolean active;
	public int life;
	public int value;
	public Bitmap colorBitmap;
	public Bitmap iconBitmap;
	public static Bitmap numberBitmap1;
	public static Bitmap numberBitmap2;
	public static Bitmap numberBitmap3;
	public static Bitmap dodgeBitmap;
	public static Bitmap absorbBitmap;
	public static Bitmap chuantouBitmap;
	public static byte[] offsetsA = new byte[]{24, 36};
	public static byte[] offsetsB = new byte[]{24, 36};

	public static Bitmap expBitmap;
	public static Bitmap honorBitmap;
	public static Bitmap meritBitmap;
	public static Bitmap soulBitmap;
	public static Bitmap cultivationBitmap;

	public static void loadImages() {
		if(GameActivity.modeByte == 2) {
			offsetsA = 
			new byte[]{    
			    35,    
			    47
			};
			offsetsB = 
			new byte[]{   
			     35,
			    47
			};
		} else {
			offsetsA = new byte[]{24, 36};
			offsetsB = new byte[]{24, 36};
		}
		// Every bitmap loaded here is static and shared by all instances; render uses
		// chuantouBitmap, absorbBitmap and dodgeBitmap directly, so this has to run first.
		numberBitmap1 = UiManager.loadImage("/img/newui/shuzhi_1.gnp");
		numberBitmap3 = UiManager.loadImage("/img/newui/shuzhi_3.gnp");
		numberBitmap2 = UiManager.loadImage("/img/newui/shuzhi_2.gnp");
		dodgeBitmap = UiManager.loadImage("/img/newui/shanbi.gnp");
		absorbBitmap = UiManager.loadImage("/img/newui/xishou.gnp");
		chuantouBitmap = UiManager.loadImage("/img/newui/chuantou_1.gnp");
		expBitmap = UiManager.loadImage("/img/newui/renwujingyan.gnp");
		honorBitmap = UiManager.loadImage("/img/newui/renwurongyu.gnp");
		meritBitmap = UiManager.loadImage("/img/newui/renwuzhangong.gnp");
		soulBitmap = UiManager.loadImage("/img/newui/renwujinghun.gnp");
		cultivationBitmap = UiManager.loadImage("/img/newui/renwuxiuwei.gnp");
	}

	/**
	 * Indexed by the remaining life in render: at life 8 the number is drawn at 2.2 and by life 1
	 * it has shrunk to 1.0.
	 */
	public static final float[] scaleSteps = { 1F, 1F, 1.2F, 1.4F, 1.6F, 1.8F,
			2F, 2.2F, 2.2F };

	/**
	 * unitIndex and timeStamp must be set first, as they are the key findActor uses. Each call
	 * restarts life at 8.
	 */
	public final void show(GameScene battle, int m_PosX, int m_PosY) {
		this.active = true;
		this.life = 8;
		this.posX = (m_PosX + Util.randomInRange(-20, 20));
		this.posY = (m_PosY + Util.randomInRange(-20, 20));
		this.battle = battle;

		// Cleared first so that a missing actor, or an amount of zero, leaves no strip, and the
		// plain number path then draws nothing.
		colorBitmap = null;
		GameActor _Actor = this.battle.findActor(unitIndex, this.timeStamp);
		if (_Actor != null) {
			if (_Actor == this.battle.player) {
				// Positive amounts use strip 3 for every actor; negative ones use strip 2 on the
				// player and strip 1 on any other actor.
				if (this.amount > 0) {
					colorBitmap = numberBitmap3;
				} else if (this.amount < 0) {
					colorBitmap = numberBitmap2;
				}
			} else {
				if (this.amount > 0) {
					colorBitmap = numberBitmap3;
				} else if (this.amount < 0) {
					colorBitmap = numberBitmap1;
				}
			}
		}

		this.battle.hitEffects.add(this);
	}

	/**
	 * Uses the same strip choice as show, but at the exact position with no jitter, plus an icon
	 * chosen by type. Any type outside 1 to 5 clears the icon, which sends render to the plain
	 * number path.
	 */
	public final void showWithIcon(GameScene battle, int x, int y, int type) {
		this.active = true;
		this.life = 8;
		this.posX = x;
		this.posY = y;
		this.battle = battle;

		colorBitmap = null;
		GameActor _Actor = this.battle.findActor(unitIndex, this.timeStamp);
		if (_Actor != null) {
			if (_Actor == this.battle.player) {
				if (this.amount > 0) {
					colorBitmap = numberBitmap3;
				} else if (this.amount < 0) {
					colorBitmap = numberBitmap2;
				}
			} else {
				if (this.amount > 0) {
					colorBitmap = numberBitmap3;
				} else if (this.amount < 0) {
					colorBitmap = numberBitmap1;
				}
			}
		}
		if (type == 1) {// 经验
			iconBitmap = expBitmap;
		} else if (type == 2) {// 荣誉
			iconBitmap = honorBitmap;
		} else if (type == 3) {// 战功
			iconBitmap = meritBitmap;
		} else if (type == 4) {
			iconBitmap = soulBitmap;
		} else if (type == 5) {// 修为
			iconBitmap = cultivationBitmap;
		}else {
			iconBitmap = null;
		}
		this.battle.hitEffects.add(this);
	}

	/**
	 * Each call while life is positive draws one frame, decrements life and returns true; with
	 * life 8 that makes eight drawing calls, and the ninth marks the effect inactive and returns
	 * false. Flags are tested in the priority 4, 8, 0x10, 1, so only the first set bit decides the
	 * look. An exception is printed and the call returns false.
	 */
	public final boolean render(DrawHelper m_Graphics) {
		try {
			if (!this.active) {
				return false;
			}
			if (this.life > 0) {
				if ((this.flags & 4) != 0) {
					if (colorBitmap != null) {
						// offsetsA[0] serves as the width of one digit, so this is the drawn width
						// of the number. For example, 250 at width 24 gives 72, and a 40-pixel
						// chuantouBitmap gets addX 16, centred over the number and drawn 3 pixels
						// above it.
						int countDigits = Util.countDigits(amount) * offsetsA[0];

						Bitmap bit = chuantouBitmap;
						float w = chuantouBitmap.getWidth();
						float h = chuantouBitmap.getHeight();
						int addX = (countDigits - chuantouBitmap.getWidth()) >> 1;

						m_Graphics.drawBitmapOriented(bit, 0, 0, w, h, 0, addX
								+ this.posX - this.battle.viewX, this.posY
								- this.battle.viewY - chuantouBitmap.getHeight()
								- 3, 0);
						Util.drawNumberWithAlign(m_Graphics, colorBitmap,
								this.posX - this.battle.viewX, this.posY
										- this.battle.viewY, offsetsA[0],
								offsetsA[1], amount, 0);
						// Only this branch and the final else lift the text by 2 pixels per call;
						// the absorb and dodge images stay in place.
						this.posY -= 2;
					}
				} else if ((this.flags & 8) != 0) {
					// anchor 33: bottom edge, horizontally centred
					m_Graphics.drawBitmapOriented(absorbBitmap, 0, 0,
							absorbBitmap.getWidth(), absorbBitmap.getHeight(), 0,
							this.posX - this.battle.viewX, this.posY
									- this.battle.viewY,
							33);
				} else if ((this.flags & 0x10) != 0) {
					m_Graphics.drawBitmapOriented(dodgeBitmap, 0, 0,
							dodgeBitmap.getWidth(), dodgeBitmap.getHeight(), 0,
							this.posX - this.battle.viewX, this.posY
									- this.battle.viewY,
							33);
				} else if ((this.flags & 1) != 0) {
					m_Graphics.drawBitmapOriented(dodgeBitmap, 0, 0,
							dodgeBitmap.getWidth(), dodgeBitmap.getHeight(), 0,
							this.posX - this.battle.viewX, this.posY
									- this.battle.viewY,
							33);
				} else {
					if (iconBitmap != null) {
						Util.drawNumberWithIcon(m_Graphics, colorBitmap,
								this.posX - this.battle.viewX, this.posY
										- this.battle.viewY, offsetsA[0],
								offsetsA[1], amount, iconBitmap);
					} else {
						if (colorBitmap != null) {
							// With flag 2 the number is drawn 50 pixels lower and scaled by
							// scaleSteps[life], so it starts large and shrinks as it ages.
							if ((this.flags & 2) != 0
									&& this.life < scaleSteps.length) {
								Util.drawNumberAligned(m_Graphics, colorBitmap,
										this.posX - this.battle.viewX, this.posY
												- this.battle.viewY + 50,
										offsetsA[0], offsetsA[1],
										scaleSteps[this.life],
										scaleSteps[this.life], amount,
										33, true);
							} else {
								Util.drawNumberWithAlign(m_Graphics,
										colorBitmap, this.posX - this.battle.viewX,
										this.posY - this.battle.viewY, offsetsA[0],
										offsetsA[1], amount, 33);
							}
						}
					}

					this.posY -= 2;
				}
				this.life--;
				return true;
			}
			this.active = false;
		} catch (Exception e) {
			Util.printException(e);
		}
		return false;
	}

	public int flags;

	public HitEffect() {

	}

	/**
	 * The index and timestamp together form the lookup key that show and showWithIcon pass to
	 * findActor.
	 */
	public HitEffect(int m_MonsterIndex, long m_Timestamp, int m_Amount) {
		this.unitIndex = m_MonsterIndex;
		this.timeStamp = m_Timestamp;
		this.amount = m_Amount;
	}
}
