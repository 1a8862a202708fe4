/*
 * Consent-update failure callback; reading ConsentManager.instance triggers that class's static
 * setup if it has not run yet.
 */
package app.ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override
    public final void onConsentInfoUpdateFailure(FormError formErr) {
    	ConsentManager manager = ConsentManager.instance;
    }
}
