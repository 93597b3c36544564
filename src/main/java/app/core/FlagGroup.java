/*
 * Marker interface with no members, implemented by FlagGroupImpl.
 */
package app.core;

public interface FlagGroup {
}
