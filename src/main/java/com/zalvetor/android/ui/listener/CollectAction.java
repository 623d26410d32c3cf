package com.zalvetor.android.ui.listener;

/**
 * The collect waiting for BattleWorld's progress bar: when the bar ends while pending is set, the
 * HUD sends 60048 with the collect target's id.
 */
final class CollectAction {
	static boolean pending;
}
