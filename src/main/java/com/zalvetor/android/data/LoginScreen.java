/*
 * Runs the login scene as a frame loop. update2 loads the images and the saved account from shared
 * preferences, then opens the first page. setState removes the current page container and builds
 * the next one through buildPage, and each button gets a small listener object that calls back
 * into this screen's fields and statics. onResize updates the widgets every frame and polls a
 * background ConnectionChecker thread, which also carries out the reconnect of states 11 and 13.
 * parseStream handles replies by NetConnection.currentId: it refills the server list, splits roles
 * into pages of four and opens confirm dialogs whose listeners choose the next step.
 */
package com.zalvetor.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.FrameLoop;
import com.zalvetor.android.audio.SoundManager;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.net.ConnectionChecker;
import com.zalvetor.android.net.NetConnection;
import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.ToggleWidget;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.OverlayRenderer;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录场景 (state 2): account login, register, change and find password, account binding, server
 * select, role list, role create and delete. A role entered goes on to the map loader (state 1).
 *
 * Pages (setState): 0 login, 1 server select, 2 create role, 3 change password, 4 role list, 5
 * unbind account, 6 quick register, 7 bind account, 8 find password, 9 register. 11 and 13 are not
 * pages: they reconnect to the chosen (11) or the saved (13) server, then send the name session
 * (11) or the saved login (13).
 *
 * Replies are the request id plus 200 (as the heartbeat 103 gets 303): 301 login (361 on the SDK
 * path), 305 create, 307 server list, 309 role list, 317 back to login, 319 delete, 325 register,
 * 327 quick register, 337 change password, 338 bind, 339 unbind, 340 find password.
 */
public final class LoginScreen extends FrameLoop {
   /** Roles shown per role page. */
   static final int ROLES_PER_PAGE = 4;

   // statics used by the listeners and the gift claims
   public static byte classIndex = 1;
   /**
    * These two and classIndex above are 1-based. buildCreatePage maps them to option buttons as
    * styleIndex - 1, classIndex + 1 and sexIndex + 4, and indexes the class names with classIndex
    * - 1, so classIndex must stay within 1 to 3.
    */
   public static byte styleIndex = 1;
   public static byte sexIndex = 1;
   /**
    * Filled from the 337 reply when the password change succeeds.
    */
   public static String newPassword;
   /**
    * Loaded from the "remember" key, which defaults to true when it was never written;
    * applySavedAccount reads it to decide whether the password is stored.
    */
   public static boolean rememberPassword = true;
   /**
    * Set on each 325 or 327 reply, true only when the result byte is 1.
    */
   public static boolean registerMode;
   /**
    * Set by a successful 301/361 reply and sent with the account name whenever the role list is
    * asked for again (state 11 and the back-to-login path); resetSession clears it.
    */
   public static String sessionToken;
   /**
    * Mirror of the saved preferences, except that readLogin overwrites lastAccount with the name
    * the server returns; state 13 logs in again with this pair.
    */
   public static String lastAccount, lastPassword;
   /**
    * cachedAccount prefills the account field of the register page.
    */
   public static String cachedAccount, cachedPassword, cachedNickname;
   /**
    * defaultServer is written on each role list reply as "host:port".
    */
   public static String defaultAccount, defaultPassword, defaultServer;
   public static String accountName;

   // outside API
   public Object payload, extra;
   /**
    * Fallback text for the login fields when savedAccount is null; update2 fills account and
    * password from the preferences if the caller left them null.
    */
   public String account, password, server;
   /**
    * addParam boxes each value into this list.
    */
   private final List params = new ArrayList();
   /**
    * The page update2 opens; setMode must run before update2 for the value to take effect.
    */
   private int startPage = 0;

   /** The page shown: one of the page numbers above. */
   public int state = -1;
   /**
    * The single page container registered with the control manager; setState removes it before
    * adding the next one.
    */
   private Container currentPage;
   /**
    * Non-null only while a connection attempt runs on its own thread; onResize polls it every
    * frame and sets it back to null when the attempt ends.
    */
   private ConnectionChecker serverConnector;
   /**
    * Start time in ms of the last automatic connect, used for the 10 s gap between attempts.
    */
   private long lastConnectTime;

   // login page
   public TextField accountInput, passwordInput, nicknameInput;
   public ToggleWidget rememberToggle;
   /**
    * The login page container; AccountMenuAction removes popupMenu from it, so it has to be the
    * page the menu was added to.
    */
   public Container overlayPanel;
   public PopupMenu popupMenu, channelMenu;
   /**
    * update2 points these three at the button images, so none of them holds a separate image.
    */
   public Bitmap popupImage, menuBackground, itemBackground;

   // register page
   public Container loginPanel;
   public TextField regAccountInput, regPasswordInput, regConfirmInput;

   // change password, bind, unbind, find password
   public TextField changeAccountInput, currentPasswordInput, newPasswordInput, confirmPasswordInput;
   /**
    * The change-password page container; LoginChangePasswordListener validates the four fields
    * above through its owner reference.
    */
   public Container passwordOverlay;
   public TextField bindAccountInput, bindPasswordInput, bindPhoneInput, bindEmailInput;
   public TextField accountField, passwordField;
   public TextField phoneField, emailField;
   public Container firstOverlay, secondOverlay, popupOverlay;

   // server select
   public List serverList = new ArrayList();
   /**
    * The picker of the server page being shown; its onComplete sets this back to null, and each
    * rebuild of page 1 replaces it.
    */
   public ServerPicker loginCallback;

   // roles
   public PlayerRole[] currentRoles = new PlayerRole[ROLES_PER_PAGE];
   /**
    * setRoles points currentRoles at row 0 of this array. The two share storage, so a write
    * through currentRoles also changes rolePages.
    */
   public PlayerRole[][] rolePages;
   /**
    * pageIndex is the shown row of rolePages; pageCount is at least 1 after setRoles and 0 after
    * clearRoleSlots.
    */
   public int pageIndex, pageCount;
   public TextLabel pageLabel;
   public Container pagePanel;
   /**
    * Index into currentRoles, 0 to 3, or -1 when no role is chosen.
    */
   public byte selectedRole = -1;
   /**
    * Null until the role page is built; refreshPage, clearSelection and setSelectedRole check for
    * that.
    */
   private ButtonWidget[] roleSlots;
   private TextLabel roleInfo;
   /**
    * Starts bound to slot 0; setSelectedRole gives it a new SelectRoleAction for each selection.
    */
   private ButtonWidget enterButton;

   // create role
   public TextField nameInput;
   public Container classPanel;
   public Widget class1Widget, class2Widget, class3Widget;
   public Widget classGroup, sexGroup, styleGroup;
   public Bitmap class1Image, class2Image, class3Image, sexMaleImage, sexFemaleImage, style1Image, style2Image;
   /**
    * Seven option buttons in a fixed order: 0 and 1 style, 2 to 4 class, 5 and 6 sex; switchStep
    * relies on this order.
    */
   private ButtonWidget[] stepOptions;

