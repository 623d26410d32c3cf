package com.zalvetor.android.animation;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.LoadingScene;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.net.ConnectionChecker;
import com.zalvetor.android.net.NetConnection;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.ChatMessage;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.CellGrid;
import com.zalvetor.android.ui.listener.ChargeScreen;
import com.zalvetor.android.ui.listener.DestinyPanel;
import com.zalvetor.android.ui.listener.PanelHost;
import com.zalvetor.android.ui.listener.DungeonScene;
import com.zalvetor.android.ui.listener.DungeonScreen;
import com.zalvetor.android.ui.listener.MallScreen;
import com.zalvetor.android.ui.listener.MarriagePanel;
import com.zalvetor.android.ui.listener.MasterPanel;
import com.zalvetor.android.ui.listener.PetManagePanel;
import com.zalvetor.android.ui.listener.PetScreen;
import com.zalvetor.android.ui.listener.RewardPanel2;
import com.zalvetor.android.ui.listener.SoulUpgradePanel;
import com.zalvetor.android.ui.listener.TaskPanel;
import com.zalvetor.android.ui.listener.WantedScreen;
import com.zalvetor.android.ui.listener.WorldMapScreen;
import com.zalvetor.android.ui2.ControlManager;

import java.io.DataInputStream;

/**
 * The in-game scene (state 0). It runs the world of parentScene, builds and ticks the HUD
 * (UiManager.scene), hands input to ControlManager and routes each in-game packet to the panel
 * reader that handles it.
 * <p>
 * The packet table: a reply carries the id of the request it answers (as 60085, 10203 and 558 do
 * in the map loader's table), so a reader whose panel sends a request gets that request's id.
 * Readers of pushed packets with no request in the code have inferred ids, marked "inferred".
 */
public final class GameScene2 extends FrameLoop {
   public GameScene parentScene;
   /** 0 play, 1 reconnecting (set by the disconnect dialogs before connect()). */
   public int state = 0;
   private ConnectionChecker reconnector;
   private long reconnectStart;

   /** Reopens the game connection; onResize waits for it, then re-enters the map loader. */
   public final void connect() {
      reconnectStart = System.currentTimeMillis();
      reconnector = new ConnectionChecker();
      new Thread(reconnector).start();
   }

   @Override
   public final void update2() {
      if (parentScene != null) {
         parentScene.enter(GameActivity.getInstance().stage);
      }
      // The HUD's images are loaded by UiManager.loadBackgroundViews (StartupTask); here the main
      // layer is built and shown, unless the scene was left meanwhile (退出 on a connection lost
      // while the world was entered): the login page gets no HUD.
      if (running) {
         UiManager.getInstance().scene.initLayer((byte) 0);
      }
   }

   @Override
   public final void onResize() {
      if (state == 1) {
         if (reconnector != null) {
            // Status 1 connected, 2 failed; more than 10 s is a timeout, as in the start-up scene.
            if (reconnector.getStatus() == 1) {
               reconnector = null;
               state = 0;
               // The new connection has no session: the map loader sends the enter requests
               // (504, 458, 505) again and comes back with a new GameScene2.
               LoadingScene.stage = 3;
               GameActivity.getInstance().setScene(new LoadingScene());
               GameActivity.getInstance().setState(1);
            } else if (reconnector.getStatus() == 2 || System.currentTimeMillis() - reconnectStart > 10000L) {
               reconnector = null;
               GameActivity.getInstance().showConnectionError();
            }
         }
      } else if (parentScene != null) {
         parentScene.tick();
      }
      UiManager.getInstance().scene.update();
      ControlManager.getSharedInstance().update();
      // per-frame: the mall's discount countdowns and the sale icon's countdown and draw wait
      UiManager.getInstance().map.updateCountdowns();
      UiManager.getInstance().sale.update();
      // per-frame: the panels' countdowns, wheels and animations (each acts while its panel shows)
      UiManager ui = UiManager.getInstance();
      ui.giftDraw.update();
      ui.bet.update();
      if (ControlManager.getSharedInstance().containsControl(ui.mapScene.root)) ui.mapScene.update();
      ui.skill.update();
      ui.dungeonPanel.updateMainCountdown();
      ui.dungeonPanel.updateReviveCountdown();
      ui.dungeonScene.onTick();
      ui.signIn.updateCountdown();
      ui.signIn.updateGlobalTimer();
      ui.arenaScreen.updateTimers();
      ui.menu.tickCountdown();
      ui.marriage.updateCooldown();
      ui.event.tickMessages();
      ui.module60072.tickGauges();
      ui.skillTree.tickAnimation();
      ui.pet.updateSynthAnimation();
      ui.team.updateLoading();
      ui.equip.updateEffect();
      ui.floatView.updateMapPosition();
      ui.activityList.tick();
   }

