/*
 * Runs the loading screen and feeds the game the player and map data that the server sends during
 * it. Each onResize() call does one step for the static stage: prepare, start a StartupTask
 * thread, send 504 and 458, send 505, and count progress up to a cap between these steps.
 * parseStream() sends each incoming packet body to a reader chosen by NetConnection.currentId, and
 * 703 and 1008 also advance stage. update2() loads and places the bitmaps, draw() renders them
 * with a tip and a percentage, and finish() releases them. At progress 100 in stage 7, the
 * GameScene read from the 703 packet becomes the active scene.
 */
package com.zalvetor.android.data;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.FrameLoop;
import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.net.NetConnection;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.AutoHangPanel;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.PetManagePanel;
import com.zalvetor.android.ui.listener.WorldMapScreen;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 玩家登录、解析玩家与应用数据、更新进度条
 */
public final class LoadingScene extends FrameLoop {
   /**
    * Shared by every instance and advanced from two places: onResize() moves it through 0, 1, 3 and
    * 5, and parseStream() moves it on each 703 or 1008 packet. Stages 2, 4 and 6 only count
    * progress up, so they end only when one of those packets arrives.
    */
   public static int stage = 0;
   private static boolean started = false;
   /**
    * String[]：加载提示
    */
   public static final String[] tips = {"好友可为你的摇钱树浇水，摇钱树每天可以收获一次，可收获到元宝！", "进入家族后，只要完成任务及通关副本，即可获得家族贡献值；家族达到升级人数及经验值要求后，就会自动升级。", "家族副本每日均可开启，击杀boss可获得大量金钱", "个人竞技场每日均会根据排名颁发奖励，排名越高，奖励越丰厚！", "只要参加个人与家族竞技场即可获得战功，积攒一定量战功之后即可炼化内丹", "装备灵石和炼化内丹都可以提升你的基础属性，从而增加你的能力", "将你杀死的玩家会自动成为你的“仇敌”", "使用金钱拜祭神仙即可获得天命，装备可以极大地提升你的战斗能力", "力量可提升物理攻击及防御、智力可提升法术攻击及防御、技巧可提升命中与暴击减免、敏捷可提升闪避及暴击伤害，每个属性都十分有用！", "击杀世界boss可获得意想不到的独特装备，世界boss重生时间很长，要注意查看服务器的通知信息", "通关副本需要消耗精力值，精力值每天发放100点，还可使用元宝购买额外精力", "宠物可以提升你的各项属性或经验值获取，坐骑则可以极大地提升你的行走速度", "在“助手”中可以查看每天可以完成的任务，与定时开启的活动", "在屏幕空白处长按一段时间，即可触发虚拟摇杆，控制角色移动"};
   /**
    * Filled by update2() with one random tip wrapped to two-thirds of the screen width. draw()
    * stacks these lines upward so the last one sits just above the bar.
    */
   private String[] tipLines;      // 提示文本行
   /**
    * The four bitmaps are loaded in update2() and released in finish(). draw() dereferences them
    * whenever progress is in 1..100.
    */
   private Bitmap progressTrack = null;
   private Bitmap progressFill = null;
   private Bitmap[] progressIcons = null;
   private Bitmap background = null;
   /**
    * Kept because the background file is chosen at random, and finish() must release the same path
    * that update2() loaded.
    */
   private String backgroundPath = null;
   /**
    * Top-left corner of the progress track, set in update2().
    */
   private int barX = 0;
   private int barY = 0;
   /**
    * Top-left corner of the fill image inside the track. It is offset from barX and barY by an
    * amount that depends on GameActivity.modeByte.
    */
   private int fillX = 0;
   private int fillY = 0;
   /**
    * Built by loadSceneData() from the 703 packet. Stage 7 reads it once progress reaches 100.
    */
   private GameScene sceneData = null;
   /**
    * Starts at 0, and draw() shows nothing at 0, so the screen stays blank until onResize() first
    * counts it up in stage 2.
    */
   public int progress = 0; // 0-100 进度值
   /**
    * Bumped on each onResize() call and taken modulo the icon count in draw(), so the icon beside
    * the fill cycles frame by frame.
    */
   private int animFrame = 0;
   private boolean ready = true;
   /**
    * Cleared by onResourcesLoaded(). Stage 1 starts a StartupTask thread only while this is still
    * true.
    */
   boolean loading = true;

