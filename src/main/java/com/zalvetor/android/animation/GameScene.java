package com.zalvetor.android.animation;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.combat.skill.HitEffect;
import com.zalvetor.android.combat.skill.SkillAction;
import com.zalvetor.android.data.EffectActor;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.data.ItemTemplate;
import com.zalvetor.android.data.NpcEntity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.data.QuestInfo;
import com.zalvetor.android.data.RoleInfo2;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.ImageResource;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.Resource;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.sdk.SpriteSorter;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.AutoHangPanel;
import com.zalvetor.android.ui.listener.WorldMapScreen;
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

   /**
    * Puts the player into the world, drawn with its class and sex figure, and with it the NPCs of 723
    * and the monsters of 703; called when GameScene2 starts.
    */
   public final void enter(PlayerRole role) {
      if (player != null) {
         actors.remove(player);
      }
      actors.clear();
      children.clear();
      player = role;
      if (role != null) {
         role.scene = this;
         // the player's own position goes to the server (packet 1000)
         role.syncEnabled = true;
         children.put(Long.valueOf(role.id), role);
         if (!actors.contains(role)) {
            actors.add(role);
         }
         role.loadAppearance(GameActivity.getInstance().bufferA, figure(role.career, role.gender));
         place(role, role.posX, role.posY);
         for (int i = 0; i < WorldMapScreen.npcList.size(); i++) {
            RoleInfo2 info = (RoleInfo2) WorldMapScreen.npcList.get(i);
            NpcEntity npc = new NpcEntity();
            // inferred: 723 names an NPC by its key only; 721 asks for it by its place in that list
            npc.id = i;
            npc.npcType = info.job;
            npc.title = info.title;
            npc.name = info.name;
            npc.level = info.level;
            // the key names the figure, as a spawn's name does (inferred); the list keeps x and y divided by 4
            place(dress(npc, info.title), info.power * 4, info.speed * 4);
         }
         for (int i = 0; names != null && i < names.length; i++) {
            GameActor monster = new GameActor();
            // inferred: a spawn's UTF names it and its figure (/anim/<name>.anim, as the 703 resources
            // name theirs), its int is its id (the id of the skill and hit packets)
            monster.id = ids[i];
            monster.name = names[i];
            place(dress(monster, names[i]), xs[i], ys[i]);
         }
      }
   }

   /**
    * The figure parts of a role: parts 1 to 3 named class_sex, as IntroScene's "jianke_1" (inferred: the
    * class names of the role-create portraits, 1 剑客 jianke, 2 武者 daoke, 3 道士 fashi; sex 1 男, 2 女).
    */
   static String[] figure(int career, int gender) {
      String name = new String[] {"jianke", "daoke", "fashi"}[career - 1] + "_" + gender;
      return new String[] {"", name, name, name, ""};
   }

   /** Gives an actor its one-part figure from the map's resource table. */
   private static GameActor dress(GameActor actor, String figure) {
      actor.frames = new Sprite[] {(Sprite) ResourceManager.load(GameActivity.getInstance().bufferA, new ResHead(2, "/anim/" + figure + ".anim", 1))};
      actor.currentFrame = actor.frames[0];
      return actor;
   }

   /**
    * Puts an actor into the world at x, y. The figures carry no boxes, so each gets the feet (hit, shadow)
    * and body (tap, name line) boxes of a figure about 48 by 72 (inferred).
    */
   private void place(GameActor actor, int x, int y) {
      actor.scene = this;
      actor.posX = x;
      actor.posY = y;
      actor.visible = true;
      actor.hitBox = new short[] {-20, -8, 20, 8};
      actor.bodyBox = new short[] {-24, -72, 24, 0};
      children.put(Long.valueOf(actor.id), actor);
      if (!actors.contains(actor)) {
         actors.add(actor);
      }
   }

   /**
    * 724 (inferred: another player the server puts in sight): long id, UTF name, byte sex, byte class,
    * byte camp, int level, short x, short y. A tap on it opens the player menu (tapAt).
    */
   public final void readPlayer(DataInputStream in) throws IOException {
      PlayerRole other = new PlayerRole();
      other.id = in.readLong();
      other.name = in.readUTF();
      other.gender = in.readByte();
      other.career = in.readByte();
      other.camp = in.readByte();
      other.level = in.readInt();
      other.loadAppearance(GameActivity.getInstance().bufferA, figure(other.career, other.gender));
      // pushed again, the player takes the place of its earlier actor
      actors.remove(children.get(Long.valueOf(other.id)));
      place(other, in.readShort(), in.readShort());
   }

   /**
    * A tap on the world at a screen point. The actor whose body is there is selected: an NPC is asked
    * what it offers (721), another player's menu opens. Elsewhere the player walks there, as the world
    * map's walk does.
    */
   public final void tapAt(float x, float y) {
      int wx = (int) x + viewX;
      int wy = (int) y + viewY;
      Object[] list = actors.toArray();
      for (int i = list.length - 1; i >= 0; i--) {
         if (list[i] instanceof GameActor && list[i] != player) {
            GameActor actor = (GameActor) list[i];
            if (wx >= actor.posX + actor.bodyBox[0] && wx <= actor.posX + actor.bodyBox[2]
                  && wy >= actor.posY + actor.bodyBox[1] && wy <= actor.posY + actor.bodyBox[3]) {
               selectActor(actor);
               if (actor instanceof NpcEntity) {
                  PacketSender.sendNpcRequests(actor.id);
               } else if (actor instanceof PlayerRole) {
                  UiManager.getInstance().army.show();
               }
               return;
            }
         }
      }
      AutoHangPanel.cancelAutoHang();
      player.setDestination(new PointF(wx, wy));
      player.startPathfinding();
   }

   /**
    * 721, what an NPC offers (inferred layout): UTF name, UTF words, byte quest count, per quest UTF
    * title and UTF key, byte item count, per item UTF name, int code and UTF key. The dialog's buttons
    * are the quests, then the items (at most three, the last one 离开 when there is room), answered by
    * NpcSelectListener: a quest asks for its detail (510), an item opens its function (1040).
    */
   public final void readNpcDialog(DataInputStream in) throws IOException {
      String name = in.readUTF();
      String words = in.readUTF();
      questList.removeAllElements();
      itemList.removeAllElements();
      for (int i = in.readByte(); i > 0; i--) {
         QuestInfo quest = new QuestInfo();
         quest.title = in.readUTF();
         quest.description = in.readUTF();
         questList.addElement(quest);
      }
      for (int i = in.readByte(); i > 0; i--) {
         ItemTemplate item = new ItemTemplate();
         item.name = in.readUTF();
         item.iconId = in.readInt();
         item.effect = in.readUTF();
         itemList.addElement(item);
      }
      String[] options = new String[3];
      int quests = questList.size();
      for (int i = 0; i < options.length; i++) {
         options[i] = i < quests ? ((QuestInfo) questList.elementAt(i)).title
               : i < quests + itemList.size() ? ((ItemTemplate) itemList.elementAt(i - quests)).name
               : i == quests + itemList.size() ? "离开" : null;
      }
      // buttons 1, 2 and 3 are the first, the left (second) and the cancel (third) text
      dialog = new ConfirmDialog(name, words, options[0], options[2], options[1]);
      dialog.setClickListener(new NpcSelectListener(this));
      ControlManager.getSharedInstance().addControl(dialog);
   }

   /**
    * 5201 (inferred: the answer to the cast request 5201, also pushed when another actor casts, e.g. a
    * monster hitting the player): long caster id, UTF skill id, long target id, byte hit count, per hit
    * long actor id, int hp change, int hp, int max hp. The caster's SkillAction lands with these hits
    * (the damage numbers); an actor other than the player left at 0 hp leaves the world.
    */
   public final void readSkillResult(DataInputStream in) throws IOException {
      GameActor caster = findActor(0, in.readLong());
      String skillId = in.readUTF();
      GameActor target = findActor(0, in.readLong());
      HitEffect[] hits = new HitEffect[in.readByte()];
      for (int i = 0; i < hits.length; i++) {
         hits[i] = new HitEffect(0, in.readLong(), in.readInt());
         GameActor actor = findActor(0, hits[i].timeStamp);
         int hp = in.readInt();
         int maxHp = in.readInt();
         if (actor != null) {
            actor.hp = hp;
            actor.maxHp = maxHp;
            if (hp <= 0 && actor != player) {
               actors.remove(actor);
               if (player.target == actor) {
                  player.clearSelection();
               }
            }
         }
      }
      if (caster == null) {
         return;
      }
      // the player's own cast waits in its cast state (PlayerRole.castSkill) for this answer
      SkillAction action = caster == player && player.activeSkill != null && skillId.equals(player.activeSkill.id)
            ? player.activeSkill : new SkillAction();
      if (caster == player) {
         PacketSender.unlock(1012);
      }
      action.setCaster(caster);
      action.setTarget(target);
      action.setEffects(hits);
      if (action.isActive()) {
         action.enterState(1);
      } else {
         action.start(this, 1);
      }
      caster.animator = action;
   }

   /**
    * Auto-hang (AutoHangPanel): the player takes the monster (a plain GameActor) nearest the anchor and
    * casts the first of its slotted skills that it can.
    */
   private void autoFight() {
      if (player.target == null || player.target.getClass() != GameActor.class || !actors.contains(player.target)) {
         AutoHangPanel hang = UiManager.getInstance().petShop;
         GameActor nearest = null;
         int best = Integer.MAX_VALUE;
         Object[] list = actors.toArray();
         for (int i = 0; i < list.length; i++) {
            if (list[i].getClass() == GameActor.class) {
               GameActor monster = (GameActor) list[i];
               int distance = Math.abs(monster.posX - hang.anchorX) + Math.abs(monster.posY - hang.anchorY);
               if (distance < best) {
                  best = distance;
                  nearest = monster;
               }
            }
         }
         selectActor(nearest);
      }
      for (int i = 0; i < 4 && player.target != null; i++) {
         if (player.getSkill(i) != null && player.getSkill(i).onEvent(player)) {
            return;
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
      if (player != null && player.autoFighting && !player.battlePaused) {
         autoFight();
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
