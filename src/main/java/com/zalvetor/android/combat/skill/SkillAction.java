/*
 * Runs a per-tick state machine that plays a skill's animations, effects and sounds in stages: 0
 * cast, 1 hit, 2 move, 3 end, 4 damage. Callers set the caster, target and hit effects, then call
 * start with a scene and a first state. Each tick counts progress down and, at zero, picks the
 * next stage according to which effect indices are not -1. State 0 never advances through tick.
 * State 4 shows damage effects and numbers, then reset returns the object to idle. Effects are
 * drawn only when the caster is the scene's player or graphics flag 8 is on.
 */
package com.zalvetor.android.combat.skill;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.EffectActor;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.audio.SoundManager;
import com.zalvetor.android.sdk.Util;

/** 战斗技能 */
public class SkillAction {
    private GameActor caster;
    private GameActor target;
    public HitEffect[] effects;
    public int mode = 0;
    /**
     * A value of -1 skips the matching animation or effect; sound indices go to playSound as they
     * are.
     */
    public int startIndex = -1;
    public int hitIndex = -1;
    public int castEffect = -1;
    public int impactEffect = -1;
    public int moveEffect = -1;
    public int damageEffect = -1;
    public int endEffect = -1;
    public int castSound = -1;
    public int impactSound = -1;
    public int moveSound = -1;
    public int damageSound = -1;
    public int endSound = -1;
    public int kind;
    public int boxX = -1;
    public int boxY = -1;
    public int boxW = -1;
    public int boxH = -1;
    public int duration = 0;
    private GameScene battle;
    private boolean active;
    /**
     * Ticks left before tick may move on. enterState presets this to 1, so even a stage with
     * nothing to wait for moves on at the second tick after it starts.
     */
    private int progress;

    /**
     * -1 means idle; reset restores it.
     */
    private int state = -1;

    public final int getState() {
        return state;
    }

