package app.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps pre and post info and a disappeared mark for each view holder. A record lives until both
 * PRE and POST have been popped or the holder is removed.
 */
public class ViewInfoStore {

	public static class InfoRecord {
		/**
		 * The pool is static, so every store shares the released records.
		 */
		public static h0.c_2<InfoRecord> pool = new h0.c_2<>(20);
		static final int FLAG_DISAPPEARED = 0b0000001;
		static final int FLAG_POST = 0b0001000;
		static final int FLAG_PRE = 0b0000100;
		static final int FLAG_PRE_AND_POST = FLAG_PRE | FLAG_POST;
		public int flags;
		public RecyclerView.l_2.c_2 preInfo, postInfo;

		public static InfoRecord obtain() {
			InfoRecord infoRecord = pool.a();
			return infoRecord == null ? new InfoRecord() : infoRecord;
		}

		/**
		 * Fields are cleared before pooling so a reused record starts with no flags and no stale
		 * info.
		 */
		public static void recycle(InfoRecord infoRecord) {
			infoRecord.flags = 0;
			infoRecord.preInfo = null;
			infoRecord.postInfo = null;
			pool.a(infoRecord);
		}
	}

	public final s.h_2<RecyclerView.d0_2, InfoRecord> infoMap = new s.h_2<>();
	public final s.e_2<RecyclerView.d0_2> orphanedHolders = new s.e_2<>(10);

	/**
	 * A second call overwrites the earlier pre info; an existing record keeps its other flags.
	 */
	public void addPreInfo(RecyclerView.d0_2 vh, RecyclerView.l_2.c_2 info) {
		InfoRecord record = infoMap.getOrDefault(vh, null);
		if (record == null) {
			record = InfoRecord.obtain();
			infoMap.put(vh, record);
		}
		record.preInfo = info;
		record.flags |= InfoRecord.FLAG_PRE;
	}

	public boolean isDisappearing(RecyclerView.d0_2 vh) {
		InfoRecord record = infoMap.getOrDefault(vh, null);
		return (record != null) && ((record.flags & InfoRecord.FLAG_DISAPPEARED) != 0);
	}

	public void removeViewHolder(RecyclerView.d0_2 vh) {
		// Scans from the end and stops at the first hit, so only one occurrence of vh is marked.
		for (int i = orphanedHolders.c() - 1; i >= 0; i--) {
			if (vh == orphanedHolders.b(i)) {
				// mark the slot as deleted and let the array compact later
				Object[] values = orphanedHolders.c;
				if (values[i] != s.e_2.e) {
					values[i] = s.e_2.e;
					orphanedHolders.a = true;
				}
				break;
			}
		}
		InfoRecord record = infoMap.remove(vh);
		if (record != null) {
			InfoRecord.recycle(record);
		}
	}

	/**
	 * flag must be exactly FLAG_PRE or FLAG_POST. Returns null when vh has no record or the bit is
	 * not set. Once neither PRE nor POST remains, the record is dropped along with any disappeared
	 * mark.
	 */
	public final RecyclerView.l_2.c_2 popItemInfo(RecyclerView.d0_2 vh, int flag) {
		int index = infoMap.a(vh);
		if (index < 0) {
			return null;
		}
		InfoRecord record = infoMap.e(index);
		if ((record != null) && ((record.flags & flag) != 0)) {
			record.flags &= ~flag;
			RecyclerView.l_2.c_2 info;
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
				infoMap.d(index);
				InfoRecord.recycle(record);
			}
			return info;
		}
		return null;
	}

	public void addPostInfo(RecyclerView.d0_2 vh, RecyclerView.l_2.c_2 info) {
		InfoRecord record = infoMap.getOrDefault(vh, null);
		if (record == null) {
			record = InfoRecord.obtain();
			infoMap.put(vh, record);
		}
		record.postInfo = info;
		record.flags |= InfoRecord.FLAG_POST;
	}

	/**
	 * The record stays in the map even when no flags remain.
	 */
	public void clearDisappearedFlag(RecyclerView.d0_2 vh) {
		InfoRecord record = infoMap.getOrDefault(vh, null);
		if (record == null) {
			return;
		}
		record.flags &= ~InfoRecord.FLAG_DISAPPEARED;
	}

	/**
	 * A record created here carries only the disappeared bit, which popItemInfo never frees;
	 * removeViewHolder does.
	 */
	public void markDisappeared(RecyclerView.d0_2 vh) {
		InfoRecord record = infoMap.getOrDefault(vh, null);
		if (record == null) {
			record = InfoRecord.obtain();
			infoMap.put(vh, record);
		}
		record.flags |= InfoRecord.FLAG_DISAPPEARED;
	}

	public void clear() {
		// drain the record pool
		while (InfoRecord.pool.a() != null) {
		}
	}

	public interface ViewInfoCallback {
	}

}
