/*
 * Builds and runs the in-game HUD overlay. loadResources fills the bitmap and animation fields.
 * initLayer(0) then builds the root Container once, placing widgets with chained attachTo anchors,
 * wiring click listeners and registering the layer with ControlManager; later calls re-register it
 * and refresh it. update runs every frame and advances gather progress, the ultimate countdown,
 * pickup icon flights, marquee and combo scrolling, a per-second clock, the chat bubble timeout,
 * the weak countdown and the quest panel slide. The refresh methods read
 * GameActivity.getInstance().stage and copy hp, mp, exp, skills, buffs, team and target into the
 * widgets, and openAccountDialog builds the account dialogs on demand.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.data.BlinkingSprite;
import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.data.QuestInfo;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.ChatMessage;
import com.zalvetor.android.audio.SoundManager;
import com.zalvetor.android.ui.MoveTracker;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.OverlayRenderer;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.VirtualKey;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ProgressBar;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.SlidePanel;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.Widget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main in-game HUD: builds the main layer and refreshes its widgets every tick.
 */
public final class BattleWorld {
	/**
	 * Static, so every instance shares one mail flag; setNewMail and readMailNotice write it and
	 * swap the mail icon image to match.
	 */
	public static boolean hasNewMail;
	/**
	 * Static root of the HUD, created once by showMainLayer; the static quest panel helpers below
	 * reach the layer through this field instead of through an instance.
	 */
	public static Container mainLayer = null;
	/** Task guide arrow. */
	public static ScrollableImage taskArrow = null;
	public TextArea achieveRewardLabel;
	public TextArea achieveRewardCount;
	public Panel[] questRows;
	public ScrollableImage[] questHighlights;
	public QuestInfo selectedQuest;
	public ScrollableImage achieveBanner;
	public ScrollableImage achieveFrame;
	public ScrollableImage achieveSeal;
	public ScrollableImage achieveRewardIcon;
	public TextArea achieveTitle;
	public TextArea achieveRequirement;
	public TextArea currentPasswordHint;
	public TextArea newPasswordHint;
	public Container changePasswordDialog;
	public TextField bindPhoneField;
	public TextField bindEmailField;
	public TextField verifyCodeField;
	public TextField bindAccountField;
	public TextField bindPasswordField;
	public TextField boundPhoneField;
	public TextField boundEmailField;
	public TitleFrame findPasswordTitle;
	public TextLabel boundPhoneLabel;
	public TextLabel boundEmailLabel;
	public TextArea findPasswordTip;
	public ButtonWidget findPasswordButton;
	public TextField unbindAccountField;
	public TextField unbindPasswordField;
	public TitleFrame unbindTitle;
	public TextLabel unbindAccountLabel;
	public TextLabel unbindPasswordLabel;
	public TextArea unbindAccountHint;
	public TextArea unbindPasswordHint;
	public ButtonWidget unbindButton;
	public GameActor trackedActor;
	public TextField currentAccountField;
	public TextField currentPasswordField;
	public TextField newPasswordField;
	public TextField confirmPasswordField;
	public FramePanel dialogBackground;
	public ScrollableImage dialogTitleImage;
	public TitleFrame changePasswordTitle;
	public ButtonWidget changePasswordButton;
	public TextArea currentAccountHint;
	public TextArea weakLabel;
	public ScrollableImage weakBackground;
	/**
	 * Points at GameActivity's pendingMessages list after update sees it non-empty; its first
	 * entry, minus a two-character prefix, becomes noticeText.
	 */
	ArrayList noticeList;
	private Bitmap achieveFrameImage;
	private Bitmap achieveSealImage;
	private Bitmap achieveRewardImage;
	private Bitmap achieveBannerImage;
	private Bitmap essenceFillImage;
	private Bitmap essenceTrackImage;
	private ProgressBar essenceBar;
	private TextArea essenceLabel;
	private Bitmap fortuneFillImage;
	private Bitmap fortuneFrameImage;
	private ScrollableImage fortuneBar;
	private ScrollableImage fortuneFrame;
	/**
	 * Remaining reward time in seconds, read by readRewardTime and decremented once per elapsed
	 * second in update; at zero the reward icon and countdown label are hidden.
	 */
	private long rewardSeconds = 0L;
	private ScrollableImage playerBadge = null;
	public ActorWidget targetActorWidget = null;
	public ScrollableImage portrait = null;
	private Bitmap bigMaleSwordAvatar = null;
	private Bitmap bigMaleBladeAvatar = null;
	private Bitmap bigMaleMageAvatar = null;
	private Bitmap bigFemaleSwordAvatar = null;
	private Bitmap bigFemaleBladeAvatar = null;
	private Bitmap bigFemaleMageAvatar = null;
	private Bitmap nameBadgeImage = null;
	/**
	 * weakActive and weakSeconds drive the countdown in update: while both are set, remaining time
	 * is measured from weakStart, and when it goes negative all three are cleared.
	 */
	public boolean weakActive = false;
	public long weakSeconds = 0L;
	private int genderCode = 0;
	private int classCode = 0;
	private TextLabel levelLabel = null;
	private ProgressBar hpBar = null;
	private ProgressBar staminaBar = null;
	private TextLabel positionLabel = null;
	private TextLabel sceneNameLabel = null;
	public ScrollableImage minimap = null;
	private Bitmap minimapImage = null;
	public FramePanel questPanel = null;
	public ScrollableImage questPanelCover = null;
	public ScrollList questList = null;
	private Bitmap taskArrowImage = null;
	PlayerRole role = null;
	/**
	 * Six skill slots filled from role.getSkill(0..5) by refreshSkills; note the button mapping is
	 * not one to one (skillButtons[0] shows skills[2], [2] shows skills[0], [3] shows skills[4],
	 * [4] shows skills[5]).
	 */
	public RoleCombatSkill[] skills = new RoleCombatSkill[6];
	public RoleCombatSkill selectedSkill = null;
	private ImageItem[] buffIcons = new ImageItem[10];
	private ImageItem[] targetBuffIcons = new ImageItem[10];
	private Bitmap buffFrameImage = null;
	private ProgressBar expBar = null;
	private Bitmap expFillImage = null;
	private Bitmap mpFullImage = null;
	private Bitmap mpEmptyImage = null;
	/**
	 * Ten segments that together show mana; refreshBars turns floor(mp * 10 / maxMp) of them to
	 * the full image and the rest to the empty image.
	 */
	private ScrollableImage[] mpSegments = new ScrollableImage[10];
	private ScrollableImage mpMarker = null;
	private Bitmap playerIconImage = null;
	/**
	 * Team widgets: the name labels, frames and avatars each have three slots that refreshTeam
	 * fills in team order, skipping the local player.
	 */
	TextLabel[] teamNameLabels = new TextLabel[3];
	ProgressBar[] teamHpBars = new ProgressBar[5];
	ScrollableImage[] teamFrames = new ScrollableImage[3];
	ScrollableImage[] teamAvatars = new ScrollableImage[3];
	public Bitmap smallMaleSwordAvatar = null;
	public Bitmap smallMaleBladeAvatar = null;
	public Bitmap smallMaleMageAvatar = null;
	public Bitmap smallFemaleSwordAvatar = null;
	public Bitmap smallFemaleBladeAvatar = null;
	public Bitmap smallFemaleMageAvatar = null;
	public ScrollableImage helperButton = null;
	public Bitmap helperImage = null;
	public ScrollableImage assistantButton = null;
	public ScrollableImage helperBadge = null;
	public Bitmap helperBadgeImage = null;
	public TextArea helperBadgeText = null;
	public ScrollableImage achieveIcon = null;
	public Bitmap achieveIconImage = null;
	public TextArea achieveText = null;
	public Sprite selectionWaveSprite = null;
	public ActorWidget selectionWaveWidget = null;
	public ScrollableImage extraButton = null;
	public Actor selectionWaveActor = null;
	private ScrollableImage playerIcon = null;
	private Bitmap playerIconAltImage = null;
	public ScrollableImage rewardIcon = null;
	private Bitmap rewardIconImage = null;
	public TextLabel rewardCountdownLabel = null;
	private ScrollableImage shopButton = null;
	private Bitmap shopImage = null;
	private FramePanel targetFrame = null;
	private TextLabel targetLevelLabel = null;
	private Bitmap targetFrameImage = null;
	private TextLabel targetNameLabel = null;
	private ProgressBar targetHpBar = null;
	private Bitmap skillFrameImage = null;
	public ImageItem[] skillButtons = new ImageItem[6];
	private ScrollableImage[] skillBackgrounds = new ScrollableImage[6];
	private Bitmap specialSkillImage = null;
	private Bitmap specialSkillAltImage = null;
	private Bitmap skillLockImage = null;
	private Actor ultimateAuraActor = null;
	private Actor ultimateBurstActor = null;
	private ActorWidget ultimateAuraWidget = null;
	private ActorWidget ultimateBurstWidget = null;
	private ImageItem ultimateButton = null;
	private int ultimateOffsetX = 0;
	private int ultimateOffsetY = 0;
	/**
	 * Countdown in update ticks; showUltimateSkill sets it to Integer.MAX_VALUE and update
	 * decrements it each frame, calling hideUltimateSkill once it drops below zero.
	 */
	public long ultimateTicks = 0L;
	private boolean ultimateReady = true;
	private ProgressBar gatherBar = null;
	private TextLabel gatherLabel = null;
	/**
	 * gatherTotal, gathering and gatherTicks form the gather progress state: showProgress starts
	 * it, update counts gatherTicks up to gatherTotal and then sends the gather or collect
	 * request.
	 */
	private int gatherTotal = 0;
	private boolean gathering = false;
	private int gatherTicks = 0;
	private Bitmap gatherFillImage = null;
	private Bitmap gatherTrackImage = null;
	private TitleFrame hintAnchor = null;
	public SlidePanel topSlide = null;
	public SlidePanel bottomSlide = null;
	public SlidePanel achieveSlide = null;
	/**
	 * Set to true by update once 30 seconds have been counted, when it also swaps the collapse
	 * button to the expand image.
	 */
	public boolean autoCollapsed = false;
	/** Frames left of the collapse button's blink, set by CollapseListener. */
	public int blinkFrames;
	boolean slidesReady = false;
	/**
	 * Indexed by the iconSlot byte fields; not every index receives a button, so unused entries
	 * stay null and must not be dereferenced.
	 */
	public ScrollableImage[] iconButtons = new ScrollableImage[52];
	public Bitmap[] iconImages = new Bitmap[52];
	public FramePanel arenaPanel = null;
	public TextArea arenaText = null;
	VirtualKey pulseButton = null;
	int pulseTicks = 0;
	private FramePanel topBarBackground = null;
	private FramePanel topBarRightCap = null;
	private FramePanel topBarLeftCap = null;
	private Bitmap topBarBackgroundImage = null;
	private Bitmap topBarRightCapImage = null;
	private Bitmap topBarLeftCapImage = null;
	private FramePanel bottomBarBackground = null;
	private FramePanel bottomBarLeftCap = null;
	private FramePanel bottomBarRightCap = null;
	private Bitmap bottomBarBackgroundImage = null;
	private Bitmap bottomBarLeftCapImage = null;
	private Bitmap bottomBarRightCapImage = null;
	private ScrollableImage mainMenuBadge = null;
	private Bitmap mainMenuBadgeImage = null;
	private int hpValue = 0;
	private int hpMaxValue = 0;
	private int mpValue = 0;
	private int mpMaxValue = 0;
	private int targetLevelValue = 0;
	private int targetHpValue = 0;
	private int targetHpMaxValue = 0;
	private ScrollableImage[] pickupIcons = new ScrollableImage[5];
	private Bitmap pickupDefaultImage = null;
	public ScrollableImage chargeButton = null;
	public Bitmap chargeImage = null;
	private ScrollableImage comboIcon = null;
	private TabControl comboTabs = null;
	private TabPage comboTab = null;
	private TextArea comboText = null;
	Bitmap chatInputImage = null;
	private Bitmap chouhenImage = null;
	private Bitmap fennuImage = null;
	private Bitmap ganjiImage = null;
	private Bitmap chichengImage = null;
	private Actor chichengActor = null;
	private Actor fennuActor = null;
	private Actor chouhenActor = null;
	private Actor chouhenActor2 = null;
	private Actor ganjiActor = null;
	private Actor ganjiActor2 = null;
	private ActorWidget chichengWidget = null;
	private ActorWidget fennuWidget = null;
	private ActorWidget chouhenWidget = null;
	private ActorWidget chouhenWidget2 = null;
	private ActorWidget ganjiWidget = null;
	private ActorWidget ganjiWidget2 = null;
	public Bitmap chatAlertImage = null;
	/**
	 * Each iconSlot field holds the same number as its name and serves as an index into
	 * iconButtons and iconImages.
	 */
	private byte iconSlot0 = 0;
	public byte iconSlot1 = 1;
	public byte iconSlot2 = 2;
	public byte iconSlot4 = 4;
	public byte iconSlot6 = 6;
	public byte iconSlot7 = 7;
	public byte iconSlot8 = 8;
	public byte iconSlot9 = 9;
	public byte iconSlot10 = 10;
	public byte iconSlot11 = 11;
	public byte iconSlot12 = 12;
	public byte iconSlot13 = 13;
	public byte iconSlot14 = 14;
	private byte iconSlot15 = 15;
	private byte iconSlot16 = 16;
	private byte iconSlot17 = 17;
	private byte iconSlot18 = 18;
	private byte iconSlot19 = 19;
	private byte iconSlot20 = 20;
	private byte iconSlot21 = 21;
	private byte iconSlot22 = 22;
	private byte iconSlot23 = 23;
	private byte iconSlot24 = 24;
	private byte iconSlot25 = 25;
	private byte iconSlot26 = 26;
	private byte iconSlot27 = 27;
	public byte iconSlot28 = 28;
	private byte iconSlot29 = 29;
	public byte iconSlot30 = 30;
	public byte iconSlot32 = 32;
	public byte iconSlot33 = 33;
	private byte iconSlot34 = 34;
	private byte iconSlot35 = 35;
	private byte iconSlot36 = 36;
	private byte iconSlot37 = 37;
	private byte iconSlot38 = 38;
	private byte iconSlot39 = 39;
	private byte iconSlot40 = 40;
	private byte iconSlot41 = 41;
	private byte iconSlot42 = 42;
	private byte iconSlot43 = 43;
	private byte iconSlot44 = 44;
	private byte iconSlot45 = 45;
	private byte iconSlot46 = 46;
	private byte iconSlot47 = 47;
	private byte iconSlot48 = 48;
	byte iconSlot49 = 49;
	private byte iconSlot50 = 50;
	private byte iconSlot51 = 51;
	private Bitmap lockedImage8 = null;
	private Bitmap lockedImage11 = null;
	private Bitmap lockedImage14 = null;
	private Bitmap lockedImage15 = null;
	private Bitmap lockedImage9 = null;
	private Bitmap lockedImage12 = null;
	private Bitmap lockedImage10 = null;
	private Bitmap skillGuardImage = null;
	public Bitmap mailAlertImage = null;
	private TextLabel clockLabel = null;
	private TextLabel statusLabel = null;
	private int statusOffsetX = 0;
	private int statusOffsetY = 0;
	private int statusWidth = 0;
	long buildTime = 0L;
	long createTime = System.currentTimeMillis();
	private int comboScroll = 0;
	private int comboDelay = 0;
	private int comboIndex = 0;
	public boolean comboShowing = false;
	TextArea chatBubbleText = null;
	TabPage chatBubbleTab = null;
	FramePanel chatBubbleFrame = null;
	/**
	 * The collapse listener is attached to iconSlot30 and the expand listener to iconSlot49; both
	 * are created here, so they exist before showMainLayer hands them to the buttons.
	 */
	private Lifecycle collapseListener = new CollapseListener(this);
	private Lifecycle expandListener = new ExpandListener(this);
	private final byte titleSlot0;
	private final byte titleSlot1;
	private final byte titleSlot2;
	private final byte titleSlot3;
	private final byte titleSlot4;
	private final byte titleSlot5;
	private final byte titleSlot6;
	private final byte titleSlot7;
	private final byte titleSlot8;
	private final byte titleSlot9;
	private final byte titleSlot10;
	private final byte titleSlot11;
	private final byte titleSlot12;
	/**
	 * Twelve name parts; loadResources turns each into the path /img/newui/th_<part>.gnp and fills
	 * titleImages in the same order.
	 */
	private final String[] titleNames;
	Bitmap[] titleImages;
	private Container comboLayer;
	private Container comboLayerAlt;
	ScrollableImage noticeBackground;
	private TabPage noticeTab;
	private TextArea noticeLabel;
	ScrollableImage noticeArea;
	String noticeText;
	int noticeRightEdge;
	/**
	 * Starts at 2; noticeArea's NoticeRenderer overlay receives this object, so the notice bar
	 * state lives in these fields.
	 */
	int noticeSpeed;
	private Container marqueeLayer;
	private ScrollableImage marqueeBackground;
	private TabPage marqueeTab;
	private TextArea marqueeText;
	/**
	 * Accumulated marquee scroll in pixels, advanced by update and reset to zero when a marquee
	 * message finishes.
	 */
	private float marqueeScroll;
	long touchStart;
	long touchEnd;
	/**
	 * Screen width captured once at construction; it does not follow later changes of
	 * GameActivity.screenWidth.
	 */
	public final int layoutWidth;
	/**
	 * The map button's inner rectangle (inset 3 px on each side) and its scale to screen size.
	 * Example: a 160 px wide button on an 800 px screen gives mapButtonWidth 154 and mapScaleX 154
	 * / 800 = 0.1925.
	 */
	public int mapButtonWidth;
	public int mapButtonHeight;
	public int mapButtonX;
	public int mapButtonY;
	public float mapScaleX;
	public float mapScaleY;
	public OverlayRenderer mapHitTester;
	private Lifecycle ultimateListener;
	public boolean autoTipEnabled;
	public Actor questTipActor;
	public boolean questTipPending;
	Bitmap questHighlightImage;
	public ActorWidget questTipWidget;
	/**
	 * Time the quest tip became visible; updateQuestTip hides it in the window from 6 to 7 seconds
	 * after this.
	 */
	public long questTipStart;
	private Lifecycle reserveListener;
	/** The assistant (xiaozhushou, helperButton) click; UiManager.assistant is this HUD. */
	public Lifecycle openListener;
	/** Id of the collect target, sent with 60048 when the collect progress ends. */
	public long targetId;
	public boolean pickupEnabled;
	/**
	 * Trackers of pickup icons now flying toward pickupTargetX/Y; CopyOnWriteArrayList lets update
	 * read entries while other code appends to the list.
	 */
	CopyOnWriteArrayList pickupTrackers;
	/**
	 * Number of pickup icon slots used in the current burst, at most 5; it is reset to 0 only once
	 * all five slots are empty again.
	 */
	public int pickupCount;
	public int pickupTargetX;
	public int pickupTargetY;
	/**
	 * Frames left before the next queued pickup may start; update sets it to 5 after each spawn,
	 * spacing icons five frames apart.
	 */
	public int pickupCooldown;
	/**
	 * Shared size of the flying pickup icons, shrunk by 8/10 in update for each moving icon each
	 * frame.
	 */
	public int pickupIconWidth;
	public int pickupIconHeight;
	/**
	 * Rolling buffer of at most three chat lines shown in the bubble; onChatMessage drops the
	 * oldest when a fourth arrives.
	 */
	private CopyOnWriteArrayList chatLines;
	private int chatLineIndex;
	/**
	 * secondStart, secondNext and elapsedSeconds form the one-second clock in update that drives
	 * the reward countdown, auto collapse and heartbeat.
	 */
	long secondStart;
	long secondNext;
	int elapsedSeconds;
	/**
	 * Seconds since the last heartbeat; update sends one and resets it when it reaches 600.
	 */
	private long heartbeatSeconds;
	private final int chatBubbleTimeout;
	private long chatBubbleShownAt;
	private long chatBubbleNow;
	/**
	 * Starts true; readMailNotice sets it to false when a positive mail state arrives.
	 */
	public boolean mailNoticeSilent;
	private Container accountLayer;
	Bitmap dialogTitleBitmap;
	Bitmap dialogBackgroundImage;
	Bitmap buttonImage;
	Bitmap buttonPressedImage;
	Bitmap backButtonImage;
	public TextLabel currentAccountLabel;
	public TextLabel currentPasswordLabel;
	public TextLabel newPasswordLabel;
	public TextLabel confirmPasswordLabel;
	private Lifecycle changePasswordListener;
	public Container bindAccountDialog;
	private Lifecycle bindAccountListener;
	public Container findPasswordDialog;
	public Container unbindDialog;
	private Lifecycle findPasswordListener;
	private Lifecycle unbindListener;
	public long weakStart;
	/**
	 * Chooses the slide direction in update: false moves the quest panel left to hide it, true
	 * moves it back to x 0. Both refreshTeam and updateQuestTip also read it.
	 */
	boolean panelHidden;
	private ScrollableImage toggleButton;
	private Bitmap pullImage;
	private Bitmap retractImage;
	ScrollableImage teamButton;
	Bitmap teamButtonImage;
	Bitmap teamButtonAltImage;
	ScrollableImage questButton;
	Bitmap questButtonImage;
	Bitmap questButtonAltImage;
	private FramePanel tabBackground;
	private Bitmap tabBackgroundImage;
	/**
	 * Current horizontal offset of the quest panel during the slide animation, in pixels from its
	 * shown position 0.
	 */
	private int toggleOffset;
	private int spareOffset;
	/**
	 * Set by startPanelAnimation and cleared by update when the slide reaches its end position.
	 */
	boolean animating;

