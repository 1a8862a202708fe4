/*
 * Gives DiffUtil the two list sizes and per-position comparisons so it can work out the changes
 * from oldList to newList. Both the identity check and the content check compare the two items
 * with equals. As a result, an item that counts as the same always also counts as unchanged, and
 * DiffUtil never reports it as changed in place.
 */
package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public final class ListDiffCallback<T> extends DiffUtil.Callback {
    public final List<T> newList;
    public final List<T> oldList;

    public ListDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A position outside either list answers false rather than throwing.
        if (oldItemPosition >= 0 && oldItemPosition < this.oldList.size() && newItemPosition >= 0 && newItemPosition < this.newList.size()) {
            return this.oldList.get(oldItemPosition).equals(this.newList.get(newItemPosition));
        }

        return false;
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldItemPosition >= 0 && oldItemPosition < this.oldList.size() && newItemPosition >= 0 && newItemPosition < this.newList.size()) {
            return this.oldList.get(oldItemPosition).equals(this.newList.get(newItemPosition));
        }

        return false;
    }

    @Override
    public final int getNewListSize() {
        List<T> list = this.newList;
        // A null list counts as empty, so its size is 0.
        return list != null ? list.size() : 0;
    }

    @Override
    public final int getOldListSize() {
        List<T> list = this.oldList;
        return list != null ? list.size() : 0;
    }
}
