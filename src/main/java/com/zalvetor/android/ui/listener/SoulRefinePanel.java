/*
 * Runs a furnace screen with two modes: smelting purple equipment for a chance at a gold item, and
 * dismantling gold equipment into fragments. Server packets drive it. A type-1 refine packet loads
 * the limits and costs, scans the bag, then builds the main window and its candidate rows. A
 * type-2 packet reports the outcome, clears the selection, rescans and opens a result dialog.
 * Ticking a candidate row goes through toggleRefineEquip, which updates refiningList and
 * refinedPoints; the success rate in hundredths of a percent is derived from those. tickGauges
 * animates that rate digit by digit after updateGaugeCallbacks restarts its counters. The split
 * window shares candidateEquips with the smelting mode, and handleSplitPacket rescans it after a
 * successful dismantle.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.binding.items.MailItem;
import com.zalvetor.android.binding.items.MaterialStack;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.ToggleWidget;

import java.io.DataInputStream;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 炼魂面板（八卦炉）：紫装熔炼与金装分解。
 */
public final class SoulRefinePanel
{

    /** 背包中可用于熔炼 / 分解的候选装备。 */
    public ItemSlot[] candidateEquips;
    /** 已放入熔炼的装备。 */
    public CopyOnWriteArrayList refiningList;
    /** 候选装备行的勾选框。 */
    public ToggleWidget[] candidateSlots;
    /**
     * Id read from a success result with feedback code 3; it is looked up in the stage to show the
     * gained item.
     */
    public long pickedEquipId;
    /**
     * Read from the type-1 config packet, after the material stacks.
     */
    public int totalBonus;
    /**
     * Minimum stage level for opening the window; a lower level gets a message instead.
     */
    public int requiredLevel;
    public ButtonWidget[] optionButtons;
    /**
     * Always recomputed as baseWeight + bonusWeight by updateTotalWeight.
     */
    public int totalWeight;
    public int bonusWeight;
    /**
     * Extra chance passed to calcSuccessRate as masteryBoost; each point adds 100 to the rate,
     * which is one percentage point. resetRefine sets it back to 0.
     */
    public int successBonus;
    /**
     * Divisor of every success-rate computation; it comes from the type-1 config packet, which
     * must arrive before any rate is computed.
     */
    public int refineCapacity;
    public int goldCost;
    /**
     * Read as a signed byte; it sizes materialStacks.
     */
    public byte materialCount;
    /**
     * Spirit amount read from a failure result and shown in the fail dialog.
     */
    public long spiritReward;
    /**
     * Id read from a feedback code 4 result; it is looked up the same way as pickedEquipId.
     */
    public long sourceEquipId;
    /**
     * Filled by readItemTable; serverItemCount holds the same count.
     */
    public MailItem[] serverItems;
    public int serverItemCount;
    /**
     * Replaced on each buildMainWindow call, after the previous instance is removed from the
     * ControlManager.
     */
    public Container mainWindow = null;
    public TitleFrame mainTitle = null;
    public ScrollableImage closeButton = null;
    /** [0] = 左侧熔炼区，[1] = 右侧候选装备区。 */
    public FramePanel[] actionButtons = new FramePanel[2];
    public ScrollableImage equipSlotPanel = null;
    public Bitmap buttonBackground = null;
    public Bitmap tipIcon = null;
    public Bitmap splitIcon = null;
    public Bitmap optionIcon = null;
    public Bitmap optionBgIcon = null;
    public Bitmap confirmButtonBackground = null;
    public Bitmap cancelButtonBackground = null;
    public Bitmap dialogBackground = null;
    public Bitmap enabledIcon = null;
    public Bitmap disabledIcon = null;
    public Bitmap slotBackground = null;
    public Bitmap chanceBackground = null;
    public Bitmap materialSlotBackground = null;
    public Bitmap blankIcon = null;
    public Bitmap gaugeBackground = null;
    public Bitmap gaugeFillBitmap = null;
    public ScrollableImage chancePanel = null;
    public TextArea hintLabel = null;
    public ScrollList equipList = null;
    public ButtonWidget modeToggle = null;
    public ButtonWidget slotSelectButton = null;
    public ButtonWidget chanceButton = null;
    public PopupMenu leftArrow = null;
    public PopupMenu rightArrow = null;
    public TextArea successRateLabel = null;
    public Bitmap slotIcon = null;
    public ScrollableImage refineSlotPanel = null;
    public TextArea spiritCountLabel = null;
    public TextArea goldCountLabel = null;
    /**
     * -1 means no selection; resetRefine restores it.
     */
    public int selectedIndex = -1;
    public ScrollableImage equipSlot = null;
    /**
     * Starts at 3, and resetRefine puts it back to 3.
     */
    public byte refineState = 3;
    /**
     * Sum of enhanceLevel over refiningList, as computed by calcRefinedValue; it is 0 when nothing
     * is selected.
     */
    public int refinedPoints = 0;
    /**
     * Mirrors the last updateToggleState call: true when that call got a positive value.
     */
    public boolean hasToggledOn = false;
    /** 成功率数字示灯：[0] 千位、[1] 百位、[3] 十位、[4] 个位，[2] 和 [5] 为底图。 */
    public ScrollableImage[] gaugeSlots = new ScrollableImage[6];
    public TextArea noEquipLabel = null;
    /**
     * Holds whatever masteryBoost the latest calcSuccessRate call received, so every rate
     * computation overwrites it.
     */
    public int bonusRate = 0;
    public int baseWeight = 0;
    public Container refineDialog = null;
    public TitleFrame dialogTitle = null;
    public ScrollableImage equipPreview = null;
    public ButtonWidget confirmButton = null;
    public ButtonWidget cancelButton = null;
    public ButtonWidget autoRefineButton = null;
    public ButtonWidget clearButton = null;
    public FramePanel slotButton = null;
    public TextArea slotHintLabel = null;
    /**
     * Created with the panel and reused by each rebuilt window, so the same listener instance
     * survives window rebuilds.
     */
    public Lifecycle slotSelectListener = new SlotSelectAction(this);
    public Container secondaryDialog = null;
    public TitleFrame secondaryTitle = null;
    public ScrollableImage secondaryPanel = null;
    public ButtonWidget secondaryButton = null;
    public FramePanel secondaryClose = null;
    public TextArea secondaryLabel = null;
    public Lifecycle chanceListener = new ChanceAction(this);
    /**
     * Roll counters for the thousands (0), hundreds (1), tens (2) and ones (3) digits. Each
     * counter climbs once per tickGauges call and is set to -1 when its digit has settled.
     */
    public int gaugeTick0 = 0;
    public int gaugeTick1 = 0;
    public int gaugeTick2 = 0;
    public int gaugeTick3 = 0;
    /**
     * Filled from the type-1 config packet, one stack per material entry.
     */
    public MaterialStack[] materialStacks = null;
    public MaterialStack[] reserveMaterials = null;
    public Container bonusDialog = null;
    public TitleFrame bonusTitle = null;
    public ScrollableImage bonusPanel = null;
    public ImageItem bonusIcon = null;
    public TextArea bonusMessage = null;
    public FramePanel bonusClose = null;
    public Container rewardDialog = null;
    public TitleFrame rewardTitle = null;
    public ScrollableImage rewardPanel = null;
    public ImageItem rewardIcon = null;
    public TextArea rewardMessage = null;
    public FramePanel rewardClose = null;
    public Container failDialog = null;
    public TitleFrame failTitle = null;
    public ScrollableImage failPanel = null;
    public TextArea failMessage = null;
    public FramePanel failClose = null;
    public Container splitDialog = null;
    public TitleFrame splitTitle = null;
    public ScrollableImage splitPanel = null;
    public TextArea splitHintLabel = null;
    public ImageItem splitYesIcon = null;
    public ImageItem splitNoIcon = null;
    public TextArea splitCostLabel = null;
    public ButtonWidget splitConfirmButton = null;
    public FramePanel splitActionA = null;
    public FramePanel splitActionB = null;
    public Bitmap splitDialogBackground = null;
    /**
     * Shown in splitCostLabel; resetSplitCost puts it back to 0.
     */
    public int splitCost = 0;
    int pendingCount = 0;
    TextArea splitSelectHint = null;
    ScrollList splitList = null;