   // state
   public String savedAccount, savedPassword, savedNickname;
   /**
    * ANDed with the static rememberPassword for the initial state of the remember toggle.
    */
   public boolean savedRemember = true;
   /**
    * Copied from the login fields when a login reply is not a success, so the dialog listeners can
    * retry with them.
    */
   public String pendingAccount, pendingPassword;
   /**
    * pendingLogin is cleared by a successful login; connected is set once state 11 has sent its
    * name session.
    */
   public boolean pendingLogin, connected;
   public PointF confirmDialog = new PointF(), reloadPoint = new PointF(), settingsPoint = new PointF();

   // images
   public Bitmap backgroundImage;
   /**
    * Loaded in update2 before the first setState, because every builder uses them for buttons and
    * the back arrow.
    */
   private Bitmap buttonImage, buttonPressedImage, backImage;

   /**
    * Empty on purpose: images and pages are only created in update2, once the scene runs.
    */
   public LoginScreen() {
   }

   /** The page update2 opens first (0, the login page, unless set). */
   public final void setMode(int mode) {
      this.startPage = mode;
   }

   public final void addParam(int value) {
      // The value is boxed because the list holds objects.
      this.params.add(Integer.valueOf(value));
   }

   // ---------------------------------------------------------------- saved account and server

   private static SharedPreferences prefs() {
      // May be null; every caller checks this and then does nothing.
      return GameActivity.handinfoPrefs;
   }

   /** Reloads the saved account name into accountName (and lastAccount/lastPassword). */
   public static void refreshAccount() {
      // With no preferences the statics keep whatever they held before.
      if (prefs() == null) {
         return;
      }
      // lastAccount mirrors accountName here; readLogin later sets them separately from the server
      // reply.
      accountName = prefs().getString("account", null);
      lastAccount = accountName;
      lastPassword = prefs().getString("password", null);
      rememberPassword = prefs().getBoolean("remember", true);
   }

   /** The server of the last entered role as {host, port}, or null. */
   public static String[] readSavedServer() {
      // Both keys must be present; saveServer writes them together on each role list reply.
      if (prefs() == null) {
         return null;
      }
      String host = prefs().getString("serverHost", null);
      String port = prefs().getString("serverPort", null);
      if (host == null || port == null) {
         return null;
      }
      return new String[] {host, port};
   }

   private static void saveServer(String host, int port) {
      if (prefs() != null) {
         // The port is stored as a decimal string, so readers compare strings: port 8001 is saved
         // as "8001" and ServerPicker matches it against String.valueOf(entry.price).
         prefs().edit().putString("serverHost", host).putString("serverPort", String.valueOf(port)).commit();
      }
   }

   /** Stores the account of the login fields; the password only while it is to be remembered. */
   public static void applySavedAccount(LoginScreen screen) {
      // Needs the login page to have been built, as the account is taken from its field.
      if (prefs() == null || screen.accountInput == null) {
         return;
      }
      String acc = screen.accountInput.getText();
      // When the password is not remembered an empty string is written, which replaces any
      // password stored earlier.
      String pwd = rememberPassword ? screen.passwordInput.getText() : "";
      prefs().edit().putString("account", acc).putString("password", pwd).putBoolean("remember", rememberPassword).commit();
      // Reloads so that lastAccount and lastPassword match what was just committed.
      refreshAccount();
   }

   /** Puts the saved account back in the login fields. */
   public static void reloadAccounts(LoginScreen screen) {
      // Reads the preferences first, so the fields show the stored values and not stale statics.
      refreshAccount();
      if (screen.accountInput != null) {
         screen.accountInput.setText(lastAccount == null ? "" : lastAccount);
         // buildLoginPage creates accountInput, passwordInput and rememberToggle together, so
         // checking the first is enough for all three.
         screen.passwordInput.setText(rememberPassword && lastPassword != null ? lastPassword : "");
         screen.rememberToggle.setChecked(rememberPassword);
      }
   }

   // ---------------------------------------------------------------- pages

   public final void setState(int newState) {
      // 11 and 13 only change the state number: the page on screen stays, and onResize reconnects
      // and sends.
      if (newState == 11 || newState == 13) {
         this.state = newState;
         return;
      }
      // Removing the old page first keeps exactly one page container registered.
      if (this.currentPage != null) {
         ControlManager.getSharedInstance().removeControl(this.currentPage);
      }
      this.state = newState;
      // buildPage returns null for numbers that are not pages; the state still changes, but no
      // page is added.
      this.currentPage = buildPage(newState);
      if (this.currentPage != null) {
         ControlManager.getSharedInstance().addControl(this.currentPage);
      }
   }

   /**
    * Each call builds a fresh container and fresh widgets, so field text not copied elsewhere is
    * lost on a page switch.
    */
   private Container buildPage(int page) {
      switch (page) {
      case 0:
         return buildLoginPage();
      case 1:
         return buildServerPage();
      case 2:
         return buildCreatePage();
      case 3:
         return buildChangePasswordPage();
      case 4:
         return buildRolePage();
      case 5:
         return buildUnbindPage();
      case 6:
         return buildQuickRegisterPage();
      case 7:
         return buildBindPage();
      case 8:
         return buildFindPasswordPage();
      case 9:
         return buildRegisterPage();
      default:
         return null;
      }
   }

   /** A full-screen page whose background is the wave painted by the given renderer. */
   private Container newPage(OverlayRenderer painter) {
      // The background image spans the full screen, and the renderer given to the page paints onto
      // it.
      Container page = new Container(GameActivity.screenWidth, GameActivity.screenHeight);
      ScrollableImage back = new ScrollableImage(GameActivity.screenWidth, GameActivity.screenHeight);
      back.setOverlay(painter);
      page.addChild(back);
      return page;
   }

   /**
    * The same align value is passed as both anchors, and the button is attached and added to the
    * page in one step.
    */
   private ButtonWidget addButton(Container page, String text, Lifecycle listener, int align, int dx, int dy) {
      ButtonWidget button = new ButtonWidget(text, this.buttonImage);
      button.setPressedImage(this.buttonPressedImage);
      button.setClickListener(listener);
      button.attachTo(page, align, align, dx, dy);
      page.addChild(button);
      return button;
   }

   /** A label and its input field, one row of a form; row 0 is the top row. */
   private TextField addField(Container page, String label, int row) {
      // Label x is a fifth of the screen width and label y is 80 + row * 60; the field sits 160
      // further right and 4 higher. Row 2, for example, puts the label at y 200 and the field at y
      // 196.
      TextLabel text = new TextLabel(label);
      text.attachTo(page, 20, 20, GameActivity.screenWidth / 5, 80 + row * 60);
      page.addChild(text);
      TextField field = new TextField(GameActivity.screenWidth / 3, 40, page);
      field.attachTo(page, 20, 20, GameActivity.screenWidth / 5 + 160, 76 + row * 60);
      page.addChild(field);
      return field;
   }

