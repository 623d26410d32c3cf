/*
 * Builds a tabbed, paged leaderboard window and fills it from binary replies for eleven rank
 * types. Each type has its own set of widgets, indexed by its number 0–10. loadResources must run
 * first to load images and create the shared lists. buildLayout then builds every type's page
 * (top-three panels, a four-column list and a page footer), puts it on screen and requests page 0
 * for the chosen type. Each receive method parses one reply type from a DataInputStream into
 * GameConfig records in rankList, keeps the first three records of page 0 in rankEntries, updates
 * that type's footer and, where appearance data exists, its actor view, then calls refreshRows to
 * write texts, colours and badges. rankList, rankEntries, currentPage and infoPanel are shared by
 * all types, so only the latest reply's data is held, and release empties them.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RankListScreen {

    long lastRequestTime = 0L;
    public ScrollableImage[] thirdBadges;

    /**
     * Tab titles indexed by rank type 0–10. An empty title keeps that type's page built but never
     * added to the tab control. With indexes 5, 6, 7, 9 and 10 empty, only six tabs are shown.
     * getRankTypeForTab walks this array to turn a visible tab position back into a rank type, so
     * reordering or blanking a title changes that mapping.
     */
    String[] columnTitles = {
        "等级", "战力", "家族", "财富", "击杀", "", "", "", "个人竞技", "", ""
    };
    // Column specific headers
    String[][] columnHeaders = {
        {"名次",
            "姓名",
            "等级",
            "职业"},
        {"名次",
            "姓名",
            "职业",
            "战力"},
        {"名次",
            "家族",
            "等级",
            "人数"},
        {"名次",
            "姓名",
            "金钱",
            "等级"},
        {"名次",
            "姓名",
            "击杀",
            "等级"},
        {"名次",
            "姓名",
            "家族",
            "贡献"},
        {"名次",
            "姓名",
            "战功",
            "等级"},
        {"名次",
            "姓名",
            "知名度",
            "等级"},
        {"名次",
            "姓名",
            "等级",
            "积分"},
        {"名次",
            "家族",
            "等级",
            "积分"},
        {"名次",
            "郎君",
            "娘子",
            "恩爱值"}
    };
    /**
     * Both page buttons are reassigned on every pass of buildLayout's tab loop. Afterwards they
     * refer to the buttons of the last page built (type 10). Each page's own buttons stay
     * reachable only through its TabPage.
     */
    ScrollableImage prevPageButton;
    ScrollableImage nextPageButton;
    Bitmap panelImage = null;
    Bitmap headerImage;
    Bitmap buttonImage = null;
    Bitmap buttonPressedImage = null;
    Bitmap medal3Image = null;
    Bitmap backButtonImage;
    Bitmap medal1Image = null;
    Bitmap medal2Image = null;
    /**
     * Six badge images loaded in loadResources. A record's frameX value n in 1..6 selects
     * vipBitmaps[n - 1], and a value of 0 or less hides the badge instead.
     */
    Bitmap vipBitmaps[] = null;
    FramePanel listPanel;
    Container rootContainer = null;
    /**
     * Top-three area per rank type. rowPanels is the full area and holds the first-place text.
     * columnPanels, half its width, holds second place. columnPanelsAlt, the remaining width,
     * holds third place.
     */
    FramePanel rowPanels[];
    FramePanel columnPanels[];
    FramePanel columnPanelsAlt[];
    TextLabel headerLabels[];
    /**
     * Indexed [rank type][row][column], with four text cells per list row. The row dimension is
     * computed once in buildLayout and bounds every row index that refreshRows writes.
     */
    TextLabel cellLabels[][][];
    /**
     * Title areas and medal buttons are overwritten on each pass of buildLayout's tab loop. Only
     * the per-type arrays crownLabels, armyLabels and generalLabels keep one entry per rank type,
     * for first, second and third place.
     */
    TextArea crownTitle;
    TextArea crownLabels[];
    TextArea armyTitle;
    TextArea armyLabels[];
    TextArea thirdTitle;
    TextArea generalLabels[];
    TextLabel pageNoLabels[];
    TextLabel pageCountLabels[];
    TextArea slashLabels[];
    TitleFrame frame;
    /**
     * One scroll list per type. rowScrollPanels[0]'s height also sets the page size that
     * buildLayout requests, whichever type is selected.
     */
    ScrollList rowScrollPanels[];
    TabControl tabControl = null;
    ScrollableImage generalIconButton;
    ScrollableImage crownIconButton;
    ScrollableImage commanderIconButton;
    /**
     * One-based number of the last page received, set by each receiver to its page index + 1.
     * refreshRows updates the top-three panels only when it is 1.
     */
    int currentPage;
    /**
     * One TabPage per rank type, holding every widget built for that type.
     */
    TabPage rowItems[] = null;
    /**
     * VIP badges on the top-three panels, one per rank type for first, second and third place.
     * They are hidden at build time and shown by refreshRows when the record's frameX is positive.
     */
    public ScrollableImage firstBadges[];
    public ScrollableImage secondBadges[];
    /**
     * Measuring widgets created in loadResources. measureLabel's height enters the row-count
     * formula. rowHeightLabel, built from measureLabel's width and its height plus 5, supplies the
     * height of each list row.
     */
    TextLabel measureLabel = null;
    TextArea rowHeightLabel = null;
    ScrollableImage closeButton;
    /**
     * One actor view per rank type. Only types other than 2, 9 and 10 get one, and only the
     * receivers of those types call setActor. Entries 2, 9 and 10 therefore stay null and must not
     * be touched.
     */
    ActorWidget rowCheckboxes[] = null;
    /**
     * Built by readRowInfo from the first record of page 0 and handed to the type's actor view by
     * the receivers. release drops it.
     */
    public PlayerRole infoPanel;
    /**
     * Empty PlayerRole given to each actor view when buildLayout creates it, before any reply has
     * arrived.
     */
    PlayerRole contentPanel = null;
    /**
     * Passed to every PlayerRole built in readRowInfo and cleared in release.
     */
    public ResourceMap rankSender = new ResourceMap();
    /**
     * Badge beside the name cell of each list row, per [rank type][row], with the same row
     * dimension as cellLabels so both share indexes.
     */
    ScrollableImage[][] rankBadges;
    Bitmap tabImage1 = null;
    Bitmap tabImage2 = null;
    Bitmap pageArrowDownImage = null;
    Bitmap pageArrowUpImage = null;
    /**
     * Three class names filled in loadResources. A record's flagCode of 1..3 maps to
     * rankTitles[flagCode - 1].
     */
    String rankTitles[] = null;
    String testText = new String("试");
    /**
     * Records of the latest reply, in the order they were read. Every receiver clears it first. It
     * is created in loadResources, so receivers and refreshRows depend on that call having run.
     */
    public CopyOnWriteArrayList rankList = null;
    /**
     * Up to three records from page 0, read by the top-three panels in refreshRows.
     */
    public GameConfig rankEntries[] = null;
    public int pageSize = 10;

    /**
     * Click handlers, each built around this screen. pageListener goes on the back button,
     * scrollListener on the tab control, and prev/next on the page arrows. The crown, army and
     * third listeners go on the three top-three labels, rowListener on list rows (except type 10),
     * and arrowListener on the actor views.
     */
    private Lifecycle pageListener = new RankRefreshListener(this);

    /**
     * Field reset by resetPage. The receivers and refreshRows use a local or parameter of the same
     * name instead.
     */
    int pageIndex = 0;
    /**
     * Rows per page, used for rank numbering and for blanking unused rows in refreshRows. It
     * starts at 0.
     */
    int pageSize2 = 0;

    private Lifecycle scrollListener = new TabSelectListener(this);
    private Lifecycle prevListener = new RankPreviousPageListener(this);
    private Lifecycle nextListener = new RankNextPageListener(this);
    private Lifecycle crownListener = new FirstPlaceListener(this);
    private Lifecycle armyListener = new SecondPlaceListener(this);
    private Lifecycle thirdListener = new ThirdPlaceListener(this);
    private Lifecycle rowListener = new RowClickListener(this);
    String[] playerMenuItems = {"查看", "私聊", "加好友"};
    String[] familyMenuItems = {"申请加入", "查看家族"};
    String selectedName = null;
    private Lifecycle arrowListener = new ActorClickListener(this);

    /**
     * 按单元格宽度和文字长度调整字体大小
     */
    private FontCache updateCellBitmap(int tabIndex, int rowIndex, int cellIndex) {
        FontCache bitmapFont = null;
        // A text of two or more characters gets a font no taller than the cell width divided by
        // the character count, capped at the screen font size.
        if(cellLabels[tabIndex][rowIndex][cellIndex].getText() != null
            && cellLabels[tabIndex][rowIndex][cellIndex].getText().length() > 1) {
            // Example: a 120-wide cell holding 5 characters gives 24, which a 20-point screen font
            // caps at 20. Integer division truncates, so a long text in a narrow cell gets a small
            // size.
            int maxFontHeight = FontCache.forScreen().getSize();
            int expectedHeight = cellLabels[tabIndex][rowIndex][cellIndex].getWidth() / cellLabels[tabIndex][rowIndex][cellIndex].getText().length();
            if(expectedHeight >= maxFontHeight) {
                expectedHeight = maxFontHeight;
            }
            cellLabels[tabIndex][rowIndex][cellIndex].setFont(FontCache.forSize(expectedHeight));
            cellLabels[tabIndex][rowIndex][cellIndex].wrapText();
        }
        else {
            cellLabels[tabIndex][rowIndex][cellIndex].setFont(FontCache.forSize(FontCache.forScreen().getSize()));
            cellLabels[tabIndex][rowIndex][cellIndex].wrapText();
        }
        // The returned font is the screen font, not the one just set. The callers in this class
        // ignore the result.
        bitmapFont = FontCache.forScreen();
        return bitmapFont;
    }


    /**
     * 功能：
     * 更新列表项
     * @param tabIndex
     *            选项卡索引
     * @param pageIndex
     *            页码
     */
    private void refreshRows(int tabIndex, int pageIndex) {
        // A reply for a screen that is not on display is kept in rankList but not drawn.
        if (!ControlManager.getSharedInstance().containsControl(rootContainer)) {
            return;
        }

        // An empty page draws nothing, and the rows keep whatever text they held before.
        if (rankList.size() <= 0 || rankList == null) {
            return;
        }

        // currentPage is 1 only after a page-0 reply, which is the only case where
        // copyEntriesToTop fills rankEntries. The top-three panels are therefore rewritten just
        // for the first page and left as they are for later pages.
        if (currentPage == 1) {
            // 设置前三名
            int limit;
            // limit is the record count capped at 3, so rankEntries slots beyond the current list
            // are never read here.
            if (rankList.size() > 3) {
                limit = 3;
            } else if (rankList != null && rankList.size() > 0
                && rankList.size() <= 3) {
                limit = rankList.size();
            } else {
                return;
            }
            for (int i = 0; i < limit; i++) {
                // Types 2, 9 and 10 read no frameX, so their badges are left untouched.
                if (tabIndex != 2 && tabIndex != 9 && tabIndex!=10) {
                    ScrollableImage badge;
                    if (i == 0) {
                        badge = firstBadges[tabIndex];
                    } else if (i == 1) {
                        badge = secondBadges[tabIndex];
                    } else {
                        badge = thirdBadges[tabIndex];
                    }

                    // frameX must lie within 1..6 to index vipBitmaps. A value of 0 or below hides
                    // the badge.
                    if (rankEntries[i].frameX > 0) {
                        badge.setImage(vipBitmaps[rankEntries[i].frameX - 1],
                            true);
                        badge.setVisible(true);
                    } else {
                        badge.setVisible(false);
                    }
                }
                TextArea label;
                if (i == 0) {
                    label = crownLabels[tabIndex];
                } else if (i == 1) {
                    label = armyLabels[tabIndex];
                } else {
                    label = generalLabels[tabIndex];
                }

                // 按阵营设置名字颜色
                String text = "";
                // For every type but 10, the text opens with the name, coloured by camp with the
                // same colours setCellColor uses for list cells (kindCode 1 gives f0480d, 2 gives
                // 00fffc, others are uncoloured). A backtick ends each segment.
                if(tabIndex!=10) {
                    if (rankEntries[i].kindCode == 1) {
                        text = "<mark c=f0480d>" + rankEntries[i].label + "</mark>`";
                    } else if (rankEntries[i].kindCode == 2) {
                        text = "<mark c=00fffc>" + rankEntries[i].label + "</mark>`";
                    } else {
                        text += rankEntries[i].label + "`";
                    }
                }

                // 设置文本
                switch (tabIndex) {
                // Each case reads the fields its receiver fills. For example, a type-0 record with
                // width 45 and flagCode 2 yields the name, then level 45, then rankTitles[1].
                // Money, kills, contribution, merit and score go through Util.formatNumber.
                case 0:
                    text += "等级：" + rankEntries[i].width + "级" + "`"
                        + "职业：" + rankTitles[rankEntries[i].flagCode-1];
                    break;
                case 1:
                    text += "职业：" + rankTitles[rankEntries[i].flagCode-1] + "`" + "战力：" + rankEntries[i].maxValue;
                    break;
                case 2:
                    text += "等级：" + rankEntries[i].width + "级" + "`"
                        + "人数：" + rankEntries[i].sizeX + "/" + rankEntries[i].sizeY;
                    break;
                case 3:
                    text += "金钱：" + Util
                        .formatNumber((rankEntries[i].expireTime))
                        + "`" + "等级：" + rankEntries[i].width + "级";
                    break;
                case 4:
                    text += "击杀：" + Util
                        .formatNumber((long) (rankEntries[i].count))
                        + "`" + "等级：" + rankEntries[i].width + "级";
                    break;
                case 5:
                    text += "家族：" + rankEntries[i].message + "`" + "贡献：" + Util
                        .formatNumber((rankEntries[i].startMs));
                    break;
                case 6:
                    text += "战功：" + Util.formatNumber((rankEntries[i].endMs)) + "`" + "等级：" + rankEntries[i].width + "级";
                    break;
                case 7:
                    text += "知名度：" + rankEntries[i].offsetY + "`" + "等级：" + rankEntries[i].width + "级";
                    break;
                case 8:
                case 9:
                    text += "等级：" + rankEntries[i].width + "级" + "`" + "积分：" + Util
                        .formatNumber((long) rankEntries[i].offsetX);
                    break;
                // Type 10 replaces the whole text with two coloured names and the formatted
                // displayIndex, because its records carry displayName and displayText instead of
                // label.
                case 10:
                	// 爱情排名信息
                	text = "<mark c=ddb956>\u2642:</mark><mark c=00fffc>" + rankEntries[i].displayName
                			+ "</mark>`<mark c=FFC0CB>\u2640:</mark><mark c=00fffc>" + rankEntries[i].displayText
                			+ "</mark>`" + "恩爱值：" + Util
	                        .formatNumber((long) rankEntries[i].displayIndex);
                	break;
                default:
                    text += null;
                    break;
                }
                label.setText(text);
                // Top-three labels become clickable once filled, except for type 10, whose labels
                // buildLayout also keeps untouchable.
                if(tabIndex!=10) {
                    label.setTouchable(true);
                }else{
                    label.setTouchable(false);
                }
            }
        }

        // Rows are written at index i, so rankList must hold no more records than cellLabels has
        // rows for this type.
        for (int i = 0; i < rankList.size(); i++) {

            // A null slot is skipped, and its row keeps its previous content.
            if (rankList.get(i) == null) {
                continue;
            }

            // Same badge rule as the top-three panels: frameX in 1..6 picks the image, and
            // anything lower hides it.
            if (tabIndex != 2 && tabIndex != 9 && tabIndex!=10) {
                if (((GameConfig) rankList.get(i)).frameX > 0) {
                    rankBadges[tabIndex][i]
                        .setBitmap(vipBitmaps[((GameConfig) rankList.get(i)).frameX - 1]);
                    rankBadges[tabIndex][i].setVisible(true);
                } else {
                    rankBadges[tabIndex][i].setVisible(false);
                }
            }

            // Four columns per row, matching the four header labels taken from
            // columnHeaders[tabIndex].
            for (int j = 0; j < 4; j++) {
                if (j == 0) {
                    // Rank number = pageSize2 × pageIndex + i + 1. With pageSize2 9, page index 2
                    // and i 0 it is 19. With pageSize2 0 it is just i + 1.
                    cellLabels[tabIndex][i][j].setText2(Integer
									.toString(pageSize2 * pageIndex + (i + 1)));

                    String text = "名次:" + pageSize2 * pageIndex + (i + 1);

                    Util.reset();
                } else if (j == 1) {
                    // Type 10 rows show displayName where the other types show label.
                    if (tabIndex != 10) {
                        cellLabels[tabIndex][i][j].setText2(((GameConfig) rankList.get(i)).label);
                    } else {
                        cellLabels[tabIndex][i][j].setText2(((GameConfig) rankList.get(i)).displayName);
                    }

                    // The name cell is fitted to its width first and then coloured by camp.
                    updateCellBitmap(tabIndex, i, j);

                    setCellColor(tabIndex, i, j);

                } else if (j == 2) {
                    String text;
                    // Column 2 content depends on the type, following columnHeaders. Types 0, 2, 8
                    // and 9 show the level, type 1 the class name, type 3 formatted money, type 5
                    // the family string, and type 10 the second name.
                    switch (tabIndex) {
                    case 0:
                    case 2:
                    case 8:
                    case 9:
                        text = String.valueOf(((GameConfig) rankList.get(i)).width);
                        break;
                    case 1:
                        text = rankTitles[((GameConfig) rankList.get(i)).flagCode - 1];
                        break;
                    case 3:
                        text = Util.formatNumber(((GameConfig) rankList.get(i)).expireTime);
                        break;
                    case 4:
                        text = Util
                            .formatNumber((long) ((GameConfig) rankList
                                .get(i)).count);
                        break;
                    case 5:
                        text = ((GameConfig) rankList.get(i)).message;
                        break;
                    case 6:
                        text = Util
                            .formatNumber(((GameConfig) rankList.get(i)).endMs);
                        break;
                    case 7:
                        text = Util
                            .formatNumber((long) ((GameConfig) rankList.get(i)).offsetY);
                        break;
                    case 10:
                        text =  ((GameConfig) rankList.get(i)).displayText;
                        break;
                    default:
                        text = null;
                        break;
                    }

                    cellLabels[tabIndex][i][j].setText2(text);
                    // Only types 5 and 10 put free-length text in column 2, so only they get a
                    // fitted font. Type 10 also colours it by camp.
                    if(tabIndex==5||tabIndex==10){
                        updateCellBitmap(tabIndex, i, j);
                    }

                    // 设置颜色
                    if(tabIndex==10){
                        setCellColor(tabIndex, i, j);
                    }

                } else if (j == 3) {
                    // Column 3 holds the last header's value: the class for type 0, the raw
                    // maxValue for type 1, members/limit for type 2 (e.g. 12/30), the level for
                    // types 3, 4, 6 and 7, and formatted values for the rest.
                    String text;
                    switch (tabIndex) {
                    case 0:
                        text = rankTitles[((GameConfig) rankList.get(i)).flagCode - 1];
                        break;
                    case 1:
                        text = Integer.toString(((GameConfig) rankList.get(i)).maxValue);
                        break;
                    case 2:
                        text = ((GameConfig) rankList.get(i)).sizeX + "/"
                            + ((GameConfig) rankList.get(i)).sizeY;
                        break;
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                        text = Integer.toString(((GameConfig) rankList.get(i)).width);
                        break;
                    case 5:
                        text = Util
                            .formatNumber(((GameConfig) rankList.get(i)).startMs);
                        break;
                    case 8:
                        text = Util
                            .formatNumber((long) ((GameConfig) rankList
                                .get(i)).offsetX);
                        break;
                    case 9:
                        text = Util
                            .formatNumber((long) ((GameConfig) rankList
                                .get(i)).offsetX);
                        break;
                    case 10:
                        text = Util
                            .formatNumber((long) ((GameConfig) rankList
                                .get(i)).displayIndex);
                        break;
                    default:
                        text = null;
                        break;
                    }

                    cellLabels[tabIndex][i][j].setText2(text);

                }
            }
        }

        // 清空多余的行
        if (rankList.size() < pageSize2) {
            // Rows from the list size up to pageSize2 - 1 are blanked and their badges hidden. For
            // example, 4 records with pageSize2 9 clear rows 4 to 8. pageSize2 must not exceed the
            // row count of cellLabels.
            for (int i = rankList.size(); i < pageSize2; i++) {
                for (int j = 0; j < 4; j++) {
                    cellLabels[tabIndex][i][j].setText2("");
                }

                if (tabIndex != 2 && tabIndex != 9 && tabIndex!=10) {
                    rankBadges[tabIndex][i].setVisible(false);
                }
            }
        }
    }

    /**
     * 功能： 读取玩家附加信息，只为第一页第一项创建信息面板
     */
    private void readRowInfo(DataInputStream dis, int pageIndex,
        byte confrontId, int vipWeight, int i) {
        // Six UTF strings follow each record of the types that carry appearance data. All six are
        // read even when discarded, so the next record starts at the right place in the stream.
        try {
            String[] values = new String[6];
            for(int k = 0; k < 6; k++){
                values[k] = dis.readUTF();
            }

            // 只加第一项即可
            if (pageIndex == 0 && i == 0) {
                // Only page 0, row 0 gets a PlayerRole, with rankFlag set to the record's flagCode
                // and rankIndex to its frameY byte (passed as vipWeight). The six strings go to
                // loadAppearance. Any other row leaves infoPanel as it was.
                infoPanel = new PlayerRole(rankSender);
                infoPanel.rankFlag = confrontId;
                infoPanel.rankIndex = (byte) vipWeight;
                infoPanel.loadAppearance(rankSender, values);
            }
        } catch (Exception e) {

            // A failure is printed and not rethrown, and the calling receiver goes on with its
            // next record.
            Util.printException(e);
        }
    }

    /**
     * 功能：按阵营设置单元格文字颜色
     */
    private int setCellColor(int tabIndex, int i, int j) {
        // kindCode 2 gives 0xFF00FFFC and 1 gives 0xFFF0480D. Any other value leaves the label's
        // current colour, which may come from an earlier record since labels are reused. The
        // result is always -1.
        if (((GameConfig) rankList.get(i)).kindCode == 2) {
            cellLabels[tabIndex][i][j].setTextColor(0xFF00FFFC);
        } else if (((GameConfig) rankList.get(i)).kindCode == 1) {
            cellLabels[tabIndex][i][j].setTextColor(0xFFF0480D);
        }
        return -1;
    }

    /**
     * 返回第 tabPosition 个非空标题对应的排行类型索引
     */
    int getRankTypeForTab(int tabPosition) {
        // Counts only non-empty titles. Positions 0 to 4 map to types 0 to 4, and position 5 maps
        // to type 8, the sixth non-empty title.
        int visibleCount = 0;
        int i;
        for (i = 0; i < columnTitles.length; i++) {
            if (!columnTitles[i].equals("")) {
                if (visibleCount == tabPosition) {
                    return i;
                }
                visibleCount++;
            }
        }
        // A position past the last visible tab ends the loop and returns columnTitles.length,
        // which is 11.
        return i;
    }

    /**
     * 功能：
     * 将第一页的前几项保存到用来显示前三名的数组中
     * @param pageIndex
     *            页码
     */
    private void copyEntriesToTop(int pageIndex) {

        int count = 0;
        // Only page 0 feeds the top-three panels. Later pages leave rankEntries as it was.
        if (pageIndex != 0) {
            return;
        }
        count = rankList.size();

        // Copies at most 3 records. With 2 records, slot 2 keeps its old value, which refreshRows
        // does not read because its limit is the list size.
        for (int i = 0; i < count && i < rankEntries.length; i++) {
            rankEntries[i] = null;
            rankEntries[i] = (GameConfig) rankList.get(i);
        }
    }

    private void clearEntries() {
        // Called first by every receiver and by release. A null or already empty list is left
        // alone.
        if (rankList != null && rankList.size() > 0) {
            rankList.clear();
        }
    }

    /**
     * 初始化显示内容
     */
    public final void loadResources() {

        // Must run before buildLayout and before any reply arrives. buildLayout reads these
        // images, the measuring widgets, vipBitmaps, rowCheckboxes and contentPanel, and the
        // receivers add to rankList.
        panelImage = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
        headerImage = UiManager.loadImage("/img/newui/paihaungbang_1.gnp");
        tabImage1 = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
        tabImage2 = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
        buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
        buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
        pageArrowDownImage = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
        pageArrowUpImage = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
        backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        medal3Image = UiManager.loadImage("/img/newui/paimingwg_3.gnp");
        medal1Image = UiManager.loadImage("/img/newui/paimingwg_1.gnp");
        medal2Image = UiManager.loadImage("/img/newui/paimingwg_2.gnp");

        // Six badge images, indexed by frameX - 1.
        vipBitmaps = new Bitmap[6];
        vipBitmaps[0] = UiManager.loadImage("/img/newui/vip_1.gnp");
        vipBitmaps[1] = UiManager.loadImage("/img/newui/vip_2.gnp");
        vipBitmaps[2] = UiManager.loadImage("/img/newui/vip_3.gnp");
        vipBitmaps[3] = UiManager.loadImage("/img/newui/vip_4.gnp");
        vipBitmaps[4] = UiManager.loadImage("/img/newui/vip_5.gnp");
        vipBitmaps[5] = UiManager.loadImage("/img/newui/vip_6.gnp");
        // Both measuring widgets are used only for their sizes, not for display.
        measureLabel = new TextLabel("只取高度");
        rowHeightLabel = new TextArea("国", measureLabel.getWidth(),
            measureLabel.getHeight() +5);
        contentPanel = new PlayerRole();
        // One actor slot per rank type. buildLayout fills the slots for types other than 2, 9 and
        // 10.
        rowCheckboxes = new ActorWidget[columnTitles.length];
        rankTitles = new String[3];
        rankTitles[0] = "剑客";
        rankTitles[1] = "武者";
        rankTitles[2] = "道士";
        rankList = new CopyOnWriteArrayList();
        // Three slots for the first, second and third place panels.
        rankEntries = new GameConfig[3];
    }

    /**
     * 创建排行榜界面，选中指定选项卡并请求第一页数据
     */
    public final void buildLayout(int tabIndex) {
        // 如果容器已经显示，先移除
        if (ControlManager.getSharedInstance().containsControl(rootContainer)
            && rootContainer != null) {
            // Rebuilding first removes the container currently on display. The new container is
            // registered at the end of this method.
            ControlManager.getSharedInstance().removeControl(rootContainer);
        }
        byte sb = 0;
        rootContainer = new Container((byte) 0, sb);
        rootContainer.setHideOnOutsideTouch(false);
        frame = new TitleFrame("", rootContainer);
        frame.setImage(headerImage, false);

        closeButton = new ScrollableImage(backButtonImage);
        closeButton.alignTo(frame, 10, 10, 0, 0);
        closeButton.setPadding(40, 0);
        closeButton.setClickListener(pageListener);

        // The list panel is nine tab images wide plus 20, e.g. 9 × 80 + 20 = 740. Its height is
        // what remains of the container after the frame (less a 20 overlap), the tab strip and 15.
        listPanel = new FramePanel(tabImage1.getWidth() * 9 + 20, rootContainer
            .getHeight()
				- (frame.getHeight() - 20)
				- tabImage2.getHeight() - 15);
        // The x offset is half the width difference. The y offset starts below the tab strip and
        // the frame, plus 8.
        listPanel.attachTo(rootContainer, 20, 20,
            (rootContainer.getWidth() - listPanel.getWidth()) / 2,
            tabImage2.getHeight() + (frame.getHeight() - 20) + 8);

        // The tab control is 10 narrower than the list panel, e.g. 730, offset by half the
        // difference (5). It spans the tab strip plus the panel height minus 10, with a negative y
        // offset of one tab image height.
        tabControl = new TabControl(tabImage1, tabImage2, tabImage1.getWidth()
            * 9 + 10, tabImage2.getHeight() + listPanel.getHeight() - 10);
        tabControl.attachTo(listPanel, 20, 20,
            (listPanel.getWidth() - tabControl.getWidth()) / 2,
            -tabImage2.getHeight());
        tabControl.setClickListener(scrollListener);

        // Page number field
        pageNoLabels = new TextLabel[columnTitles.length];
        pageCountLabels = new TextLabel[columnTitles.length];
        slashLabels = new TextArea[columnTitles.length];

        crownLabels = new TextArea[columnTitles.length];
        armyLabels = new TextArea[columnTitles.length];
        generalLabels = new TextArea[columnTitles.length];

        firstBadges = new ScrollableImage[columnTitles.length];
        secondBadges = new ScrollableImage[columnTitles.length];
        thirdBadges = new ScrollableImage[columnTitles.length];

        TextArea textArea = new TextArea("只是作为取高度的textbox");
        // Measured size of one character in the screen font. Six of it is the fixed width of name
        // columns, and it is used only for widths below.
        float textHeight = FontCache.forScreen()
            .measureText("国");
        // Rows per tab = (tab control height − tab image height − 10 − arrow height − header
        // label height − 15) / row height. For example, (400 − 40 − 10 − 30 − 24 − 15) / 30 =
        // 9. This second dimension bounds every row index used below and in refreshRows, so the
        // row loop's own count (scroll list height / row height) must not exceed it.
        cellLabels = new TextLabel[columnTitles.length][(tabControl
            .getHeight()
				- tabImage1.getHeight() - 10 - pageArrowDownImage.getHeight()
				- measureLabel.getHeight() - 5 - 10)
				/ (int) rowHeightLabel
            .getHeight()][4];
        rowScrollPanels = new ScrollList[columnTitles.length];
        // Same row count as cellLabels, so row badges and cells share indexes.
        rankBadges = new ScrollableImage[columnTitles.length][(tabControl
            .getHeight()
				- tabImage1.getHeight() - 10 - pageArrowDownImage.getHeight()
				- measureLabel.getHeight() - 5 - 10)
				/ (int) rowHeightLabel
            .getHeight()];
        rowItems = new TabPage[columnTitles.length];
        rowPanels = new FramePanel[columnTitles.length];
        columnPanels = new FramePanel[columnTitles.length];
        columnPanelsAlt = new FramePanel[columnTitles.length];
        // Define tabs
        for (int i = 0; i < columnTitles.length; i++) {
            // The loop builds a full page for all 11 types. Only pages with a non-empty title are
            // added to the tab control at the end of each pass.
            rowItems[i] = new TabPage();
            rowItems[i].setText2(columnTitles[i]);
            // 第8、9页的标题字体缩小为九成
            if(i==8||i==9){
                rowItems[i].setTitleFont(FontCache.forSize(FontCache.forScreen()
                    .getSize()*90/100));
            }
            // 前三名面板
            rowPanels[i] = new FramePanel(panelImage, (listPanel.getWidth()
                    - pageArrowDownImage.getWidth() * 2 - 20) /2 ,
                (listPanel.getHeight() - 20) / 2);
            rowPanels[i].attachTo(rowItems[i], 20, 20, 0, 10);
            rowItems[i].addChild(rowPanels[i]);
            // 冠军图标和信息
            generalIconButton = new ScrollableImage(medal3Image);
            generalIconButton.attachTo(rowPanels[i], 20, 20, 20, 10);
            rowItems[i].addChild(generalIconButton);
            crownTitle = new TextArea(
                "<mark c=FFBB11>冠军</mark>");
            crownTitle.attachTo(generalIconButton, 36, 40, 20, 0);
            rowItems[i].addChild(crownTitle);
            crownLabels[i] = new TextArea("", rowPanels[i]
                .getWidth() / 2, rowPanels[i].getHeight()
					- generalIconButton.getHeight() - 10 - 5);
            crownLabels[i].attachTo(rowPanels[i], 36, 36, 3, 0);
            rowItems[i].addChild(crownLabels[i]);
            // Labels start untouchable, and refreshRows makes them touchable once they hold a
            // record.
            crownLabels[i].setTouchable(false);
            crownLabels[i].setClickListener(crownListener);
            // Badges start with the first VIP image and hidden. refreshRows sets the real image.
            firstBadges[i] = new ScrollableImage(vipBitmaps[0]);
            firstBadges[i].setVisible(false);
            firstBadges[i].attachTo(rowPanels[i], 24, 24, -10, 0);
            rowItems[i].addChild(firstBadges[i]);
            // 亚军图标和信息
            columnPanels[i] = new FramePanel(panelImage,
                rowPanels[i].getWidth()/2,
                rowPanels[i].getHeight()
            );
            columnPanels[i].attachTo(rowPanels[i], 20, 36, 0, 0);
            rowItems[i].addChild(columnPanels[i]);
            commanderIconButton = new ScrollableImage(medal2Image);
            commanderIconButton.attachTo(columnPanels[i], 20, 20, 20, 10);
            rowItems[i].addChild(commanderIconButton);
            armyTitle = new TextArea("<mark c=FFBB11>亚军</mark>");
            armyTitle.attachTo(commanderIconButton, 36, 40, 10, 0);
            rowItems[i].addChild(armyTitle);
            armyLabels[i] = new TextArea("", columnPanels[i].getWidth(),
                columnPanels[i].getHeight()-commanderIconButton.getHeight()-10-5);
            armyLabels[i].attachTo(columnPanels[i], 36, 36, 3, 0);
            rowItems[i].addChild(armyLabels[i]);
            armyLabels[i].setTouchable(false);
            armyLabels[i].setClickListener(armyListener);
            secondBadges[i] = new ScrollableImage(vipBitmaps[0]);
            secondBadges[i].setVisible(false);
            secondBadges[i].attachTo(columnPanels[i], 24, 24, -10, 0);
            rowItems[i].addChild(secondBadges[i]);
            // 季军图标和信息
            columnPanelsAlt[i] = new FramePanel(panelImage,
                rowPanels[i].getWidth()-columnPanels[i].getWidth(),
                rowPanels[i].getHeight()
            );
            columnPanelsAlt[i].attachTo(columnPanels[i], 20, 24, 0, 0);
            rowItems[i].addChild(columnPanelsAlt[i]);
            crownIconButton = new ScrollableImage(medal1Image);
            crownIconButton.attachTo(columnPanelsAlt[i], 20, 20, 20, 10);
            rowItems[i].addChild(crownIconButton);
            thirdTitle = new TextArea("<mark c=FFBB11>季军</mark>");
            thirdTitle.attachTo(crownIconButton, 36, 40, 10, 0);
            rowItems[i].addChild(thirdTitle);
            generalLabels[i] = new TextArea("", columnPanelsAlt[i].getWidth(),
                columnPanelsAlt[i].getHeight()-crownIconButton.getHeight()-10-5);
            generalLabels[i].attachTo(columnPanelsAlt[i], 36, 36, 3, 0);
            rowItems[i].addChild(generalLabels[i]);
            generalLabels[i].setTouchable(false);
            generalLabels[i].setClickListener(thirdListener);
            thirdBadges[i] = new ScrollableImage(vipBitmaps[0]);
            thirdBadges[i].setVisible(false);
            thirdBadges[i].attachTo(columnPanelsAlt[i], 24, 24, -10, 0);
            rowItems[i].addChild(thirdBadges[i]);
            // 玩家形象
            if (i!=2&&i!=9&&i!=10) {
                // Types 2, 9 and 10 get no actor view, matching the receivers that read no
                // appearance strings for them.
                rowCheckboxes[i] = new ActorWidget(contentPanel);
                rowCheckboxes[i].attachTo(rowPanels[i], 10, 10, -50, 0);
                rowItems[i].addChild(rowCheckboxes[i]);
                rowCheckboxes[i].setClickListener(arrowListener);
            }
            // headerLabels is recreated for every type, so after the loop it holds the headers of
            // type 10.
            headerLabels = new TextLabel[4];

            // 创建列表头，并且放入相应面板中
            for (int j = 0; j < headerLabels.length; j++) {
                headerLabels[j] = new TextLabel(columnHeaders[i][j]);
                headerLabels[j].setBackColor(0x123456);  // 列表头部文本背景色
                headerLabels[j].setTextColor(0xFFEBE1C4); // 列表头部文本颜色

                // Header widths mirror the cell widths set further down, so each header lines up
                // with its column. Here the name column is six characters wide and the other three
                // share the rest. With a 730 tab control, a 330 area and 20-wide characters, (730
                // − 330 − 10 − 120) / 3 = 90 each. Column 0 gives up one badge width, which
                // reappears as the gap before the name column.
                if (i != 2 && i != 5 && i != 9 && i != 10) {
                    // 标题跟内容要对齐
                    if (j == 0) {
                        headerLabels[j]
                            .setSize(
                                (tabControl.getWidth()
										- rowPanels[i].getWidth()
										- 10 - (int) textHeight * 6)
										/ 3
                                    - vipBitmaps[0].getWidth(),
                                headerLabels[j].getHeight());
                    } else if (j == 1) {
                        headerLabels[j].setSize((int) textHeight * 6,
                            headerLabels[j].getHeight());
                    } else if (j == 2) {
                        headerLabels[j].setSize(
                            (tabControl.getWidth()
									- rowPanels[i].getWidth() - 10 - (int) textHeight * 6)
									/ 3,
                            headerLabels[j].getHeight());
                    } else if (j == 3) {
                        headerLabels[j].setSize(
                            (tabControl.getWidth()
									- rowPanels[i].getWidth() - 10 - (int) textHeight * 6)
									/ 3,
                            headerLabels[j].getHeight());
                    }

                    if (j == 0) {
                        headerLabels[j].attachTo(rowPanels[i], 20, 24, 10, 0);
                    } else if (j == 1) {
                        headerLabels[j].attachTo(headerLabels[j - 1], 20, 24,
                            vipBitmaps[0].getWidth(), 0);
                    } else if (j == 2) {
                        headerLabels[j].attachTo(headerLabels[j - 1], 20, 24, 0, 0);
                    } else if (j == 3) {
                        headerLabels[j].attachTo(headerLabels[j - 1], 20, 24, 0, 0);
                    }
                } else if (i == 5) {
                    // Type 5 has two six-character columns (name and family) and splits the rest
                    // in two, again with the badge gap after column 0.
                    if (j == 0) {
                        headerLabels[j]
                            .setSize(
                                (tabControl.getWidth()
										- rowPanels[i].getWidth()
										- 10 - (int) textHeight * 12)
										/ 2
                                    - vipBitmaps[0].getWidth(),
                                headerLabels[j].getHeight());
                    } else if (j == 1) {
                        headerLabels[j].setSize(
                            (int) textHeight * 6, headerLabels[j]
                                .getHeight());
                    } else if (j == 2) {
                        headerLabels[j].setSize(
                            (int) textHeight * 6, headerLabels[j]
                                .getHeight());
                    } else if (j == 3) {
                        headerLabels[j]
                            .setSize(
                                (tabControl.getWidth()
										- rowPanels[i].getWidth()
										- 10 - (int) textHeight * 12)
										/ 2,
                                headerLabels[j].getHeight());
                    }

                    if (j == 0) {
                        headerLabels[j].attachTo(rowPanels[i], 20, 24, 10, 0);
                    } else if (j == 1) {
                        headerLabels[j].attachTo(headerLabels[j - 1], 20, 24,
                            vipBitmaps[0].getWidth(), 0);
                    } else if (j == 2) {
                        headerLabels[j].attachTo(headerLabels[j - 1], 20, 24, 0, 0);
                    } else if (j == 3) {
                        headerLabels[j].attachTo(headerLabels[j - 1], 20, 24, 0, 0);
                    }
                } else if (i == 10) {
                    // Type 10 uses the same two fixed columns as type 5 but with no badge gap,
                    // since its rows show no badge.
                    if (j == 0) {
                        headerLabels[j]
                            .setSize(
                                (tabControl.getWidth()
                                    - rowPanels[i].getWidth()
                                    - 10 - (int) textHeight * 12)
                                    / 2,
                                headerLabels[j].getHeight());
                    } else if (j == 1) {
                        headerLabels[j].setSize(
                            (int) textHeight * 6, headerLabels[j]
                                .getHeight());
                    } else if (j == 2) {
                        headerLabels[j].setSize(
                            (int) textHeight * 6, headerLabels[j]
                                .getHeight());
                    } else if (j == 3) {
                        headerLabels[j]
                            .setSize(
                                (tabControl.getWidth()
                                    - rowPanels[i].getWidth()
                                    - 10 - (int) textHeight * 12)
                                    / 2,
                                headerLabels[j].getHeight());
                    }

                    if (j == 0) {
                        headerLabels[j].attachTo(rowPanels[i], 20, 24, 10, 0);
                    } else if (j == 1) {
                        headerLabels[j].attachTo(headerLabels[j - 1], 20, 24, 0, 0);
                    } else if (j == 2) {
                        headerLabels[j].attachTo(headerLabels[j - 1], 20, 24, 0, 0);
                    } else if (j == 3) {
                        headerLabels[j].attachTo(headerLabels[j - 1], 20, 24, 0, 0);
                    }
                } else {
                    // Types 2 and 9 use a six-character name column and thirds for the rest, with
                    // no badge gap.
                    if (j == 1) {
                        headerLabels[j].setSize(
                            (int) textHeight * 6,
                            headerLabels[j].getHeight());
                    } else {
                        headerLabels[j].setSize(
                            (tabControl.getWidth()
									- rowPanels[i].getWidth()
									- 10 - (int) textHeight * 6)
									/ 3,
                            headerLabels[j].getHeight());
                    }
                    headerLabels[j].setText2(columnHeaders[i][j]);
                    if (j == 0) {
                        headerLabels[j].attachTo(rowPanels[i], 20, 24, 10, 0);
                    } else {
                        headerLabels[j].attachTo(headerLabels[j - 1], 20, 24, 0, 0);
                    }
                }
                rowItems[i].addChild(headerLabels[j]);
            }

            // Row list and footer
            rowScrollPanels[i] = new ScrollList(tabControl.getWidth()
                - rowPanels[i].getWidth()
                - 10,
                tabControl
                .getHeight()
					- tabImage1.getHeight()
					- 10
					- pageArrowDownImage.getHeight()
					- headerLabels[0].getHeight() - 5
					- 10);
            // Type 10 rows react to no clicks and show no selection, and its top-three labels are
            // held untouchable.
            if(i!=10){
                rowScrollPanels[i].setClickListener(rowListener);
                rowScrollPanels[i].setShowSelection(true);
            }else if(i==10) {
                rowScrollPanels[i].setShowSelection(false);
                crownLabels[10].setTouchable(false);
                armyLabels[10].setTouchable(false);
                generalLabels[10].setTouchable(false);
            }
            rowScrollPanels[i].attachTo(headerLabels[0], 20, 36, 0, 5);
            rowItems[i].addChild(rowScrollPanels[i]);
            // Footer: a slash raised by half the height difference to the arrows plus 10. The
            // page-number and page-count labels attach to the slash, each four "1" characters
            // wide, and the arrow buttons attach to those labels.
            slashLabels[i] = new TextArea("/");
            slashLabels[i].attachTo(rowScrollPanels[i], 17, 33, 0,
					(pageArrowDownImage.getHeight() - slashLabels[i]
							.getHeight()) / 2 + 10);
            rowItems[i].addChild(slashLabels[i]);
            TextLabel testLabel = new TextLabel("1");
            pageNoLabels[i] = new TextLabel("1");
            pageNoLabels[i].setSize(testLabel.getWidth() * 4, pageNoLabels[i]
                .getHeight());
            pageNoLabels[i].setBackColor(0x123456);
            pageNoLabels[i].attachTo(slashLabels[i], 10, 6, 0, 0);
            rowItems[i].addChild(pageNoLabels[i]);
            pageCountLabels[i] = new TextLabel("1");
            pageCountLabels[i].setBackColor(0x123456);
            pageCountLabels[i].attachTo(slashLabels[i], 6, 10, 0, 0);
            pageCountLabels[i].setSize(testLabel.getWidth() * 4, pageNoLabels[i]
                .getHeight());
            rowItems[i].addChild(pageCountLabels[i]);
            // Previous page
            this.prevPageButton = new ScrollableImage(pageArrowDownImage);
            this.prevPageButton.attachTo(pageNoLabels[i], 10, 6, -5, 0);
            prevPageButton.setClickListener(prevListener);
            prevPageButton.setPadding(20, 10);
            rowItems[i].addChild(prevPageButton);
            // Next page
            this.nextPageButton = new ScrollableImage(pageArrowUpImage);
            this.nextPageButton.attachTo(pageCountLabels[i], 6, 10, 5, 0);
            nextPageButton.setClickListener(nextListener);
            nextPageButton.setPadding(20, 10);
            rowItems[i].addChild(nextPageButton);

            // 添加列表行
            for (int j = 0;j < rowScrollPanels[i].getHeight()
                / (int) rowHeightLabel.getHeight(); j++) {
                // Rows per page = list height / row height, e.g. 300 / 30 = 10. This count must
                // not exceed the cellLabels row dimension computed above, since j indexes it. Each
                // row is a fixed-size panel holding four cells and a badge.
                Panel panel1 = new Panel();
                panel1.disableAutoSize();
                panel1.setSize(rowScrollPanels[i].getWidth(),
                    (int) rowHeightLabel.getHeight());
                // 添加cellLabels项
                for (int cds = 0; cds < 4; cds++) {
                    // Cell widths follow the same four layouts as the headers, so header and cell
                    // columns stay aligned.
                    if (i != 2 && i!=5 && i != 9 && i!=10) {
                        if (cds == 0) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds]
                                .setSize(
                                    (rowScrollPanels[i].getWidth() - (int) textHeight * 6)
                                        / 3 - vipBitmaps[0].getWidth(),
                                    (int) rowHeightLabel.getHeight());
                            cellLabels[i][j][cds].attachTo(panel1, 20, 20, 0, 0);
                        } else if (cds == 1) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize((int) textHeight * 6,
                                (int) rowHeightLabel.getHeight());
                            cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                                20, 24, vipBitmaps[0].getWidth(), 0);
                        } else if (cds == 2) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize(
                                (rowScrollPanels[i].getWidth() - (int) textHeight * 6)
                                    / 3,
                                (int) rowHeightLabel
                                    .getHeight());
                            cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                                20, 24, 0, 0);
                        } else if (cds == 3) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize(
                                (rowScrollPanels[i].getWidth() - (int) textHeight * 6)
                                    / 3,
                                (int) rowHeightLabel
                                    .getHeight());
                            cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                                20, 24, 0, 0);
                        }
                    } else if (i == 5) {
                        if (cds == 0) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize(
                                (rowScrollPanels[i].getWidth()
											- (int) textHeight * 12)
											/ 2 - vipBitmaps[0].getWidth(),
                                (int) rowHeightLabel.getHeight());
                            cellLabels[i][j][cds].attachTo(panel1, 20, 20, 0, 0);
                        } else if (cds == 1) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize((int) textHeight * 6,
                                (int) rowHeightLabel.getHeight());
                            cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                                20, 24, vipBitmaps[0].getWidth(), 0);
                        } else if (cds == 2) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize((int) textHeight * 6,
                                (int) rowHeightLabel.getHeight());
                            cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                                20, 24, 0, 0);
                        } else if (cds == 3) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize(
                                (rowScrollPanels[i].getWidth() - (int) textHeight * 12)
                                    / 2,
                                (int) rowHeightLabel
                                    .getHeight());
                            cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                                20, 24, 0, 0);
                        }
                    } else if (i == 10) {
                        if (cds == 0) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize(
                                (rowScrollPanels[i].getWidth() - (int) textHeight * 12)
                                    / 2,
                                (int) rowHeightLabel.getHeight());
                            cellLabels[i][j][cds].attachTo(panel1, 20, 20, 0, 0);
                        } else if (cds == 1) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize((int) textHeight * 6,
                                (int) rowHeightLabel.getHeight());
                            cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                                20, 24, 0, 0);
                        } else if (cds == 2) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize((int) textHeight * 6,
                                (int) rowHeightLabel.getHeight());
                            cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                                20, 24, 0, 0);
                        } else if (cds == 3) {
                            cellLabels[i][j][cds] = new TextLabel("");
                            cellLabels[i][j][cds].setSize(
                                (rowScrollPanels[i].getWidth() - (int) textHeight * 12)
                                    / 2,
                                (int) rowHeightLabel.getHeight());
                            cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                                20, 24, 0, 0);
                        }
                    } else if (cds == 0) {
                        cellLabels[i][j][cds] = new TextLabel("");
                        cellLabels[i][j][cds].setSize(
                            (rowScrollPanels[i].getWidth() - (int) textHeight * 6)
                                / 3,
                            (int) rowHeightLabel
                                .getHeight());
                        cellLabels[i][j][cds].attachTo(panel1, 20, 20, 0, 0);
                    } else if (cds == 1) {
                        cellLabels[i][j][cds] = new TextLabel("");
                        cellLabels[i][j][cds].setSize((int) textHeight * 6,
                            (int) rowHeightLabel.getHeight());
                        cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                            20, 24, 0, 0);
                    } else {
                        cellLabels[i][j][cds] = new TextLabel("");
                        cellLabels[i][j][cds].setSize(
                            (rowScrollPanels[i].getWidth() - (int) textHeight * 6)
                                / 3,
                            (int) rowHeightLabel
                                .getHeight());
                        cellLabels[i][j][cds].attachTo(cellLabels[i][j][cds - 1],
                            20, 24, 0, 0);
                    }

                    cellLabels[i][j][cds].setBackColor(0x123456);
                    panel1.addChild(cellLabels[i][j][cds]);
                }
                // Badge attached to the name cell, hidden until refreshRows finds frameX > 0.
                rankBadges[i][j] = new ScrollableImage(vipBitmaps[0]);
                rankBadges[i][j].attachTo(cellLabels[i][j][1], 10, 6, 0, 0);
                rankBadges[i][j].setVisible(false);
                panel1.addChild(rankBadges[i][j]);
                rowScrollPanels[i].addItem(panel1);
            }

            // Pages with an empty title are built but never shown as tabs.
            if (!columnTitles[i].equals("")) {
                tabControl.addTab(rowItems[i]);
            }
        }
        // tabIndex is passed to selectTab unchanged.
        tabControl.selectTab(tabIndex);
        rootContainer.addChild(frame);
        rootContainer.addChild(closeButton);
        rootContainer.addChild(listPanel);
        rootContainer.addChild(tabControl);
        // Only from here on does refreshRows' containsControl check pass, so replies processed
        // earlier are stored but not drawn. The request that follows asks for page 0 of tabIndex,
        // with a page size of rowScrollPanels[0] height / row height, e.g. 300 / 30 = 10.
        ControlManager.getSharedInstance().addControl(rootContainer);

        // 发送请求：第0页及每页的行数
        GameActivity.getInstance().getKeyState().sendCommand40035Selector((byte) tabIndex,
            (short) 0, (short) (rowScrollPanels[0]
                .getHeight() / rowHeightLabel.getHeight()));

        String info = "发送第0页每一页的个数："
				+ (int) (short) (rowScrollPanels[0].getHeight() / rowHeightLabel
						.getHeight());

        Util.reset();
    }

    public final void receiveLevelRanking(DataInputStream dis) {

        // Reply for type 0. It starts with page index, page count and record count as shorts. Each
        // record then has a long, the name (UTF), a level int, a class byte, a camp byte, a badge
        // int, one more byte, and six appearance strings.
        try {

            // Every receiver calls unlock(1014) on the key state before parsing.
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            // All receivers lock this object, so two replies never interleave their writes to
            // rankList, rankEntries and the widgets.
            synchronized (this) {

                byte confrontId;
                String info = "";
                // The previous page is dropped before parsing, so rankList holds only this reply.
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                info = "当前页数：" + pageIndex;
                Util.reset();
                // 总页数
                short pageCount = dis.readShort();

                // 本页结果个数
                short count = dis.readShort();
                GameConfig client;

                for (int i = 0; i < count; i++) {

                    info = "recvLevelRankingList i=" + i;
                    Util.reset();

                    client = new GameConfig();

                    client.startTime = dis.readLong();
                    client.label = dis.readUTF();
                    client.width = dis.readInt();// 等级
                    confrontId = dis.readByte();
                    client.flagCode = confrontId;// 职业
                    client.kindCode = dis.readByte();// 阵营
                    info = "阵营：" + client.kindCode;
                    Util.reset();
                    client.frameX = dis.readInt();
                    client.frameY = dis.readByte();

                    // The record is added before its appearance strings are read. readRowInfo
                    // consumes them even when it keeps nothing.
                    rankList.add(client);
                    readRowInfo(dis,pageIndex,confrontId,client.frameY,i);

                }

                // Top-three entries are copied only for page 0. currentPage = page index + 1 then
                // decides in refreshRows whether the top panels change.
                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    // A page count of 0 leaves the footer labels as they were. Otherwise page
                    // index 0 shows as 1.
                    pageNoLabels[0].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[0].setText2(Integer.toString(pageCount));
                }

                // The actor view gets infoPanel, which readRowInfo rebuilds only when this is page
                // 0.
                if (rankList.size() > 0) {
                    rowCheckboxes[0].setActor(infoPanel);
                }

                refreshRows(0, pageIndex);

                info = "m_rankList长度：" + rankList.size();
                Util.reset();
            }
        } catch (Exception e) {
            // On a read failure the exception is printed. Records parsed so far stay in rankList,
            // and no refresh runs.
            Util.printException(e);
        }
    }

    /**
     * 功能：回到第一页并重建界面
     */
    public final void resetPage() {
        // Rebuilding for type 0 also sends a new page-0 request from buildLayout.
        this.pageIndex = 0;
        this.buildLayout(0);
    }

    public final void receiveFamilyRanking(DataInputStream dis) {
        // Reply for type 2. Each record has a long, the family name, a level int, a camp byte, and
        // member count and member limit ints. No badge or appearance data follows, so this page
        // has no actor view.
        try {
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            synchronized (this) {
                String info = "";
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                // 总页数
                short pageCount = dis.readShort();
                // 本页结果个数
                short count = dis.readShort();

                info = "个数：" + count;
                Util.reset();


                GameConfig client;
                for (int i = 0; i < count; i++) {

                    client = new GameConfig();

                    client.startTime = dis.readLong();
                    client.label = dis.readUTF();

                    info = "第" + i + "个的家族名字：" + client.label;
                    Util.reset();

                    client.width = dis.readInt();// 等级
                    client.kindCode = dis.readByte();// 阵营
                    client.sizeX = dis.readInt();// 人数
                    client.sizeY = dis.readInt();// 人数上限

                    rankList.add(client);
                }

                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    pageNoLabels[2].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[2].setText2(Integer.toString(pageCount));
                }

                refreshRows(2, pageIndex);

                info = "m_rankList长度：" + rankList.size();
                Util.reset();

            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }


    // Release rank view resources

    public final void release() {

        // Removes the screen and drops all page data. Widgets, images and the empty list remain,
        // so buildLayout can run again without loadResources.
        ControlManager.getSharedInstance().removeControl(rootContainer);
        clearEntries();
        if (rankEntries != null) {
            for (int i = 0; i < rankEntries.length; i++) {
                rankEntries[i] = null;
            }
        }
        // rankSender is cleared after the top-three entries are released, and infoPanel, built on
        // it, is dropped last.
        if (rankSender != null) {
            rankSender.clear();
        }
        infoPanel = null;
    }

    public final void receiveMoneyRanking(DataInputStream dis) {
        // Reply for type 3. After the name come money as a long, a level int, a camp byte, a badge
        // int, a class byte and one more byte, then six appearance strings. Unlike type 0, the
        // class comes after the badge.
        try {
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            synchronized (this) {
                byte confrontId;
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                // 总页数
                short pageCount = dis.readShort();
                // 本页结果个数
                short count = dis.readShort();

                GameConfig client;
                for (int i = 0; i < count; i++) {

                    client = new GameConfig();

                    client.startTime = dis.readLong();
                    client.label = dis.readUTF();
                    client.expireTime = dis.readLong();// 金钱
                    client.width = dis.readInt();// 等级
                    client.kindCode = dis.readByte();// 阵营
                    client.frameX = dis.readInt();
                    confrontId = dis.readByte();
                    client.flagCode = confrontId;// 职业
                    client.frameY = dis.readByte();

                    rankList.add(client);
                    readRowInfo(dis,pageIndex,confrontId,client.frameY,i);

                }

                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    pageNoLabels[3].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[3].setText2(Integer.toString(pageCount));
                }
                if (rankList.size() > 0) {
                    rowCheckboxes[3].setActor(infoPanel);
                }

                refreshRows(3, pageIndex);

                String info = "m_rankList长度：" + rankList.size();
                Util.reset();
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }


    public final void receiveKillRanking(DataInputStream dis) {
        // Reply for type 4, laid out like type 3 except that the value after the name is an int
        // kill count, stored in count.
        try {
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            synchronized (this) {
                byte confrontId;
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                // 总页数
                short pageCount = dis.readShort();
                // 本页结果个数
                short count = dis.readShort();

                GameConfig client;
                for (int i = 0; i < count; i++) {

                    client = new GameConfig();

                    client.startTime = dis.readLong();
                    client.label = dis.readUTF();
                    client.count = dis.readInt();// 击杀
                    client.width = dis.readInt();// 等级
                    client.kindCode = dis.readByte();// 阵营
                    client.frameX = dis.readInt();
                    confrontId = dis.readByte();
                    client.flagCode = confrontId;// 职业
                    client.frameY = dis.readByte();

                    rankList.add(client);
                    readRowInfo(dis,pageIndex,confrontId,client.frameY,i);

                }

                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    pageNoLabels[4].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[4].setText2(Integer.toString(pageCount));
                }
                if (rankList.size() > 0) {
                    rowCheckboxes[4].setActor(infoPanel);
                }

                refreshRows(4, pageIndex);

                String info = "m_rankList长度：" + rankList.size();
                Util.reset();
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    public final void receiveDonationRanking(DataInputStream dis) {
        // Reply for type 5. After the name come the family string and the contribution long, then
        // camp, badge, class and one more byte, with no level field. flagCode is passed straight
        // to readRowInfo.
        try {
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            synchronized (this) {
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                // 总页数
                short pageCount = dis.readShort();
                // 本页结果个数
                short count = dis.readShort();

                GameConfig client;
                for (int i = 0; i < count; i++) {

                    client = new GameConfig();

                    client.startTime = dis.readLong();
                    client.label = dis.readUTF();
                    client.message = dis.readUTF();// 家族
                    client.startMs = dis.readLong();// 贡献
                    client.kindCode = dis.readByte();// 阵营
                    client.frameX = dis.readInt();
                    client.flagCode = dis.readByte();// 职业
                    client.frameY = dis.readByte();

                    rankList.add(client);
                    readRowInfo(dis,pageIndex,client.flagCode,client.frameY,i);

                }

                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    pageNoLabels[5].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[5].setText2(Integer.toString(pageCount));
                }
                if (rankList.size() > 0) {
                    rowCheckboxes[5].setActor(infoPanel);
                }

                refreshRows(5, pageIndex);

                String info = "m_rankList长度：" + rankList.size();
                Util.reset();
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    public final void receiveWarMeritRanking(DataInputStream dis) {
        // Reply for type 6, laid out like type 3 with the merit value as a long stored in endMs.
        try {
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            synchronized (this) {
                byte confrontId;
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                // 总页数
                short pageCount = dis.readShort();
                // 本页结果个数
                short count = dis.readShort();

                GameConfig client;
                for (int i = 0; i < count; i++) {

                    client = new GameConfig();

                    client.startTime = dis.readLong();
                    client.label = dis.readUTF();
                    client.endMs = dis.readLong();// 战功
                    client.width = dis.readInt();// 等级
                    client.kindCode = dis.readByte();// 阵营
                    client.frameX = dis.readInt();
                    confrontId = dis.readByte();
                    client.flagCode = confrontId;// 职业
                    client.frameY = dis.readByte();

                    rankList.add(client);
                    readRowInfo(dis,pageIndex,confrontId,client.frameY,i);

                }

                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    pageNoLabels[6].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[6].setText2(Integer.toString(pageCount));
                }
                if (rankList.size() > 0) {
                    rowCheckboxes[6].setActor(infoPanel);
                }

                String info = "战功个数长度：" + rankList.size();
                Util.reset();
                refreshRows(6, pageIndex);

            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    public final void receiveFameRanking(DataInputStream dis) {
        // Reply for type 7, laid out like type 4 with fame as an int stored in offsetY.
        try {
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            synchronized (this) {
                byte confrontId;
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                // 总页数
                short pageCount = dis.readShort();
                // 本页结果个数
                short count = dis.readShort();

                GameConfig client;
                for (int i = 0; i < count; i++) {

                    client = new GameConfig();

                    client.startTime = dis.readLong();
                    client.label = dis.readUTF();
                    client.offsetY = dis.readInt();// 知名度
                    client.width = dis.readInt();// 等级
                    client.kindCode = dis.readByte();// 阵营
                    client.frameX = dis.readInt();
                    confrontId = dis.readByte();
                    client.flagCode = confrontId;// 职业
                    client.frameY = dis.readByte();

                    rankList.add(client);
                    readRowInfo(dis,pageIndex,confrontId,client.frameY,i);

                }

                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    pageNoLabels[7].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[7].setText2(Integer.toString(pageCount));
                }
                if (rankList.size() > 0) {
                    rowCheckboxes[7].setActor(infoPanel);
                }
                refreshRows(7, pageIndex);

                String info = "m_rankList长度：" + rankList.size();
                Util.reset();
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    public final void receiveScoreRanking(DataInputStream dis) {
        // Reply for type 8, laid out like type 4 with the score as an int stored in offsetX and
        // shown formatted in column 3.
        try {
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            synchronized (this) {
                byte confrontId;
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                // 总页数
                short pageCount = dis.readShort();
                // 本页结果个数
                short count = dis.readShort();

                GameConfig client;
                for (int i = 0; i < count; i++) {

                    client = new GameConfig();

                    client.startTime = dis.readLong();
                    client.label = dis.readUTF();
                    client.offsetX = dis.readInt();// 积分
                    client.width = dis.readInt();// 等级
                    client.kindCode = dis.readByte();// 阵营
                    client.frameX = dis.readInt();
                    confrontId = dis.readByte();
                    client.flagCode = confrontId;// 职业
                    client.frameY = dis.readByte();

                    rankList.add(client);
                    readRowInfo(dis,pageIndex,confrontId,client.frameY,i);

                }

                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    pageNoLabels[8].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[8].setText2(Integer.toString(pageCount));
                }
                if (rankList.size() > 0) {
                    rowCheckboxes[8].setActor(infoPanel);
                }
                refreshRows(8, pageIndex);

                String info = "m_rankList长度：" + rankList.size();
                Util.reset();
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    public final void receiveIntegralRanking(DataInputStream dis) {
        // Reply for type 9. A level int, a camp byte and a score int follow the name. The score
        // shares offsetX with type 8, so refreshRows shows both the same way. No badge, class or
        // appearance data is read.
        try {
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            synchronized (this) {
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                // 总页数
                short pageCount = dis.readShort();
                // 本页结果个数
                short count = dis.readShort();

                GameConfig client;
                for (int i = 0; i < count; i++) {

                    client = new GameConfig();

                    client.startTime = dis.readLong();
                    client.label = dis.readUTF();
                    client.width = dis.readInt();// 等级
                    client.kindCode = dis.readByte();// 阵营
                    client.offsetX = dis.readInt();// 积分

                    rankList.add(client);
                }

                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    pageNoLabels[9].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[9].setText2(Integer.toString(pageCount));
                }

                refreshRows(9, pageIndex);

                String info = "m_rankList长度：" + rankList.size();
                Util.reset();
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    public final void receiveLoveRanking(DataInputStream dis) {
        // Reply for type 10. Each record pairs two names, each preceded by a long, then the int in
        // displayIndex and a camp byte. The two longs are stored but not shown by refreshRows.
        try {
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            synchronized (this) {
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                // 总页数
                short pageCount = dis.readShort();
                // 本页结果个数
                short count = dis.readShort();

                GameConfig client;
                for (int i = 0; i < count; i++) {

                    client = new GameConfig();

                    client.durationMs = dis.readLong();
                    client.displayName = dis.readUTF();// 郎君
                    client.intervalMs = dis.readLong();
                    client.displayText = dis.readUTF();// 娘子
                    client.displayIndex = dis.readInt();// 恩爱值
                    client.kindCode = dis.readByte();// 阵营

                    rankList.add(client);
                }

                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    pageNoLabels[10].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[10].setText2(Integer.toString(pageCount));
                }

                refreshRows(10, pageIndex);

                String info = "m_rankList长度：" + rankList.size();
                Util.reset();
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }



    public final void receiveWarCountRanking(DataInputStream dis) {
        // Reply for type 1, laid out like type 4 with the power value as an int in maxValue. It is
        // shown unformatted both in column 3 and in the top-three text.
        try {
            GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1014));

            synchronized (this) {
                byte confrontId;
                clearEntries();

                // 当前页
                short pageIndex = dis.readShort();
                // 总页数
                short pageCount = dis.readShort();
                // 本页结果个数
                short count = dis.readShort();

                GameConfig client;
                for (int i = 0; i < count; i++) {

                    client = new GameConfig();

                    client.startTime = dis.readLong();
                    client.label = dis.readUTF();
                    client.maxValue = dis.readInt();// 战力
                    client.width = dis.readInt();// 等级
                    client.kindCode = dis.readByte();// 阵营
                    client.frameX = dis.readInt();
                    confrontId = dis.readByte();
                    client.flagCode = confrontId;// 职业
                    client.frameY = dis.readByte();

                    rankList.add(client);
                    readRowInfo(dis,pageIndex,confrontId,client.frameY,i);

                }

                copyEntriesToTop(pageIndex);
                currentPage = pageIndex + 1;
                // Adds page number
                if (pageCount != 0) {
                    pageNoLabels[1].setText2(Integer
                        .toString(pageIndex + 1));
                    pageCountLabels[1].setText2(Integer.toString(pageCount));
                }
                if (rankList.size() > 0) {
                    rowCheckboxes[1].setActor(infoPanel);
                }

                String info = "战功个数长度：" + rankList.size();
                Util.reset();


                refreshRows(1, pageIndex);


            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

}
