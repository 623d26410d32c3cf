package com.zalvetor.android.engine.input;

import android.content.Context;
import android.widget.EditText;

/**
 * The text bar over the bottom of the game view. A TextField shows it when tapped; the typed text
 * is handed over through GameActivity.refreshInput.
 */
public final class BottomBar extends EditText {

	public BottomBar(Context context) {
		super(context);
		setSingleLine(true);
	}
}
