/*
 * Casts a successful task result to String and stores it through
 * InitializeResourceTask.setAppInstanceId; any other type throws.
 */
package com.alnolix.midaza.startup;

import com.google.android.gms.tasks.OnSuccessListener;

public final class TaskSuccessListener implements OnSuccessListener {
    @Override
    public final void onSuccess(Object result) {
        InitializeResourceTask.setAppInstanceId((String) result);
    }
}
