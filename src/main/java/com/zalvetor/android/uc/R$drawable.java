/*
 * Maps the drawable resource name icon to its integer identifier.
 */
package com.zalvetor.android.uc;

public final class R$drawable {
    public static final int icon = 2130837504;

    public R$drawable() {
    }
}
