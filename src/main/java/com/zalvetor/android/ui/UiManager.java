package com.zalvetor.android.ui;

import android.graphics.Bitmap;

import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.ImageResource;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.ui.listener.AchievementPanel;
import com.zalvetor.android.ui.listener.AddFriendPanel;
import com.zalvetor.android.ui.listener.AnnouncementPanel;
import com.zalvetor.android.ui.listener.ArenaScreen;
import com.zalvetor.android.ui.listener.AutoHangPanel;
import com.zalvetor.android.ui.listener.BagPanel;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.BetScreen;
import com.zalvetor.android.ui.listener.BlacklistMenu;
import com.zalvetor.android.ui.listener.BountyDialog;
import com.zalvetor.android.ui.listener.CampBattleResultPanel;
import com.zalvetor.android.ui.listener.CellGrid;
import com.zalvetor.android.ui.listener.ChargeScreen;
import com.zalvetor.android.ui.listener.ChatPanel;
import com.zalvetor.android.ui.listener.ContributionDialog;
import com.zalvetor.android.ui.listener.DailyLoginRewardPanel;
import com.zalvetor.android.ui.listener.DestinyPanel;
import com.zalvetor.android.ui.listener.DungeonPanel;
import com.zalvetor.android.ui.listener.DungeonScene;
import com.zalvetor.android.ui.listener.DungeonScreen;
import com.zalvetor.android.ui.listener.FamilyPanel;
import com.zalvetor.android.ui.listener.FamilyRewardPanel;
import com.zalvetor.android.ui.listener.ForgePanel;
import com.zalvetor.android.ui.listener.GiftDrawPanel;
import com.zalvetor.android.ui.listener.GiftExchangeDialog;
import com.zalvetor.android.ui.listener.GoldLotteryPanel;
import com.zalvetor.android.ui.listener.InventoryPanel;
import com.zalvetor.android.ui.listener.KillFieldScreen;
import com.zalvetor.android.ui.listener.LoginInfoDialog;
import com.zalvetor.android.ui.listener.MailScreen;
import com.zalvetor.android.ui.listener.MallScreen;
import com.zalvetor.android.ui.listener.MarriagePanel;
import com.zalvetor.android.ui.listener.MasterPanel;
import com.zalvetor.android.ui.listener.MoneyTree;
import com.zalvetor.android.ui.listener.MountTrainScreen;
import com.zalvetor.android.ui.listener.NumberCountdown;
import com.zalvetor.android.ui.listener.NumberInputPanel;
import com.zalvetor.android.ui.listener.PanelHost;
import com.zalvetor.android.ui.listener.PetManagePanel;
import com.zalvetor.android.ui.listener.PetScreen;
import com.zalvetor.android.ui.listener.PillScreen;
import com.zalvetor.android.ui.listener.PlayerActionMenu;
import com.zalvetor.android.ui.listener.PlayerMenuPanel;
import com.zalvetor.android.ui.listener.QuizScreen;
import com.zalvetor.android.ui.listener.RankListScreen;
import com.zalvetor.android.ui.listener.RechargeRecordPanel;
import com.zalvetor.android.ui.listener.RecommendPage;
import com.zalvetor.android.ui.listener.RepairPanel;
import com.zalvetor.android.ui.listener.ReviveController;
import com.zalvetor.android.ui.listener.RewardPanel;
import com.zalvetor.android.ui.listener.RewardPanel2;
import com.zalvetor.android.ui.listener.RolePanel;
import com.zalvetor.android.ui.listener.SalePanel;
import com.zalvetor.android.ui.listener.ScrapScreen;
import com.zalvetor.android.ui.listener.ShopPanel;
import com.zalvetor.android.ui.listener.SkillPanel;
import com.zalvetor.android.ui.listener.SoulRefinePanel;
import com.zalvetor.android.ui.listener.SoulUpgradePanel;
import com.zalvetor.android.ui.listener.StallPanel;
import com.zalvetor.android.ui.listener.SurveyDialog;
import com.zalvetor.android.ui.listener.TaskPanel;
import com.zalvetor.android.ui.listener.TradePanel;
import com.zalvetor.android.ui.listener.TreasureChest;
import com.zalvetor.android.ui.listener.VipPanel;
import com.zalvetor.android.ui.listener.WantedScreen;
import com.zalvetor.android.ui.listener.WorldMapScreen;
import com.zalvetor.android.ui.listener.WorldShoutDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.MenuController;

