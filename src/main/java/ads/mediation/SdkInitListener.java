/*
 * Completion callback for SDK initialization that moves MobileAdsInitializer from initializing to
 * initialized and keeps the returned configuration.
 */
package ads.mediation;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration sdkConfig) {
        Log.d("MobileAds", "SDK initialized.");

        MobileAdsInitializer.initializing = false;
        MobileAdsInitializer.initialized = true;
        MobileAdsInitializer.sdkConfiguration = sdkConfig;
    }
}
