/*
 * Edits the HSL part of the adjust layer held in hslItem. updateHslProperty writes slider values
 * into one of eight preset colour entries or into a custom entry found by key, then reprocesses
 * the layer and posts a refresh. applyCachedAdjust puts a clone of cachedAdjust back on the layer
 * and clears the cache. hasAdjustChanged compares the layer's current HSL property with that
 * cache. hslItem must be set first, and its effect is cast to AdjustProperty throughout, so any
 * other effect throws ClassCastException.
 */
package app.editor4

import app.hsl.model.ColorType
import app.adjust2.AdjustProperty
import app.adjust2.HslProperty
import app.adjust2.HslValue
import app.editor.EventLogger
import app.editor3.LayerItemUtil
import app.events.EventBus
import app.model2.ShapeItem
import logging.Logger2

class HslController : BaseEditController() {
    /**
     * The snapshot that hasAdjustChanged compares and applyCachedAdjust restores. While it is
     * null, hasAdjustChanged reports false and applyCachedAdjust restores nothing.
     */
    var cachedAdjust: HslProperty? = null
    /**
     * The custom entry matched by key in the last CUSTOM call; every preset branch clears it.
     */
    var activeHslProperty: HslValue? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var hslItem: ShapeItem

    fun applyCachedAdjust() {
        val shapeItem = hslItem
        // The layer gets a clone of the cache, not the cached object itself.
        val newProperty = cachedAdjust?.clone()
        if (newProperty != null) {
            (shapeItem.effect as AdjustProperty).run {
                hslProperty = newProperty
                // maskIndex is reset to -1 together with the restored property.
                maskIndex = -1
            }
        }
        // This runs even when nothing was cached. The cache is cleared afterwards, so a second
        // call restores nothing.
        LayerItemUtil.processAdjustLayer(shapeItem, false, false)
        cachedAdjust = null
    }

    /**
     * Returns false when either side is null. For example, the same instance gives false, and two
     * instances with equal default and custom lists also give false. Any differing list gives
     * true.
     */
    fun hasAdjustChanged(): Boolean {
        val shapeItem = hslItem
        val prop = shapeItem.effect as AdjustProperty
        val newProp = prop.hslProperty
        val oldProp = cachedAdjust
        if (newProp != null && oldProp != null) {
            val equals = (newProp === oldProp) || (HslProperty.areHslItemsEqual(
                    newProp.defaultHslItems,
                    oldProp.defaultHslItems
                ) && HslProperty.areHslItemsEqual(
                    newProp.customHslItems,
                    oldProp.customHslItems
                ))
           return !equals
        }
       return false
    }

