/*
 * Handler tied to a LifecycleOwner: it registers as an observer at construction and on destroy
 * drops pending work and unregisters. The no-argument Handler constructor binds it to the
 * constructing thread's Looper.
 */
package com.alnolix.midaza.utils.normal;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public final class LifecycleHandler extends Handler implements LifecycleObserver {
    public final Object lifecycleOwner;

    public LifecycleHandler(LifecycleOwner lifecycleOwner) {
        super();
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // A null token matches every pending callback and message.
        removeCallbacksAndMessages(null);
        ((LifecycleOwner) lifecycleOwner).getLifecycle().removeObserver(this);
    }
}
