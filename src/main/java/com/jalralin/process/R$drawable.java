/*
 * Gives each drawable name a fixed int identifier, one public static final int per name, so code
 * can refer to an image or shape by a named constant instead of a bare number. The class holds no
 * state and no behaviour: every member is a constant, and the type can be neither instantiated nor
 * subclassed. Reading the fields top to bottom, the names run in ASCII order and the values rise
 * strictly with them, so no two constants share a value. All values share the upper half 0x7f08,
 * and there are gaps between some name groups. Each field is a compile-time constant, so Java
 * copies its value into every class that reads it, and a changed value reaches those readers only
 * once they are recompiled.
 */
package com.jalralin.process;

/**
 * The dollar sign makes this top-level name the same as the binary name that a nested class
 * drawable inside a class R of this package would get, so the two could not both exist here.
 * Marking the class final and giving it only a private constructor keeps it a holder of constants
 * and nothing more.
 */
public final class R$drawable {
  /**
   * Every value starts with 0x7f, which is below 0x80, so each constant is a positive int and none
   * equals 0 or any negative number. The abc_ group runs without a gap from 0x7f08004c here to
   * 0x7f08009a at abc_vector_test: 0x9a minus 0x4c is 78, which matches the 79 constants in the
   * group.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f08004c;

  public static final int abc_action_bar_item_background_material=0x7f08004d;

  public static final int abc_btn_borderless_material=0x7f08004e;

  public static final int abc_btn_check_material=0x7f08004f;

  /**
   * abc_btn_check_material and this name differ only by the _anim suffix, yet they hold separate
   * ids, 0x4f and 0x50. Picking the wrong one raises no error and silently yields the other
   * drawable; the radio pair 0x55 and 0x56 follows the same pattern.
   */
  public static final int abc_btn_check_material_anim=0x7f080050;

  public static final int abc_btn_check_to_on_mtrl_000=0x7f080051;

  public static final int abc_btn_check_to_on_mtrl_015=0x7f080052;

  public static final int abc_btn_colored_material=0x7f080053;

  public static final int abc_btn_default_mtrl_shape=0x7f080054;

  public static final int abc_btn_radio_material=0x7f080055;

  public static final int abc_btn_radio_material_anim=0x7f080056;

  public static final int abc_btn_radio_to_on_mtrl_000=0x7f080057;

  public static final int abc_btn_radio_to_on_mtrl_015=0x7f080058;

  /**
   * Numeric suffixes such as 00001 and 00012 are only part of the name. The values 0x59 and 0x5a
   * are consecutive, so a suffix does not predict the id or the distance between two ids.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080059;

  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f08005a;

  public static final int abc_cab_background_internal_bg=0x7f08005b;

  public static final int abc_cab_background_top_material=0x7f08005c;

  public static final int abc_cab_background_top_mtrl_alpha=0x7f08005d;

  public static final int abc_control_background_material=0x7f08005e;

  public static final int abc_dialog_material_background=0x7f08005f;

  public static final int abc_edit_text_material=0x7f080060;

  public static final int abc_ic_ab_back_material=0x7f080061;

  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f080062;

  public static final int abc_ic_clear_material=0x7f080063;

  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080064;

  public static final int abc_ic_go_search_api_material=0x7f080065;

  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080066;

  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080067;

  public static final int abc_ic_menu_overflow_material=0x7f080068;

  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080069;

  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f08006a;

  public static final int abc_ic_menu_share_mtrl_alpha=0x7f08006b;

  public static final int abc_ic_search_api_material=0x7f08006c;

  public static final int abc_ic_voice_search_api_material=0x7f08006d;

  public static final int abc_item_background_holo_dark=0x7f08006e;

  public static final int abc_item_background_holo_light=0x7f08006f;

  public static final int abc_list_divider_material=0x7f080070;

  public static final int abc_list_divider_mtrl_alpha=0x7f080071;

  public static final int abc_list_focused_holo=0x7f080072;

  public static final int abc_list_longpressed_holo=0x7f080073;

  public static final int abc_list_pressed_holo_dark=0x7f080074;

  public static final int abc_list_pressed_holo_light=0x7f080075;

  /**
   * The holo_dark and holo_light variants in each list pair sit next to each other because "dark"
   * sorts before "light". Here dark is 0x76 and light is 0x77, so within each pair light is dark
   * plus one.
   */
  public static final int abc_list_selector_background_transition_holo_dark=0x7f080076;

