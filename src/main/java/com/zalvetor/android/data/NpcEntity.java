/*
 * Draws and updates a non-player actor on the game scene. draw renders a ground ellipse, the
 * cursor, the body or icon, then a badge chosen by syncCounter, a type icon chosen by npcType, and
 * the name. onUpdate may raise a walk confirmation and returns finished one-shot actions to
 * baseAction. move runs only while attackPower is 11. The static icon tables must be filled by
 * loadIcons before a named NPC is drawn.
 */
package com.zalvetor.android.data;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.AutoHangPanel;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

public final class NpcEntity extends GameActor {
	/**
	 * Five badges, where index 0 to 4 match syncCounter values 1, 2, 4, 8 and 16 in draw.
	 */
	public static Bitmap[] rankIcons = null;
    /**
     * Nine icons, indexed by npcType minus one.
     */
    public static Bitmap[] npcIcons = null;
    public long[] timers;
    public byte npcType = -1;
    /** The action the NPC returns to when a one-shot action ends. */
    public int baseAction = 0;
    public String displayName = null;
    
    /**
     * Each table is loaded only while still null and is checked on its own, so repeated calls
     * reuse the bitmaps already loaded.
     */
    public static void loadIcons() {
        if (NpcEntity.rankIcons == null) {
            NpcEntity.rankIcons = new Bitmap[5];
            NpcEntity.rankIcons[0] = UiManager.loadImage("/img/newui/hw.gnp");
            NpcEntity.rankIcons[1] = UiManager.loadImage("/img/newui/lw.gnp");
            NpcEntity.rankIcons[2] = UiManager.loadImage("/img/newui/hg.gnp");
            NpcEntity.rankIcons[3] = UiManager.loadImage("/img/newui/lg.gnp");
            NpcEntity.rankIcons[4] = UiManager.loadImage("/img/newui/hhw.gnp");
        }
        if (NpcEntity.npcIcons == null) {
            NpcEntity.npcIcons = new Bitmap[9];
            NpcEntity.npcIcons[0] = UiManager.loadImage("/img/newui/npcshang_1.gnp");
            NpcEntity.npcIcons[1] = UiManager.loadImage("/img/newui/npcxiu_1.gnp");
            NpcEntity.npcIcons[2] = UiManager.loadImage("/img/newui/npcli_1.gnp");
            NpcEntity.npcIcons[3] = UiManager.loadImage("/img/newui/npcmei_1.gnp");
            NpcEntity.npcIcons[4] = UiManager.loadImage("/img/newui/npchun_1.gnp");
            NpcEntity.npcIcons[5] = UiManager.loadImage("/img/newui/npcku_1.gnp");
            NpcEntity.npcIcons[6] = UiManager.loadImage("/img/newui/npchao_1.gnp");
            NpcEntity.npcIcons[7] = UiManager.loadImage("/img/newui/npcji_1.gnp");
            NpcEntity.npcIcons[8] = UiManager.loadImage("/img/newui/npctan_1.gnp");
        }
    }

	/**
	 * Builds the copy from gameActor, not from this. frames, hitBox, bodyBox and extraData get new
	 * arrays with copied elements, while Sprite references are shared. gameActor must have all
	 * four arrays non-null. npcType, baseAction, displayName and timers keep their defaults.
	 */
	@Override
	public final Actor copy(final Actor gameActor) {
		final NpcEntity gameActor2 = new NpcEntity();
		gameActor2.scene = gameActor.scene;
		gameActor2.frames = new Sprite[gameActor.frames.length];
		System.arraycopy(gameActor.frames, 0, gameActor2.frames, 0, gameActor.frames.length);
		gameActor2.currentFrame = gameActor.currentFrame;
		gameActor2.actionId = gameActor.actionId;
		gameActor2.prevActionId = gameActor.prevActionId;
		gameActor2.frameIndex = gameActor.frameIndex;
		gameActor2.frameId = gameActor.frameId;
		gameActor2.frameTicks = gameActor.frameTicks;
		gameActor2.loop = gameActor.loop;
		gameActor2.animEnded = gameActor.animEnded;
		gameActor2.groupId = gameActor.groupId;
		gameActor2.layer = gameActor.layer;
		gameActor2.flags = gameActor.flags;
		gameActor2.flipX = gameActor.flipX;
		gameActor2.flipY = gameActor.flipY;
		gameActor2.paused = gameActor.paused;
		gameActor2.active = gameActor.active;
		gameActor2.visible = gameActor.visible;
		gameActor2.posX = gameActor.posX;
		gameActor2.posY = gameActor.posY;
		gameActor2.velX = gameActor.velX;
		gameActor2.velY = gameActor.velY;
		gameActor2.hitBox = new short[gameActor.hitBox.length];
		System.arraycopy(gameActor.hitBox, 0, gameActor2.hitBox, 0, gameActor.hitBox.length);
		gameActor2.bodyBox = new short[gameActor.bodyBox.length];
		System.arraycopy(gameActor.bodyBox, 0, gameActor2.bodyBox, 0, gameActor.bodyBox.length);
		gameActor2.extraData = new short[gameActor.extraData.length];
		System.arraycopy(gameActor.extraData, 0, gameActor2.extraData, 0, gameActor.extraData.length);
		return gameActor2;
	}
	
