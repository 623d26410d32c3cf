package com.zalvetor.android.engine.input;

/**
 * Holds the text exchanged between the input bar and the focused TextField: textValue is the
 * field's text when it was tapped, pendingText the bar's text waiting to be taken by the field.
 */
public final class ConfigInitializer {
	private static ConfigInitializer current;
	/** Set when a text field is tapped. */
	public static boolean active;
	public String textValue;
	public String pendingText;

	private ConfigInitializer() {
	}

	/** Creates the instance once the start-up resources are ready. */
	public static void initialize() {
		if (current == null) {
			current = new ConfigInitializer();
		}
	}

	public static ConfigInitializer getInstance() {
		initialize();
		return current;
	}

	/** Null before initialize. */
	public static ConfigInitializer getCurrent() {
		return current;
	}

	public void keyDown(int keyCode) {
	}

	public void keyUp(int keyCode) {
	}
}
