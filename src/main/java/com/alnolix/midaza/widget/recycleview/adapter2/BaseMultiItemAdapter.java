/*
 * Removes rows from a flat adapter list in which an expanded IExpandable item is followed directly
 * by its sub-items. remove first deletes those following rows, then unlinks the item from its
 * parent's sub-item list, and only then lets the base adapter drop the row itself.
 */
package com.alnolix.midaza.widget.recycleview.adapter2;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;

import java.util.List;

public abstract class BaseMultiItemAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    protected BaseMultiItemAdapter() {
        super(0);
    }

    @Override
    public final void remove(int position) {
        List<T> list = mData;
        // A null list or an out-of-range position is ignored rather than thrown on.
        if (list != null && position >= 0 && position < list.size()) {
            T item = this.mData.get(position);
            if (item instanceof IExpandable) {
                IExpandable expandable = (IExpandable)item;
                if (expandable.isExpanded()) {
                    List subItems = expandable.getSubItems();
                    if (subItems != null && subItems.size() != 0) {
                        int index = 0;

                        // Remove the expanded children that follow this item
                        for(int count = subItems.size(); index < count; ++index) {
                            // The position is always position + 1 because each removal shifts the
                            // next child into that slot, and the recursive call also clears each
                            // child's own expanded children.
                            this.remove(position + 1);
                        }
                    }
                }
            }

            int parentPos = this.getParentPosition(item);
            if (parentPos >= 0) {
                IExpandable parent = (IExpandable)this.mData.get(parentPos);
                List parentSubItems = parent.getSubItems();
                parentSubItems.remove(item);
            }

            super.remove(position);
        }
    }

    @Override
    public final K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        throw null;
    }

}
