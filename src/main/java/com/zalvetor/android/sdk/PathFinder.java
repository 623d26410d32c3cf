/*
 * Grid A* search over a byte map where 0 marks a blocked cell and cells are numbered row by row
 * (index = row * width + column). All search state is static and reused between calls, so calls to
 * findPath must not overlap. The open list is a 1-based binary min-heap ordered by estimated total
 * cost, the closed list is an unsorted array scanned linearly, and both grow by doubling. findPath
 * seeds the heap with the start cell, repeatedly pops the cheapest cell into the closed list and
 * relaxes its eight neighbours through relaxNode and pushOpen, then follows parent links back from
 * the last closed cell.
 */
package com.zalvetor.android.sdk;

import java.lang.reflect.Array;

/**
 * A*寻路算法
 * */
public final class PathFinder {
    /**
     * Next free heap slot; slot 0 is never used, so an empty heap has openCount 1.
     */
    private static int openCount = 1;
    
    /**
     * Number of filled rows in closedList.
     */
    private static int closedCount = 0;
    // [x]=0:格子索引，1：估价，2：启发函数，3：cost, 4 : last索引
    private static int [][]openList;
    private static int [][]closedList;
    //上次使用地图的参数
    private static int start, goal, width, height;
    /**
     * Set once the goal cell is popped, which ends the main loop.
     */
    private static boolean finished;

    /**
     * Copy of the row just popped from the heap; relaxNode uses its cell (column 0) and cost so
     * far (column 3) as the parent of each neighbour.
     */
    private static int []current = new int[5];
    private static byte[] map;

    /**
     * Converts a pixel position to a cell index, e.g. x 40, y 35 with 16x16 cells and mapWidth 10
     * gives 2 + 2 * 10 = 22.
     */
    public static final int cellIndex(int x, int y, int cellWidth, int cellHeight, int mapWidth) {
        return ((x / cellWidth) + ((y / cellHeight) * mapWidth));
    }

    /**
     * Costs are scaled by 100: 100 for a straight step, 141 for a diagonal. Out-of-range indices
     * are ignored, which drops neighbours above the top row and below the bottom row; column wrap
     * is guarded by the caller.
     */
    private static void relaxNode(int pos, int cost) {
        boolean exist = false;
        if (pos >= 0 && pos < map.length) {
            // 判断是否在关闭表
            int i = 0;
            while (i < closedCount && !(exist = (closedList[i][0] == pos))) {
                i++;
            }
            // 在关闭表或是阻挡点则跳过
            if (exist || map[pos] == 0) {
                return;
            }
            // 是否在开放表
            exist = false;
            // Open rows live at 1..openCount-1; on a match the loop leaves j pointing at it.
            int j = 1;
            for (; j < openCount; j++) {
                if (openList[j][0] == pos) {
                    exist = true;
                    break;
                }
            }
            
            if (exist) {
                // 当前格子的消耗值小于原来的，更新
                int totalCost = current[3] + cost;
                // Only a cheaper path re-parents the cell; h is unchanged, so f is rebuilt from
                // the new g and the row sifts up.
                if (totalCost < openList[j][3]) {
                    openList[j][3] = totalCost;
                    openList[j][1] = openList[j][3] + openList[j][2];
                    openList[j][4] = current[0];
                    // 上移该节点以保持最小堆
                    while (j > 1 && openList[j][1] <= openList[j / 2][1]) {
                        int []temp = openList[j];
                        openList[j] = openList[j / 2];
                        openList[j / 2] = temp;
                        j /= 2;
                    }
                }
            }
           
            if (!exist) {
                // 计算启发函数
                cost = current[3] + cost;
                // Manhattan distance in cells times 100, e.g. width 10, goal 23 and pos 0 give (2
                // + 3) * 100 = 500.
                int h = ((Math.abs(goal / width - pos / width) + Math.abs(goal % width - pos % width)) * 100);
                pushOpen(pos, h, cost, current[0]);
            }
        }
    }

    //将格子放入开放表，并生成最小堆
    private static void pushOpen(int index, int h, int cost, int last) {
        // Doubles capacity: arraycopy moves the old row references, so their contents are kept,
        // and the new upper half has fresh zeroed rows.
        if (openCount >= openList.length) {
            int []dims = new int []{openList.length << 1, 5};
            int [][]oldList = openList;
            openList = (int[][]) Array.newInstance(int.class, dims);
            System.arraycopy(oldList, 0, openList, 0, oldList.length);
        }

        openList[openCount][0] = index;
        openList[openCount][2] = h;
        openList[openCount][3] = cost;
        openList[openCount][1] = h + cost;
        openList[openCount][4] = last;
        
        // Sift-up: swap with the parent at i / 2 while not larger; ties also move up.
        int i = openCount;
        openCount++;
        /**
         * 将新加入的格子选择合适的位置（根据估价大小），生成最小堆
         */
        while (i > 1 && openList[i][1] <= openList[i / 2][1]) {
            int []temp = openList[i];
            openList[i] = openList[i / 2];
            openList[i / 2] = temp;
            i /= 2;
        }
    }

