package com.zalvetor.android.data;

import android.graphics.PointF;

import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.audio.SoundManager;
import com.zalvetor.android.binding.items.CharacterView;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.ui.ChatMessage;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's own role (GameActivity.stage). The identity and stats come from the player-data
 * packet 702 in the order data/LoadingScene reads them; the role list of the login screen holds
 * one per role, and the one entered becomes the stage.
 */
public class PlayerRole extends GameActor {
   /** Profession names, indexed by career (1 剑客, 2 武者, 3 道士, as CreateRoleListener names them). */
   public static final String[] PROFESSION_NAMES = {"", "剑客", "武者", "道士"};
   public static final String[] SEX_NAMES = {"", "男", "女"};
   /** Bag capacity per bag type. */
   public static int[] bagCapacities = {36, 36};
   /** Grid columns per slot type. */
   public static int[] columnCounts = {6, 6, 6, 6};
   /** The private-chat mark ("Role的类的私聊判断标志"). */
   public static boolean messageFlag;

   // identity (702)
   public String memberName;
   public String speakerName;
   public String familyName;
   public String spouseName;
   public long spouseId;
   public byte myId;
   public byte gender;
   public byte career;
   public byte vipLevel;
   public byte state;
   public int behavior;
   public byte familyRole;
   public long teamId;

   // stats (702)
   public int mp;
   public int maxMp;
   public int exp;
   public int totalExp;
   public int maxLevel;
   public long maxExpAccumulated;
   public long essenceExp;
   public int essencePoints;
   public int totalStamina;
   public int remainingStamina;
   public int[] staminaValues;
   public int[] stats = new int[22];
   public int extraInt1, extraInt2, extraInt3, extraInt4, extraInt5, extraInt6, extraInt7, extraInt8;
   public long extraLong;
   public boolean loaded;

   // currencies (702)
   public long battleWins;
   public long gameYuanbao;
   public long helpPoints;
   public long cultivation;
   public long soul;
   public long glory;
   public long combatPower;
   public long gold;
   public long money;
   public long goldCoins;
   public long goldCoinCost;
   public long ingotCost;
   public long essenceValue;
   public long fortune;
   public long fortuneMax;
   public int spiritPoints;
   public int totalGold;
   public int impeachFee;
   public int slotPrice;
   public int listPage;
   public int listTotal;
   public long[] costs = new long[5];

   // team
   public Vector team = new Vector();

   // quests
   public CopyOnWriteArrayList storyQuests = new CopyOnWriteArrayList();
   public CopyOnWriteArrayList acceptableQuests = new CopyOnWriteArrayList();
   public boolean questCompletePending;
   public int pendingTypeId;

   // dungeon and map
   public ArrayList dungeons = new ArrayList();
   public int transferCount;
   public int[] pathSteps;
   public int pathStepIndex;
   public PointF destination;

   // inventory and stall
   public ItemSlot[] bagSlots = new ItemSlot[0];
   /** The stall's cells (摆摊, bag type 3); petSlots the equipped items (1), repairSlots the warehouse (2). */
   public ItemSlot[] equipSlots = new ItemSlot[0];
   public ItemSlot[] petSlots = new ItemSlot[0];
   public ItemSlot[] repairSlots = new ItemSlot[0];
   /** The quick slots: skill slots 0 to 3, item slot 4. */
   public ActorListener[] shortcuts = new ActorListener[5];
   public int bagRows;
   public int bagColumns;
   public int luck;
   public long stallId;
   public boolean stalled;
   public EquipItem fashion;

   // destiny
   public CharacterView[] destinyBag = new CharacterView[0];
   public CharacterView[] equippedDestinies = new CharacterView[0];
   public CharacterView[] ritualItems = new CharacterView[0];
   public int[] destinyStats = new int[5];
   public int nextSlotLevel;

   // skills and combat
   public CopyOnWriteArrayList skills = new CopyOnWriteArrayList();
   public boolean skillsReady;
   public Hashtable skillCooldowns = new Hashtable();
   public Hashtable buffs = new Hashtable();
   public GameActor target;
   public GameActor selectedTarget;
   public RoleCombatSkill activeSkill;
   public RoleCombatSkill pendingSkill;
   public boolean castingPending;
   public boolean autoFighting;
   public boolean battlePaused;
   public boolean useFigureAnim;
   public int idleState = 0;
   public int actionState;

