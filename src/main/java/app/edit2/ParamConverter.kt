/*
 * Converts adjust-tool values between the engine values stored on an AdjustProperty and the slider
 * values shown to the user, keyed by item ids 14001–14022. resolveParamValue reads the field for
 * an id and scales it with toDisplayValue. toEngineValue reverses that scaling, and most ids are
 * rounded through roundDecimal. A few ids only report 1 or 0, depending on whether a sub-property
 * holds edits. The class also holds two seven-colour split-tone palettes and a lazily created
 * singleton.
 */
package app.edit2

import app.adjust2.AdjustProperty
import app.hsl.model.SplitToneSettings
import graphics.item.BaseItem
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineDispatcher

public class ParamConverter constructor(ioDispatcher: CoroutineDispatcher) {

    /**
     * All seven entries share id 140150, so list position is the only thing that tells the colours
     * apart. secondPalette does the same with id 140151.
     */
    public val firstPalette: ArrayList<SplitToneSettings> = arrayListOf(
        SplitToneSettings().apply {
            id = 140150
            color = "#FF7A8D"
        },
        SplitToneSettings().apply {
            id = 140150
            color = "#FFAC7F"
        },
        SplitToneSettings().apply {
            id = 140150
            color = "#FFEA6E"
        },
        SplitToneSettings().apply {
            id = 140150
            color = "#76FF76"
        },
        SplitToneSettings().apply {
            id = 140150
            color = "#76FFFF"
        },
        SplitToneSettings().apply {
            id = 140150
            color = "#6EB0FF"
        },
        SplitToneSettings().apply {
            id = 140150
            color = "#C46DFF"
        },
    )

    public val secondPalette: ArrayList<SplitToneSettings> = arrayListOf(
        SplitToneSettings().apply {
            id = 140151
            color = "#FF4E68"
        },
        SplitToneSettings().apply {
            id = 140151
            color = "#FF8848"
        },
        SplitToneSettings().apply {
            id = 140151
            color = "#FEE449"
        },
        SplitToneSettings().apply {
            id = 140151
            color = "#47FA47"
        },
        SplitToneSettings().apply {
            id = 140151
            color = "#44FFFF"
        },
        SplitToneSettings().apply {
            id = 140151
            color = "#499CFF"
        },
        SplitToneSettings().apply {
            id = 140151
            color = "#B549FF"
        },
    )

    public companion object {
        @Volatile
        @JvmField
        public var instance: ParamConverter? = null

        // Only the first call's dispatcher takes part in construction. Later calls return the
        // existing instance whatever dispatcher they pass.
        public fun getInstance(ioDispatcher: CoroutineDispatcher): ParamConverter =
            instance ?: synchronized(this) {
                instance ?: ParamConverter(ioDispatcher).also { instance = it }
            }

        // The range argument is not used, so the result is value × max. For example,
        // multiply(0.5f, 200f, 24) = 100.
        public fun multiply(value: Float, max: Float, range: Int): Float =
            (value - 0.0f) * (max - 0.0f)

        // Divides value by totalMax and rounds HALF_UP to a number of decimal places. The round
        // values used here are 24, which has the 0x10 bit and gives 2 places, and 8, which keeps
        // precision. For example, roundDecimal(100f, 200f, 0, 24) = 0.5 and roundDecimal(37f,
        // 640f, 3, 8) = 0.0578125, which rounds to 0.058.
        public fun roundDecimal(
            value: Float,
            totalMax: Float,
            precision: Int,
            round: Int,
        ): Float {
            // Bit 0x10 in round forces a scale of 2.
            val newPrecision = if (round and 16 != 0) 2 else precision
            return BigDecimal((value / (totalMax - 0) + 0).toDouble()).setScale(newPrecision, RoundingMode.HALF_UP)
                .toFloat()
        }

        // Returns a Float for a listed id when the item's effect is an AdjustProperty. Every other
        // case, including a null item, returns a failure built from an "Invalid id"
        // Throwable.
        public fun resolveParamValue(id: Int, item: BaseItem?): Result<Float> {
            // The as? cast leaves effect null when the item is null or its effect is not an
            // AdjustProperty. This is what sends every id branch to failure in those cases.
            var effect: AdjustProperty? = null
            val srcProperty = item?.effect
            val property = srcProperty as? AdjustProperty

            if (property != null) {
                effect = property
            }

            when (id) {
                14022 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.offsetY, 14022))
                    return Result.failure(Throwable("Invalid id"))
                }

