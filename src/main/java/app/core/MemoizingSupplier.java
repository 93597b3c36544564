package app.core;

import java.io.Serializable;

import text.StringConcat;

public final class MemoizingSupplier<T> implements ValueSupplier<T>, Serializable {
	public final ValueSupplier<T> delegate;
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
			String valueOf = String.valueOf(value);
			obj = StringConcat.concat(valueOf.length() + 25, "<supplier that returned ", valueOf, ">");
		} else {
			obj = delegate;
		}
		String valueOf2 = String.valueOf(obj);
		return StringConcat.concat(valueOf2.length() + 19, "Suppliers.memoize(", valueOf2, ")");
	}
}
