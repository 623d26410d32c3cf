/*
 * Points a tutorial arrow at one widget of the game UI and draws it each frame. The caller sets
 * guideName (the screen), elementName (the widget on it), arrowSide and stepId, then calls
 * findTarget. findTarget looks the widget up in the matching panel held by UiManager, loads the
 * arrow bitmap for the chosen side, may open a slide panel or switch a tab so the widget shows,
 * and marks the widget focused. draw is then given a rectangle each frame. On its first call it
 * builds the step animation and keeps it centred there, with the arrow and its text bobbing beside
 * the rectangle. For most guide names, a screen or widget that cannot be found sets finished
 * instead of returning a widget.
 */
package com.zalvetor.android.ui2;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.AutoHangPanel;
import com.zalvetor.android.ui.listener.BagPanel;
import com.zalvetor.android.ui.listener.DestinyPanel;
import com.zalvetor.android.ui.listener.ForgePanel;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.MasterPanel;
import com.zalvetor.android.ui.listener.MoneyTree;
import com.zalvetor.android.ui.listener.PetManagePanel;
import com.zalvetor.android.ui.listener.PetScreen;
import com.zalvetor.android.ui.listener.PillScreen;
import com.zalvetor.android.ui.listener.RewardPanel2;
import com.zalvetor.android.ui.listener.CellGrid;
import com.zalvetor.android.ui.listener.SoulUpgradePanel;
import com.zalvetor.android.ui.listener.TaskPanel;
import com.zalvetor.android.ui.widget.SlidePanel;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.Widget;

public final class GuideArrow {
    /**
     * Folder prefix that findTarget joins with an arrow image name and imageExt to form the load
     * path, for example imageDir + "jiaoxuejt_1" + imageExt.
     */
    private final String imageDir = "/img/newui/";
    private final String imageExt = ".gnp";
    /**
     * Set to true by findTarget when the named screen or element cannot be resolved; only the
     * constructor ever sets it to false, so clearing it again is up to the caller.
     */
    public boolean finished;
    /**
     * Selects which screen findTarget searches; names are compared with equals, so they must match
     * exactly, and null or empty makes findTarget return null without touching finished.
     */
    public String guideName;
    /**
     * Bobbing distance in pixels, indexed by the shared frame counter modulo the table length of
     * 8, so the arrow moves away from the target over four frames and back over the next four; for
     * example frameCounter 13 gives 13 % 8 = 5 and an offset of 20.
     */
    private int[] arrowOffsets = {0, 10, 20, 30, 30, 20, 10, 0};
    public int index;
    public String tip;
    public long lastTime;
    /**
     * Side of the target the arrow sits on as placed in draw: 0 left, 1 above, 2 right, 3 below;
     * findTarget loads a different bitmap for each, and any other value leaves arrowImage as it
     * was and draw places no arrow.
     */
    public byte arrowSide;
    /**
     * Loaded by findTarget; while it is null draw shows nothing at all, neither animation nor
     * arrow.
     */
    public Bitmap arrowImage;
    /**
     * Loaded lazily by draw on its first call with an arrow image; the setup runs only while this
     * is null, so a stepId changed afterwards takes effect only after this is set back to null.
     */
    public Sprite arrowAnim;
    public byte stage;
    /**
     * Chooses the highlight animation in draw: steps 1 to 11 each have one, with step 10 using a
     * differently named file; any other value loads the default file but creates no player, so no
     * animation is shown.
     */
    public byte stepId;
    /**
     * Drawn next to the arrow with the label font; its position depends on arrowSide.
     */
    public String text;
    public String subText;
    public int count;
    /** Set while the guide keeps looking for its target widget. */
    public boolean waiting;
    /**
     * Created at size 20 in the constructor; its line height is used to centre the text on the
     * arrow for sides 0 and 2.
     */
    public FontCache label;
    /**
     * Names the widget within the guide's screen; the bag, forge, pet and soul guides also accept
     * names carrying a prefix such as key_ followed by a value that findTarget reads from the rest
     * of the string.
     */
    public String elementName;
    public String extraKey;
    /**
     * Plays arrowAnim at the rectangle centre; it stays null until draw handles a stepId from 1 to
     * 11.
     */
    private Actor animPlayer;

    /**
     * Starts unfinished with no guide or element, side 0 and step 0; arrowAnim and animPlayer are
     * left null, so the first draw after an arrow image is loaded builds the animation.
     */
    public GuideArrow() {
        finished = false;
        stage = 0;
        label = FontCache.forSize(20);
        tip = null;
        lastTime = 0;
        arrowSide = 0;
        arrowImage = null;
        extraKey = null;
        text = null;
        subText = null;
        index = 0;
        count = 0;
        guideName = null;
        elementName = null;
        stepId = 0;
    }

