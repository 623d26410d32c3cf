/*
 * Built by readFrom and copy for kind 3, which read materialType, materialName, need and have in
 * that order.
 */
package com.zalvetor.android.binding.items;

public final class MaterialItem extends Item {
    public byte materialType;
    public String materialName;
    public int need;
    public int have;
}
