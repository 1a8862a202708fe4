/*
 * Looks up one notification config by id in a JSON array string. The string is parsed through
 * parseJsonWithType, and its result is mapped to the matching entry, logged on failure and reduced
 * with getOrNull. Empty input, an unknown id and a parse failure are each logged and give null.
 * The outer runCatching turns any thrown exception into null as well.
 */
package com.alnolix.midaza.data.repository

import app.model.NotificationConfig
import app.util2.AppLogger
import com.google.gson.reflect.TypeToken
import json.JsonParser
import kotlinx.coroutines.CoroutineDispatcher

class NotificationRepository(
    val ioDispatcher: CoroutineDispatcher
) {

    private val gson = JsonParser()

    fun findNotificationConfig(notificationId: Int, json: String?): NotificationConfig? =
        runCatching {
            // Null and empty input skip parsing entirely.
            if (!json.isNullOrEmpty()) {
                val targetType = object : TypeToken<List<NotificationConfig>>() {}.type
                // The whole list is deserialized first; the first config with a matching id wins
                // and any later duplicates are ignored.
                gson.parseJsonWithType<List<NotificationConfig>>(json, targetType)
                    .map { notificationConfigs ->
                        notificationConfigs.firstOrNull { it.notificationId == notificationId }
                            .also { config ->
                                if (config == null) {
                                    // A list that parses but lacks the id is logged and still
                                    // yields null.
                                    AppLogger.log(
                                        "NotificationRepository",
                                        "No NotificationConfig found for type: $notificationId",
                                    )
                                }
                            }
                    }
                    .onFailure { error ->
                        AppLogger.log(
                            "NotificationRepository",
                            "Failed to parse NotificationConfig: ${error.message}",
                        )
                    }
                    .getOrNull()
            } else {
                AppLogger.log("NotificationRepository", "parseNotificationConfig JSON string is null or empty")
                null
            }
        }
            .getOrNull()
}