   /**
    * Every page except login and server select gets this back arrow, with its own listener.
    */
   private void addBack(Container page, Lifecycle listener) {
      ScrollableImage back = new ScrollableImage(this.backImage);
      back.setClickListener(listener);
      back.attachTo(page, 24, 24, -10, 10);
      page.addChild(back);
   }

   /**
    * Builds the login form: account and password on rows 1 and 2, the remember toggle on row 3,
    * and four buttons 160 apart along the bottom (-240, -80, 80, 240).
    */
   private Container buildLoginPage() {
      Container page = newPage(new BottomBarPainterA(this));
      this.overlayPanel = page;
      this.accountInput = addField(page, "账号", 1);
      this.passwordInput = addField(page, "密码", 2);
      // Account values kept on the screen come before the account and password fields, which
      // update2 fills from the preferences.
      if (this.savedAccount != null) {
         this.accountInput.setText(this.savedAccount);
         this.passwordInput.setText(this.savedPassword == null ? "" : this.savedPassword);
      } else if (this.account != null) {
         this.accountInput.setText(this.account);
         this.passwordInput.setText(this.password == null ? "" : this.password);
      }
      this.nicknameInput = new TextField(GameActivity.screenWidth / 3, 40, page);
      if (this.savedNickname != null) {
         this.nicknameInput.setText(this.savedNickname);
      }
      this.rememberToggle = new ToggleWidget();
      // The box starts checked only when both this screen and the stored preference want the
      // password remembered.
      this.rememberToggle.setChecked(this.savedRemember && rememberPassword);
      this.rememberToggle.setClickListener(new RememberToggleAction(this));
      this.rememberToggle.attachTo(page, 20, 20, GameActivity.screenWidth / 5 + 160, 76 + 3 * 60);
      page.addChild(this.rememberToggle);
      TextLabel remember = new TextLabel("记住密码");
      remember.attachTo(this.rememberToggle, 6, 10, 10, 0);
      page.addChild(remember);
      addButton(page, "登录", new LoginClickListener(this), 33, -240, -40);
      addButton(page, "注册", new SaveAccountListener(this), 33, -80, -40);
      addButton(page, "账号", new OpenAccountMenuAction(this), 33, 80, -40);
      addButton(page, "退出", new ExitConfirmListener(this), 33, 240, -40);
      // The shortcut button appears only when a host, a port and an account are all stored.
      if (readSavedServer() != null && lastAccount != null) {
         addButton(page, "进入上次服务器", new ServerConnectListener(this), 24, -20, 20);
      }
      return page;
   }

   private Container buildRegisterPage() {
      Container page = newPage(new BottomBarPainterB(this));
      this.loginPanel = page;
      this.regAccountInput = addField(page, "账号", 1);
      this.regPasswordInput = addField(page, "密码", 2);
      this.regConfirmInput = addField(page, "确认密码", 3);
      // Only the account is prefilled; the password fields start empty.
      if (cachedAccount != null) {
         this.regAccountInput.setText(cachedAccount);
      }
      addButton(page, "注册", new RegisterAction(this), 33, -120, -40);
      addButton(page, "一键注册", new SwitchPage(this, 6), 33, 120, -40);
      addBack(page, new SaveAccountAction(this));
      return page;
   }

   private Container buildQuickRegisterPage() {
      // The quick register page is a notice and one button; the server picks the account, and the
      // 327 reply writes it into the register fields.
      Container page = newPage(new DrawOverlayListener(this));
      TextLabel tip = new TextLabel("一键注册: 由服务器分配账号与密码");
      tip.attachTo(page, 3, 3, 0, -60);
      page.addChild(tip);
      addButton(page, "一键注册", new ChannelRegisterListener(this), 33, 0, -40);
      addBack(page, new ReloadDataListener(this));
      return page;
   }

   private Container buildChangePasswordPage() {
      Container page = newPage(new BottomBarPainterF(this));
      this.passwordOverlay = page;
      // Form rows 0 to 3, one higher than on the login page, so four fields fit.
      this.changeAccountInput = addField(page, "账号", 0);
      this.currentPasswordInput = addField(page, "当前密码", 1);
      this.newPasswordInput = addField(page, "新密码", 2);
      this.confirmPasswordInput = addField(page, "确认新密码", 3);
      if (this.savedAccount != null) {
         this.changeAccountInput.setText(this.savedAccount);
      }
      addButton(page, "修改密码", new LoginChangePasswordListener(this), 33, 0, -40);
      addBack(page, new ConfirmListener(this));
      return page;
   }

   private Container buildBindPage() {
      Container page = newPage(new BottomBarPainterG(this));
      this.popupOverlay = page;
      // Same four-row layout as the change-password page, with the account prefilled from
      // savedAccount.
      this.bindAccountInput = addField(page, "账号", 0);
      this.bindPasswordInput = addField(page, "密码", 1);
      this.bindPhoneInput = addField(page, "绑定的手机号", 2);
      this.bindEmailInput = addField(page, "绑定的邮箱", 3);
      if (this.savedAccount != null) {
         this.bindAccountInput.setText(this.savedAccount);
      }
      addButton(page, "账号绑定", new BindAccountListener(this), 33, 0, -40);
      addBack(page, new ReloadSettingsListener(this));
      return page;
   }

   private Container buildUnbindPage() {
      Container page = newPage(new BottomBarPainterH(this));
      this.firstOverlay = page;
      // The unbind page uses rows 1 and 2 and stores its container in firstOverlay.
      this.accountField = addField(page, "已绑定的账号", 1);
      this.passwordField = addField(page, "账号的密码", 2);
      if (this.savedAccount != null) {
         this.accountField.setText(this.savedAccount);
      }
      addButton(page, "解除绑定", new AccountBindListener(this), 33, 0, -40);
      addBack(page, new SelectSlotFirstListener(this));
      return page;
   }

   private Container buildFindPasswordPage() {
      // Shares the painter, firstOverlay and back listener with the unbind page, so whichever of
      // the two was built last is in firstOverlay.
      Container page = newPage(new BottomBarPainterH(this));
      this.firstOverlay = page;
      this.phoneField = addField(page, "已绑定的手机号", 1);
      this.emailField = addField(page, "已绑定的邮箱", 2);
      addButton(page, "找回密码", new PhoneEmailBindListener(this), 33, 0, -40);
      addBack(page, new SelectSlotFirstListener(this));
      return page;
   }

   private Container buildServerPage() {
      Container page = newPage(new BottomBarPainterC(this));
      // The picker lists serverList as it stands now; a later 307 reply rebuilds page 1 to show
      // the new list.
      this.loginCallback = new ServerPicker(this, page);
      addButton(page, "进入游戏", new EnterServerAction(this), 33, -160, -40);
      addButton(page, "刷新列表", new ConnectAction(this), 33, 0, -40);
      addButton(page, "切换账号", new ResetAction(this), 33, 160, -40);
      return page;
   }

