/*
 * Holds the editor's static menu catalogue as one singleton: a list of top-level NavigationNode
 * entries, a lookup from string feature keys to numeric ids, and, per feature, a list of item
 * descriptors built from the app.collage item classes. Ids carry the nesting: a top-level id N
 * owns items numbered from N*1000 (retouch 2 has 2001 to 2011, crop 16 has 16001 to 16007, relight
 * 23 has 23000 to 23004). Face categories in faceItems link to their sub-items through private
 * group maps keyed by the category id. Every list is built once, when the object is first touched,
 * and is a shared mutable ArrayList. A change made through any reference is therefore seen by
 * every other reader for the rest of the process.
 */
package app.edit2

import app.collage.NavigationNode
import app.collage.DualToggleMenuItem
import app.collage.SimpleMenuItem
import app.collage.LevelResourceItem
import app.collage.ToggleGroupMenuItem
import app.collage.ToggleMenuItem
import app.collage.FaceMenuItem
import app.collage.IntensityMenuItem
import app.collage.ColorMenuItem
import app.itemtype.EditMode
import app.compare.CompareMode
import app.itemtype.EditLevel
import relight.RelightType
import midaza.bodyeditor.faceapp.R

/**
 * Kotlin object, so all lists below are created lazily on first access and then live for the rest
 * of the process. Item ids across lists are meant to stay unique, because ids like 3101 or 16003
 * identify an item without naming its list.
 */
object EditMenuData {
    /**
     * Top-level features, each a NavigationNode of id, string resource and drawable resource. List
     * order is not id order: refine (24) follows body (6), and enhance (17) and expand (19) come
     * before blur (7). Code that looks a node up must do so by id, not by position. Ids 15, 18 and
     * 20 to 23 have no node here, although getIdByName returns 22 and 23 for known keys.
     */
    val menuItems = arrayListOf(
        NavigationNode(
            1,
            R.string.bottom_navigation_edit_ai_touch,
            R.drawable.icon_bottom_menu_ai_touch
        ),
        NavigationNode(
            2,
            R.string.bottom_navigation_edit_retouch,
            R.drawable.icon_bottom_menu_retouch
        ),
        NavigationNode(
            3,
            R.string.bottom_navigation_edit_face,
            R.drawable.icon_bottom_menu_face
        ),
        NavigationNode(
            4,
            R.string.bottom_navigation_edit_makeup,
            R.drawable.icon_bottom_menu_makeup
        ),
        NavigationNode(
            5,
            R.string.bottom_navigation_edit_reshape,
            R.drawable.icon_bottom_menu_reshape
        ),
        NavigationNode(
            6,
            R.string.bottom_navigation_edit_body,
            R.drawable.icon_bottom_menu_body
        ),
        NavigationNode(
            24,
            R.string.refine,
            R.drawable.icon_refine
        ),
        NavigationNode(
            8,
            R.string.bottom_navigation_edit_remove,
            R.drawable.icon_remove_basic
        ),
        NavigationNode(
            17,
            R.string.bottom_navigation_edit_enhance,
            R.drawable.icon_enhance
        ),
        NavigationNode(
            19,
            R.string.expand,
            R.drawable.icon_aiedits_aiexpand
        ),
        NavigationNode(
            7,
            R.string.bottom_navigation_edit_blur,
            R.drawable.icon_bottom_menu_blur
        ),
        NavigationNode(
            10,
            R.string.bottom_item_node_makeup_skin,
            R.drawable.icon_bottom_menu_skin
        ),
        NavigationNode(
            9,
            R.string.hair,
            R.drawable.icon_hair
        ),
        NavigationNode(
            11,
            R.string.cutout,
            R.drawable.icon_bottom_menu_cutout
        ),
        NavigationNode(
            12,
            R.string.bottom_navigation_edit_sticker,
            R.drawable.icon_bottom_menu_sticker
        ),
        NavigationNode(
            13,
            R.string.bottom_navigation_edit_filter,
            R.drawable.icon_bottom_menu_filter
        ),
        NavigationNode(
            14,
            R.string.bottom_navigation_edit_adjust,
            R.drawable.icon_bottom_menu_adjust
        ),
        NavigationNode(
            16,
            R.string.bottom_navigation_edit_crop,
            R.drawable.icon_bottom_menu_crop
        ),
    )
    /**
     * Holds the ids of three menuItems entries: 6 is body, 16 is crop and 19 is expand. Being
     * private, it can only be read from inside this object.
     */
    private val specialMenuIds = arrayListOf(6, 16, 19)

