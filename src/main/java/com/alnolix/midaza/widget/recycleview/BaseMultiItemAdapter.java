/*
 * Adapter base for lists of IExpandable rows, whose remove keeps each parent's children and the
 * flat row list consistent.
 */
package com.alnolix.midaza.widget.recycleview;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;

import java.util.List;

public abstract class BaseMultiItemAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    @Override
    public final void remove(int position) {
        if (mData == null || position < 0) return;
        if (position < mData.size()) {
            T item = mData.get(position);
            if (item instanceof IExpandable) {
                IExpandable expandable = (IExpandable) item;
                if (expandable.isExpanded()) {
                    // Remove the expanded children that follow this item first
                    List<T> list = expandable.getSubItems();
                    if (list != null && list.size() != 0) {
                        // The size is read once because each child removal also deletes that child
                        // from this list; for an expanded parent at 3 with two children, remove(4)
                        // runs twice, since each removal shifts the next child up to 4.
                        int i = list.size();
                        for (int j = 0; j < i; j++) remove(position + 1);
                    }
                }
            }
            // A removed child is also taken out of its parent's subItems, so expanding that parent
            // later does not bring it back.
            int parent = getParentPosition(item);
            if (parent >= 0) {
                IExpandable<?> expandable = (IExpandable<?>) mData.get(parent);
                expandable.getSubItems().remove(item);
            }
            super.remove(position);
        }
    }

    @Override
    public final K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        throw null;
    }

    protected BaseMultiItemAdapter() {
        super(0);
    }
}