  public static final int abc_list_selector_background_transition_holo_light=0x7f080077;

  public static final int abc_list_selector_disabled_holo_dark=0x7f080078;

  public static final int abc_list_selector_disabled_holo_light=0x7f080079;

  public static final int abc_list_selector_holo_dark=0x7f08007a;

  public static final int abc_list_selector_holo_light=0x7f08007b;

  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08007c;

  public static final int abc_popup_background_mtrl_mult=0x7f08007d;

  public static final int abc_ratingbar_indicator_material=0x7f08007e;

  public static final int abc_ratingbar_material=0x7f08007f;

  public static final int abc_ratingbar_small_material=0x7f080080;

  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080081;

  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080082;

  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080083;

  public static final int abc_scrubber_primary_mtrl_alpha=0x7f080084;

  public static final int abc_scrubber_track_mtrl_alpha=0x7f080085;

  public static final int abc_seekbar_thumb_material=0x7f080086;

  public static final int abc_seekbar_tick_mark_material=0x7f080087;

  public static final int abc_seekbar_track_material=0x7f080088;

  public static final int abc_spinner_mtrl_am_alpha=0x7f080089;

  public static final int abc_spinner_textfield_background_material=0x7f08008a;

  public static final int abc_star_black_48dp=0x7f08008b;

  public static final int abc_star_half_black_48dp=0x7f08008c;

  public static final int abc_switch_thumb_material=0x7f08008d;

  public static final int abc_switch_track_mtrl_alpha=0x7f08008e;

  public static final int abc_tab_indicator_material=0x7f08008f;

  public static final int abc_tab_indicator_mtrl_alpha=0x7f080090;

  public static final int abc_text_cursor_material=0x7f080091;

  public static final int abc_text_select_handle_left_mtrl=0x7f080092;

  public static final int abc_text_select_handle_middle_mtrl=0x7f080093;

  public static final int abc_text_select_handle_right_mtrl=0x7f080094;

  public static final int abc_textfield_activated_mtrl_alpha=0x7f080095;

  public static final int abc_textfield_default_mtrl_alpha=0x7f080096;

  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080097;

  public static final int abc_textfield_search_default_mtrl_alpha=0x7f080098;

  public static final int abc_textfield_search_material=0x7f080099;

  /**
   * abc_vector_test closes the unbroken abc_ run at 0x7f08009a.
   */
  public static final int abc_vector_test=0x7f08009a;

  /**
   * The value jumps here from 0x7f08009a to 0x7f0800d3, a gap of 0x39 (57). Ids therefore cannot
   * be reached by adding an offset across name groups. This pair is separate from
   * m3_avd_hide_password and m3_avd_show_password further down (0x4dc and 0x4dd).
   */
  public static final int avd_hide_password=0x7f0800d3;

  public static final int avd_show_password=0x7f0800d4;

  /**
   * The btn_ and common_ constants form one unbroken run from 0x7f080139 to 0x7f080153. That is 8
   * plus 19 names, 27 values in all, and 0x139 plus 26 gives 0x153.
   */
  public static final int btn_checkbox_checked_mtrl=0x7f080139;

  /**
   * The transition direction is part of the name. checked_to_unchecked is 0x13a and
   * unchecked_to_checked is 0x13c, so swapping the two constants plays the opposite animation
   * without any error.
   */
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f08013a;

  public static final int btn_checkbox_unchecked_mtrl=0x7f08013b;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f08013c;

  public static final int btn_radio_off_mtrl=0x7f08013d;

  public static final int btn_radio_off_to_on_mtrl_animation=0x7f08013e;

  public static final int btn_radio_on_mtrl=0x7f08013f;

  public static final int btn_radio_on_to_off_mtrl_animation=0x7f080140;

  public static final int common_full_open_on_phone=0x7f080141;

  /**
   * The icon_ family here and the text_ family from 0x14b mirror each other with nine names each.
   * The names match position by position: dark, dark_focused, dark_normal, dark_normal_background,
   * disabled, and then the same four light names. Each text_ id is therefore its icon_ counterpart
   * plus 9, for example icon_disabled 0x146 and text_disabled 0x14f.
   */
  public static final int common_google_signin_btn_icon_dark=0x7f080142;

