/*
 * Maps the layout resource name main to its integer identifier.
 */
package com.zalvetor.android.uc;

public final class R$layout {
    public static final int main = 2130903040;

    public R$layout() {
    }
}
