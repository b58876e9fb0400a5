/*
 * Maps each of its 308 names to a fixed int identifier, so the rest of the program can use named
 * compile-time constants in place of bare numbers. The class holds only public static final int
 * fields set from literals, so nothing runs and nothing changes at runtime. Values rise strictly
 * down the file, so no two names share an identifier. The names appear in sorted text order and
 * are grouped by prefix. Each group takes a contiguous run of values, and gaps of unused values
 * lie between some groups.
 */
package app.res;

/**
 * Holds no instance state and declares no methods, so callers reach it only through its static
 * fields, for example DrawableIds.tt_close_btn. Every field is a constant expression, so the Java
 * compiler copies each value into the classes that read it. A changed value here reaches those
 * classes only when they are recompiled as well. The same property lets these fields serve
 * directly as case labels in a switch.
 */
public final class DrawableIds {
    /**
     * Opens the abc_ run: 79 fields with consecutive values from 2131230778 up to 2131230856 at
     * abc_vector_test, one higher per line in sorted name order. Because the run has no holes, no
     * value between two neighbours here is free, so a new name placed inside it needs a value
     * outside this range.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230778;

    public static final int abc_action_bar_item_background_material = 2131230779;

    public static final int abc_btn_borderless_material = 2131230780;

    public static final int abc_btn_check_material = 2131230781;

    public static final int abc_btn_check_material_anim = 2131230782;

    /**
     * The _000 and _015 suffixes are compared as text like the rest of the name, so
     * abc_btn_check_to_on_mtrl_000 at 2131230783 sits directly before abc_btn_check_to_on_mtrl_015
     * at 2131230784.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230783;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230784;

    public static final int abc_btn_colored_material = 2131230785;

    public static final int abc_btn_default_mtrl_shape = 2131230786;

    public static final int abc_btn_radio_material = 2131230787;

    public static final int abc_btn_radio_material_anim = 2131230788;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230789;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230790;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230791;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230792;

    public static final int abc_cab_background_internal_bg = 2131230793;

    public static final int abc_cab_background_top_material = 2131230794;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230795;

    public static final int abc_control_background_material = 2131230796;

    public static final int abc_dialog_material_background = 2131230797;

    public static final int abc_edit_text_material = 2131230798;

    public static final int abc_ic_ab_back_material = 2131230799;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230800;

    public static final int abc_ic_clear_material = 2131230801;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230802;

    public static final int abc_ic_go_search_api_material = 2131230803;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230804;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230805;

    public static final int abc_ic_menu_overflow_material = 2131230806;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230807;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230808;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230809;

    public static final int abc_ic_search_api_material = 2131230810;

    public static final int abc_ic_voice_search_api_material = 2131230811;

    /**
     * holo_dark names sort ahead of their holo_light twins because 'd' precedes 'l', so each pair
     * lands on adjacent values, here 2131230812 and 2131230813.
     */
    public static final int abc_item_background_holo_dark = 2131230812;

    public static final int abc_item_background_holo_light = 2131230813;

    public static final int abc_list_divider_material = 2131230814;

    public static final int abc_list_divider_mtrl_alpha = 2131230815;

    public static final int abc_list_focused_holo = 2131230816;

    public static final int abc_list_longpressed_holo = 2131230817;

    public static final int abc_list_pressed_holo_dark = 2131230818;

    public static final int abc_list_pressed_holo_light = 2131230819;

