/*
 * Fires the skill in slot 2 for the BattleWorld's role when the control hides, unless the stage
 * reports a stall. It then cancels auto-hang when the fired skill is not the one listed for the
 * stage's career.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ActorListener;
import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.combat.skill.SkillIds;
import com.zalvetor.android.ui2.Lifecycle;

final class FirstSkillListener implements Lifecycle {
    final BattleWorld owner;

    FirstSkillListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The stall check comes first, so a stalled stage never touches the skill slot or the
        // lock.
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (owner.role != null && owner.skills[2] != null) {
            // The skill lock is cleared before the slot item fires.
            GameActivity.getInstance().stage.clearSkillLock();
            ActorListener listener = GameActivity.getInstance().stage
                    .getSlotItem(2);
            // The guard above ensures owner.role is non-null here, but the item itself comes from
            // the stage's slot 2, not from owner.skills.
            listener.onEvent(owner.role);
            // The slot item is cast to RoleCombatSkill. If its id differs from the class's entry
            // in SkillIds.ids, auto-hang is cancelled.
            if (!((RoleCombatSkill) listener).id.equals(SkillIds.ids[GameActivity
                    .getInstance().stage.career])) {
                AutoHangPanel.cancelAutoHang();
            }
        }
    }
}
