package app.core;

/**
 * Marks an ElementList of Integer elements. It adds no methods of its own.
 */
public interface IntegerProvider extends ElementList<Integer> {
}
