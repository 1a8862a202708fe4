/*
 * Keeps a single process-wide linear undo list with a cursor at the current entry. Pushing a new
 * entry discards everything after the cursor, appends the entry and moves the cursor onto it.
 * Repeating the entry at the cursor is ignored.
 */
package app.history;

import java.util.ArrayList;

import selective.HistoryEntry;

public final class UndoHistory {

    public static UndoHistory sInstance;
    public final ArrayList mEntries = new ArrayList();
    public int mCurrentIndex = -1;

    /**
     * Double-checked locking creates the instance once and takes the lock only while it is still
     * null.
     */
    public static UndoHistory getInstance() {
        if (sInstance == null) {
            synchronized (UndoHistory.class) {
                if (sInstance == null) {
                    sInstance = new UndoHistory();
                }
            }
        }
        return sInstance;
    }

    public final void push(HistoryEntry historyEntry) {
        int cursor = mCurrentIndex;
        ArrayList arrayList = mEntries;
        // The duplicate check runs only when the cursor points at an existing entry. A null entry
        // is ignored there, but with an empty history a null is appended.
        if (cursor >= 0 && arrayList.size() > mCurrentIndex) {
            HistoryEntry historyEntry2 = (HistoryEntry) arrayList.get(mCurrentIndex);
            if (historyEntry == null || historyEntry.equals(historyEntry2)) {
                return;
            }
        }
        // Discard entries after the cursor before appending
        for (int size = arrayList.size() - 1; size > mCurrentIndex && size >= 0; size--) {
            arrayList.remove(size);
        }
        int i = mCurrentIndex;
        // A cursor below -1 is treated as -1, so the new entry lands at index 0.
        if (i < -1) {
            i = -1;
        }
        mCurrentIndex = i + 1;
        arrayList.add(historyEntry);
    }

}
