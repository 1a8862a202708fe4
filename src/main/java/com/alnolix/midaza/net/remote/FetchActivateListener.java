/*
 * Handles the result of a combined fetch-and-activate task for FirebaseConfigModule. It posts the
 * outcome to the module's main handler with no specific listener, so every listener registered on
 * the module is notified there.
 */
package com.alnolix.midaza.net.remote;

import androidx.datastore.preferences.protobuf.a1_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.image.DeviceUtils;

import logging.Logger2;

public final class FetchActivateListener implements OnCompleteListener<Boolean> {
    
    public final FirebaseConfigModule config;

    public FetchActivateListener(FirebaseConfigModule config) {
        this.config = config;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        boolean isSuccessful = task.isSuccessful();
        FirebaseConfigModule module = this.config;
        // A successful task's result is true when activation changed parameters. A failed task
        // always reports not updated.
        boolean isUpdated = isSuccessful;
        if (isSuccessful) {
            isUpdated = task.getResult().booleanValue();
            if (isUpdated) {
                // This call is made only when parameters changed, and its return value is
                // discarded.
                DeviceUtils.hasDigitSuffix(module.mContext);
            }

            a1_2.b("Fetch and activate succeeded, Config params updated: ", 3, "FirebaseRemoteConfig", isUpdated);
        } else {
            Logger2.log("FirebaseRemoteConfig", "Fetch failed");
            isUpdated = false;
        }

        module.mainHandler.post(new DispatchCompleteRunnable(module, isSuccessful, isUpdated,
                (RemoteConfigListener) null));
    }
}
