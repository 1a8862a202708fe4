/*
 * Declares 1352 public static final int constants on a final holder class that cannot be
 * instantiated. Each constant is keyed by a drawable name, so other code can name an entry instead
 * of writing a literal number. Values start at 0x7f08004c, and each field is one greater than the
 * field declared before it, ending at 0x7f080593. They all share the upper half 0x7f08 and differ
 * only in the lower 16 bits. No methods, shared state or call order are involved: callers only
 * read the constants. Java code that names them gets the values inlined at compile time, so that
 * code must be rebuilt whenever a value here changes.
 */
package com.alnolix.midaza;

/**
 * The class is final and every member is static, so it acts purely as a namespace. The dollar sign
 * is a legal identifier character, so Java source refers to the class by writing R$drawable
 * exactly as spelled. Nothing in the class reads or writes its own fields; all reads happen in
 * callers.
 */
public final class R$drawable {
  /**
   * A private constructor on a final class means no instance and no subclass can exist. Removing
   * it would let the compiler add a public no-argument constructor, which would allow useless
   * instances of a class that carries no instance state.
   */
  private R$drawable() {
  }

  /**
   * This is the lowest value in the class: 0x7f08004c, which is 2131230796 in decimal. The lower
   * half 0x004c is 76, and the upper half 0x7f08 is shared by every field. Each value is positive
   * and nonzero, so none collides with 0 or with a negative number that a caller might compare
   * against.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08004c;

  /**
   * Values rise by exactly one in declaration order, for example 0x7f08004c here and then
   * 0x7f08004d. Java accepts two equal constants without complaint. However, a switch statement
   * that uses both as case labels fails to compile with a duplicate-label error, so every value
   * must stay distinct.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08004d;

  public static final int abc_btn_borderless_material = 0x7f08004e;

  public static final int abc_btn_check_material = 0x7f08004f;

  public static final int abc_btn_check_material_anim = 0x7f080050;

  /**
   * The numeric suffix is only text in the identifier and does not feed the value. This _000 entry
   * is 0x7f080051 and the _015 entry below is 0x7f080052, one apart rather than fifteen.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080051;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080052;

  public static final int abc_btn_colored_material = 0x7f080053;

  public static final int abc_btn_default_mtrl_shape = 0x7f080054;

  public static final int abc_btn_radio_material = 0x7f080055;

  public static final int abc_btn_radio_material_anim = 0x7f080056;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080057;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080058;

  /**
   * The same applies here: _00001 is 0x7f080059 and _00012 is 0x7f08005a. The digits in a name
   * give no offset to compute from, so callers must name the field rather than build the number by
   * arithmetic.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080059;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08005a;

  public static final int abc_cab_background_internal_bg = 0x7f08005b;

  public static final int abc_cab_background_top_material = 0x7f08005c;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08005d;

  public static final int abc_control_background_material = 0x7f08005e;

  public static final int abc_dialog_material_background = 0x7f08005f;

  public static final int abc_edit_text_material = 0x7f080060;

  /**
   * A direct reference such as R$drawable.abc_ic_ab_back_material is checked when the code
   * compiles, and renaming the field makes that reference fail to compile. By contrast,
   * Class.getField with the name as a string, followed by getInt(null), resolves only at run time.
   * That call returns 0x7f080061 for this field, but after a rename it throws NoSuchFieldException
   * instead.
   */
  public static final int abc_ic_ab_back_material = 0x7f080061;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080062;

  public static final int abc_ic_clear_material = 0x7f080063;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080064;

  public static final int abc_ic_go_search_api_material = 0x7f080065;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080066;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080067;

  public static final int abc_ic_menu_overflow_material = 0x7f080068;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080069;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08006a;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08006b;

  public static final int abc_ic_search_api_material = 0x7f08006c;

  public static final int abc_ic_voice_search_api_material = 0x7f08006d;

  /**
   * The dark and light variants sit next to each other (0x7f08006e and 0x7f08006f), but no code
   * links them. A caller that picks a variant from a theme flag has to choose between the two
   * names itself.
   */
  public static final int abc_item_background_holo_dark = 0x7f08006e;

  public static final int abc_item_background_holo_light = 0x7f08006f;

  public static final int abc_list_divider_material = 0x7f080070;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080071;

  public static final int abc_list_focused_holo = 0x7f080072;

  public static final int abc_list_longpressed_holo = 0x7f080073;

  public static final int abc_list_pressed_holo_dark = 0x7f080074;

  public static final int abc_list_pressed_holo_light = 0x7f080075;

  /**
   * The value in decimal is 2131230838, computed as 0x7f080000 (2131230720) plus 0x76 (118). That
   * decimal form is what appears when one of these ints is printed with Integer.toString, which
   * helps when matching logged numbers back to field names.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080076;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080077;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080078;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080079;

  public static final int abc_list_selector_holo_dark = 0x7f08007a;

  public static final int abc_list_selector_holo_light = 0x7f08007b;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08007c;

  public static final int abc_popup_background_mtrl_mult = 0x7f08007d;

  public static final int abc_ratingbar_indicator_material = 0x7f08007e;

  public static final int abc_ratingbar_material = 0x7f08007f;

  public static final int abc_ratingbar_small_material = 0x7f080080;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080081;

  /**
   * As with the other numbered suffixes, _000 and _005 become 0x7f080082 and 0x7f080083. The step
   * between them is one, and the 5 in the name plays no part.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080082;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080083;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080084;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080085;

  public static final int abc_seekbar_thumb_material = 0x7f080086;

  public static final int abc_seekbar_tick_mark_material = 0x7f080087;

  public static final int abc_seekbar_track_material = 0x7f080088;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080089;

  public static final int abc_spinner_textfield_background_material = 0x7f08008a;

  public static final int abc_star_black_48dp = 0x7f08008b;

  public static final int abc_star_half_black_48dp = 0x7f08008c;

  public static final int abc_switch_thumb_material = 0x7f08008d;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08008e;

  public static final int abc_tab_indicator_material = 0x7f08008f;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080090;

  public static final int abc_text_cursor_material = 0x7f080091;

  public static final int abc_text_select_handle_left_mtrl = 0x7f080092;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080093;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080094;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080095;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080096;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080097;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080098;

  public static final int abc_textfield_search_material = 0x7f080099;

  /**
   * This closes the run of fields that share the abc_ prefix, from 0x7f08004c through 0x7f08009a:
   * 0x9a - 0x4c + 1 = 0x4f, which is 79 constants. Inserting a field inside this run and keeping
   * the one-step pattern would shift every later value, including all that follow this run, by
   * one.
   */
  public static final int abc_vector_test = 0x7f08009a;

  /**
   * This is the first field after the abc_ run, at 0x7f08009b, exactly one past the run's last
   * value.
   */
  public static final int ad_browser_progressbar = 0x7f08009b;

  /**
   * These three fields, 0x7f08009c through 0x7f08009e, share a prefix and differ only in their
   * suffix. They are separate constants, with nothing that selects between them.
   */
  public static final int admob_close_button_black_circle_white_cross = 0x7f08009c;

  public static final int admob_close_button_white_circle_black_cross = 0x7f08009d;

  public static final int admob_close_button_white_cross = 0x7f08009e;

  /**
   * This begins a block of fields with one shared prefix, running from 0x7f08009f to 0x7f0800d0.
   * Worked count: 0xd0 - 0x9f + 1 = 0x32, which is 50 constants.
   */
  public static final int applovin_creative_debugger_report_ad_rounded_button = 0x7f08009f;

  public static final int applovin_ic_baseline_add_circle_outline = 0x7f0800a0;

  public static final int applovin_ic_check_mark_bordered = 0x7f0800a1;

  public static final int applovin_ic_check_mark_borderless = 0x7f0800a2;

  public static final int applovin_ic_disclosure_arrow = 0x7f0800a3;

  /**
   * From here to 0x7f0800c0, the fields also share an ic_mediation_ segment: 0xc0 - 0xa4 + 1 = 29
   * entries. The placeholder entry at 0x7f0800b8 is an ordinary constant like its neighbours.
   * Nothing in this class substitutes it for a name that is not declared.
   */
  public static final int applovin_ic_mediation_adjoe = 0x7f0800a4;

  public static final int applovin_ic_mediation_admob = 0x7f0800a5;

  public static final int applovin_ic_mediation_amazon_marketplace = 0x7f0800a6;

  public static final int applovin_ic_mediation_applovin = 0x7f0800a7;

  public static final int applovin_ic_mediation_bidmachine = 0x7f0800a8;

  public static final int applovin_ic_mediation_bigo = 0x7f0800a9;

  public static final int applovin_ic_mediation_chartboost = 0x7f0800aa;

  public static final int applovin_ic_mediation_facebook = 0x7f0800ab;

  public static final int applovin_ic_mediation_fyber = 0x7f0800ac;

  public static final int applovin_ic_mediation_google_ad_manager = 0x7f0800ad;

  public static final int applovin_ic_mediation_inmobi = 0x7f0800ae;

  public static final int applovin_ic_mediation_ironsource = 0x7f0800af;

  public static final int applovin_ic_mediation_line = 0x7f0800b0;

  public static final int applovin_ic_mediation_linkedin = 0x7f0800b1;

  public static final int applovin_ic_mediation_mintegral = 0x7f0800b2;

  public static final int applovin_ic_mediation_mobilefuse = 0x7f0800b3;

  public static final int applovin_ic_mediation_moloco = 0x7f0800b4;

  public static final int applovin_ic_mediation_mytarget = 0x7f0800b5;

  public static final int applovin_ic_mediation_ogury_presage = 0x7f0800b6;

  public static final int applovin_ic_mediation_pangle = 0x7f0800b7;

  public static final int applovin_ic_mediation_placeholder = 0x7f0800b8;

  public static final int applovin_ic_mediation_pubmatic = 0x7f0800b9;

  public static final int applovin_ic_mediation_smaato = 0x7f0800ba;

  public static final int applovin_ic_mediation_tiktok = 0x7f0800bb;

  public static final int applovin_ic_mediation_unity = 0x7f0800bc;

  public static final int applovin_ic_mediation_verve = 0x7f0800bd;

  public static final int applovin_ic_mediation_vungle = 0x7f0800be;

  public static final int applovin_ic_mediation_yandex = 0x7f0800bf;

  public static final int applovin_ic_mediation_yso = 0x7f0800c0;

  /**
   * mute_to_unmute (0x7f0800c1) and the opposite unmute_to_mute (0x7f0800c7) are six apart, with
   * other entries between them. Position follows the name's place in the sorted list, not any
   * pairing, so their values cannot be derived from each other.
   */
  public static final int applovin_ic_mute_to_unmute = 0x7f0800c1;

  public static final int applovin_ic_pause_icon = 0x7f0800c2;

  public static final int applovin_ic_play_icon = 0x7f0800c3;

  public static final int applovin_ic_privacy_icon = 0x7f0800c4;

  public static final int applovin_ic_privacy_icon_layered_list = 0x7f0800c5;

  public static final int applovin_ic_replay_icon = 0x7f0800c6;

  public static final int applovin_ic_unmute_to_mute = 0x7f0800c7;

  public static final int applovin_ic_warning = 0x7f0800c8;

  public static final int applovin_ic_warning_outline = 0x7f0800c9;

  public static final int applovin_ic_white_small = 0x7f0800ca;

  public static final int applovin_ic_x_mark = 0x7f0800cb;

  /**
   * The thumb and track entries are adjacent (0x7f0800cc and 0x7f0800cd) only because their names
   * sort together. The code declares no link between them.
   */
  public static final int applovin_mediation_debugger_switch_thumb = 0x7f0800cc;

  public static final int applovin_mediation_debugger_switch_track = 0x7f0800cd;

  public static final int applovin_rounded_black_background = 0x7f0800ce;

  public static final int applovin_rounded_button = 0x7f0800cf;

  public static final int applovin_rounded_text_view_border = 0x7f0800d0;

  /**
   * These two fields take 0x7f0800d1 and 0x7f0800d2, just after the 50-field block that ended at
   * 0x7f0800d0.
   */
  public static final int arrow_all_plans = 0x7f0800d1;

  public static final int arrow_discount_plans = 0x7f0800d2;

  /**
   * avd_hide_password is 0x7f0800d3 and avd_show_password is 0x7f0800d4. The m3_-prefixed fields
   * with the same stems are declared much later at 0x7f0804dc and 0x7f0804dd. Sharing a stem does
   * not make values related, so each name must be spelled in full.
   */
  public static final int avd_hide_password = 0x7f0800d3;

  public static final int avd_show_password = 0x7f0800d4;

  /**
   * This starts the bg_ run, which covers 0x7f0800d5 through 0x7f080135: 0x135 - 0xd5 + 1 = 0x61,
   * which is 97 constants. It is the largest single-prefix run before the icon_ fields.
   */
  public static final int bg_ad = 0x7f0800d5;

