/*
 * Base multi-view-type adapter that starts with no data list and forwards every bind to
 * convertItem, passing neither the holder nor the item.
 */
package com.alnolix.midaza.widget.recycleview.adapter.base;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class BaseMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter {

    protected BaseMultiItemAdapter() {
        super(null);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        convertItem();
    }

    public abstract void convertItem();
}
