package app.ui.edit

import android.content.Context

import app.collage.EditItem
import com.alnolix.midaza.data.itembean.parse.FavoriteConfig
import json.CategoryLoader
import json.JsonConvertException
import app.editor.adapter.CategoryLoader2
import app.callback.ItemUnlockChecker
import app.billing2.ProManager

import java.io.File

/**
 * source holds whichever loader the constructor received, and each method casts it to the type it
 * needs. Calling a method with the other constructor's instance throws ClassCastException.
 */
class FavoriteConfigStore : ItemUnlockChecker {
    val source: Any

    constructor(context: Context, categoryLoader: CategoryLoader) {
        this.source = categoryLoader
    }

    constructor(categoryLoader2: CategoryLoader2) {
        this.source = categoryLoader2
    }

    /**
     * A missing file gives a failure result instead of throwing; read errors on an existing file
     * are not caught.
     */
    fun readConfig(path: String): Result<FavoriteConfig> {
        return if (File(path).exists()) {
            val string = File(path).readText()
            (source as CategoryLoader).fromJson(FavoriteConfig::class.java, string)
        } else {
            Result.failure(Exception("No favorites config"))
        }
    }

    /**
     * Non-EditItem values are never unlocked; free items always are; anything else depends on pro
     * status.
     */
    override fun isUnlocked(item: Any): Boolean {
        if (item is EditItem) {
            if (item.isFree()) {
                return true
            }
            return ProManager.getInstance((source as CategoryLoader2).appContext()).isPro()
        }
        return false
    }

    fun writeConfig(config: FavoriteConfig, output: File) {
        val categoryLoader = source as CategoryLoader
        // Serialization errors are wrapped in JsonConvertException and rethrown by getOrThrow,
        // before anything is written.
        val data = try {
            Result.success(categoryLoader.gson.toJson(config))
        } catch (e: Exception) {
            Result.failure<String>(
                JsonConvertException(" ", "${FavoriteConfig::class.java} \u8f6c\u6362\u5f02\u5e38", e)
            )
        }.getOrThrow()
        val parentFile = output.parentFile
        // Missing parent directories are created, and any existing file is overwritten as UTF-8.
        parentFile?.mkdirs()
        output.writeText(data, Charsets.UTF_8)
    }
}
