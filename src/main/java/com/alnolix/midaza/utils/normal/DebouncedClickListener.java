package com.alnolix.midaza.utils.normal;

import android.view.View;

import adapter.BaseListAdapter;

// Drops item clicks that arrive within intervalMillis of the last accepted click.
public final class DebouncedClickListener implements BaseListAdapter.OnItemClickListener {
    public final long intervalMillis;
    public final BaseListAdapter.OnItemClickListener listener;

    public DebouncedClickListener(long intervalMillis, BaseListAdapter.OnItemClickListener listener) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(BaseListAdapter adapter, View v, int position) {
        long currentTime = System.currentTimeMillis();
        // TimingState.endTime is static, so every instance shares one interval. Math.abs also lets
        // a click through after the clock jumps back by more than the interval.
        if (Math.abs(currentTime - TimingState.endTime) >= intervalMillis) {
            TimingState.endTime = currentTime;
            listener.onItemClick(adapter, v, position);
        }
    }
}
