/*
 * Mutability flag; checkMutable throws UnsupportedOperationException once isImmutable is set.
 */
package app.core;

public final class SortedEntryMap {
	public boolean isImmutable;

	public static void checkMutable(SortedEntryMap map) {
		if (map.isImmutable) {
			throw new UnsupportedOperationException();
		}
	}
}