  public static final int common_google_signin_btn_icon_dark_focused=0x7f080143;

  public static final int common_google_signin_btn_icon_dark_normal=0x7f080144;

  public static final int common_google_signin_btn_icon_dark_normal_background=0x7f080145;

  public static final int common_google_signin_btn_icon_disabled=0x7f080146;

  public static final int common_google_signin_btn_icon_light=0x7f080147;

  public static final int common_google_signin_btn_icon_light_focused=0x7f080148;

  public static final int common_google_signin_btn_icon_light_normal=0x7f080149;

  public static final int common_google_signin_btn_icon_light_normal_background=0x7f08014a;

  public static final int common_google_signin_btn_text_dark=0x7f08014b;

  public static final int common_google_signin_btn_text_dark_focused=0x7f08014c;

  public static final int common_google_signin_btn_text_dark_normal=0x7f08014d;

  public static final int common_google_signin_btn_text_dark_normal_background=0x7f08014e;

  public static final int common_google_signin_btn_text_disabled=0x7f08014f;

  public static final int common_google_signin_btn_text_light=0x7f080150;

  public static final int common_google_signin_btn_text_light_focused=0x7f080151;

  public static final int common_google_signin_btn_text_light_normal=0x7f080152;

  public static final int common_google_signin_btn_text_light_normal_background=0x7f080153;

  /**
   * The design_ names run unbroken from 0x163 to 0x167, after a gap of 0xf from the last common_
   * value at 0x153.
   */
  public static final int design_fab_background=0x7f080163;

  public static final int design_ic_visibility=0x7f080164;

  public static final int design_ic_visibility_off=0x7f080165;

  public static final int design_password_eye=0x7f080166;

  public static final int design_snackbar_background=0x7f080167;

  /**
   * fab_add at 0x1b9 stands alone, with gaps on both sides, so no neighbouring constant can be
   * reached from it by adding one.
   */
  public static final int fab_add=0x7f0801b9;

  /**
   * The fourteen frame_shape01_ values run in steps of one from 0x7f0801f3 to 0x7f080200. Suffix n
   * maps to 0x7f0801f2 plus n: _10 gives 0x1f2 + 0xa = 0x1fc. Any code that walks this series by
   * arithmetic depends on that contiguity, which has to be checked again against these literals
   * after any change.
   */
  public static final int frame_shape01_01=0x7f0801f3;

  public static final int frame_shape01_02=0x7f0801f4;

  public static final int frame_shape01_03=0x7f0801f5;

  public static final int frame_shape01_04=0x7f0801f6;

  public static final int frame_shape01_05=0x7f0801f7;

  public static final int frame_shape01_06=0x7f0801f8;

  public static final int frame_shape01_07=0x7f0801f9;

  public static final int frame_shape01_08=0x7f0801fa;

  public static final int frame_shape01_09=0x7f0801fb;

  public static final int frame_shape01_10=0x7f0801fc;

  public static final int frame_shape01_11=0x7f0801fd;

  public static final int frame_shape01_12=0x7f0801fe;

  public static final int frame_shape01_13=0x7f0801ff;

  public static final int frame_shape01_14=0x7f080200;

  /**
   * googleg_disabled_color_18 and googleg_standard_color_18 sit at 0x204 and 0x205, three past the
   * end of the frame_shape01_ series. The five handle_ constants follow straight on at 0x206 to
   * 0x20a.
   */
  public static final int googleg_disabled_color_18=0x7f080204;

  public static final int googleg_standard_color_18=0x7f080205;

  public static final int handle_adjust_left_right=0x7f080206;

  public static final int handle_adjust_top_bottom=0x7f080207;

  public static final int handle_edit=0x7f080208;

  public static final int handle_mirror=0x7f080209;

  public static final int handle_rotate=0x7f08020a;

  /**
   * The first ic_ names run from 0x227 to 0x231. The numbered ic_layout_1_ series starts after a
   * gap at 0x234, so code that reaches it must not add offsets from ic_keyboard_black_24dp.
   */
  public static final int ic_arrow_back_black_24=0x7f080227;

  public static final int ic_backspace=0x7f080228;

