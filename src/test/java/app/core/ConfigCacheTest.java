/*
 * Robolectric tests for the config cache, Flag lookup and the direct boot check. A fake content
 * provider returns one row that sets KEY to "true" and throws for the /broken path, so the tests
 * cover a good read, change notification, a failing provider and a missing provider. tearDown
 * resets the shared static state between tests.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Process;
import android.os.UserManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUserManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {
	/**
	 * The key the fake provider always returns. AppInfoModifiedFlag is expected to read it.
	 */
	static final String KEY = "measurement.service.use_appinfo_modified";

	public static class Provider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().equals("/broken")) {
				throw new SQLiteException();
			}
			// Built on the caller's projection, so the column names match what was asked for. The
			// row puts the key first and the value second, the order in which ConfigQuery reads
			// them.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{KEY, "true"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void tearDown() {
		// ConfigCache instances and Flag.context are static, so they are cleared to keep one
		// test's state out of the next.
		ConfigCache.closeAll();
		Flag.context = null;
	}

	@Test
	public void cacheGivesProviderRowsUntilChangedAndEmptyOnFailure() {
		Robolectric.setupContentProvider(Provider.class, "config");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = Uri.parse("content://config/ok");
		ConfigCache cache = ConfigCache.getInstance(resolver, uri);
		assertEquals(Collections.singletonMap(KEY, "true"), cache.getValues());
		int[] changes = {0};
		// An int array so the lambda can count changes, since a lambda cannot assign to a captured
		// local.
		cache.listeners.add(() -> changes[0]++);
		int version = Flag.globalVersion.get();
		// The assertions below expect the listener call, the cleared values and the version bump
		// to have happened by the time notifyChange returns.
		resolver.notifyChange(uri, null);
		assertEquals(1, changes[0]);
		assertNull(cache.values);
		assertEquals(version + 1, Flag.globalVersion.get());
		// A provider that throws and an authority with no provider must both give an empty map
		// rather than an error.
		assertEquals(Collections.emptyMap(), ConfigCache.getInstance(resolver, Uri.parse("content://config/broken")).getValues());
		assertEquals(Collections.emptyMap(), ConfigCache.getInstance(resolver, Uri.parse("content://none/x")).getValues());
	}

	@Test
	public void flagGivesDefaultUnlessSourceHoldsKey() {
		// With no context set, the flag gives its default, false.
		assertFalse(new AppInfoModifiedFlag().getValue());
		Flag.context = RuntimeEnvironment.getApplication();
		// With a context but no provider at the flag authority, the flag is still false.
		assertFalse(new AppInfoModifiedFlag().getValue());
		// Drops the cache made in the step before, so the next read queries the newly registered
		// provider.
		ConfigCache.closeAll();
		// Registered at the authority FlagUris builds, so the provider's KEY row now reaches the
		// flag.
		Robolectric.setupContentProvider(Provider.class, "com.google.android.gms.phenotype");
		assertTrue(new AppInfoModifiedFlag().getValue());
	}

	@Test
	public void directBootUtilsAnswersFromUserManager() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowUserManager userManager = shadowOf(app.getSystemService(UserManager.class));
		// Both the unlocked flag and the running-locked state are set, so the check sees a locked
		// user whichever one it reads.
		userManager.setUserUnlocked(false);
		userManager.setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_LOCKED);
		assertFalse(DirectBootUtils.isUserUnlocked(app));
		userManager.setUserUnlocked(true);
		assertTrue(DirectBootUtils.isUserUnlocked(app));
	}
}