   @Override
   public final void draw(DrawHelper g) {
      g.setClip(0.0F, 0.0F, GameActivity.screenWidth, GameActivity.screenHeight);
      if (parentScene != null) {
         parentScene.draw(g);
      }
      ControlManager.getSharedInstance().drawControls(g);
      ControlManager.getSharedInstance().drawDialogs(g);
   }

   @Override
   public final void finish() {
      // The HUD stays registered with ControlManager: the map loader comes back to a new
      // GameScene2, whose initLayer finds the main layer in place.
   }

   @Override
   public final boolean onDown(PointF p) {
      return ControlManager.getSharedInstance().dispatchDown(p);
   }

   @Override
   public final boolean onDoubleTap(PointF p) {
      return ControlManager.getSharedInstance().dispatchDoubleTap(p);
   }

   @Override
   public final boolean onTap(PointF p) {
      // a tap that no HUD control takes (the main layer lets it through) reaches the world
      if (!ControlManager.getSharedInstance().dispatchTouch(p.x, p.y) && parentScene != null) {
         parentScene.tapAt(p.x, p.y);
      }
      return true;
   }

   @Override
   public final boolean onDrag(PointF p1, PointF p2, float dx, float dy) {
      return ControlManager.getSharedInstance().dispatchDrag(p1, p2, dx, dy);
   }

   @Override
   public final boolean onDragEnd(PointF p1, PointF p2, float dx, float dy) {
      return ControlManager.getSharedInstance().dispatchDragEnd(p1, p2, dx, dy);
   }

   @Override
   public final boolean onDragStart(PointF p) {
      return false;
   }

   @Override
   public final boolean onFling(PointF p1, PointF p2, float dx, float dy) {
      return ControlManager.getSharedInstance().dispatchFling(p1, p2, dx, dy);
   }

   @Override
   public final boolean onScroll(PointF p1, PointF p2, float dx, float dy) {
      return ControlManager.getSharedInstance().dispatchScroll(p1, p2, dx, dy);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent e, PointF p) {
      return ControlManager.getSharedInstance().dispatchTouchEvent(e, p);
   }

