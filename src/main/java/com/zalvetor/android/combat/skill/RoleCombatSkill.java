/*
 * Represents a learned skill that can also be drawn and clicked. readFrom fills its fields from a
 * stream, including the inherited effect and sound indices, and may build one nested sub-skill
 * from the same stream. drawFrame and drawSprite draw the icon at an anchor; while a cooldown of
 * duration2 seconds, measured from startTime, is running, they cover the icon with a sweeping arc.
 * onEvent casts the skill on the role's target when allowed, and otherwise may queue it.
 */
package com.zalvetor.android.combat.skill;

import android.graphics.Bitmap;

import com.zalvetor.android.data.ActorListener;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.data.SpriteDrawer;
import com.zalvetor.android.graphics.DrawHelper;

import java.io.DataInputStream;
import java.io.IOException;

public final class RoleCombatSkill extends SkillAction implements SpriteDrawer,
        ActorListener {
    public String id;
    public String name;

    public String description;

    public int level = 0;

    public int rank = 0;

    public int range;

    public RoleCombatSkill subSkill;

    public int costMp = 0;

    public int duration2 = 0;

    public int requiredCultivation = 0;

    public long startTime = 0;

    public int cooldownMs = 0;

    /**
     * readFrom calls this on a sub-skill it is about to drop.
     */
    private synchronized void clearName() {
        name = null;
    }

    public Bitmap image;

    /**
     * frame and pairFrame act as the unscaled width and height. After the anchor bits shift x and
     * y (8 from the right edge, 1 from the horizontal centre, 0x20 from the bottom, 2 from the
     * vertical centre), x and y are the top-left corner of the scaled icon. For example, a 48 by
     * 48 frame at scale 1.5 with anchor 0x21 moves x left by 36 and y up by 72.
     */
    @Override
    public final void drawFrame(DrawHelper m_Graphics, int x, int y, int frame,
                                int pairFrame, float scaleX, float scaleY, int anchor) {
        if (image == null)
            return;
        float dstW = (float) frame * scaleX;
        float dstH = (float) pairFrame * scaleY;
        if ((anchor & 8) != 0) {
            x = (int) ((float) x - dstW);
        }
        if ((anchor & 1) != 0) {
            x = (int) ((float) x - dstW / 2F);
        }
        if ((anchor & 0x20) != 0) {
            y = (int) ((float) y - dstH);
        }
        if ((anchor & 2) != 0) {
            y = (int) ((float) y - dstH / 2F);
        }

        m_Graphics.drawBitmapScaled(image, x, y, dstW, dstH, 20);
        if (duration2 > 0) {
            // Elapsed milliseconds become degrees of cooldown: with duration2 of 4 and 1000 ms
            // gone, _tDiff is 90, so the arc starts at 0 and sweeps the remaining 270, and the
            // covered part shrinks as time passes.
            long _dif = (System.currentTimeMillis() - startTime);

            long _tDiff = _dif * 360 / (1000L * duration2);

            long _sDiff = -90 + _tDiff;

            // Once all duration2 seconds have passed, nothing is drawn, so the overlay ends
            // without any change of state.
            if (_dif < duration2 * 1000L) {
                m_Graphics.setColor(0x88473B34);
                m_Graphics.fillArc(x, y, dstW, dstH, _sDiff, 360 - _tDiff);
            }
        }
    }

    /**
     * Uses the same anchor handling and cooldown arc as drawFrame, but at the image's own size
     * with no scaling.
     */
    @Override
    public final void drawSprite(DrawHelper m_Graphics, int x, int y,
                                 int arg, int arg0, int anchor) {
        if (image == null) {
            return;
        }
        int _frameWidth = image.getWidth();
        int _frameHeight = image.getHeight();
        if ((anchor & 8) != 0) {
            x -= _frameWidth;
        }
        if ((anchor & 1) != 0) {
            x -= _frameWidth / 2;
        }
        if ((anchor & 0x20) != 0) {
            y -= _frameHeight;
        }
        if ((anchor & 2) != 0) {
            y -= _frameHeight / 2;
        }

        m_Graphics.drawBitmapAligned(image, x, y, 20);

        if (duration2 > 0) {
            long _dif = (System.currentTimeMillis() - startTime);

            long _tDiff = _dif * 360 / (1000L * duration2);

            long _sDiff = -90 + _tDiff;

            if (_dif < duration2 * 1000L) {
                m_Graphics.setColor(0x88473B34);
                m_Graphics.fillArc(x, y, _frameWidth, _frameHeight, _sDiff,
                        360 - _tDiff);
            }
        }
    }

    /**
     * The order of reads is the record format and must match the writer exactly; one read too many
     * or too few shifts every later field. Byte fields arrive signed, so values above 127 read as
     * negative.
     */
    public final synchronized void readFrom(DataInputStream dataInputStream)
            throws IOException {
        name = dataInputStream.readUTF();
        description = dataInputStream.readUTF();
        level = dataInputStream.readByte();
        rank = dataInputStream.readByte();
        range = dataInputStream.readInt();
        short s = dataInputStream.readShort();
        this.image = IconManager.getInstance().getBigIcon(s);

        kind = dataInputStream.readByte();
        mode = dataInputStream.readByte();
        costMp = dataInputStream.readInt();
        duration2 = dataInputStream.readInt();
        duration = dataInputStream.readShort();
        requiredCultivation = dataInputStream.readShort();
        hitIndex = dataInputStream.readByte();
        impactEffect = dataInputStream.readByte();
        impactSound = dataInputStream.readByte();

        startIndex = dataInputStream.readByte();
        castEffect = dataInputStream.readByte();
        castSound = dataInputStream.readByte();

        damageEffect = dataInputStream.readByte();
        damageSound = dataInputStream.readByte();
        moveEffect = dataInputStream.readByte();
        moveSound = dataInputStream.readByte();

        endEffect = dataInputStream.readByte();
        endSound = dataInputStream.readByte();
        cooldownMs = dataInputStream.readInt();
        // A nonzero flag byte means a sub-skill record follows. With zero, any sub-skill left from
        // an earlier read is dropped, so a reused object keeps no stale one.
        boolean m_IsSub = dataInputStream.readByte() != 0;
        if (!m_IsSub) {
            if (subSkill != null) {
                subSkill.clearName();
                subSkill = null;
            }
            return;
        }

        // Each read builds a fresh sub-skill. Its record starts with an id string, and its icon
        // short is read only to keep the stream aligned, so the sub-skill has no image and its
        // draw methods return at once. It reads no nested flag, so nesting stops at one level.
        subSkill = new RoleCombatSkill();

        subSkill.id = dataInputStream.readUTF();
        subSkill.name = dataInputStream.readUTF();
        subSkill.description = dataInputStream.readUTF();
        subSkill.level = dataInputStream.readByte();
        subSkill.rank = dataInputStream.readByte();
        subSkill.range = dataInputStream.readInt();
        dataInputStream.readShort();
        subSkill.kind = dataInputStream.readByte();
        subSkill.mode = dataInputStream.readByte();
        subSkill.costMp = dataInputStream.readInt();
        subSkill.duration2 = dataInputStream.readInt();
        subSkill.duration = dataInputStream.readShort();
        subSkill.requiredCultivation = dataInputStream.readShort();
        subSkill.hitIndex = dataInputStream.readByte();
        subSkill.impactEffect = dataInputStream.readByte();
        subSkill.impactSound = dataInputStream.readByte();

        subSkill.startIndex = dataInputStream.readByte();
        subSkill.castEffect = dataInputStream.readByte();
        subSkill.castSound = dataInputStream.readByte();

        subSkill.damageEffect = dataInputStream.readByte();
        subSkill.damageSound = dataInputStream.readByte();
        subSkill.moveEffect = dataInputStream.readByte();
        subSkill.moveSound = dataInputStream.readByte();

        subSkill.endEffect = dataInputStream.readByte();
        subSkill.endSound = dataInputStream.readByte();
        subSkill.cooldownMs = dataInputStream.readInt();
    }

    /**
     * Casting needs canCast to pass for the role's current target. When it fails, skills of kind 0
     * or 2 become the role's pending skill, other kinds are left alone, and false is returned.
     */
    @Override
    public final boolean onEvent(PlayerRole arg0) {
        if (arg0.canCast(this, arg0.target)) {
            arg0.castSkill(this);
            return true;
        } else {
            if (kind == 2 || kind == 0)
                arg0.setPendingSkill(this);
        }
        return false;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder _Sb = new StringBuilder();
        _Sb.append("RoleCombatSkill [m_id=");
        _Sb.append(id);
        _Sb.append(", m_name=");
        _Sb.append(name);
        _Sb.append(", m_level=");
        _Sb.append(level);
        _Sb.append("]");
        return _Sb.toString();
    }
}
