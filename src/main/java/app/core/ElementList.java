/*
 * Generic marker interface over element type E that declares no members.
 */
package app.core;

public interface ElementList<E> {
}