  /**
   * bg_ad is 0x7f0800d5 and bg_ad_r2l is 0x7f0800d6. The shorter name comes first because a string
   * that is a prefix of another sorts ahead of it.
   */
  public static final int bg_ad_r2l = 0x7f0800d6;

  public static final int bg_bottom_item_label = 0x7f0800d7;

  public static final int bg_bottom_item_none_overlay = 0x7f0800d8;

  public static final int bg_bottom_item_overlayer = 0x7f0800d9;

  /**
   * The four corner_6 variants run from 0x7f0800da to 0x7f0800dd. The trailing 6 is text shared by
   * all four names and does not affect any value.
   */
  public static final int bg_bottom_item_overlayer_corner_6 = 0x7f0800da;

  public static final int bg_bottom_item_overlayer_left_corner_6 = 0x7f0800db;

  public static final int bg_bottom_item_overlayer_right_corner_6 = 0x7f0800dc;

  public static final int bg_bottom_item_overlayer_top_corner_6 = 0x7f0800dd;

  public static final int bg_common_btn_dark = 0x7f0800de;

  public static final int bg_common_btn_light = 0x7f0800df;

  public static final int bg_common_btn_round_light = 0x7f0800e0;

  public static final int bg_common_white_15dp_corners = 0x7f0800e1;

  public static final int bg_countdown_box = 0x7f0800e2;

  public static final int bg_detach_tip = 0x7f0800e3;

  public static final int bg_dialog_confirm_btn = 0x7f0800e4;

  public static final int bg_dialog_discard = 0x7f0800e5;

  public static final int bg_dialog_feather = 0x7f0800e6;

  public static final int bg_dialog_startover = 0x7f0800e7;

  /**
   * The seven discount-retain fields run from 0x7f0800e8 to 0x7f0800ee. Within them, the names
   * after the shared stem are in alphabetical order: bottom, button, countdown_box, dash, label,
   * sheet.
   */
  public static final int bg_discount_purchased_gradient = 0x7f0800e8;

  public static final int bg_discount_retain_bottom = 0x7f0800e9;

  public static final int bg_discount_retain_button = 0x7f0800ea;

  public static final int bg_discount_retain_countdown_box = 0x7f0800eb;

  public static final int bg_discount_retain_dash = 0x7f0800ec;

  public static final int bg_discount_retain_label = 0x7f0800ed;

  public static final int bg_discount_retain_sheet = 0x7f0800ee;

  public static final int bg_explore_more_result = 0x7f0800ef;

  public static final int bg_explore_setting_bottom = 0x7f0800f0;

  public static final int bg_feature_recommendation_gif_placeholder = 0x7f0800f1;

  public static final int bg_feature_recommendation_go = 0x7f0800f2;

  public static final int bg_feedback_corner_8 = 0x7f0800f3;

  public static final int bg_free_trial_item_line = 0x7f0800f4;

  public static final int bg_free_trial_new_retain_close = 0x7f0800f5;

  public static final int bg_free_trial_new_retain_sheet = 0x7f0800f6;

  public static final int bg_function_search_handle = 0x7f0800f7;

  public static final int bg_function_search_input = 0x7f0800f8;

  public static final int bg_function_search_item_pressed = 0x7f0800f9;

  public static final int bg_function_search_retry_button = 0x7f0800fa;

  public static final int bg_gray_corner_15 = 0x7f0800fb;

  /**
   * normal (0x7f0800fc), press (0x7f0800fd) and selector (0x7f0800fe) are three independent
   * constants. Any link between the selector and the other two lies outside this class.
   */
  public static final int bg_green_normal = 0x7f0800fc;

  public static final int bg_green_press = 0x7f0800fd;

  public static final int bg_green_selector = 0x7f0800fe;

  public static final int bg_guide_purchase_btn = 0x7f0800ff;

  public static final int bg_hair_color_edit_button = 0x7f080100;

  public static final int bg_hair_select_overlay = 0x7f080101;

  public static final int bg_hips_style = 0x7f080102;

  public static final int bg_historical_step_next = 0x7f080103;

  public static final int bg_historical_step_previous = 0x7f080104;

  public static final int bg_image_enhance = 0x7f080105;

  public static final int bg_indicator_sticker_type = 0x7f080106;

  public static final int bg_item_pressed = 0x7f080107;

  public static final int bg_loading_corner_7 = 0x7f080108;

  public static final int bg_main_gradient = 0x7f080109;

  public static final int bg_new_feature_point = 0x7f08010a;

  public static final int bg_new_feature_selector = 0x7f08010b;

  /**
   * bg_midaza (0x7f08010c) sits between bg_new_feature_selector and bg_pro_card_gradient, although
   * m sorts before n. The list is therefore not strictly alphabetical. Code that adds a field must
   * not find its place by binary search on the names or infer a value from sorted position.
   */
  public static final int bg_midaza = 0x7f08010c;

  public static final int bg_pro_card_gradient = 0x7f08010d;

  public static final int bg_pro_toolbar_action = 0x7f08010e;

  public static final int bg_protect_corner_15 = 0x7f08010f;

  /**
   * The purchase-related fields occupy 0x7f080110 to 0x7f080115, six in a row. The selected and
   * unselected variants are separate constants, and nothing here maps one to the other.
   */
  public static final int bg_purchase_btn = 0x7f080110;

  public static final int bg_purchase_btn_discount = 0x7f080111;

  public static final int bg_purchase_discount_item_tip = 0x7f080112;

  public static final int bg_purchase_type_discount_selected = 0x7f080113;

  public static final int bg_purchase_type_selected = 0x7f080114;

  public static final int bg_purchase_type_unselected = 0x7f080115;

  public static final int bg_purchased_btn = 0x7f080116;

  public static final int bg_purchased_gradient = 0x7f080117;

  /**
   * The four rate fields run from 0x7f080118 to 0x7f08011b. Enable and disable are distinct
   * values, so a caller toggling between them has to pick the name explicitly.
   */
  public static final int bg_rate_button = 0x7f080118;

  public static final int bg_rate_disable = 0x7f080119;

  public static final int bg_rate_enable = 0x7f08011a;

  public static final int bg_rate_star = 0x7f08011b;

  public static final int bg_ratio_btn_dark = 0x7f08011c;

  /**
   * The digits in these names are text: 0_55black is 0x7f08011d and 100_0black is 0x7f08011e. Both
   * are one step apart, whatever the numbers in the names suggest.
   */
  public static final int bg_rect_gradient_0_55black = 0x7f08011d;

  public static final int bg_rect_gradient_100_0black = 0x7f08011e;

  public static final int bg_removeads = 0x7f08011f;

  public static final int bg_retain_crown = 0x7f080120;

  public static final int bg_retain_gradient = 0x7f080121;

  public static final int bg_retain_start = 0x7f080122;

  /**
   * The two ripple fields are 0x7f080123 and 0x7f080124. The r32 and r14 suffixes only distinguish
   * the names.
   */
  public static final int bg_ripple_rect_9b_r32 = 0x7f080123;

  public static final int bg_ripple_rect_alpha70_r14 = 0x7f080124;

  public static final int bg_self_banner_ad_pro = 0x7f080125;

  public static final int bg_splash = 0x7f080126;

  public static final int bg_splash_background = 0x7f080127;

  public static final int bg_split_line = 0x7f080128;

  public static final int bg_sticker_select_overlay = 0x7f080129;

  public static final int bg_switch_plans_btn = 0x7f08012a;

  public static final int bg_teeth_tidy_tab_selected = 0x7f08012b;

  public static final int bg_teeth_tidy_tabs = 0x7f08012c;

  /**
   * The white variants run from 0x7f08012d to 0x7f080135, the end of the bg_ run. In the names,
   * corner_15 comes before corner_15_top and corner_7 comes before corner_8, in line with
   * character-by-character ordering of the names.
   */
  public static final int bg_white = 0x7f08012d;

  public static final int bg_white_corner_15 = 0x7f08012e;

  public static final int bg_white_corner_15_top = 0x7f08012f;

  public static final int bg_white_corner_7 = 0x7f080130;

  public static final int bg_white_corner_7_bottom = 0x7f080131;

  public static final int bg_white_corner_7_top = 0x7f080132;

  public static final int bg_white_corner_8 = 0x7f080133;

  public static final int bg_white_corner_stroke_15 = 0x7f080134;

  public static final int bg_white_stroke = 0x7f080135;

  /**
   * bottom_tab_dot_indicator is 0x7f080136, the first value after the bg_ run ends at 0x7f080135.
   */
  public static final int bottom_tab_dot_indicator = 0x7f080136;

  public static final int brvah_sample_footer_loading = 0x7f080137;

  public static final int brvah_sample_footer_loading_progress = 0x7f080138;

  /**
   * The eight btn_ fields cover 0x7f080139 to 0x7f080140. The checked and unchecked states, and
   * the on and off states, are interleaved with the names for the transitions between them. Each
   * is its own constant.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080139;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08013a;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08013b;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08013c;

  public static final int btn_radio_off_mtrl = 0x7f08013d;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08013e;

  public static final int btn_radio_on_mtrl = 0x7f08013f;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080140;

  /**
   * The common_ fields run from 0x7f080141 to 0x7f080153: 0x153 - 0x141 + 1 = 19 constants. Their
   * dark, light, focused and normal variants are laid out by name order, not grouped by state.
   */
  public static final int common_full_open_on_phone = 0x7f080141;

  public static final int common_google_signin_btn_icon_dark = 0x7f080142;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f080143;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f080144;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080145;

  public static final int common_google_signin_btn_icon_disabled = 0x7f080146;

  public static final int common_google_signin_btn_icon_light = 0x7f080147;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f080148;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f080149;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08014a;

  /**
   * The text-button variants start here at 0x7f08014b, right after the last icon variant at
   * 0x7f08014a. That is where the name changes from btn_icon_ to btn_text_ in the sorted order.
   */
  public static final int common_google_signin_btn_text_dark = 0x7f08014b;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f08014c;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f08014d;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08014e;

  public static final int common_google_signin_btn_text_disabled = 0x7f08014f;

  public static final int common_google_signin_btn_text_light = 0x7f080150;

  public static final int common_google_signin_btn_text_light_focused = 0x7f080151;

  public static final int common_google_signin_btn_text_light_normal = 0x7f080152;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f080153;

  /**
   * The two splash fields are adjacent at 0x7f080154 and 0x7f080155. The longer name comes after
   * its stem.
   */
  public static final int compat_splash_screen = 0x7f080154;

  public static final int compat_splash_screen_no_icon_background = 0x7f080155;

  /**
   * The cover_ fields run from 0x7f080156 to 0x7f080160, eleven constants. Each _man name follows
   * the name it extends: cover_refine_eyes is 0x7f080159 and cover_refine_eyes_man is 0x7f08015a.
   */
  public static final int cover_logo = 0x7f080156;

  public static final int cover_refine_eyebrow_man = 0x7f080157;

  public static final int cover_refine_eyebrows = 0x7f080158;

  public static final int cover_refine_eyes = 0x7f080159;

  public static final int cover_refine_eyes_man = 0x7f08015a;

  public static final int cover_refine_mouth = 0x7f08015b;

  public static final int cover_refine_mouth_man = 0x7f08015c;

  public static final int cover_refine_nose = 0x7f08015d;

  public static final int cover_refine_nose_man = 0x7f08015e;

  public static final int cover_refine_sculpted = 0x7f08015f;

  public static final int cover_refine_sweet = 0x7f080160;

  public static final int curve_custom = 0x7f080161;

  public static final int curve_node_drawable = 0x7f080162;

  /**
   * The five design_ fields take 0x7f080163 through 0x7f080167.
   */
  public static final int design_fab_background = 0x7f080163;

  public static final int design_ic_visibility = 0x7f080164;

  public static final int design_ic_visibility_off = 0x7f080165;

  public static final int design_password_eye = 0x7f080166;

  public static final int design_snackbar_background = 0x7f080167;

  public static final int edit_cursor = 0x7f080168;

  /**
   * This begins a 79-field block from 0x7f080169 to 0x7f0801b7. The same action word recurs under
   * different sub-prefixes with distinct values. For example, the pause entries are 0x7f08016d,
   * 0x7f08018e, 0x7f08019b and 0x7f0801aa, so the sub-prefix is part of what a caller must name.
   */
  public static final int exo_controls_fastforward = 0x7f080169;

  public static final int exo_controls_fullscreen_enter = 0x7f08016a;

  public static final int exo_controls_fullscreen_exit = 0x7f08016b;

  public static final int exo_controls_next = 0x7f08016c;

  public static final int exo_controls_pause = 0x7f08016d;

  public static final int exo_controls_play = 0x7f08016e;

  public static final int exo_controls_previous = 0x7f08016f;

  public static final int exo_controls_repeat_all = 0x7f080170;

  public static final int exo_controls_repeat_off = 0x7f080171;

