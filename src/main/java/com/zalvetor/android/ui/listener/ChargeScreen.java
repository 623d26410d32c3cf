/*
 * Builds and drives an in-game top-up screen and reads the related server replies. Call loadImages
 * first, because switchMode(0) uses its bitmaps to build one widget tree under rootPanel;
 * switchMode(1) then hangs a notice popup on that tree. The payment list, the two denomination
 * grids and the card inputs are swapped by hideCardValueOptions and showCardValueOptions. Listener
 * objects created as fields receive this instance and share its package-visible fields and index
 * bytes. reset drops the tree so that the next switchMode(0) builds it again. The static and
 * instance read methods take server payloads from a DataInputStream, either showing a message or
 * storing timestamps and string tables.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.ToggleWidget;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class ChargeScreen {

  /**
   * These carrier names feed both carrierNames and the default currentCarrier; instance
   * initializers run in textual order, so they are set before those fields use them.
   */
  private final String mobileName = "移动";
  private final String unicomName = "联通";
  private final String alipayName = "支付宝";
  private final String zhandaName = "盛大";
  private final String yiwangName = "骏网";

  String currentCarrier = mobileName;
  /**
   * Each notice joins its sections with backtick characters, and tipLabel receives the string
   * unchanged; only mobileNotice is assigned to noticeText in this class.
   */
  static String mobileNotice = "中国移动充值卡`"
      + "1.支持使用序列号17位、密码18位阿拉伯数字的“中国移动”充值卡充值;`"
      + "2.目前支持10元、30元、50元、100元、300元以及500元面额的移动充值卡;`"
      + "3.卡内金额将一次全额扣除，请务必使用与您使用面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回`"
      + "4.请仔细核对您的充值卡序列号和密码，如因为输入错误而导致您的充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能。`"
      + "5.请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免为给您带来损失；`"
      + "6.由于网络情况，您的充值可能有些延时，一般将于1—30分钟内兑换成功，如果超过30 分钟仍然未兑换成功，请您联系在线客服！`"
      + "感谢您对我们的支持和理解！";
  static String unicomNotice = "中国联通充值卡`"
      + "1.支持使用序列号15位、密码19位阿拉伯数字的“中国联通”全国卡充值;`"
      + "2.目前支持20元、30元、50元、100元、300元以及500元面额的联通一卡付;`"
      + "3.卡内金额将一次全额扣除，请务必使用与您使用面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回。`"
      + "4.请仔细核对您的充值卡序列号和密码，如因为输入错误而导致您的充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能。`"
      + "5.请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免为给您带来损失；`"
      + "6.由于网络情况，您的充值可能有些延时，一般将于1—30分钟内兑换成功，如果超过30 分钟仍然未兑换成功，请您联系在线客服！`"
      + "感谢您对我们的支持和理解！";
  private static String telecomNotice = "中国电信充值卡`"
      + "1.支持使用序列号19位、密码18位阿拉伯数字，卡号第四位为1的中国电信11888充值卡；`"
      + "2.目前支持50元和100元面额的电信充值卡;`"
      + "3.卡内金额将一次全额扣除，请务必使用与您使用面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回`"
      + "4.请仔细核对您的充值卡序列号和密码，如因为输入错误而导致您的充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能。`"
      + "5.请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免为给您带来损失；`"
      + "6.由于网络情况，您的充值可能有些延时，一般将于1—30分钟内兑换成功，如果超过30 分钟仍然未兑换成功，请您联系在线客服！`"
      + "感谢您对我们的支持和理解！";
  static String zhandaNotice = "盛大卡`"
      + "【支持卡种】`*卡号15位的数字字母，密码8位或者9位的阿拉伯数字。`"
      + "【支持面额】`实卡面额：5元、10元、30元、50元、100元虚卡面额：（任意面额，不含卡密，直充）`"
      + "【温馨提示】`请使用卡号以CSC5、CS、S、CA、CSB、YC、YD开头的“盛大互动娱乐卡”进行支付。";
  static String yiwangNotice = "骏网一卡通`"
      + "【支持卡种】`*卡号、密码都是16位的阿拉伯数字`"
      + "【支持面额】`实卡面额：5元、10元、20元、30元、50元、100元虚卡面额`"
      + "【温馨提示】`*是不能使用特定游戏专属支持卡支付的`。特定游戏包括大唐风云、传说、蜗牛、猫扑一卡通、九鼎、雅典娜、山河等游戏。`*在此使用的骏网一卡通，卡内剩余J点只能在易宝支付合作商家继续支付使用";
  /**
   * Filled by readRechargeInfoA and readRechargeInfoB together with their timestamps; each stays
   * null until a reply with a nonzero row count arrives.
   */
  private String[][] serverListA;
  private String[][] serverListB;
  private long timestampA;
  private long timestampB;
  /**
   * Set back to 0 by reset.
   */
  int pageState = 0;
  int rowCountA = 5;
  int rowCountB = 5;
  int rowCountC = 5;
  int selectedCard = 0;
  public Container rootPanel = null;
  private TitleFrame headerBar = null;
  private Bitmap yuanbaoIcon = null;
  private FramePanel backgroundPanel = null;
  private FramePanel leftPanel = null;
  private FramePanel rightPanel = null;
  private ScrollableImage backButton = null;
  private ButtonWidget confirmButton = null;
  ScrollList cardList = null;
  /**
   * Five entries; carrierButtons and carrierItems take their length from this array, so it must be
   * declared before them.
   */
  private String[] carrierNames = { mobileName + "充值", unicomName + "充值", alipayName, yiwangName + "一卡通", zhandaName + "卡" };
  ButtonWidget[] carrierButtons = new ButtonWidget[carrierNames.length];
  private Panel[] carrierItems = new Panel[carrierNames.length];
  /**
   * Indexed through cardFieldIndex (0) and passwordFieldIndex (1).
   */
  TextField[] inputFields = new TextField[2];
  byte cardFieldIndex = 0;
  byte passwordFieldIndex = 1;
  /**
   * Indexed through the byte fields below; switchMode fills slots 0 to 4, and balanceValueIndex is
   * public so outside code can reach the balance label.
   */
  public TextArea[] labelArray = new TextArea[6];
  private byte balanceTitleIndex = 0;
  public byte balanceValueIndex = 1;
  byte denomPromptIndex = 2;
  byte cardNumberLabelIndex = 3;
  byte passwordLabelIndex = 4;
  private byte spareIndex = 5;
  TextArea methodLabel = null;
  TextArea anchorLabel = null;
  TextArea warningLabel = null;
  private TextArea explainLabel = null;
  private Bitmap backButtonImage = null;
  private Bitmap panelBackgroundImage = null;
  private Bitmap unusedImage = null;
  private Bitmap confirmImage = null;
  Bitmap denomImage = null;
  Bitmap denomPressedImage = null;
  private Bitmap confirmPressedImage = null;
  /**
   * Six labels, matching the fixed bound of 6 in clearDenomSelection.
   */
  String[] denomLabels = { "10元", "30元", "50元", "100元", "300元", "500元" };
  ToggleWidget[] denomButtons = new ToggleWidget[denomLabels.length];
  TextArea[] denomTexts = new TextArea[denomLabels.length];
  /**
   * Gates the one-time build in switchMode(0); reset clears it.
   */
  private boolean initialized = false;
  boolean dismissed = false;
  /**
   * Each listener receives this instance when the screen object is created, before any widget
   * exists, and is bound to widgets later in switchMode and showCardValueOptions.
   */
  private Lifecycle cardNumberListener = new NameCheckListener(this);
  private Lifecycle passwordListener = new TextCheckListener(this);
  private Lifecycle backListener = new ChargeShopRefreshListener(this);
  private Lifecycle listListener = new ChannelSelectListener(this);
  private Lifecycle confirmListener = new ChargeSubmitListener(this);
  private Lifecycle denomListener1 = new ChargeTier1Listener(this);
  private Lifecycle denomListener2 = new ChargeTier2Listener(this);
  private Lifecycle denomListener3 = new ChargeTier3Listener(this);
  private Lifecycle denomListener4 = new ChargeTier4Listener(this);
  private Lifecycle denomListener5 = new RechargeOption3000Listener(this);
  private Lifecycle denomListener6 = new RechargeOption5000Listener(this);
  private Container tipPanel = null;
  private TextArea tipLabel = null;
  private FramePanel tipBackground = null;
  String noticeText = null;
  private Lifecycle explainListener = new ShopBuyListener(this);

  /**
   * Nine labels, matching the fixed bound of 9 in clearCardValueSelection; their buttons are built
   * only in showCardValueOptions.
   */
  String[] cardValueLabels = { "5元", "10元", "20元", "30元", "50元", "100元", "200元", "300元", "500元" };
  ToggleWidget[] cardValueButtons = new ToggleWidget[cardValueLabels.length];
  TextArea[] cardValueTexts = new TextArea[cardValueLabels.length];

  Lifecycle valueListener1 = new ExchangeOption50Listener(this);
  Lifecycle valueListener2 = new ExchangeOption100Listener(this);
  Lifecycle valueListener3 = new ExchangeOption200Listener(this);
  Lifecycle valueListener4 = new ExchangeOption300Listener(this);
  Lifecycle valueListener5 = new ExchangeOption500Listener(this);
  Lifecycle valueListener6 = new ExchangeOption1000Listener(this);
  Lifecycle valueListener7 = new ExchangeOption2000Listener(this);
  Lifecycle valueListener8 = new ExchangeOption3000Listener(this);
  Lifecycle valueListener9 = new ExchangeOption5000Listener(this);

  /**
   * Reads a one-byte field, which is discarded but must be consumed to reach the string, and then
   * a UTF message that is passed to handleMessage with type 3 only when it is non-empty.
   */
  public static void readServerMessage(DataInputStream dataInputStream) throws IOException {
    GameActivity.getInstance().getKeyState().unlock(1019);
    Util.reset();
    dataInputStream.readByte();
    String msg = dataInputStream.readUTF();
    if (!msg.equals("")) {
      GameActivity.getInstance().handleMessage(3, msg);
    }
  }

  /**
   * Uses matches(), so the whole string must be digits; "123" gives true, "12a" gives false and
   * shows the prompt, and the empty string matches "[0-9]*" and gives true.
   */
  public static boolean isDigitsOnly(String str) {
    Pattern pattern = Pattern.compile("[0-9]*");
    String ss = "aaaaaaaaaaaa" + pattern.matcher(str).matches();
    Util.reset();
    if (!pattern.matcher(str).matches()) {
      GameActivity.getInstance().showDelayed("请输入数字", 0);
    }
    return pattern.matcher(str).matches();
  }

  // Empties both input fields and clears the selected denominations
  void resetInputs() {
    // Needs switchMode(0) to have run, because the fields are created there.
    inputFields[cardFieldIndex].setText("");
    inputFields[passwordFieldIndex].setText("");
    clearDenomSelection();
    // cardValueButtons[0] stays null until showCardValueOptions has built the grid, so the
    // nine-button clear is skipped before then.
    if (cardValueButtons[0] != null) {
      clearCardValueSelection();
    }
  }

  final void clearDenomSelection() {
    // anchorLabel is hidden whenever a selection is cleared.
    anchorLabel.setVisible(false);
    for (int i = 0; i < 6; i++) {
      denomButtons[i].setChecked(false);
    }
  }

  final void clearCardValueSelection() {
    anchorLabel.setVisible(false);
    // Throws NullPointerException if called before showCardValueOptions has created the buttons.
    for (int i = 0; i < 9; i++) {
      cardValueButtons[i].setChecked(false);
    }
  }

  // Hides the card value options and brings back the card number and password inputs
  void hideCardValueOptions() {
    // Needs showCardValueOptions to have run at least once, since it dereferences
    // cardValueButtons.
    for (int i = 0; i < cardValueLabels.length; i++) {
      cardValueButtons[i].setVisible(false);
      cardValueTexts[i].setVisible(false);
      // Visibility and touchability are switched together so that hidden widgets do not take
      // touches.
      cardValueButtons[i].setTouchable(false);
      cardValueTexts[i].setTouchable(false);
    }
    for (int i = 0; i < denomLabels.length; i++) {
      denomButtons[i].setVisible(true);
      denomTexts[i].setVisible(true);
      denomButtons[i].setTouchable(true);
      denomTexts[i].setTouchable(true);
    }
    labelArray[cardNumberLabelIndex].setVisible(true);
    labelArray[passwordLabelIndex].setVisible(true);
    inputFields[cardFieldIndex].setVisible(true);
    inputFields[passwordFieldIndex].setVisible(true);
    labelArray[cardNumberLabelIndex].setTouchable(true);
    labelArray[passwordLabelIndex].setTouchable(true);
    inputFields[cardFieldIndex].setTouchable(true);
    inputFields[passwordFieldIndex].setTouchable(true);
    // Moves anchorLabel back under the second row of the six-button grid (denomButtons[3]), and
    // warningLabel is re-attached beneath it.
    anchorLabel.attachTo(denomButtons[3], 20, 36, 0, 10);
    warningLabel.attachTo(anchorLabel, 20, 36, 0, 10);
  }

  // Replaces the denomination buttons and card inputs with the card value options
  void showCardValueOptions() {
    for (int i = 0; i < denomLabels.length; i++) {
      denomButtons[i].setVisible(false);
      denomTexts[i].setVisible(false);
      denomButtons[i].setTouchable(false);
      denomTexts[i].setTouchable(false);
    }
    labelArray[cardNumberLabelIndex].setVisible(false);
    labelArray[passwordLabelIndex].setVisible(false);
    inputFields[cardFieldIndex].setVisible(false);
    inputFields[passwordFieldIndex].setVisible(false);
    labelArray[cardNumberLabelIndex].setTouchable(false);
    labelArray[passwordLabelIndex].setTouchable(false);
    inputFields[cardFieldIndex].setTouchable(false);
    inputFields[passwordFieldIndex].setTouchable(false);
    // Fresh widgets are created and added to rootPanel on every call; after the first call
    // cardValueButtons[0] is non-null, which resetInputs tests.
    for (int i = 0; i < cardValueLabels.length; i++) {
      cardValueButtons[i] = new ToggleWidget();
      cardValueTexts[i] = new TextArea(cardValueLabels[i]);
    }

    // Lays out a 3x3 grid: each row starts below the first button of the previous row with offset
    // (0, 10), and the next two buttons follow with offset (150, 0).
    cardValueButtons[0].attachTo(labelArray[denomPromptIndex], 20, 20, 0, 30);
    cardValueButtons[1].attachTo(cardValueButtons[0], 20, 20, 150, 0);
    cardValueButtons[2].attachTo(cardValueButtons[1], 20, 20, 150, 0);
    cardValueButtons[3].attachTo(cardValueButtons[0], 20, 36, 0, 10);
    cardValueButtons[4].attachTo(cardValueButtons[3], 20, 20, 150, 0);
    cardValueButtons[5].attachTo(cardValueButtons[4], 20, 20, 150, 0);
    cardValueButtons[6].attachTo(cardValueButtons[3], 20, 36, 0, 10);
    cardValueButtons[7].attachTo(cardValueButtons[6], 20, 20, 150, 0);
    cardValueButtons[8].attachTo(cardValueButtons[7], 20, 20, 150, 0);

    // Button i gets valueListener(i+1), in the same order as cardValueLabels.
    cardValueButtons[0].setClickListener(valueListener1);
    cardValueButtons[1].setClickListener(valueListener2);
    cardValueButtons[2].setClickListener(valueListener3);
    cardValueButtons[3].setClickListener(valueListener4);
    cardValueButtons[4].setClickListener(valueListener5);
    cardValueButtons[5].setClickListener(valueListener6);
    cardValueButtons[6].setClickListener(valueListener7);
    cardValueButtons[7].setClickListener(valueListener8);
    cardValueButtons[8].setClickListener(valueListener9);

    cardValueTexts[0].attachTo(cardValueButtons[0], 6, 10, 0, 0);
    cardValueTexts[1].attachTo(cardValueButtons[1], 6, 10, 0, 0);
    cardValueTexts[2].attachTo(cardValueButtons[2], 6, 10, 0, 0);
    cardValueTexts[3].attachTo(cardValueButtons[3], 6, 10, 0, 0);
    cardValueTexts[4].attachTo(cardValueButtons[4], 6, 10, 0, 0);
    cardValueTexts[5].attachTo(cardValueButtons[5], 6, 10, 0, 0);
    cardValueTexts[6].attachTo(cardValueButtons[6], 6, 10, 0, 0);
    cardValueTexts[7].attachTo(cardValueButtons[7], 6, 10, 0, 0);
    cardValueTexts[8].attachTo(cardValueButtons[8], 6, 10, 0, 0);

    for (int i = 0; i < cardValueLabels.length; i++) {
      rootPanel.addChild(cardValueButtons[i]);
      rootPanel.addChild(cardValueTexts[i]);
    }
    // Places anchorLabel under the third row (cardValueButtons[6]), below the taller grid.
    anchorLabel.attachTo(cardValueButtons[6], 20, 36, 0, 10);
    warningLabel.attachTo(anchorLabel, 20, 36, 0, 10);
  }

  /**
   * Must run before switchMode(0), which hands these bitmaps to the header, back button, confirm
   * button and list items.
   */
  public final void loadImages() {
    backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
    yuanbaoIcon = UiManager.loadImage("/img/newui/yuanbaochnogzhi.gnp");
    panelBackgroundImage = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
    confirmImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
    confirmPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
    denomImage = UiManager.loadImage("/img/newui/anniu_4.gnp");
    denomPressedImage = UiManager.loadImage("/img/newui/anniu_4ax.gnp");
  }

  // mode 0 shows the charge screen, mode 1 the notice popup
  public final void switchMode(byte mode) {
    if (mode == 0) {
      // The tree is built only once; later calls with mode 0 re-register the existing rootPanel.
      if (!initialized) {
        // Starts with the first carrier's notice, matching the default currentCarrier.
        noticeText = mobileNotice;
        rootPanel = new Container((byte) 0, (byte) 0);
        rootPanel.setHideOnOutsideTouch(false);
        headerBar = new TitleFrame("", rootPanel);
        headerBar.setImage(yuanbaoIcon, false);
        backButton = new ScrollableImage(this.backButtonImage);
        backButton.setClickListener(this.backListener);
        backButton.setPadding(20, 20);
        backButton.attachTo(headerBar, 10, 10);
        backgroundPanel = new FramePanel(720, 330);
        backgroundPanel.setVisible(false);
        backgroundPanel.attachTo(rootPanel, 3, 3, 0, 5);
        leftPanel = new FramePanel(250, 320);
        // In mode 2 the size scales with the screen; on an 800x480 screen this gives 800*25/80 =
        // 250 by 480*32/48 = 320, the same as the fixed size.
        if (GameActivity.modeByte == 2) {
          leftPanel.setSize((GameActivity.screenWidth * 25 / 80), (GameActivity.screenHeight * 32 / 48));
        }
        leftPanel.setUseFillColor(false);
        leftPanel.attachTo(rootPanel, 6, 6, 10, -10);

        rightPanel = new FramePanel(445, 320);
        if (GameActivity.modeByte == 2) {
          // On an 800x480 screen this gives 800*445/800 = 445 by 320, matching the fixed 445x320.
          rightPanel.setSize((GameActivity.screenWidth * 445 / 800), (GameActivity.screenHeight * 32 / 48));
        }
        rightPanel.setUseFillColor(false);
        rightPanel.attachTo(leftPanel, 6, 10, 10, 0);

        confirmButton = new ButtonWidget("确认充值", confirmImage);
        confirmButton.setPressedImage(confirmPressedImage);
        confirmButton.setClickListener(confirmListener);
        confirmButton.attachTo(rootPanel, 40, 40, -10, 0);
        labelArray[balanceTitleIndex] = new TextArea("当前元宝：");
        labelArray[balanceTitleIndex].attachTo(rootPanel, 36, 36, 50, 0);

        labelArray[balanceValueIndex] = new TextArea(GameActivity.getInstance().stage.gameYuanbao + "");
        labelArray[balanceValueIndex].attachTo(labelArray[balanceTitleIndex], 6, 10, 0, 0);

        if (GameActivity.modeByte == 2) {
          // Sized from the left panel; at 250x320 the list is 150x270.
          cardList = new ScrollList(leftPanel.getWidth() - 100, leftPanel.getHeight() - 50);
        } else {
          cardList = new ScrollList(180, 300);
        }
        cardList.setClickListener(listListener);
        cardList.setSpacing(10);
        cardList.attachTo(leftPanel, 20, 20, 20, 10);
        // Every list button starts with denomPressedImage, and only entry 0 is switched to
        // denomImage, so the first entry, which matches the default carrier, looks different.
        for (int i = 0; i < carrierNames.length; i++) {
          carrierItems[i] = new Panel();
          carrierButtons[i] = new ButtonWidget(carrierNames[i], denomPressedImage);
          carrierButtons[0].setImage(denomImage, false);
          carrierButtons[i].attachTo(carrierItems[i], 20, 20, 0, 0);
          carrierItems[i].addChild(carrierButtons[i]);
          cardList.addItem(carrierItems[i]);
        }
        methodLabel = new TextArea("你选择的充值方式是：中国移动");
        methodLabel.setVisible(false);
        methodLabel.attachTo(headerBar, 20, 36, 300, 30);

        labelArray[denomPromptIndex] = new TextArea("请选择您的充值面额！");
        // In mode 2 the prompt sits inside rightPanel; otherwise it is placed relative to
        // headerBar.
        if (GameActivity.modeByte == 2) {
          labelArray[denomPromptIndex].attachTo(rightPanel, 20, 20, 100, 50);
        } else {
          labelArray[denomPromptIndex].attachTo(headerBar, 20, 36, 300, 30);
        }
        for (int i = 0; i < denomLabels.length; i++) {
          denomButtons[i] = new ToggleWidget();
          denomTexts[i] = new TextArea(denomLabels[i]);
        }

        // Two rows of three; the second row starts 50 below denomButtons[0], and each next button
        // is offset (150, 0).
        denomButtons[0].attachTo(labelArray[denomPromptIndex], 20, 20, 0, 30);
        denomButtons[1].attachTo(denomButtons[0], 20, 20, 150, 0);
        denomButtons[2].attachTo(denomButtons[1], 20, 20, 150, 0);
        denomButtons[3].attachTo(denomButtons[0], 20, 20, 0, 50);
        denomButtons[4].attachTo(denomButtons[3], 20, 20, 150, 0);
        denomButtons[5].attachTo(denomButtons[4], 20, 20, 150, 0);

        denomButtons[0].setClickListener(denomListener1);
        denomButtons[1].setClickListener(denomListener2);
        denomButtons[2].setClickListener(denomListener3);
        denomButtons[3].setClickListener(denomListener4);
        denomButtons[4].setClickListener(denomListener5);
        denomButtons[5].setClickListener(denomListener6);

        denomTexts[0].attachTo(denomButtons[0], 6, 10, 0, 0);
        denomTexts[1].attachTo(denomButtons[1], 6, 10, 0, 0);
        denomTexts[2].attachTo(denomButtons[2], 6, 10, 0, 0);
        denomTexts[3].attachTo(denomButtons[3], 6, 10, 0, 0);
        denomTexts[4].attachTo(denomButtons[4], 6, 10, 0, 0);
        denomTexts[5].attachTo(denomButtons[5], 6, 10, 0, 0);

        // Empty 400-wide label that acts as an anchor: warningLabel hangs below it, and the two
        // option-switching methods re-attach it.
        anchorLabel = new TextArea("", 400);
        anchorLabel.attachTo(denomButtons[3], 20, 36, 0, 10);

        warningLabel = new TextArea("请您正确选择充值面额，不符将导致充值失败，可能造成充值卡失效，并可能无法找回。", 400);
        warningLabel.attachTo(anchorLabel, 20, 36, 0, 10);

        // Chain of placement: warningLabel, then the card label, then the password label, then
        // explainLabel, each attached to the one before it.
        labelArray[cardNumberLabelIndex] = new TextArea("充值卡号：");
        labelArray[cardNumberLabelIndex].attachTo(warningLabel, 20, 36, 0, 30);

        labelArray[passwordLabelIndex] = new TextArea("充值密码：");
        labelArray[passwordLabelIndex].attachTo(labelArray[cardNumberLabelIndex], 20, 36, 0, 10);

        // The field height is taken from the label so that the input lines up with its caption.
        inputFields[cardFieldIndex] = new TextField(300, labelArray[cardNumberLabelIndex].getHeight(),
            rootPanel);
        inputFields[cardFieldIndex].setClickListener(cardNumberListener);
        inputFields[cardFieldIndex].attachTo(labelArray[cardNumberLabelIndex], 20, 24, 10, 0);

        inputFields[passwordFieldIndex] = new TextField(300,
            labelArray[cardNumberLabelIndex].getHeight(), rootPanel);

        inputFields[passwordFieldIndex].setClickListener(passwordListener);
        inputFields[passwordFieldIndex].attachTo(labelArray[passwordLabelIndex], 20, 24, 10, 0);
        // The mark tag with c=FF0000 is passed to TextArea as part of the text.
        explainLabel = new TextArea("<mark c=FF0000>充值说明</mark>");
        explainLabel.setClickListener(explainListener);
        explainLabel.attachTo(labelArray[passwordLabelIndex], 20, 36, 0, 40);

        rootPanel.addChild(backgroundPanel);
        rootPanel.addChild(leftPanel);
        rootPanel.addChild(rightPanel);
        rootPanel.addChild(headerBar);
        rootPanel.addChild(backButton);
        rootPanel.addChild(cardList);
        rootPanel.addChild(anchorLabel);
        rootPanel.addChild(warningLabel);
        rootPanel.addChild(explainLabel);
        rootPanel.addChild(methodLabel);

        for (int i = 0; i < 6; i++) {
          rootPanel.addChild(labelArray[i]);
        }

        rootPanel.addChild(confirmButton);
        for (int i = 0; i < 2; i++) {
          rootPanel.addChild(inputFields[i]);
        }
        for (int i = 0; i < denomLabels.length; i++) {
          rootPanel.addChild(denomButtons[i]);
          rootPanel.addChild(denomTexts[i]);
        }
        // Registers the whole tree once, and then sets initialized so later mode-0 calls skip the
        // build.
        ControlManager.getSharedInstance().addControl(rootPanel);
        initialized = true;
      } else {
        if (rootPanel != null) {
          ControlManager.getSharedInstance().addControl(rootPanel);
        }
      }
    } else if (mode == 1) {
      // Builds a new 300x300 popup on each call and attaches it to rootPanel, so mode 0 must have
      // run first; it shows the current noticeText in a 260x260 label inset by 10.
      tipPanel = new Container(300, 300);
      tipPanel.attachTo(rootPanel, 3, 3, 0, 0);
      tipBackground = new FramePanel(panelBackgroundImage, tipPanel.getWidth(), tipPanel.getHeight());
      tipBackground.attachTo(tipPanel, 3, 3, 0, 0);
      tipLabel = new TextArea(noticeText, 260, 260);
      tipLabel.attachTo(tipPanel, 20, 20, 10, 10);
      tipPanel.addChild(tipBackground);
      tipPanel.addChild(tipLabel);
      ControlManager.getSharedInstance().addControl(tipPanel);

    }

  }

  /**
   * Clears the flags so that the next switchMode(0) rebuilds everything from scratch, and removes
   * the old tree from ControlManager.
   */
  public final void reset() {
    pageState = 0;
    initialized = false;
    dismissed = false;
    ControlManager.getSharedInstance().removeControl(rootPanel);

  }

  /**
   * Payload: a byte code and a UTF message; code 0 with a non-empty message shows the message with
   * type 1 and stops. Any other case (for example code 0 with an empty message) reads a long
   * timestamp, an int row count and that many rows.
   */
  public final void readRechargeInfoA(DataInputStream dataInputStream) throws IOException {
    GameActivity.getInstance().getKeyState().unlock(1019);
    byte rechargeCode = dataInputStream.readByte();
    String message = dataInputStream.readUTF();
    if (rechargeCode == 0 && !message.equals("")) {
      GameActivity.getInstance().handleMessage(1, message);
    } else {
      timestampA = dataInputStream.readLong();
      int serverListCount = dataInputStream.readInt();
      // A count of 0 leaves the previous serverListA in place.
      if (serverListCount != 0) {
        serverListA = readServerList(dataInputStream, serverListCount);
      }
    }
  }

  /**
   * Same format as readRechargeInfoA, but it stores into timestampB and serverListB; a count of 0
   * keeps the old table.
   */
  public final void readRechargeInfoB(DataInputStream dataInputStream) throws IOException {
    GameActivity.getInstance().getKeyState().unlock(1019);
    byte rechargeCode = dataInputStream.readByte();
    String message = dataInputStream.readUTF();
    if (rechargeCode == 0 && !message.equals("")) {
      GameActivity.getInstance().handleMessage(1, message);
    } else {
      timestampB = dataInputStream.readLong();
      int serverListCount = dataInputStream.readInt();
      if (serverListCount != 0) {
        serverListB = readServerList(dataInputStream, serverListCount);
      }
    }
  }

  // Reads the rows as they arrive, so storage grows only with the data actually received
  private static String[][] readServerList(DataInputStream dataInputStream, int rowCount) throws IOException {
    // Format: rowCount rows, each an int size followed by that many UTF strings, so rows can
    // differ in length; a negative count or size is rejected with IOException.
    if (rowCount < 0) {
      throw new IOException("Invalid server list count: " + rowCount);
    }
    List<String[]> rows = new ArrayList<String[]>();
    for (int i = 0; i < rowCount; i++) {
      int size = dataInputStream.readInt();
      if (size < 0) {
        throw new IOException("Invalid server list size: " + size);
      }
      List<String> row = new ArrayList<String>();
      for (int v = 0; v < size; v++) {
        row.add(dataInputStream.readUTF());
      }
      // Each row is turned into an array only after all its strings have been read.
      rows.add(row.toArray(new String[row.size()]));
    }
    return rows.toArray(new String[rows.size()][]);
  }
}