    /**
     * Names that extend a shorter name come after it and before any name that differs earlier in
     * the text. That is why the abc_list_selector_background_transition_ pair at 2131230820 and
     * 2131230821 precedes abc_list_selector_disabled_ and plain abc_list_selector_holo_.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230820;

    public static final int abc_list_selector_background_transition_holo_light = 2131230821;

    public static final int abc_list_selector_disabled_holo_dark = 2131230822;

    public static final int abc_list_selector_disabled_holo_light = 2131230823;

    public static final int abc_list_selector_holo_dark = 2131230824;

    public static final int abc_list_selector_holo_light = 2131230825;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230826;

    public static final int abc_popup_background_mtrl_mult = 2131230827;

    public static final int abc_ratingbar_indicator_material = 2131230828;

    public static final int abc_ratingbar_material = 2131230829;

    public static final int abc_ratingbar_small_material = 2131230830;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230831;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230832;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230833;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230834;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230835;

    public static final int abc_seekbar_thumb_material = 2131230836;

    public static final int abc_seekbar_tick_mark_material = 2131230837;

    public static final int abc_seekbar_track_material = 2131230838;

    public static final int abc_spinner_mtrl_am_alpha = 2131230839;

    public static final int abc_spinner_textfield_background_material = 2131230840;

    public static final int abc_star_black_48dp = 2131230841;

    public static final int abc_star_half_black_48dp = 2131230842;

    public static final int abc_switch_thumb_material = 2131230843;

    public static final int abc_switch_track_mtrl_alpha = 2131230844;

    public static final int abc_tab_indicator_material = 2131230845;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230846;

    public static final int abc_text_cursor_material = 2131230847;

    public static final int abc_text_select_handle_left_mtrl = 2131230848;

    public static final int abc_text_select_handle_middle_mtrl = 2131230849;

    public static final int abc_text_select_handle_right_mtrl = 2131230850;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230851;

    public static final int abc_textfield_default_mtrl_alpha = 2131230852;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230853;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230854;

    public static final int abc_textfield_search_material = 2131230855;

    /**
     * Closes the abc_ run. The next field, btn_checkbox_checked_mtrl, jumps 145 to 2131231001, so
     * the 144 values from 2131230857 through 2131231000 belong to no field in this class.
     */
    public static final int abc_vector_test = 2131230856;

    /**
     * The btn_ group has 8 fields in two runs of four. The checkbox names take 2131231001 to
     * 2131231004 and the radio names take 2131231015 to 2131231018, with 10 unused values,
     * 2131231005 through 2131231014, between the runs.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231001;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231002;

    public static final int btn_checkbox_unchecked_mtrl = 2131231003;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231004;

    /**
     * Restarts numbering after the 10-value gap. Within the radio names, _off_ sorts before _on_
     * because 'f' precedes 'n', which sets the order of these four values.
     */
    public static final int btn_radio_off_mtrl = 2131231015;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231016;

    public static final int btn_radio_on_mtrl = 2131231017;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231018;

    /**
     * The common_ run holds 19 consecutive values, 2131231028 to 2131231046, after 9 unused values
     * following btn_radio_on_to_off_mtrl_animation. Inside it the _dark, _disabled and _light
     * names and their suffixed variants stay together because of the sort, first for the icon
     * names and then for the text names.
     */
    public static final int common_full_open_on_phone = 2131231028;

    public static final int common_google_signin_btn_icon_dark = 2131231029;

    public static final int common_google_signin_btn_icon_dark_focused = 2131231030;

    public static final int common_google_signin_btn_icon_dark_normal = 2131231031;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231032;

    public static final int common_google_signin_btn_icon_disabled = 2131231033;

    public static final int common_google_signin_btn_icon_light = 2131231034;

    public static final int common_google_signin_btn_icon_light_focused = 2131231035;

    public static final int common_google_signin_btn_icon_light_normal = 2131231036;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131231037;

    public static final int common_google_signin_btn_text_dark = 2131231038;

    public static final int common_google_signin_btn_text_dark_focused = 2131231039;

    public static final int common_google_signin_btn_text_dark_normal = 2131231040;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131231041;

    public static final int common_google_signin_btn_text_disabled = 2131231042;

    public static final int common_google_signin_btn_text_light = 2131231043;

    public static final int common_google_signin_btn_text_light_focused = 2131231044;

    public static final int common_google_signin_btn_text_light_normal = 2131231045;

    public static final int common_google_signin_btn_text_light_normal_background = 2131231046;

    /**
     * Two values, 2131231054 and 2131231055, follow a gap of 7 unused values, 2131231047 through
     * 2131231053, after the common_ run.
     */
    public static final int googleg_disabled_color_18 = 2131231054;

    public static final int googleg_standard_color_18 = 2131231055;

