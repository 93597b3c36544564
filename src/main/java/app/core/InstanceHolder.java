package app.core;

/**
 * Holds one shared SharedState instance, created with a null argument when the class loads.
 */
public final class InstanceHolder {
	public static volatile SharedState instance;

  static {
    instance = new SharedState(null);
  }

}
