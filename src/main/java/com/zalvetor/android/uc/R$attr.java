/*
 * Holds no attribute resource constants; it declares only a constructor.
 */
package com.zalvetor.android.uc;

public final class R$attr {
    public R$attr() {
    }
}
