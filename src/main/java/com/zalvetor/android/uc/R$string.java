/*
 * Maps nine string resource names to integer identifiers.
 */
package com.zalvetor.android.uc;

public final class R$string {
    /**
     * Declaration order is not numeric order: hello holds the lowest identifier and
     * check_sign_failed the highest.
     */
    public static final int Cancel = 2131034119;
    public static final int Ensure = 2131034118;
    public static final int app_name = 2131034113;
    public static final int channel_id = 2131034114;
    public static final int check_sign_failed = 2131034120;
    public static final int confirm_install = 2131034116;
    public static final int confirm_install_hint = 2131034115;
    public static final int hello = 2131034112;
    public static final int remote_call_failed = 2131034117;

    public R$string() {
    }
}