    /**
     * 勾选或取消一件熔炼装备；炼化值到达上限时拒绝添加。
     */
    static void toggleRefineEquip(SoulRefinePanel panel, ItemSlot slot, boolean selected) {
        // Only equipment slots change the selection; any other slot skips straight to the shared
        // refresh below.
        if (slot != null && slot.item != null && slot.item instanceof EquipItem) {
            if (selected) {
                // The contains check keeps a slot from being added twice when the same row fires
                // again.
                if (!panel.refiningList.contains(slot)) {
                    // The limit uses a bonus of 0, so only refined points count. Example: with
                    // refineCapacity 10, 600 points give 600*100/10 = 6000 and further adds are
                    // rejected. The points checked are those before this slot is added.
                    if (panel.calcSuccessRate(panel.refinedPoints * 100 / panel.refineCapacity, 0) >= 6000) {
                        slot.selected = false;
                        GameActivity.getInstance().handleMessage(1, "炼化值已到达极限，不能再添加装备了");
                        // The row unchecked is the one at the list's current selected index, which
                        // is taken to be the row that was clicked.
                        panel.candidateSlots[panel.equipList.getSelectedIndex()].setChecked(false);
                    } else {
                        panel.refiningList.add(slot);
                        // The total is recomputed over the whole list rather than adjusted, so it
                        // always matches the list contents.
                        panel.refinedPoints = panel.calcRefinedValue();
                    }
                }
            } else if (panel.refiningList.contains(slot)) {
                panel.refiningList.remove(slot);
                panel.refinedPoints = panel.calcRefinedValue();
            }
        }
        // The label follows whether the last bag scan found any candidates, not whether anything
        // is selected.
        if (panel.candidateEquips != null) {
            panel.noEquipLabel.setVisible(false);
        } else {
            panel.noEquipLabel.setVisible(true);
        }
        String debugText = "m_equip_cache_list--------------->" + panel.refiningList.size();
        Util.reset();
        // Any positive rate, bonus included, enables the toggle and shows the chance panel.
        panel.updateToggleState(panel.calcSuccessRate(panel.refinedPoints * 100 / panel.refineCapacity, panel.successBonus));
        panel.refreshSuccessLabel();
        // An emptied list goes through clearRefining, which also resets the selected flags and the
        // points.
        if (panel.refiningList.size() == 0) {
            panel.clearRefining();
        }
        // Restarts the digit animation so the gauges roll up to the new rate.
        panel.updateGaugeCallbacks();
    }

