/*
 * Gives out the single ConfigFlagsImpl created when INSTANCE is built, wrapped in
 * Providers.memoize.
 */
package app.core;

import support.Providers;

public final class LazyConfigSupplier implements ValueSupplier {

	public static LazyConfigSupplier INSTANCE = new LazyConfigSupplier();

	public final ValueSupplier<ConfigFlags> supplier;

	public LazyConfigSupplier() {
		this.supplier = Providers.memoize( new ConstantSupplier<>(new ConfigFlagsImpl()));
	}

	@Override public final Object get() {
		return supplier.get();
	}
}