	@Override
	public final synchronized void draw(final DrawHelper canvas, int n, int n2) {
        // n3 is the label offset from posY. It starts at bodyBox[1] and becomes -117 when the icon
        // is drawn instead of the body.
        int n3 = this.bodyBox[1];
        if (!this.dirty) {
            // Action groups are actionId / 4. Every group except 2 gets a filled ellipse the size
            // of the hit box, placed relative to the camera offset n, n2.
            switch (this.actionId / 4) {
                case 2: {
                    break;
                }
                default: {
                    canvas.setClip(0.0f, 0.0f, GameActivity.screenWidth, GameActivity.screenHeight);
                    canvas.setColor(-1438172364);
                    canvas.fillArc(this.posX - n + this.hitBox[0], this.posY - n2 + this.hitBox[1], this.hitBox[2] - this.hitBox[0], this.hitBox[3] - this.hitBox[1], 0.0f, 360.0f);
                    break;
                }
            }
        }
        // The cursor follows this NPC only while it is the player's parentActor, and it advances
        // one frame per draw.
        if (this.scene != null && this == this.scene.player.parentActor) {
            GameScene.cursor.posX = this.posX;
            GameScene.cursor.posY = this.posY;
            GameScene.cursor.draw(canvas, n, n2);
            GameScene.cursor.advanceFrame();
        }
        if (this.dirty) {
            super.drawIcon(canvas, n, n2);
            n3 = -117;
        }
        else {
            super.draw(canvas, n, n2);
        }
        canvas.setClip(0.0f, 0.0f, GameActivity.screenWidth, GameActivity.screenHeight);
        if (this.name != null) {
            // moveState 8 draws only the name, at bodyBox[1] rather than n3, so the -117 icon
            // offset does not apply and no badge or type icon appears.
            if (this.moveState == 8) {
                if (this.attackPower != 11) {
                    canvas.drawStrokedText(this.name, -16777216, -256, this.posX - n, this.posY - n2 + this.bodyBox[1], 33);
                }
            }
            else {
                // syncCounter is matched against single values, so a combination such as 3 draws
                // no badge. The badge sits 20 pixels above the name line.
                switch (this.syncCounter) {
                    case 1: {
                        canvas.drawBitmapAligned(NpcEntity.rankIcons[0], this.posX - n, this.posY - n2 + n3 - 20, 33);
                        break;
                    }
                    case 2: {
                        canvas.drawBitmapAligned(NpcEntity.rankIcons[1], this.posX - n, this.posY - n2 + n3 - 20, 33);
                        break;
                    }
                    case 4: {
                        canvas.drawBitmapAligned(NpcEntity.rankIcons[2], this.posX - n, this.posY - n2 + n3 - 20, 33);
                        break;
                    }
                    case 8: {
                        canvas.drawBitmapAligned(NpcEntity.rankIcons[3], this.posX - n, this.posY - n2 + n3 - 20, 33);
                        break;
                    }
                    case 16: {
                        canvas.drawBitmapAligned(NpcEntity.rankIcons[4], this.posX - n, this.posY - n2 + n3 - 20, 33);
                        break;
                    }
                    default:
                        break;
                }
                if (this.npcType > 0 && this.npcType <= 9 && NpcEntity.npcIcons[this.npcType - 1] != null) {
                    // the type icon sits to the left of the name
                    final float offset = ((int)FontCache.forScreen().measureText(this.name) >> 1) + (NpcEntity.npcIcons[this.npcType - 1].getWidth() >> 1) + 1;
                    // Example: a 60-pixel name and a 20-pixel icon give an offset of 30 + 10 + 1 =
                    // 41, so the icon x is 41 left of the name x.
                    canvas.drawBitmapAligned(NpcEntity.npcIcons[this.npcType - 1], this.posX - n - offset, this.posY - n2 + n3, 33);
                }
                // Bit 0 of variant picks a different name colour. Otherwise the name uses the same
                // colour as the moveState 8 branch. attackPower 11 hides the name in every branch.
                if ((this.variant & 0x1) != 0x0) {
                    if (this.attackPower != 11) {
                        canvas.drawStrokedText(this.name, -16777216, -65536, this.posX - n, this.posY - n2 + n3, 33);
                    }
                }
                else if (this.attackPower != 11) {
                    canvas.drawStrokedText(this.name, -16777216, -256, this.posX - n, this.posY - n2 + n3, 33);
                }
                // displayName is drawn one text height plus 3 pixels above the name, only while
                // moveState is 1 and this NPC is the player's parentActor.
                if (this.moveState == 1 && this.scene.player != null && this.scene.player.parentActor != null && this == this.scene.player.parentActor && this.attackPower != 11) {
                    canvas.drawStrokedText(this.displayName, -16777216, -26368, this.posX - n, this.posY - n2 + n3 - canvas.getTextSize() - 3, 33);
                }
            }
        }
    }

