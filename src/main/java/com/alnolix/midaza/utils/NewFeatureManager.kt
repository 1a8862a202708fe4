/*
 * Process-wide singleton tracking new-feature markers. A key counts as new while its stored
 * boolean is true, which is also the default. Dismissing a key writes false once and notifies the
 * registered listeners. isNewFeature reads a key through PrefsHelper, also defaulting to true.
 */
package com.alnolix.midaza.utils

import app.storage2.NewFeatureStorage
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication

class NewFeatureManager {
    val listeners = ArrayList<FeatureListener>()

    /**
     * 监听 NewFeature 的消失
     */
    fun addListener(listener: FeatureListener) {
        // Duplicate registrations are ignored, so a listener is notified once per dismissal.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * 关闭新特性
     */
    fun dismissFeature(key: String) {
        // Only the first dismissal of a key writes and notifies; later calls read false and do
        // nothing.
        if (NewFeatureStorage.getFeaturePrefs().getBoolean(key, true)) {
            NewFeatureStorage.getFeaturePrefs().putBoolean(key, false)
            // Runs from last to first, so a listener that removes itself during the callback does
            // not make others be skipped.
            for (i in listeners.indices.reversed()) {
                val listener = listeners[i]
                listener.onFeatureDismissed(key)
            }
        }
    }

    /**
     * 更新点击时间
     */
    fun dismissFeatureWithTime(clickTime: Long, key: String) {
        if (NewFeatureStorage.getFeaturePrefs().getBoolean(key, true)) {
            // E.g. key "x" stores its click time under "x_click_time"; the time is written only on
            // the first dismissal.
            val clickKey = key + "_click_time"
            NewFeatureStorage.getFeaturePrefs().putLong(clickKey, clickTime)
            NewFeatureStorage.getFeaturePrefs().putBoolean(key, false)
            for (i in listeners.indices.reversed()) {
                val listener = listeners[i]
                listener.onFeatureDismissed(key)
            }
        }
    }

    /**
     * NewFeature 监听器
     */
    interface FeatureListener {
        fun onFeatureDismissed(key: String)
    }

    companion object {
        private var instance: NewFeatureManager? = null

        @JvmStatic
        fun getInstance(): NewFeatureManager {
            // Created lazily on first call, with the null check repeated under the class lock.
            if (instance == null) {
                synchronized(NewFeatureManager::class.java) {
                    if (instance == null) {
                        instance = NewFeatureManager()
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun isNewFeature(key: String): Boolean {
            return PrefsHelper.readPrefBoolean(
                AppApplication.appContext!!,
                "NewFeature",
                "getInstance(...)",
                key,
                true
            )
        }
    }
}
