/*
 * Maps signed integers to unsigned ones so small magnitudes stay small. For example, 0→0, -1→1,
 * 1→2 and -2→3.
 */
package app.core;

public final class ZigZag {
	public static int encode(int value) {
		// An arithmetic shift gives all ones for a negative value. For example, -1 gives -2 ^ -1 =
		// 1.
		return (value << 1) ^ (value >> 31);
	}

	public static long encode(long value) {
		return (value << 1) ^ (value >> 63);
	}
}