  public static final int exo_controls_repeat_one = 0x7f080172;

  public static final int exo_controls_rewind = 0x7f080173;

  public static final int exo_controls_shuffle_off = 0x7f080174;

  public static final int exo_controls_shuffle_on = 0x7f080175;

  public static final int exo_controls_vr = 0x7f080176;

  /**
   * exo_edit_mode_logo (0x7f080177) falls between the controls_ and ic_ entries only because e
   * sorts between c and i. It is not part of either sub-run.
   */
  public static final int exo_edit_mode_logo = 0x7f080177;

  public static final int exo_ic_audiotrack = 0x7f080178;

  public static final int exo_ic_check = 0x7f080179;

  public static final int exo_ic_chevron_left = 0x7f08017a;

  public static final int exo_ic_chevron_right = 0x7f08017b;

  public static final int exo_ic_default_album_image = 0x7f08017c;

  public static final int exo_ic_forward = 0x7f08017d;

  public static final int exo_ic_fullscreen_enter = 0x7f08017e;

  public static final int exo_ic_fullscreen_exit = 0x7f08017f;

  public static final int exo_ic_pause_circle_filled = 0x7f080180;

  public static final int exo_ic_play_circle_filled = 0x7f080181;

  public static final int exo_ic_rewind = 0x7f080182;

  public static final int exo_ic_settings = 0x7f080183;

  public static final int exo_ic_skip_next = 0x7f080184;

  public static final int exo_ic_skip_previous = 0x7f080185;

  public static final int exo_ic_speed = 0x7f080186;

  public static final int exo_ic_subtitle_off = 0x7f080187;

  public static final int exo_ic_subtitle_on = 0x7f080188;

  public static final int exo_icon_circular_play = 0x7f080189;

  public static final int exo_icon_fastforward = 0x7f08018a;

  public static final int exo_icon_fullscreen_enter = 0x7f08018b;

  public static final int exo_icon_fullscreen_exit = 0x7f08018c;

  public static final int exo_icon_next = 0x7f08018d;

  public static final int exo_icon_pause = 0x7f08018e;

  public static final int exo_icon_play = 0x7f08018f;

  public static final int exo_icon_previous = 0x7f080190;

  public static final int exo_icon_repeat_all = 0x7f080191;

  public static final int exo_icon_repeat_off = 0x7f080192;

  public static final int exo_icon_repeat_one = 0x7f080193;

  public static final int exo_icon_rewind = 0x7f080194;

  public static final int exo_icon_shuffle_off = 0x7f080195;

  public static final int exo_icon_shuffle_on = 0x7f080196;

  public static final int exo_icon_stop = 0x7f080197;

  public static final int exo_icon_vr = 0x7f080198;

  public static final int exo_notification_fastforward = 0x7f080199;

  public static final int exo_notification_next = 0x7f08019a;

  public static final int exo_notification_pause = 0x7f08019b;

  public static final int exo_notification_play = 0x7f08019c;

  public static final int exo_notification_previous = 0x7f08019d;

  public static final int exo_notification_rewind = 0x7f08019e;

  public static final int exo_notification_small_icon = 0x7f08019f;

  public static final int exo_notification_stop = 0x7f0801a0;

  public static final int exo_rounded_rectangle = 0x7f0801a1;

  /**
   * The styled_controls_ sub-run covers 0x7f0801a2 to 0x7f0801b7: 0x1b7 - 0x1a2 + 1 = 22
   * constants. This is the end of the 79-field block.
   */
  public static final int exo_styled_controls_audiotrack = 0x7f0801a2;

  public static final int exo_styled_controls_check = 0x7f0801a3;

  public static final int exo_styled_controls_fastforward = 0x7f0801a4;

  public static final int exo_styled_controls_fullscreen_enter = 0x7f0801a5;

  public static final int exo_styled_controls_fullscreen_exit = 0x7f0801a6;

  public static final int exo_styled_controls_next = 0x7f0801a7;

  public static final int exo_styled_controls_overflow_hide = 0x7f0801a8;

  public static final int exo_styled_controls_overflow_show = 0x7f0801a9;

  public static final int exo_styled_controls_pause = 0x7f0801aa;

  public static final int exo_styled_controls_play = 0x7f0801ab;

  public static final int exo_styled_controls_previous = 0x7f0801ac;

  public static final int exo_styled_controls_repeat_all = 0x7f0801ad;

  public static final int exo_styled_controls_repeat_off = 0x7f0801ae;

  public static final int exo_styled_controls_repeat_one = 0x7f0801af;

  public static final int exo_styled_controls_rewind = 0x7f0801b0;

  public static final int exo_styled_controls_settings = 0x7f0801b1;

  public static final int exo_styled_controls_shuffle_off = 0x7f0801b2;

  public static final int exo_styled_controls_shuffle_on = 0x7f0801b3;

  public static final int exo_styled_controls_speed = 0x7f0801b4;

  public static final int exo_styled_controls_subtitle_off = 0x7f0801b5;

  public static final int exo_styled_controls_subtitle_on = 0x7f0801b6;

  public static final int exo_styled_controls_vr = 0x7f0801b7;

  /**
   * These four fields take 0x7f0801b8 to 0x7f0801bb, between the previous block and the
   * first_frame_ run.
   */
  public static final int explore_more_free_download_drawable = 0x7f0801b8;

  public static final int fab_add = 0x7f0801b9;

  public static final int fg_feature_recommendation_bubble = 0x7f0801ba;

  public static final int fg_feature_recommendation_go = 0x7f0801bb;

  /**
   * The first_frame_ run covers 0x7f0801bc to 0x7f0801f2: 0x1f2 - 0x1bc + 1 = 0x37, which is 55
   * constants. This entry comes first because the digit 1 sorts before any lowercase letter.
   */
  public static final int first_frame_16_guide_body_tattoo = 0x7f0801bc;

  public static final int first_frame_acne = 0x7f0801bd;

  public static final int first_frame_ai_cartoon = 0x7f0801be;

  public static final int first_frame_ai_enhance = 0x7f0801bf;

  public static final int first_frame_area_adjust = 0x7f0801c0;

  public static final int first_frame_area_selective_adjust = 0x7f0801c1;

  public static final int first_frame_auto_belly = 0x7f0801c2;

  public static final int first_frame_auto_hips = 0x7f0801c3;

  public static final int first_frame_auto_hips_lift = 0x7f0801c4;

  public static final int first_frame_auto_straight = 0x7f0801c5;

  public static final int first_frame_bloat = 0x7f0801c6;

  public static final int first_frame_body_protect = 0x7f0801c7;

  public static final int first_frame_breasts = 0x7f0801c8;

  public static final int first_frame_brush = 0x7f0801c9;

  public static final int first_frame_cutout_detach = 0x7f0801ca;

  public static final int first_frame_dark_circle = 0x7f0801cb;

  public static final int first_frame_darken = 0x7f0801cc;

  public static final int first_frame_eye_color = 0x7f0801cd;

  public static final int first_frame_eye_light = 0x7f0801ce;

  public static final int first_frame_eye_shadow = 0x7f0801cf;

  public static final int first_frame_eyebrow = 0x7f0801d0;

  public static final int first_frame_eyelashes = 0x7f0801d1;

  public static final int first_frame_eyelid = 0x7f0801d2;

  public static final int first_frame_eyelighten = 0x7f0801d3;

  public static final int first_frame_eyeliner = 0x7f0801d4;

  public static final int first_frame_faceadjust = 0x7f0801d5;

  public static final int first_frame_faces_preset = 0x7f0801d6;

  public static final int first_frame_facesadjust = 0x7f0801d7;

  public static final int first_frame_head = 0x7f0801d8;

  /**
   * The three help_ai entries are 0x7f0801d9 to 0x7f0801db. expand_free follows expand because a
   * string sorts after its own prefix.
   */
  public static final int first_frame_help_ai_expand = 0x7f0801d9;

  public static final int first_frame_help_ai_expand_free = 0x7f0801da;

  public static final int first_frame_help_ai_muscle = 0x7f0801db;

  public static final int first_frame_hip = 0x7f0801dc;

  public static final int first_frame_lipstick = 0x7f0801dd;

  public static final int first_frame_lipstick_fix = 0x7f0801de;

  public static final int first_frame_lite = 0x7f0801df;

  public static final int first_frame_makeup_eraser = 0x7f0801e0;

  public static final int first_frame_makeup_position = 0x7f0801e1;

  public static final int first_frame_relight_custom = 0x7f0801e2;

  public static final int first_frame_remove_auto = 0x7f0801e3;

  public static final int first_frame_remove_basic = 0x7f0801e4;

  public static final int first_frame_remove_guide = 0x7f0801e5;

  public static final int first_frame_remove_lasso = 0x7f0801e6;

  public static final int first_frame_remove_marquee = 0x7f0801e7;

  public static final int first_frame_remove_patch = 0x7f0801e8;

  public static final int first_frame_reshape = 0x7f0801e9;

  public static final int first_frame_reshape_protect = 0x7f0801ea;

  public static final int first_frame_reshape_recovery = 0x7f0801eb;

  public static final int first_frame_selective_adjust = 0x7f0801ec;

  public static final int first_frame_smooth = 0x7f0801ed;

  public static final int first_frame_sticker_adjust = 0x7f0801ee;

  public static final int first_frame_tall = 0x7f0801ef;

  public static final int first_frame_teeth = 0x7f0801f0;

  public static final int first_frame_tidy = 0x7f0801f1;

  public static final int first_frame_waist = 0x7f0801f2;

  /**
   * In the frame_shape01_ fields, value equals 0x7f0801f2 plus the suffix: _01 gives 0x7f0801f3
   * and _14 gives 0x7f080200. The relation holds only because the fields are declared in order
   * without gaps. No code enforces it, so callers should name the field rather than compute from
   * the suffix.
   */
  public static final int frame_shape01_01 = 0x7f0801f3;

  public static final int frame_shape01_02 = 0x7f0801f4;

  public static final int frame_shape01_03 = 0x7f0801f5;

  public static final int frame_shape01_04 = 0x7f0801f6;

  public static final int frame_shape01_05 = 0x7f0801f7;

  public static final int frame_shape01_06 = 0x7f0801f8;

  public static final int frame_shape01_07 = 0x7f0801f9;

  public static final int frame_shape01_08 = 0x7f0801fa;

  public static final int frame_shape01_09 = 0x7f0801fb;

  public static final int frame_shape01_10 = 0x7f0801fc;

  public static final int frame_shape01_11 = 0x7f0801fd;

  public static final int frame_shape01_12 = 0x7f0801fe;

  public static final int frame_shape01_13 = 0x7f0801ff;

  public static final int frame_shape01_14 = 0x7f080200;

  public static final int function_search_cursor = 0x7f080201;

  public static final int gallery_close_bg = 0x7f080202;

  public static final int gallery_tab_indicator_drawable = 0x7f080203;

  public static final int googleg_disabled_color_18 = 0x7f080204;

  public static final int googleg_standard_color_18 = 0x7f080205;

  /**
   * The handle_ fields run from 0x7f080206 to 0x7f08020a. They are followed by two help_layers_
   * fields at 0x7f08020b and 0x7f08020c.
   */
  public static final int handle_adjust_left_right = 0x7f080206;

  public static final int handle_adjust_top_bottom = 0x7f080207;

  public static final int handle_edit = 0x7f080208;

  public static final int handle_mirror = 0x7f080209;

  public static final int handle_rotate = 0x7f08020a;

  public static final int help_layers_locking_first_frame = 0x7f08020b;

  public static final int help_layers_stacking_first_frame = 0x7f08020c;

  /**
   * The ia_ fields cover 0x7f08020d to 0x7f080226, 26 constants. The sel_ entries at 0x7f080224
   * and 0x7f080225 are plain values like the rest; nothing here ties them to the mute or unmute
   * entries around them.
   */
  public static final int ia_bg_circle_overlay = 0x7f08020d;

  public static final int ia_bg_green = 0x7f08020e;

  public static final int ia_bg_text_overlay = 0x7f08020f;

  public static final int ia_circle_overlay_bg = 0x7f080210;

  public static final int ia_close = 0x7f080211;

  public static final int ia_collapse = 0x7f080212;

  public static final int ia_digital_turbine_logo = 0x7f080213;

  public static final int ia_expand = 0x7f080214;

  public static final int ia_fyber_clip_drawable = 0x7f080215;

  public static final int ia_fyber_info_button = 0x7f080216;

  public static final int ia_ib_background = 0x7f080217;

  public static final int ia_ib_close = 0x7f080218;

  public static final int ia_ib_left_arrow = 0x7f080219;

  public static final int ia_ib_refresh = 0x7f08021a;

  public static final int ia_ib_right_arrow = 0x7f08021b;

  public static final int ia_ib_unleft_arrow = 0x7f08021c;

  public static final int ia_ib_unright_arrow = 0x7f08021d;

