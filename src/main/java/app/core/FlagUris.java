/*
 * Builds the content uri of a package's flag store, with the package name encoded as a single path
 * segment.
 */
package app.core;

import android.net.Uri;

public final class FlagUris {
	public static Uri contentUri(String packageName) {
		return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
	}
}
