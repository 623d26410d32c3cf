/*
 * One particle of a screen effect: type picks its visuals, either a bitmap frame set for types 0
 * and 1 or an Actor wrapping an EffectAssets animation for types 2 to 5, and mode picks how it is
 * placed and moved. The constructor places it through reset, update advances it one frame and draw
 * renders it. Modes 0 to 2 drift x and y and respawn at the top once off screen; modes 3 and 4
 * slide an animation in from a side, 5 plays it in place, 6 replays it after random delays, and 7
 * plays it once and sets finished.
 */
package com.zalvetor.android.effect;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;

public final class ParticleSprite {
  /**
   * Nominal sprite size in pixels; half of it (80 by default) is both the off-screen start
   * distance and the stopping margin for modes 3 and 4.
   */
  public int density = 160;
  public boolean finished;
  public Actor anim;
  public Bitmap[] frames;
  public int frameIndex;
  public float x;
  public float y;
  public float speedX;
  public float speedY;
  /**
   * The meaning depends on mode: a wall-clock timestamp in modes 2 and 5, -1 in modes 3 and 4, and
   * a frame countdown in modes 6 and 7.
   */
  public long startTime;
  public int type;
  public int mode;

  public ParticleSprite(int type, int mode) {
    this.type = type;
    this.mode = mode;
    switch(type) {
    case 0:
      this.frames = EffectAssets.yuanbaoFrames;
      break;
    case 1:
      this.frames = EffectAssets.labaFrames;
      break;
    case 2:
      this.anim = new Actor(EffectAssets.lanternAnim);
      break;
    case 3:
      this.anim = new Actor(EffectAssets.fireworkAnim);
      break;
    case 4:
      this.anim = new Actor(EffectAssets.heartAnim);
      break;
    case 5:
      int index = Util.randomInRange(0, 3);
      this.anim = new Actor(EffectAssets.petalAnims[index]);
    }

    // Passing false starts y anywhere on screen rather than at the top, so a fresh batch of
    // particles is spread out instead of arriving in one row.
    this.reset(false);
  }

  /**
   * Modes 3 to 7 call methods on anim, so they need a type from 2 to 5; fromTop only matters for
   * modes 0 to 2, since the other modes set y themselves.
   */
  private void reset(boolean fromTop) {
    int speed = 0;
    if(fromTop) {
      this.y = 0.0F;
    } else {
      this.y = (float)Util.randomInRange(0, GameActivity.screenHeight);
    }

    switch(this.mode) {
    case 0:
      // Mode 0 moves left and down at equal speed, so x starts up to 1.5 screen widths out, e.g. 0
      // to 1200 on an 800-pixel screen, so the whole width gets covered.
      this.x = (float)Util.randomInRange(0, GameActivity.screenWidth + (GameActivity.screenWidth >> 1));
      speed = Util.randomInRange(3, 10);
      this.speedX = (float)speed;
      this.speedY = (float)speed;
      break;
    case 1:
      this.x = (float)Util.randomInRange(-(GameActivity.screenWidth >> 1), GameActivity.screenWidth);
      speed = Util.randomInRange(3, 10);
      this.speedX = (float)speed;
      this.speedY = (float)speed;
      break;
    case 2:
      this.x = (float)Util.randomInRange(0, GameActivity.screenWidth);
      speed = Util.randomInRange(0, 4);
      if(Util.randomInRange(0, 1) != 0) {
        speed = -speed;
      }

      this.speedX = (float)speed;
      speed = Util.randomInRange(1, 30);
      this.speedY = (float)speed;
      this.startTime = System.currentTimeMillis();
      break;
    case 3:
      // Starts half the density off the left edge, x = -80 by default; speedY is not used in this
      // mode.
      this.x = (float)(-(this.density >> 1));
      this.y = 0.0F;
      this.speedX = 4.0F;
      this.startTime = -1L;
      this.anim.enable();
      this.anim.posX = (int)this.x;
      this.anim.posY = (int)this.y;
      this.anim.setActionLoop(0, true, true);
      break;
    case 4:
      this.x = (float)(GameActivity.screenWidth + (this.density >> 1));
      this.y = 0.0F;
      this.speedX = 4.0F;
      this.startTime = -1L;
      this.anim.enable();
      this.anim.posX = (int)this.x;
      this.anim.posY = (int)this.y;
      this.anim.setActionLoop(0, true, true);
      break;
    case 5:
      this.x = (float)(GameActivity.screenWidth >> 1);
      this.y = (float)GameActivity.screenHeight;
      this.startTime = System.currentTimeMillis();
      this.anim.enable();
      this.anim.posX = (int)this.x;
      this.anim.posY = (int)this.y;
      this.anim.setActionLoop(0, true, true);
      break;
    case 6:
      this.x = (float)Util.randomInRange(GameActivity.screenWidth / 8, GameActivity.screenWidth * 7 / 8);
      this.y = (float)Util.randomInRange(GameActivity.screenHeight * 3 / 4, GameActivity.screenHeight);
      // here startTime is a countdown in frames before the animation starts
      this.startTime = (long)(Util.randomInRange(0, 10) * 5);
      this.anim.stopOnEnd = true;
      this.anim.posX = (int)this.x;
      this.anim.posY = (int)this.y;
      this.anim.setActionLoop(0, false, true);
      break;
    case 7:
      this.x = (float)Util.randomInRange(GameActivity.screenWidth / 6, GameActivity.screenWidth * 5 / 6);
      this.y = (float)Util.randomInRange(GameActivity.screenHeight * 1 / 4, GameActivity.screenHeight * 3 / 5);
      this.startTime = (long)(Util.randomInRange(0, 10) * 2);
      this.anim.stopOnEnd = true;
      this.anim.posX = (int)this.x;
      this.anim.posY = (int)this.y;
      this.anim.setActionLoop(0, false, true);
    }

  }