    /**
     * The widest gap in the file comes before this group. From googleg_standard_color_18 at
     * 2131231055 the values jump 260 to 2131231315, leaving 259 unused. The notification_ and
     * notify_ names then fill 12 consecutive values up to 2131231326. notify_ sorts after every
     * notification_ name because the sixth letter 'y' follows 'i'.
     */
    public static final int notification_action_background = 2131231315;

    public static final int notification_bg = 2131231316;

    public static final int notification_bg_low = 2131231317;

    public static final int notification_bg_low_normal = 2131231318;

    public static final int notification_bg_low_pressed = 2131231319;

    public static final int notification_bg_normal = 2131231320;

    public static final int notification_bg_normal_pressed = 2131231321;

    public static final int notification_icon_background = 2131231322;

    public static final int notification_template_icon_bg = 2131231323;

    public static final int notification_template_icon_low_bg = 2131231324;

    public static final int notification_tile_bg = 2131231325;

    public static final int notify_panel_notification_icon_bg = 2131231326;

    /**
     * Two values, 2131231338 and 2131231339, come after 11 unused values following 2131231326.
     * From here to the end of the class the values run with no further gap.
     */
    public static final int tooltip_frame_dark = 2131231338;

    public static final int tooltip_frame_light = 2131231339;

    /**
     * Starts the tt_ run, the largest group: 186 fields numbered consecutively from 2131231340,
     * directly after tooltip_frame_light, to 2131231525 at the last field. A field's value follows
     * from its position: the k-th tt_ field, counting from 1, holds 2131231339 + k. For example,
     * tt_ad_logo is the 19th and holds 2131231358.
     */
    public static final int tt_ad_arrow_backward = 2131231340;

    public static final int tt_ad_arrow_backward_wrapper = 2131231341;

    public static final int tt_ad_arrow_forward = 2131231342;

    public static final int tt_ad_arrow_forward_wrapper = 2131231343;

    public static final int tt_ad_closed_background_300_250 = 2131231344;

    public static final int tt_ad_closed_background_320_50 = 2131231345;

    public static final int tt_ad_closed_logo_red = 2131231346;

    public static final int tt_ad_cover_btn_begin_bg = 2131231347;

    public static final int tt_ad_download_progress_bar_horizontal = 2131231348;

    public static final int tt_ad_feedback = 2131231349;

    public static final int tt_ad_landing_loading_three_left = 2131231350;

    public static final int tt_ad_landing_loading_three_mid = 2131231351;

    public static final int tt_ad_landing_loading_three_right = 2131231352;

    public static final int tt_ad_link = 2131231353;

    public static final int tt_ad_loading_rect = 2131231354;

    public static final int tt_ad_loading_three_left = 2131231355;

    public static final int tt_ad_loading_three_mid = 2131231356;

    public static final int tt_ad_loading_three_right = 2131231357;

    public static final int tt_ad_logo = 2131231358;

    public static final int tt_ad_logo_new = 2131231359;

    public static final int tt_ad_logo_reward_full = 2131231360;

    public static final int tt_ad_refresh = 2131231361;

    public static final int tt_ad_report_info_bg = 2131231362;

    public static final int tt_ad_report_info_button_bg = 2131231363;

    public static final int tt_ad_skip_btn_bg = 2131231364;

    /**
     * tt_ad_skip_btn_bg2 sits one above tt_ad_skip_btn_bg at 2131231365, since a name always sorts
     * after any name that is its own prefix.
     */
    public static final int tt_ad_skip_btn_bg2 = 2131231365;

    public static final int tt_ad_threedots = 2131231366;

    public static final int tt_ad_xmark = 2131231367;

    /**
     * tt_app_ sorts after every tt_ad_ name because 'p' follows 'd'. As a result the 28 tt_ad_
     * fields, 2131231340 through 2131231367, stay together before it.
     */
    public static final int tt_app_open_top_bg = 2131231368;

    public static final int tt_back_video = 2131231369;

    public static final int tt_backup_btn_1 = 2131231370;

    public static final int tt_backup_btn_2 = 2131231371;

    public static final int tt_browser_download_selector = 2131231372;

    public static final int tt_browser_progress_style = 2131231373;

