/*
 * Caches key/value configuration read from a content provider, with one instance per URI. A
 * content observer registered at construction triggers invalidateCache, which drops the cached
 * map, bumps Flag.globalVersion and notifies listeners. The next getValues call then reloads the
 * map under a lock.
 */
package app.core;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import androidx.collection.ArrayMap;
import support.Providers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ConfigCache implements FlagSource {
	/**
	 * Guarded by the ConfigCache class lock in getInstance and closeAll.
	 */
	public static final Map<Uri, ConfigCache> instances = new ArrayMap<>();
	public static final String[] columns = {"key", "value"};
	public final ContentObserver observer;
	public final ContentResolver resolver;
	/**
	 * Null means not loaded or invalidated. Being volatile, the map can be read without the lock.
	 */
	public volatile Map<String, String> values;
	public final Object lock;
	public final List<ConfigListener> listeners;
	public final Uri uri;

	/**
	 * Returns null when the constructor throws SecurityException, for example if registering the
	 * observer is refused. Nothing is stored in that case, so a later call tries again.
	 */
	public static ConfigCache getInstance(ContentResolver resolver, Uri uri) {
		ConfigCache cache;
		synchronized (ConfigCache.class) {
			cache = instances.get(uri);
			if (cache == null) {
				try {
					cache = new ConfigCache(resolver, uri);
					instances.put(uri, cache);
				} catch (SecurityException e) {
				}
			}
		}
		return cache;
	}

	public ConfigCache(ContentResolver resolver, Uri uri) {
		this.observer = new ConfigObserver(this);
		this.lock = new Object();
		this.listeners = new ArrayList<>();
		this.resolver = resolver;
		this.uri = uri;
		resolver.registerContentObserver(uri, false, this.observer);
	}

	/**
	 * Unregisters every observer before clearing the map, so dropped instances stop getting change
	 * callbacks.
	 */
	public static synchronized void closeAll() {
		synchronized (ConfigCache.class) {
			for (ConfigCache cache : instances.values()) {
				cache.resolver.unregisterContentObserver(cache.observer);
			}
			instances.clear();
		}
	}

	public final void invalidateCache() {
		synchronized (this.lock) {
			this.values = null;
			// The version counter is bumped together with clearing the map, under the same lock,
			// so readers of the counter can tell their cached flag values are stale.
			Flag.globalVersion.incrementAndGet();
		}
		// Listeners are notified under this object's monitor, not the load lock, so a listener
		// that calls getValues does not deadlock on the lock.
		synchronized (this) {
			for (ConfigListener listener : this.listeners) {
				listener.onConfigChanged();
			}
		}
	}

	// Loads the values once from the content provider; failures yield an empty map.
	public final Map<String, String> getValues() {
		Map<String, String> tempValues;
		// Double-checked read. The volatile field is checked without locking, and again under the
		// lock so only one thread runs the query.
		Map<String, String> values = this.values;
		if (values == null) {
			synchronized (this.lock) {
				tempValues = this.values;
				if (tempValues == null) {
					// Disk reads are allowed for the query and the old policy is always put back
					// in finally, even when the query throws.
					StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
					try {
						tempValues = Providers.execute(new ConfigQuery(this));
					} catch (SecurityException | SQLiteException | IllegalStateException e) {
						Log.e("ConfigurationContentLoader", "PhenotypeFlag unable to load ContentProvider, using default values");
						// A failed load leaves the field null, so the next call queries the
						// provider again, while this call returns the empty map.
						tempValues = null;
					} finally {
						StrictMode.setThreadPolicy(oldPolicy);
					}
					this.values = tempValues;
				}
			}
			values = tempValues;
		}
		if (values != null) {
			return values;
		}
		return Collections.emptyMap();
	}

	/**
	 * Returns null for a key the provider did not return, and for every key when loading failed.
	 */
	@Override
	public final Object getFlag(String key) {
		return getValues().get(key);
	}
}
