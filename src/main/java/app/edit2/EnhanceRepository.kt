/*
 * Holds the enhance menu's five items, with a default strength and level per item, and decides
 * which enhance mode a chosen item runs in. resolveEnhanceMode reads the item's value and asks the
 * subscription manager. It then records or clears the item's entry in the shared EnhanceCache
 * under pidType 0. Slider values are staged in pendingModes, and getInstance hands out one
 * repository.
 */
package app.edit2

import app.collage.IntValueMenuItem
import app.billing2.SubscriptionManager
import app.result.ListResult
import app.result.LoadState
import kotlinx.coroutines.CoroutineDispatcher
import midaza.bodyeditor.faceapp.R

class EnhanceRepository(
    val ioDispatcher: CoroutineDispatcher
) {

    /**
     * This is the same object that EnhanceCache.getInstance returns, so entries written here are
     * seen by every other user of that cache.
     */
    val enhanceCache: EnhanceCache = EnhanceCache.getInstance()
    val bottomItems: ArrayList<IntValueMenuItem>

    /**
     * Keyed by the bottomItems ids 17001 to 17005, and levelDefaults uses the same keys.
     */
    val strengthDefaults: Map<Int, Float>

    val levelDefaults: Map<Int, Float>

    /**
     * Insertion-ordered, so writing a mode again replaces its value but keeps its first position.
     */
    val pendingModes = LinkedHashMap<Int, Float>()

    init {
        bottomItems = arrayListOf(
                IntValueMenuItem(
                    17001, R.string.bottom_item_node_enhance_image_quality, R.drawable.icon_enhance_image_quality
                ),
                IntValueMenuItem(
                  17002, R.string.bottom_item_node_enhance_portrait, R.drawable.icon_enhance_portrait
                ),
                IntValueMenuItem(
                    17003, R.string.bottom_item_node_enhance_color, R.drawable.icon_enhance_color
                ),
                IntValueMenuItem(
                    17004, R.string.bottom_item_node_enhance_focus, R.drawable.icon_enhance_focus
                ),
                IntValueMenuItem(
                    17005, R.string.bottom_item_node_enhance_nightview, R.drawable.icon_enhance_nightview
                ),
        )
        strengthDefaults = mapOf(
                Pair(17001, 1f),
                Pair(17002, 2f),
                Pair(17003, 0f),
                Pair(17004, 0f),
                Pair(17005, 0f)
        )
        levelDefaults = mapOf(
                Pair(17001, 1f),
                Pair(17002, 0f),
                Pair(17003, 0f),
                Pair(17004, 0f),
                Pair(17005, 0f)
        )
    }

    fun resolveEnhanceMode(activity: androidx.appcompat.app.AppCompatActivity, item: IntValueMenuItem): Int {
        val modelId = item.id
        var currentMode = item.value
        // Mode 5 is kept only while the free use of "ai_enhance" is still available, otherwise it becomes 1
        if (currentMode == 5) {
            val isFreeServiceFuction = if ((currentMode == 0 || SubscriptionManager
                    .getInstance12(activity)
                    .isPro)
            ) {
                false
            } else {
                SubscriptionManager.getInstance12(activity)
                    .canAccessOnceForFree(item.value, "ai_enhance")
            }
            // A pro subscriber takes the false branch above, so for them mode 5 also falls back to
            // 1.
            currentMode = if (isFreeServiceFuction) 5 else 1
        }
        // True only for a non-pro user whose mode is 1 or 5. Any other mode, or a pro user, clears
        // the cache entry instead.
        val needsProAccess =
            (if (currentMode == 0 || SubscriptionManager
                    .getInstance12(activity)
                    .isPro) {
                false
            } else {
                currentMode == 1 || currentMode == 5
            })

        if (needsProAccess) {
            // Example: a non-pro user with item 17002, value 5 and no free use left gets mode 1,
            // so key "17002_0" is stored with state 1 in enhanceStates.
            enhanceCache.updateState(0, currentMode, modelId.toString())
        } else {
            enhanceCache.removeEntry(0, modelId.toString())
        }
        return currentMode
    }

    // The enhance bottom menu, loaded in one go.
    /**
     * Records [value] for the menu item [mode] (a bottomItems id); the next enhance run reads it from
     * pendingModes.
     */
    fun updateValueWithHistory(value: Float, mode: Int) {
        pendingModes[mode] = value
    }

    /**
     * Built from the same list and arguments as BottomItemNodeListCoroutine.process.
     */
    fun createMenuInfo() = ListResult(LoadState.COMPLETE, bottomItems, 0, false)

    companion object {
        @Volatile
        private var instance: EnhanceRepository? = null

        // The dispatcher matters only on the first call; later calls return the existing
        // repository whatever they pass.
        fun getInstance(ioDispatcher: CoroutineDispatcher): EnhanceRepository {
            return instance ?: synchronized(this) {
                instance ?: EnhanceRepository(ioDispatcher).also {
                    instance = it
                }
            }
        }
    }
}
