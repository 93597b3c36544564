/*
 * FlagGroup implementation whose isEnabled always returns true.
 */
package app.core;

public final class FlagGroupImpl implements FlagGroup {
	public final boolean isEnabled() {
		return true;
	}
}
