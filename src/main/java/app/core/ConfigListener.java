/*
 * Single-method callback for configuration changes; it can be written as a lambda.
 */
package app.core;

public interface ConfigListener {
	void onConfigChanged();
}
