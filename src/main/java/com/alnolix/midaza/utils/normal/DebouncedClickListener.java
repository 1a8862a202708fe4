/*
 * Wraps either an adapter item-click listener or a plain view-click listener. The last accepted
 * time lives in TimingState.endTime, which every instance reads and writes, so a click accepted on
 * one wrapped listener also blocks clicks on any other within the interval.
 */
package com.alnolix.midaza.utils.normal;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

// Drops item clicks that arrive within intervalMillis of the last accepted click.
public final class DebouncedClickListener<T> implements BaseQuickAdapter.OnItemClickListener<T>, View.OnClickListener {
    /**
     * A value of zero lets every click through.
     */
    public final long intervalMillis;
    public final BaseQuickAdapter.OnItemClickListener listener;

    public DebouncedClickListener(long intervalMillis, BaseQuickAdapter.OnItemClickListener listener) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;
        this.viewListener = null;
    }

    /** The same debounce for plain view clicks. */
    public final View.OnClickListener viewListener;

    public DebouncedClickListener(long intervalMillis, View.OnClickListener viewListener) {
        this.intervalMillis = intervalMillis;
        this.listener = null;
        this.viewListener = viewListener;
    }

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Math.abs treats a backwards clock jump like a forward one. Example with intervalMillis
        // 500 and endTime 1000: a click at 1300 is dropped, and a click at 1600 is forwarded and
        // sets endTime to 1600.
        if (viewListener != null && Math.abs(currentTime - TimingState.endTime) >= intervalMillis) {
            TimingState.endTime = currentTime;
            viewListener.onClick(v);
        }
    }

    @Override
    public final void onClick(BaseQuickAdapter<T, ?> adapter, View v, int position) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - TimingState.endTime) >= intervalMillis) {
            TimingState.endTime = currentTime;
            listener.onClick(adapter, v, position);
        }
    }
}
