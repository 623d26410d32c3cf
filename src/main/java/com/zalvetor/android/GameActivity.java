/*
 * Runs the game's core as a singleton: one background thread sets up storage paths, settings and
 * the server connection, then paces a loop of about ten ticks a second until stopped, after which
 * it kills the process. Network packets arrive through onPacket, which either raises disconnect
 * dialogs or hands the payload to the current Scene. The integer state field and currentScene are
 * shared by the loop, the packet handler and the dialog listeners, and together they choose which
 * recovery path a dialog takes. Settings live in static bit masks that are mirrored to
 * SharedPreferences on every change, and two 400-entry Item caches back detail lookups.
 */
package com.zalvetor.android;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.net.TrafficStats;
import android.os.Handler;
import android.view.SurfaceView;

import com.zalvetor.android.ui.ChatMessage;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.download.UpdateStarter;
import com.zalvetor.android.graphics.ScreenBuffer;
import com.zalvetor.android.engine.input.BottomBar;
import com.zalvetor.android.engine.input.ConfigInitializer;
import com.zalvetor.android.loading.LoadingScene;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.ResHeadList;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.loading.StorageUtil;
import com.zalvetor.android.net.NetConnection;
import com.zalvetor.android.net.PacketHandler;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.animation.Scene;
import com.zalvetor.android.audio.SoundManager;
import com.zalvetor.android.data.InventoryData;
import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.scene.IntroScene;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Single game controller; obtain it through getInstance, attach the Android activity with
 * setActivity before start, and stop it with stop or exitGame.
 */
public final class GameActivity implements PacketHandler, Runnable {

    /**
     * Records this app's received plus sent byte totals at creation, so later traffic readings can
     * be taken relative to this baseline.
     */
    private GameActivity() {
        startTrafficBytes = TrafficStats.getUidRxBytes(android.os.Process
                .myUid())
                + TrafficStats.getUidTxBytes(android.os.Process.myUid());
        bufferA = new ResourceMap();
        bufferB = new ResourceMap();
    }

    public GameLayout getOverlay() {
        return (activity != null ? activity.getRootLayout() : null);
    }

    public BottomBar getInputField() {
        return (activity != null ? activity.getBottomBar() : null);
    }

    public String getInputText() {
        // Returns an empty string rather than null when the bar holds no text; unlike
        // getInputField this assumes the activity is attached.
        return (activity.getBottomBar().getText() != null ? activity
                .getBottomBar().getText().toString() : "");
    }

    /**
     * Hands the input bar's text to the text field that holds the current input token, while the
     * bar is shown.
     */
    public void refreshInput() {
        BottomBar bar = getInputField();
        if (bar != null && bar.getVisibility() == android.view.View.VISIBLE) {
            ConfigInitializer.getInstance().pendingText = getInputText();
        }
    }
    
    public void drawFrame() {
        // lockCanvas yields null while the surface is not ready, so drawing is skipped and nothing
        // is posted for that frame.
        SurfaceView gameView = this.activity.getGameView();
        Canvas dc = null;
        try {
            dc = gameView.getHolder().lockCanvas();
            synchronized (gameView.getHolder()) {
                if (dc != null) {
                    painter.drawTo(dc);
                }
            }
        } catch (Exception e) {
            Util.printException(e);
        } finally {
            // Unlocks only a canvas that was actually locked, and does it in finally so an
            // exception in drawTo cannot leave the surface locked.
            if (dc != null) {
                try {
                    gameView.getHolder().unlockCanvasAndPost(dc);
                } catch (Exception e) {
                    Util.printException(e);
                }
            }
        }
    }

    public static int getLightLevel() {
        return lightLevel;
    }

    public static final void noop() {
    }

