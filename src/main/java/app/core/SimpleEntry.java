/*
 * A map entry owned by a SortedEntryMap. Entries order by key, follow the Map.Entry rules for
 * equals and hashCode, and allow value changes only while the owner is mutable.
 */
package app.core;

import java.util.Map;

public final class SimpleEntry implements Comparable, Map.Entry {
	public final SortedEntryMap owner;
	public final Comparable key;
	public Object value;

	public SimpleEntry(SortedEntryMap owner, Comparable key, Object value) {
		this.owner = owner;
		this.key = key;
		this.value = value;
	}

	/**
	 * Requires another SimpleEntry with a non-null key. Any other argument throws a
	 * ClassCastException.
	 */
	@Override
	public final int compareTo(Object obj) {
		return this.key.compareTo(((SimpleEntry) obj).key);
	}

	/**
	 * Any Map.Entry with equal key and value matches, not only SimpleEntry, as Map.Entry requires.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof Map.Entry)) {
			return false;
		}
		Map.Entry entry = (Map.Entry) obj;
		if (this.key == null ? entry.getKey() == null : this.key.equals(entry.getKey())) {
			if (this.value == null ? entry.getValue() == null : this.value.equals(entry.getValue())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final Object getKey() {
		return this.key;
	}

	@Override
	public final Object getValue() {
		return this.value;
	}

	/**
	 * XOR of the key and value hashes, with null counting as 0, matching the Map.Entry formula.
	 */
	@Override
	public final int hashCode() {
		int valueHash = 0;
		int hashCode = this.key == null ? 0 : this.key.hashCode();
		if (this.value != null) {
			valueHash = this.value.hashCode();
		}
		return hashCode ^ valueHash;
	}

	@Override
	public final Object setValue(Object value) {
		// The owner is checked first, so a change to an immutable map throws before the value is
		// replaced.
		SortedEntryMap.checkMutable(this.owner);
		Object old = this.value;
		this.value = value;
		return old;
	}

	@Override
	public final String toString() {
		return this.key + "=" + this.value;
	}
}