   // appearance
   public Sprite activeSprite;
   public long animationTime;

   // chat, mail
   public boolean showChatBubble = true;
   public CopyOnWriteArrayList chatMessages = new CopyOnWriteArrayList();
   public CopyOnWriteArrayList mailList = new CopyOnWriteArrayList();
   /** Dropped items waiting to be picked up (MoveTracker). */
   public CopyOnWriteArrayList pickupQueue = new CopyOnWriteArrayList();
   /** Looping effect sounds of the player (set when the role is entered). */
   public SoundManager soundPlayer;

   // marriage and master
   public long marriageCooldown;
   public long marriageCooldownStart;
   public int marriageDropRate;
   public int marriageExp;
   public int marriageLevel;
   public int marriageMaxExp;
   public int marriageRechargeBonus;
   public boolean marriageSpeedUpAllowed;
   public int apprenticeMaxHp;
   public int masterMinHp;

   // misc
   public int activityState;
   public int pendingFlag;
   public int currentValue;
   public int highThreshold;
   public int lowThreshold;
   public long roundValue;
   public byte rankFlag;
   public byte rankIndex;
   public boolean refreshPending;

   public PlayerRole() {
   }

   public PlayerRole(ResourceMap map) {
      super(map);
   }

   /** Clears the per-login flags once a 702 has been read. */
   public static void reset() {
      messageFlag = false;
   }

   /** Packet 325: the team members, an int count then per member long id, UTF name, int level. */
   public static void readTeamUpdate(DataInputStream in) throws IOException {
      PlayerRole self = com.zalvetor.android.GameActivity.getInstance().stage;
      self.teamId = in.readLong();
      self.team.removeAllElements();
      int n = in.readByte();
      for (int i = 0; i < n; i++) {
         PlayerRole member = new PlayerRole();
         member.id = in.readLong();
         member.name = in.readUTF();
         member.gender = in.readByte();
         member.career = in.readByte();
         member.level = in.readInt();
         self.team.addElement(member);
      }
   }

   /** The maximum of hp (0) or mp (1): the larger of the current value and the known maximum. */
   public final int calcMaxValue(int which) {
      if (which == 0) {
         return Math.max(this.hp, this.maxHp);
      }
      return Math.max(this.mp, this.maxMp);
   }

   public final int getStat(int index) {
      return (index >= 0 && index < this.stats.length) ? this.stats[index] : 0;
   }

   // ---- packets the map loader routes here ----

   /** 333: hp, mp and their maximums. */
   public final void handle333(DataInputStream in) throws IOException {
      this.hp = in.readInt();
      this.maxHp = in.readInt();
      this.mp = in.readInt();
      this.maxMp = in.readInt();
   }

   /** 1031: the attribute table, a byte count then one int each. */
   public final void handle1031(DataInputStream in) throws IOException {
      int n = in.readByte();
      this.stats = new int[Math.max(n, 22)];
      for (int i = 0; i < n; i++) {
         this.stats[i] = in.readInt();
      }
   }

   /**
    * 5200: the skill list, a byte count then each skill: its UTF id (readFrom's record lacks it; the
    * quick slots of 5203 name skills by it), then the record RoleCombatSkill.readFrom reads.
    */
   public final void handle5200(DataInputStream in) throws IOException {
      PacketSender.unlock(1012);
      this.skills.clear();
      int n = in.readByte();
      for (int i = 0; i < n; i++) {
         RoleCombatSkill skill = new RoleCombatSkill();
         skill.id = in.readUTF();
         skill.readFrom(in);
         this.skills.add(skill);
      }
      this.skillsReady = true;
   }

   /** 5203: the quick slots, a byte count then per slot the UTF skill id (empty for none). */
   public final void handle5203(DataInputStream in) throws IOException {
      PacketSender.unlock(1012);
      int n = in.readByte();
      for (int i = 0; i < n; i++) {
         String id = in.readUTF();
         if (id.length() != 0) {
            putSkillSlot(id, i);
         } else if (getSkill(i) != null) {
            this.shortcuts[i] = null;
         }
      }
   }

