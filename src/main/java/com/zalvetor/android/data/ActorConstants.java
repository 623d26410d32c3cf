/*
 * Holds a mutable static default level, set to 2 when the class loads.
 */
package com.zalvetor.android.data;

public final class ActorConstants {
	public static int defaultLevel;

	static {
		defaultLevel = 2;
	}
}
