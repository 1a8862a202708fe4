/*
 * Builds the entry lists for the edit screens from EditMenuConfig, choosing by an integer type
 * code and dropping entries that capability or preference checks rule out. getFilteredItems wraps
 * its answer in a Result, so an unknown type comes back as a failure rather than a throw.
 * getDefaultItems maps the adjust items into StyledMenuItem values. Both are JvmStatic companion
 * functions, so callers do not need the lazily created instance.
 */
package app.edit2

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.remote.AppCapabilities
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import app.collage.NavigationNode
import app.collage.StyledMenuItem
import app.util2.PrefsHelper

/**
 * Edit menu entry resolution.
 */
class EditItemProvider {

    companion object {
        @Volatile
        private var INSTANCE: EditItemProvider? = null

        /**
         * Double-checked locking: the volatile read outside the lock keeps the common path
         * lock-free, and the second read inside the lock stops two threads that both saw null from
         * each creating an instance.
         */
        fun getInstance(): EditItemProvider {
            val instance = INSTANCE
            if (instance == null) {
                synchronized(this) {
                    var created = INSTANCE
                    if (created == null) {
                        created = EditItemProvider()
                        INSTANCE = created
                    }
                    return created
                }
            }
            return instance
        }

        @JvmStatic
        fun getFilteredItems(type: Int): Result<List<NavigationNode>> {
            val result = ArrayList<NavigationNode>()
            // Type 0 gives navigation items, 1 gives tool items, 3 and 4 give an empty list, and 5
            // gives the sticker items. Type 2 and any other code fall to the failure branch; for
            // example, getFilteredItems(2) returns a failure with the message "Invalid ID: 2".
            when (type) {
                0 -> {
                    for (item in EditMenuConfig.navigationItems) {
                        // Only ids 1, 3 and 5 are gated, by the AI touch block, the face
                        // deformation block and GLES 3 support; every other navigation item is
                        // kept.
                        when (item.id) {
                            1 -> if (!AppCapabilities.isAiTouchBlocked()) result.add(item)
                            3 -> if (!AppCapabilities.isFaceDeformationMlsBlocked()) result.add(item)
                            5 -> if (DeviceConfigUtils.isGles3Supported()) result.add(item)
                            else -> result.add(item)
                        }
                    }
                    return Result.success(result)
                }
                1 -> {
                    for (item in EditMenuConfig.toolItems) {
                        // Item 17 is kept only when the stored preference reads true, and true is
                        // the default passed, so it appears until that flag is saved as false.
                        // This read requires AppApplication.appContext to be set, since it is
                        // taken with !!.
                        if (item.id != 17) {
                            result.add(item)
                        } else if (PrefsHelper.readPrefBoolean(
                                AppApplication.appContext!!,
                                "AppData",
                                "getInstance(...)",
                                "key.Storage.Connectivity",
                                true
                            )
                        ) {
                            result.add(item)
                        }
                    }
                    return Result.success(result)
                }
                3,
                4,
                -> return Result.success(emptyList<NavigationNode>())
                5 -> return Result.success(EditMenuConfig.stickerItems)
                else -> return Result.failure(IllegalArgumentException("Invalid ID: $type"))
            }
        }

        @JvmStatic
        fun getDefaultItems(): ArrayList<StyledMenuItem> {
            val result = ArrayList<StyledMenuItem>()
            val items = EditMenuConfig.adjustItems
            for (item in items) {
                result.add(
                    StyledMenuItem(
                        item.minWidth,
                        item.minHeight,
                        item.order,
                        item.value
                    )
                )
            }
            return result
        }
    }
}
