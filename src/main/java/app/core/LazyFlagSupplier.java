package app.core;

import support.Providers;

/**
 * Gives out the single FlagGroupImpl created when INSTANCE is built, wrapped in Providers.memoize.
 */
public final class LazyFlagSupplier implements ValueSupplier {

	public static LazyFlagSupplier INSTANCE = new LazyFlagSupplier();

	/**
	 * Calls isEnabled on the shared instance and discards the result. It always returns true.
	 */
	public static boolean initialize() {
		((FlagGroupImpl) INSTANCE.get()).isEnabled();
		return true;
	}

	public final ValueSupplier<FlagGroup> supplier;

	public LazyFlagSupplier() {
		this.supplier = Providers.memoize( new ConstantSupplier<>(new FlagGroupImpl()));
	}

	@Override public final Object get() {
		return supplier.get();
	}
}
