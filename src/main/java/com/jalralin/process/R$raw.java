/*
 * Maps 154 names to distinct int constants, so other code can refer to each one by field name
 * instead of by number. The values run consecutively from 0x7f120009 to 0x7f1200a2, following the
 * fields' alphabetical order, so no two fields share a value. The class has no methods and no
 * mutable state, so there is no call order to respect. Each field is a compile-time constant,
 * fixed when this class is compiled.
 */
package com.jalralin.process;

/**
 * Being final with only a private constructor, the class serves purely as a namespace, and callers
 * read its fields as R$raw.name. The dollar sign is an ordinary identifier character here: this is
 * a top-level class whose source name is R$raw, not a nested class.
 */
public final class R$raw {
    /**
     * Values start at 0x7f120009 and rise by exactly one per field, in the order the fields
     * appear. A field's position therefore equals its value minus 0x7f120009, which for this first
     * field is 0.
     */
    public static final int firebase_common_keep = 0x7f120009;
    public static final int firebase_crashlytics_keep = 0x7f12000a;
    /**
     * First of the gpu_ entries, at 0x7f12000b, two above firebase_common_keep. The names below
     * keep alphabetical order, and each value is one more than the field before it.
     */
    public static final int gpu_acne_overlay_blend_filter = 0x7f12000b;
    public static final int gpu_adjust_auto_adjust_filter = 0x7f12000c;
    public static final int gpu_adjust_clarity_fragment_filter = 0x7f12000d;
    public static final int gpu_adjust_dispersion_fragment_filter = 0x7f12000e;
    public static final int gpu_adjust_grain_filter = 0x7f12000f;
    public static final int gpu_adjust_highlight_tint_fragment_filter = 0x7f120010;
    public static final int gpu_adjust_shadow_tint_fragment_filter = 0x7f120011;
    public static final int gpu_adjust_sharpen_fragment_filter = 0x7f120012;
    public static final int gpu_adjust_sharpen_vertex_filter = 0x7f120013;
    public static final int gpu_adjust_tools_fix_fragment_filter = 0x7f120014;
    public static final int gpu_adjust_tools_fragment_filter = 0x7f120015;
    public static final int gpu_adjust_tools_fragment_frontback_filter = 0x7f120016;
    public static final int gpu_ai_acne_out_fragment_filter = 0x7f120017;
    public static final int gpu_ai_blackeye_blend_fragment_filter = 0x7f120018;
    public static final int gpu_ai_blackeye_preprocess_fragment_filter = 0x7f120019;
    public static final int gpu_ai_blackeye_soft_light_fragment_filter = 0x7f12001a;
    public static final int gpu_ai_enhance_filter = 0x7f12001b;
    public static final int gpu_ai_expand_blend_filter = 0x7f12001c;
    public static final int gpu_ai_expand_checker_board_filter = 0x7f12001d;
    public static final int gpu_ai_expand_filter = 0x7f12001e;
    /**
     * The step from 0x7f12001f here to 0x7f120020 on the next field is a single increment in hex,
     * not a gap, so compare values as hexadecimal when checking the run for holes.
     */
    public static final int gpu_ai_final_blend_fragment_filter = 0x7f12001f;
    public static final int gpu_ai_mask_blend_filter = 0x7f120020;
    public static final int gpu_ai_muscle_filter = 0x7f120021;
    public static final int gpu_ai_out_fragment_filter = 0x7f120022;
    public static final int gpu_ai_preprocess_fragment_filter = 0x7f120023;
    public static final int gpu_ai_result_fragment_filter = 0x7f120024;
    public static final int gpu_ai_soft_light_fragment_filter = 0x7f120025;
    public static final int gpu_ai_triangulation_preprocess_fragment_filter = 0x7f120026;
    public static final int gpu_ai_wrinkle_blend_fragment_filter = 0x7f120027;
    public static final int gpu_ai_wrinkle_multiply_combine_fragment_filter = 0x7f120028;
    public static final int gpu_alpha_color_replace_filter = 0x7f120029;
    public static final int gpu_area_adjust_out_filter = 0x7f12002a;
    public static final int gpu_area_edge_feather_mask_filter = 0x7f12002b;
    /**
     * Names sort character by character, so bloat comes before breast on the next field because
     * 'l' precedes 'r'.
     */
    public static final int gpu_body_bloat_fragment_filter = 0x7f12002c;
    public static final int gpu_body_breast_bloating_fragment_filter = 0x7f12002d;
    public static final int gpu_body_head_zoom_fragment_filter = 0x7f12002e;
    public static final int gpu_body_hip_bloating_fragment_filter = 0x7f12002f;
    public static final int gpu_body_hip_plump_fragment_filter = 0x7f120030;
    public static final int gpu_body_taller_fragment_filter = 0x7f120031;
    public static final int gpu_body_waist_slim_fragment_filter = 0x7f120032;
    public static final int gpu_brush_glitter_stamp_filter = 0x7f120033;
    public static final int gpu_brush_luminance_range_blend_filter = 0x7f120034;
    public static final int gpu_brush_mask_blend_filter = 0x7f120035;
    public static final int gpu_brush_track_transition_filter = 0x7f120036;
    public static final int gpu_color_blend_filter = 0x7f120037;
    public static final int gpu_color_burn_blend_filter = 0x7f120038;
    public static final int gpu_color_dodge_filter = 0x7f120039;
    /**
     * Worked check of the position rule: 0x7f12003a minus 0x7f120009 is 0x31, which is 49, so this
     * field sits 49 places after firebase_common_keep.
     */
    public static final int gpu_color_split = 0x7f12003a;
    public static final int gpu_curve_filter = 0x7f12003b;
    public static final int gpu_cutout_bg_fragment_filter = 0x7f12003c;
    public static final int gpu_cutout_effect_fragment_filter = 0x7f12003d;
    public static final int gpu_cutout_effect_normal_fragment_filter = 0x7f12003e;
    public static final int gpu_cutout_effect_screen_fragment_filter = 0x7f12003f;
    public static final int gpu_cutout_filter = 0x7f120040;
    public static final int gpu_cutout_outline_filter = 0x7f120041;
    public static final int gpu_darken_blend_filter = 0x7f120042;
    public static final int gpu_detach_subject_fragment_filter = 0x7f120043;
    public static final int gpu_difference_blend_filter = 0x7f120044;
    public static final int gpu_double_chin_fragment_diff_filter = 0x7f120045;
    public static final int gpu_double_chin_fragment_filter = 0x7f120046;
    public static final int gpu_edge_fragment_filter = 0x7f120047;
    /**
     * Each field is a static final int with a constant initializer, so Java copies its value into
     * every class that reads it. A changed value here therefore reaches callers only after they
     * are recompiled.
     */
    public static final int gpu_effect_blur_filter = 0x7f120048;
    public static final int gpu_effect_blur_glitch_big_wave = 0x7f120049;
    public static final int gpu_effect_blur_glitch_block = 0x7f12004a;
    public static final int gpu_effect_blur_glitch_rgb = 0x7f12004b;
    public static final int gpu_effect_blur_glitch_small_wave = 0x7f12004c;
    public static final int gpu_effect_blur_matte = 0x7f12004d;
    public static final int gpu_effect_blur_mosaic = 0x7f12004e;
    public static final int gpu_effect_blur_mosaic_circle = 0x7f12004f;
    public static final int gpu_effect_blur_mosaic_crystallization = 0x7f120050;
    public static final int gpu_effect_blur_mosaic_hexagon = 0x7f120051;
    public static final int gpu_effect_blur_mosaic_triangles = 0x7f120052;
    public static final int gpu_effect_blur_motion = 0x7f120053;
    public static final int gpu_effect_blur_radial = 0x7f120054;
    public static final int gpu_effect_blur_spin = 0x7f120055;
    public static final int gpu_effect_facula_filter = 0x7f120056;
    public static final int gpu_expand_fragment_filter = 0x7f120057;
    public static final int gpu_eye_add_blend_fragment_filter = 0x7f120058;
    public static final int gpu_face_deformation_fragment_filter = 0x7f120059;
    public static final int gpu_face_deformation_vertex_filter = 0x7f12005a;
    public static final int gpu_gaussian_sharpen_fragment_filter = 0x7f12005b;
    public static final int gpu_glow_line_vs_filter = 0x7f12005c;
    public static final int gpu_gradient_color_filter = 0x7f12005d;
    public static final int gpu_hair_brightness_alpha_filter = 0x7f12005e;
    public static final int gpu_hair_color_blend_filter = 0x7f12005f;
    public static final int gpu_hair_color_linearlight_blend_filter = 0x7f120060;
    public static final int gpu_hair_hardlight_blend_filter = 0x7f120061;
    public static final int gpu_hair_mask_filter = 0x7f120062;
    public static final int gpu_hair_part_blend_fragment_filter = 0x7f120063;
    public static final int gpu_hair_part_color_fragment_filter = 0x7f120064;
    public static final int gpu_hair_softlight_blend_filter = 0x7f120065;
    public static final int gpu_highpass_blend_filter = 0x7f120066;
    public static final int gpu_highpass_exclude_mask_filter = 0x7f120067;
    /**
     * 0x7f120068 minus 0x7f120009 is 0x5f, or 95, which matches this field's place 95 entries
     * after the first.
     */
    public static final int gpu_hsl_filter = 0x7f120068;
    public static final int gpu_lighten_blend_filter = 0x7f120069;
    public static final int gpu_linear_burn_blend_filter = 0x7f12006a;
    public static final int gpu_lipstick_multiply_blend_filter = 0x7f12006b;
    public static final int gpu_lookup_fragment_filter = 0x7f12006c;
    public static final int gpu_makeup_blush_fragment_filter = 0x7f12006d;
    public static final int gpu_makeup_lipstick_out_fragment_filter = 0x7f12006e;
    /**
     * This name and the next differ only by the word fragment, yet they carry different
     * consecutive values, 0x7f12006f and 0x7f120070. Choosing the wrong one of the pair selects a
     * different entry.
     */
    public static final int gpu_mask_blend_filter = 0x7f12006f;
    public static final int gpu_mask_blend_fragment_filter = 0x7f120070;
    public static final int gpu_mask_convert_filter = 0x7f120071;
    public static final int gpu_mti_add_blend_filter = 0x7f120072;
    public static final int gpu_multiply_blend_filter = 0x7f120073;
    public static final int gpu_noise_fire_fs_filter = 0x7f120074;
    public static final int gpu_noise_fragment_filter = 0x7f120075;
    public static final int gpu_noise_fs_noise_direction_filter = 0x7f120076;
    public static final int gpu_normal_blend_filter = 0x7f120077;
    public static final int gpu_normal_ground_blend_filter = 0x7f120078;
    public static final int gpu_overlay_blend_filter = 0x7f120079;
    public static final int gpu_patch_blend_fragment_filter = 0x7f12007a;
    public static final int gpu_patch_track_fragment_filter = 0x7f12007b;
    public static final int gpu_protect_background_filter = 0x7f12007c;
    public static final int gpu_protect_foreground_filter = 0x7f12007d;
    public static final int gpu_relight_blend_filter = 0x7f12007e;
    public static final int gpu_relight_filter = 0x7f12007f;
    public static final int gpu_relight_normal_filter = 0x7f120080;
    public static final int gpu_remove_patch_fragment_filter = 0x7f120081;
    public static final int gpu_remove_track_fragment_filter = 0x7f120082;
    /**
     * Keeping the values consecutive and in name order means that inserting a new name anywhere
     * above would renumber this field and every one after it. Callers still holding the old copied
     * numbers would then point at different entries.
     */
    public static final int gpu_reshape_compute = 0x7f120083;
    public static final int gpu_reshape_out_fragment_filter = 0x7f120084;
    public static final int gpu_retouch_acne_add_blend_fragment_filter = 0x7f120085;
    public static final int gpu_retouch_acne_poisson_blend_fragment_filter = 0x7f120086;
    public static final int gpu_retouch_acne_poisson_distance_fragment_filter = 0x7f120087;
    public static final int gpu_retouch_acne_smooth_fragment_filter = 0x7f120088;
    public static final int gpu_retouch_acne_subtract_blend_fragment_filter = 0x7f120089;
    public static final int gpu_retouch_blend_fragment_filter = 0x7f12008a;
    public static final int gpu_retouch_blend_vertex_filter = 0x7f12008b;
    public static final int gpu_retouch_gaussian_blur_fragment_filter = 0x7f12008c;
    public static final int gpu_retouch_gaussian_blur_vertex_filter = 0x7f12008d;
    public static final int gpu_saber_glow_line_fs_fire_filter = 0x7f12008e;
    public static final int gpu_screen_blend_filter = 0x7f12008f;
    public static final int gpu_selective_adjust_filter = 0x7f120090;
    public static final int gpu_selective_out_filter = 0x7f120091;
    /**
     * As compile-time constants, these fields can serve as switch case labels. That works only
     * while every value stays distinct, since Java rejects duplicate case labels, and the strict
     * one-step increase keeps them distinct.
     */
    public static final int gpu_sticker_body_blend = 0x7f120092;
    public static final int gpu_sticker_brightness_filter = 0x7f120093;
    public static final int gpu_sticker_color_blend_filter = 0x7f120094;
    public static final int gpu_sticker_mask_filter = 0x7f120095;
    public static final int gpu_sticker_merge_filter = 0x7f120096;
    public static final int gpu_sticker_overlay_blend_filter = 0x7f120097;
    public static final int gpu_sticker_shadow_brightness_filter = 0x7f120098;
    public static final int gpu_sticker_softlight_blend_filter = 0x7f120099;
    public static final int gpu_sticker_transmission_blend_filter = 0x7f12009a;
    public static final int gpu_sticker_underly_blend_filter = 0x7f12009b;
    public static final int gpu_touch_up_eyebrow_gray_filter = 0x7f12009c;
    public static final int gpu_touch_up_eyes_gray_filter = 0x7f12009d;
    public static final int gpu_touch_up_mouth_gray_filter = 0x7f12009e;
    public static final int gpu_touch_up_nose_gray_filter = 0x7f12009f;
    public static final int gpu_touch_up_skin_gray_filter = 0x7f1200a0;
    public static final int gpu_under_color_addition_filter = 0x7f1200a1;
    /**
     * Last field, 0x7f1200a2, and it begins with gpur_ rather than gpu_, so a search for the gpu_
     * prefix misses it. It sorts after all gpu_ names because '_' ranks below 'r'. 0x7f1200a2
     * minus 0x7f120009 is 0x99, or 153, giving 154 fields in all.
     */
    public static final int gpur_brightness_alpha_filter = 0x7f1200a2;

    /**
     * Private, empty and called nowhere in the class, so ordinary code never creates an R$raw
     * object. A private constructor also means no other class can subclass it, which the final
     * modifier forbids as well.
     */
    private R$raw() {
    }
}
