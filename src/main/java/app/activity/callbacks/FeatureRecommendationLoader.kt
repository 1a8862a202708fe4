/*
 * Chooses at most one feature recommendation per session for the image editor and, if that choice
 * is usable, shows it. Under a lock on SyvoLinManager it either reuses the cached selection or
 * builds one from the remote config. It checks the global switch and the app version, then drops
 * any item whose shown flag is already set in the "AppData" preferences, and picks one of the rest
 * at random. Back on the main thread it records the item, marks the session consumed, moves the
 * bottom pager to the feature's page with a 3-second recenter timer, and posts
 * FeatureRecommendationVisibleEvent.
 */
package app.activity.callbacks

import android.util.Log
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.syvolin.SyvoLinManager
import app.syvolin.SyvoLinStatus
import app.syvolin.FeatureRecommendationSelection
import app.image.EventBus
import app.image.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import app.storage.prefs.PreferencesFactory

/**
 * Selection runs on the caller's dispatcher, and only the UI part switches to Main. Every skip
 * path logs the status and returns without touching the UI.
 */
internal suspend fun ImageEditActivity.requestFeatureRecommendationIfNeed() {
    // Locking on SyvoLinManager keeps the reads and writes of loaded, lastSelection and
    // remoteConfig consistent across concurrent callers.
    val selectionResult = synchronized(SyvoLinManager) {
        when {
            SyvoLinManager.loaded -> {
                FeatureRecommendationSelection(
                    status = SyvoLinStatus.SESSION_CONSUMED,
                    remoteSource = SyvoLinManager.source
                )
            }

            else -> {
                // A cached lastSelection is returned as is, so calls made before the session is
                // consumed show the same item instead of drawing a new one.
                SyvoLinManager.lastSelection ?: run {
                    if (SyvoLinManager.remoteConfig == null) {
                        val context = SyvoLinManager.appContext
                            ?: AppApplication.mContext
                        SyvoLinManager.loadRemoteConfig(context)
                    }
                    val remoteSource = SyvoLinManager.source
                    // return@run leaves only the run lambda, so this status-only result becomes
                    // selectionResult. Only the success path caches into lastSelection, so a later
                    // call evaluates the config again.
                    val configCache =
                        SyvoLinManager.remoteConfig ?: return@run FeatureRecommendationSelection(
                            status = SyvoLinStatus.CONFIG_UNAVAILABLE,
                            remoteSource = remoteSource
                        )
                    val context = SyvoLinManager.appContext
                        ?: AppApplication.mContext
                    val currentAppVersion = ScreenUtils.getAppVersionCode(context)

                    if (!configCache.isEnabled()) {
                        return@run FeatureRecommendationSelection(
                            status = SyvoLinStatus.GLOBAL_SWITCH_OFF,
                            remoteSource = remoteSource
                        )
                    }

                    if (!configCache.isSupportedForAppVersion(currentAppVersion)) {
                        return@run FeatureRecommendationSelection(
                            status = SyvoLinStatus.APP_VERSION_NOT_SUPPORTED,
                            remoteSource = remoteSource
                        )
                    }

                    val eligibleRecommendations = SyvoLinManager.filterRecommendations(configCache, currentAppVersion)
                    if (eligibleRecommendations.isEmpty()) {
                        return@run FeatureRecommendationSelection(
                            status = SyvoLinStatus.EMPTY_POOL,
                            remoteSource = remoteSource
                        )
                    }

                    val recommendationRecords = eligibleRecommendations.filter { item ->
                        // Items with a blank key count as not shown yet
                        if (item.featureKey.isBlank()) return@filter true
                        // A negative minimum is clamped to 0. For example, featureKey "crop" with
                        // minAppVersion -5 reads the flag
                        // "key_feature_recommendation_shown_crop_0", the same flag as a minimum of
                        // 0.
                        var minAppVersion = item.minAppVersion
                        if (minAppVersion < 0) {
                            minAppVersion = 0
                        }
                        // The shown flag is stored per feature key and minimum app version
                        val shownKey = "key_feature_recommendation_shown_${item.featureKey}_$minAppVersion"
                        val preferences = PreferencesFactory.getInstance(context, "AppData")
                        !preferences.getBoolean(shownKey, false)
                    }
                    if (recommendationRecords.isEmpty()) {
                        return@run FeatureRecommendationSelection(
                            status = SyvoLinStatus.ALL_RECOMMENDED,
                            totalRecommendations = eligibleRecommendations.size,
                            remoteSource = remoteSource
                        )
                    }

                    val selectedItem = recommendationRecords.random()
                    val selection = FeatureRecommendationSelection(
                        item = selectedItem,
                        totalRecommendations = eligibleRecommendations.size,
                        eligibleRecommendations = recommendationRecords.size,
                        status = SyvoLinStatus.NONE,
                        remoteSource = remoteSource
                    )
                    SyvoLinManager.lastSelection = selection
                    Logger2.log(
                        Log.INFO,
                        "SyvoLinMgr",
                        "Selected session recommendation, key=${selectedItem.featureKey}, total=${eligibleRecommendations.size}, eligible=${recommendationRecords.size}"
                    )
                    selection
                }
            }
        }
    }

    val selectedItem = selectionResult.item
    val featureKey = selectedItem?.featureKey
    if (selectedItem == null || featureKey.isNullOrBlank()) {
        Logger2.log(Log.INFO, tag, "Skip feature recommendation, reason=${selectionResult.status}")
        return
    }

    // If the key has no page index, lastSelection stays cached and loaded stays false, so the next
    // call picks the same item again and skips it again.
    val targetMainEditPageIndex = getFeatureTypeIndex(featureKey)
    if (targetMainEditPageIndex == null) {
        Logger2.log(Log.INFO, tag, "Skip feature recommendation, unsupported featureKey=$featureKey")
        return
    }

    withContext(Dispatchers.Main) {
        // Returning here leaves loaded unset, so a later call on a live activity can still show
        // the cached item.
        if (isFinishing || isDestroyed() || recommendationDisabled) return@withContext
        recommendationItem = selectedItem
        synchronized(SyvoLinManager) {
            // loaded is re-checked under the lock, so when callers race it is set and logged only
            // once.
            if (!selectedItem.featureKey.isBlank() && !SyvoLinManager.loaded) {
                SyvoLinManager.loaded = true
                Logger2.log(
                    Log.INFO,
                    "SyvoLinMgr",
                    "Marked session recommendation consumed, key=${selectedItem.featureKey}"
                )
            }
        }
        setRecommendationFeature(featureKey)

        // Captured before selectBottomPage runs, since that call selects the target page.
        val needsBottomNavScroll = binding.editBottomViewPager.currentItem != targetMainEditPageIndex
        bottomNavScrollPending = true
        bottomNavScrollDone = false
        scrollCancelRequested = false

        // Removing first keeps a single pending recenter, which fires after 3000 ms unless
        // cancelled.
        recenterHandler.removeCallbacks(recenterRunnable)
        recenterHandler.postDelayed(recenterRunnable, 3000L)

        // 直接调用带标志位的核心方法
        selectBottomPage(targetMainEditPageIndex, true)

        if (bottomNavScrollPending) {
            // If the pager was already on the target page, no scroll is needed and the pending
            // recenter is cancelled. Otherwise the nav adapter's selection is updated in a posted
            // task on the main thread.
            bottomNavScrollDone = needsBottomNavScroll
            if (!bottomNavScrollDone) {
                cancelRecenter()
            } else {
                binding.editBottomNavigation.post {
                    bottomNavigationAdapter.setSelectedPosition(targetMainEditPageIndex)
                }
            }
        }
        // Posted last, after the page has been selected.
        EventBus.post(
            FeatureRecommendationVisibleEvent(
                this@requestFeatureRecommendationIfNeed,
                targetMainEditPageIndex,
                featureKey
            )
        )
    }
}