/**
 * Registry of the in-game panels and the image helpers they share. Every panel is built once, when
 * the singleton is first asked for, so a packet reader always finds its panel; the panels' images
 * are loaded by the load*Views methods, which StartupTask runs on its loading thread. Several
 * field names stand for one panel object (see the comments on each group).
 */
public final class UiManager {
	private static UiManager instance = null;

	/** Images and animations loaded through loadImage/loadAnimation. */
	public ResourceMap resources = new ResourceMap();

	/** The in-game HUD. mainHud, hudPanel, notice, speechBubble, hero, assistant, collectScreen and status are the same object. */
	public BattleWorld scene;
	public BattleWorld mainHud;
	public BattleWorld hudPanel;
	public BattleWorld notice;
	public BattleWorld speechBubble;
	public BattleWorld hero;
	public BattleWorld assistant;
	public BattleWorld collectScreen;
	public BattleWorld status;

	/** Bag. itemTip, itemTips and itemInfo are the same object. */
	public BagPanel team;
	public BagPanel itemTip;
	public BagPanel itemTips;
	public BagPanel itemInfo;

	/** Chat. chatPanel and shortcutBar are the same object. */
	public ChatPanel player;
	public ChatPanel chatPanel;
	public ChatPanel shortcutBar;

	/** Role panel. rolePanel is the same object. */
	public RolePanel online;
	public RolePanel rolePanel;

	/** Player action menu. playerMenu is the same object. */
	public PlayerActionMenu army;
	public PlayerActionMenu playerMenu;

	/** Mail. tradePanel is the same object. */
	public MailScreen inventory;
	public MailScreen tradePanel;

	/** Bounty order dialog. */
	public BountyDialog chat;

	/** Forge. enhancePanel, synthesisPanel and module60059 are the same object. */
	public ForgePanel pet;
	public ForgePanel enhancePanel;
	public ForgePanel synthesisPanel;
	public ForgePanel module60059;

	/** Destiny. module10101 is the same object. */
	public DestinyPanel event;
	public DestinyPanel module10101;

	public PetManagePanel explore;

	/** Activity rewards. module60085 is the same object. */
	public RewardPanel exchange;
	public RewardPanel module60085;

	/** Achievements. generalUi is the same object. */
	public AchievementPanel itemList;
	public AchievementPanel generalUi;

	/** Social panel. */
	public MasterPanel menu;

	/** Mall. shopPanel is the same object. */
	public MallScreen map;
	public MallScreen shopPanel;

	/** Add-friend panel. activity is the same object. */
	public AddFriendPanel help;
	public AddFriendPanel activity;

	/** Skill window. skillScreen is the same object. */
	public CellGrid equip;
	public CellGrid skillScreen;

	public PetScreen collection;
	public WorldMapScreen floatView;
	public MoneyTree mapScene;
	public AutoHangPanel petShop;
	public VipPanel rank;
	public RecommendPage recommend;
	public RewardPanel2 signIn;
	public PillScreen skillTree;
	public SoulUpgradePanel task;
	public StallPanel train;
	public TaskPanel user;
	public RechargeRecordPanel vip;
	public QuizScreen activityList;
	public ScrapScreen shop;
	public ChargeScreen recharge;
	public BlacklistMenu settings;
	public NumberInputPanel battle;
	public SurveyDialog login;
	public PlayerMenuPanel arenaQueue;
	public WorldShoutDialog hornPanel;
	public SkillPanel guildWar;
	public FamilyPanel chest;
	public DungeonScreen skill;
	/** Rank lists (MenuController's ten ranking types). */
	public RankListScreen ranking;
	/** Dungeon reward boxes (GameActivity and DungeonScene read it). */
	public DungeonScene dungeonScene;
	public KillFieldScreen arena;
	public NumberCountdown score;
	public MenuController guide;
	public PanelHost panelHost;
	public WantedScreen itemTargetPanel;
	public TreasureChest itemSelectPanel;
	public FamilyRewardPanel notifier;
	public SoulRefinePanel module60072;

