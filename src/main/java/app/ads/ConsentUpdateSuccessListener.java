/*
 * Consent-update success callback; like the failure callback, it only reads
 * ConsentManager.instance.
 */
package app.ads;

import com.google.android.ump.ConsentInformation;

public final class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    @Override
    public final void onConsentInfoUpdateSuccess() {
    	ConsentManager manager = ConsentManager.instance;
    }
}
