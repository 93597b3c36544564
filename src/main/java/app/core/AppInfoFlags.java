/*
 * Declares one boolean capability check, isSupported, for implementations to answer.
 */
package app.core;

public interface AppInfoFlags {
	boolean isSupported();
}
