/*
 * MapSchema implementation that adds no members of its own.
 */
package app.core;

public final class LiteMapSchema implements MapSchema {
}