   private Container buildRolePage() {
      Container page = newPage(new BottomBarPainterD(this));
      this.secondOverlay = page;
      this.pagePanel = page;
      this.roleSlots = new ButtonWidget[ROLES_PER_PAGE];
      for (int i = 0; i < ROLES_PER_PAGE; i++) {
         // Slot i is at y = 60 + i * 70, so slots sit at 60, 130, 200 and 270, and the paging row
         // below them at 60 + 4 * 70 = 340.
         this.roleSlots[i] = addButton(page, "", new SelectPageAction(this, i), 20, GameActivity.screenWidth / 6, 60 + i * 70);
      }
      this.roleInfo = new TextLabel("");
      this.roleInfo.attachTo(page, 20, 20, GameActivity.screenWidth / 2, 80);
      page.addChild(this.roleInfo);
      this.pageLabel = new TextLabel("");
      this.pageLabel.attachTo(page, 20, 20, GameActivity.screenWidth / 6 + 40, 60 + ROLES_PER_PAGE * 70);
      page.addChild(this.pageLabel);
      addButton(page, "上一页", new PreviousPageAction(this), 20, GameActivity.screenWidth / 6 - 100, 60 + ROLES_PER_PAGE * 70);
      addButton(page, "下一页", new NextPageAction(this), 20, GameActivity.screenWidth / 6 + 140, 60 + ROLES_PER_PAGE * 70);
      // Starts on slot 0; selecting a slot rebinds this button to that slot.
      this.enterButton = addButton(page, "进入游戏", new SelectRoleAction(this, 0), 33, -240, -40);
      addButton(page, "删除角色", new DeletePrompt(this), 33, -80, -40);
      addButton(page, "创建角色", new SwitchPage(this, 2), 33, 80, -40);
      addButton(page, "切换账号", new ResetAction(this), 33, 240, -40);
      addBack(page, new SelectSlotSecondListener(this));
      // Clears the selection before refreshPage so that no slot starts focused.
      this.selectedRole = -1;
      refreshPage();
      return page;
   }

   private Container buildCreatePage() {
      Container page = newPage(new BottomBarPainterE(this));
      this.classPanel = page;
      // The order must match classIndex 1 to 3, since classes[classIndex - 1] picks the name.
      String[] classes = {"jianke", "daoke", "fashi"};
      this.class1Image = UiManager.loadImage("/img/newui/smalltx_nan_" + classes[0] + ".gnp");
      this.class2Image = UiManager.loadImage("/img/newui/smalltx_nan_" + classes[1] + ".gnp");
      this.class3Image = UiManager.loadImage("/img/newui/smalltx_nan_" + classes[2] + ".gnp");
      // The two sex thumbnails follow the class chosen when the page is built.
      this.sexMaleImage = UiManager.loadImage("/img/newui/smalltx_nan_" + classes[classIndex - 1] + ".gnp");
      this.sexFemaleImage = UiManager.loadImage("/img/newui/smalltx_nv_" + classes[classIndex - 1] + ".gnp");
      this.style1Image = UiManager.loadImage("/img/newui/xuanzekuang_1.gnp");
      this.style2Image = UiManager.loadImage("/img/newui/xuanzekuang_3.gnp");
      this.class1Widget = new ImageItem(UiManager.loadImage("/img/newui/bigtx_nan_" + classes[0] + ".gnp"));
      this.class2Widget = new ImageItem(UiManager.loadImage("/img/newui/bigtx_nan_" + classes[1] + ".gnp"));
      this.class3Widget = new ImageItem(UiManager.loadImage("/img/newui/bigtx_nan_" + classes[2] + ".gnp"));
      // The three portraits are attached but not added here; refreshView adds only the chosen one.
      this.class1Widget.attachTo(page, 3, 3, 0, -40);
      this.class2Widget.attachTo(page, 3, 3, 0, -40);
      this.class3Widget.attachTo(page, 3, 3, 0, -40);
      this.styleGroup = new ImageItem(this.style1Image);
      this.styleGroup.attachTo(page, 20, 20, 40, 40);
      page.addChild(this.styleGroup);
      this.classGroup = new ImageItem(this.class1Image);
      this.classGroup.attachTo(page, 20, 20, 40, 140);
      page.addChild(this.classGroup);
      this.sexGroup = new ImageItem(this.sexMaleImage);
      this.sexGroup.attachTo(page, 20, 20, 40, 240);
      page.addChild(this.sexGroup);
      String[] labels = {"风格一", "风格二", "剑客", "武者", "道士", "男", "女"};
      Lifecycle[] actions = {new SelectStyle1Listener(this), new SelectStyle2Listener(this), new SelectClass1Listener(this),
            new SelectClass2Listener(this), new SelectClass3Listener(this), new SelectSexMaleListener(this),
            new SelectSexFemaleListener(this)};
      // Option x is -40 - (2 - col) * 150, that is -340, -190 or -40, and y is 40 + row * 100,
      // that is 40, 140 or 240, level with the style, class and sex images.
      int[] rows = {0, 0, 1, 1, 1, 2, 2};
      int[] cols = {0, 1, 0, 1, 2, 0, 1};
      this.stepOptions = new ButtonWidget[labels.length];
      for (int i = 0; i < labels.length; i++) {
         this.stepOptions[i] = addButton(page, labels[i], actions[i], 24, -40 - (2 - cols[i]) * 150, 40 + rows[i] * 100);
      }
      this.nameInput = new TextField(GameActivity.screenWidth / 4, 40, page);
      this.nameInput.attachTo(page, 33, 33, -120, -110);
      page.addChild(this.nameInput);
      addButton(page, "创建角色", new CreateRoleListener(this), 33, 120, -100);
      addBack(page, new BackToLoginAction(this));
      // Maps the 1-based statics to option indices: for example style 1 gives 0, class 2 gives 3
      // and sex 2 gives 6.
      switchStep(this, 1, styleIndex - 1);
      switchStep(this, 2, classIndex + 1);
      switchStep(this, 3, sexIndex + 4);
      refreshView();
      return page;
   }

   /**
    * Highlights one option of a group on the create page: group 1 style (options 0, 1), 2 class
    * (2, 3, 4), 3 sex (5, 6).
    */
   public static void switchStep(LoginScreen screen, int group, int option) {
      // Before the create page exists there are no buttons to highlight.
      if (screen.stepOptions == null) {
         return;
      }
      // Any group other than 1 or 2 is handled as the sex group.
      int first = group == 1 ? 0 : group == 2 ? 2 : 5;
      int last = group == 1 ? 1 : group == 2 ? 4 : 6;
      for (int i = first; i <= last; i++) {
         // An option outside the group's range leaves every button of the group unfocused.
         screen.stepOptions[i].setFocused(i == option);
      }
   }

