/*
 * Supplies a new map on every get by querying the cache's uri for its columns, with column 0 as
 * key and column 1 as value.
 */
package app.core;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public final class ConfigQuery implements ValueSupplier<Map<String, String>> {
	public final ConfigCache cache;

	public ConfigQuery(ConfigCache cache) {
		this.cache = cache;
	}

	@Override
	public final Map<String, String> get() {
		Map<String, String> values = new HashMap<>();
		// A null cursor, as when no provider serves the uri, gives an empty map because
		// try-with-resources skips closing a null resource. Query exceptions are not caught here.
		try (Cursor cursor = cache.resolver.query(cache.uri, ConfigCache.columns, null, null, null)) {
			while (cursor != null && cursor.moveToNext()) {
				// When keys repeat, the value from the later row wins.
				values.put(cursor.getString(0), cursor.getString(1));
			}
		}
		return values;
	}
}