  /**
   * Each _low name comes directly after its base name, so for the three pairs here the low variant
   * is the base id plus one. For example, ic_call_answer is 0x229 and ic_call_answer_low is 0x22a,
   * and ic_call_decline is 0x22d and ic_call_decline_low is 0x22e.
   */
  public static final int ic_call_answer=0x7f080229;

  public static final int ic_call_answer_low=0x7f08022a;

  public static final int ic_call_answer_video=0x7f08022b;

  public static final int ic_call_answer_video_low=0x7f08022c;

  public static final int ic_call_decline=0x7f08022d;

  public static final int ic_call_decline_low=0x7f08022e;

  public static final int ic_clear_black_24=0x7f08022f;

  public static final int ic_clock_black_24dp=0x7f080230;

  public static final int ic_keyboard_black_24dp=0x7f080231;

  /**
   * The fourteen ic_layout_1_ values run unbroken from 0x234 to 0x241, so suffix n maps to 0x233
   * plus n: _14 gives 0x241. This series has the same count and suffixes as frame_shape01_, and
   * matching suffixes in the two series are exactly 0x41 (65) apart, for example 0x1f3 and 0x234.
   */
  public static final int ic_layout_1_01=0x7f080234;

  public static final int ic_layout_1_02=0x7f080235;

  public static final int ic_layout_1_03=0x7f080236;

  public static final int ic_layout_1_04=0x7f080237;

  public static final int ic_layout_1_05=0x7f080238;

  public static final int ic_layout_1_06=0x7f080239;

  public static final int ic_layout_1_07=0x7f08023a;

  public static final int ic_layout_1_08=0x7f08023b;

  public static final int ic_layout_1_09=0x7f08023c;

  public static final int ic_layout_1_10=0x7f08023d;

  public static final int ic_layout_1_11=0x7f08023e;

  public static final int ic_layout_1_12=0x7f08023f;

  public static final int ic_layout_1_13=0x7f080240;

  public static final int ic_layout_1_14=0x7f080241;

  /**
   * The ic_m3_ and ic_mtrl_ chip icons fill 0x242 to 0x248 with no gap, and ic_search_black_24
   * follows at 0x249. ic_ names sort before icon_ names because '_' (0x5f) is lower than 'o'
   * (0x6f).
   */
  public static final int ic_m3_chip_check=0x7f080242;

  public static final int ic_m3_chip_checked_circle=0x7f080243;

  public static final int ic_m3_chip_close=0x7f080244;

  public static final int ic_mtrl_checked_circle=0x7f080245;

  public static final int ic_mtrl_chip_checked_black=0x7f080246;

  public static final int ic_mtrl_chip_checked_circle=0x7f080247;

  public static final int ic_mtrl_chip_close_circle=0x7f080248;

  public static final int ic_search_black_24=0x7f080249;

  /**
   * The icon_1grid_ series holds ten values, 0x24f to 0x258. icon_1grids_01 comes next at 0x259
   * and not among them, because '_' (0x5f) sorts before 's' (0x73). Every 1grid_ name therefore
   * precedes 1grids_.
   */
  public static final int icon_1grid_01=0x7f08024f;

  public static final int icon_1grid_02=0x7f080250;

  public static final int icon_1grid_03=0x7f080251;

  public static final int icon_1grid_04=0x7f080252;

  public static final int icon_1grid_05=0x7f080253;

  public static final int icon_1grid_06=0x7f080254;

  public static final int icon_1grid_07=0x7f080255;

  public static final int icon_1grid_08=0x7f080256;

  public static final int icon_1grid_09=0x7f080257;

  public static final int icon_1grid_10=0x7f080258;

  public static final int icon_1grids_01=0x7f080259;

  /**
   * Each icon_Ngrids_ group starts right after the previous one ends. Their sizes differ: 16, 19,
   * 22, 23, 22, 18, 23 and 20 names for N from 2 to 9. Within a group, suffix k maps to the
   * group's first id plus k minus 1. Together with the 1grid_ names, the block forms one unbroken
   * run of 174 values from 0x24f to 0x2fc.
   */
  public static final int icon_2grids_01=0x7f08025a;

  public static final int icon_2grids_02=0x7f08025b;

  public static final int icon_2grids_03=0x7f08025c;

  public static final int icon_2grids_04=0x7f08025d;

  public static final int icon_2grids_05=0x7f08025e;

  public static final int icon_2grids_06=0x7f08025f;

