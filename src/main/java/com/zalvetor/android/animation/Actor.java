/*
 * Animates a game object from a list of sprites. load reads the sprites and the start state.
 * setAction2 and setFrame pick an action and an entry in currentFrame's frameData, and
 * advanceFrame counts ticks and steps through those entries. move applies velocity and updates
 * visibility against the scene view, and drawFrames draws every sprite at the camera-relative
 * position. actionId, frameIndex, frameId and frameTicks are shared state kept in step by these
 * methods, and currentFrame must be set, by load or the sprite constructor, before an action is
 * chosen. cleanup releases sprites nobody else uses, while dispose only drops references.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.Resource;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.sdk.Util;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public class Actor extends Resource {
   public boolean active;
   public boolean paused;
   /**
    * Sprite whose frameData drives every timing and frame id lookup; load and the sprite
    * constructor set it to frames[0], and the animation methods do nothing or fail while it is
    * null.
    */
   public Sprite currentFrame;
   /**
    * All sprites of this actor; drawFrames draws each non-null one with the same frameId, so they
    * act as layers sharing one animation.
    */
   public Sprite[] frames;
   public int actionId;
   public int prevActionId;
   /**
    * frameIndex is the position in the current action's entry list, while frameId is the frame
    * number decoded from that entry's low 10 bits and passed to Sprite.draw.
    */
   public int frameIndex;
   public int frameId;
   /**
    * Ticks counted since the current entry began; advanceFrame moves on once this reaches the
    * entry's duration.
    */
   public int frameTicks;
   /**
    * When true the action restarts from its first entry after the last; when false it stays on the
    * last entry.
    */
   public boolean loop = true;
   public boolean animEnded;
   public int groupId;
   public int layer;
   public int flags;
   public boolean flipX;
   public boolean flipY;
   public int posX;
   public int posY;
   public int prevPosX;
   public int prevPosY;
   public float velX;
   public float velY;
   public float prevVelX;
   public float prevVelY;
   /**
    * Both boxes hold left, top, right, bottom offsets relative to posX and posY; hitBox feeds
    * collidesWith and bodyBox the visibility test in move.
    */
   public short[] hitBox = new short[4];
   public short[] bodyBox = new short[4];
   public short[] extraData = new short[0];
   public GameScene scene;
   public long timeStamp = 0L;
   /**
    * When set, reaching the end of an action also clears active.
    */
   public boolean stopOnEnd;
   public boolean visible;
   public float scale;
   public int priority;
   public int zOrder;
   public boolean dirty;
   public float speed = 10.0F;

   public Actor() {
   }

   public Actor(GameScene scene) {
      this.scene = scene;
   }

   /**
    * The single sprite is both the only layer and the frame data source; the actor starts inactive
    * and unpaused.
    */
   public Actor(Sprite sprite) {
      this.frames = new Sprite[1];
      this.frames[0] = sprite;
      this.currentFrame = this.frames[0];
      this.active = false;
      this.paused = false;
   }

   public Actor(ResourceMap table) {
      this.table = table;
   }

   /**
    * Builds the new actor from source alone and never reads the receiver. It gets its own box and
    * extra arrays but shares the Sprite objects, owner and table. Fields not assigned here, such
    * as stopOnEnd, scale, prevPosX or speed, keep a fresh actor's defaults. source.frames and
    * source.heads must be non-null or the array copies throw.
    */
   public Actor copy(Actor source) {
      Actor result = new Actor();
      result.scene = source.scene;
      result.frames = new Sprite[source.frames.length];
      System.arraycopy(source.frames, 0, result.frames, 0, source.frames.length);
      result.currentFrame = source.currentFrame;
      result.actionId = source.actionId;
      result.prevActionId = source.prevActionId;
      result.frameIndex = source.frameIndex;
      result.frameId = source.frameId;
      result.frameTicks = source.frameTicks;
      result.loop = source.loop;
      result.animEnded = source.animEnded;
      result.groupId = source.groupId;
      result.layer = source.layer;
      result.flags = source.flags;
      result.flipX = source.flipX;
      result.flipY = source.flipY;
      result.paused = source.paused;
      result.active = source.active;
      result.visible = source.visible;
      result.posX = source.posX;
      result.posY = source.posY;
      result.velX = source.velX;
      result.velY = source.velY;
      result.hitBox = new short[source.hitBox.length];
      System.arraycopy(source.hitBox, 0, result.hitBox, 0, source.hitBox.length);
      result.bodyBox = new short[source.bodyBox.length];
      System.arraycopy(source.bodyBox, 0, result.bodyBox, 0, source.bodyBox.length);
      result.extraData = new short[source.extraData.length];
      System.arraycopy(source.extraData, 0, result.extraData, 0, source.extraData.length);
      result.owner = source.owner;
      result.table = source.table;
      result.heads = new ResHead[source.heads.length];
      System.arraycopy(source.heads, 0, result.heads, 0, source.heads.length);
      return result;
   }

   public final void enable() {
      this.active = true;
      this.paused = true;
   }

   // frame entries: low 10 bits hold the frame id, the bits above hold its duration in ticks
   public final void setFrame(int frame) {
      // Wraps the index into the current action's entry count: with 3 entries, setFrame(4) selects
      // index 1. A negative argument stays negative and the array lookup throws. Ticks restart so
      // the new entry lasts its full duration.
      frame %= this.currentFrame.frameData[this.actionId].length;
      this.frameIndex = frame;
      this.frameId = this.currentFrame.frameData[this.actionId][this.frameIndex] & 1023;
      this.frameTicks = 0;
   }

   public final void setActionLoop(int action, boolean loop, boolean force) {
      this.setAction2(action, force);
      this.loop = loop;
   }

   public final void setActionVelocity(int action, float velX, float velY) {
      this.setAction2(action, false);
      // The old velocity is kept only when it changes, so prevVelX and prevVelY hold the last
      // different velocity; setting (2, 0) twice leaves them untouched.
      if (this.velX != velX || this.velY != velY) {
         this.prevVelX = this.velX;
         this.prevVelY = this.velY;
      }

      this.velX = velX;
      this.velY = velY;
      this.loop = true;
   }

   /**
    * Switches to an action and restarts it at its first entry. Without force, asking for the
    * action already playing changes nothing, so the animation keeps running; with force the same
    * action restarts. Exceptions are caught and printed, not thrown.
    */
   public void setAction2(int action, boolean force) {
      try {
         if (this.currentFrame != null) {
            if (this.currentFrame.frameData != null) {
               if (force || this.actionId != action) {
                  // prevActionId only moves on a real change, so forcing the current action keeps
                  // the earlier one.
                  if (this.actionId != action) {
                     this.prevActionId = this.actionId;
                  }

                  this.actionId = action;
                  this.frameIndex = 0;
                  // A negative id leaves frameId as it was, though frameIndex is already 0.
                  if (this.actionId < 0) {
                     String message = "Actor setAction(): actionIDNow < 0!-- actionId: " + this.actionId;
                     Util.reset();
                  } else if (this.actionId < this.currentFrame.frameData.length) {
                     if (this.currentFrame.frameData[this.actionId].length != 0) {
                        this.frameId = this.currentFrame.frameData[this.actionId][0] & 1023;
                     } else {
                        String message = "Actor setAction(): action has no frame! -- actionId: " + this.actionId;
                        Util.reset();
                     }
                  } else {
                     // An id past the last action takes its frame from the wrapped index: with 5
                     // actions, action 7 reads action 2's first entry, while actionId itself stays
                     // 7.
                     this.frameId = this.currentFrame.frameData[this.actionId % this.currentFrame.frameData.length][0] & 1023;
                     new StringBuilder("Actor setAction(): actionIDNow >= m_anim.m_actions.length ").append(this.actionId)
                           .append(" : ").append(this.owner == null ? "null" : this.owner.url).toString();
                     Util.reset();
                  }

                  this.frameTicks = 0;
                  this.animEnded = false;
               }
            } else {
               Util.reset();
            }
         }
      } catch (Exception e) {
         Util.printException(e);
      }
   }

   public final void stopAction(int action, boolean loop, boolean force) {
      this.setAction2(action, force);
      // Stores the moving velocity before zeroing it, so after stopping, prevVelX and prevVelY
      // still give the last direction of motion.
      if (this.velX != 0.0F || this.velY != 0.0F) {
         this.prevVelX = this.velX;
         this.prevVelY = this.velY;
      }

      this.velX = 0.0F;
      this.velY = 0.0F;
      this.loop = loop;
   }

   public void draw(DrawHelper drawer, int cameraX, int cameraY) {
      this.drawFrames(drawer, cameraX, cameraY);
   }

   /**
    * Reads, in order: the resource heads, an int of flags, the start action as one byte, the hit
    * and body boxes as four shorts each, then a signed byte count of extra shorts. Each head is
    * loaded as a Sprite through ResourceManager. The first becomes currentFrame before setAction2
    * runs, since setAction2 does nothing without it.
    */
   @Override
   public final void load(ResourceMap table, DataInputStream stream) throws IOException {
      this.parseHeads(table, stream);
      this.frames = new Sprite[this.heads.length];

      for (int i = 0; i < this.frames.length; ++i) {
         ResourceManager.getInstance();
         this.frames[i] = (Sprite)ResourceManager.load(table, this.heads[i]);
      }

      if (this.frames.length > 0) {
         this.currentFrame = this.frames[0];
      }

      // Flag bits: 1 flipX, 2 flipY, 4 active, 8 paused; the whole int is also kept in flags.
      this.flags = stream.readInt();
      this.flipX = (this.flags & 1) != 0;
      this.flipY = (this.flags & 2) != 0;
      this.active = (this.flags & 4) != 0;
      this.paused = (this.flags & 8) != 0;
      int actionByte = stream.readByte();
      int action;
      // readByte is signed, so this maps it to 0..255, e.g. -56 becomes 200.
      if (actionByte < 0) {
         action = actionByte + 256;
      } else {
         action = actionByte;
      }

      this.setAction2(action, true);
      // boxes are stored as x, y, width, height and kept as left, top, right, bottom
      this.hitBox[0] = stream.readShort();
      this.hitBox[1] = stream.readShort();
      // Example: stored x -8 and width 16 give left -8 and right 8.
      this.hitBox[2] = (short)(stream.readShort() + this.hitBox[0]);
      this.hitBox[3] = (short)(stream.readShort() + this.hitBox[1]);
      this.bodyBox[0] = stream.readShort();
      this.bodyBox[1] = stream.readShort();
      this.bodyBox[2] = (short)(stream.readShort() + this.bodyBox[0]);
      this.bodyBox[3] = (short)(stream.readShort() + this.bodyBox[1]);
      byte extraCount = stream.readByte();
      // A count of zero keeps the empty array set by the field initializer.
      if (extraCount != 0) {
         this.extraData = new short[extraCount];

         for (int i = 0; i < extraCount; ++i) {
            this.extraData[i] = stream.readShort();
         }

      }
   }

   @Override
   public final boolean contains(ResHead head) {
     // Only heads of type 2 can match; other types report false without asking the base class.
     return head.type != 2? false : super.contains(head);
   }

   /**
    * Sums the durations (bits 10 to 15 of each entry) of one action: entries 0x1405 and 0x0C02
    * give 5 + 3 = 8 ticks. Any exception, such as an out-of-range action or a null currentFrame,
    * returns 0.
    */
   public final int totalDuration(int action) {
      int total = 0;
      int i = 0;

      try {
         while (i < this.currentFrame.frameData[action].length) {
            // Masking with 0xFFFF drops the short's sign extension, so an entry with the top bit
            // set still yields a duration up to 63 instead of a negative value.
            total += (this.currentFrame.frameData[action][i] & '\uffff') >> 10;
            ++i;
         }
      } catch (Exception e) {
         Util.printException(e);
         total = 0;
      }

      return total;
   }

   public final void clear() {
      this.active = false;
      this.paused = false;
   }

   /**
    * Forces action 2 even when it is already playing; setFrame(0) then re-reads the first entry
    * and clears the ticks again.
    */
   public final void restart() {
      this.setAction2(2, true);
      this.setFrame(0);
   }

   @Override
   public Object clone() {
      return this.copy(this);
   }

   @Override
   public synchronized void dispose() {
      // Drops references only; unlike cleanup, it neither releases sprites nor removes them from
      // their table.
      this.clearHeads();
      if (this.frames != null) {
         int i = 0;

         for (int count = this.frames.length; i < count; ++i) {
            if (this.frames[i] != null) {
               this.frames[i] = null;
            }
         }

         this.frames = null;
      }

      this.currentFrame = null;
   }

   /**
    * Counts one tick and moves to the next entry once the tick count reaches the current entry's
    * duration. With a duration of 3, the third call after a change advances; durations 0 and 1
    * advance on every call. If there is no frame data, or the action or index is out of range,
    * only the tick count grows.
    */
   public void advanceFrame() {
      ++this.frameTicks;

      try {
         if (this.currentFrame != null && this.currentFrame.frameData != null && this.actionId < this.currentFrame.frameData.length
               && this.frameIndex < this.currentFrame.frameData[this.actionId].length
               && this.frameTicks >= (this.currentFrame.frameData[this.actionId][this.frameIndex] & '\uffff') >> 10) {
            ++this.frameIndex;
            if (this.currentFrame.frameData.length > this.actionId) {
               if (this.frameIndex >= this.currentFrame.frameData[this.actionId].length) {
                  this.animEnded = true;
                  if (this.loop) {
                     this.frameIndex = 0;
                  } else {
                     // Steps back so the last entry stays shown; because frameTicks is reset
                     // below, it keeps re-reaching the end and animEnded is set again.
                     --this.frameIndex;
                  }

                  if (this.stopOnEnd) {
                     this.active = false;
                  }
               }

               this.frameId = this.currentFrame.frameData[this.actionId][this.frameIndex] & 1023;
               this.frameTicks = 0;
            }
         }
      } catch (Exception e) {
         Util.printException(e);
      }
   }

   /**
    * Same sum as totalDuration for the current action, but on an exception it returns whatever was
    * summed before the failure instead of 0.
    */
   public final int getFrameDuration() {
      int total = 0;
      int i = 0;

      try {
         while (i < this.currentFrame.frameData[this.actionId].length) {
            total += (this.currentFrame.frameData[this.actionId][i] & '\uffff') >> 10;
            ++i;
         }
      } catch (Exception e) {
         Util.printException(e);
      }

      return total;
   }

   public void onUpdate() {
   }

   /**
    * Adds velocity and truncates toward zero: posX 10 with velX -1.5 gives 8, and velX 0.5 from 10
    * stays 10, so speeds under one pixel never add up.
    */
   public void move() {
      boolean inView = true;
      this.prevPosX = this.posX;
      this.prevPosY = this.posY;
      this.posX = (int)((float)this.posX + this.velX);
      this.posY = (int)((float)this.posY + this.velY);
      // visible becomes false only when the body box lies wholly outside the scene view rectangle;
      // touching an edge counts as in view. Without a scene, visible is left unchanged.
      if (this.scene != null && this.bodyBox != null) {
         if (this.posX + this.bodyBox[2] < this.scene.viewX || this.posX + this.bodyBox[0] > this.scene.viewX + this.scene.viewWidth || this.posY + this.bodyBox[3] < this.scene.viewY || this.posY + this.bodyBox[1] > this.scene.viewY + this.scene.viewHeight) {
            inView = false;
         }

         this.visible = inView;
      }
   }

   // releases every sprite that neither the resource table nor another actor of the scene still uses
   public synchronized void cleanup() {
      // A sprite is released only if the table reports no other user and no other child of the
      // scene contains its owner head; otherwise it stays loaded and this actor just drops its
      // reference.
      this.clearHeads();
      if (this.frames != null) {
         int i = 0;

         for (int count = this.frames.length; i < count; ++i) {
            // The try sits inside the loop, so a failure on one sprite still lets the others be
            // checked.
            try {
               if (this.frames[i] != null) {
                  Sprite sprite = this.frames[i];
                  boolean releasable;
                  if (sprite == null) {
                     releasable = false;
                  } else if (this.table.isUsedByOthers(this, sprite.owner)) {
                     releasable = false;
                  } else {
                     releasable = true;
                     if (this.scene != null) {
                        Enumeration elements = this.scene.children.elements();

                        while (elements.hasMoreElements()) {
                           Resource other = (Resource)elements.nextElement();
                           if (other != null && other != this && other.contains(sprite.owner)) {
                              releasable = false;
                              break;
                           }
                        }
                     }
                  }

                  if (releasable) {
                     // release frees the sprite's own data first, then the sprite's owner head is
                     // removed from the sprite's table.
                     this.frames[i].release();
                     this.frames[i].table.remove(this.frames[i].owner);
                     this.frames[i] = null;
                  }
               }
            } catch (Exception e) {
               Util.printException(e);
            }
         }

         this.frames = null;
      }

      this.currentFrame = null;
   }

   /**
    * Converts the world position to screen space by subtracting the camera origin; every layer is
    * drawn at that same point with the actor's flips and current frameId, in array order.
    */
   public void drawFrames(DrawHelper drawer, int drawX, int drawY) {
      if (this.frames != null && this.frames.length != 0) {
         int dX = this.posX - drawX;
         int dY = this.posY - drawY;

         for (int i = 0; i < this.frames.length; ++i) {
            if (this.frames[i] != null) {
               this.frames[i].draw(drawer, dX, dY, this.flipX, this.flipY, this.frameId);
            }
         }

      }
   }

   /**
    * Both boxes are shifted by their own actor's position before the overlap test: this actor at
    * (10, 0) with hitBox -4, -4, 4, 4 tests 6, -4 to 14, 4. A null other never collides.
    */
   public final boolean collidesWith(Actor other) {
      boolean result;
      if (other == null) {
         result = false;
      } else {
         int left = this.posX + this.hitBox[0];
         int top = this.posY + this.hitBox[1];
         int right = this.posX + this.hitBox[2];
         int bottom = this.posY + this.hitBox[3];
         int otherX = other.posX;
         result = Util.rectsOverlap(left, top, right, bottom, other.hitBox[0] + otherX, other.posY + other.hitBox[1], other.posX + other.hitBox[2], other.posY + other.hitBox[3]);
      }

      return result;
   }
}
