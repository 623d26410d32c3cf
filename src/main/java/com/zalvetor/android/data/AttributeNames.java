/*
 * Holds a fixed table of 22 display strings in one public static array, looked up by position.
 */
package com.zalvetor.android.data;

public final class AttributeNames {
    /**
     * Position is the contract, because callers pick a label by index. Inserting or reordering an
     * entry shifts every later label, and the array elements stay writable.
     */
    public static final String[] names = {
        "\u6700\u5927\u751f\u547d\u503c", 
        "\u6700\u5927\u6cd5\u672f\u503c", 
        "\u529b\u91cf", 
        "\u667a\u529b", 
        "\u6280\u5de7", 
        "\u654f\u6377", 
        "\u79fb\u52a8\u901f\u5ea6", 
        "\u7269\u7406\u653b\u51fb\u529b", 
        "\u6cd5\u672f\u653b\u51fb\u529b", 
        "\u7269\u7406\u9632\u5fa1\u503c", 
        "\u6cd5\u672f\u9632\u5fa1\u503c", 
        "\u547d\u4e2d\u503c", 
        "\u95ea\u907f\u503c", 
        "\u66b4\u51fb\u503c\u52a0\u6210", 
        "\u66b4\u51fb\u62b5\u6297", 
        "\u66b4\u51fb\u4f24\u5bb3\u51cf\u514d", 
        "\u66b4\u51fb\u4f24\u5bb3\u52a0\u6210", 
        "\u751f\u547d\u503c\u56de\u590d", 
        "\u6cd5\u672f\u503c\u56de\u590d", 
        "\u7269\u7406\u7a7f\u900f", 
        "\u6cd5\u672f\u7a7f\u900f", 
        "\u5e78\u8fd0"
    };
}
