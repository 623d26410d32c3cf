/*
 * Holds a fixed table of skill id strings looked up by position.
 */
package com.zalvetor.android.combat.skill;

public final class SkillIds {
	public static final String[] ids = new String[] { "", "1001", "1008",
			"1014" };
}
