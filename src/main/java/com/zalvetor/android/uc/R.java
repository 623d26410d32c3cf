package com.zalvetor.android.uc;

public final class R {
}