   /** Shows the portrait of the chosen class and sex. */
   public final void refreshView() {
      // Only acts while the create page exists.
      if (this.classPanel == null) {
         return;
      }
      Widget[] portraits = {this.class1Widget, this.class2Widget, this.class3Widget};
      for (int i = 0; i < portraits.length; i++) {
         // Takes every portrait except the chosen class off the page, so only one is drawn.
         if (i != classIndex - 1 && this.classPanel.hasChild(portraits[i])) {
            this.classPanel.removeChild(portraits[i]);
         }
      }
      String[] classes = {"jianke", "daoke", "fashi"};
      // sexIndex 2 selects the female image; any other value selects the male one.
      String sex = sexIndex == 2 ? "nv" : "nan";
      Widget portrait = portraits[classIndex - 1];
      // The image is loaded again on each call, so a change of sex or class shows at once.
      portrait.setImage(UiManager.loadImage("/img/newui/bigtx_" + sex + "_" + classes[classIndex - 1] + ".gnp"), true);
      if (!this.classPanel.hasChild(portrait)) {
         this.classPanel.addChild(portrait);
      }
   }

   // ---------------------------------------------------------------- roles

   public final void refreshPage() {
      // Only acts once the role page has been built.
      if (this.roleSlots == null) {
         return;
      }
      for (int i = 0; i < this.roleSlots.length; i++) {
         PlayerRole role = this.currentRoles[i];
         // An empty slot reads 创建角色 on page 0 and is blank on later pages; a role named A at level
         // 12 reads "A  Lv12".
         this.roleSlots[i].setText2(role == null ? (this.pageIndex == 0 ? "创建角色" : "") : role.name + "  Lv" + role.level);
         this.roleSlots[i].setFocused(i == this.selectedRole);
      }
      // Pages are shown from 1, and the total is at least 1: after clearRoleSlots (pageCount 0)
      // the label reads "1/1".
      this.pageLabel.setText2((this.pageIndex + 1) + "/" + Math.max(1, this.pageCount));
   }

   public final void clearSelection() {
      // The bounds check lets this run with no selection (-1) or before the role page exists.
      if (this.roleSlots != null && this.selectedRole >= 0 && this.selectedRole < this.roleSlots.length) {
         this.roleSlots[this.selectedRole].setFocused(false);
      }
      this.selectedRole = -1;
      if (this.roleInfo != null) {
         this.roleInfo.setText2("");
      }
   }

   /**
    * index must be 0 to 3 while the slots exist.
    */
   public static void setSelectedRole(LoginScreen screen, byte index) {
      // Only the new slot gets focus here; the old one stays focused until clearSelection or
      // refreshPage resets it.
      screen.selectedRole = index;
      if (screen.roleSlots != null) {
         screen.roleSlots[index].setFocused(true);
      }
      if (screen.enterButton != null) {
         screen.enterButton.setClickListener(new SelectRoleAction(screen, index));
      }
   }

   /**
    * Fills the info label; a null role clears it.
    */
   public static void showRole(LoginScreen screen, PlayerRole role) {
      if (screen.roleInfo == null) {
         return;
      }
      if (role == null) {
         screen.roleInfo.setText2("");
         return;
      }
      // A career or gender outside the name tables falls back to entry 0, so bad server data
      // cannot throw here.
      int career = role.career >= 0 && role.career < PlayerRole.PROFESSION_NAMES.length ? role.career : 0;
      int sex = role.gender >= 0 && role.gender < PlayerRole.SEX_NAMES.length ? role.gender : 0;
      screen.roleInfo.setText2(role.name + "  " + role.level + "级  " + PlayerRole.PROFESSION_NAMES[career] + "  "
            + PlayerRole.SEX_NAMES[sex]);
   }

   /**
    * The chosen role becomes the player (GameActivity.stage), and the map loader (state 1) takes
    * over; it asks for the player and scene data with the role's id (504/505).
    */
   public static void enterRole(LoginScreen screen, int index) {
      // An index outside the page or an empty slot is ignored.
      if (index < 0 || index >= screen.currentRoles.length || screen.currentRoles[index] == null) {
         return;
      }
      PlayerRole role = screen.currentRoles[index];
      // The chosen role gets the shared sound manager before it becomes the stage.
      role.soundPlayer = SoundManager.getInstance();
      GameActivity.getInstance().stage = role;
      // Clears every login widget so none stays registered in the next scene.
      ControlManager.getSharedInstance().clearControls();
      // Resets the loader to its first stage before the scene is created.
      LoadingScene.stage = 0;
      GameActivity.getInstance().setScene(new LoadingScene());
      GameActivity.getInstance().setState(1);
   }

   /** Splits the role list into pages; page 0 starts with the first roles. */
   private void setRoles(PlayerRole[] roles) {
      // Rounds up: 5 roles give (5 + 3) / 4 = 2 pages. With 0 roles, max keeps one empty page so
      // that rolePages[0] exists.
      this.pageCount = Math.max(1, (roles.length + ROLES_PER_PAGE - 1) / ROLES_PER_PAGE);
      this.rolePages = new PlayerRole[this.pageCount][ROLES_PER_PAGE];
      for (int i = 0; i < roles.length; i++) {
         // Role i goes to page i / 4, slot i % 4; role 5, for example, lands on page 1, slot 1.
         this.rolePages[i / ROLES_PER_PAGE][i % ROLES_PER_PAGE] = roles[i];
      }
      // Each new list shows page 0 again.
      this.pageIndex = 0;
      this.currentRoles = this.rolePages[0];
   }

   /**
    * Flattens the pages in order and skips empty slots; create and delete use it to rebuild the
    * list before setRoles splits it again.
    */
   private PlayerRole[] allRoles() {
      ArrayList list = new ArrayList();
      if (this.rolePages != null) {
         for (int p = 0; p < this.rolePages.length; p++) {
            for (int i = 0; i < ROLES_PER_PAGE; i++) {
               if (this.rolePages[p][i] != null) {
                  list.add(this.rolePages[p][i]);
               }
            }
         }
      }
      return (PlayerRole[]) list.toArray(new PlayerRole[list.size()]);
   }

   public static void clearRoleSlots(LoginScreen screen) {
      // currentRoles still refers to the old row until setRoles runs again.
      screen.rolePages = null;
      screen.pageCount = 0;
      screen.pageIndex = 0;
      screen.selectedRole = -1;
   }

   public static void resetSession(LoginScreen screen) {
      // Clears the token and the server list, so page 1 shows nothing until a new 307 arrives.
      sessionToken = null;
      screen.serverList.clear();
   }

   /** Back to a fresh login page. */
   public static void reloadLayout(LoginScreen screen) {
      // Clearing everything also removes the old page, so currentPage is set to null first and
      // setState does not remove it a second time.
      ControlManager.getSharedInstance().clearControls();
      screen.currentPage = null;
      screen.setState(0);
   }

   /** Drops the server connection watch before a reconnect (states 11 and 13). */
   public final void resetConnection() {
      // The next onResize starts a new connection attempt.
      this.serverConnector = null;
      this.connected = false;
      this.pendingLogin = false;
   }

   // ---------------------------------------------------------------- frame

