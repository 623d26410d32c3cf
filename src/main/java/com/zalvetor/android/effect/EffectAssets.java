/*
 * Loads the shared particle bitmaps and sprite animations into static fields. ParticleSprite
 * constructors read these fields, so loadResources has to run before particles are created.
 */
package com.zalvetor.android.effect;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.ui.UiManager;

public final class EffectAssets {
  public static Bitmap[] yuanbaoFrames;
  public static Bitmap[] labaFrames;
  public static Sprite lanternAnim;
  public static Sprite fireworkAnim;
  public static Sprite heartAnim;
  public static Sprite[] petalAnims;
  private static String fireworkAnimPath = "/anim/jh_yanhua.anim";
  private static String heartAnimPath = "/anim/jh_xin.anim";
  private static String lanternAnimPath = "/anim/jh_denglong.anim";

  /**
   * Each call builds new arrays and reloads every animation, replacing the earlier references.
   */
  public static void loadResources() {
    yuanbaoFrames = new Bitmap[8];
    labaFrames = new Bitmap[8];

    String path;
    for(int i = 0; i < yuanbaoFrames.length; ++i) {
      path = "/img/particle/";
      // The literal 0 before i + 1 gives two-digit suffixes, so i = 0 loads
      // quanping_yuanbao_01.gnp and i = 7 loads quanping_yuanbao_08.gnp; both arrays share the
      // index.
      yuanbaoFrames[i] = UiManager.loadImage(path + "quanping_yuanbao_" + 0 + (i + 1) + ".gnp");
      labaFrames[i] = UiManager.loadImage(path + "quanping_laba_" + 0 + (i + 1) + ".gnp");
    }

    path = fireworkAnimPath;

    ResourceManager manager = ResourceManager.getInstance();
    GameActivity activity = GameActivity.getInstance();
    // Every animation loads the same way: ResourceManager reads it into the activity's bufferB
    // with a ResHead built from the path, and the result is cast to Sprite.
    fireworkAnim = (Sprite)manager.load(activity.bufferB, new ResHead(2, path, 1));
    path = heartAnimPath;

    manager = ResourceManager.getInstance();
    activity = GameActivity.getInstance();
    heartAnim = (Sprite)manager.load(activity.bufferB, new ResHead(2, path, 1));
    path = lanternAnimPath;

    manager = ResourceManager.getInstance();
    activity = GameActivity.getInstance();
    lanternAnim = (Sprite)manager.load(activity.bufferB, new ResHead(2, path, 1));
    petalAnims = new Sprite[4];

    for(int i = 0; i < petalAnims.length; ++i) {
      // Four variants, yanhua_1 to yanhua_4; ParticleSprite type 5 picks one of them at random.
      path = "/anim/yanhua_" + (i + 1) + ".anim";
      Sprite[] anims = petalAnims;
      manager = ResourceManager.getInstance();
      activity = GameActivity.getInstance();
      anims[i] = (Sprite)manager.load(activity.bufferB, new ResHead(2, path, 1));
    }

  }
}