   /**
    * Reads the 703 body in a fixed order: map id, message, x and y shorts, a map type byte, a flag
    * byte, then resource entries, then monster entries. The reads must stay in this order to match
    * the packet layout. Resources are turned into ResHead paths, and ResourceManager then loads
    * the scene resource as a GameScene, which receives the monster arrays.
    */
   private void loadSceneData(DataInputStream stream) throws IOException {
      AutoHangPanel.cancelAutoHang();
      GameActivity.getInstance().mapId = stream.readUTF();
      GameActivity.getInstance().message = stream.readUTF();
      GameActivity.getInstance().stage.resetForScene();
      // the player's position on the new map, which the log lines below print
      GameActivity.getInstance().stage.posX = GameActivity.getInstance().counterG = stream.readShort();
      GameActivity.getInstance().stage.posY = GameActivity.getInstance().counterH = stream.readShort();
      GameActivity.getInstance().mapType = stream.readByte();
      GameActivity.getInstance().flagsByte = stream.readByte();

      String titleLog =  "地图ID : " + GameActivity.getInstance().mapId;
      Util.reset();

      String x =  "坐标 x : " + GameActivity.getInstance().stage.posX;
      Util.reset();

      String y =  "坐标 y : " + GameActivity.getInstance().stage.posY;
      Util.reset();

      String typeLog =  "地图类型 : " + GameActivity.getInstance().mapType;
      Util.reset();

      String pkLog =  "地图专属是否PK : " + (int) GameActivity.getInstance().flagsByte;
      Util.reset();

      GameActivity.getInstance().stage.setAction2(0, true);
      // Cleared first so the list ends up holding only the resources of the new map before it is
      // passed to refresh().
      GameActivity.getInstance().resourceList.clear();
      ResHead[] res = GameActivity.getInstance().stage.resHeads;
      short resCount = stream.readShort();
      // One buffer is reused for all entries and emptied at the top of each pass, so no path
      // carries over into the next.
      StringBuffer resPath = new StringBuffer();
      for (int i = 0; i < resCount; i++) {
         byte resType = stream.readByte();
         String resId = stream.readUTF();
         int resSize = stream.readInt();
         resPath.delete(0, resPath.length());
         // 资源类型：1 图片、2 动画、3 背景、8 场景
         switch (resType) {
            // Example: type 2 with id "abc" yields "/anim/abc.anim".
            case 1:
               resPath.append("/img/").append(resId).append(".gnp");
               break;
            case 2:
               resPath.append("/anim/").append(resId).append(".anim");
               break;
            case 3:
               resPath.append("/bg/").append(resId).append(".bg");
               break;
            case 8:
               resPath.append("/scene/").append(resId).append(".scn");
               break;
            // Any other type leaves resPath empty, but an entry is still added to resourceList.
            default:
               break;
         }
         String fileName = resPath.toString();
         ResHead cache = new ResHead(resType, fileName, resSize);
         GameActivity.getInstance().resourceList.add(cache);
         // If several type-8 entries arrive, the last one becomes sceneResource.
         if (resType == 8) {
            GameActivity.getInstance().sceneResource = cache;
         }

      }
      // refresh() gets the full list before the scene resource is loaded from the same buffer.
      ResourceManager.getInstance().refresh(GameActivity.getInstance().bufferA, GameActivity.getInstance().resourceList);
      ResourceManager.getInstance();
      sceneData = (GameScene) ResourceManager.load(GameActivity.getInstance().bufferA, GameActivity.getInstance().sceneResource);

      // The count is read whether or not the scene loaded, but the monster entries are read only
      // when sceneData is not null.
      byte monsterCount = stream.readByte();
      if (sceneData != null) {
         // The arrays are parallel and indexed by monster. readByte() is signed, so a count above
         // 127 arrives negative, and new String[] then throws NegativeArraySizeException.
         // parseStream() catches that and returns false.
         String[] monsterId = new String[monsterCount];
         short[] monsterX = new short[monsterCount];
         short[] monsterY = new short[monsterCount];
         int[] monsterType = new int[monsterCount];
         byte[] monsterLevel = new byte[monsterCount];
         for (int i = 0; i < monsterCount; i++) {
            monsterId[i] = stream.readUTF();
            monsterX[i] = stream.readShort();
            monsterY[i] = stream.readShort();
            monsterType[i] = stream.readInt();
         }
         sceneData.names = monsterId;
         sceneData.xs = monsterX;
         sceneData.ys = monsterY;
         sceneData.ids = monsterType;
         sceneData.flags = monsterLevel;
      }
      Util.reset();
   }

