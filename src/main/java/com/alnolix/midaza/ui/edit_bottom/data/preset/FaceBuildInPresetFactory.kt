/*
 * Holds the built-in face adjustment presets as fixed data and exposes them as one list of
 * PresetItem. Five private LinkedHashMap tables, keyed by Int ids, pair each id with a
 * ProgressValue. Each entry is written either through the map's set operator or through
 * PresetProgressUtil.putProgressValue, which receives three floats, the map and the id. Every
 * table names the same 45 ids in the same ascending order. sBuildInPresetItemList wraps the tables
 * with icons, labels and two trailing ints, so the tables must be filled before the list is built,
 * and the declaration order in the object ensures that.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import com.alnolix.midaza.data.itembean.face.ProgressValue
import midaza.bodyeditor.faceapp.R
import app.collage.PresetItem

/**
 * @Description: 调整预设：内置预设数据
 */
object FaceBuildInPresetFactory {

    /**
     * 自定义
     */
    const val build_in_preset_custom = 0

    /**
     * 经典
     */
    const val build_in_preset_classic = 1

    /**
     * 自然
     */
    const val build_in_preset_natural = 2

    /**
     * 精致
     */
    const val build_in_preset_delicate = 3

    /**
     * 年轻
     */
    const val build_in_preset_young = 4

    /**
     * 英俊
     */
    const val build_in_preset_chiseled = 5