    // Finds the widget the current guide step points at and marks it focused; sets finished when it is missing.
    public final Widget findTarget() {
        // target stays null until a branch resolves a widget, and the catch path returns whatever
        // it holds at that point.
        Widget target = null;
        try {
            // A missing or empty guideName or elementName returns null before any bitmap is
            // loaded, and finished is left unchanged.
            if (guideName == null || guideName.equals("")) {
                Util.reset();
                return target;
            }
            if (elementName == null || elementName.equals("")) {
                Util.reset();
                return target;
            }
            // The side is copied and written back unchanged; the bitmap is reloaded on every call,
            // not only the first.
            byte side = arrowSide;
            switch (side) {
                case 0:
                    // Bitmap names do not follow the side numbers: side 0 loads jiaoxuejt_2, side
                    // 1 jiaoxuejt_4, side 2 jiaoxuejt_1 and side 3 jiaoxuejt_3.
                    arrowImage = UiManager.loadImage(imageDir + "jiaoxuejt_2" + imageExt);
                    break;
                case 1:
                    arrowImage = UiManager.loadImage(imageDir + "jiaoxuejt_4" + imageExt);
                    break;
                case 2:
                    arrowImage = UiManager.loadImage(imageDir + "jiaoxuejt_1" + imageExt);
                    break;
                case 3:
                    arrowImage = UiManager.loadImage(imageDir + "jiaoxuejt_3" + imageExt);
                    break;
            }
            arrowSide = side;
            // For the main screen, a missing scene, an unknown element name or a widget that is
            // still null all fall through to finished = true.
            if (guideName.equals("main")) {
                String el = elementName;
                BattleWorld scene = UiManager.getMainScene();
                if (scene != null) {
                    if (el.equals("head")) {
                        if (scene.portrait != null) {
                            target = scene.portrait;
                        }
                    } else if (el.equals("helper")) {
                        if (scene.helperButton != null) {
                            target = scene.helperButton;
                        }
                    } else if (el.equals("letter")) {
                        // The scene's iconSlot fields give the index into iconButtons; the array
                        // and the element are both checked before the button is used.
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot28] != null) {
                            target = scene.iconButtons[scene.iconSlot28];
                        }
                    } else if (el.equals("pet")) {
                        // A fixed index of 48 is used here instead of a slot field; if iconButtons
                        // were null, the exception would be caught below and null returned without
                        // setting finished.
                        if (scene.iconButtons[48] != null) {
                            target = scene.iconButtons[48];
                        }
                    } else if (el.equals("map")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot33] != null) {
                            target = scene.iconButtons[scene.iconSlot33];
                        }
                    } else if (el.equals("miniquest")) {
                        if (scene.iconButtons[scene.iconSlot7] != null) {
                            // BattleWorld.reserveHookE runs only when the button exists, before it
                            // becomes the target.
                            BattleWorld.reserveHookE();
                            target = scene.iconButtons[scene.iconSlot7];
                        }
                    } else if (el.equals("skill1")) {
                        // Skill buttons are numbered in reverse: skill1 is index 2, skill2 index
                        // 1, skill3 index 0, and auto uses index 5. Only the array is checked
                        // here, so a null element leaves target null and the guide finishes.
                        if (scene.skillButtons != null) {
                            target = scene.skillButtons[2];
                        }
                    } else if (el.equals("skill2")) {
                        if (scene.skillButtons != null) {
                            target = scene.skillButtons[1];
                        }
                    } else if (el.equals("skill3")) {
                        if (scene.skillButtons != null) {
                            target = scene.skillButtons[0];
                        }
                    } else if (el.equals("auto")) {
                        if (scene.skillButtons != null) {
                            target = scene.skillButtons[5];
                        }
                    } else if (el.equals("chat")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot32] != null) {
                            target = scene.iconButtons[scene.iconSlot32];
                        }
                    } else if (el.equals("function")) {
                        // function uses the fixed index 49, as ranking below uses index 0.
                        if (scene.iconButtons != null && scene.iconButtons[49] != null) {
                            target = scene.iconButtons[49];
                        }
                    } else if (el.equals("quest")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot10] != null) {
                            // The buttons from quest through ranking sit in the bottom slide
                            // panel, which is opened first so the arrow points at a visible
                            // button; it is opened only when the button exists.
                            scene.bottomSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot10];
                        }
                    } else if (el.equals("instance")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot8] != null) {
                            scene.bottomSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot8];
                        }
                    } else if (el.equals("tree")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot1] != null) {
                            scene.bottomSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot1];
                        }
                    } else if (el.equals("forge")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot4] != null) {
                            scene.bottomSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot4];
                        }
                    } else if (el.equals("temple")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot2] != null) {
                            scene.bottomSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot2];
                        }
                    } else if (el.equals("ranking")) {
                        if (scene.iconButtons != null && scene.iconButtons[0] != null) {
                            scene.bottomSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[0];
                        }
                    } else if (el.equals("char")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot14] != null) {
                            // The buttons from char through option sit in the top slide panel and
                            // open it the same way before being targeted.
                            scene.topSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot14];
                        }
                    } else if (el.equals("bag")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot9] != null) {
                            scene.topSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot9];
                        }
                    } else if (el.equals("family")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot12] != null) {
                            scene.topSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot12];
                        }
                    } else if (el.equals("skill")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot11] != null) {
                            scene.topSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot11];
                        }
                    } else if (el.equals("social")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot13] != null) {
                            scene.topSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot13];
                        }
                    } else if (el.equals("option")) {
                        if (scene.iconButtons != null && scene.iconButtons[scene.iconSlot6] != null) {
                            scene.topSlide.setState(SlidePanel.OPEN);
                            target = scene.iconButtons[scene.iconSlot6];
                        }
                    } else if (el.equals("miniquest_1")) {
                        // These two branches take whatever the scene returns, possibly null, with
                        // no separate check; a null still leads to finished.
                        target = scene.getFirstQuestRow();
                    } else if (el.equals("award")) {
                        target = scene.helperBadge;
                    } else {
                        // An unrecognised element name leaves target null, so the main guide ends
                        // as finished.
                        String message = "错误 : 用户引导主界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    // setFocused is called only on the widget that is about to be returned, never
                    // on a null.
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("questaccept")) {
                String el = elementName;
                // Both quest guides read UiManager's user field and resolve the same two widgets:
                // the panel's action button and its close button.
                TaskPanel taskPanel = UiManager.getInstance().user;
                if (taskPanel != null) {
                    if (el.equals("accept")) {
                        target = taskPanel.getActionButton();
                    } else if (el.equals("shut")) {
                        if (taskPanel.closeButton != null) {
                            target = taskPanel.closeButton;
                        }
                    } else {
                        String message = "错误 : 用户引导接受任务界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("questfinish")) {
                String el = elementName;
                TaskPanel taskPanel = UiManager.getInstance().user;
                if (taskPanel != null) {
                    if (el.equals("finish")) {
                        target = taskPanel.getActionButton();
                    } else if (el.equals("shut")) {
                        if (taskPanel.closeButton != null) {
                            target = taskPanel.closeButton;
                        }
                    } else {
                        String message = "错误 : 用户引导完成任务界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("bag")) {
                String el = elementName;
                BagPanel bagPanel = UiManager.getInstance().team;
                if (bagPanel != null) {
                    // key_ is searched for anywhere in the name, and everything after it is the
                    // item name; for example "key_sword" searches the bag for "sword".
                    if (el.indexOf("key_") != -1) {
                        String key = el.substring(el.indexOf("key_") + 4);
                        target = bagPanel.findItemByName(key);
                        String message = "背包引导 查找key : " + key + " : " + target;
                        Util.reset();
                    } else if (el.equals("att")) {
                        target = bagPanel.attributeButton;
                    } else if (el.equals("useitem")) {
                        // Getters such as getUseButton and getEquipButton may return null, which
                        // falls through to finished.
                        target = bagPanel.getUseButton();
                    } else if (el.equals("shut")) {
                        target = bagPanel.backIcon;
                    } else if (el.equals("equipitem")) {
                        target = bagPanel.getEquipButton();
                    } else if (el.equals("soul")) {
                        target = bagPanel.soulRefineButton;
                    } else if (el.equals("drug")) {
                        target = bagPanel.alchemyButton;
                    } else {
                        String message = "错误 : 用户引导背包界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("skill")) {
                String el = elementName;
                // The skill guide reads UiManager's equip field; each element name maps to one
                // getter on that window.
                CellGrid skillWindow = UiManager.getInstance().equip;
                if (skillWindow != null) {
                    if (el.equals("jineng_1")) {
                        target = skillWindow.getFirstPageSlot();
                    } else if (el.equals("shezhi")) {
                        target = skillWindow.getSettingsButton();
                    } else if (el.equals("jineng_2")) {
                        target = skillWindow.getSecondSlot();
                    } else if (el.equals("jinengshengji_1")) {
                        target = skillWindow.getFirstUpgradeButton();
                    } else if (el.equals("shengji")) {
                        target = skillWindow.getUpgradeButton();
                    } else if (el.equals("shut")) {
                        target = skillWindow.getBackButton();
                    } else {
                        String message = "错误 : 用户引导技能界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("tree")) {
                String el = elementName;
                MoneyTree moneyTree = UiManager.getInstance().mapScene;
                if (moneyTree != null) {
                    // water and gain both resolve to the same button.
                    if (el.equals("water") || el.equals("gain")) {
                        target = moneyTree.getWaterButton();
                    } else if (el.equals("shut")) {
                        target = moneyTree.getBackSprite();
                    } else {
                        String message = "错误 : 用户引导摇钱树界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("helper")) {
                // the helper guide has no targets
            } else if (guideName.equals("forge")) {
                String el = elementName;
                ForgePanel forgePanel = UiManager.getInstance().pet;
                if (forgePanel != null) {
                    // The four keyN_ prefixes choose category 0 to 3 and parse the rest as a long;
                    // for example "key3_250" calls findItemPosition(2, 250). A suffix that is not
                    // a number throws, and the catch below returns null without setting finished.
                    if (el.indexOf("key1_") != -1) {
                        target = forgePanel.findItemPosition(0, Long.parseLong(el.substring(el.indexOf("key1_") + 5)));
                    } else if (el.indexOf("key2_") != -1) {
                        target = forgePanel.findItemPosition(1, Long.parseLong(el.substring(el.indexOf("key2_") + 5)));
                    } else if (el.indexOf("key3_") != -1) {
                        target = forgePanel.findItemPosition(2, Long.parseLong(el.substring(el.indexOf("key3_") + 5)));
                    } else if (el.indexOf("key4_") != -1) {
                        target = forgePanel.findItemPosition(3, Long.parseLong(el.substring(el.indexOf("key4_") + 5)));
                    } else if (el.equals("ronglianpage")) {
                        // Page names target the tab control itself and switch it to tab 0 to 3
                        // (ronglianpage, qianghuapage, xiangqianpage, hechengpage), so the panel
                        // shows that page while the arrow points at the tabs.
                        target = forgePanel.tabGroup;
                        forgePanel.tabGroup.selectTab(0);
                    } else if (el.equals("ronglian")) {
                        target = forgePanel.refineButton;
                    } else if (el.equals("qianghuapage")) {
                        target = forgePanel.tabGroup;
                        forgePanel.tabGroup.selectTab(1);
                    } else if (el.equals("qianghua")) {
                        target = forgePanel.enhanceActionButton;
                    } else if (el.equals("fanhuan")) {
                        target = forgePanel.backButton;
                    } else if (el.equals("xiangqianpage")) {
                        target = forgePanel.tabGroup;
                        forgePanel.tabGroup.selectTab(2);
                    } else if (el.equals("likong")) {
                        // The four inlay slot names index inlaySlotItems 0 to 3 in order likong,
                        // zhikong, jikong, minkong.
                        target = forgePanel.inlaySlotItems[0];
                    } else if (el.equals("zhikong")) {
                        target = forgePanel.inlaySlotItems[1];
                    } else if (el.equals("jikong")) {
                        target = forgePanel.inlaySlotItems[2];
                    } else if (el.equals("minkong")) {
                        target = forgePanel.inlaySlotItems[3];
                    } else if (el.equals("xiangqian")) {
                        // xiangqian and quxia share the confirm button, just as fanhuan and shut
                        // share backButton.
                        target = forgePanel.confirmOkButton;
                    } else if (el.equals("quxia")) {
                        target = forgePanel.confirmOkButton;
                    } else if (el.equals("hechengpage")) {
                        target = forgePanel.tabGroup;
                        forgePanel.tabGroup.selectTab(3);
                    } else if (el.equals("hecheng")) {
                        target = forgePanel.synthButton;
                    } else if (el.equals("shut")) {
                        target = forgePanel.backButton;
                    } else if (el.equals("ronglian_1")) {
                        // The first-item elements require the selected slot panel to be registered
                        // with the ControlManager and the matching tab to be selected: 0 for
                        // ronglian_1, 1 for qianghua_1, 2 for xiangqian_1, 3 for lingshi_1;
                        // otherwise target is null and the guide becomes finished.
                        if (!ControlManager.getSharedInstance().containsControl(forgePanel.selectedSlotPanel)) {
                            target = null;
                        } else {
                            if (forgePanel.tabGroup.getSelectedIndex() != 0) {
                                target = null;
                            } else {
                                target = forgePanel.refineList.getItem(0);
                            }
                        }
                    } else if (el.equals("qianghua_1")) {
                        if (!ControlManager.getSharedInstance().containsControl(forgePanel.selectedSlotPanel)) {
                            target = null;
                        } else {
                            if (forgePanel.tabGroup.getSelectedIndex() != 1) {
                                target = null;
                            } else {
                                target = forgePanel.enhanceList.getItem(0);
                            }
                        }
                        String message = "得到强化第一格:" + target;
                        Util.reset();
                    } else if (el.equals("xiangqian_1")) {
                        if (!ControlManager.getSharedInstance().containsControl(forgePanel.selectedSlotPanel)) {
                            target = null;
                        } else {
                            if (forgePanel.tabGroup.getSelectedIndex() != 2) {
                                target = null;
                            } else {
                                target = forgePanel.inlayList.getItem(0);
                            }
                        }
                    } else if (el.equals("lingshi_1")) {
                        if (!ControlManager.getSharedInstance().containsControl(forgePanel.selectedSlotPanel)) {
                            target = null;
                        } else {
                            if (forgePanel.tabGroup.getSelectedIndex() != 3) {
                                target = null;
                            } else {
                                target = forgePanel.spiritList.getItem(0);
                            }
                        }
                    } else {
                        String message = "错误 : 用户引导天工坊界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("temple")) {
                String el = elementName;
                DestinyPanel destinyPanel = UiManager.getInstance().event;
                if (destinyPanel != null) {
                    // Statue names run opposite to the button numbering: shenxiang1 maps to
                    // platformButton4, down to shenxiang5 on platformButton0.
                    if (el.equals("shenxiang1")) {
                        target = destinyPanel.platformButton4;
                    } else if (el.equals("shenxiang2")) {
                        target = destinyPanel.platformButton3;
                    } else if (el.equals("shenxiang3")) {
                        target = destinyPanel.platformButton2;
                    } else if (el.equals("shenxiang4")) {
                        target = destinyPanel.platformButton1;
                    } else if (el.equals("shenxiang5")) {
                        target = destinyPanel.platformButton0;
                    } else if (el.equals("shouqu")) {
                        target = destinyPanel.collectButton;
                    } else if (el.equals("zhuangbei")) {
                        target = destinyPanel.chamberButton;
                    } else if (el.equals("lianxu")) {
                        target = destinyPanel.worshipButton;
                    } else if (el.equals("tianming_1_1")) {
                        target = destinyPanel.getFirstSlot();
                    } else if (el.equals("equip")) {
                        target = destinyPanel.getEquipOrUnequipButton();
                    } else if (el.equals("shut")) {
                        target = destinyPanel.ritualMenu;
                    } else {
                        String message = "错误 : 用户引导祭天台界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("drug")) {
                String el = elementName;
                PillScreen pillScreen = UiManager.getInstance().skillTree;
                if (pillScreen != null) {
                    TabControl tabs;
                    // Page names select tab 0 to 3 on the pill screen's tab control, but only when
                    // that control exists; the target is the control itself.
                    if (el.equals("lidanpage")) {
                        tabs = pillScreen.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(0);
                        }
                    } else if (el.equals("zhidanpage")) {
                        tabs = pillScreen.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(1);
                        }
                    } else if (el.equals("jidanpage")) {
                        tabs = pillScreen.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(2);
                        }
                    } else if (el.equals("mindanpage")) {
                        tabs = pillScreen.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(3);
                        }
                    } else if (el.equals("lidank")) {
                        // Each slot name follows the matching tab page name.
                        target = pillScreen.getPowerFirstSlot();
                    } else if (el.equals("zhidank")) {
                        target = pillScreen.getWisdomFirstSlot();
                    } else if (el.equals("jidank")) {
                        target = pillScreen.getSkillFirstSlot();
                    } else if (el.equals("mindank")) {
                        target = pillScreen.getAgilityFirstSlot();
                    } else {
                        String message = "错误 : 用户引导炼丹界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("pet")) {
                String el = elementName;
                PetScreen petScreen = UiManager.getInstance().collection;
                if (petScreen != null) {
                    if (el.indexOf("key_") != -1) {
                        // As in the bag guide, the text after key_ is passed on unchanged, here to
                        // findPetItem.
                        target = petScreen.findPetItem(el.substring(el.indexOf("key_") + 4));
                    } else if (el.equals("setpet")) {
                        // setpet is read from a second panel, UiManager's explore field; if that
                        // panel is absent, target stays null and the guide finishes.
                        PetManagePanel petManagePanel = UiManager.getInstance().explore;
                        if (petManagePanel != null) {
                            target = petManagePanel.getBattleButtonIfShown();
                        }
                    } else if (el.equals("shut")) {
                        target = petScreen.backButton;
                    } else {
                        String message = "错误 : 用户引导宠物界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("family")) {
                // the family guide has no targets
            } else if (guideName.equals("social")) {
                String el = elementName;
                MasterPanel masterPanel = UiManager.getInstance().menu;
                if (masterPanel != null) {
                    TabControl tabs;
                    // The two recommend elements target buttons, while the seven tab names select
                    // tabs 0 to 6 in the order friend, marriage, enemy, blacklist, myteam,
                    // otherteam, masterstudent.
                    if (el.equals("tuijianhaoyou")) {
                        target = masterPanel.getRecommendFriendButton();
                    } else if (el.equals("tuijianshifu")) {
                        target = masterPanel.getRecommendButton();
                    } else if (el.equals("friend")) {
                        tabs = masterPanel.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(0);
                        }
                    } else if (el.equals("marriage")) {
                        tabs = masterPanel.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(1);
                        }
                    } else if (el.equals("enemy")) {
                        tabs = masterPanel.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(2);
                        }
                    } else if (el.equals("blacklist")) {
                        tabs = masterPanel.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(3);
                        }
                    } else if (el.equals("myteam")) {
                        tabs = masterPanel.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(4);
                        }
                    } else if (el.equals("otherteam")) {
                        tabs = masterPanel.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(5);
                        }
                    } else if (el.equals("masterstudent")) {
                        tabs = masterPanel.getTabControl();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(6);
                        }
                    } else if (el.equals("shut")) {
                        target = masterPanel.getBackButton();
                    } else {
                        String message = "错误 : 用户引导社交界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("auto")) {
                String el = elementName;
                // Only start and shut are recognised for this guide; any other name, or a null
                // from either getter, finishes the guide.
                AutoHangPanel autoHangPanel = UiManager.getInstance().petShop;
                if (autoHangPanel != null) {
                    if (el.equals("start")) {
                        target = autoHangPanel.getToggleButton();
                    } else if (el.equals("shut")) {
                        target = autoHangPanel.getPotionButton();
                    } else {
                        String message = "错误 : 用户引导挂机界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("soul")) {
                String el = elementName;
                SoulUpgradePanel soulUpgradePanel = UiManager.getInstance().task;
                if (soulUpgradePanel != null) {
                    TabControl tabs;
                    // Soul tab indices are maxhp 0, attack 1, phydef 2, magdef 3, hit 4 and miss
                    // 5; the grid branches below reuse the same numbers.
                    if (el.equals("attack")) {
                        tabs = soulUpgradePanel.getTabList();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(1);
                        }
                    } else if (el.equals("magdef")) {
                        tabs = soulUpgradePanel.getTabList();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(3);
                        }
                    } else if (el.equals("phydef")) {
                        tabs = soulUpgradePanel.getTabList();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(2);
                        }
                    } else if (el.equals("hit")) {
                        tabs = soulUpgradePanel.getTabList();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(4);
                        }
                    } else if (el.equals("miss")) {
                        tabs = soulUpgradePanel.getTabList();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(5);
                        }
                    } else if (el.equals("maxhp")) {
                        tabs = soulUpgradePanel.getTabList();
                        target = tabs;
                        if (target != null) {
                            tabs.selectTab(0);
                        }
                    } else if (el.indexOf("attacksoul_") != -1) {
                        // The number after "l_" is the grid index within that tab. For example
                        // "attacksoul_3" finds "l_" at position 9, parses "3" and calls
                        // getGridItem(1, 3). The exact tab names are matched with equals first, so
                        // a name like attacksoul_3 falls through to these branches.
                        target = soulUpgradePanel.getGridItem(1, Integer.parseInt(el.substring(el.indexOf("l_") + 2)));
                    } else if (el.indexOf("magdefsoul_") != -1) {
                        target = soulUpgradePanel.getGridItem(3, Integer.parseInt(el.substring(el.indexOf("l_") + 2)));
                    } else if (el.indexOf("phydefsoul_") != -1) {
                        target = soulUpgradePanel.getGridItem(2, Integer.parseInt(el.substring(el.indexOf("l_") + 2)));
                    } else if (el.indexOf("hitsoul_") != -1) {
                        target = soulUpgradePanel.getGridItem(4, Integer.parseInt(el.substring(el.indexOf("l_") + 2)));
                    } else if (el.indexOf("misssoul_") != -1) {
                        target = soulUpgradePanel.getGridItem(5, Integer.parseInt(el.substring(el.indexOf("l_") + 2)));
                    } else if (el.indexOf("maxhpsoul_") != -1) {
                        target = soulUpgradePanel.getGridItem(0, Integer.parseInt(el.substring(el.indexOf("l_") + 2)));
                    } else if (el.equals("shut")) {
                        target = soulUpgradePanel.getRootPanel();
                    } else {
                        String message = "错误 : 用户引导炼魂界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            } else if (guideName.equals("award")) {
                String el = elementName;
                RewardPanel2 rewardPanel2 = UiManager.getInstance().signIn;
                if (rewardPanel2 != null) {
                    // The award guide knows two elements on the reward panel; a null from either
                    // getter finishes the guide.
                    if (el.equals("lingjiang")) {
                        target = rewardPanel2.getClaimButton();
                    } else if (el.equals("shut")) {
                        target = rewardPanel2.getBackButton();
                    } else {
                        String message = "错误 : 用户引导领奖界面没有找到元素 : " + el;
                        Util.reset();
                    }
                    if (target != null) {
                        target.setFocused(true);
                        return target;
                    }
                }
                finished = true;
            }
        } catch (Exception e) {
            // Any exception, such as a bad number after a key or soul prefix or a failing panel
            // call, ends here; the current target is returned and finished is left unchanged.
            Util.reset();
        }
        // Reached after the catch, after helper, family or an unknown guideName (all with target
        // null), and after branches that set finished, where target is also null.
        return target;
    }

    // Draws the step animation centred on the target rectangle and the bobbing arrow with its text beside it.
    public final void draw(DrawHelper drawer, int x, int y, int width, int height) {
        // offset stays 0 when there is no ControlManager, so the arrow then sits at its closest
        // position.
        int offset = 0;
        // Nothing is drawn until findTarget has loaded an arrow bitmap for a side from 0 to 3.
        if (arrowImage != null) {
            if (arrowAnim == null) {
                // Loaded before the switch so arrowAnim is non-null even for a stepId outside 1 to
                // 11, which stops this setup from running again on later frames.
                arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_1.anim");
                String el = "指引：" + stepId;
                Util.reset();
                // Each listed step replaces the default animation with its own and wraps it in a
                // new Actor placed at the rectangle centre.
                switch (stepId) {
                    case 1:
                        arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_1.anim");
                        animPlayer = new Actor(arrowAnim);
                        // Centre example: x 100, y 200, width 60 and height 40 give posX 100 + 30
                        // = 130 and posY 200 + 20 = 220.
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 2:
                        arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_2.anim");
                        animPlayer = new Actor(arrowAnim);
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 3:
                        arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_3.anim");
                        animPlayer = new Actor(arrowAnim);
                        // Step 3 is shifted 2 pixels left and 10 up from the centre, so the same
                        // rectangle gives 128 and 210.
                        animPlayer.posX = (width / 2) + x - 2;
                        animPlayer.posY = (height / 2) + y - 10;
                        break;
                    case 4:
                        arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_4.anim");
                        animPlayer = new Actor(arrowAnim);
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 5:
                        arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_5.anim");
                        animPlayer = new Actor(arrowAnim);
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 6:
                        arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_6.anim");
                        animPlayer = new Actor(arrowAnim);
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 7:
                        arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_7.anim");
                        animPlayer = new Actor(arrowAnim);
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 8:
                        arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_8.anim");
                        animPlayer = new Actor(arrowAnim);
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 9:
                        arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_9.anim");
                        animPlayer = new Actor(arrowAnim);
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 10:
                        // Step 10 loads renwutsdh_1 rather than a numbered xuanzebolang file.
                        arrowAnim = UiManager.loadAnimation("/anim/renwutsdh_1.anim");
                        animPlayer = new Actor(arrowAnim);
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 11:
                        arrowAnim = UiManager.loadAnimation("/anim/xuanzebolang_11.anim");
                        animPlayer = new Actor(arrowAnim);
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                }
                el = "指引动画" + stepId;
                Util.reset();
                String result = "指引动画X:" + x + "Y:"
                        + y;
                Util.reset();
                if (animPlayer != null) {
                    result = "指引动画posX:" + animPlayer.posX + "posY:"
                            + animPlayer.posY;
                }
                Util.reset();
            }
            // Runs only once a step from 1 to 11 has produced a player.
            if (animPlayer != null) {
                // The animation is re-centred every frame so it follows the target if it moves.
                // Step 11 is handled here as well.
                switch (stepId) {
                    case 1:
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 2:
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 3:
                        // Applying the same -2 and -10 shift as the setup keeps step 3 from
                        // jumping after its first frame.
                        animPlayer.posX = (width / 2) + x - 2;
                        animPlayer.posY = (height / 2) + y - 10;
                        break;
                    case 4:
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 5:
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 6:
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 7:
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 8:
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 9:
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 10:
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                    case 11:
                        animPlayer.posX = (width / 2) + x;
                        animPlayer.posY = (height / 2) + y;
                        break;
                }
                // The clip is set to the whole screen around the animation so a clip left by
                // earlier drawing cannot cut it, and so the arrow starts from a full-screen clip
                // before setting its own.
                drawer.setClip(0.0f, 0.0f, GameActivity.screenWidth, GameActivity.screenHeight);
                // The frame advances once per draw call, so the animation speed follows the draw
                // rate.
                animPlayer.advanceFrame();
                animPlayer.draw(drawer, 0, 0);
                drawer.setClip(0.0f, 0.0f, GameActivity.screenWidth, GameActivity.screenHeight);
            }
            if (!(ControlManager.getSharedInstance() == null)) {
                // The shared frame counter picks the bob offset; taking it modulo the table length
                // keeps the index in range for any non-negative counter.
                offset = arrowOffsets[ControlManager.getSharedInstance().frameCounter % this.arrowOffsets.length];
            }
            // Each side moves the arrow away from the rectangle by a 5-pixel gap plus offset and
            // centres it on the matching edge.
            int arrowX;
            int arrowY;
            switch (this.arrowSide) {
                case 0:
                    // Left-side example: x 100 and offset 20 give arrowX 100 - 5 - 20 = 75, and y
                    // 200 with height 40 gives arrowY 220; the clip spans the image width
                    // leftwards from arrowX through a negative width.
                    arrowX = (x - 5) - offset;
                    arrowY = y + (height / 2);
                    drawer.setClip((float) arrowX, (float) (arrowY - (arrowImage.getHeight() / 2)), (float) (-arrowImage
                            .getWidth()), (float) arrowImage.getHeight());
                    drawer.drawBitmapAligned(arrowImage, arrowX, arrowY, 10);
                    // The text starts 10 pixels inside the far end of the arrow image and is
                    // raised by half a line height to centre it on arrowY.
                    drawer.drawOutlinedText(label, text, -16777216, -1, (arrowX - arrowImage.getWidth()) + 10,
                            arrowY - label.getLineHeight() / 2.0f, 20);
                    break;
                case 1:
                    // Above: arrowX is the horizontal centre, arrowY rises from y - 5 as offset
                    // grows, and the clip extends upward through a negative height.
                    arrowX = x + (width / 2);
                    arrowY = (y - 5) - offset;
                    drawer.setClip((float) (arrowX - (arrowImage.getWidth() / 2)), (float) arrowY, (float) arrowImage.getWidth(), (float) (-arrowImage
                            .getHeight()));
                    drawer.drawBitmapAligned(arrowImage, arrowX, arrowY, 33);
                    // The text is placed 5 pixels below the top end of the image, which lies one
                    // image height above arrowY.
                    drawer.drawOutlinedText(label, text, -16777216, -1, arrowX, (arrowY - arrowImage.getHeight()) + 5, 17);
                    break;
                case 2:
                    // Right side mirrors side 0: arrowX starts 5 pixels past the right edge and
                    // moves further right with offset; for example x 100, width 60 and offset 30
                    // give 195.
                    arrowX = offset + ((x + width) + 5);
                    arrowY = y + (height / 2);
                    drawer.setClip((float) arrowX, (float) (arrowY - (arrowImage.getHeight() / 2)), (float) arrowImage.getWidth(), (float) arrowImage
                            .getHeight());
                    drawer.drawBitmapAligned(arrowImage, arrowX, arrowY, 6);
                    // The text x is 10 pixels inside the outer end of the image, mirroring side 0.
                    drawer.drawOutlinedText(label, text, -16777216, -1, (arrowX + arrowImage.getWidth()) - 10,
                            arrowY - label.getLineHeight() / 2.0f, 24);
                    break;
                case 3:
                    arrowX = x + (width / 2);
                    // Below: arrowY starts 5 pixels under the bottom edge, for example y 200,
                    // height 40 and offset 10 give 255, and the text is placed 5 pixels short of
                    // the image's lower end.
                    arrowY = offset + ((y + height) + 5);
                    drawer.setClip((float) (arrowX - (arrowImage.getWidth() / 2)), (float) arrowY, (float) arrowImage.getWidth(), (float) arrowImage
                            .getHeight());
                    drawer.drawBitmapAligned(arrowImage, arrowX, arrowY, 17);
                    drawer.drawOutlinedText(label, text, -16777216, -1, arrowX, (arrowY + arrowImage.getHeight()) - 5, 33);
                    break;
            }
        }
    }
}
