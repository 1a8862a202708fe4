package com.alnolix.midaza.utils

import analytics.EventLogger
import com.alnolix.midaza.AppApplication

/** Logs page visits to the analytics logger. */
class AnalyticsTracker private constructor() {

    /** One "page_enter" content event with the page name. */
    fun logEnter(page: String) {
        EventLogger.logSelectContent(AppApplication.mContext, "page_enter", page)
    }

    companion object {
        @Volatile
        private var instance: AnalyticsTracker? = null

        @JvmStatic
        fun getInstance(): AnalyticsTracker =
            instance ?: synchronized(this) { instance ?: AnalyticsTracker().also { instance = it } }
    }
}
