/*
 * Implements TaskFlags, which declares nothing, and adds no members of its own.
 */
package app.core;

public final class TaskFlagsImpl implements TaskFlags {
}