   @Override
   public final void update2() {
      // The background is a raw resource found by name and scaled to the screen; if that fails the
      // error is logged and draw shows plain black.
      try {
         Context context = GameActivity.getInstance().getActivity().getAppContext();
         int id = context.getResources().getIdentifier("denglubjt_1", "raw", context.getPackageName());
         InputStream in = Util.openRawStream(GameActivity.getInstance().getActivity(), id);
         Bitmap raw = BitmapFactory.decodeStream(in);
         in.close();
         this.backgroundImage = Bitmap.createScaledBitmap(raw, GameActivity.screenWidth, GameActivity.screenHeight, true);
      } catch (Exception e) {
         Util.printException(e);
      }
      this.buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
      this.buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
      this.backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
      // These three alias the button images, so menus and popups use the same bitmaps.
      this.popupImage = this.buttonImage;
      this.menuBackground = this.buttonPressedImage;
      this.itemBackground = this.buttonPressedImage;
      refreshAccount();
      // Fills the login fields from the preferences only when the caller has not set an account.
      if (this.account == null && lastAccount != null) {
         this.account = lastAccount;
         this.password = rememberPassword ? lastPassword : null;
      }
      // Builds the first page only after the button images are loaded.
      setState(this.startPage);
      // Back from the world (PanelHost.startNewSession): the role list of the same server, on the same connection.
      if (GameActivity.backToLogin) {
         // Cleared before the send so that the role list request goes out once.
         GameActivity.backToLogin = false;
         GameActivity.getInstance().getKeyState().sendNameSession(GameActivity.getInstance().name, sessionToken);
      }
      // The UC build signs in through the SDK; its callback sends 161, so after a switch of account it
      // waits for the new connection (onResize).
      if (SdkHelper.enabled && !SdkHelper.loggedIn && GameActivity.getInstance().isConnected()) {
         // The SDK login runs here only when a connection is already open; otherwise onResize
         // calls it after connecting.
         SdkHelper.login();
      }
   }

   /**
    * Per frame: the widgets, and the server connection. States 11 and 13 reconnect and then send;
    * on the other pages a closed connection (after a switch of account) is opened again, at most
    * every 10 s, so that the next request has a connection to go out on.
    */
   @Override
   public final void onResize() {
      // Widgets update every frame, before the connection checks.
      ControlManager.getSharedInstance().update();
      // Both reconnect states use the same path; afterReconnect tells them apart.
      boolean reconnect = this.state == 11 || this.state == 13;
      if (this.serverConnector == null) {
         // Already connected: the request is sent at once, with no new attempt.
         if (reconnect && GameActivity.getInstance().isConnected()) {
            afterReconnect();
         } else if (reconnect || (GameActivity.getInstance().getConnection() == null
               && System.currentTimeMillis() - this.lastConnectTime > 10000L)) {
            // An attempt starts at once in states 11 and 13, and otherwise only with no connection
            // and more than 10000 ms since the last one. An attempt at t = 0 that fails allows the
            // next one only after t = 10000.
            this.lastConnectTime = System.currentTimeMillis();
            this.serverConnector = new ConnectionChecker();
            // The attempt runs on its own thread; onResize only reads its status.
            new Thread(this.serverConnector).start();
         }
      } else if (this.serverConnector.getStatus() == 1) {
         // Status 1 is handled as connected: the watch is dropped, a pending SDK login starts, and
         // a reconnect state sends its request.
         this.serverConnector = null;
         if (SdkHelper.enabled && !SdkHelper.loggedIn) {
            SdkHelper.login();
         }
         if (reconnect) {
            afterReconnect();
         }
      } else if (this.serverConnector.getStatus() == 2 || this.serverConnector.getElapsedTime() > 10000L) {
         // Status 2, or more than 10 s without a result, ends the attempt with a message; state 11
         // falls back to 1 and 13 to 0, while the page on screen stays.
         this.serverConnector = null;
         if (reconnect) {
            this.state = this.state == 11 ? 1 : 0;
         }
         GameActivity.getInstance().showDelayed("无法连接到服务器,请检查网络设置以及状态!", 1);
      }
   }

   /**
    * Runs once the connection is up; it changes the state number without rebuilding the page.
    */
   private void afterReconnect() {
      GameActivity.getInstance().getKeyState().unlock(1000);
      if (this.state == 11) {
         this.state = 1;
         // Asks for the role list of the chosen server again, with the session from the last
         // login.
         GameActivity.getInstance().getKeyState().sendNameSession(GameActivity.getInstance().name, sessionToken);
         this.connected = true;
      } else {
         this.state = 0;
         // Logs in again with the account and password loaded from the preferences.
         GameActivity.getInstance().getKeyState().sendFirstAuth101(lastAccount, lastPassword, "1.0.3.3", 1);
      }
   }

   /**
    * Fills the screen black first, so parts the background does not cover, or a failed background
    * load, show black.
    */
   @Override
   public final void draw(DrawHelper g) {
      g.setClip(0.0F, 0.0F, GameActivity.screenWidth, GameActivity.screenHeight);
      g.setColor(-16777216);
      g.fillRect(0, 0, GameActivity.screenWidth, GameActivity.screenHeight);
      if (this.backgroundImage != null) {
         g.drawBitmapScaled(this.backgroundImage, 0.0F, 0.0F, GameActivity.screenWidth, GameActivity.screenHeight, 20);
      }
      ControlManager.getSharedInstance().drawControls(g);
      // Dialogs are drawn after the controls, so they appear on top of the page.
      ControlManager.getSharedInstance().drawDialogs(g);
   }

   /**
    * Clears the controls and frees the background bitmap; the isRecycled check keeps it from being
    * recycled twice.
    */
   @Override
   public final void finish() {
      ControlManager.getSharedInstance().clearControls();
      if (this.backgroundImage != null && !this.backgroundImage.isRecycled()) {
         this.backgroundImage.recycle();
      }
      this.backgroundImage = null;
   }

   public final boolean onDown(PointF p) {
      return ControlManager.getSharedInstance().dispatchDown(p);
   }

   public final boolean onDoubleTap(PointF p) {
      return ControlManager.getSharedInstance().dispatchDoubleTap(p);
   }

   public final boolean onTap(PointF p) {
      return ControlManager.getSharedInstance().dispatchTouch(p.x, p.y);
   }

   public final boolean onDrag(PointF p1, PointF p2, float dx, float dy) {
      return ControlManager.getSharedInstance().dispatchDrag(p1, p2, dx, dy);
   }

   public final boolean onDragEnd(PointF p1, PointF p2, float dx, float dy) {
      return ControlManager.getSharedInstance().dispatchDragEnd(p1, p2, dx, dy);
   }

   /**
    * Drag starts are never consumed here.
    */
   public final boolean onDragStart(PointF p) {
      return false;
   }

   public final boolean onFling(PointF p1, PointF p2, float dx, float dy) {
      return ControlManager.getSharedInstance().dispatchFling(p1, p2, dx, dy);
   }

   public final boolean onScroll(PointF p1, PointF p2, float dx, float dy) {
      return ControlManager.getSharedInstance().dispatchScroll(p1, p2, dx, dy);
   }

   public final boolean onTouchEvent(MotionEvent e, PointF p) {
      return ControlManager.getSharedInstance().dispatchTouchEvent(e, p);
   }

   // ---------------------------------------------------------------- replies

