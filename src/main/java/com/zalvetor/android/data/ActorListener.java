/*
 * Callback interface with a boolean event handler that takes a PlayerRole and a boolean isDone
 * query.
 */
package com.zalvetor.android.data;

public interface ActorListener {

	boolean onEvent(PlayerRole role);

	boolean isDone();
}
