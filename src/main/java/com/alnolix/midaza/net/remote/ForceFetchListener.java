/*
 * Continues a forced fetch of FirebaseConfigModule. A failed fetch is reported at once, while a
 * successful one is followed by activate. Both paths post a DispatchCompleteRunnable to the main
 * handler with the caller's listener. A non-null listener is then the only one told, while a null
 * one means a broadcast to the module's registered listeners.
 */
package com.alnolix.midaza.net.remote;

import androidx.datastore.preferences.protobuf.a1_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import logging.Logger2;

public final class ForceFetchListener implements OnCompleteListener<Void> {
    public final FirebaseConfigModule config;
    public final RemoteConfigListener listener;
    public ForceFetchListener(FirebaseConfigModule config, RemoteConfigListener listener) {
        this.config = config;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        boolean isSuccessful = task.isSuccessful();
        FirebaseConfigModule config = this.config;
        // No activate is attempted after a failed fetch, and both success and updated are reported
        // as false.
        if (!isSuccessful) {
            Logger2.log("FirebaseRemoteConfig", "Force fetch failed");
            this.config.mainHandler.post(new DispatchCompleteRunnable(config, false, false, listener));
            return;
        }
        // The result callback runs on FirebaseConfigModule.executor before hopping to mainHandler.
        config.firebaseConfig.activate()
                .addOnCompleteListener(FirebaseConfigModule.executor, new OnCompleteListener<Boolean>() {
                    @Override
                    public final void onComplete(Task<Boolean> task) {
                        boolean isSuccessful = task.isSuccessful();
                        // Updated stays false when activation fails, so a failed activate reports
                        // the same false, false pair as a failed fetch.
                        boolean isUpdated = false;
                        if (isSuccessful) {
                            isUpdated = task.getResult();
                            a1_2.b("Force fetch and activate succeeded, Config params updated: ", 3, "FirebaseRemoteConfig",
                                    isUpdated);
                        } else {
                            Logger2.log("FirebaseRemoteConfig", "Force activate failed");
                        }
                        // The outer instance is needed because the config and listener fields
                        // belong to ForceFetchListener, not to this anonymous callback.
                        ForceFetchListener forceFetchListener = ForceFetchListener.this;
                        forceFetchListener.config.mainHandler.post(new DispatchCompleteRunnable(forceFetchListener.config, isSuccessful, isUpdated, forceFetchListener.listener));
                    }
                });
    }
}
