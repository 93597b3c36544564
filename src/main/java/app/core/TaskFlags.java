/*
 * Marker interface with no members, implemented by TaskFlagsImpl.
 */
package app.core;

public interface TaskFlags {
}