   /**
    * Reads the 702 body into the PlayerRole held by GameActivity, in the exact field order and
    * width the packet uses. Fields are mostly ints and longs, with bytes for gender, career, camp,
    * vip, state and family role. After the stamina array it computes maxHp and maxMp, marks the
    * role loaded and resets some panels, then reads a trailing block of fields.
    */
   private static void loadPlayerData(DataInputStream stream) throws IOException {
      PlayerRole role = GameActivity.getInstance().stage;
      role.memberName = stream.readUTF();
      String nameLog = "名字 : " + role.memberName;
      Util.reset();

      role.gender = stream.readByte();
      String genderLog =  "性别 : " + (int) role.gender;
      Util.reset();

      role.career = stream.readByte();
      String careerLog =  "职业 : " + role.career;
      Util.reset();

      role.camp = stream.readByte();
      String campLog =  "阵营 : " + role.camp;
      Util.reset();

      role.level = stream.readInt();
      String levelLog =  "等级 : " + role.level;
      Util.reset();

      role.vipLevel = stream.readByte();
      String vipLog =  "VIP等级 : " + (int) role.vipLevel;
      Util.reset();

      role.state = stream.readByte();
      String stateLog =  "状态 : " + role.state;
      Util.reset();

      role.behavior = stream.readInt();
      String behaviorLog =  "行为 : " + role.behavior;
      Util.reset();

      role.hp = stream.readInt();
      String hpLog =  "当前HP : " + role.hp;
      Util.reset();

      role.mp = stream.readInt();
      String mpLog =  "当前MP : " + role.mp;
      Util.reset();

      // The value is sent as a long but stored as an int, so only the low 32 bits survive. For
      // example 4294967297 becomes 1.
      role.exp = (int) stream.readLong();
      String expLog =  "当前经验 : " + role.exp;
      Util.reset();

      role.totalExp = (int) stream.readLong();
      String totalExpLog =  "当前总经验 : " + role.totalExp;
      Util.reset();

      role.gold = stream.readLong();
      String goldLog =  "游戏金币 : " + role.gold;
      Util.reset();

      role.battleWins = stream.readLong();
      String winsLog =  "游戏战功 : " + role.battleWins;
      Util.reset();

      role.gameYuanbao = stream.readLong();
      String yuanbaoLog =  "游戏元宝 : " + role.gameYuanbao;
      Util.reset();

      role.helpPoints = stream.readLong();
      String helpLog =  "游戏帮贡 : " + role.helpPoints;
      Util.reset();

      role.cultivation = stream.readLong();
      String cultivationLog =  "游戏修为 : " + role.cultivation;
      Util.reset();

      role.soul = stream.readLong();
      String soulLog =  "游戏精魂 : " + role.soul;
      Util.reset();

      role.glory = stream.readLong();
      String gloryLog =  "游戏荣誉 : " + role.glory;
      Util.reset();

      role.combatPower = stream.readLong();
      String powerLog =  "角色战力 : " + role.combatPower;
      Util.reset();
      // The score widget shows combat power as soon as it is read, before the rest of the packet
      // is parsed.
      UiManager.getInstance().score.setValue(role.combatPower);

      role.familyRole = stream.readByte();
      String familyRoleLog =  "家族职位 : " + (int) role.familyRole;
      Util.reset();

      role.teamId = stream.readLong();
      String teamLog =  "队伍ID : " + role.teamId;
      Util.reset();

      role.totalStamina = stream.readInt();
      String stamina1Log =  "总共精力值: " + role.totalStamina;
      Util.reset();

      role.remainingStamina = stream.readInt();
      String stamina2Log =  "剩余精力值: " + role.remainingStamina;
      Util.reset();

      // A signed byte, so a length above 127 is negative and makes the array allocation throw.
      // parseStream() reports that as false.
      byte arrayLen = stream.readByte();
      role.staminaValues = new int[arrayLen];
      for (int i = 0; i < arrayLen; ++i) role.staminaValues[i] = stream.readInt();

      role.maxHp = role.calcMaxValue(0);
      String maxHpLog =  "当前HP_MAX: " + role.hp;
      Util.reset();

      role.maxMp = role.calcMaxValue(1);
      String maxMpLog =  "当前MP_MAX: " + role.mp;
      Util.reset();

      // Set before the trailing fields below are read, so an exception in those reads leaves the
      // role marked loaded.
      role.loaded = true;

      // Both panels may be absent, so each is touched only when it exists.
      if (UiManager.getInstance().train != null) UiManager.getInstance().train.active = false;
      if (UiManager.getInstance().task != null) UiManager.getInstance().task.reset();

      // A kill-field log panel left from an earlier session is removed, and its phase is reset to 0.
      if (UiManager.getInstance().arena.logPanel != null) {
         BattleWorld mainScene = UiManager.getInstance().scene;
         BattleWorld.mainLayer.removeChild(UiManager.getInstance().arena.logPanel);
         UiManager.getInstance().arena.phaseCode = 0;
      }

      // These fields come after the stamina array in the stream, so they must be read after it
      // even though panel resets sit between them.
      role.extraInt1 = stream.readInt();
      role.extraInt2 = stream.readInt();
      role.speakerName = stream.readUTF();
      role.extraInt3 = stream.readInt();
      role.extraInt4 = stream.readInt();
      role.extraInt5 = stream.readInt();
      role.extraInt6 = stream.readInt();
      role.extraInt7 = stream.readInt();
      role.extraInt8 = stream.readInt();
      role.extraLong = stream.readLong();
      role.maxLevel = stream.readInt();
      String maxLevelLog =  "角色最大等级：" + role.maxLevel;
      Util.reset();

      role.maxExpAccumulated = stream.readLong();
      String maxExpLog =  "角色积累经验最大值：" + role.maxExpAccumulated;
      Util.reset();

      PlayerRole.reset();
   }

