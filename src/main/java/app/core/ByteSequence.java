/*
 * Base type for byte sequences. Subclasses give the size and the byte access, and this class adds
 * a range check and a content hash that is cached in the hash field.
 */
package app.core;

public abstract class ByteSequence {
	public static final ByteSequence EMPTY = new ArrayByteString(new byte[0]);
	public int hash;

	public abstract byte byteAt(int i);

	public abstract byte internalByteAt(int i);

	public abstract int size();

	public abstract ByteSequence substring(int beginIndex, int endIndex);

	// Returns the length of [beginIndex, endIndex) after checking it lies within size.
	public static int checkRange(int beginIndex, int endIndex, int size) {
		int length = endIndex - beginIndex;
		// Example: (2, 5, 10) returns 3, while (5, 2, 10) throws because the length is -3.
		if (beginIndex < 0 || length < 0 || endIndex > size) {
			throw new IndexOutOfBoundsException("Range [" + beginIndex + ", " + endIndex + ") out of " + size);
		}
		return length;
	}

	@Override
	public int hashCode() {
		int h = hash;
		// Zero marks a hash not yet computed, so a computed zero is stored as 1. An empty sequence
		// therefore hashes to 1.
		if (h == 0) {
			h = size();
			for (int i = 0; i < size(); i++) {
				// For bytes {1, 2}, h starts at size 2, then becomes 2*31+1 = 63, then 63*31+2 =
				// 1955. Bytes are signed, so 0xFF adds -1.
				h = h * 31 + internalByteAt(i);
			}
			hash = h == 0 ? 1 : h;
		}
		return hash;
	}
}
