/*
 * Turns each paid-ad revenue callback into analytics and Adjust events, and keeps per-threshold
 * running revenue totals in preferences. onAdRevenuePaid is the entry point. It logs a detailed
 * line and feeds the revenue into reportAdValueThresholds, which calls accumulateAdValue once per
 * threshold key. It then hands the AdInfo to the companion helpers, which send Adjust ad revenue,
 * an AdValueType event and, for most ads, two impression events. The running totals live in the
 * "Admob_Ad_Value" preferences and are shared by every instance, while the owner given at
 * construction is read by matches and by accumulateAdValue.
 */
package com.alnolix.midaza.utils.normal

import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import ads.mediation.AdInfo
import app.callback.FilterCondition
import app.edit.viewmodel.RalriZaViewModel
import app.image.ApplicationHolder
import app.billing2.SubscriptionManager
import app.storage.prefs.PreferencesFactory
import app.ui.edit.RalriZaFragment
import analytics.EventLogger
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.remote.AppCapabilities
import explore.config.RalriZaBean
import debug.DebugFlags
import logging.Logger2

/**
 * owner is untyped and cast on use: matches treats it as a RalriZaFragment, while
 * accumulateAdValue uses it as the String log tag.
 */
class AdRevenueTracker(private val owner: Any) : FilterCondition {

