/*
 * Models one color for HSL adjustment, deriving preview swatches and leading and trailing bounds
 * from a color int. Both constructors and setColor run the same pipeline: colorToHSL, then
 * computeVariants on the hue in degrees, then the hue normalized into hsl, then the hue-weight,
 * leading and trailing calculations, which each read hsl. setProgress stores per-channel progress,
 * and calculateAdjustedHsl blends hsl toward leadingHsl or trailingHsl by that progress into
 * adjustedHsl. All results live in mutable arrays reused in place, so later calls overwrite what
 * earlier callers hold.
 */
package app.hsl.model

import androidx.recyclerview.widget.LogHelpers
import asset.cache.ColorConverter
import interpolation.Interpolation
import logging.Logger2
import app.hsl.model.ColorType
import kotlin.math.max
import kotlin.math.min

class HslItem {

    /**
     * Base color: hue divided by 360 into the 0..1 range, with saturation and lightness stored
     * exactly as colorToHSL returns them; the three calculate methods read it, so it must be
     * filled before they run.
     */
    val hsl: FloatArray = FloatArray(3)
    /**
     * Lower bound per channel, written by calculateLeadingHsl: hue moved back by an interpolated
     * weight and wrapped into 0..1, saturation at 40% and lightness at 80% of the base.
     */
    val leadingHsl: FloatArray = FloatArray(3)
    /**
     * Upper bound per channel, written by calculateTrailingHsl: hue moved forward and wrapped
     * below 1, saturation at 160% and lightness at 120% of the base, both capped at 1.
     */
    val trailingHsl: FloatArray = FloatArray(3)
    /**
     * Output buffer overwritten and returned by calculateAdjustedHsl; every call returns this same
     * array.
     */
    val adjustedHsl: FloatArray = FloatArray(3)

    /**
     * Per-channel progress copied in by setProgress and starting at zeros; calculateAdjustedHsl
     * divides each value by 100 and uses its sign to choose the trailing side (positive) or the
     * leading side (zero or negative).
     */
    val progress: FloatArray = FloatArray(3)
    /**
     * Mirror of progress written by setProgress; nothing in this class reads it.
     */
    val lastProgress: FloatArray = FloatArray(3)

    /**
     * Each of these three arrays holds left, center and right color ints filled by computeVariants
     * for the hue, saturation and lightness scales.
     */
    val hueColors: IntArray = IntArray(3)
    val saturationColors: IntArray = IntArray(3)
    val lightnessColors: IntArray = IntArray(3)

    /**
     * Both weights are set by calculateHueWeights from the normalized hue; nothing in this class
     * reads them.
     */
    var hueWeightA = 0f
    var hueWeightB = 0f
    /**
     * Stays -1 unless a CUSTOM item is built by the first constructor (current time) or a
     * timestamp is passed to the second constructor; setColor leaves it unchanged.
     */
    var createdAt: Long = -1

    var type: ColorType = ColorType.UNKNOWN
    @JvmField
    var color = -1


