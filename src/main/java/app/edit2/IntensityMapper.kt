package app.edit2

import app.adjust2.AdjustProperty
import app.model2.ShapeItem
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineDispatcher

class IntensityMapper {

    companion object {
        @Volatile
        private var instance: IntensityMapper? = null

        /**
         * ioDispatcher is unused; every call returns the same instance.
         */
        fun getInstance(ioDispatcher: CoroutineDispatcher): IntensityMapper {
            return instance ?: synchronized(this) {
                    instance ?: IntensityMapper()
                        .also {
                            instance = it
                        }
                }
        }

        /**
         * Retrieves the scale factor for a given category.
         *
         * @param category The category name.
         * @return The scale factor.
         */
        fun getCategoryScale(category: String): Float {
            // Unknown categories fall back to 20, the same as Clothes and Skin.
            return when (category) {
                "Backdrop", "Subject" -> 10f
                "Clothes", "Skin" -> 20f
                else -> 20f
            }
        }

        /**
         * Converts an item type to its corresponding index.
         *
         * @param type The item type.
         * @return The index, or null if not found.
         */
        fun toLayerIndex(type: Int): Int? {
            // Layer indices 4, 9, 10 and 13 have no type. findItemIndex holds the inverse table,
            // so both must change together.
            return when (type) {
                14001 -> 0
                14002 -> 1
                14003 -> 2
                14005 -> 3
                14006 -> 5
                14007 -> 6
                14008 -> 7
                14009 -> 8
                14014 -> 11
                14015 -> 12
                14018 -> 14
                14019 -> 15
                14020 -> 16
                14022 -> 17
                140212 -> 18
                else -> null
            }
        }

        /**
         * Finds the position in the selective adjust items of the mask matching the given time.
         *
         * @param item The shape item.
         * @param time The time.
         * @return The position of the matching adjust item, or 2 if there is none.
         */
        fun findItemIndex(item: ShapeItem?, time: Long): Int {
            // 2 is returned for a null item, a non-Adjust property, no masks, no mask at this
            // time, an unknown mask type, or an id missing from selectiveAdjustItems.
            var index = 2
            if (item == null) return index

            val property = item.effect as? AdjustProperty ?: return index
            val masks = property.colorBalanceProperty.selectiveMasks?.filterNotNull() ?: return index

            // Only the first mask with an exactly equal time is used.
            val mask = masks.find { it.time == time } ?: return index
            val itemType = when (mask.type) {
                0 -> 14001
                1 -> 14002
                2 -> 14003
                3 -> 14005
                5 -> 14006
                6 -> 14007
                7 -> 14008
                8 -> 14009
                11 -> 14014
                12 -> 14015
                14 -> 14018
                15 -> 14019
                16 -> 14020
                17 -> 14022
                18 -> 140212
                else -> return index
            }

            // indexOfFirst gives -1 when absent; takeIf turns that into the fallback.
            return AdjustItemLists.selectiveAdjustItems.indexOfFirst { it.id == itemType }
                .takeIf { it >= 0 }
                ?: index
        }

        /**
         * Rounds a value with a specific scale factor and decimal places.
         *
         * @param value The value to round.
         * @param maxScale The maximum scale.
         * @param minScale The minimum scale.
         * @param decimalPlaces The number of decimal places.
         * @param roundUp Whether to use two decimal places instead of [decimalPlaces].
         * @return The rounded value.
         */
        private fun roundScaled(
            value: Float,
            maxScale: Float,
            minScale: Float,
            decimalPlaces: Int,
            roundUp: Boolean
        ): Float {
            // Requires maxScale != minScale. Otherwise the quotient is infinite, and BigDecimal
            // cannot take it. With minScale 0, 37 / 100 gives 0.37.
            val scaledValue = (value / (maxScale - minScale) + minScale).toDouble()
            // roundUp only selects 2 places; rounding is always HALF_UP.
            val finalDecimalPlaces = if (roundUp) 2 else decimalPlaces
            return BigDecimal(scaledValue).setScale(finalDecimalPlaces, RoundingMode.HALF_UP)
                .toFloat()
        }
    }

    /**
     * Converts a raw value to a UI-specific value based on the item type.
     *
     * @param rawValue The raw value.
     * @param itemType The item type.
     * @return The UI-specific value.
     */
    fun toUiValue(rawValue: Float, itemType: Int): Float {
        // itemType values match the indices returned by toLayerIndex, not the 14xxx ids. Unknown
        // types give 0.
        return when (itemType) {
            0 -> (2f * rawValue - 0) * 40f
            1 -> rawValue / 0.3f * 100f
            2 -> (rawValue - 0) * (2000f * 2)
            // Positive values are divided by 1.05 and negatives are not. For example, 0.525 gives
            // 50, and toRawValue turns 50 back into 0.525.
            3 -> (if (rawValue > 0) rawValue / 1.05f else rawValue - 0) * 100f
            5, 14 -> (rawValue - 0) * 100f
            // The sign is inverted: -0.35 gives 100.
            6 -> (-rawValue / 0.35f - 0) * 100f
            7 -> (rawValue - 0) * 100f
            8 -> (rawValue - 0) * 640f
            11, 12 -> (rawValue - 0) * 200f
            15, 16 -> (rawValue - 0) * 100f
            17, 18 -> (rawValue - 0) * 100f
            else -> 0f
        }
    }

    /**
     * Converts a UI-specific value to a raw value based on the item type.
     *
     * @param uiValue The UI-specific value.
     * @param itemType The item type.
     * @return The raw value.
     */
    fun toRawValue(uiValue: Float, itemType: Int): Float {
        return when (itemType) {
            // Inverse of toUiValue type 0. For example, 40 / 2 = 20, and 20 / 40 gives 0.5.
            0 -> roundScaled(uiValue / 2, 40f, 0f, 0, true)
            // Types 1, 17 and 18 are converted without rounding.
            1 -> uiValue / 100f * 0.3f
            // For example, 400 / 2 = 200, and 200 / 2000 gives 0.1000.
            2 -> roundScaled(uiValue / 2, 2000f, 0f, 4, false)
            3 -> {
                val scaledValue = roundScaled(uiValue, 100f, 0f, 0, true)
                if (scaledValue > 0) scaledValue * 1.05f else scaledValue
            }
            5, 14 -> roundScaled(uiValue, 100f, 0f, 0, true)
            6 -> roundScaled(uiValue, 100f, 0f, 0, true) * -0.35f
            7 -> roundScaled(uiValue, 100f, 0f, 0, true)
            8 -> roundScaled(uiValue, 640f, 0f, 3, false)
            11, 12 -> roundScaled(uiValue, 200f, 0f, 3, false)
            15, 16 -> roundScaled(uiValue, 100f, 0f, 0, true)
            17 -> uiValue / 100f
            18 -> uiValue / 100f
            else -> roundScaled(0f, 100f, 0f, 0, true)
        }
    }
}
