/*
 * Base adapter that keeps a chosen index and redraws both the old and new rows when it changes.
 * Subclasses supply a layout per view type, looked up at construction and again before each holder
 * is created. The load animation is enabled, with the first 10 items skipped.
 */
package com.alnolix.midaza.widget.recycleview.adapter.base;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 单选适配器
 */
public abstract class XBaseAdapter<T> extends BaseQuickAdapter<T, XBaseViewHolder> {

    public final String TAG = getClass().getSimpleName();

    public int mSelectedPosition = -1;

    /**
     * Removes the first element equal to the argument, found through indexOf. Null or absent items
     * are ignored.
     */
    public void remove(T remove) {
        if (remove == null) {
            return;
        }
        if (mData.contains(remove)) {
            remove(mData.indexOf(remove));
        }
    }

    public void setData(List<T> mDatas) {
        // Swaps the list reference only; no change notification is sent here.
        this.mData = mDatas;
    }


    /**
     * Redraws the old row and then the new one without comparing them first.
     */
    public void setSelectedPosition(int position) {
        int temPos = mSelectedPosition;
        mSelectedPosition = position;
        notifyItemChanged(temPos);
        notifyItemChanged(mSelectedPosition);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public XBaseAdapter(Context context) {
        this(context, null);
    }

    public XBaseAdapter(Context mContext, List<T> list) {
        super(list);
        this.mContext = mContext;
        // Uses the layout for view type 0 as the default before any holder is created.
        mLayoutResId = getLayoutResId(0);

        openLoadAnimation();
        // The first 10 items do not play the load animation.
        setNotDoAnimationCount(10);
    }

    public abstract int getLayoutResId(int viewType);

    @Override
    public XBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be set before super.onCreateViewHolder, which inflates mLayoutResId, so that each
        // view type gets its own layout.
        mLayoutResId = getLayoutResId(viewType);
        XBaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        return holder;
    }
}
