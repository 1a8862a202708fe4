package com.applovin.impl.sdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * The program's own runnable under this name (not AppLovin's). Kind 1: takes the "saved" notice
 * view out of its container again.
 */
public final class RemoveViewRunnable implements Runnable {
    private final int kind;
    private final Object target;
    private final Object arg;

    public RemoveViewRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((ViewGroup) target).removeView((View) arg);
        }
    }
}
