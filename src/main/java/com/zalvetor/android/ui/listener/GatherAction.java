package com.zalvetor.android.ui.listener;

/**
 * The gather waiting for BattleWorld's progress bar: when the bar ends while pending is set, the
 * HUD sends PacketSender.sendGather(targetId, targetType).
 */
final class GatherAction {
	static boolean pending;
	static long targetId;
	static int targetType;
}
