/*
 * Holds one fixed value and returns it on every get. Equality and hashing are based on that value.
 */
package app.core;

import java.io.Serializable;
import java.util.Arrays;

public final class ConstantSupplier<T> implements ValueSupplier<T>, Serializable {
	public final T instance;

	public ConstantSupplier(T instance) {
		this.instance = instance;
	}

	@Override
	public final T get() {
		return this.instance;
	}

	@Override
	public final boolean equals(Object object) {
		if (object instanceof ConstantSupplier) {
			ConstantSupplier constantSupplier = (ConstantSupplier) object;
			T t = this.instance;
			Object t2 = constantSupplier.instance;
			// Covers two nulls as well as the same object. A null instance never equals a non-null
			// one.
			if (t == t2) {
				return true;
			}
			if (t != null && t.equals(t2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Arrays.hashCode of one element gives 31 + the instance's hashCode, or 31 when the instance
	 * is null.
	 */
	@Override
	public final int hashCode() {
		return Arrays.hashCode(new Object[]{this.instance});
	}

	@Override
	public final String toString() {
		return "Suppliers.ofInstance(" + this.instance + ")";
	}

}