  public static final int icon_2grids_07=0x7f080260;

  public static final int icon_2grids_08=0x7f080261;

  public static final int icon_2grids_09=0x7f080262;

  public static final int icon_2grids_10=0x7f080263;

  public static final int icon_2grids_11=0x7f080264;

  public static final int icon_2grids_12=0x7f080265;

  public static final int icon_2grids_13=0x7f080266;

  public static final int icon_2grids_14=0x7f080267;

  public static final int icon_2grids_15=0x7f080268;

  public static final int icon_2grids_16=0x7f080269;

  /**
   * icon_3grids_ covers 19 values from 0x26a to 0x27c. Its last suffix, _19, is 0x26a plus 18,
   * which is 0x27c.
   */
  public static final int icon_3grids_01=0x7f08026a;

  public static final int icon_3grids_02=0x7f08026b;

  public static final int icon_3grids_03=0x7f08026c;

  public static final int icon_3grids_04=0x7f08026d;

  public static final int icon_3grids_05=0x7f08026e;

  public static final int icon_3grids_06=0x7f08026f;

  public static final int icon_3grids_07=0x7f080270;

  public static final int icon_3grids_08=0x7f080271;

  public static final int icon_3grids_09=0x7f080272;

  public static final int icon_3grids_10=0x7f080273;

  public static final int icon_3grids_11=0x7f080274;

  public static final int icon_3grids_12=0x7f080275;

  public static final int icon_3grids_13=0x7f080276;

  public static final int icon_3grids_14=0x7f080277;

  public static final int icon_3grids_15=0x7f080278;

  public static final int icon_3grids_16=0x7f080279;

  public static final int icon_3grids_17=0x7f08027a;

  public static final int icon_3grids_18=0x7f08027b;

  public static final int icon_3grids_19=0x7f08027c;

  /**
   * icon_4grids_ covers 22 values from 0x27d to 0x292. As a worked case, _10 is 0x27d plus 9,
   * which is 0x286.
   */
  public static final int icon_4grids_01=0x7f08027d;

  public static final int icon_4grids_02=0x7f08027e;

  public static final int icon_4grids_03=0x7f08027f;

  public static final int icon_4grids_04=0x7f080280;

  public static final int icon_4grids_05=0x7f080281;

  public static final int icon_4grids_06=0x7f080282;

  public static final int icon_4grids_07=0x7f080283;

  public static final int icon_4grids_08=0x7f080284;

  public static final int icon_4grids_09=0x7f080285;

  public static final int icon_4grids_10=0x7f080286;

  public static final int icon_4grids_11=0x7f080287;

  public static final int icon_4grids_12=0x7f080288;

  public static final int icon_4grids_13=0x7f080289;

  public static final int icon_4grids_14=0x7f08028a;

  public static final int icon_4grids_15=0x7f08028b;

  public static final int icon_4grids_16=0x7f08028c;

  public static final int icon_4grids_17=0x7f08028d;

  public static final int icon_4grids_18=0x7f08028e;

  public static final int icon_4grids_19=0x7f08028f;

  public static final int icon_4grids_20=0x7f080290;

  public static final int icon_4grids_21=0x7f080291;

  public static final int icon_4grids_22=0x7f080292;

  /**
   * icon_5grids_ and icon_8grids_ are the largest groups, with 23 names each. This group spans
   * 0x293 to 0x2a9.
   */
  public static final int icon_5grids_01=0x7f080293;

  public static final int icon_5grids_02=0x7f080294;

  public static final int icon_5grids_03=0x7f080295;

  public static final int icon_5grids_04=0x7f080296;

  public static final int icon_5grids_05=0x7f080297;

  public static final int icon_5grids_06=0x7f080298;

  public static final int icon_5grids_07=0x7f080299;

  public static final int icon_5grids_08=0x7f08029a;

  public static final int icon_5grids_09=0x7f08029b;

  public static final int icon_5grids_10=0x7f08029c;

  public static final int icon_5grids_11=0x7f08029d;

  public static final int icon_5grids_12=0x7f08029e;

  public static final int icon_5grids_13=0x7f08029f;

  public static final int icon_5grids_14=0x7f0802a0;

  public static final int icon_5grids_15=0x7f0802a1;

  public static final int icon_5grids_16=0x7f0802a2;

  public static final int icon_5grids_17=0x7f0802a3;