  public static final int ia_mute = 0x7f08021e;

  public static final int ia_play = 0x7f08021f;

  public static final int ia_progress_bar_drawable = 0x7f080220;

  public static final int ia_round_overlay_bg = 0x7f080221;

  public static final int ia_round_overlay_bg_fyber = 0x7f080222;

  public static final int ia_round_overlay_bg_with_close = 0x7f080223;

  public static final int ia_sel_expand_collapse = 0x7f080224;

  public static final int ia_sel_mute = 0x7f080225;

  public static final int ia_unmute = 0x7f080226;

  /**
   * The ic_ run covers 0x7f080227 to 0x7f08024e: 0x24e - 0x227 + 1 = 0x28, which is 40 constants.
   */
  public static final int ic_arrow_back_black_24 = 0x7f080227;

  public static final int ic_backspace = 0x7f080228;

  /**
   * Each call_ stem has a _low companion declared right after it, for example 0x7f080229 and
   * 0x7f08022a. The companion is a separate constant, not an offset that a caller can compute.
   */
  public static final int ic_call_answer = 0x7f080229;

  public static final int ic_call_answer_low = 0x7f08022a;

  public static final int ic_call_answer_video = 0x7f08022b;

  public static final int ic_call_answer_video_low = 0x7f08022c;

  public static final int ic_call_decline = 0x7f08022d;

  public static final int ic_call_decline_low = 0x7f08022e;

  public static final int ic_clear_black_24 = 0x7f08022f;

  public static final int ic_clock_black_24dp = 0x7f080230;

  public static final int ic_keyboard_black_24dp = 0x7f080231;

  public static final int ic_launcher_background = 0x7f080232;

  public static final int ic_launcher_foreground = 0x7f080233;

  /**
   * In the ic_layout_1_ fields, value equals 0x7f080233 plus the suffix, from _01 at 0x7f080234 to
   * _14 at 0x7f080241. As with the frame shapes, this holds only while the order and the absence
   * of gaps hold.
   */
  public static final int ic_layout_1_01 = 0x7f080234;

  public static final int ic_layout_1_02 = 0x7f080235;

  public static final int ic_layout_1_03 = 0x7f080236;

  public static final int ic_layout_1_04 = 0x7f080237;

  public static final int ic_layout_1_05 = 0x7f080238;

  public static final int ic_layout_1_06 = 0x7f080239;

  public static final int ic_layout_1_07 = 0x7f08023a;

  public static final int ic_layout_1_08 = 0x7f08023b;

  public static final int ic_layout_1_09 = 0x7f08023c;

  public static final int ic_layout_1_10 = 0x7f08023d;

  public static final int ic_layout_1_11 = 0x7f08023e;

  public static final int ic_layout_1_12 = 0x7f08023f;

  public static final int ic_layout_1_13 = 0x7f080240;

  public static final int ic_layout_1_14 = 0x7f080241;

  public static final int ic_m3_chip_check = 0x7f080242;

  public static final int ic_m3_chip_checked_circle = 0x7f080243;

  public static final int ic_m3_chip_close = 0x7f080244;

  public static final int ic_mtrl_checked_circle = 0x7f080245;

  public static final int ic_mtrl_chip_checked_black = 0x7f080246;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080247;

  public static final int ic_mtrl_chip_close_circle = 0x7f080248;

  public static final int ic_search_black_24 = 0x7f080249;

  /**
   * The five splash entries run from 0x7f08024a to 0x7f08024e. ic_splash_background_0 follows
   * ic_splash_background because a string sorts after its own prefix.
   */
  public static final int ic_splash_1 = 0x7f08024a;

  public static final int ic_splash_1_bitmap = 0x7f08024b;

  public static final int ic_splash_background = 0x7f08024c;

  public static final int ic_splash_background_0 = 0x7f08024d;

  public static final int ic_splash_foreground = 0x7f08024e;

  /**
   * The icon_1grid_ fields run from 0x7f08024f (_01) to 0x7f080258 (_10), ten constants. Together
   * with the grids fields that follow, they make 174 consecutive values ending at 0x7f0802fc.
   */
  public static final int icon_1grid_01 = 0x7f08024f;

  public static final int icon_1grid_02 = 0x7f080250;

  public static final int icon_1grid_03 = 0x7f080251;

  public static final int icon_1grid_04 = 0x7f080252;

  public static final int icon_1grid_05 = 0x7f080253;

  public static final int icon_1grid_06 = 0x7f080254;

  public static final int icon_1grid_07 = 0x7f080255;

  public static final int icon_1grid_08 = 0x7f080256;

  public static final int icon_1grid_09 = 0x7f080257;

  public static final int icon_1grid_10 = 0x7f080258;

  /**
   * icon_1grids_01 (0x7f080259) differs from the icon_1grid_ stem by one letter and is a separate
   * field. A name assembled from strings, as in reflective lookup, must use the exact stem, or the
   * lookup fails.
   */
  public static final int icon_1grids_01 = 0x7f080259;

  /**
   * In the icon_2grids_ fields, value equals 0x7f080259 plus the suffix: _01 is 0x7f08025a and _16
   * is 0x7f080269.
   */
  public static final int icon_2grids_01 = 0x7f08025a;

  public static final int icon_2grids_02 = 0x7f08025b;

  public static final int icon_2grids_03 = 0x7f08025c;

  public static final int icon_2grids_04 = 0x7f08025d;

  public static final int icon_2grids_05 = 0x7f08025e;

  public static final int icon_2grids_06 = 0x7f08025f;

  public static final int icon_2grids_07 = 0x7f080260;

  public static final int icon_2grids_08 = 0x7f080261;

  public static final int icon_2grids_09 = 0x7f080262;

  public static final int icon_2grids_10 = 0x7f080263;

  public static final int icon_2grids_11 = 0x7f080264;

  public static final int icon_2grids_12 = 0x7f080265;

  public static final int icon_2grids_13 = 0x7f080266;

  public static final int icon_2grids_14 = 0x7f080267;

  public static final int icon_2grids_15 = 0x7f080268;

  public static final int icon_2grids_16 = 0x7f080269;

  /**
   * In the icon_3grids_ fields, value equals 0x7f080269 plus the suffix, from _01 at 0x7f08026a to
   * _19 at 0x7f08027c.
   */
  public static final int icon_3grids_01 = 0x7f08026a;

  public static final int icon_3grids_02 = 0x7f08026b;

  public static final int icon_3grids_03 = 0x7f08026c;

  public static final int icon_3grids_04 = 0x7f08026d;

  public static final int icon_3grids_05 = 0x7f08026e;

  public static final int icon_3grids_06 = 0x7f08026f;

  public static final int icon_3grids_07 = 0x7f080270;

  public static final int icon_3grids_08 = 0x7f080271;

  public static final int icon_3grids_09 = 0x7f080272;

  public static final int icon_3grids_10 = 0x7f080273;

  public static final int icon_3grids_11 = 0x7f080274;

  public static final int icon_3grids_12 = 0x7f080275;

  public static final int icon_3grids_13 = 0x7f080276;

  public static final int icon_3grids_14 = 0x7f080277;

  public static final int icon_3grids_15 = 0x7f080278;

  public static final int icon_3grids_16 = 0x7f080279;

  public static final int icon_3grids_17 = 0x7f08027a;

  public static final int icon_3grids_18 = 0x7f08027b;

  public static final int icon_3grids_19 = 0x7f08027c;

  /**
   * In the icon_4grids_ fields, value equals 0x7f08027c plus the suffix, from _01 at 0x7f08027d to
   * _22 at 0x7f080292.
   */
  public static final int icon_4grids_01 = 0x7f08027d;

  public static final int icon_4grids_02 = 0x7f08027e;

  public static final int icon_4grids_03 = 0x7f08027f;

  public static final int icon_4grids_04 = 0x7f080280;

  public static final int icon_4grids_05 = 0x7f080281;

  public static final int icon_4grids_06 = 0x7f080282;

  public static final int icon_4grids_07 = 0x7f080283;

  public static final int icon_4grids_08 = 0x7f080284;

  public static final int icon_4grids_09 = 0x7f080285;

  public static final int icon_4grids_10 = 0x7f080286;

  public static final int icon_4grids_11 = 0x7f080287;

  public static final int icon_4grids_12 = 0x7f080288;

  public static final int icon_4grids_13 = 0x7f080289;

  public static final int icon_4grids_14 = 0x7f08028a;

  public static final int icon_4grids_15 = 0x7f08028b;

  public static final int icon_4grids_16 = 0x7f08028c;

  public static final int icon_4grids_17 = 0x7f08028d;

  public static final int icon_4grids_18 = 0x7f08028e;

  public static final int icon_4grids_19 = 0x7f08028f;

  public static final int icon_4grids_20 = 0x7f080290;

  public static final int icon_4grids_21 = 0x7f080291;

  public static final int icon_4grids_22 = 0x7f080292;

  /**
   * In the icon_5grids_ fields, value equals 0x7f080292 plus the suffix, from _01 at 0x7f080293 to
   * _23 at 0x7f0802a9.
   */
  public static final int icon_5grids_01 = 0x7f080293;

  public static final int icon_5grids_02 = 0x7f080294;

  public static final int icon_5grids_03 = 0x7f080295;

  public static final int icon_5grids_04 = 0x7f080296;

  public static final int icon_5grids_05 = 0x7f080297;

  public static final int icon_5grids_06 = 0x7f080298;

  public static final int icon_5grids_07 = 0x7f080299;

  public static final int icon_5grids_08 = 0x7f08029a;

  public static final int icon_5grids_09 = 0x7f08029b;

  public static final int icon_5grids_10 = 0x7f08029c;

  public static final int icon_5grids_11 = 0x7f08029d;

  public static final int icon_5grids_12 = 0x7f08029e;

  public static final int icon_5grids_13 = 0x7f08029f;

  public static final int icon_5grids_14 = 0x7f0802a0;

  public static final int icon_5grids_15 = 0x7f0802a1;

  public static final int icon_5grids_16 = 0x7f0802a2;

  public static final int icon_5grids_17 = 0x7f0802a3;

  public static final int icon_5grids_18 = 0x7f0802a4;

  public static final int icon_5grids_19 = 0x7f0802a5;

  public static final int icon_5grids_20 = 0x7f0802a6;

  public static final int icon_5grids_21 = 0x7f0802a7;

  public static final int icon_5grids_22 = 0x7f0802a8;

  public static final int icon_5grids_23 = 0x7f0802a9;

  /**
   * In the icon_6grids_ fields, value equals 0x7f0802a9 plus the suffix, from _01 at 0x7f0802aa to
   * _22 at 0x7f0802bf.
   */
  public static final int icon_6grids_01 = 0x7f0802aa;

  public static final int icon_6grids_02 = 0x7f0802ab;

  public static final int icon_6grids_03 = 0x7f0802ac;

  public static final int icon_6grids_04 = 0x7f0802ad;

  public static final int icon_6grids_05 = 0x7f0802ae;

  public static final int icon_6grids_06 = 0x7f0802af;

  public static final int icon_6grids_07 = 0x7f0802b0;

  public static final int icon_6grids_08 = 0x7f0802b1;

  public static final int icon_6grids_09 = 0x7f0802b2;

  public static final int icon_6grids_10 = 0x7f0802b3;

  public static final int icon_6grids_11 = 0x7f0802b4;

  public static final int icon_6grids_12 = 0x7f0802b5;

  public static final int icon_6grids_13 = 0x7f0802b6;

  public static final int icon_6grids_14 = 0x7f0802b7;

  public static final int icon_6grids_15 = 0x7f0802b8;

  public static final int icon_6grids_16 = 0x7f0802b9;

  public static final int icon_6grids_17 = 0x7f0802ba;

  public static final int icon_6grids_18 = 0x7f0802bb;

  public static final int icon_6grids_19 = 0x7f0802bc;

  public static final int icon_6grids_20 = 0x7f0802bd;

  public static final int icon_6grids_21 = 0x7f0802be;

  public static final int icon_6grids_22 = 0x7f0802bf;

  /**
   * In the icon_7grids_ fields, value equals 0x7f0802bf plus the suffix, from _01 at 0x7f0802c0 to
   * _18 at 0x7f0802d1.
   */
  public static final int icon_7grids_01 = 0x7f0802c0;

  public static final int icon_7grids_02 = 0x7f0802c1;

  public static final int icon_7grids_03 = 0x7f0802c2;

  public static final int icon_7grids_04 = 0x7f0802c3;

  public static final int icon_7grids_05 = 0x7f0802c4;

  public static final int icon_7grids_06 = 0x7f0802c5;

  public static final int icon_7grids_07 = 0x7f0802c6;

  public static final int icon_7grids_08 = 0x7f0802c7;

  public static final int icon_7grids_09 = 0x7f0802c8;

  public static final int icon_7grids_10 = 0x7f0802c9;