    /**
     * 扫描背包候选装备：
     *   0 = 熔炼候选紫装（品质 >= 4，指定部位，未镶宝石）
     *   1 = 分解候选金装（品质 >= 5）
     */
    private void rebuildCandidates(int projectType) {
        // Matches collect here first, since the final array size is only known after the scan.
        CopyOnWriteArrayList scratch = new CopyOnWriteArrayList<>();
        // Bag contents at index 0 of the stage; a null result leaves the candidates empty.
        ItemSlot[] bag = GameActivity.getInstance().stage.getItems(0);

        switch (projectType)
        {

            // Smelting mode accepts kind 1 equipment of tier 4 or higher.
            case 0:
                if (bag != null)
                {
                    for (ItemSlot qn : bag)
                    {
                        if (qn != null && qn.item != null && qn.item instanceof EquipItem && qn.item.kind == 1 &&
                            qn.item.tier >= 4)
                        {
                            // Only these sub-kinds qualify; 10 and any value above 12 fall through
                            // without being collected.
                            switch (qn.item.subKind)
                            {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                    String debugText = "可炼魂装备------------>" + qn.item.description;
                                    Util.reset();
                                    // A slot qualifies when it has no gem sockets, or four sockets
                                    // that are all empty; any other socket state is skipped.
                                    if (((EquipItem) qn.item).gemCount == 0)
                                    {
                                        scratch.add(qn);
                                    }
                                    else if (((EquipItem) qn.item).gemCount == 4 &&
                                             ((EquipItem) qn.item).hasGem[0] == 0 && ((EquipItem) qn.item).hasGem[1] == 0 &&
                                             ((EquipItem) qn.item).hasGem[2] == 0 && ((EquipItem) qn.item).hasGem[3] == 0)
                                    {
                                        scratch.add(qn);
                                    }
                                    break;
                            }
                        }
                    }
                }
                break;


            // Dismantle mode takes kind 1 equipment of tier 5 or higher, with no sub-kind or gem
            // filter.
            case 1:
                if (bag != null)
                {
                    for (ItemSlot qn : bag)
                    {
                        if (qn != null && qn.item != null && qn.item instanceof EquipItem && qn.item.kind == 1 &&
                            qn.item.tier >= 5)
                            scratch.add(qn);
                    }
                }
                break;
        }

        // Stays null when nothing matched or when projectType is neither 0 nor 1; null is what
        // turns noEquipLabel on.
        candidateEquips = null;
        int n = scratch.size();
        if (n > 0)
        {
            candidateEquips = new ItemSlot[n];
            for (int i = 0; i < candidateEquips.length; i++)
            {
                candidateEquips[i] = (ItemSlot) scratch.get(i);
            }
            return;
        }
    }

    private void buildMainWindow() {
        // The previous window is unregistered first, so repeated opens do not stack windows.
        if (mainWindow != null) {
            ControlManager.getSharedInstance().removeControl(mainWindow);
        }
        mainWindow = new Container((byte) 0, (byte) 0);
        // Outside touches must not dismiss this window; it closes only through the close button.
        mainWindow.setHideOnOutsideTouch(false);

        // title bar
        mainTitle = new TitleFrame(null, mainWindow);
        mainTitle.setImage(dialogBackground, false);

        closeButton = new ScrollableImage(buttonBackground);
        // The close button leads to the closing path of handleAction code 0.
        closeButton.setClickListener(new ZeroAction(this));
        closeButton.attachTo(mainTitle, 10, 10);
        closeButton.setPadding(20, 20);

        // left refine area
        actionButtons[0] = new FramePanel(
                mainWindow.getWidth() / 8 * 5 + 20,
                mainWindow.getHeight() - 60, (byte) 0);
        actionButtons[0].setUseFillColor(true);
        actionButtons[0].attachTo(mainWindow, 20, 20, 10, 20);

        // right candidate area
        actionButtons[1] = new FramePanel(
                mainWindow.getWidth() / 8 * 3 - 50,
                mainWindow.getHeight() - 60, (byte) 0);
        actionButtons[1].setUseFillColor(true);
        actionButtons[1].attachTo(mainWindow, 24, 24, -10, 20);

        equipSlotPanel = new ScrollableImage(slotBackground);
        equipSlotPanel.attachTo(actionButtons[0], 3, 3);

        equipSlot = new ScrollableImage(materialSlotBackground);
        equipSlot.attachTo(mainWindow, 20, 20, 40, 50);

        // success rate digit gauges
        int gaugeW = gaugeFillBitmap.getWidth();
        int gaugeH = gaugeFillBitmap.getHeight();
        gaugeSlots[0] = new ScrollableImage(gaugeW, gaugeH);
        gaugeSlots[1] = new ScrollableImage(gaugeW, gaugeH);
        gaugeSlots[2] = new ScrollableImage(gaugeBackground);
        gaugeSlots[3] = new ScrollableImage(gaugeW, gaugeH);
        gaugeSlots[4] = new ScrollableImage(gaugeW, gaugeH);
        gaugeSlots[5] = new ScrollableImage(gaugeFillBitmap);
        successRateLabel = new TextArea(null);
        // Needs successRateLabel and all six gauge slots created, since it calls
        // updateGaugeCallbacks. It also needs refineCapacity loaded.
        refreshSuccessLabel();
        // Each slot is attached to the one before it, so the six gauges form a chain anchored on
        // equipSlot.
        gaugeSlots[0].attachTo(equipSlot, 6, 10);
        for (int i = 1; i < gaugeSlots.length; i++) {
            gaugeSlots[i].attachTo(gaugeSlots[i - 1], 6, 10);
        }

        refreshSuccessLabel();
        successRateLabel.attachTo(actionButtons[0], 17, 17, 0, 20);

        hintLabel = new TextArea("<mark c=FFBB11>八卦炉消耗紫装熔炼高品质金装或金装碎片，失败返回部分精魂</mark>");
        hintLabel.attachTo(mainWindow, 33, 33, 0, -10);

        // right equipList 候选紫装列表
        equipList = new ScrollList(actionButtons[1].getWidth() - 20, actionButtons[1].getHeight() - 10);
        equipList.attachTo(actionButtons[1], 20, 20, 5, 5);
        equipList.setSpacing(10);

        noEquipLabel = new TextArea("背包中没有可用紫装");
        noEquipLabel.setTouchable(false);
        // Visibility follows the scan that ran just before the window was built.
        if (candidateEquips != null) {
            noEquipLabel.setVisible(false);
        } else {
            noEquipLabel.setVisible(true);
        }
        noEquipLabel.attachTo(equipList, 3, 3, 0, 0);

        refineSlotPanel = new ScrollableImage(slotIcon);
        refineSlotPanel.attachTo(actionButtons[0], 3, 3);

        // 增加几率面板默认隐藏
        chancePanel = new ScrollableImage(chanceBackground);
        // updateToggleState shows this panel once the rate or the points turn positive.
        chancePanel.setVisible(false);
        chancePanel.attachTo(refineSlotPanel, 3, 3);

        modeToggle = new ButtonWidget(null, disabledIcon);
        modeToggle.attachTo(refineSlotPanel, 17, 33, 0, 15);
        modeToggle.setClickListener(new RefineToggleAction(this));

        slotSelectButton = new ButtonWidget("选择部位", optionIcon);
        slotSelectButton.setPressedImage(optionBgIcon);
        slotSelectButton.attachTo(modeToggle, 24, 36, 50, 10);
        slotSelectButton.setClickListener(slotSelectListener);

        chanceButton = new ButtonWidget("增加几率", optionIcon);
        chanceButton.setPressedImage(optionBgIcon);
        chanceButton.attachTo(modeToggle, 20, 40, -50, 10);
        chanceButton.setClickListener(chanceListener);

        spiritCountLabel = new TextArea(null);
        spiritCountLabel.attachTo(actionButtons[0], 36, 36, 60, -40);
        goldCountLabel = new TextArea(null);
        goldCountLabel.attachTo(actionButtons[0], 36, 40, -160, -40);

        for (int i = 0; i < actionButtons.length; i++) {
            mainWindow.addChild(actionButtons[i]);
        }
        mainWindow.addChild(equipSlotPanel);
        mainWindow.addChild(equipSlot);
        mainWindow.addChild(mainTitle);
        mainWindow.addChild(closeButton);
        for (int i = 0; i < gaugeSlots.length; i++) { mainWindow.addChild(gaugeSlots[i]); }
        mainWindow.addChild(spiritCountLabel);
        mainWindow.addChild(goldCountLabel);
        mainWindow.addChild(refineSlotPanel);
        mainWindow.addChild(chancePanel);
        mainWindow.addChild(modeToggle);
        mainWindow.addChild(slotSelectButton);
        mainWindow.addChild(chanceButton);
        mainWindow.addChild(hintLabel);
        mainWindow.addChild(equipList);
        mainWindow.addChild(noEquipLabel);
        // Registering comes last, after every child is added.
        ControlManager.getSharedInstance().addControl(mainWindow);
    }