    /**
     * Returns cell indices from startIndex to endIndex inclusive, or null when map2 is null,
     * endIndex is past the map, the end cell is blocked, or the search throws. startIndex itself
     * is not checked.
     */
    public static int[] findPath(byte[] map2, int w,
            int h, int startIndex, int endIndex) {
        if (map2 == null || endIndex >= map2.length || map2[endIndex] == 0) {
            return null;
        }
        try {
            PathFinder.map = null;
            PathFinder.map = map2;
            height = h;
            width = w;
            start = startIndex;
            goal = endIndex;
            // Resetting the counters is what clears the previous search; the arrays are kept for
            // reuse.
            openCount = 1;
            closedCount = 0;
            if (openList == null) {
                int []dims = new int []{40, 5};
                openList = (int[][]) Array.newInstance(int.class, dims);
            }
            if (closedList == null) {
                int []dims = new int []{40, 5};
                closedList = (int[][]) Array.newInstance(int.class, dims);
            }
            finished = false;
            int heuristic = ((Math.abs(goal / width - start / width) + Math.abs(goal % width - start % width)) * 100);
            // The start cell enters with cost 0 and parent -1.
            pushOpen(start, heuristic, 0, -1);
            /**
             * 对最小堆操作
             * 1.从最小堆中取出根节点计算它邻近的各个点，
             * 需要先把根节点移入closedTable表中；
             * 2.将根节点邻近的各个点按照一定价值移入最小堆；
             * 3.将最小堆末端的点移入第一个位置，然后对最小堆排序
             */
            while (!finished) {
                // No open cell left, so the search stops.
                if (openCount <= 1) {
                    break;
                }
                int []c = current;
                c[0] = openList[1][0];
                c[3] = openList[1][3];
                c[2] = openList[1][2];
                c[1] = openList[1][1];
                c[4] = openList[1][4];
                // 把最小堆末端的点放到第一位，然后移动其他点重新生成新的堆
                openList[1][0] = openList[openCount - 1][0];
                openList[1][2] = openList[openCount - 1][2];
                openList[1][3] = openList[openCount - 1][3];
                openList[1][1] = openList[openCount - 1][1];
                openList[1][4] = openList[openCount - 1][4];

                openCount--;

                int i = 1;
                label0: while (true) {
                    // Both children exist: pick the smallest of i, 2i and 2i + 1, with ties going
                    // to a child, and keep sinking.
                    if (i * 2 + 1 < openCount) {
                        int index;
                        if (openList[i][1] >= openList[i * 2][1]) {
                            index = i * 2;
                        } else {
                            index = i;
                        }
                        if (openList[index][1] >= openList[i * 2 + 1][1]) {
                            index = i * 2 + 1;
                        }
                        if (index != i) {
                            /* 三个点最小的不是i，swap */
                            int []t = openList[i];
                            openList[i] = openList[index];
                            openList[index] = t;
                            i = index;
                            continue label0;
                        }
                        break;
                    }

                    boolean condition = false;
                    // Only a left child exists here, and 2i is the last entry.
                    if (i * 2 < openCount) {
                        condition = openList[i][1] >= openList[i * 2][1];
                    }

                    if (condition) {
                        // exchange i and i *2.
                        int []t = openList[i];
                        openList[i] = openList[i * 2];
                        openList[i * 2] = t;
                        i *= 2;
                        continue;
                    }
                    break;
                }
                int []cur = current;
                // The closed list grows the same way as the open heap.
                if (closedCount >= closedList.length) {
                    int []dims = new int []{closedList.length << 1, 5};
                    int [][]oldList = closedList;
                    closedList = (int[][]) Array.newInstance(int.class, dims);
                    System.arraycopy(oldList, 0, closedList, 0, oldList.length);
                }
                closedList[closedCount][0] = cur[0];
                closedList[closedCount][1] = cur[1];
                closedList[closedCount][3] = cur[3];
                closedList[closedCount][2] = cur[2];
                closedList[closedCount][4] = cur[4];
                closedCount++;
                if (current[0] == goal) {
                    finished = true;
                } else {
                    // 上下左右
                    int node = current[0];

                    relaxNode(node - width, 100);
                    relaxNode(node + width, 100);
                    // 不是右侧的格子
                    if (node % width != width - 1) {
                        relaxNode(node + 1, 100);
                        relaxNode(node - width + 1, 141);
                        relaxNode(node + width + 1, 141);
                    }

                    // 不是左侧的格子
                    if (node % width != 0) {
                        relaxNode(node - 1, 100);
                        relaxNode(node - width - 1, 141);
                        relaxNode(node + width - 1, 141);
                    }
                }
            }
            // 从最后关闭的格子回溯到起点生成路径
            int []destPath = closedList[closedCount - 1];
            // No cell is closed twice, so the path never holds more than closedCount cells.
            int []path = new int[closedCount];
            int count = 0;
            while (destPath[0] != start) {
                path[count++] = destPath[0];
                // 寻找前一个格子
                int lastIndex = destPath[4];
                int k = 0;
                while (k < closedCount) {
                    if (closedList[k][0] == lastIndex) {
                        destPath = closedList[k];
                        break;
                    }
                    k++;
                }
            }
            path[count++] = start;
            // The path was gathered goal-first; reversing it gives start-first order, e.g. [23,
            // 22, 11, 0] becomes [0, 11, 22, 23].
            int re[] = new int[count];
            for (int i = 0; i < re.length; i++) {
                re[i] = path[(count-1) - i];
            }
            return re;
        } catch (Exception e) {
            return null;
        }
    }

}
