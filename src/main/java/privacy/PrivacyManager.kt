package privacy

import app.ads.ConsentManager
import com.applovin.sdk.AppLovinPrivacySettings

/** Hands the user's consent state to the ad SDK once consent has been gathered. */
class PrivacyManager private constructor() {

    /** Consent counts as given unless the consent status is 2 (required, not yet obtained). */
    fun update() {
        val info = ConsentManager.instance.consentInformation ?: return
        AppLovinPrivacySettings.setHasUserConsent(info.consentStatus != 2)
    }

    companion object {
        private val instance = PrivacyManager()

        @JvmStatic
        fun getInstance(): PrivacyManager = instance
    }
}
