/*
 * Tests the per-holder InfoRecord kept by ViewInfoStore. Pre-layout info, post-layout info and a
 * disappeared mark collect in one record keyed by holder, and popItemInfo hands each info out
 * once. The record leaves the map when a pop takes its last content, or through removeViewHolder,
 * which also drops one orphaned-holder entry. Records are pooled: recycling resets them, and clear
 * drains both maps and the pool. Each test gets a fresh store and holder from its own test
 * instance.
 */
package app.view;

import static app.view.ViewInfoStore.InfoRecord.FLAG_POST;
import static app.view.ViewInfoStore.InfoRecord.FLAG_PRE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewInfoStoreTest {
	final ViewInfoStore store = new ViewInfoStore();
	/**
	 * ViewHolder is abstract, so an empty anonymous subclass wraps a plain view.
	 */
	final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {
	};

	@Test
	public void recordLivesUntilPreAndPostArePopped() {
		ItemHolderInfo pre = new ItemHolderInfo();
		ItemHolderInfo post = new ItemHolderInfo();
		store.addPreInfo(holder, pre);
		store.addPostInfo(holder, post);
		// The disappeared mark joins the same record as the two infos.
		store.markDisappeared(holder);
		assertSame(pre, store.popItemInfo(holder, FLAG_PRE));
		// Pre info is handed out once, and a second pop for the same flag returns null.
		assertNull(store.popItemInfo(holder, FLAG_PRE));
		// The mark outlives the pre pop because the record still holds post info.
		assertTrue(store.isDisappearing(holder));
		assertSame(post, store.popItemInfo(holder, FLAG_POST));
		// Popping the last info drops the whole record, and the disappeared mark goes with it.
		assertFalse(store.isDisappearing(holder));
		assertNull(store.popItemInfo(holder, FLAG_POST));
	}

	@Test
	public void disappearedMarkStaysUntilClearedOrRemoved() {
		store.markDisappeared(holder);
		// Popping a flag that was never added returns null and leaves the mark in place.
		assertNull(store.popItemInfo(holder, FLAG_PRE));
		assertTrue(store.isDisappearing(holder));
		store.clearDisappearedFlag(holder);
		assertFalse(store.isDisappearing(holder));
		// Clearing the flag directly leaves the now-empty record in the map; removeViewHolder
		// below is what drops it.
		assertEquals(1, store.infoMap.size());
		store.markDisappeared(holder);
		store.orphanedHolders.put(1, holder);
		// The same holder is stored under two keys to show how many orphaned entries removal
		// takes.
		store.orphanedHolders.put(2, holder);
		store.removeViewHolder(holder);
		assertFalse(store.isDisappearing(holder));
		assertEquals(0, store.infoMap.size());
		// Only one orphaned entry for the holder is removed, the one under key 2, so key 1 stays.
		assertEquals(1, store.orphanedHolders.size());
		assertSame(holder, store.orphanedHolders.get(1));
	}

	@Test
	public void pooledRecordsComeBackClearedUntilPoolIsDrained() {
		ViewInfoStore.InfoRecord record = ViewInfoStore.InfoRecord.obtain();
		// The record is filled before recycling so the next obtain can be checked for a reset.
		record.flags = FLAG_PRE;
		record.preInfo = new ItemHolderInfo();
		ViewInfoStore.InfoRecord.recycle(record);
		// The pool returns the same instance, with its flags and info cleared.
		assertSame(record, ViewInfoStore.InfoRecord.obtain());
		assertEquals(0, record.flags);
		assertNull(record.preInfo);
		ViewInfoStore.InfoRecord.recycle(record);
		store.addPreInfo(holder, new ItemHolderInfo());
		store.orphanedHolders.put(1, holder);
		store.clear();
		// clear also drains the record pool, so obtain now builds a new record instead of reusing
		// the recycled one.
		assertNotSame(record, ViewInfoStore.InfoRecord.obtain());
		assertNull(store.popItemInfo(holder, FLAG_PRE));
		assertEquals(0, store.orphanedHolders.size());
	}
}
