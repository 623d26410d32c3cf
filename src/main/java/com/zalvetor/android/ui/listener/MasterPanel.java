/*
 * Builds and keeps current a six-tab social window for the game client: friends, enemies,
 * blacklist, own team, nearby teams and master/disciple. Server packets arrive as DataInputStream
 * replies. Each handler reads its fields in a fixed order into GameConfig entries, stores them in
 * the panel's lists and redraws the rows of the matching tab. buildMasterUi builds the window once
 * per open, guarded by initialized, and after that only re-registers the static root, which the
 * popup-menu helpers also use. Page 5 is filled by buildSection from the state code of the last
 * onMasterInfo reply, and tickCountdown must be called repeatedly to run its restriction timer.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public final class MasterPanel {
    /**
     * Roster of the player's own team. It is static, so every instance shares it. onTeamInfo
     * replaces it with a fresh list when the server reports a nonzero team id, and onLeaveTeam and
     * a successful disband (leader operation 2) set it to null. buildTeamPanel reads it only while
     * teamId is nonzero, so the roster and teamId must be kept in step.
     */
    static ArrayList<GameConfig> teamMemberList;
    /**
     * Top-level container of the whole window. It is static so the popup-menu helpers can attach
     * their menus to it. buildMasterUi creates it on its first pass after construction or close,
     * registers it with ControlManager, and on later calls registers the same object again; close
     * removes it. getTabControl and getBackButton return their widget only while ControlManager
     * still holds this container.
     */
    public static Container root = null;
    /**
     * Row captions for showProfile, which pairs caption i with the i-th comma-separated field of
     * the profile string, so that string must split into at least nine fields. The last caption is
     * empty, so the ninth field is shown with no caption.
     */
    private static String[] profileLabels = { "名称：", "等级：", "VIP等级：", "职业：", "性别：", "门派：", "家族：", "配偶：", "" };
    /**
     * Set to 1 or 2 by setModeOne and setModeTwo just before they request the friend list, and
     * reset to 0 by close. The request sent is the same in all three cases; only this value
     * differs.
     */
    public static int mode = 0;
    private static int unusedStatic = 0;
    /**
     * Set true by onSummon when it shows a server broadcast in the speech bubble; nothing in this
     * class sets it back to false.
     */
    public static boolean broadcastShown = false;
    /**
     * Row widgets of the disciple table on the master tab. buildSection state 5 allocates each of
     * these arrays at the size of apprenticeList, so index i in every array belongs to apprentice
     * i.
     */
    private Panel[] discipleRows;
    private TextArea[] discipleNames;
    private TextArea[] discipleLevels;
    private TextArea[] discipleTeachStates;
    private TextArea[] discipleExpelStates;
    private TextArea[] discipleInfoLinks;
    /**
     * Teams from the last positive onNearbyTeams reply. It is null until the first such reply and
     * is emptied when the server reports none; buildNearbyPanel draws one row per entry.
     */
    ArrayList<GameConfig> nearbyTeams;
    /**
     * Cells of the separate disciple popup built by buildDisciplePanel: row panel, name, level,
     * vocation and the column under the 财富 header. They are reallocated at the size of
     * discipleInfos on each build.
     */
    private Panel[] teamRowPanels;
    private TextArea[] teamNames;
    private TextArea[] teamCounts;
    private TextArea[] teamVocations;
    private TextArea[] teamWealth;
    /**
     * Levels at which a disciple's reward packs are granted, read by onMasterInfo states 3 and 4.
     * buildSection prints them with Arrays.toString, so levels 20 and 40 appear in the text as
     * [20, 40].
     */
    private int[] levelRewards;
    /**
     * True once buildMasterUi has built the window; close clears it so the next call rebuilds
     * everything. onAddResult redraws rows, and onSocialList redraws the blacklist, only while it
     * is set.
     */
    private boolean initialized = false;
    private TitleFrame titleFrame = null;
    private Bitmap socialBackground = null;
    PopupMenu menuOne = null;
    PopupMenu menuTwo = null;
    PopupMenu menuThree = null;
    /**
     * Button face and its pressed face used by the four popup menus and by the 刷新 button on the
     * nearby-team tab.
     */
    Bitmap buttonBitmap = null;
    Bitmap buttonFocusBitmap = null;
    /**
     * Friend context-menu entries. The two arrays after it repeat these six entries and add a
     * seventh at index 6, 收徒 in one and 拜师 in the other.
     */
    String[] friendMenuItems = { "查看", "传音入密", "交易", "飞鸽传书", "邀请组队", "删除好友" };
    String[] friendMenuItemsDisciple = { "查看", "传音入密", "交易", "飞鸽传书", "邀请组队", "删除好友", "收徒" };
    String[] friendMenuItemsMaster = { "查看", "传音入密", "交易", "飞鸽传书", "邀请组队", "删除好友", "拜师" };
    /**
     * Enemy context-menu entries; enemyMenuItemsAlt differs from this array only at index 2.
     */
    String[] enemyMenuItems = { "查看", "查询位置", "锁定仇敌", "删除仇敌", "发布通缉令" };
    private String[] enemyMenuItemsAlt = { "查看", "查询位置", "解锁仇敌", "删除仇敌", "发布通缉令" };
    String[] blacklistMenuItems = { "查看", "解除" };
    /**
     * Tab captions. Their order fixes the tab index used throughout: 0 friends, 1 enemies, 2
     * blacklist, 3 own team, 4 nearby teams, 5 master/disciple. Their count, six, sizes tabPages,
     * tabLists and tabLabels.
     */
    private String[] tabNames = { "好友", "仇敌", "黑名单", "我的队伍", "附近队伍", "师徒" };
    /**
     * Header cells for tabs 0 to 4, created in buildMasterUi and chained left to right; the team
     * tabs use only three and two of their slots.
     */
    private TextArea[] friendHeaders = new TextArea[4];
    private TextArea[] enemyHeaders = new TextArea[4];
    private TextArea[] blacklistHeaders = new TextArea[4];
    private TextArea[] discipleHeaders = new TextArea[3];
    private TextArea[] teamHeaders = new TextArea[3];
    private String friendHeaderText = "  姓名              等级        职业     摇钱树 ";
    private String enemyHeaderText = "  姓名              仇恨值       等级       职业";
    private String blacklistHeaderText = "  姓名              等级         职业      阵营  ";
    private String discipleHeaderText = "  姓名              等级         职业";
    private String teamHeaderText = "  队长              人数         操作";
    /**
     * Row panels for one page of each list, at most six. A row's index matches its entry's index
     * in friendList, enemyList or blacklist, and onAddResult appends to a list only while its size
     * is below this length.
     */
    private Panel[] friendRows = new Panel[6];
    private Panel[] enemyRows = new Panel[6];
    private Panel[] blacklistRows = new Panel[6];
    private TextArea[] extraLabelsA = new TextArea[5];
    private TextArea[] extraLabelsB = new TextArea[5];
    private TextArea[] extraLabelsC = new TextArea[5];
    private ButtonWidget addFriendButton = null;
    private ButtonWidget recommendFriendButton = null;
    private ButtonWidget addBlacklistButton = null;
    private Bitmap buttonAlphaBitmap = null;
    private Bitmap[] buttonImages = new Bitmap[5];
    /**
     * One-slot array indexed by activeTab. It holds the image that buildMasterUi makes from
     * buttonImages[activeTab] and attaches to the title frame; its clicks go to CloseTipListener
     * and getBackButton returns it. With a single slot, activeTab must be 0 when the window is
     * built.
     */
    public ScrollableImage[] tabImages = new ScrollableImage[1];
    FramePanel leftPanel = null;
    FramePanel rightPanel = null;
    public TabControl tabControl = null;
    /**
     * Six tab pages built in buildMasterUi. Page 5 is the one buildSection fills and
     * clearMasterWidgets empties.
     */
    public TabPage[] tabPages = new TabPage[tabNames.length];
    /**
     * Scroll list of each tab. Entries 0 to 4 are created in buildMasterUi, and each refresh
     * method clears and refills the one for its own tab. Entry 5 is not created there.
     */
    ScrollList[] tabLists = new ScrollList[tabNames.length];
    private TextLabel[] tabLabels = new TextLabel[tabNames.length];
    /**
     * Scroll list placed in the right-hand frame. showProfile clears it and fills it with one row
     * per profile caption.
     */
    ScrollList popupList = null;
    public boolean dataReady = false;
    /**
     * Sized by profileLabels, so showProfile writes one panel and one text for each caption.
     */
    private Panel[] profileRows = new Panel[profileLabels.length];
    private TextArea[] profileTexts = new TextArea[profileLabels.length];
    /**
     * Paging controls for tabs 0, 1 and 2 only: two arrow images and a label that shows the
     * one-based page over the total, such as 2/5 for page index 1 of 5.
     */
    private ScrollableImage[] pageNextImages = new ScrollableImage[3];
    private ScrollableImage[] pagePrevImages = new ScrollableImage[3];
    private TextArea[] pageLabels = new TextArea[3];
    private String[] pageTexts = new String[3];
    private Bitmap nextPageBitmap = null;
    private Bitmap prevPageBitmap = null;
    /**
     * Cells of the friend rows. Only columns 0 to 2 are filled; the fourth place in a friend row
     * is the badge in friendIcons. The row index matches friendList.
     */
    private TextArea[][] friendCells = new TextArea[6][4];
    private ScrollableImage[] friendIcons = new ScrollableImage[6];
    /**
     * Badge images for the last friend column. badgeOnBitmap is shown for friends whose stage is
     * not 1; badgeOffBitmap is used for stage 1 but made invisible.
     */
    private Bitmap badgeOnBitmap = null;
    private Bitmap badgeOffBitmap = null;
    private TextArea[][] enemyCells = new TextArea[6][4];
    private TextArea[][] blacklistCells = new TextArea[6][4];
    private String[] reservedTextA = new String[5];
    private String[] reservedTextB = new String[5];
    private String[] reservedTextC = new String[5];
    /**
     * Index into tabImages and buttonImages for the image that loadImages loads first. The byte
     * fields after it are further slots in buttonImages: 2 and 3 for the tab strip images, 4 for
     * the common button face.
     */
    public byte activeTab = 0;
    private byte imgIdxBack = 1;
    private byte imgIdxTabA = 2;
    private byte imgIdxTabB = 3;
    private byte imgIdxButton = 4;
    int friendCounterA = 0;
    int friendCounterB = 0;
    int friendCounterC = 0;
    /**
     * Current friend page from onSocialList type 0: the entries, the zero-based page and the total
     * page count. The total stays at least 1, so the label never reads 1/0.
     */
    Vector friendList = new Vector();
    int friendPage = 0;
    int friendTotalPages = 1;
    /**
     * Blacklist page, filled by onSocialList type 1 in the same way as the friend fields.
     */
    Vector blacklist = new Vector();
    int blacklistPage = 0;
    int blacklistTotalPages = 1;
    /**
     * Enemy page from onEnemyList. A total of 0 from the server is stored as 1.
     */
    Vector enemyList = new Vector();
    int enemyPage = 0;
    int enemyTotalPages = 1;
    /**
     * 0 until the first onSocialList reply has been handled, then 1 for the rest of this object's
     * life. While it is 0, a reply only stores its list and leaves drawing to buildMasterUi.
     */
    private int socialLoaded = 0;
    public Bitmap socialBitmap = null;
    public ScrollableImage socialImage = null;
    /**
     * Click handlers, each constructed with this panel. buildMasterUi wires friendScrollListener
     * to the tab 0 list, enemyScrollListener to the tab 1 list and blacklistScrollListener to the
     * tab 2 list.
     */
    private Lifecycle friendScrollListener = new ChooseTeamListener(this);
    private Lifecycle enemyScrollListener = new ChooseDiscipleListener(this);
    private Lifecycle blacklistScrollListener = new DiscipleSelectListener(this);
    public boolean enabled = true;
    public long nextUpdateTime = 0L;
    Lifecycle teachTabListener = new TabMenuActionListener(this);
    Lifecycle itemOpListener = new ItemOperationListener(this);
    Lifecycle sortListener = new SortListener(this);
    /**
     * Listeners for the paging arrows. As buildMasterUi wires them, the first pair serves tab 0,
     * the next pair tab 1 and the last pair tab 2.
     */
    private Lifecycle prevPageBtnListener = new PreviousPageListener(this);
    private Lifecycle nextPageBtnListener = new MasterNextPageListener(this);
    private Lifecycle prevShortPageListener = new PreviousShortPageListener(this);
    private Lifecycle nextPageListener = new NextPageListener(this);
    private Lifecycle prevPageListener = new PrevPageListener(this);
    private Lifecycle blacklistPageListener = new BlacklistPageListener(this);
    private TextArea introText = null;
    private ButtonWidget summonMasterButton = null;
    private TextArea countdownText = null;
    private ActorWidget masterAvatar = null;
    private ResourceMap resourceMap = new ResourceMap();
    private PlayerRole playerRole = null;
    private TextArea nameLabel = null;
    private TextArea levelLabel = null;
    private TextArea jobLabel = null;
    private ButtonWidget requestTeachButton = null;
    private ButtonWidget betrayButton = null;
    private TextArea tipText = null;
    private TextArea teachInfoText = null;
    private ButtonWidget masterButton = null;
    private TextArea teachInfoText2 = null;
    private ButtonWidget masterButton2 = null;
    private ButtonWidget discipleButton = null;
    private TextArea headerName = null;
    private TextArea headerLevel = null;
    private TextArea headerTeach = null;
    private TextArea headerRide = null;
    private TextArea headerView = null;
    private ScrollList discipleScroll = null;
    private TextArea discipleCountText = null;
    private TextArea vipHintText = null;
    private ButtonWidget masterActionButton = null;
    private ButtonWidget discipleActionButton = null;
    private TextArea unusedText = null;
    private ButtonWidget recommendButton = null;
    private Container masterContainer = null;
    private FramePanel masterFrame = null;
    private TitleFrame masterTitle = null;
    private ActorWidget masterAvatar2 = null;
    private TextArea masterNameText = null;
    private TextArea masterLevelText = null;
    private TextArea masterJobText = null;
    private Container discipleContainer = null;
    private FramePanel discipleFrame = null;
    private TitleFrame discipleTitle = null;
    private ScrollList discipleList = null;
    private TextArea discipleHeaderName = null;
    private TextArea discipleHeaderLevel = null;
    private TextArea discipleHeaderJob = null;
    private TextArea discipleHeaderWealth = null;
    /**
     * Disciples returned by onMasterQuery state 3 and drawn by buildDisciplePanel.
     */
    Vector discipleInfos = new Vector();
    private Lifecycle showDetailListener = new ShowDetailListener(this);
    private Lifecycle betrayalListener = new BetrayalWarningListener(this);
    private Lifecycle applyMasterListener = new ApplyMasterListener(this);
    private Lifecycle applyDiscipleListener = new ApplyDiscipleListener(this);
    /**
     * Second-tick bookkeeping for tickCountdown. Its first call sets the start time, and after
     * that the deadline moves forward by exactly 1000 ms for each counted second.
     */
    long lastSecondTick = 0L;
    long nextSecondTick = 0L;
    /**
     * Last state byte of onMasterInfo. It picks the buildSection branch and the wording
     * tickCountdown uses: 1 for the wait after leaving a master, 4 or 5 for the wait after
     * expelling a disciple.
     */
    private int stateCode = 0;
    /**
     * Apprentices from onMasterInfo state 5, drawn one row each in the state 5 table.
     */
    private Vector apprenticeList = new Vector();
    /**
     * Level window and minimum master level from onMasterInfo state 1 (state 3 also sets
     * requiredLevel). buildSection writes them into its texts.
     */
    private int levelLow = 0;
    private int levelHigh = 0;
    private int requiredLevel = 0;
    String masterName = null;
    private int masterLevel = 0;
    private String masterJob = null;
    /**
     * Teaching state from onMasterInfo state 2. The value 2 makes buildSection disable and relabel
     * the teach button.
     */
    private int teachStatus = 0;
    private int teachGraduate = 0;
    private int exitLevel = 0;
    /**
     * Number of disciples the player may still take (states 4 and 5). vipRecruitCount is the count
     * quoted in the VIP hint of state 5.
     */
    int recruitCount = 0;
    private int vipRecruitCount = 0;
    private String unusedLabel = null;
    /**
     * Request id carried by the last onSummon broadcast.
     */
    public long pendingRequestId = 0L;
    /**
     * Seconds left on the master/disciple restriction. onMasterInfo stores the server's
     * millisecond value divided by 1000, and tickCountdown counts it down to 0.
     */
    private long countdownSeconds = 0L;
    private Bitmap recruitBitmap = null;
    /**
     * Button shown on the team tab while teamId is 0; buildTeamPanel removes and recreates it on
     * each call.
     */
    private ButtonWidget autoTeamButton = null;
    PopupMenu teamMenu = null;
    String[] teamMenuItems = { "查看", "解散", "离开" };
    PopupMenu friendMenuPopup = null;
    String[] friendMenuPopupItems = { "查看", "加为好友", "踢出队伍", "转让队长", "解散队伍", "传入密音", "交易", "加为黑名单" };
    PopupMenu enemyMenuPopup = null;
    String[] enemyMenuPopupItems = { "查看", "退出" };
    PopupMenu memberMenu = null;
    String[] memberMenuItems = { "查看", "加为好友", "传入密音", "交易", "加为黑名单" };
    int menuIndex = 0;
    boolean primaryFlag = false;
    long primaryTarget = 0L;
    boolean dialogOpen = false;
    private Lifecycle roleSwitchListener = new RoleSwitchListener(this);
    Lifecycle teamActionListener = new TeamActionListener(this);
    public boolean teamEnabled = true;
    public long teamRefreshTime = 0L;
    public boolean partyEnabled = true;
    public long partyRefreshTime = 0L;
    private Lifecycle rewardListener = new RewardListener(this);
    private Lifecycle refreshListener2 = new RefreshListener(this);
    /**
     * Server id of the player's team. 0 means no team, and then buildTeamPanel shows the auto-team
     * button instead of a roster.
     */
    private long teamId = 0L;
    /**
     * Leader id from onTeamInfo. Leader operations 0 and 2 set it to -1.
     */
    long teamLeaderId = 0L;

    /**
     * Creates a fresh menu from teamMenuItems, styled with the shared button and focus images, and
     * adds it to the static root, so loadImages and buildMasterUi must have run. Its clicks go to
     * teamActionListener. The three helpers below follow the same pattern with other item sets and
     * a new listener each.
     */
    static void showTeamMenu(MasterPanel panel) {
        panel.teamMenu = new PopupMenu(panel.teamMenuItems, panel.buttonBitmap);
        panel.teamMenu.attachTo(root, 3, 3, 0, 0);
        panel.teamMenu.setItemBackground(panel.buttonFocusBitmap);
        panel.teamMenu.setClickListener(panel.teamActionListener);
        root.addChild(panel.teamMenu);
    }

    /**
     * Eight-entry menu of friendMenuPopupItems; its clicks go to a new LeaderMenuListener.
     */
    static void showLeaderMenu(MasterPanel panel) {
        panel.friendMenuPopup = new PopupMenu(panel.friendMenuPopupItems, panel.buttonBitmap);
        panel.friendMenuPopup.attachTo(root, 3, 3, 0, 0);
        panel.friendMenuPopup.setItemBackground(panel.buttonFocusBitmap);
        root.addChild(panel.friendMenuPopup);
        panel.friendMenuPopup.setClickListener(new LeaderMenuListener(panel));
    }

    /**
     * Two-entry menu of enemyMenuPopupItems; its clicks go to a new SelfMenuListener.
     */
    static void showSelfMenu(MasterPanel panel) {
        panel.enemyMenuPopup = new PopupMenu(panel.enemyMenuPopupItems, panel.buttonBitmap);
        panel.enemyMenuPopup.attachTo(root, 3, 3, 0, 0);
        panel.enemyMenuPopup.setItemBackground(panel.buttonFocusBitmap);
        root.addChild(panel.enemyMenuPopup);
        panel.enemyMenuPopup.setClickListener(new SelfMenuListener(panel));
    }

    /**
     * Five-entry menu of memberMenuItems; its clicks go to a new MemberMenuListener.
     */
    static void showMemberMenu(MasterPanel panel) {
        panel.memberMenu = new PopupMenu(panel.memberMenuItems, panel.buttonBitmap);
        panel.memberMenu.attachTo(root, 3, 3, 0, 0);
        panel.memberMenu.setItemBackground(panel.buttonFocusBitmap);
        root.addChild(panel.memberMenu);
        panel.memberMenu.setClickListener(new MemberMenuListener(panel));
    }

    // Fills the master/disciple tab for the given server state
    private void buildSection(int section) {
        // Every branch creates new widgets and adds them to tabPages[5] without removing any
        // existing ones; clearMasterWidgets is what empties the page. State 1 means the player may
        // still take a master. Both side frames are hidden, and with levelLow 10, levelHigh 40 and
        // requiredLevel 50 the intro reads 在您10-40级阶段内… followed by 高于50级.
        if (section == 1) {
            this.leftPanel.setVisible(false);
            this.rightPanel.setVisible(false);
            String intro = "在您" + this.levelLow + "-" + this.levelHigh + "级阶段内，您可以拜一位级别高于" + this.requiredLevel
                    + "级的角色为师父`弟子每日可以通过师父的传功取得大量经验。";
            this.introText = new TextArea(intro, this.tabControl.getWidth() - 100);
            this.introText.attachTo(this.tabPages[5], 17, 17, 0, 50);
            this.tabPages[5].addChild(this.introText);
            // The 我要拜师 button is added hidden, at the same anchor as the 推荐师傅 button that follows,
            // so only the recommend button is seen and can be clicked in this state.
            this.summonMasterButton = new ButtonWidget("我要拜师", this.buttonImages[this.imgIdxButton]);
            this.summonMasterButton.setVisible(false);
            this.summonMasterButton.setPressedImage(this.buttonAlphaBitmap);
            this.summonMasterButton.attachTo(this.tabPages[5], 33, 33, 0, -50);
            this.tabPages[5].addChild(this.summonMasterButton);
            this.recommendButton = new ButtonWidget("推荐师傅", this.buttonImages[this.imgIdxButton]);
            this.recommendButton.setClickListener(new RecommendMasterListener(this));
            this.recommendButton.setPressedImage(this.buttonAlphaBitmap);
            if (section != 1) {
                this.recommendButton.setTouchable(false);
            } else {
                this.recommendButton.setTouchable(true);
            }
            this.recommendButton.attachTo(this.tabPages[5], 33, 33, 0, -50);
            this.tabPages[5].addChild(this.recommendButton);
            // Starts empty under the intro text; tickCountdown writes the waiting time into it
            // while countdownSeconds is positive and stateCode is 1.
            this.countdownText = new TextArea("");
            this.countdownText.attachTo(this.introText, 20, 36, 0, 100);
            this.tabPages[5].addChild(this.countdownText);
        } else if (section == 2) {
            // State 2: the player has a master. The frames are shown, and the master's avatar,
            // built from playerRole by onMasterInfo, is drawn with name, level and job stacked
            // under one another.
            this.leftPanel.setVisible(true);
            this.rightPanel.setVisible(true);
            this.masterAvatar = new ActorWidget(this.playerRole);
            this.masterAvatar.attachTo(this.tabPages[5], 20, 20, 30, 30);
            this.tabPages[5].addChild(this.masterAvatar);
            this.nameLabel = new TextArea("名称：" + this.masterName);
            this.nameLabel.attachTo(this.tabPages[5], 20, 20, 120, 30);
            this.tabPages[5].addChild(this.nameLabel);
            this.levelLabel = new TextArea("等级：" + this.masterLevel);
            this.levelLabel.attachTo(this.nameLabel, 20, 36, 0, 10);
            this.tabPages[5].addChild(this.levelLabel);
            this.jobLabel = new TextArea("职业：" + this.masterJob);
            this.jobLabel.attachTo(this.levelLabel, 20, 36, 0, 10);
            this.tabPages[5].addChild(this.jobLabel);
            this.requestTeachButton = new ButtonWidget("请求传功", this.buttonImages[this.imgIdxButton]);
            this.requestTeachButton.setTouchable(true);
            this.requestTeachButton.setClickListener(this.showDetailListener);
            // teachStatus 2 means teaching is done for now. The button keeps its listener but
            // becomes untouchable, is relabelled 已传完功 and takes the pressed image as its face.
            if (this.teachStatus == 2) {
                this.requestTeachButton.setText2("已传完功");
                this.requestTeachButton.setTouchable(false);
                String logText = "传功m_ischuan=" + this.teachStatus;
                Util.reset();
                this.requestTeachButton.setImage(this.buttonAlphaBitmap, true);
            }
            this.requestTeachButton.setPressedImage(this.buttonAlphaBitmap);
            this.requestTeachButton.attachTo(this.tabPages[5], 20, 17, 150, 30);
            this.tabPages[5].addChild(this.requestTeachButton);
            // The betray button and the tip text are each anchored to the widget above them, so
            // moving the teach button moves the whole column.
            this.betrayButton = new ButtonWidget("叛出师门", this.buttonImages[this.imgIdxButton]);
            this.betrayButton.setClickListener(this.betrayalListener);
            this.betrayButton.setPressedImage(this.buttonAlphaBitmap);
            this.betrayButton.attachTo(this.requestTeachButton, 20, 36, 0, 50);
            this.tabPages[5].addChild(this.betrayButton);
            // teachGraduate is the level quoted for automatic graduation; 60 gives …达到60级后… in the
            // tip.
            String tip = "每日师父均可为弟子传功一次`达到" + this.teachGraduate + "级后，弟子会自动出师";
            this.tipText = new TextArea(tip, 300);
            this.tipText.attachTo(this.betrayButton, 17, 33, 0, 50);
            this.tabPages[5].addChild(this.tipText);
        } else if (section == 3) {
            this.leftPanel.setVisible(false);
            this.rightPanel.setVisible(false);
            String rewardLevels = Arrays.toString(this.levelRewards);
            String info = "当你成长为" + this.requiredLevel + "级，就可以收徒弟了。`师父通过每日传功可以获得修为。`当徒弟成长为" + rewardLevels
                    + "级时会分别给师父谢师礼包`徒弟达到" + this.exitLevel + "级后可以出师、出师后师父可以获得丰厚的出师礼包。";
            this.teachInfoText = new TextArea(info, this.tabControl.getWidth() - 100);
            this.teachInfoText.attachTo(this.tabPages[5], 17, 17, 0, 50);
            this.tabPages[5].addChild(this.teachInfoText);
            // Only the 传道恩师 button is offered in this state. It shares applyMasterListener with
            // states 4 and 5.
            this.masterButton = new ButtonWidget("传道恩师", this.buttonImages[this.imgIdxButton]);
            this.masterButton.setClickListener(this.applyMasterListener);
            this.masterButton.setPressedImage(this.buttonAlphaBitmap);
            this.masterButton.attachTo(this.tabPages[5], 33, 33, 0, -50);
            this.tabPages[5].addChild(this.masterButton);
        } else if (section == 4) {
            this.leftPanel.setVisible(false);
            this.rightPanel.setVisible(false);
            String rewardLevels = Arrays.toString(this.levelRewards);
            String info = "你现在可以招收" + this.recruitCount + "名徒弟。`师父通过每日传功可以获得修为。`当弟子成长为" + rewardLevels
                    + "级时会分别给师父谢师礼包`徒弟达到" + this.exitLevel + "级后可以出师、出师后师父可以获得丰厚的出师礼包。";
            this.teachInfoText2 = new TextArea(info, this.tabControl.getWidth() - 100);
            this.teachInfoText2.attachTo(this.tabPages[5], 17, 17, 0, 50);
            this.tabPages[5].addChild(this.teachInfoText2);
            this.masterButton2 = new ButtonWidget("传道恩师", this.buttonImages[this.imgIdxButton]);
            this.masterButton2.setClickListener(this.applyMasterListener);
            this.masterButton2.setPressedImage(this.buttonAlphaBitmap);
            this.masterButton2.attachTo(this.teachInfoText2, 20, 36, 50, 100);
            this.tabPages[5].addChild(this.masterButton2);
            this.discipleButton = new ButtonWidget("出师弟子", this.buttonImages[this.imgIdxButton]);
            this.discipleButton.setClickListener(this.applyDiscipleListener);
            this.discipleButton.setPressedImage(this.buttonAlphaBitmap);
            this.discipleButton.attachTo(this.teachInfoText2, 24, 40, 0, 100);
            this.tabPages[5].addChild(this.discipleButton);
            this.recommendButton = new ButtonWidget("推荐弟子", this.buttonImages[this.imgIdxButton]);
            this.recommendButton.setClickListener(new RecommendDiscipleListener(this));
            this.recommendButton.setPressedImage(this.buttonAlphaBitmap);
            this.recommendButton.attachTo(this.teachInfoText2, 17, 33, 0, 100);
            this.tabPages[5].addChild(this.recommendButton);
            this.countdownText = new TextArea("", this.teachInfoText2.getWidth());
            this.countdownText.attachTo(this.teachInfoText2, 20, 36, 0, 50);
            this.tabPages[5].addChild(this.countdownText);
        } else if (section == 5) {
            this.headerName = new TextArea("姓名", 200);
            this.headerName.attachTo(this.tabPages[5], 20, 20, 30, 10);
            this.tabPages[5].addChild(this.headerName);
            this.headerLevel = new TextArea("等级", 60);
            this.headerLevel.attachTo(this.headerName, 20, 24, 0, 0);
            this.tabPages[5].addChild(this.headerLevel);
            this.headerTeach = new TextArea("传功", 80);
            this.headerTeach.attachTo(this.headerLevel, 20, 24, 0, 0);
            this.tabPages[5].addChild(this.headerTeach);
            this.headerRide = new TextArea("驱逐", 80);
            this.headerRide.attachTo(this.headerTeach, 20, 24, 0, 0);
            this.tabPages[5].addChild(this.headerRide);
            this.headerView = new TextArea("查看", 80);
            this.headerView.attachTo(this.headerRide, 20, 24, 0, 0);
            this.tabPages[5].addChild(this.headerView);
            if (GameActivity.modeByte == 2) {
                this.discipleScroll = new ScrollList(this.headerName.getWidth() + this.headerLevel.getWidth() + this.headerTeach.getWidth()
                        + this.headerRide.getWidth() + this.headerView.getWidth(), this.headerView.getHeight() * 10);
            } else {
                this.discipleScroll = new ScrollList(this.headerName.getWidth() + this.headerLevel.getWidth() + this.headerTeach.getWidth()
                        + this.headerRide.getWidth() + this.headerView.getWidth(), 250);
            }
            // The table itself takes no touches. Each row's 传功, 驱逐 and 查看 cells carry their own
            // listener bound to that apprentice's entry.
            this.discipleScroll.clear();
            this.discipleScroll.setTouchable(false);
            this.discipleScroll.attachTo(this.headerName, 20, 36, 0, 0);
            this.tabPages[5].addChild(this.discipleScroll);
            // All six arrays are reallocated at the apprentice count on each build, so a shorter
            // list leaves no stale rows in them.
            this.discipleRows = new Panel[this.apprenticeList.size()];
            this.discipleNames = new TextArea[this.apprenticeList.size()];
            this.discipleLevels = new TextArea[this.apprenticeList.size()];
            this.discipleTeachStates = new TextArea[this.apprenticeList.size()];
            this.discipleExpelStates = new TextArea[this.apprenticeList.size()];
            this.discipleInfoLinks = new TextArea[this.apprenticeList.size()];
            for (int index = 0; index < this.apprenticeList.size(); index++) {
                GameConfig entry = (GameConfig) this.apprenticeList.get(index);
                this.discipleRows[index] = new Panel();
                this.discipleNames[index] = new TextArea(entry.label, this.headerName.getWidth());
                this.discipleLevels[index] = new TextArea(String.valueOf(entry.width), this.headerLevel.getWidth());
                // A negative level greys the apprentice: the name is wrapped in the grey mark and
                // the level cell shows --, the style the other lists use for offline entries.
                if (entry.width < 0) {
                    this.discipleNames[index].setText("<mark c=818080>" + entry.label + "</mark>");
                    this.discipleLevels[index].setText("<mark c=818080>--</mark>");
                }
                this.discipleTeachStates[index] = new TextArea("传功", this.headerTeach.getWidth());
                // flagCode 1 keeps the 传功 label; any other value shows 已传. The cell keeps its
                // TeachDiscipleListener either way.
                if (entry.flagCode == 1) {
                    this.discipleTeachStates[index].setText("传功");
                } else {
                    this.discipleTeachStates[index].setText("已传");
                }
                this.discipleExpelStates[index] = new TextArea("驱逐", this.headerRide.getWidth());
                this.discipleInfoLinks[index] = new TextArea("查看", this.headerRide.getWidth());
                this.discipleNames[index].attachTo(this.discipleRows[index], 20, 20, 0, 0);
                this.discipleLevels[index].attachTo(this.discipleNames[index], 20, 24, 0, 0);
                this.discipleTeachStates[index].attachTo(this.discipleLevels[index], 20, 24, 0, 0);
                this.discipleExpelStates[index].attachTo(this.discipleTeachStates[index], 20, 24, 0, 0);
                this.discipleInfoLinks[index].attachTo(this.discipleExpelStates[index], 20, 24, 0, 0);
                this.discipleRows[index].addChild(this.discipleNames[index]);
                this.discipleRows[index].addChild(this.discipleLevels[index]);
                this.discipleRows[index].addChild(this.discipleTeachStates[index]);
                this.discipleRows[index].addChild(this.discipleExpelStates[index]);
                this.discipleRows[index].addChild(this.discipleInfoLinks[index]);
                this.discipleScroll.addItem(this.discipleRows[index]);
                // Each listener receives the GameConfig of its own row, so a click acts on that
                // apprentice's id and name without looking up the row index.
                this.discipleTeachStates[index].setClickListener(new TeachDiscipleListener(this, entry));
                this.discipleExpelStates[index].setClickListener(new ExpelDiscipleListener(this, entry));
                this.discipleInfoLinks[index].setClickListener(new ViewDiscipleListener(this, entry));
            }
            this.discipleCountText = new TextArea("您还可以收徒" + this.recruitCount + "人");
            this.discipleCountText.attachTo(this.discipleScroll, 20, 36, 0, 10);
            this.tabPages[5].addChild(this.discipleCountText);
            // The hint names the next VIP level, so vipLevel 3 gives Vip4可以收徒 followed by
            // vipRecruitCount. At vipLevel 6 it names level 6 itself.
            this.vipHintText = new TextArea("Vip" + (GameActivity.getInstance().stage.vipLevel + 1) + "可以收徒" + this.vipRecruitCount);
            if (GameActivity.getInstance().stage.vipLevel == 6) {
                this.vipHintText.setText("Vip" + (int) GameActivity.getInstance().stage.vipLevel + "可以收徒" + this.vipRecruitCount);
            }
            this.vipHintText.attachTo(this.discipleCountText, 20, 36, 0, 0);
            this.tabPages[5].addChild(this.vipHintText);
            this.masterActionButton = new ButtonWidget("传道恩师", this.buttonImages[this.imgIdxButton]);
            this.masterActionButton.setClickListener(this.applyMasterListener);
            this.masterActionButton.setPressedImage(this.buttonAlphaBitmap);
            // In modeByte 2 the action column starts at offset 130 instead of 30. The disciple and
            // recommend buttons hang below it 50 apart, with countdownText last.
            if (GameActivity.modeByte == 2) {
                this.masterActionButton.attachTo(this.tabPages[5], 20, 17, 180, 130);
            } else {
                this.masterActionButton.attachTo(this.tabPages[5], 20, 17, 180, 30);
            }
            this.tabPages[5].addChild(this.masterActionButton);
            this.discipleActionButton = new ButtonWidget("出师弟子", this.buttonImages[this.imgIdxButton]);
            this.discipleActionButton.setClickListener(this.applyDiscipleListener);
            this.discipleActionButton.setPressedImage(this.buttonAlphaBitmap);
            this.discipleActionButton.attachTo(this.masterActionButton, 20, 36, 0, 50);
            this.tabPages[5].addChild(this.discipleActionButton);
            this.recommendButton = new ButtonWidget("推荐弟子", this.buttonImages[this.imgIdxButton]);
            this.recommendButton.setClickListener(new RecommendApprenticeListener(this));
            this.recommendButton.setPressedImage(this.buttonAlphaBitmap);
            this.recommendButton.attachTo(this.discipleActionButton, 20, 36, 0, 50);
            this.tabPages[5].addChild(this.recommendButton);
            this.countdownText = new TextArea("", this.discipleActionButton.getWidth());
            this.countdownText.attachTo(this.recommendButton, 17, 33, 0, 50);
            this.tabPages[5].addChild(this.countdownText);
            return;
        }
    }

    public static void noop() {
    }

    /**
     * Opens the friend list: asks for page 0 of the type-0 social list, whose reply builds the
     * window (onSocialList -> buildMasterUi).
     */
    public static void openFriends() {
        GameActivity.getInstance().getKeyState().sendSocialListRequest((byte) 0, 0);
    }

    /** Opens the friend list for picking a mail recipient (MailScreen's 添好友 button): setModeOne. */
    public static void refresh() {
        setModeOne();
    }

    /**
     * Sends the same request as openFriends, list type 0 and page 0, but sets mode 1 first; the
     * reply goes to onSocialList as usual, and close puts mode back to 0.
     */
    public static void setModeOne() {
        mode = 1;
        GameActivity.getInstance().getKeyState().sendSocialListRequest((byte) 0, 0);
    }

    /**
     * Same as setModeOne, with mode 2.
     */
    public static void setModeTwo() {
        mode = 2;
        GameActivity.getInstance().getKeyState().sendSocialListRequest((byte) 0, 0);
    }

    /**
     * Shows the result of posting a wanted notice. One state byte chooses the message, which
     * always goes out through handleMessage channel 1; code 10 also opens a purchase prompt.
     */
    public static void onDeliverResult(DataInputStream stream) throws IOException {
        Byte state = stream.readByte();
        // Codes outside 0 to 10 keep this literal four-letter text as the message.
        String message = "null";
        if (state.byteValue() == 0) {
            message = "发布成功";
        } else if (state.byteValue() == 1) {
            message = "通缉失败，金钱不足";
        } else if (state.byteValue() == 2) {
            message = "通缉失败，元宝不足";
        } else if (state.byteValue() == 3) {
            message = "通缉失败，发送数量达到上限";
        } else if (state.byteValue() == 4) {
            message = "通缉失败，不能同时通缉同一个人";
        } else if (state.byteValue() == 5) {
            message = "通缉失败，同阵营不能通缉";
        } else if (state.byteValue() == 6) {
            message = "通缉失败，等级限制不够";
        } else if (state.byteValue() == 7) {
            message = "通缉失败，发布人异常";
        } else if (state.byteValue() == 8) {
            message = "通缉失败，通缉目标不在线";
        } else if (state.byteValue() == 9) {
            message = "通缉失败，目标今天已被通缉";
        } else if (state.byteValue() == 10) {
            message = "通缉失败，元宝通缉需要《通缉令牌》道具";
            // The prompt is registered with ControlManager, and ResultPopupListener receives both
            // the BountyDialog held in UiManager.chat and the prompt itself.
            BountyDialog bountyDialog = UiManager.getInstance().chat;
            ConfirmDialog dialog = new ConfirmDialog("提示", "元宝通缉需要《通缉令牌》道具,请问您是否购买？", "购买", "取消");
            dialog.setClickListener(new ResultPopupListener(bountyDialog, dialog));
            ControlManager.getSharedInstance().addControl(dialog);
        }

        String logText = "state:" + state;
        Util.reset();
        GameActivity.getInstance().handleMessage(1, message);
    }

    /**
     * Builds the window on the first call after construction or close, registers it and sets
     * initialized; later calls only register the existing root again. Rows come from friendList,
     * enemyList and blacklist as they stand, and the first onSocialList reply is what calls this
     * method. loadImages must have run, since every header, button and tab image comes from its
     * bitmaps.
     */
    private void buildMasterUi() {
        if (!this.initialized) {
            root = new Container((byte) 0);
            root.setHideOnOutsideTouch(false);
            this.titleFrame = new TitleFrame("", root);
            this.titleFrame.setImage(this.socialBackground, false);
            this.tabImages[this.activeTab] = new ScrollableImage(this.buttonImages[this.activeTab]);
            this.tabImages[this.activeTab].setPadding(50, 30);
            this.tabImages[this.activeTab].attachTo(this.titleFrame, 10, 10);
            // Both frames default to 370 by 380. In modeByte 2 they take 37/80 of the screen width
            // and 38/48 of its height: 592 by 570 on a 1280 by 720 screen.
            this.leftPanel = new FramePanel(370, 380);
            this.leftPanel.setTouchable(false);
            if (GameActivity.modeByte == 2) {
                this.leftPanel.setSize(GameActivity.screenWidth * 37 / 80, GameActivity.screenHeight * 38 / 48);
            } else {
                this.leftPanel.attachTo(this.tabControl, 36, 36, 0, 8);
            }
            // The tab control spans both frames, the 10 gap between them and the tab strip above.
            // With frames of 370 by 380 and a 40-high tab image it is 750 by 420.
            this.tabControl = new TabControl(this.buttonImages[this.imgIdxTabA], this.buttonImages[this.imgIdxTabB],
                    this.leftPanel.getWidth() * 2 + 10, this.leftPanel.getHeight() + this.buttonImages[this.imgIdxTabA].getHeight());
            this.tabControl.attachTo(this.titleFrame, 20, 36, 5, 0);
            // The left frame is placed under the tab strip, offset by the tab image height, and
            // the right frame follows it 10 to the right.
            this.leftPanel.attachTo(this.tabControl, 20, 20, 0, this.buttonImages[this.imgIdxTabA].getHeight());
            this.rightPanel = new FramePanel(370, 380);
            if (GameActivity.modeByte == 2) {
                this.rightPanel.setSize(GameActivity.screenWidth * 37 / 80, GameActivity.screenHeight * 38 / 48);
            }
            this.rightPanel.setTouchable(false);
            this.rightPanel.attachTo(this.leftPanel, 20, 24, 10, 0);
            if (GameActivity.modeByte == 2) {
                this.popupList = new ScrollList(300, 350);
            } else {
                this.popupList = new ScrollList(200, 250);
            }
            this.popupList.attachTo(this.rightPanel, 3, 3, 0, -30);
            // Friend cells are built before the tab loop because tab 0 assembles them into rows.
            // Online entries show level and vocation; vocation codes 1, 2 and 3 become 剑客, 武者 and
            // 道士, and other codes stay numeric. Offline entries show the grey name and -- in the
            // other two cells.
            if (this.friendList != null) {
                for (int index = 0; index < this.friendList.size(); index++) {
                    GameConfig entry = (GameConfig) this.friendList.get(index);
                    if (entry.stage == 1) {
                        if (entry.enabled) {
                            // In modeByte 2 column widths are fractions of the screen width. On an
                            // 800-wide screen 13/80, 9/80 and 8/80 give 130, 90 and 80, the same
                            // as the fixed widths used otherwise.
                            if (GameActivity.modeByte == 2) {
                                this.friendCells[index][0] = new TextArea(entry.label, GameActivity.screenWidth * 13 / 80);
                                this.friendCells[index][1] = new TextArea("" + entry.width, GameActivity.screenWidth * 9 / 80);
                                this.friendCells[index][2] = new TextArea("" + entry.level, GameActivity.screenWidth * 8 / 80);
                            } else {
                                this.friendCells[index][0] = new TextArea(entry.label, 130);
                                this.friendCells[index][1] = new TextArea("" + entry.width, 90);
                                this.friendCells[index][2] = new TextArea("" + entry.level, 80);
                            }
                            if (entry.level == 1) {
                                this.friendCells[index][2].setText("剑客");
                            } else if (entry.level == 2) {
                                this.friendCells[index][2].setText("武者");
                            } else if (entry.level == 3) {
                                this.friendCells[index][2].setText("道士");
                            }
                        } else if (GameActivity.modeByte == 2) {
                            this.friendCells[index][0] = new TextArea("<mark c=818080>" + entry.label + "</mark>", GameActivity.screenWidth * 13 / 80);
                            this.friendCells[index][1] = new TextArea("<mark c=818080>--</mark>", GameActivity.screenWidth * 9 / 80);
                            this.friendCells[index][2] = new TextArea("<mark c=818080>--</mark>", GameActivity.screenWidth * 8 / 80);
                        } else {
                            this.friendCells[index][0] = new TextArea("<mark c=818080>" + entry.label + "</mark>", 130);
                            this.friendCells[index][1] = new TextArea("<mark c=818080>--</mark>", 90);
                            this.friendCells[index][2] = new TextArea("<mark c=818080>--</mark>", 80);
                        }
                        this.friendIcons[index] = new ScrollableImage(this.badgeOffBitmap);
                        this.friendIcons[index].setVisible(false);
                    } else {
                        if (entry.enabled) {
                            if (GameActivity.modeByte == 2) {
                                this.friendCells[index][0] = new TextArea(entry.label, GameActivity.screenWidth * 13 / 80);
                                this.friendCells[index][1] = new TextArea("" + entry.width, GameActivity.screenWidth * 9 / 80);
                                this.friendCells[index][2] = new TextArea("" + entry.level, GameActivity.screenWidth * 8 / 80);
                            } else {
                                this.friendCells[index][0] = new TextArea(entry.label, 130);
                                this.friendCells[index][1] = new TextArea("" + entry.width, 90);
                                this.friendCells[index][2] = new TextArea("" + entry.level, 80);
                            }
                            if (entry.level == 1) {
                                this.friendCells[index][2].setText("剑客");
                            } else if (entry.level == 2) {
                                this.friendCells[index][2].setText("武者");
                            } else if (entry.level == 3) {
                                this.friendCells[index][2].setText("道士");
                            }
                        } else if (GameActivity.modeByte == 2) {
                            this.friendCells[index][0] = new TextArea("<mark c=818080>" + entry.label + "</mark>", GameActivity.screenWidth * 13 / 80);
                            this.friendCells[index][1] = new TextArea("<mark c=818080>--</mark>", GameActivity.screenWidth * 9 / 80);
                            this.friendCells[index][2] = new TextArea("<mark c=818080>--</mark>", GameActivity.screenWidth * 8 / 80);
                        } else {
                            this.friendCells[index][0] = new TextArea("<mark c=818080>" + entry.label + "</mark>", 130);
                            this.friendCells[index][1] = new TextArea("<mark c=818080>--</mark>", 90);
                            this.friendCells[index][2] = new TextArea("<mark c=818080>--</mark>", 80);
                        }
                        this.friendIcons[index] = new ScrollableImage(this.badgeOnBitmap);
                    }
                }
                // One page per caption. Pages 0 to 4 are added to the tab control here and page 5
                // in its own branch below, so all six appear in caption order.
                for (int tab = 0; tab < this.tabNames.length; tab++) {
                    this.tabPages[tab] = new TabPage();
                    this.tabPages[tab].setText2(this.tabNames[tab]);
                    if (tab < this.tabNames.length - 1) {
                        this.tabControl.addTab(this.tabPages[tab]);
                    }
                    if (tab == 0) {
                        // panelHost is told the panel opened while tab 0 is built, which happens
                        // once per full build.
                        UiManager.getInstance().panelHost.onPanelOpen();
                        if (GameActivity.modeByte == 2) {
                            this.friendHeaders[0] = new TextArea("<mark c=FFBB11>   姓名</mark>", GameActivity.screenWidth * 13 / 80);
                            this.friendHeaders[1] = new TextArea("<mark c=FFBB11>等级</mark>", GameActivity.screenWidth * 9 / 80);
                            this.friendHeaders[2] = new TextArea("<mark c=FFBB11>职业</mark>", GameActivity.screenWidth * 8 / 80);
                            this.friendHeaders[3] = new TextArea("<mark c=FFBB11>摇钱树</mark>", GameActivity.screenWidth * 7 / 80);
                        } else {
                            this.friendHeaders[0] = new TextArea("<mark c=FFBB11>   姓名</mark>", 130);
                            this.friendHeaders[1] = new TextArea("<mark c=FFBB11>等级</mark>", 90);
                            this.friendHeaders[2] = new TextArea("<mark c=FFBB11>职业</mark>", 80);
                            this.friendHeaders[3] = new TextArea("<mark c=FFBB11>摇钱树</mark>", 70);
                        }
                        this.friendHeaders[0].attachTo(this.tabPages[tab], 20, 20, 0, 10);
                        this.friendHeaders[1].attachTo(this.friendHeaders[0], 20, 24, 0, 0);
                        this.friendHeaders[2].attachTo(this.friendHeaders[1], 20, 24, 0, 0);
                        this.friendHeaders[3].attachTo(this.friendHeaders[2], 20, 24, 0, 0);
                        if (GameActivity.modeByte == 2) {
                            this.tabLists[tab] = new ScrollList(GameActivity.screenWidth * 38 / 80, 400);
                        } else {
                            this.tabLists[tab] = new ScrollList(380, 250);
                        }
                        this.tabLists[tab].setTouchable(true);
                        this.tabLists[tab].setSpacing(10);
                        // Row clicks on tab 0 go to friendScrollListener. Each row is a panel of
                        // the prebuilt cells chained left to right, with the badge last.
                        this.tabLists[tab].setClickListener(this.friendScrollListener);
                        this.tabLists[tab].attachTo(this.friendHeaders[0], 20, 20, 0, 30);
                        for (int row = 0; row < this.friendList.size(); row++) {
                            this.friendRows[row] = new Panel();
                            this.friendCells[row][0].attachTo(this.friendRows[row], 20, 20, 0, 0);
                            this.friendCells[row][1].attachTo(this.friendCells[row][0], 20, 24, 0, 0);
                            this.friendCells[row][2].attachTo(this.friendCells[row][1], 20, 24, 0, 0);
                            this.friendIcons[row].attachTo(this.friendCells[row][2], 20, 24, 0, 0);
                            this.friendRows[row].addChild(this.friendCells[row][0]);
                            this.friendRows[row].addChild(this.friendCells[row][1]);
                            this.friendRows[row].addChild(this.friendCells[row][2]);
                            this.friendRows[row].addChild(this.friendIcons[row]);
                            this.tabLists[tab].addItem(this.friendRows[row]);
                        }
                        this.addFriendButton = new ButtonWidget("手动添加", this.buttonImages[this.imgIdxButton]);
                        this.addFriendButton.setPressedImage(this.buttonAlphaBitmap);
                        if (GameActivity.modeByte == 2) {
                            this.addFriendButton.attachTo(this.tabLists[tab], 24, 40, 0, 0);
                        } else {
                            this.addFriendButton.attachTo(this.tabLists[tab], 36, 36, 200, 50);
                        }
                        this.recommendFriendButton = new ButtonWidget("推荐好友", this.buttonImages[this.imgIdxButton]);
                        this.recommendFriendButton.setPressedImage(this.buttonAlphaBitmap);
                        this.recommendFriendButton.attachTo(this.addFriendButton, 20, 24, 100, 0);
                        this.recommendFriendButton.setClickListener(new RecommendFriendListener(this));
                        // Paging block under the list: one arrow, the page label 20 to its right
                        // and the other arrow 70 to its right. The label reads friendPage + 1 over
                        // friendTotalPages, so page 0 of 3 shows 1/3.
                        this.pageNextImages[tab] = new ScrollableImage(this.nextPageBitmap);
                        this.pageNextImages[tab].setClickListener(this.prevPageBtnListener);
                        if (GameActivity.modeByte == 2) {
                            this.pageNextImages[tab].attachTo(this.tabLists[tab], 20, 36, 0, 0);
                        } else {
                            this.pageNextImages[tab].attachTo(this.tabLists[tab], 36, 36, 10, 40);
                        }
                        this.pageLabels[tab] = new TextArea("", 50);
                        this.pageLabels[tab].attachTo(this.pageNextImages[tab], 6, 10, 20, 0);
                        this.pagePrevImages[tab] = new ScrollableImage(this.prevPageBitmap);
                        this.pagePrevImages[tab].setClickListener(this.nextPageBtnListener);
                        this.pagePrevImages[tab].attachTo(this.pageNextImages[tab], 6, 10, 70, 0);
                        this.pageTexts[tab] = this.friendPage + 1 + "/" + this.friendTotalPages;
                        this.pageLabels[tab].setText(this.pageTexts[tab]);
                        for (int header = 0; header < 4; header++) {
                            this.tabPages[tab].addChild(this.friendHeaders[header]);
                        }
                        this.tabPages[tab].addChild(this.tabLists[tab]);
                        this.tabPages[tab].addChild(this.pageNextImages[tab]);
                        this.tabPages[tab].addChild(this.pageLabels[tab]);
                        this.tabPages[tab].addChild(this.pagePrevImages[tab]);
                        this.tabPages[tab].addChild(this.addFriendButton);
                        this.tabPages[tab].addChild(this.recommendFriendButton);
                    } else {
                        // Enemy rows are created blank here, one per entry already in enemyList;
                        // onEnemyList later clears tabLists[1] and fills it with real cells. The
                        // tab has its own pair of page listeners.
                        if (tab == 1) {
                            if (GameActivity.modeByte == 2) {
                                this.enemyHeaders[0] = new TextArea("<mark c=FFBB11>   姓名</mark>", GameActivity.screenWidth * 13 / 80);
                                this.enemyHeaders[1] = new TextArea("<mark c=FFBB11>仇恨值</mark>", GameActivity.screenWidth * 9 / 80);
                                this.enemyHeaders[2] = new TextArea("<mark c=FFBB11>等级</mark>", GameActivity.screenWidth * 8 / 80);
                                this.enemyHeaders[3] = new TextArea("<mark c=FFBB11>锁定</mark>", GameActivity.screenWidth * 7 / 80);
                            } else {
                                this.enemyHeaders[0] = new TextArea("<mark c=FFBB11>   姓名</mark>", 130);
                                this.enemyHeaders[1] = new TextArea("<mark c=FFBB11>仇恨值</mark>", 90);
                                this.enemyHeaders[2] = new TextArea("<mark c=FFBB11>等级</mark>", 80);
                                this.enemyHeaders[3] = new TextArea("<mark c=FFBB11>锁定</mark>", 70);
                            }
                            this.enemyHeaders[0].attachTo(this.tabPages[tab], 20, 20, 0, 10);
                            this.enemyHeaders[1].attachTo(this.enemyHeaders[0], 20, 24, 0, 0);
                            this.enemyHeaders[2].attachTo(this.enemyHeaders[1], 20, 24, 0, 0);
                            this.enemyHeaders[3].attachTo(this.enemyHeaders[2], 20, 24, 0, 0);
                            if (GameActivity.modeByte == 2) {
                                this.tabLists[tab] = new ScrollList(GameActivity.screenWidth * 38 / 80, 400);
                            } else {
                                this.tabLists[tab] = new ScrollList(380, 250);
                            }
                            this.tabLists[tab].setTouchable(true);
                            this.tabLists[tab].setSpacing(10);
                            this.tabLists[tab].setClickListener(this.enemyScrollListener);
                            this.tabLists[tab].attachTo(this.enemyHeaders[0], 20, 20, 0, 30);
                            for (int row = 0; row < this.enemyList.size(); row++) {
                                this.enemyRows[row] = new Panel();
                                if (GameActivity.modeByte == 2) {
                                    this.enemyCells[row][0] = new TextArea("", GameActivity.screenWidth * 13 / 80);
                                    this.enemyCells[row][1] = new TextArea("", GameActivity.screenWidth * 9 / 80);
                                    this.enemyCells[row][2] = new TextArea("", GameActivity.screenWidth * 8 / 80);
                                    this.enemyCells[row][3] = new TextArea("", GameActivity.screenWidth * 8 / 80);
                                } else {
                                    this.enemyCells[row][0] = new TextArea("", 130);
                                    this.enemyCells[row][1] = new TextArea("", 90);
                                    this.enemyCells[row][2] = new TextArea("", 80);
                                    this.enemyCells[row][3] = new TextArea("", 80);
                                }
                                this.enemyCells[row][0].attachTo(this.enemyRows[row], 20, 20, 0, 0);
                                this.enemyCells[row][1].attachTo(this.enemyCells[row][0], 20, 24, 0, 0);
                                this.enemyCells[row][2].attachTo(this.enemyCells[row][1], 20, 24, 0, 0);
                                this.enemyCells[row][3].attachTo(this.enemyCells[row][2], 20, 24, 0, 0);
                                this.enemyRows[row].addChild(this.enemyCells[row][0]);
                                this.enemyRows[row].addChild(this.enemyCells[row][1]);
                                this.enemyRows[row].addChild(this.enemyCells[row][2]);
                                this.enemyRows[row].addChild(this.enemyCells[row][3]);
                                this.tabLists[tab].addItem(this.enemyRows[row]);
                            }
                            this.pageNextImages[tab] = new ScrollableImage(this.nextPageBitmap);
                            this.pageNextImages[tab].setClickListener(this.prevShortPageListener);
                            if (GameActivity.modeByte == 2) {
                                this.pageNextImages[tab].attachTo(this.tabLists[tab], 20, 36, 0, 0);
                            } else {
                                this.pageNextImages[tab].attachTo(this.tabLists[tab], 36, 36, 10, 40);
                            }
                            this.pageLabels[tab] = new TextArea("", GameActivity.screenWidth * 5 / 80);
                            this.pageLabels[tab].attachTo(this.pageNextImages[tab], 6, 10, 20, 0);
                            this.pagePrevImages[tab] = new ScrollableImage(this.prevPageBitmap);
                            this.pagePrevImages[tab].setClickListener(this.nextPageListener);
                            this.pagePrevImages[tab].attachTo(this.pageNextImages[tab], 6, 10, 70, 0);
                            this.pageTexts[tab] = this.enemyPage + 1 + "/" + this.enemyTotalPages;
                            this.pageLabels[tab].setText(this.pageTexts[tab]);
                            for (int header = 0; header < 4; header++) {
                                this.tabPages[tab].addChild(this.enemyHeaders[header]);
                            }
                            this.tabPages[tab].addChild(this.pageNextImages[tab]);
                            this.tabPages[tab].addChild(this.pageLabels[tab]);
                            this.tabPages[tab].addChild(this.pagePrevImages[tab]);
                            this.tabPages[tab].addChild(this.tabLabels[tab]);
                            this.tabPages[tab].addChild(this.tabLists[tab]);
                            continue;
                        }
                        // Blacklist rows are likewise blank until refreshBlacklistRows runs. The
                        // paging block sits lower than on tabs 0 and 1: offset 80 instead of 40,
                        // or 50 instead of 0 in modeByte 2.
                        if (tab == 2) {
                            if (GameActivity.modeByte == 2) {
                                this.blacklistHeaders[0] = new TextArea("<mark c=FFBB11>   姓名</mark>", GameActivity.screenWidth * 13 / 80);
                                this.blacklistHeaders[1] = new TextArea("<mark c=FFBB11>等级</mark>", GameActivity.screenWidth * 9 / 80);
                                this.blacklistHeaders[2] = new TextArea("<mark c=FFBB11>职业</mark>", GameActivity.screenWidth * 8 / 80);
                                this.blacklistHeaders[3] = new TextArea("<mark c=FFBB11>阵营</mark>", GameActivity.screenWidth * 7 / 80);
                            } else {
                                this.blacklistHeaders[0] = new TextArea("<mark c=FFBB11>   姓名</mark>", 130);
                                this.blacklistHeaders[1] = new TextArea("<mark c=FFBB11>等级</mark>", 90);
                                this.blacklistHeaders[2] = new TextArea("<mark c=FFBB11>职业</mark>", 80);
                                this.blacklistHeaders[3] = new TextArea("<mark c=FFBB11>阵营</mark>", 70);
                            }
                            this.blacklistHeaders[0].attachTo(this.tabPages[tab], 20, 20, 0, 10);
                            this.blacklistHeaders[1].attachTo(this.blacklistHeaders[0], 20, 24, 0, 0);
                            this.blacklistHeaders[2].attachTo(this.blacklistHeaders[1], 20, 24, 0, 0);
                            this.blacklistHeaders[3].attachTo(this.blacklistHeaders[2], 20, 24, 0, 0);
                            if (GameActivity.modeByte == 2) {
                                this.tabLists[tab] = new ScrollList(GameActivity.screenWidth * 38 / 80, 400);
                            } else {
                                this.tabLists[tab] = new ScrollList(380, 250);
                            }
                            this.tabLists[tab].setTouchable(true);
                            this.tabLists[tab].setSpacing(10);
                            this.tabLists[tab].setClickListener(this.blacklistScrollListener);
                            this.tabLists[tab].attachTo(this.blacklistHeaders[0], 20, 20, 0, 30);
                            for (int row = 0; row < this.blacklist.size(); row++) {
                                this.blacklistRows[row] = new Panel();
                                if (GameActivity.modeByte == 2) {
                                    this.blacklistCells[row][0] = new TextArea("", GameActivity.screenWidth * 13 / 80);
                                    this.blacklistCells[row][1] = new TextArea("", GameActivity.screenWidth * 9 / 80);
                                    this.blacklistCells[row][2] = new TextArea("", GameActivity.screenWidth * 8 / 80);
                                    this.blacklistCells[row][3] = new TextArea("", GameActivity.screenWidth * 8 / 80);
                                } else {
                                    this.blacklistCells[row][0] = new TextArea("", 130);
                                    this.blacklistCells[row][1] = new TextArea("", 90);
                                    this.blacklistCells[row][2] = new TextArea("", 80);
                                    this.blacklistCells[row][3] = new TextArea("", 80);
                                }
                                this.blacklistCells[row][0].attachTo(this.blacklistRows[row], 20, 20, 0, 0);
                                this.blacklistCells[row][1].attachTo(this.blacklistCells[row][0], 20, 24, 0, 0);
                                this.blacklistCells[row][2].attachTo(this.blacklistCells[row][1], 20, 24, 0, 0);
                                this.blacklistCells[row][3].attachTo(this.blacklistCells[row][2], 20, 24, 0, 0);
                                this.blacklistRows[row].addChild(this.blacklistCells[row][0]);
                                this.blacklistRows[row].addChild(this.blacklistCells[row][1]);
                                this.blacklistRows[row].addChild(this.blacklistCells[row][2]);
                                this.blacklistRows[row].addChild(this.blacklistCells[row][3]);
                                this.tabLists[tab].addItem(this.blacklistRows[row]);
                            }
                            this.addBlacklistButton = new ButtonWidget("添加黑名单", this.buttonImages[this.imgIdxButton]);
                            this.addBlacklistButton.setPressedImage(this.buttonAlphaBitmap);
                            if (GameActivity.modeByte == 2) {
                                this.addBlacklistButton.attachTo(this.tabLists[tab], 24, 40, 0, 0);
                            } else {
                                this.addBlacklistButton.attachTo(this.tabLists[tab], 36, 36, 200, 50);
                            }
                            this.pageNextImages[tab] = new ScrollableImage(this.nextPageBitmap);
                            this.pageNextImages[tab].setClickListener(this.prevPageListener);
                            if (GameActivity.modeByte == 2) {
                                this.pageNextImages[tab].attachTo(this.tabLists[tab], 20, 36, 0, 50);
                            } else {
                                this.pageNextImages[tab].attachTo(this.tabLists[tab], 36, 36, 10, 80);
                            }
                            this.pageLabels[tab] = new TextArea("", GameActivity.screenWidth * 5 / 80);
                            this.pageLabels[tab].attachTo(this.pageNextImages[tab], 6, 10, 20, 0);
                            this.pagePrevImages[tab] = new ScrollableImage(this.prevPageBitmap);
                            this.pagePrevImages[tab].setClickListener(this.blacklistPageListener);
                            this.pagePrevImages[tab].attachTo(this.pageNextImages[tab], 6, 10, 70, 0);
                            this.pageTexts[tab] = this.blacklistPage + 1 + "/" + this.blacklistTotalPages;
                            this.pageLabels[tab].setText(this.pageTexts[tab]);
                            for (int header = 0; header < 4; header++) {
                                this.tabPages[tab].addChild(this.blacklistHeaders[header]);
                            }
                            this.tabPages[tab].addChild(this.pageNextImages[tab]);
                            this.tabPages[tab].addChild(this.pagePrevImages[tab]);
                            this.tabPages[tab].addChild(this.pageLabels[tab]);
                            this.tabPages[tab].addChild(this.tabLists[tab]);
                            this.tabPages[tab].addChild(this.addBlacklistButton);
                            continue;
                        }
                        // Team tab: three headers and a list whose clicks go to
                        // roleSwitchListener. buildTeamPanel runs here because tabPages[3] and
                        // tabLists[3] have just been created; it fills the roster or adds the
                        // auto-team button.
                        if (tab == 3) {
                            if (GameActivity.modeByte == 2) {
                                this.discipleHeaders[0] = new TextArea("<mark c=FFBB11>   姓名</mark>", GameActivity.screenWidth * 13 / 80);
                                this.discipleHeaders[1] = new TextArea("<mark c=FFBB11>等级</mark>", GameActivity.screenWidth * 12 / 80);
                                this.discipleHeaders[2] = new TextArea("<mark c=FFBB11>职业</mark>", GameActivity.screenWidth * 8 / 80);
                            } else {
                                this.discipleHeaders[0] = new TextArea("<mark c=FFBB11>   姓名</mark>", 130);
                                this.discipleHeaders[1] = new TextArea("<mark c=FFBB11>等级</mark>", 120);
                                this.discipleHeaders[2] = new TextArea("<mark c=FFBB11>职业</mark>", 80);
                            }
                            this.discipleHeaders[0].attachTo(this.tabPages[tab], 20, 20, 0, 10);
                            this.discipleHeaders[1].attachTo(this.discipleHeaders[0], 20, 24, 0, 0);
                            this.discipleHeaders[2].attachTo(this.discipleHeaders[1], 20, 24, 0, 0);
                            if (GameActivity.modeByte == 2) {
                                this.tabLists[tab] = new ScrollList(GameActivity.screenWidth * 38 / 80, 400);
                            } else {
                                this.tabLists[tab] = new ScrollList(380, 250);
                            }
                            this.tabLists[tab].setTouchable(true);
                            this.tabLists[tab].setSpacing(10);
                            this.tabLists[tab].setClickListener(this.roleSwitchListener);
                            this.tabLists[tab].attachTo(this.discipleHeaders[0], 20, 20, 0, 30);
                            this.buildTeamPanel();
                            for (int header = 0; header < 3; header++) {
                                this.tabPages[tab].addChild(this.discipleHeaders[header]);
                            }
                            this.tabPages[tab].addChild(this.tabLists[tab]);
                            continue;
                        }
                        // Nearby-team tab: two headers, a list whose clicks go to rewardListener,
                        // a 刷新 button wired to refreshListener2, and rows from whatever
                        // nearbyTeams already holds.
                        if (tab == 4) {
                            if (GameActivity.modeByte == 2) {
                                this.teamHeaders[0] = new TextArea("<mark c=FFBB11>   队长</mark>", GameActivity.screenWidth * 13 / 80);
                                this.teamHeaders[1] = new TextArea("<mark c=FFBB11>人数</mark>", GameActivity.screenWidth * 12 / 80);
                            } else {
                                this.teamHeaders[0] = new TextArea("<mark c=FFBB11>   队长</mark>", 130);
                                this.teamHeaders[1] = new TextArea("<mark c=FFBB11>人数</mark>", 120);
                            }
                            this.teamHeaders[0].attachTo(this.tabPages[tab], 20, 20, 0, 10);
                            this.teamHeaders[1].attachTo(this.teamHeaders[0], 20, 24, 0, 0);
                            if (GameActivity.modeByte == 2) {
                                this.tabLists[tab] = new ScrollList(GameActivity.screenWidth * 38 / 80, 300);
                            } else {
                                this.tabLists[tab] = new ScrollList(380, 250);
                            }
                            this.tabLists[tab].setTouchable(true);
                            this.tabLists[tab].setSpacing(10);
                            this.tabLists[tab].setClickListener(this.rewardListener);
                            this.tabLists[tab].attachTo(this.teamHeaders[0], 20, 20, 0, 30);
                            ButtonWidget refreshButton = new ButtonWidget("刷新", this.buttonBitmap);
                            refreshButton.setPressedImage(this.buttonFocusBitmap);
                            refreshButton.setClickListener(this.refreshListener2);
                            // refreshButton is a local variable; after this block only the page
                            // holds it.
                            refreshButton.attachTo(this.tabLists[4], 17, 33, 0, 0);
                            this.buildNearbyPanel();
                            for (int header = 0; header < 2; header++) {
                                this.tabPages[tab].addChild(this.teamHeaders[header]);
                            }
                            this.tabPages[tab].addChild(refreshButton);
                            this.tabPages[tab].addChild(this.tabLists[tab]);
                            continue;
                        }
                        // Page 5 is added empty here; buildSection fills it when onMasterInfo
                        // arrives.
                        if (tab == 5) {
                            this.tabControl.addTab(this.tabPages[5]);
                        }
                    }
                }
                // Children are added to root before root is registered, and the tab, image and
                // button listeners are set afterwards. addFriendButton and addBlacklistButton
                // exist at this point because the loop always builds tabs 0 and 2.
                root.addChild(this.leftPanel);
                root.addChild(this.rightPanel);
                root.addChild(this.popupList);
                root.addChild(this.titleFrame);
                root.addChild(this.tabImages[this.activeTab]);
                root.addChild(this.tabControl);
                ControlManager.getSharedInstance().addControl(root);
                this.tabControl.setClickListener(new MenuActionListener(this));
                this.tabImages[this.activeTab].setClickListener(new CloseTipListener(this));
                this.addFriendButton.setClickListener(new AddFriendListener(this));
                this.addBlacklistButton.setClickListener(new AddBlacklistListener(this));
            } else {
                // With no friend list nothing is built, only a delayed message is shown, yet
                // initialized is still set, so later calls take the else branch, which registers
                // root only if one exists.
                GameActivity.getInstance().showDelayed("您还没有添加好友！", 0);
            }
            this.initialized = true;
        } else if (root != null) {
            ControlManager.getSharedInstance().addControl(root);
        }
    }

    /**
     * Appends one row per friendList entry to tabLists[0] and resets the page label. It does not
     * clear the list itself, so each caller clears tabLists[0] first, or rows would be doubled. It
     * needs the window built, since it uses tabLists[0] and pageLabels[0]. Each call makes new
     * cells, badges and row panels and replaces the array slots.
     */
    private void refreshFriendRows() {
        int index = 0;

        while (index < this.friendList.size()) {
            GameConfig entry = (GameConfig) this.friendList.get(index);
            // Stage 1 friends get the off badge, made invisible; every other friend shows the on
            // badge. Online and offline cells follow the same rules as in buildMasterUi.
            if (entry.stage == 1) {
                if (entry.enabled) {
                    if (GameActivity.modeByte == 2) {
                        this.friendCells[index][0] = new TextArea(entry.label, GameActivity.screenWidth * 13 / 80);
                        this.friendCells[index][1] = new TextArea("" + entry.width, GameActivity.screenWidth * 9 / 80);
                        this.friendCells[index][2] = new TextArea("" + entry.level, GameActivity.screenWidth * 8 / 80);
                    } else {
                        this.friendCells[index][0] = new TextArea(entry.label, 130);
                        this.friendCells[index][1] = new TextArea("" + entry.width, 90);
                        this.friendCells[index][2] = new TextArea("" + entry.level, 80);
                    }

                    if (entry.level == 1) {
                        this.friendCells[index][2].setText("剑客");
                    } else if (entry.level == 2) {
                        this.friendCells[index][2].setText("武者");
                    } else if (entry.level == 3) {
                        this.friendCells[index][2].setText("道士");
                    }
                } else if (GameActivity.modeByte == 2) {
                    this.friendCells[index][0] = new TextArea("<mark c=818080>" + entry.label + "</mark>", GameActivity.screenWidth * 13 / 80);
                    this.friendCells[index][1] = new TextArea("<mark c=818080>--</mark>", GameActivity.screenWidth * 9 / 80);
                    this.friendCells[index][2] = new TextArea("<mark c=818080>--</mark>", GameActivity.screenWidth * 8 / 80);
                } else {
                    this.friendCells[index][0] = new TextArea("<mark c=818080>" + entry.label + "</mark>", 130);
                    this.friendCells[index][1] = new TextArea("<mark c=818080>--</mark>", 90);
                    this.friendCells[index][2] = new TextArea("<mark c=818080>--</mark>", 80);
                }

                this.friendIcons[index] = new ScrollableImage(this.badgeOffBitmap);
                this.friendIcons[index].setVisible(false);
            } else {
                if (entry.enabled) {
                    if (GameActivity.modeByte == 2) {
                        this.friendCells[index][0] = new TextArea(entry.label, GameActivity.screenWidth * 13 / 80);
                        this.friendCells[index][1] = new TextArea("" + entry.width, GameActivity.screenWidth * 9 / 80);
                        this.friendCells[index][2] = new TextArea("" + entry.level, GameActivity.screenWidth * 8 / 80);
                    } else {
                        this.friendCells[index][0] = new TextArea(entry.label, 130);
                        this.friendCells[index][1] = new TextArea("" + entry.width, 90);
                        this.friendCells[index][2] = new TextArea("" + entry.level, 80);
                    }

                    if (entry.level == 1) {
                        this.friendCells[index][2].setText("剑客");
                    } else if (entry.level == 2) {
                        this.friendCells[index][2].setText("武者");
                    } else if (entry.level == 3) {
                        this.friendCells[index][2].setText("道士");
                    }
                } else if (GameActivity.modeByte == 2) {
                    this.friendCells[index][0] = new TextArea("<mark c=818080>" + entry.label + "</mark>", GameActivity.screenWidth * 13 / 80);
                    this.friendCells[index][1] = new TextArea("<mark c=818080>--</mark>", GameActivity.screenWidth * 9 / 80);
                    this.friendCells[index][2] = new TextArea("<mark c=818080>--</mark>", GameActivity.screenWidth * 8 / 80);
                } else {
                    this.friendCells[index][0] = new TextArea("<mark c=818080>" + entry.label + "</mark>", 130);
                    this.friendCells[index][1] = new TextArea("<mark c=818080>--</mark>", 90);
                    this.friendCells[index][2] = new TextArea("<mark c=818080>--</mark>", 80);
                }

                this.friendIcons[index] = new ScrollableImage(this.badgeOnBitmap);
            }

            this.friendRows[index] = new Panel();
            this.friendCells[index][0].attachTo(this.friendRows[index], 20, 20, 0, 0);
            this.friendCells[index][1].attachTo(this.friendCells[index][0], 20, 24, 0, 0);
            this.friendCells[index][2].attachTo(this.friendCells[index][1], 20, 24, 0, 0);
            this.friendIcons[index].attachTo(this.friendCells[index][2], 20, 24, 0, 0);
            this.friendRows[index].addChild(this.friendCells[index][0]);
            this.friendRows[index].addChild(this.friendCells[index][1]);
            this.friendRows[index].addChild(this.friendCells[index][2]);
            this.friendRows[index].addChild(this.friendIcons[index]);
            this.tabLists[0].addItem(this.friendRows[index]);
            ++index;
        }

        // Example: friendPage 2 with friendTotalPages 4 gives 3/4.
        this.pageTexts[0] = this.friendPage + 1 + "/" + this.friendTotalPages;
        this.pageLabels[0].setText(this.pageTexts[0]);
    }

    /**
     * Appends one four-cell row per blacklist entry to tabLists[2] and updates the page label;
     * callers clear tabLists[2] first. Online entries show level, vocation (1 to 3 mapped to
     * names, others numeric) and faction. Offline entries show the grey name and -- in the other
     * three cells.
     */
    private void refreshBlacklistRows() {
        String logText = "黑名单数-------------------》" + this.blacklist.size();
        Util.reset();
        int index = 0;

        while (index < this.blacklist.size()) {
            GameConfig entry = (GameConfig) this.blacklist.get(index);
            if (entry.enabled) {
                this.blacklistRows[index] = new Panel();
                if (GameActivity.modeByte == 2) {
                    this.blacklistCells[index][0] = new TextArea(entry.label, GameActivity.screenWidth * 13 / 80);
                    this.blacklistCells[index][1] = new TextArea("" + entry.width, GameActivity.screenWidth * 9 / 80);
                    this.blacklistCells[index][2] = new TextArea("" + entry.level, GameActivity.screenWidth * 8 / 80);
                } else {
                    this.blacklistCells[index][0] = new TextArea(entry.label, 130);
                    this.blacklistCells[index][1] = new TextArea("" + entry.width, 90);
                    this.blacklistCells[index][2] = new TextArea("" + entry.level, 80);
                }

                if (entry.level == 1) {
                    this.blacklistCells[index][2].setText("剑客");
                } else if (entry.level == 2) {
                    this.blacklistCells[index][2].setText("武者");
                } else if (entry.level == 3) {
                    this.blacklistCells[index][2].setText("道士");
                }

                // Faction cell: rank 0 becomes 灵隐, 1 becomes 天机, and any other value stays
                // numeric. Its width is 80 in both layout modes.
                this.blacklistCells[index][3] = new TextArea("" + entry.rank, 80);
                if (entry.rank == 0) {
                    this.blacklistCells[index][3].setText("灵隐");
                } else if (entry.rank == 1) {
                    this.blacklistCells[index][3].setText("天机");
                }
            } else {
                this.blacklistRows[index] = new Panel();
                if (GameActivity.modeByte == 2) {
                    this.blacklistCells[index][0] = new TextArea("<mark c=818080>" + entry.label + "</mark>", GameActivity.screenWidth * 13 / 80);
                    this.blacklistCells[index][1] = new TextArea("<mark c=818080>" + "--" + "</mark>", GameActivity.screenWidth * 9 / 80);
                    this.blacklistCells[index][2] = new TextArea("<mark c=818080>" + "--" + "</mark>", GameActivity.screenWidth * 8 / 80);
                    this.blacklistCells[index][3] = new TextArea("<mark c=818080>" + "--" + "</mark>", GameActivity.screenWidth * 8 / 80);
                } else {
                    this.blacklistCells[index][0] = new TextArea("<mark c=818080>" + entry.label + "</mark>", 130);
                    this.blacklistCells[index][1] = new TextArea("<mark c=818080>" + "--" + "</mark>", 90);
                    this.blacklistCells[index][2] = new TextArea("<mark c=818080>" + "--" + "</mark>", 80);
                    this.blacklistCells[index][3] = new TextArea("<mark c=818080>" + "--" + "</mark>", 80);
                }
            }

            this.blacklistCells[index][0].attachTo(this.blacklistRows[index], 20, 20, 0, 0);
            this.blacklistCells[index][1].attachTo(this.blacklistCells[index][0], 20, 24, 0, 0);
            this.blacklistCells[index][2].attachTo(this.blacklistCells[index][1], 20, 24, 0, 0);
            this.blacklistCells[index][3].attachTo(this.blacklistCells[index][2], 20, 24, 0, 0);
            this.blacklistRows[index].addChild(this.blacklistCells[index][0]);
            this.blacklistRows[index].addChild(this.blacklistCells[index][1]);
            this.blacklistRows[index].addChild(this.blacklistCells[index][2]);
            this.blacklistRows[index].addChild(this.blacklistCells[index][3]);
            this.tabLists[2].addItem(this.blacklistRows[index]);
            ++index;
        }

        this.pageTexts[2] = this.blacklistPage + 1 + "/" + this.blacklistTotalPages;
        this.pageLabels[2].setText(this.pageTexts[2]);
    }

    /**
     * Empties page 5 and drops the references buildSection fills, playerRole included, so the next
     * onMasterInfo builds the master tab from nothing. The null check lets this run before the
     * window exists. onMasterOperationResult calls it when the relationship ends.
     */
    final void clearMasterWidgets() {
        if (this.tabPages[5] != null) {
            this.tabPages[5].clearChildren();
        }

        this.introText = null;
        this.summonMasterButton = null;
        this.masterAvatar = null;
        this.playerRole = null;
        this.nameLabel = null;
        this.levelLabel = null;
        this.jobLabel = null;
        this.requestTeachButton = null;
        this.betrayButton = null;
        this.tipText = null;
        this.teachInfoText = null;
        this.masterButton = null;
        this.teachInfoText2 = null;
        this.masterButton2 = null;
        this.discipleButton = null;
        this.headerName = null;
        this.headerLevel = null;
        this.headerTeach = null;
        this.headerRide = null;
        this.discipleScroll = null;
        this.discipleCountText = null;
        this.vipHintText = null;
        this.masterActionButton = null;
        this.discipleActionButton = null;
    }

    /**
     * Opens a separate 我的师父 popup for onMasterQuery state 2: a 400 by 200 container, a frame 50
     * smaller each way, the avatar from playerRole, the name beside it and level and job below the
     * name. The container goes to ControlManager directly, not into root. Its text fields stay
     * referenced so onMasterQuery can overwrite them for an offline master.
     */
    private void buildMasterPanel() {
        this.masterContainer = new Container(400, 200);
        this.masterTitle = new TitleFrame("我的师父", this.masterContainer);
        this.masterFrame = new FramePanel(this.masterContainer.getWidth() - 50, this.masterContainer.getHeight() - 50);
        this.masterFrame.attachTo(this.masterContainer, 3, 3, 0, 0);
        this.masterAvatar2 = new ActorWidget(this.playerRole);
        this.masterAvatar2.attachTo(this.masterContainer, 6, 6, 30, 0);
        this.masterNameText = new TextArea("名称：" + this.masterName);
        this.masterNameText.attachTo(this.masterAvatar2, 20, 24, 10, 0);
        this.masterLevelText = new TextArea("等级：" + this.masterLevel);
        this.masterLevelText.attachTo(this.masterNameText, 20, 36, 0, 10);
        this.masterJobText = new TextArea("职业：" + this.masterJob);
        this.masterJobText.attachTo(this.masterLevelText, 20, 36, 0, 10);
        this.masterContainer.addChild(this.masterFrame);
        this.masterContainer.addChild(this.masterTitle);
        this.masterContainer.addChild(this.masterAvatar2);
        this.masterContainer.addChild(this.masterNameText);
        this.masterContainer.addChild(this.masterLevelText);
        this.masterContainer.addChild(this.masterJobText);
        ControlManager.getSharedInstance().addControl(this.masterContainer);
    }

    /**
     * Reports a teach attempt. Lock 1024 is released before reading, and read errors are printed,
     * not thrown. Codes 0, 1 and 2 map to failure, success and target offline; any other code
     * passes a null message to handleMessage.
     */
    public static void onMasterResult(DataInputStream stream) {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1024));

        try {
            byte state = stream.readByte();
            String message = null;
            if (state == 0) {
                message = "传功失败";
            } else if (state == 1) {
                message = "传功成功";
            } else if (state == 2) {
                message = "角色不在线";
            }

            GameActivity.getInstance().handleMessage(1, message);
        } catch (Exception e) {
            Util.printException(e);
        }

    }

    /**
     * Opens the separate 我的徒弟 popup for onMasterQuery state 3: a 400 by 300 container, a 350 by
     * 250 frame, and a 300 by 175 list in it, with four size-20 headers chained along the top of
     * the list. Each row shows name, level, vocation and the entry's expireTime under the 财富
     * header.
     */
    private void buildDisciplePanel() {
        this.discipleContainer = new Container(400, 300);
        this.discipleTitle = new TitleFrame("我的徒弟", this.discipleContainer);
        this.discipleFrame = new FramePanel(this.discipleContainer.getWidth() - 50, this.discipleContainer.getHeight() - 50);
        this.discipleFrame.attachTo(this.discipleContainer, 3, 3, 0, 0);
        this.discipleList = new ScrollList(this.discipleFrame.getWidth() - 50, this.discipleFrame.getHeight() - 75);
        this.discipleList.attachTo(this.discipleFrame, 3, 3, 0, 0);
        this.discipleHeaderName = new TextArea("姓名", 120);
        this.discipleHeaderName.setFont(FontCache.forSize(20));
        this.discipleHeaderName.attachTo(this.discipleList, 36, 20, 0, 0);
        this.discipleHeaderLevel = new TextArea("等级", 50);
        this.discipleHeaderLevel.setFont(FontCache.forSize(20));
        this.discipleHeaderLevel.attachTo(this.discipleHeaderName, 20, 24, 0, 0);
        this.discipleHeaderJob = new TextArea("职业", 50);
        this.discipleHeaderJob.setFont(FontCache.forSize(20));
        this.discipleHeaderJob.attachTo(this.discipleHeaderLevel, 20, 24, 0, 0);
        this.discipleHeaderWealth = new TextArea("财富", 80);
        this.discipleHeaderWealth.setFont(FontCache.forSize(20));
        this.discipleHeaderWealth.attachTo(this.discipleHeaderJob, 20, 24, 0, 0);
        // The row arrays are sized to discipleInfos and rebuilt on every call.
        this.teamRowPanels = new Panel[this.discipleInfos.size()];
        this.teamNames = new TextArea[this.discipleInfos.size()];
        this.teamCounts = new TextArea[this.discipleInfos.size()];
        this.teamVocations = new TextArea[this.discipleInfos.size()];
        this.teamWealth = new TextArea[this.discipleInfos.size()];

        for (int index = 0; index < this.discipleInfos.size(); ++index) {
            GameConfig entry = (GameConfig) this.discipleInfos.get(index);
            this.teamRowPanels[index] = new Panel();
            this.teamNames[index] = new TextArea(entry.label, 120);
            this.teamNames[index].setFont(FontCache.forSize(20));
            this.teamCounts[index] = new TextArea(String.valueOf(entry.width), 50);
            this.teamCounts[index].setFont(FontCache.forSize(20));
            this.teamVocations[index] = new TextArea("", 50);
            this.teamVocations[index].setFont(FontCache.forSize(20));
            if (entry.level == 1) {
                this.teamVocations[index].setText("剑客");
            } else if (entry.level == 2) {
                this.teamVocations[index].setText("武者");
            } else if (entry.level == 3) {
                this.teamVocations[index].setText("道士");
            }

            this.teamWealth[index] = new TextArea(String.valueOf(entry.expireTime), 80);
            this.teamWealth[index].setFont(FontCache.forSize(20));
            // A negative level sets level, vocation and the 财富 column to -- and keeps only the
            // name. Vocation codes outside 1 to 3 leave that cell empty.
            if (entry.width < 0) {
                this.teamCounts[index].setText("--");
                this.teamVocations[index].setText("--");
                this.teamWealth[index].setText("--");
            }

            this.teamNames[index].attachTo(this.teamRowPanels[index], 20, 20, 0, 0);
            this.teamCounts[index].attachTo(this.teamNames[index], 20, 24, 0, 0);
            this.teamVocations[index].attachTo(this.teamCounts[index], 20, 24, 0, 0);
            this.teamWealth[index].attachTo(this.teamVocations[index], 20, 24, 0, 0);
            this.teamRowPanels[index].addChild(this.teamNames[index]);
            this.teamRowPanels[index].addChild(this.teamCounts[index]);
            this.teamRowPanels[index].addChild(this.teamVocations[index]);
            this.teamRowPanels[index].addChild(this.teamWealth[index]);
            this.discipleList.addItem(this.teamRowPanels[index]);
        }

        this.discipleContainer.addChild(this.discipleFrame);
        this.discipleContainer.addChild(this.discipleTitle);
        this.discipleContainer.addChild(this.discipleList);
        this.discipleContainer.addChild(this.discipleHeaderName);
        this.discipleContainer.addChild(this.discipleHeaderLevel);
        this.discipleContainer.addChild(this.discipleHeaderJob);
        this.discipleContainer.addChild(this.discipleHeaderWealth);
        ControlManager.getSharedInstance().addControl(this.discipleContainer);
    }

    /**
     * Clears the team list and redraws it from the static roster. Before the social window is
     * first built there is no tabPages[3]: the roster waits for the window's own call. When teamId
     * is nonzero tabLists[3] and teamMemberList must exist.
     */
    private void buildTeamPanel() {
        if (this.tabPages[3] == null) {
            return;
        }
        if (this.tabLists[3] != null) {
            this.tabLists[3].clear();
        }

        // The current auto-team button is taken off the page on every call, whichever branch
        // follows, so at most one is shown.
        this.tabPages[3].removeChild(this.autoTeamButton);
        if (this.teamId == 0L) {
            this.autoTeamButton = null;
            // No team: a new 自动组队 button anchored to the list, wired to SendDailyPacketListener.
            this.autoTeamButton = new ButtonWidget("自动组队", this.recruitBitmap);
            this.autoTeamButton.setClickListener(new SendDailyPacketListener(this));
            this.autoTeamButton.attachTo(this.tabLists[3], 3, 3, 0, 0);
            this.tabPages[3].addChild(this.autoTeamButton);
        } else {
            if (this.autoTeamButton != null) {
                this.tabPages[3].removeChild(this.autoTeamButton);
            }

            // In a team: one row per roster member with name, level and vocation, each 130 wide in
            // a size-20 font. Vocation codes 1 to 3 become names, others stay numeric. The row
            // arrays are local, so only the list keeps the widgets.
            Panel[] rows = new Panel[teamMemberList.size()];
            TextArea[] nameCells = new TextArea[teamMemberList.size()];
            TextArea[] levelCells = new TextArea[teamMemberList.size()];
            TextArea[] vocationCells = new TextArea[teamMemberList.size()];

            for (int index = 0; index < teamMemberList.size(); ++index) {
                GameConfig member = (GameConfig) teamMemberList.get(index);
                rows[index] = new Panel();
                nameCells[index] = new TextArea(member.label, 130);
                nameCells[index].setFont(FontCache.forSize(20));
                levelCells[index] = new TextArea("" + member.width, 130);
                levelCells[index].setFont(FontCache.forSize(20));
                vocationCells[index] = new TextArea("" + member.level, 130);
                vocationCells[index].setFont(FontCache.forSize(20));
                if (member.level == 1) {
                    vocationCells[index].setText("剑客");
                } else if (member.level == 2) {
                    vocationCells[index].setText("武者");
                } else if (member.level == 3) {
                    vocationCells[index].setText("道士");
                }

                nameCells[index].attachTo(rows[index], 20, 20, 0, 0);
                levelCells[index].attachTo(nameCells[index], 20, 24, 0, 0);
                vocationCells[index].attachTo(levelCells[index], 20, 24, 0, 0);
                rows[index].addChild(nameCells[index]);
                rows[index].addChild(levelCells[index]);
                rows[index].addChild(vocationCells[index]);
                this.tabLists[3].addItem(rows[index]);
            }
        }

    }

    /**
     * Clears tabLists[4] and adds one row per nearby team: leader name and member count over 4,
     * e.g. 3/4. With no teams, or before any reply, the list is only cleared. When teams exist
     * tabLists[4] must already exist, because rows are added to it without a check.
     */
    private void buildNearbyPanel() {
        if (this.tabLists[4] != null) {
            this.tabLists[4].clear();
        }

        if (this.nearbyTeams != null && this.nearbyTeams.size() > 0) {
            Panel[] rows = new Panel[this.nearbyTeams.size()];
            TextArea[] leaderCells = new TextArea[this.nearbyTeams.size()];
            TextArea[] countCells = new TextArea[this.nearbyTeams.size()];

            for (int index = 0; index < this.nearbyTeams.size(); ++index) {
                GameConfig team = (GameConfig) this.nearbyTeams.get(index);
                rows[index] = new Panel();
                leaderCells[index] = new TextArea(team.label, 130);
                leaderCells[index].setFont(FontCache.forSize(20));
                countCells[index] = new TextArea(team.count + "/4", 80);
                countCells[index].setFont(FontCache.forSize(20));
                leaderCells[index].attachTo(rows[index], 20, 20, 0, 0);
                countCells[index].attachTo(leaderCells[index], 20, 24, 0, 0);
                rows[index].addChild(leaderCells[index]);
                rows[index].addChild(countCells[index]);
                this.tabLists[4].addItem(rows[index]);
            }

            return;
        }
    }

    /**
     * Loads every bitmap the window and its popup menus use, so it must run before buildMasterUi
     * and the menu helpers. Slot activeTab of buttonImages gets the image behind getBackButton,
     * slots 2 and 3 the tab strip and slot 4 the button face. The button face and pressed face
     * files are loaded twice, once for the window buttons and once into buttonBitmap and
     * buttonFocusBitmap for the menus.
     */
    public final void loadImages() {
        this.buttonImages[this.activeTab] = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        this.socialBackground = UiManager.loadImage("/img/newui/shejiao_1.gnp");
        this.buttonImages[this.imgIdxTabA] = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
        this.buttonImages[this.imgIdxTabB] = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
        this.buttonImages[this.imgIdxButton] = UiManager.loadImage("/img/newui/anniu_6.gnp");
        this.buttonAlphaBitmap = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
        this.nextPageBitmap = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
        this.prevPageBitmap = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
        this.buttonBitmap = UiManager.loadImage("/img/newui/anniu_6.gnp");
        this.buttonFocusBitmap = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
        this.badgeOnBitmap = UiManager.loadImage("/img/newui/yaoqianshugg_1.gnp");
        this.badgeOffBitmap = UiManager.loadImage("/img/newui/yaoqianshugg_2.gnp");
        this.recruitBitmap = UiManager.loadImage("/img/newui/anniu_5.gnp");
    }

    /**
     * Parses a friend (type 0) or blacklist (type 1) page and shows the window. State byte 1
     * carries a list; any other state skips to the end, which still marks the data loaded and
     * calls buildMasterUi. After the first reply, later ones redraw their tab before buildMasterUi
     * registers root again. Lock 1002 is released first.
     */
    public final void onSocialList(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1002));
        byte state = stream.readByte();
        String stateLog = "social list state = " + state;
        Util.reset();
        if (state == 1) {
            byte listType = stream.readByte();
            String typeLog = "type = " + listType;
            Util.reset();
            int currentPage = stream.readInt();
            // Page -1 ends the handler early: no list is stored and buildMasterUi is not called,
            // so the window does not open.
            if (currentPage == -1) {
                return;
            }

            String pageLog = "currentPage = " + currentPage;
            Util.reset();
            int totalPages = stream.readInt();
            String totalLog = "总页数：" + totalPages;
            Util.reset();
            int count = stream.readInt();
            String countLog = "社交列表添加数量 : " + count;
            Util.reset();
            Vector entries = new Vector();

            // Entry layout: online byte (0 means online), id long, name UTF. Online entries then
            // carry a level int and a vocation byte, plus a faction byte in a blacklist reply. So
            // an online blacklist entry is byte, long, UTF, int, byte, byte.
            for (int index = 0; index < count; ++index) {
                GameConfig entry = new GameConfig();
                entry.enabled = stream.readByte() == 0;
                entry.startTime = stream.readLong();
                entry.label = stream.readUTF();
                String onlineLog = "online = " + entry.enabled;
                Util.reset();
                String idLog = "id = " + entry.startTime;
                Util.reset();
                String nameLog = "name = " + entry.label;
                Util.reset();
                if (entry.enabled) {
                    entry.width = stream.readInt();
                    entry.level = stream.readByte();
                    String gradeLog = "grade = " + entry.width;
                    Util.reset();
                    String vocationLog = "vocation = " + entry.level;
                    Util.reset();
                    if (listType == 1) {
                        entry.rank = stream.readByte();
                        String factionLog = "m_faction = " + entry.rank;
                        Util.reset();
                    }
                }

                // Every friend entry ends with a stage byte, online or not, so an offline friend
                // is byte, long, UTF, byte.
                if (listType == 0) {
                    entry.stage = stream.readByte();
                }

                entries.addElement(entry);
            }

            // Each reply replaces its list outright. A total of 0 or less keeps the previous page
            // count, which starts at 1.
            switch (listType) {
                case 0:
                    this.friendList = entries;
                    this.friendPage = currentPage;
                    if (totalPages > 0) {
                        this.friendTotalPages = totalPages;
                        if (this.friendTotalPages == 0) {
                            this.friendTotalPages = 1;
                        }

                        String friendPagesLog = "m_friend_totalPage = " + this.friendTotalPages;
                        Util.reset();
                    }
                    break;
                case 1:
                    this.blacklist = entries;
                    this.blacklistPage = currentPage;
                    if (totalPages > 0) {
                        this.blacklistTotalPages = totalPages;
                        if (this.blacklistTotalPages == 0) {
                            this.blacklistTotalPages = 1;
                        }

                        String blackPagesLog = "m_black_totalPage = " + this.blacklistTotalPages;
                        Util.reset();
                    }
                    break;
                default:
                    break;
            }

            // Once data has loaded, a type 0 reply redraws the friend rows at once, and a
            // blacklist reply also requires initialized. Clearing before each refresh keeps rows
            // from being appended twice.
            if (this.socialLoaded > 0) {
                if (listType == 0) {
                    if (this.friendList == null) {
                        return;
                    }

                    this.tabLists[0].clear();
                    this.refreshFriendRows();
                } else if (listType == 1) {
                    Util.reset();
                    if (this.blacklist == null || !this.initialized) {
                        return;
                    }

                    this.tabLists[2].clear();
                    this.refreshBlacklistRows();
                }
            }
        }

        this.socialLoaded = 1;
        this.buildMasterUi();
    }

    /**
     * Fills popupList with a profile from a comma-separated string. Fields 3 to 5 must parse as
     * integers: 3 is the vocation (1 to 3 become names), 4 the gender (1 男, 2 女, else numeric), 5
     * the faction (1 灵隐, anything else 天机). For x,30,2,1,2,0,a,b,c the rows include 职业：剑客, 性别：女
     * and 门派：天机, and the last row shows c alone.
     */
    public final void showProfile(String profile) {
        String[] parts = profile.split(",");
        if (Integer.valueOf(parts[3]).intValue() == 1) {
            parts[3] = "剑客";
        } else if (Integer.valueOf(parts[3]).intValue() == 2) {
            parts[3] = "武者";
        } else if (Integer.valueOf(parts[3]).intValue() == 3) {
            parts[3] = "道士";
        }

        if (Integer.valueOf(parts[4]).intValue() == 1) {
            parts[4] = "男";
        } else if (Integer.valueOf(parts[4]).intValue() == 2) {
            parts[4] = "女";
        }

        if (Integer.valueOf(parts[5]).intValue() == 1) {
            parts[5] = "灵隐";
        } else {
            parts[5] = "天机";
        }

        this.popupList.clear();

        for (int index = 0; index < profileLabels.length; ++index) {
            this.profileRows[index] = new Panel();
            this.profileTexts[index] = new TextArea(profileLabels[index] + parts[index]);
            this.profileTexts[index].attachTo(this.profileRows[index], 20, 20, 0, 0);
            this.profileRows[index].addChild(this.profileTexts[index]);
            this.popupList.addItem(this.profileRows[index]);
        }

    }

    /**
     * Resets mode and the built flags and unregisters root. The next buildMasterUi call builds a
     * new root and new widgets rather than reusing the old ones; the lists, pages and team state
     * are kept.
     */
    public final void close() {
        mode = 0;
        this.initialized = false;
        this.dataReady = false;
        ControlManager.getSharedInstance().removeControl(root);
    }

    /**
     * Handles the reply to adding a friend or blacklist entry. Codes 0 and 2 to 12 each show a
     * message on channel 1. Code 1 shows nothing in the switch and goes on to read the new entry;
     * any other code only logs.
     */
    public final void onAddResult(DataInputStream stream) throws IOException {
        byte state = stream.readByte();
        String stateLog = "state = " + state;
        Util.reset();
        switch (state) {
            case 0:
                GameActivity.getInstance().handleMessage(1, "您不能添加自己为好友 ");
                break;
            case 1:
            default:
                break;
            case 2:
                GameActivity.getInstance().handleMessage(1, "您的好友列表已满");
                break;
            case 3:
                GameActivity.getInstance().handleMessage(1, "对方已经在您的好友列表当中");
                break;
            case 4:
                GameActivity.getInstance().handleMessage(1, "您已经向对方发送了好友请求，请耐心等待对方的确认");
                break;
            case 5:
                GameActivity.getInstance().handleMessage(1, "对方不在线");
                break;
            case 6:
                GameActivity.getInstance().handleMessage(1, "对方好友列表已满");
                break;
            case 7:
                GameActivity.getInstance().handleMessage(1, "对方已将您拉入黑名单");
                break;
            case 8:
                GameActivity.getInstance().handleMessage(1, "对方当前的状态不能做出回应，请稍后再试");
                break;
            case 9:
                GameActivity.getInstance().handleMessage(1, "您的黑名单列表已满");
                break;
            case 10:
                GameActivity.getInstance().handleMessage(1, "对方已经在您的黑名单中");
                break;
            case 11:
                GameActivity.getInstance().handleMessage(1, "对方拒绝了您的好友请求");
                break;
            case 12:
                GameActivity.getInstance().handleMessage(1, "失败 对方和您不是一个阵营");
                break;
        }

        // Success layout: list type byte, id long, name UTF, level int, vocation byte. The entry
        // is marked online, and a blacklist entry gets no faction value here.
        if (state == 1) {
            GameConfig entry = new GameConfig();
            byte listType = stream.readByte();
            entry.startTime = stream.readLong();
            entry.label = stream.readUTF();
            entry.width = stream.readInt();
            entry.level = stream.readByte();
            entry.enabled = true;
            switch (listType) {
                case 0:
                    // Friends are appended while the shown page has room, and redrawn only once the
                    // window is built. The success message is shown either way.
                    if (this.friendList.size() < this.friendRows.length) {
                        this.friendList.add(entry);
                    }
                    if (this.initialized) {
                        if (this.friendList == null) {
                            break;
                        }

                        this.tabLists[0].clear();
                        this.refreshFriendRows();
                    }

                    GameActivity.getInstance().handleMessage(1, "添加好友成功");
                    break;
                case 1:
                    // Blacklist entries are appended while there is room, but the redraw and the
                    // 添加黑名单成功 message both wait for the window, so an add before it is built shows
                    // nothing.
                    if (this.blacklist.size() < this.blacklistRows.length) {
                        this.blacklist.add(entry);
                    }
                    if (this.blacklist != null && this.initialized) {
                        this.tabLists[2].clear();
                        this.refreshBlacklistRows();
                        GameActivity.getInstance().handleMessage(1, "添加黑名单成功");
                    }
                    break;
                default:
                    break;
            }
        } else {
            Util.reset();
        }

    }

    /**
     * Handles a removal. A first byte of 1 means success and is followed by list type and the
     * removed id; any other first byte only logs. The tab is cleared and redrawn, which needs the
     * window built.
     */
    public final void onRemoveResult(DataInputStream stream) throws IOException {
        int blackIndex = 0;
        if (stream.readByte() == 1) {
            byte listType = stream.readByte();
            long targetId = stream.readLong();
            switch (listType) {
                case 0: {
                    GameActivity.getInstance().handleMessage(1, "您已经与对方解除好友关系");
                    int size = this.friendList.size();

                    for (int index = 0; index < size; ++index) {
                        // Matching is by id and stops at the first match. An id not in the list
                        // leaves it unchanged, but the tab is still redrawn.
                        if (targetId == ((GameConfig) this.friendList.elementAt(index)).startTime) {
                            this.friendList.removeElementAt(index);
                            break;
                        }
                    }

                    if (this.friendList != null) {
                        this.tabLists[0].clear();
                        this.refreshFriendRows();
                    }
                    break;
                }
                case 1: {
                    GameActivity.getInstance().handleMessage(1, "您已经将对方移出黑名单");
                    int size = this.blacklist.size();

                    for (; blackIndex < size; ++blackIndex) {
                        if (targetId == ((GameConfig) this.blacklist.elementAt(blackIndex)).startTime) {
                            this.blacklist.removeElementAt(blackIndex);
                            break;
                        }
                    }

                    if (this.blacklist != null) {
                        this.tabLists[2].clear();
                        this.refreshBlacklistRows();
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            Util.reset();
        }

    }

    // Counts the restriction timer down once per second
    public final void tickCountdown() {
        // Must be called repeatedly, such as once per frame. The first call sets the start and a
        // deadline one second ahead. Each call at or past the deadline takes off exactly one
        // second and moves the deadline on by 1000 ms, so after a long gap the timer catches up
        // one second per call.
        if (this.lastSecondTick == 0L) {
            this.lastSecondTick = System.currentTimeMillis();
            this.nextSecondTick = this.lastSecondTick + 1000L;
        }

        if (System.currentTimeMillis() >= this.nextSecondTick) {
            --this.countdownSeconds;
            // At zero the text is hidden and emptied, and later ticks keep the timer at 0.
            if (this.countdownSeconds <= 0L) {
                this.countdownSeconds = 0L;
                if (this.countdownText != null) {
                    this.countdownText.setVisible(false);
                    this.countdownText.setText("");
                }
            } else {
                // Split into h:m:s without zero padding: 3725 seconds gives 1, 2 and 5, shown as
                // 1:2:5. Under an hour only m:s is shown, so 90 seconds reads 1:30.
                int hours = (int) this.countdownSeconds / 3600;
                int minutes = (int) this.countdownSeconds % 3600 / 60;
                int seconds = (int) this.countdownSeconds % 3600 % 60;
                if (this.countdownText != null) {
                    if (hours == 0) {
                        // stateCode 1 shows the wait before a master can be taken again, and 4 or
                        // 5 the wait before disciples can be taken again. For any other code the
                        // text is left as it was but is still made visible.
                        if (this.stateCode == 1) {
                            this.countdownText.setText("<mark c=FF0000>因为背叛师门，您在" + minutes + ":" + seconds + "时间后才可再次拜师</mark>");
                        } else if (this.stateCode == 4 || this.stateCode == 5) {
                            this.countdownText.setText("<mark c=FF0000>因为驱逐弟子，您在" + minutes + ":" + seconds + "时间后才可再次收徒</mark>");
                        }
                    } else if (this.stateCode == 1) {
                        this.countdownText.setText("<mark c=FF0000>因为背叛师门，您在" + hours + ":" + minutes + ":" + seconds + "时间后才可再次拜师</mark>");
                    } else if (this.stateCode == 4 || this.stateCode == 5) {
                        this.countdownText.setText("<mark c=FF0000>因为驱逐弟子，您在" + hours + ":" + minutes + ":" + seconds + "时间后才可再次收徒</mark>");
                    }

                    this.countdownText.setVisible(true);
                }
            }

            this.lastSecondTick = this.nextSecondTick;
            this.nextSecondTick += 1000L;
        }

    }

    /**
     * Shows an incoming friend invitation. Byte 1 is followed by the sender's id, name, level and
     * vocation, and the dialog's answer goes to TeamRequestListener with that entry. Any other
     * byte reads nothing more.
     */
    public final void onFriendInvite(DataInputStream stream) throws IOException {
        if (stream.readByte() == 1) {
            GameConfig entry = new GameConfig();
            entry.startTime = stream.readLong();
            entry.label = stream.readUTF();
            entry.width = stream.readInt();
            entry.level = stream.readByte();
            ConfirmDialog dialog = new ConfirmDialog("好友邀请", entry.label + "  加你成为好友");
            dialog.setClickListener(new TeamRequestListener(this, dialog, entry));
            ControlManager.getSharedInstance().addControl(dialog);
        }

    }

    /**
     * Rebuilds the enemy tab from a page reply after releasing lock 1002. State 1 only reports a
     * page error. Otherwise a short total follows, and a negative total stops reading with nothing
     * changed. Entry layout: id long, name UTF, lock byte (1 means locked, kept in visible),
     * hatred text UTF, online byte (1 means online, the reverse of the social list), then a level
     * short only when online.
     */
    public final void onEnemyList(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1002));
        Vector entries = new Vector();
        byte state = stream.readByte();
        String stateLog = "---------chou  di----state=" + state;
        Util.reset();
        if (state == 1) {
            GameActivity.getInstance().handleMessage(2, "页号错误");
        } else {
            short totalPages = stream.readShort();
            // A total of 0 is stored as 1, so the label reads 1/1.
            if (totalPages >= 0) {
                this.enemyPage = stream.readShort();
                this.enemyTotalPages = totalPages;
                if (this.enemyTotalPages == 0) {
                    this.enemyTotalPages = 1;
                }

                short count = stream.readShort();
                String pageLog = "-----------choudi ye ma--------------------" + this.enemyTotalPages + "  " + count;
                Util.reset();

                for (int index = 0; index < count; ++index) {
                    GameConfig entry = new GameConfig();
                    entry.startTime = stream.readLong();
                    entry.label = stream.readUTF();
                    entry.visible = stream.readByte() == 1;
                    entry.message = stream.readUTF();
                    String hatredLog = "m_HatredDegrees = " + entry.message + ";name=" + entry.label;
                    Util.reset();
                    entry.enabled = stream.readByte() == 1;
                    String onlineLog = "online = " + entry.enabled;
                    Util.reset();
                    String idLog = "id = " + entry.startTime;
                    Util.reset();
                    String nameLog = "name = " + entry.label;
                    Util.reset();
                    if (entry.enabled) {
                        entry.width = stream.readShort();
                    }

                    entries.addElement(entry);
                }

                this.enemyList = entries;
                if (this.enemyList == null) {
                    GameActivity.getInstance().showDelayed("您还没有仇敌！", 0);
                    return;
                }

                // The rows are redrawn into tabLists[1] and pageLabels[1], so the window must
                // already be built. Online rows show name, hatred, level and 否 or 是 for the lock;
                // offline rows grey the name and hatred and show -- for the rest.
                if (this.tabLists[1] != null) {
                    this.tabLists[1].clear();
                }

                for (int index = 0; index < this.enemyList.size(); ++index) {
                    GameConfig enemy = (GameConfig) this.enemyList.get(index);
                    if (enemy.enabled) {
                        this.enemyRows[index] = new Panel();
                        if (GameActivity.modeByte == 2) {
                            this.enemyCells[index][0] = new TextArea(enemy.label, GameActivity.screenWidth * 13 / 80);
                            this.enemyCells[index][1] = new TextArea(enemy.message, GameActivity.screenWidth * 9 / 80);
                            this.enemyCells[index][2] = new TextArea("" + enemy.width, GameActivity.screenWidth * 8 / 80);
                            this.enemyCells[index][3] = new TextArea("" + enemy.visible, GameActivity.screenWidth * 8 / 80);
                        } else {
                            this.enemyCells[index][0] = new TextArea(enemy.label, 130);
                            this.enemyCells[index][1] = new TextArea(enemy.message, 90);
                            this.enemyCells[index][2] = new TextArea("" + enemy.width, 80);
                            this.enemyCells[index][3] = new TextArea("" + enemy.visible, 80);
                        }

                        if (!enemy.visible) {
                            this.enemyCells[index][3].setText("否");
                        } else if (enemy.visible) {
                            this.enemyCells[index][3].setText("是");
                        }
                    } else {
                        this.enemyRows[index] = new Panel();
                        if (GameActivity.modeByte == 2) {
                            this.enemyCells[index][0] = new TextArea("<mark c=818080>" + enemy.label + "</mark>", GameActivity.screenWidth * 13 / 80);
                            this.enemyCells[index][1] = new TextArea("<mark c=818080>" + enemy.message + "</mark>", GameActivity.screenWidth * 9 / 80);
                            this.enemyCells[index][2] = new TextArea("<mark c=818080>" + "--" + "</mark>", GameActivity.screenWidth * 8 / 80);
                            this.enemyCells[index][3] = new TextArea("<mark c=818080>" + "--" + "</mark>", GameActivity.screenWidth * 8 / 80);
                        } else {
                            this.enemyCells[index][0] = new TextArea("<mark c=818080>" + enemy.label + "</mark>", 130);
                            this.enemyCells[index][1] = new TextArea("<mark c=818080>" + enemy.message + "</mark>", 90);
                            this.enemyCells[index][2] = new TextArea("<mark c=818080>" + "--" + "</mark>", 80);
                            this.enemyCells[index][3] = new TextArea("<mark c=818080>" + "--" + "</mark>", 80);
                        }
                    }

                    this.enemyCells[index][0].attachTo(this.enemyRows[index], 20, 20, 0, 0);
                    this.enemyCells[index][1].attachTo(this.enemyCells[index][0], 20, 24, 0, 0);
                    this.enemyCells[index][2].attachTo(this.enemyCells[index][1], 20, 24, 0, 0);
                    this.enemyCells[index][3].attachTo(this.enemyCells[index][2], 20, 24, 0, 0);
                    this.enemyRows[index].addChild(this.enemyCells[index][0]);
                    this.enemyRows[index].addChild(this.enemyCells[index][1]);
                    this.enemyRows[index].addChild(this.enemyCells[index][2]);
                    this.enemyRows[index].addChild(this.enemyCells[index][3]);
                    this.tabLists[1].addItem(this.enemyRows[index]);
                }

                this.pageTexts[1] = this.enemyPage + 1 + "/" + this.enemyTotalPages;
                this.pageLabels[1].setText(this.pageTexts[1]);
                return;
            }
        }

    }

    /**
     * Answers a location query. A state short and a message UTF are always read. State 0 shows the
     * message on channel 2; any other state reads the location and the enemy's name and opens a
     * dialog with both, handled by LocationReplyListener.
     */
    public final void onEnemyLocation(DataInputStream stream) throws IOException {
        short state = stream.readShort();
        String message = stream.readUTF();
        if (state == 0) {
            GameActivity.getInstance().handleMessage(2, message);
        } else {
            String location = stream.readUTF();
            String enemyName = stream.readUTF();
            ConfirmDialog dialog = new ConfirmDialog("", enemyName + "当前所在的位置： " + location);
            dialog.setClickListener(new LocationReplyListener(this, dialog));
            ControlManager.getSharedInstance().addControl(dialog);
        }

    }

    /**
     * Returns the tab control only while root is registered with ControlManager, that is between
     * buildMasterUi and close; otherwise it returns null.
     */
    public final TabControl getTabControl() {
        return !ControlManager.getSharedInstance().containsControl(root) ? null : this.tabControl;
    }

    /**
     * Reads state short, message UTF and target id even on failure. State 0 shows the message;
     * state 1 removes the first enemy with that id. The enemy tab is then redrawn whatever the
     * state, which needs the window built. Unlike onEnemyList, offline rows here show the grey
     * level number and the 否 or 是 lock flag instead of --.
     */
    public final void onEnemyDeleted(DataInputStream stream) throws IOException {
        short state = stream.readShort();
        String message = stream.readUTF();
        long targetId = stream.readLong();
        if (state == 0) {
            GameActivity.getInstance().handleMessage(2, message);
        } else if (state == 1) {
            Vector enemies = this.enemyList;
            int size = enemies.size();

            for (int index = 0; index < size; ++index) {
                if (targetId == ((GameConfig) enemies.elementAt(index)).startTime) {
                    enemies.removeElementAt(index);
                    break;
                }
            }
        }

        if (this.enemyList != null) {
            if (this.tabLists[1] != null) {
                this.tabLists[1].clear();
            }

            for (int index = 0; index < this.enemyList.size(); ++index) {
                GameConfig enemy = (GameConfig) this.enemyList.get(index);
                if (enemy.enabled) {
                    this.enemyRows[index] = new Panel();
                    if (GameActivity.modeByte == 2) {
                        this.enemyCells[index][0] = new TextArea(enemy.label, GameActivity.screenWidth * 13 / 80);
                        this.enemyCells[index][1] = new TextArea(enemy.message, GameActivity.screenWidth * 9 / 80);
                        this.enemyCells[index][2] = new TextArea("" + enemy.width, GameActivity.screenWidth * 8 / 80);
                        this.enemyCells[index][3] = new TextArea("" + enemy.visible, GameActivity.screenWidth * 8 / 80);
                    } else {
                        this.enemyCells[index][0] = new TextArea(enemy.label, 130);
                        this.enemyCells[index][1] = new TextArea(enemy.message, 90);
                        this.enemyCells[index][2] = new TextArea("" + enemy.width, 80);
                        this.enemyCells[index][3] = new TextArea("" + enemy.visible, 80);
                    }

                    if (!enemy.visible) {
                        this.enemyCells[index][3].setText("否");
                    } else if (enemy.visible) {
                        this.enemyCells[index][3].setText("是");
                    }
                } else {
                    this.enemyRows[index] = new Panel();
                    if (GameActivity.modeByte == 2) {
                        this.enemyCells[index][0] = new TextArea("<mark c=818080>" + enemy.label + "</mark>", GameActivity.screenWidth * 13 / 80);
                        this.enemyCells[index][1] = new TextArea("<mark c=818080>" + enemy.message + "</mark>", GameActivity.screenWidth * 9 / 80);
                        this.enemyCells[index][2] = new TextArea("<mark c=818080>" + enemy.width + "</mark>", GameActivity.screenWidth * 8 / 80);
                        this.enemyCells[index][3] = new TextArea("<mark c=818080>" + enemy.visible + "</mark>", GameActivity.screenWidth * 8 / 80);
                    } else {
                        this.enemyCells[index][0] = new TextArea("<mark c=818080>" + enemy.label + "</mark>", 130);
                        this.enemyCells[index][1] = new TextArea("<mark c=818080>" + enemy.message + "</mark>", 90);
                        this.enemyCells[index][2] = new TextArea("<mark c=818080>" + enemy.width + "</mark>", 80);
                        this.enemyCells[index][3] = new TextArea("<mark c=818080>" + enemy.visible + "</mark>", 80);
                    }

                    if (!enemy.visible) {
                        this.enemyCells[index][3].setText("否");
                    } else if (enemy.visible) {
                        this.enemyCells[index][3].setText("是");
                    }
                }

                this.enemyCells[index][0].attachTo(this.enemyRows[index], 20, 20, 0, 0);
                this.enemyCells[index][1].attachTo(this.enemyCells[index][0], 20, 24, 0, 0);
                this.enemyCells[index][2].attachTo(this.enemyCells[index][1], 20, 24, 0, 0);
                this.enemyCells[index][3].attachTo(this.enemyCells[index][2], 20, 24, 0, 0);
                this.enemyRows[index].addChild(this.enemyCells[index][0]);
                this.enemyRows[index].addChild(this.enemyCells[index][1]);
                this.enemyRows[index].addChild(this.enemyCells[index][2]);
                this.enemyRows[index].addChild(this.enemyCells[index][3]);
                this.tabLists[1].addItem(this.enemyRows[index]);
            }

            this.pageTexts[1] = this.enemyPage + 1 + "/" + this.enemyTotalPages;
            this.pageLabels[1].setText(this.pageTexts[1]);
            return;
        }
        GameActivity.getInstance().showDelayed("您还没有仇敌！", 0);
    }

    /**
     * Like getTabControl, returns the image only while root is registered.
     */
    public final ScrollableImage getBackButton() {
        return !ControlManager.getSharedInstance().containsControl(root) ? null : this.tabImages[this.activeTab];
    }

    /**
     * Returns the recommend button only while ControlManager reports tabPages[0] as one of its
     * controls; otherwise null.
     */
    public final ButtonWidget getRecommendFriendButton() {
        return !ControlManager.getSharedInstance().containsControl(this.tabPages[0]) ? null : this.recommendFriendButton;
    }

    /**
     * State 1 marks every enemy with the target id as locked. The table is not redrawn here, so 是
     * appears after the next rebuild of the enemy tab. Any other state shows the server message on
     * channel 2.
     */
    public final void onEnemyLocked(DataInputStream stream) throws IOException {
        short state = stream.readShort();
        String message = stream.readUTF();
        long targetId = stream.readLong();
        Vector enemies = this.enemyList;
        if (state == 1) {
            int size = enemies.size();

            for (int index = 0; index < size; ++index) {
                GameConfig enemy = (GameConfig) enemies.elementAt(index);
                if (targetId == enemy.startTime) {
                    enemy.visible = true;
                }
            }
            return;
        }
        GameActivity.getInstance().handleMessage(2, message);
    }

    /**
     * buildSection states 1, 4 and 5 each replace recommendButton, so this returns the latest one,
     * and only while ControlManager reports tabPages[5] as a control.
     */
    public final ButtonWidget getRecommendButton() {
        return !ControlManager.getSharedInstance().containsControl(this.tabPages[5]) ? null : this.recommendButton;
    }

    /**
     * Reads the master/disciple state after releasing lock 1024 and rebuilds page 5 for it. Each
     * state reads its own fields; then every path except one early return reads the restriction
     * time as a long in milliseconds and calls buildSection. States outside 1 to 5 read only that
     * time.
     */
    public final void onMasterInfo(DataInputStream stream) throws IOException {
        int index = 0;
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1024));
        byte state = stream.readByte();
        this.stateCode = state;
        String stateLog = "状态：" + state;
        Util.reset();
        if (state == 1) {
            int low = stream.readInt();
            int high = stream.readInt();
            int current = stream.readInt(); // inferred: the player's level as the server counts it
            int required = stream.readInt();
            this.levelLow = low;
            this.levelHigh = high;
            this.requiredLevel = required;
            // The friend menu (ChooseTeamListener) offers 收徒 for a friend up to the disciples'
            // top level and 拜师 for one from the masters' level.
            GameActivity.getInstance().stage.lowThreshold = high;
            GameActivity.getInstance().stage.highThreshold = required;
            GameActivity.getInstance().stage.currentValue = current;
        } else if (state == 2) {
            // State 2: the player's master. Layout: name UTF, teach byte, graduate level int,
            // level int. A negative level means no appearance follows: the page is built at once
            // with job -- and level 0, and no restriction time is read.
            this.playerRole = new PlayerRole(this.resourceMap);
            String name = stream.readUTF();
            byte teach = stream.readByte();
            int graduate = stream.readInt();
            int level = stream.readInt();
            String teachLog = "传功数值：" + teach;
            Util.reset();
            if (level < 0) {
                this.masterName = name;
                this.masterJob = "--";
                this.masterLevel = 0;
                this.teachStatus = teach;
                this.teachGraduate = graduate;
                this.buildSection(this.stateCode);
                return;
            }

            // Appearance: career and gender bytes, then four UTF strings placed in slots 1 to 4
            // for loadAppearance, with slot 0 left null.
            this.playerRole.career = stream.readByte();
            this.playerRole.gender = stream.readByte();
            String[] parts = new String[5];

            for (; index < 5; ++index) {
                if (index == 0) {
                    parts[index] = null;
                } else {
                    parts[index] = stream.readUTF();
                }
            }

            this.playerRole.loadAppearance(this.resourceMap, parts);
            this.masterName = name;
            this.masterLevel = level;
            if (this.playerRole.career == 1) {
                this.masterJob = "剑客";
            } else if (this.playerRole.career == 2) {
                this.masterJob = "武者";
            } else if (this.playerRole.career == 3) {
                this.masterJob = "道士";
            }

            this.teachStatus = teach;
            this.teachGraduate = graduate;
        } else if (state == 3) {
            // State 3: graduate level int, required level int, a reward count byte and that many
            // level ints, then the exit level int.
            int graduate = stream.readInt();
            int required = stream.readInt();
            byte rewardCount = stream.readByte();
            this.levelRewards = new int[rewardCount];

            for (; index < rewardCount; ++index) {
                int rewardLevel = stream.readInt();
                this.levelRewards[index] = rewardLevel;
            }

            int exit = stream.readInt();
            this.teachGraduate = graduate;
            this.requiredLevel = required;
            this.exitLevel = exit;
        } else if (state == 4) {
            // State 4: recruit count byte, an int that is read and discarded, the rewards as in
            // state 3, then the exit level.
            byte recruit = stream.readByte();
            stream.readInt();
            byte rewardCount = stream.readByte();
            this.levelRewards = new int[rewardCount];

            for (; index < rewardCount; ++index) {
                int rewardLevel = stream.readInt();
                this.levelRewards[index] = rewardLevel;
            }

            int exit = stream.readInt();
            this.recruitCount = recruit;
            this.exitLevel = exit;
        } else if (state == 5) {
            // State 5: recruit count byte, VIP recruit count byte, apprentice count byte, then for
            // each apprentice id long, name UTF, level int and teach flag byte, which buildSection
            // state 5 draws.
            byte recruit = stream.readByte();
            byte vipRecruit = stream.readByte();
            byte apprenticeCount = stream.readByte();
            Vector apprentices = new Vector();

            for (; index < apprenticeCount; ++index) {
                GameConfig apprentice = new GameConfig();
                apprentice.startTime = stream.readLong();
                apprentice.label = stream.readUTF();
                apprentice.width = stream.readInt();
                apprentice.flagCode = stream.readByte();
                apprentices.addElement(apprentice);
            }

            this.apprenticeList = apprentices;
            this.recruitCount = recruit;
            this.vipRecruitCount = vipRecruit;
        }

        // Integer division drops the milliseconds: 90999 becomes 90 seconds, which tickCountdown
        // shows as 1:30.
        this.countdownSeconds = stream.readLong() / 1000L;
        this.buildSection(this.stateCode);
    }

    /**
     * Shows an incoming master/disciple request after releasing lock 1024. The requester's level
     * decides the wording: below the player's stage.level the text says the requester wants the
     * player as master, otherwise that the requester would take the player as disciple. At player
     * level 50, a level 30 requester gets the first text and a level 50 one the second. The answer
     * goes to TeachAcceptListener with the requester id.
     */
    public final void onApprenticeRequest(DataInputStream stream) {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1024));

        try {
            long requesterId = stream.readLong();
            String requesterName = stream.readUTF();
            int requesterLevel = stream.readInt();
            String message;
            if (requesterLevel < GameActivity.getInstance().stage.level) {
                message = requesterName + ",(" + requesterLevel + "级)，希望拜你为师，师父每日传功可以获得修为奖励，弟子成长后可以获得谢师礼包。";
            } else {
                message = requesterName + ",(" + requesterLevel + "级)，希望收你为徒，师父每日传功可给予弟子大量经验，快速提升级别。";
            }

            ConfirmDialog dialog = new ConfirmDialog("提示", message);
            ControlManager.getSharedInstance().addControl(dialog);
            dialog.setClickListener(new TeachAcceptListener(this, dialog, requesterId));
        } catch (Exception e) {
            Util.printException(e);
        }

    }

    /**
     * Maps result codes 0 to 29 to messages on channel 1 after releasing lock 1024; codes outside
     * that range pass null. Read errors are printed, not thrown. Code 2 uses leftPanel, so the
     * window must exist when it arrives.
     */
    public final void onMasterOperationResult(DataInputStream stream) {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1024));

        try {
            byte state = stream.readByte();
            String message = null;
            if (state == 0) {
                message = "失败";
            } else if (state == 1) {
                message = "拜师成功";
            } else if (state == 2) {
                // Code 2 ends the relationship: side panels hidden and tab 5 emptied.
                message = "解除师徒关系";
                this.leftPanel.setVisible(false);
                this.rightPanel.setVisible(false);
                this.clearMasterWidgets();
            } else if (state == 3) {
                message = "传功成功";
            } else if (state == 4) {
                message = "弟子出师成功";
            } else if (state == 5) {
                message = "成功";
            } else if (state == 6) {
                message = "对方不在线";
            } else if (state == 7) {
                message = "不够师父条件";
            } else if (state == 8) {
                message = "师父可招收弟子数已满";
            } else if (state == 9) {
                message = "自己师徒系统处在限制时间内";
            } else if (state == 10) {
                message = "阵营不一致，不能建立师徒关系";
            } else if (state == 11) {
                message = "已有师父，不能拜师";
            } else if (state == 12) {
                message = "对方师徒系统处在限制时间内";
            } else if (state == 13) {
                message = "对方不在线";
            } else if (state == 14) {
                message = "对方否定您的请求";
            } else if (state == 15) {
                message = "对方正在副本或者竞技场中";
            } else if (state == 16) {
                message = "师父已经给弟子传过功";
            } else if (state == 17) {
                message = "没有拜过师";
            } else if (state == 18) {
                message = "没有出师弟子";
            } else if (state == 19) {
                message = "已经存在师徒关系";
            } else if (state == 20) {
                message = "对方拒绝了传功请求";
            } else if (state == 21) {
                message = "传送到目标区域";
            } else if (state == 22) {
                message = "师父每日收徒次数已达上限";
            } else if (state == 23) {
                message = "正在传功";
            } else if (state == 24) {
                message = "既不符合师傅条件，也不符合弟子条件";
            } else if (state == 25) {
                message = "对方不够弟子条件";
            } else if (state == 26) {
                message = "对方已有师傅";
            } else if (state == 27) {
                message = "师傅拒绝对方请求拜师成功";
            } else if (state == 28) {
                message = "师徒距离太远，不能传功";
            } else if (state == 29) {
                message = "自己正在副本或者竞技场中，不能传功";
            }

            GameActivity.getInstance().handleMessage(1, message);
        } catch (Exception e) {
            Util.printException(e);
        }

    }

    /**
     * Handles four query replies after releasing lock 1024. States 1 and 4 carry one byte, 0 for
     * failure and anything else for success. State 2 opens the master popup and state 3 the
     * disciple popup.
     */
    public final void onMasterQuery(DataInputStream stream) {
        int index = 0;
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1024));

        try {
            byte state = stream.readByte();
            if (state == 1) {
                String message = stream.readByte() == 0 ? "失败" : "成功";
                GameActivity.getInstance().handleMessage(1, message);
            } else if (state == 2) {
                // Master details: name UTF, level int and career byte. A nonnegative level is
                // followed by gender and five appearance strings, all five read, while
                // onMasterInfo fills only slots 1 to 4.
                this.playerRole = new PlayerRole(this.resourceMap);
                String name = stream.readUTF();
                int level = stream.readInt();
                this.playerRole.career = stream.readByte();
                if (level >= 0) {
                    this.playerRole.gender = stream.readByte();
                    String[] parts = new String[5];

                    for (; index < 5; ++index) {
                        parts[index] = stream.readUTF();
                    }

                    this.playerRole.loadAppearance(this.resourceMap, parts);
                    this.masterName = name;
                    this.masterLevel = level;
                    if (this.playerRole.career == 1) {
                        this.masterJob = "剑客";
                    } else if (this.playerRole.career == 2) {
                        this.masterJob = "武者";
                    } else if (this.playerRole.career == 3) {
                        this.masterJob = "道士";
                    }

                    this.buildMasterPanel();
                    return;
                }

                // Negative level: only the name is updated, the popup is built with the previous
                // level and job, and those two lines are then overwritten with 师父不在线！ and an empty
                // job.
                this.masterName = name;
                this.buildMasterPanel();
                this.masterLevelText.setText("师父不在线！");
                this.masterJobText.setText("");
            } else if (state == 3) {
                // Disciple count byte; zero shows 您还没有收徒 and opens no popup. Each entry is name
                // UTF, level int, vocation byte and a long shown in the 财富 column.
                byte count = stream.readByte();
                if (count != 0) {
                    Vector infos = new Vector();

                    for (; index < count; ++index) {
                        GameConfig info = new GameConfig();
                        info.label = stream.readUTF();
                        info.width = stream.readInt();
                        info.level = stream.readByte();
                        info.expireTime = stream.readLong();
                        infos.addElement(info);
                    }

                    this.discipleInfos = infos;
                    this.buildDisciplePanel();
                    return;
                }

                GameActivity.getInstance().handleMessage(1, "您还没有收徒");
            } else if (state == 4) {
                String message = stream.readByte() == 0 ? "失败" : "成功";
                GameActivity.getInstance().handleMessage(1, message);
            }
        } catch (Exception e) {
            Util.printException(e);
        }

    }

    /**
     * Shows an incoming teach request after releasing lock 1024. The requester's id, name and
     * level are read, and the dialog's answer goes with that id to DialogChoiceWithIdListener.
     * Read errors are printed.
     */
    public final void onTeachRequest(DataInputStream stream) {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1024));

        try {
            long requesterId = stream.readLong();
            String requesterName = stream.readUTF();
            int requesterLevel = stream.readInt();
            ConfirmDialog dialog = new ConfirmDialog("传功请求", requesterName + " " + requesterLevel + "级，请求传功，确定后，两人都将会被传送到凌霄殿进行。");
            ControlManager.getSharedInstance().addControl(dialog);
            dialog.setClickListener(new DialogChoiceWithIdListener(this, dialog, requesterId));
        } catch (Exception e) {
            Util.printException(e);
        }

    }

    /**
     * Shows a server broadcast in the speech bubble for ten times the duration byte (5 gives 50)
     * after releasing lock 1024, and keeps its request id in pendingRequestId.
     */
    public final void onSummon(DataInputStream stream) {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1024));

        try {
            long requestId = stream.readLong();
            byte duration = stream.readByte();
            String text = stream.readUTF();
            this.pendingRequestId = requestId;
            broadcastShown = true;
            UiManager.getInstance().speechBubble.showSpeech(text, duration * 10);
        } catch (Exception e) {
            Util.printException(e);
        }

    }

    /**
     * Replaces the team state after releasing lock 1005. A state 0 message is shown, but parsing
     * goes on: team id long, and if nonzero the leader id, a member count int and for each member
     * id long, online byte (0 means online), name UTF, level int and vocation byte. A zero team id
     * drops the roster. buildTeamPanel then redraws tab 3.
     */
    public final void onTeamInfo(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1005));
        short state = stream.readShort();
        String message = stream.readUTF();
        if (state == 0) {
            GameActivity.getInstance().handleMessage(2, message);
        }

        this.teamId = stream.readLong();
        if (this.teamId != 0L) {
            this.teamLeaderId = stream.readLong();
            String leaderLog = "组队 队长的ＩＤ" + this.teamLeaderId;
            Util.reset();
            String teamLog = "队伍的ＩＤ" + this.teamId;
            Util.reset();
            // A new list each time, so members missing from this reply disappear without explicit
            // removal.
            teamMemberList = new ArrayList<>();
            teamMemberList.clear();
            int count = stream.readInt();
            String countLog = "组队 队员的数量" + count;
            Util.reset();

            for (int index = 0; index < count; ++index) {
                long memberId = stream.readLong();
                GameConfig member = new GameConfig();
                member.startTime = memberId;
                String idLog = "id = " + member.startTime;
                Util.reset();
                member.enabled = stream.readByte() == 0;
                member.label = stream.readUTF();
                member.width = stream.readInt();
                member.level = stream.readByte();
                teamMemberList.add(member);
                String nameLog = "name = " + member.label;
                Util.reset();
                String gradeLog = "grade = " + member.width;
                Util.reset();
            }

            this.buildTeamPanel();
            return;
        }
        teamMemberList = null;
        this.buildTeamPanel();
    }

    /**
     * Opens a confirm dialog for a team request: type 0 is someone asking to join the player's
     * team, type 1 an invitation. Both listeners receive the type and the target id, and other
     * types open nothing. The team tab is redrawn afterwards from the state already held.
     */
    public final void onTeamRequest(DataInputStream stream) throws IOException {
        Util.reset();
        byte requestType = stream.readByte();
        String requesterName = stream.readUTF();
        long targetId = stream.readLong();
        String targetLog = "目标ID" + targetId;
        Util.reset();
        if (requestType == 0) {
            ConfirmDialog dialog = new ConfirmDialog("入队申请", requesterName + "请求加入您的队伍");
            dialog.setClickListener(new TeamJoinListener(this, dialog, requestType, targetId));
            ControlManager.getSharedInstance().addControl(dialog);
        } else if (requestType == 1) {
            ConfirmDialog dialog = new ConfirmDialog("邀请组队", requesterName + "向您发出了组队邀请");
            dialog.setClickListener(new TeamInviteListener(this, dialog, requestType, targetId));
            ControlManager.getSharedInstance().addControl(dialog);
        }

        this.buildTeamPanel();
    }

    /**
     * Reports an invitation result on channel 2; codes 4 and 7 share a message. The team tab is
     * then redrawn from the state already held, not from this reply.
     */
    public final void onTeamInviteResult(DataInputStream stream) throws IOException {
        Util.reset();
        short state = stream.readShort();
        String stateLog = "状态码 : " + state;
        Util.reset();
        switch (state) {
            case 0:
                GameActivity.getInstance().handleMessage(2, "您不是该队队长，没有邀请玩家入队权限");
                break;
            case 1:
                GameActivity.getInstance().handleMessage(2, "组队成功!");
                break;
            case 2:
                GameActivity.getInstance().handleMessage(2, "您的队伍已满员");
                break;
            case 3:
                GameActivity.getInstance().handleMessage(2, "对方已在您的队伍中");
                break;
            case 4:
                GameActivity.getInstance().handleMessage(2, "对方正在其他队伍中");
                break;
            case 5:
                GameActivity.getInstance().handleMessage(2, "您在对方的黑名单中");
                break;
            case 6:
                GameActivity.getInstance().handleMessage(2, "您不能邀请自己哦，亲!");
                break;
            case 7:
                GameActivity.getInstance().handleMessage(2, "对方正在其他队伍中");
                break;
            case 8:
                GameActivity.getInstance().handleMessage(2, "无法创建队伍");
                break;
            case 9:
                GameActivity.getInstance().handleMessage(2, "对方拒绝了您的组队邀请");
                break;
            case 10:
                GameActivity.getInstance().handleMessage(2, "传送目标玩家失败");
                break;
            case 11:
                GameActivity.getInstance().handleMessage(2, "无法获得队伍信息 ");
                break;
            case 12:
                GameActivity.getInstance().handleMessage(2, "对方在您的黑名单中");
                break;
            case 13:
                GameActivity.getInstance().handleMessage(2, "对方与您不在同一阵营");
                break;
            default:
                break;
        }

        this.buildTeamPanel();
    }

    /**
     * Reports leaving a team on channel 2. Only state 1 changes anything: roster and team id are
     * reset, the stage's team list is emptied and, when a scene exists, it refreshes its team
     * display. The team tab then shows the auto-team button.
     */
    public final void onLeaveTeam(DataInputStream stream) throws IOException {
        short state = stream.readShort();
        switch (state) {
            case 0:
                GameActivity.getInstance().handleMessage(2, "您当前不在任何队伍中");
                break;
            case 1:
                GameActivity.getInstance().handleMessage(2, "您已经离开了当前队伍");
                break;
            case 2:
                GameActivity.getInstance().handleMessage(2, "无法获取队伍信息");
                break;
            case 3:
                GameActivity.getInstance().handleMessage(2, "您不在当前队伍中");
                break;
            default:
                break;
        }

        Util.reset();
        if (state == 1) {
            teamMemberList = null;
            this.teamId = 0L;
            GameActivity.getInstance().stage.team.removeAllElements();
            if (UiManager.getScene() != null) {
                UiManager.getScene().refreshTeam();
            }
        }

        this.buildTeamPanel();
    }

    /**
     * Reports a leader operation. Error states 0 and 2 to 6 show a message on channel 2, and state
     * 1 shows nothing. The operation byte and target id are read whatever the state, but only
     * state 1 applies the change.
     */
    public final void onLeaderOperation(DataInputStream stream) throws IOException {
        short state = stream.readShort();
        Util.reset();
        switch (state) {
            case 0:
                GameActivity.getInstance().handleMessage(2, "您当前不在任何队伍中");
                break;
            case 2:
                GameActivity.getInstance().handleMessage(2, "无法获取队伍信息");
                break;
            case 3:
                GameActivity.getInstance().handleMessage(2, "您不是该队队长，没有该操作权限。");
                break;
            case 4:
                GameActivity.getInstance().handleMessage(2, "您不能对自己执行队长操作");
                break;
            case 5:
                GameActivity.getInstance().handleMessage(2, "转让对象不在线");
                break;
            case 6:
                GameActivity.getInstance().handleMessage(2, "对象不在您的队伍中");
                break;
            default:
                break;
        }

        byte operation = stream.readByte();
        long targetId = stream.readLong();
        switch (operation) {
            case 0:
                // Operation 0 sets the leader id to -1 and leaves the roster as it is.
                if (state == 1) {
                    this.teamLeaderId = -1L;
                }
                break;
            case 1:
                // Operation 1 removes the first roster member with the target id; the roster must
                // be present when this succeeds.
                if (state == 1) {
                    int size = teamMemberList.size();

                    for (int index = 0; index < size; ++index) {
                        if (targetId == ((GameConfig) teamMemberList.get(index)).startTime) {
                            teamMemberList.remove(index);
                            break;
                        }
                    }
                }
                break;
            case 2:
                // Operation 2 drops the whole team, so the redraw below shows the auto-team
                // button.
                if (state == 1) {
                    teamMemberList = null;
                    this.teamId = 0L;
                    this.teamLeaderId = -1L;
                }
                break;
            default:
                break;
        }

        this.buildTeamPanel();
    }

    /**
     * Reads nearby teams after releasing lock 1005. A positive count brings that many entries: id
     * long, member count int, leader name UTF, a second text and an int. Zero or a negative count
     * empties the list and shows 附近暂时没有队伍. Tab 4 is redrawn in both cases.
     */
    public final void onNearbyTeams(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1005));
        int count = stream.readInt();
        // Together the two tests mean count > 0.
        if (count != 0 && count >= 0) {
            Util.reset();
            this.nearbyTeams = new ArrayList<>();

            for (int index = 0; index < count; ++index) {
                GameConfig team = new GameConfig();
                team.startTime = stream.readLong();
                team.count = stream.readInt();
                team.label = stream.readUTF();
                team.displayText = stream.readUTF();
                team.width = stream.readInt();
                this.nearbyTeams.add(team);
            }

            this.buildNearbyPanel();
            return;
        }
        if (this.nearbyTeams != null) {
            this.nearbyTeams.clear();
        }

        GameActivity.getInstance().handleMessage(1, "附近暂时没有队伍");
        this.buildNearbyPanel();
    }

    /**
     * Reports the result of a join request on channel 2, codes 0 to 6, and redraws the team tab
     * from the state already held.
     */
    public final void onJoinTeamResult(DataInputStream stream) throws IOException {
        switch (stream.readShort()) {
            case 0:
                GameActivity.getInstance().handleMessage(2, "无法获取对方队伍信息");
                break;
            case 1:
                GameActivity.getInstance().handleMessage(2, "申请加入队伍成功");
                break;
            case 2:
                GameActivity.getInstance().handleMessage(2, "目标队伍已满员");
                break;
            case 3:
                GameActivity.getInstance().handleMessage(2, "您当前已在队伍中，不能同时加入两个队伍");
                break;
            case 4:
                GameActivity.getInstance().handleMessage(2, "您在该队队长的黑名单中");
                break;
            case 5:
                GameActivity.getInstance().handleMessage(2, "目标队伍队长不在线");
                break;
            case 6:
                GameActivity.getInstance().handleMessage(2, "目标队伍队长拒绝了您的加入队伍请求");
                break;
            default:
                break;
        }

        this.buildTeamPanel();
    }

    /**
     * Shows the server's auto-team message on channel 2 after releasing lock 1005, then redraws
     * the team tab.
     */
    public final void onAutoCreateTeam(DataInputStream stream) throws IOException {
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1005));
        short state = stream.readShort();
        String message = stream.readUTF();
        String stateLog = "Team Auto Create-->state" + state;
        Util.reset();
        String messageLog = "Team Auto Create-->提示信息" + message;
        Util.reset();
        GameActivity.getInstance().handleMessage(2, message);
        this.buildTeamPanel();
    }
}