    companion object {

        /**
         * Sends the same six-entry payload twice, under "ad_impression" and
         * "Ad_Impression_Revenue". Keys and values pair by position, so both arrays must keep the
         * same order, with the platform fixed to "appLovin".
         */
        fun trackAdImpression(adInfo: AdInfo) {
            Logger2.logI(
                3,
                "DefaultAdRevenueListener",
                " onAdRevenuePaid, reported ad impression"
            )
            EventLogger.logEvent(
                AppApplication.appContext,
                "ad_impression",
                arrayOf(
                    "ad_platform",
                    "ad_source",
                    "ad_format",
                    "ad_unit_name",
                    "value",
                    "currency"
                ),
                arrayOf(
                    "appLovin",
                    adInfo.networkName,
                    adInfo.label,
                    adInfo.adUnitId,
                    adInfo.revenue,
                    adInfo.adFormat
                )
            )
            EventLogger.logEvent(
                AppApplication.appContext,
                "Ad_Impression_Revenue",
                arrayOf(
                    "ad_platform",
                    "ad_source",
                    "ad_format",
                    "ad_unit_name",
                    "value",
                    "currency"
                ),
                arrayOf(
                    "appLovin",
                    adInfo.networkName,
                    adInfo.label,
                    adInfo.adUnitId,
                    adInfo.revenue,
                    adInfo.adFormat
                )
            )
        }

        /**
         * Uses the same positional key/value payload as trackAdImpression, logged once under
         * "AdValueType". onAdRevenuePaid calls it for every ad, with no network filter.
         */
        fun trackAdValueType(adInfo: AdInfo) {
            EventLogger.logEvent(
                AppApplication.appContext,
                "AdValueType",
                arrayOf(
                    "ad_platform",
                    "ad_source",
                    "ad_format",
                    "ad_unit_name",
                    "value",
                    "currency"
                ),
                arrayOf(
                    "appLovin",
                    adInfo.networkName,
                    adInfo.label,
                    adInfo.adUnitId,
                    adInfo.revenue,
                    adInfo.adFormat
                )
            )
        }

        /**
         * Reports revenue to Adjust with source "applovin_max_sdk", adding network, unit and
         * placement only when they are non-blank. It then optionally sends an Adjust event whose
         * switch comes from remote config. A failure in the first try is printed and does not stop
         * the remote-config step.
         */
        fun trackAdjustRevenue(adInfo: AdInfo) {
            val revenue = adInfo.revenue
            val currency = adInfo.adFormat
            val adNetwork = adInfo.networkName
            val adUnit = adInfo.adUnitId
            val adPlacement = adInfo.label
            // Tracking ad_rev
            try {
                val adRevenue = AdjustAdRevenue("applovin_max_sdk")
                adRevenue.setRevenue(revenue, currency)
                if (!adNetwork.isNullOrBlank()) {
                    adRevenue.setAdRevenueNetwork(adNetwork)
                }
                if (!adUnit.isNullOrBlank()) {
                    adRevenue.setAdRevenueUnit(adUnit)
                }
                if (!adPlacement.isNullOrBlank()) {
                    adRevenue.setAdRevenuePlacement(adPlacement)
                }
                Adjust.trackAdRevenue(adRevenue)
            } catch (ignore: Throwable) {
                ignore.printStackTrace()
            }

            // Stays false unless remote config is available and the selected flag string equals
            // "true" exactly; any exception while reading config leaves it false.
            var trackImpression = false
            try {
                val firebaseRemoteConfig = AppCapabilities.getRemoteConfig(AppApplication.appContext)
                if (firebaseRemoteConfig != null) {
                    val impressionEvent = firebaseRemoteConfig.getString("adjust_ad_impression_event_android")
                    // Non-release builds read the _debug key instead, so the two builds are
                    // switched independently. TextUtils.equals is case-sensitive, so "TRUE" does
                    // not enable the event.
                    trackImpression = TextUtils.equals(
                        if (!report.DebugFlags.isRelease) {
                            firebaseRemoteConfig.getString("adjust_ad_impression_event_android_debug")
                        } else {
                            impressionEvent
                        },
                        "true"
                    )
                }
            } catch (e: Throwable) {
            }
            if (trackImpression) {
                adjustTrackAdImpression(adInfo.revenue, adInfo.adFormat, "YOUR_ADJUST_EVENT_TOKEN")
            }
        }

        private fun adjustTrackAdImpression(
            revenue: Double,
            currency: String?,
            eventToken: String
        ) {
            // A blank token returns before any Adjust object is built. Otherwise the revenue is
            // attached to the event, and errors are printed rather than thrown.
            if (eventToken.isBlank()) return
            try {
                val event = AdjustEvent(eventToken)
                event.setRevenue(revenue, currency)
                Adjust.trackEvent(event)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun matches(item: Any): Boolean {
        // Requires owner to be a RalriZaFragment with a non-null stickerTypeAdapter, or this
        // throws. Items that are not RalriZaBean never match.
        val themeFragment = owner as RalriZaFragment
        if (item is RalriZaBean) {
            // Access is decided by the subscription manager from the item's activeType plus a key
            // built from the adapter's sticker repository and the item.
            val subscriptionManager = SubscriptionManager.getInstance12(themeFragment.context)
            val activeType = item.activeType
            themeFragment.editViewModel
            return subscriptionManager
                .isAccessible(
                    activeType,
                    RalriZaViewModel.buildStickerKey(
                        themeFragment.mStickerTypeAdapter!!.stickerRepository,
                        item
                    )
                )
        }
        return false
    }

    /**
     * Adds val_ to the stored total for key. Once the sum reaches threshold, every named event is
     * logged with the sum and the total resets, otherwise the sum is saved. Example: stored 0.004,
     * val_ 0.0015, threshold 0.005 gives 0.0055, so the events fire and the key goes back to 0.
     * With val_ 0.0005 the sum 0.0045 is stored instead.
     */
    fun accumulateAdValue(
        val_: Double,
        key: String,
        threshold: Float,
        vararg eventNames: String
    ) {
        val sp = PreferencesFactory.getInstance(ApplicationHolder.application, "Admob_Ad_Value")
        // The stored Float widens to Double for the addition and is narrowed back to Float when
        // saved, so totals keep only Float precision between calls.
        val accumulated = sp.getFloat(key, 0f) + val_

        if (accumulated >= threshold) {
            eventNames.forEach { eventName ->
                EventLogger.logEvent(
                    AppApplication.appContext,
                    eventName,
                    arrayOf(
                        "value",
                        "currency"
                    ),
                    arrayOf<Any>(
                        accumulated,
                        "USD"
                    )
                )
                // Each event is also logged with owner cast to String as the tag, so this path
                // needs a String owner.
                Logger2.logI(
                    3,
                    owner as String,
                    "Reported $eventName for threshold $threshold, value: $accumulated"
                )
            }
            // The reset runs once after all events are sent. The part above the threshold is
            // dropped, not carried over: a sum of 0.0055 against 0.005 leaves 0, not 0.0005.
            sp.putFloat(key, 0f)
        } else {
            sp.putFloat(key, accumulated.toFloat())
        }
    }

    /**
     * Logging and every tracking call share one try whose catch discards the error, so a failure
     * at any step silently skips all later steps.
     */
    fun onAdRevenuePaid(ad: AdInfo) {
        try {
            val revenueDouble = ad.revenue
            // Revenue is also printed times 1000 with ten decimals next to the raw value, e.g.
            // 0.00002 shows as 0.0200000000.
            val builder = StringBuilder()
                .append(" onAdRevenuePaid, Label: ").append(ad.label)
                .append(", Bidding: ").append(ad.isBidding)
                .append(", NetworkName: ").append(ad.networkName)
                .append(", CurrencyCode: ").append(ad.adFormat)
                .append(", Revenue: ").append(String.format("%.10f", ad.revenue * 1000))
                .append(", ").append(ad.revenue)
                .append(", RevenuePrecision: ")
            // revenuePrecision codes 1 to 5 map to names; any other value prints "null".
            val precision = ad.revenuePrecision
            builder.append(
                when (precision) {
                    1 -> { "PUBLISHER_DEFINED" }
                    2 -> { "EXACT" }
                    3 -> { "ESTIMATED" }
                    4 -> { "UNDEFINED" }
                    5 -> { "UNKNOWN" }
                    else -> { "null" }
                }
            )
            builder.append(", AdUnitId: ").append(ad.adUnitId)
            builder.append(", NetworkPlacement: ").append(ad.networkPlacement)
            Logger2.logI(3, "DefaultAdRevenueListener", builder.toString())
            // Threshold accumulation runs first, then Adjust revenue, then AdValueType, and the
            // impression events last.
            this.reportAdValueThresholds(revenueDouble)
            AdRevenueTracker.trackAdjustRevenue(ad)
            AdRevenueTracker.trackAdValueType(ad)
            // Impression events go out for bidding ads and for any network not named exactly
            // "Google AdMob", so only non-bidding AdMob ads are skipped.
            if (ad.isBidding || ("Google AdMob" != ad.networkName)) {
                AdRevenueTracker.trackAdImpression(ad)
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Feeds the same value into six independent running totals, one per key and threshold; only
     * the 0.01 key fires two events. Example: 0.012 on empty totals crosses 0.005, 0.008 and 0.01
     * at once, but not 0.02, 0.03 or 0.05.
     */
    fun reportAdValueThresholds(value: Double) {
        accumulateAdValue(value, "smwBICaH0005", 0.005f, "AdValue_0005")
        accumulateAdValue(value, "smwBICaH001", 0.01f, "AdValue_001", "AdValue_001_3D")
        accumulateAdValue(value, "smwBICaH0008", 0.008f, "AdValue_0008")
        accumulateAdValue(value, "smwBICaH002", 0.02f, "AdValue_002")
        accumulateAdValue(value, "smwBICaH003", 0.03f, "AdValue_003")
        accumulateAdValue(value, "smwBICaH005", 0.05f, "AdValue_005")
    }
}
