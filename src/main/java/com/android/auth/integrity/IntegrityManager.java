/*
 * Declares an integrity token source: it is set up with a context and config, then asked for
 * standard or traditional tokens, which reach an IntegrityCallback or, for the synchronous
 * variant, come back as a string.
 */
package com.android.auth.integrity;

import android.app.Activity;
import android.content.Context;

/** A Play Integrity token source (BaseIntegrity and its Google/Huawei managers; DelegatingIntegrityManager forwards to one). */
public interface IntegrityManager {
    void init(Context context, IntegrityConfig param);

    void setCallback(IntegrityCallback callback);

    void createStandardIntegrityProvider(IntegrityCallback callback);

    /**
     * Returns failure details as the same IntegrityErrorInfo type that IntegrityCallback.onFailure
     * receives.
     */
    IntegrityErrorInfo getException();

    void requestStandardToken();

    void requestStandardToken(IntegrityCallback callback);

    void requestTraditionToken();

    void requestTraditionToken(IntegrityCallback callback);

    String syncRequestStandardToken();

    void showIntegrityLicenseDialog(Activity activity, IntegrityDialogCallback integrityDialogCallback);
}
