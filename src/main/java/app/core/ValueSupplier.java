/*
 * Single-method source of a T value, used by ConfigQuery and Providers.
 */
package app.core;

public interface ValueSupplier<T> {
	T get();
}
