/*
 * Implements the member-less EventFlags interface and adds no state or behaviour.
 */
package app.core;

public final class EventFlagsImpl implements EventFlags {
}
