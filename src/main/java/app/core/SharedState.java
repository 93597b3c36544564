/*
 * Wraps a single object, which is set once in the constructor.
 */
package app.core;

public final class SharedState {
	public final Object state;

	public SharedState(Object state) {
		this.state = state;
	}
}
