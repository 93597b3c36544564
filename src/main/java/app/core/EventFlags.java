/*
 * Marker interface with no members, implemented by EventFlagsImpl.
 */
package app.core;

public interface EventFlags {
}