   @Override
   public final void draw(DrawHelper graphics) {
      // Nothing is drawn outside 1..100. At 0 this also skips the bitmaps before update2() has loaded
      // them.
      if (progress == 0 || progress < 0 || progress > 100) return;
      // The previous frame ended with the clip narrowed to the fill area, so it is widened back to
      // the full screen before the background is drawn.
      graphics.setClip(0.0F, 0.0F, GameActivity.screenWidth, GameActivity.screenHeight);
      graphics.drawBitmapScaled(background, 0.0F, 0.0F, GameActivity.screenWidth, GameActivity.screenHeight, 20);
      // The y of line i is barY - textSize*(n-1-i) - 10. With 3 lines, text size 20 and barY 600,
      // the lines sit at 550, 570 and 590.
      for (int i1 = 0; i1 < tipLines.length; ++i1) {
         graphics.drawStrokedText(tipLines[i1], -16777216, -804340, GameActivity.screenWidth / 2, barY - graphics.getTextSize() * (tipLines.length - 1 - i1) - 10, 33);
      }
      int filled = this.progress;
      graphics.drawOutlinedTextAligned(FontCache.forSize(22), "(" + filled + "%)", -16777216, -804340, GameActivity.screenWidth / 2, barY + 35, 17);
      graphics.drawBitmapAligned(progressTrack, barX, barY, 20);
      // The multiply comes before the divide so integer math keeps precision. With a fill width of
      // 400 and progress 45 this gives 180, whereas 45/100 first would give 0.
      int barWidth = progressFill.getWidth() * filled / 100;
      // Clipping to barWidth shows only the filled share of the full-length fill image.
      graphics.setClip((float) fillX, (float) fillY, (float) barWidth, (float) progressFill.getHeight());
      graphics.drawBitmapAligned(progressFill, fillX, fillY, 20);
      // The clip is widened by 50 pixels past the fill end so the icon drawn at fillX + barWidth
      // is visible.
      graphics.setClip((float) fillX, (float) fillY, (float) (barWidth + 50), (float) progressFill.getHeight());
      graphics.drawBitmapAligned(progressIcons[animFrame % progressIcons.length], fillX + barWidth, fillY, 17);
   }

