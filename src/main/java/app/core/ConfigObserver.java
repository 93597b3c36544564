/*
 * Content observer that clears the cached values of its ConfigCache each time the watched content
 * reports a change.
 */
package app.core;

import android.database.ContentObserver;

public final class ConfigObserver extends ContentObserver {
	public final ConfigCache cache;

	public ConfigObserver(ConfigCache cache) {
		super(null);
		this.cache = cache;
	}

	@Override
	public final void onChange(boolean selfChange) {
		cache.invalidateCache();
	}
}
