/*
 * Holds the fixed catalogue of tone-curve presets and swatch colours for the curves tool, as lists
 * built once, when the object is first used. Each preset pairs resource ids, a tier and an id with
 * a CurvesToolValue2. The private builder fills that value from point arrays, one array for each
 * of the luminance, red, green and blue curves. applyCurve writes only into the entry at index 0,
 * overwriting its curves in place so that every holder of that preset sees the change.
 * effectiveTier reads a stored flag through PrefsHelper to decide what tier a tier 5 preset
 * reports.
 */
package app.curve

import android.graphics.PointF
import app.adjust2.CurvesToolValue2
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R
import java.util.ArrayList

/**
 * A singleton, so presets and colors are shared by every caller for the life of the process;
 * changing a preset's curves, as applyCurve does, is visible everywhere those lists are read.
 */
object CurvePresets {

    // The four channels from control points on 0..255 (ToneCurve keeps them on 0..1).
    private fun CurvesToolValue2(
        luminanceCurve: Array<PointF>,
        redCurve: Array<PointF>,
        greenCurve: Array<PointF>,
        blueCurve: Array<PointF>,
    ) = app.adjust2.CurvesToolValue2().apply {
        // The builder shares the class's name, so the four-argument calls in presets reach it,
        // while a no-argument call such as the CurvePreset default still builds a plain instance.
        // Inside apply, this.luminanceCurve is the new value's channel and the bare name is the
        // array passed in, which is why the receiver is spelled out on each line.
        this.luminanceCurve.setNormalizedPoints(luminanceCurve)
        this.redCurve.setNormalizedPoints(redCurve)
        this.greenCurve.setNormalizedPoints(greenCurve)
        // Each array goes to the channel its parameter names, so named arguments at the call sites
        // keep the mapping right even when written out of order; the faded entry lists blue before
        // green.
        this.blueCurve.setNormalizedPoints(blueCurve)
    }

    /**
     * Plain holder of a colour string and an index; it is not a data class, so two items with the
     * same values still compare as different objects.
     */
    class ColorItem(val hex: String = "#ffffff", val index: Int = 0)
    
    /**
     * One entry of presets; iconRes is -1 on every entry except the custom one, id also forms the
     * stored flag key read by effectiveTier, and tier is read through that method. A default
     * argument is evaluated on each construction, so a preset built without explicit curves gets
     * its own CurvesToolValue2 and never shares one with another preset.
     */
    class CurvePreset(
        val iconRes: Int = -1,
        val nameRes: Int = -1,
        val tier: Int = 0,
        val curves: CurvesToolValue2 = CurvesToolValue2(),
        val id: String = ""
    ) {
        /**
         * Equality rests only on curves, through CurvesToolValue2's own equals; icon, name, tier
         * and id are ignored, so two presets with matching curves are equal even when their ids
         * differ. ArrayList.indexOf calls equals on the preset being searched for, so
         * presets.indexOf(p) returns the first entry whose curves match. That can be the custom
         * entry at index 0, once applyCurve has copied the same curves into it.
         */
        override fun equals(other: Any?): Boolean {
            // The as? cast yields null for a null argument or any other type, and the elvis branch
            // then returns false.
            val item = other as? CurvePreset ?: return false
            return this.curves == item.curves
        }

        // Tier 5 is free once; after the "once_for_free_" flag is stored it counts as tier 2.
        fun effectiveTier(): Int {
            // Tiers other than 5 pass through unchanged, for example 0 stays 0 and 2 stays 2. None
            // of the entries built in presets starts at tier 5, so for them this just returns
            // tier.
            var tier = this.tier
            if (tier == 5) {
                // The key joins the fixed prefix with id, so each preset keeps its own flag, and
                // two presets given the same id would read one shared flag.
                val key = "once_for_free_$id"
                // Reads a Boolean from the AppData preferences with false as the fallback, so a
                // preset whose flag was never written still reports 5. AppApplication.appContext
                // must be set before this runs, since !! throws a NullPointerException when it is
                // null.
                if (!PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", key, false)) {
                    // Early return keeps the original 5 while the flag is absent or false.
                    return 5
                }
                // Flag present and true: the local copy is rewritten, so a tier 5 preset reports 2
                // from then on; the tier field itself is never changed.
                tier = 2
            }
            // Reached for every tier other than 5, and for tier 5 only after the flag check has
            // turned it into 2.
            return tier
        }
    }

