/*
 * Maps three raw resource names to integer identifiers that run consecutively upward.
 */
package com.zalvetor.android.uc;

public final class R$raw {
    public static final int denglubjt_1 = 2130968576;
    public static final int logo = 2130968577;
    public static final int toast = 2130968578;

    public R$raw() {
    }
}