   private void showDialog(Lifecycle listener, ConfirmDialog dialog) {
      // The dialog is added as its own control, on top of the current page and not inside it.
      dialog.setClickListener(listener);
      ControlManager.getSharedInstance().addControl(dialog);
   }

   @Override
   public final boolean parseStream(DataInputStream in) {
      // The reply id comes from the connection, not from the stream, so each case reads only its
      // own fields.
      int id = NetConnection.currentId;
      GameActivity.getInstance().getKeyState().unlock(1000);
      try {
         switch (id) {
         case 301:
         case 361:
            readLogin(in);
            break;
         // 307: a short count, then a name, a description and an int per server. ServerPicker
         // compares the description with the saved host and the int with the saved port.
         case 307: {
            this.serverList.clear();
            int n = in.readShort();
            for (int i = 0; i < n; i++) {
               ItemTemplate entry = new ItemTemplate();
               entry.name = in.readUTF();
               entry.description = in.readUTF();
               entry.price = in.readInt();
               this.serverList.add(entry);
            }
            // Rebuilds the server page only if it is on screen, so the new list appears.
            if (this.state == 1) {
               setState(1);
            }
            break;
         }
         case 309: {
            // The count is a signed byte; a negative count makes the array allocation throw, which
            // the catch below turns into false.
            int n = in.readByte();
            PlayerRole[] roles = new PlayerRole[n];
            for (int i = 0; i < n; i++) {
               roles[i] = readRole(in);
            }
            setRoles(roles);
            // Stores the server that answered with the role list, so the shortcut and ServerPicker
            // find it next time.
            saveServer(GameActivity.serverHost, GameActivity.serverPort);
            defaultServer = GameActivity.serverHost + ":" + GameActivity.serverPort;
            // Takes the server page off screen before the role page replaces it.
            if (this.loginCallback != null) {
               this.loginCallback.onComplete();
            }
            setState(4);
            break;
         }
         case 305: {
            byte result = in.readByte();
            String message = in.readUTF();
            // The new role goes after all existing ones: with 4 roles it becomes the fifth, on
            // page 1 slot 0, while setRoles shows page 0 again.
            if (result == 1) {
               PlayerRole[] old = allRoles();
               PlayerRole[] roles = new PlayerRole[old.length + 1];
               System.arraycopy(old, 0, roles, 0, old.length);
               roles[old.length] = readRole(in);
               setRoles(roles);
               setState(4);
            }
            // The server message is shown whether or not the role was created.
            GameActivity.getInstance().handleMessage(1, message);
            break;
         }
         case 319: {
            byte result = in.readByte();
            String message = in.readUTF();
            // A success only changes the list while a role is selected; the role is removed by
            // identity, taken from the slot on the shown page.
            if (result == 1 && this.selectedRole >= 0) {
               PlayerRole gone = this.currentRoles[this.selectedRole];
               PlayerRole[] old = allRoles();
               ArrayList left = new ArrayList();
               for (int i = 0; i < old.length; i++) {
                  if (old[i] != gone) {
                     left.add(old[i]);
                  }
               }
               setRoles((PlayerRole[]) left.toArray(new PlayerRole[left.size()]));
               setState(4);
            }
            GameActivity.getInstance().handleMessage(1, message);
            break;
         }
         // 317 goes back to a fresh login page.
         case 317:
            reloadLayout(this);
            break;
         case 325:
         case 327: {
            byte result = in.readByte();
            String message = in.readUTF();
            registerMode = result == 1;
            // Only a successful 327 carries a UTF account and password. The register page is built
            // first if needed, so its fields exist to receive them.
            if (registerMode && id == 327) {
               if (this.regAccountInput == null) {
                  setState(9);
               }
               this.regAccountInput.setText(in.readUTF());
               this.regPasswordInput.setText(in.readUTF());
               // The assigned account and password are appended to the message, so the dialog
               // shows them.
               message = message + "\n账号: " + this.regAccountInput.getText() + " 密码: " + this.regPasswordInput.getText();
            }
            if (registerMode) {
               ConfirmDialog dialog = new ConfirmDialog("提示", message, "登录", "返回");
               showDialog(new LoginResultListener(this, dialog), dialog);
            } else {
               GameActivity.getInstance().handleMessage(1, message);
            }
            break;
         }
         case 337: {
            byte result = in.readByte();
            String message = in.readUTF();
            if (result == 1) {
               // The new password follows the message only on success.
               newPassword = in.readUTF();
               ConfirmDialog dialog = new ConfirmDialog("提示", message, "返回登录", "确定");
               showDialog(new ChangePasswordListener(this, dialog), dialog);
            } else {
               GameActivity.getInstance().handleMessage(1, message);
            }
            break;
         }
         case 338:
         case 339:
         case 340: {
            byte result = in.readByte();
            String message = in.readUTF();
            if (result == 1) {
               ConfirmDialog dialog = new ConfirmDialog("提示", message, "确定", "取消");
               // 338, 339 and 340 read the same fields and differ only in the listener that
               // handles the dialog.
               Lifecycle listener = id == 338 ? (Lifecycle) new ClosePopupListener(this, dialog)
                     : id == 339 ? (Lifecycle) new CloseFirstOverlayListener(this, dialog) : new SmsUnavailableListener(this, dialog);
               showDialog(listener, dialog);
            } else {
               GameActivity.getInstance().handleMessage(1, message);
            }
            break;
         }
         default:
            break;
         }
      } catch (Exception e) {
         // Any read error is logged and reported as false; changes made before the error stay in
         // place.
         Util.printException(e);
         return false;
      }
      return true;
   }

   /** A role of the role list: long id, UTF name, byte sex, byte class, int level. */
   private static PlayerRole readRole(DataInputStream in) throws java.io.IOException {
      // The fields are read in this order, so it has to match the order the server writes them.
      PlayerRole role = new PlayerRole();
      role.id = in.readLong();
      role.name = in.readUTF();
      role.gender = in.readByte();
      role.career = in.readByte();
      role.level = in.readInt();
      return role;
   }