    // rebuild the candidate rows of equipList
    private void decorateCandidates() {
        // Returns before the window exists, which is the case during the first config packet.
        if (equipList == null) return;
        // Clearing happens before the null check, so stale rows disappear even when no candidates
        // remain.
        equipList.clear();
        if (candidateEquips == null) return;
        Panel[] rows = new Panel[candidateEquips.length];
        TextArea[] names = new TextArea[candidateEquips.length];
        TextArea[] levels = new TextArea[candidateEquips.length];
        // The row array is replaced, and each index matches candidateEquips at the same index,
        // which toggleRefineEquip relies on.
        candidateSlots = new ToggleWidget[candidateEquips.length];
        for (int i = 0; i < candidateEquips.length; i++) {
            rows[i] = new Panel();
            rows[i].disableAutoSize();
            rows[i].setSizeNoRefresh(equipList.getWidth(), 40);

            // 行左侧勾选框，对应 candidateEquips[i].selected
            candidateSlots[i] = new ToggleWidget();
            candidateSlots[i].attachTo(rows[i], 20, 20, 0, 0);
            // The check state comes from the slot's selected flag, so a rebuild keeps the ticks
            // that are still selected.
            candidateSlots[i].setChecked(candidateEquips[i].selected);
            candidateSlots[i].setClickListener(new RefreshSlotAction(this));

            // The name is colored by tier through BagPanel.getColorHex.
            names[i] = new TextArea("<mark c=" + BagPanel.getColorHex(candidateEquips[i].item.tier) + ">" + candidateEquips[i].item.description + "</mark>");
            names[i].attachTo(candidateSlots[i], 20, 20, 60, 0);

            // The cast relies on rebuildCandidates collecting only EquipItem slots.
            EquipItem eqItem = (EquipItem) candidateEquips[i].item;
            levels[i] = new TextArea(eqItem.enhanceLevel + "");
            levels[i].attachTo(names[i], 20, 20, 100, 0);

            rows[i].addChild(candidateSlots[i]);
            rows[i].addChild(names[i]);
            rows[i].addChild(levels[i]);
            equipList.addItem(rows[i]);
        }
    }

    /**
     * Sums enhanceLevel over equipment entries, skipping null or non-equipment ones, and clamps a
     * negative sum to 0. Example: levels 3, 5 and 0 give 8.
     */
    final int calcRefinedValue() {
        int sum = 0;
        // The copy-on-write list iterates over a snapshot, so changes made while looping do not
        // disturb the sum.
        for (ItemSlot item : ((CopyOnWriteArrayList<ItemSlot>) this.refiningList))
        {

            if (item != null && item.item != null)
            {

                if (item.item instanceof EquipItem)
                {
                    sum += ((EquipItem) item.item).enhanceLevel;
                }

            }
        }

        return sum >= 0 ? sum : 0;
    }

    /**
     * The selected flags are cleared before the list is emptied, so rebuilt rows come up
     * unchecked.
     */
    final void clearRefining() {
        Iterator it = refiningList.iterator();
        while (it.hasNext()) {
            ((ItemSlot) it.next()).selected = false;
        }
        refiningList.clear();
        this.refinedPoints = 0;

        // Passing 0 puts the toggle back to its disabled image and hides the chance panel.
        this.updateToggleState(this.refinedPoints);

        // The label is hidden unconditionally here; a caller that needs it shown sets it again
        // afterwards, as handleRefinePacket does.
        noEquipLabel.setVisible(false);
        refreshSuccessLabel();
    }

