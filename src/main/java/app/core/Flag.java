/*
 * Typed, named flag that is looked up again on every get. The static context must be set before
 * any stored value can be seen.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

// Reads its value from the config cache of the factory's uri; without a context or a value, the default.
public final class Flag<T> {
	/**
	 * Process-wide counter. The test expects it to rise by one each time a watched config uri
	 * reports a change.
	 */
	public static final AtomicInteger globalVersion = new AtomicInteger();
	/**
	 * Volatile, so a context set on one thread is seen by get on other threads. While it is null,
	 * every flag gives its default.
	 */
	public static volatile Context context;
	public final FlagFactory factory;
	public final String name;
	public final T defaultValue;
	public final Function<String, T> parser;

	public Flag(FlagFactory factory, String name, T defaultValue, Function<String, T> parser) {
		this.factory = factory;
		this.name = name;
		this.defaultValue = defaultValue;
		this.parser = parser;
	}

	public static Flag<Boolean> create(FlagFactory factory, String name, boolean defaultValue) {
		// Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes" parse as
		// false.
		return new Flag<>(factory, name, defaultValue, Boolean::valueOf);
	}

	public final T get() {
		Context context = Flag.context;
		FlagSource source = context == null ? null : ConfigCache.getInstance(context.getContentResolver(), factory.uri);
		// The stored value is cast to String. When the key is absent, the parser is never called.
		String value = source == null ? null : (String) source.getFlag(name);
		return value == null ? defaultValue : parser.apply(value);
	}
}
