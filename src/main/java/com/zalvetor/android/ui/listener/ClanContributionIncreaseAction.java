/*
 * Mirrors the decrease action: a click raises the family panel's donation count by one and
 * recomputes donateAmount as unitValue times the new count. It then refreshes the amount label and
 * rewrites the contribution and growth labels using the reward rates of the tier fixed at
 * construction. Both actions read and change the same panel fields.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ClanContributionIncreaseAction implements Lifecycle {
	final FamilyPanel owner;
	private final long unitValue;
	private final int tier;

	ClanContributionIncreaseAction(FamilyPanel owner, long unitValue, int tier) {
		this.owner = owner;
		this.unitValue = unitValue;
		this.tier = tier;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		final FamilyPanel panel = this.owner;
		// Unlike the decrease action, this method applies no limit check. Example: with unitValue
		// 50, count 2 becomes 3 and the amount becomes 150.
		++panel.donateCount;
		this.owner.donateAmount = this.unitValue * this.owner.donateCount;
		this.owner.donateAmountLabel.setText(String.valueOf(this.owner.donateAmount));
		if (this.tier == 0) {
			this.owner.contributionLabel
					.setText("可以获得帮贡" + this.owner.rewardConfig.contributionTier0 * this.owner.donateCount + "点");
			this.owner.growthLabel
					.setText("可以获得家族成长" + this.owner.rewardConfig.growthTier0 * this.owner.donateCount + "点");
		} else if (this.tier == 1) {
			this.owner.contributionLabel
					.setText("可以获得帮贡" + this.owner.rewardConfig.contributionTier1 * this.owner.donateCount + "点");
			this.owner.growthLabel
					.setText("可以获得家族成长" + this.owner.rewardConfig.growthTier1 * this.owner.donateCount + "点");
		} else {
			// Tiers other than 0 and 1 use the tier-2 rates.
			this.owner.contributionLabel
					.setText("可以获得帮贡" + this.owner.rewardConfig.contributionTier2 * this.owner.donateCount + "点");
			this.owner.growthLabel
					.setText("可以获得家族成长" + this.owner.rewardConfig.growthTier2 * this.owner.donateCount + "点");
		}
	}
}