    /**
     * Sets the state and plays its stage at once. Without a caster, stages 0 to 3 record only the
     * state and the one-tick wait. Exceptions are printed.
     */
    public final synchronized void enterState(int state) {
        this.state = state;
        progress = 1;
        try {
            switch (this.state) {
                case 0:
                    if (caster == null) {
                        return;
                    }
                    if (startIndex != -1) {
                        // Animation ids take four slots per action, one per direction. startIndex
                        // 3 facing 2 gives 14, while a figure-animated role uses (startIndex + 2)
                        // * 4 + dir, which gives 22.
                        int dir = caster.direction;
                        if (caster instanceof PlayerRole
                                && ((PlayerRole) caster).useFigureAnim) {
                            caster.stopAction((startIndex - 6 + 8) * 4 + dir, true,
                                    true);
                        } else {
                            caster.stopAction((startIndex * 4 + dir), true, true);
                        }
                    }

                    if (castEffect != -1) {
                        // Converts the duration to ticks: 2 with a 50 ms interval gives 40. The
                        // wait is kept even when the effect is not drawn, so the stage lasts the
                        // same either way.
                        int _TmpDuration = this.duration * 1000
                                / this.battle.frameLoop.getInterval();

                        if (caster == this.battle.player
                                || GameActivity.hasGraphicsFlag(8)) {
                            this.battle.addTimedEffect(castEffect, caster.posX, caster.posY,
                                    caster.posX, caster.posY, _TmpDuration,
                                    EffectActor.canShowEffect(caster));
                        }
                        progress = _TmpDuration;
                    }
                    if (caster == this.battle.player || GameActivity.hasGraphicsFlag(8)) {
                        SoundManager.getInstance().playSound(castSound);
                    }
                    break;
                case 1:
                    if (caster == null) {
                        return;
                    }
                    int _duration = 0;
                    int _effectDuration = 0;
                    if (hitIndex != -1) {
                        int dir = caster.direction;

                        if (caster instanceof PlayerRole
                                && ((PlayerRole) caster).useFigureAnim) {
                            caster.stopAction((hitIndex - 6 + 8) * 4 + dir, false,
                                    true);
                        } else
                            caster.stopAction((hitIndex * 4 + dir), false, true);

                        _duration = caster.getFrameDuration();
                    } else {
                        caster.moveToward(caster.direction);
                    }
                    if (impactEffect != -1) {
                        if (caster == this.battle.player
                                || GameActivity.hasGraphicsFlag(8)) {
                            EffectActor _Effect = this.battle.addEffect(impactEffect,
                                    caster.posX, caster.posY, caster.posX,
                                    caster.posY, EffectActor
                                            .canShowEffect(caster));

                            _effectDuration = _Effect.totalDuration(_Effect.actionId);
                        }
                    }
                    // The stage lasts as long as the longer of the hit animation and the drawn
                    // impact effect; with neither, progress is 0 and tick moves on at its next
                    // call.
                    progress = Math.max(_duration, _effectDuration);
                    if (caster == this.battle.player || GameActivity.hasGraphicsFlag(8)) {
                        SoundManager.getInstance().playSound(impactSound);
                    }
                    break;
                case 2:
                    if (caster == null) {
                        return;
                    }
                    if (moveEffect != -1) {
                        EffectActor _fm_Effect = null;
                        switch (mode) {
                            case 2:
                                // mode 2 plays the effect on the caster, every other mode on the target
                                if (caster == this.battle.player
                                        || GameActivity.hasGraphicsFlag(8)) {
                                    _fm_Effect = this.battle.addEffect(
                                            moveEffect, caster.posX, caster.posY,
                                            caster.posX, caster.posY, EffectActor
                                                    .canShowEffect(caster));
                                }
                                break;
                            default:
                                if (caster == this.battle.player
                                        || GameActivity.hasGraphicsFlag(8)) {
                                    _fm_Effect = this.battle.addEffect(
                                            moveEffect, target.posX, target.posY,
                                            target.posX, target.posY, EffectActor
                                                    .canShowEffect(caster));

                                }
                                break;
                        }
                        // When no move effect was drawn, progress keeps its preset 1.
                        if (_fm_Effect != null)
                            progress = _fm_Effect
                                    .totalDuration(_fm_Effect.actionId);
                    }
                    if (caster == this.battle.player || GameActivity.hasGraphicsFlag(8)) {
                        SoundManager.getInstance().playSound(moveSound);
                    }

                    break;
                case 3:
                    if (caster == null) {
                        return;
                    }
                    // Only a drawn end effect lengthens the wait; otherwise the stage ends after
                    // the default single tick.
                    if (endEffect != -1) {
                        if (caster == this.battle.player
                                || GameActivity.hasGraphicsFlag(8)) {
                            EffectActor _End_Effect = this.battle.addEffect(endEffect,
                                    caster.posX, caster.posY, caster.posX,
                                    caster.posY, EffectActor.canShowEffect(caster));
                            progress = _End_Effect
                                    .totalDuration(_End_Effect.actionId);
                        }
                    }
                    if (caster == this.battle.player
                            || GameActivity.hasGraphicsFlag(8)) {
                        SoundManager.getInstance().playSound(endSound);
                    }
                    break;
                case 4:
                    // Each listed hit is looked up again by index and timestamp, and a missing
                    // actor is skipped. Visible actors get the damage effect unless busy, and
                    // every found actor, visible or not, is sent onIdle.
                    if (effects != null) {
                        for (int i = 0; i < effects.length; i++) {
                            if (effects[i] != null) {
                                GameActor actor = this.battle.findActor(
                                        effects[i].unitIndex, effects[i].timeStamp);
                                if (actor != null && actor.visible) {
                                    if (damageEffect != -1) {
                                        if (!actor.isBusy())
                                            if (caster == this.battle.player
                                                    || GameActivity.hasGraphicsFlag(8)) {
                                                EffectActor _Damage_Effect = this.battle
                                                        .addEffect(
                                                                damageEffect,
                                                                actor.posX, actor.posY,
                                                                actor.posX,
                                                                actor.posY,
                                                                EffectActor
                                                                        .canShowEffect(actor));
                                                // Several targets overwrite progress in turn, and
                                                // reset below sets it back to 0 anyway.
                                                progress = _Damage_Effect
                                                        .totalDuration(_Damage_Effect.actionId);
                                            }
                                    }
                                    // Floating numbers appear only for hits the player dealt or
                                    // took, and only with graphics flag 16. They are placed at the
                                    // actor's position, moved vertically by hitBox[1].
                                    if (caster == this.battle.player || actor == this.battle.player) {
                                        if (GameActivity.hasGraphicsFlag(16)) {
                                            effects[i].show(this.battle, actor.posX,
                                                    actor.posY + actor.hitBox[1]);
                                        }
                                    }

                                }
                                if (actor != null)
                                    actor.onIdle();
                            }
                        }
                    }
                    if (caster == this.battle.player
                            || GameActivity.hasGraphicsFlag(8)) {
                        SoundManager.getInstance().playSound(damageSound);
                    }
                    // Resetting here ends the skill in the same call. Hit effects already shown
                    // stay in the scene's list, because only this object's array is cleared.
                    reset();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    public final void setBox(int x, int y, int w, int h) {
        boxX = x;
        boxY = y;
        boxW = w;
        boxH = h;
    }

    /**
     * battle must be set before enterState, since every stage reads it.
     */
    public final synchronized void start(GameScene battle, int state) {
        active = true;
        this.battle = battle;
        enterState(state);
    }

    public final synchronized void setCaster(GameActor m_Caster) {
        caster = m_Caster;
    }

    /**
     * The array is stored, not copied, so reset later nulls the caller's own slots.
     */
    public final synchronized void setEffects(HitEffect[] m_Effects) {
        effects = m_Effects;
    }

    public final synchronized void setTarget(GameActor m_Target) {
        target = m_Target;
    }

    /**
     * With progress spent, state 1 goes to 3 if there is an end effect, else to 2 if there is a
     * move effect, else to 4. States 2 and 3 wait and retry on every call until setEffects
     * supplies the hit results.
     */
    public final void tick() {
        if (!active)
            return;
        if (progress > 0) {
            progress--;
            return;
        }

        switch (state) {
            case 0:
                break;

            case 1:
                if (endEffect != -1) {
                    enterState(3);
                } else if (moveEffect != -1) {
                    enterState(2);
                } else
                    enterState(4);
                break;
            case 2:
                if (effects == null)
                    break;

                enterState(4);
                break;
            case 3:
                if (effects == null)
                    break;

                enterState(4);
                break;
        }
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Returns every field to its idle value so the object can be started again; the box fields go
     * back to -1.
     */
    public final synchronized void reset() {
        this.battle = null;
        active = false;
        state = -1;
        progress = 0;
        boxX = -1;
        boxY = -1;
        boxW = -1;
        boxH = -1;
        caster = null;
        target = null;
        if (effects != null) {
            for (int j = 0; j < effects.length; j++) {
                effects[j] = null;
            }
            effects = null;
        }
    }
}