   /**
    * 301/361: byte result, UTF message; on 1 the UTF account and the UTF session token follow.
    * Other results: 0 refused (OK / exit), 2 busy (retry), 3 account online elsewhere (back to
    * login with 117), 4 the client must quit.
    */
   private void readLogin(DataInputStream in) throws java.io.IOException {
      byte result = in.readByte();
      String message = in.readUTF();
      // Success: the name and session token follow, the server page opens, and a one-time command
      // 107 is sent.
      if (result == 1) {
         String name = in.readUTF();
         sessionToken = in.readUTF();
         GameActivity.getInstance().name = name;
         accountName = name;
         // The account is stored only when the name returned matches the typed account; then
         // lastPassword is taken from the field.
         if (this.accountInput != null && name.equals(this.accountInput.getText())) {
            applySavedAccount(this);
            lastPassword = this.passwordInput.getText();
         }
         lastAccount = name;
         defaultAccount = name;
         // defaultPassword keeps the previous lastPassword when the names differ.
         defaultPassword = lastPassword;
         this.pendingLogin = false;
         setState(1);
         GameActivity.getInstance().getKeyState().sendCommand107Once();
         return;
      }
      // Keeps what was typed so the dialog listeners can retry or go back with it.
      if (this.accountInput != null) {
         this.pendingAccount = this.accountInput.getText();
         this.pendingPassword = this.passwordInput.getText();
      }
      ConfirmDialog dialog;
      // Result 2 offers a retry, 3 and 4 have their own listeners, and any other value, 0
      // included, opens the OK / exit dialog.
      switch (result) {
      case 2:
         dialog = new ConfirmDialog("提示", message, "重试", "取消");
         showDialog(new EnterServerListener(this, dialog), dialog);
         break;
      case 3:
         dialog = new ConfirmDialog("提示", message, "确定", "取消");
         showDialog(new ReturnToLoginListener(this, dialog), dialog);
         break;
      case 4:
         dialog = new ConfirmDialog("提示", message, "退出游戏", "取消");
         showDialog(new ExitGameListener(this, dialog), dialog);
         break;
      default:
         dialog = new ConfirmDialog("提示", message, "确定", "退出游戏");
         showDialog(new DialogResultAction(this, dialog), dialog);
         break;
      }
   }

   // ---------------------------------------------------------------- small listeners

   /** The server list of page 1; onComplete takes it off the screen. */
   static final class ServerPicker {
      /**
       * Owns one clickable label per server and the index of the highlighted one.
       */
      private final LoginScreen screen;
      private final Container page;
      private final TextLabel[] labels;
      private int selected;

      ServerPicker(LoginScreen screen, Container page) {
         this.screen = screen;
         this.page = page;
         // Sized from serverList at construction; servers added later do not appear until page 1
         // is rebuilt.
         this.labels = new TextLabel[screen.serverList.size()];
         for (int i = 0; i < this.labels.length; i++) {
            ItemTemplate entry = (ItemTemplate) screen.serverList.get(i);
            this.labels[i] = new TextLabel(entry.name);
            // Labels are placed 50 apart starting at y 60.
            this.labels[i].attachTo(page, 20, 20, GameActivity.screenWidth / 4, 60 + i * 50);
            this.labels[i].setClickListener(new PickServer(this, i));
            page.addChild(this.labels[i]);
         }
         // The last entry matching the saved host and port wins. With no match, selected stays 0,
         // and with an empty list nothing is highlighted.
         String[] saved = readSavedServer();
         for (int i = 0; i < this.labels.length; i++) {
            ItemTemplate entry = (ItemTemplate) screen.serverList.get(i);
            if (saved != null && saved[0].equals(entry.description) && saved[1].equals(String.valueOf(entry.price))) {
               this.selected = i;
            }
         }
         select(this.selected);
      }

      final void select(int index) {
         this.selected = index;
         for (int i = 0; i < this.labels.length; i++) {
            // -256 is opaque yellow for the selected label, and -1 is white for the others.
            this.labels[i].setTextColor(i == index ? -256 : -1);
         }
      }

      public final int selectedIndex() {
         return this.selected;
      }

      /**
       * Removes the server page; loginCallback is cleared only if this picker is still the current
       * one.
       */
      public final void onComplete() {
         ControlManager.getSharedInstance().removeControl(this.page);
         // A picker from an older page must not clear a newer one.
         if (this.screen.loginCallback == this) {
            this.screen.loginCallback = null;
         }
      }
   }

   /**
    * One per server label; its index is fixed when the picker is built.
    */
   static final class PickServer implements Lifecycle {
      private final ServerPicker picker;
      private final int index;

      PickServer(ServerPicker picker, int index) {
         this.picker = picker;
         this.index = index;
      }

      @Override
      public final void onShow() {
      }

      @Override
      public final void onHide() {
         // Only moves the highlight; nothing is sent until a button is pressed.
         this.picker.select(this.index);
      }
   }

   /** Opens a page. */
   static final class SwitchPage implements Lifecycle {
      /**
       * Opens a fixed page number when pressed; the number is not checked, so only values
       * buildPage knows show a page.
       */
      private final LoginScreen screen;
      private final int page;

      SwitchPage(LoginScreen screen, int page) {
         this.screen = screen;
         this.page = page;
      }

      @Override
      public final void onShow() {
      }

      @Override
      public final void onHide() {
         // Rebuilds the target page on every press, even when it is already shown.
         this.screen.setState(this.page);
      }
   }

   /** The account menu: 修改密码, 账号绑定, 找回密码, 解除绑定. */
   static final class AccountMenuAction implements Lifecycle {
      /**
       * Handles the choice in the account popup, which is added to the login page.
       */
      private final LoginScreen screen;

      AccountMenuAction(LoginScreen screen) {
         this.screen = screen;
      }

      @Override
      public final void onShow() {
      }

      @Override
      public final void onHide() {
         // The index is read before the menu is removed, so the choice is not lost.
         int index = this.screen.popupMenu.getSelectedIndex();
         this.screen.overlayPanel.removeChild(this.screen.popupMenu);
         switch (index) {
         case 0:
            this.screen.setState(3);
            break;
         case 1:
            // the ways to bind: 0 account (7), 1 channel (none), 2 find password (8), 3 quick
            // register (6); AccountBindResultListener picks the page
            this.screen.channelMenu = new PopupMenu(new String[] {"账号绑定", "渠道绑定", "找回密码", "一键注册"}, this.screen.popupImage);
            // The second menu uses the item background set in update2 and is added as its own
            // control, not to the login page.
            this.screen.channelMenu.setItemBackground(this.screen.itemBackground);
            this.screen.channelMenu.setClickListener(new AccountBindResultListener(this.screen));
            ControlManager.getSharedInstance().addControl(this.screen.channelMenu);
            break;
         case 2:
            this.screen.setState(8);
            break;
         default:
            // Index 3, and any value beyond it, opens the unbind page.
            this.screen.setState(5);
            break;
         }
      }
   }

   /** Asks before deleting the selected role (DeleteRoleAction sends 119). */
   static final class DeletePrompt implements Lifecycle {
      /**
       * Guards role deletion behind a confirm dialog that names the role.
       */
      private final LoginScreen screen;

      DeletePrompt(LoginScreen screen) {
         this.screen = screen;
      }

      @Override
      public final void onShow() {
      }

      @Override
      public final void onHide() {
         // With no selection or an empty slot, only a hint is shown and no dialog opens.
         if (this.screen.selectedRole < 0 || this.screen.currentRoles[this.screen.selectedRole] == null) {
            GameActivity.getInstance().showDelayed("请先选择一个角色", 1);
            return;
         }
         ConfirmDialog dialog = new ConfirmDialog("提示", "您确定要删除角色 " + this.screen.currentRoles[this.screen.selectedRole].name + " 吗?", "确定", "取消");
         dialog.setClickListener(new DeleteRoleAction(this.screen, dialog));
         ControlManager.getSharedInstance().addControl(dialog);
      }
   }
}
