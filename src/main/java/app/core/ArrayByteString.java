package app.core;

import text.StringConcat;

public class ArrayByteString extends ByteSequence {
	public final byte[] bytes;

	public ArrayByteString(byte[] bArr) {
		if (bArr == null) {
			throw new NullPointerException();
		}
		this.bytes = bArr;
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
		if (!(obj instanceof ArrayByteString)) {
			return obj.equals(this);
		}
		ArrayByteString arrayByteString = (ArrayByteString) obj;
		int i = this.hash;
		int i2 = arrayByteString.hash;
		if (i != 0 && i2 != 0 && i != i2) {
			return false;
		}
		int size = size();
		if (size > arrayByteString.size()) {
			int size2 = size();
			throw new IllegalArgumentException(new StringBuilder(40).append("Length too large: ").append(size).append(size2).toString());
		} else if (size > arrayByteString.size()) {
			throw new IllegalArgumentException(StringConcat.concatInts(59, "Ran off end of other: 0, ", size, ", ", arrayByteString.size()));
		} else {
			byte[] bArr = this.bytes;
			byte[] bArr2 = arrayByteString.bytes;
			int offsetIntoBytes = getOffsetIntoBytes();
			int i3 = getOffsetIntoBytes() + size;
			int i4 = offsetIntoBytes;
			offsetIntoBytes = arrayByteString.getOffsetIntoBytes();
			while (i4 < i3) {
				if (bArr[i4] != bArr2[offsetIntoBytes]) {
					return false;
				}
				i4++;
				offsetIntoBytes++;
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
		int a = ByteSequence.checkRange(beginIndex, endIndex, size());
		if (a == 0) {
			return ByteSequence.EMPTY;
		}
		return new SlicedByteSequence(this.bytes, getOffsetIntoBytes() + beginIndex, a);
	}

	public int getOffsetIntoBytes() {
		return 0;
	}
}
