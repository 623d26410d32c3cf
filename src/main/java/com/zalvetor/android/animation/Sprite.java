/*
 * Holds one animation set loaded from a stream: a table of image parts, frames built from placed
 * parts, per-action frame entries with ids and durations, optional per-frame boxes, and the images
 * its heads refer to. draw builds one frame by cutting each part from its image, combining the
 * part's flip bits with the caller's mirroring, anchoring and offsetting it, then clipping it on
 * screen. drawScaled does the same at a quarter size. Actor reads frameData for timing and passes
 * the decoded frame id back as frameIndex. Both draw methods do nothing until load has set ready.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.ImageResource;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.Resource;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.loading.ResourceMap;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public final class Sprite extends Resource {
   /**
    * Per frame, the parts to place, indexed by the frame id passed to draw.
    */
   private short[][] frameParts;
   /**
    * Per action, entries packed as a frame id in the low 10 bits and a duration in ticks above
    * them, read by Actor.
    */
   public short[][] frameData;
   /**
    * Per part: image index, source x, source y, width, height.
    */
   private short[][] parts;
   public boolean hasExtra;
   /**
    * Two four-short records per frame, present only when hasExtra is set.
    */
   public short[][] extraA;
   short[][] extraB;
   /**
    * One image per head, in head order, indexed by a part's first value.
    */
   private ImageResource[] images;

   /**
    * Frees the loaded data like dispose, but also removes each image's owner head from the table
    * when no other resource uses it; if one does, the head stays in the table.
    */
   public final void release() {
      this.clearHeads();
      int i;
      int count;
      if (this.frameParts != null) {
         i = 0;

         for (count = this.frameParts.length; i < count; ++i) {
            this.frameParts[i] = null;
         }

         this.frameParts = null;
      }

      if (this.frameData != null) {
         i = 0;

         for (count = this.frameData.length; i < count; ++i) {
            this.frameData[i] = null;
         }

         this.frameData = null;
      }

      if (this.parts != null) {
         i = 0;

         for (count = this.parts.length; i < count; ++i) {
            this.parts[i] = null;
         }

         this.parts = null;
      }

      if (this.images != null) {
         i = 0;

         for (count = this.images.length; i < count; ++i) {
            if (this.images[i] != null) {
               if (!this.table.isUsedByOthers(this, this.images[i].owner)) {
                  this.table.remove(this.images[i].owner);
               }

               this.images[i] = null;
            }
         }

         this.images = null;
      }

   }

   /**
    * Draws frame frameIndex with (destX, destY) as its origin; frameIndex must be within the frame
    * list. Each part's source rectangle is first trimmed to its image: image width 100, srcX 90
    * and srcW 20 give srcW 10. Parts left with no area are skipped.
    */
   public final void draw(DrawHelper drawer, int destX, int destY, boolean mirrorX, boolean mirrorY, int frameIndex) {
      if (this.ready && this.frameParts != null && this.parts != null) {
         // each frame entry is four shorts: part id, flip flags, x offset, y offset
         short[] parts = this.frameParts[frameIndex];

         for (int entry = 0; entry < parts.length; entry += 4) {
            // Masking to 16 bits reads the id and flags as unsigned, matching how load stored
            // them.
            int partId = 65535 & parts[entry];
            int partFlags = 65535 & parts[entry + 1];
            int spriteIndex = this.parts[partId][0];
            int srcX = this.parts[partId][1];
            int srcY = this.parts[partId][2];
            int srcW = this.parts[partId][3];
            int srcH = this.parts[partId][4];
            if (srcX + srcW > this.images[spriteIndex].getWidth()) {
               srcW =(int)((short)(this.images[spriteIndex].getWidth() - srcX));
            }

            if (srcY + srcH > this.images[spriteIndex].getHeight()) {
               srcH = (int)((short)(this.images[spriteIndex].getHeight() - srcY));
            }

            if (srcW > 0 && srcH > 0) {
               // A part's own flip bit toggles with the caller's mirroring, so a part flipped in
               // the data comes out unflipped when the actor is mirrored. Bits other than 1 and 2
               // pass through unchanged.
               boolean flipY = ((partFlags & 2) != 0 ? true : false) ^ mirrorY;
               boolean flipX = ((partFlags & 1) != 0 ? true : false) ^ mirrorX;
               int flipFlags;
               if (flipX) {
                  flipFlags = partFlags | 1;
               } else {
                  flipFlags = partFlags & -2;
               }

               if (flipY) {
                  flipFlags |= 2;
               } else {
                  flipFlags &= -3;
               }

               int drawX;
               int drawY;
               int finalW;
               int finalH;
               // A flipped axis anchors the part on its far edge: destX 100 and srcW 20 flipped in
               // x start at 80. Values 4 to 7 swap width and height for both the drawn size and
               // the anchor.
               switch (flipFlags) {
                  case 0:
                  default:
                     drawX = destX;
                     drawY = destY;
                     finalW = srcW;
                     finalH = srcH;
                     break;
                  case 1:
                     drawX = destX - srcW;
                     drawY = destY;
                     finalW = srcW;
                     finalH = srcH;
                     break;
                  case 2:
                     drawX = destX;
                     drawY = destY - srcH;
                     finalW = srcW;
                     finalH = srcH;
                     break;
                  case 3:
                     drawX = destX - srcW;
                     drawY = destY - srcH;
                     finalW = srcW;
                     finalH = srcH;
                     break;
                  case 4:
                     drawX = destX - srcH;
                     drawY = destY;
                     finalW = srcH;
                     finalH = srcW;
                     break;
                  case 5:
                     drawX = destX;
                     drawY = destY;
                     finalW = srcH;
                     finalH = srcW;
                     break;
                  case 6:
                     drawX = destX - srcH;
                     drawY = destY - srcW;
                     finalW = srcH;
                     finalH = srcW;
                     break;
                  case 7:
                     drawX = destX;
                     drawY = destY - srcW;
                     finalW = srcH;
                     finalH = srcW;
               }

               int orientation = DrawHelper.flipOrientation(flipFlags);

               // Offsets are two's complement shorts, so 0xFFFB is -5; mirroring negates them so
               // the layout reflects around the origin.
               drawX += mirrorX ? -parts[entry + 2] : parts[entry + 2];
               drawY += mirrorY ? -parts[entry + 3] : parts[entry + 3];
               if (drawX + srcW >= 0 && drawX < GameActivity.screenWidth && drawY + srcH >= 0 && drawY < GameActivity.screenHeight) {
                  // The clip limits drawing to the part's screen rectangle. The untransformed path
                  // draws the whole bitmap shifted by the part's source corner (drawX 40 and srcX
                  // 16 put it at 24) and relies on that clip to show only the part.
                  drawer.setClip((float)drawX, (float)drawY, (float)finalW, (float)finalH);
                  if (orientation == 0) {
                     drawer.drawBitmapAligned(this.images[spriteIndex].getBitmap(), drawX - srcX, drawY - srcY, 20);
                  } else {
                     drawer.drawBitmapOriented(this.images[spriteIndex].getBitmap(), srcX, srcY, srcW, srcH, orientation, drawX, drawY, 0);
                  }
               }
            }
         }

      }
   }

   /**
    * Reads, in order: a signed short part count with five shorts per part. Next come a frame
    * count, a byte enabling the extra records, and per frame an unsigned byte part count with four
    * shorts each plus eight extra shorts. Last come an action count and, per action, an unsigned
    * byte entry count of little-endian shorts. Images are loaded after all of these, one per head.
    */
   @Override
   public final void load(ResourceMap table, DataInputStream stream) throws IOException {
      this.parseHeads(table, stream);
      short count = stream.readShort();
      this.parts = (short[][])Array.newInstance(Short.TYPE, count, 5);

      int i;
      for(i = 0; i < count; ++i) {
         this.parts[i][0] = stream.readShort();
         this.parts[i][1] = stream.readShort();
         this.parts[i][2] = stream.readShort();
         this.parts[i][3] = stream.readShort();
         this.parts[i][4] = stream.readShort();
      }

      count = stream.readShort();
      this.frameParts = new short[count][];
      this.hasExtra = stream.readByte() != 0;
      if (this.hasExtra) {
         this.extraA = new short[count][];
         this.extraB = new short[count][];
      }

      int length;
      int j;
      for(i = 0; i < count; ++i) {
         length = stream.readUnsignedByte();
         this.frameParts[i] = new short[length * 4];

         for(j = 0; j < length * 4; j += 4) {
            // Stored as the raw 16-bit pattern; draw masks id and flags back to unsigned and uses
            // the offsets as signed.
            this.frameParts[i][j] = (short)stream.readUnsignedShort();
            this.frameParts[i][j + 1] = (short)stream.readUnsignedShort();
            this.frameParts[i][j + 2] = (short)stream.readUnsignedShort();
            this.frameParts[i][j + 3] = (short)stream.readUnsignedShort();
         }

         if (this.hasExtra) {
            this.extraA[i] = new short[4];
            this.extraB[i] = new short[4];
            this.extraA[i][0] = stream.readShort();
            this.extraA[i][1] = stream.readShort();
            this.extraA[i][2] = stream.readShort();
            this.extraA[i][3] = stream.readShort();
            this.extraB[i][0] = stream.readShort();
            this.extraB[i][1] = stream.readShort();
            this.extraB[i][2] = stream.readShort();
            this.extraB[i][3] = stream.readShort();
         }
      }

      count = stream.readShort();
      this.frameData = new short[count][];

      for(i = 0; i < count; ++i) {
         length = stream.readUnsignedByte();
         this.frameData[i] = new short[length];

         for(j = 0; j < length; ++j) {
            // Low byte first: bytes 0x05 and 0x14 give 0x1405, frame 5 lasting 5 ticks.
            int low = stream.readUnsignedByte();
            int high = stream.readUnsignedByte();
            this.frameData[i][j] = (short)(low + (high << 8));
         }
      }

      this.images = new ImageResource[this.heads.length];

      for(i = 0; i < this.heads.length; ++i) {
         ResourceManager.getInstance();
         this.images[i] = (ImageResource)ResourceManager.load(table, this.heads[i]);
      }

      // only ready when every image could be loaded
      if (this.images != null) {
         for(i = 0; i < this.images.length; ++i) {
            if (this.images[i] == null) {
               // The first missing image leaves ready false, which makes both draw methods do
               // nothing.
               this.ready = false;
               return;
            }
         }

         this.ready = true;
      } else {
         this.ready = false;
      }

   }

   @Override
   public final boolean contains(ResHead head) {
      boolean result = false;
      // Only heads of type 1 can match, while Actor matches type 2.
      if (head.type != 1) {
         return false;
      } else {
         result = super.contains(head);
         return result;
      }
   }

   /**
    * Places parts like draw, but scales position and size by 0.25 in one transformed call and sets
    * no clip. Culling only drops parts lying wholly above or left of the screen. Example: a part
    * at drawX 400 with width 40 lands at 100 with width 10.
    */
   public final void drawScaled(DrawHelper drawer, int destX, int destY, boolean mirrorX, boolean mirrorY, int frameIndex) {
      if (this.ready && this.frameParts != null && this.parts != null) {
         short[] parts = this.frameParts[frameIndex];

         for (int entry = 0; entry < parts.length; entry += 4) {
            int partId = 65535 & parts[entry];
            int partFlags = 65535 & parts[entry + 1];
            int spriteIndex = this.parts[partId][0];
            int srcX = this.parts[partId][1];
            int srcY = this.parts[partId][2];
            int srcW = this.parts[partId][3];
            int srcH = this.parts[partId][4];
            if (srcX + srcW > this.images[spriteIndex].getWidth()) {
               srcW = (int)((short)(this.images[spriteIndex].getWidth() - srcX));
            }

            if (srcY + srcH > this.images[spriteIndex].getHeight()) {
               srcH = (int)((short)(this.images[spriteIndex].getHeight() - srcY));
            }

            if (srcW > 0 && srcH > 0) {
               boolean flipY = ((partFlags & 2) != 0 ? true : false) ^ mirrorY;
               boolean flipX = ((partFlags & 1) != 0 ? true : false) ^ mirrorX;
               int flipFlags;
               if (flipX) {
                  flipFlags = partFlags | 1;
               } else {
                  flipFlags = partFlags & -2;
               }

               if (flipY) {
                  flipFlags |= 2;
               } else {
                  flipFlags &= -3;
               }

               int drawX;
               int drawY;
               switch (flipFlags) {
                  case 0:
                  default:
                     drawX = destX;
                     drawY = destY;
                     break;
                  case 1:
                     drawX = destX - srcW;
                     drawY = destY;
                     break;
                  case 2:
                     drawX = destX;
                     drawY = destY - srcH;
                     break;
                  case 3:
                     drawX = destX - srcW;
                     drawY = destY - srcH;
                     break;
                  case 4:
                     drawX = destX - srcH;
                     drawY = destY;
                     break;
                  case 5:
                     drawX = destX;
                     drawY = destY;
                     break;
                  case 6:
                     drawX = destX - srcH;
                     drawY = destY - srcW;
                     break;
                  case 7:
                     drawX = destX;
                     drawY = destY - srcW;
               }

               int orientation = DrawHelper.flipOrientation(flipFlags);

               drawX += mirrorX ? -parts[entry + 2] : parts[entry + 2];
               drawY += mirrorY ? -parts[entry + 3] : parts[entry + 3];
               // drawn at a quarter of the original size
               if (drawX + srcW >= 0 && drawY + srcH >= 0) {
                  drawer.drawBitmapTransformed(this.images[spriteIndex].getBitmap(), (short)srcX, (short)srcY, (short)srcW, (short)srcH, orientation, (float)drawX * 0.25F, (float)drawY * 0.25F, (float)srcW * 0.25F, (float)srcH * 0.25F, 20);
               }
            }
         }

      }
   }

   /**
    * Drops all loaded data and image references without touching the table, unlike release.
    */
   @Override
   public final void dispose() {
      this.clearHeads();
      int i;
      int count;
      if (this.frameParts != null) {
         i = 0;

         for(count = this.frameParts.length; i < count; ++i) {
            this.frameParts[i] = null;
         }

         this.frameParts = null;
      }

      if (this.frameData != null) {
         i = 0;

         for(count = this.frameData.length; i < count; ++i) {
            this.frameData[i] = null;
         }

         this.frameData = null;
      }

      if (this.parts != null) {
         i = 0;

         for(count = this.parts.length; i < count; ++i) {
            this.parts[i] = null;
         }

         this.parts = null;
      }

      if (this.images != null) {
         i = 0;

         for(count = this.images.length; i < count; ++i) {
            this.images[i] = null;
         }

         this.images = null;
      }

   }
}