    /**
     * Calls super.onUpdate, not this class's onUpdate, so no dialog or action reset happens here.
     * A target inside 80 pixels on both axes, with strict bounds, leaves the path alone. For
     * example, posX 100 and n 150 is inside because 70 < 100 < 230. Otherwise an existing path
     * list is replaced by the single target point.
     */
    public final void moveTo(final int n, final int n2) {
        super.onUpdate();
        if (!(this.posX > n - 80 && this.posX < n + 80 && this.posY > n2 - 80 && this.posY < n2 + 80)) {
            final Point pathStep = new Point(n, n2);
            if (this.pathPoints != null) {
                this.pathPoints.clear();
                this.pathPoints.add(pathStep);
            }
        }
    }
    
    @Override
	public final void dispose() {
		super.dispose();
		this.timers = null;
	}

    @Override
    public final void onUpdate() {
        super.onUpdate();
        // ask before walking to a nearby NPC that the player does not yet touch
        if (this.moveState == 4 && (!GameActivity.getInstance().stage.autoFighting || GameActivity.getInstance().stage.battlePaused) && !AutoHangPanel.autoHangActive && this.collidesWith((Actor) this.scene.player)) {
            final Actor player = this.scene.player;
            boolean overlaps;
            if (player == null) {
                overlaps = false;
            }
            else {
                // Overlap uses world coordinates, each hit box offset by its actor's
                // posX/posY. A null player counts as not overlapping.
                overlaps = Util.rectsOverlap(this.posX + this.hitBox[0], this.posY + this.hitBox[1], this.posX + this.hitBox[2], this.posY + this.hitBox[3],
                        player.posX + player.hitBox[0], player.posY + player.hitBox[1], player.posX + player.hitBox[2], player.posY + player.hitBox[3]);
            }
            if (!overlaps) {
                final ConfirmDialog dialog = new ConfirmDialog("", "\u786e\u8ba4\u53bb" + this.name + "?");
                dialog.setClickListener(new NpcMoveListener(this, dialog));
                ControlManager.getSharedInstance().addControl(dialog);
                // The stage enters idleState as soon as the dialog is added, before the player
                // answers.
                GameActivity.getInstance().stage.changeState(GameActivity.getInstance().stage.idleState);
            }
        }
        // Groups 2, 3 and 4 are one-shot, so once a non-looping animation ends the NPC loops
        // baseAction again. Group 2 first stops the finished action when isBusy is true.
        switch (this.actionId / 4) {
            case 2: {
                if (this.animEnded && !this.loop) {
                    if (this.isBusy()) {
                        this.stopAction(this.actionId, false, false);
                    }
                    this.setActionLoop(this.baseAction, true, false);
                }
                break;
            }
            case 3:
            case 4: {
                if (this.animEnded && !this.loop) {
                    this.setActionLoop(this.baseAction, true, false);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void move() {
        // Moves only while attackPower is 11, the NPC is active, and the action is outside group
        // 2. On arrival, with an empty path and zero velocity, it switches to baseAction + 8. For
        // baseAction 1 that gives 9, and 9 / 4 = 2, so movement halts until onUpdate restores
        // baseAction.
        if (this.attackPower == 11 && this.active && this.actionId / 4 != 2) {
            super.move();
            if (this.pathPoints.isEmpty() && this.velX == 0.0f && this.velY == 0.0f) {
                this.stopAction(this.baseAction + 8, false, false);
            }
        }
    }

    @Override
    public final boolean isBusy() {
        // This is the same attackPower 11 test that hides names in draw and enables movement in
        // move.
        return this.attackPower == 11;
    }

    @Override
    public final void advanceFrame() {
        // Only groups 0 and 1 advance frames here, so every other group holds its current frame.
        switch (this.actionId / 4) {
            case 0:
            case 1: {
                super.advanceFrame();
                break;
            }
            default:
                break;
        }
    }
}