	/** Panels no other field names; the packet readers reach them here. */
	public AnnouncementPanel announcement;
	public ArenaScreen arenaScreen;
	public BetScreen bet;
	public CampBattleResultPanel campResult;
	public ContributionDialog contribution;
	public DailyLoginRewardPanel dailyLogin;
	public DungeonPanel dungeonPanel;
	public GiftDrawPanel giftDraw;
	public GiftExchangeDialog giftExchange;
	public GoldLotteryPanel goldLottery;
	public InventoryPanel warehouse;
	public LoginInfoDialog loginInfo;
	public MarriagePanel marriage;
	public MountTrainScreen mountTrain;
	public RepairPanel repair;
	public ReviveController revive;
	public SalePanel sale;
	public ShopPanel npcShop;
	public TradePanel trade;

	private UiManager() {
	}

	public static synchronized UiManager getInstance() {
		if (instance == null) {
			instance = new UiManager();
			// Built after the instance is set, so a panel that asks for UiManager while it is
			// being built gets this one.
			instance.createPanels();
		}
		return instance;
	}

	private void createPanels() {
		scene = new BattleWorld();
		mainHud = hudPanel = notice = speechBubble = hero = assistant = collectScreen = status = scene;
		team = new BagPanel();
		itemTip = itemTips = itemInfo = team;
		player = new ChatPanel();
		chatPanel = shortcutBar = player;
		online = new RolePanel();
		rolePanel = online;
		army = new PlayerActionMenu();
		playerMenu = army;
		inventory = new MailScreen();
		tradePanel = inventory;
		chat = new BountyDialog();
		pet = new ForgePanel();
		enhancePanel = synthesisPanel = module60059 = pet;
		event = new DestinyPanel();
		module10101 = event;
		explore = new PetManagePanel();
		exchange = new RewardPanel();
		module60085 = exchange;
		itemList = new AchievementPanel();
		generalUi = itemList;
		menu = new MasterPanel();
		map = new MallScreen();
		shopPanel = map;
		help = new AddFriendPanel();
		activity = help;
		equip = new CellGrid();
		skillScreen = equip;
		collection = new PetScreen();
		floatView = new WorldMapScreen();
		mapScene = new MoneyTree();
		petShop = new AutoHangPanel();
		rank = new VipPanel();
		recommend = new RecommendPage();
		signIn = new RewardPanel2();
		skillTree = new PillScreen();
		task = new SoulUpgradePanel();
		train = new StallPanel();
		user = new TaskPanel();
		vip = new RechargeRecordPanel();
		activityList = new QuizScreen();
		shop = new ScrapScreen();
		recharge = new ChargeScreen();
		settings = new BlacklistMenu();
		battle = new NumberInputPanel();
		login = new SurveyDialog();
		arenaQueue = new PlayerMenuPanel();
		hornPanel = new WorldShoutDialog();
		guildWar = new SkillPanel();
		chest = new FamilyPanel();
		skill = new DungeonScreen();
		ranking = new RankListScreen();
		dungeonScene = new DungeonScene();
		arena = new KillFieldScreen();
		score = new NumberCountdown();
		guide = ControlManager.getInstance().cooldownManager;
		panelHost = new PanelHost();
		itemTargetPanel = new WantedScreen();
		itemSelectPanel = new TreasureChest();
		notifier = new FamilyRewardPanel();
		module60072 = new SoulRefinePanel();
		announcement = new AnnouncementPanel();
		arenaScreen = new ArenaScreen();
		bet = new BetScreen();
		campResult = new CampBattleResultPanel();
		contribution = new ContributionDialog();
		dailyLogin = new DailyLoginRewardPanel();
		dungeonPanel = new DungeonPanel();
		giftDraw = new GiftDrawPanel();
		giftExchange = new GiftExchangeDialog();
		goldLottery = new GoldLotteryPanel();
		warehouse = new InventoryPanel();
		loginInfo = new LoginInfoDialog();
		marriage = new MarriagePanel();
		mountTrain = new MountTrainScreen();
		repair = new RepairPanel();
		revive = new ReviveController();
		sale = new SalePanel();
		npcShop = new ShopPanel();
		trade = new TradePanel();
	}