    public static final int tt_button_back = 2131231374;

    public static final int tt_circle_solid_mian = 2131231375;

    public static final int tt_close_btn = 2131231376;

    public static final int tt_close_move_detail = 2131231377;

    public static final int tt_close_move_details_normal = 2131231378;

    public static final int tt_close_move_details_pressed = 2131231379;

    public static final int tt_custom_dialog_bg = 2131231380;

    public static final int tt_detail_video_btn_bg = 2131231381;

    public static final int tt_dislike_bottom_seletor = 2131231382;

    public static final int tt_dislike_cancle_bg_selector = 2131231383;

    public static final int tt_dislike_dialog_bg = 2131231384;

    public static final int tt_dislike_icon = 2131231385;

    public static final int tt_dislike_icon2 = 2131231386;

    public static final int tt_dislike_middle_seletor = 2131231387;

    public static final int tt_dislike_top_bg = 2131231388;

    public static final int tt_dislike_top_seletor = 2131231389;

    public static final int tt_download_corner_bg = 2131231390;

    public static final int tt_enlarge_video = 2131231391;

    public static final int tt_forward_video = 2131231392;

    public static final int tt_full_reward_loading_progress_style = 2131231393;

    public static final int tt_interact_circle = 2131231394;

    public static final int tt_interact_four_transparent_round_rect = 2131231395;

    public static final int tt_interact_oval = 2131231396;

    public static final int tt_interact_round_rect = 2131231397;

    public static final int tt_interact_round_rect_stroke = 2131231398;

    public static final int tt_item_background_material = 2131231399;

    public static final int tt_landingpage_loading_1_progress_style = 2131231400;

    public static final int tt_landingpage_loading_text_rect = 2131231401;

    public static final int tt_leftbackbutton_titlebar_photo_preview = 2131231402;

    /**
     * Each _for_dark, _press and _wrapper variant comes right after or near the base name it
     * extends. Here tt_leftbackicon_selector and its _for_dark variant hold 2131231403 and
     * 2131231404. The five tt_lefterbackicon_titlebar names that follow fill 2131231405 through
     * 2131231409 in the same base-first order.
     */
    public static final int tt_leftbackicon_selector = 2131231403;

    public static final int tt_leftbackicon_selector_for_dark = 2131231404;

    public static final int tt_lefterbackicon_titlebar = 2131231405;

    public static final int tt_lefterbackicon_titlebar_for_dark = 2131231406;

    public static final int tt_lefterbackicon_titlebar_press = 2131231407;

    public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131231408;

    public static final int tt_lefterbackicon_titlebar_press_wrapper = 2131231409;

    /**
     * tt_mute, tt_mute_btn_bg and tt_mute_wrapper take three adjacent values, 2131231410 to
     * 2131231412. The unrelated tt_new_ names follow because 'n' comes after 'm'.
     */
    public static final int tt_mute = 2131231410;

    public static final int tt_mute_btn_bg = 2131231411;

    public static final int tt_mute_wrapper = 2131231412;

    public static final int tt_new_pause_video = 2131231413;

    public static final int tt_new_pause_video_press = 2131231414;

    public static final int tt_new_play_video = 2131231415;

    public static final int tt_normalscreen_loading = 2131231416;

    public static final int tt_pangle_ad_close_btn_bg = 2131231417;

    public static final int tt_pangle_ad_close_drawable = 2131231418;

    public static final int tt_pangle_ad_mute_btn_bg = 2131231419;

    public static final int tt_pangle_banner_btn_bg = 2131231420;

    public static final int tt_pangle_btn_bg = 2131231421;

    public static final int tt_pangle_close_icon = 2131231422;

    public static final int tt_pangle_logo_white = 2131231423;

    public static final int tt_pangle_star_empty_bg = 2131231424;

    public static final int tt_pangle_star_full_bg = 2131231425;

    public static final int tt_play_movebar_textpage = 2131231426;

    public static final int tt_playable_btn_bk = 2131231427;

    public static final int tt_playable_progress_style = 2131231428;

    public static final int tt_privacy_back_icon = 2131231429;

    public static final int tt_privacy_bg = 2131231430;

