/*
 * Marker interface with no members, implemented by StateFlagsImpl.
 */
package app.core;

public interface StateFlags {
}