  public static final int icon_7grids_11 = 0x7f0802ca;

  public static final int icon_7grids_12 = 0x7f0802cb;

  public static final int icon_7grids_13 = 0x7f0802cc;

  public static final int icon_7grids_14 = 0x7f0802cd;

  public static final int icon_7grids_15 = 0x7f0802ce;

  public static final int icon_7grids_16 = 0x7f0802cf;

  public static final int icon_7grids_17 = 0x7f0802d0;

  public static final int icon_7grids_18 = 0x7f0802d1;

  /**
   * In the icon_8grids_ fields, value equals 0x7f0802d1 plus the suffix, from _01 at 0x7f0802d2 to
   * _23 at 0x7f0802e8.
   */
  public static final int icon_8grids_01 = 0x7f0802d2;

  public static final int icon_8grids_02 = 0x7f0802d3;

  public static final int icon_8grids_03 = 0x7f0802d4;

  public static final int icon_8grids_04 = 0x7f0802d5;

  public static final int icon_8grids_05 = 0x7f0802d6;

  public static final int icon_8grids_06 = 0x7f0802d7;

  public static final int icon_8grids_07 = 0x7f0802d8;

  public static final int icon_8grids_08 = 0x7f0802d9;

  public static final int icon_8grids_09 = 0x7f0802da;

  public static final int icon_8grids_10 = 0x7f0802db;

  public static final int icon_8grids_11 = 0x7f0802dc;

  public static final int icon_8grids_12 = 0x7f0802dd;

  public static final int icon_8grids_13 = 0x7f0802de;

  public static final int icon_8grids_14 = 0x7f0802df;

  public static final int icon_8grids_15 = 0x7f0802e0;

  public static final int icon_8grids_16 = 0x7f0802e1;

  public static final int icon_8grids_17 = 0x7f0802e2;

  public static final int icon_8grids_18 = 0x7f0802e3;

  public static final int icon_8grids_19 = 0x7f0802e4;

  public static final int icon_8grids_20 = 0x7f0802e5;

  public static final int icon_8grids_21 = 0x7f0802e6;

  public static final int icon_8grids_22 = 0x7f0802e7;

  public static final int icon_8grids_23 = 0x7f0802e8;

  /**
   * In the icon_9grids_ fields, value equals 0x7f0802e8 plus the suffix, from _01 at 0x7f0802e9 to
   * _20 at 0x7f0802fc. The grid family totals 10 + 1 + 16 + 19 + 22 + 23 + 22 + 18 + 23 + 20 = 174
   * constants, matching 0x2fc - 0x24f + 1.
   */
  public static final int icon_9grids_01 = 0x7f0802e9;

  public static final int icon_9grids_02 = 0x7f0802ea;

  public static final int icon_9grids_03 = 0x7f0802eb;

  public static final int icon_9grids_04 = 0x7f0802ec;

  public static final int icon_9grids_05 = 0x7f0802ed;

  public static final int icon_9grids_06 = 0x7f0802ee;

  public static final int icon_9grids_07 = 0x7f0802ef;

  public static final int icon_9grids_08 = 0x7f0802f0;

  public static final int icon_9grids_09 = 0x7f0802f1;

  public static final int icon_9grids_10 = 0x7f0802f2;

  public static final int icon_9grids_11 = 0x7f0802f3;

  public static final int icon_9grids_12 = 0x7f0802f4;

  public static final int icon_9grids_13 = 0x7f0802f5;

  public static final int icon_9grids_14 = 0x7f0802f6;

  public static final int icon_9grids_15 = 0x7f0802f7;

  public static final int icon_9grids_16 = 0x7f0802f8;

  public static final int icon_9grids_17 = 0x7f0802f9;

  public static final int icon_9grids_18 = 0x7f0802fa;

  public static final int icon_9grids_19 = 0x7f0802fb;

  public static final int icon_9grids_20 = 0x7f0802fc;

  public static final int icon_access_click = 0x7f0802fd;

  public static final int icon_access_more = 0x7f0802fe;

  public static final int icon_adchoice = 0x7f0802ff;

  /**
   * The icon_adjust_ fields cover 0x7f080300 to 0x7f080319, 26 constants. selective and
   * selective_s are adjacent at 0x7f080311 and 0x7f080312 because one name extends the other.
   */
  public static final int icon_adjust_ai_adjust = 0x7f080300;

  public static final int icon_adjust_ambiance = 0x7f080301;

  public static final int icon_adjust_area = 0x7f080302;

  public static final int icon_adjust_clarity = 0x7f080303;

  public static final int icon_adjust_complexion = 0x7f080304;

  public static final int icon_adjust_contrast = 0x7f080305;

  public static final int icon_adjust_cuives = 0x7f080306;

  public static final int icon_adjust_delete = 0x7f080307;

  public static final int icon_adjust_dispersion = 0x7f080308;

  public static final int icon_adjust_exposure = 0x7f080309;

  public static final int icon_adjust_fade = 0x7f08030a;

  public static final int icon_adjust_grain = 0x7f08030b;

  public static final int icon_adjust_highlights = 0x7f08030c;

  public static final int icon_adjust_hsl = 0x7f08030d;

  public static final int icon_adjust_lightness = 0x7f08030e;

  public static final int icon_adjust_reset = 0x7f08030f;

  public static final int icon_adjust_saturation = 0x7f080310;

  public static final int icon_adjust_selective = 0x7f080311;

  public static final int icon_adjust_selective_s = 0x7f080312;

  public static final int icon_adjust_shadows = 0x7f080313;

  public static final int icon_adjust_sharpen = 0x7f080314;

  public static final int icon_adjust_split_tone = 0x7f080315;

  public static final int icon_adjust_tint = 0x7f080316;

  public static final int icon_adjust_vibrance = 0x7f080317;

  public static final int icon_adjust_vignette = 0x7f080318;

  public static final int icon_adjust_warmth = 0x7f080319;

  public static final int icon_advanced_auto = 0x7f08031a;

  public static final int icon_advanced_brush = 0x7f08031b;

  /**
   * The icon_ai_touch_ fields run from 0x7f08031c to 0x7f080326, eleven constants. auto_off
   * (0x7f08031d) comes just before auto_on (0x7f08031e) because f sorts before n.
   */
  public static final int icon_ai_touch_acne = 0x7f08031c;

  public static final int icon_ai_touch_auto_off = 0x7f08031d;

  public static final int icon_ai_touch_auto_on = 0x7f08031e;

  public static final int icon_ai_touch_brighten = 0x7f08031f;

  public static final int icon_ai_touch_darkcircle = 0x7f080320;

  public static final int icon_ai_touch_details = 0x7f080321;

  public static final int icon_ai_touch_double_chin = 0x7f080322;

  public static final int icon_ai_touch_smooth = 0x7f080323;

  public static final int icon_ai_touch_tidy = 0x7f080324;

  public static final int icon_ai_touch_whiten = 0x7f080325;

  public static final int icon_ai_touch_wrinkle = 0x7f080326;

  public static final int icon_aiedits_aicartoon = 0x7f080327;

  public static final int icon_aiedits_aicutout = 0x7f080328;

  public static final int icon_aiedits_aienhance = 0x7f080329;

  public static final int icon_aiedits_aiexpand = 0x7f08032a;

  public static final int icon_aiedits_tooltip = 0x7f08032b;

  public static final int icon_apply = 0x7f08032c;

  public static final int icon_arrow_down = 0x7f08032d;

  public static final int icon_back = 0x7f08032e;

  public static final int icon_background = 0x7f08032f;

  public static final int icon_background_indicate = 0x7f080330;

  public static final int icon_basic_brush = 0x7f080331;

  /**
   * The seven icon_blur_ fields run from 0x7f080332 to 0x7f080338. The two motion_ sub-entries
   * follow icon_blur_motion directly, as extensions of its name.
   */
  public static final int icon_blur_gauss = 0x7f080332;

  public static final int icon_blur_matte = 0x7f080333;

  public static final int icon_blur_motion = 0x7f080334;

  public static final int icon_blur_motion_direction = 0x7f080335;

  public static final int icon_blur_motion_strength = 0x7f080336;

  public static final int icon_blur_radial = 0x7f080337;

  public static final int icon_blur_spin = 0x7f080338;

  /**
   * The icon_body_auto_ fields cover 0x7f080339 to 0x7f080347, 15 constants. icon_body_auto_head
   * (0x7f08033d) and icon_body_head (0x7f080348) end in the same word but are unrelated values.
   */
  public static final int icon_body_auto = 0x7f080339;

  public static final int icon_body_auto_arms = 0x7f08033a;

  public static final int icon_body_auto_belly = 0x7f08033b;

  public static final int icon_body_auto_breasts = 0x7f08033c;

  public static final int icon_body_auto_head = 0x7f08033d;

  public static final int icon_body_auto_hips = 0x7f08033e;

  public static final int icon_body_auto_hips_left = 0x7f08033f;

  public static final int icon_body_auto_legs = 0x7f080340;

  public static final int icon_body_auto_length = 0x7f080341;

  public static final int icon_body_auto_neck = 0x7f080342;

  public static final int icon_body_auto_neck_length = 0x7f080343;

  public static final int icon_body_auto_neck_thickness = 0x7f080344;

  public static final int icon_body_auto_shoulders = 0x7f080345;

  public static final int icon_body_auto_straight = 0x7f080346;

  public static final int icon_body_auto_waist = 0x7f080347;

  public static final int icon_body_head = 0x7f080348;

  public static final int icon_body_hips = 0x7f080349;

  public static final int icon_body_manual = 0x7f08034a;

  public static final int icon_body_muscle = 0x7f08034b;

  public static final int icon_body_slim = 0x7f08034c;

  public static final int icon_body_tall = 0x7f08034d;

  public static final int icon_body_waist = 0x7f08034e;

  /**
   * The six bokeh shapes run from 0x7f08034f to 0x7f080354 in alphabetical order of the shape
   * word.
   */
  public static final int icon_bokeh_circle = 0x7f08034f;

  public static final int icon_bokeh_diamond = 0x7f080350;

  public static final int icon_bokeh_drop = 0x7f080351;

  public static final int icon_bokeh_heart = 0x7f080352;

  public static final int icon_bokeh_hexagon = 0x7f080353;

  public static final int icon_bokeh_rhombus = 0x7f080354;

  /**
   * The icon_bottom_menu_ fields cover 0x7f080355 to 0x7f080367: 0x367 - 0x355 + 1 = 19 constants.
   */
  public static final int icon_bottom_menu_adjust = 0x7f080355;

  public static final int icon_bottom_menu_ai_touch = 0x7f080356;

  public static final int icon_bottom_menu_blur = 0x7f080357;

  public static final int icon_bottom_menu_body = 0x7f080358;

  public static final int icon_bottom_menu_brush = 0x7f080359;

  public static final int icon_bottom_menu_crop = 0x7f08035a;

  public static final int icon_bottom_menu_cutout = 0x7f08035b;

  public static final int icon_bottom_menu_effect = 0x7f08035c;

  public static final int icon_bottom_menu_face = 0x7f08035d;

  public static final int icon_bottom_menu_filter = 0x7f08035e;

  public static final int icon_bottom_menu_hair_color = 0x7f08035f;

  public static final int icon_bottom_menu_makeup = 0x7f080360;

  public static final int icon_bottom_menu_plump = 0x7f080361;

  public static final int icon_bottom_menu_portrait = 0x7f080362;

  public static final int icon_bottom_menu_relight = 0x7f080363;

  public static final int icon_bottom_menu_reshape = 0x7f080364;

  public static final int icon_bottom_menu_retouch = 0x7f080365;

  public static final int icon_bottom_menu_skin = 0x7f080366;

  public static final int icon_bottom_menu_sticker = 0x7f080367;

  public static final int icon_brightness = 0x7f080368;

  public static final int icon_brush = 0x7f080369;

  public static final int icon_brush_eyeliner = 0x7f08036a;

  public static final int icon_brush_eyeshadow = 0x7f08036b;

  public static final int icon_brush_glitter = 0x7f08036c;

  public static final int icon_brush_highlight = 0x7f08036d;

  public static final int icon_cancel = 0x7f08036e;

  public static final int icon_circle_be91d1_point = 0x7f08036f;

  public static final int icon_circle_point = 0x7f080370;

  public static final int icon_circle_style = 0x7f080371;

  public static final int icon_close_dialog = 0x7f080372;

  public static final int icon_cloud = 0x7f080373;

  public static final int icon_color_picker = 0x7f080374;

  public static final int icon_compared = 0x7f080375;

  /**
   * The icon_crop_ fields run from 0x7f080376 to 0x7f08038b, 22 constants. Any grouping of these
   * into menus has to be written by the caller.
   */
  public static final int icon_crop_angle = 0x7f080376;

  public static final int icon_crop_corner = 0x7f080377;

  public static final int icon_crop_flim = 0x7f080378;