   /** 16000: the bag, as readBagUpdate. */
   public final void handle16000(DataInputStream in) throws IOException {
      readBagUpdate(in);
   }

   /**
    * A bag: byte bag type (0 bag, 1 equipped, 2 warehouse, 3 stall, as getItems), byte open cells,
    * byte total cells (columnCounts; bagCapacities[0] for the bag, whose locked cells can be bought
    * open), byte count, then per filled cell a byte cell index and the item (Item.readFrom). Every
    * open cell gets a slot object (its bagType and cellIndex, as the slot packets
    * send them back), since the panels read cell.item without a null test; while the cell count stays,
    * the slot objects the panels hold are updated in place. StallPanel.initBagData
    * builds an empty stall of 10 cells this way. The open bag and warehouse panels are refreshed.
    */
   public final void readBagUpdate(DataInputStream in) throws IOException {
      int type = in.readByte();
      int open = in.readByte();
      int total = in.readByte();
      ItemSlot[] old = getItems(type), slots = old != null && old.length == open ? old : new ItemSlot[open];
      for (int i = 0; i < slots.length; i++) {
         if (slots == old) slots[i].item = null; else slots[i] = new ItemSlot((byte) type, i);
      }
      int n = in.readByte();
      for (int i = 0; i < n; i++) {
         int index = in.readByte();
         com.zalvetor.android.binding.items.Item item = com.zalvetor.android.binding.items.Item.readFrom(in);
         if (index >= 0 && index < slots.length) {
            slots[index].item = item;
         }
      }
      if (type >= 0 && type < columnCounts.length) {
         columnCounts[type] = total;
      }
      switch (type) {
      case 1:
         this.petSlots = slots;
         break;
      case 2:
         this.repairSlots = slots;
         break;
      case 3:
         this.equipSlots = slots;
         break;
      default:
         this.bagSlots = slots;
         bagCapacities[0] = total;
         break;
      }
      com.zalvetor.android.ui.UiManager.getInstance().team.setItems(slots, (byte) type);
      com.zalvetor.android.ui.UiManager.getInstance().warehouse.onTabChanged((byte) type);
   }

   // ---- inventory ----

   /** 0 the bag, 1 the equipped items, 2 the warehouse, 3 the stall. */
   public final ItemSlot[] getItems(int type) {
      switch (type) {
      case 1:
         return this.petSlots;
      case 2:
         return this.repairSlots;
      case 3:
         return this.equipSlots;
      default:
         return this.bagSlots;
      }
   }

   public final ItemSlot findItem(String name) {
      for (int i = 0; i < this.bagSlots.length; i++) {
         ItemSlot slot = this.bagSlots[i];
         if (slot != null && slot.item != null && name != null && name.equals(slot.item.name)) {
            return slot;
         }
      }
      return null;
   }

   public final ItemSlot findItem(long serverId) {
      for (int i = 0; i < this.bagSlots.length; i++) {
         ItemSlot slot = this.bagSlots[i];
         if (slot != null && slot.item != null && slot.item.serverId == serverId) {
            return slot;
         }
      }
      return null;
   }

   public final int getItemCount(String name) {
      int total = 0;
      for (int i = 0; i < this.bagSlots.length; i++) {
         ItemSlot slot = this.bagSlots[i];
         if (slot != null && slot.item != null && name != null && name.equals(slot.item.name)) {
            total += slot.item.stackCount;
         }
      }
      return total;
   }

   /** The equipped pieces worn down to no durability (RepairPanel lights one icon per piece). */
   public final ArrayList getEquippedItems() {
      ArrayList list = new ArrayList();
      for (int i = 0; i < this.petSlots.length; i++) {
         if (this.petSlots[i] != null && this.petSlots[i].item instanceof EquipItem
               && ((EquipItem) this.petSlots[i].item).maxDurability > 0 && ((EquipItem) this.petSlots[i].item).durability == 0) {
            list.add(this.petSlots[i].item);
         }
      }
      return list;
   }

   public final boolean hasEquipped() {
      return !getEquippedItems().isEmpty();
   }

   /** 摆摊中: the player is running a stall. */
   public final boolean isStalled() {
      return this.stalled;
   }

   public final void copy(EquipItem item) {
      this.fashion = item;
   }