                // This is a flag rather than a scaled value: it returns 1.0 only when
                // colorBalanceProperty exists and isEmpty() is false. A missing sub-property gives
                // 0.0. Ids 14016, 14013 and 14012 follow the same pattern with isZero(),
                // isIdentity and isEmpty.
                14021 -> {
                    if (effect == null) return Result.failure(Throwable("Invalid id"))
                    val cp = effect.colorBalanceProperty
                    val result = if (cp?.isEmpty() == false) 1.0f else 0.0f
                    return Result.success(result)
                }

                14020 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.grainSize, 14020))
                    return Result.failure(Throwable("Invalid id"))
                }

                14019 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.vignetteAmount, 14019))
                    return Result.failure(Throwable("Invalid id"))
                }

                14018 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.grainAmount, 14018))
                    return Result.failure(Throwable("Invalid id"))
                }

                14017 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.noiseAmount, 14017))
                    return Result.failure(Throwable("Invalid id"))
                }

                14016 -> {
                    if (effect == null) return Result.failure(Throwable("Invalid id"))
                    val cvp = effect.curveProperty
                    val result = if (cvp?.isZero() == false) 1.0f else 0.0f
                    return Result.success(result)
                }

                14015 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.sharpenAmount, 14015))
                    return Result.failure(Throwable("Invalid id"))
                }

                14014 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.blurRadius, 14014))
                    return Result.failure(Throwable("Invalid id"))
                }

                14013 -> {
                    if (effect == null) return Result.failure(Throwable("Invalid id"))
                    val lp = effect.levelsProperty
                    val result = if (lp?.isIdentity == false) 1.0f else 0.0f
                    return Result.success(result)
                }

                14012 -> {
                    if (effect == null) return Result.failure(Throwable("Invalid id"))
                    val hp = effect.hslProperty
                    val result = if (hp?.isEmpty == false) 1.0f else 0.0f
                    return Result.success(result)
                }

                14011 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.alpha, 14011))
                    return Result.failure(Throwable("Invalid id"))
                }

                14010 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.shearY, 14010))
                    return Result.failure(Throwable("Invalid id"))
                }

                14009 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.shearX, 14009))
                    return Result.failure(Throwable("Invalid id"))
                }

                14008 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.perspectiveY, 14008))
                    return Result.failure(Throwable("Invalid id"))
                }

                14007 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.perspectiveX, 14007))
                    return Result.failure(Throwable("Invalid id"))
                }

                14006 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.scaleY, 14006))
                    return Result.failure(Throwable("Invalid id"))
                }

                14005 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.rotation, 14005))
                    return Result.failure(Throwable("Invalid id"))
                }

                14004 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.scaleX, 14004))
                    return Result.failure(Throwable("Invalid id"))
                }

                14003 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.skewY, 14003))
                    return Result.failure(Throwable("Invalid id"))
                }

                14002 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.skewX, 14002))
                    return Result.failure(Throwable("Invalid id"))
                }

                14001 -> {
                    if (effect != null) return Result.success(toDisplayValue(effect.offsetX, 14001))
                    return Result.failure(Throwable("Invalid id"))
                }

                else -> return Result.failure(Throwable("Invalid id"))
            }
        }

        // Maps an engine value to its slider value, and toEngineValue is the matching inverse. Ids
        // without an entry, including the flag ids 14012, 14013, 14016 and 14021, return 0.0.
        public fun toDisplayValue(value: Float, id: Int): Float =
            when (id) {
                // This is value × 80, so 0.5 displays as 40. toEngineValue divides by 2 and then
                // by 40.
                14001 -> multiply(value * 2, 40.0f, 24)
                // 0.15 displays as 50. The inverse in toEngineValue is not rounded.
                14002 -> ((value / 0.3f) * 100.0f)
                // This is value × 4000, so 0.01 displays as 40.
                14003 -> (value - 0.0f) * 2000.0f * 2
                14004 -> multiply(value, 200.0f, 24)
                // Positive values are divided by 1.05 before scaling, so 1.05 shows as 100.
                // Negative values are only scaled, so -0.5 shows as -50. toEngineValue multiplies
                // positive results by 1.05 again.
                14005 -> {
                    var result = value
                    if (result > 0.0f) {
                        result = (result / 1.05f)
                    }
                    multiply(result, 100.0f, 24)
                }

                14006 -> multiply(value, 100.0f, 24)
                // The sign is flipped and the value divided by 0.35, so an engine value of -0.35
                // shows as 100.
                14007 -> multiply(-value / 0.35f, 100.0f, 24)
                14008 -> multiply(value, 100.0f, 24)
                14009 -> multiply(value, 640.0f, 8)
                14010 -> multiply(value, 200.0f, 24)
                14011 -> multiply(value, 100.0f, 24)
                14014 -> multiply(value, 200.0f, 8)
                14015 -> multiply(value, 200.0f, 8)
                14017 -> multiply(value, 100.0f, 24)
                14018 -> multiply(value, 100.0f, 24)
                14019 -> multiply(value, 100.0f, 24)
                14020 -> multiply(value, 100.0f, 24)
                14022 -> (value * 100.0f)
                else -> 0.0f
            }

        // Scans EditMenuConfig.adjustItems in order. It returns the position of the first item
        // with this id, or -1 when no item matches.
        public fun indexOfColor(id: Int): Int {
            var index = 0
            for (item in EditMenuConfig.adjustItems) {
                if (item.id == id) return index
                index++
            }
            return -1
        }

        // Rounding to two places gives most ids a resolution of 0.01, so a round trip can move the
        // slider value. For id 14004, v = 33.3 becomes 0.1665, rounds to 0.17, and displays back
        // as 34.
        public fun toEngineValue(v: Float, id: Int): Float =
            when (id) {
                14001 -> {
                    val x = (v / 2)
                    roundDecimal(x, 40.0f, 0, 24)
                }

                14002 -> ((v / 100.0f) * 0.3f)
                // This is v / 4000 rounded to 4 places, because round 8 keeps precision 4. So 40
                // becomes 0.01.
                14003 -> {
                    val x = (v / 2)
                    roundDecimal(x, 2000.0f, 4, 8)
                }

                14004 -> roundDecimal(v, 200.0f, 0, 24)
                14005 -> {
                    val x = roundDecimal(v, 100.0f, 0, 24)
                    if (x > 0.0f) x * 1.05f else x
                }

                14006 -> roundDecimal(v, 100.0f, 0, 24)
                14007 -> (roundDecimal(v, 100.0f, 0, 24) * -0.35f)
                14008 -> roundDecimal(v, 100.0f, 0, 24)
                // Ids 14009, 14014 and 14015 keep 3 decimal places because round 8 lacks the 0x10
                // bit.
                14009 -> roundDecimal(v, 640.0f, 3, 8)
                14010 -> roundDecimal(v, 200.0f, 0, 24)
                14011 -> roundDecimal(v, 100.0f, 0, 24)
                14014 -> roundDecimal(v, 200.0f, 3, 8)
                14015 -> roundDecimal(v, 200.0f, 3, 8)
                14017 -> roundDecimal(v, 100.0f, 0, 24)
                14018 -> roundDecimal(v, 100.0f, 0, 24)
                14019 -> roundDecimal(v, 100.0f, 0, 24)
                14020 -> roundDecimal(v, 100.0f, 0, 24)
                // The else branch evaluates to 0.0 for unmapped ids.
                14022 -> (v / 100.0f)
                else -> roundDecimal(0.0f, 100.0f, 0, 24)
            }
    }
}
