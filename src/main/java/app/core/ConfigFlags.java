/*
 * Marker interface with no members, implemented by ConfigFlagsImpl.
 */
package app.core;

public interface ConfigFlags {
}