    /**
     * Four swatches listed in the same order as the builder's channels (luminance, red, green,
     * blue), with each index equal to its position in the list, from 0 to 3.
     */
    val colors: ArrayList<ColorItem> = arrayListOf(
            ColorItem(hex = "#FFFFFF", index = 0),
            ColorItem(hex = "#FF4E68", index = 1),
            ColorItem(hex = "#47FA47", index = 2),
            ColorItem(hex = "#499CFF", index = 3)
    )

    /**
     * Order matters: applyCurve always writes into index 0, so the custom entry must stay first,
     * and it is built with default curves, not points. Every other entry gives all four channels
     * as points on 0..255 with x rising; a point above the diagonal lifts that input, e.g.
     * brighten maps luminance 116 to 158 while darken maps 131 to 110. End points need not be
     * (0,0) and (255,255): retro runs from (0,12) to (255,236), and exposure's master runs only
     * from x 15 to x 191. Every tier used here is 0 or 2.
     */
    val presets: ArrayList<CurvePreset> = arrayListOf(
            CurvePreset(
                    iconRes = R.drawable.curve_custom,
                    nameRes = R.string.custom,
                    tier = 2,
                    id = "curve_items_custom"
            ),
            CurvePreset(
                    nameRes = R.string.brighten,
                    iconRes = -1,
                    tier = 0,
                    id = "curve_items_brighten",
                    curves = CurvesToolValue2(
                            luminanceCurve = arrayOf(PointF(0f, 0f), PointF(116f, 158f), PointF(255f, 255f)),
                            redCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f)),
                            greenCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f)),
                            blueCurve = arrayOf(PointF(0f, 0f), PointF(133f, 122f), PointF(255f, 255f))
                    )
            ),

            CurvePreset(
                nameRes = R.string.cool_white,
                iconRes = -1,
                tier = 2,
                id = "curve_items_cool_white",
                curves = CurvesToolValue2(
                  // --- CHANNEL RGB (Master) ---
                  luminanceCurve = arrayOf(
                    PointF(0f, 0f),
                    PointF(35f, 60f),
                    PointF(72f, 107f),
                    PointF(113f, 158f),
                    PointF(163f, 198f),
                    PointF(210f, 234f),
                    PointF(255f, 255f)
                  ),
                  
                  // --- CHANNEL RED (0,0 -> 115,119) ---
                  redCurve = arrayOf(
                    PointF(0f, 0f),
                    PointF(115f, 119f),
                    PointF(255f, 255f)
                  ),

                  // --- CHANNEL GREEN (0,0 -> 255,255) ---
                  greenCurve = arrayOf(
                    PointF(0f, 0f),
                    PointF(255f, 255f)
                  ),
                  
                  // --- CHANNEL BLUE (0,0 -> 255,255) ---
                  blueCurve = arrayOf(
                    PointF(0f, 0f),
                    PointF(255f, 255f)
                  )
                )
              ),

            CurvePreset(
                    nameRes = R.string.darken,
                    iconRes = -1,
                    tier = 0,
                    id = "curve_items_darken",
                    curves = CurvesToolValue2(
                            // Master: clear darkening in mids without crushing whites
                            luminanceCurve = arrayOf(PointF(0f, 0f), PointF(131f, 110f), PointF(255f, 255f)),
                            redCurve = arrayOf(PointF(0f, 0f), PointF(158f, 163f), PointF(255f, 255f)),
                            greenCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f)),
                            blueCurve = arrayOf(PointF(0f, 0f), PointF(102f, 86f), PointF(255f, 255f))
                    )
            ),

            CurvePreset(
                    nameRes = R.string.plum,
                    iconRes = -1,
                    tier = 2,
                    id = "curve_items_plum",
                    curves = CurvesToolValue2(
                            luminanceCurve = arrayOf(
                              PointF(0f, 0f),
                              PointF(63f, 65f),
                              PointF(127f, 115f),
                              PointF(202f, 203f),
                              PointF(231f, 255f)
                            ),
                            redCurve = arrayOf(
                              PointF(0f, 0f),
                              PointF(63f, 63f),
                              PointF(130f, 145f),
                              PointF(212f, 220f),
                              PointF(255f, 255f)
                            ),
                            greenCurve = arrayOf(
                              PointF(0f, 0f),
                              PointF(65f, 62f),
                              PointF(133f, 141f),
                              PointF(205f, 205f),
                              PointF(255f, 255f)
                            ),
                            blueCurve = arrayOf(
                              PointF(0f, 0f),
                              PointF(100f, 128f),
                              PointF(226f, 237f),
                              PointF(255f, 255f)
                            )
                    )
            ),

            CurvePreset(
              nameRes = R.string.soft,
              iconRes = -1,
              tier = 0,
              id = "curve_items_soft",
              curves = CurvesToolValue2(
                luminanceCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(88f, 74f),
                  PointF(166f, 192f),
                  PointF(255f, 255f)
                ),
                redCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f)),
                greenCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f)),
                blueCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f))
              )
            ),

            CurvePreset(
              nameRes = R.string.high_contrast,
              iconRes = -1,
              tier = 0,
              id = "curve_items_high_contrast",
              curves = CurvesToolValue2(
                luminanceCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(93f, 62f),
                  PointF(163f, 200f),
                  PointF(255f, 255f)
                ),
                redCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(116f, 119f),
                  PointF(255f, 255f)
                ),

                  greenCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f)),
                  blueCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f))
              )
            ),

            CurvePreset(
                    nameRes = R.string.retro,
                    iconRes = -1,
                    tier = 2,
                    id = "curve_items_retro",
                    curves = CurvesToolValue2(
                            luminanceCurve = arrayOf(
                              PointF(0f, 12f),
                              PointF(63f, 48f),
                              PointF(121f, 121f),
                              PointF(205f, 179f),
                              PointF(255f, 236f)
                            ),
                            redCurve = arrayOf(
                              PointF(0f, 17f),
                              PointF(68f, 61f),
                              PointF(95f, 140f),
                              PointF(177f, 236f),
                              PointF(255f, 255f)
                            ),
                            greenCurve = arrayOf(
                              PointF(0f, 17f),
                              PointF(63f, 74f),
                              PointF(108f, 120f),
                              PointF(167f, 187f),
                              PointF(204f, 222f),
                              PointF(255f, 255f)
                            ),
                            blueCurve = arrayOf(
                              PointF(0f, 0f),
                              PointF(47f, 33f),
                              PointF(79f, 67f),
                              PointF(123f, 118f),
                              PointF(184f, 212f),
                              PointF(255f, 255f)
                            )
                    )
            ),

            CurvePreset(
              nameRes = R.string.low_contrast,
              iconRes = -1,
              tier = 0,
              id = "curve_items_low_contrast",
              curves = CurvesToolValue2(
                luminanceCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(46f, 72f),
                  PointF(210f, 184f),
                  PointF(255f, 255f)
                ),
                redCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(127f, 117f),
                  PointF(255f, 255f)
                ),
                  greenCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f)),
                  blueCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f))
              )
            ),

            CurvePreset(
              nameRes = R.string.creamy,
              iconRes = -1,
              tier = 2,
              id = "curve_items_creamy",
              curves = CurvesToolValue2(

                // --- RGB ---
                luminanceCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(40f, 63f),
                  PointF(125f, 143f),
                  PointF(182f, 185f),
                  PointF(223f, 220f),
                  PointF(240f, 255f)
                ),

                // --- RED ---
                redCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(63f, 63f),
                  PointF(126f, 158f),
                  PointF(203f, 210f),
                  PointF(248f, 255f)
                ),

                // --- GREEN ---
                greenCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(50f, 59f),
                  PointF(128f, 142f),
                  PointF(197f, 213f),
                  PointF(242f, 255f),
                  PointF(255f, 255f)
                ),

                // --- BLUE ---
                blueCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(50f, 52f),
                  PointF(113f, 125f),
                  PointF(183f, 180f),
                  PointF(205f, 216f),
                  PointF(240f, 255f)
                )
              )
            ),

            CurvePreset(
              nameRes = R.string.faded,
              iconRes = -1,
              tier = 0,
              id = "curve_items_faded",
              curves = CurvesToolValue2(
                luminanceCurve = arrayOf(
                  PointF(0f, 32f),
                  PointF(66f, 80f),
                  PointF(148f, 150f),
                  PointF(205f, 193f),
                  PointF(255f, 236f)
                ),
                redCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(117f, 124f),
                  PointF(187f, 194f),
                  PointF(255f, 255f)
                ),
                  blueCurve = arrayOf(PointF(0f, 0f), PointF(255f, 255f)),
                  greenCurve = arrayOf(
                    PointF(0f, 0f),
                    PointF(55f, 72f),
                    PointF(100f, 102f),
                    PointF(144f, 145f),
                    PointF(255f, 255f)
                  )
              )
            ),

            CurvePreset(
              nameRes = R.string.exposure,
              iconRes = -1,
              tier = 0,
              id = "curve_items_exposure",
              curves = CurvesToolValue2(
                // --- MASTER ---
                luminanceCurve = arrayOf(
                  PointF(15f, 0f),
                  PointF(65f, 71f),
                  PointF(116f, 130f),
                  PointF(159f, 190f),
                  PointF(191f, 255f)
                ),
                // --- RED ---
                redCurve = arrayOf(
                    PointF(0f, 0f),
                    PointF(255f, 255f)
                ),
                // --- GREEN ---
                greenCurve = arrayOf(
                    PointF(0f, 0f),
                    PointF(255f, 255f)
                ),
                // --- BLUE ---
                blueCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(104f, 94f),
                  PointF(255f, 255f)
                )
              )
            ),

            CurvePreset(
              nameRes = R.string.cyan,
              iconRes = -1,
              tier = 0,
              id = "curve_items_cyan",
              curves = CurvesToolValue2(
                luminanceCurve = arrayOf(
                  PointF(17f, 0f),
                  PointF(49f, 50f),
                  PointF(141f, 172f),
                  PointF(191f, 255f)
                ),
                redCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(140f, 123f),
                  PointF(255f, 255f)
                ),
                greenCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(112f, 127f),
                  PointF(255f, 255f)
                ),
                blueCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(112f, 119f),
                  PointF(255f, 255f)
                )
              )
            ),

            CurvePreset(
              nameRes = R.string.frosted,
              iconRes = -1,
              tier = 2,
              id = "curve_items_frosted",
              curves = CurvesToolValue2(
                // --- MASTER ---
                luminanceCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(64f, 60f),
                  PointF(143f, 158f),
                  PointF(255f, 255f)
                ),

                // --- RED ---
                redCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(164f, 152f),
                  PointF(255f, 255f)
                ),

                // --- GREEN ---
                greenCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(92f, 123f),
                  PointF(255f, 255f)
                ),

                // --- BLUE ---
                blueCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(110f, 134f),
                  PointF(255f, 255f)
                )
              )
            ),

            CurvePreset(
              nameRes = R.string.amber,
              iconRes = -1,
              tier = 0,
              id = "curve_items_amber",
              curves = CurvesToolValue2(

                // --- RGB (master) ---
                luminanceCurve = arrayOf(
                  PointF(0f, 25f),
                  PointF(70f, 66f),
                  PointF(182f, 201f),
                  PointF(255f, 241f)
                ),

                // --- RED ---
                redCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(124f, 128f),
                  PointF(255f, 255f)
                ),

                // --- GREEN ---
                greenCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(63f, 63f),
                  PointF(129f, 121f),
                  PointF(193f, 193f),
                  PointF(255f, 255f)
                ),

                // --- BLUE ---
                blueCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(66f, 66f),
                  PointF(123f, 120f),
                  PointF(188f, 189f),
                  PointF(255f, 255f)
                )
              )
            ),

            CurvePreset(
              nameRes = R.string.beige,
              iconRes = -1,
              tier = 0,
              id = "curve_items_beige",
              curves = CurvesToolValue2(
                luminanceCurve = arrayOf(
                  PointF(0f, 27f),
                  PointF(128f, 154f),
                  PointF(255f, 224f)
                ),

                redCurve = arrayOf(
                  PointF(0f, 7f),
                  PointF(110f, 137f),
                  PointF(255f, 249f)
                ),

                greenCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(46f, 56f),
                  PointF(125f, 125f),
                  PointF(211f, 206f),
                  PointF(255f, 255f)
                ),

                blueCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(63f, 53f),
                  PointF(127f, 127f),
                  PointF(192f, 202f),
                  PointF(255f, 255f)
                )
              )
            ),

            CurvePreset(
              nameRes = R.string.vintage,
              iconRes = -1,
              tier = 0,
              id = "curve_items_vintage",
              curves = CurvesToolValue2(
                luminanceCurve = arrayOf(
                  PointF(0f, 25f),
                  PointF(77f, 82f),
                  PointF(182f, 201f),
                  PointF(255f, 241f)
                ),

                redCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(62f, 61f),
                  PointF(128f, 137f),
                  PointF(184f, 201f),
                  PointF(255f, 236f)
                ),
                
                greenCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(63f, 63f),
                  PointF(128f, 141f),
                  PointF(193f, 193f),
                  PointF(255f, 255f)
                ),

                blueCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(66f, 66f),
                  PointF(101f, 100f),
                  PointF(188f, 189f),
                  PointF(255f, 255f)
                ),
              )
            ),

            CurvePreset(
              nameRes = R.string.cinematic,
              iconRes = -1,
              tier = 2,
              id = "curve_items_cinematic",
              curves = CurvesToolValue2(
                // --- Master ---
                luminanceCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(69f, 85f),
                  PointF(129f, 156f),
                  PointF(180f, 201f),
                  PointF(255f, 255f),
                ),
                // --- Red ---
                redCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(46f, 32f),
                  PointF(93f, 75f),
                  PointF(129f, 129f),
                  PointF(196f, 206f),
                  PointF(255f, 255f)
                ),
                // --- Green ---
                greenCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(40f, 31f),
                  PointF(85f, 74f),
                  PointF(130f, 130f),
                  PointF(186f, 198f),
                  PointF(224f, 233f),
                  PointF(255f, 255f)
                ),
                // --- Blue ---
                blueCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(31f, 25f),
                  PointF(69f, 61f),
                  PointF(128f, 121f),
                  PointF(181f, 199f),
                  PointF(227f, 241f),
                  PointF(255f, 255f)
                )
              )
            ),

            CurvePreset(
              nameRes = R.string.warm,
              iconRes = -1,
              tier = 2,
              id = "curve_items_warm",
              curves = CurvesToolValue2(
                // --- MASTER ---
                luminanceCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(108f, 114f),
                  PointF(255f, 255f)
                ),

                // --- RED ---
                redCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(54f, 86f),
                  PointF(117f, 158f),
                  PointF(255f, 255f)
                ),

                // --- GREEN ---
                greenCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(157f, 153f),
                  PointF(255f, 255f)
                ),

                // --- BLUE ---
                blueCurve = arrayOf(
                  PointF(0f, 0f),
                  PointF(131f, 113f),
                  PointF(255f, 255f)
                )
              )
            )

    )

    /**
     * Copies [curve] into the custom preset (index 0). With [copyExtraParams] only the four
     * channels of its extra params are copied.
     */
    @JvmStatic
    fun applyCurve(curve: CurvesToolValue2, copyExtraParams: Boolean) {
        // Always index 0, the custom entry. The preset object stays the same and only its curves
        // are overwritten, so anything already holding presets[0] or its curves sees the new
        // values.
        var preset = presets[0]
        // With the flag set, the source is curve.extraParams, not curve itself. Only its four
        // channel curves are copied, and anything else the target value holds is left as it was.
        if (copyExtraParams) {
            val target = preset.curves
            val source = curve.extraParams
            // The target's channel objects stay the same instances, because copyFrom is called on
            // them rather than assigning new ones, so references others keep to those channels
            // still point at the updated data.
            target.luminanceCurve.copyFrom(source.luminanceCurve)
            target.redCurve.copyFrom(source.redCurve)
            target.greenCurve.copyFrom(source.greenCurve)
            target.blueCurve.copyFrom(source.blueCurve)
        } else {
            // Without the flag, the whole value goes through copyFrom on the custom curves, so
            // curve's own channels are used and its extraParams are not read here.
            preset.curves.copyFrom(curve)
        }
    }

}