  public static final int icon_crop_flip = 0x7f080379;

  public static final int icon_crop_horizontal = 0x7f08037a;

  public static final int icon_crop_ins = 0x7f08037b;

  public static final int icon_crop_ratio = 0x7f08037c;

  /**
   * The ratio entries follow character order, not numeric size. 16x9 (0x7f08037d) precedes 1x1
   * because 6 sorts before x. 2_35x1 precedes 2x3 because the underscore (0x5f) sorts before x
   * (0x78).
   */
  public static final int icon_crop_ratio_16x9 = 0x7f08037d;

  public static final int icon_crop_ratio_1x1 = 0x7f08037e;

  public static final int icon_crop_ratio_2_35x1 = 0x7f08037f;

  public static final int icon_crop_ratio_2x3 = 0x7f080380;

  public static final int icon_crop_ratio_3x2 = 0x7f080381;

  public static final int icon_crop_ratio_3x4 = 0x7f080382;

  public static final int icon_crop_ratio_4x3 = 0x7f080383;

  public static final int icon_crop_ratio_4x5 = 0x7f080384;

  public static final int icon_crop_ratio_9x16 = 0x7f080385;

  public static final int icon_crop_ratio_original = 0x7f080386;

  public static final int icon_crop_reset = 0x7f080387;

  public static final int icon_crop_rotate = 0x7f080388;

  public static final int icon_crop_tiktok = 0x7f080389;

  public static final int icon_crop_vertical = 0x7f08038a;

  public static final int icon_crop_youtube = 0x7f08038b;

  public static final int icon_crown = 0x7f08038c;

  public static final int icon_crown_normal = 0x7f08038d;

  public static final int icon_cutout_background = 0x7f08038e;

  public static final int icon_cutout_detach = 0x7f08038f;

  public static final int icon_cutout_effect = 0x7f080390;

  public static final int icon_cutout_outline = 0x7f080391;

  public static final int icon_detach_editbackdrop = 0x7f080392;

  public static final int icon_detach_editsubject = 0x7f080393;

  public static final int icon_discard = 0x7f080394;

  public static final int icon_divide_line = 0x7f080395;

  public static final int icon_download = 0x7f080396;

  public static final int icon_edit = 0x7f080397;

  public static final int icon_edit_disable = 0x7f080398;

  public static final int icon_edit_enable = 0x7f080399;

  public static final int icon_edit_more = 0x7f08039a;

  public static final int icon_edit_save = 0x7f08039b;

  public static final int icon_edited_check = 0x7f08039c;

  public static final int icon_edited_checked = 0x7f08039d;

  /**
   * The icon_enhance fields run from 0x7f08039e to 0x7f0803a6, nine constants. The bare stem comes
   * first, followed by its eight extensions.
   */
  public static final int icon_enhance = 0x7f08039e;

  public static final int icon_enhance_color = 0x7f08039f;

  public static final int icon_enhance_focus = 0x7f0803a0;

  public static final int icon_enhance_hd = 0x7f0803a1;

  public static final int icon_enhance_image_quality = 0x7f0803a2;

  public static final int icon_enhance_nightview = 0x7f0803a3;

  public static final int icon_enhance_none = 0x7f0803a4;

  public static final int icon_enhance_portrait = 0x7f0803a5;

  public static final int icon_enhance_ultra = 0x7f0803a6;

  public static final int icon_eraser = 0x7f0803a7;

  public static final int icon_eraser_disable = 0x7f0803a8;

  public static final int icon_eraser_enable = 0x7f0803a9;

  public static final int icon_expand_free = 0x7f0803aa;

  /**
   * The icon_face_ fields cover 0x7f0803ab to 0x7f0803ec: 0x3ec - 0x3ab + 1 = 0x42, which is 66
   * constants. This is the largest single-prefix run outside the grid icons.
   */
  public static final int icon_face_3d_angle = 0x7f0803ab;

  public static final int icon_face_3d_nod = 0x7f0803ac;

  public static final int icon_face_3d_reshape = 0x7f0803ad;

  public static final int icon_face_3d_rotate = 0x7f0803ae;

  public static final int icon_face_3d_symmetry = 0x7f0803af;

  public static final int icon_face_both_side = 0x7f0803b0;

  /**
   * The eyebrow_ entries (0x7f0803b1 to 0x7f0803b6) come before icon_face_eyebrows (0x7f0803b7).
   * After the shared letters, the underscore (0x5f) sorts before s (0x73).
   */
  public static final int icon_face_eyebrow_distance = 0x7f0803b1;

  public static final int icon_face_eyebrow_length = 0x7f0803b2;

  public static final int icon_face_eyebrow_lift = 0x7f0803b3;

  public static final int icon_face_eyebrow_peak = 0x7f0803b4;

  public static final int icon_face_eyebrow_thi = 0x7f0803b5;

  public static final int icon_face_eyebrow_tilt = 0x7f0803b6;

  public static final int icon_face_eyebrows = 0x7f0803b7;

  public static final int icon_face_eyes = 0x7f0803b8;

  public static final int icon_face_eyes_distance = 0x7f0803b9;

  public static final int icon_face_eyes_eyetail = 0x7f0803ba;

  public static final int icon_face_eyes_height = 0x7f0803bb;

  public static final int icon_face_eyes_innercorner = 0x7f0803bc;

  public static final int icon_face_eyes_lift = 0x7f0803bd;

  public static final int icon_face_eyes_lowereyelid = 0x7f0803be;

  public static final int icon_face_eyes_outercorner = 0x7f0803bf;

  public static final int icon_face_eyes_pupilsize = 0x7f0803c0;

  public static final int icon_face_eyes_size = 0x7f0803c1;

  public static final int icon_face_eyes_tilt = 0x7f0803c2;

  public static final int icon_face_eyes_width = 0x7f0803c3;

  public static final int icon_face_left_side = 0x7f0803c4;

  public static final int icon_face_manage = 0x7f0803c5;

  public static final int icon_face_mouth = 0x7f0803c6;

  public static final int icon_face_mouth_lift = 0x7f0803c7;

  public static final int icon_face_mouth_lowerlip = 0x7f0803c8;

  public static final int icon_face_mouth_size = 0x7f0803c9;

  public static final int icon_face_mouth_smile = 0x7f0803ca;

  public static final int icon_face_mouth_upperlip = 0x7f0803cb;

  public static final int icon_face_mouth_width = 0x7f0803cc;

  public static final int icon_face_my = 0x7f0803cd;

  public static final int icon_face_nose = 0x7f0803ce;

  public static final int icon_face_nose_bridge = 0x7f0803cf;

  public static final int icon_face_nose_lift = 0x7f0803d0;

  public static final int icon_face_nose_size = 0x7f0803d1;

  public static final int icon_face_nose_tip = 0x7f0803d2;

  public static final int icon_face_nose_width = 0x7f0803d3;

  public static final int icon_face_nose_wing = 0x7f0803d4;

  /**
   * icon_face_preset (0x7f0803d5), its five named variants (0x7f0803d6 to 0x7f0803da) and
   * icon_face_presets (0x7f0803db) are seven separate constants. The plural is not a collection of
   * the others.
   */
  public static final int icon_face_preset = 0x7f0803d5;

  public static final int icon_face_preset_chiseled = 0x7f0803d6;

  public static final int icon_face_preset_classic = 0x7f0803d7;

  public static final int icon_face_preset_delicate = 0x7f0803d8;

  public static final int icon_face_preset_natural = 0x7f0803d9;

  public static final int icon_face_preset_young = 0x7f0803da;

  public static final int icon_face_presets = 0x7f0803db;

  public static final int icon_face_ratio = 0x7f0803dc;

  public static final int icon_face_ratio_lower = 0x7f0803dd;

  public static final int icon_face_ratio_middle = 0x7f0803de;

  public static final int icon_face_ratio_top = 0x7f0803df;

  public static final int icon_face_ratio_upper = 0x7f0803e0;

  public static final int icon_face_right_side = 0x7f0803e1;

  public static final int icon_face_save = 0x7f0803e2;

  public static final int icon_face_shape = 0x7f0803e3;

  public static final int icon_face_shape_cheekbones = 0x7f0803e4;

  public static final int icon_face_shape_forehead = 0x7f0803e5;

  public static final int icon_face_shape_jaw = 0x7f0803e6;

  public static final int icon_face_shape_length = 0x7f0803e7;

  public static final int icon_face_shape_slim = 0x7f0803e8;

  public static final int icon_face_shape_temples = 0x7f0803e9;

  public static final int icon_face_shape_vshape = 0x7f0803ea;

  public static final int icon_face_shape_width = 0x7f0803eb;

  public static final int icon_face_shapes = 0x7f0803ec;

  public static final int icon_facebook = 0x7f0803ed;

  public static final int icon_faces_shape = 0x7f0803ee;

  public static final int icon_feather_oval = 0x7f0803ef;

  public static final int icon_filter_favorites = 0x7f0803f0;

  public static final int icon_filter_favorites_white = 0x7f0803f1;

  public static final int icon_forground_indicate = 0x7f0803f2;

  /**
   * The free_trial_ entries (0x7f0803f3 to 0x7f0803f6) and the ft_ entries (0x7f0803fb to
   * 0x7f0803fe) use similar trailing words but lie in different ranges. They are unrelated values.
   */
  public static final int icon_free_trial_confirm = 0x7f0803f3;

  public static final int icon_free_trial_remind = 0x7f0803f4;

  public static final int icon_free_trial_star = 0x7f0803f5;

  public static final int icon_free_trial_unlock = 0x7f0803f6;

  public static final int icon_front_camera = 0x7f0803f7;

  public static final int icon_front_gallery = 0x7f0803f8;

  public static final int icon_front_logo = 0x7f0803f9;

  public static final int icon_front_setting = 0x7f0803fa;

  public static final int icon_ft_confirm = 0x7f0803fb;

  public static final int icon_ft_lock = 0x7f0803fc;

  public static final int icon_ft_remind = 0x7f0803fd;

  public static final int icon_ft_star = 0x7f0803fe;

  public static final int icon_gallery_arrow = 0x7f0803ff;

  public static final int icon_gallery_top_arrow = 0x7f080400;

  public static final int icon_glitter_thumbnail = 0x7f080401;

  public static final int icon_hair = 0x7f080402;

  public static final int icon_heart = 0x7f080403;

  public static final int icon_helo_eyebrow = 0x7f080404;

  public static final int icon_help = 0x7f080405;

  public static final int icon_help_eye_color = 0x7f080406;

  public static final int icon_help_eye_light = 0x7f080407;

  public static final int icon_help_eye_shadow = 0x7f080408;

  public static final int icon_help_eyelashes = 0x7f080409;

  public static final int icon_help_eyelid = 0x7f08040a;

  public static final int icon_help_eyeliner = 0x7f08040b;

  public static final int icon_help_lipstick = 0x7f08040c;

  public static final int icon_hips_style = 0x7f08040d;

  public static final int icon_instagram = 0x7f08040e;

  /**
   * The icon_layer_ fields run from 0x7f08040f to 0x7f080417, then the icon_layers_ fields from
   * 0x7f080418 to 0x7f08041e. icon_layers__move comes first among the plurals because a second
   * underscore sorts before e.
   */
  public static final int icon_layer = 0x7f08040f;

  public static final int icon_layer_ad = 0x7f080410;

  public static final int icon_layer_add = 0x7f080411;

  public static final int icon_layer_disable = 0x7f080412;

  public static final int icon_layer_enable = 0x7f080413;

  public static final int icon_layer_lock = 0x7f080414;

  public static final int icon_layer_move = 0x7f080415;

  public static final int icon_layer_remove = 0x7f080416;

  public static final int icon_layer_unlock = 0x7f080417;

  public static final int icon_layers__move = 0x7f080418;

  public static final int icon_layers_eye = 0x7f080419;

  public static final int icon_layers_eyeclose = 0x7f08041a;

  public static final int icon_layers_help = 0x7f08041b;

  public static final int icon_layers_lock = 0x7f08041c;

  public static final int icon_layers_remove = 0x7f08041d;

  public static final int icon_layers_unlock = 0x7f08041e;

  public static final int icon_lift_contour = 0x7f08041f;

  public static final int icon_lift_eyes = 0x7f080420;

  public static final int icon_lift_forehead = 0x7f080421;

  public static final int icon_lift_midface = 0x7f080422;

  public static final int icon_lift_mouth = 0x7f080423;

  /**
   * The icon_lipstick_ fields cover 0x7f080424 to 0x7f08042e, eleven constants in alphabetical
   * order of the final word.
   */
  public static final int icon_lipstick_bitelips = 0x7f080424;

  public static final int icon_lipstick_candy = 0x7f080425;

  public static final int icon_lipstick_fix = 0x7f080426;

  public static final int icon_lipstick_glass = 0x7f080427;

  public static final int icon_lipstick_goldenlight = 0x7f080428;