   // ---- quick slots ----

   public final ActorListener getSlotItem(int index) {
      return (index >= 0 && index < this.shortcuts.length) ? this.shortcuts[index] : null;
   }

   public final RoleCombatSkill getSkill(int index) {
      ActorListener slot = getSlotItem(index);
      return slot instanceof RoleCombatSkill ? (RoleCombatSkill) slot : null;
   }

   /** A quick slot the player sets: the server is told (5203, whose reply is the quick slots), and the slot is set here. */
   public final void setSkillSlot(String skillId, int index) {
      PacketSender.sendSkillSlot(skillId, index);
      putSkillSlot(skillId, index);
   }

   private void putSkillSlot(String skillId, int index) {
      for (int i = 0; i < this.skills.size(); i++) {
         RoleCombatSkill skill = (RoleCombatSkill) this.skills.get(i);
         if (skill.id != null && skill.id.equals(skillId)) {
            this.shortcuts[index] = skill;
            return;
         }
      }
   }

   /** Puts the first bag item of the given name in the quick slot. */
   public final void setFlag(String name, int index) {
      ItemSlot slot = findItem(name);
      if (slot != null) {
         this.shortcuts[index] = slot;
      }
   }

   /** Puts the first bag item of the given group in the quick slot. */
   public final void setTitleSlot(int groupId, int index) {
      for (int i = 0; i < this.bagSlots.length; i++) {
         ItemSlot slot = this.bagSlots[i];
         if (slot != null && slot.item != null && slot.item.groupId == groupId) {
            this.shortcuts[index] = slot;
            return;
         }
      }
   }

   // ---- skills and combat ----

   /** Asks the server for the skill's next level (its sub skill); the reply 5200 brings the new skill list. */
   public final void learnSkill(RoleCombatSkill skill) {
      PacketSender.sendLearnSkill(skill.subSkill.id);
   }

   public final boolean canCast(RoleCombatSkill skill, GameActor target) {
      // a cast waits for the server's answer (lock 1012, as the skill resets)
      if (PacketSender.isLocked(1012)) {
         return false;
      }
      if (skill == null || this.mp < skill.costMp) {
         return false;
      }
      if (System.currentTimeMillis() - skill.startTime < skill.cooldownMs) {
         return false;
      }
      return skill.range <= 0 || target != null;
   }

   public final void castSkill(RoleCombatSkill skill) {
      skill.startTime = System.currentTimeMillis();
      this.activeSkill = skill;
      this.castingPending = true;
      this.pendingSkill = null;
      // the cast plays its cast state until the server's answer (GameScene.readSkillResult) lands it
      skill.setCaster(this);
      skill.setTarget(this.target);
      skill.start(this.scene, 0);
      PacketSender.sendSkillCast(skill.id, this.target == null ? 0L : this.target.id);
   }

   public final void setActiveSkill(RoleCombatSkill skill) {
      this.activeSkill = skill;
   }

   public final void setPendingSkill(RoleCombatSkill skill) {
      this.pendingSkill = skill;
   }

   public final void clearSkillLock() {
      this.castingPending = false;
   }

   public final void resetPending() {
      this.pendingSkill = null;
      this.castingPending = false;
   }

   public final void clearSelection() {
      this.target = null;
      this.selectedTarget = null;
   }

   public final boolean isAlly(GameActor other) {
      return other != null && (other == this || isSameCamp(other));
   }

   public final void changeState(int newState) {
      this.actionState = newState;
      setAction2(newState, true);
   }

   // ---- map and movement ----

   public final void resetForScene() {
      this.target = null;
      this.selectedTarget = null;
      this.pathSteps = null;
      this.pathStepIndex = 0;
      this.destination = null;
      if (this.pathPoints != null) {
         this.pathPoints.clear();
      }
   }

   public final void enterMap(short mapId, boolean walk) {
      this.transferCount--;
      resetForScene();
   }

   /** Stops walking: the path and the velocity are dropped (the joystick takes over). */
   public final void stopMoving() {
      if (this.pathPoints != null) {
         this.pathPoints.clear();
      }
      this.destination = null;
      this.pathSteps = null;
      this.velX = 0.0F;
      this.velY = 0.0F;
   }