  public final void update() {
    if(this.frames != null) {
      // Cycles through the bitmap frames, wrapping from the last one back to 0.
      if(this.frameIndex < this.frames.length - 1) {
        ++this.frameIndex;
      } else {
        this.frameIndex = 0;
      }
    }

    switch(this.mode) {
    case 0:
      // Respawns at the top once 50 pixels past the left or bottom edge.
      if(this.x <= -50.0F || this.y > (float)(GameActivity.screenHeight + 50)) {
        this.reset(true);
        break;
      }

      this.x -= this.speedX;
      this.y += this.speedY;
      break;
    case 1:
      if(this.x >= (float)(GameActivity.screenWidth + 50) || this.y > (float)(GameActivity.screenHeight + 50)) {
        this.reset(true);
        break;
      }

      this.x += this.speedX;
      this.y += this.speedY;
      break;
    case 2:
      if(this.y > (float)(GameActivity.screenHeight + 50)) {
        this.reset(true);
        break;
      }

      this.x += this.speedX;
      this.y += this.speedY;
      // swing sideways every two seconds
      if(System.currentTimeMillis() - this.startTime > 2000L) {
        this.speedX = -this.speedX;
        this.startTime = System.currentTimeMillis();
      }
      break;
    case 3:
      if(this.anim != null && this.anim.active) {
        // Slides right 4 pixels a frame only while posX is under half the density: from -80 it
        // takes 40 frames to reach 80, and then it stays there.
        if(this.anim.posX < this.density >> 1) {
          Actor actor = this.anim;
          actor.posX = (int)((float)actor.posX + this.speedX);
        }

        this.anim.advanceFrame();
      }
      break;
    case 4:
      if(this.anim != null && this.anim.active) {
        if(this.anim.posX > GameActivity.screenWidth - (this.density >> 1)) {
          Actor actor = this.anim;
          actor.posX = (int)((float)actor.posX - this.speedX);
        }

        this.anim.advanceFrame();
      }
      break;
    case 5:
      if(this.anim != null && this.anim.active) {
        this.anim.advanceFrame();
      }
      break;
    case 6:
      if(this.anim != null) {
        // Counts the delay down without enabling or advancing the animation.
        if(this.startTime > 0L) {
          --this.startTime;
          return;
        }

        if(this.startTime == 0L) {
          this.anim.enable();
          // Dropping to -1 makes enable run only once per cycle.
          --this.startTime;
        }

        if(this.anim.active) {
          this.anim.advanceFrame();
        } else {
          // Once the non-looping animation ends, reset picks a new spot and a new delay, so the
          // burst repeats.
          this.reset(false);
        }
      }
      break;
    case 7:
      if(this.anim != null) {
        if(this.startTime > 0L) {
          --this.startTime;
          return;
        }

        if(this.startTime == 0L) {
          this.anim.enable();
          --this.startTime;
        }

        if(this.anim.active) {
          this.anim.advanceFrame();
        } else {
          // Mode 7 plays once; it is never reset, only marked finished.
          this.finished = true;
        }
      }
    }

  }

  public final void draw(DrawHelper g) {
    if(this.frames != null) {
      g.setClip(0.0F, 0.0F, (float)GameActivity.screenWidth, (float)GameActivity.screenHeight);
      g.drawBitmapAligned(this.frames[this.frameIndex], this.x, this.y, 3);
    }

    if(this.anim != null && this.anim.active) {
      // Actors draw at their own posX and posY, which modes 3 and 4 move while x stays fixed.
      this.anim.draw(g, 0, 0);
    }

  }
}
