/*
 * Window of length bytes inside a larger array, starting at offset. Every read adds the offset, so
 * with offset 4, byteAt(0) reads bytes[4].
 */
package app.core;

public final class SlicedByteSequence extends ArrayByteString {
	public final int offset;
	public final int length;

	public SlicedByteSequence(byte[] bytes, int offset, int length) {
		super(bytes);
		this.offset = offset;
		this.length = length;
	}

	@Override
	public byte byteAt(int i) {
		return bytes[offset + i];
	}

	@Override
	public byte internalByteAt(int i) {
		return bytes[offset + i];
	}

	@Override
	public int size() {
		return length;
	}

	@Override
	public int getOffsetIntoBytes() {
		return offset;
	}
}
