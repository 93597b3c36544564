/*
 * Holds the content uri whose ConfigCache the flags read from.
 */
package app.core;

import android.net.Uri;

public final class FlagFactory {
	public final Uri uri;

	public FlagFactory(Uri uri) {
		this.uri = uri;
	}
}
