/*
 * Builds and fills a modal list of the other players in the current scene and wires the listeners
 * that act on it. show builds the widget tree once per showing and fills it through
 * refreshPlayerList, which reads actors from the parent scene of the active GameScene2; hide
 * removes the panel from ControlManager so that the next show rebuilds it. Row clicks go to
 * PlayerMenuTargetSelectListener, the refresh button to RefreshClickListener, the back image to
 * ReloadClickListener and option picks to MenuOptionListener, all of which reach back into this
 * object's package-private fields. loadImages has to run before show, because buildPanel hands the
 * loaded bitmaps to its widgets.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Modal list of nearby players. Picking one opens an option menu, which is handled by
 * PlayerMenuTargetSelectListener and MenuOptionListener.
 */
public final class PlayerMenuPanel {
    /**
     * Set outside this class before the option menu is used; MenuOptionListener reads its id and
     * name.
     */
    GameActor selectedPlayer;
    Container menuPanel;
    PopupMenu optionMenu;
    /**
     * The three label arrays share the same first six entries; menuItemsExtended and menuItemsAlt
     * each add a different seventh, which MenuOptionListener handles as index 6.
     */
    String[] menuItems;
    String[] menuItemsExtended;
    String[] menuItemsAlt;
    Bitmap selectImage;
    Bitmap selectImagePressed;
    /**
     * Starts true and is cleared when option 0 is chosen in MenuOptionListener.
     */
    public boolean ready;
    public long lastTargetId;
    Lifecycle optionListener;
    /**
     * True between show and hide; show uses it to choose between a first build and a rebuild.
     */
    private boolean built = false;
    private int mode;
    private TitleFrame listView;
    private Bitmap backgroundImage;
    private ButtonWidget refreshButton;
    private Bitmap refreshImage;
    private Bitmap refreshImagePressed;
    private FramePanel frameContainer;
    ScrollList playerList;
    private ScrollableImage scrollContainer;
    private Bitmap closeImage;
    private Lifecycle closeListener;
    private Lifecycle selectListener;
    private Lifecycle refreshListener;

    public PlayerMenuPanel() {
        mode = 0;
        listView = null;
        backgroundImage = null;
        refreshButton = null;
        refreshImage = null;
        refreshImagePressed = null;
        frameContainer = null;
        playerList = null;
        scrollContainer = null;
        closeImage = null;
        selectedPlayer = null;
        menuPanel = null;
        optionMenu = null;
        menuItems = new String[]{"\u5bc6\u8bed", "\u4ea4\u6613", "\u67e5\u770b", "\u52a0\u4e3a\u597d\u53cb", "\u6dfb\u52a0\u9ed1\u540d\u5355", "\u9080\u8bf7\u7ec4\u961f"};
        menuItemsExtended = new String[]{"\u5bc6\u8bed", "\u4ea4\u6613", "\u67e5\u770b", "\u52a0\u4e3a\u597d\u53cb", "\u6dfb\u52a0\u9ed1\u540d\u5355", "\u9080\u8bf7\u7ec4\u961f", "\u6536\u5f92"};
        menuItemsAlt = new String[]{"\u5bc6\u8bed", "\u4ea4\u6613", "\u67e5\u770b", "\u52a0\u4e3a\u597d\u53cb", "\u6dfb\u52a0\u9ed1\u540d\u5355", "\u9080\u8bf7\u7ec4\u961f", "\u62dc\u5e08"};
        selectImage = null;
        selectImagePressed = null;
        // Each listener keeps this panel as its owner, so they are created once and reused by
        // every rebuilt panel.
        closeListener = new ReloadClickListener(this);
        selectListener = new PlayerMenuTargetSelectListener(this);
        refreshListener = new RefreshClickListener(this);
        ready = true;
        lastTargetId = 0L;
        optionListener = new MenuOptionListener(this);
    }

    private static String colorTag(String color, String text) {
        return "<mark c=" + color + ">" + text + "</mark>";
    }

    private void buildPanel() {
        // When modeByte is 2, sizes are fractions of the screen: on a 1280 by 720 screen the
        // container is 1280*18/80 = 288 by 720*28/48 = 420; otherwise it is a fixed 180 by 280.
        if (GameActivity.modeByte == 2) {
            menuPanel = new Container(GameActivity.screenWidth * 18 / 80, GameActivity.screenHeight * 28 / 48);
        } else {
            menuPanel = new Container(180, 280);
        }
        menuPanel.setModal(true);
        menuPanel.setHideOnOutsideTouch(true);
        menuPanel.attachTo(BattleWorld.mainLayer, 20, 20, 0, GameActivity.screenHeight * 10 / 48);
        listView = new TitleFrame("", menuPanel);
        listView.setImage(backgroundImage, false);
        scrollContainer = new ScrollableImage(closeImage);
        scrollContainer.setClickListener(closeListener);
        scrollContainer.attachTo(listView, 10, 10);
        frameContainer = new FramePanel(160, 220);
        if (GameActivity.modeByte == 2) {
            // Same scaling rule: 16/80 of the width and 22/48 of the height, 256 by 330 on a 1280
            // by 720 screen.
            frameContainer.setSize(GameActivity.screenWidth * 16 / 80, GameActivity.screenHeight * 22 / 48);
        }
        frameContainer.attachTo(menuPanel, 3, 3, 0, 0);
        if (GameActivity.modeByte == 2) {
            playerList = new ScrollList(GameActivity.screenWidth * 15 / 80, GameActivity.screenHeight * 20 / 48);
        } else {
            playerList = new ScrollList(150, 200);
        }
        playerList.setClickListener(selectListener);
        playerList.attachTo(frameContainer, 17, 17, 0, 10);
        // Must come after the ScrollList is created, because refreshPlayerList starts by clearing
        // playerList.
        refreshPlayerList();
        refreshButton = new ButtonWidget("\u5237\u65b0", refreshImage);
        refreshButton.setPressedImage(refreshImagePressed);
        refreshButton.setClickListener(refreshListener);
        refreshButton.attachTo(menuPanel, 33, 33, 0, 0);
        menuPanel.addChild(frameContainer);
        menuPanel.addChild(listView);
        menuPanel.addChild(scrollContainer);
        menuPanel.addChild(playerList);
        menuPanel.addChild(refreshButton);
        // hide undoes this registration with removeControl.
        ControlManager.getSharedInstance().addControl(menuPanel);
    }

