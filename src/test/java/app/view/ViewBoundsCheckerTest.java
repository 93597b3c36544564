/*
 * Checks ViewBoundsChecker against a parent span of 0 to 100. Each flag group compares one child
 * edge with one parent edge, and a child matches when every compared pair is in an allowed
 * relation. findMatchingView walks child indices from start toward an exclusive end, in either
 * direction. It returns a child meeting the preferred flags, or else the last child that met the
 * acceptable flags. Three children cover the partly shown, fully shown and just-outside cases.
 */
package app.view;

import static app.view.ViewBoundsChecker.BoundsFlags.CVE_PVE_POS;
import static app.view.ViewBoundsChecker.BoundsFlags.CVE_PVS_POS;
import static app.view.ViewBoundsChecker.BoundsFlags.CVS_PVE_POS;
import static app.view.ViewBoundsChecker.BoundsFlags.CVS_PVS_POS;
import static app.view.ViewBoundsChecker.BoundsFlags.EQ;
import static app.view.ViewBoundsChecker.BoundsFlags.GT;
import static app.view.ViewBoundsChecker.BoundsFlags.LT;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBoundsCheckerTest {
	/**
	 * Fully shown means the child starts at or after the parent start and ends at or before the
	 * parent end; the child at 0 to 50 passes, while -10 to 5 fails on its start.
	 */
	static final int FULLY = ((GT | EQ) << CVS_PVS_POS) | ((LT | EQ) << CVE_PVE_POS);
	/**
	 * Partly shown means the spans overlap: the child starts before the parent end and ends after
	 * the parent start. The child at 100 to 150 only touches the parent end, and since 100 < 100
	 * is false it does not count.
	 */
	static final int PARTLY = (LT << CVS_PVE_POS) | (GT << CVE_PVS_POS);

	@Test
	public void findsChildrenByBoundsAgainstParent() {
		// Parent 0..100; children: partly shown, fully shown, outside.
		View[] children = {child(-10, 5), child(0, 50), child(100, 150)};
		ViewBoundsChecker checker = new ViewBoundsChecker(new ViewBoundsChecker.BoundsCallback() {
			public View getChildAt(int i) {
				return children[i];
			}

			public int getParentStart() {
				return 0;
			}

			public int getParentEnd() {
				return 100;
			}

			public int getChildStart(View view) {
				return view.getLeft();
			}

			public int getChildEnd(View view) {
				return view.getRight();
			}
		});
		// Scanning indices 0, 1, 2 with only preferred flags finds the fully shown child.
		assertSame(children[1], checker.findMatchingView(0, 3, FULLY, 0));
		// An end of -1 walks backwards over 2, 1, 0; child 2 matches nothing and child 1 is fully
		// shown.
		assertSame(children[1], checker.findMatchingView(2, -1, FULLY, PARTLY));
		// With no preferred flags, child 0 and child 1 both overlap the parent, and the later one
		// is returned.
		assertSame(children[1], checker.findMatchingView(0, 3, 0, PARTLY));
		// Only child 0 is scanned; it is not fully shown but it overlaps, so it is the acceptable
		// result.
		assertSame(children[0], checker.findMatchingView(0, 1, FULLY, PARTLY));
		// Equal start and end indices scan no children.
		assertNull(checker.findMatchingView(1, 1, FULLY, PARTLY));
		// With both flag sets at zero, nothing matches.
		assertNull(checker.findMatchingView(0, 3, 0, 0));
		assertTrue(checker.matchesBounds(children[1], FULLY));
		assertFalse(checker.matchesBounds(children[0], FULLY));
		// A zero flag set does not match even a fully shown child.
		assertFalse(checker.matchesBounds(children[1], 0));
		// A fresh flags object with no bits set reports a match.
		assertTrue(new ViewBoundsChecker.BoundsFlags().matches());
	}

	/**
	 * The edges are set directly, so getLeft and getRight work without a measure or layout pass.
	 */
	static View child(int left, int right) {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setLeft(left);
		view.setRight(right);
		return view;
	}
}
