/*
 * Tests a child view's edges against its parent's edges using bit masks. A caller supplies
 * positions through BoundsCallback, and each mask packs, for up to four child/parent edge pairs,
 * which comparison results (greater, equal, less) are accepted. findMatchingView walks a range of
 * children and returns the first match of one mask, or else the last match of another;
 * matchesBounds tests one child. A single BoundsFlags instance is overwritten by every test.
 */
package app.view;

import android.view.View;

public class ViewBoundsChecker {

	public interface BoundsCallback {

		View getChildAt(int index);

		int getParentStart();

		int getParentEnd();

		int getChildStart(View view);

		int getChildEnd(View view);
	}

	public static class BoundsFlags {

		/**
		 * One bit per comparison result, so a group may accept several results, such as LT|EQ for
		 * less than or equal.
		 */
		static final int GT = 1 << 0;
		static final int EQ = 1 << 1;
		static final int LT = 1 << 2;
		static final int MASK = GT | EQ | LT;
		/**
		 * Bit offsets of the four groups, each 4 bits apart; CVS means child start and PVE means
		 * parent end, and so on.
		 */
		static final int CVS_PVS_POS = 0;
		static final int CVS_PVE_POS = 4;
		static final int CVE_PVS_POS = 8;
		static final int CVE_PVE_POS = 12;
		public int childEnd, childStart, parentEnd, parentStart, flags;

		public BoundsFlags() {
			flags = 0;
		}

		// Each 4-bit group of flags holds the accepted comparison results for one child/parent edge pair.
		public boolean matches() {
			// Groups left at zero are skipped, so flags of 0 match anything. Example: flags
			// (LT|EQ) << CVE_PVE_POS, child end 90 and parent end 100 give LT, whose shifted bit
			// is set, so the test passes.
			if ((flags & (MASK << CVS_PVS_POS)) != 0) {
				if ((flags & (compare(childStart, parentStart) << CVS_PVS_POS)) == 0) {
					return false;
				}
			}
			if ((flags & (MASK << CVE_PVS_POS)) != 0) {
				if ((flags & (compare(childEnd, parentStart) << CVE_PVS_POS)) == 0) {
					return false;
				}
			}
			if ((flags & (MASK << CVS_PVE_POS)) != 0) {
				if ((flags & (compare(childStart, parentEnd) << CVS_PVE_POS)) == 0) {
					return false;
				}
			}
			if ((flags & (MASK << CVE_PVE_POS)) != 0) {
				if ((flags & (compare(childEnd, parentEnd) << CVE_PVE_POS)) == 0) {
					return false;
				}
			}
			return true;
		}

		public int compare(int x, int y) {
			if (x > y) {
				return GT;
			}
			else if (x == y) {
				return EQ;
			}
			return LT;
		}
	}

	public final BoundsCallback callback;
	public BoundsFlags boundsFlags;

	public ViewBoundsChecker(BoundsCallback callback) {
		this.callback = callback;
		boundsFlags = new BoundsFlags();
	}

	/**
	 * Walks from start toward end, excluding end, stepping by plus or minus one; equal bounds
	 * check nothing and return null. A fromLeftFlags match returns at once, while fromRightFlags
	 * matches overwrite each other, so the last one in walk order is kept.
	 */
	public View findMatchingView(int start, int end, int fromLeftFlags, int fromRightFlags) {
		int parentStart = callback.getParentStart();
		int parentEnd = callback.getParentEnd();
		int step = end > start ? 1 : -1;
		View acceptedMatch = null;

		for (int index = start; index != end; index += step) {
			View current = callback.getChildAt(index);
			int childStart = callback.getChildStart(current);
			int childEnd = callback.getChildEnd(current);
			boundsFlags.parentStart = parentStart;
			boundsFlags.parentEnd = parentEnd;
			boundsFlags.childStart = childStart;
			boundsFlags.childEnd = childEnd;
			if (fromLeftFlags != 0) {
				boundsFlags.flags = 0;
				boundsFlags.flags |= fromLeftFlags;
				if (boundsFlags.matches()) {
					return current;
				}
			}
			if (fromRightFlags != 0) {
				boundsFlags.flags = 0;
				boundsFlags.flags |= fromRightFlags;
				if (boundsFlags.matches()) {
					acceptedMatch = current;
				}
			}
		}
		return acceptedMatch;
	}

	/**
	 * Unlike matches, a zero boundsFlag yields false here rather than a match.
	 */
	public boolean matchesBounds(View child, int boundsFlag) {
		int parentStart = callback.getParentStart();
		int parentEnd = callback.getParentEnd();
		int childStart = callback.getChildStart(child);
		int childEnd = callback.getChildEnd(child);
		boundsFlags.parentStart = parentStart;
		boundsFlags.parentEnd = parentEnd;
		boundsFlags.childStart = childStart;
		boundsFlags.childEnd = childEnd;
		boolean isMatch = false;
		if (boundsFlag != 0) {
			boundsFlags.flags = 0;
			boundsFlags.flags |= boundsFlag;
			isMatch = boundsFlags.matches();
		}
		return isMatch;
	}

}