    public static final int tt_privacy_btn_bg = 2131231431;

    public static final int tt_privacy_progress_style = 2131231432;

    public static final int tt_privacy_webview_bg = 2131231433;

    public static final int tt_refreshing_video_textpage = 2131231434;

    public static final int tt_refreshing_video_textpage_normal = 2131231435;

    public static final int tt_refreshing_video_textpage_pressed = 2131231436;

    public static final int tt_reward_countdown_bg = 2131231437;

    public static final int tt_reward_dislike_icon = 2131231438;

    public static final int tt_reward_full_feedback = 2131231439;

    public static final int tt_reward_full_mute = 2131231440;

    public static final int tt_reward_full_new_bar_bg = 2131231441;

    public static final int tt_reward_full_new_bar_btn_bg = 2131231442;

    public static final int tt_reward_full_unmute = 2131231443;

    public static final int tt_reward_full_video_backup_btn_bg = 2131231444;

    public static final int tt_reward_video_download_btn_bg = 2131231445;

    /**
     * The seven tt_seek_ names fill 2131231446 to 2131231452. tt_seek_thumb sorts ahead of its
     * _fullscreen, _normal and _press variants, and those variants order among themselves by their
     * suffixes.
     */
    public static final int tt_seek_progress = 2131231446;

    public static final int tt_seek_thumb = 2131231447;

    public static final int tt_seek_thumb_fullscreen = 2131231448;

    public static final int tt_seek_thumb_fullscreen_press = 2131231449;

    public static final int tt_seek_thumb_fullscreen_selector = 2131231450;

    public static final int tt_seek_thumb_normal = 2131231451;

    public static final int tt_seek_thumb_press = 2131231452;

    /**
     * The _withoutnight variants sort after the names they extend, so each base and its variant
     * hold neighbouring or nearby values. For example, tt_shadow_btn_back is 2131231453 and
     * tt_shadow_btn_back_withoutnight is 2131231454.
     */
    public static final int tt_shadow_btn_back = 2131231453;

    public static final int tt_shadow_btn_back_withoutnight = 2131231454;

    public static final int tt_shadow_fullscreen_top = 2131231455;

    public static final int tt_shadow_lefterback_titlebar = 2131231456;

    public static final int tt_shadow_lefterback_titlebar_press = 2131231457;

    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131231458;

    public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131231459;

    public static final int tt_shrink_fullscreen = 2131231460;

    public static final int tt_shrink_video = 2131231461;

    public static final int tt_skip_btn = 2131231462;

    public static final int tt_skip_btn_wrapper = 2131231463;

    /**
     * The numbered tt_slide_up_ names sort as text, not as numbers, so their values follow the
     * order 1, 10, 11, 12, 13, 14, 15, 2, 3 through 9. tt_slide_up_1 is 2131231464, so
     * tt_slide_up_1 + 1 equals tt_slide_up_10, not tt_slide_up_2. Code that steps through these by
     * adding an offset would land on the wrong name, so refer to each one by its own field.
     */
    public static final int tt_slide_up_1 = 2131231464;

    public static final int tt_slide_up_10 = 2131231465;

    public static final int tt_slide_up_11 = 2131231466;

    public static final int tt_slide_up_12 = 2131231467;

    public static final int tt_slide_up_13 = 2131231468;

    public static final int tt_slide_up_14 = 2131231469;

    public static final int tt_slide_up_15 = 2131231470;

    /**
     * tt_slide_up_2 holds 2131231471, which is 7 above tt_slide_up_1, because the six two-digit
     * names 10 through 15 sit between them. The single-digit names 2 through 9 then run
     * consecutively to 2131231478.
     */
    public static final int tt_slide_up_2 = 2131231471;

    public static final int tt_slide_up_3 = 2131231472;

    public static final int tt_slide_up_4 = 2131231473;

    public static final int tt_slide_up_5 = 2131231474;

    public static final int tt_slide_up_6 = 2131231475;

    public static final int tt_slide_up_7 = 2131231476;

    public static final int tt_slide_up_8 = 2131231477;

    public static final int tt_slide_up_9 = 2131231478;

