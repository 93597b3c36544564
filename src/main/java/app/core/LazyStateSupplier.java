/*
 * Gives out the single StateFlagsImpl created when INSTANCE is built, wrapped in
 * Providers.memoize.
 */
package app.core;

import support.Providers;

public final class LazyStateSupplier implements ValueSupplier {

	public static LazyStateSupplier INSTANCE = new LazyStateSupplier();

	public final ValueSupplier<StateFlags> supplier;

	public LazyStateSupplier() {
		this.supplier = Providers.memoize( new ConstantSupplier<>(new StateFlagsImpl()));
	}

	@Override public final Object get() {
		return supplier.get();
	}
}
