/*
 * Calls its delegate at most once and returns that result on every later get. Thread-safe lazy
 * initialization is done with double-checked locking.
 */
package app.core;

import java.io.Serializable;

public final class MemoizingSupplier<T> implements ValueSupplier<T>, Serializable {
	public final ValueSupplier<T> delegate;
	/**
	 * The cached value and the flag are transient, so a deserialized copy starts uninitialized and
	 * calls the delegate again.
	 */
	public transient T value;
	public transient volatile boolean initialized;

	public MemoizingSupplier(ValueSupplier<T> delegate) {
		if (delegate == null) {
			throw new NullPointerException();
		}
		this.delegate = delegate;
	}

	@Override
	public final T get() {
		if (!initialized) {
			synchronized (this) {
				if (!initialized) {
					T t = delegate.get();
					value = t;
					// The flag is written after the value. A thread that reads the volatile flag
					// as true therefore also sees the value, which lets the fast path skip the
					// lock.
					initialized = true;
					return t;
				}
			}
		}
		return value;
	}

	@Override
	public final String toString() {
		Object obj;
		if (initialized) {
			obj = "<supplier that returned " + value + ">";
		} else {
			obj = delegate;
		}
		return "Suppliers.memoize(" + obj + ")";
	}
}
