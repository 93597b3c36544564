/*
 * Marker interface with no members, implemented by LiteMapSchema.
 */
package app.core;

public interface MapSchema {
}
