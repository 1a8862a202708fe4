/*
 * Handles the consent form closing. If the owner reports consent as OBTAINED, it stores 0 under
 * "admobHasUserConsentType" in "AppData" and passes true to the owner's consentStore. It then logs
 * the form error message in every case, which reads null when there was none.
 */
package app.ads

import android.util.Log
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

internal class ConsentDismissListener(private val owner: ConsentManager) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {

        if (
            owner.consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
        ) {
            val prefs = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")

            prefs.putInt("admobHasUserConsentType", 0)

            // consentStore is nullable, so with no store set the saved preference is the only
            // record of consent.
            owner.consentStore?.accept(true)
        }
        Log.e("GDPRAdUserInfoManager", " onConsentFormDismissed formError " + formError?.message)
    }
}
