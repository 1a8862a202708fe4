/*
 * Adapter that builds XBaseViewHolder rows, reading the layout from getLayoutResId at holder
 * creation because the constructor passes 0.
 */
package com.alnolix.midaza.widget.recycleview.adapter2;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class XBaseAdapter<T> extends BaseQuickAdapter {

    protected XBaseAdapter() {
        super(0);
    }

    public abstract int getLayoutResId();

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must be set before the base call, which inflates from mLayoutResId.
        mLayoutResId = getLayoutResId();
        return (XBaseViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new XBaseViewHolder(view);
    }

}
