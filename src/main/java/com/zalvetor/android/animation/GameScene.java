package com.zalvetor.android.animation;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.combat.skill.HitEffect;
import com.zalvetor.android.data.EffectActor;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.ImageResource;
import com.zalvetor.android.loading.Resource;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.sdk.SpriteSorter;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map/world, loaded as resource type 8 ("/scene/<id>.scn"). Its heads name the tile map
 * (type 3) and the minimap image (type 1). GameScene2 runs it: tick() each frame, then draw().
 * The view rectangle (viewX, viewY, viewWidth, viewHeight) is the camera; it follows the player.
 */
public final class GameScene extends Resource {
   /** The target ring drawn under the selected actor. */
   public static Actor cursor;
   /** The new password of the in-game change-password result. */
   public static String lastSpeech;

   // monster spawns of the 703 scene packet
   public String[] names;
   public short[] xs;
   public short[] ys;
   public int[] ids;
   public byte[] flags;
   public String mapId;
   public String message;
   public byte mapType;
   /** The in-game scene to switch to once the map is loaded; its parentScene is this. */
   public Scene nextScene;

   public TileMap world;
   public Bitmap mapBitmap;
   public CopyOnWriteArrayList actors = new CopyOnWriteArrayList();
   /** actor id (Long) -> GameActor */
   public Hashtable children = new Hashtable();
   public PlayerRole player;
   public List hitEffects = new CopyOnWriteArrayList();
   public int groupId;
   public GameScene2 frameLoop;

   public int viewX;
   public int viewY;
   public int viewWidth;
   public int viewHeight;

   // NPC dialog
   public ConfirmDialog dialog;
   public Vector questList = new Vector();
   public Vector itemList = new Vector();

   private String notice;
   private int noticeTicks;

   @Override
   public final void load(ResourceMap table, DataInputStream in) throws IOException {
      parseHeads(table, in);
      for (int i = 0; i < heads.length; i++) {
         Resource res = ResourceManager.load(table, heads[i]);
         if (res instanceof TileMap) {
            world = (TileMap) res;
         } else if (res instanceof ImageResource) {
            mapBitmap = ((ImageResource) res).getBitmap();
         }
      }
      viewWidth = GameActivity.screenWidth;
      viewHeight = GameActivity.screenHeight;
      if (world != null) {
         world.viewWidth = viewWidth;
         world.viewHeight = viewHeight;
         world.enabled = true;
         world.allocateBuffer();
      }
      prepareLoop();
      ready = world != null;
   }

   /**
    * Makes a new GameScene2 on this map as nextScene. A map taken again from the resource cache
    * gets a fresh loop, because a FrameLoop runs only once.
    */
   public final void prepareLoop() {
      GameScene2 loop = new GameScene2();
      loop.parentScene = this;
      frameLoop = loop;
      nextScene = loop;
   }

   /** Puts the player into the world; called when GameScene2 starts. */
   public final void enter(PlayerRole role) {
      if (player != null) {
         actors.remove(player);
      }
      player = role;
      if (role != null) {
         role.scene = this;
         // the player's own position goes to the server (packet 1000)
         role.syncEnabled = true;
         children.put(Long.valueOf(role.id), role);
         if (!actors.contains(role)) {
            actors.add(role);
         }
      }
   }

   public final GameActor findActor(int unitIndex, long stamp) {
      if (player != null && player.id == stamp) {
         return player;
      }
      return (GameActor) children.get(Long.valueOf(stamp));
   }

   public final void selectActor(GameActor target) {
      if (player != null) {
         player.target = target;
      }
   }

   public final EffectActor addEffect(int id, int x0, int y0, int x1, int y1, boolean flip) {
      return addTimedEffect(id, x0, y0, x1, y1, -1, flip);
   }

   public final EffectActor addTimedEffect(int id, int x0, int y0, int x1, int y1, int ticks, boolean flip) {
      if (EffectActor.instance == null) {
         return null;
      }
      EffectActor effect = (EffectActor) EffectActor.instance.copy(EffectActor.instance);
      effect.start(this, x0, y0, x1, y1, id, ticks, flip);
      actors.add(effect);
      return effect;
   }

   /**
    * Result of one of the HUD's account dialogs (change password 137, bind 138 and 139, find
    * password 140), answered as on the login screen: byte result (1 done), UTF message, and for the
    * password change the new password. A done request shows the dialog whose listener closes it.
    */
   public final void readAccountResult(int id, DataInputStream in) throws IOException {
      byte result = in.readByte();
      String text = in.readUTF();
      if (result != 1) {
         GameActivity.getInstance().handleMessage(1, text);
         return;
      }
      ConfirmDialog confirm = new ConfirmDialog("提示", text, "确定", "取消");
      switch (id) {
         case 337:
            lastSpeech = in.readUTF();
            confirm.setClickListener(new PasswordChangeAction(this, confirm));
            break;
         case 338:
            confirm.setClickListener(new ResultRedirectAction(this, confirm));
            break;
         case 339:
            confirm.setClickListener(new ResultRedirectAltAction(this, confirm));
            break;
         default:
            confirm.setClickListener(new PasswordRecoveryAction(this, confirm));
            break;
      }
      ControlManager.getSharedInstance().addControl(confirm);
   }

   public final void showNotice(String text) {
      notice = text;
      noticeTicks = 50;
   }

   public final void showTip(String text) {
      GameActivity.getInstance().showDelayed(text, 2000);
   }

   /** One frame: actors, effects, camera, then the z order. */
   public final void tick() {
      Object[] list = actors.toArray();
      for (int i = 0; i < list.length; i++) {
         Actor actor = (Actor) list[i];
         try {
            actor.onUpdate();
            actor.move();
            actor.advanceFrame();
         } catch (Exception e) {
            Util.printException(e);
         }
         if (!actor.active && actor instanceof EffectActor) {
            actors.remove(actor);
         }
      }
      if (player != null && world != null) {
         int maxX = world.columns * world.tileWidth - viewWidth;
         int maxY = world.rows * world.tileHeight - viewHeight;
         viewX = Math.max(0, Math.min(player.posX - viewWidth / 2, maxX));
         viewY = Math.max(0, Math.min(player.posY - viewHeight / 2, maxY));
         world.viewX = viewX;
         world.viewY = viewY;
      }
      if (actors.size() > 1) {
         new SpriteSorter(actors).sort(0, actors.size() - 1);
      }
      if (noticeTicks > 0) {
         noticeTicks--;
      }
   }

   public final void draw(DrawHelper g) {
      if (world != null) {
         world.paintViewport(g, 0, world.layerCount);
      }
      Object[] list = actors.toArray();
      for (int i = 0; i < list.length; i++) {
         Actor actor = (Actor) list[i];
         if (actor.visible) {
            actor.draw(g, viewX, viewY);
         }
      }
      Object[] hits = hitEffects.toArray();
      for (int i = 0; i < hits.length; i++) {
         if (!((HitEffect) hits[i]).render(g)) {
            hitEffects.remove(hits[i]);
         }
      }
      if (noticeTicks > 0 && notice != null) {
         g.drawStrokedText(notice, -16777216, -1, viewWidth / 2, viewHeight / 4, 17);
      }
   }

   @Override
   public final void dispose() {
      clearHeads();
      actors.clear();
      children.clear();
      hitEffects.clear();
      world = null;
      mapBitmap = null;
      player = null;
      nextScene = null;
      frameLoop = null;
   }
}
