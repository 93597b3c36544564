/*
 * Base for message types whose operations run through dynamicMethod by an integer code.
 * defaultInstanceMap is a shared registry of default instances keyed by class.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LiteMessage<M, B> {
	/**
	 * ConcurrentHashMap is safe for concurrent use and rejects null keys and null values.
	 */
	public static final Map<Class<?>, LiteMessage<?, ?>> defaultInstanceMap = new ConcurrentHashMap<>();

	public abstract Object dynamicMethod(int i, Object obj, Object obj2);

	/**
	 * DefaultParser and BaseBuilder each hold only the default instance they were made from.
	 */
	public static class DefaultParser<T> implements MessageParser<T> {
		public final T defaultInstance;

		public DefaultParser(T defaultInstance) {
			this.defaultInstance = defaultInstance;
		}
	}

	public static class BaseBuilder<M, B> {
		public final M defaultInstance;

		public BaseBuilder(M defaultInstance) {
			this.defaultInstance = defaultInstance;
		}
	}
}
