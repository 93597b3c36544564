/*
 * An immutable-length byte sequence backed directly by one byte array. Reads index into the array;
 * equality compares byte by byte after cheap checks; substrings become sliced views over the same
 * array, not copies.
 */
package app.core;

public class ArrayByteString extends ByteSequence {
	public final byte[] bytes;

	/**
	 * The array is stored by reference, so changes the caller later makes to it show through this
	 * object.
	 */
	public ArrayByteString(byte[] bytes) {
		if (bytes == null) {
			throw new NullPointerException();
		}
		this.bytes = bytes;
	}

	@Override
	public byte byteAt(int i) {
		return this.bytes[i];
	}

	@Override
	public byte internalByteAt(int i) {
		return this.bytes[i];
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ByteSequence)) {
			return false;
		}
		if (size() != ((ByteSequence) obj).size()) {
			return false;
		}
		if (size() == 0) {
			return true;
		}
		// Other ByteSequence kinds get the comparison through their own equals, so each subclass
		// decides how to compare against this one.
		if (!(obj instanceof ArrayByteString)) {
			return obj.equals(this);
		}
		ArrayByteString arrayByteString = (ArrayByteString) obj;
		// A hash of zero is treated as not yet known, so only two nonzero, differing hashes end
		// the comparison early.
		int thisHash = this.hash;
		int otherHash = arrayByteString.hash;
		if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
			return false;
		}
		int size = size();
		if (size > arrayByteString.size()) {
			throw new IllegalArgumentException("Length too large: " + size + size());
		} else if (size > arrayByteString.size()) {
			throw new IllegalArgumentException("Ran off end of other: 0, " + size + ", " + arrayByteString.size());
		} else {
			// Starting from getOffsetIntoBytes lets a subclass whose data begins later in its
			// array be compared from its true start. Here the offset is 0, so the loop runs from
			// bytes[0] to bytes[size-1].
			int thisIndex = getOffsetIntoBytes();
			int thisLimit = thisIndex + size;
			int otherIndex = arrayByteString.getOffsetIntoBytes();
			while (thisIndex < thisLimit) {
				if (this.bytes[thisIndex] != arrayByteString.bytes[otherIndex]) {
					return false;
				}
				thisIndex++;
				otherIndex++;
			}
			return true;
		}
	}

	@Override
	public int size() {
		return this.bytes.length;
	}

	@Override
	public final ByteSequence substring(int beginIndex, int endIndex) {
		// The value returned by checkRange is used as the slice length. Zero gives the shared
		// EMPTY sequence instead of a new slice.
		int a = ByteSequence.checkRange(beginIndex, endIndex, size());
		if (a == 0) {
			return ByteSequence.EMPTY;
		}
		return new SlicedByteSequence(this.bytes, getOffsetIntoBytes() + beginIndex, a);
	}

	/**
	 * Returns 0 because the sequence covers the whole array. Both equals and substring add this
	 * offset to their indices.
	 */
	public int getOffsetIntoBytes() {
		return 0;
	}
}