   /**
    * Every touch and gesture handler returns false, so the loading screen consumes no input.
    */
   @Override
    /**
     * 返回值：boolean
     */
   public final boolean onDown(PointF point) {
      return false;
   }

   @Override
    /**
     * 返回值：boolean
     */
   public final boolean onDrag(PointF current, PointF previous, float dx, float dy) {
      return false;
   }

   @Override
    /**
     * 返回值：boolean
     */
   public final boolean onTouchEvent(MotionEvent motionEvent, PointF point) {
      return false;
   }

   /**
    * 返回值：boolean
    */
   @Override
   public final boolean parseStream(DataInputStream stream) {
      // The id comes from NetConnection.currentId rather than the stream, so the stream holds only
      // the body of the current packet.
      int id = NetConnection.currentId;
      boolean handled;
      try {
         String idLog = "Loading 接收到指令号 : " + id;
         Util.reset();
         // Every received packet releases lock 1000, which stage 5 sets as it sends 505. This
         // lets a later pass send again.
         GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1000));

         // Unknown ids fall to default and still count as handled.
         switch (id) {
            case 325:
            {
               Util.reset();
               PlayerRole role = GameActivity.getInstance().stage;
               PlayerRole.readTeamUpdate(stream);
               break;
            }
            case 333:
               Util.reset();
               GameActivity.getInstance().stage.handle333(stream);
               break;
            case 555:
               Util.reset();
               UiManager.getInstance().user.onStoryTaskListReceived(stream);
               break;
            case 558:
               Util.reset();
               UiManager.getInstance().user.onAvailableTaskListReceived(stream);
               break;
            case 702:
               Util.reset();
               loadPlayerData(stream);
               break;
            case 703:
               Util.reset();
               loadSceneData(stream);
               // stage moves on only after loadSceneData() returns. If that throws, the catch
               // skips the increment and the current counting stage keeps waiting.
               ++stage;
               break;
            case 723:
               WorldMapScreen.loadNpcList(stream);
               break;
            case 1008:
               Util.reset();
               // 1008 has no body read here and only advances stage.
               ++stage;
               break;
            case 1031:
               Util.reset();
               GameActivity.getInstance().stage.handle1031(stream);
               break;
            case 5200:
               Util.reset();
               GameActivity.getInstance().stage.handle5200(stream);
               break;
            case 5203:
               Util.reset();
               GameActivity.getInstance().stage.handle5203(stream);
               break;
            case 10101:
               Util.reset();
               UiManager.getInstance().module10101.readRitualSlots(stream);
               break;
            case 10106:
               Util.reset();
               UiManager.getInstance().module10101.readRitualStats(stream);
               break;
            case 10203:
               Util.reset();
               PetManagePanel.handleDiscardResult(stream);
               break;
            case 16000:
               Util.reset();
               GameActivity.getInstance().stage.handle16000(stream);
               break;
            case 60059:
               Util.reset();
               UiManager.getInstance().module60059.readForgeConfig(stream);
               break;
            case 60072:
               Util.reset();
               UiManager.getInstance().module60072.readItemTable(stream);
               break;
            case 60085:
               Util.reset();
               UiManager.getInstance().module60085.onActivityStatus(stream);
               break;
            default:
               break;
         }