    /**
     * Full reset used on close and after every refine result: the selection, the weights, the
     * bonuses and the selected index all go back to their start values.
     */
    private void resetRefine() {
         clearRefining();
         this.refineState = 3;
         this.goldCountLabel.setText((String) null);
         this.baseWeight = 0;
         this.bonusWeight = 0;
         // Both parts are zeroed just above, so the total becomes 0.
         this.updateTotalWeight();
         this.spiritCountLabel.setText((String) null);
         this.bonusRate = 0;
         this.refinedPoints = 0;
         this.successBonus = 0;
         this.selectedIndex = -1;
         this.noEquipLabel.setVisible(false);
         this.refreshSuccessLabel();
         // Restarts the gauges so they roll to the reset rate.
         this.updateGaugeCallbacks();
    }

    // rebuild the candidate rows of splitList
    private void refreshSplitCandidates() {
        // Does nothing until buildSplitWindow has created the list.
        if (splitList == null) return;
        splitList.clear();
        if (candidateEquips == null) return;
        Panel[] rows = new Panel[candidateEquips.length];
        TextArea[] names = new TextArea[candidateEquips.length];
        for (int i = 0; i < candidateEquips.length; i++) {
            rows[i] = new Panel();
            rows[i].disableAutoSize();
            rows[i].setSizeNoRefresh(splitList.getWidth(), 30);
            names[i] = new TextArea(candidateEquips[i].item.description);
            names[i].attachTo(rows[i], 20, 20);
            // The click listener is set on the whole list, not on a row, and each pass sets it
            // again.
            splitList.setClickListener(new DismantleItemAction(this));
            rows[i].addChild(names[i]);
            splitList.addItem(rows[i]);
        }
    }

    /**
     * Adds critBonus over every item in refiningList and scales the total by the stride. Example:
     * bonuses 2 and 3 with a stride of 10 give 50.
     */
    public final int calcPowerBonus(int refiningSlotStride) {
        int totalForce = 0;
        for (ItemSlot stack : (CopyOnWriteArrayList<ItemSlot>) refiningList)
        {
            if (stack != null && stack.item != null && stack.item instanceof Item)
                totalForce += stack.item.critBonus;
        }
        return totalForce * refiningSlotStride;
    }

    /**
     * 成功率（万分比）：炼化值上限 6000，另加 masteryBoost * 100。
     */
    public final int calcSuccessRate(int valueRecorded, int masteryBoost) {
        // This assignment is a side effect: every call, checks included, overwrites bonusRate.
        this.bonusRate = masteryBoost;
        // Example: a value of 7200 is capped to 6000, and a boost of 5 then gives 6500, which is
        // 65.00%.
        int base = (int) (valueRecorded >= 6000 ? 6000L : valueRecorded);
        return base + masteryBoost * 100;
    }

    public final void refreshSuccessLabel() {
        // Restarts the gauge animation together with the text.
        updateGaugeCallbacks();
        int rate = calcSuccessRate(this.refinedPoints * 100 / this.refineCapacity, this.successBonus);
        // Formats the rate with two decimals. Example: 2345 becomes "23.45%" and 605 becomes
        // "6.05%", because 605 % 100 / 10 is 0 and 605 % 10 is 5.
        successRateLabel.setText("当前成功率" + rate / 100 + "." + rate % 100 / 10 + rate % 10 + "%");
    }

    public final void handleAction(byte code) {
        switch (code) {
            // Closing removes every window of the smelting mode and then resets all of its state,
            // so the next open starts fresh.
            case 0: // 关闭熔炼界面
                ControlManager.getSharedInstance().removeControl(mainWindow);
                ControlManager.getSharedInstance().removeControl(secondaryDialog);
                ControlManager.getSharedInstance().removeControl(refineDialog);
                resetRefine();
                break;
            case 1: // 关闭分解界面
                // Only the split window is removed; its cost and candidates are left as they are.
                ControlManager.getSharedInstance().removeControl(splitDialog);
                break;
        }
    }

    public final void updateGaugeCallbacks() {
        // Zeroing all four counters lets tickGauges roll each digit up from 0 again.
        this.gaugeTick0 = 0;
        this.gaugeTick1 = 0;
        this.gaugeTick2 = 0;
        this.gaugeTick3 = 0;

        // Resting overlays for the ones, tens and hundreds digits; tickGauges swaps in rolling
        // overlays.
        gaugeSlots[4].setOverlay(new DrawBackgroundAction(this));
        gaugeSlots[3].setOverlay(new TensGaugeAction(this));
        gaugeSlots[1].setOverlay(new HundredsGaugeAction(this));

        // 千位只在成功率 >= 1000 时显示
        if (calcSuccessRate(this.refinedPoints * 100 / this.refineCapacity, this.successBonus) / 1000 != 0) {
            gaugeSlots[0].setVisible(true);
            gaugeSlots[0].setOverlay(new ThousandsGaugeAction(this));
        } else {
            gaugeSlots[0].setVisible(false);
        }
    }

    /**
     * The callers pass either a rate or a point count; only whether the value is above 0 matters.
     */
    public final void updateToggleState(int count) {
        if (count > 0) {
            modeToggle.setImage(enabledIcon, true);
            hasToggledOn = true;
            chancePanel.setVisible(true);
        } else {
            modeToggle.setImage(disabledIcon, true);
            hasToggledOn = false;
            chancePanel.setVisible(false);
        }
    }

