package com.adjust.sdk;

import android.content.ContextWrapper;

import app.ads.MobileAdInitializer;

/**
 * The program's own runnable under this name (not Adjust's). Kind 2 starts the ad SDK with the
 * waterfall (MobileAdInitializer queues it for the first idle moment after start).
 */
public final class AdInitTask implements Runnable {
    private final int kind;
    private final Object target;
    private final Object arg;

    public AdInitTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 2) {
            MobileAdInitializer.initAds((ContextWrapper) target, (String) arg);
        }
    }
}