    /**
     * Writes the system flags, graphics flags and light level to setting.properties under dir,
     * replacing any existing file and creating dir first; every failure is only logged.
     */
    public static final void saveSettings(String dir) {
        try {
            Properties pro = new Properties();
            pro.put("setting_system", String.valueOf(systemSettings));
            pro.put("setting_graphics", String.valueOf(graphicsSettings));
            pro.put("setting_light", String.valueOf(lightLevel));
            File destFileDir = new File(dir);
            File satusFile = new File(dir + "/" + "setting.properties");
            if (satusFile.exists()) {
                satusFile.delete();
            }
            if (!destFileDir.exists()) {
                destFileDir.mkdirs();
            }
            satusFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(satusFile);
            pro.save(fos, "");
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    public DWGameActivity getActivity() {
        return activity;
    }
    
    public PacketSender getKeyState() {
        return inputState;
    }
    
    /**
     * Resets the connection error code before building a new connection that reports packets back
     * to this singleton.
     */
    private void connect(String host, int port) {
        NetConnection.errorCode = -1;
        boolean debug = flagN;
        connection = NetConnection.create(host, port, instance);
    }

    public final NetConnection getConnection() {
        return connection;
    }

    public final boolean isConnected() {
        return (connection != null && connection.isConnected());
    }

    /**
     * Builds the connection lazily from the static host and port, so setServer must run before the
     * first call for a different endpoint to apply.
     */
    public final void startConnection() {
        if (connection == null) {
            connect(GameActivity.serverHost, GameActivity.serverPort);
        }
        connection.connect();
    }

    public final void closeConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * Sends a keep-alive once the idle limit (in seconds) has passed.
     * Returns whether a connection exists.
     */
    public final boolean tickKeepAlive() {
        // With idleLimit 30, the heartbeat goes out once 31 whole seconds have passed: 30999 ms
        // gives 30 - 30 = 0, not below zero, while 31000 ms gives -1; idleStart then resets so the
        // next call restarts the timer.
        boolean alive;
        if (connection != null) {
            if (idleLimit > 0) {
                if (idleStart == 0L) {
                    idleStart = System.currentTimeMillis();
                }
                long currentTime = System.currentTimeMillis();
                if ((int) (idleLimit - (currentTime - idleStart) / 1000L) < 0) {
                    connection.sendHeartbeat();
                    idleStart = 0L;
                }
            }
            alive = true;
        } else {
            alive = false;
        }
        return alive;
    }

    public final Scene getScene() {
        return currentScene;
    }

    public final UpdateStarter getDownloader() {
        return downloader;
    }

    public final int getState() {
        return state;
    }

    public final void stop() {
        running = false;
    }

    public final void start() {
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public final void run() {
        // Any exception escaping setup or the loop is printed and falls through to the process
        // kill below.
        try {
            this.connect(GameActivity.serverHost, GameActivity.serverPort);
            this.downloader = new UpdateStarter();

            try {
                // On first login, resources go under external storage when it exists and otherwise
                // under the app's files directory; the chosen paths are stored in the handinfo
                // preferences and reused on every later run.
                handinfoPrefs = getInstance().activity.getSharedPreferences("handinfo", 0);
                firstLogin = handinfoPrefs.getBoolean("firstLogin", true);
                if (firstLogin) {
                    filesDirectory = getInstance().activity.getFilesDir().toString();
                    File sdcardDir = StorageUtil.getExternalDir();
                    if (sdcardDir != null && sdcardDir.exists()) {
                        baseDirectory = sdcardDir.getPath() + "/" + "xianyuanonline";
                    }
                    boolean hasSD = sdcardDir != null && sdcardDir.exists();
                    if (hasSD) {
                        resDirectory = baseDirectory + "/" + "res";
                        apkDirectory = baseDirectory + "/" + "apk";
                    } else {
                        resDirectory = filesDirectory + "/" + "res";
                        apkDirectory = filesDirectory + "/" + "apk";
                    }
                    handinfoPrefs.edit().putString("resDirectory", resDirectory).commit();
                    handinfoPrefs.edit().putString("apkDirectory", apkDirectory).commit();
                } else {
                    resDirectory = handinfoPrefs.getString("resDirectory", "mnt/sdcard/xianyuanonline/res");
                    apkDirectory = handinfoPrefs.getString("apkDirectory", "mnt/sdcard/xianyuanonline/apk");
                }
            } catch (Exception e1) {
                // Fallback recomputes the paths from the static baseDirectory and filesDirectory
                // as they stand, which may still hold their class defaults if the failure happened
                // before they were assigned.
                Util.reset();
                Util.printException(e1);
                try {
                    File sdcardDir = StorageUtil.getExternalDir();
                    boolean hasSD = sdcardDir != null && sdcardDir.exists();
                    if (hasSD) {
                        resDirectory = baseDirectory + "/" + "res";
                        apkDirectory = baseDirectory + "/" + "apk";
                    } else {
                        resDirectory = filesDirectory + "/" + "res";
                        apkDirectory = filesDirectory + "/" + "apk";
                    }
                    handinfoPrefs.edit().putString("resDirectory", resDirectory).commit();
                    handinfoPrefs.edit().putString("apkDirectory", apkDirectory).commit();
                } catch (Exception e2) {
                    Util.reset();
                    Util.printException(e2);
                }
            }

            try {
                gameSettingPrefs = getInstance().activity.getSharedPreferences("game_setting", 0);
                // -1 sets every bit, so until the player clears one, hasSystemFlag and
                // hasGraphicsFlag report every flag as enabled.
                graphicsSettings = gameSettingPrefs.getInt("setting_graphics", -1);
                systemSettings = gameSettingPrefs.getInt("setting_system", -1);
                lightLevel = gameSettingPrefs.getInt("setting_light", 50);
            } catch (Exception e) {
                Util.reset();
                Util.printException(e);
            }


            adapterPrefs = getInstance().activity.getSharedPreferences("adapter", 0);
            adapterType = adapterPrefs.getInt("adapter", 0);
            halfResPrefs = getInstance().activity.getSharedPreferences("halfres", 0);
            halfRes = halfResPrefs.getBoolean("halfres", false);

            // Startup always begins in state 4 with a LoadingScene.
            this.state = 4;
            this.setScene(new LoadingScene());

            while (running) {
                // Spins without sleeping while suspended; the frame timer only starts after this
                // wait ends.
                while (this.suspended) {
                    Thread.yield();
                }

                long frameStart = System.currentTimeMillis();
                // Each tick lasts at least 100 ms: the yield loop below spins until this deadline,
                // giving about ten ticks per second whatever the switch costs.
                long frameEnd = frameStart + 100L;

                // Pairs each state with a scene class (2 LoginScreen, 0 GameScene2, 4 loading
                // LoadingScene, -1 IntroScene, 1 the data package LoadingScene) and disposes the
                // current scene on this tick when its type matches the state; state 3 has no case.
                switch (this.state) {
                    case 2: {
                        if (this.currentScene != null
                                && this.currentScene instanceof LoginScreen) {
                            Util.reset();
                            this.currentScene.dispose();
                        }
                        break;
                    }

                    case 0: {
                        if (this.currentScene != null
                                && this.currentScene instanceof GameScene2) {
                            Util.reset();
                            this.currentScene.dispose();
                        }
                        break;
                    }

                    case (4): {
                        if (this.currentScene != null
                                && this.currentScene instanceof LoadingScene) {
                            Util.reset();
                            this.currentScene.dispose();
                        }
                        break;
                    }
                    case -1: {
                        if (this.currentScene != null
                                && this.currentScene instanceof IntroScene) {
                            Util.reset();
                            this.currentScene.dispose();
                        }
                        break;
                    }

                    case 1: {
                        if (this.currentScene != null
                                && this.currentScene instanceof com.zalvetor.android.data.LoadingScene) {
                            Util.reset();
                            this.currentScene.dispose();
                        }
                        break;
                    }
                }

                while (System.currentTimeMillis() < frameEnd) {
                    Thread.yield();
                }

                ++frame;
            }
            // Reached only after running turns false through stop or exitGame; music is released,
            // the singleton cleared and the process ended.
            SoundManager.getInstance().releaseMusic();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        instance = null;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public final void activateRendering() {
        if (this.currentScene != null) {
            Scene scene = this.currentScene;
        }
        Util.reset();
        SoundManager.getInstance().pauseMusic();
        SoundManager.getInstance().setMuted(true);
    }

    public final void deactivateRendering() {
        if (this.currentScene != null) {
            Scene scene = this.currentScene;
        }
        Util.reset();
        SoundManager.getInstance().resumeMusic();
        SoundManager.getInstance().setMuted(false);
    }
    
    public final void pauseGame() {
        if (this.currentScene != null) {
            Scene scene = this.currentScene;
        }
        paused = false;
        Util.reset();
        SoundManager.getInstance().pauseMusic();
        SoundManager.getInstance().setMuted(true);
    }

    public final void resumeGame() {
        if (this.currentScene != null) {
            Scene scene = this.currentScene;
        }
        paused = true;
        Util.reset();
        SoundManager.getInstance().resumeMusic();
        SoundManager.getInstance().setMuted(false);
    }

    /**
     * With a scene present the scene's update is called; without one the activity is finished
     * directly; either way the loop ends on its next check.
     */
    public final void exitGame() {
        if (currentScene != null) {
            currentScene.update();
        } else {
            this.activity.finish();
        }
        this.running = false;
    }

    /**
     * Drops the connection first so the retry option starts from a fresh one built by
     * startConnection.
     */
    public final void showConnectionError() {
        GameActivity.getInstance().closeConnection();
        ConfirmDialog dlg = new ConfirmDialog("连接问题", "无法连接到服务器,请检查网络设置以及状态!", "重试", "退出");
        dlg.setClickListener(new ReleaseAltHandler(this, dlg));
        ControlManager.getSharedInstance().addControl(dlg);
    }

    /**
     * Created lazily on first call; every caller shares this one instance until run clears it at
     * shutdown.
     */
    public final static GameActivity getInstance() {
        if (instance == null) {
            instance = new GameActivity();
        }
        return instance;
    }

    public final void setActivity(DWGameActivity dialogActivity) {
        this.activity = dialogActivity;
    }

    public final GameSurfaceView getSurfaceView() {
        return activity != null ? activity.getGameView() : null;
    }

    public final static void setPainter(ScreenBuffer graphics) {
        painter = graphics;
    }

    @Override
    public final boolean onPacket(int command, byte[] packet) {
        try {
            int cmd = NetConnection.currentId;
            if (command == 4084) {
                this.showConnectionError();
                Util.reset();
            } else if (command == 4081) {
                // Clearing connectionAlive stops updateLoadingDialog from showing the waiting
                // overlay again, and an overlay already shown is removed just below.
                connectionAlive = false;
                if (loadingDialog != null && ControlManager.getSharedInstance().containsControl(loadingDialog)) {
                    ControlManager.getSharedInstance().removeControl(loadingDialog);
                }
                GameActivity.getInstance().closeConnection();
                String leftButton = "确定";
                String rightButton = null;
                String message;
                // Only in-game (state 0) offers reconnect and exit buttons; state 4 and every
                // other state get a single confirm button and a message asking to log in or
                // re-enter again.
                switch (GameActivity.getInstance().state) {
                    case 0:
                        leftButton = "重新连接";
                        rightButton = "退出";
                        message = "网络出现异常，请选择重新链接或者退出！";
                        break;
                    case 4:
                        message = "网络出现异常，请返回重新登陆！";
                        break;
                    default:
                        message = "网络无法连接，请检查网络后重新进入游戏！";
                        break;
                }
                ConfirmDialog dlg = new ConfirmDialog("网络断开", message, leftButton, rightButton);
                // Button handlers follow the same split: PressHandler in state 0, ReleaseHandler
                // otherwise.
                switch (GameActivity.getInstance().state) {
                    case 0:
                        dlg.setClickListener(new PressHandler(this, dlg));
                        break;
                    default:
                        dlg.setClickListener(new ReleaseHandler(this, dlg));
                        break;
                }
                ControlManager.getSharedInstance().addControl(dlg);
                Util.reset();
                
            } else if (packet == null) {
                Util.reset();
            } else {

                ByteArrayInputStream bais = new ByteArrayInputStream(packet);
                DataInputStream in = new DataInputStream(bais);

                switch (cmd) {
                    case 303: {
                        // Arrival of this packet refreshes lastReceiveTime, which feeds the
                        // 45-second timeout in updateLoadingDialog.
                        lastReceiveTime = System.currentTimeMillis();
                        try {
                            long clientTime = in.readLong();
                            serverTime = in.readLong();
                            // The first long is read as a client timestamp, so latency is
                            // round-trip time: sent at 1000 and received at 1180 gives 180 ms.
                            latency = System.currentTimeMillis() - clientTime;
                        } catch (Exception e) {
                            Util.printException(e);
                        }
                        break;
                    }
                    default: {
                        // Payloads are passed to the current scene only in states -1 to 4; in any
                        // other state they are dropped.
                        switch (state) {
                            case -1:
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4: {
                                if (currentScene != null)
                                    currentScene.parseStream(in);
                                break;
                            }
                        }
                        break;
                    }
                }


                in.close();
                bais.close();
            }
        } catch (Exception e) {
            Util.printException(e);
        }
        return false;
    }

    public final void showDelayed(String message, int duration) {
        handler.post(new ToastRunnable(this, message, duration));
    }

    public final void setScene(Scene newScene) {
        if (currentScene != null && currentScene.isActive()) {
            currentScene.setActive(false);
        }
        currentScene = newScene;
        ScreenBuffer.instance.setScene(newScene);
    }

    public final void setServer(String url, int portNo) {
        serverHost = url;
        serverPort = portNo;
        if (connection != null) {
            connection.setEndpoint(url, portNo);
        }
    }

    public final void setState(int newState) {
        this.state = newState;
    }

    /**
     * Null text is ignored. Types 0, 3 and the state-0 branch of type 1 cast currentScene to
     * GameScene2; when another scene is active the cast throws and the outer catch only logs it.
     */
    public final void handleMessage(int messageType, String text) {
        if (text == null) {
            return;
        }

        try {
            switch (messageType) {
                case 0:
                    if (((GameScene2) getInstance().currentScene).parentScene != null)
                        ((GameScene2) getInstance().currentScene).parentScene.showNotice(text);
                    break;
                case 1:
                    if (state == 0) {
                        if (((GameScene2) getInstance().currentScene).parentScene != null)
                            ((GameScene2) getInstance().currentScene).parentScene.showTip(text);
                    } else {
                        showDelayed(text, 2000);
                    }
                    break;
                case 2:
                    // Chat lines from this path carry id -1 and empty name fields, and require
                    // stage to be set.
                    ChatMessage message = ChatMessage.create((byte) 0, -1L, "", "", text, (byte) 0, (byte) 0);
                    this.stage.receiveChat(message);
                    break;
                case 3:
                    if (((GameScene2) getInstance().currentScene).parentScene != null) {
                        ConfirmDialog dialog = new ConfirmDialog(null, text, null, "确定");
                        dialog.setClickListener(new CancelHandler(this, dialog));
                        ControlManager.getSharedInstance().addControl(dialog);
                    }
                    break;
                case 4:
                    try {
                        // Type 4 is sorted by the number in the text's first two characters: "00"
                        // goes to pendingMessages, "01" to "04" to pendingInfos, "97" to "99" to
                        // alerts; other or unparsable prefixes are dropped.
                        int code = parseCode(text);
                        switch (code) {
                            case 0:
                                if (this.pendingMessages == null) {
                                    this.pendingMessages = new ArrayList();
                                }
                                pendingMessages.add(text);
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                if (this.pendingInfos == null) {
                                    this.pendingInfos = new ArrayList();
                                }
                                pendingInfos.add(text);
                                break;
                            case 97:
                            case 98:
                            case 99:
                                if (this.alerts == null) {
                                    this.alerts = new ArrayList();
                                }
                                alerts.add(text);
                                break;
                        }
                    } catch (Exception e) {
                        Util.printException(e);
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * Caches an Item by serverId; once 400 entries exist the whole table is cleared before the
     * insert rather than evicting one entry.
     */
    public final void cachePacketById(Item role) {
        if ((role != null) && (cacheById != null)) {
            if (cacheById.size() >= 400) {
                cacheById.clear();
            }
            cacheById.put(role.serverId, role);
        }
    }

    /**
     * Same policy as cachePacketById but keyed by name, so an Item with a known id can also be
     * found by name.
     */
    public final void cachePacket(Item role) {
        if ((role != null) && (cacheByName != null)) {
            if (cacheByName.size() >= 400) {
                cacheByName.clear();
            }
            cacheByName.put(role.name, role);
        }
    }

    /**
     * Looks up by id first (only for a positive id) and falls back to name (only for a non-empty
     * name); on a hit the Item is pushed into the team detail view, the dungeon reward list and
     * any skill item icon with the same serverId, each only while its control is on screen.
     */
    public final boolean findCached(String utf, long id) {
        boolean isCached = false;
        Item role = null;
        if ((id > 0) && (cacheById != null) && cacheById.containsKey(id)) {
            role = (Item) cacheById.get(id);
        }
        if (((role == null) && (utf != null) && !(utf.equals(""))) && ((cacheByName != null) && cacheByName.containsKey(utf))) {
            role = (Item) cacheByName.get(utf);
        }
        if (role != null) {
            isCached = true;
            UiManager.getInstance().team.showItemDetail(role);
            if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().dungeonScene.rewardList)) {
                if (UiManager.getInstance().dungeonScene.rewardList != null) {
                    UiManager.getInstance().dungeonScene.bindCachedItem(role);
                }
            }
            if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().skill.itemScroll)) {
                if (UiManager.getInstance().skill.itemScroll != null) {
                    for (int i = 0; i < ((InventoryData) UiManager.getInstance().skill.layerRewards.get(0)).itemCount; i++) {
                        Object shown = UiManager.getInstance().skill.itemIcons[i].attachment;
                        if (shown instanceof Item && ((Item) shown).serverId == role.serverId) {
                            UiManager.getInstance().skill.itemIcons[i].attachment = role;
                        }
                    }
                }
            }
        }
        return isCached;
    }

    /**
     * Returns -1 when the text is shorter than two characters or its prefix is not a number, e.g.
     * "9x" gives -1 and "97abc" gives 97.
     */
    private static int parseCode(String notification) {
        int code = -1;
        try {
            code = Integer.parseInt(notification.substring(0, 2));
        } catch (Exception e) {
        }
        return code;
    }

    public final void updateLoadingDialog() {
        // Meant to be called once per tick; after 45 s without a 303 packet a full-screen,
        // non-touchable overlay is shown, and it is removed as soon as a packet refreshes
        // lastReceiveTime.
        if (connectionAlive) {
            if (System.currentTimeMillis() > (lastReceiveTime + 45 * 1000)) {
                timedOut = true;
            } else {
                if (loadingDialog != null && ControlManager.getSharedInstance().containsControl(loadingDialog)) {
                    ControlManager.getSharedInstance().removeControl(loadingDialog);
                }
                timedOut = false;
            }
            if (timedOut) {
                // dialogTicks counts 0 to 20, so dialogFrame advances once every 21 calls and
                // cycles 0, 1, 2, 3, 0, which at about ten ticks per second is roughly one frame
                // step every two seconds.
                if (dialogTicks < 20) {
                    dialogTicks++;
                } else {
                    dialogTicks = 0;
                    if (dialogFrame < 3) {
                        dialogFrame++;
                    } else {
                        dialogFrame = 0;
                    }
                }
                if (!ControlManager.getSharedInstance().containsControl(loadingDialog)) {
                    loadingDialog = new ScrollableImage(screenWidth, screenHeight);
                    loadingDialog.setOverlay(new LoadingPainter(this));
                    loadingDialog.setTouchable(false);
                    ControlManager.getSharedInstance().addControl(loadingDialog);
                }
            }
        }
    }

    public static boolean hasSystemFlag(int flag) {
        return (systemSettings & flag) != 0;
    }

    public static boolean hasGraphicsFlag(int flag) {
        return (graphicsSettings & flag) != 0;
    }

    /**
     * Stores level minus 10 with a floor of 1, bounded by Util.clamp with 0 and 100: 60 stores 50
     * and 5 stores 1. The guard compares the raw level with the stored shifted value, so 50 with
     * the default 50 stored writes nothing.
     */
    public static void setLightLevel(int level) {
        if (level != lightLevel) {
            lightLevel = Util.clamp((level - 10) > 1 ? level - 10 : 1, 0, 100);
            gameSettingPrefs.edit().putInt("setting_light", lightLevel).commit();
        }
    }

    /**
     * Bit 1 << 5 (32) also starts or stops background music as well as being saved.
     */
    public static void setSystemFlag(int flag, boolean enabled) {
        if (enabled) {
            systemSettings |= flag;
        } else {
            systemSettings &= ~flag;
        }
        gameSettingPrefs.edit().putInt("setting_system", systemSettings).commit();
        if (flag == 1 << 5) {
            if (enabled) {
                SoundManager.getInstance().startMusic();
            } else {
                SoundManager.getInstance().stopMusic();
            }
        }
    }

    public static void setGraphicsFlag(int flag, boolean enabled) {
        if (enabled) {
            graphicsSettings |= flag;
        } else {
            graphicsSettings &= ~flag;
        }
        gameSettingPrefs.edit().putInt("setting_graphics", graphicsSettings).commit();
    }

    /**
     * Drops the connection, then shows a two-button dialog whose outcome MessageDialogListener
     * decides from the current state.
     */
    public static void showDialog(String title, String message, String okString, String cancelString) {
        GameActivity.getInstance().closeConnection();
        ConfirmDialog dlg = new ConfirmDialog(title, message, okString, cancelString);
        dlg.setClickListener(new MessageDialogListener(dlg));
        ControlManager.getSharedInstance().addControl(dlg);
    }

    /**
     * Lazily created singleton, reset to null when run finishes.
     */
    private static GameActivity instance;
    public static int screenWidth;
    public static int screenHeight;
    public static byte modeByte;
    public static int adapterType;
    public static boolean halfRes;
    public static boolean flagB;
    public static String serverHost;
    public static int serverPort;
    public static SharedPreferences handinfoPrefs;
    public static SharedPreferences gameSettingPrefs;
    public static int systemSettings;
    public static int graphicsSettings;
    public static int lightLevel;
    public static SharedPreferences adapterPrefs;
    public static SharedPreferences halfResPrefs;
    public static boolean firstLogin;
    public static String resDirectory;
    public static String apkDirectory;
    public static String baseDirectory;
    public static String filesDirectory;
    public DWGameActivity activity;
    public static long serverTime;
    public static long latency;
    private UpdateStarter downloader;
    public Scene currentScene;
    public String title = null;
    public String message = null;
    /** Map id, map type and the map's PK flag (0 = safe map), from the 703 packet. */
    public String mapId;
    public byte mapType;
    public byte flagsByte;
    /** Set by the screen observer while the screen is locked. */
    public static boolean screenLocked;
    /** Set when a panel sends the player back to the login screen. */
    public static boolean backToLogin;
    public PlayerRole stage = null;
    public ArrayList pendingMessages;
    public ArrayList pendingInfos;
    public ArrayList alerts;
    public String label;
    public int counterG;
    public int counterH;
    public static boolean flagC;
    public static boolean flagE3;
    public boolean paused = true;
    public static boolean flagN;
    private Handler handler = new Handler();
    public ScrollableImage loadingDialog;
    /**
     * Volatile because stop and exitGame clear it from other threads while run polls it each tick.
     */
    private volatile boolean running = true;
    private boolean suspended = false;
    protected NetConnection connection;
    public long frame;
    private PacketSender inputState = new PacketSender();
    /**
     * Screen phase read by the loop, onPacket and the dialog listeners: 4 loading, 2 login, 0 in
     * game, -1 intro, 1 data loading.
     */
    public int state = 4;
    public boolean flagE = false;
    public int counterL;
    public byte subState;
    public ResHead sceneResource;
    public ResHeadList resourceList = new ResHeadList();
    public boolean timedOut = false;
    public boolean connectionAlive = true;
    public long lastReceiveTime = System.currentTimeMillis();
    private Thread thread;
    /**
     * Seconds of idle time allowed before tickKeepAlive sends a heartbeat; zero or less disables
     * heartbeats.
     */
    private int idleLimit = 30;
    /**
     * Zero means the idle timer is not yet started; tickKeepAlive sets it on the next call.
     */
    private long idleStart = 0L;
    private int dialogTicks = 0;
    byte dialogFrame = 0;
    private static ScreenBuffer painter;
    public String name = null;
    public static long startTrafficBytes;

    static {
        flagC = false;
        flagE3 = false;
        serverTime = 0;
        latency = 0;
        screenWidth = 800;
        screenHeight = 480;
        modeByte = 1;
        adapterType = 0;
        halfRes = false;
        flagB = true;
        flagN = false;
        serverHost = "203.0.113.10";
        serverPort = 30000;
        systemSettings = -1;
        graphicsSettings = -1;
        lightLevel = 50;
        resDirectory = "mnt/sdcard/xianyuanonline/res";
        apkDirectory = "mnt/sdcard/xianyuanonline/apk";
        firstLogin = true;
        baseDirectory = "mnt/sdcard/xianyuanonline";
        filesDirectory = "data/data/com.zalvetor.android/files";
    }

    /**
     * Matches the 400-entry limit the cache methods apply as a literal.
     */
    public final int cacheLimit = 400;
    public Hashtable cacheByName = new Hashtable();
    public Hashtable cacheById = new Hashtable();
    public ResourceMap bufferA;
    public ResourceMap bufferB;
}
