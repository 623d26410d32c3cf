/*
 * Item is the base inventory entry, and readFrom decodes one from a stream. readFrom reads a fixed
 * common header and uses kind to pick the subclass, then reads that subclass's own fields before
 * copying the header onto the result. copy rebuilds an item the same way from an existing one.
 * drawFrame and drawSprite paint the entry in layers: icon, lock mark, overlay and badge, plus a
 * cooldown pie in drawSprite. Both the decoding and the drawing read shared state from the
 * GameActivity stage (level, skillCooldowns) and from IconManager.
 */
package com.zalvetor.android.binding.items;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ActorListener;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.data.SpriteDrawer;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.listener.RepairPanel;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class Item implements SpriteDrawer, ActorListener {
    public long serverId = 0;
    public String name;
    public String description;
    public int quality;
    public int rank;
    public String iconName;
    public int sellPrice;
    public long buyPrice;
    /**
     * A positive stackCount is what CooldownItem.isDone needs before it sends its slot action.
     */
    public int stackCount;
    public long expireTime;
    public long extraTime;
    public int tier;
    public int flags;
    /**
     * The value of kind decides which subclass readFrom and copy build: 1 equipment, 2 cooldown, 3
     * material, 4 plain, anything else a bare Item.
     */
    public int kind;
    public int subKind;
    public int category;
    /**
     * The badge is drawn only when this equals 1.
     */
    public int badgeMode;
    public int minLevel;
    public int maxLevel;
    public int attackBonus;
    public int defenseBonus;
    public int hpBonus;
    public int mpBonus;
    public int speedBonus;
    public int critBonus;
    public int dodgeBonus;
    public int requiredLevel;
    public int sortOrder;
    public int groupId;
    public Bitmap icon;
    public Bitmap overlayIcon;
    public Bitmap badgeIcon;
    public boolean hideOverlay;
    public boolean hideBadge;
    /**
     * Set by readFrom and copy when requiredLevel does not match the stage level; it makes both
     * draw methods add the bag-use mark.
     */
    public boolean locked;
    /**
     * When true, drawSprite skips the cooldown pie even for cooldown items.
     */
    public boolean skipCooldown;
    public Record effect;

    /**
     * The stream must hold the common header in exactly this order, followed by the kind-specific
     * tail. A short or misaligned stream throws IOException from the first read that runs out.
     */
    public static final Item readFrom(DataInputStream stream) throws IOException {
        long serverId = stream.readLong();
        String name = stream.readUTF();
        String description = stream.readUTF();
        short quality = stream.readShort();
        short rank = stream.readShort();
        String iconName = stream.readUTF();
        // Read as a short and stored as an int; buyPrice is read as an int and widened to long
        // further down.
        short sellPrice = stream.readShort();
        int buyPrice = stream.readInt();
        short stackCount = stream.readShort();
        long expireTime = stream.readLong();
        long extraTime = stream.readLong();
        byte tier = stream.readByte();
        byte flags = stream.readByte();
        byte kind = stream.readByte();
        byte subKind = stream.readByte();
        byte category = stream.readByte();
        byte badgeMode = stream.readByte();
        byte minLevel = stream.readByte();
        byte maxLevel = stream.readByte();
        int attackBonus = stream.readInt();
        int defenseBonus = stream.readInt();
        int hpBonus = stream.readInt();
        int mpBonus = stream.readInt();
        int speedBonus = stream.readInt();
        int critBonus = stream.readInt();
        int dodgeBonus = stream.readInt();
        byte requiredLevel = stream.readByte();
        byte sortOrder = stream.readByte();
        byte groupId = stream.readByte();
        String debugText = "道具名称：" + description;
        Util.reset();
        Item item = null;
        switch(kind) {
            case 1:
                EquipItem equip = new EquipItem();
                equip.tier = tier;
                equip.equipType = stream.readByte();
                equip.wearLevel = stream.readShort();
                equip.durability = stream.readShort();
                equip.enhanceLevel = stream.readInt();
                equip.bonusText = stream.readUTF();
                // A negative count from the stream makes the array allocation below throw
                // NegativeArraySizeException.
                byte bonusCount = stream.readByte();
                equip.bonusCount = bonusCount;
                equip.attrValuesA = new int[bonusCount];
                equip.attrValuesB = new int[bonusCount];
                equip.attrValuesC = new int[bonusCount];
                debugText = "属性赋值：" + bonusCount;
                Util.reset();

                for(int i = 0; i < bonusCount; ++i) {
                    equip.attrValuesA[i] = stream.readInt();
                    equip.attrValuesB[i] = stream.readInt();
                    equip.attrValuesC[i] = stream.readInt();
                }

                equip.setId = stream.readShort();
                // Derived from setId rather than read, so it always matches the decoded set id.
                equip.levelText = EquipItem.getLevelName(equip.setId);
                equip.reqLevel = stream.readShort();
                equip.maxDurability = stream.readShort();
                byte attrCount = stream.readByte();
                equip.attrCount = attrCount;
                equip.attrTexts = new String[attrCount];

                for(int i = 0; i < attrCount; ++i) {
                    equip.attrTexts[i] = stream.readUTF();
                }

                byte gemCount = stream.readByte();
                equip.gemCount = gemCount;
                // With gemCount zero or less, no gem data is read and the gem arrays stay null.
                if (gemCount > 0) {
                    equip.hasGem = new byte[gemCount];
                    equip.gemIds = new short[gemCount];
                    equip.gemNames = new String[gemCount];
                    equip.gemTexts = new String[gemCount];
                    equip.gemIcons = new Bitmap[gemCount];
                    equip.gemBadges = new Bitmap[gemCount];

                    for(int i = 0; i < gemCount; ++i) {
                        byte gemFlag = stream.readByte();
                        equip.hasGem[i] = gemFlag;
                        debugText = " equip.m_hasGem[" + i + "]=" + equip.hasGem[i];
                        Util.reset();
                        // Only a flag of 1 has an id and a name after it in the stream; any other
                        // flag has nothing more to read for that socket.
                        if (gemFlag == 1) {
                            equip.gemIds[i] = stream.readShort();
                            equip.gemNames[i] = stream.readUTF();
                            // Socket i takes its text from attrValuesB[i + 2], so sockets past
                            // index 3 show the unset text.
                            equip.gemTexts[i] = equip.describeGemAttr(i);
                            equip.gemIcons[i] = IconManager.getInstance().getBigIcon(equip.gemIds[i]);
                        } else {
                            equip.gemTexts[i] = equip.describeGemAttr(-1);
                        }

                        equip.gemBadges[i] = IconManager.getInstance().getEquipGemIcon(i, gemFlag);
                    }
                }

                equip.starLevel = stream.readByte();
                equip.exp = stream.readInt();
                // Only equipment with subKind 13 carries this trailing int; reading it for other
                // kinds would shift every later field.
                if (subKind == 13) {
                    equip.extraValue = stream.readInt();
                }

                equip.overlayIcon = IconManager.getInstance().getIndexedIcon(tier);
                item = equip;
                break;
            case 2:
                CooldownItem cooldownItem = new CooldownItem();
                cooldownItem.skillId = stream.readByte();
                cooldownItem.cooldownSec = stream.readLong();
                item = cooldownItem;
                break;
            case 3:
                MaterialItem material = new MaterialItem();
                material.materialType = stream.readByte();
                material.materialName = stream.readUTF();
                material.need = stream.readInt();
                material.have = stream.readInt();
                item = material;
                break;
            case 4:
                item = new PlainItem();
                break;
            default:
                item = new Item();
        }

        // The header fields are applied here, after the subclass exists, so every kind shares one
        // assignment path.
        item.serverId = serverId;
        item.name = name;
        item.description = description;
        item.quality = quality;
        item.rank = rank;
        item.iconName = iconName;
        item.sellPrice = sellPrice;
        item.buyPrice = (long)buyPrice;
        item.stackCount = stackCount;
        item.expireTime = expireTime;
        item.extraTime = extraTime;
        item.tier = tier;
        item.flags = flags;
        item.kind = kind;
        item.subKind = subKind;
        item.category = category;
        item.badgeMode = badgeMode;
        item.minLevel = minLevel;
        item.maxLevel = maxLevel;
        item.attackBonus = attackBonus;
        item.defenseBonus = defenseBonus;
        item.hpBonus = hpBonus;
        item.mpBonus = mpBonus;
        item.speedBonus = speedBonus;
        item.critBonus = critBonus;
        item.dodgeBonus = dodgeBonus;
        item.requiredLevel = requiredLevel;
        item.sortOrder = sortOrder;
        item.groupId = groupId;
        // The icon is looked up by quality, not by iconName.
        item.icon = IconManager.getInstance().getBigIcon(quality);
        item.badgeIcon = IconManager.bigIcon250;
        // An item with requiredLevel 3 on a stage at level 5 is locked; a requiredLevel of 0 never
        // locks.
        if (item.requiredLevel > 0 && item.requiredLevel != GameActivity.getInstance().stage.level) {
            item.locked = true;
        }

        // Runs for every decoded item, whatever its kind.
        RepairPanel.refreshEquipState(item);
        return item;
    }

    /**
     * The cast follows kind, so a kind-1, -2 or -3 item that is not the matching subclass throws
     * ClassCastException. The arrays are rebuilt, so changing them on the copy leaves the source
     * untouched.
     */
    public final Item copy() {
        EquipItem source;
        int i;
        Item item = null;
        switch(this.kind) {
            case 1:
                source = (EquipItem)this;
                EquipItem equip = new EquipItem();
                equip.tier = source.tier;
                equip.equipType = source.equipType;
                equip.wearLevel = source.wearLevel;
                equip.durability = source.durability;
                equip.enhanceLevel = source.enhanceLevel;
                equip.bonusText = source.bonusText;
                byte bonusCount = source.bonusCount;
                equip.bonusCount = bonusCount;
                equip.attrValuesA = new int[bonusCount];
                equip.attrValuesB = new int[bonusCount];
                equip.attrValuesC = new int[bonusCount];

                for(i = 0; i < bonusCount; ++i) {
                    equip.attrValuesA[i] = source.attrValuesA[i];
                    equip.attrValuesB[i] = source.attrValuesB[i];
                    equip.attrValuesC[i] = source.attrValuesC[i];
                }

                equip.setId = source.setId;
                equip.levelText = source.levelText;
                equip.reqLevel = source.reqLevel;
                equip.maxDurability = source.maxDurability;
                byte attrCount = source.attrCount;
                equip.attrCount = attrCount;
                equip.attrTexts = new String[attrCount];

                for(int j = 0; j < attrCount; ++j) {
                    // Each attribute text becomes a new String object, while gem names and texts
                    // below are shared by reference.
                    equip.attrTexts[j] = new String(source.attrTexts[j]);
                }

                byte gemCount = source.gemCount;
                equip.gemCount = gemCount;
                if (gemCount > 0) {
                    equip.hasGem = new byte[gemCount];
                    equip.gemIds = new short[gemCount];
                    equip.gemNames = new String[gemCount];
                    equip.gemTexts = new String[gemCount];
                    equip.gemIcons = new Bitmap[gemCount];
                    equip.gemBadges = new Bitmap[gemCount];

                    for(int j = 0; j < gemCount; ++j) {
                        byte gemFlag = source.hasGem[j];
                        equip.hasGem[j] = gemFlag;
                        if (gemFlag == 1) {
                            equip.gemIds[j] = source.gemIds[j];
                            equip.gemNames[j] = source.gemNames[j];
                            equip.gemTexts[j] = source.gemTexts[j];
                            // Gem icons are fetched again from IconManager rather than copied.
                            equip.gemIcons[j] = IconManager.getInstance().getBigIcon(equip.gemIds[j]);
                        } else {
                            equip.gemTexts[j] = equip.describeGemAttr(-1);
                        }

                        equip.gemBadges[j] = IconManager.getInstance().getEquipGemIcon(j, gemFlag);
                    }
                }

                equip.overlayIcon = IconManager.getInstance().getIndexedIcon(source.tier);
                equip.starLevel = source.starLevel;
                equip.exp = source.exp;
                // Copied whatever the subKind, unlike readFrom, which only sets it for subKind 13.
                equip.extraValue = source.extraValue;
                item = equip;
                break;
            case 2:
                CooldownItem cooldownItem = new CooldownItem();
                cooldownItem.skillId = ((CooldownItem)this).skillId;
                cooldownItem.cooldownSec = ((CooldownItem)this).cooldownSec;
                item = cooldownItem;
                break;
            case 3:
                MaterialItem material = new MaterialItem();
                material.materialType = ((MaterialItem)this).materialType;
                material.materialName = ((MaterialItem)this).materialName;
                material.need = ((MaterialItem)this).need;
                material.have = ((MaterialItem)this).have;
                item = material;
                break;
            case 4:
                item = new PlainItem();
                break;
            default:
                item = new Item();
        }

        // hideOverlay, hideBadge, skipCooldown and effect are not carried over, and overlayIcon is
        // set only for kind 1. As in readFrom, icon and locked are computed again here.
        item.serverId = this.serverId;
        item.name = this.name;
        item.description = this.description;
        item.quality = this.quality;
        item.rank = this.rank;
        item.iconName = this.iconName;
        item.sellPrice = this.sellPrice;
        item.buyPrice = this.buyPrice;
        item.stackCount = this.stackCount;
        item.expireTime = this.expireTime;
        item.extraTime = this.extraTime;
        item.tier = this.tier;
        item.flags = this.flags;
        item.kind = this.kind;
        item.subKind = this.subKind;
        item.category = this.category;
        item.badgeMode = this.badgeMode;
        item.minLevel = this.minLevel;
        item.maxLevel = this.maxLevel;
        item.attackBonus = this.attackBonus;
        item.defenseBonus = this.defenseBonus;
        item.hpBonus = this.hpBonus;
        item.mpBonus = this.mpBonus;
        item.speedBonus = this.speedBonus;
        item.critBonus = this.critBonus;
        item.dodgeBonus = this.dodgeBonus;
        item.requiredLevel = this.requiredLevel;
        item.sortOrder = this.sortOrder;
        item.groupId = this.groupId;
        item.icon = IconManager.getInstance().getBigIcon(this.quality);
        item.badgeIcon = IconManager.bigIcon250;
        if (item.requiredLevel > 0 && item.requiredLevel != GameActivity.getInstance().stage.level) {
            item.locked = true;
        }

        // Unlike readFrom, this path does not call RepairPanel.refreshEquipState.
        return item;
    }

    @Override
    public final void drawFrame(DrawHelper canvas, int x, int y, int width, int height, float scaleX, float scaleY, int anchor) {
        int drawWidth = 0;
        int drawHeight = 0;
        if (this.icon != null) {
            drawWidth = (int)(scaleX * (float)this.icon.getWidth());
            drawHeight = (int)(scaleY * (float)this.icon.getHeight());
            canvas.drawBitmapScaled(this.icon, x, y, drawWidth, drawHeight, anchor);
        }

        if (this.locked) {
            Bitmap useIcon = IconManager.bagUseIcon;
            if (useIcon == null) {
                // Returning here also skips the overlay and badge layers.
                return;
            }
            drawWidth = (int)(scaleX * (float)useIcon.getWidth());
            drawHeight = (int)(scaleY * (float)useIcon.getHeight());
            canvas.drawBitmapScaled(useIcon, x, y, drawWidth, drawHeight, anchor);
        }

        int badgeWidth;
        if (this.overlayIcon != null && !this.hideOverlay) {
            int overlayWidth = (int)(scaleX * (float)this.overlayIcon.getWidth());
            int overlayHeight = (int)(scaleY * (float)this.overlayIcon.getHeight());
            canvas.drawBitmapScaled(this.overlayIcon, x, y, overlayWidth, overlayHeight, anchor);
        }

        if (this.badgeMode == 1 && this.badgeIcon != null && !this.hideBadge) {
            badgeWidth = (int)(scaleX * (float)this.badgeIcon.getWidth());
            int badgeHeight = (int)(scaleY * (float)this.badgeIcon.getHeight());
            // For example, drawWidth 60 and badgeWidth 40 put the badge at x + 10; abs keeps the
            // offset positive when the badge is the larger one.
            int badgeX = x + (Math.abs(drawWidth - badgeWidth) >> 1);
            int badgeY = y + (Math.abs(drawHeight - badgeHeight) >> 1);
            canvas.drawBitmapScaled(this.badgeIcon, badgeX, badgeY, badgeWidth, badgeHeight, anchor);
        }

    }

    @Override
    public final void drawSprite(DrawHelper canvas, int x, int y, int width, int height, int anchor) {
        int drawWidth = 0;
        int drawHeight = 0;
        if (this.icon != null) {
            drawWidth = this.icon.getWidth();
            drawHeight = this.icon.getHeight();
            canvas.drawBitmapAligned(this.icon, x, y, anchor);
        }

        if (this.locked) {
            Bitmap useIcon = IconManager.bagUseIcon;
            if (useIcon == null) {
                return;
            }
            drawWidth = useIcon.getWidth();
            drawHeight = useIcon.getHeight();
            canvas.drawBitmapAligned(useIcon, x, y, anchor);
        }

        int badgeWidth;
        int badgeHeight;
        if (this.overlayIcon != null && !this.hideOverlay) {
            canvas.drawBitmapScaled(this.overlayIcon, x, y, width, height, anchor);
        }

        if (this.badgeMode == 1 && this.badgeIcon != null && !this.hideBadge) {
            badgeWidth = this.badgeIcon.getWidth();
            badgeHeight = this.badgeIcon.getHeight();
            int badgeX = x + (Math.abs(drawWidth - badgeWidth) >> 1);
            int badgeY = y + (Math.abs(drawHeight - badgeHeight) >> 1);
            canvas.drawBitmapAligned(this.badgeIcon, badgeX, badgeY, anchor);
        }

        // shade the remaining cooldown of a usable item as a pie sweep
        if (!this.skipCooldown && this instanceof CooldownItem && this.subKind == 1) {
            CooldownItem cooldownItem = (CooldownItem)this;
            // The table is keyed by skillId as a string, and element 0 of each Long[] value is the
            // start time in milliseconds.
            Hashtable cooldowns = GameActivity.getInstance().stage.skillCooldowns;
            if (cooldowns != null) {
                String key = String.valueOf(cooldownItem.skillId);
                // A cooldownSec of 0 or a skill missing from the table draws no pie.
                if (cooldownItem.cooldownSec > 0L && cooldowns.containsKey(key)) {
                    long startTime = ((Long[])cooldowns.get(key))[0];
                    long elapsed = System.currentTimeMillis() - startTime;
                    long duration = cooldownItem.cooldownSec * 1000L;
                    // When the full duration has passed, nothing is shaded.
                    if (elapsed < duration) {
                        canvas.setColor(-2008597708);
                        // fillArc takes the box's top-left corner, so each anchor bit set here
                        // moves x or y back by a full or half icon size, undoing the alignment
                        // drawBitmapAligned applied.
                        if ((anchor & 8) != 0) {
                            x -= drawWidth;
                        }

                        if ((anchor & 1) != 0) {
                            x -= drawWidth / 2;
                        }

                        if ((anchor & 32) != 0) {
                            y -= drawHeight;
                        }

                        if ((anchor & 2) != 0) {
                            y -= drawHeight / 2;
                        }

                        // With cooldownSec 10 and 2500 ms elapsed, duration is 10000, so the arc
                        // starts at -90 + 90 = 0 and sweeps 360 - 90 = 270 degrees. Both terms use
                        // integer division.
                        canvas.fillArc(x, y, drawWidth, drawHeight, -90L + 360L * elapsed / duration, 360L - elapsed * 360L / duration);
                    }
                }
            }
        }

    }

    /**
     * True when any bit of flag is set in flags; for example, flags 5 with flag 4 gives true.
     */
    public final boolean hasFlag(byte flag) {
        return (this.flags & flag) != 0;
    }

    @Override
    public boolean onEvent(PlayerRole role) {
        return true;
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