    /**
     * Fills hueColors, saturationColors and lightnessColors from HSL with hue still in degrees, so
     * callers pass colorToHSL's raw output before normalization.
     */
    fun computeVariants(hslValues: FloatArray) {
        var baseHue = hslValues[0]
        var baseSaturation = hslValues[1]
        var baseLightness = hslValues[2]

        // Maps the hue in degrees to a sector 0..7 using upper bounds 20, 45, 80, 160, 200, 260,
        // 280 and 330; hues of 330 and above fold back into sector 0, so reds at both ends share
        // it.
        val hueIndex = if (baseHue < 20f) {
            0
        } else if (baseHue < 45f) {
            1
        } else if (baseHue < 80f) {
            2
        } else if (baseHue < 160f) {
            3
        } else if (baseHue < 200f) {
            4
        } else if (baseHue < 260f) {
            5
        } else if (baseHue < 280f) {
            6
        } else if (baseHue < 330f) {
            7
        } else {
            0
        }

        // Despite its name this holds a hue in degrees, taken from HUE_SECTORS one slot before the
        // sector and wrapping to slot 7 (300) for sector 0; e.g. 100° gives sector 3 and a left
        // hue of 60.
        val neighborSectorIndex  =
          if (hueIndex > 0) HUE_SECTORS[hueIndex - 1] else HUE_SECTORS[7]

        // Likewise the hue one slot after the sector, wrapping to slot 0 (0°) for sector 7; for
        // 100° this is 180.
        val nextNeighborSectorIndex =
            if (hueIndex < 7) HUE_SECTORS[hueIndex + 1] else HUE_SECTORS[0]

        Logger2.log("HslItem",
            "hue $baseHue saturation $baseSaturation " + " lightness $baseLightness" + " hueIndex: $hueIndex" + " type: $type"
        )

        // Шкала Hue: соседние секторы по краям, исходный оттенок в центре
        var baseColor = ColorConverter.hslToColor(baseHue, min(max(baseSaturation.toDouble(), 0.2), 0.8).toFloat(), min(max(baseLightness.toDouble(), 0.2), 0.8).toFloat())
        // All three hue stops clamp saturation and lightness into 0.2..0.8, so the hue swatches
        // keep moderate saturation and lightness even for gray or extreme input; e.g. saturation
        // 0.05 is drawn at 0.2.
        var leftColor = ColorConverter.hslToColor(neighborSectorIndex, min(max(baseSaturation.toDouble(), 0.2), 0.8).toFloat(), min(max(baseLightness.toDouble(), 0.2), 0.8).toFloat())
        var rightColor = ColorConverter.hslToColor(nextNeighborSectorIndex, min(max(baseSaturation.toDouble(), 0.2), 0.8).toFloat(), min(max(baseLightness.toDouble(), 0.2), 0.8).toFloat())

        hueColors[0] = leftColor
        hueColors[1] = baseColor
        hueColors[2] = rightColor


        // Шкала насыщенности
        baseColor = ColorConverter.hslToColor(baseHue, min(max(baseSaturation.toDouble(), 0.1), 0.9).toFloat(), min(max(baseLightness.toDouble(), 0.2), 0.8).toFloat())

        // The left saturation stop is fixed at 0.1, while the center clamps saturation into
        // 0.1..0.9 and lightness into 0.2..0.8.
        leftColor = ColorConverter.hslToColor(baseHue, 0.1f, min(max(baseLightness.toDouble(), 0.2), 0.8).toFloat())
        // The right stop doubles saturation and then clamps it: 0.3 gives 0.6, while anything from
        // 0.45 up gives 0.9.
        rightColor = ColorConverter.hslToColor(baseHue, min(max((2 * baseSaturation).toDouble(), 0.1), 0.9).toFloat(), min(max(baseLightness.toDouble(), 0.2), 0.8).toFloat())

        saturationColors[0] = leftColor
        saturationColors[1] = baseColor
        saturationColors[2] = rightColor

        // Шкала яркости
        baseColor = ColorConverter.hslToColor(baseHue, min(max(baseSaturation.toDouble(), 0.0), 0.9).toFloat(), min(max(baseLightness.toDouble(), 0.1), 0.9).toFloat())

        // Lightness stops run from a fixed 0.05 here to a fixed 0.95 on the next line, around the
        // base lightness clamped into 0.1..0.9, all with saturation capped at 0.9.
        leftColor = ColorConverter.hslToColor(baseHue, min(max(baseSaturation.toDouble(), 0.0), 0.9).toFloat(), 0.05f)
        rightColor = ColorConverter.hslToColor(baseHue, min(max(baseSaturation.toDouble(), 0.0), 0.9).toFloat(), 0.95f)

        lightnessColors[0] = leftColor
        lightnessColors[1] = baseColor
        lightnessColors[2] = rightColor

    }

    /**
     * Stamps createdAt with the current time only for CUSTOM items; other types keep -1.
     */
    constructor(color: ColorType, colorValue: Int) {
        this.type = color

        if (color == ColorType.CUSTOM) {
            this.createdAt = System.currentTimeMillis()
        }

        this.color = colorValue

        val hslValues = ColorConverter.colorToHSL(colorValue)

        // computeVariants must run on the degree values before hsl is normalized below.
        computeVariants(hslValues)

        this.hsl[0] = hslValues[0] / 360f
        this.hsl[1] = hslValues[1]
        this.hsl[2] = hslValues[2]

        Logger2.log("HslItem", "colorToHSL hsl" + hslValues.contentToString() + " after hsl" + hsl.contentToString())

        // These calls read hsl[0] in 0..1, so they run after hsl is filled; none of them depends
        // on another's result.
        calculateHueWeights(hsl[0])
        this.calculateLeadingHsl(hsl[0], hsl[1], hsl[2])
        this.calculateTrailingHsl(hsl[0], hsl[1], hsl[2])
    }

