/*
 * Gives out the single TaskFlagsImpl created when INSTANCE is built, wrapped in Providers.memoize.
 */
package app.core;

import support.Providers;

public final class LazyTaskSupplier implements ValueSupplier {

	public static LazyTaskSupplier INSTANCE = new LazyTaskSupplier();


	public final ValueSupplier<TaskFlags> supplier;

	public LazyTaskSupplier() {
		this.supplier = Providers.memoize( new ConstantSupplier<>(new TaskFlagsImpl()));
	}

	@Override public final Object get() {
		return supplier.get();
	}
}
