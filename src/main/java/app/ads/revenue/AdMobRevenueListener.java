/*
 * Attaches an AdMob paid-event listener to the Google ad object held inside an AppLovin MAX
 * adapter, then turns each paid event into an AdRevenueData for the tracker callback. Each
 * register method reads a private field by reflection and records the format label, AdMob unit id
 * and response info into shared fields. It then sets itself as the listener. onPaidEvent later
 * reads whatever those fields hold, so the most recent successful registration on an instance
 * decides what every later event reports.
 */
package app.ads.revenue;

import android.os.BaseBundle;

import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.lang.reflect.Field;

import adlog.AdLogger;

public final class AdMobRevenueListener extends AdapterRegistration implements OnPaidEventListener {

    /**
     * Label set by the register methods, one of "BANNER", "MREC", "INTER" or "REWARDED"; null
     * until a register call finds a non-null ad.
     */
    public String adType;
    public String adUnitId;
    /**
     * Snapshot taken at registration time; onPaidEvent reads the loaded adapter and the mediation
     * extras from it, only for logging.
     */
    public ResponseInfo responseInfo;

    public AdMobRevenueListener(String key) {
        super(key);
    }

    @Override
    public void registerAdViewAdapter(MaxAdViewAdapter adapter) {
        if (adapter == null) return;
        try {
            // AppLovin Mediation Adapter
            Field declaredField = adapter.getClass().getDeclaredField("adView");
            declaredField.setAccessible(true);
            AdView adView = (AdView) declaredField.get(adapter);
            if (adView != null) {
                // Any size other than AdSize.BANNER is labelled MREC, so a leaderboard, for
                // example, would also be reported as MREC.
                adType = AdSize.BANNER.equals(adView.getAdSize()) ? "BANNER" : "MREC";
                adUnitId = adView.getAdUnitId();
                responseInfo = adView.getResponseInfo();
                // From here AdMob calls onPaidEvent on this instance for each paid impression of
                // this view, using the fields just set.
                adView.setOnPaidEventListener(this);
            }
        } catch (Throwable e) {
            // Throwable is caught so reflection or cast failures never reach the caller; the
            // shared fields keep their previous values.
            e.printStackTrace();
            AdLogger.log(AdLogger.LogLevel2.ERROR, "Register MaxAdViewAdapter exception", e);
        }
    }

    @Override
    public void registerInterstitialAdapter(MaxInterstitialAdapter adapter) {
        if (adapter == null) return;
        try {
            // AppLovin Mediation Adapter
            Field declaredField = adapter.getClass().getDeclaredField("interstitialAd");
            declaredField.setAccessible(true);
            InterstitialAd interstitialAd = (InterstitialAd) declaredField.get(adapter);
            if (interstitialAd != null) {
                adType = "INTER";
                adUnitId = interstitialAd.getAdUnitId();
                responseInfo = interstitialAd.getResponseInfo();
                interstitialAd.setOnPaidEventListener(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger.log(AdLogger.LogLevel2.ERROR, "Register MaxInterstitialAdapter exception", e);
        }
    }

    @Override
    public void registerRewardedAdapter(MaxRewardedAdapter adapter) {
        if (adapter == null) return;
        try {
            // AppLovin Mediation Adapter
            Field declaredField = adapter.getClass().getDeclaredField("rewardedAd");
            declaredField.setAccessible(true);
            RewardedAd rewardedAd = (RewardedAd) declaredField.get(adapter);
            if (rewardedAd != null) {
                adType = "REWARDED";
                adUnitId = rewardedAd.getAdUnitId();
                responseInfo = rewardedAd.getResponseInfo();
                rewardedAd.setOnPaidEventListener(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger.log(AdLogger.LogLevel2.ERROR, "Register MaxRewardedAdapter exception", e);
        }
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Without a tracker there is nowhere to report, so the whole event, including its logging,
        // is dropped.
        if (callback != null) {
            // Read once into a local so the null checks and the uses below see the same object
            // even if a new registration replaces the field.
            ResponseInfo responseInfo = this.responseInfo;
            // Revenue is logged in currency units, e.g. 1_500_000 micros becomes 1.5.
            StringBuilder stringBuilder = new StringBuilder()
                    .append("precision: ").append(adValue.getPrecisionType())
                    .append(", ").append(adValue.getCurrencyCode())
                    .append(": ").append(adValue.getValueMicros() / 1_000_000D);
            if (responseInfo != null) {
                AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                if (adapterResponseInfo != null) {
                    String adSourceName = adapterResponseInfo.getAdSourceName();
                    String adSourceId = adapterResponseInfo.getAdSourceId();
                    String adSourceInstanceName = adapterResponseInfo.getAdSourceInstanceName();
                    String adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
                    stringBuilder
                            .append(", adSourceName: ").append(adSourceName)
                            .append(", adSourceId: ").append(adSourceId)
                            .append(", adSourceInstanceName: ").append(adSourceInstanceName)
                            .append(", adSourceInstanceId: ").append(adSourceInstanceId);
                }
                BaseBundle responseExtras = responseInfo.getResponseExtras();
                if (responseExtras != null) {
                    String groupName = responseExtras.getString("mediation_group_name");
                    String testName = responseExtras.getString("mediation_ab_test_name");
                    String testVariant = responseExtras.getString("mediation_ab_test_variant");
                    stringBuilder
                            .append(", mediation_group_name: ").append(groupName)
                            .append(", mediation_ab_test_name: ").append(testName)
                            .append(", mediation_ab_test_variant: ").append(testVariant);
                }
                // Logged only when response info was captured; the revenue below is reported
                // either way.
                AdLogger.log(AdLogger.LogLevel2.INFO, stringBuilder.toString());
            }

            AdRevenueData.AdRevenueBuilder builder = new AdRevenueData.AdRevenueBuilder();
            builder.adValue = adValue;
            builder.label = adType;
            // The registration key goes into adUnitId, while the AdMob unit id is carried as
            // networkPlacement.
            builder.adUnitId = key;
            builder.networkName = "Google AdMob";
            builder.networkPlacement = adUnitId;
            callback.onAdRevenuePaid(new AdRevenueData(builder));
        }
    }
}
