/*
 * Shows the consent form once it has loaded, on the MainActivity given at construction, and hands
 * dismissal to a ConsentDismissListener tied to the same ConsentManager.
 */
package app.ads;

import com.alnolix.midaza.ui.activity.MainActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final ConsentManager consentManager;
    public final MainActivity activity;

	public ConsentFormLoadListener(ConsentManager consentManager, MainActivity activity) {
		this.consentManager = consentManager;
		this.activity = activity;
	}

	@Override
    public final void onConsentFormLoadSuccess(final ConsentForm consentForm) {
        ConsentManager manager = consentManager;
        // The form is shown only when the stored consent status equals 2; any other status, or a
        // null form, does nothing.
        if (manager.consentInformation.getConsentStatus() == 2 && consentForm != null) {
			ConsentDismissListener
            dismissListener = new ConsentDismissListener(manager);
			consentForm.show(activity, dismissListener);
		}
    }
}