    // 每帧推进各位数字的滚动动画，计数器为 -1 表示该位已停止
    public final void tickGauges() {
        // Returns until buildMainWindow has created all six slots.
        if (gaugeSlots[5] == null || gaugeSlots[4] == null || gaugeSlots[3] == null ||
            gaugeSlots[2] == null || gaugeSlots[1] == null || gaugeSlots[0] == null)
            return;

        gaugeSlots[5].setBitmap(gaugeFillBitmap);
        // A digit rolls only while its counter is non-negative and the rate is positive. Example:
        // at rate 2347 the ones counter stops after the call that takes it to 8, past its digit 7,
        // and it becomes -1.
        if (this.gaugeTick3 >= 0 &&
            calcSuccessRate(this.refinedPoints * 100 / this.refineCapacity, this.successBonus) > 0) {
            gaugeSlots[4].setOverlay(new OnesGaugeRollAction(this));
            this.gaugeTick3++;
            if (this.gaugeTick3 > calcSuccessRate(this.refinedPoints * 100 / this.refineCapacity, this.successBonus) % 10) {
                this.gaugeTick3 = -1;
                gaugeSlots[4].setOverlay(new OnesGaugeEndAction(this));
            }
        }
        // The tens target is rate % 100 / 10, which is 4 for 2347.
        if (this.gaugeTick2 >= 0 &&
            calcSuccessRate(this.refinedPoints * 100 / this.refineCapacity, this.successBonus) > 0) {
            gaugeSlots[3].setOverlay(new TensGaugeRollAction(this));
            this.gaugeTick2++;
            if (this.gaugeTick2 > calcSuccessRate(this.refinedPoints * 100 / this.refineCapacity, this.successBonus) % 100 / 10) {
                this.gaugeTick2 = -1;
                gaugeSlots[3].setOverlay(new TensGaugeEndAction(this));
            }
        }
        gaugeSlots[2].setBitmap(gaugeBackground);
        // The hundreds target is rate % 1000 / 100, which is 3 for 2347.
        if (this.gaugeTick1 >= 0 &&
            calcSuccessRate(this.refinedPoints * 100 / this.refineCapacity, this.successBonus) > 0) {
            gaugeSlots[1].setOverlay(new HundredsGaugeRollAction(this));
            this.gaugeTick1++;
            if (this.gaugeTick1 > calcSuccessRate(this.refinedPoints * 100 / this.refineCapacity, this.successBonus) % 1000 / 100) {
                this.gaugeTick1 = -1;
                gaugeSlots[1].setOverlay(new HundredsGaugeEndAction(this));
            }
        }
        // Below 1000 the thousands digit stays hidden and its counter stays at 0, so this branch
        // runs again on every call.
        if (this.gaugeTick0 >= 0) {
            if (calcSuccessRate(this.refinedPoints * 100 / this.refineCapacity, this.successBonus) / 1000 != 0) {
                gaugeSlots[0].setVisible(true);
                gaugeSlots[0].setOverlay(new ThousandsGaugeRollAction(this));
                this.gaugeTick0++;
            } else {
                gaugeSlots[0].setVisible(false);
            }
            if (this.gaugeTick0 > calcSuccessRate(this.refinedPoints * 100 / this.refineCapacity, this.successBonus) / 1000) {
                this.gaugeTick0 = -1;
                gaugeSlots[0].setOverlay(new ThousandsGaugeEndAction(this));
            }
        }
    }