    fun updateHslProperty(
        sourceHSL: FloatArray,
        destinationHSL: FloatArray,
        strengthHSL: FloatArray,
        hueSlope: Float,
        saturationSlope: Float,
        type: ColorType, key: Long
    ) {
        Logger2.log("HSLController", "updateHslProperty: key = $key")
        val layerItemManager =
            LayerItemUtil.itemManager
        val shapeItem = hslItem
        // Visibility is synced before any value changes, for every colour type including UNKNOWN.
        LayerItemUtil.syncAdjustLayerVisibility(shapeItem)
        // UNKNOWN writes nothing but still reaches the processing and the event at the end.
        when (type) {
            ColorType.UNKNOWN -> {}
            ColorType.RED -> {
                // Clearing the custom match makes the next CUSTOM call search again even with the
                // same key. For example, CUSTOM key 7, then RED, then CUSTOM key 7 searches twice.
                activeHslProperty = null
                val ap = (shapeItem.effect as AdjustProperty)
                val mHslItem = ap.hslProperty
                if (mHslItem != null) {
                    mHslItem.key = key
                    // Preset colours use fixed indices: Red 0, Orange 1, Yellow 2, Green 3, Cyan 4,
                    // Blue 5, Purple 6, Magenta 7. An index past the end throws. A null entry skips
                    // the writes, but the property key is still updated.
                    val d = mHslItem.defaultHslItems[0]
                    if (d != null) {
                        // Unlike in the custom branch, a preset entry takes the call's key.
                        d.key = key
                        d.setSourceHsl(sourceHSL)
                        d.setDestinationHsl(destinationHSL)
                        d.setStrengthHsl(strengthHSL)
                        // In every branch, hueSlope goes to leadingLength and saturationSlope goes
                        // to trailingLength.
                        d.leadingLength = hueSlope
                        d.trailingLength = saturationSlope
                    }
                }
            }

            // ORANGE through MAGENTA repeat RED, each with its own index from 1 to 7.
            ColorType.ORANGE -> {
                activeHslProperty = null
                val ap = (shapeItem.effect as AdjustProperty)
                val mHslItem = ap.hslProperty
                if (mHslItem != null) {
                    mHslItem.key = key
                    val d = mHslItem.defaultHslItems[1]
                    if (d != null) {
                        d.key = key
                        d.setSourceHsl(sourceHSL)
                        d.setDestinationHsl(destinationHSL)
                        d.setStrengthHsl(strengthHSL)
                        d.leadingLength = hueSlope
                        d.trailingLength = saturationSlope
                    }
                }
            }

            ColorType.YELLOW -> {
                activeHslProperty = null
                val ap = (shapeItem.effect as AdjustProperty)
                val mHslItem = ap.hslProperty
                if (mHslItem != null) {
                    mHslItem.key = key
                    val d = mHslItem.defaultHslItems[2]
                    if (d != null) {
                        d.key = key
                        d.setSourceHsl(sourceHSL)
                        d.setDestinationHsl(destinationHSL)
                        d.setStrengthHsl(strengthHSL)
                        d.leadingLength = hueSlope
                        d.trailingLength = saturationSlope
                    }
                }
            }

            ColorType.GREEN -> {
                activeHslProperty = null
                val ap = (shapeItem.effect as AdjustProperty)
                val mHslItem = ap.hslProperty
                if (mHslItem != null) {
                    mHslItem.key = key
                    val d = mHslItem.defaultHslItems[3]
                    if (d != null) {
                        d.key = key
                        d.setSourceHsl(sourceHSL)
                        d.setDestinationHsl(destinationHSL)
                        d.setStrengthHsl(strengthHSL)
                        d.leadingLength = hueSlope
                        d.trailingLength = saturationSlope
                    }
                }
            }

            ColorType.CYAN -> {
                activeHslProperty = null
                val ap = (shapeItem.effect as AdjustProperty)
                val mHslItem = ap.hslProperty
                if (mHslItem != null) {
                    mHslItem.key = key
                    val d = mHslItem.defaultHslItems[4]
                    if (d != null) {
                        d.key = key
                        d.setSourceHsl(sourceHSL)
                        d.setDestinationHsl(destinationHSL)
                        d.setStrengthHsl(strengthHSL)
                        d.leadingLength = hueSlope
                        d.trailingLength = saturationSlope
                    }
                }
            }

            ColorType.BLUE -> {
                activeHslProperty = null
                val ap = (shapeItem.effect as AdjustProperty)
                val mHslItem = ap.hslProperty
                if (mHslItem != null) {
                    mHslItem.key = key
                    val d = mHslItem.defaultHslItems[5]
                    if (d != null) {
                        d.key = key
                        d.setSourceHsl(sourceHSL)
                        d.setDestinationHsl(destinationHSL)
                        d.setStrengthHsl(strengthHSL)
                        d.leadingLength = hueSlope
                        d.trailingLength = saturationSlope
                    }
                }
            }

            ColorType.PURPLE -> {
                activeHslProperty = null
                val ap = (shapeItem.effect as AdjustProperty)
                val mHslItem = ap.hslProperty
                if (mHslItem != null) {
                    mHslItem.key = key
                    val d = mHslItem.defaultHslItems[6]
                    if (d != null) {
                        d.key = key
                        d.setSourceHsl(sourceHSL)
                        d.setDestinationHsl(destinationHSL)
                        d.setStrengthHsl(strengthHSL)
                        d.leadingLength = hueSlope
                        d.trailingLength = saturationSlope
                    }
                }
            }

            ColorType.MAGENTA -> {
                activeHslProperty = null
                val ap = (shapeItem.effect as AdjustProperty)
                val mHslItem = ap.hslProperty
                if (mHslItem != null) {
                    mHslItem.key = key
                    val d = mHslItem.defaultHslItems[7]
                    if (d != null) {
                        d.key = key
                        d.setSourceHsl(sourceHSL)
                        d.setDestinationHsl(destinationHSL)
                        d.setStrengthHsl(strengthHSL)
                        d.leadingLength = hueSlope
                        d.trailingLength = saturationSlope
                    }
                }
            }

            ColorType.CUSTOM -> {
                // Custom entries are looked up by key; the match is cached until the key changes.
                if (activeHslProperty?.key != key) {
                    val ap = (shapeItem.effect as AdjustProperty)
                    val mHslItem = ap.hslProperty
                    if (mHslItem != null) {
                        val customHslItems = mHslItem.customHslItems
                        // The first entry with the key wins; null entries fail the safe-call
                        // comparison and are skipped.
                        activeHslProperty = customHslItems.firstOrNull { it?.key == key }
                    }
                }
                val ap = (shapeItem.effect as AdjustProperty)
                val mHslItem = ap.hslProperty
                if (mHslItem != null) {
                    // The property key follows the call even when no custom entry matched; the
                    // matched entry's own key is left as it is.
                    mHslItem.key = key
                    val d = activeHslProperty
                    if (d != null) {
                        d.setSourceHsl(sourceHSL)
                        d.setDestinationHsl(destinationHSL)
                        d.setStrengthHsl(strengthHSL)
                        d.leadingLength = hueSlope
                        d.trailingLength = saturationSlope
                    }
                }
            }
        }
        // Runs after every type, UNKNOWN included, and the refresh is posted only after it.
        LayerItemUtil.processAdjustLayer(shapeItem, true, false)
        EventLogger.post(true, EventBus.getInstance())
    }
}
