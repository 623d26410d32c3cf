/*
 * Describes one attribute entry and draws it: kind picks an icon from DestinyPanel.icons, tier
 * picks the label colour and text is the label. Static helpers map a kind to an attribute name, a
 * rank to a rank label or an RGB hex string, and an amount to a short display string. drawFrame
 * draws only the scaled icon, while drawSprite draws the icon unscaled and then an outlined label.
 */
package com.zalvetor.android.binding.items;

import android.graphics.Bitmap;

import com.zalvetor.android.data.AttributeNames;
import com.zalvetor.android.data.SpriteDrawer;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui.listener.DestinyPanel;

public final class CharacterView implements SpriteDrawer {
   public int posX;
   public int posY;
   public int width;
   public int height;
   public byte kind;
   public byte tier;
   public byte flag;
   public String text;
   public long value;
   private FontCache font = FontCache.forSize(15);

   /**
    * Kinds 0 and 7 to 16 read AttributeNames.names at the same index; any other kind, including 1
    * to 6, returns null.
    */
   public static String getTypeName(byte type) {
      String name = null;
      switch(type) {
         case 0:
            name = AttributeNames.names[0];
            break;
         case 7:
            name = AttributeNames.names[7];
            break;
         case 8:
            name = AttributeNames.names[8];
            break;
         case 9:
            name = AttributeNames.names[9];
            break;
         case 10:
            name = AttributeNames.names[10];
            break;
         case 11:
            name = AttributeNames.names[11];
            break;
         case 12:
            name = AttributeNames.names[12];
            break;
         case 13:
            name = AttributeNames.names[13];
            break;
         case 14:
            name = AttributeNames.names[14];
            break;
         case 15:
            name = AttributeNames.names[15];
            break;
         case 16:
            name = AttributeNames.names[16];
      }

      return name;
   }

   /**
    * Ranks 1 to 4 map to four fixed labels; zero, negative and larger ranks give the empty string.
    */
   public static String getHeavenRankName(int rank) {
      String name = "";
      if(rank >= 0) {
         switch(rank) {
            case 1:
               name = "低阶天命";
               break;
            case 2:
               name = "中阶天命";
               break;
            case 3:
               name = "高阶天命";
               break;
            case 4:
               name = "神阶天命";
         }
      }

      return name;
   }

   public static String formatNumber(long amount) {
      // Amounts above 9999 are shown as the integer quotient in units of ten thousand, so 12345
      // becomes "1万" and 9999 stays "9999"; negative amounts are never scaled.
      return amount > 9999L?String.valueOf(amount / 10000L).concat("万"):String.valueOf(amount);
   }

   /**
    * Ranks 1 to 4 each get a six-digit RGB hex string; any other rank gets the empty string.
    */
   public static String getColorHex(int rank) {
      String hex = "";
      if(rank >= 0) {
         switch(rank) {
            case 1:
               hex = "FFFFFF";
               break;
            case 2:
               hex = "00BBFF";
               break;
            case 3:
               hex = "9900FF";
               break;
            case 4:
               hex = "FFBB11";
         }
      }

      return hex;
   }

   /**
    * Only kinds 0 and 7 to 16 select an icon, and the icon is then dereferenced, so kind must be
    * one of those. Icon indexes do not follow the kind: kind 0 uses icons[4], kind 8 icons[2],
    * kind 15 icons[10]. The drawn size is the bitmap size times scaleX and scaleY, so a 40x40 icon
    * at 1.5 becomes 60x60; w and h are unused.
    */
   @Override
   public final void drawFrame(DrawHelper g, int x, int y, int w, int h, float scaleX, float scaleY, int anchor) {
      Bitmap icon = null;
      switch(this.kind) {
         case 0:
            icon = DestinyPanel.icons[4];
            break;
         case 7:
            icon = DestinyPanel.icons[0];
            break;
         case 8:
            icon = DestinyPanel.icons[2];
            break;
         case 9:
            icon = DestinyPanel.icons[1];
            break;
         case 10:
            icon = DestinyPanel.icons[3];
            break;
         case 11:
            icon = DestinyPanel.icons[5];
            break;
         case 12:
            icon = DestinyPanel.icons[6];
            break;
         case 13:
            icon = DestinyPanel.icons[7];
            break;
         case 14:
            icon = DestinyPanel.icons[8];
            break;
         case 15:
            icon = DestinyPanel.icons[10];
            break;
         case 16:
            icon = DestinyPanel.icons[9];
      }

      g.drawBitmapScaled(icon, x, y, (int)(icon.getWidth() * scaleX), (int)(icon.getHeight() * scaleY), anchor);
   }

   @Override
   public final void drawSprite(DrawHelper g, int x, int y, int w, int h, int anchor) {
      Bitmap icon = null;
      switch(this.kind) {
         case 0:
            icon = DestinyPanel.icons[4];
            break;
         case 7:
            icon = DestinyPanel.icons[0];
            break;
         case 8:
            icon = DestinyPanel.icons[2];
            break;
         case 9:
            icon = DestinyPanel.icons[1];
            break;
         case 10:
            icon = DestinyPanel.icons[3];
            break;
         case 11:
            icon = DestinyPanel.icons[5];
            break;
         case 12:
            icon = DestinyPanel.icons[6];
            break;
         case 13:
            icon = DestinyPanel.icons[7];
            break;
         case 14:
            icon = DestinyPanel.icons[8];
            break;
         case 15:
            icon = DestinyPanel.icons[10];
            break;
         case 16:
            icon = DestinyPanel.icons[9];
      }

      g.drawBitmapAligned(icon, x, y, anchor);
      // The label starts half the width left of x, e.g. x = 200 and w = 100 give textX = 150.
      int textX = x - (w >> 1);
      // The vertical offset is an eighth of the space the font leaves in h: h = 80 with a 16-pixel
      // font gives y + 8.
      int textY = y + (h - this.font.getHeight()) / 8;
      String label = this.text;
      FontCache labelFont = this.font;
      byte tierValue = this.tier;
      int textColor = 0;
      // Tiers 1 to 4 use the opaque ARGB forms of getColorHex's colours, e.g. -16729089 is
      // 0xFF00BBFF; any other tier keeps colour 0.
      if(tierValue >= 0) {
         switch(tierValue) {
            case 1:
               textColor = -1;
               break;
            case 2:
               textColor = -16729089;
               break;
            case 3:
               textColor = -6749953;
               break;
            case 4:
               textColor = -17647;
         }
      }

      g.drawOutlinedTextAligned(labelFont, label, -15792639, textColor, textX, textY, 20);
   }
}