    constructor(color: ColorType, timestamp: Long, colorValue: Int) {
        // Takes the timestamp as given whatever the type, unlike the first constructor.
        this.createdAt = timestamp
        this.type = color
        this.color = colorValue

        val hslValues = ColorConverter.colorToHSL(colorValue)

        computeVariants(hslValues)

        this.hsl[0] = hslValues[0] / 360f // перевод в формат где hue 0...1
        this.hsl[1] = hslValues[1]
        this.hsl[2] = hslValues[2]

        Logger2.log("HslItem", "colorToHSL hsl" + hslValues.contentToString() + " after hsl" + hsl.contentToString())

        calculateHueWeights(hsl[0])
        this.calculateLeadingHsl(hsl[0], hsl[1], hsl[2])
        this.calculateTrailingHsl(hsl[0], hsl[1], hsl[2])
    }

    /**
     * Blends each channel from hsl toward leadingHsl or trailingHsl by progress/100 and writes the
     * result into adjustedHsl; a constructor or setColor must already have filled hsl, leadingHsl
     * and trailingHsl.
     */
    fun calculateAdjustedHsl(): FloatArray {
        var hueProgress = progress[0] / 100f
        val hue = hsl[0]
        val leadingHue = leadingHsl[0]
        val trailingHue = trailingHsl[0]
        var result: Float

        // The sign of progress chooses the side: positive moves toward trailingHsl, zero or
        // negative toward leadingHsl.
        if (hueProgress > 0) {
            // Unwraps across the 0/1 hue seam so the two ends stay in order: hue 0.95 with
            // trailing hue 0.02 passes 1.02 as the trailing end.
            val adjustedTrailingHue = if (trailingHue < hue) trailingHue + 1 else trailingHue
            result = Interpolation.interpolate(adjustedTrailingHue, hue, hueProgress, hue)
        } else {
            // Mirror case: hue 0.03 with leading hue 0.95 passes 1.03 as the base end, keeping it
            // above the leading hue.
            val adjustedHue = if (leadingHue > hue) hue + 1 else hue
            result = Interpolation.interpolate(adjustedHue, leadingHue, hueProgress, adjustedHue)
        }

        // Results below 0 are clamped to 0 rather than wrapped, while results above 1 wrap by
        // subtracting 1 once; exactly 1 is kept.
        if (result < 0) {
            result = 0f
        }

        if (result > 1) {
            result -= 1
        }

        LogHelpers.appendAndLog(StringBuilder("calculateHueByProgress hue").append(hue).append(" leadingHue").append(leadingHue).append(" trailingHue").append(trailingHue).append(" progress").append(hueProgress).append(" result"), result, "HSLAdjustHSLRangeHelper")


        adjustedHsl[0] = result

        var saturationProgress = progress[1] / 100f
        val saturation = hsl[1]
        val leadingSaturation = leadingHsl[1]
        val trailingSaturation = trailingHsl[1]
        // Saturation and lightness follow the same sign rule, with no wrapping and no clamping
        // here.
        result = if (saturationProgress > 0) {
            Interpolation.interpolate(trailingSaturation, saturation, saturationProgress, saturation)
        } else {
            Interpolation.interpolate(saturation, leadingSaturation, saturationProgress, saturation)
        }

        adjustedHsl[1] = result


        var lightnessProgress = this.progress[2] / 100f
        val lightness = this.hsl[2]
        val leadingLightness = this.leadingHsl[2]
        val trailingLightness = this.trailingHsl[2]


        result = if (lightnessProgress > 0) {
            Interpolation.interpolate(trailingLightness, lightness, lightnessProgress, lightness)
        } else {
            Interpolation.interpolate(lightness, leadingLightness, lightnessProgress, lightness)
        }


        adjustedHsl[2] = result

        // Returns the shared buffer, so a caller keeping the reference sees it overwritten by the
        // next call.
        return adjustedHsl
    }

