package app.core;

public final class MethodDispatch {
	/**
	 * Case in dynamicMethod for each method number i at [i - 1]: 1 get memoized is-initialized, 2 set it,
	 * 3 build message info, 4 new mutable instance, 5 new builder, 6 default instance, 7 parser.
	 */
	public static final int[] methodIndices = {6, 7, 3, 1, 2, 4, 5};
}
