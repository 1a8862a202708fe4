/*
 * Chooses how ad revenue is hooked for each mediated network adapter class, and holds the key and
 * tracker the chosen handler reports with. create picks the handler, and callers then pass each
 * loaded MAX adapter to the matching register method.
 */
package app.ads.revenue;

import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.alnolix.midaza.utils.normal.AdRevenueTracker;

import adlog.AdLogger;

public abstract class AdapterRegistration {

    public final String key;
    public AdRevenueTracker callback;

    /**
     * Only the exact fully qualified name of GoogleMediationAdapter selects AdMobRevenueListener;
     * any other name, including null, gets the logging-only EmptyAdapterRegistration.
     */
    public static AdapterRegistration create(
            String key,
            String className,
            AdRevenueTracker callback
    ) {
        AdapterRegistration registration;
        if (GoogleMediationAdapter.class.getName().equals(className)) {
            registration = new AdMobRevenueListener(key);
        } else {
            registration = new EmptyAdapterRegistration(key);
        }
        // Assigned after construction, so the callback is not yet set inside constructors; a null
        // callback makes AdMobRevenueListener ignore paid events.
        registration.callback = callback;
        return registration;
    }

    public AdapterRegistration(String key) {
        this.key = key;
    }

    public abstract void registerAdViewAdapter(MaxAdViewAdapter adapter);
    public abstract void registerInterstitialAdapter(MaxInterstitialAdapter adapter);
    public abstract void registerRewardedAdapter(MaxRewardedAdapter adapter);


    /**
     * Logs each registration call and ignores the adapter, so networks other than AdMob report no
     * revenue through this path.
     */
    public static final class EmptyAdapterRegistration extends AdapterRegistration {
        public EmptyAdapterRegistration(String key) {
            super(key);
        }

        @Override
        public void registerAdViewAdapter(MaxAdViewAdapter adapter) {
            AdLogger.log(AdLogger.LogLevel2.INFO, "register MaxAdViewAdapter: Empty Implementation");
        }

        @Override
        public void registerInterstitialAdapter(MaxInterstitialAdapter adapter) {
            AdLogger.log(AdLogger.LogLevel2.INFO, "register MaxInterstitialAdapter: Empty Implementation");
        }

        @Override
        public void registerRewardedAdapter(MaxRewardedAdapter adapter) {
            AdLogger.log(AdLogger.LogLevel2.INFO, "register MaxRewardedAdapter: Empty Implementation");
        }
    }
}
