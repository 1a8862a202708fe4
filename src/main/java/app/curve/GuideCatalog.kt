/*
 * Holds fixed help-guide data for the editor screens. Each GuideItem pairs a feature id with icon,
 * title and description resources, a videoUrl string, a first-frame drawable and an image height.
 * Named lists group these items by editing area, and two LinkedHashMaps index those same list
 * objects: one by an integer key, one by a title string resource, each keeping the order written.
 * Everything is built once, top to bottom, when the singleton is first touched, so the maps always
 * see finished lists. Nothing here changes the data afterwards, but the ArrayList and
 * LinkedHashMap types leave it mutable to callers.
 */
package app.curve

import app.model.DescItem
import app.model.GuideItem
import midaza.bodyeditor.faceapp.R
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * The JVM initializes this singleton once, on first access, running the property initializers in
 * declaration order. That order is why every list sits above the two maps and featureIds: the maps
 * read the lists while they are being built.
 */
object GuideCatalog {

  /**
   * This one-item list is filed under key 1 in guidesByFeatureId, while its item carries featureId
   * 1009. A lookup by 1 therefore returns this list, and a search for 1009 must look inside the
   * lists. Map keys and item featureIds are separate numbers throughout this object.
   */
  val aiTouchGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 1009,
      iconRes = R.drawable.icon_ai_touch_tidy,
      titleRes = R.string.guide_ai_touch_tidy_title,
      descRes = R.string.guide_ai_touch_tidy_explain,
      videoUrl = "https://help.example/android/help/36_aitouch_tidy.webp",
      frameRes = R.drawable.first_frame_tidy,
      imageHeight = 192
    )
  )

  /**
   * Holds six items with featureIds 2001, 2002, 2004, 2005, 2010 and 2011, in that order.
   * featureIds repeats exactly these six values in the same sequence. The list is reachable under
   * key 2 and under bottom_navigation_edit_retouch.
   */
  val retouchGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 2001,
      iconRes = R.drawable.icon_retouch_acne,
      titleRes = R.string.bottom_item_node_retouch_acne,
      descRes = R.string.guide_retouch_acne_explain,
      videoUrl = "https://help.example/android/help/01_acne.webp",
      frameRes = R.drawable.first_frame_acne,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 2002,
      iconRes = R.drawable.icon_retouch_smooth,
      titleRes = R.string.bottom_item_node_retouch_smooth,
      descRes = R.string.guide_retouch_smooth_explain,
      videoUrl = "https://help.example/android/help/02_smooth.webp",
      frameRes = R.drawable.first_frame_smooth,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 2004,
      iconRes = R.drawable.icon_retouch_darkcircle,
      titleRes = R.string.guide_retouch_dark_circle_title,
      descRes = R.string.guide_retouch_dark_circle_explain,
      videoUrl = "https://help.example/android/help/03_dark.webp",
      frameRes = R.drawable.first_frame_dark_circle,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 2005,
      iconRes = R.drawable.icon_retouch_details,
      titleRes = R.string.bottom_item_node_retouch_details,
      descRes = R.string.guide_retouch_details_explain,
      videoUrl = "https://help.example/android/help/24_eyeLighten.webp",
      frameRes = R.drawable.first_frame_eyelighten,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 2010,
      iconRes = R.drawable.icon_retouch_whiten,
      titleRes = R.string.bottom_item_node_retouch_whiten,
      descRes = R.string.guide_retouch_whiten_explain,
      videoUrl = "https://help.example/android/help/04_teeth.webp",
      frameRes = R.drawable.first_frame_teeth,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 2011,
      iconRes = R.drawable.icon_retouch_darken,
      titleRes = R.string.bottom_item_node_retouch_darken,
      descRes = R.string.guide_retouch_darken_explain,
      videoUrl = "https://help.example/android/help/05_darken.webp",
      frameRes = R.drawable.first_frame_darken,
      imageHeight = 192
    )
  )

  /**
   * Holds five items whose field values equal those of removeBasicGuide, removeMarqueeLassoGuides
   * (two items), removeAutoGuide and removePatchGuide. Their order is 106, 115, 116, 117, 107.
   * They are separate instances, so a change to one remove guide must be made here and in its
   * single-purpose list. Only guidesByTitleRes reaches this combined list.
   */
  val removeGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 106,
      iconRes = R.drawable.icon_remove_basic,
      titleRes = R.string.basic,
      descRes = R.string.help_basic_tip,
      videoUrl = "https://help.example/android/help/remove_basic.webp",
      frameRes = R.drawable.first_frame_remove_basic,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 115,
      iconRes = R.drawable.icon_remove_marquee,
      titleRes = R.string.marquee,
      descRes = R.string.help_advanced_marquee_desc,
      videoUrl = "https://help.example/android/help/remove_marquee.webp",
      frameRes = R.drawable.first_frame_remove_marquee,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 116,
      iconRes = R.drawable.icon_remove_lasso,
      titleRes = R.string.lasso,
      descRes = R.string.help_advanced_lasso_desc,
      videoUrl = "https://help.example/android/help/remove_lasso.webp",
      frameRes = R.drawable.first_frame_remove_lasso,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 117,
      iconRes = R.drawable.icon_advanced_auto,
      titleRes = R.string.auto,
      descRes = R.string.help_remove_auto_desc,
      videoUrl = "https://help.example/android/help/remove_auto.webp",
      frameRes = R.drawable.first_frame_remove_auto,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 107,
      iconRes = R.drawable.icon_remove_patch,
      titleRes = R.string.patch,
      descRes = R.string.help_patch_tip,
      videoUrl = "https://help.example/android/help/remove_patch.webp",
      frameRes = R.drawable.first_frame_remove_patch,
      imageHeight = 192
    )
  )

  /**
   * Same values as the first item of removeGuides. Its guidesByFeatureId key, 106, equals the
   * item's own featureId.
   */
  val removeBasicGuide: List<GuideItem> = listOf(
    GuideItem(
      featureId = 106,
      iconRes = R.drawable.icon_remove_basic,
      titleRes = R.string.basic,
      descRes = R.string.help_basic_tip,
      videoUrl = "https://help.example/android/help/remove_basic.webp",
      frameRes = R.drawable.first_frame_remove_basic,
      imageHeight = 192
    )
  )

  /**
   * Holds the marquee and lasso items (115, 116), filed under key 114, which matches neither of
   * them. Asking guidesByFeatureId for 115 or 116 directly returns null.
   */
  val removeMarqueeLassoGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 115,
      iconRes = R.drawable.icon_remove_marquee,
      titleRes = R.string.marquee,
      descRes = R.string.help_advanced_marquee_desc,
      videoUrl = "https://help.example/android/help/remove_marquee.webp",
      frameRes = R.drawable.first_frame_remove_marquee,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 116,
      iconRes = R.drawable.icon_remove_lasso,
      titleRes = R.string.lasso,
      descRes = R.string.help_advanced_lasso_desc,
      videoUrl = "https://help.example/android/help/remove_lasso.webp",
      frameRes = R.drawable.first_frame_remove_lasso,
      imageHeight = 192
    )
  )

  /**
   * Matches the fourth item of removeGuides; its key, 117, equals its featureId.
   */
  val removeAutoGuide: List<GuideItem> = listOf(
    GuideItem(
      featureId = 117,
      iconRes = R.drawable.icon_advanced_auto,
      titleRes = R.string.auto,
      descRes = R.string.help_remove_auto_desc,
      videoUrl = "https://help.example/android/help/remove_auto.webp",
      frameRes = R.drawable.first_frame_remove_auto,
      imageHeight = 192
    )
  )

  /**
   * Matches the last item of removeGuides; keyed 107, the same as its featureId.
   */
  val removePatchGuide: List<GuideItem> = listOf(
    GuideItem(
      featureId = 107,
      iconRes = R.drawable.icon_remove_patch,
      titleRes = R.string.patch,
      descRes = R.string.help_patch_tip,
      videoUrl = "https://help.example/android/help/remove_patch.webp",
      frameRes = R.drawable.first_frame_remove_patch,
      imageHeight = 192
    )
  )

  /**
   * Single detach item with featureId 108. It is reachable under key 108 and under
   * R.string.cutout.
   */
  val detachGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 108,
      iconRes = R.drawable.icon_cutout_detach,
      titleRes = R.string.detach,
      descRes = R.string.help_cutout_detach,
      videoUrl = "https://help.example/android/help/cutout_detach.webp",
      frameRes = R.drawable.first_frame_cutout_detach,
      imageHeight = 192
    )
  )

  /**
   * Every field except featureId equals the third item of aiEditGuides: 109 here, 19 there. Which
   * guide a feature-id search returns therefore depends on the list searched. guidesByFeatureId
   * files this list under 109.
   */
  val freeExpandGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 109,
      iconRes = R.drawable.icon_expand_free,
      titleRes = R.string.freely_expand,
      descRes = R.string.freely_expand_des,
      videoUrl = "https://help.example/android/help/help_ai_expand_free.webp",
      frameRes = R.drawable.first_frame_help_ai_expand_free,
      imageHeight = 192
    )
  )

  /**
   * Field for field equal to the last item of aiEditGuides, featureId 113 included. It is keyed
   * 113 in guidesByFeatureId.
   */
  val aiCartoonGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 113,
      iconRes = R.drawable.icon_aiedits_aicartoon,
      titleRes = R.string.ai_cartoon,
      descRes = R.string.ai_cartoon_guide_des,
      videoUrl = "https://help.example/android/help/help_ai_cartoon.webp",
      frameRes = R.drawable.first_frame_ai_cartoon,
      imageHeight = 192
    )
  )

  /**
   * featureId 6003 appears twice as a key in guidesByFeatureId, both times with this list, and it
   * is also the last entry of featureIds.
   */
  val muscleGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 6003,
      iconRes = R.drawable.icon_body_muscle,
      titleRes = R.string.bottom_item_node_muscle,
      descRes = R.string.guide_muscle_desc,
      videoUrl = "https://help.example/android/help/help_ai_muscle.jpg",
      frameRes = R.drawable.first_frame_help_ai_muscle,
      imageHeight = 192
    )
  )

  /**
   * The first two items both carry featureId 3, so a search by featureId over this list stops at
   * the single-face entry and never reaches the multiple-faces one. featureIds contains 3 but not
   * 3001.
   */
  val faceGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 3,
      iconRes = R.drawable.icon_face_shapes,
      titleRes = R.string.guide_face_single_title,
      descRes = R.string.guide_face_single_explain,
      videoUrl = "https://help.example/android/help/11_faceAdjust.webp",
      frameRes = R.drawable.first_frame_faceadjust,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 3,
      iconRes = R.drawable.icon_faces_shape,
      titleRes = R.string.guide_face_multiple_title,
      descRes = R.string.guide_face_multiple_explain,
      videoUrl = "https://help.example/android/help/13_facesadjust.webp",
      frameRes = R.drawable.first_frame_facesadjust,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 3001,
      iconRes = R.drawable.icon_face_presets,
      titleRes = R.string.guide_face_my_presets_title,
      descRes = R.string.guide_face_presets_explain,
      videoUrl = "https://help.example/android/help/35_face_presets.webp",
      frameRes = R.drawable.first_frame_faces_preset,
      imageHeight = 192
    )
  )

  /**
   * Items run 5001, 5007, 5003, 5004, 5006, which is not numeric order. featureIds copies the
   * first four in this order and omits 5006. The 5006 item shares its icon and title resources
   * with the last item of autoBodyGuides but has its own description, video and frame.
   */
  val reshapeGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 5001,
      iconRes = R.drawable.icon_reshape,
      titleRes = R.string.bottom_item_node_reshape,
      descRes = R.string.guide_reshape_reshape_explain,
      videoUrl = "https://help.example/android/help/06_reshape_2.webp",
      frameRes = R.drawable.first_frame_reshape,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 5007,
      iconRes = R.drawable.icon_reshape_lite,
      titleRes = R.string.bottom_item_node_reshape_lite,
      descRes = R.string.guide_reshape_lite_explain,
      videoUrl = "https://help.example/android/help/reshape_detail.webp",
      frameRes = R.drawable.first_frame_lite,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 5003,
      iconRes = R.drawable.icon_reshape_bloat,
      titleRes = R.string.bottom_item_node_reshape_bloat,
      descRes = R.string.guide_reshape_bloat_explain,
      videoUrl = "https://help.example/android/help/07_bloat.webp",
      frameRes = R.drawable.first_frame_bloat,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 5004,
      iconRes = R.drawable.icon_reshape_recovery,
      titleRes = R.string.bottom_item_node_reshape_recovery,
      descRes = R.string.guide_reshape_recovery,
      videoUrl = "https://help.example/android/help/21_reshape_recovery.webp",
      frameRes = R.drawable.first_frame_reshape_recovery,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 5006,
      iconRes = R.drawable.icon_reshape_protect,
      titleRes = R.string.background_protect,
      descRes = R.string.guide_reshape_protect_detail,
      videoUrl = "https://help.example/android/help/reshape_protect.webp",
      frameRes = R.drawable.first_frame_reshape_protect,
      imageHeight = 192
    )
  )

  /**
   * Five items, 6101 to 6106 with 6102 absent. The list is filed under key 6001, and featureIds
   * includes all five ids in this order.
   */
  val manualBodyGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 6101,
      iconRes = R.drawable.icon_body_tall,
      titleRes = R.string.bottom_item_node_body_tall,
      descRes = R.string.guide_body_tall_explain,
      videoUrl = "https://help.example/android/help/08_tall.webp",
      frameRes = R.drawable.first_frame_tall,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 6103,
      iconRes = R.drawable.icon_body_head,
      titleRes = R.string.bottom_item_node_body_head,
      descRes = R.string.guide_body_head_explain,
      videoUrl = "https://help.example/android/help/26_head.webp",
      frameRes = R.drawable.first_frame_head,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 6104,
      iconRes = R.drawable.icon_body_auto_breasts,
      titleRes = R.string.bottom_item_node_body_auto_breasts,
      descRes = R.string.guide_breasts_explain,
      videoUrl = "https://help.example/android/help/33_breasts.webp",
      frameRes = R.drawable.first_frame_breasts,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 6105,
      iconRes = R.drawable.icon_body_waist,
      titleRes = R.string.bottom_item_node_body_waist,
      descRes = R.string.guide_body_waist_explain,
      videoUrl = "https://help.example/android/help/27_waist.webp",
      frameRes = R.drawable.first_frame_waist,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 6106,
      iconRes = R.drawable.icon_body_hips,
      titleRes = R.string.bottom_item_node_body_hip,
      descRes = R.string.guide_body_hip_explain,
      videoUrl = "https://help.example/android/help/28_hip.webp",
      frameRes = R.drawable.first_frame_hip,
      imageHeight = 192
    )
  )

  /**
   * Filed under key 6002. featureIds carries 6203, 6205, 6206 and 6209 but not the final protect
   * item, 6215.
   */
  val autoBodyGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 6203,
      iconRes = R.drawable.icon_body_auto_belly,
      titleRes = R.string.bottom_item_node_body_auto_belly,
      descRes = R.string.guide_body_belly_desc,
      videoUrl = "https://help.example/android/help/37_body_belly.webp",
      frameRes = R.drawable.first_frame_auto_belly,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 6205,
      iconRes = R.drawable.icon_body_auto_hips,
      titleRes = R.string.bottom_item_node_body_auto_hips,
      descRes = R.string.guide_body_hips_desc,
      videoUrl = "https://help.example/android/help/39_body_hips.webp",
      frameRes = R.drawable.first_frame_auto_hips,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 6206,
      iconRes = R.drawable.icon_body_auto_hips_left,
      titleRes = R.string.bottom_item_node_body_auto_hips_lift,
      descRes = R.string.guide_body_hips_lift_desc,
      videoUrl = "https://help.example/android/help/38_body_hips_lift.webp",
      frameRes = R.drawable.first_frame_auto_hips_lift,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 6209,
      iconRes = R.drawable.icon_body_auto_straight,
      titleRes = R.string.bottom_item_node_body_auto_straight,
      descRes = R.string.guide_body_straight_desc,
      videoUrl = "https://help.example/android/help/40_body_straight.webp",
      frameRes = R.drawable.first_frame_auto_straight,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 6215,
      iconRes = R.drawable.icon_reshape_protect,
      titleRes = R.string.background_protect,
      descRes = R.string.guide_body_protect_detail,
      videoUrl = "https://help.example/android/help/body_protect.webp",
      frameRes = R.drawable.first_frame_body_protect,
      imageHeight = 192
    )
  )

  /**
   * Keyed 4 in guidesByFeatureId. It holds only the position and eraser items; the lipstick,
   * eyebrow and eye guides live in their own lists and are not part of it.
   */
  val makeupGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 4009,
      iconRes = R.drawable.icon_makeup_position,
      titleRes = R.string.guide_makeup_position_title,
      descRes = R.string.guide_makeup_position_detail,
      videoUrl = "https://help.example/android/help/makeup_position.webp",
      frameRes = R.drawable.first_frame_makeup_position,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 4010,
      iconRes = R.drawable.icon_makeup_eraser,
      titleRes = R.string.guide_makeup_eraser_title,
      descRes = R.string.guide_makeup_eraser_detail,
      videoUrl = "https://help.example/android/help/makeup_eraser.webp",
      frameRes = R.drawable.first_frame_makeup_eraser,
      imageHeight = 192
    )
  )

  /**
   * Reachable under key 23, its own featureId, and under guide_relight_title, which is also this
   * item's titleRes.
   */
  val relightGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 23,
      iconRes = R.drawable.icon_bottom_menu_relight,
      titleRes = R.string.guide_relight_title,
      descRes = R.string.guide_relight_detail,
      videoUrl = "https://help.example/android/help/relight_custom.webp",
      frameRes = R.drawable.first_frame_relight_custom,
      imageHeight = 192
    )
  )

  /**
   * Follows the same pattern as relightGuides: key 25 equals the featureId, and the title-map key
   * guide_brush_title is the item's own titleRes.
   */
  val brushGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 25,
      iconRes = R.drawable.icon_bottom_menu_brush,
      titleRes = R.string.guide_brush_title,
      descRes = R.string.guide_brush_detail,
      videoUrl = "https://help.example/android/help/brush_1.webp",
      frameRes = R.drawable.first_frame_brush,
      imageHeight = 192
    )
  )

  /**
   * All three items carry featureId 14021 and differ only in icon, title, description, video and
   * frame, so featureId cannot tell them apart. The list is filed under key 14 and under
   * bottom_navigation_edit_adjust.
   */
  val areaAdjustGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 14021,
      iconRes = R.drawable.icon_adjust_area,
      titleRes = R.string.guide_area_adjust_title,
      descRes = R.string.guide_area_adjust_detail,
      videoUrl = "https://help.example/android/help/selective_area_adjust.webp",
      frameRes = R.drawable.first_frame_area_adjust,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 14021,
      iconRes = R.drawable.icon_adjust_selective,
      titleRes = R.string.guide_area_selective_title,
      descRes = R.string.guide_area_selective_detail,
      videoUrl = "https://help.example/android/help/area&selective_adjust.webp",
      frameRes = R.drawable.first_frame_area_selective_adjust,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 14021,
      iconRes = R.drawable.icon_adjust_selective_s,
      titleRes = R.string.guide_selective_adjust_title,
      descRes = R.string.guide_selective_adjust_detail,
      videoUrl = "https://help.example/android/help/selective_adjust2.webp",
      frameRes = R.drawable.first_frame_selective_adjust,
      imageHeight = 192
    )
  )

  /**
   * The first and third items set descRes and frameRes to -1 and videoUrl to "", and put their
   * text and pictures in descItems instead. Each DescItem there has its own string, image URL and
   * placeholder drawable. The first item ends with a DescItem built from its defaults. Those two
   * items also omit imageHeight, so GuideItem's default applies. The middle item keeps a single
   * description with a null videoUrl, frameRes 0 and height 240. featureIds run 101, 102, 104,
   * under map key 100.
   */
  val proPurchaseGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 101,
      iconRes = R.drawable.icon_setting_pro,
      titleRes = R.string.guide_midaza_pro_restore_purchase_title,
      descRes = -1,
      videoUrl = "",
      frameRes = -1,
      descItems = listOf(
        DescItem(
          descRes = R.string.guide_midaza_pro_restore_purchase_explain_one,
          imageUrl = "https://help.example/android/help/restore_purchase.webp",
          imagePlaceholderRes = R.drawable.image_placeholder
        ),
        DescItem()
      )
    ),
    GuideItem(
      featureId = 102,
      iconRes = R.drawable.icon_setting_pro,
      titleRes = R.string.guide_midaza_pro_manage_purchase_title,
      descRes = R.string.guide_midaza_pro_manage_purchase_explain,
      videoUrl = null,
      frameRes = 0,
      imageHeight = 240
    ),
    GuideItem(
      featureId = 104,
      iconRes = R.drawable.icon_setting_pro,
      titleRes = R.string.guide_midaza_pro_restore_fail_reason_title,
      descRes = -1,
      videoUrl = "",
      frameRes = -1,
      descItems = listOf(
        DescItem(
          descRes = R.string.guide_midaza_pro_restore_fail_reason_desc_one_explain,
          imageUrl = "https://help.example/android/help/restore_fail_reason_one.webp",
          imagePlaceholderRes = R.drawable.image_placeholder
        ),
        DescItem(
          descRes = R.string.guide_midaza_pro_restore_fail_reason_desc_two_explain,
          imageUrl = "https://help.example/android/help/restore_fail_reason_two.webp",
          imagePlaceholderRes = R.drawable.image_placeholder
        ),
        DescItem(
          descRes = R.string.guide_midaza_pro_restore_fail_reason_desc_three_explain,
          imageUrl = "https://help.example/android/help/restore_fail_reason_three.webp",
          imagePlaceholderRes = R.drawable.image_placeholder
        )
      )
    )
  )

  /**
   * Both items share featureId 4007, the same value as their map key. The fix entry is therefore
   * only reachable by list position, not by featureId.
   */
  val lipstickGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 4007,
      iconRes = R.drawable.icon_help_lipstick,
      titleRes = R.string.bottom_item_node_makeup_lipstick,
      descRes = R.string.guide_makeup_lipstick_detail,
      videoUrl = "https://help.example/android/help/15_lipsticker.webp",
      frameRes = R.drawable.first_frame_lipstick,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 4007,
      iconRes = R.drawable.icon_lipstick_fix,
      titleRes = R.string.guide_makeup_lipstick_fix_title,
      descRes = R.string.guide_makeup_lipstick_fix_detail,
      videoUrl = "https://help.example/android/help/17_lipsticker_fix.webp",
      frameRes = R.drawable.first_frame_lipstick_fix,
      imageHeight = 192
    )
  )

  /**
   * This list and the six after it each hold one makeup item whose featureId equals its
   * guidesByFeatureId key: 4006, then 4502 to 4507. None of them appears in makeupGuides or
   * guidesByTitleRes.
   */
  val eyebrowGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 4006,
      iconRes = R.drawable.icon_helo_eyebrow,
      titleRes = R.string.guide_makeup_eyebrow_title,
      descRes = R.string.guide_makeup_eyebrow_detail,
      videoUrl = "https://help.example/android/help/29_makeup_eyebrow.webp",
      frameRes = R.drawable.first_frame_eyebrow,
      imageHeight = 192
    )
  )

  /**
   * Key and featureId 4502.
   */
  val eyeShadowGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 4502,
      iconRes = R.drawable.icon_help_eye_shadow,
      titleRes = R.string.guide_makeup_eye_shadow_title,
      descRes = R.string.guide_makeup_eye_shadow_detail,
      videoUrl = "https://help.example/android/help/23_eyeShadow.webp",
      frameRes = R.drawable.first_frame_eye_shadow,
      imageHeight = 192
    )
  )

  /**
   * Key and featureId 4503.
   */
  val eyelinerGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 4503,
      iconRes = R.drawable.icon_help_eyeliner,
      titleRes = R.string.guide_makeup_eyeliner_title,
      descRes = R.string.guide_makeup_eyeliner_detail,
      videoUrl = "https://help.example/android/help/30_eyeliner.webp",
      frameRes = R.drawable.first_frame_eyeliner,
      imageHeight = 192
    )
  )

  /**
   * Key and featureId 4504.
   */
  val eyelashGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 4504,
      iconRes = R.drawable.icon_help_eyelashes,
      titleRes = R.string.guide_makeup_eyelashes_title,
      descRes = R.string.guide_makeup_eyelashes_detail,
      videoUrl = "https://help.example/android/help/22_eyelashes.webp",
      frameRes = R.drawable.first_frame_eyelashes,
      imageHeight = 192
    )
  )

  /**
   * Key and featureId 4505.
   */
  val eyeColorGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 4505,
      iconRes = R.drawable.icon_help_eye_color,
      titleRes = R.string.guide_makeup_eye_color_title,
      descRes = R.string.guide_makeup_eye_color_detail,
      videoUrl = "https://help.example/android/help/31_eye_color.webp",
      frameRes = R.drawable.first_frame_eye_color,
      imageHeight = 192
    )
  )

  /**
   * Key and featureId 4506.
   */
  val eyeLightGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 4506,
      iconRes = R.drawable.icon_help_eye_light,
      titleRes = R.string.guide_makeup_eye_light_title,
      descRes = R.string.guide_makeup_eye_light_detail,
      videoUrl = "https://help.example/android/help/32_eye_light.webp",
      frameRes = R.drawable.first_frame_eye_light,
      imageHeight = 192
    )
  )

  /**
   * Key and featureId 4507, the last of the single-item makeup lists.
   */
  val doubleEyelidGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 4507,
      iconRes = R.drawable.icon_help_eyelid,
      titleRes = R.string.guide_makeup_double_eyelid_title,
      descRes = R.string.guide_makeup_double_eyelid_detail,
      videoUrl = "https://help.example/android/help/25_eyelid.webp",
      frameRes = R.drawable.first_frame_eyelid,
      imageHeight = 192
    )
  )

  /**
   * Items carry featureIds 17001, 19, 19, 113 and are filed under key 17, which none of them uses.
   * The two expand items share 19. The third equals freeExpandGuides apart from its id, and the
   * fourth equals aiCartoonGuides outright. These are separate instances, so edits must be
   * repeated.
   */
  val aiEditGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 17001,
      iconRes = R.drawable.icon_enhance_image_quality,
      titleRes = R.string.guide_ai_edits_enhance_title,
      descRes = R.string.guide_ai_edits_enhance_detail,
      videoUrl = "https://help.example/android/help/ai_edit_enhance.webp",
      frameRes = R.drawable.first_frame_ai_enhance,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 19,
      iconRes = R.drawable.icon_aiedits_aiexpand,
      titleRes = R.string.ai_edit_expand,
      descRes = R.string.ai_expand_des,
      videoUrl = "https://help.example/android/help/help_ai_expand.webp",
      frameRes = R.drawable.first_frame_help_ai_expand,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 19,
      iconRes = R.drawable.icon_expand_free,
      titleRes = R.string.freely_expand,
      descRes = R.string.freely_expand_des,
      videoUrl = "https://help.example/android/help/help_ai_expand_free.webp",
      frameRes = R.drawable.first_frame_help_ai_expand_free,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 113,
      iconRes = R.drawable.icon_aiedits_aicartoon,
      titleRes = R.string.ai_cartoon,
      descRes = R.string.ai_cartoon_guide_des,
      videoUrl = "https://help.example/android/help/help_ai_cartoon.webp",
      frameRes = R.drawable.first_frame_ai_cartoon,
      imageHeight = 192
    )
  )

  /**
   * Items 111 and 112 are filed under key 110 and under R.string.layers. Neither item id is itself
   * a key.
   */
  val layersGuides: List<GuideItem> = listOf(
    GuideItem(
      featureId = 111,
      iconRes = R.drawable.icon_layers_help,
      titleRes = R.string.layers_stacking,
      descRes = R.string.guide_layers_stacking_msg,
      videoUrl = "https://help.example/android/help/help_layers_stacking.webp",
      frameRes = R.drawable.help_layers_stacking_first_frame,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 112,
      iconRes = R.drawable.icon_lock_help,
      titleRes = R.string.layers_locking,
      descRes = R.string.guide_layers_locking_msg,
      videoUrl = "https://help.example/android/help/help_layers_locking.webp",
      frameRes = R.drawable.help_layers_locking_first_frame,
      imageHeight = 192
    )
  )

  /**
   * Private and typed as ArrayList. It is reachable only through guidesByFeatureId under 6004,
   * where the map's value type exposes it as a read-only List.
   */
  private val appearanceGuides: ArrayList<GuideItem> = arrayListOf(
    GuideItem(
      featureId = 6004,
      iconRes = R.drawable.icon_sticker_appearance,
      titleRes = R.string.sticker_appearance,
      descRes = R.string.appearance_guide_desc,
      videoUrl = "https://help.example/android/help/09_stikcerzoom.webp",
      frameRes = R.drawable.first_frame_sticker_adjust,
      imageHeight = 192
    )
  )

  /**
   * Same arrangement as appearanceGuides, reachable only under key 6005.
   */
  private val tattooGuides: ArrayList<GuideItem> = arrayListOf(
    GuideItem(
      featureId = 6005,
      iconRes = R.drawable.icon_sticker_tattoo,
      titleRes = R.string.sticker_tattoo,
      descRes = R.string.tattoo_guide_desc,
      videoUrl = "https://help.example/android/help/16_guide_body_tattoo.webp",
      frameRes = R.drawable.first_frame_16_guide_body_tattoo,
      imageHeight = 192
    )
  )

  /**
   * Repeats the appearance and tattoo items, in that order, as new instances, and is reachable
   * only through guidesByTitleRes under guide_appearance_tattoo. A change to either sticker guide
   * must be made here and in its single list.
   */
  private val appearanceTattooGuides: ArrayList<GuideItem> = arrayListOf(
    GuideItem(
      featureId = 6004,
      iconRes = R.drawable.icon_sticker_appearance,
      titleRes = R.string.sticker_appearance,
      descRes = R.string.appearance_guide_desc,
      videoUrl = "https://help.example/android/help/09_stikcerzoom.webp",
      frameRes = R.drawable.first_frame_sticker_adjust,
      imageHeight = 192
    ),
    GuideItem(
      featureId = 6005,
      iconRes = R.drawable.icon_sticker_tattoo,
      titleRes = R.string.sticker_tattoo,
      descRes = R.string.tattoo_guide_desc,
      videoUrl = "https://help.example/android/help/16_guide_body_tattoo.webp",
      frameRes = R.drawable.first_frame_16_guide_body_tattoo,
      imageHeight = 192
    )
  )

  /**
   * linkedMapOf inserts the pairs in written order, so iteration follows this sequence rather than
   * numeric order. The 32 pairs list 6003 twice, both times with muscleGuides. A LinkedHashMap
   * keeps one entry for it, at its first position after 6005, holding the later value, which gives
   * 31 entries. Keys not listed, such as 115 or 6101, make get return null. removeGuides and
   * appearanceTattooGuides are not values here.
   */
  val guidesByFeatureId: LinkedHashMap<Int, List<GuideItem>> = linkedMapOf(
    1 to aiTouchGuides,
    2 to retouchGuides,
    3 to faceGuides,
    5 to reshapeGuides,
    6001 to manualBodyGuides,
    6002 to autoBodyGuides,
    4 to makeupGuides,
    6004 to appearanceGuides,
    6005 to tattooGuides,
    6003 to muscleGuides,
    4007 to lipstickGuides,
    4006 to eyebrowGuides,
    4502 to eyeShadowGuides,
    4503 to eyelinerGuides,
    4504 to eyelashGuides,
    4505 to eyeColorGuides,
    4506 to eyeLightGuides,
    4507 to doubleEyelidGuides,
    100 to proPurchaseGuides,
    114 to removeMarqueeLassoGuides,
    117 to removeAutoGuide,
    106 to removeBasicGuide,
    14 to areaAdjustGuides,
    107 to removePatchGuide,
    108 to detachGuides,
    110 to layersGuides,
    17 to aiEditGuides,
    109 to freeExpandGuides,
    6003 to muscleGuides,
    113 to aiCartoonGuides,
    23 to relightGuides,
    25 to brushGuides
  )

  /**
   * Keys are compiled string resource ids, so their numeric values come from the build, but
   * iteration order is fixed by insertion. The 17 pairs repeat bottom_navigation_edit_retouch with
   * the same list, leaving 16 entries, and the entry stays at its second-place position. This map
   * alone reaches removeGuides and appearanceTattooGuides.
   */
  val guidesByTitleRes: LinkedHashMap<Int, List<GuideItem>> = linkedMapOf(
    R.string.bottom_navigation_edit_ai_touch to aiTouchGuides,
    R.string.bottom_navigation_edit_retouch to retouchGuides,
    R.string.bottom_navigation_edit_face to faceGuides,
    R.string.bottom_navigation_edit_makeup to makeupGuides,
    R.string.bottom_navigation_edit_reshape to reshapeGuides,
    R.string.guide_body_manual_title to manualBodyGuides,
    R.string.guide_body_auto_title to autoBodyGuides,
    R.string.guide_appearance_tattoo to appearanceTattooGuides,
    R.string.guide_brush_title to brushGuides,
    R.string.guide_relight_title to relightGuides,
    R.string.bottom_navigation_edit_remove to removeGuides,
    R.string.bottom_navigation_edit_retouch to retouchGuides,
    R.string.cutout to detachGuides,
    R.string.bottom_navigation_edit_adjust to areaAdjustGuides,
    R.string.layers to layersGuides,
    R.string.ai_edit to aiEditGuides,
    R.string.bottom_navigation_edit_midaza_pro to proPurchaseGuides
  )

  /**
   * Holds 22 item featureIds copied, in list order, from the ai-touch, retouch, face (3 only),
   * reshape (without 5006), manual body, auto body (without 6215) and muscle guides. As a public
   * ArrayList on a singleton, any change a caller makes is seen by every other reader.
   */
  val featureIds: ArrayList<Int> = arrayListOf(
    1009,
    2001,
    2002,
    2004,
    2005,
    2010,
    2011,
    3,
    5001,
    5007,
    5003,
    5004,
    6101,
    6103,
    6104,
    6105,
    6106,
    6203,
    6205,
    6206,
    6209,
    6003
  )
}
