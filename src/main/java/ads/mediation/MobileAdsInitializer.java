/*
 * Starts ads SDK initialization on a background thread and guards against repeats with two static
 * flags. initialize sets initializing and hands an SdkInitializer to a new single-thread executor.
 * SdkInitListener later clears initializing, sets initialized and stores the configuration. Calls
 * made while initializing, or after initialized is set, only log and return.
 */
package ads.mediation;

import adlog.AdLogger;

import adutil.AdThreadFactory;

import android.content.ContextWrapper;
import android.util.Log;

import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MobileAdsInitializer {
    public static AppLovinSdkConfiguration sdkConfiguration;
    public static boolean initialized = false;
    public static boolean initializing = false;

    public static void initialize(ContextWrapper context, InitConfig initConfig) {
        if (initialized) {
            AdLogger.log(AdLogger.MessageType.INIT_STATE, "MobileAds is already initialized");
            return;
        }

        if (initializing) {
            AdLogger.log(AdLogger.MessageType.INIT_STATE, "MobileAds is currently initializing.");
            return;
        }

        initializing = true;
        Log.d("MobileAds", "SDK initialization started·");

        // Captured on the caller's thread, so SdkInitializer can log the total time including the
        // wait in the executor queue.
        final long startTime = System.currentTimeMillis();

        // The initializer shuts this executor down once it has run.
        ExecutorService executor = Executors.newSingleThreadExecutor(new AdThreadFactory());
        executor.execute(new SdkInitializer(context, initConfig, executor, startTime));
    }
}