	public BattleWorld() {
		titleSlot0 = 0;
		titleSlot1 = 1;
		titleSlot2 = 2;
		titleSlot3 = 3;
		titleSlot4 = 4;
		titleSlot5 = 5;
		titleSlot6 = 6;
		titleSlot7 = 7;
		titleSlot8 = 8;
		titleSlot9 = 9;
		titleSlot10 = 10;
		titleSlot11 = 11;
		titleSlot12 = 12;
		// Twelve entries, so titleImages gets twelve bitmaps even though thirteen titleSlot values
		// exist.
		titleNames = new String[] { "r_g", "y_z", "g_tzh", "r_qzh", "b_m", "y_tn", "y_qn", "g_q", "y_e", "y_q", "b_e",
				"b_q" };
		titleImages = null;
		comboLayer = null;
		comboLayerAlt = null;
		noticeBackground = null;
		noticeTab = null;
		noticeLabel = null;
		noticeArea = null;
		noticeText = null;
		noticeRightEdge = 0;
		noticeSpeed = 2;
		marqueeLayer = null;
		marqueeBackground = null;
		marqueeTab = null;
		marqueeText = null;
		marqueeScroll = 0.0F;
		touchStart = 0L;
		touchEnd = 0L;
		// Captured once here; the layout code below reads GameActivity.screenWidth directly
		// instead.
		layoutWidth = GameActivity.screenWidth;
		mapButtonWidth = 0;
		mapButtonHeight = 0;
		mapButtonX = 0;
		mapButtonY = 0;
		mapScaleX = 0.0F;
		mapScaleY = 0.0F;
		// The listener and renderer objects are created here, so they exist before showMainLayer
		// attaches them to buttons.
		mapHitTester = new MapHitTester(this);
		ultimateListener = new UltimateListener(this);
		autoTipEnabled = true;
		questTipActor = null;
		questTipPending = true;
		questHighlightImage = null;
		questTipWidget = null;
		questTipStart = 0L;
		reserveListener = new ReserveListener(this);
		openListener = new HelperListener(this);
		pickupEnabled = true;
		pickupTrackers = new CopyOnWriteArrayList<>();
		pickupCount = 0;
		// Pickup icons fly toward this point: on an 800×480 screen it is (800 * 3 / 8, 480 * 45 /
		// 48) = (300, 450).
		pickupTargetX = GameActivity.screenWidth * 3 / 8;
		pickupTargetY = GameActivity.screenHeight * 45 / 48;
		// Starting at 1 lets the first queued pickup spawn on the first update, since the
		// decrement brings it to 0.
		pickupCooldown = 1;
		pickupIconWidth = 0;
		pickupIconHeight = 0;
		chatLines = new CopyOnWriteArrayList<>();
		// Begins at 1 and is not changed by the code here.
		chatLineIndex = 1;
		secondStart = 0L;
		secondNext = 0L;
		elapsedSeconds = 0;
		heartbeatSeconds = 0L;
		// 10000 ms, the same span that update and showSpeech write as literals for the chat bubble
		// timeout.
		chatBubbleTimeout = 10000;
		chatBubbleShownAt = 0L;
		chatBubbleNow = 0L;
		mailNoticeSilent = true;
		accountLayer = null;
		dialogTitleBitmap = null;
		dialogBackgroundImage = null;
		buttonImage = null;
		buttonPressedImage = null;
		backButtonImage = null;
		// The four change-password labels are built once here and reused: openAccountDialog(0)
		// resizes and re-anchors them each time it builds a new dialog.
		currentAccountLabel = new TextLabel("\u5f53\u524d\u8d26\u53f7");
		currentPasswordLabel = new TextLabel("\u5f53\u524d\u5bc6\u7801");
		newPasswordLabel = new TextLabel("\u65b0\u5bc6\u7801");
		confirmPasswordLabel = new TextLabel("\u786e\u8ba4\u65b0\u5bc6\u7801");
		changePasswordListener = new ChangePasswordListener(this);
		bindAccountDialog = null;
		bindAccountListener = new AccountBindListener(this);
		findPasswordDialog = null;
		unbindDialog = null;
		findPasswordListener = new FindPasswordListener(this);
		unbindListener = new UnbindAccountListener(this);
		weakStart = 0L;
		panelHidden = true;
		toggleButton = null;
		pullImage = null;
		retractImage = null;
		teamButton = null;
		teamButtonImage = null;
		teamButtonAltImage = null;
		questButton = null;
		questButtonImage = null;
		questButtonAltImage = null;
		tabBackground = null;
		tabBackgroundImage = null;
		toggleOffset = 0;
		spareOffset = 0;
		animating = false;
	}

