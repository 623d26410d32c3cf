/*
 * Holds one family member's id, name and rank, starting at zero or null, and is tied to a
 * FamilyPanel.
 */
package com.zalvetor.android.ui.listener;

final class FamilyMember {
	public long memberId;
	public String memberName;
	public byte rank;

	final FamilyPanel familyPanel;

	FamilyMember(FamilyPanel familyPanel) {
		this.familyPanel = familyPanel;
		
		this.memberId = 0;
		this.memberName = null;
		this.rank = 0;
	}
}
