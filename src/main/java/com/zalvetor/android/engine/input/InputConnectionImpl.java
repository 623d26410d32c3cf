package com.zalvetor.android.engine.input;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

/**
 * A non-editor connection: the soft keyboard's input reaches the view as key events, which the
 * activity forwards to ConfigInitializer.
 */
public final class InputConnectionImpl extends BaseInputConnection {

	public InputConnectionImpl(View target) {
		super(target, false);
	}
}