    /** 金装分解的服务端反馈。 */
    public final void handleSplitPacket(DataInputStream in) {
        // Input lock 1025 is released before the payload is read, so the lock is lifted even if
        // reading fails.
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1025));
        try {
            byte code = in.readByte();
            switch (code) {
                // Code 1 means success: rescan for gold equipment, zero the cost and rebuild the
                // rows. Codes 2 to 6 only show a message, and any other code is ignored.
                case 1:
                    this.rebuildCandidates(1);
                    resetSplitCost();
                    refreshSplitCandidates();
                    break;
                case 2:
                    GameActivity.getInstance().handleMessage(1, "镶有宝石，请卸下");
                    break;
                case 3:
                    GameActivity.getInstance().handleMessage(1, "强化过，请抽惊魂");
                    break;
                case 4:
                    GameActivity.getInstance().handleMessage(1, "金币不够");
                    break;
                case 5:
                    GameActivity.getInstance().handleMessage(1, "此装备不能参与金装分解");
                    break;
                case 6:
                    GameActivity.getInstance().handleMessage(1, "背包空间不足");
                    break;
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * Zeroes the cost and rewrites its label, then clears both icon attachments and restores the
     * confirm button image, bringing the left area back to its empty state.
     */
    public final void resetSplitCost() {
        splitCost = 0;
        splitCostLabel.setText("<mark c=FFBB11>分解需要花费" + splitCost + "金币</mark>");
        // Re-attaches the label with the same anchor and offset that buildSplitWindow uses.
        splitCostLabel.attachTo(splitActionA, 33, 33, 0, -splitActionA.getHeight() / 4);
        splitYesIcon.attachment = null;
        splitNoIcon.attachment = null;
        splitConfirmButton.setImage(splitIcon, false);
    }

    public final void buildSplitWindow() {
        try {
            splitDialog = new Container((byte) 0, (byte) 0);
            splitDialog.setHideOnOutsideTouch(false);

            splitTitle = new TitleFrame(null, splitDialog);
            splitTitle.setImage(splitDialogBackground, false);

            splitPanel = new ScrollableImage(buttonBackground);
            splitPanel.setClickListener(new CloseSplitAction(this));
            splitPanel.attachTo(splitTitle, 10, 10);
            splitPanel.setPadding(20, 20);

            // The left area takes width/7*4 + 20 and the right area width/7*3 - 50. Example: a
            // width of 700 gives 420 and 250.
            splitActionA = new FramePanel(
                    splitDialog.getWidth() / 7 * 4 + 20,
                    splitDialog.getHeight() - 30, (byte) 0);
            splitActionA.attachTo(splitTitle, 20, 36, 20, 0);

            splitActionB = new FramePanel(
                    splitDialog.getWidth() / 7 * 3 - 50,
                    splitDialog.getHeight() - 30, (byte) 0);
            splitActionB.attachTo(splitTitle, 24, 40, -20, 0);

            // left area controls
            splitHintLabel = new TextArea("点击确认键即可将金色装备分解为对应的金色装备碎片", splitActionA.getWidth() / 3 * 2);
            splitHintLabel.attachTo(splitActionA, 17, 17, 0, splitActionA.getWidth() / 8);

            splitYesIcon = new ImageItem(slotIcon);
            splitYesIcon.setLocked(false);
            splitYesIcon.attachTo(splitActionA, 10, 6, splitActionA.getWidth() / 3, 0);
            // Only the first icon gets a click listener; the second has none.
            splitYesIcon.setClickListener(new SplitSlotAction(this));

            splitNoIcon = new ImageItem(slotIcon);
            splitNoIcon.setLocked(false);
            splitNoIcon.attachTo(splitActionA, 6, 10, -(splitActionA.getWidth() / 3), 0);

            splitCostLabel = new TextArea("<mark c=FFBB11>分解需要花费" + splitCost + "金币</mark>");
            splitCostLabel.attachTo(splitActionA, 33, 33, 0, -splitActionA.getHeight() / 4);

            splitConfirmButton = new ButtonWidget("分解", splitIcon);
            splitConfirmButton.setPressedImage(splitIcon);
            splitConfirmButton.attachTo(splitCostLabel, 17, 33, 0, 10);
            splitConfirmButton.setClickListener(new SplitConfirmAction(this));

            // right area controls
            splitSelectHint = new TextArea("点击选择您要分解的金色装备");
            splitSelectHint.attachTo(splitActionB, 17, 17, 0, 20);

            splitList = new ScrollList(splitActionB.getWidth() / 5 * 4, splitActionB.getHeight() / 5 * 4 - 20);
            splitList.attachTo(splitSelectHint, 17, 33, 0, 20);

            splitDialog.addChild(splitTitle);
            splitDialog.addChild(splitPanel);
            splitDialog.addChild(splitActionA);
            splitDialog.addChild(splitActionB);
            splitDialog.addChild(splitHintLabel);
            splitDialog.addChild(splitYesIcon);
            splitDialog.addChild(splitNoIcon);
            splitDialog.addChild(splitCostLabel);
            splitDialog.addChild(splitConfirmButton);
            splitDialog.addChild(splitSelectHint);
            splitDialog.addChild(splitList);
            // After registering, the scan below replaces candidateEquips with gold equipment,
            // which overwrites any list the smelting mode was using.
            ControlManager.getSharedInstance().addControl(splitDialog);

            rebuildCandidates(1);
            refreshSplitCandidates();
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * 熔炼的服务端消息：1 = 打开界面的配置，2 = 熔炼结果。
     */
    public final void handleRefinePacket(DataInputStream in) {
        // Releases input lock 1025 before parsing, the same way handleSplitPacket does.
        GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1025));

        try {
            byte refinePacketType = in.readByte();
            switch (refinePacketType) {
                case 1: {
                    // The field order must match the sender: capacity, gold cost and required
                    // level as ints, a byte count, that many index/count int pairs, then
                    // totalBonus.
                    this.refineCapacity = in.readInt();
                    this.goldCost = in.readInt();
                    this.requiredLevel = in.readInt();
                    this.materialCount = in.readByte();
                    // A negative count makes the array allocation throw; the catch below prints
                    // the exception and the packet is dropped.
                    this.materialStacks = new MaterialStack[this.materialCount];
                    for (int i = 0; i < this.materialCount; i++) {
                        MaterialStack stack = new MaterialStack();
                        stack.setIndex(in.readInt());
                        stack.setCount(in.readInt());
                        this.materialStacks[i] = stack;
                    }
                    this.totalBonus = in.readInt();

                    if (GameActivity.getInstance().stage.level >= this.requiredLevel)
                    {
                        // The list is created on first use and cleared afterwards, so the same
                        // instance is kept across opens.
                        if (this.refiningList == null)
                            this.refiningList = new CopyOnWriteArrayList<>();
                        else
                            this.refiningList.clear();

                        this.rebuildCandidates(0);
                        // With 0 and 0 the only effect of this call is setting bonusRate to 0.
                        this.calcSuccessRate(0, 0);
                        // On a first open equipList is still null and this call returns; the call
                        // after buildMainWindow fills the newly created list.
                        this.decorateCandidates();
                        this.updateTotalWeight();
                        this.buildMainWindow();
                        decorateCandidates();
                    }
                    else
                    {

                        GameActivity.getInstance().handleMessage(1, "未达到开启等级");
                    }
                    break;
                }
                case 2:
                {
                    // The feedback code is read before the reset, and the selection is cleared and
                    // rescanned whatever the outcome.
                    byte feedbackCode = in.readByte();
                    this.clearRefining();
                    this.rebuildCandidates(0);
                    this.equipList.clear();
                    this.decorateCandidates();

                    switch (feedbackCode) {
                        // Codes 1, 2 and 5 carry no further data; only 0, 3 and 4 read a long.
                        case 1: // INSUFFICIENT_GOLD
                            GameActivity.getInstance().handleMessage(1, "游戏币不足");
                            break;

                        case 2: // INSUFFICIENT_CCOIN
                            GameActivity.getInstance().handleMessage(1, "元宝不足");
                            break;

                         case 3: // SUCCESS
                        {
                            // The gained item is found in the stage by the id that was just read.
                            this.pickedEquipId = in.readLong();
                            ItemSlot result = GameActivity.getInstance().stage.findItem(this.pickedEquipId);

                            this.rewardDialog = new Container(GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 60);

                            this.rewardTitle = new TitleFrame("提示", this.rewardDialog);

                            this.rewardPanel = new ScrollableImage(this.buttonBackground);
                            this.rewardPanel.attachTo(this.rewardTitle, 10, 10);
                            this.rewardPanel.setPadding(20, 20);
                            this.rewardPanel.setClickListener(new CloseTrailListener(this));

                            this.rewardClose = new FramePanel(this.rewardDialog.getWidth() - 20, this.rewardDialog.getHeight() - 30);

                            this.rewardClose.attachTo(this.rewardDialog, 33, 33, 0, -10);
                            this.rewardClose.setUseFillColor(true);

                            this.rewardIcon = new ImageItem(this.slotIcon);
                            this.rewardIcon.attachTo(this.rewardDialog, 3, 3, -100, 0);
                            this.rewardIcon.attachment = result.item;
                            this.rewardIcon.setClickListener(new RefreshSelectedItemAction(this, result));

                            this.rewardMessage = new TextArea("吉星高照！恭喜您`获得“" + result.item.description + "”。");
                            this.rewardMessage.attachTo(this.rewardIcon, 20, 24, 20, 10);

                            this.rewardDialog.addChild(this.rewardClose);
                            this.rewardDialog.addChild(this.rewardTitle);
                            this.rewardDialog.addChild(this.rewardPanel);
                            this.rewardDialog.addChild(this.rewardIcon);
                            this.rewardDialog.addChild(this.rewardMessage);
                            ControlManager.getSharedInstance().addControl(this.rewardDialog);
                            break;
                        }

                        case 0: // FAILURE
                            // The refund amount is shown as read.
                            this.spiritReward = in.readLong();
                            long displayAmount = this.spiritReward;
                            this.failDialog = new Container(GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 60);

                            this.failTitle = new TitleFrame("提示", this.failDialog);

                            this.failPanel = new ScrollableImage(this.buttonBackground);
                            this.failPanel.attachTo(this.failTitle, 10, 10);
                            this.failPanel.setPadding(20, 20);
                            this.failPanel.setClickListener(new SoulRefineCloseWindowAction(this));

                            this.failClose = new FramePanel(this.failDialog.getWidth() - 20, this.failDialog.getHeight() - 30);
                            this.failClose.attachTo(this.failDialog, 33, 33, 0, -10);
                            this.failClose.setUseFillColor(true);

                            this.failMessage = new TextArea("很遗憾！炼化失败您获得精魂" + displayAmount);
                            this.failMessage.attachTo(this.failDialog, 3, 3);

                            this.failDialog.addChild(this.failClose);
                            this.failDialog.addChild(this.failTitle);
                            this.failDialog.addChild(this.failPanel);
                            this.failDialog.addChild(this.failMessage);
                            ControlManager.getSharedInstance().addControl(this.failDialog);
                            break;

                        case 5: // INSUFFICIENT LEVEL
                           GameActivity.getInstance().handleMessage(1, "级别不够");
                            break;

                        case 4: // SUCCESS (second reward)
                            // Same dialog layout as code 3, but with its own fields and listeners.
                            this.sourceEquipId = in.readLong();
                            ItemSlot result2 = GameActivity.getInstance().stage.findItem(this.sourceEquipId);

                            this.bonusDialog = new Container(GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 60);

                            this.bonusTitle = new TitleFrame("提示", this.bonusDialog);

                            this.bonusPanel = new ScrollableImage(this.buttonBackground);
                            this.bonusPanel.attachTo(this.bonusTitle, 10, 10);
                            this.bonusPanel.setPadding(20, 20);
                            this.bonusPanel.setClickListener(new CloseAwardListener(this));

                            this.bonusClose = new FramePanel(this.bonusDialog.getWidth() - 20, this.bonusDialog.getHeight() - 30);
                            this.bonusClose.attachTo(this.bonusDialog, 33, 33, 0, -10);
                            this.bonusClose.setUseFillColor(true);

                            this.bonusIcon = new ImageItem(this.slotIcon);
                            this.bonusIcon.attachTo(this.bonusDialog, 3, 3, -100, 0);
                            this.bonusIcon.attachment = result2.item;
                            this.bonusIcon.setClickListener(new SoulRefineShowDetailListener(this, result2));

                            this.bonusMessage = new TextArea("吉星高照！恭喜您`获得“" + result2.item.description + "”。");
                            this.bonusMessage.attachTo(this.bonusIcon, 20, 24, 20, 10);

                            this.bonusDialog.addChild(this.bonusClose);
                            this.bonusDialog.addChild(this.bonusTitle);
                            this.bonusDialog.addChild(this.bonusPanel);
                            this.bonusDialog.addChild(this.bonusIcon);
                            this.bonusDialog.addChild(this.bonusMessage);
                            ControlManager.getSharedInstance().addControl(this.bonusDialog);
                            break;
                    }

                    // Every outcome ends in a full reset, even after a result dialog has been
                    // opened.
                    this.resetRefine();
                    // This must come after resetRefine, because clearRefining inside it hides the
                    // label.
                    if (this.candidateEquips != null)
                        this.noEquipLabel.setVisible(false);
                    else
                        this.noEquipLabel.setVisible(true);
                    break;
                }
            }
        } catch (Exception ex) {
            Util.printException(ex);
        }
    }

    public final void updateTotalWeight() {
        // Callers zero or change the two parts first and then call this to keep the total in step.
        totalWeight = baseWeight + bonusWeight;
    }

    public final void readItemTable(DataInputStream in) {
        try {
            // The count is read as a signed byte. Each record then reads title, end time, sender
            // and status, in that order.
            int count = in.readByte();
            serverItemCount = count;
            // The array is stored before the loop, so a read failure leaves the entries after the
            // failure point null.
            serverItems = new MailItem[count];
            for (int i = 0; i < count; i++) {
                MailItem record = new MailItem();
                record.title = in.readUTF();
                record.endTime = in.readLong();
                record.sender = in.readUTF();
                record.status = in.readInt();
                serverItems[i] = record;
            }
        } catch (Exception ex) {
            Util.printException(ex);
        }
    }

}