  public static final int icon_5grids_18=0x7f0802a4;

  public static final int icon_5grids_19=0x7f0802a5;

  public static final int icon_5grids_20=0x7f0802a6;

  public static final int icon_5grids_21=0x7f0802a7;

  public static final int icon_5grids_22=0x7f0802a8;

  public static final int icon_5grids_23=0x7f0802a9;

  /**
   * icon_6grids_ covers 22 values from 0x2aa to 0x2bf.
   */
  public static final int icon_6grids_01=0x7f0802aa;

  public static final int icon_6grids_02=0x7f0802ab;

  public static final int icon_6grids_03=0x7f0802ac;

  public static final int icon_6grids_04=0x7f0802ad;

  public static final int icon_6grids_05=0x7f0802ae;

  public static final int icon_6grids_06=0x7f0802af;

  public static final int icon_6grids_07=0x7f0802b0;

  public static final int icon_6grids_08=0x7f0802b1;

  public static final int icon_6grids_09=0x7f0802b2;

  public static final int icon_6grids_10=0x7f0802b3;

  public static final int icon_6grids_11=0x7f0802b4;

  public static final int icon_6grids_12=0x7f0802b5;

  public static final int icon_6grids_13=0x7f0802b6;

  public static final int icon_6grids_14=0x7f0802b7;

  public static final int icon_6grids_15=0x7f0802b8;

  public static final int icon_6grids_16=0x7f0802b9;

  public static final int icon_6grids_17=0x7f0802ba;

  public static final int icon_6grids_18=0x7f0802bb;

  public static final int icon_6grids_19=0x7f0802bc;

  public static final int icon_6grids_20=0x7f0802bd;

  public static final int icon_6grids_21=0x7f0802be;

  public static final int icon_6grids_22=0x7f0802bf;

  /**
   * icon_7grids_ has only 18 names, 0x2c0 to 0x2d1. A loop bound of 22 taken from the 6grids group
   * would run past _18 into icon_8grids_01 to _04 and return the wrong drawables without any
   * error.
   */
  public static final int icon_7grids_01=0x7f0802c0;

  public static final int icon_7grids_02=0x7f0802c1;

  public static final int icon_7grids_03=0x7f0802c2;

  public static final int icon_7grids_04=0x7f0802c3;

  public static final int icon_7grids_05=0x7f0802c4;

  public static final int icon_7grids_06=0x7f0802c5;

  public static final int icon_7grids_07=0x7f0802c6;

  public static final int icon_7grids_08=0x7f0802c7;

  public static final int icon_7grids_09=0x7f0802c8;

  public static final int icon_7grids_10=0x7f0802c9;

  public static final int icon_7grids_11=0x7f0802ca;

  public static final int icon_7grids_12=0x7f0802cb;

  public static final int icon_7grids_13=0x7f0802cc;

  public static final int icon_7grids_14=0x7f0802cd;

  public static final int icon_7grids_15=0x7f0802ce;

  public static final int icon_7grids_16=0x7f0802cf;

  public static final int icon_7grids_17=0x7f0802d0;

  public static final int icon_7grids_18=0x7f0802d1;

  /**
   * icon_8grids_ covers 23 values from 0x2d2 to 0x2e8.
   */
  public static final int icon_8grids_01=0x7f0802d2;

  public static final int icon_8grids_02=0x7f0802d3;

  public static final int icon_8grids_03=0x7f0802d4;

  public static final int icon_8grids_04=0x7f0802d5;

  public static final int icon_8grids_05=0x7f0802d6;

  public static final int icon_8grids_06=0x7f0802d7;

  public static final int icon_8grids_07=0x7f0802d8;

  public static final int icon_8grids_08=0x7f0802d9;

  public static final int icon_8grids_09=0x7f0802da;

  public static final int icon_8grids_10=0x7f0802db;

  public static final int icon_8grids_11=0x7f0802dc;

  public static final int icon_8grids_12=0x7f0802dd;

  public static final int icon_8grids_13=0x7f0802de;

  public static final int icon_8grids_14=0x7f0802df;

  public static final int icon_8grids_15=0x7f0802e0;

  public static final int icon_8grids_16=0x7f0802e1;

  public static final int icon_8grids_17=0x7f0802e2;

  public static final int icon_8grids_18=0x7f0802e3;