    // Maps a feature key to its menu id, 0 when the key is unknown.
    fun getIdByName(name: String?): Int {
        // Matching is exact and case-sensitive string equality, so "Body" or " body" falls through
        // to 0, as does a null name. Several keys are aliases for one id: "brightness" and
        // "lightness" both give 14001, and "temperature" and "warmth" both give 14006. Ids from
        // 14001 to 14022 belong to adjust tools and follow the 14*1000+k pattern of top-level id
        // 14 (adjust). For example, "curves" gives 14013, although the adjust entries are not
        // numbered in key order. Callers must treat 0 as "not found", since no menu uses it as an
        // id.
        return when (name) {
            "ai_touch" -> 1
            "retouch" -> 2
            "face" -> 3
            "makeup" -> 4
            "reshape" -> 5
            "body" -> 6
            "bg_blur" -> 7
            "remove" -> 8
            "hair_color" -> 9
            "skin" -> 10
            "cutout" -> 11
            "sticker" -> 12
            "filter" -> 13
            "adjust" -> 14
            "crop" -> 16
            "ai_enhance" -> 17
            "expand" -> 19
            "plump" -> 22
            "relight" -> 23
            "refine" -> 24
            "brightness", "lightness" -> 14001
            "exposure" -> 14022
            "saturation" -> 14005
            "contrast" -> 14002
            "temperature", "warmth" -> 14006
            "tint" -> 14007
            "fade" -> 14008
            "sharpen" -> 14009
            "vignette" -> 14010
            "auto_adjust", "ai_adjust" -> 14011
            "curves" -> 14013
            "hsl" -> 14012
            "highlights" -> 14014
            "shadows" -> 14015
            "vibrance" -> 14004
            "selective_adjust", "selective" -> 14021
            "dispersion" -> 14017
            "grain" -> 14020
            "clarity" -> 14019
            "ambiance" -> 14018
            "split_tone" -> 14016
            "complexion" -> 14003
            "brush" -> 25
            else -> 0
        }
    }
    /**
     * AI-touch items, id range 1001 to 1010 under top-level id 1. Index 1 holds an entry with -1
     * id, -1 text, EditMode.Line and -1 icon rather than a feature, so positions 0 and 2 onward
     * are the real tools. Any index-to-feature mapping must account for that slot. List order is
     * not id order: 1010 (double chin) sits between 1004 and 1005. Entries use different
     * constructor overloads. 1004 also passes EditLevel.Level1, and 1004, 1010, 1005 and 1009 add
     * two trailing ints, as (0, 2), (6, 2), (2, 2) and (2, 2). The first item differs from the
     * others by using CompareMode.NoChange.
     */
    val aiTouchItems = arrayListOf(
        DualToggleMenuItem(
            1001,
            R.string.bottom_item_node_ai_touch_automatic,
            EditMode.ResTextMinor,
            CompareMode.NoChange,
            R.drawable.icon_ai_touch_auto_off
        ),
        DualToggleMenuItem(
            -1, -1, EditMode.Line, CompareMode.NoneType, -1
        ),
        DualToggleMenuItem(
            1002,
            R.string.bottom_item_node_ai_touch_acne,
            EditMode.ResTextMinor,
            CompareMode.JustCompare,
            R.drawable.icon_ai_touch_acne
        ),
        DualToggleMenuItem(
            1003,
            R.string.bottom_item_node_ai_touch_smooth,
            EditMode.ResTextMinor,
            CompareMode.JustCompare,
            R.drawable.icon_ai_touch_smooth
        ),
        DualToggleMenuItem(
            1004,
            R.string.bottom_item_node_ai_touch_wrinkles,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.JustCompare,
            R.drawable.icon_ai_touch_wrinkle,
            0, 2
        ),
        DualToggleMenuItem(
            1010,
            R.string.bottom_item_node_ai_touch_double_chin,
            EditMode.ResTextMinor,
            CompareMode.JustCompare,
            R.drawable.icon_ai_touch_double_chin,
            6, 2
        ),
        DualToggleMenuItem(
            1005,
            R.string.bottom_item_node_ai_touch_dark_circles,
            EditMode.ResTextMinor,
            CompareMode.JustCompare,
            R.drawable.icon_ai_touch_darkcircle,
            2, 2
        ),
        DualToggleMenuItem(
            1006,
            R.string.bottom_item_node_ai_touch_details,
            EditMode.ResTextMinor,
            CompareMode.JustCompare,
            R.drawable.icon_ai_touch_details
        ),
        DualToggleMenuItem(
            1007,
            R.string.bottom_item_node_ai_touch_brighten,
            EditMode.ResTextMinor,
            CompareMode.JustCompare,
            R.drawable.icon_ai_touch_brighten
        ),
        DualToggleMenuItem(
            1008,
            R.string.bottom_item_node_ai_touch_whiten,
            EditMode.ResTextMinor,
            CompareMode.JustCompare,
            R.drawable.icon_ai_touch_whiten
        ),
        DualToggleMenuItem(
            1009,
            R.string.bottom_item_node_ai_touch_tidy,
            EditMode.ResTextMinor,
            CompareMode.JustCompare,
            R.drawable.icon_ai_touch_tidy,
            2, 2
        )
    )
    /**
     * Retouch items 2001 to 2011 under top-level id 2. All are SimpleMenuItem with
     * CompareMode.AllType, except heal (2006), which uses CompareAndUndoRedo. Dark circle (2004)
     * goes through another overload with a different argument order: drawable, then an int 2, then
     * the CompareMode last. Reordering its arguments to match the others would pick the other
     * overload or fail to compile.
     */
    val retouchItems = arrayListOf(
        SimpleMenuItem(
            2001,
            R.string.bottom_item_node_retouch_acne,
            CompareMode.AllType,
            R.drawable.icon_retouch_acne,
        ),
        SimpleMenuItem(
            2002,
            R.string.bottom_item_node_retouch_smooth,
            CompareMode.AllType,
            R.drawable.icon_retouch_smooth,
        ),
        SimpleMenuItem(
            2003,
            R.string.bottom_item_node_retouch_smoother,
            CompareMode.AllType,
            R.drawable.icon_retouch_smoother,
        ),
        SimpleMenuItem(
            2004,
            R.string.bottom_item_node_retouch_dark_circle,
            R.drawable.icon_retouch_darkcircle,
            2,
            CompareMode.AllType
        ),
        SimpleMenuItem(
            2005,
            R.string.bottom_item_node_retouch_details,
            CompareMode.AllType,
            R.drawable.icon_retouch_details,
        ),
        SimpleMenuItem(
            2006,
            R.string.bottom_item_node_retouch_heal,
            CompareMode.CompareAndUndoRedo,
            R.drawable.icon_retouch_heal,
        ),
        SimpleMenuItem(
            2007,
            R.string.bottom_item_node_retouch_noise,
            CompareMode.AllType,
            R.drawable.icon_retouch_noise,
        ),
        SimpleMenuItem(
            2008,
            R.string.bottom_item_node_retouch_matte,
            CompareMode.AllType,
            R.drawable.icon_retouch_matte,
        ),
        SimpleMenuItem(
            2009,
            R.string.bottom_item_node_retouch_brighten,
            CompareMode.AllType,
            R.drawable.icon_retouch_brighten,
        ),
        SimpleMenuItem(
            2010,
            R.string.bottom_item_node_retouch_whiten,
            CompareMode.AllType,
            R.drawable.icon_retouch_whiten,
        ),
        SimpleMenuItem(
            2011,
            R.string.bottom_item_node_retouch_darken,
            CompareMode.AllType,
            R.drawable.icon_retouch_darken,
        ),
    )
    /**
     * Face categories under top-level id 3. Each uses ResTextMinor, Level1 and
     * CompareMode.NoneType, and the list order differs from id order (3008 first, 3009 after 3002,
     * 3005 before 3004). Five ids, 3002 to 3007 except 3008, plus 3009, key the private group maps
     * below. 3008 and 3001 have no group in this object.
     */
    val faceItems = arrayListOf(
        LevelResourceItem(
            3008,
            R.string.bottom_item_node_face_my,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoneType,
            R.drawable.icon_face_my,
        ),
        LevelResourceItem(
            3001,
            R.string.bottom_item_node_face_presets,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoneType,
            R.drawable.icon_face_preset,
        ),
        LevelResourceItem(
            3002,
            R.string.bottom_item_node_face_shape,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoneType,
            R.drawable.icon_face_shape,
        ),
        LevelResourceItem(
            3009,
            R.string.bottom_item_node_face_3d_reshape,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoneType,
            R.drawable.icon_face_3d_reshape,
        ),
        LevelResourceItem(
            3003,
            R.string.bottom_item_node_face_ratio,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoneType,
            R.drawable.icon_face_ratio,
        ),
        LevelResourceItem(
            3005,
            R.string.bottom_item_node_face_eyebrow,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoneType,
            R.drawable.icon_face_eyebrows,
        ),
        LevelResourceItem(
            3004,
            R.string.bottom_item_node_face_eyes,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoneType,
            R.drawable.icon_face_eyes,
        ),
        LevelResourceItem(
            3006,
            R.string.bottom_item_node_face_nose,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoneType,
            R.drawable.icon_face_nose,
        ),
        LevelResourceItem(
            3007,
            R.string.bottom_item_node_face_mouth,
            EditMode.ResTextMinor,
            EditLevel.Level1,
            CompareMode.NoneType,
            R.drawable.icon_face_mouth,
        ),
    )
    //region FaceShape
    val faceShapeIds = intArrayOf(
        3101,
        3102,
        3103,
        3104,
        3105,
        3106,
        3107,
        3108,
    )
    /**
     * Face-shape sliders 3101 to 3108, in the same order as faceShapeIds and as the list under key
     * 3002 in faceShapeGroup. Adding or removing a slider means editing all three together,
     * because nothing here derives one from another. Each passes a single int (192 or 64) and a
     * boolean to the short FaceMenuItem overload.
     */
    val faceShapeItems = arrayListOf(
        FaceMenuItem(
            3101,
            R.string.bottom_item_node_face_shape_slim,
            R.drawable.icon_face_shape_slim,
            192, false
        ),
        FaceMenuItem(
            3102,
            R.string.bottom_item_node_face_shape_width,
            R.drawable.icon_face_shape_width,
            192, true
        ),
        FaceMenuItem(
            3103,
            R.string.bottom_item_node_face_shape_temples,
            R.drawable.icon_face_shape_temples,
            192, true
        ),
        FaceMenuItem(
            3104,
            R.string.bottom_item_node_face_shape_cheekbones,
            R.drawable.icon_face_shape_cheekbones,
            64, true
        ),
        FaceMenuItem(
            3105,
            R.string.bottom_item_node_face_shape_jaw,
            R.drawable.icon_face_shape_jaw,
            192, true
        ),
        FaceMenuItem(
            3106,
            R.string.bottom_item_node_face_shape_vshape,
            R.drawable.icon_face_shape_vshape,
            64, true
        ),
        FaceMenuItem(
            3107,
            R.string.bottom_item_node_face_shape_length,
            R.drawable.icon_face_shape_length,
            192, false
        ),
        FaceMenuItem(
            3108,
            R.string.bottom_item_node_face_shape_forehead,
            R.drawable.icon_face_shape_forehead,
            192, false
        )
    )
    /**
     * Links face category 3002 from faceItems to its child ids. This is the only tie in this
     * object between that category and the shape sliders.
     */
    private val faceShapeGroup = mapOf(
        3002 to listOf(3101, 3102, 3103, 3104, 3105, 3106, 3107, 3108)
    )
    //endregion
    //region Eyes
    val eyesIds = intArrayOf(
        3201,
        3202,
        3203,
        3204,
        3205,
        3206,
        3207,
        3208,
        3209,
        3210,
        3211,
    )
    /**
     * Eye sliders 3201 to 3211, kept in step with eyesIds and with eyesGroup under key 3004. All
     * pass true as the boolean. The int is 192 except for height (3203) and pupil size (3207),
     * which pass 64.
     */
    val eyesItems = arrayListOf(
        FaceMenuItem(
            3201,
            R.string.bottom_item_node_face_eyes_size,
            R.drawable.icon_face_eyes_size,
            192, true
        ),
        FaceMenuItem(
            3202,
            R.string.bottom_item_node_face_eyes_lift,
            R.drawable.icon_face_eyes_lift,
            192, true
        ),
        FaceMenuItem(
            3203,
            R.string.bottom_item_node_face_eyes_height,
            R.drawable.icon_face_eyes_height,
            64, true
        ),
        FaceMenuItem(
            3204,
            R.string.bottom_item_node_face_eyes_width,
            R.drawable.icon_face_eyes_width,
            192, true
        ),
        FaceMenuItem(
            3205,
            R.string.bottom_item_node_face_eyes_tilt,
            R.drawable.icon_face_eyes_tilt,
            192, true
        ),
        FaceMenuItem(
            3206,
            R.string.bottom_item_node_face_eyes_distance,
            R.drawable.icon_face_eyes_distance,
            192, true
        ),
        FaceMenuItem(
            3207,
            R.string.bottom_item_node_face_eyes_pupil_size,
            R.drawable.icon_face_eyes_pupilsize,
            64, true
        ),
        FaceMenuItem(
            3208,
            R.string.bottom_item_node_face_eyes_inner_corner,
            R.drawable.icon_face_eyes_innercorner,
            192, true
        ),
        FaceMenuItem(
            3209,
            R.string.bottom_item_node_face_eyes_outer_corner,
            R.drawable.icon_face_eyes_outercorner,
            192, true
        ),
        FaceMenuItem(
            3210,
            R.string.bottom_item_node_face_eyes_lower_eyelid,
            R.drawable.icon_face_eyes_lowereyelid,
            192, true
        ),
        FaceMenuItem(
            3211,
            R.string.bottom_item_node_face_eyes_eye_tail,
            R.drawable.icon_face_eyes_eyetail,
            192, true
        )
    )
    /**
     * Links eyes category 3004 to its eleven child ids. The list must match eyesIds and the order
     * of eyesItems.
     */
    private val eyesGroup = mapOf(
        3004 to listOf(3201, 3202, 3203, 3204, 3205, 3206, 3207, 3208, 3209, 3210, 3211)
    )
    //endregion
    //region eb
    val eyebrowIds = intArrayOf(
        3301,
        3302,
        3303,
        3304,
        3305,
        3306,
    )
    /**
     * Eyebrow sliders 3301 to 3306, mirrored by eyebrowIds and eyebrowGroup under key 3005. Peak
     * (3304) and tilt (3305) pass 64; the rest pass 192, all with true.
     */
    val eyebrowItems = arrayListOf(
        FaceMenuItem(
            3301,
            R.string.bottom_item_node_face_eyebrow_thi,
            R.drawable.icon_face_eyebrow_thi,
            192, true
        ),
        FaceMenuItem(
            3302,
            R.string.bottom_item_node_face_eyebrow_length,
            R.drawable.icon_face_eyebrow_length,
            192, true
        ),
        FaceMenuItem(
            3303,
            R.string.bottom_item_node_face_eyebrow_lift,
            R.drawable.icon_face_eyebrow_lift,
            192, true
        ),
        FaceMenuItem(
            3304,
            R.string.bottom_item_node_face_eyebrow_peak,
            R.drawable.icon_face_eyebrow_peak,
            64, true
        ),
        FaceMenuItem(
            3305,
            R.string.bottom_item_node_face_eyebrow_tilt,
            R.drawable.icon_face_eyebrow_tilt,
            64, true
        ),
        FaceMenuItem(
            3306,
            R.string.bottom_item_node_face_eyes_distance,
            R.drawable.icon_face_eyebrow_distance,
            192, true
        )
    )
    /**
     * Links eyebrow category 3005 to ids 3301 to 3306, in the same order as eyebrowItems.
     */
    private val eyebrowGroup = mapOf(
        3005 to listOf(3301, 3302, 3303, 3304, 3305, 3306)
    )
    //endregion
    //region nose
    val noseIds = intArrayOf(
        3401,
        3402,
        3403,
        3404,
        3405,
        3406,
    )
    /**
     * Nose sliders 3401 to 3406, mirrored by noseIds and noseGroup under key 3006. Unlike the eye
     * and eyebrow lists, every nose entry passes false as the boolean. Wing (3404) and bridge
     * (3405) use 64 instead of 192.
     */
    val noseItems = arrayListOf(
        FaceMenuItem(
            3401,
            R.string.bottom_item_node_face_nose_size,
            R.drawable.icon_face_nose_size,
            192, false
        ),
        FaceMenuItem(
            3402,
            R.string.bottom_item_node_face_nose_width,
            R.drawable.icon_face_nose_width,
            192, false
        ),
        FaceMenuItem(
            3403,
            R.string.bottom_item_node_face_nose_tip,
            R.drawable.icon_face_nose_tip,
            192, false
        ),
        FaceMenuItem(
            3404,
            R.string.bottom_item_node_face_nose_wing,
            R.drawable.icon_face_nose_wing,
            64, false
        ),
        FaceMenuItem(
            3405,
            R.string.bottom_item_node_face_nose_bridge,
            R.drawable.icon_face_nose_bridge,
            64, false
        ),
        FaceMenuItem(
            3406,
            R.string.bottom_item_node_face_nose_lift,
            R.drawable.icon_face_nose_lift,
            192, false
        )
    )
    /**
     * Links nose category 3006 to ids 3401 to 3406.
     */
    private val noseGroup = mapOf(
        3006 to listOf(3401, 3402, 3403, 3404, 3405, 3406)
    )
    //endregion
    //region mouth
    val mouthIds = intArrayOf(
        3501,
        3502,
        3503,
        3504,
        3505,
        3506,
    )
    /**
     * Mouth sliders 3501 to 3506, mirrored by mouthIds and mouthGroup under key 3007. All pass
     * false, and the upper lip (3504) and lower lip (3505) entries pass 64 instead of 192.
     */
    val mouthItems = arrayListOf(
        FaceMenuItem(
            3501,
            R.string.bottom_item_node_face_mouth_size,
            R.drawable.icon_face_mouth_size,
            192, false
        ),
        FaceMenuItem(
            3502,
            R.string.bottom_item_node_face_mouth_lift,
            R.drawable.icon_face_mouth_lift,
            192, false
        ),
        FaceMenuItem(
            3503,
            R.string.bottom_item_node_face_mouth_width,
            R.drawable.icon_face_mouth_width,
            192, false
        ),
        FaceMenuItem(
            3504,
            R.string.bottom_item_node_face_mouth_upperlip,
            R.drawable.icon_face_mouth_upperlip,
            64, false
        ),
        FaceMenuItem(
            3505,
            R.string.bottom_item_node_face_mouth_lowerlip,
            R.drawable.icon_face_mouth_lowerlip,
            64, false
        ),
        FaceMenuItem(
            3506,
            R.string.bottom_item_node_face_mouth_smile,
            R.drawable.icon_face_mouth_smile,
            192, false
        )
    )
    /**
     * Links mouth category 3007 to ids 3501 to 3506.
     */
    private val mouthGroup = mapOf(
        3007 to listOf(3501, 3502, 3503, 3504, 3505, 3506)
    )
    //endregion
    //region ratio
    val ratioIds = intArrayOf(
        3601,
        3602,
        3603,
        3604,
    )
    /**
     * Ratio items 3601 to 3604, grouped under face category 3003. The first goes through the long
     * FaceMenuItem overload: EditMode.ResTextSub, EditLevel.Level2, CompareMode.CompareAndSeekBar,
     * then the ints 2, 2 and false. The other three use the short form with 192. Code reading mode
     * or level from these items therefore meets two shapes in one list.
     */
    val ratioItems = arrayListOf(
        FaceMenuItem(
            3601,
            R.string.bottom_item_node_face_ratio_top,
            EditMode.ResTextSub,
            EditLevel.Level2,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_face_ratio_top,
            2, 2, false
        ),
        FaceMenuItem(
            3602,
            R.string.bottom_item_node_face_ratio_upper,
            R.drawable.icon_face_ratio_upper,
            192, false
        ),
        FaceMenuItem(
            3603,
            R.string.bottom_item_node_face_ratio_middle,
            R.drawable.icon_face_ratio_middle,
            192, false
        ),
        FaceMenuItem(
            3604,
            R.string.bottom_item_node_face_ratio_lower,
            R.drawable.icon_face_ratio_lower,
            192, false
        )
    )
    /**
     * Links ratio category 3003 to ids 3601 to 3604. The 36xx range is not derived from 3003, so
     * this map is the only link between them.
     */
    private val ratioGroup = mapOf(
        3003 to listOf(3601, 3602, 3603, 3604)
    )
    //endregion
    //region reshape3d
    val reshape3dIds = intArrayOf(
        3901,
        3902,
        3903,
        3904,
    )
    /**
     * 3D reshape items 3901 to 3904 under face category 3009. Nod (3901) and rotate (3902) use the
     * long overload with ResTextSub, Level2 and CompareAndSeekBar. Angle and symmetry use the
     * short form with 192, so the list mixes two item shapes, as the ratio list does.
     */
    val reshape3dItems = arrayListOf(
        FaceMenuItem(
            3901,
            R.string.bottom_item_node_face_3d_reshape_nod,
            EditMode.ResTextSub,
            EditLevel.Level2,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_face_3d_nod,
            2, 2, false
        ),
        FaceMenuItem(
            3902,
            R.string.bottom_item_node_face_3d_reshape_rotate,
            EditMode.ResTextSub,
            EditLevel.Level2,
            CompareMode.CompareAndSeekBar,
            R.drawable.icon_face_3d_rotate,
            2, 2, false
        ),
        FaceMenuItem(
            3903,
            R.string.bottom_item_node_face_3d_reshape_angle,
            R.drawable.icon_face_3d_angle,
            192, false
        ),
        FaceMenuItem(
            3904,
            R.string.bottom_item_node_face_3d_reshape_symmetry,
            R.drawable.icon_face_3d_symmetry,
            192, false
        )
    )
    /**
     * Links face category 3009 to ids 3901 to 3904, matching reshape3dIds and the order of
     * reshape3dItems.
     */
    private val reshape3dGroup = mapOf(
        3009 to listOf(3901, 3902, 3903, 3904)
    )
    //endregion
    val reshapeItems = arrayListOf(
        ToggleMenuItem(
            5001,
            R.string.bottom_item_node_reshape,
            CompareMode.CompareAndUndoRedo,
            R.drawable.icon_reshape
        ),
        ToggleMenuItem(
            5002,
            R.string.bottom_item_node_reshape_detail,
            CompareMode.CompareAndUndoRedo,
            R.drawable.icon_reshape_detail
        ),
        ToggleMenuItem(
            5007,
            R.string.bottom_item_node_reshape_lite,
            CompareMode.CompareAndUndoRedo,
            R.drawable.icon_reshape_lite
        ),
        ToggleMenuItem(
            5003,
            R.string.bottom_item_node_reshape_bloat,
            CompareMode.CompareAndUndoRedo,
            R.drawable.icon_reshape_bloat
        ),
        ToggleMenuItem(
            5004,
            R.string.bottom_item_node_reshape_recovery,
            CompareMode.CompareAndUndoRedo,
            R.drawable.icon_reshape_recovery
        ),
        ToggleMenuItem(
            5005,
            R.string.bottom_item_node_reshape_reset,
            CompareMode.CompareAndUndoRedo,
            R.drawable.icon_reshape_reset
        ),
    )
    /**
     * Manual body tools 6101 to 6106, all ToggleGroupMenuItem with 192 and
     * CompareMode.CompareAndUndoRedo. The 61xx range keeps them apart from the automatic tools
     * (62xx) and the muscle tools (63xx) under top-level id 6. 6104 reuses the auto-breasts string
     * and drawable that 6202 uses, so both lists show the same label and icon for different ids.
     */
    val bodyItems = arrayListOf(
        ToggleGroupMenuItem(
            6101,
            R.string.bottom_item_node_body_tall,
            R.drawable.icon_body_tall,
            192, CompareMode.CompareAndUndoRedo
        ),
        ToggleGroupMenuItem(
            6102,
            R.string.bottom_item_node_body_slim,
            R.drawable.icon_body_slim,
            192, CompareMode.CompareAndUndoRedo
        ),
        ToggleGroupMenuItem(
            6103,
            R.string.bottom_item_node_body_head,
            R.drawable.icon_body_head,
            192, CompareMode.CompareAndUndoRedo
        ),
        ToggleGroupMenuItem(
            6104,
            R.string.bottom_item_node_body_auto_breasts,
            R.drawable.icon_body_auto_breasts,
            192, CompareMode.CompareAndUndoRedo
        ),
        ToggleGroupMenuItem(
            6105,
            R.string.bottom_item_node_body_waist,
            R.drawable.icon_body_waist,
            192, CompareMode.CompareAndUndoRedo
        ),
        ToggleGroupMenuItem(
            6106,
            R.string.bottom_item_node_body_hip,
            R.drawable.icon_body_hips,
            192, CompareMode.CompareAndUndoRedo
        )
    )
    /**
     * Automatic body tools 6201 to 6214, all with CompareMode.JustCompare. Most pass one int (192
     * or 64). Straight (6209) and shoulders (6211) instead pass two ints, 2 and 2, which selects
     * another ToggleGroupMenuItem overload.
     */
    val autoBodyItems = arrayListOf(
        ToggleGroupMenuItem(
            6201,
            R.string.bottom_item_node_body_auto_head,
            R.drawable.icon_body_auto_head,
            192, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6202,
            R.string.bottom_item_node_body_auto_breasts,
            R.drawable.icon_body_auto_breasts,
            192, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6203,
            R.string.bottom_item_node_body_auto_belly,
            R.drawable.icon_body_auto_belly,
            64, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6204,
            R.string.bottom_item_node_body_auto_waist,
            R.drawable.icon_body_auto_waist,
            192, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6205,
            R.string.bottom_item_node_body_auto_hips,
            R.drawable.icon_body_auto_hips,
            64, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6206,
            R.string.bottom_item_node_body_auto_hips_lift,
            R.drawable.icon_body_auto_hips_left,
            64, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6207,
            R.string.bottom_item_node_body_auto_length,
            R.drawable.icon_body_auto_length,
            192, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6208,
            R.string.bottom_item_node_body_auto_legs,
            R.drawable.icon_body_auto_legs,
            192, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6209,
            R.string.bottom_item_node_body_auto_straight,
            R.drawable.icon_body_auto_straight,
            2, 2, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6210,
            R.string.bottom_item_node_body_auto_arms,
            R.drawable.icon_body_auto_arms,
            192, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6211,
            R.string.bottom_item_node_body_auto_shoulders,
            R.drawable.icon_body_auto_shoulders,
            2, 2, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6212,
            R.string.bottom_item_node_body_auto_neck,
            R.drawable.icon_body_auto_neck,
            192, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6213,
            R.string.bottom_item_node_body_auto_neck_thickness,
            R.drawable.icon_body_auto_neck_thickness,
            192, CompareMode.JustCompare
        ),
        ToggleGroupMenuItem(
            6214,
            R.string.bottom_item_node_body_auto_neck_length,
            R.drawable.icon_body_auto_neck_length,
            192, CompareMode.JustCompare
        ),
    )
    /**
     * Muscle tools 6301 to 6306 with CompareMode.AllType, each passing two equal ints: 1 and 1,
     * except breasts (6305), which passes 5 and 5. Breasts and arms reuse drawables from the
     * automatic body set.
     */
    val muscleItems = arrayListOf(
        ToggleGroupMenuItem(
            6301,
            R.string.bottom_item_node_muscle_body,
            R.drawable.icon_muscle_body,
            1,
            1, CompareMode.AllType
        ),
        ToggleGroupMenuItem(
            6302,
            R.string.bottom_item_node_muscle_abs,
            R.drawable.icon_muscle_abs,
            1,
            1, CompareMode.AllType
        ),
        ToggleGroupMenuItem(
            6303,
            R.string.bottom_item_node_muscle_vline,
            R.drawable.icon_muscle_vline,
            1,
            1, CompareMode.AllType
        ),
        ToggleGroupMenuItem(
            6304,
            R.string.bottom_item_node_muscle_chest,
            R.drawable.icon_muscle_pecs,
            1,
            1, CompareMode.AllType
        ),
        ToggleGroupMenuItem(
            6305,
            R.string.bottom_item_node_muscle_breasts,
            R.drawable.icon_body_auto_breasts,
            5,
            5, CompareMode.AllType
        ),
        ToggleGroupMenuItem(
            6306,
            R.string.bottom_item_node_muscle_arms,
            R.drawable.icon_body_auto_arms,
            1,
            1, CompareMode.AllType
        )
    )
    /**
     * Crop tools 16001 to 16007 under top-level id 16. Index 1 is a -1/EditMode.Line entry like
     * the one in aiTouchItems, so the real tools sit at index 0 and from 2 onward. CompareMode
     * sorts them into three kinds: reset, rotate and flip use NoChange; angle, vertical and
     * horizontal use JustSeekBar; ratio uses NoneType.
     */
    val cropItems = arrayListOf(
        IntensityMenuItem(
            16001,
            R.string.bottom_item_node_crop_reset,
            CompareMode.NoChange,
            R.drawable.icon_crop_reset
        ),
        IntensityMenuItem(-1, -1, EditMode.Line, CompareMode.NoneType, -1),
        IntensityMenuItem(
            16002,
            R.string.bottom_item_node_crop_ratio,
            CompareMode.NoneType,
            R.drawable.icon_crop_ratio
        ),
        IntensityMenuItem(
            16003,
            R.string.bottom_item_node_crop_angle,
            CompareMode.JustSeekBar,
            R.drawable.icon_crop_angle
        ),
        IntensityMenuItem(
            16004,
            R.string.bottom_item_node_crop_vertical,
            CompareMode.JustSeekBar,
            R.drawable.icon_crop_vertical
        ),
        IntensityMenuItem(
            16005,
            R.string.bottom_item_node_crop_horizontal,
            CompareMode.JustSeekBar,
            R.drawable.icon_crop_horizontal
        ),
        IntensityMenuItem(
            16006,
            R.string.bottom_item_node_crop_rotate,
            CompareMode.NoChange,
            R.drawable.icon_crop_rotate
        ),
        IntensityMenuItem(
            16007,
            R.string.bottom_item_node_crop_flip,
            CompareMode.NoChange,
            R.drawable.icon_crop_flip
        ),
    )
    /**
     * Relight presets 23000 to 23004, matching the id 23 that getIdByName returns for "relight".
     * Each pairs a RelightType with an asset path and two ints. The pairs are (0, 352), (0, 352),
     * (2, 64), (1, 320) and (1, 320). The first two pass a drawable resource. The flash, backlight
     * and hair-light entries pass 0 in that position and give only a path under relight/thumbnail.
     */
    val relightItems = arrayListOf(
        ColorMenuItem(
            23000,
            R.string.none,
            R.drawable.icon_none,
            "", RelightType.NONE,
            0, 352
        ),
        ColorMenuItem(
            23001,
            R.string.relight_custom,
            R.drawable.icon_relight_adjust,
            "relight/thumbnail/thumbnail_custom.jpg", RelightType.CUSTOM,
            0, 352
        ),
        ColorMenuItem(
            23002,
            R.string.bottom_item_node_relight_flash,
            0,
            "relight/thumbnail/thumbnail_flash.jpg", RelightType.FLASH,
            2, 64
        ),
        ColorMenuItem(
            23003,
            R.string.bottom_item_node_relight_Backlight,
            0,
            "relight/thumbnail/thumbnail_backlight.jpg", RelightType.BACKLIGHT,
            1, 320
        ),
        ColorMenuItem(
            23004,
            R.string.bottom_item_node_relight_Hair_light,
            0,
            "relight/thumbnail/thumbnail_hairlight.jpg", RelightType.HAIRLIGHT,
            1, 320
        )
    )
}