    /**
     * Вычисляет веса A и B на основе нормализованного Hue (0.0-1.0)
     * линейной интерполяцией по таблицам весов.
     */
    fun calculateHueWeights(n_hue: Float) {
        // Hue knots ascending from 0 to 1, paired index by index with the weight tables; in each
        // table the first and last weights are equal, so the weight matches on both sides of the
        // 0/1 seam.
        val hueArray = floatArrayOf(
            0f, 0.083333336f, 0.16666667f, 0.33333334f, 0.5f,
            0.6666667f, 0.75f, 0.8333333f, 1f,
        )
        val weightAArray = floatArrayOf(
            0.11111111f, 0.083333336f, 0.083333336f, 0.1388889f, 0.11111111f,
            0.125f, 0.041666668f, 0.083333336f, 0.11111111f,
        )

        // The search finds the first knot strictly greater than n_hue, and prevIndex is the knot
        // before it; n_hue must lie in [0, 1), since below 0 or at 1 and above startIndex ends at
        // 0 and indexing at -1 throws.
        var i = 0
        var startIndex = 0

        // Находим интервал, в котором находится n_hue
        while (i < hueArray.size) {
            if (n_hue < hueArray[i]) {
                startIndex = i
                break
            }
            i++
        }

        // Example: n_hue 0.25 lies between knots 0.1667 and 0.3333 (startIndex 3), so weight A =
        // 0.0833 + (0.1389 - 0.0833) × 0.5 = 0.1111.
        val prevIndex = startIndex - 1

        // Выполняем линейную интерполяцию
        // Weight A
        val currentWeightA = weightAArray[prevIndex]
        // Diff A: Разница весов между концами интервала
        val diffA = weightAArray[startIndex] - currentWeightA
        // Цель A: Диапазон значений Hue в этом интервале
        val hueTargetA = hueArray[startIndex] - hueArray[prevIndex]
        // Смещение A: Расстояние n_hue от начала интервала
        val hueOffsetA = n_hue - hueArray[prevIndex]
        // Интерполированный вес A: Base + (Diff * (Offset / Target))
        val interpolatedWeightA = currentWeightA + (diffA * (hueOffsetA / hueTargetA))
        hueWeightA =  interpolatedWeightA

        // Логика для Weight B (используем те же массивы)
        val weightBArray = floatArrayOf(
            0.055555556f, 0.083333336f, 0.06944445f, 0.083333336f, 0.097222224f,
            0.083333336f, 0.041666668f, 0.097222224f, 0.055555556f,
        )

        // The same search over the same knots is repeated, so prevIndexB always equals prevIndex.
        startIndex = 0
        i = 0

        while (i < hueArray.size) {
            if (n_hue < hueArray[i]) {
                startIndex = i
                break
            }
            i++
        }

        val prevIndexB = startIndex - 1

        // Weight B
        val currentWeightB = weightBArray[prevIndexB]
        val diffB = weightBArray[startIndex] - currentWeightB
        val hueTargetB = hueArray[startIndex] - hueArray[prevIndexB]
        val hueOffsetB = n_hue - hueArray[prevIndexB]
        // For n_hue 0.25 this gives 0.0694 + (0.0833 - 0.0694) × 0.5 = 0.0764.
        val interpolatedWeightB = currentWeightB + (diffB * (hueOffsetB / hueTargetB))
        hueWeightB = interpolatedWeightB
    }

