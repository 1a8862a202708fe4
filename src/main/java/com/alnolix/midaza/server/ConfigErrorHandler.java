/*
 * Bundles three unrelated callbacks in one class. A consent form load failure is logged with its
 * message and error code, the object stream request is handed straight to FileUtility.a, and
 * accept serves as the error consumer in ConfigLoader.load.
 */
package com.alnolix.midaza.server;

import android.util.Log;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.vungle.ads.internal.util.FileUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import logging.Logger2;

public final class ConfigErrorHandler implements io.reactivex.functions.Consumer, FileUtility.ObjectInputStreamProvider,
        UserMessagingPlatform.OnConsentFormLoadFailureListener {

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        Log.e("GDPRAdUserInfoManager", " loadFormForDlg " + " errorMessage " + formError.getMessage() + " " + " errorCord " + formError.getErrorCode());
    }

    @Override
    public ObjectInputStream provideObjectInputStream(InputStream fis) throws IOException {
        return com.vungle.ads.internal.util.FileUtility.a(fis);
    }

    @Override
    public void accept(Object o) {
        // The cast holds because Rx passes a Throwable to error consumers.
        Logger2.error("ConfigLoader", "load exception", (Throwable) o);
    }
}
