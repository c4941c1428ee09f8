/*
 * Holds a fixed table of int constants, one per drawable name, each an Android resource identifier
 * that resource lookups on the platform accept in place of a name. The class keeps no state and
 * has no behaviour beyond these static final values, and it cannot be instantiated. Every field is
 * a compile-time constant, so any other class that reads one has the number copied into its own
 * class file. A value changed here only reaches callers that are rebuilt along with it. Because
 * they are constants, the fields can also serve as case labels in a switch.
 */
package com.netease.epay.sdk.card;

/**
 * Being final with only a private constructor, the class cannot be subclassed or instantiated from
 * outside, so it is used only through its static fields. Those fields are read-only, so concurrent
 * reads need no locking.
 */
public final class R$drawable {
    /**
     * Each value follows the Android resource id layout: top byte package id, next byte resource
     * type, low 16 bits entry index. For 0x7f070039 that gives package 0x7f, type 0x07 and entry
     * 0x0039, which is 57. Every field in this class shares the 0x7f07 prefix, so only the entry
     * index tells them apart. Ids should be compared with == against these constants, never
     * rebuilt from their parts.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070039;
    public static final int abc_action_bar_item_background_material = 0x7f07003a;
    public static final int abc_btn_borderless_material = 0x7f07003b;
    public static final int abc_btn_check_material = 0x7f07003c;
    /**
     * The value 0x7f07003d is skipped between the previous field and this one, so entries are not
     * contiguous. Stepping from one id to the next by adding 1 does not reach another field here.
     * For example, abc_btn_check_material plus 1 gives 0x7f07003d, which matches no field in this
     * class.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07003e;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07003f;
    public static final int abc_btn_colored_material = 0x7f070040;
    public static final int abc_btn_default_mtrl_shape = 0x7f070041;
    public static final int abc_btn_radio_material = 0x7f070042;
    /**
     * Another skipped index: 0x7f070043 falls between the radio field above and this one and
     * matches no field here.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070044;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070045;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070046;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070047;
    public static final int abc_cab_background_internal_bg = 0x7f070048;
    public static final int abc_cab_background_top_material = 0x7f070049;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07004a;
    public static final int abc_control_background_material = 0x7f07004b;
    public static final int abc_dialog_material_background = 0x7f07004c;
    public static final int abc_edit_text_material = 0x7f07004d;
    public static final int abc_ic_ab_back_material = 0x7f07004e;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07004f;
    public static final int abc_ic_clear_material = 0x7f070050;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070051;
    public static final int abc_ic_go_search_api_material = 0x7f070052;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070053;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070054;
    public static final int abc_ic_menu_overflow_material = 0x7f070055;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070056;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070057;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070058;
    public static final int abc_ic_search_api_material = 0x7f070059;
    public static final int abc_ic_voice_search_api_material = 0x7f07005a;
    public static final int abc_item_background_holo_dark = 0x7f07005b;
    public static final int abc_item_background_holo_light = 0x7f07005c;
    public static final int abc_list_divider_material = 0x7f07005d;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07005e;
    public static final int abc_list_focused_holo = 0x7f07005f;
    public static final int abc_list_longpressed_holo = 0x7f070060;
    public static final int abc_list_pressed_holo_dark = 0x7f070061;
    public static final int abc_list_pressed_holo_light = 0x7f070062;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070063;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070064;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070065;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070066;
    public static final int abc_list_selector_holo_dark = 0x7f070067;
    public static final int abc_list_selector_holo_light = 0x7f070068;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070069;
    public static final int abc_popup_background_mtrl_mult = 0x7f07006a;
    public static final int abc_ratingbar_indicator_material = 0x7f07006b;
    public static final int abc_ratingbar_material = 0x7f07006c;
    public static final int abc_ratingbar_small_material = 0x7f07006d;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07006e;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07006f;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070070;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070071;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070072;
    public static final int abc_seekbar_thumb_material = 0x7f070073;
    public static final int abc_seekbar_tick_mark_material = 0x7f070074;
    public static final int abc_seekbar_track_material = 0x7f070075;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070076;
    public static final int abc_spinner_textfield_background_material = 0x7f070077;
    /**
     * Entries 0x78 and 0x79 are absent between the previous field at 0x77 and this one at 0x7a, so
     * loops over a numeric range would hit ids with no field.
     */
    public static final int abc_switch_thumb_material = 0x7f07007a;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07007b;
    public static final int abc_tab_indicator_material = 0x7f07007c;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07007d;
    public static final int abc_text_cursor_material = 0x7f07007e;
    /**
     * Entry indices 0x7f through 0x81 have no field here, so the gap after 0x7e is three values
     * wide.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070082;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070083;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070084;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070085;
    public static final int abc_textfield_search_material = 0x7f070086;
    public static final int abc_vector_test = 0x7f070087;
    /**
     * The entry index jumps from 0x87 on the previous line to 0xa5 here, a gap of 29 values with
     * no field. The numbers stay in ascending order through this class, but that order is not
     * dense. Code that needs the full set of drawables must list the fields by name rather than
     * scan a range.
     */
    public static final int epaypp_back_arrow = 0x7f0700a5;
    public static final int epaypp_bg_dash_grep = 0x7f0700a6;
    public static final int epaypp_camera_flash_off = 0x7f0700a7;
    public static final int epaypp_camera_flash_on = 0x7f0700a8;
    public static final int epaypp_iamge_id_renxiang = 0x7f0700a9;
    public static final int epaypp_id_camera_take_photo = 0x7f0700aa;
    public static final int epaypp_id_take_photo_bg = 0x7f0700ab;
    public static final int epaypp_image_camera = 0x7f0700ac;
    public static final int epaypp_image_default_bg = 0x7f0700ad;
    public static final int epaypp_image_guohui = 0x7f0700ae;
    public static final int epaypp_image_rotate_90 = 0x7f0700af;
    public static final int epaypp_jiahao = 0x7f0700b0;
    public static final int epaypp_jianhao = 0x7f0700b1;
    public static final int epaysdk_actv_background_kaola = 0x7f0700b2;
    public static final int epaysdk_actv_bg_onlylogo = 0x7f0700b3;
    public static final int epaysdk_actv_bg_withlogo = 0x7f0700b4;
    public static final int epaysdk_bg_bank_detail_card = 0x7f0700b5;
    public static final int epaysdk_bg_bank_detail_card_normal = 0x7f0700b6;
    public static final int epaysdk_bg_bank_detail_card_selected = 0x7f0700b7;
    public static final int epaysdk_bg_black_dialog = 0x7f0700b8;
    public static final int epaysdk_bg_btn_cancel_kaola = 0x7f0700b9;
    public static final int epaysdk_bg_checked = 0x7f0700ba;
    public static final int epaysdk_bg_container_gray = 0x7f0700bb;
    public static final int epaysdk_bg_dialog = 0x7f0700bc;
    public static final int epaysdk_bg_dialog_center = 0x7f0700bd;
    public static final int epaysdk_bg_discount = 0x7f0700be;
    public static final int epaysdk_bg_discount_bank_card = 0x7f0700bf;
    /**
     * Indices 0xc0 to 0xc2 are skipped before this entry, and 0xc4 is skipped after it. Ids here
     * cannot be used as positions in an array without a separate map.
     */
    public static final int epaysdk_bg_edittext_white_shape = 0x7f0700c3;
    public static final int epaysdk_bg_item_bank_choose = 0x7f0700c5;
    public static final int epaysdk_bg_main_button = 0x7f0700c6;
    public static final int epaysdk_bg_pay_dialog = 0x7f0700c7;
    public static final int epaysdk_bg_recommend_phone_no = 0x7f0700c8;
    public static final int epaysdk_bg_red_checkbox = 0x7f0700c9;
    public static final int epaysdk_bg_screenshot = 0x7f0700cb;
    public static final int epaysdk_bg_unchecked = 0x7f0700cc;
    public static final int epaysdk_card_bank_list_divider = 0x7f0700ce;
    public static final int epaysdk_ic_acid_logo = 0x7f0700d4;
    public static final int epaysdk_ic_arrow_blue = 0x7f0700d5;
    public static final int epaysdk_ic_close_blue = 0x7f0700d6;
    public static final int epaysdk_ic_help = 0x7f0700d8;
    public static final int epaysdk_ic_key_del = 0x7f0700d9;
    public static final int epaysdk_ic_key_hide = 0x7f0700da;
    public static final int epaysdk_ic_logo_2 = 0x7f0700db;
    public static final int epaysdk_ic_w_tip = 0x7f0700dc;
    public static final int epaysdk_icon_back = 0x7f0700df;
    public static final int epaysdk_icon_back_kl = 0x7f0700e0;
    public static final int epaysdk_icon_balance = 0x7f0700e1;
    public static final int epaysdk_icon_bankdefault = 0x7f0700e2;
    public static final int epaysdk_icon_blue_back = 0x7f0700e3;
    public static final int epaysdk_icon_camera_scan = 0x7f0700e4;
    public static final int epaysdk_icon_checked = 0x7f0700e7;
    public static final int epaysdk_icon_choose = 0x7f0700e8;
    public static final int epaysdk_icon_cleanup = 0x7f0700e9;
    public static final int epaysdk_icon_close = 0x7f0700ea;
    public static final int epaysdk_icon_close_kl = 0x7f0700eb;
    public static final int epaysdk_icon_fullpage_logo = 0x7f0700f1;
    public static final int epaysdk_icon_grey_warning = 0x7f0700f3;
    public static final int epaysdk_icon_loading_logo = 0x7f0700f4;
    public static final int epaysdk_icon_logo = 0x7f0700f5;
    public static final int epaysdk_icon_msg_fail = 0x7f0700f6;
    public static final int epaysdk_icon_msg_succ = 0x7f0700f7;
    public static final int epaysdk_icon_network_error = 0x7f0700f8;
    public static final int epaysdk_icon_next = 0x7f0700f9;
    public static final int epaysdk_icon_not_choose = 0x7f0700fb;
    /**
     * The entry index passes 0xff here, from 0x00fb on the line above to 0x0100. Because the index
     * occupies the low 16 bits, the type byte stays 0x07 and the value reads 0x7f070100. Code that
     * masks an id with 0xff to get the entry would wrongly read 0 for this field.
     */
    public static final int epaysdk_icon_pay_succ = 0x7f070100;
    public static final int epaysdk_icon_payaddcard = 0x7f070101;
    public static final int epaysdk_icon_redpaper1 = 0x7f070102;
    public static final int epaysdk_icon_secure = 0x7f070103;
    public static final int epaysdk_icon_tips = 0x7f070104;
    /**
     * After 0x104 the next entry is 0x10a, so 0x105 to 0x109 have no field here.
     */
    public static final int epaysdk_image_defualt_gary = 0x7f07010a;
    public static final int epaysdk_img_cvv = 0x7f07010b;
    public static final int epaysdk_img_expire = 0x7f07010c;
    /**
     * Indices 0x10d through 0x112 are absent between the previous field and this one.
     */
    public static final int epaysdk_logo2_addcard = 0x7f070113;
    public static final int epaysdk_prepay_bindcard_item_border = 0x7f070119;
    public static final int epaysdk_prepay_card_tag_closed = 0x7f07011a;
    public static final int epaysdk_prepay_card_tag_expired = 0x7f07011b;
    public static final int epaysdk_prepay_card_tag_locked = 0x7f07011c;
    public static final int epaysdk_prepay_card_tag_used = 0x7f07011d;
    public static final int epaysdk_roundbtn_confirm = 0x7f07011e;
    public static final int epaysdk_select_white_gary_click = 0x7f07011f;
    public static final int epaysdk_selector_choose = 0x7f070120;
    public static final int epaysdk_selector_keyboard_key_bg = 0x7f070121;
    public static final int epaysdk_selector_keyboard_sekey_bg = 0x7f070122;
    public static final int epaysdk_selector_pay_method_text_color = 0x7f070123;
    public static final int epaysdk_shape_base_dotted_line = 0x7f070124;
    public static final int epaysdk_suggestaction_divider = 0x7f070125;
    public static final int epaysdk_view_full_divider = 0x7f070128;
    public static final int epaysdk_view_left_divider = 0x7f070129;
    public static final int epaysdk_webview_error_button = 0x7f07012a;
    /**
     * A wide gap precedes this entry, from 0x12a on the line above to 0x1b8, which is 141 unused
     * index values. Everything from here to the end of the list still carries the same 0x7f07
     * prefix as the fields above.
     */
    public static final int notification_action_background = 0x7f0701b8;
    public static final int notification_bg = 0x7f0701b9;
    public static final int notification_bg_low = 0x7f0701ba;
    public static final int notification_bg_low_normal = 0x7f0701bb;
    public static final int notification_bg_low_pressed = 0x7f0701bc;
    public static final int notification_bg_normal = 0x7f0701bd;
    public static final int notification_bg_normal_pressed = 0x7f0701be;
    public static final int notification_icon_background = 0x7f0701bf;
    public static final int notification_template_icon_bg = 0x7f0701c0;
    public static final int notification_template_icon_low_bg = 0x7f0701c1;
    public static final int notification_tile_bg = 0x7f0701c2;
    public static final int notify_panel_notification_icon_bg = 0x7f0701c3;
    /**
     * This entry follows 0x1c3 with 0x1c4 to 0x1ce missing. Together with the next field it holds
     * the two highest values in the class, 0x7f0701cf and 0x7f0701d0.
     */
    public static final int tooltip_frame_dark = 0x7f0701cf;
    public static final int tooltip_frame_light = 0x7f0701d0;

    /**
     * Being private, the constructor leaves no outside way to create an instance, and because it
     * is the only one declared, no default public constructor exists. Its empty body does nothing,
     * since the class has no instance fields to set.
     */
    private R$drawable() {}
}
