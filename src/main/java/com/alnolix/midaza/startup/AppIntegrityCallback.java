/*
 * Receives the outcome of an integrity check. A failure is wrapped in an IntegrityException that
 * keeps the original message and cause. It is sent to Firebase Crashlytics only when
 * EventLogger.logger is set. A success only logs the returned string.
 */
package com.alnolix.midaza.startup;

import analytics.EventLogger;

import com.android.auth.integrity.IntegrityCallback;
import com.android.auth.integrity.IntegrityErrorInfo;
import com.alnolix.midaza.exception.IntegrityException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util2.AppLogger;

public final class AppIntegrityCallback implements IntegrityCallback {
    @Override
    public final void onFailure(IntegrityErrorInfo integrityErrorInfo) {
        IntegrityException integrityException = new IntegrityException(integrityErrorInfo.exception.getMessage(), integrityErrorInfo.exception);
        if (EventLogger.logger != null) {
            try {
                // Anything Crashlytics throws is printed and kept inside the callback.
                FirebaseCrashlytics.getInstance().recordException(integrityException);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public final void onSuccess(String str) {
        AppLogger.log("onSuccess: ", str, "IntegrityCallBack");
    }
}