    public static final int tt_splash_brush_bg = 2131231479;

    public static final int tt_splash_hand = 2131231480;

    public static final int tt_splash_hand2 = 2131231481;

    public static final int tt_splash_hand3 = 2131231482;

    public static final int tt_splash_mute = 2131231483;

    public static final int tt_splash_rock = 2131231484;

    public static final int tt_splash_shake_hand = 2131231485;

    public static final int tt_splash_slide_right_bg = 2131231486;

    public static final int tt_splash_slide_right_circle = 2131231487;

    /**
     * tt_splash_slide_up_10 is the only numbered name in the tt_splash_slide_up_ set. It sorts
     * before _arrow, _bg, _circle and _finger because digits sort before lowercase letters, which
     * gives it 2131231488, one below tt_splash_slide_up_arrow.
     */
    public static final int tt_splash_slide_up_10 = 2131231488;

    public static final int tt_splash_slide_up_arrow = 2131231489;

    public static final int tt_splash_slide_up_bg = 2131231490;

    public static final int tt_splash_slide_up_circle = 2131231491;

    public static final int tt_splash_slide_up_finger = 2131231492;

    public static final int tt_splash_twist = 2131231493;

    public static final int tt_splash_unlock_btn_bg = 2131231494;

    /**
     * The tt_splash_unlock_ names fill 2131231494 to 2131231498. _btn_bg and _icon_empty precede
     * the three _image_ names, and _image_arrow_wrapper falls between _image_arrow and _image_go.
     */
    public static final int tt_splash_unlock_icon_empty = 2131231495;

    public static final int tt_splash_unlock_image_arrow = 2131231496;

    public static final int tt_splash_unlock_image_arrow_wrapper = 2131231497;

    public static final int tt_splash_unlock_image_go = 2131231498;

    public static final int tt_splash_unmute = 2131231499;

    public static final int tt_star = 2131231500;

    public static final int tt_star_thick = 2131231501;

    public static final int tt_stop_movebar_textpage = 2131231502;

    public static final int tt_suggestion_logo = 2131231503;

    /**
     * The seven tt_titlebar_close names, 2131231504 to 2131231510, keep the base-before-variant
     * order. _drawable, _for_dark, _press and _seletor follow the bare name, and _seletor precedes
     * its own _for_dark variant.
     */
    public static final int tt_titlebar_close = 2131231504;

    public static final int tt_titlebar_close_drawable = 2131231505;

    public static final int tt_titlebar_close_for_dark = 2131231506;

    public static final int tt_titlebar_close_press = 2131231507;

    public static final int tt_titlebar_close_press_for_dark = 2131231508;

    public static final int tt_titlebar_close_seletor = 2131231509;

    public static final int tt_titlebar_close_seletor_for_dark = 2131231510;

    public static final int tt_unmute = 2131231511;

    public static final int tt_unmute_wrapper = 2131231512;

    public static final int tt_up_slide = 2131231513;

    public static final int tt_user = 2131231514;

    public static final int tt_user_info = 2131231515;

    /**
     * The tt_video_ names hold six consecutive values from 2131231516. tt_video_close sorts ahead
     * of tt_video_close_drawable, which sits one above it, and tt_video_progress directly precedes
     * tt_video_progress_drawable in the same way.
     */
    public static final int tt_video_black_desc_gradient = 2131231516;

    public static final int tt_video_close = 2131231517;

    public static final int tt_video_close_drawable = 2131231518;

    public static final int tt_video_loading_progress_bar = 2131231519;

    public static final int tt_video_progress = 2131231520;

    public static final int tt_video_progress_drawable = 2131231521;

    public static final int tt_white_lefterbackicon_titlebar = 2131231522;

    public static final int tt_white_lefterbackicon_titlebar_press = 2131231523;

    public static final int tt_white_righterbackicon_titlebar = 2131231524;

    /**
     * Last field and highest value in the class, 2131231525. It is still 16252122 below
     * Integer.MAX_VALUE (2147483647), so every identifier here fits in an int without wrapping to
     * a negative number.
     */
    public static final int tt_white_slide_up = 2131231525;
}