   public final void setDestination(PointF point) {
      this.destination = point;
   }

   /**
    * Finds the tile path from the player to the destination over the map's walk mask
    * (sdk/PathFinder: row-major tile indices, the steps the minimap draws from pathStepIndex on);
    * followPath walks it. No path (a blocked goal, no mask) leaves the player standing.
    */
   public final void startPathfinding() {
      this.pathSteps = null;
      this.pathStepIndex = 0;
      if (this.destination == null || this.scene == null || this.scene.world == null) {
         return;
      }
      com.zalvetor.android.animation.TileMap map = this.scene.world;
      int start = com.zalvetor.android.sdk.PathFinder.cellIndex(this.posX, this.posY, map.tileWidth, map.tileHeight, map.columns);
      int goal = com.zalvetor.android.sdk.PathFinder.cellIndex((int) this.destination.x, (int) this.destination.y, map.tileWidth, map.tileHeight, map.columns);
      this.pathSteps = com.zalvetor.android.sdk.PathFinder.findPath(map.getMaskData(), map.columns, map.rows, start, goal);
   }

   /**
    * The player walks the steps of startPathfinding (other actors their path points): toward the
    * centre of the next tile at its speed, the last step to the destination itself; at the end it
    * stops.
    */
   @Override
   public void followPath() {
      super.followPath();
      if (this.pathSteps == null || this.scene == null || this.scene.world == null) {
         return;
      }
      if (this.pathStepIndex >= this.pathSteps.length) {
         this.pathSteps = null;
         this.velX = 0.0F;
         this.velY = 0.0F;
         moveToward(this.direction);
         return;
      }
      com.zalvetor.android.animation.TileMap map = this.scene.world;
      int step = this.pathSteps[this.pathStepIndex];
      boolean last = this.pathStepIndex == this.pathSteps.length - 1 && this.destination != null;
      int tx = last ? (int) this.destination.x : step % map.columns * map.tileWidth + map.tileWidth / 2;
      int ty = last ? (int) this.destination.y : step / map.columns * map.tileHeight + map.tileHeight / 2;
      float dx = tx - this.posX;
      float dy = ty - this.posY;
      float distance = (float) Math.sqrt(dx * dx + dy * dy);
      if (distance <= this.speed) {
         this.posX = tx;
         this.posY = ty;
         this.velX = 0.0F;
         this.velY = 0.0F;
         this.pathStepIndex++;
         return;
      }
      updateDirection(dx * this.speed / distance, dy * this.speed / distance, this.speed);
   }

   // ---- quests ----

   public final void setPendingType(int typeId) {
      this.pendingTypeId = typeId;
      this.questCompletePending = true;
   }

   public final void clearPending() {
      this.pendingTypeId = 0;
      this.questCompletePending = false;
   }

   /** Drops the current guide path before the player walks to another quest. */
   public final void refreshQuests() {
      this.pathSteps = null;
      this.pathStepIndex = 0;
      this.destination = null;
   }

   // ---- chat ----

   public final void receiveChat(ChatMessage message) {
      this.chatMessages.add(message);
      messageFlag = true;
   }

   public final void clearMessages() {
      this.chatMessages.clear();
   }

   // ---- appearance ----

   /** The animation name of one figure part; an empty part has none. */
   public final String buildFigureName(int part, String name) {
      if (name == null || name.length() == 0) {
         return null;
      }
      return name + "_" + part;
   }

   /** Loads one sprite per named figure part into the drawn frames; part 4 becomes the active sprite. */
   public final void loadAppearance(ResourceMap map, String[] parts) {
      this.frames = new Sprite[parts.length];
      this.resHeads = new ResHead[parts.length];
      for (int i = 0; i < parts.length; i++) {
         String figure = buildFigureName(i, parts[i]);
         if (figure != null) {
            this.resHeads[i] = new ResHead(2, "/anim/" + figure + ".anim", 1);
            this.frames[i] = (Sprite) ResourceManager.load(map, this.resHeads[i]);
            // a loaded part gives the action table (Actor.setAction2, advanceFrame)
            if (this.frames[i] != null) {
               this.currentFrame = this.frames[i];
            }
         }
      }
      if (parts.length > 4) {
         this.activeSprite = this.frames[4];
      }
   }
}
