/*
 * Drives a six-page point-upgrade screen. loadResources loads the bitmaps and builds one
 * AnimatedItem per named point from the static name and position tables. It then builds the tabbed
 * map UI, with a touchable ImageItem and a label for each point. Server replies fill that shared
 * per-page item list: onOpenPageResponse marks finished points and the current one, onPointUpdate
 * stores a point's level, maximum and costs and opens showDetailPopup, and onLevelUpResult shows
 * the outcome text. Item state is the shared key: 1 and 3 count as finished, 2 is the point being
 * raised, and reset sets 0. loadResources must run before the instance reply handlers, which index
 * the arrays it builds.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.AnimatedItem;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SoulUpgradePanel
{
  /**
   * Display names indexed [page][point]. Each row lines up with the same row of POINT_POSITIONS,
   * and every row has eleven entries, which reset relies on when it restores the labels.
   */
  private static final String[][] POINT_NAMES = { { "中府", "云门", "天府", "侠白", "尺泽", "孔最", "列缺", "经渠", "太渊", "鱼际", "少商" }, { "天池", "天泉", "曲泽", "郄门", "间使", "内关", "大陵", "劳宫", "中冲", "乌鱼", "毛头" }, { "极泉", "青灵", "少海", "灵道", "通里", "阴郄", "神门", "少府", "少冲", "萧凤", "至玉" }, { "商阳", "二间", "三间", "合谷", "阳溪", "偏历", "温溜", "下廉", "上廉", "曲池", "迎香" }, { "关冲", "液门", "中渚", "阳池", "外关", "支沟", "会宗", "四渎", "天井", "消泺", "臑会" }, { "少泽", "前谷", "后溪", "腕骨", "阳谷", "养老", "支正", "小海", "肩贞", "臑俞", "天宗" } };

  // Point positions on the map image, in design coordinates (740 x 368)
  static final float[][][] POINT_POSITIONS = { { { 130.0F, 271.0F }, { 220.0F, 208.0F }, { 277.0F, 115.0F }, { 361.0F, 113.0F }, { 361.0F, 191.0F }, { 361.0F, 269.0F }, { 482.0F, 270.0F }, { 604.0F, 271.0F }, { 497.0F, 208.0F }, { 453.0F, 115.0F }, { 363.0F, 32.0F } }, { { 55.0F, 184.0F }, { 136.0F, 116.0F }, { 221.0F, 202.0F }, { 276.0F, 117.0F }, { 361.0F, 238.0F }, { 497.0F, 202.0F }, { 675.0F, 184.0F }, { 587.0F, 116.0F }, { 453.0F, 117.0F }, { 361.0F, 136.0F }, { 361.0F, 51.0F } }, { { 179.0F, 88.0F }, { 264.0F, 126.0F }, { 361.0F, 164.0F }, { 470.0F, 211.0F }, { 592.0F, 262.0F }, { 361.0F, 298.0F }, { 130.0F, 262.0F }, { 245.0F, 211.0F }, { 462.0F, 126.0F }, { 537.0F, 88.0F }, { 361.0F, 51.0F } }, { { 129.0F, 273.0F }, { 178.0F, 90.0F }, { 361.0F, 51.0F }, { 536.0F, 87.0F }, { 535.0F, 256.0F }, { 361.0F, 298.0F }, { 245.0F, 211.0F }, { 314.0F, 112.0F }, { 445.0F, 131.0F }, { 420.0F, 221.0F }, { 361.0F, 165.0F } }, { { 68.0F, 290.0F }, { 187.0F, 263.0F }, { 257.0F, 183.0F }, { 180.0F, 90.0F }, { 313.0F, 112.0F }, { 361.0F, 51.0F }, { 417.0F, 112.0F }, { 536.0F, 90.0F }, { 460.0F, 183.0F }, { 535.0F, 263.0F }, { 646.0F, 290.0F } }, { { 68.0F, 290.0F }, { 187.0F, 263.0F }, { 257.0F, 183.0F }, { 313.0F, 112.0F }, { 361.0F, 51.0F }, { 479.0F, 53.0F }, { 535.0F, 119.0F }, { 460.0F, 183.0F }, { 535.0F, 263.0F }, { 646.0F, 290.0F }, { 682.0F, 157.0F } } };

  /**
   * Per-page count of points in state 1 or 3. countCompleted recomputes it after each server
   * reply, and reset zeroes it.
   */
  int[] completedCounts;
  /**
   * Touchable point widgets per page, in list order; setControlsEnabled toggles only the row of
   * the current page.
   */
  private ImageItem[][] gridItems;
  private ScrollableImage backButton;
  /**
   * Zeroed together with levelCount before onPointUpdate opens a popup.
   */
  int adjustTicks;
  private Bitmap minusImage;
  private Bitmap plusImage;
  /**
   * Cost text of the most recent state-2 popup, kept so refreshCostDisplay can rewrite it in
   * place.
   */
  TextArea costLabel;
  /**
   * One CopyOnWriteArrayList of AnimatedItem per page, created once by initSoulData; getSoulList
   * is the bounds-checked way to reach a page.
   */
  public List soulPages;
  private Container mainContainer;
  private Bitmap mapBackground;
  TabControl tabControl;
  private TabPage[] tabPages;
  private TextArea[][] pointLabels;
  private TextArea[] bonusLabels;
  private Bitmap buttonImage;
  private Bitmap buttonPressedImage;
  private Bitmap backImage = null;
  public Bitmap tabImage = null;
  public Bitmap tabSelectedImage = null;
  private Bitmap backgroundImage = null;
  Bitmap[] pointImages = null;
  private Bitmap[] soulIcons = null;
  private Bitmap titleImage = null;
  private Bitmap reservedImage = null;
  private Bitmap reservedImage2 = null;

  private String[] soulNames = { "气魂", "力魂", "天魂", "地魂", "灵魂", "精魂" };

  private String[] attributeNames = { "生命值", "攻击力", "物理防御", "法术防御", "命中值", "回避值" };

  private String[] bonusNames = { "提升最大生命值", "提升攻击力", "提升物理防御", "提升法术防御", "提升命中值", "提升回避值" };

  /**
   * Page named by the last open reply; setControlsEnabled and refreshTabState act on it.
   */
  byte currentPage = 0;
  /**
   * Design size of the map; loadResources sets it to 740 by 368, the space of the coordinate
   * table.
   */
  private float mapWidth = 50.0F;

  private float mapHeight = 50.0F;

  /**
   * Bitmap width over design width, so a design x times this gives a pixel x on the loaded map;
   * for a map 370 pixels wide it is 0.5, and x 130 lands at 65.
   */
  float widthRatio = 0.0F;

  float heightRatio = 0.0F;

  /**
   * Gold and spirit cost strings for the popup, filled by showDetailPopup as levelCount times the
   * item's per-level cost.
   */
  String[] costTexts = { "金钱", "精魂" };
  public Bitmap selectedButtonImage = null;
  public Bitmap selectedButtonImage2 = null;
  /**
   * Number of levels to buy in one request; showDetailPopup multiplies the costs by it, and
   * onPointUpdate resets it to 1.
   */
  short levelCount = 1;
  /**
   * Bonus text for the page last opened or updated, including the page suffix; reset puts it back
   * to "0".
   */
  public String bonusValue = "0";

  // Pages 1 to 3 show their bonus as a percentage
  private static String valueSuffix(int page)
  {
    // For example, page 2 with value 15 yields "15%", while page 0 or 4 yields a plain "15".
    String suffix = "";
    switch (page)
    {
    case 1:
    case 2:
    case 3:
      suffix = "%";
      break;
    default:
      break;
    }
    return suffix;
  }

  /**
   * Makes the page's tab visible and rewrites each point label: a point in state 2 shows its name,
   * its current level and the layer character, and other points show only the name. Labels are
   * addressed by item.y and item.x, which initSoulData set to page and index. A null list changes
   * nothing.
   */
  private void refreshPointLabels(CopyOnWriteArrayList list, int page)
  {
    if (list != null)
    {
      this.tabPages[page].setVisible(true);
      for (AnimatedItem item : (CopyOnWriteArrayList<AnimatedItem>) list)
      {
        if (item != null)
        {
          String text = item.state == 2
              ? new StringBuilder(String.valueOf(item.name)).append(item.frameA).append("层").toString() : item.name;
          this.pointLabels[item.y][item.x].setText(text);
        }
      }
    }
  }

  /**
   * Relabels the points of the page now selected.
   */
  static void refreshTabState(SoulUpgradePanel panel)
  {
    panel.refreshPointLabels(panel.getSoulList(panel.currentPage), panel.currentPage);
  }

  /**
   * Rewrites the cost label of the open popup from costTexts.
   */
  final void refreshCostDisplay()
  {
    // Does nothing until a state-2 popup has been built, since costLabel is assigned only there;
    // the format matches the one showDetailPopup first uses.
    if (this.costLabel != null)
      this.costLabel.setText("需要：`         " + this.costTexts[0] + "`         或" + this.costTexts[1]);
  }

  /**
   * Sets touch on or off together for the tab strip, the back button and the current page's point
   * widgets; widgets on other pages keep their setting. Both instance reply handlers call it with
   * true once a reply has been applied.
   */
  private void setControlsEnabled(boolean enabled)
  {
    String text = "进入：" + enabled;
    Util.reset();
    if (enabled)
    {
      this.tabControl.setTouchable(true);
      this.backButton.setTouchable(true);
      for (int index = 0; index < this.gridItems[this.currentPage].length; index++)
        this.gridItems[this.currentPage][index].setTouchable(true);
    }
    else
    {
      this.tabControl.setTouchable(false);
      this.backButton.setTouchable(false);
      for (int index = 0; index < this.gridItems[this.currentPage].length; index++)
        this.gridItems[this.currentPage][index].setTouchable(false);
    }
  }

  private CopyOnWriteArrayList getSoulList(int page)
  {
    // Returns null for a page outside 0 to 5 or before initSoulData has run, so an unknown page
    // byte from the server yields null instead of an index error.
    return page >= 0 && page <= 5 && this.soulPages != null ? (CopyOnWriteArrayList) this.soulPages.get(page) : null;
  }

  private int countCompleted(int page)
  {
    CopyOnWriteArrayList list = getSoulList(page);
    if (list != null)
    {
      int count = 0;
      for (AnimatedItem item : (CopyOnWriteArrayList<AnimatedItem>) list)
      {
        // Counts points in state 1 (finished when the page was opened) or state 3 (finished during
        // this session); an unknown page gives 0.
        if (item.state != 1 && item.state != 3)
          continue;
        count++;
      }
      return count;
    }
    return 0;
  }

  /**
   * Handles the server's answer to a level-up request. It releases the 1025 key lock, reads one
   * result byte and shows a message for codes 0 to 7: failure, success, error, verification
   * failure, too little money, too little spirit, level already full, or skipped level. Other
   * codes show nothing, and a read failure is only printed.
   */
  public static void onLevelUpResult(DataInputStream stream)
  {
    // The lock is released before reading, so input is freed even if the read throws.
    GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1025));
    try
    {
      switch (stream.readByte())
      {
      case 0:
        GameActivity.getInstance().handleMessage(1, "升级失败！");
        break;
      case 1:
        GameActivity.getInstance().handleMessage(1, "升级成功！");
        break;
      case 2:
        GameActivity.getInstance().handleMessage(1, "升级出错！");
        break;
      case 3:
        GameActivity.getInstance().handleMessage(1, "验证失败！");
        break;
      case 4:
        GameActivity.getInstance().handleMessage(1, "升级失败！您的金钱不足！");
        break;
      case 5:
        GameActivity.getInstance().handleMessage(1, "升级失败！您的精魂不足！天工坊熔炼装备可获得精魂");
        break;
      case 6:
        GameActivity.getInstance().handleMessage(1, "升级失败！层级已满！");
        break;
      case 7:
        GameActivity.getInstance().handleMessage(1, "升级失败！跃级错误！");
        break;
      default:
        break;
      }
    }
    catch (Exception exception)
    {
      Util.printException(exception);
    }
  }

  /**
   * Builds the widget tree once resources are loaded: a title, a back button and a tab control
   * holding one page per soul name. Each page stacks, in order, the map, the soul icon, the bonus
   * label, a route overlay, a widget and a label for each point, and a non-touchable hint overlay
   * on top.
   */
  private void buildUi()
  {
    this.mainContainer = new Container((byte)0);
    TitleFrame titleFrame = new TitleFrame("", this.mainContainer);
    this.mainContainer.addChild(titleFrame);
    titleFrame.setImage(this.titleImage, false);
    this.backButton = new ScrollableImage(this.backImage);
    this.backButton.setClickListener(new DelegatingRefreshListener(this));
    this.backButton.attachTo(titleFrame, 10, 10);
    this.mainContainer.addChild(this.backButton);
    int offsetY;
    int heightMargin;
    // Mode 2 uses larger margins here, just as it uses the larger font below.
    if (GameActivity.modeByte == 2)
    {
      offsetY = 25;
      heightMargin = 40;
    }
    else
    {
      offsetY = 10;
      heightMargin = 20;
    }
    this.tabControl = new TabControl(this.tabImage, this.tabSelectedImage, this.mainContainer.getWidth() - 20, this.mainContainer.getHeight() - heightMargin);
    this.tabControl.attachTo(this.mainContainer, 17, 17, 0, offsetY);
    this.tabControl.setClickListener(new UpdateRefineStateListener(this));
    int count = this.soulNames.length;
    this.tabPages = new TabPage[count];
    for (int page = 0; page < count; page++)
    {
      this.tabPages[page] = new TabPage();
      this.tabPages[page].setText2(this.soulNames[page]);
    }
    if (this.soulPages != null)
    {
      int size = this.soulPages.size();
      // Labels are sized to the length of the first position row, eleven; every row in the table
      // has that length.
      this.pointLabels = ((TextArea[][])Array.newInstance(TextArea.class, new int[] { size, POINT_POSITIONS[0].length }));
      this.bonusLabels = new TextArea[size];
      this.gridItems = new ImageItem[size][];
      for (int page = 0; page < size; page++)
      {
        ScrollableImage mapImage = new ScrollableImage(this.mapBackground);
        mapImage.attachTo(this.tabPages[page], 20, 20, 0, 0);
        this.tabPages[page].addChild(mapImage);
        ScrollableImage iconImage = new ScrollableImage(this.soulIcons[page]);
        iconImage.attachTo(mapImage, 20, 20, 40, 15);
        this.tabPages[page].addChild(iconImage);
        this.bonusLabels[page] = new TextArea("<mark c=FF0000>" + this.bonusNames[page] + ":" + this.bonusValue + "</mark>");
        if (GameActivity.modeByte == 2)
          this.bonusLabels[page].setFont(FontCache.forSize(32));
        else
          this.bonusLabels[page].setFont(FontCache.forSize(22));
        // Subtraction binds before the shift, so the y offset is (iconHeight - labelHeight) / 2,
        // which centers the label beside the icon; for example, an icon of 60 and a label of 24
        // give 18.
        this.bonusLabels[page].attachTo(iconImage, 20, 20, iconImage.getWidth(), iconImage.getHeight() - this.bonusLabels[page].getHeight() >> 1);
        this.tabPages[page].addChild(this.bonusLabels[page]);
        // Transparent area the size of the map whose overlay draws this page's route lines.
        ScrollableImage mapTouchArea = new ScrollableImage(mapImage.getWidth(), mapImage.getHeight());
        mapTouchArea.attachTo(mapImage, 20, 20);
        mapTouchArea.setOverlay(new RouteLineRenderer(this, page));
        this.tabPages[page].addChild(mapTouchArea);
        CopyOnWriteArrayList list = getSoulList(page);
        if (list != null)
        {
          this.gridItems[page] = new ImageItem[list.size()];
          for (int index = 0; index < list.size(); index++)
          {
            this.gridItems[page][index] = new ImageItem(0, 0, ((AnimatedItem)list.get(index)).imageUp.getWidth(), ((AnimatedItem)list.get(index)).imageUp.getHeight());
            // Design coordinates are scaled to the loaded map; with both ratios at 0.5, point
            // (130, 271) becomes offset (65, 135) after the int cast.
            this.gridItems[page][index].attachTo(mapImage, 20, 20, (int)(((AnimatedItem)list.get(index)).scaleX * this.widthRatio), (int)(((AnimatedItem)list.get(index)).scaleY * this.heightRatio));
            AnimatedItem item = (AnimatedItem)list.get(index);
            // The item is held both by the widget and by its click listener, so a tap reaches that
            // point's data.
            this.gridItems[page][index].attachment = item;
            this.gridItems[page][index].setLocked(false);
            this.gridItems[page][index].setClickListener(new SubmitLevelAction(this, item));
            this.tabPages[page].addChild(this.gridItems[page][index]);
            this.pointLabels[page][index] = new TextArea(((AnimatedItem)list.get(index)).name);
            if (((AnimatedItem)list.get(index)).state == 2)
              this.pointLabels[page][index].setText(new StringBuilder(String.valueOf(((AnimatedItem)list.get(index)).name)).append(((AnimatedItem)list.get(index)).frameA).append("层").toString());
            // Centers the label over the widget, shifts it 5 left, and places it its own height
            // plus 3 above the widget's top; a widget 40 wide and a label 30 wide give an x offset
            // of 0.
            this.pointLabels[page][index].attachTo(this.gridItems[page][index], 20, 20, (this.gridItems[page][index].getWidth() - this.pointLabels[page][index].getWidth() >> 1) - 5, 0 - this.pointLabels[page][index].getHeight() - 3);
            this.tabPages[page].addChild(this.pointLabels[page][index]);
          }
        }
        // Added last, above the point widgets, and set non-touchable.
        ScrollableImage hintOverlay = new ScrollableImage(mapImage.getWidth(), mapImage.getHeight());
        hintOverlay.attachTo(mapImage, 20, 20);
        hintOverlay.setOverlay(new SoulLevelHintDrawer(this, hintOverlay));
        hintOverlay.setTouchable(false);
        this.tabPages[page].addChild(hintOverlay);
      }
      // Tabs are added only after every page is built, and the tab control joins the container
      // last.
      for (int page = 0; page < this.soulNames.length; page++)
        this.tabControl.addTab(this.tabPages[page]);
      this.mainContainer.addChild(this.tabControl);
    }
  }

  /**
   * Creates the six page lists only on the first call, with one AnimatedItem per table entry: y
   * holds the page, x the point index, and scaleX/scaleY the unscaled design position. Later calls
   * keep the existing items and their state.
   */
  private void initSoulData()
  {
    if (this.soulPages == null)
    {
      this.soulPages = new CopyOnWriteArrayList();
      this.completedCounts = new int[6];
      for (int page = 0; page < 6; page++)
      {
        CopyOnWriteArrayList list = new CopyOnWriteArrayList();
        int count = POINT_POSITIONS[page].length;
        for (int index = 0; index < count; index++)
        {
          AnimatedItem item = new AnimatedItem();
          item.y = page;
          item.x = index;
          item.name = POINT_NAMES[page][index];
          float posX = POINT_POSITIONS[page][index][0];
          float posY = POINT_POSITIONS[page][index][1];
          item.scaleX = posX;
          item.scaleY = posY;
          list.add(item);
        }
        this.soulPages.add(list);
      }
    }
  }

  /**
   * Returns null until buildUi has run; page and index are not range-checked, so they must fit the
   * built arrays.
   */
  public final ImageItem getGridItem(int page, int index)
  {
    ImageItem gridItem;
    if (this.gridItems != null)
    {
      String text = "进入grid" + page + "[" + index + "]";
      Util.reset();
      gridItem = this.gridItems[page][index];
    }
    else
    {
      gridItem = null;
    }
    return gridItem;
  }

  /**
   * Loads every bitmap, derives the scale ratios from the map bitmap, then builds the data and the
   * UI. The ratios must be set before buildUi, which places the points with them.
   */
  public final void loadResources()
  {
    // In mode 2, every x in the shared static table moves 5 left; the table is static, so each
    // call shifts it again for all instances.
    if (GameActivity.modeByte == 2)
      for (int page = 0; page < POINT_POSITIONS.length; page++)
        for (int index = 0; index < POINT_POSITIONS[page].length; index++)
          POINT_POSITIONS[page][index][0] -= 5.0F;
    this.backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
    this.tabImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
    this.tabSelectedImage = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
    this.backgroundImage = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
    this.buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
    this.buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
    this.pointImages = new Bitmap[2];
    this.pointImages[0] = UiManager.loadImage("/img/newui/xuewei_1.gnp");
    this.pointImages[1] = UiManager.loadImage("/img/newui/xuewei_2.gnp");
    this.soulIcons = new Bitmap[this.soulNames.length];
    this.soulIcons[0] = UiManager.loadImage("/img/newui/lianhunqh_1.gnp");
    this.soulIcons[1] = UiManager.loadImage("/img/newui/lianhunlh_1.gnp");
    this.soulIcons[2] = UiManager.loadImage("/img/newui/lianhunth_1.gnp");
    this.soulIcons[3] = UiManager.loadImage("/img/newui/lianhundh_1.gnp");
    this.soulIcons[4] = UiManager.loadImage("/img/newui/lianhunllh_1.gnp");
    this.soulIcons[5] = UiManager.loadImage("/img/newui/lianhunjh_1.gnp");
    this.selectedButtonImage = UiManager.loadImage("/img/newui/xuanzhonganniu_1.gnp");
    this.selectedButtonImage2 = UiManager.loadImage("/img/newui/xuanzhonganniu_2.gnp");
    this.titleImage = UiManager.loadImage("/img/newui/lianhun_1.gnp");
    this.mapBackground = UiManager.loadImage("/img/newui/lianhundt_1.gnp");
    this.minusImage = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
    this.plusImage = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
    this.mapWidth = 740.0F;
    this.mapHeight = 368.0F;
    // Ratio of the loaded map size to the 740 by 368 design size; a map 1110 pixels wide gives
    // 1.5.
    this.widthRatio = (this.mapBackground.getWidth() / this.mapWidth);
    this.heightRatio = (this.mapBackground.getHeight() / this.mapHeight);
    new StringBuilder(String.valueOf(this.mapBackground.getWidth())).append("份W:").append(this.widthRatio).toString();
    Util.reset();
    new StringBuilder(String.valueOf(this.mapBackground.getHeight())).append("份H:").append(this.heightRatio).toString();
    Util.reset();
    initSoulData();
    buildUi();
  }

  /**
   * Opens a detail popup for one point. A point in state 2 gets a taller popup, from a smaller
   * height reduction, with a level field, minus and plus buttons, the cost for levelCount levels,
   * and spirit and gold buttons. Other points get only the name and the attribute gain. The popup
   * goes to the shared ControlManager, not to the panel's container.
   */
  public final void showDetailPopup(AnimatedItem soul)
  {
    // Pixel x of the point on the map, used only to choose the screen half for the popup.
    float pointX = soul.scaleX * this.widthRatio;
    Container popup = new Container();
    int heightReduction;
    if (soul.state == 2)
    {
      if (GameActivity.modeByte == 2)
        heightReduction = 130;
      else
        heightReduction = 80;
    }
    else if (GameActivity.modeByte == 2)
    {
      heightReduction = 350;
    }
    else
    {
      heightReduction = 250;
    }
    // Show the popup on the half of the screen opposite to the point
    if (pointX < ControlManager.designWidth / 2)
      popup.setPosition(GameActivity.screenWidth / 2 + (GameActivity.screenWidth / 2 - (ControlManager.designWidth / 2 - 30)) / 2, (GameActivity.screenHeight - (ControlManager.designHeight - heightReduction)) / 2);
    else
      popup.setPosition((GameActivity.screenWidth / 2 - (ControlManager.designWidth / 2 - 30)) / 2, (GameActivity.screenHeight - (ControlManager.designHeight - heightReduction)) / 2);
    popup.active = false;
    popup.setSize(ControlManager.designWidth / 2 - 30, ControlManager.designHeight - heightReduction);
    popup.setHideOnOutsideTouch(false);
    TitleFrame titleFrame = new TitleFrame(soul.name, popup);
    popup.addChild(titleFrame);
    ScrollableImage closeButton = new ScrollableImage(this.backImage);
    closeButton.setClickListener(new DismissWidgetAction(this, popup));
    closeButton.attachTo(titleFrame, 10, 10);
    popup.addChild(closeButton);
    FramePanel framePanel = new FramePanel(popup.getWidth() - 20, popup.getHeight() - 50);
    framePanel.attachTo(popup, 20, 20, 10, 25);
    popup.addChild(framePanel);
    // The default text shows the current and maximum level; it is replaced by a name-only version
    // unless the point is in state 2. attributeNames is indexed by item.y, the page.
    TextArea infoText = new TextArea("<mark c=FFC004>" + soul.name + (int)soul.frameA + "/" + (int)soul.frameB + "层</mark>`升满可提升" + this.attributeNames[soul.y] + soul.tagA);
    if (soul.state != 2)
      infoText.setText("<mark c=FFC004>" + soul.name + "</mark>`升满可提升" + this.attributeNames[soul.y] + soul.tagA);
    infoText.attachTo(framePanel, 20, 20, 30, 50);
    popup.addChild(infoText);
    if (soul.state == 2)
    {
      TextArea levelTitle = new TextArea("提升层数：");
      levelTitle.attachTo(infoText, 20, 20, 0, infoText.getHeight() + 5);
      popup.addChild(levelTitle);
      TextField levelField = new TextField(140, FontCache.forScreen().getHeight() + 4, popup);
      levelField.setText("" + (int)this.levelCount);
      levelField.attachTo(levelTitle, 20, 20, 60, levelTitle.getHeight() + 10);
      levelField.setClickListener(new LevelInputHandler(this, levelField, soul));
      popup.addChild(levelField);
      ScrollableImage minusButton = new ScrollableImage(this.minusImage);
      minusButton.attachTo(levelField, 20, 20, 0 - this.minusImage.getWidth() - 10, levelField.getHeight() - this.minusImage.getHeight() >> 1);
      minusButton.setClickListener(new LevelDecrementAction(this, levelField, soul));
      popup.addChild(minusButton);
      ScrollableImage plusButton = new ScrollableImage(this.plusImage);
      plusButton.attachTo(levelField, 20, 20, levelField.getWidth() + 10, levelField.getHeight() - this.plusImage.getHeight() >> 1);
      plusButton.setClickListener(new LevelIncrementAction(this, soul, levelField));
      popup.addChild(plusButton);
      // Costs are levelCount times the per-level gold and spirit costs stored by onPointUpdate;
      // tagB and tagC must already hold integer text, since Integer.valueOf throws on null or
      // non-numeric text. For example, 3 levels at 200 gold give "600金".
      this.costTexts[0] = (this.levelCount * Integer.valueOf(soul.tagB).intValue() + "金");
      this.costTexts[1] = (this.levelCount * Integer.valueOf(soul.tagC).intValue() + "精魂");
      this.costLabel = new TextArea("需要：`         " + this.costTexts[0] + "`         或" + this.costTexts[1]);
      this.costLabel.attachTo(levelTitle, 20, 20, 0, levelField.getHeight() + levelTitle.getHeight() + 30);
      popup.addChild(this.costLabel);
      ButtonWidget spiritButton = new ButtonWidget("使用精魂", this.buttonImage);
      spiritButton.setPressedImage(this.buttonPressedImage);
      spiritButton.attachTo(framePanel, 36, 36, 10, -10);
      spiritButton.setClickListener(new RefineWithSpiritListener(this, soul, popup));
      ButtonWidget goldButton = new ButtonWidget("使用金币", this.buttonImage);
      goldButton.setPressedImage(this.buttonPressedImage);
      goldButton.attachTo(framePanel, 40, 40, -10, -10);
      goldButton.setClickListener(new RefineWithGoldListener(this, soul, popup));
      popup.addChild(spiritButton);
      popup.addChild(goldButton);
    }
    ControlManager.getSharedInstance().addControl(popup);
  }

  /**
   * Applies the server's reply to opening a page. After the status byte, the stream holds a page
   * byte and a finished-count short. For a known page and a non-negative count it then holds the
   * page bonus int, the current point's bonus int, its level short and its maximum short. A status
   * other than 1 shows a failure message, and any exception is printed.
   */
  public final void onOpenPageResponse(DataInputStream stream)
  {
    try
    {
      Util.reset();
      // Releases the 1025 key lock first, whatever the reply holds.
      GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1025));
      if (stream.readByte() != 1)
      {
        GameActivity.getInstance().handleMessage(1, "打开失败！");
      }
      else
      {
        byte page = stream.readByte();
        this.currentPage = page;
        Short doneCount = Short.valueOf(stream.readShort());
        CopyOnWriteArrayList list = getSoulList(page);
        if ((list != null) && (doneCount.shortValue() >= 0))
        {
          int value = stream.readInt();
          this.bonusValue = new StringBuilder(String.valueOf(String.valueOf(value))).append(valueSuffix(page)).toString();
          if (doneCount.shortValue() > 0)
          {
            // The first doneCount points are marked finished and the next one becomes the point in
            // progress; a count of 3 finishes indexes 0 to 2 and makes index 3 current.
            for (int index = 0; index < doneCount.shortValue(); index++)
              ((AnimatedItem)list.get(index)).state = 1;
          }
          AnimatedItem item = (AnimatedItem)list.get(doneCount.shortValue());
          int itemValue = stream.readInt();
          item.state = 2;
          item.tagA = new StringBuilder(String.valueOf(String.valueOf(itemValue))).append(valueSuffix(page)).toString();
          item.frameA = stream.readShort();
          item.frameB = stream.readShort();
          // A current point already at its maximum counts as finished, and its bonus becomes the
          // page bonus.
          if (item.frameA >= item.frameB)
          {
            item.state = 1;
            this.bonusValue = item.tagA;
          }
          new StringBuilder(String.valueOf(item.name)).append(item.frameA).append("层").toString();
        }
        this.completedCounts[page] = countCompleted(page);
        // The main container is added only when absent, so repeated open replies don't stack
        // copies.
        if (!ControlManager.getSharedInstance().containsControl(this.mainContainer))
          ControlManager.getSharedInstance().addControl(this.mainContainer);
        this.currentPage = page;
        String pageText = "打开魂页：" + (int)this.currentPage;
        Util.reset();
        String countText = "已点完的个数：" + doneCount;
        Util.reset();
        if (this.tabControl != null)
          this.tabControl.selectTab(this.currentPage);
        new StringBuilder(String.valueOf(this.bonusNames[page])).append(":").append(this.bonusValue).toString();
        Util.reset();
        this.bonusLabels[page].setText("<mark c=FF0000>" + this.bonusNames[page] + ":" + this.bonusValue + "</mark>");
        refreshPointLabels(list, page);
        // Touch is turned back on only after the bonus and point labels have been refreshed.
        setControlsEnabled(true);
      }
    }
    catch (Exception exception)
    {
      Util.printException(exception);
    }
  }

  /**
   * Returns the tabs to page 0, removes the panel from the shared ControlManager and copies the
   * stage's combat power into the UI score.
   */
  public final void close()
  {
    if (this.tabControl != null)
      this.tabControl.selectTab(0);
    ControlManager.getSharedInstance().removeControl(this.mainContainer);
    UiManager.getInstance().score.setValue(GameActivity.getInstance().stage.combatPower);
  }

  /**
   * Applies an update for one point and reopens its detail popup unless the point just reached its
   * maximum. After status byte 1, the stream holds a page byte, a 1-based point number short, a
   * bonus int, a level short, a maximum short, and the gold and spirit costs as longs. Other
   * status values are ignored.
   */
  public final void onPointUpdate(DataInputStream stream)
  {
    GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1025));
    try
    {
      Util.reset();
      if (stream.readByte() == 1)
      {
        byte page = stream.readByte();
        // The server numbers points from 1, so 1 maps to list index 0.
        short index = (short)(stream.readShort() - 1);
        CopyOnWriteArrayList list = getSoulList(page);
        boolean finished = false;
        if (list != null)
        {
          int size = list.size();
          AnimatedItem item;
          if (index < size)
          {
            int value = stream.readInt();
            item = (AnimatedItem)list.get(index);
            short oldLevel = item.frameA;
            String oldGoldCost = item.tagB;
            item.frameA = stream.readShort();
            item.frameB = stream.readShort();
            String levelText = "soul.m_num = " + (int)item.frameA + ";soul.m_max=" + (int)item.frameB;
            Util.reset();
            long goldCost = stream.readLong();
            long soulCost = stream.readLong();
            item.tagB = String.valueOf(goldCost);
            item.tagC = String.valueOf(soulCost);
            item.tagA = new StringBuilder(String.valueOf(String.valueOf(value))).append(valueSuffix(page)).toString();
            // A rise in level counts only when tagB was already set, meaning the point had an
            // earlier update; a first update only stores the values. Reaching the maximum sets the
            // point to state 3, makes its bonus the page bonus and makes the next point current,
            // unless this was the last point.
            if ((oldGoldCost != null) && (item.frameA > oldLevel))
            {
              item.index = 1;
              if (item.frameA == item.frameB)
              {
                item.state = 3;
                this.bonusValue = item.tagA;
                this.bonusLabels[page].setText("<mark c=FF0000>" + this.bonusNames[page] + ":" + this.bonusValue + "</mark>");
                if (index + 1 < size)
                  ((AnimatedItem)list.get(index + 1)).state = 2;
                finished = true;
              }
            }
            this.completedCounts[page] = countCompleted(page);
            refreshPointLabels(list, page);
          }
          else
          {
            item = null;
            finished = false;
          }
          // A point that just finished gets no popup. Otherwise the level count and the adjust
          // counter reset first, so the popup shows the cost of one level.
          if ((item != null) && !finished)
          {
            this.levelCount = 1;
            this.adjustTicks = 0;
            setControlsEnabled(true);
            showDetailPopup(item);
          }
        }
      }
    }
    catch (Exception exception)
    {
      Util.printException(exception);
    }
  }

  /**
   * Returns null until buildUi has created the tab control.
   */
  public final TabControl getTabList()
  {
    TabControl result;
    if (this.tabControl != null)
    {
      Util.reset();
      result = this.tabControl;
    }
    else
    {
      result = null;
    }
    return result;
  }

  /**
   * Returns the back button, or null before buildUi.
   */
  public final ScrollableImage getRootPanel()
  {
    ScrollableImage result;
    if (this.backButton != null)
    {
      Util.reset();
      result = this.backButton;
    }
    else
    {
      result = null;
    }
    return result;
  }

  /**
   * Returns every point to its unopened form by clearing its level, maximum, state and three tag
   * strings. It then restores the plain labels from POINT_NAMES, zeroes the finished counts and
   * the bonus, and selects tab 0; item objects and widgets are kept.
   */
  public final void reset()
  {
    if (this.soulPages != null)
    {
      for (CopyOnWriteArrayList list : (List<CopyOnWriteArrayList>) this.soulPages)
      {
        if (list != null)
        {
          for (AnimatedItem item : (CopyOnWriteArrayList<AnimatedItem>) list)
          {
            item.frameA = 0;
            item.frameB = 0;
            item.state = 0;
            // With tagB null, the next onPointUpdate for this point treats its values as a first
            // load.
            item.tagA = null;
            item.tagB = null;
            item.tagC = null;
          }
        }
      }
    }
    // completedCounts is created in initSoulData alongside the lists, from which buildUi sizes
    // pointLabels.
    if (this.completedCounts != null)
    {
      for (int page = 0; page < this.completedCounts.length; page++)
      {
        this.completedCounts[page] = 0;
        if (this.pointLabels[page] != null)
        {
          for (int index = 0; index < this.pointLabels[page].length; index++)
            this.pointLabels[page][index].setText(POINT_NAMES[page][index]);
        }
      }
      this.bonusValue = "0";
    }
    if (this.tabControl != null)
      this.tabControl.selectTab(0);
  }
}
