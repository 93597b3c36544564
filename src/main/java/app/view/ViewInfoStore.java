/*
 * Tracks per-ViewHolder animation data for a RecyclerView layout pass: pre-layout and post-layout
 * ItemHolderInfo plus a disappeared mark, kept in pooled InfoRecords keyed by holder. Records are
 * created lazily by addPreInfo, addPostInfo and markDisappeared. They go back to the shared pool
 * when a holder is removed or when popping leaves neither the pre nor the post flag set. clear
 * empties both maps and drains the pool.
 */
package app.view;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

public class ViewInfoStore {

	public static class InfoRecord {
		/**
		 * Static, so all stores share it; release keeps at most 20 records, and any beyond that
		 * are left for garbage collection.
		 */
		public static Pools.SimplePool<InfoRecord> pool = new Pools.SimplePool<>(20);
		static final int FLAG_DISAPPEARED = 0b0000001;
		static final int FLAG_POST = 0b0001000;
		static final int FLAG_PRE = 0b0000100;
		static final int FLAG_PRE_AND_POST = FLAG_PRE | FLAG_POST;
		public int flags;
		public RecyclerView.ItemAnimator.ItemHolderInfo preInfo, postInfo;

		public static InfoRecord obtain() {
			InfoRecord infoRecord = pool.acquire();
			return infoRecord == null ? new InfoRecord() : infoRecord;
		}

		/**
		 * Resets every field before release so a reused record starts with no flags or infos.
		 */
		public static void recycle(InfoRecord infoRecord) {
			infoRecord.flags = 0;
			infoRecord.preInfo = null;
			infoRecord.postInfo = null;
			pool.release(infoRecord);
		}
	}

	public final SimpleArrayMap<RecyclerView.ViewHolder, InfoRecord> infoMap = new SimpleArrayMap<>();
	public final LongSparseArray<RecyclerView.ViewHolder> orphanedHolders = new LongSparseArray<>(10);

	public void addPreInfo(RecyclerView.ViewHolder vh, RecyclerView.ItemAnimator.ItemHolderInfo info) {
		InfoRecord record = infoMap.get(vh);
		if (record == null) {
			record = InfoRecord.obtain();
			infoMap.put(vh, record);
		}
		record.preInfo = info;
		record.flags |= InfoRecord.FLAG_PRE;
	}

	public boolean isDisappearing(RecyclerView.ViewHolder vh) {
		InfoRecord record = infoMap.get(vh);
		return (record != null) && ((record.flags & InfoRecord.FLAG_DISAPPEARED) != 0);
	}

	public void removeViewHolder(RecyclerView.ViewHolder vh) {
		// Searches from the end and stops at the first identity match, so at most one orphan entry
		// is removed.
		for (int i = orphanedHolders.size() - 1; i >= 0; i--) {
			if (vh == orphanedHolders.valueAt(i)) {
				orphanedHolders.removeAt(i);
				break;
			}
		}
		InfoRecord record = infoMap.remove(vh);
		if (record != null) {
			InfoRecord.recycle(record);
		}
	}

	/**
	 * flag must be FLAG_PRE or FLAG_POST. Example: a record with both flags popped for PRE returns
	 * preInfo and keeps POST; popping POST next returns postInfo, leaves no pre or post flag, and
	 * removes and recycles the record even if DISAPPEARED was set.
	 */
	public final RecyclerView.ItemAnimator.ItemHolderInfo popItemInfo(RecyclerView.ViewHolder vh, int flag) {
		int index = infoMap.indexOfKey(vh);
		if (index < 0) {
			return null;
		}
		InfoRecord record = infoMap.valueAt(index);
		if ((record != null) && ((record.flags & flag) != 0)) {
			record.flags &= ~flag;
			RecyclerView.ItemAnimator.ItemHolderInfo info;
			if (flag == InfoRecord.FLAG_PRE) {
				info = record.preInfo;
			}
			else if (flag == InfoRecord.FLAG_POST) {
				info = record.postInfo;
			}
			else {
				throw new IllegalArgumentException("Must provide flag PRE or POST");
			}
			// if no pre or post flag is left, clear.
			if ((record.flags & InfoRecord.FLAG_PRE_AND_POST) == 0) {
				infoMap.removeAt(index);
				InfoRecord.recycle(record);
			}
			return info;
		}
		return null;
	}

	public void addPostInfo(RecyclerView.ViewHolder vh, RecyclerView.ItemAnimator.ItemHolderInfo info) {
		InfoRecord record = infoMap.get(vh);
		if (record == null) {
			record = InfoRecord.obtain();
			infoMap.put(vh, record);
		}
		record.postInfo = info;
		record.flags |= InfoRecord.FLAG_POST;
	}

	/**
	 * A holder with no record is left alone; no record is created.
	 */
	public void clearDisappearedFlag(RecyclerView.ViewHolder vh) {
		InfoRecord record = infoMap.get(vh);
		if (record == null) {
			return;
		}
		record.flags &= ~InfoRecord.FLAG_DISAPPEARED;
	}

	public void markDisappeared(RecyclerView.ViewHolder vh) {
		InfoRecord record = infoMap.get(vh);
		if (record == null) {
			record = InfoRecord.obtain();
			infoMap.put(vh, record);
		}
		record.flags |= InfoRecord.FLAG_DISAPPEARED;
	}

	/**
	 * Records still in infoMap are dropped rather than recycled, and the pool is emptied as well.
	 */
	public void clear() {
		infoMap.clear();
		orphanedHolders.clear();
		// drain the record pool
		while (InfoRecord.pool.acquire() != null) {
		}
	}

	public interface ViewInfoCallback {
	}

}
