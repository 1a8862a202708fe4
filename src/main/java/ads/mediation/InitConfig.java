/*
 * Immutable bundle of the settings SdkInitializer reads to configure the ads SDK and
 * AdUnitConfigCache. The constructor passes the SDK key, waterfall JSON, logger, analytics sink
 * and log level to AdErrorReporter.checkNotNull. It stores the three lists as given without
 * checking them. Builder holds default values for the same settings, with a fixed SDK key and a
 * waterfall JSON supplied by the caller.
 */
package ads.mediation;

import adlog.AdLogger;
import adlog.LogSink;

import adutil.AdErrorReporter;

import android.text.TextUtils;

import androidx.recyclerview.widget.ToStringSaveStateHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InitConfig {
    public final String sdkKey;
    public final String waterfallJson;
    public final Logger2 logger;
    public final LogSink analyticsListener;
    public final AdLogger.Level logLevel;
    public final boolean muted;
    public final boolean customWaterfall;
    public final boolean allowRedirectCustomWaterfall;
    public final List<String> adUnitIds;
    public final List<String> testDeviceIds;
    public final List<String> ignoredAdUnitIds;

    public InitConfig(String sdkKey,
               String waterfallJson,
               Logger2 logger,
               LogSink analyticsListener,
               AdLogger.Level logLevel,
               boolean muted,
               boolean customWaterfall,
               boolean allowRedirectCustomWaterfall,
               List<String> adUnitIds,
               List<String> testDeviceIds,
               List<String> ignoredAdUnitIds
    ) {
        // Only these five references are checked, since the booleans cannot be null and the lists
        // are accepted as they are.
        AdErrorReporter.checkNotNull(sdkKey);
        AdErrorReporter.checkNotNull(waterfallJson);
        AdErrorReporter.checkNotNull(logger);
        AdErrorReporter.checkNotNull(analyticsListener);
        AdErrorReporter.checkNotNull(logLevel);

        this.sdkKey = sdkKey;
        this.waterfallJson = waterfallJson;
        this.logger = logger;
        this.analyticsListener = analyticsListener;
        this.logLevel = logLevel;
        this.muted = muted;
        this.customWaterfall = customWaterfall;
        this.allowRedirectCustomWaterfall = allowRedirectCustomWaterfall;
        // The lists are stored by reference, so later changes the caller makes to them show
        // through here.
        this.adUnitIds = adUnitIds;
        this.testDeviceIds = testDeviceIds;
        this.ignoredAdUnitIds = ignoredAdUnitIds;
    }

    /**
     * Mutable holder of defaults, in which the final fields are fixed at construction while the
     * sink, level, flags and ignored list can be reassigned directly.
     */
    public static final class Builder {
        public final String sdkKey;
        public final String waterfallJson;
        public final Logger2.NoOpLogger logger;
        public LogSink analyticsListener;
        public AdLogger.Level logLevel;
        public boolean muted;
        public boolean customWaterfall;
        public boolean allowRedirectCustomWaterfall;
        public final List<String> adUnitIds;
        public final ArrayList<String> testDeviceIds;
        public List<String> ignoredAdUnitIds;

        /**
         * An empty waterfallJson is reported as an invalid argument but still stored, and
         * construction does not throw.
         */
        public Builder(String waterfallJson) {
            if (TextUtils.isEmpty("YOUR_APPLOVIN_SDK_KEY")) {
                final Object[] messageAndThrowable = {"Pass in a valid SDK key used by this app", new IllegalArgumentException("SDK key cannot be empty at initialization")};
                // Resets the global AdLogger level to its default before logging, which also
                // affects every later log call.
                AdLogger.setLevel(AdLogger.settings.defaultLevel);
                AdLogger.log(AdLogger.MessageType.INVALID_ARGUMENT, messageAndThrowable);
            }

            if (TextUtils.isEmpty(waterfallJson)) {
                final Object[] messageAndThrowable = {"Pass in an waterfall json used by this app", new IllegalArgumentException("Custom waterfall json cannot be empty at initialization")};
                AdLogger.setLevel(AdLogger.settings.defaultLevel);
                AdLogger.log(AdLogger.MessageType.INVALID_ARGUMENT, messageAndThrowable);
            }

            this.sdkKey = "YOUR_APPLOVIN_SDK_KEY";
            this.waterfallJson = waterfallJson;
            // Defaults are a no-op logger, a DefaultLogger sink, sound on, custom waterfall off
            // and redirect allowed.
            this.logger = new Logger2.NoOpLogger();
            this.analyticsListener = new DefaultLogger();
            this.logLevel = AdLogger.settings.defaultLevel;
            this.muted = false;
            this.customWaterfall = false;
            this.allowRedirectCustomWaterfall = true;
            // adUnitIds is an immutable empty list, so adding to it throws
            // UnsupportedOperationException, while the two other lists are mutable ArrayLists.
            this.adUnitIds = Collections.emptyList();
            this.testDeviceIds = new ArrayList<>();
            this.ignoredAdUnitIds = new ArrayList<>();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Builder{");
            // Only whether waterfall JSON is present is printed, never its content.
            sb.append("customWaterfallOriginalJson='").append(waterfallJson != null);
            sb.append(", analyticsListener=").append(logger);
            sb.append(", logger=").append(analyticsListener);
            sb.append(", logLevel=").append(logLevel);
            sb.append(", muted=").append(muted);
            sb.append(", isCustomWaterfallMediation=").append(customWaterfall);
            sb.append(", allowRedirectCustomWaterfallMediation=");
            return ToStringSaveStateHelpers.endToString(sb, allowRedirectCustomWaterfall, '}');
        }
    }
}
