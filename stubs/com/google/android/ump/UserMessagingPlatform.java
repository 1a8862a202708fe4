// Stand-in for Google's UMP consent SDK (UserMessagingPlatform): consent applies only where a test set a status (ConsentInformation.testSetConsentStatus).
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static ConsentInformation information;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) information = new ConsentInformation();
        return information;
    }

    /** A form where consent applies (it closes at once, keeping the status); elsewhere the failure listener is told there is none. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
                                       OnConsentFormLoadFailureListener failure) {
        if (getConsentInformation(context).isConsentFormAvailable()) {
            if (success != null) success.onConsentFormLoadSuccess((activity, listener) -> listener.onConsentFormDismissed(null));
            return;
        }
        if (failure != null) failure.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INTERNAL_ERROR, "No consent form is available"));
    }
}
