/*
 * The subclass readFrom and copy create for kind 4; it adds no fields.
 */
package com.zalvetor.android.binding.items;

public final class PlainItem extends Item {
}