    /**
     * 经典
     */
    private val buildInProgressClassic = LinkedHashMap<Int, ProgressValue>().apply {
        // Classic table. Each helper call passes one float three times, then the map being built
        // (this, the apply receiver), then the id; this first call hands over 0.5f, 0.5f, 0.5f and
        // 3101. Because the map is a LinkedHashMap, later iteration follows this writing order.
        // Writing an id a second time would keep its first position but replace its value.
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3101
        )
        PresetProgressUtil.putProgressValue(
            0.58f,
            0.58f,
            0.58f,
            this,
            3102
        )
        PresetProgressUtil.putProgressValue(
            0.42f,
            0.42f,
            0.42f,
            this,
            3103
        )
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3104
        )
        PresetProgressUtil.putProgressValue(
            0.56f,
            0.56f,
            0.56f,
            this,
            3105
        )
        PresetProgressUtil.putProgressValue(
            0.85f,
            0.85f,
            0.85f,
            this,
            3106
        )
        // Values are signed: -0.42f goes in three times for 3107, so anything reading these tables
        // must accept negatives. Across all five tables the literals run from -0.66f to 0.88f.
        PresetProgressUtil.putProgressValue(
            -0.42f,
            -0.42f,
            -0.42f,
            this,
            3107
        )
        // Direct assignments use the set operator, which replaces any value already stored under
        // the id, and the one-argument ProgressValue(0f) constructor instead of three floats. Both
        // forms sit side by side in one table, so switching an entry from one form to the other
        // changes whether PresetProgressUtil sees it.
        this[3108] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3201
        )
        this[3202] =
            ProgressValue(0f)
        this[3203] =
            ProgressValue(0f)
        this[3204] =
            ProgressValue(0f)
        this[3205] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.22f,
            0.22f,
            0.22f,
            this,
            3206
        )
        this[3207] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.42f,
            0.42f,
            0.42f,
            this,
            3208
        )
        PresetProgressUtil.putProgressValue(
            0.42f,
            0.42f,
            0.42f,
            this,
            3209
        )
        this[3210] =
            ProgressValue(0f)
        this[3211] =
            ProgressValue(0f)
        this[3301] =
            ProgressValue(0f)
        this[3302] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.42f,
            0.42f,
            0.42f,
            this,
            3303
        )
        this[3304] =
            ProgressValue(0f)
        this[3305] =
            ProgressValue(0f)
        this[3306] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3401
        )
        this[3402] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.42f,
            0.42f,
            0.42f,
            this,
            3403
        )
        PresetProgressUtil.putProgressValue(
            0.42f,
            0.42f,
            0.42f,
            this,
            3404
        )
        PresetProgressUtil.putProgressValue(
            0.58f,
            0.58f,
            0.58f,
            this,
            3405
        )
        this[3406] =
            ProgressValue(0f)
        this[3501] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.35f,
            0.35f,
            0.35f,
            this,
            3502
        )
        PresetProgressUtil.putProgressValue(
            0.42f,
            0.42f,
            0.42f,
            this,
            3503
        )
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3504
        )
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3505
        )
        this[3506] =
            ProgressValue(0f)
        // Classic and natural leave 3601 to 3604 all at zero. Delicate, young and handsome give
        // 3601 a value, and young also sets 3603.
        this[3601] =
            ProgressValue(0f)
        this[3602] =
            ProgressValue(0f)
        this[3603] =
            ProgressValue(0f)
        this[3604] =
            ProgressValue(0f)
        // Ids 3901 to 3904 are zero in all five tables, as are 3202, 3203, 3204, 3402, 3406, 3506,
        // 3602 and 3604. They are still written, which keeps every table naming the full set of 45
        // ids.
        this[3901] =
            ProgressValue(0f)
        this[3902] =
            ProgressValue(0f)
        this[3903] =
            ProgressValue(0f)
        // Last classic entry. apply returns its receiver, so the filled map becomes
        // buildInProgressClassic.
        this[3904] =
            ProgressValue(0f)
    }

    /**
     * 自然
     */
    private val buildInProgressNatural = LinkedHashMap<Int, ProgressValue>().apply {
        // Natural table. Its first seventeen entries, 3101 through 3208 and 3209, are all direct
        // assignments, and non-zero ones get three equal floats, such as 0.62f for 3102.
        this[3101] =
            ProgressValue(0.5f, 0.5f, 0.5f)
        this[3102] =
            ProgressValue(0.62f, 0.62f, 0.62f)
        this[3103] =
            ProgressValue(0.44f, 0.44f, 0.44f)
        this[3104] =
            ProgressValue(0.44f, 0.44f, 0.44f)
        this[3105] =
            ProgressValue(0.32f, 0.32f, 0.32f)
        this[3106] =
            ProgressValue(0.5f, 0.5f, 0.5f)
        this[3107] =
            ProgressValue(0.5f, 0.5f, 0.5f)
        // Natural gives 3108 the value 0.88f. Classic and delicate leave the same id at zero,
        // young uses 0.75f and handsome uses 0.58f.
        this[3108] =
            ProgressValue(0.88f, 0.88f, 0.88f)
        this[3201] =
            ProgressValue(0.32f, 0.32f, 0.32f)
        this[3202] =
            ProgressValue(0f)
        this[3203] =
            ProgressValue(0f)
        this[3204] =
            ProgressValue(0f)
        this[3205] =
            ProgressValue(0f)
        this[3206] =
            ProgressValue(-0.32f, -0.32f, -0.32f)
        this[3207] =
            ProgressValue(0f)
        this[3208] =
            ProgressValue(0f)
        this[3209] =
            ProgressValue(0f)
        // From 3210 on, every non-zero id in this table goes through
        // PresetProgressUtil.putProgressValue, and every zero id stays a direct ProgressValue(0f)
        // assignment.
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3210
        )
        this[3211] =
            ProgressValue(0f)
        this[3301] =
            ProgressValue(0f)
        this[3302] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3303
        )
        this[3304] =
            ProgressValue(0f)
        this[3305] =
            ProgressValue(0f)
        // In this table, -0.44f for 3306 and for 3501 are the only negative values besides -0.32f
        // for 3206.
        PresetProgressUtil.putProgressValue(
            -0.44f,
            -0.44f,
            -0.44f,
            this,
            3306
        )
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3401
        )
        this[3402] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.38f,
            0.38f,
            0.38f,
            this,
            3403
        )
        PresetProgressUtil.putProgressValue(
            0.44f,
            0.44f,
            0.44f,
            this,
            3404
        )
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3405
        )
        this[3406] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            -0.44f,
            -0.44f,
            -0.44f,
            this,
            3501
        )
        this[3502] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.44f,
            0.44f,
            0.44f,
            this,
            3503
        )
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3504
        )
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3505
        )
        this[3506] =
            ProgressValue(0f)
        this[3601] =
            ProgressValue(0f)
        this[3602] =
            ProgressValue(0f)
        this[3603] =
            ProgressValue(0f)
        this[3604] =
            ProgressValue(0f)
        this[3901] =
            ProgressValue(0f)
        this[3902] =
            ProgressValue(0f)
        this[3903] =
            ProgressValue(0f)
        // Last natural entry; the map returned by apply becomes buildInProgressNatural.
        this[3904] =
            ProgressValue(0f)
    }

    /**
     * 精致
     */
    private val buildInProgressDelicate = LinkedHashMap<Int, ProgressValue>().apply {
        // Delicate table. It is the only one of the five that leaves 3101 at zero. The others give
        // it 0.5f, or 0.84f in handsome.
        this[3101] =
            ProgressValue(0f)
        this[3102] =
            ProgressValue(0.5f, 0.5f, 0.5f)
        this[3103] =
            ProgressValue(0f)
        this[3104] =
            ProgressValue(0.58f, 0.58f, 0.58f)
        this[3105] =
            ProgressValue(0.5f, 0.5f, 0.5f)
        this[3106] =
            ProgressValue(0.88f, 0.88f, 0.88f)
        // -0.58f for 3107 is the lowest value in this table. Classic also makes 3107 negative, at
        // -0.42f, while natural, young and handsome give it positive values.
        this[3107] =
            ProgressValue(-0.58f, -0.58f, -0.58f)
        this[3108] =
            ProgressValue(0f)
        this[3201] =
            ProgressValue(0.5f, 0.5f, 0.5f)
        this[3202] =
            ProgressValue(0f)
        this[3203] =
            ProgressValue(0f)
        this[3204] =
            ProgressValue(0f)
        // 3205 is non-zero only in this table, at -0.25f. The other four tables write
        // ProgressValue(0f) for it.
        this[3205] =
            ProgressValue(-0.25f, -0.25f, -0.25f)
        this[3206] =
            ProgressValue(0f)
        this[3207] =
            ProgressValue(0f)
        this[3208] =
            ProgressValue(0.38f, 0.38f, 0.38f)
        this[3209] =
            ProgressValue(0.38f, 0.38f, 0.38f)
        this[3210] =
            ProgressValue(0f)
        // From 3211 on, non-zero entries in this table go through the helper. Before that they are
        // direct ProgressValue(x, x, x) assignments.
        PresetProgressUtil.putProgressValue(
            0.38f,
            0.38f,
            0.38f,
            this,
            3211
        )
        this[3301] =
            ProgressValue(0f)
        this[3302] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.38f,
            0.38f,
            0.38f,
            this,
            3303
        )
        // 0.88f for 3304 ties the largest value in the file, shared with 3106 in this table and
        // 3108 in natural.
        PresetProgressUtil.putProgressValue(
            0.88f,
            0.88f,
            0.88f,
            this,
            3304
        )
        PresetProgressUtil.putProgressValue(
            0.44f,
            0.44f,
            0.44f,
            this,
            3305
        )
        this[3306] =
            ProgressValue(0f)
        this[3401] =
            ProgressValue(0f)
        this[3402] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.32f,
            0.32f,
            0.32f,
            this,
            3403
        )
        this[3404] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.62f,
            0.62f,
            0.62f,
            this,
            3405
        )
        this[3406] =
            ProgressValue(0f)
        this[3501] =
            ProgressValue(0f)
        this[3502] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3503
        )
        PresetProgressUtil.putProgressValue(
            0.62f,
            0.62f,
            0.62f,
            this,
            3504
        )
        PresetProgressUtil.putProgressValue(
            0.62f,
            0.62f,
            0.62f,
            this,
            3505
        )
        this[3506] =
            ProgressValue(0f)
        // 0.3f for 3601 matches handsome's value for the same id. Young uses 0.38f, and classic
        // and natural leave it at zero.
        PresetProgressUtil.putProgressValue(
            0.3f,
            0.3f,
            0.3f,
            this,
            3601
        )
        this[3602] =
            ProgressValue(0f)
        this[3603] =
            ProgressValue(0f)
        this[3604] =
            ProgressValue(0f)
        this[3901] =
            ProgressValue(0f)
        this[3902] =
            ProgressValue(0f)
        this[3903] =
            ProgressValue(0f)
        // Last delicate entry; the result of apply becomes buildInProgressDelicate.
        this[3904] =
            ProgressValue(0f)
    }

    /**
     * 年轻
     */
    private val buildInProgressYoung = LinkedHashMap<Int, ProgressValue>().apply {
        // Young table. Non-zero entries up to 3207 are direct ProgressValue(x, x, x) assignments,
        // and later non-zero ones, starting at 3210, go through the helper.
        this[3101] =
            ProgressValue(0.5f, 0.5f, 0.5f)
        this[3102] =
            ProgressValue(0.62f, 0.62f, 0.62f)
        this[3103] =
            ProgressValue(0f)
        this[3104] =
            ProgressValue(0.56f, 0.56f, 0.56f)
        this[3105] =
            ProgressValue(0.44f, 0.44f, 0.44f)
        this[3106] =
            ProgressValue(0f)
        this[3107] =
            ProgressValue(0.32f, 0.32f, 0.32f)
        this[3108] =
            ProgressValue(0.75f, 0.75f, 0.75f)
        this[3201] =
            ProgressValue(0f)
        this[3202] =
            ProgressValue(0f)
        this[3203] =
            ProgressValue(0f)
        this[3204] =
            ProgressValue(0f)
        this[3205] =
            ProgressValue(0f)
        this[3206] =
            ProgressValue(0.38f, 0.38f, 0.38f)
        this[3207] =
            ProgressValue(0.25f, 0.25f, 0.25f)
        this[3208] =
            ProgressValue(0f)
        this[3209] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.25f,
            0.25f,
            0.25f,
            this,
            3210
        )
        this[3211] =
            ProgressValue(0f)
        this[3301] =
            ProgressValue(0f)
        this[3302] =
            ProgressValue(0f)
        this[3303] =
            ProgressValue(0f)
        // Young's negative entries are 3304, 3305, 3403 and 3603. Note that 3304 is positive in
        // delicate (0.88f) and handsome (0.84f), so one id can take opposite signs across presets.
        PresetProgressUtil.putProgressValue(
            -0.38f,
            -0.38f,
            -0.38f,
            this,
            3304
        )
        PresetProgressUtil.putProgressValue(
            -0.44f,
            -0.44f,
            -0.44f,
            this,
            3305
        )
        this[3306] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.56f,
            0.56f,
            0.56f,
            this,
            3401
        )
        this[3402] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            -0.32f,
            -0.32f,
            -0.32f,
            this,
            3403
        )
        this[3404] =
            ProgressValue(0f)
        this[3405] =
            ProgressValue(0f)
        this[3406] =
            ProgressValue(0f)
        this[3501] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.38f,
            0.38f,
            0.38f,
            this,
            3502
        )
        this[3503] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.62f,
            0.62f,
            0.62f,
            this,
            3504
        )
        PresetProgressUtil.putProgressValue(
            0.62f,
            0.62f,
            0.62f,
            this,
            3505
        )
        this[3506] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.38f,
            0.38f,
            0.38f,
            this,
            3601
        )
        this[3602] =
            ProgressValue(0f)
        // 3603 is non-zero only in this table, at -0.38f; the other four tables keep it at zero.
        PresetProgressUtil.putProgressValue(
            -0.38f,
            -0.38f,
            -0.38f,
            this,
            3603
        )
        this[3604] =
            ProgressValue(0f)
        this[3901] =
            ProgressValue(0f)
        this[3902] =
            ProgressValue(0f)
        this[3903] =
            ProgressValue(0f)
        // Last young entry; apply hands the filled map back as buildInProgressYoung.
        this[3904] =
            ProgressValue(0f)
    }

    /**
     * 英俊
     */
    private val buildInProgressHandsome = LinkedHashMap<Int, ProgressValue>().apply {
        // Handsome table, passed to the item built with build_in_preset_chiseled. Its values run
        // from -0.66f to 0.84f, and the first eight ids are all direct assignments.
        this[3101] =
            ProgressValue(0.84f, 0.84f, 0.84f)
        this[3102] =
            ProgressValue(0.5f, 0.5f, 0.5f)
        this[3103] =
            ProgressValue(0.66f, 0.66f, 0.66f)
        this[3104] =
            ProgressValue(0.84f, 0.84f, 0.84f)
        // -0.66f, given here to 3105 and below to 3305, is the lowest value anywhere in the file.
        this[3105] =
            ProgressValue(-0.66f, -0.66f, -0.66f)
        this[3106] =
            ProgressValue(0f)
        this[3107] =
            ProgressValue(0.84f, 0.84f, 0.84f)
        this[3108] =
            ProgressValue(0.58f, 0.58f, 0.58f)
        this[3201] =
            ProgressValue(0.66f, 0.66f, 0.66f)
        this[3202] =
            ProgressValue(0f)
        this[3203] =
            ProgressValue(0f)
        this[3204] =
            ProgressValue(0f)
        this[3205] =
            ProgressValue(0f)
        this[3206] =
            ProgressValue(0f)
        this[3207] =
            ProgressValue(0.5f, 0.5f, 0.5f)
        this[3208] =
            ProgressValue(0f)
        this[3209] =
            ProgressValue(0f)
        this[3210] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.58f,
            0.58f,
            0.58f,
            this,
            3211
        )
        PresetProgressUtil.putProgressValue(
            0.5f,
            0.5f,
            0.5f,
            this,
            3301
        )
        PresetProgressUtil.putProgressValue(
            0.58f,
            0.58f,
            0.58f,
            this,
            3302
        )
        PresetProgressUtil.putProgressValue(
            -0.42f,
            -0.42f,
            -0.42f,
            this,
            3303
        )
        PresetProgressUtil.putProgressValue(
            0.84f,
            0.84f,
            0.84f,
            this,
            3304
        )
        PresetProgressUtil.putProgressValue(
            -0.66f,
            -0.66f,
            -0.66f,
            this,
            3305
        )
        PresetProgressUtil.putProgressValue(
            -0.5f,
            -0.5f,
            -0.5f,
            this,
            3306
        )
        PresetProgressUtil.putProgressValue(
            0.66f,
            0.66f,
            0.66f,
            this,
            3401
        )
        this[3402] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.58f,
            0.58f,
            0.58f,
            this,
            3403
        )
        this[3404] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.75f,
            0.75f,
            0.75f,
            this,
            3405
        )
        this[3406] =
            ProgressValue(0f)
        this[3501] =
            ProgressValue(0f)
        this[3502] =
            ProgressValue(0f)
        // This is the one call in the file whose three floats differ: 0.5f first, then 0f and 0f,
        // for 3503. Every other entry repeats one number three times, so any different handling of
        // the three positions by PresetProgressUtil can only show here.
        PresetProgressUtil.putProgressValue(
            0.5f,
            0f,
            0f,
            this,
            3503
        )
        this[3504] =
            ProgressValue(0f)
        this[3505] =
            ProgressValue(0f)
        this[3506] =
            ProgressValue(0f)
        PresetProgressUtil.putProgressValue(
            0.3f,
            0.3f,
            0.3f,
            this,
            3601
        )
        this[3602] =
            ProgressValue(0f)
        this[3603] =
            ProgressValue(0f)
        this[3604] =
            ProgressValue(0f)
        this[3901] =
            ProgressValue(0f)
        this[3902] =
            ProgressValue(0f)
        this[3903] =
            ProgressValue(0f)
        // Last of the 45 ids; apply returns the filled map as buildInProgressHandsome.
        this[3904] =
            ProgressValue(0f)
    }

    /**
     * Order matters here in two ways. The object initialises its properties top to bottom, so this
     * list must stay below the five tables, or it would capture them before they are assigned.
     * Each item's position also equals its id constant: classic is at index 1 with
     * build_in_preset_classic = 1, up to the chiseled item at index 5. Index 0 lines up with
     * build_in_preset_custom but is built only from an empty LinkedHashMap through a one-argument
     * constructor. Classic and natural pass 0, 2 as their last two arguments, and the other three
     * pass 2, 2.
     */
    val sBuildInPresetItemList: List<PresetItem> = listOf(
        PresetItem(
            LinkedHashMap<Int, ProgressValue>()
        ),
        PresetItem(
            build_in_preset_classic,
            R.drawable.icon_face_preset_classic,
            R.string.perset_item_node_classic,
            buildInProgressClassic,
            0,
            2
        ),
        PresetItem(
            build_in_preset_natural,
            R.drawable.icon_face_preset_natural,
            R.string.perset_item_node_natural,
            buildInProgressNatural,
            0,
            2
        ),
        PresetItem(
            build_in_preset_delicate,
            R.drawable.icon_face_preset_delicate,
            R.string.perset_item_node_delicate,
            buildInProgressDelicate,
            2,
            2
        ),
        PresetItem(
            build_in_preset_young,
            R.drawable.icon_face_preset_young,
            R.string.perset_item_node_young,
            buildInProgressYoung,
            2,
            2
        ),
        PresetItem(
            build_in_preset_chiseled,
            R.drawable.icon_face_preset_chiseled,
            R.string.perset_item_node_chiseled,
            buildInProgressHandsome,
            2,
            2
        )
    )
}