    /**
 * Вычисляет leading HSL на основе нормализованного Hue.
 */
    fun calculateLeadingHsl(n_hue: Float, n_saturation: Float, n_lightness: Float) {
        var outer0: Float

        // Массив Hue для leading (например, 0, 30, 60, ... 360)
        val hueArray = floatArrayOf(
            0f, 0.083333336f, 0.16666667f, 0.33333334f, 0.5f,
            0.6666667f, 0.75f, 0.8333333f, 1f,
        )

        // Массив весов Leading Outer Weight
        val weightArray = floatArrayOf(
            0.083333336f, 0.027777778f, 0.055555556f, 0.11111111f, 0.055555556f,
            0.11111111f, 0.027777778f, 0.055555556f, 0.083333336f,
        )

        // Same knot search as calculateHueWeights, with the same [0, 1) precondition on n_hue.
        var i = 0
        var startIndex = 0

        // Находим интервал, в котором находится n_hue
        while (i < hueArray.size) {
            if (n_hue < hueArray[i]) {
                startIndex = i
                break
            }
            i++
        }

        val prevIndex = startIndex - 1

        // Линейная интерполяция (Lerp)
        val weight0 = weightArray[prevIndex]
        val endWeight = weightArray[startIndex]
        val leadingHueOffset = endWeight - weight0
        val diffToWeight = n_hue - hueArray[prevIndex]
        val diffHueRange = hueArray[startIndex] - hueArray[prevIndex];

        // 3. outer0 = n_hue - (weight0 + (leadingHueOffset * (diffToWeight / diffHueRange)))
        val interpolatedWeight = weight0 + leadingHueOffset * (diffToWeight / diffHueRange)
        // Moves the hue backwards by the interpolated weight; e.g. n_hue 0.25 gives a weight of
        // 0.0556 + 0.0556 × 0.5 = 0.0833 and a leading hue of 0.1667.
        outer0 = n_hue - interpolatedWeight

        // 4. Итоговое смещение
        // Логика: если outer0 < 0, добавляем 1.
        if (outer0 < 0f) {
            // Wraps below the seam: n_hue 0.02 gives a weight of 0.07, so 0.02 - 0.07 = -0.05
            // becomes 0.95; one +1 suffices because every weight is below 1 and n_hue is at least
            // 0.
            outer0 += 1f
        }

        leadingHsl[0] = outer0

        Logger2.log("HslItem", "calculateLeadingHsl hue$n_hue leadingHueForHue $outer0")

        // --- Насыщенность (n_saturation) ---
        val leadingSaturationOffset = 0.6f // 60%
        // Keeps 40% of the saturation: 0.5 gives 0.2.
        val leadingSaturation = n_saturation - (leadingSaturationOffset * n_saturation)

        leadingHsl[1] = leadingSaturation

        Logger2.log("HslItem", "calculateLeadingHsl saturation$n_saturation leadingSaturationForSaturation $leadingSaturation")

        // --- Яркость (n_lightness) ---
        val leadingLightnessOffset = 0.2f // 20%
        // Keeps 80% of the lightness: 0.5 gives 0.4.
        val leadingLightness = n_lightness - (leadingLightnessOffset * n_lightness)

        leadingHsl[2] = leadingLightness

        Logger2.log("HslItem", "calculateLeadingHsl lightness" + n_lightness + " leadingLightnessForLightness " + leadingLightness)

    }

