/*
 * Message type with no fields that exposes one shared default instance.
 */
package app.core;

public final class SettingsMessage {
	public static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
}