         // true for every id that reaches this point, including ids with no case.
         handled = true;
      } catch (Exception e) {
         Util.printException(e);
         handled = false;
      }

      return handled;
   }

   @Override
    /**
     * 返回值：boolean
     */
   public final boolean onTap(PointF point) {
      return false;
   }

   @Override
    /**
     * 返回值：boolean
     */
   public final boolean onDragEnd(PointF current, PointF previous, float dx, float dy) {
      return false;
   }

   @Override
    /**
     * 返回值：boolean
     */
   public final boolean onDragStart(PointF point) {
      return false;
   }

   @Override
    /**
     * 返回值：boolean
     */
   public final boolean onFling(PointF current, PointF previous, float dx, float dy) {
      return false;
   }

   @Override
    /**
     * 返回值：boolean
     */
   public final boolean onDoubleTap(PointF point) {
      return false;
   }

   @Override
    /**
     * 返回值：boolean
     */
   public final boolean onScroll(PointF current, PointF previous, float dx, float dy) {
      return false;
   }

   @Override
    /**
     * 返回值：void
     */
   public final void update2() {
      // Uses a 30 interval for now. Stage 1 switches it to 100 when it starts the StartupTask
      // thread.
      setInterval(30);
      progressTrack = UiManager.loadImage("/img/newui/jinduxia_1.gnp");
      progressFill = UiManager.loadImage("/img/newui/jindushang_1.gnp");
      progressIcons = new Bitmap[3];
      for (int i = 0; i < progressIcons.length; ++i) {
         progressIcons[i] = UiManager.loadImage("/img/newui/jindubiao_" + (i + 1) + ".gnp");
      }
      backgroundPath = "/img/newui/denglubjt_" + Util.randomInRange(2, 4) + ".gnp";
      background = UiManager.loadImage(backgroundPath);
      // The track is centred horizontally.
      barX = (GameActivity.screenWidth - progressTrack.getWidth()) / 2;
      // The divide happens first, so on a 1080-high screen barY is 1080/7 = 154, times 6, giving
      // 924.
      barY = GameActivity.screenHeight / 7 * 6;
      fillX = barX + (GameActivity.modeByte == 2 ? 42 : 32);
      fillY = barY + (GameActivity.modeByte == 2 ? 17 : 12);
      // The wrap width is two-thirds of the screen, which draw() centres at screenWidth / 2.
      tipLines = Util.wrapText(LoadingScene.tips[Util.nextRandom(LoadingScene.tips.length - 1)], GameActivity.screenWidth * 2 / 3, FontCache.forScreen());
   }

   /** Called by StartupTask once the UI resources are loaded; a later pass of stage 1 does not load them again. */
   final void onResourcesLoaded() {
      loading = false;
   }

   /**
    * Stages 2, 4 and 6 only increment while below their caps of 80, 90 and 99. A value set here at
    * or above a cap is left as is until the next stage.
    */
   final void setProgress(int p) {
      progress = p;
   }

   @Override
    /**
     * 返回值：void
     */
   public final void finish() {
      UiManager.releaseImage("/img/newui/jinduxia_1.gnp");
      UiManager.releaseImage("/img/newui/jindushang_1.gnp");
      UiManager.releaseImage(backgroundPath);
      progressTrack = null;
      progressFill = null;
      if (progressIcons != null) {
         for (int i = 0; i < progressIcons.length; i++) {
            progressIcons[i] = null;
            UiManager.releaseImage("/img/newui/jindubiao_" + (i + 1) + ".gnp");
         }
         progressIcons = null;
      }
   }

   @Override
    /**
     * 返回值：void
     */
   public final void onResize() {
      switch (stage) {
         case 0:
            LoadingSetup.prepare();
            ++stage;
            break;
         case 1:
            // When resources are already loaded, no thread is started, but stage still advances.
            if (loading) {
               setInterval(100);
               new Thread(new StartupTask(this)).start();
            }
            ++stage;
            break;
         case 2:
            if (progress < 80) {
               progress++;
            }
            break;
         case 3:
         {
            GameActivity.getInstance().getKeyState();
            long playerId = GameActivity.getInstance().stage.id;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try {
               // The 504 body is just the player id as an 8-byte big-endian long.
               out.writeLong(playerId);
               GameActivity.getInstance().getConnection().sendPacket(504, bytes.toByteArray());
               Util.reset();
               out.close();
               bytes.close();
            } catch (IOException e) {
               Util.printException(e);
            }

            GameActivity.getInstance().getKeyState();
            ByteArrayOutputStream emptyBytes = new ByteArrayOutputStream();
            DataOutputStream emptyOut = new DataOutputStream(emptyBytes);
            try {
               // 458 is sent with type 5 and an empty body.
               GameActivity.getInstance().getConnection().sendWithType(5, 458, emptyBytes.toByteArray());
            } catch (Exception e) {
               Util.printException(e);
            } finally {
               try {
                  emptyOut.close();
               } catch (IOException e) {
               }
               try {
                  emptyBytes.close();
               } catch (IOException e) {
               }
            }
            // stage advances even if either send failed, because both exceptions are caught above.
            ++stage;
            break;
         }
         case 4:
            if (progress < 90) {
               progress++;
            }
            break;
         case 5:
         {
            PacketSender ks = GameActivity.getInstance().getKeyState();
            long id = GameActivity.getInstance().stage.id;
            // 505 is sent only when lock 1000 is free, and the lock is taken before the send (the
            // 703 that unlocks it can come first). If it is held, this stage is skipped without sending.
            if (!ks.isLocked(Integer.valueOf(1000))) {
               ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               DataOutputStream out = new DataOutputStream(bytes);
               try {
                  out.writeLong(id);
                  ks.recordLock(Integer.valueOf(1000));
                  GameActivity.getInstance().getConnection().sendPacket(505, bytes.toByteArray());
                  Util.reset();
                  out.close();
                  bytes.close();
               } catch (IOException e) {
                  Util.printException(e);
               }
            }
            // Reached whether or not 505 was sent, so stage 6 follows in both cases.
            ++stage;
            break;
         }
         case 6:
            // The cap of 99 means 100 is reached only in stage 7.
            if (progress < 99) {
               progress++;
            }
            break;
         case 7:
            // Completion needs two calls in stage 7. Entering at 99, the first call reaches 100
            // and the next call hands off the scene.
            if (progress < 100) {
               progress++;
            } else {
               // 加载完成
               sceneData.mapId = GameActivity.getInstance().mapId;
               sceneData.message = GameActivity.getInstance().message;
               sceneData.mapType = GameActivity.getInstance().mapType;
               // The map id, message and type are copied onto the scene before prepareLoop(), and
               // only then is its nextScene made active.
               sceneData.prepareLoop();
               GameActivity.getInstance().setScene(sceneData.nextScene);
               GameActivity.getInstance().setState(0);
               // -1 hits the default branch, so later onResize() calls do nothing until stage is
               // reset.
               stage = -1;
               ready = true;
            }
            break;
         default:
            break;
      }
      // Resetting after 1,000,000 keeps the counter far from int overflow, and the modulo in
      // draw() keeps working after the reset.
      if (++animFrame > 1000000) {
         animFrame = 0;
      }
   }
}
