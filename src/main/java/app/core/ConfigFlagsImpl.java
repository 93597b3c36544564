/*
 * Implements the member-less ConfigFlags interface and adds no state or behaviour.
 */
package app.core;

public final class ConfigFlagsImpl implements ConfigFlags {
}