	/**
	 * Loads an image by its full path, e.g. "/img/newui/fanhuianniu_1.gnp", into resources. Returns
	 * null when the file is missing or cannot be read.
	 */
	public static Bitmap loadImage(String fullPath) {
		ImageResource res = (ImageResource) ResourceManager.load(getInstance().resources,
				new ResHead(1, fullPath, 1));
		return res == null ? null : res.getBitmap();
	}

	/** Loads an animation by its full path, e.g. "/anim/x.anim", into resources. */
	public static Sprite loadAnimation(String path) {
		return (Sprite) ResourceManager.load(getInstance().resources, new ResHead(2, path, 1));
	}

	/** Drops an image loaded by loadImage and disposes it. */
	public static void releaseImage(String fullPath) {
		getInstance().resources.remove(new ResHead(1, fullPath, 1));
	}

	/** The in-game HUD. */
	public static BattleWorld getScene() {
		return getInstance().scene;
	}

	public static BattleWorld getWorld() {
		return getInstance().scene;
	}

	public static BattleWorld getMainScene() {
		return getInstance().scene;
	}

	/** Takes the panel off the screen. */
	public final void close(Container panel) {
		ControlManager.getSharedInstance().removeControl(panel);
	}

	/** The HUD and the panels that stay on it. */
	public final void loadBackgroundViews() {
		scene.loadResources();
		player.loadImages();
		announcement.loadImages();
		notifier.loadImages();
		dailyLogin.loadImages();
		score.loadImages();
	}

	/** The feature windows. */
	public final void loadViews() {
		user.loadImages();
		map.loadImages();
		recharge.loadImages();
		rank.loadImages();
		vip.loadImages();
		exchange.loadImages();
		signIn.loadImages();
		itemList.loadAchievements();
		activityList.loadImages();
		shop.loadImages();
		login.loadImages();
		loginInfo.loadImages();
		giftExchange.loadImages();
		giftDraw.loadImages();
		goldLottery.loadImages();
		mapScene.loadResources();
		ranking.loadResources();
		arenaScreen.loadImages();
		arena.loadImages();
		campResult.loadImages();
		bet.loadImages();
		mountTrain.loadImages();
		itemTargetPanel.loadImages();
		dungeonScene.loadImages();
		skill.loadImages();
		dungeonPanel.initImages();
		guildWar.loadImages();
	}

	/** The bag and the windows built around items. */
	public final void loadBagViews() {
		team.loadImages();
		inventory.loadBitmaps();
		warehouse.loadImages();
		trade.loadImages();
		train.loadImages();
		sale.loadResources();
		npcShop.loadImages();
		repair.loadImages();
		pet.loadResources();
		event.loadImages();
		task.loadResources();
		skillTree.loadImages();
		collection.loadImages();
		explore.loadImages();
		online.loadImages();
		equip.loadImages();
	}

	/** The social and menu windows. */
	public final void loadMenuViews() {
		menu.loadImages();
		army.loadImages();
		arenaQueue.loadImages();
		settings.loadImages();
		panelHost.loadImages();
		help.loadImages();
		recommend.loadImages();
		chat.loadImages();
		hornPanel.loadImages();
		battle.loadImages();
		marriage.loadImages();
		petShop.loadImages();
		chest.loadImages();
	}

	/** Small dialog icons. */
	public final void loadIcons() {
		itemSelectPanel.loadImage();
	}
}