   @Override
   public final boolean parseStream(DataInputStream in) {
      int id = NetConnection.currentId;
      UiManager ui = UiManager.getInstance();
      try {
         switch (id) {
            // the part of the table the map loader shows
            case 325:
               PlayerRole.readTeamUpdate(in);
               break;
            case 333:
               GameActivity.getInstance().stage.handle333(in);
               break;
            case 555:
               ui.user.onStoryTaskListReceived(in);
               break;
            case 558:
               ui.user.onAvailableTaskListReceived(in);
               break;
            case 703: {
               // A new map: the map loader reads it and comes back with a new GameScene2. The UI
               // is already loaded, so it starts at stage 2 (waiting for this packet).
               LoadingScene.stage = 2;
               LoadingScene loader = new LoadingScene();
               loader.parseStream(in);
               GameActivity.getInstance().setScene(loader);
               GameActivity.getInstance().setState(1);
               break;
            }
            case 723:
               WorldMapScreen.loadNpcList(in);
               break;
            case 721: // inferred: what the NPC asked by 721 offers
               parentScene.readNpcDialog(in);
               break;
            case 724: // inferred: another player put in sight
               parentScene.readPlayer(in);
               break;
            case 124: // inferred: the reply to 切换角色's 124 (SwitchRoleConfirmAction); back to the role page
               PanelHost.startNewSession();
               break;
            case 1031:
               GameActivity.getInstance().stage.handle1031(in);
               break;
            case 5200:
               GameActivity.getInstance().stage.handle5200(in);
               ui.equip.rebuildSkillLists(); // an open skill window shows the new levels
               break;
            case 5203:
               GameActivity.getInstance().stage.handle5203(in);
               break;
            case 16000:
               GameActivity.getInstance().stage.handle16000(in);
               break;
            // results of the HUD's account dialogs (the +200 replies of 137-140, as on the login
            // screen)
            case 337: case 338: case 339: case 340:
               if (parentScene != null) {
                  parentScene.readAccountResult(id, in);
               }
               break;
            // chat (inferred: the line the server pushes for every channel, after the private-chat
            // send 430; ChatMessage.read is its layout): into the chat panel's tabs and the HUD bubble
            case 431: {
               ChatMessage message = ChatMessage.read(in);
               ui.player.handleEvent(message, (byte) 0);
               ui.scene.onChatMessage(message);
               break;
            }
            // announcements: 39 opens the list (SendPacket39Action), 601 one notice
            case 39:
               ui.announcement.readHeader(in);
               break;
            case 601:
               ui.announcement.readNotice(in);
               break;
            case 602: // inferred: a notice pushed to the HUD (UTF, its first two digits the kind: marquee, combo line or notice bar)
               GameActivity.getInstance().handleMessage(4, in.readUTF());
               break;
            // team and social (module 4xx, type 5)
            case 420:
               ui.menu.onAddResult(in);
               break;
            case 421: // inferred: the invite pushed to the invited player (answered by 441)
               ui.menu.onFriendInvite(in);
               break;
            case 422:
               ui.menu.onRemoveResult(in);
               break;
            case 424:
               ui.menu.onSocialList(in);
               break;
            case 440: // inferred: the join/invite request pushed to the other player
               ui.menu.onTeamRequest(in);
               break;
            case 441:
               ui.menu.onJoinTeamResult(in);
               break;
            case 442:
               ui.menu.onLeaderOperation(in);
               break;
            case 443: // inferred
               ui.menu.onTeamInviteResult(in);
               break;
            case 444: case 445: // 444: the 我的队伍 tab's request (MenuActionListener, lock 1005)
               ui.menu.onTeamInfo(in);
               break;
            case 447: case 462: // 462: the 附近队伍 tab's request (MenuActionListener)
               ui.menu.onNearbyTeams(in);
               break;
            case 450:
               ui.menu.onAutoCreateTeam(in);
               break;
            case 452:
               ui.menu.onEnemyList(in);
               break;
            case 454:
               ui.menu.onEnemyLocation(in);
               break;
            case 455:
               ui.menu.onEnemyDeleted(in);
               break;
            case 457:
               ui.menu.onEnemyLocked(in);
               break;
            case 474:
               ui.menu.onLeaveTeam(in);
               break;
            case 551:
               MasterPanel.onDeliverResult(in);
               break;
            case 60040:
               ui.menu.onMasterInfo(in);
               break;
            case 60041:
               ui.menu.onMasterQuery(in);
               break;
            case 60042: // inferred
               ui.menu.onApprenticeRequest(in);
               break;
            case 60043:
               MasterPanel.onMasterResult(in);
               break;
            case 60044: // inferred
               ui.menu.onTeachRequest(in);
               break;
            case 60045: // inferred
               ui.menu.onSummon(in);
               break;
            case 60047:
               ui.menu.onMasterOperationResult(in);
               break;
            // family (FamilyPanel's own table)
            case 471:
               ui.chest.readFamilyList(in);
               break;
            case 478:
               ui.chest.readApplicantPage(in);
               break;
            case 482:
               ui.chest.readMemberPage(in);
               break;
            case 492: // inferred: a leader's invite
               ui.chest.readInvite(in);
               break;
            case 493:
               ui.chest.readJoinRequest(in);
               break;
            case 476: case 477: case 479: case 485: case 488: case 489: case 490: case 491:
            case 494: case 550: case 5502: case 40038: case 60060: case 60065:
               ui.chest.readResult(in);
               break;
            case 60046:
               ui.chest.readFamilyDetail(in);
               break;
            case 60062: case 60063:
               ui.chest.readWelfare(in);
               break;
            case 60064:
               ui.chest.readDrawResult(in);
               break;
            // mail
            case 459:
               ui.inventory.onMailListReceived(in);
               break;
            case 460:
               ui.inventory.onMailSent(in);
               break;
            case 463: // inferred: new-mail notice
               ui.scene.readMailNotice(in);
               break;
            case 7002:
               ui.inventory.onAttachmentTaken(in);
               break;
            // quests
            case 506:
               ui.user.onTaskDetailReceived(in);
               break;
            case 510:
               ui.user.onNpcTaskDetailReceived(in);
               break;
            case 552: // accept (TaskSubmitNameListener)
               ui.user.onTaskAccepted(in);
               break;
            case 553: // complete (TaskSelectItemListener)
               ui.user.onTaskCompleted(in);
               break;
            case 554: // give up (SubmitNameRecordListener, AbandonConfirmListener)
               ui.user.onTaskAbandoned(in);
               break;
            case 556: // inferred: quest progress push
               TaskPanel.onTaskStateUpdate(in);
               break;
            case 1070:
               ui.user.onDailyStatsReceived(in);
               break;
            case 1072:
               ui.user.onBuyDailyResult(in);
               break;
            case 1404:
               TaskPanel.onTaskFinished(in);
               break;
            case 10532: // inferred: the guide steps
               ui.guide.readEntries(in);
               break;
            // world map
            case 705:
               WorldMapScreen.loadMapInfo(in);
               break;
            // daily login, sign-in, online reward
            case 1042:
               ui.signIn.readStatus(in);
               break;
            case 1043: // inferred
               ui.signIn.readRewardList(in);
               break;
            case 1044:
               RewardPanel2.readClaimResult(in);
               break;
            case 1050:
               ui.dailyLogin.readState(in);
               break;
            case 1318: // inferred: a survey question (SubmitListener sends its answer as 1318)
               ui.login.readFrom(in);
               break;
            case 1052: // inferred: online-reward seconds
               ui.scene.readRewardTime(in);
               break;
            // dungeon list and boxes (DungeonScene, lock 1010)
            case 1051:
               ui.dungeonScene.readBuyConfirm(in);
               break;
            case 60015:
               ui.dungeonScene.readBuyResult(in);
               break;
            case 1406:
               DungeonScene.readScanResult(in);
               break;
            case 60009:
               DungeonScene.readAckFlag(in);
               break;
            case 60002:
               DungeonScene.readEnterCheck(in);
               break;
            case 60008:
               ui.dungeonScene.readDungeonList(in);
               break;
            case 60010:
               ui.dungeonScene.readStatusMessage(in);
               break;
            case 60014:
               ui.dungeonScene.readOpenBoxResult(in);
               break;
            case 60016:
               ui.dungeonScene.readDungeonInfo(in);
               break;
            case 60017: // inferred
               ui.dungeonScene.readWinResult(in);
               break;
            case 60018: // inferred
               ui.dungeonScene.readStatusUpdate(in);
               break;
            case 60019: // inferred
               ui.dungeonScene.readKeyUpdate(in);
               break;
            case 60020:
               ui.dungeonScene.readBoxConfig(in);
               break;
            // instance panel (DungeonPanel)
            case 60001:
               ui.dungeonPanel.loadDungeonPanel(in);
               break;
            case 60003: // inferred
               ui.dungeonPanel.updateState(in);
               break;
            case 60004: // inferred
               ui.dungeonPanel.showDeathPanel(in);
               break;
            // tower dungeon (DungeonScreen, lock 1026)
            case 1077: // a layer's rewards (requestLayerDetail)
               ui.skill.readLayerRewards(in);
               break;
            case 40008: // inferred: a timed activity entered (SkillActionConfirmListener), the tower's opening
               ui.skill.readOpenResult(in);
               break;
            case 1078: // inferred
               ui.skill.readLayerRewards(in);
               break;
            case 1079:
               ui.skill.readEnterResult(in);
               break;
            case 1081: // inferred
               ui.skill.readClearResult(in);
               break;
            case 1082:
               ui.skill.readNextLayerInfo(in);
               break;
            case 1084:
               DungeonScreen.readLeaveResult(in);
               break;
            case 1089:
               ui.skill.readEnterNextResult(in);
               break;
            case 1091:
               ui.skill.readResetResult(in);
               break;
            case 1093:
               ui.skill.readRemoveBuffResult(in);
               break;
            case 1094: case 1095:
               ui.skill.readSpinResult(in);
               break;
            case 1096: // inferred
               ui.skill.readBuffList(in);
               break;
            // kill field (lock 1027)
            case 1201: // inferred
               ui.arena.onStatusPacket(in);
               break;
            case 1202:
               ui.arena.onEnterResult(in);
               break;
            case 1203: // inferred
               ui.arena.onBattleInfo(in);
               break;
            case 1204: // inferred
               ui.arena.onRosterPacket(in);
               break;
            case 1205: // inferred
               ui.arena.onRegroup(in);
               break;
            case 1206: // inferred
               ui.arena.onBuffLayer(in);
               break;
            case 1207:
               ui.arena.onLeaveResult(in);
               break;
            case 1209:
               ui.arena.onLeavePrompt(in);
               break;
            // arena and camp battle
            case 60030: // inferred: the match prompt answered by 60030
               ui.arenaScreen.onMatchFound(in);
               break;
            case 60031: // inferred
               ui.arenaScreen.onTimerInfo(in);
               break;
            case 60032: // inferred
               ui.arenaScreen.onResult(in);
               break;
            case 60033: // inferred
               ui.arenaScreen.onFamilyInfo(in);
               break;
            case 60029:
               ui.campResult.readState(in);
               break;
            case 60068: // inferred
               ui.campResult.readResult(in);
               break;
            // rankings: one request (40035, list byte); the replies are told apart by id, in
            // MenuController's order of the ten lists (inferred)
            case 40036:
               ui.ranking.receiveLevelRanking(in);
               break;
            case 40037:
               ui.ranking.receiveFamilyRanking(in);
               break;
            case 40039:
               ui.ranking.receiveMoneyRanking(in);
               break;
            case 40040:
               ui.ranking.receiveKillRanking(in);
               break;
            case 40041:
               ui.ranking.receiveDonationRanking(in);
               break;
            case 40042:
               ui.ranking.receiveWarMeritRanking(in);
               break;
            case 40043:
               ui.ranking.receiveFameRanking(in);
               break;
            case 40044:
               ui.ranking.receiveScoreRanking(in);
               break;
            case 40045:
               ui.ranking.receiveIntegralRanking(in);
               break;
            case 40046:
               ui.ranking.receiveLoveRanking(in);
               break;
            case 40047:
               ui.ranking.receiveWarCountRanking(in);
               break;
            case 40016:
               ui.itemTargetPanel.loadState(in);
               break;
            case 40017: // inferred
               WantedScreen.readStatus(in);
               break;
            // recommend page: type 0, 1, 2 = 1300, 1304, 1302
            case 1300:
               ui.recommend.showRecommendFriends(in);
               break;
            case 1304:
               ui.recommend.showRecommendApprentices(in);
               break;
            case 1302:
               ui.recommend.showRecommendTeachers(in);
               break;
            // mall
            case 60023: // the tab/page request (60023) gets the item list; readItemList then sends 1306
               ui.map.readItemList(in);
               break;
            case 1308: case 60024:
               ui.map.handleBuyResult(in);
               break;
            case 60051: // item detail of the tapped row (SelectItemAction, lock 1018)
               ui.map.showItemDetail(in);
               break;
            case 60035: // the mall's VIP特权 button (CloseAndOpenAction) opens the VIP panel
               ui.rank.readState(in);
               break;
            case 1306: // the follow-up readItemList sends (lock 1018); builds or refreshes the mall
               ui.map.readTimedItems(in);
               break;
            // mounts (lock 1031)
            case 1320:
               ui.mountTrain.readTrainOpen(in);
               break;
            case 1321:
               ui.mountTrain.readMountData(in);
               break;
            case 1323: case 1325:
               ui.mountTrain.handleTrainResult(in);
               break;
            case 1327: case 1331: // 1331: the stone toggle's new rate (SelectionSendListener)
               ui.mountTrain.handleSuccessRate(in);
               break;
            case 1329: // the 升阶 button (ModeSendListener)
               ui.mountTrain.handleUpgradeResult(in);
               break;
            // scraps
            case 1401: // inferred: the open reply
               ui.shop.loadFromStream(in);
               break;
            case 1402:
               ui.shop.updateScraps(in);
               break;
            // stall
            case 1055:
               ui.train.readStallState(in);
               break;
            case 1059:
               ui.train.onPackUpResult(in);
               break;
            case 1065:
               ui.train.onCollectResult(in);
               break;
            case 1067: case 1061: // 1061: the buy request (ConfirmBuyAction -> sendStallItem)
               ui.train.onBuyResult(in);
               break;
            // marriage
            case 1021: // inferred
               ui.marriage.openMarriageDialog(in);
               break;
            case 1022:
               MarriagePanel.onMarriageResult(in);
               break;
            case 1023: // inferred
               ui.marriage.onProposal(in);
               break;
            case 1025:
               MarriagePanel.onMarriageMessage(in);
               break;
            case 1028: // inferred
               ui.marriage.onDivorceRequest(in);
               break;
            case 1029:
               ui.marriage.onDivorceResult(in);
               break;
            // death and revive
            case 5220: // inferred
               ui.revive.onDeath(in);
               break;
            case 5221: // inferred
               ui.revive.onReviveInfo(in);
               break;
            case 5225: case 5226:
               ui.revive.onReviveResult(in);
               break;
            // skills
            case 5201: // inferred: a skill's hits, the answer to the cast 5201 or another actor's cast
               parentScene.readSkillResult(in);
               break;
            case 5202: // inferred: the skill list (lock 1013)
               ui.online.readSkillData(in);
               break;
            case 5227:
               ui.equip.handleResetConfirm(in);
               break;
            case 5229:
               CellGrid.handleResetResult(in);
               break;
            case 5230: // inferred: a learned-skill tip
               ui.equip.addSkillTip(in);
               break;
            // destiny (module 101xx, lock 1011)
            case 10101: case 10103: case 10104: case 10108:
               ui.event.readRitualSlots(in);
               break;
            case 10102:
               ui.event.readPower(in);
               break;
            case 10105:
               ui.event.readSlotChange(in);
               break;
            case 10106:
               ui.event.readRitualStats(in);
               break;
            case 10107:
               ui.event.onRitualRefresh(in);
               break;
            case 10110:
               DestinyPanel.showRitualError(in);
               break;
            case 10112:
               ui.event.readRitualItems(in);
               break;
            case 10114:
               ui.event.readGainMessage(in);
               break;
            // pets (module 102xx, lock 1011)
            case 10201:
               PetScreen.loadPets(in);
               break;
            case 10202:
               ui.collection.applyPetUpdate(in);
               break;
            case 10203: case 10205:
               PetManagePanel.handleDiscardResult(in);
               break;
            case 10204:
               ui.explore.handleRenameResult(in);
               break;
            case 10206: // inferred: pet bag size
               ui.collection.handleBagResponse(in);
               break;
            // pills
            case 10301:
               ui.skillTree.readLevels(in);
               break;
            case 10303:
               ui.skillTree.applyEatResult(in);
               break;
            // activities (SkillPanel's own table)
            case 10401: case 10406:
               ui.guildWar.readSignUp(in);
               break;
            case 10501:
               ui.guildWar.readTasks(in);
               break;
            case 10502: // inferred
               ui.guildWar.readRewardClaim(in);
               break;
            case 10521:
               ui.guildWar.readTimedActivities(in);
               break;
            case 10531:
               ui.guildWar.readOperations(in);
               break;
            case 10533: // inferred
               ui.guildWar.readActivityNotice(in);
               break;
            case 60027:
               ui.guildWar.readBuyInfo(in);
               break;
            case 60028:
               ui.guildWar.readBuyResult(in);
               break;
            // soul upgrade (lock 1025)
            case 10541:
               ui.task.onOpenPageResponse(in);
               break;
            case 10542: // a point's levels and costs (SubmitLevelAction)
               ui.task.onPointUpdate(in);
               break;
            case 10543: // inferred: the level-up (PacketSender.sendRefine)
               SoulUpgradePanel.onLevelUpResult(in);
               break;
            // gold lottery
            case 10600: // inferred
               ui.goldLottery.onOpenResponse(in);
               break;
            case 10601:
               ui.goldLottery.onSpinResponse(in);
               break;
            case 10602:
               ui.goldLottery.onClaimResponse(in);
               break;
            // achievements
            case 10610: // inferred
               ui.itemList.readSync(in);
               break;
            case 10611:
               ui.itemList.readClaimResult(in);
               break;
            case 10612: // inferred
               ui.itemList.readAchievementUpdate(in);
               break;
            // family reward float button
            case 10620: // inferred
               ui.notifier.readState(in);
               break;
            case 10621:
               ui.notifier.readRewards(in);
               break;
            case 10623:
               ui.notifier.showResult(in);
               break;
            // npc shop
            case 13000: // inferred: the NPC shop's goods (module 130xx: 13001 buy, 13002 sell; as repair 13101 opens)
               ui.npcShop.open(in);
               break;
            case 1046:
               ui.npcShop.onOpenShopResult(in);
               break;
            case 13001:
               ui.npcShop.onBuyResult(in);
               break;
            case 13002: // the sell request (BatchRequestListener mode 1, lock 1017)
               ui.npcShop.onSellResult(in);
               break;
            // warehouse: the reply to 3006 "lxd_cangku_1" (OpenWarehouseListener), inferred
            case 3006:
               ui.warehouse.openPanel(in);
               break;
            // repair
            case 13101: // inferred: the repair costs
               ui.repair.openRepairPanel(in);
               break;
            case 13102:
               ui.repair.onRepairResult(in);
               break;
            case 13103:
               ui.repair.onRepairAllResult(in);
               break;
            // bag and forge (module 160xx)
            case 16001:
               ui.team.onItemInfo(in);
               break;
            case 16013:
               ui.team.onDialog(in);
               break;
            case 1311:
               ui.team.onAppearance(in);
               break;
            case 1103:
               ui.team.onSetAppearance(in);
               break;
            case 1312: // inferred: karma info (lock 1000)
               ui.team.onKarmaInfo(in);
               break;
            case 16015:
               ui.pet.handleEnhanceResult(in);
               break;
            case 16016: // the synthesis confirmed (SendGemUseHandler)
               ui.pet.handleSynthResult(in);
               break;
            case 16017: // inlay (InlayConfirmHandler)
               ui.pet.handleInlayResult(in);
               break;
            case 16018: // remove a gem (RemoveGemConfirmHandler)
               ui.pet.handleRemoveGemResult(in);
               break;
            case 16019:
               ui.pet.handleExtractResult(in);
               break;
            case 16021: // refine preview (sendDecompose)
               ui.pet.handleRefinePreview(in);
               break;
            case 16022:
               ui.pet.handleEnhancePreview(in);
               break;
            case 16023:
               ui.pet.handleRefineResult(in);
               break;
            case 16024: // the gem to synthesize (SynthButtonHandler)
               ui.pet.handleGemInfo(in);
               break;
            case 16036:
               ui.pet.handleExtractPreview(in);
               break;
            case 60057:
               ui.pet.handleForgeInfo(in);
               break;
            case 60059:
               ui.pet.readForgeConfig(in);
               break;
            // trade
            case 16025:
               ui.trade.onRequestResult(in);
               break;
            case 16026: // inferred: the invite pushed to the other player
               ui.trade.onTradeInvite(in);
               break;
            case 16029:
               ui.trade.onLockState(in);
               break;
            case 16030: // inferred
               ui.trade.onTradeFinished(in);
               break;
            case 16032:
               ui.trade.onOfferUpdate(in);
               break;
            case 16034:
               ui.trade.onConfirmState(in);
               break;
            // money tree
            case 17001:
               ui.mapScene.onOpenPacket(in);
               break;
            case 17002:
               ui.mapScene.onFriendListPacket(in);
               break;
            case 17003: // inferred
               ui.mapScene.onRewardPacket(in);
               break;
            case 17004: // inferred
               ui.mapScene.onWaterPacket(in);
               break;
            // recharge (lock 1019)
            case 21000:
               ui.recharge.readRechargeInfoA(in);
               break;
            case 21001:
               ChargeScreen.readServerMessage(in);
               break;
            case 21003: // inferred
               ui.recharge.readRechargeInfoB(in);
               break;
            case 60039: // the mall's 充值记录 button (SendPurchaseRequestAction, lock 1019)
               ui.vip.readRecords(in);
               break;
            // contribution, quiz, vip, treasure, sale, bet, gift draw, rewards
            case 60025:
               ui.contribution.handleInfoReply(in);
               break;
            case 60026:
               ui.contribution.handlePurchaseReply(in);
               break;
            case 60036: case 60056: // a VIP level tab (SetVip1..6Listener, lock 1020); the claim (ClaimRewardListener)
               ui.rank.readUpdate(in);
               break;
            case 60037: // inferred
               ui.activityList.showStatusDialog(in);
               break;
            case 60038:
               ui.activityList.readQuestionData(in);
               break;
            case 60052: // inferred
               ui.giftDraw.readCount(in);
               break;
            case 60053:
               ui.giftDraw.onDrawResult(in);
               break;
            case 60054:
               ui.giftDraw.onBuyResult(in);
               break;
            case 60055:
               ui.giftDraw.readState(in);
               break;
            case 60071: case 60075:
               ui.module60072.handleRefinePacket(in);
               break;
            case 60072:
               ui.module60072.readItemTable(in);
               break;
            case 60073:
               ui.module60072.handleSplitPacket(in);
               break;
            case 60077: // the sale data (SalePanel.show)
               ui.sale.readSaleInfo(in);
               break;
            case 60078:
               ui.sale.readBuyResult(in);
               break;
            case 60079:
               ui.sale.readDrawResult(in);
               break;
            case 60081: // inferred: the sale's end time (long ms), pushed; update() then shows the icon
               ui.sale.readEndTime(in);
               break;
            case 60080:
               ui.itemSelectPanel.onServerReply(in);
               break;
            case 60082: // inferred
               ui.bet.readState(in);
               break;
            case 60083:
               ui.bet.handleResult(in);
               break;
            case 60085:
               ui.exchange.onActivityStatus(in);
               break;
            case 60086:
               ui.exchange.onClaimResult(in);
               break;
            default:
               break;
         }
         return true;
      } catch (Exception e) {
         Util.printException(e);
         return false;
      }
   }
}
