/*
 * Background task that applies an InitConfig. It picks the logging mode, publishes the logger and
 * waterfall settings to static holders, sets privacy and SDK options, then starts SDK
 * initialization with an SdkInitListener. Completion arrives later through that listener, so run
 * returns before the SDK is ready. It then shuts down the executor it runs on and logs its own
 * duration and the time since the task was enqueued.
 */
package ads.mediation;

import adlog.AdLogger;
import adlog.LogSink;

import android.content.ContextWrapper;
import android.util.Log;

import com.applovin.impl.sdk.MaxLogger;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.concurrent.ExecutorService;

public final class SdkInitializer implements Runnable {
    public final ContextWrapper context;
    public final InitConfig config;
    public final ExecutorService executor;
    public final long startTimeMillis;

    public SdkInitializer(ContextWrapper context, InitConfig config,
                   ExecutorService executor, long startTime) {
        this.context = context;
        this.config = config;
        this.executor = executor;
        this.startTimeMillis = startTime;
    }

    @Override
    public final void run() {
        boolean verboseLogging = false;
        final long startTime = System.currentTimeMillis();

        final AdLogger.Level logLevel = config.logLevel;
        LogSink analyticsListener = config.analyticsListener;
        // A DEBUG level turns on verbose SDK logging globally, while a verbose sink at another
        // level gets DEBUG for itself alone and attaches an SDK logger.
        if (logLevel == AdLogger.Level.DEBUG) {
            AdLogger.setLevel(logLevel);
            verboseLogging = true;
        } else if (analyticsListener.isVerbose()) {
            AdLogger.settings.loggerLevels.put(analyticsListener, AdLogger.Level.DEBUG);
            MaxLogger.addLogger(AppLovinSdk.getInstance(context));
            verboseLogging = true;
        }

        Logger2 logger = config.logger;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = logger;
        }

        // These must be set before the first getAdUnitConfig call that should see them, because
        // the cache is built once from whatever JSON is present then.
        AdUnitConfigCache.waterfallConfigJson = config.waterfallJson;
        AdUnitConfigCache.allAdUnitsAllowed = config.customWaterfall;
        AdUnitConfigCache.enabled = config.allowRedirectCustomWaterfall;
        AdUnitConfigCache.allowedAdUnits = config.testDeviceIds;
        AdUnitConfigCache.blockedAdUnits = config.ignoredAdUnitIds;

        // Any Throwable from the privacy call is swallowed so the rest of setup still runs.
        try {
            AppLovinPrivacySettings.setDoNotSell(true);
        } catch (Throwable ignored) {
        }

        final AppLovinSdkSettings settings = AppLovinSdk.getInstance(context).getSettings();
        settings.setExtraParameter("enable_black_screen_fixes", "true");
        settings.setExtraParameter("user_agent_collection_enabled", "false");
        settings.setMuted(config.muted);
        settings.setVerboseLogging(verboseLogging);
        // Clears the user id and UID2 token, and the lines below disable the terms and privacy
        // flow and leave it with no URIs.
        settings.setUserIdentifier(null);
        settings.setExtraParameter("uid2_token", null);

        settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(false);
        settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(null);
        settings.getTermsAndPrivacyPolicyFlowSettings().setTermsOfServiceUri(null);

        final AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(config.sdkKey)
                .setTestDeviceAdvertisingIds(null)
                .setMediationProvider("max")
                .setAdUnitIds(config.adUnitIds)
                .build();

        // Returns without waiting, and SdkInitListener records completion.
        AppLovinSdk.getInstance(context).initialize(initConfig, new SdkInitListener());

        long endTime = System.currentTimeMillis();
        Log.d("MobileAds", "initializeImpl: " + (endTime - startTime));

        // Lets this running task finish but stops the executor taking more work, and each
        // initialize call creates its own executor.
        executor.shutdown();

        endTime = System.currentTimeMillis();
        // Example: enqueued at 1000 ms and reaching here at 1250 ms, this logs initializeAsync:
        // 250.
        Log.d("MobileAds", "initializeAsync: " + (endTime - startTimeMillis));
    }
}
