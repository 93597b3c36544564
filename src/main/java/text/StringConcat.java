package text;

public final class StringConcat {
	public static String concat(int capacity, String... parts) {
		StringBuilder builder = new StringBuilder(capacity);
		for (String part : parts) {
			builder.append(part);
		}
		return builder.toString();
	}

	public static String concatInts(int capacity, String a, int b, String c, int d) {
		return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
	}
}
