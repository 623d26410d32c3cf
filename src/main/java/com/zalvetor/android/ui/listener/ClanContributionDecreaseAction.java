/*
 * Handles a click that lowers the family panel's donation count by one, but never below one. It
 * then recomputes donateAmount as unitValue times the new count and rewrites the amount,
 * contribution and growth labels. The tier fixed at construction picks which pair of per-unit
 * rates from the panel's rewardConfig is multiplied by the count.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ClanContributionDecreaseAction implements Lifecycle {
	final FamilyPanel owner;
	private final long unitValue;
	private final int tier;

	ClanContributionDecreaseAction(FamilyPanel owner, long unitValue, int tier) {
		this.owner = owner;
		this.unitValue = unitValue;
		this.tier = tier;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Count 1 is the floor, so a click at 1 changes nothing and the amount never reaches zero.
		// Example: with unitValue 100, count 3 becomes 2 and the amount becomes 200.
		if (this.owner.donateCount > 1) {
			final FamilyPanel panel = this.owner;
			--panel.donateCount;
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
				// Any tier other than 0 or 1 falls through to the tier-2 rates.
				this.owner.contributionLabel
						.setText("可以获得帮贡" + this.owner.rewardConfig.contributionTier2 * this.owner.donateCount + "点");
				this.owner.growthLabel
						.setText("可以获得家族成长" + this.owner.rewardConfig.growthTier2 * this.owner.donateCount + "点");
			}
		}
	}
}