    public final void refreshPlayerList() {
        // Clearing first lets the refresh button call this again without duplicating rows.
        playerList.clear();
        // The cast throws if the current scene is not a GameScene2; a null parent scene leaves the
        // list empty.
        GameScene2 parentScene = (GameScene2) GameActivity.getInstance().getScene();
        GameScene scene = parentScene.parentScene;
        if (scene != null) {
            // toArray returns a new array, so the loop runs over a snapshot of the actor
            // collection.
            Object[] actors = scene.actors.toArray();
            if (actors != null && actors.length > 0) {
                for (int i = 0; i < actors.length; i++) {
                    if (actors[i] instanceof GameActor) {
                        GameActor actor = (GameActor) actors[i];
                        // Lists every other player in the scene, not the local one
                        if (actor.moveState == 0 && scene.player.id != actor.id) {
                            Panel row = new Panel();
                            // Row text stores the actor id as a decimal string, and
                            // PlayerMenuTargetSelectListener parses it back to find the actor.
                            row.setText2(String.valueOf(actor.id));
                            TextArea nameLabel;
                            // With modeByte 2 the name column is an eighth of the screen width,
                            // 160 on a 1280-wide screen, and the hp column 3/80 of it, 48;
                            // otherwise they are 100 and 30.
                            if (GameActivity.modeByte == 2) {
                                nameLabel = new TextArea(colorTag("FFFFFF", actor.name), GameActivity.screenWidth / 8);
                                nameLabel.setFont(FontCache.forSize(24));
                            } else {
                                nameLabel = new TextArea(colorTag("FFFFFF", actor.name), 100);
                                nameLabel.setFont(FontCache.forSize(18));
                            }
                            TextArea hpLabel;
                            if (GameActivity.modeByte == 2) {
                                hpLabel = new TextArea(String.valueOf(actor.hp), GameActivity.screenWidth * 3 / 80);
                            } else {
                                hpLabel = new TextArea(String.valueOf(actor.hp), 30);
                            }
                            Bitmap bitmap;
                            // Camp values count from 1: camp 1 uses lingyinIcons[0], and camp 0 or
                            // below gets no icon.
                            if (actor.camp > 0) {
                                bitmap = IconManager.lingyinIcons[actor.camp - 1];
                            } else {
                                bitmap = null;
                            }
                            nameLabel.attachTo(row, 20, 20, 0, 0);
                            // Each label is attached to the one before it, so hp follows the name
                            // and the icon follows hp.
                            hpLabel.attachTo(nameLabel, 20, 24, 0, 0);
                            if (bitmap != null) {
                                ScrollableImage campIcon = new ScrollableImage(bitmap);
                                campIcon.attachTo(hpLabel, 20, 24, 0, 0);
                                row.addChild(campIcon);
                            }
                            row.addChild(nameLabel);
                            row.addChild(hpLabel);
                            playerList.addItem(row);
                        }
                    }
                }
            }
        }
    }

    public final void loadImages() {
        // closeImage, backgroundImage and the refresh pair feed buildPanel, while the select pair
        // is only stored on package-private fields; until this runs all six are null.
        closeImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        selectImage = UiManager.loadImage("/img/newui/anniu_10.gnp");
        selectImagePressed = UiManager.loadImage("/img/newui/anniu_10ax.gnp");
        backgroundImage = UiManager.loadImage("/img/newui/zhouweiwanjiabt.gnp");
        refreshImage = UiManager.loadImage("/img/newui/anniu_2.gnp");
        refreshImagePressed = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
    }

    public final void show() {
        // A first show, or one after hide, builds a new panel; a repeat show while built with
        // menuPanel set drops that reference and builds again, and a repeat show with menuPanel
        // null does nothing.
        if (!built) {
            built = true;
            buildPanel();
        } else if (menuPanel != null) {
            menuPanel = null;
            built = true;
            buildPanel();
        }
    }

    public final void hide() {
        // Clearing built makes the next show take the first-build branch; menuPanel still refers
        // to the removed container.
        built = false;
        ControlManager.getSharedInstance().removeControl(menuPanel);
    }
}