	/** Builds the main layer on first use, otherwise shows it again and refreshes it. */
	private void showMainLayer() {
		// If the layer is already registered with ControlManager, only the widgets are refreshed.
		// Otherwise the layer is built on first use, or re-registered and refreshed when it
		// already exists.
		if (ControlManager.getInstance().containsControl(mainLayer)) {
			refreshAll();
		} else {
			if (mainLayer == null) {
				// buildTime records when the HUD was first built; createTime was taken at
				// construction.
				buildTime = System.currentTimeMillis();
				(mainLayer = new Container(GameActivity.screenWidth, GameActivity.screenHeight)).active = true;
				// The root covers the whole screen, is not hidden by outside touches and is modal.
				mainLayer.setHideOnOutsideTouch(false);
				mainLayer.setModal(true);
				// a touch that no HUD control takes goes on to the world (GameScene2.onTap)
				mainLayer.lockChildren();
				mainLayer.refresh();
				// Empty TitleFrame used as the anchor for the combo and marquee layers, which
				// initLayer(1) and initLayer(3) attach to; it must exist before those calls below.
				hintAnchor = new TitleFrame("", mainLayer);
				// Player badge sized to a fifth of the width and 5/12 of the height, but kept
				// hidden.
				playerBadge = new ScrollableImage(playerIconImage);
				playerBadge.setSize(GameActivity.screenWidth / 5, GameActivity.screenHeight * 5 / 12);
				playerBadge.setVisible(false);
				playerBadge.attachTo(mainLayer, 40, 40, 0, 0);
				mainLayer.addChild(playerBadge);
				// Quest panel size on an 800×480 screen: width 800 / 5 + 800 / 80 = 170, height
				// 480 * 20 / 48 = 200, placed 480 * 18 / 48 = 180 px down.
				questPanel = new FramePanel(GameActivity.screenWidth / 5 + GameActivity.screenWidth / 80,
						GameActivity.screenHeight * 20 / 48);
				questPanel.attachTo(mainLayer, 20, 20, 0, GameActivity.screenHeight * 18 / 48);
				// The list is 10 px narrower and 20 px shorter than its panel so it sits inside
				// the frame.
				questList = new ScrollList(questPanel.getWidth() - 10, questPanel.getHeight() - 20);
				questList.releaseScrollBar();
				questList.attachTo(questPanel, 3, 3, 0, 0);
				questTipWidget = new ActorWidget(questTipActor);
				// Mode 2 puts the quest tip animation at a different offset; setQuestPanelX
				// repeats the same switch so the tip follows the panel.
				switch (GameActivity.modeByte) {
				case 2:
					questTipWidget.attachTo(questPanel, 20, 20, 120, -25);
					break;
				default:
					questTipWidget.attachTo(questPanel, 20, 20, 75, -50);
					break;
				}
				questTipWidget.setSize(10, 100);
				questTipWidget.setVisible(false);
				questTipWidget.setTouchable(false);
				// The cover is a transparent-use image stretched over the whole quest panel;
				// refreshQuestList makes it clickable when exactly one quest is listed.
				questPanelCover = new ScrollableImage(iconImages[iconSlot7]);
				questPanelCover.setSize(questPanel.getWidth(), questPanel.getHeight());
				questPanelCover.attachTo(questPanel, 20, 20, 0, 0);
				questPanelCover.setVisible(false);
				questPanelCover.setTouchable(false);
				mainLayer.addChild(questPanel);
				mainLayer.addChild(questList);
				mainLayer.addChild(questPanelCover);
				mainLayer.addChild(questTipWidget);
				// refreshQuestList reads questPanel's width and sets the cover listener, so it can
				// run only after both widgets exist.
				refreshQuestList();
				// The top icons form a chain: 7 is anchored on the layer, and 10, 6, 9, 11, 12,
				// 13, 14 are each anchored on the previous one, so moving 7 moves the row.
				iconButtons[iconSlot7] = new ScrollableImage(iconImages[iconSlot7]);
				iconButtons[iconSlot7].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot7].attachTo(mainLayer, 33, 33, -GameActivity.screenWidth * 9 / 40, -10);
				selectionWaveWidget = new ActorWidget(selectionWaveActor);
				// The extra -10000 on y parks the selection wave far off-screen; refreshAll puts
				// it back in the same parked spot.
				selectionWaveWidget.attachTo(mainLayer, 33, 33, -GameActivity.screenWidth * 9 / 40,
						-iconButtons[iconSlot7].getHeight() / 2 - 10 - 10000);
				selectionWaveWidget.setVisible(false);
				selectionWaveWidget.setTouchable(false);
				iconButtons[iconSlot10] = new ScrollableImage(iconImages[iconSlot10]);
				iconButtons[iconSlot10].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot10].attachTo(iconButtons[iconSlot7], 10, 6, -5, 0);
				iconButtons[iconSlot6] = new ScrollableImage(iconImages[iconSlot6]);
				iconButtons[iconSlot6].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot6].attachTo(iconButtons[iconSlot10], 10, 6, -5, 0);
				// Bubble width is one screen-font glyph width times 17 (51 / 3); a 24 px glyph
				// gives 408 px.
				float bubbleWidth = FontCache.forScreen().measureText("\u56fd") * 51.0F / 3.0F;
				chatBubbleTab = new TabPage();
				// Height fits three text lines plus 15 px, matching the three lines onChatMessage
				// keeps.
				chatBubbleTab.setSize((int) bubbleWidth, (int) (FontCache.forScreen().getLineHeight() * 3.0F + 15.0F));
				chatBubbleTab.attachTo(iconButtons[iconSlot7], 36, 20, 0, -5);
				chatBubbleText = new TextArea("", (int) bubbleWidth);
				chatBubbleText.attachTo(chatBubbleTab, 36, 36, 0, 0);
				chatBubbleTab.addChild(chatBubbleText);
				// The frame is 10 px wider than the tab and is anchored 5 px further left so the
				// text sits inside it.
				chatBubbleFrame = new FramePanel(UiManager.loadImage("/img/newui/liaotianwaixian_1.gnp"),
						chatBubbleTab.getWidth() + 10, chatBubbleTab.getHeight());
				chatBubbleFrame.attachTo(chatBubbleTab, 20, 20, -5, 0);
				iconButtons[iconSlot9] = new ScrollableImage(iconImages[iconSlot9]);
				iconButtons[iconSlot9].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot9].attachTo(iconButtons[iconSlot7], 10, 10, GameActivity.screenWidth * 3 / 40, 0);
				iconButtons[iconSlot11] = new ScrollableImage(iconImages[iconSlot11]);
				iconButtons[iconSlot11].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot11].attachTo(iconButtons[iconSlot9], 10, 10, GameActivity.screenWidth * 3 / 40, 0);
				iconButtons[iconSlot12] = new ScrollableImage(iconImages[iconSlot12]);
				iconButtons[iconSlot12].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot12].attachTo(iconButtons[iconSlot11], 10, 10, GameActivity.screenWidth * 3 / 40, 0);
				iconButtons[iconSlot13] = new ScrollableImage(iconImages[iconSlot13]);
				iconButtons[iconSlot13].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot13].attachTo(iconButtons[iconSlot12], 10, 10, GameActivity.screenWidth * 3 / 40, 0);
				iconButtons[iconSlot14] = new ScrollableImage(iconImages[iconSlot14]);
				iconButtons[iconSlot14].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot14].attachTo(iconButtons[iconSlot13], 10, 10, GameActivity.screenWidth * 3 / 40, 0);
				// The skill backgrounds also form a chain, each anchored on the previous; on
				// 800×480 each of the first four is 800 * 57 / 800 = 57 by 480 * 19 / 160 = 57 px.
				skillBackgrounds[0] = new ScrollableImage(iconImages[iconSlot15]);
				skillBackgrounds[0].setSize(GameActivity.screenWidth * 57 / 800, GameActivity.screenHeight * 19 / 160);
				skillBackgrounds[0].attachTo(mainLayer, 40, 40, -GameActivity.screenWidth * 13 / 80,
						-GameActivity.screenHeight / 48);
				skillBackgrounds[1] = new ScrollableImage(iconImages[iconSlot16]);
				skillBackgrounds[1].setSize(GameActivity.screenWidth * 57 / 800, GameActivity.screenHeight * 19 / 160);
				skillBackgrounds[1].attachTo(skillBackgrounds[0], 17, 33, GameActivity.screenWidth * 21 / 800,
						-GameActivity.screenHeight * 61 / 240);
				skillBackgrounds[2] = new ScrollableImage(iconImages[iconSlot17]);
				skillBackgrounds[2].setSize(GameActivity.screenWidth * 57 / 800, GameActivity.screenHeight * 19 / 160);
				skillBackgrounds[2].attachTo(skillBackgrounds[1], 17, 33, GameActivity.screenWidth * 35 / 800,
						-GameActivity.screenHeight * 61 / 240);
				skillBackgrounds[3] = new ScrollableImage(specialSkillImage);
				skillBackgrounds[3].setSize(GameActivity.screenWidth * 57 / 800, GameActivity.screenHeight * 19 / 160);
				skillBackgrounds[3].attachTo(skillBackgrounds[2], 17, 33, GameActivity.screenWidth * 31 / 400,
						-GameActivity.screenHeight / 6);
				skillBackgrounds[4] = new ScrollableImage(skillFrameImage);
				skillBackgrounds[4].attachTo(skillBackgrounds[3], 17, 33, -GameActivity.screenWidth * 3 / 800,
						GameActivity.screenHeight / 48);
				skillBackgrounds[5] = new ScrollableImage(skillFrameImage);
				skillBackgrounds[5].setVisible(false);
				skillBackgrounds[5].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				skillBackgrounds[5].attachTo(skillBackgrounds[4], 17, 33, -GameActivity.screenWidth / 160,
						-GameActivity.screenHeight / 24);
				// Each skill button is centered on its background; the fourth uses the special
				// skill image and smaller padding.
				skillButtons[0] = new ImageItem(skillFrameImage);
				skillButtons[0].setPadding(-30, -30);
				skillButtons[0].attachTo(skillBackgrounds[0], 3, 3, 0, 0);
				skillButtons[1] = new ImageItem(skillFrameImage);
				skillButtons[1].setPadding(-30, -30);
				skillButtons[1].attachTo(skillBackgrounds[1], 3, 3, 0, 0);
				skillButtons[2] = new ImageItem(skillFrameImage);
				skillButtons[2].setPadding(-30, -30);
				skillButtons[2].attachTo(skillBackgrounds[2], 3, 3, 0, 0);
				skillButtons[3] = new ImageItem(specialSkillImage);
				skillButtons[3].setPadding(-15, -15);
				skillButtons[3].attachTo(skillBackgrounds[3], 3, 3, 0, 0);
				skillButtons[4] = new ImageItem(skillFrameImage);
				skillButtons[4].setPadding(-30, -30);
				skillButtons[4].attachTo(skillBackgrounds[4], 3, 3, 0, 0);
				skillButtons[5] = new ImageItem(iconImages[iconSlot20]);
				skillButtons[5].attachTo(skillBackgrounds[5], 3, 3, 0, 0);
				// The top bar spans eight icon widths plus 40 px; with 64 px icons (800 * 2 / 25)
				// that is 552 px.
				topBarBackground = new FramePanel(topBarBackgroundImage, iconButtons[iconSlot6].getWidth() * 8 + 40,
						GameActivity.screenHeight * 8 / 48);
				topBarBackground.attachTo(iconButtons[iconSlot6], 36, 36, -30, 0);
				topBarLeftCap = new FramePanel(topBarLeftCapImage, GameActivity.screenWidth / 40,
						GameActivity.screenHeight * 5 / 48);
				topBarLeftCap.setVisible(false);
				topBarLeftCap.attachTo(topBarBackground, 20, 24, 0, 0);
				topBarRightCap = new FramePanel(topBarRightCapImage, GameActivity.screenWidth / 40,
						GameActivity.screenHeight * 5 / 48);
				topBarRightCap.setVisible(false);
				topBarRightCap.attachTo(topBarBackground, 24, 20, 0, 0);
				// iconSlot21 is the player frame; level, hp, mana, buffs, portrait, weak timer and
				// target frame are all anchored on it.
				iconButtons[iconSlot21] = new ScrollableImage(iconImages[iconSlot21]);
				iconButtons[iconSlot21].attachTo(mainLayer, 20, 20, 0, 0);
				levelLabel = new TextLabel("");
				levelLabel.setFont(FontCache.forSize(16));
				levelLabel.setTextColor(-1);
				if (GameActivity.modeByte == 2) {
					levelLabel.attachTo(iconButtons[iconSlot21], 33, 36, 26, 0);
				} else {
					levelLabel.attachTo(iconButtons[iconSlot21], 33, 36, 15, 0);
				}
				iconButtons[iconSlot48] = new ScrollableImage(iconImages[iconSlot48]);
				iconButtons[iconSlot48].attachTo(iconButtons[iconSlot21], 20, 36, -GameActivity.screenWidth * 3 / 800,
						-GameActivity.screenHeight / 160);
				if (GameActivity.modeByte == 2) {
					iconButtons[iconSlot48].attachTo(iconButtons[iconSlot21], 20, 36,
							-GameActivity.screenWidth * 3 / 800, -GameActivity.screenHeight / 160);
				}
				chargeButton = new ScrollableImage(chargeImage);
				chargeButton.attachTo(iconButtons[iconSlot48], 3, 3, -4, 0);
				// Three team frames stack downward under iconSlot48; on 800×480 each is 111×55 and
				// the offsets are 55 * (i + 1) + 60, which gives 115, 170 and 225.
				for (int i = 0; i < 3; i++) {
					teamFrames[i] = new ScrollableImage(iconImages[iconSlot25]);
					teamFrames[i].setVisible(false);
					teamFrames[i].setTouchable(false);
					teamFrames[i].setSize(GameActivity.screenWidth * 111 / 800, GameActivity.screenHeight * 11 / 96);
					teamFrames[i].attachTo(iconButtons[iconSlot48], 36, 36, 0,
							teamFrames[i].getHeight() * (i + 1) + GameActivity.screenHeight / 8);
					// Each team hp bar is screenWidth / 16 wide and sits inside its frame.
					teamHpBars[i] = new ProgressBar(GameActivity.screenWidth / 16, iconImages[iconSlot41],
							iconImages[iconSlot43]);
					teamHpBars[i].setVisible(false);
					teamHpBars[i].setTouchable(false);
					teamHpBars[i].attachTo(teamFrames[i], 10, 10, -GameActivity.screenWidth / 160, 0);
					teamNameLabels[i] = new TextLabel("");
					teamNameLabels[i].setFont(FontCache.forSize(16));
					teamNameLabels[i].setTouchable(false);
					teamNameLabels[i].setVisible(false);
					teamNameLabels[i].setTextColor(-1);
					teamNameLabels[i].attachTo(teamHpBars[i], 20, 20, 0, -GameActivity.screenHeight / 24);
					teamAvatars[i] = new ScrollableImage(smallMaleMageAvatar);
					teamAvatars[i].setVisible(false);
					teamAvatars[i].setTouchable(false);
					teamAvatars[i].attachTo(teamFrames[i], 33, 36, 35, -8);
					mainLayer.addChild(teamFrames[i]);
					mainLayer.addChild(teamHpBars[i]);
					mainLayer.addChild(teamNameLabels[i]);
					mainLayer.addChild(teamAvatars[i]);
				}
				// Both ultimate animations start hidden; showUltimateSkill reveals them and
				// hideUltimateSkill hides them again.
				ultimateAuraWidget = new ActorWidget(ultimateAuraActor);
				ultimateAuraWidget.setSize(10, 100);
				ultimateAuraWidget.setVisible(false);
				ultimateAuraWidget.setTouchable(false);
				ultimateBurstWidget = new ActorWidget(ultimateBurstActor);
				ultimateBurstWidget.setSize(50, 50);
				ultimateBurstWidget.setVisible(false);
				ultimateBurstWidget.setTouchable(false);
				ultimateBurstWidget.attachTo(mainLayer, 3, 3, 0, -25);
				// The ultimate button starts hidden and untouchable, and ultimateListener handles
				// its clicks once showUltimateSkill enables it.
				ultimateButton = new ImageItem(skillFrameImage, 200, 100);
				ultimateButton.setVisible(false);
				ultimateButton.setTouchable(false);
				ultimateButton.setClickListener(ultimateListener);
				ultimateButton.attachTo(mainLayer, 3, 3, 0, 0);
				// Gather bar placement: lineHeight is font height + 10 and the bar sits two line
				// heights above screenHeight - 96. With a 20 px font on 800×480 it is at x (800 -
				// 200) >> 1 = 300 and y 480 - 96 - 30 - 30 = 324.
				int lineHeight = FontCache.forScreen().getHeight() + 10;
				int gatherY = GameActivity.screenHeight - 96 - lineHeight;
				gatherBar = new ProgressBar(200, gatherTrackImage, gatherFillImage);
				gatherBar.setVisible(false);
				gatherBar.setTouchable(false);
				gatherBar.attachTo(mainLayer, 20, 20, GameActivity.screenWidth - 200 >> 1, gatherY - lineHeight);
				gatherLabel = new TextLabel("");
				gatherLabel.setSize(200, 25);
				gatherLabel.setVisible(false);
				gatherLabel.setTouchable(false);
				gatherLabel.setTextColor(-256);
				// Player icon, helper and assistant buttons are chained to the right of
				// iconSlot48.
				playerIcon = new ScrollableImage(playerIconImage);
				playerIcon.attachTo(iconButtons[iconSlot48], 6, 10, 10, 0);
				helperButton = new ScrollableImage(helperImage);
				helperButton.attachTo(playerIcon, 6, 10, 10, 0);
				assistantButton = new ScrollableImage(helperImage);
				assistantButton.setVisible(false);
				assistantButton.setTouchable(false);
				assistantButton.attachTo(helperButton, 6, 10, 10, 0);
				// The assistant button uses the openListener of UiManager's assistant instance,
				// not a listener created for this object.
				assistantButton.setClickListener(UiManager.getInstance().assistant.openListener);
				mainLayer.addChild(assistantButton);
				helperBadge = new ScrollableImage(helperBadgeImage);
				helperBadge.setVisible(false);
				helperBadge.setTouchable(false);
				helperBadge.attachTo(assistantButton, 6, 10, -48, 0);
				mainLayer.addChild(helperBadge);
				// The badge text is placeholder content until something sets real text.
				helperBadgeText = new TextArea("123");
				helperBadgeText.setVisible(false);
				helperBadgeText.setTouchable(false);
				helperBadgeText.attachTo(helperBadge, 17, 33, 0, 0);
				mainLayer.addChild(helperBadgeText);
				// The minimap is the anchor for the map button, the main menu icon column and the
				// position label.
				minimap = new ScrollableImage(minimapImage);
				minimap.attachTo(mainLayer, 24, 24, 0, 0);
				mainLayer.addChild(minimap);
				iconButtons[iconSlot33] = new ScrollableImage(iconImages[iconSlot33]);
				iconButtons[iconSlot33].attachTo(minimap, 24, 40, 0, 0);
				iconButtons[iconSlot28] = new ScrollableImage(iconImages[iconSlot28]);
				iconButtons[iconSlot28].attachTo(iconButtons[iconSlot33], 24, 40, 0, 10);
				iconButtons[iconSlot28].setPadding(10, 10);
				shopButton = new ScrollableImage(shopImage);
				shopButton.setVisible(false);
				shopButton.attachTo(iconButtons[iconSlot28], 6, 10, 10, 0);
				mainLayer.addChild(shopButton);
				// Pulse button built hidden; update hides it again 11 frames after something makes
				// it active.
				pulseButton = new VirtualKey(iconImages[iconSlot29], iconImages[iconSlot47]);
				pulseButton.setVisible(false);
				pulseButton.setTouchable(false);
				// iconSlot30 collapses the slides and sits at the end of the top icon chain; the
				// padding enlarges its touch area vertically.
				iconButtons[iconSlot30] = new ScrollableImage(iconImages[iconSlot30]);
				iconButtons[iconSlot30].setPadding(0, GameActivity.screenHeight / 24);
				iconButtons[iconSlot30].setClickListener(collapseListener);
				iconButtons[iconSlot30].attachTo(iconButtons[iconSlot14], 10, 10, GameActivity.screenWidth * 5 / 80, 10);
				iconButtons[iconSlot32] = new ScrollableImage(iconImages[iconSlot32]);
				iconButtons[iconSlot32].setSize(GameActivity.screenWidth * 47 / 800, GameActivity.screenHeight / 12);
				iconButtons[iconSlot32].attachTo(iconButtons[iconSlot30], 33, 33, -GameActivity.screenWidth / 80,
						-GameActivity.screenHeight / 8);
				positionLabel = new TextLabel("");
				if (GameActivity.modeByte == 2) {
					positionLabel.setFont(FontCache.forSize(24));
				} else {
					positionLabel.setFont(FontCache.forSize(18));
				}
				positionLabel.setTextColor(-1);
				sceneNameLabel = new TextLabel("");
				if (GameActivity.modeByte == 2) {
					sceneNameLabel.setFont(FontCache.forSize(24));
				} else {
					sceneNameLabel.setFont(FontCache.forSize(18));
				}
				sceneNameLabel.setTextColor(-1);
				// The map rectangle is copied from the button's bounds once, here; later moves of
				// the button do not update mapButtonX/Y or the scale.
				iconButtons[iconSlot33].setOverlay(mapHitTester);
				mapButtonX = iconButtons[iconSlot33].getX() + 3;
				mapButtonY = iconButtons[iconSlot33].getY() + 3;
				mapButtonWidth = iconButtons[iconSlot33].getWidth() - 6;
				mapButtonHeight = iconButtons[iconSlot33].getHeight() - 6;
				mapScaleX = (float) mapButtonWidth / GameActivity.screenWidth;
				mapScaleY = (float) mapButtonHeight / GameActivity.screenHeight;
				iconButtons[iconSlot0] = new ScrollableImage(iconImages[iconSlot0]);
				iconButtons[iconSlot0].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot0].attachTo(minimap, 24, 20, -20, 0);
				mainMenuBadge = new ScrollableImage(mainMenuBadgeImage);
				mainMenuBadge.attachTo(iconButtons[iconSlot0], 3, 3, 0, 0);
				mainLayer.addChild(mainMenuBadge);
				iconButtons[iconSlot2] = new ScrollableImage(iconImages[iconSlot2]);
				iconButtons[iconSlot2].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot2].attachTo(iconButtons[iconSlot0], 24, 20, -20, 0);
				// Slots 1, 4 and 8 start with their locked images; refreshUnlockedIcons swaps in
				// the real icons by level.
				iconButtons[iconSlot1] = new ScrollableImage(lockedImage8);
				iconButtons[iconSlot1].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot1].attachTo(iconButtons[iconSlot2], 24, 20, -5, 0);
				iconButtons[iconSlot4] = new ScrollableImage(lockedImage11);
				iconButtons[iconSlot4].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot4].attachTo(iconButtons[iconSlot1], 24, 20, -5, 0);
				iconButtons[iconSlot8] = new ScrollableImage(lockedImage14);
				iconButtons[iconSlot8].setSize(GameActivity.screenWidth * 2 / 25, GameActivity.screenHeight * 2 / 15);
				iconButtons[iconSlot8].attachTo(iconButtons[iconSlot4], 24, 20, -5, 0);
				// The expand button sits after iconSlot4 and restores what iconSlot30 collapsed.
				iconButtons[iconSlot49] = new ScrollableImage(iconImages[iconSlot49]);
				iconButtons[iconSlot49].setSize(GameActivity.screenWidth * 47 / 800, GameActivity.screenHeight * 13 / 160);
				iconButtons[iconSlot49].setPadding(0, GameActivity.screenHeight / 24);
				iconButtons[iconSlot49].setClickListener(expandListener);
				iconButtons[iconSlot49].attachTo(iconButtons[iconSlot4], 10, 10, GameActivity.screenWidth * 3 / 40, 0);
				rewardIcon = new ScrollableImage(rewardIconImage);
				rewardIcon.setVisible(false);
				rewardIcon.attachTo(iconButtons[iconSlot0], 20, 36, 0, 0);
				mainLayer.addChild(rewardIcon);
				achieveIcon = new ScrollableImage(achieveIconImage);
				achieveIcon.setVisible(false);
				achieveIcon.setTouchable(false);
				rewardCountdownLabel = new TextLabel("");
				rewardCountdownLabel.setTouchable(false);
				rewardCountdownLabel.setVisible(false);
				if (GameActivity.modeByte == 2) {
					rewardCountdownLabel.setFont(FontCache.forSize(24));
				} else {
					rewardCountdownLabel.setFont(FontCache.forSize(18));
				}
				rewardCountdownLabel.setTextColor(-1);
				mainLayer.addChild(rewardCountdownLabel);
				// Bottom bar spans four icon widths plus 90 px and is 50 px taller than one icon.
				bottomBarBackground = new FramePanel(bottomBarBackgroundImage,
						iconButtons[iconSlot8].getWidth() * 4 + 90, iconButtons[iconSlot8].getHeight() + 50);
				bottomBarBackground.attachTo(iconButtons[iconSlot8], 20, 20, -GameActivity.screenWidth / 30 - 10,
						-GameActivity.screenHeight / 96);
				bottomBarRightCap = new FramePanel(bottomBarRightCapImage, GameActivity.screenWidth * 9 / 160, 140);
				bottomBarRightCap.attachTo(bottomBarBackground, 24, 24, GameActivity.screenWidth * 9 / 160,
						-GameActivity.screenHeight / 96);
				bottomBarLeftCap = new FramePanel(bottomBarLeftCapImage, GameActivity.screenWidth * 9 / 160, 140);
				bottomBarLeftCap.attachTo(bottomBarBackground, 20, 20, -GameActivity.screenWidth * 9 / 160,
						-GameActivity.screenHeight / 96);
				bottomBarBackground.setVisible(true);
				bottomBarRightCap.setVisible(false);
				bottomBarLeftCap.setVisible(false);
				(taskArrow = new ScrollableImage(iconImages[iconSlot34])).setPadding(20, 20);
				taskArrow.attachTo(mainLayer, 24, 24, 0, GameActivity.screenHeight / 3 - 18);
				// A sample line sizes the arena panel: its width plus 10, and two of its line
				// heights plus 10.
				TextArea arenaSample = new TextArea("\u5bb6\u65cf\u7ade\u6280\u573a\u540d\uff1a\u5269\u4f59100\u4eba");
				arenaPanel = new FramePanel(arenaSample.getWidth() + 10, arenaSample.getHeight() * 2 + 10);
				arenaPanel.attachTo(mainLayer, 10, 10, 0, -10);
				// The backtick works as the line separator in TextArea text throughout this class,
				// in the chat bubble and the quest rows as well.
				arenaText = new TextArea("\u5bb6\u65cf1\u5bb6\u65cf2`\u5bb6\u65cf2");
				arenaText.attachTo(arenaPanel, 20, 20, 5, 5);
				arenaPanel.setVisible(false);
				arenaText.setVisible(false);
				targetHpBar = new ProgressBar(50, iconImages[iconSlot41], iconImages[iconSlot43]);
				targetHpBar.setVisible(false);
				targetHpBar.setTouchable(false);
				// Mode 2 uses a 130 px hp bar, other modes 91 px; the mana segments below use a
				// stride of 13 or 9 px to match (10 × 13 = 130, 10 × 9 = 90).
				if (GameActivity.modeByte == 2) {
					hpBar = new ProgressBar(130, iconImages[iconSlot41], iconImages[iconSlot37]);
					hpBar.attachTo(iconButtons[iconSlot21], 20, 20, 140, 40);
				} else {
					hpBar = new ProgressBar(91, iconImages[iconSlot41], iconImages[iconSlot37]);
					hpBar.attachTo(iconButtons[iconSlot21], 20, 20, 90, 25);
				}
				// The segments are anchored on hpBar one by one; in mode 2 each is attached a
				// second time with the wider stride.
				for (int i = 0; i < 10; i++) {
					mpSegments[i] = new ScrollableImage(mpEmptyImage);
					mpSegments[i].attachTo(hpBar, 20, 36, i * 9, 5);
					if (GameActivity.modeByte == 2) {
						mpSegments[i].attachTo(hpBar, 20, 36, i * 13, 5);
					}
				}
				if (GameActivity.modeByte == 2) {
					staminaBar = new ProgressBar(130, iconImages[iconSlot42], iconImages[iconSlot37]);
				} else {
					staminaBar = new ProgressBar(91, iconImages[iconSlot42], iconImages[iconSlot37]);
				}
				// Stamina sits under the first mana segment, so it follows the mana row.
				staminaBar.attachTo(mpSegments[0], 20, 36, 0, 5);
				ultimateAuraWidget.attachTo(hpBar, 3, 3, 0, -20);
				// Player buffs: five icons in a row on a 23 px stride, and five more under
				// buffIcons[0], 20 px lower, that start hidden.
				for (int i = 0; i < 5; i++) {
					buffIcons[i] = new ImageItem(0, 0, 20, 20);
					buffIcons[i].setTouchable(false);
					buffIcons[i].attachTo(iconButtons[iconSlot21], 33, 33, i * 23 - 10, 0);
				}
				for (int i = 5; i < 10; i++) {
					buffIcons[i] = new ImageItem(0, 0, 20, 20);
					buffIcons[i].setVisible(false);
					buffIcons[i].setTouchable(false);
					buffIcons[i].attachTo(buffIcons[0], 20, 20, (i - 5) * 23, 20);
				}
				// Portrait pick: gender 1 chooses the bigMale bitmaps and 2 the bigFemale ones;
				// career 1, 2 and 3 choose Sword, Blade and Mage. Any other pair keeps the Mage
				// default set here.
				portrait = new ScrollableImage(bigMaleMageAvatar);
				portrait.attachTo(iconButtons[iconSlot21], 33, 36, 50, 0);
				if (GameActivity.modeByte == 2) {
					portrait.attachTo(iconButtons[iconSlot21], 33, 36, 80, 0);
				}
				genderCode = GameActivity.getInstance().stage.gender;
				classCode = GameActivity.getInstance().stage.career;
				if (genderCode == 1 && classCode == 1) {
					portrait.setImage(bigMaleSwordAvatar, true);
				} else if (genderCode == 1 && classCode == 2) {
					portrait.setImage(bigMaleBladeAvatar, true);
				} else if (genderCode == 1 && classCode == 3) {
					portrait.setImage(bigMaleMageAvatar, true);
				} else if (genderCode == 2 && classCode == 1) {
					portrait.setImage(bigFemaleSwordAvatar, true);
				} else if (genderCode == 2 && classCode == 2) {
					portrait.setImage(bigFemaleBladeAvatar, true);
				} else if (genderCode == 2 && classCode == 3) {
					portrait.setImage(bigFemaleMageAvatar, true);
				}
				// Weak timer background is centered vertically on the portrait height, 5 px lower;
				// the label is centered inside it.
				weakBackground = new ScrollableImage(nameBadgeImage);
				weakBackground.setSize(96, FontCache.forSize(16).getHeight() + 4);
				weakBackground.setTouchable(false);
				weakBackground.setVisible(false);
				weakBackground.attachTo(iconButtons[iconSlot21], 20, 20, 0,
						(portrait.getHeight() - weakBackground.getHeight() >> 1) + 5);
				weakLabel = new TextArea("<mark c=EEF5A8>\u865a\u5f31\uff1a10:10</mark>");
				weakLabel.setFont(FontCache.forSize(16));
				weakLabel.setTouchable(false);
				weakLabel.setVisible(false);
				weakLabel.attachTo(weakBackground, 20, 20, 2, weakBackground.getHeight() - weakLabel.getHeight() >> 1);
				// The exp bar spans 391/400 of the screen width, 782 px on an 800 px screen, at
				// the bottom center.
				expBar = new ProgressBar(GameActivity.screenWidth * 391 / 400, expFillImage, iconImages[iconSlot39]);
				expBar.attachTo(mainLayer, 33, 33, 0, 0);
				// Target frame with actor preview, hp bar, level and name; refreshTarget shows or
				// hides these as a group.
				targetFrame = new FramePanel(targetFrameImage, 111, 55);
				targetFrame.setVisible(false);
				targetFrame.setTouchable(false);
				targetFrame.attachTo(iconButtons[iconSlot21], 6, 10, 0, 0);
				targetActorWidget = new ActorWidget();
				targetActorWidget.setTouchable(false);
				targetActorWidget.attachTo(targetFrame, 36, 36, 0, -10);
				targetHpBar.attachTo(targetActorWidget, 6, 10, -8, 50);
				targetLevelLabel = new TextLabel("");
				targetLevelLabel.setTouchable(false);
				targetLevelLabel.setTextColor(-1);
				targetLevelLabel.setFont(FontCache.forSize(16));
				targetLevelLabel.attachTo(targetHpBar, 20, 20, 0, -GameActivity.screenHeight / 24);
				// Target buffs are laid out in rows of 4, 3 and 3: rows two and three are anchored
				// on icons 0 and 4, 23 px lower each time.
				for (int i = 0; i < 4; i++) {
					targetBuffIcons[i] = new ImageItem(buffFrameImage);
					targetBuffIcons[i].setVisible(false);
					targetBuffIcons[i].setTouchable(false);
					targetBuffIcons[i].attachTo(targetHpBar, 20, 20, i * 23, 15);
				}
				for (int i = 4; i < 7; i++) {
					targetBuffIcons[i] = new ImageItem(buffFrameImage);
					targetBuffIcons[i].setVisible(false);
					targetBuffIcons[i].setTouchable(false);
					targetBuffIcons[i].attachTo(targetBuffIcons[0], 20, 20, (i - 4) * 23, 23);
				}
				for (int i = 7; i < 10; i++) {
					targetBuffIcons[i] = new ImageItem(buffFrameImage);
					targetBuffIcons[i].setVisible(false);
					targetBuffIcons[i].setTouchable(false);
					targetBuffIcons[i].attachTo(targetBuffIcons[4], 20, 20, (i - 7) * 23, 23);
				}
				targetNameLabel = new TextLabel("");
				targetNameLabel.setFont(FontCache.forSize(16));
				targetNameLabel.setTextColor(-1);
				targetNameLabel.attachTo(targetHpBar, 20, 20, 25, -GameActivity.screenHeight / 24);
				mainLayer.addChild(targetFrame);
				mainLayer.addChild(targetLevelLabel);
				mainLayer.addChild(targetActorWidget);
				mainLayer.addChild(targetHpBar);
				mainLayer.addChild(targetNameLabel);
				clockLabel = new TextLabel("");
				if (GameActivity.modeByte == 2) {
					clockLabel.setFont(FontCache.forSize(24));
				} else {
					clockLabel.setFont(FontCache.forSize(16));
				}
				clockLabel.setTextColor(-1);
				mainLayer.addChild(clockLabel);
				statusLabel = new TextLabel("");
				if (GameActivity.modeByte == 2) {
					statusLabel.setFont(FontCache.forSize(24));
				} else {
					statusLabel.setFont(FontCache.forSize(16));
				}
				iconButtons[iconSlot51] = new ScrollableImage(iconImages[iconSlot51]);
				iconButtons[iconSlot51].attachTo(iconButtons[iconSlot28], 24, 40, 0, 0);
				iconButtons[iconSlot51].setPadding(0, 10);
				iconButtons[iconSlot51].setVisible(false);
				iconButtons[iconSlot51].setTouchable(false);
				statusLabel.setTextColor(-1);
				mainLayer.addChild(statusLabel);
				mainLayer.addChild(arenaPanel);
				mainLayer.addChild(arenaText);
				// topSlide holds the top icon row and bottomSlide the bottom row; both close
				// automatically after a delay of 30 and bottomSlide moves in the reverse
				// direction.
				topSlide = new SlidePanel(32, iconButtons[iconSlot0].getHeight() + 10);
				bottomSlide = new SlidePanel(16, iconButtons[iconSlot0].getHeight() * 2 + 40);
				topSlide.setAutoCloseDelay(30L);
				bottomSlide.setReversed(true);
				bottomSlide.setAutoCloseDelay(30L);
				autoCollapsed = false;
				slidesReady = true;
				mainLayer.addChild(topSlide);
				mainLayer.addChild(bottomSlide);
				mainLayer.addChild(iconButtons[iconSlot30]);
				mainLayer.addChild(iconButtons[iconSlot0]);
				mainLayer.addChild(iconButtons[iconSlot32]);
				mainLayer.addChild(iconButtons[iconSlot33]);
				mainLayer.addChild(iconButtons[iconSlot48]);
				mainLayer.addChild(iconButtons[iconSlot21]);
				mainLayer.addChild(skillBackgrounds[3]);
				mainLayer.addChild(skillBackgrounds[4]);
				mainLayer.addChild(skillBackgrounds[5]);
				for (int i = 0; i < 6; i++) {
					mainLayer.addChild(skillButtons[i]);
				}
				for (int i = 0; i < 10; i++) {
					mainLayer.addChild(mpSegments[i]);
				}
				for (int i = 0; i < 10; i++) {
					mainLayer.addChild(buffIcons[i]);
				}
				for (int i = 0; i < 10; i++) {
					mainLayer.addChild(targetBuffIcons[i]);
				}
				mainLayer.addChild(expBar);
				mainLayer.addChild(ultimateBurstWidget);
				mainLayer.addChild(ultimateButton);
				mainLayer.addChild(helperButton);
				mainLayer.addChild(playerIcon);
				topSlide.addChild(topBarBackground);
				topSlide.addChild(topBarLeftCap);
				topSlide.addChild(topBarRightCap);
				topSlide.addChild(iconButtons[iconSlot10]);
				topSlide.addChild(iconButtons[iconSlot9]);
				topSlide.addChild(iconButtons[iconSlot11]);
				topSlide.addChild(iconButtons[iconSlot12]);
				topSlide.addChild(iconButtons[iconSlot13]);
				topSlide.addChild(iconButtons[iconSlot14]);
				topSlide.addChild(iconButtons[iconSlot7]);
				topSlide.addChild(iconButtons[iconSlot6]);
				topSlide.addChild(chatBubbleFrame);
				topSlide.addChild(chatBubbleTab);
				// Must follow the chatBubbleFrame and topSlide setup, because the notice bar takes
				// its width from the frame and is added to topSlide.
				initNoticeBar();
				bottomSlide.addChild(bottomBarBackground);
				bottomSlide.addChild(bottomBarRightCap);
				bottomSlide.addChild(bottomBarLeftCap);
				bottomSlide.addChild(iconButtons[iconSlot8]);
				bottomSlide.addChild(iconButtons[iconSlot4]);
				bottomSlide.addChild(iconButtons[iconSlot1]);
				bottomSlide.addChild(iconButtons[iconSlot2]);
				mainLayer.addChild(positionLabel);
				mainLayer.addChild(sceneNameLabel);
				mainLayer.addChild(hpBar);
				mainLayer.addChild(staminaBar);
				mainLayer.addChild(targetActorWidget);
				mainLayer.addChild(portrait);
				mainLayer.addChild(weakBackground);
				mainLayer.addChild(weakLabel);
				mainLayer.addChild(levelLabel);
				mainLayer.addChild(ultimateAuraWidget);
				mainLayer.addChild(pulseButton);
				// pickupIcons are still null at this point, so these five calls add null entries.
				for (int i = 0; i < 5; i++) {
					mainLayer.addChild(pickupIcons[i]);
				}
				mainLayer.addChild(chargeButton);
				mainLayer.addChild(gatherBar);
				mainLayer.addChild(gatherLabel);
				mainLayer.addChild(ultimateAuraWidget);
				mainLayer.addChild(iconButtons[iconSlot28]);
				mainLayer.addChild(iconButtons[iconSlot51]);
				mainLayer.addChild(taskArrow);
				// Moves the quest panel, list and cover to the end of the child list and rebuilds
				// the quest rows.
				reattachQuestPanel();
				// initPanelTabs checks whether questPanel is in the layer to pick the quest tab
				// image, so it runs after reattachQuestPanel.
				initPanelTabs();
				// Registered before refreshAll so refreshed widgets belong to a live layer.
				ControlManager.getInstance().addControl(mainLayer);
				refreshAll();
				// Sounds 1, 2 and 3 are loaded once, during the first build.
				SoundManager.getInstance().loadSound((byte) 1);
				SoundManager.getInstance().loadSound((byte) 2);
				SoundManager.getInstance().loadSound((byte) 3);
				initAchievementBanner();
				// the combo line and the marquee, built once with the layer they hang off
				initLayer((byte) 1);
				initLayer((byte) 3);
				// Listeners are attached after every widget exists; each listener gets this object
				// to reach the fields.
				iconButtons[iconSlot0].setClickListener(new IconSlot0Listener(this));
				iconButtons[iconSlot1].setClickListener(new IconSlot1Listener(this));
				iconButtons[iconSlot2].setClickListener(new IconSlot2Listener(this));
				iconButtons[iconSlot4].setClickListener(new IconSlot4Listener(this));
				iconButtons[iconSlot6].setClickListener(new IconSlot6Listener(this));
				iconButtons[iconSlot7].setClickListener(new IconSlot7Listener(this));
				iconButtons[iconSlot8].setClickListener(new IconSlot8Listener(this));
				iconButtons[iconSlot9].setClickListener(new IconSlot9Listener(this));
				iconButtons[iconSlot10].setClickListener(new IconSlot10Listener(this));
				iconButtons[iconSlot11].setClickListener(new IconSlot11Listener(this));
				iconButtons[iconSlot12].setClickListener(new IconSlot12Listener(this));
				iconButtons[iconSlot13].setClickListener(new IconSlot13Listener(this));
				iconButtons[iconSlot14].setClickListener(new IconSlot14Listener(this));
				iconButtons[iconSlot33].setClickListener(new MapButtonListener(this));
				iconButtons[iconSlot32].setClickListener(new ChatButtonListener(this));
				// helperButton gets its own HelperListener instance, separate from openListener,
				// although both are the same type.
				helperButton.setClickListener(new HelperListener(this));
				helperBadge.setClickListener(new HelperBadgeListener(this));
				rewardIcon.setClickListener(new HelperBadgeListener(this));
				playerIcon.setClickListener(new PlayerIconListener(this));
				skillButtons[0].setClickListener(new FirstSkillListener(this));
				skillButtons[1].setClickListener(new SecondSkillListener(this));
				skillButtons[2].setClickListener(new ThirdSkillListener(this));
				skillButtons[3].setClickListener(new SpecialSkillListener(this));
				skillButtons[4].setClickListener(new FifthSkillListener(this));
				skillButtons[5].setClickListener(new AutoBattleListener(this));
				iconButtons[iconSlot28].setClickListener(new MailListener(this));
				iconButtons[iconSlot51].setClickListener(new IconSlot51Listener(this));
				targetActorWidget.setClickListener(new TargetListener(this));
				taskArrow.setClickListener(new TaskArrowListener(this));
				mainLayer.setLongClickListener(new MainLayerListener(this));
				pulseButton.setClickListener(new PulseButtonListener(this));
				chargeButton.setClickListener(new ChargeListener(this));
				portrait.setClickListener(new PortraitListener(this));
				// The return skips the re-register path below, which applies only when the layer
				// already exists.
				UiManager.getInstance().shortcutBar.refresh();
				return;
			}
			// Reached when the layer was built earlier but was removed from ControlManager;
			// re-adding keeps every widget and listener.
			ControlManager.getInstance().addControl(mainLayer);
			refreshAll();
		}
	}

	/**
	 * Builds the achievement banner inside its own slide panel. achieveBannerImage and
	 * achieveSealImage must already be loaded by loadResources, because their sizes are read here.
	 */
	private void initAchievementBanner() {
		// Slide height is the banner height plus half the seal height plus 10, since the seal
		// overhangs the banner's top edge by half its height.
		achieveSlide = new SlidePanel(16, achieveBannerImage.getHeight() + achieveSealImage.getHeight() / 2 + 10);
		achieveSlide.setAutoCloseDelay(5L);
		achieveSlide.setReversed(true);
		// Hidden and untouchable until AchievementPanel shows it (it sets both back).
		achieveSlide.setVisible(false);
		achieveSlide.setTouchable(false);
		achieveBanner = new ScrollableImage(achieveBannerImage);
		// The banner is centered horizontally: with a 800 px layer and a 500 px banner, x is (800
		// - 500) >> 1 = 150.
		achieveBanner.attachTo(mainLayer, 20, 20, mainLayer.getWidth() - achieveBannerImage.getWidth() >> 1,
				achieveSealImage.getHeight() / 2);
		achieveSeal = new ScrollableImage(achieveSealImage);
		// The seal is centered on the banner and moved up by half its own height.
		achieveSeal.attachTo(achieveBanner, 20, 20, achieveBanner.getWidth() - achieveSealImage.getWidth() >> 1,
				0 - achieveSeal.getHeight() / 2);
		achieveTitle = new TextArea("<mark c=FFBB11>\u6210\u5c31</mark>``<mark c=FFBB11>\u6210\u5c31</mark>");
		achieveTitle.attachTo(achieveBanner, 6, 6, GameActivity.screenWidth / 128 + GameActivity.screenWidth * 7 / 800,
				0);
		achieveFrame = new ScrollableImage(achieveFrameImage);
		achieveFrame.attachTo(achieveTitle, 3, 3, 0, 0);
		achieveRequirement = new TextArea("\u6210\u5c31\u8981\u6c42");
		achieveRequirement.attachTo(achieveFrame, 20, 24, 10, 0);
		achieveRewardLabel = new TextArea("\u5956\u52b1");
		achieveRewardLabel.attachTo(achieveRequirement, 20, 36, 0, 0);
		achieveRewardIcon = new ScrollableImage(achieveRewardImage);
		achieveRewardIcon.attachTo(achieveRewardLabel, 36, 40, 10, 0);
		achieveRewardCount = new TextArea("0");
		achieveRewardCount.attachTo(achieveRewardIcon, 36, 40, 5, 0);
		// Every piece except the banner is set untouchable; the banner alone carries
		// AchievementListener.
		achieveBanner.setClickListener(new AchievementListener(this));
		achieveFrame.setTouchable(false);
		achieveTitle.setTouchable(false);
		achieveRequirement.setTouchable(false);
		achieveRewardLabel.setTouchable(false);
		achieveSeal.setTouchable(false);
		achieveRewardIcon.setTouchable(false);
		achieveRewardCount.setTouchable(false);
		achieveSlide.addChild(achieveBanner);
		achieveSlide.addChild(achieveFrame);
		achieveSlide.addChild(achieveTitle);
		achieveSlide.addChild(achieveRequirement);
		achieveSlide.addChild(achieveRewardLabel);
		achieveSlide.addChild(achieveSeal);
		achieveSlide.addChild(achieveRewardIcon);
		achieveSlide.addChild(achieveRewardCount);
		mainLayer.addChild(achieveSlide);
	}

	/**
	 * Builds the one-line notice bar over the chat bubble frame, hidden until update finds pending
	 * messages. It must run after chatBubbleFrame and topSlide exist.
	 */
	private void initNoticeBar() {
		noticeBackground = new ScrollableImage(chatInputImage);
		noticeBackground.setSize(chatBubbleFrame.getWidth(), chatInputImage.getHeight());
		noticeBackground.setTouchable(false);
		noticeBackground.attachTo(chatBubbleFrame, 36, 20, 0, 0);
		FontCache font = FontCache.forScreen();
		noticeArea = new ScrollableImage(noticeBackground.getWidth(), noticeBackground.getHeight());
		// The drawing area is centered vertically on one font line inside the background.
		noticeArea.attachTo(noticeBackground, 20, 20, 0, noticeBackground.getHeight() - (int) font.getLineHeight() >> 1);
		// The right edge is the area's x plus the chat frame width, read once here.
		noticeRightEdge = noticeArea.getX() + chatBubbleFrame.getWidth();
		// NoticeRenderer draws the notice text into noticeArea and is given this HUD and the
		// screen font.
		noticeArea.setOverlay(new NoticeRenderer(this, font));
		noticeArea.setTouchable(false);
		noticeBackground.setVisible(false);
		noticeArea.setVisible(false);
		topSlide.addChild(noticeBackground);
		topSlide.addChild(noticeArea);
	}

	/** Puts the quest panel on top of the main layer again. */
	private void reattachQuestPanel() {
		// Removing before adding keeps each widget in the list once, even when it was already
		// present.
		mainLayer.removeChild(questPanel);
		mainLayer.removeChild(questList);
		mainLayer.removeChild(questPanelCover);
		mainLayer.addChild(questPanel);
		mainLayer.addChild(questList);
		mainLayer.addChild(questPanelCover);
		refreshQuestList();
	}

	/**
	 * Refreshes every value widget from the current role. One try covers the whole sequence, so
	 * the first exception is logged and the later steps are skipped for that call.
	 */
	final void refreshAll() {
		try {
			refreshSkills();
			refreshLevel();
			refreshExp();
			updateEssenceBar();
			updateFortuneBar();
			refreshBars();
			refreshUnlockedIcons();
			// The scene label takes GameActivity's message text; flagsByte 0 selects opaque green
			// (-16711936) and any other value opaque red (-65536), each with its own suffix.
			role = GameActivity.getInstance().stage;
			if (GameActivity.getInstance().message != null && sceneNameLabel != null) {
				if (GameActivity.getInstance().flagsByte == 0) {
					sceneNameLabel.setText2(new StringBuilder(String.valueOf(GameActivity.getInstance().message))
							.append("(\u5b89\u5168)").toString());
					sceneNameLabel.setTextColor(-16711936);
				} else {
					sceneNameLabel.setText2(new StringBuilder(String.valueOf(GameActivity.getInstance().message))
							.append("(\u6218\u6597)").toString());
					sceneNameLabel.setTextColor(-65536);
				}
				sceneNameLabel.refreshText();
				sceneNameLabel.attachTo(mainLayer, 24, 24, 0, 0);
			}
			// Ultimate effects are hidden on each refresh; showUltimateSkill must be called again
			// to show them.
			hideUltimateEffects();
			refreshTeam();
			refreshBuffs();
			// Removes the active guide from the layer and hides the arena panel and text if they
			// are in the layer.
			if (mainLayer.hasChild(UiManager.getInstance().guide.activeGuide)) {
				mainLayer.removeChild(UiManager.getInstance().guide.activeGuide);
			}
			if (mainLayer.hasChild(arenaPanel)) {
				arenaPanel.setVisible(false);
			}
			if (mainLayer.hasChild(arenaText)) {
				arenaText.setVisible(false);
			}
			// The arena log panel and list are removed only when both are present.
			if (mainLayer.hasChild(UiManager.getInstance().arena.logPanel)
					&& mainLayer.hasChild(UiManager.getInstance().arena.logList)) {
				mainLayer.removeChild(UiManager.getInstance().arena.logPanel);
				mainLayer.removeChild(UiManager.getInstance().arena.logList);
			}
			UiManager.getInstance().notifier.refresh();
			// Puts the selection wave back at its hidden, off-screen position.
			if (selectionWaveWidget != null) {
				selectionWaveWidget.setVisible(false);
				selectionWaveWidget.attachTo(mainLayer, 33, 33, -GameActivity.screenWidth * 9 / 40,
						-iconButtons[iconSlot10].getHeight() / 2 - 10 - 10000);
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	/**
	 * Adds the team, quest and collapse tabs above the quest panel, chained 13 px apart, plus a
	 * background strip as wide as the panel plus 10 px.
	 */
	private void initPanelTabs() {
		teamButton = new ScrollableImage(teamButtonImage);
		teamButton.attachTo(questPanel, 36, 20, 0, 0);
		teamButton.setClickListener(new TeamTabListener(this));
		questButton = new ScrollableImage(questButtonImage);
		questButton.attachTo(teamButton, 6, 10, 13, 0);
		questButton.setClickListener(new ViewRefreshListener(this));
		toggleButton = new ScrollableImage(retractImage);
		toggleButton.attachTo(questButton, 6, 10, 13, 0);
		toggleButton.setClickListener(new PanelToggleListener(this));
		// If the quest panel is showing, the quest tab starts with its alternate image.
		if (mainLayer.hasChild(questPanel)) {
			questButton.setImage(questButtonAltImage, false);
		}
		tabBackground = new FramePanel(tabBackgroundImage,
				GameActivity.screenWidth / 5 + GameActivity.screenWidth / 80 + 10, tabBackgroundImage.getHeight());
		tabBackground.setTouchable(false);
		tabBackground.attachTo(teamButton, 6, 6, -10 - GameActivity.screenWidth / 160, 0);
		mainLayer.addChild(tabBackground);
		mainLayer.addChild(teamButton);
		mainLayer.addChild(questButton);
		mainLayer.addChild(toggleButton);
	}

	/**
	 * Moves the quest panel to x and re-anchors the list, tip and cover so they follow; update
	 * calls it on each frame of the slide.
	 */
	private void setQuestPanelX(int x) {
		questPanel.attachTo(mainLayer, 20, 20, x, GameActivity.screenHeight * 18 / 48);
		questList.attachTo(questPanel, 3, 3, 0, 0);
		switch (GameActivity.modeByte) {
		case 2:
			questTipWidget.attachTo(questPanel, 20, 20, 120, -25);
			break;
		default:
			questTipWidget.attachTo(questPanel, 20, 20, 75, -50);
			break;
		}
		questPanelCover.attachTo(questPanel, 20, 20, 0, 0);
	}

	/** True when (x, y) lies inside the ellipse with half axes rx and ry. */
	static boolean isInsideEllipse(float x, float y, float rx, float ry) {
		// Standard ellipse test, with the boundary excluded. Example: (3, 0) with rx 4 and ry 2
		// gives 9 / 16 = 0.5625 < 1, so true. A zero radius divides by zero in double arithmetic,
		// giving Infinity or NaN, and the comparison is then false.
		return Math.pow(x, 2.0) / Math.pow(rx, 2.0) + Math.pow(y, 2.0) / Math.pow(ry, 2.0) < 1.0;
	}

	/**
	 * Static accessors let the listener classes reach package fields of a given instance.
	 */
	static void resetPulseTicks(BattleWorld world) {
		world.pulseTicks = 0;
	}

	public static void prepareBattleScene() {
	}

	public static void restoreBattleScene() {
	}

	public static void hideFamilyInfo() {
	}

	public static void showFamilyInfo() {
	}

	/**
	 * Clears the current notice text; update sets it again while pendingMessages is not empty.
	 */
	static void clearNotice(BattleWorld world) {
		world.noticeText = null;
	}

	/**
	 * Removes the panel, list and cover together, keyed on the panel alone, so the three stay in
	 * step.
	 */
	static void hideQuestPanel(BattleWorld world) {
		if (mainLayer.hasChild(world.questPanel)) {
			mainLayer.removeChild(world.questPanel);
			mainLayer.removeChild(world.questList);
			mainLayer.removeChild(world.questPanelCover);
		}
	}

	/**
	 * Adds the three widgets in the same order as the build, keyed on the panel alone.
	 */
	static void showQuestPanel(BattleWorld world) {
		if (!mainLayer.hasChild(world.questPanel)) {
			mainLayer.addChild(world.questPanel);
			mainLayer.addChild(world.questList);
			mainLayer.addChild(world.questPanelCover);
		}
	}

	public static void reserveHookE() {
	}

	/**
	 * The null check on teamFrames[0] makes this do nothing before the layer is built.
	 */
	static void hideTeamMembers(BattleWorld world) {
		if (world.teamFrames[0] != null) {
			for (int i = 0; i < 3; i++) {
				world.teamFrames[i].setVisible(false);
				world.teamNameLabels[i].setText2("");
				world.teamNameLabels[i].setVisible(false);
				world.teamHpBars[i].setVisible(false);
				world.teamAvatars[i].setVisible(false);
			}
			return;
		}
	}

	/**
	 * Only raises the flag; the slide itself runs in update's toggle block.
	 */
	static void startPanelAnimation(BattleWorld world) {
		world.animating = true;
	}

	/**
	 * Draws the fortune gauge as a vertical crop of the fill image, created lazily over
	 * iconSlot21.
	 */
	public final void updateFortuneBar() {
		role = GameActivity.getInstance().stage;
		if (fortuneBar == null || fortuneFrame == null) {
			fortuneBar = new ScrollableImage(fortuneFillImage);
			fortuneBar.setTouchable(false);
			fortuneBar.setTouchable(false);
			fortuneFrame = new ScrollableImage(fortuneFrameImage);
			fortuneFrame.setTouchable(false);
			if (GameActivity.modeByte == 2) {
				fortuneFrame.attachTo(iconButtons[iconSlot21], 36, 36, 6, -24);
			} else {
				fortuneFrame.attachTo(iconButtons[iconSlot21], 36, 36, 4, -16);
			}
		}
		// Re-added when missing, for example after the layer was rebuilt.
		if (!mainLayer.hasChild(fortuneBar) || !mainLayer.hasChild(fortuneFrame)) {
			mainLayer.addChild(fortuneFrame);
			mainLayer.addChild(fortuneBar);
		}
		String s = "-------------------------->role.m_fortune=" + role.fortune + "role.m_fortuneMax=" + role.fortuneMax;
		Util.reset();
		long fortune = role.fortune;
		long fortuneMax = role.fortuneMax;
		// Negative values become 0 and fortune is capped at fortuneMax, so the ratio stays between
		// 0 and 1.
		if (fortune < 0L) {
			fortune = 0L;
		}
		if (fortuneMax < 0L) {
			fortuneMax = 0L;
		}
		if (fortune > fortuneMax) {
			fortune = fortuneMax;
		}
		// Fill height scales the image height minus 2. Example: a 50 px image with fortune 30 of
		// 100 gives 48 * 30 / 100 = 14, and the crop starts at y 50 - 14 = 36.
		int height = fortuneMax == 0L ? 0 : (int) ((fortuneFillImage.getHeight() - 2) * fortune / fortuneMax);
		Bitmap bitmap;
		// A partial value shows at least 1 px, and each call creates a new cropped Bitmap. Full
		// and empty values reuse the whole image.
		if (fortune < fortuneMax && fortune > 0L) {
			height = Math.max(height, 1);
			int y = fortuneFillImage.getHeight() - height;
			int width = fortuneFillImage.getWidth();
			Matrix matrix = new Matrix();
			bitmap = Bitmap.createBitmap(fortuneFillImage, 0, y, width, height, matrix, true);
		} else {
			bitmap = fortuneFillImage;
		}
		// A zero fortune hides the fill, so the whole image is never shown for an empty gauge.
		if (fortune == 0L) {
			fortuneBar.setVisible(false);
		} else {
			fortuneBar.setVisible(true);
		}
		fortuneBar.setImage(bitmap, true);
		fortuneBar.attachTo(fortuneFrame, 33, 33);
	}

	/**
	 * Loads every HUD bitmap and animation. It must run before initLayer(0), because the build
	 * passes these fields to widget constructors and reads their sizes.
	 */
	public final void loadResources() {
		nameBadgeImage = UiManager.loadImage("/img/newui/jiaoyimingzibeijing.gnp");
		selectionWaveSprite = UiManager.loadAnimation("/anim/xuanzebolang_1.anim");
		selectionWaveActor = new Actor(selectionWaveSprite);
		taskArrowImage = UiManager.loadImage("/img/newui/renwujiantou_1.gnp");
		IconManager.getInstance();
		// IconManager.getInstance() is called before each static getBigIcon call.
		iconImages[iconSlot0] = IconManager.getBigIcon(7);
		IconManager.getInstance();
		iconImages[iconSlot1] = IconManager.getBigIcon(8);
		IconManager.getInstance();
		iconImages[iconSlot2] = IconManager.getBigIcon(9);
		IconManager.getInstance();
		iconImages[iconSlot4] = IconManager.getBigIcon(11);
		IconManager.getInstance();
		iconImages[iconSlot6] = IconManager.getBigIcon(15);
		IconManager.getInstance();
		iconImages[iconSlot7] = IconManager.getBigIcon(13);
		IconManager.getInstance();
		iconImages[iconSlot8] = IconManager.getBigIcon(14);
		iconImages[iconSlot10] = UiManager.loadImage("/img/icon/big_datubiao_514.gnp");
		IconManager.getInstance();
		iconImages[iconSlot9] = IconManager.getBigIcon(2);
		IconManager.getInstance();
		iconImages[iconSlot11] = IconManager.getBigIcon(3);
		IconManager.getInstance();
		iconImages[iconSlot12] = IconManager.getBigIcon(4);
		IconManager.getInstance();
		iconImages[iconSlot13] = IconManager.getBigIcon(5);
		IconManager.getInstance();
		iconImages[iconSlot14] = IconManager.getBigIcon(6);
		// The locked images shown until the role reaches the unlock level in refreshUnlockedIcons.
		lockedImage8 = UiManager.loadImage("/img/newui/big_black_8.gnp");
		lockedImage11 = UiManager.loadImage("/img/newui/big_black_11.gnp");
		lockedImage14 = UiManager.loadImage("/img/newui/big_black_14.gnp");
		lockedImage15 = UiManager.loadImage("/img/newui/big_black_15.gnp");
		lockedImage9 = UiManager.loadImage("/img/newui/big_black_9.gnp");
		lockedImage12 = UiManager.loadImage("/img/newui/big_black_12.gnp");
		lockedImage10 = UiManager.loadImage("/img/newui/big_black_10.gnp");
		iconImages[iconSlot51] = UiManager.loadImage("/img/newui/zntb_1.gnp");
		iconImages[iconSlot15] = UiManager.loadImage("/img/newui/zhujiemianjnan_1.gnp");
		iconImages[iconSlot16] = UiManager.loadImage("/img/newui/zhujiemianjnan_2.gnp");
		iconImages[iconSlot17] = UiManager.loadImage("/img/newui/zhujiemianjnan_3.gnp");
		iconImages[iconSlot18] = UiManager.loadImage("/img/newui/zhujiemianjncy_1.gnp");
		iconImages[iconSlot19] = UiManager.loadImage("/img/newui/zhujiemianjnzq_2.gnp");
		skillGuardImage = UiManager.loadImage("/img/newui/zhujiemianjnzq_1.gnp");
		iconImages[iconSlot20] = UiManager.loadImage("/img/newui/guaji_1.gnp");
		iconImages[iconSlot21] = UiManager.loadImage("/img/newui/zhujiemiantxk_1.gnp");
		// Slots 25 to 27 share one image file, as do slots 43 to 46.
		iconImages[iconSlot25] = UiManager.loadImage("/img/newui/zhujiemiandytx_1.gnp");
		iconImages[iconSlot26] = UiManager.loadImage("/img/newui/zhujiemiandytx_1.gnp");
		iconImages[iconSlot27] = UiManager.loadImage("/img/newui/zhujiemiandytx_1.gnp");
		iconImages[iconSlot28] = UiManager.loadImage("/img/newui/zhujiemianyj_1.gnp");
		mailAlertImage = UiManager.loadImage("/img/newui/zhujiemianyxyj_1.gnp");
		iconImages[iconSlot29] = UiManager.loadImage("/img/newui/zhujiemianyg_1.gnp");
		iconImages[iconSlot47] = UiManager.loadImage("/img/newui/zhujiemianyg_2.gnp");
		iconImages[iconSlot30] = UiManager.loadImage("/img/newui/shousuo_2.gnp");
		iconImages[iconSlot49] = UiManager.loadImage("/img/newui/shousuo_1.gnp");
		iconImages[iconSlot32] = UiManager.loadImage("/img/newui/zhujiemianltan_1.gnp");
		chatAlertImage = UiManager.loadImage("/img/newui/zhujiemianltan_2.gnp");
		iconImages[iconSlot33] = UiManager.loadImage("/img/newui/zhujiemiandt_1.gnp");
		iconImages[iconSlot34] = UiManager.loadImage("/img/newui/renwujiantou_2.gnp");
		iconImages[iconSlot36] = UiManager.loadImage("/img/newui/zhujiemianxc_1.gnp");
		iconImages[iconSlot37] = UiManager.loadImage("/img/newui/xuetiaoxia_1.gnp");
		iconImages[iconSlot39] = UiManager.loadImage("/img/newui/zhujiemianjdt_1.gnp");
		expFillImage = UiManager.loadImage("/img/newui/zhujiemianjdt_2.gnp");
		iconImages[iconSlot41] = UiManager.loadImage("/img/newui/xuetiaoshang_1.gnp");
		iconImages[iconSlot42] = UiManager.loadImage("/img/newui/lvtiaoshang_1.gnp");
		iconImages[iconSlot43] = UiManager.loadImage("/img/newui/zhujiemiangwxt_1.gnp");
		iconImages[iconSlot44] = UiManager.loadImage("/img/newui/zhujiemiangwxt_1.gnp");
		iconImages[iconSlot45] = UiManager.loadImage("/img/newui/zhujiemiangwxt_1.gnp");
		iconImages[iconSlot46] = UiManager.loadImage("/img/newui/zhujiemiangwxt_1.gnp");
		iconImages[iconSlot48] = UiManager.loadImage("/img/newui/zhujiemiancwtb_2.gnp");
		chargeImage = UiManager.loadImage("/img/newui/chong_1.gnp");
		playerIconImage = UiManager.loadImage("/img/newui/wanjia_1.gnp");
		helperImage = UiManager.loadImage("/img/newui/xiaozhushou_1.gnp");
		shopImage = UiManager.loadImage("/img/newui/zhujiemianwpsh_1.gnp");
		rewardIconImage = UiManager.loadImage("/img/newui/lingjiang_1.gnp");
		helperBadgeImage = UiManager.loadImage("/img/icon/big_datubiao_346.gnp");
		achieveIconImage = UiManager.loadImage("/img/newui/chengjiu_2.gnp");
		gatherFillImage = UiManager.loadImage("/img/newui/caijidt_2.gnp");
		gatherTrackImage = UiManager.loadImage("/img/newui/caijidt_1.gnp");
		topBarBackgroundImage = UiManager.loadImage("/img/newui/zhujiemianxttbk_1.gnp");
		topBarLeftCapImage = UiManager.loadImage("/img/newui/zhujiemianxttbk_2.gnp");
		topBarRightCapImage = UiManager.loadImage("/img/newui/zhujiemianxttbk_3.gnp");
		bottomBarBackgroundImage = UiManager.loadImage("/img/newui/zhujiemianxttbk_4.gnp");
		bottomBarRightCapImage = UiManager.loadImage("/img/newui/zhujiemianxttbk_5.gnp");
		bottomBarLeftCapImage = UiManager.loadImage("/img/newui/zhujiemianxttbk_6.gnp");
		// mainMenuBadgeImage and specialSkillImage load the same path as separate loads.
		mainMenuBadgeImage = UiManager.loadImage("/img/newui/jimingtaijnk_3.gnp");
		targetFrameImage = UiManager.loadImage("/img/newui/peijuemian_1.gnp");
		skillFrameImage = UiManager.loadImage("/img/newui/zhujiemiancy_1.gnp");
		specialSkillImage = UiManager.loadImage("/img/newui/jimingtaijnk_3.gnp");
		specialSkillAltImage = UiManager.loadImage("/img/newui/jimingtaijnk_2.gnp");
		mpFullImage = UiManager.loadImage("/img/newui/huangtiaoshang_1.gnp");
		mpEmptyImage = UiManager.loadImage("/img/newui/huangtiaoxia_1.gnp");
		buffFrameImage = UiManager.loadImage("/img/newui/20x20kuangzi.gnp");
		chatInputImage = UiManager.loadImage("/img/newui/liaotiandsrks1.gnp");
		chichengImage = UiManager.loadImage("/img/newui/chicheng_1.gnp");
		chouhenImage = UiManager.loadImage("/img/newui/chouhen_1.gnp");
		fennuImage = UiManager.loadImage("/img/newui/fennu_1.gnp");
		ganjiImage = UiManager.loadImage("/img/newui/ganji_1.gnp");
		IconManager.getInstance();
		pickupDefaultImage = IconManager.getBigIcon(261);
		bigMaleSwordAvatar = UiManager.loadImage("/img/newui/bigtx_nan_jianke.gnp");
		bigMaleBladeAvatar = UiManager.loadImage("/img/newui/bigtx_nan_daoke.gnp");
		bigMaleMageAvatar = UiManager.loadImage("/img/newui/bigtx_nan_fashi.gnp");
		bigFemaleSwordAvatar = UiManager.loadImage("/img/newui/bigtx_nv_jianke.gnp");
		bigFemaleBladeAvatar = UiManager.loadImage("/img/newui/bigtx_nv_daoke.gnp");
		bigFemaleMageAvatar = UiManager.loadImage("/img/newui/bigtx_nv_fashi.gnp");
		smallMaleSwordAvatar = UiManager.loadImage("/img/newui/smalltx_nan_jianke.gnp");
		smallMaleBladeAvatar = UiManager.loadImage("/img/newui/smalltx_nan_daoke.gnp");
		smallMaleMageAvatar = UiManager.loadImage("/img/newui/smalltx_nan_fashi.gnp");
		smallFemaleSwordAvatar = UiManager.loadImage("/img/newui/smalltx_nv_jianke.gnp");
		smallFemaleBladeAvatar = UiManager.loadImage("/img/newui/smalltx_nv_daoke.gnp");
		smallFemaleMageAvatar = UiManager.loadImage("/img/newui/smalltx_nv_fashi.gnp");
		minimapImage = UiManager.loadImage("/img/newui/zhujiemiandt_2.gnp");
		titleImages = new Bitmap[12];
		// Relies on titleNames having at least twelve entries.
		for (int i = 0; i < 12; i++) {
			titleImages[i] = UiManager.loadImage("/img/newui/th_" + titleNames[i] + ".gnp");
		}
		Sprite auraSprite = UiManager.loadAnimation("/anim/juejiui_00.anim");
		ultimateAuraActor = new Actor(auraSprite);
		Sprite burstSprite = UiManager.loadAnimation("/anim/juejiui_01.anim");
		ultimateBurstActor = new Actor(burstSprite);
		Sprite chichengSprite = UiManager.loadAnimation("/anim/chicheng.anim");
		chichengActor = new Actor(chichengSprite);
		Sprite fennuSprite = UiManager.loadAnimation("/anim/fennu.anim");
		fennuActor = new Actor(fennuSprite);
		Sprite chouhenSprite = UiManager.loadAnimation("/anim/chouhen.anim");
		chouhenActor = new Actor(chouhenSprite);
		Sprite chouhenSprite2 = UiManager.loadAnimation("/anim/chouhen.anim");
		chouhenActor2 = new Actor(chouhenSprite2);
		Sprite ganjiSprite = UiManager.loadAnimation("/anim/ganji.anim");
		ganjiActor = new Actor(ganjiSprite);
		Sprite ganjiSprite2 = UiManager.loadAnimation("/anim/ganji_1.anim");
		ganjiActor2 = new Actor(ganjiSprite2);
		achieveFrameImage = UiManager.loadImage("/img/newui/chengjiubj_1.gnp");
		achieveRewardImage = UiManager.loadImage("/img/newui/chengjiu_3.gnp");
		achieveSealImage = UiManager.loadImage("/img/newui/chengjiudacheng_1.gnp");
		achieveBannerImage = UiManager.loadImage("/img/newui/dachengchengjiudi_1.gnp");
		questHighlightImage = UiManager.loadImage("/img/newui/xuanzekuang_3.gnp");
		Sprite questTipSprite = UiManager.loadAnimation("/anim/renwutsdh_1.anim");
		questTipActor = new Actor(questTipSprite);
		pullImage = UiManager.loadImage("/img/newui/la_11.gnp");
		retractImage = UiManager.loadImage("/img/newui/shou_11.gnp");
		teamButtonImage = UiManager.loadImage("/img/newui/duiwu_12.gnp");
		teamButtonAltImage = UiManager.loadImage("/img/newui/duiwu_11.gnp");
		questButtonImage = UiManager.loadImage("/img/newui/renwu_12.gnp");
		questButtonAltImage = UiManager.loadImage("/img/newui/renwu_11.gnp");
		fortuneFrameImage = UiManager.loadImage("/img/newui/zhi_1.gnp");
		fortuneFillImage = UiManager.loadImage("/img/newui/zhi_2.gnp");
		essenceFillImage = UiManager.loadImage("/img/newui/zhujiemianjdt_4.gnp");
		essenceTrackImage = UiManager.loadImage("/img/newui/zhujiemianjdt_3.gnp");
		tabBackgroundImage = UiManager.loadImage("/img/newui/renwutiao_11.gnp");
	}

	/** 0 builds or shows the main layer, 1 the combo notice layer, 3 the marquee layer. */
	public final void initLayer(byte type) {
		if (type == 0) {
			showMainLayer();
			Util.reset();
		} else if (type == 1) {
			comboLayer = new Container();
			comboLayer.setSize(700, 100);
			comboLayer.setModal(true);
			comboLayer.setTouchable(false);
			comboLayer.refresh();
			comboLayer.setHideOnOutsideTouch(false);
			comboLayer.setTouchable(false);
			comboLayer.attachTo(hintAnchor, 17, 3, 0, 100);
			comboIcon = new ScrollableImage(chouhenImage);
			comboIcon.setTouchable(false);
			comboIcon.setTouchable(false);
			comboIcon.attachTo(comboLayer, 3, 3, 0, -20);
			comboLayer.addChild(comboIcon);
			comboTab = new TabPage();
			comboTab.setTouchable(false);
			comboTab.setTouchable(false);
			if (GameActivity.modeByte == 2) {
				comboTab.setSize(620, 50);
			} else {
				comboTab.setSize(420, 50);
			}
			// comboText starts at x 420 and update moves it left by comboScroll each frame.
			comboTab.attachTo(comboIcon, 3, 3, 0, 18);
			comboText = new TextArea("");
			comboTab.addChild(comboText);
			comboText.setPosition(420, 0);
			comboLayer.addChild(comboTab);
			chichengWidget = new ActorWidget(chichengActor);
			fennuWidget = new ActorWidget(fennuActor);
			chouhenWidget = new ActorWidget(chouhenActor);
			chouhenWidget2 = new ActorWidget(chouhenActor2);
			ganjiWidget = new ActorWidget(ganjiActor);
			ganjiWidget2 = new ActorWidget(ganjiActor2);
			// The six effect actors start hidden; update shows chouhenWidget2 for kind 2 messages,
			// and hides all six when a message ends.
			chichengWidget.setVisible(false);
			fennuWidget.setVisible(false);
			chouhenWidget.setVisible(false);
			chouhenWidget2.setVisible(false);
			ganjiWidget.setVisible(false);
			ganjiWidget2.setVisible(false);
			chichengWidget.attachTo(comboIcon, 33, 33, 0, 0);
			fennuWidget.attachTo(comboIcon, 40, 40, 0, -30);
			chouhenWidget.attachTo(comboIcon, 33, 36, 0, 0);
			chouhenWidget2.attachTo(comboIcon, 40, 40, 0, -30);
			ganjiWidget.attachTo(comboIcon, 40, 40, 0, -40);
			ganjiWidget2.attachTo(ganjiWidget, 33, 20, 0, -40);
			comboLayer.addChild(chichengWidget);
			comboLayer.addChild(fennuWidget);
			comboLayer.addChild(chouhenWidget);
			comboLayer.addChild(chouhenWidget2);
			comboLayer.addChild(ganjiWidget);
			comboLayer.addChild(ganjiWidget2);
		} else if (type != 2 && type == 3) {
			marqueeLayer = new Container();
			marqueeLayer.setSize(700, 100);
			marqueeLayer.setModal(true);
			marqueeLayer.setTouchable(false);
			marqueeLayer.refresh();
			marqueeLayer.setHideOnOutsideTouch(false);
			marqueeLayer.setTouchable(false);
			marqueeLayer.attachTo(hintAnchor, 17, 3, 0, 150);
			marqueeBackground = new ScrollableImage(chatInputImage);
			marqueeBackground.setTouchable(false);
			marqueeBackground.attachTo(marqueeLayer, 3, 3, 0, -20);
			marqueeLayer.addChild(marqueeBackground);
			marqueeTab = new TabPage();
			marqueeTab.setTouchable(false);
			marqueeTab.setSize(600, 50);
			marqueeTab.attachTo(marqueeBackground, 3, 3, 0, 15);
			marqueeText = new TextArea("");
			marqueeTab.addChild(marqueeText);
			marqueeText.setPosition(600, 0);
			marqueeLayer.addChild(marqueeBackground);
			marqueeLayer.addChild(marqueeTab);
		}
	}

	/**
	 * Ignores null messages and type 8. Lights the chat button when PlayerRole.messageFlag is set,
	 * and adds the line to the bubble only while the player's showChatBubble flag is set.
	 */
	public final void onChatMessage(ChatMessage message) {
		if (message != null && message.type != 8) {
			PlayerRole current = GameActivity.getInstance().stage;
			if (PlayerRole.messageFlag) {
				iconButtons[iconSlot32].setImage(chatAlertImage, false);
			}
			PlayerRole player = GameActivity.getInstance().stage;
			if (player != null && player.showChatBubble && chatBubbleText != null && chatBubbleTab != null) {
				// Keeps three lines: with A, B, C stored, D gives B, C, D, which is shown as
				// "B`C`D".
				if (chatLines.size() == 3) {
					chatLines.remove(0);
				}
				chatLines.add(message.content);
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < chatLines.size(); i++) {
					buffer.append((String) chatLines.get(i));
					if (i != chatLines.size() - 1) {
						buffer.append('`');
					}
				}
				chatBubbleText.setText(buffer.toString());
				// Zeroing the start makes update take the next frame as the bubble's start time.
				chatBubbleShownAt = 0L;
				chatBubbleText.setVisible(true);
				chatBubbleFrame.setVisible(true);
				chatBubbleText.attachTo(chatBubbleTab, 36, 36, 0, -10);
				chatBubbleText.setPositionNoRefresh(chatBubbleText.getX() - chatBubbleTab.getX(),
						chatBubbleText.getY() - chatBubbleTab.getY());
				// Clearing the flag lets update's timeout check run, which needs showChatBubble to
				// be false.
				player.showChatBubble = false;
				return;
			}
		}
	}

	/**
	 * Shows text in the chat bubble (UiManager.speechBubble is this HUD). update hides the bubble
	 * 10 s after chatBubbleShownAt, so the start is moved to make it stay for the given seconds.
	 */
	public final void showSpeech(String text, int seconds) {
		// Example: seconds = 3 sets the start to now - 7000, so the 10 s check in update hides the
		// bubble after 3 s. Values over 10 put the start in the future, and the bubble still stays
		// that many seconds.
		if (chatBubbleText != null && chatBubbleFrame != null) {
			chatBubbleText.setText(text);
			chatBubbleText.setVisible(true);
			chatBubbleFrame.setVisible(true);
			chatBubbleShownAt = System.currentTimeMillis() + seconds * 1000L - 10000L;
		}
	}

	/**
	 * Reads one long of reward seconds; on a read failure the exception is logged and the previous
	 * value stays.
	 */
	public final void readRewardTime(DataInputStream stream) {
		try {
			rewardSeconds = stream.readLong();
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	/** Shows the gathering bar with the given text, running for the given number of ticks. */
	public final void showProgress(String text, int ticks) {
		// The bar and label become visible even when text is null or ticks is not positive, but
		// gathering starts only when both are valid.
		gatherBar.setVisible(true);
		gatherLabel.setVisible(true);
		gatherTicks = 0;
		if (text != null && ticks > 0) {
			gatherLabel.setText2(text);
			gatherLabel.attachTo(gatherBar, 17, 17, 0, -20);
			this.gatherTotal = ticks;
			gathering = true;
		}
	}

	/**
	 * Also writes the static flag, so readMailNotice's value and the icon agree.
	 */
	public final void setNewMail(boolean hasNewMail) {
		BattleWorld.hasNewMail = hasNewMail;
		if (hasNewMail) {
			iconButtons[iconSlot28].setImage(mailAlertImage, false);
		} else {
			iconButtons[iconSlot28].setImage(iconImages[iconSlot28], false);
		}
	}

	/**
	 * Clears the static pending flags of GatherAction and CollectAction, so update sends nothing
	 * more for this gather.
	 */
	public final void hideProgress() {
		gathering = false;
		GatherAction.pending = false;
		CollectAction.pending = false;
		gatherBar.setVisible(false);
		gatherLabel.setVisible(false);
	}

	/** 0 change password, 1 binding unavailable notice, 2 find password, 3 unbind account. */
	public final void openAccountDialog(byte type) {
		// Each dialog case reloads its bitmaps, removes any previous dialog of the same kind from
		// ControlManager and builds a new one; dialogBackground holds the background of whichever
		// dialog opened last.
		switch (type) {
		case 0: {
			LoginScreen.refreshAccount();
			dialogTitleBitmap = UiManager.loadImage("/img/newui/xiugaimima_1.gnp");
			dialogBackgroundImage = UiManager.loadImage("/img/newui/denglubjt_1.gnp");
			buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
			buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
			backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
			if (ControlManager.getInstance().containsControl(changePasswordDialog) && changePasswordDialog != null) {
				ControlManager.getInstance().removeControl(changePasswordDialog);
			}
			// Dialog is 200 px narrower and 180 px shorter than the screen, centered, and not
			// closed by outside touches.
			changePasswordDialog = new Container(GameActivity.screenWidth - 200, GameActivity.screenHeight - 180);
			changePasswordDialog.setHideOnOutsideTouch(false);
			changePasswordDialog.center();
			ControlManager.getInstance().addControl(changePasswordDialog);
			dialogBackground = new FramePanel(GameActivity.screenWidth - 200, GameActivity.screenHeight - 180);
			dialogBackground.attachTo(changePasswordDialog, 3, 3, 0, 0);
			changePasswordTitle = new TitleFrame("", dialogBackground);
			changePasswordTitle.setImage(dialogTitleBitmap, false);
			ScrollableImage backButton = new ScrollableImage(backButtonImage);
			backButton.setPadding(40, 40);
			backButton.attachTo(changePasswordTitle, 10, 10, 0, 0);
			backButton.setClickListener(new ChangePasswordCloseListener(this));
			currentAccountLabel.setSize(currentAccountLabel.getWidth(), FontCache.forScreen().getHeight() + 5);
			// The vertical gap splits the space left after four label heights, the button and 20
			// px into five parts. Example: height 300, labels 29, button 50 gives (300 - 116 - 50
			// - 20) / 5 = 22.
			int gap = (dialogBackground.getHeight() - currentAccountLabel.getHeight() * 4 - buttonImage.getHeight() - 20)
					/ 5;
			currentAccountLabel.setBackColor(1193046);
			currentAccountLabel.setTextColor(-17647);
			currentAccountLabel.attachTo(dialogBackground, 20, 20, dialogBackground.getWidth() / 5 - 30, gap + 10);
			currentPasswordLabel.setSize(currentPasswordLabel.getWidth(), FontCache.forScreen().getHeight() + 5);
			currentPasswordLabel.setBackColor(1193046);
			currentPasswordLabel.setTextColor(-17647);
			currentPasswordLabel.attachTo(currentAccountLabel, 20, 36, 0, gap);
			newPasswordLabel.setSize(newPasswordLabel.getWidth(), FontCache.forScreen().getHeight() + 5);
			newPasswordLabel.setBackColor(1193046);
			newPasswordLabel.setTextColor(-17647);
			newPasswordLabel.attachTo(currentPasswordLabel, 24, 40, 0, gap);
			confirmPasswordLabel.setSize(confirmPasswordLabel.getWidth(), FontCache.forScreen().getHeight() + 5);
			confirmPasswordLabel.setBackColor(1193046);
			confirmPasswordLabel.setTextColor(-17647);
			confirmPasswordLabel.attachTo(newPasswordLabel, 24, 40, 0, gap);
			LoginScreen.refreshAccount();
			currentAccountField = new TextField(dialogBackground.getWidth() / 3, FontCache.forScreen().getHeight() + 5,
					changePasswordDialog);
			currentAccountField.attachTo(currentAccountLabel, 6, 10, 20, 0);
			// The account field is prefilled with LoginScreen.accountName after refreshAccount.
			currentAccountField.setText(LoginScreen.accountName);
			currentAccountHint = new TextArea("(6~11\u4e2a\u6570\u5b57\u6216\u5b57\u6bcd)");
			currentAccountHint.attachTo(currentAccountField, 6, 10, 5, 0);
			currentPasswordField = new TextField(dialogBackground.getWidth() / 3,
					FontCache.forScreen().getHeight() + 5, changePasswordDialog);
			currentPasswordField.attachTo(currentPasswordLabel, 6, 10, 20, 0);
			currentPasswordHint = new TextArea("(6~11\u4e2a\u6570\u5b57\u6216\u5b57\u6bcd)");
			currentPasswordHint.attachTo(currentPasswordField, 6, 10, 5, 0);
			newPasswordField = new TextField(dialogBackground.getWidth() / 3, FontCache.forScreen().getHeight() + 5,
					changePasswordDialog);
			newPasswordField.attachTo(newPasswordLabel, 6, 10, 20, 0);
			newPasswordHint = new TextArea("(6~11\u4e2a\u6570\u5b57\u6216\u5b57\u6bcd)");
			newPasswordHint.attachTo(newPasswordField, 6, 10, 5, 0);
			confirmPasswordField = new TextField(dialogBackground.getWidth() / 3,
					FontCache.forScreen().getHeight() + 5, changePasswordDialog);
			confirmPasswordField.attachTo(confirmPasswordLabel, 6, 10, 20, 0);
			changePasswordButton = new ButtonWidget("\u4fee\u6539\u5bc6\u7801", buttonImage);
			changePasswordButton.setPressedImage(buttonPressedImage);
			changePasswordButton.setClickListener(changePasswordListener);
			changePasswordButton.attachTo(dialogBackground, 40, 40, -10, -20);
			changePasswordDialog.addChild(dialogBackground);
			changePasswordDialog.addChild(changePasswordTitle);
			changePasswordDialog.addChild(backButton);
			changePasswordDialog.addChild(currentAccountLabel);
			changePasswordDialog.addChild(currentPasswordLabel);
			changePasswordDialog.addChild(newPasswordLabel);
			changePasswordDialog.addChild(confirmPasswordLabel);
			changePasswordDialog.addChild(currentAccountField);
			changePasswordDialog.addChild(currentPasswordField);
			changePasswordDialog.addChild(newPasswordField);
			changePasswordDialog.addChild(confirmPasswordField);
			changePasswordDialog.addChild(changePasswordButton);
			changePasswordDialog.addChild(currentAccountHint);
			changePasswordDialog.addChild(currentPasswordHint);
			changePasswordDialog.addChild(newPasswordHint);
			break;
		}
		case 1:
			// Case 1 opens no dialog and passes a fixed notice to handleMessage.
			GameActivity.getInstance().handleMessage(1,
					"\u62b1\u6b49\uff0c\u60a8\u6240\u4e0b\u8f7d\u7684\u6e20\u9053\u5305\u65e0\u6cd5\u7ed1\u5b9a\u8d26\u53f7\u3002");
			break;
		case 2: {
			dialogTitleBitmap = UiManager.loadImage("/img/newui/zhaohuizhanghao_1.gnp");
			dialogBackgroundImage = UiManager.loadImage("/img/newui/denglubjt_1.gnp");
			buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
			buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
			backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
			if (ControlManager.getInstance().containsControl(findPasswordDialog) && findPasswordDialog != null) {
				ControlManager.getInstance().removeControl(findPasswordDialog);
			}
			// The find-password and unbind dialogs are 150 px shorter than the screen, not 180.
			findPasswordDialog = new Container(GameActivity.screenWidth - 200, GameActivity.screenHeight - 150);
			findPasswordDialog.center();
			findPasswordDialog.setHideOnOutsideTouch(false);
			ControlManager.getInstance().addControl(findPasswordDialog);
			dialogBackground = new FramePanel(GameActivity.screenWidth - 200, GameActivity.screenHeight - 150);
			dialogBackground.attachTo(findPasswordDialog, 3, 3, 0, 0);
			findPasswordTitle = new TitleFrame("", findPasswordDialog);
			findPasswordTitle.attachTo(dialogBackground, 36, 20, -8, 0);
			findPasswordTitle.setSize(dialogBackground.getWidth() + 16, findPasswordTitle.getHeight());
			dialogTitleImage = new ScrollableImage(dialogTitleBitmap);
			dialogTitleImage.attachTo(findPasswordTitle, 3, 3, 0, 0);
			ScrollableImage backButton = new ScrollableImage(backButtonImage);
			backButton.setPadding(40, 40);
			backButton.setClickListener(new FindPasswordCloseListener(this));
			backButton.attachTo(findPasswordTitle, 10, 10, 0, 0);
			boundPhoneLabel = new TextLabel("\u5df2\u7ed1\u5b9a\u7684\u624b\u673a\u53f7");
			boundPhoneLabel.setBackColor(1193046);
			boundPhoneLabel.setTextColor(-17647);
			boundPhoneLabel.setSize(boundPhoneLabel.getWidth(), FontCache.forScreen().getHeight() + 5);
			boundEmailLabel = new TextLabel("\u5df2\u7ed1\u5b9a\u7684\u90ae\u7bb1");
			boundEmailLabel.setBackColor(1193046);
			boundEmailLabel.setTextColor(-17647);
			boundEmailLabel.setSize(boundEmailLabel.getWidth(), FontCache.forScreen().getHeight() + 5);
			boundPhoneField = new TextField(dialogBackground.getWidth() / 3, FontCache.forScreen().getHeight() + 5,
					findPasswordDialog);
			boundEmailField = new TextField(dialogBackground.getWidth() / 3, FontCache.forScreen().getHeight() + 5,
					findPasswordDialog);
			findPasswordTip = new TextArea(
					"<mark c=55FF00>\u8f93\u5165\u7ed1\u5b9a\u7684\u624b\u673a\u53f7\u3001\u7ed1\u5b9a\u7684\u90ae\u7bb1\uff0c\u8bf7\u60a8\u53bb\u90ae\u7bb1\u67e5\u627e\u5bc6\u7801\u3002</mark>",
					boundEmailField.getWidth() + boundEmailLabel.getWidth() + 130);
			// The gap here divides the space left after two labels, the tip, the button and 20 px
			// into four parts.
			int gap = (dialogBackground.getHeight() - boundPhoneLabel.getHeight() * 2 - findPasswordTip.getHeight()
					- buttonImage.getHeight() - 20) / 4;
			boundPhoneLabel.attachTo(dialogBackground, 20, 20, dialogBackground.getWidth() / 4, gap);
			boundEmailLabel.attachTo(boundPhoneLabel, 24, 40, 0, gap);
			findPasswordTip.attachTo(boundEmailLabel, 20, 36, -50, gap);
			boundPhoneField.attachTo(boundPhoneLabel, 20, 24, 20, 0);
			boundEmailField.attachTo(boundEmailLabel, 20, 24, 20, 0);
			findPasswordButton = new ButtonWidget("\u627e\u56de\u5bc6\u7801", buttonImage);
			findPasswordButton.setPressedImage(buttonPressedImage);
			findPasswordButton.setClickListener(findPasswordListener);
			findPasswordButton.attachTo(dialogBackground, 40, 40, -20, -20);
			findPasswordDialog.addChild(dialogBackground);
			findPasswordDialog.addChild(findPasswordTitle);
			findPasswordDialog.addChild(dialogTitleImage);
			findPasswordDialog.addChild(backButton);
			findPasswordDialog.addChild(findPasswordButton);
			findPasswordDialog.addChild(boundPhoneField);
			findPasswordDialog.addChild(boundEmailField);
			findPasswordDialog.addChild(boundPhoneLabel);
			findPasswordDialog.addChild(boundEmailLabel);
			findPasswordDialog.addChild(findPasswordTip);
			break;
		}
		case 3: {
			dialogTitleBitmap = UiManager.loadImage("/img/newui/jiechubangding_1.gnp");
			dialogBackgroundImage = UiManager.loadImage("/img/newui/denglubjt_1.gnp");
			buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
			buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
			backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
			if (ControlManager.getInstance().containsControl(unbindDialog) && unbindDialog != null) {
				ControlManager.getInstance().removeControl(unbindDialog);
			}
			unbindDialog = new Container(GameActivity.screenWidth - 200, GameActivity.screenHeight - 150);
			unbindDialog.center();
			unbindDialog.setHideOnOutsideTouch(false);
			ControlManager.getInstance().addControl(unbindDialog);
			dialogBackground = new FramePanel(GameActivity.screenWidth - 200, GameActivity.screenHeight - 150);
			dialogBackground.attachTo(unbindDialog, 3, 3, 0, 0);
			unbindTitle = new TitleFrame("", unbindDialog);
			unbindTitle.attachTo(dialogBackground, 36, 20, -8, 0);
			unbindTitle.setSize(dialogBackground.getWidth() + 16, unbindTitle.getHeight());
			dialogTitleImage = new ScrollableImage(dialogTitleBitmap);
			dialogTitleImage.attachTo(unbindTitle, 3, 3, 0, 0);
			ScrollableImage backButton = new ScrollableImage(backButtonImage);
			backButton.setPadding(40, 40);
			backButton.setClickListener(new UnbindCloseListener(this));
			backButton.attachTo(unbindTitle, 10, 10, 0, 0);
			unbindAccountLabel = new TextLabel("\u5df2\u7ed1\u5b9a\u7684\u8d26\u53f7");
			unbindAccountLabel.setBackColor(1193046);
			unbindAccountLabel.setTextColor(-17647);
			unbindPasswordLabel = new TextLabel("\u8d26\u53f7\u7684\u5bc6\u7801");
			unbindPasswordLabel.setBackColor(1193046);
			unbindPasswordLabel.setTextColor(-17647);
			// The gap is computed from the label height before setSize below changes it, and the
			// space is split into three parts.
			int gap = (dialogBackground.getHeight() - unbindAccountLabel.getHeight() * 2 - buttonImage.getHeight() - 20)
					/ 3;
			unbindAccountLabel.setSize(unbindAccountLabel.getWidth(), FontCache.forScreen().getHeight() + 5);
			unbindAccountLabel.attachTo(dialogBackground, 20, 20, dialogBackground.getWidth() / 4 - 10, gap);
			unbindPasswordLabel.setSize(unbindPasswordLabel.getWidth(), FontCache.forScreen().getHeight() + 5);
			unbindPasswordLabel.attachTo(unbindAccountLabel, 24, 40, 0, gap);
			LoginScreen.refreshAccount();
			unbindAccountField = new TextField(dialogBackground.getWidth() / 3, FontCache.forScreen().getHeight() + 5,
					unbindDialog);
			unbindAccountField.setText(LoginScreen.accountName);
			unbindAccountField.attachTo(unbindAccountLabel, 6, 10, 20, 0);
			unbindAccountHint = new TextArea("(6~11\u4e2a\u6570\u5b57\u6216\u5b57\u6bcd)");
			unbindAccountHint.attachTo(unbindAccountField, 6, 10, 5, 0);
			unbindPasswordField = new TextField(dialogBackground.getWidth() / 3, FontCache.forScreen().getHeight() + 5,
					unbindDialog);
			unbindPasswordField.attachTo(unbindPasswordLabel, 6, 10, 20, 0);
			unbindPasswordHint = new TextArea("(6~11\u4e2a\u6570\u5b57\u6216\u5b57\u6bcd)");
			unbindPasswordHint.attachTo(unbindPasswordField, 6, 10, 5, 0);
			unbindButton = new ButtonWidget("\u89e3\u9664\u7ed1\u5b9a", buttonImage);
			unbindButton.setPressedImage(buttonPressedImage);
			unbindButton.setClickListener(unbindListener);
			unbindButton.attachTo(dialogBackground, 40, 40, -20, -30);
			unbindDialog.addChild(dialogBackground);
			unbindDialog.addChild(unbindTitle);
			unbindDialog.addChild(dialogTitleImage);
			unbindDialog.addChild(backButton);
			unbindDialog.addChild(unbindButton);
			unbindDialog.addChild(unbindAccountField);
			unbindDialog.addChild(unbindPasswordField);
			unbindDialog.addChild(unbindAccountLabel);
			unbindDialog.addChild(unbindPasswordLabel);
			unbindDialog.addChild(unbindAccountHint);
			unbindDialog.addChild(unbindPasswordHint);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Reads a short state: a positive value sets hasNewMail, clears mailNoticeSilent and shows a
	 * notice; zero or less clears the flag. setNewMail then updates the icon. A
	 * NullPointerException before the HUD is built is caught and logged.
	 */
	public final void readMailNotice(DataInputStream stream) {
		try {
			short state = stream.readShort();
			String s = "\u65b0\u90ae\u4ef6\u4e3b\u754c\u9762\u63d0\u793a\u7684\u6307\u4ee4state=" + (int) state;
			Util.reset();
			if (state > 0) {
				hasNewMail = true;
				mailNoticeSilent = false;
				GameActivity.getInstance().handleMessage(1,
						"\u4eb2\uff0c\u60a8\u6709\u65b0\u90ae\u4ef6\u5566\uff0c\u5feb\u4ee3\u5f00\u770b\u770b\u5427 ^@^");
			} else {
				hasNewMail = false;
			}
			setNewMail(hasNewMail);
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	/**
	 * Does nothing when skills[3] is empty. Setting ultimateTicks to Integer.MAX_VALUE keeps the
	 * ultimate shown until hideUltimateSkill runs, since update subtracts only one per frame.
	 */
	public final void showUltimateSkill() {
		if (skills[3] != null) {
			ultimateTicks = 2147483647L;
			ultimateAuraWidget.setVisible(true);
			ultimateBurstWidget.setVisible(true);
			// The button carries the skill object so its click listener can read which skill to
			// use.
			ultimateButton.attachment = skills[3];
			ultimateButton.setVisible(true);
			ultimateButton.setTouchable(true);
		}
	}

	/**
	 * update also calls this on every frame while ultimateTicks is negative, which is the usual
	 * state once the first frame passes with nothing shown.
	 */
	public final void hideUltimateSkill() {
		ultimateTicks = 0L;
		ultimateAuraWidget.setVisible(false);
		ultimateBurstWidget.setVisible(false);
		ultimateButton.setVisible(false);
		ultimateButton.setTouchable(false);
	}

	/** Rebuilds the quest list from accepted quests, or from available quests when none are accepted. */
	public final void refreshQuestList() {
		// Rebuilds rows from storyQuests when any exist, otherwise from acceptableQuests. Each row
		// is a Panel holding a hidden highlight and a text area wrapped to the panel width.
		if (questList != null) {
			questList.clear();
			if (GameActivity.getInstance().stage.storyQuests.size() > 0) {
				questRows = new Panel[GameActivity.getInstance().stage.storyQuests.size()];
				questHighlights = new ScrollableImage[GameActivity.getInstance().stage.storyQuests.size()];
				TextArea[] texts = new TextArea[GameActivity.getInstance().stage.storyQuests.size()];
				for (int i = 0; i < GameActivity.getInstance().stage.storyQuests.size(); i++) {
					QuestInfo quest = (QuestInfo) GameActivity.getInstance().stage.storyQuests.get(i);
					questRows[i] = new Panel();
					// A null description is replaced in place by "" so the concatenation does not
					// insert the text "null".
					if (quest.description == null) {
						quest.description = "";
					}
					// stateColors and stateNames are indexed by quest.status, so state must be a
					// valid index into both.
					texts[i] = new TextArea("<mark c=00BFFF>" + quest.title + "</mark><mark c="
							+ quest.statusColors[quest.status] + ">" + quest.statusLabels[quest.status] + "</mark>`"
							+ quest.description, questPanel.getWidth());
					if (GameActivity.modeByte == 2) {
						texts[i].setFont(FontCache.forSize(24));
					} else {
						texts[i].setFont(FontCache.forSize(20));
					}
					texts[i].attachTo(questRows[i], 20, 20);
					questHighlights[i] = new ScrollableImage(questHighlightImage);
					questHighlights[i].attachTo(texts[i], 3, 3);
					questHighlights[i].setPadding(texts[i].getWidth(), texts[i].getHeight());
					questHighlights[i].setTouchable(false);
					questHighlights[i].setVisible(false);
					questRows[i].addChild(questHighlights[i]);
					questRows[i].addChild(texts[i]);
					questList.addItem(questRows[i]);
					// The full-panel cover becomes a click target only when the list holds exactly
					// one quest; otherwise taps go to the row texts.
					if (GameActivity.getInstance().stage.storyQuests.size() == 1) {
						questPanelCover.setTouchable(true);
						questPanelCover.setClickListener(new SingleQuestListener(this, i));
					} else {
						questPanelCover.setTouchable(false);
					}
					// Each row gets a listener with its index, which matches the position in
					// storyQuests at build time.
					texts[i].setClickListener(new QuestEntryListener(this, i));
				}
				return;
			}
			if (GameActivity.getInstance().stage.acceptableQuests != null
					&& GameActivity.getInstance().stage.storyQuests.size() <= 0) {
				questRows = new Panel[GameActivity.getInstance().stage.acceptableQuests.size()];
				questHighlights = new ScrollableImage[GameActivity.getInstance().stage.acceptableQuests.size()];
				TextArea[] texts = new TextArea[GameActivity.getInstance().stage.acceptableQuests.size()];
				for (int i = 0; i < GameActivity.getInstance().stage.acceptableQuests.size(); i++) {
					QuestInfo quest = (QuestInfo) GameActivity.getInstance().stage.acceptableQuests.get(i);
					questRows[i] = new Panel();
					if (quest.description == null) {
						quest.description = "";
					}
					// Available quests use a fixed red color for the status text instead of
					// statusColors.
					texts[i] = new TextArea("<mark c=00BFFF>" + quest.title + "</mark><mark c=FF0000>"
							+ quest.statusLabels[quest.status] + "</mark>`" + quest.description, questPanel.getWidth());
					if (GameActivity.modeByte == 2) {
						texts[i].setFont(FontCache.forSize(24));
					} else {
						texts[i].setFont(FontCache.forSize(20));
					}
					texts[i].attachTo(questRows[i], 20, 20);
					questHighlights[i] = new ScrollableImage(questHighlightImage);
					questHighlights[i].attachTo(texts[i], 3, 3);
					questHighlights[i].setPadding(texts[i].getWidth(), texts[i].getHeight());
					questHighlights[i].setTouchable(false);
					questHighlights[i].setVisible(false);
					questRows[i].addChild(questHighlights[i]);
					questRows[i].addChild(texts[i]);
					questList.addItem(questRows[i]);
					if (GameActivity.getInstance().stage.acceptableQuests.size() == 1) {
						questPanelCover.setTouchable(true);
						questPanelCover.setClickListener(new SingleAvailableQuestListener(this, i));
					} else {
						questPanelCover.setTouchable(false);
					}
					texts[i].setClickListener(new AvailableQuestEntryListener(this, i));
				}
			}
		}
	}

	/**
	 * Returns null when the list has no rows, so callers can check before pointing at a row.
	 */
	public final Widget getFirstQuestRow() {
		return questRows != null && questRows.length > 0 && questRows[0] != null ? questRows[0] : null;
	}

	/**
	 * Clears the active flag as well, so update's pulse countdown stops.
	 */
	public final void resetPulseButton() {
		pulseButton.setVisible(false);
		pulseButton.setTouchable(false);
		pulseButton.active = false;
	}

	/** Per-frame update of the HUD. */
	public final void update() {
		// The target panel is refreshed first, once per frame, before any other HUD step.
		refreshTarget();
		if (gathering) {
			// gatherTicks counts frames: with gatherTotal 60 the bar fills over 60 frames, and the
			// 61st frame ends the gather.
			gatherTicks++;
			if (gatherTicks <= gatherTotal) {
				gatherBar.setProgress((long) gatherTicks, (long) gatherTotal);
			} else {
				gathering = false;
				// CollectAction.pending is read before the gather branch because hideProgress
				// there clears both flags.
				boolean collectPending = CollectAction.pending;
				if (GatherAction.pending) {
					GameActivity.getInstance().getKeyState();
					PacketSender.sendGather(GatherAction.targetId, GatherAction.targetType);
					hideProgress();
				}
				if (collectPending) {
					hideProgress();
					GameActivity.getInstance().getKeyState();
					long targetId = UiManager.getInstance().collectScreen.targetId;
					// Packet 60048 carries one 8-byte long, written big-endian by
					// DataOutputStream, holding the collect screen's target id.
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					DataOutputStream output = new DataOutputStream(stream);
					try {
						output.writeLong(targetId);
						GameActivity.getInstance().getConnection().sendPacket(60048, stream.toByteArray());
						Util.reset();
						output.close();
						stream.close();
					} catch (IOException e) {
						Util.printException(e);
					}
				}
			}
		}
		// Runs every frame, so ultimateTicks falls below zero on the first frame after a hide and
		// stays negative.
		ultimateTicks -= 1L;
		if (ultimateTicks < 0L) {
			hideUltimateSkill();
		}
		// Moves each tracked pickup icon: it waits out its delay, then steps toward the target and
		// shrinks, and is removed once its y reaches pickupTargetY.
		int size = pickupTrackers.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				MoveTracker tracker = (MoveTracker) pickupTrackers.get(i);
				int slot = tracker.slot;
				if (this.pickupIcons[slot] != null) {
					if (tracker.delay > 0) {
						tracker.delay--;
					} else if (tracker.y >= pickupTargetY) {
						mainLayer.removeChild(this.pickupIcons[slot]);
						this.pickupIcons[slot] = null;
					} else {
						tracker.x += tracker.stepX;
						tracker.y += tracker.stepY;
						// The shared size scales by 8/10 for each moving icon each frame: 256
						// becomes 204, then 163.
						pickupIconWidth = pickupIconWidth * 8 / 10;
						pickupIconHeight = pickupIconHeight * 8 / 10;
						this.pickupIcons[slot].setSize(pickupIconWidth, pickupIconHeight);
						this.pickupIcons[slot].setPosition(tracker.x, tracker.y);
					}
				}
			}
			ScrollableImage[] icons = this.pickupIcons;
			int emptyCount = 0;
			for (ScrollableImage icon : icons) {
				if (icon == null) {
					emptyCount++;
				}
			}
			// Trackers and the slot count reset only when all five slots are empty, so a new burst
			// starts at slot 0.
			if (emptyCount == this.pickupIcons.length) {
				pickupTrackers.clear();
				pickupCount = 0;
			}
		}
		CopyOnWriteArrayList pickupQueue = GameActivity.getInstance().stage.pickupQueue;
		pickupCooldown--;
		// Spawns at most one icon per call, only when the cooldown is over and fewer than five
		// slots are used.
		if (pickupQueue.size() > 0 && pickupCount < 5 && pickupCooldown <= 0) {
			pickupCooldown = 5;
			MoveTracker tracker = (MoveTracker) pickupQueue.get(0);
			tracker.slot = pickupCount;
			// Start position on 800×480: x 800 / 4 + count * 65 and y 480 * 25 / 48 = 250, so the
			// first icon starts at (200, 250). The tracker starts 64 px up and left, half of the
			// 128 px icon.
			int startX = GameActivity.screenWidth / 4 + pickupCount * 65;
			int startY = GameActivity.screenHeight * 25 / 48;
			this.pickupIcons[pickupCount] = new ScrollableImage(tracker.image);
			this.pickupIcons[pickupCount].setPosition(startX, startY);
			this.pickupIcons[pickupCount].setSize(128, 128);
			// The shared shrink size starts at twice the icon size, 256 for a 128 px icon.
			pickupIconWidth = this.pickupIcons[pickupCount].getWidth() * 2;
			pickupIconHeight = this.pickupIcons[pickupCount].getHeight() * 2;
			tracker.x = startX - 64;
			tracker.y = startY - 64;
			tracker.stepTo(pickupTargetX, pickupTargetY);
			pickupTrackers.add(tracker);
			pickupQueue.remove(0);
			mainLayer.addChild(this.pickupIcons[pickupCount]);
			pickupCount++;
		}
		ArrayList marqueeMessages = GameActivity.getInstance().alerts;
		marquee: {
			if (marqueeMessages != null && marqueeMessages.size() > 0) {
				String s = (String) marqueeMessages.get(0);
				// The first two characters of a marquee message are its kind, and the rest is its
				// text. Kinds 97, 98 and 99 start a sound and show the layer.
				int kind = Integer.parseInt(s.substring(0, 2));
				if (!ControlManager.getInstance().containsControl(marqueeLayer)) {
					switch (kind) {
					case 97:
						GameActivity.getInstance().stage.soundPlayer.play(97, 1);
						marqueeText.setText(s.substring(2));
						marqueeText.setPosition(600, 0);
						ControlManager.getInstance().addControl(marqueeLayer);
						break;
					case 98:
						GameActivity.getInstance().stage.soundPlayer.play(1, 2);
						marqueeText.setText(s.substring(2));
						marqueeText.setPosition(600, 0);
						ControlManager.getInstance().addControl(marqueeLayer);
						break;
					case 99:
						marqueeTab.attachTo(marqueeBackground, 3, 3, 0, 15);
						GameActivity.getInstance().stage.soundPlayer.play(99, 0);
						marqueeText.setText(s.substring(2));
						marqueeText.setPosition(600, 0);
						ControlManager.getInstance().addControl(marqueeLayer);
						break;
					default:
						break;
					}
				} else if (marqueeText.getWidth() + 600 >= marqueeScroll) {
					marqueeScroll = (marqueeText.getWidth() + 600) / 150.0F + marqueeScroll;
					int scroll = (int) marqueeScroll;
					marqueeText.setPosition(600 - scroll, 0);
				} else {
					// At the end, the kind's sound stops, the text clears, the layer is removed
					// and the message leaves the list. An unrecognised kind exits the block
					// without these steps.
					switch (kind) {
					case 97:
						GameActivity.getInstance().stage.soundPlayer.stop(97);
						break;
					case 98:
						GameActivity.getInstance().stage.soundPlayer.stop(1);
						break;
					case 99:
						GameActivity.getInstance().stage.soundPlayer.stop(99);
						break;
					default:
						break marquee;
					}
					marqueeText.setText(null);
					ControlManager.getInstance().removeControl(marqueeLayer);
					marqueeScroll = 0.0F;
					marqueeMessages.remove(0);
				}
			}
		}
		// The first frame starts the clock. secondNext then moves by exactly 1000 ms, so after a
		// stall each later update counts one more second until the clock catches up.
		if (secondStart == 0L) {
			secondStart = System.currentTimeMillis();
			secondNext = secondStart + 1000L;
		}
		if (System.currentTimeMillis() >= secondNext) {
			elapsedSeconds++;
			rewardSeconds -= 1L;
			if (rewardSeconds <= 0L) {
				rewardSeconds = 0L;
				rewardIcon.setVisible(false);
				rewardCountdownLabel.setVisible(false);
				rewardCountdownLabel.setText2("");
			} else {
				// Fields are not zero-padded: 3725 s shows as "1:2:5", and 125 s, under an hour,
				// as "2:5".
				int hours = (int) rewardSeconds / 3600;
				int minutes = (int) rewardSeconds % 3600 / 60;
				int seconds = (int) rewardSeconds % 3600 % 60;
				if (hours == 0) {
					rewardCountdownLabel.setText2(
							new StringBuilder(String.valueOf(minutes)).append(":").append(seconds).toString());
				} else {
					rewardCountdownLabel.setText2(hours + ":" + minutes + ":" + seconds);
				}
				// The reward icon is shown only while the achievement icon is hidden.
				if (!achieveIcon.isVisible()) {
					rewardIcon.setVisible(true);
					rewardCountdownLabel.setVisible(true);
				}
			}
			rewardCountdownLabel.refreshText();
			rewardCountdownLabel.attachTo(rewardIcon, 17, 33, 0, 0);
			// Thirty seconds after the first update, the collapse button gets the expand image and
			// autoCollapsed is set.
			if (elapsedSeconds == 30) {
				iconButtons[iconSlot30].setImage(iconImages[iconSlot49], true);
				autoCollapsed = true;
			}
			heartbeatSeconds += 1L;
			// A heartbeat is sent every 600 counted seconds.
			if (heartbeatSeconds == 600L) {
				heartbeatSeconds = 0L;
				GameActivity.getInstance().getKeyState();
				GameActivity.getInstance().getConnection().sendHeartbeat();
			}
			secondStart = secondNext;
			secondNext += 1000L;
		}
		PlayerRole player = GameActivity.getInstance().stage;
		// The bubble hides 10 s after chatBubbleShownAt; a zero start is replaced by the current
		// time, so timing begins on this frame.
		if (player != null && chatBubbleText != null && !player.showChatBubble && chatBubbleText.isVisible()) {
			chatBubbleNow = System.currentTimeMillis();
			if (chatBubbleShownAt == 0L) {
				chatBubbleShownAt = chatBubbleNow;
			}
			if (chatBubbleNow - chatBubbleShownAt >= 10000L) {
				chatBubbleShownAt = 0L;
				chatBubbleText.setVisible(false);
				chatBubbleFrame.setVisible(false);
			}
		}
		role = GameActivity.getInstance().stage;
		if (positionLabel != null) {
			// Position is shown in 32 px tiles: posX 650 gives 20.
			positionLabel.setText2(
					new StringBuilder(String.valueOf(role.posX / 32)).append(",").append(role.posY / 32).toString());
			positionLabel.refreshText();
			positionLabel.attachTo(minimap, 24, 40, 0, 0);
		}
		ArrayList comboMessages = GameActivity.getInstance().pendingInfos;
		// The combo layer stays registered while messages are queued; the two-character prefix
		// picks the icon and the text offset.
		if (comboMessages != null && comboMessages.size() > 0) {
			if (!ControlManager.getInstance().containsControl(comboLayer)) {
				ControlManager.getInstance().addControl(comboLayer);
			}
			String s = (String) comboMessages.get(0);
			int kind = Integer.parseInt(s.substring(0, 2));
			if (kind == 0) {
				comboTab.attachTo(comboIcon, 3, 3, 0, 15);
			} else if (kind == 1) {
				comboIcon.setImage(chichengImage, true);
				comboTab.attachTo(comboIcon, 3, 3, 0, 18);
			} else if (kind == 2) {
				chouhenWidget2.setVisible(true);
				comboIcon.setImage(fennuImage, true);
				comboTab.attachTo(comboIcon, 3, 3, 0, 20);
			} else if (kind == 3) {
				comboIcon.setImage(ganjiImage, true);
				comboTab.attachTo(comboIcon, 3, 3, 0, 18);
			} else if (kind == 4) {
				comboIcon.setImage(chouhenImage, true);
				comboTab.attachTo(comboIcon, 3, 3, 0, 18);
			}
			comboText.setText(s.substring(2));
			// Scroll speed is 15 px per frame with three or more queued messages, otherwise 7.
			// With width 300 at 7 px, the scroll passes 720 on frame 103 and the message ends.
			if (comboMessages.size() >= 3) {
				comboScroll += 15;
			} else {
				comboScroll += 7;
			}
			if (comboText.getWidth() + 420 >= comboScroll) {
				comboText.setPosition(420 - comboScroll, 0);
			} else {
				comboText.setText(null);
				chichengWidget.setVisible(false);
				fennuWidget.setVisible(false);
				chouhenWidget.setVisible(false);
				chouhenWidget2.setVisible(false);
				ganjiWidget.setVisible(false);
				ganjiWidget2.setVisible(false);
				ControlManager.getInstance().removeControl(comboLayer);
				comboScroll = 0;
				comboMessages.remove(0);
			}
		}
		// Only the head of pendingMessages is shown, with a fixed prefix in front of its text
		// minus two characters; nothing here removes it from the list.
		if (GameActivity.getInstance().pendingMessages != null && GameActivity.getInstance().pendingMessages.size() != 0) {
			noticeBackground.setVisible(true);
			noticeArea.setVisible(true);
			noticeList = GameActivity.getInstance().pendingMessages;
			noticeText = "[\u516c\u544a] " + ((String) noticeList.get(0)).substring(2);
		}
		long currentTimeMillis = System.currentTimeMillis();
		// The clock label shows the local time as HH:mm and is rebuilt each frame.
		String time = new SimpleDateFormat("HH:mm").format(Long.valueOf(currentTimeMillis));
		clockLabel.setText2(String.valueOf(time));
		clockLabel.refreshText();
		clockLabel.attachTo(iconButtons[iconSlot33], 17, 33, 0, 0);
		role = GameActivity.getInstance().stage;
		boolean autoFighting = role.autoFighting;
		statusLabel.setText2("");
		statusLabel.refreshText();
		statusLabel.attachTo(iconButtons[iconSlot0], 20, 36, 0, 0);
		// Remaining weak time uses whole elapsed seconds: with weakSeconds 90 and 30.5 s passed,
		// 90 - 30 = 60 shows as "1 : 0". It hides once the value goes below zero, so 0 is shown
		// for one second.
		if (weakActive && weakSeconds > 0L) {
			if (weakStart == 0L) {
				weakStart = System.currentTimeMillis();
			}
			long now = System.currentTimeMillis();
			int remaining = (int) (weakSeconds - (now - weakStart) / 1000L);
			if (remaining < 0) {
				weakActive = false;
				weakStart = 0L;
				if (weakLabel != null) {
					weakLabel.setVisible(false);
					weakBackground.setVisible(false);
				}
				weakStart = 0L;
				weakSeconds = 0L;
			} else if (weakLabel != null) {
				weakLabel.setText(
						"<mark c=EEF5A8>\u865a\u5f31\uff1a" + remaining / 60 + " : " + remaining % 60 + "</mark>");
				weakLabel.setVisible(true);
				weakBackground.setVisible(true);
			}
		}
		// The pulse button stays up for 11 frames, then hides and returns the role to its
		// actionState.
		if (pulseButton != null && role != null && pulseButton.active && ++pulseTicks > 10) {
			pulseTicks = 0;
			pulseButton.setVisible(false);
			pulseButton.setTouchable(false);
			pulseButton.active = false;
			role.changeState(role.actionState);
		}
		updateQuestTip();
		// Visibility follows the same slot mapping that refreshSkills uses: button 0 shows
		// skills[2], 1 shows skills[1], 2 shows skills[0], 3 shows skills[4], 4 shows skills[5].
		// Buttons 3 and 4 also show or hide their backgrounds.
		if (role != null && skillButtons != null) {
			if (skillButtons[0] != null) {
				if (skills[2] != null) {
					skillButtons[0].setVisible(true);
				} else {
					skillButtons[0].setVisible(false);
				}
			}
			if (skillButtons[1] != null) {
				if (skills[1] != null) {
					skillButtons[1].setVisible(true);
				} else {
					skillButtons[1].setVisible(false);
				}
			}
			if (skillButtons[2] != null) {
				if (skills[0] != null) {
					skillButtons[2].setVisible(true);
				} else {
					skillButtons[2].setVisible(false);
				}
			}
			if (skillButtons[3] != null) {
				if (skills[4] != null) {
					skillBackgrounds[3].setVisible(true);
					skillButtons[3].setVisible(true);
				} else {
					skillBackgrounds[3].setVisible(false);
					skillButtons[3].setVisible(false);
				}
			}
			if (skillButtons[4] != null) {
				if (skills[5] != null) {
					skillBackgrounds[4].setVisible(true);
					skillButtons[4].setVisible(true);
				} else {
					skillBackgrounds[4].setVisible(false);
					skillButtons[4].setVisible(false);
				}
			}
		}
		// Slides the quest panel and its tab buttons in or out.
		toggle: {
			// Hiding moves 26 px left per frame until the offset passes -screenWidth / 5 - 40,
			// then snaps to -screenWidth / 5. On 800 px the eighth frame reaches -208 and snaps to
			// -160.
			if (animating) {
				questList.releaseScrollBar();
				if (!panelHidden) {
					this.toggleOffset -= 26;
					if (this.toggleOffset <= -GameActivity.screenWidth / 5 - 40) {
						this.toggleOffset = -GameActivity.screenWidth / 5;
						setQuestPanelX(this.toggleOffset);
						animating = false;
						toggleButton.setImage(pullImage, false);
						reattachQuestPanel();
						break toggle;
					}
				} else {
					// Showing moves 27 px right per frame until the offset reaches 10, then snaps
					// to 0. From -160 the seventh frame reaches 29.
					this.toggleOffset += 26;
					this.toggleOffset++;
					if (this.toggleOffset >= 10) {
						this.toggleOffset = 0;
						setQuestPanelX(this.toggleOffset);
						animating = false;
						toggleButton.setImage(retractImage, false);
						reattachQuestPanel();
						break toggle;
					}
				}
				setQuestPanelX(this.toggleOffset);
				// Tab buttons are re-anchored only while the offset is within twice the toggle
				// width of the shown position.
				if (this.toggleOffset <= toggleButton.getWidth() * 2
						&& this.toggleOffset >= -(toggleButton.getWidth() * 2 + 26)) {
					int offset = this.toggleOffset;
					teamButton.attachTo(questPanel, 36, 20, 0, 0);
					questButton.attachTo(teamButton, 6, 10, 13, 0);
					toggleButton.attachTo(questButton, 6, 10, 13, 0);
					tabBackground.attachTo(teamButton, 6, 6, -10 - GameActivity.screenWidth / 160, 0);
				}
			}
		}
		// The selection wave animation advances only while it is visible.
		if (selectionWaveWidget != null && selectionWaveWidget.isVisible()) {
			selectionWaveWidget.update();
		}
	}

	/** Shows the quest tip animation for a few seconds while a quest is ready to hand in. */
	public final void updateQuestTip() {
		// The tip runs only while the quest panel is in the layer and panelHidden is false. Any
		// story quest with status 2 shows it while questTipPending is set, and the first such
		// frame records the start time.
		if (mainLayer.hasChild(questPanel) && !panelHidden) {
			for (int i = 0; i < GameActivity.getInstance().stage.storyQuests.size(); i++) {
				if (((QuestInfo) GameActivity.getInstance().stage.storyQuests.get(i)).status == 2
						&& questTipPending) {
					questTipWidget.setVisible(true);
					if (questTipStart == 0L) {
						questTipStart = System.currentTimeMillis();
					}
				}
			}
			long currentTimeMillis = System.currentTimeMillis();
			// The tip is hidden during the window from 6 to 7 s after the start, which also clears
			// questTipPending so it does not show again.
			if (currentTimeMillis >= questTipStart + 6000L && currentTimeMillis <= questTipStart + 7000L) {
				questTipWidget.setVisible(false);
				questTipPending = false;
			}
			return;
		}
		// When the panel is not shown, the tip is hidden and questTipPending is cleared as well.
		questTipWidget.setVisible(false);
		questTipPending = false;
	}

	/**
	 * Copies hp, mana and stamina into the bars. A zero max, or a value above max, shows hp as
	 * full, while mana and stamina are then left as they were.
	 */
	public final void refreshBars() {
		role = GameActivity.getInstance().stage;
		if (role != null) {
			hpValue = role.hp;
			hpMaxValue = role.maxHp;
			mpValue = role.mp;
			mpMaxValue = role.maxMp;
			if (hpBar != null) {
				if (hpMaxValue != 0 && hpValue <= hpMaxValue) {
					hpBar.setProgress((long) hpValue, (long) hpMaxValue);
				} else {
					hpBar.setProgress(100L, 100L);
				}
			}
			if (mpSegments != null && mpMaxValue != 0 && mpValue <= mpMaxValue) {
				// Integer division rounds down: mp 45 of 100 gives 4 full segments and 6 empty
				// ones.
				int filled = mpValue * 10 / mpMaxValue;
				for (int i = 0; i < filled; i++) {
					if (mpSegments[i] != null) {
						mpSegments[i].setImage(mpFullImage, false);
					}
				}
				for (; filled < 10; filled++) {
					if (mpSegments[filled] != null) {
						mpSegments[filled].setImage(mpEmptyImage, false);
					}
				}
			}
			if (staminaBar != null && role.remainingStamina <= role.totalStamina && role.totalStamina != 0) {
				staminaBar.setProgress((long) role.remainingStamina, (long) role.totalStamina);
			}
		}
		// The portrait is chosen again on each refresh using the same gender and career mapping as
		// the build, read from stage outside the null check.
		genderCode = GameActivity.getInstance().stage.gender;
		classCode = GameActivity.getInstance().stage.career;
		if (genderCode == 1 && classCode == 1) {
			portrait.setImage(bigMaleSwordAvatar, true);
		} else if (genderCode == 1 && classCode == 2) {
			portrait.setImage(bigMaleBladeAvatar, true);
		} else if (genderCode == 1 && classCode == 3) {
			portrait.setImage(bigMaleMageAvatar, true);
		} else if (genderCode == 2 && classCode == 1) {
			portrait.setImage(bigFemaleSwordAvatar, true);
		} else if (genderCode == 2 && classCode == 2) {
			portrait.setImage(bigFemaleBladeAvatar, true);
		} else if (genderCode == 2 && classCode == 3) {
			portrait.setImage(bigFemaleMageAvatar, true);
		}
	}

	/**
	 * Mode 2 re-anchors the level label 23 px from the frame; other modes use 15 px.
	 */
	public final void refreshLevel() {
		role = GameActivity.getInstance().stage;
		if (role != null && levelLabel != null) {
			levelLabel.setText2(Integer.toString(role.level));
			levelLabel.refreshText();
			if (GameActivity.modeByte == 2) {
				levelLabel.attachTo(iconButtons[iconSlot21], 33, 36, 23, 0);
			} else {
				levelLabel.attachTo(iconButtons[iconSlot21], 33, 36, 15, 0);
			}
		}
	}

	/** Swaps the locked icons for the real ones once the role reaches the unlock level. */
	public final void refreshUnlockedIcons() {
		// Unlock levels: slot 1 at 5, slot 4 at 10, slot 8 at 12, slot 2 at 15. Below a level only
		// the image changes, and touchability stays as it was.
		role = GameActivity.getInstance().stage;
		if (role != null) {
			if (role.level >= 5) {
				iconButtons[iconSlot1].setImage(iconImages[iconSlot1], false);
				iconButtons[iconSlot1].setTouchable(true);
			} else {
				iconButtons[iconSlot1].setImage(lockedImage8, false);
			}
			if (role.level >= 10) {
				iconButtons[iconSlot4].setImage(iconImages[iconSlot4], false);
				iconButtons[iconSlot4].setTouchable(true);
			} else {
				iconButtons[iconSlot4].setImage(lockedImage11, false);
			}
			if (role.level >= 12) {
				iconButtons[iconSlot8].setImage(iconImages[iconSlot8], false);
				iconButtons[iconSlot8].setTouchable(true);
			} else {
				iconButtons[iconSlot8].setImage(lockedImage14, false);
			}
			if (role.level >= 15) {
				iconButtons[iconSlot2].setImage(iconImages[iconSlot2], false);
				iconButtons[iconSlot2].setTouchable(true);
			} else {
				iconButtons[iconSlot2].setImage(lockedImage9, false);
			}
			int level = role.level;
		}
	}

	/**
	 * Three paths. With no target, trackedActor is cleared and the widgets are hidden. With the
	 * same actor id, only the hp bar updates. A new target with a frame fills the level, name,
	 * preview and hp.
	 */
	public final void refreshTarget() {
		try {
			GameActor target = GameActivity.getInstance().stage.target;
			if (target == null) {
				trackedActor = null;
			} else if (trackedActor != null && trackedActor.id == target.id) {
				targetHpValue = target.hp;
				targetHpMaxValue = target.maxHp;
				if (targetHpMaxValue != 0 && targetHpValue <= targetHpMaxValue) {
					targetHpBar.setProgress((long) targetHpValue, (long) targetHpMaxValue);
					return;
				}
				targetHpBar.setProgress(100L, 100L);
				return;
			}
			if (target != null && target.currentFrame != null) {
				trackedActor = target;
				targetLevelLabel.setText2(Integer.toString(target.level));
				targetLevelLabel.refreshText();
				targetNameLabel.setText2(target.name);
				targetNameLabel.refreshText();
				targetHpValue = target.hp;
				targetHpMaxValue = target.maxHp;
				targetActorWidget.setActor(target);
				targetActorWidget.setTouchable(true);
				// The preview shows the last frame of the target's current animation.
				targetActorWidget.setFrame(target.currentFrame.frameData.length - 1);
				targetHpBar.setVisible(true);
				targetFrame.setVisible(true);
			} else {
				targetNameLabel.setText2("");
				targetLevelLabel.setText2("");
				targetActorWidget.setActor(null);
				targetActorWidget.setTouchable(false);
				targetHpBar.setVisible(false);
				targetFrame.setVisible(false);
			}
			// A zero max, or hp above max, shows the bar as full; after a clear this uses the last
			// stored hp values.
			if (targetHpMaxValue != 0 && targetHpValue <= targetHpMaxValue) {
				targetHpBar.setProgress((long) targetHpValue, (long) targetHpMaxValue);
			} else {
				targetHpBar.setProgress(100L, 100L);
			}
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	/**
	 * Reads all six skill slots and attaches them to buttons with the reversed mapping of the
	 * first three slots, which update's visibility checks also use.
	 */
	public final void refreshSkills() {
		role = GameActivity.getInstance().stage;
		skills[0] = role.getSkill(0);
		skills[1] = role.getSkill(1);
		skills[2] = role.getSkill(2);
		skills[3] = role.getSkill(3);
		skills[4] = role.getSkill(4);
		skills[5] = role.getSkill(5);
		if (skills != null) {
			skillButtons[2].attachment = skills[0];
			skillButtons[1].attachment = skills[1];
			skillButtons[0].attachment = skills[2];
			skillButtons[3].attachment = skills[4];
			skillButtons[4].attachment = skills[5];
			if (skills[5] == null) {
				skillButtons[4].attachment = null;
			}
		}
	}

	/** Shows the other team members in the side frames while the quest panel is hidden. */
	public final void refreshTeam() {
		// Runs only while panelHidden is set and the quest panel is out of the layer, since the
		// team frames share that area.
		if (panelHidden && !mainLayer.hasChild(questPanel)) {
			role = GameActivity.getInstance().stage;
			Vector team = role.team;
			if (team != null) {
				String s = "m_team.size:" + team.size();
				Util.reset();
				// All slots are cleared first and then filled in team order, skipping the entry
				// whose name matches the player. Team [me, A, B] puts A in slot 0 and B in slot 1;
				// the counter indexes three slots, so at most three other members fit.
				if (team.size() != 0) {
					for (int i = 0; i < 3; i++) {
						teamFrames[i].setVisible(false);
						teamNameLabels[i].setText2("");
						teamNameLabels[i].setVisible(false);
						teamHpBars[i].setVisible(false);
						teamAvatars[i].setVisible(false);
					}
					int shown = 0;
					for (int i = 0; i < team.size(); i++) {
						PlayerRole member = (PlayerRole) team.elementAt(i);
						if (member != null) {
							if (!role.name.equals(member.name)) {
								teamFrames[shown].setVisible(true);
								teamNameLabels[shown].setVisible(true);
								teamNameLabels[shown].setText2(member.name);
								teamNameLabels[shown].refreshText();
								teamHpBars[shown].setProgress((long) member.hp, (long) member.maxHp);
								teamHpBars[shown].setVisible(true);
								if (member.gender == 1 && member.career == 1) {
									teamAvatars[shown].setImage(smallMaleSwordAvatar, true);
								} else if (member.gender == 1 && member.career == 2) {
									teamAvatars[shown].setImage(smallMaleBladeAvatar, true);
								} else if (member.gender == 1 && member.career == 3) {
									teamAvatars[shown].setImage(smallMaleMageAvatar, true);
								} else if (member.gender == 2 && member.career == 1) {
									teamAvatars[shown].setImage(smallFemaleSwordAvatar, true);
								} else if (member.gender == 2 && member.career == 2) {
									teamAvatars[shown].setImage(smallFemaleBladeAvatar, true);
								} else if (member.gender == 2 && member.career == 3) {
									teamAvatars[shown].setImage(this.smallFemaleMageAvatar, true);
								}
								teamAvatars[shown].setVisible(true);
								shown++;
							} else if (role.name.equals(member.name) && team.size() == 1) {
								for (int j = 0; j < 3; j++) {
									teamFrames[j].setVisible(false);
									teamNameLabels[j].setText2("");
									teamNameLabels[j].setVisible(false);
									teamHpBars[j].setVisible(false);
									teamAvatars[j].setVisible(false);
								}
							} else {
								teamFrames[i].setVisible(false);
								teamNameLabels[i].setText2("");
								teamHpBars[i].setVisible(false);
								teamAvatars[i].setVisible(false);
							}
						}
					}
					return;
				}
				for (int i = 0; i < 3; i++) {
					teamFrames[i].setVisible(false);
					teamNameLabels[i].setText2("");
					teamAvatars[i].setVisible(false);
					teamHpBars[i].setVisible(false);
				}
			} else {
				for (int i = 0; i < 3; i++) {
					teamFrames[i].setVisible(false);
					teamNameLabels[i].setText2("");
					teamAvatars[i].setVisible(false);
					teamHpBars[i].setVisible(false);
				}
			}
		}
	}

	/**
	 * A zero totalExp, or exp above total, shows the bar as full.
	 */
	public final void refreshExp() {
		role = GameActivity.getInstance().stage;
		if (role.totalExp != 0L && role.exp <= role.totalExp) {
			if (expBar != null) {
				expBar.setProgress(role.exp, role.totalExp);
			}
		} else if (expBar != null) {
			expBar.setProgress(100L, 100L);
		}
	}

	/**
	 * Buff icons take role.buffs values in the map's iteration order; every icon's attachment is
	 * cleared first, so icons past the buff count keep their visibility but hold no buff.
	 */
	public final void refreshBuffs() {
		try {
			role = GameActivity.getInstance().stage;
			Object[] buffs = role.buffs.values().toArray();
			for (int i = 0; i < buffIcons.length; i++) {
				if (buffIcons[i] != null) {
					buffIcons[i].attachment = null;
					if (i < buffs.length) {
						BlinkingSprite buff = (BlinkingSprite) buffs[i];
						buffIcons[i].attachment = buff;
						buffIcons[i].setVisible(true);
					}
				}
			}
			return;
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	/**
	 * Null checks let this run before the ultimate widgets are built.
	 */
	public final void hideUltimateEffects() {
		if (ultimateAuraWidget != null) {
			ultimateAuraWidget.setVisible(false);
			ultimateAuraWidget.setTouchable(false);
		}
		if (ultimateBurstWidget != null) {
			ultimateBurstWidget.setVisible(false);
			ultimateBurstWidget.setTouchable(false);
		}
		if (ultimateButton != null) {
			ultimateButton.setVisible(false);
			ultimateButton.setTouchable(false);
		}
	}

	/**
	 * Returns null while the badge is hidden or not built, so callers need not check visibility.
	 */
	public final ScrollableImage getHelperBadge() {
		return helperBadge != null && helperBadge.isVisible() ? helperBadge : null;
	}

	/**
	 * The essence bar appears at max level or once essenceExp reaches 1. It is created lazily over
	 * expBar and re-added if missing; when essenceExp exceeds the max the bar shows full.
	 */
	public final void updateEssenceBar() {
		role = GameActivity.getInstance().stage;
		if (role.level >= role.maxLevel || role.essenceExp >= 1L) {
			if (essenceBar == null) {
				essenceBar = new ProgressBar(GameActivity.screenWidth * 391 / 400, essenceFillImage, essenceTrackImage);
				essenceBar.attachTo(expBar, 33, 17, 0, -3);
				essenceLabel = new TextArea("");
			}
			if (!mainLayer.hasChild(essenceBar)) {
				mainLayer.addChild(essenceBar);
			}
			if (!mainLayer.hasChild(essenceLabel)) {
				mainLayer.addChild(essenceLabel);
			}
			// The label shows "current/max", for example "350/1000".
			essenceLabel.setText(
					new StringBuilder(String.valueOf(role.essenceExp)).append("/").append(role.maxExpAccumulated).toString());
			essenceLabel.setFont(FontCache.forSize(15));
			essenceLabel.attachTo(essenceBar, 3, 3);
			String s = "role.m_jingyuan_exp = " + role.essenceExp + "role.m_jingyuan_expMax= " + role.maxExpAccumulated;
			Util.reset();
			if (role.essenceExp <= role.maxExpAccumulated) {
				essenceBar.setProgress(role.essenceExp, role.maxExpAccumulated);
			} else {
				essenceBar.setProgress(100L, 100L);
			}
		}
	}

	/**
	 * Nulling the bar makes the next updateEssenceBar build a new bar and label, because both are
	 * created under the same null check.
	 */
	public final void removeEssenceBar() {
		mainLayer.removeChild(essenceBar);
		mainLayer.removeChild(essenceLabel);
		essenceBar = null;
	}
}