  public static final int icon_8grids_19=0x7f0802e4;

  public static final int icon_8grids_20=0x7f0802e5;

  public static final int icon_8grids_21=0x7f0802e6;

  public static final int icon_8grids_22=0x7f0802e7;

  public static final int icon_8grids_23=0x7f0802e8;

  /**
   * icon_9grids_ covers 20 values from 0x2e9 to 0x2fc and ends the numbered icon_ block.
   */
  public static final int icon_9grids_01=0x7f0802e9;

  public static final int icon_9grids_02=0x7f0802ea;

  public static final int icon_9grids_03=0x7f0802eb;

  public static final int icon_9grids_04=0x7f0802ec;

  public static final int icon_9grids_05=0x7f0802ed;

  public static final int icon_9grids_06=0x7f0802ee;

  public static final int icon_9grids_07=0x7f0802ef;

  public static final int icon_9grids_08=0x7f0802f0;

  public static final int icon_9grids_09=0x7f0802f1;

  public static final int icon_9grids_10=0x7f0802f2;

  public static final int icon_9grids_11=0x7f0802f3;

  public static final int icon_9grids_12=0x7f0802f4;

  public static final int icon_9grids_13=0x7f0802f5;

  public static final int icon_9grids_14=0x7f0802f6;

  public static final int icon_9grids_15=0x7f0802f7;

  public static final int icon_9grids_16=0x7f0802f8;

  public static final int icon_9grids_17=0x7f0802f9;

  public static final int icon_9grids_18=0x7f0802fa;

  public static final int icon_9grids_19=0x7f0802fb;

  public static final int icon_9grids_20=0x7f0802fc;

  /**
   * icon_cutout_outline shares the icon_ prefix but sits at 0x391, after a gap of 0x95 (149) from
   * 0x2fc. A range check that treats ids between the first and last icon_ names as grid icons must
   * stop at 0x2fc, or it will also take in this one.
   */
  public static final int icon_cutout_outline=0x7f080391;

  public static final int indeterminate_static=0x7f0804da;

  /**
   * The m3_ names form eleven unbroken values from 0x4dc to 0x4e6. One id before them,
   * indeterminate_static sits at 0x4da.
   */
  public static final int m3_avd_hide_password=0x7f0804dc;

  public static final int m3_avd_show_password=0x7f0804dd;

  public static final int m3_bottom_sheet_drag_handle=0x7f0804de;

  public static final int m3_password_eye=0x7f0804df;

  public static final int m3_popupmenu_background_overlay=0x7f0804e0;

  public static final int m3_radiobutton_ripple=0x7f0804e1;

  public static final int m3_selection_control_ripple=0x7f0804e2;

  public static final int m3_tabs_background=0x7f0804e3;

  public static final int m3_tabs_line_indicator=0x7f0804e4;

  public static final int m3_tabs_rounded_line_indicator=0x7f0804e5;

  public static final int m3_tabs_transparent_background=0x7f0804e6;

  /**
   * The material_ names hold ten values from 0x4e8 to 0x4f1. Between the m3_ and material_ runs,
   * 0x4e7 is held by no field.
   */
  public static final int material_cursor_drawable=0x7f0804e8;

  public static final int material_ic_calendar_black_24dp=0x7f0804e9;

  public static final int material_ic_clear_black_24dp=0x7f0804ea;

  public static final int material_ic_edit_black_24dp=0x7f0804eb;

  public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f0804ec;

  public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f0804ed;

  public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f0804ee;

  public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f0804ef;

  public static final int material_ic_menu_arrow_down_black_24dp=0x7f0804f0;

  public static final int material_ic_menu_arrow_up_black_24dp=0x7f0804f1;

  /**
   * From mtrl_bottomsheet_drag_handle at 0x4fe to notify_panel_notification_icon_bg at 0x530, the
   * values form one unbroken run of 51 across the mtrl_, navigation_, notification_ and notify_
   * names.
   */
  public static final int mtrl_bottomsheet_drag_handle=0x7f0804fe;

  public static final int mtrl_checkbox_button=0x7f0804ff;

  /**
   * The order of the state words matters. button_checked_unchecked is 0x500 and
   * button_unchecked_checked is 0x508, and the icon_ forms of these names also differ in pairs.
   */
  public static final int mtrl_checkbox_button_checked_unchecked=0x7f080500;