  public static final int icon_lipstick_hardlight = 0x7f080429;

  public static final int icon_lipstick_matte = 0x7f08042a;

  public static final int icon_lipstick_moisturize = 0x7f08042b;

  public static final int icon_lipstick_ombre = 0x7f08042c;

  public static final int icon_lipstick_shine = 0x7f08042d;

  public static final int icon_lipstick_softglow = 0x7f08042e;

  public static final int icon_lock_help = 0x7f08042f;

  public static final int icon_logo = 0x7f080430;

  /**
   * The icon_makeup_ fields run from 0x7f080431 to 0x7f08043a, ten constants.
   */
  public static final int icon_makeup_adjust = 0x7f080431;

  public static final int icon_makeup_contour = 0x7f080432;

  public static final int icon_makeup_edit_right_eye = 0x7f080433;

  public static final int icon_makeup_eraser = 0x7f080434;

  public static final int icon_makeup_eye = 0x7f080435;

  public static final int icon_makeup_foundation = 0x7f080436;

  public static final int icon_makeup_lipstick = 0x7f080437;

  public static final int icon_makeup_manage = 0x7f080438;

  public static final int icon_makeup_position = 0x7f080439;

  public static final int icon_makeup_presets = 0x7f08043a;

  public static final int icon_material_renew = 0x7f08043b;

  public static final int icon_material_renew_mirrowed = 0x7f08043c;

  public static final int icon_messenger = 0x7f08043d;

  public static final int icon_muscle_abs = 0x7f08043e;

  public static final int icon_muscle_body = 0x7f08043f;

  public static final int icon_muscle_pecs = 0x7f080440;

  public static final int icon_muscle_vline = 0x7f080441;

  public static final int icon_new_edit = 0x7f080442;

  public static final int icon_none = 0x7f080443;

  public static final int icon_opacity = 0x7f080444;

  public static final int icon_patch_blend = 0x7f080445;

  public static final int icon_patch_flip = 0x7f080446;

  public static final int icon_patch_softness = 0x7f080447;

  /**
   * The three icon_midaza_ fields (0x7f080448 to 0x7f08044a) follow icon_patch_softness, even
   * though m sorts before p. This is another spot where the declaration order departs from
   * alphabetical order.
   */
  public static final int icon_midaza_loading = 0x7f080448;

  public static final int icon_midaza_logo = 0x7f080449;

  public static final int icon_midaza_pro = 0x7f08044a;

  public static final int icon_photo_fail = 0x7f08044b;

  public static final int icon_place_holder = 0x7f08044c;

  /**
   * The icon_plump_ fields cover 0x7f08044d to 0x7f080456, ten constants.
   */
  public static final int icon_plump_aegyo_sal = 0x7f08044d;

  public static final int icon_plump_apple_cheeks = 0x7f08044e;

  public static final int icon_plump_cheeks = 0x7f08044f;

  public static final int icon_plump_chin = 0x7f080450;

  public static final int icon_plump_eye_socket = 0x7f080451;

  public static final int icon_plump_eyebrow_arch = 0x7f080452;

  public static final int icon_plump_forehead = 0x7f080453;

  public static final int icon_plump_mouth_corners = 0x7f080454;

  public static final int icon_plump_nose_base = 0x7f080455;

  public static final int icon_plump_tear_trough = 0x7f080456;

  public static final int icon_preset_copy = 0x7f080457;

  public static final int icon_preset_delete = 0x7f080458;

  public static final int icon_preset_edit = 0x7f080459;

  public static final int icon_preset_sort = 0x7f08045a;

  public static final int icon_presets_update = 0x7f08045b;

  public static final int icon_presets_update_arrow = 0x7f08045c;

  public static final int icon_pro_circle_point = 0x7f08045d;

  public static final int icon_pro_discount_backgroud = 0x7f08045e;

  public static final int icon_pro_help = 0x7f08045f;

  public static final int icon_pro_white = 0x7f080460;

  public static final int icon_purchase_circle_bg = 0x7f080461;

  public static final int icon_purchase_crown_light = 0x7f080462;

  public static final int icon_purchase_discount_selected = 0x7f080463;

  /**
   * The two purchase_title fields are 0x7f080464 and 0x7f080465 and differ only in their last
   * letters, so a typo in either name selects the other constant, or no constant at all.
   */
  public static final int icon_purchase_title_peachypre = 0x7f080464;

  public static final int icon_purchase_title_peachypro = 0x7f080465;

  public static final int icon_purchase_type_item_selected = 0x7f080466;

  public static final int icon_purchase_type_item_unselected = 0x7f080467;

  /**
   * The icon_rate_ fields run from 0x7f080468 to 0x7f080471, ten constants. star and star_lighting
   * are adjacent because one name extends the other.
   */
  public static final int icon_rate_cry = 0x7f080468;

  public static final int icon_rate_indication = 0x7f080469;

  public static final int icon_rate_indication_arrow = 0x7f08046a;

  public static final int icon_rate_love = 0x7f08046b;

  public static final int icon_rate_praise = 0x7f08046c;

  public static final int icon_rate_sad = 0x7f08046d;

  public static final int icon_rate_smile = 0x7f08046e;

  public static final int icon_rate_star = 0x7f08046f;

  public static final int icon_rate_star_lighting = 0x7f080470;

  public static final int icon_rate_wronged = 0x7f080471;

  public static final int icon_recent_corner = 0x7f080472;

  public static final int icon_redo = 0x7f080473;

  public static final int icon_refine = 0x7f080474;

  public static final int icon_relight_adjust = 0x7f080475;

  /**
   * The icon_remove_ fields cover 0x7f080476 to 0x7f08047e, nine constants, followed by
   * icon_removeads at 0x7f08047f. removeads sorts after remove_ because a letter sorts after an
   * underscore.
   */
  public static final int icon_remove_advanced = 0x7f080476;

  public static final int icon_remove_basic = 0x7f080477;

  public static final int icon_remove_brush = 0x7f080478;

  public static final int icon_remove_lasso = 0x7f080479;

  public static final int icon_remove_marquee = 0x7f08047a;

  public static final int icon_remove_objects = 0x7f08047b;

  public static final int icon_remove_passerby = 0x7f08047c;

  public static final int icon_remove_patch = 0x7f08047d;

  public static final int icon_remove_text = 0x7f08047e;

  public static final int icon_removeads = 0x7f08047f;

  public static final int icon_reshape = 0x7f080480;

  public static final int icon_reshape_bloat = 0x7f080481;

  public static final int icon_reshape_detail = 0x7f080482;

  public static final int icon_reshape_lite = 0x7f080483;

  public static final int icon_reshape_protect = 0x7f080484;

  public static final int icon_reshape_recovery = 0x7f080485;

  public static final int icon_reshape_reset = 0x7f080486;

  public static final int icon_retain_crown = 0x7f080487;

  /**
   * The icon_retouch_ fields run from 0x7f080488 to 0x7f080493, twelve constants. smooth and
   * smoother are adjacent at 0x7f080491 and 0x7f080492.
   */
  public static final int icon_retouch_acne = 0x7f080488;

  public static final int icon_retouch_brighten = 0x7f080489;

  public static final int icon_retouch_brush = 0x7f08048a;

  public static final int icon_retouch_darkcircle = 0x7f08048b;

  public static final int icon_retouch_darken = 0x7f08048c;

  public static final int icon_retouch_details = 0x7f08048d;

  public static final int icon_retouch_heal = 0x7f08048e;

  public static final int icon_retouch_matte = 0x7f08048f;

  public static final int icon_retouch_noise = 0x7f080490;

  public static final int icon_retouch_smooth = 0x7f080491;

  public static final int icon_retouch_smoother = 0x7f080492;

  public static final int icon_retouch_whiten = 0x7f080493;

  public static final int icon_retry = 0x7f080494;

  public static final int icon_save_finish = 0x7f080495;

  public static final int icon_save_home = 0x7f080496;

  public static final int icon_scope_arrow = 0x7f080497;

  public static final int icon_scope_single_arrow = 0x7f080498;

  public static final int icon_search = 0x7f080499;

  public static final int icon_search_history = 0x7f08049a;

  public static final int icon_seek_bar_thumb = 0x7f08049b;

  public static final int icon_select_photo = 0x7f08049c;

  /**
   * The icon_setting_ fields cover 0x7f08049d to 0x7f0804ae: 0x4ae - 0x49d + 1 = 18 constants.
   */
  public static final int icon_setting_about = 0x7f08049d;

  public static final int icon_setting_arrow = 0x7f08049e;

  public static final int icon_setting_arrow2 = 0x7f08049f;

  public static final int icon_setting_choose = 0x7f0804a0;

  public static final int icon_setting_close = 0x7f0804a1;

  public static final int icon_setting_close_white = 0x7f0804a2;

  public static final int icon_setting_feedback = 0x7f0804a3;

  public static final int icon_setting_follow = 0x7f0804a4;

  public static final int icon_setting_help = 0x7f0804a5;

  public static final int icon_setting_is_pro = 0x7f0804a6;

  public static final int icon_setting_language = 0x7f0804a7;

  public static final int icon_setting_logo = 0x7f0804a8;

  public static final int icon_setting_moreapps = 0x7f0804a9;

  public static final int icon_setting_pro = 0x7f0804aa;

  public static final int icon_setting_rate = 0x7f0804ab;

  public static final int icon_setting_restore = 0x7f0804ac;

  public static final int icon_setting_share = 0x7f0804ad;

  public static final int icon_setting_test = 0x7f0804ae;

  public static final int icon_share = 0x7f0804af;

  public static final int icon_share_cartoon = 0x7f0804b0;

  public static final int icon_skin_texture = 0x7f0804b1;

  public static final int icon_skin_tone = 0x7f0804b2;

  public static final int icon_slide_oval = 0x7f0804b3;

  public static final int icon_splash = 0x7f0804b4;

  public static final int icon_splash_page = 0x7f0804b5;

  public static final int icon_startover = 0x7f0804b6;

  /**
   * The seven icon_sticker_ fields run from 0x7f0804b7 to 0x7f0804bd, and the seven icon_touch_up_
   * fields from 0x7f0804c1 to 0x7f0804c7.
   */
  public static final int icon_sticker_accessory = 0x7f0804b7;

  public static final int icon_sticker_add = 0x7f0804b8;

  public static final int icon_sticker_appearance = 0x7f0804b9;

  public static final int icon_sticker_blend = 0x7f0804ba;

  public static final int icon_sticker_decoration = 0x7f0804bb;

  public static final int icon_sticker_opacity = 0x7f0804bc;

  public static final int icon_sticker_tattoo = 0x7f0804bd;

  public static final int icon_strength = 0x7f0804be;

  public static final int icon_time_limited = 0x7f0804bf;

  public static final int icon_title_back = 0x7f0804c0;

  public static final int icon_touch_up_cheeks = 0x7f0804c1;

  public static final int icon_touch_up_chin = 0x7f0804c2;

  public static final int icon_touch_up_eye = 0x7f0804c3;

  public static final int icon_touch_up_eyebrow = 0x7f0804c4;

  public static final int icon_touch_up_forehead = 0x7f0804c5;

  public static final int icon_touch_up_mouth = 0x7f0804c6;

  public static final int icon_touch_up_nose = 0x7f0804c7;

  public static final int icon_undo = 0x7f0804c8;

  public static final int icon_unlock_ad = 0x7f0804c9;

  public static final int icon_watermark_close = 0x7f0804ca;

  public static final int icon_whatsapp = 0x7f0804cb;

  public static final int icon_x = 0x7f0804cc;

  /**
   * The im_ fields cover 0x7f0804cd to 0x7f0804d7, eleven constants. The forward entries split
   * into active (0x7f0804d1) and inactive (0x7f0804d2) values.
   */
  public static final int im_back = 0x7f0804cd;

  public static final int im_close_button = 0x7f0804ce;

  public static final int im_close_icon = 0x7f0804cf;

  public static final int im_close_transparent = 0x7f0804d0;

  public static final int im_forward_active = 0x7f0804d1;

  public static final int im_forward_inactive = 0x7f0804d2;

  public static final int im_mute = 0x7f0804d3;

  public static final int im_pause = 0x7f0804d4;

  public static final int im_play = 0x7f0804d5;

  public static final int im_refresh = 0x7f0804d6;

  public static final int im_unmute = 0x7f0804d7;

  public static final int image_placeholder = 0x7f0804d8;

  public static final int image_radian_overlayer = 0x7f0804d9;

  public static final int indeterminate_static = 0x7f0804da;

  public static final int ksw_md_thumb = 0x7f0804db;

  /**
   * The m3_ fields run from 0x7f0804dc to 0x7f0804e6, eleven constants, and the material_ic_
   * fields that follow span 0x7f0804e9 to 0x7f0804f1.
   */
  public static final int m3_avd_hide_password = 0x7f0804dc;

