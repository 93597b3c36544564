/*
 * Helpers over ValueSupplier: memoize wraps a supplier in MemoizingSupplier, and execute calls its
 * get.
 */
package support;

import app.core.MemoizingSupplier;
import app.core.ValueSupplier;

public final class Providers {
	public static <T> ValueSupplier<T> memoize(ValueSupplier<T> supplier) {
		return new MemoizingSupplier<>(supplier);
	}

	public static <T> T execute(ValueSupplier<T> supplier) {
		return supplier.get();
	}
}