  public static final int mtrl_checkbox_button_icon=0x7f080501;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate=0x7f080502;

  public static final int mtrl_checkbox_button_icon_checked_unchecked=0x7f080503;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked=0x7f080504;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked=0x7f080505;

  public static final int mtrl_checkbox_button_icon_unchecked_checked=0x7f080506;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate=0x7f080507;

  public static final int mtrl_checkbox_button_unchecked_checked=0x7f080508;

  public static final int mtrl_dialog_background=0x7f080509;

  public static final int mtrl_dropdown_arrow=0x7f08050a;

  public static final int mtrl_ic_arrow_drop_down=0x7f08050b;

  public static final int mtrl_ic_arrow_drop_up=0x7f08050c;

  public static final int mtrl_ic_cancel=0x7f08050d;

  public static final int mtrl_ic_check_mark=0x7f08050e;

  public static final int mtrl_ic_checkbox_checked=0x7f08050f;

  public static final int mtrl_ic_checkbox_unchecked=0x7f080510;

  public static final int mtrl_ic_error=0x7f080511;

  public static final int mtrl_ic_indeterminate=0x7f080512;

  public static final int mtrl_navigation_bar_item_background=0x7f080513;

  public static final int mtrl_popupmenu_background=0x7f080514;

  public static final int mtrl_popupmenu_background_overlay=0x7f080515;

  /**
   * The ten mtrl_switch_thumb_ names sit at 0x516 to 0x51f. checked_pressed is 0x518 and
   * pressed_checked is 0x51b, so the two word orders are separate constants and are not aliases.
   */
  public static final int mtrl_switch_thumb=0x7f080516;

  public static final int mtrl_switch_thumb_checked=0x7f080517;

  public static final int mtrl_switch_thumb_checked_pressed=0x7f080518;

  public static final int mtrl_switch_thumb_checked_unchecked=0x7f080519;

  public static final int mtrl_switch_thumb_pressed=0x7f08051a;

  public static final int mtrl_switch_thumb_pressed_checked=0x7f08051b;

  public static final int mtrl_switch_thumb_pressed_unchecked=0x7f08051c;

  public static final int mtrl_switch_thumb_unchecked=0x7f08051d;

  public static final int mtrl_switch_thumb_unchecked_checked=0x7f08051e;

  public static final int mtrl_switch_thumb_unchecked_pressed=0x7f08051f;

  public static final int mtrl_switch_track=0x7f080520;

  public static final int mtrl_switch_track_decoration=0x7f080521;

  public static final int mtrl_tabs_default_indicator=0x7f080522;

  public static final int navigation_empty_icon=0x7f080523;

  public static final int notification_action_background=0x7f080524;

  public static final int notification_bg=0x7f080525;

  public static final int notification_bg_low=0x7f080526;

  public static final int notification_bg_low_normal=0x7f080527;

  public static final int notification_bg_low_pressed=0x7f080528;

  public static final int notification_bg_normal=0x7f080529;

  public static final int notification_bg_normal_pressed=0x7f08052a;

  public static final int notification_icon_background=0x7f08052b;

  public static final int notification_oversize_large_icon_bg=0x7f08052c;

  public static final int notification_template_icon_bg=0x7f08052d;

  public static final int notification_template_icon_low_bg=0x7f08052e;

  public static final int notification_tile_bg=0x7f08052f;

  public static final int notify_panel_notification_icon_bg=0x7f080530;

  /**
   * After the unbroken mtrl_ to notify_ run, shadow and test_level_drawable stand alone at 0x53b
   * and 0x54b.
   */
  public static final int shadow=0x7f08053b;

  public static final int test_level_drawable=0x7f08054b;

  /**
   * tooltip_frame_dark and tooltip_frame_light are adjacent, 0x58f and 0x590, with dark first by
   * name order.
   */
  public static final int tooltip_frame_dark=0x7f08058f;

  public static final int tooltip_frame_light=0x7f080590;

  /**
   * watermark comes last by name and holds the highest value in the class, 0x7f080593.
   */
  public static final int watermark=0x7f080593;

  /**
   * This is the only constructor, and it is private with an empty body. No code outside the class
   * can create an instance, so the fields are read only through the class name.
   */
  private R$drawable() {
  }
}
