package app.core;

import support.Providers;

/**
 * Gives out the single EventFlagsImpl created when INSTANCE is built, wrapped in
 * Providers.memoize.
 */
public final class LazyEventSupplier implements ValueSupplier {

	public static LazyEventSupplier INSTANCE = new LazyEventSupplier();


	public final ValueSupplier<EventFlags> supplier;

	public LazyEventSupplier() {
		this.supplier = Providers.memoize( new ConstantSupplier<>(new EventFlagsImpl()));
	}

	@Override public final Object get() {
		return supplier.get();
	}
}