    /**
 * Вычисляет trailing HSL на основе нормализованного Hue.
 */
    fun calculateTrailingHsl(n_hue: Float, n_saturation: Float, n_lightness: Float) {
        var outerWeight: Float

        // Массив Hue (e.g., 0, 30, 60, ... 360)
        val hueArray = floatArrayOf(
            0f, 0.083333336f, 0.16666667f, 0.33333334f, 0.5f,
            0.6666667f, 0.75f, 0.8333333f, 1f,
        )

        // Массив весов Trailing Outer Weight
        val weightArray = floatArrayOf(
            0.055555556f, 0.027777778f, 0.055555556f, 0.11111111f, 0.055555556f,
            0.055555556f, 0.027777778f, 0.083333336f, 0.055555556f,
        )

        // Same knot search and [0, 1) precondition as the other two calculations.
        var i = 0
        var startIndex = 0

        // Находим интервал, в котором находится n_hue
        while (i < hueArray.size) {
            if (n_hue < hueArray[i]) {
                startIndex = i
                break
            }
            i++
        }

        val prevIndex = startIndex - 1

        // Линейная интерполяция (Lerp)
        val weight0 = weightArray[prevIndex]
        val endWeight = weightArray[startIndex]
        val leadingHueOffset = endWeight - weight0
        val diffToWeight = n_hue - hueArray[prevIndex]
        val diffHueRange = hueArray[startIndex] - hueArray[prevIndex];

        // 3. outerWeight = weight0 + (leadingHueOffset * (diffToWeight / diffHueRange))
        outerWeight = weight0 + leadingHueOffset * (diffToWeight / diffHueRange)

        // 4. Итоговое смещение
        // Логика: если результат >= 1, вычитаем 1.
        var trailingHue = n_hue + outerWeight

        // Wraps past the seam with one subtraction: n_hue 0.95 lies between knots 0.8333 and 1,
        // the weight is 0.0833 - 0.0278 × 0.7 = 0.0639, and 1.0139 becomes 0.0139.
        if (trailingHue >= 1.0f) {
            trailingHue -= 1.0f
        }

        trailingHsl[0] = trailingHue

        Logger2.log("HslItem", "calculateTrailingHsl hue" + n_hue + " trailingHueForHue " + trailingHue)

        // --- Насыщенность (n_saturation) ---
        val trailingSaturationOffset = 0.6f // 60%
        // Raises saturation by 60% and caps it at 1: 0.5 gives 0.8, while 0.7 gives 1.12, which is
        // capped to 1.
        val trailingSaturation = min(n_saturation + (trailingSaturationOffset * n_saturation), 1f)

        trailingHsl[1] = trailingSaturation

        Logger2.log("HslItem", "calculateTrailingHsl saturation$n_saturation trailingSaturationForSaturation $trailingSaturation")

        // --- Яркость (n_lightness) ---
        val trailingLightnessOffset = 0.2f // 20%
        // Raises lightness by 20%, capped at 1: 0.5 gives 0.6 and 0.9 gives 1.
        val trailingLightness = min(n_lightness + (trailingLightnessOffset * n_lightness), 1f)


        trailingHsl[2] = trailingLightness


        Logger2.log("HslItem", "calculateTrailingHsl lightness" + n_lightness + " trailingLightnessForLightness " + trailingLightness)


    }

    /**
     * Copies only the first three values into progress and lastProgress rather than keeping the
     * caller's array; a shorter array is logged and leaves both unchanged. Nothing is recomputed,
     * so calculateAdjustedHsl must be called afterwards.
     */
    fun setProgress(progress: FloatArray) {
        if (progress.size < 3) {
            Logger2.log("HslItem", "Progress array must have at least 3 elements")
            return
        }
        this.progress[0] = progress[0]
        this.progress[1] = progress[1]
        this.progress[2] = progress[2]
        this.lastProgress[0] = this.progress[0]
        this.lastProgress[1] = this.progress[1]
        this.lastProgress[2] = this.progress[2]
    }

    /**
     * Устанавливает цвет элемента HSL, вычисляет базовые значения HSL и обновляет веса и диапазоны.
     */
    fun setColor(colorValue: Int) {
        // Reruns the constructor pipeline on a new color but leaves type, createdAt, progress and
        // adjustedHsl untouched, so adjustedHsl is stale until calculateAdjustedHsl runs again.
        this.color = colorValue

        val hslValues: FloatArray = ColorConverter.colorToHSL(this.color)

        // Runs on degree values, before the hue is normalized.
        computeVariants(hslValues)

        // Conversion to Hue range 0..1
        val n_hue = hslValues[0] / 360f
        this.hsl[0] = n_hue
        this.hsl[1] = hslValues[1] // Saturation
        this.hsl[2] = hslValues[2] // Lightness

        Logger2.log("HslItem", "colorToHSL hsl" + hslValues.contentToString() + " after hsl" + hsl.contentToString())

        // These calls need hsl filled first, as in the constructors.
        calculateHueWeights(hsl[0])
        this.calculateLeadingHsl(this.hsl[0], this.hsl[1], this.hsl[2])
        this.calculateTrailingHsl(this.hsl[0], this.hsl[1], this.hsl[2])
    }

    // Статический массив значений Hue (в градусах) для соседних секторов.
    companion object {
        /**
         * Eight hues in degrees that computeVariants uses as neighbors of sectors 0..7; it reads
         * slots 0 and 7 for wraparound, so the table must keep exactly eight entries.
         */
        @JvmField
        val HUE_SECTORS: FloatArray =  floatArrayOf( 0f, 30f, 60f, 120f, 180f, 240f, 270f, 300f)
    }
}