  public static final int m3_avd_show_password = 0x7f0804dd;

  public static final int m3_bottom_sheet_drag_handle = 0x7f0804de;

  public static final int m3_password_eye = 0x7f0804df;

  public static final int m3_popupmenu_background_overlay = 0x7f0804e0;

  public static final int m3_radiobutton_ripple = 0x7f0804e1;

  public static final int m3_selection_control_ripple = 0x7f0804e2;

  public static final int m3_tabs_background = 0x7f0804e3;

  public static final int m3_tabs_line_indicator = 0x7f0804e4;

  public static final int m3_tabs_rounded_line_indicator = 0x7f0804e5;

  public static final int m3_tabs_transparent_background = 0x7f0804e6;

  public static final int mask = 0x7f0804e7;

  public static final int material_cursor_drawable = 0x7f0804e8;

  public static final int material_ic_calendar_black_24dp = 0x7f0804e9;

  public static final int material_ic_clear_black_24dp = 0x7f0804ea;

  public static final int material_ic_edit_black_24dp = 0x7f0804eb;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0804ec;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0804ed;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0804ee;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0804ef;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0804f0;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0804f1;

  /**
   * The md_ fields run from 0x7f0804f2 to 0x7f0804fd, twelve constants. Each _dark variant follows
   * its base name directly.
   */
  public static final int md_btn_selected = 0x7f0804f2;

  public static final int md_btn_selected_dark = 0x7f0804f3;

  public static final int md_btn_selector = 0x7f0804f4;

  public static final int md_btn_selector_dark = 0x7f0804f5;

  public static final int md_btn_shape = 0x7f0804f6;

  public static final int md_item_selected = 0x7f0804f7;

  public static final int md_item_selected_dark = 0x7f0804f8;

  public static final int md_item_selector = 0x7f0804f9;

  public static final int md_item_selector_dark = 0x7f0804fa;

  public static final int md_item_shape = 0x7f0804fb;

  public static final int md_nav_back = 0x7f0804fc;

  public static final int md_transparent = 0x7f0804fd;

  /**
   * The mtrl_ fields cover 0x7f0804fe to 0x7f080522: 0x522 - 0x4fe + 1 = 37 constants.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f0804fe;

  public static final int mtrl_checkbox_button = 0x7f0804ff;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080500;

  public static final int mtrl_checkbox_button_icon = 0x7f080501;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080502;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080503;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080504;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080505;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080506;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080507;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080508;

  public static final int mtrl_dialog_background = 0x7f080509;

  public static final int mtrl_dropdown_arrow = 0x7f08050a;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08050b;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08050c;

  public static final int mtrl_ic_cancel = 0x7f08050d;

  public static final int mtrl_ic_check_mark = 0x7f08050e;

  public static final int mtrl_ic_checkbox_checked = 0x7f08050f;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f080510;

  public static final int mtrl_ic_error = 0x7f080511;

  public static final int mtrl_ic_indeterminate = 0x7f080512;

  public static final int mtrl_navigation_bar_item_background = 0x7f080513;

  public static final int mtrl_popupmenu_background = 0x7f080514;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080515;

  /**
   * The switch-thumb fields run from 0x7f080516 to 0x7f08051f. checked_pressed (0x7f080518) and
   * pressed_checked (0x7f08051b) use the same words in a different order, and they are distinct
   * constants.
   */
  public static final int mtrl_switch_thumb = 0x7f080516;

  public static final int mtrl_switch_thumb_checked = 0x7f080517;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080518;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080519;

  public static final int mtrl_switch_thumb_pressed = 0x7f08051a;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f08051b;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08051c;

  public static final int mtrl_switch_thumb_unchecked = 0x7f08051d;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08051e;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f08051f;

  public static final int mtrl_switch_track = 0x7f080520;

  public static final int mtrl_switch_track_decoration = 0x7f080521;

  public static final int mtrl_tabs_default_indicator = 0x7f080522;

  public static final int navigation_empty_icon = 0x7f080523;

  /**
   * The notification_ fields cover 0x7f080524 to 0x7f08052f, twelve constants, and
   * notify_panel_notification_icon_bg follows at 0x7f080530.
   */
  public static final int notification_action_background = 0x7f080524;

  public static final int notification_bg = 0x7f080525;

  public static final int notification_bg_low = 0x7f080526;

  public static final int notification_bg_low_normal = 0x7f080527;

  public static final int notification_bg_low_pressed = 0x7f080528;

  public static final int notification_bg_normal = 0x7f080529;

  public static final int notification_bg_normal_pressed = 0x7f08052a;

  public static final int notification_icon_background = 0x7f08052b;

  public static final int notification_oversize_large_icon_bg = 0x7f08052c;

  public static final int notification_template_icon_bg = 0x7f08052d;

  public static final int notification_template_icon_low_bg = 0x7f08052e;

  public static final int notification_tile_bg = 0x7f08052f;

  public static final int notify_panel_notification_icon_bg = 0x7f080530;

  public static final int offline_dialog_background = 0x7f080531;

  public static final int offline_dialog_default_icon_42dp = 0x7f080532;

  /**
   * midaza_notification_logo (0x7f080533) is declared after the offline_ fields and before
   * picture_dialog_notify, though m sorts before o. As with the other midaza names, a field's
   * value cannot be found from its alphabetical place.
   */
  public static final int midaza_notification_logo = 0x7f080533;

  public static final int picture_dialog_notify = 0x7f080534;

  public static final int picture_preview_background = 0x7f080535;

  public static final int progress_circle_shape_white = 0x7f080536;

  public static final int progress_loading = 0x7f080537;

  public static final int round_corner_bg = 0x7f080538;

  public static final int sample_photo_bg = 0x7f080539;

  public static final int sample_photo_bg2 = 0x7f08053a;

  public static final int shadow = 0x7f08053b;

  /**
   * The shape_ fields run from 0x7f08053c to 0x7f080548, thirteen constants.
   */
  public static final int shape_color_palette_bg = 0x7f08053c;

  public static final int shape_dialog_pro_preview = 0x7f08053d;

  public static final int shape_hair_edit_item_selected = 0x7f08053e;

  public static final int shape_item_place = 0x7f08053f;

  public static final int shape_layer_edit_bg_corner = 0x7f080540;

  public static final int shape_layer_merge = 0x7f080541;

  public static final int shape_preview_hide = 0x7f080542;

  public static final int shape_pro_preview = 0x7f080543;

  public static final int shape_ripple_ratio = 0x7f080544;

  public static final int shape_sticker_apply = 0x7f080545;

  public static final int shape_white_10dp_corner = 0x7f080546;

  public static final int shape_white_cartoon_saved_corner = 0x7f080547;

  public static final int shape_white_circle = 0x7f080548;

  public static final int tab_indicator = 0x7f080549;

  public static final int tab_indicator_makeup = 0x7f08054a;

  public static final int test_level_drawable = 0x7f08054b;

  /**
   * In the thumbnail_foundation_ fields, value equals 0x7f08054b plus the suffix, from _01 at
   * 0x7f08054c to _29 at 0x7f080568. This holds only while the fields stay ordered and gapless.
   */
  public static final int thumbnail_foundation_01 = 0x7f08054c;

  public static final int thumbnail_foundation_02 = 0x7f08054d;

  public static final int thumbnail_foundation_03 = 0x7f08054e;

  public static final int thumbnail_foundation_04 = 0x7f08054f;

  public static final int thumbnail_foundation_05 = 0x7f080550;

  public static final int thumbnail_foundation_06 = 0x7f080551;

  public static final int thumbnail_foundation_07 = 0x7f080552;

  public static final int thumbnail_foundation_08 = 0x7f080553;

  public static final int thumbnail_foundation_09 = 0x7f080554;

  public static final int thumbnail_foundation_10 = 0x7f080555;

  public static final int thumbnail_foundation_11 = 0x7f080556;

  public static final int thumbnail_foundation_12 = 0x7f080557;

  public static final int thumbnail_foundation_13 = 0x7f080558;

  public static final int thumbnail_foundation_14 = 0x7f080559;

  public static final int thumbnail_foundation_15 = 0x7f08055a;

  public static final int thumbnail_foundation_16 = 0x7f08055b;

  public static final int thumbnail_foundation_17 = 0x7f08055c;

  public static final int thumbnail_foundation_18 = 0x7f08055d;

  public static final int thumbnail_foundation_19 = 0x7f08055e;

  public static final int thumbnail_foundation_20 = 0x7f08055f;

  public static final int thumbnail_foundation_21 = 0x7f080560;

  public static final int thumbnail_foundation_22 = 0x7f080561;

  public static final int thumbnail_foundation_23 = 0x7f080562;

  public static final int thumbnail_foundation_24 = 0x7f080563;

  public static final int thumbnail_foundation_25 = 0x7f080564;

  public static final int thumbnail_foundation_26 = 0x7f080565;

  public static final int thumbnail_foundation_27 = 0x7f080566;

  public static final int thumbnail_foundation_28 = 0x7f080567;

  public static final int thumbnail_foundation_29 = 0x7f080568;

  /**
   * In the numbered thumbnail_haircolor_ fields, value equals 0x7f080568 plus the suffix, from _01
   * at 0x7f080569 to _34 at 0x7f08058a.
   */
  public static final int thumbnail_haircolor_01 = 0x7f080569;

  public static final int thumbnail_haircolor_02 = 0x7f08056a;

  public static final int thumbnail_haircolor_03 = 0x7f08056b;

  public static final int thumbnail_haircolor_04 = 0x7f08056c;

  public static final int thumbnail_haircolor_05 = 0x7f08056d;

  public static final int thumbnail_haircolor_06 = 0x7f08056e;

  public static final int thumbnail_haircolor_07 = 0x7f08056f;

  public static final int thumbnail_haircolor_08 = 0x7f080570;

  public static final int thumbnail_haircolor_09 = 0x7f080571;

  public static final int thumbnail_haircolor_10 = 0x7f080572;

  public static final int thumbnail_haircolor_11 = 0x7f080573;

  public static final int thumbnail_haircolor_12 = 0x7f080574;

  public static final int thumbnail_haircolor_13 = 0x7f080575;

  public static final int thumbnail_haircolor_14 = 0x7f080576;

  public static final int thumbnail_haircolor_15 = 0x7f080577;

  public static final int thumbnail_haircolor_16 = 0x7f080578;

  public static final int thumbnail_haircolor_17 = 0x7f080579;

  public static final int thumbnail_haircolor_18 = 0x7f08057a;

  public static final int thumbnail_haircolor_19 = 0x7f08057b;

  public static final int thumbnail_haircolor_20 = 0x7f08057c;

  public static final int thumbnail_haircolor_21 = 0x7f08057d;

  public static final int thumbnail_haircolor_22 = 0x7f08057e;

  public static final int thumbnail_haircolor_23 = 0x7f08057f;

  public static final int thumbnail_haircolor_24 = 0x7f080580;

  public static final int thumbnail_haircolor_25 = 0x7f080581;

  public static final int thumbnail_haircolor_26 = 0x7f080582;

  public static final int thumbnail_haircolor_27 = 0x7f080583;

  public static final int thumbnail_haircolor_28 = 0x7f080584;

  public static final int thumbnail_haircolor_29 = 0x7f080585;

  public static final int thumbnail_haircolor_30 = 0x7f080586;

  public static final int thumbnail_haircolor_31 = 0x7f080587;

  public static final int thumbnail_haircolor_32 = 0x7f080588;

  public static final int thumbnail_haircolor_33 = 0x7f080589;

  public static final int thumbnail_haircolor_34 = 0x7f08058a;

  /**
   * The four named haircolor entries take 0x7f08058b to 0x7f08058e. They follow the numbered ones
   * because letters sort after digits, and no numeric suffix maps to them.
   */
  public static final int thumbnail_haircolor_ash_blonde = 0x7f08058b;

  public static final int thumbnail_haircolor_blonde_ombre = 0x7f08058c;

  public static final int thumbnail_haircolor_butter_blonde = 0x7f08058d;

  public static final int thumbnail_haircolor_ribbon_highlights = 0x7f08058e;

  /**
   * The two tooltip frames are 0x7f08058f and 0x7f080590, and the two unlock_enhance fields below
   * take 0x7f080591 and 0x7f080592.
   */
  public static final int tooltip_frame_dark = 0x7f08058f;

  public static final int tooltip_frame_light = 0x7f080590;

  public static final int unlock_enhance_image_hd = 0x7f080591;

  public static final int unlock_enhance_image_ultra = 0x7f080592;

  /**
   * This is the last and highest value, 0x7f080593 (2131232147), the 1352nd field counting from
   * 0x7f08004c. It is 16251500 below Integer.MAX_VALUE. Adding one to 0x7f08ffff would give
   * 0x7f090000, so more fields than the lower half can hold would change the upper half that all
   * current values share.
   */
  public static final int watermark = 0x7f080593;
}
