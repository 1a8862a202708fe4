/*
 * Reads and writes a FavoriteConfig as a JSON file and filters resource items by ad flag or pro
 * status. The constructor used decides which methods work. readConfig and writeConfig cast source
 * to JsonParser, and matches casts it to CategoryLoader2; a mismatch throws ClassCastException.
 */
package app.ui.edit

import android.content.Context

import app.collage.PlainResourceItem
import com.alnolix.midaza.data.itembean.parse.FavoriteConfig
import json.JsonParser
import json.JsonFormatException
import app.editor.adapter.BottomToolAdapter as CategoryLoader2
import app.callback.FilterCondition
import app.billing2.SubscriptionManager

import java.io.File

class FavoriteConfigStore : FilterCondition {
    val source: Any

    constructor(context: Context, categoryLoader: JsonParser) {
        this.source = categoryLoader
    }

    constructor(categoryLoader2: CategoryLoader2) {
        this.source = categoryLoader2
    }

    fun readConfig(path: String): Result<FavoriteConfig> {
        // A missing file yields a failed Result rather than an exception.
        return if (File(path).exists()) {
            val string = File(path).readText()
            (source as JsonParser).parseJson(FavoriteConfig::class.java, string) as Result<FavoriteConfig>
        } else {
            Result.failure(Exception("No favorites config"))
        }
    }

    /**
     * Only a PlainResourceItem can match; ad-aware items always pass, and the others pass only for
     * pro users.
     */
    override fun matches(item: Any): Boolean {
        if (item is PlainResourceItem) {
            if (item.isAdAware()) {
                return true
            }
            return SubscriptionManager.getInstance12((source as CategoryLoader2).context).isPro()
        }
        return false
    }

    fun writeConfig(config: FavoriteConfig, output: File) {
        val categoryLoader = source as JsonParser
        // A serialization error is wrapped in JsonFormatException and rethrown by getOrThrow
        // before the file is touched.
        val data = try {
            Result.success(categoryLoader.gson.toJson(config))
        } catch (e: Exception) {
            Result.failure<String>(
                JsonFormatException(e, " ", "${FavoriteConfig::class.java} \u8f6c\u6362\u5f02\u5e38")
            )
        }.getOrThrow()
        val parentFile = output.parentFile
        // Missing parent directories are created first; writeText then overwrites any existing
        // file.
        parentFile?.mkdirs()
        output.writeText(data, Charsets.UTF_8)
    }
}
