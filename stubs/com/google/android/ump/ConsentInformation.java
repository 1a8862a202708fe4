// Stand-in for Google's UMP ConsentInformation: status NOT_REQUIRED unless a test's own call sets another, updates succeed at once, a form only where consent applies.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** The device's consent state (outside consent regions by default); only a test's own call changes it. */
    static int status = ConsentStatus.NOT_REQUIRED;

    ConsentInformation() {
    }

    public static void testSetConsentStatus(int consentStatus) {
        status = consentStatus;
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean isConsentFormAvailable() {
        return status != ConsentStatus.NOT_REQUIRED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        if (success != null) success.onConsentInfoUpdateSuccess();
    }
}
