/*
 * Holds a flat table of 213 named int constants, each a fixed identifier for one drawable entry,
 * grouped by name prefix (abc_, epaypp_, epaysdk_, notification_, tooltip_) and declared in
 * strictly ascending numeric order. Callers read the fields directly. Each field is a static final
 * int with a literal initialiser, so javac copies the number into every class that reads it
 * instead of loading this class at run time. The private constructor leaves the static fields as
 * the only way to use the class.
 */
package com.netease.epay.sdk.base_pay;

/**
 * The class is final and has only static members, so it cannot be subclassed and carries no
 * per-instance state. Every lookup is a plain read of a constant.
 */
public final class R$drawable {
    /**
     * Values here run from 2131230777 on this field to 2131231184 on the last one, a span of 407
     * for 213 fields, so the numbering has gaps. Every value is distinct, so a number maps back to
     * at most one name in this table. Readers compiled earlier keep the number they were built
     * with, so a changed value only reaches classes that are recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230777;
    public static final int abc_action_bar_item_background_material = 2131230778;
    public static final int abc_btn_borderless_material = 2131230779;
    public static final int abc_btn_check_material = 2131230780;
    /**
     * The value jumps from 2131230780 to 2131230782 at this field. Adding an offset to a
     * neighbouring field's value is therefore not a reliable way to compute another identifier.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230782;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230783;
    public static final int abc_btn_colored_material = 2131230784;
    public static final int abc_btn_default_mtrl_shape = 2131230785;
    public static final int abc_btn_radio_material = 2131230786;
    /**
     * The radio pair repeats the pattern of the check pair above: 2131230786 is followed by
     * 2131230788, so the _000 and _015 entries sit one gap after their base name.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230788;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230789;
    /**
     * The switch frames keep consecutive values, 2131230790 and 2131230791, even though their
     * suffixes are 00001 and 00012. Suffix digits say nothing about the numeric distance between
     * values.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230790;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230791;
    public static final int abc_cab_background_internal_bg = 2131230792;
    public static final int abc_cab_background_top_material = 2131230793;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230794;
    public static final int abc_control_background_material = 2131230795;
    public static final int abc_dialog_material_background = 2131230796;
    public static final int abc_edit_text_material = 2131230797;
    public static final int abc_ic_ab_back_material = 2131230798;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230799;
    public static final int abc_ic_clear_material = 2131230800;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230801;
    public static final int abc_ic_go_search_api_material = 2131230802;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230803;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230804;
    public static final int abc_ic_menu_overflow_material = 2131230805;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230806;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230807;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230808;
    public static final int abc_ic_search_api_material = 2131230809;
    public static final int abc_ic_voice_search_api_material = 2131230810;
    public static final int abc_item_background_holo_dark = 2131230811;
    public static final int abc_item_background_holo_light = 2131230812;
    public static final int abc_list_divider_material = 2131230813;
    public static final int abc_list_divider_mtrl_alpha = 2131230814;
    public static final int abc_list_focused_holo = 2131230815;
    public static final int abc_list_longpressed_holo = 2131230816;
    public static final int abc_list_pressed_holo_dark = 2131230817;
    public static final int abc_list_pressed_holo_light = 2131230818;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230819;
    public static final int abc_list_selector_background_transition_holo_light = 2131230820;
    public static final int abc_list_selector_disabled_holo_dark = 2131230821;
    public static final int abc_list_selector_disabled_holo_light = 2131230822;
    public static final int abc_list_selector_holo_dark = 2131230823;
    public static final int abc_list_selector_holo_light = 2131230824;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230825;
    public static final int abc_popup_background_mtrl_mult = 2131230826;
    public static final int abc_ratingbar_indicator_material = 2131230827;
    public static final int abc_ratingbar_material = 2131230828;
    public static final int abc_ratingbar_small_material = 2131230829;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230830;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230831;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230832;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230833;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230834;
    public static final int abc_seekbar_thumb_material = 2131230835;
    public static final int abc_seekbar_tick_mark_material = 2131230836;
    public static final int abc_seekbar_track_material = 2131230837;
    public static final int abc_spinner_mtrl_am_alpha = 2131230838;
    public static final int abc_spinner_textfield_background_material = 2131230839;
    /**
     * The value skips two numbers here, going from 2131230839 to 2131230842. The abc_ block holds
     * 72 fields over 79 values, 2131230777 to 2131230855, so it skips 7 values in all.
     */
    public static final int abc_switch_thumb_material = 2131230842;
    public static final int abc_switch_track_mtrl_alpha = 2131230843;
    public static final int abc_tab_indicator_material = 2131230844;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230845;
    public static final int abc_text_cursor_material = 2131230846;
    /**
     * At 2131230846 to 2131230850 this is the widest skip inside the abc_ block, four numbers.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230850;
    public static final int abc_textfield_default_mtrl_alpha = 2131230851;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230852;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230853;
    public static final int abc_textfield_search_material = 2131230854;
    public static final int abc_vector_test = 2131230855;
    /**
     * The epaypp_ block starts 30 above abc_vector_test (2131230855 to 2131230885). Its 13 fields
     * take exactly the 13 values 2131230885 to 2131230897 with no gaps.
     */
    public static final int epaypp_back_arrow = 2131230885;
    public static final int epaypp_bg_dash_grep = 2131230886;
    public static final int epaypp_camera_flash_off = 2131230887;
    public static final int epaypp_camera_flash_on = 2131230888;
    public static final int epaypp_iamge_id_renxiang = 2131230889;
    public static final int epaypp_id_camera_take_photo = 2131230890;
    public static final int epaypp_id_take_photo_bg = 2131230891;
    public static final int epaypp_image_camera = 2131230892;
    public static final int epaypp_image_default_bg = 2131230893;
    public static final int epaypp_image_guohui = 2131230894;
    public static final int epaypp_image_rotate_90 = 2131230895;
    public static final int epaypp_jiahao = 2131230896;
    public static final int epaypp_jianhao = 2131230897;
    /**
     * The epaysdk_ block starts at 2131230898, right after epaypp_jianhao's 2131230897, so the two
     * blocks meet without a gap. Its 114 fields span 121 values up to 2131231018, so 7 numbers
     * inside it have no name.
     */
    public static final int epaysdk_actv_background_kaola = 2131230898;
    public static final int epaysdk_actv_bg_onlylogo = 2131230899;
    public static final int epaysdk_actv_bg_withlogo = 2131230900;
    public static final int epaysdk_bg_bank_detail_card = 2131230901;
    public static final int epaysdk_bg_bank_detail_card_normal = 2131230902;
    public static final int epaysdk_bg_bank_detail_card_selected = 2131230903;
    public static final int epaysdk_bg_black_dialog = 2131230904;
    public static final int epaysdk_bg_btn_cancel_kaola = 2131230905;
    public static final int epaysdk_bg_checked = 2131230906;
    public static final int epaysdk_bg_container_gray = 2131230907;
    public static final int epaysdk_bg_dialog = 2131230908;
    public static final int epaysdk_bg_dialog_center = 2131230909;
    public static final int epaysdk_bg_discount = 2131230910;
    public static final int epaysdk_bg_discount_bank_card = 2131230911;
    public static final int epaysdk_bg_discount_card = 2131230912;
    public static final int epaysdk_bg_discount_card_dis = 2131230913;
    public static final int epaysdk_bg_discount_dialog = 2131230914;
    public static final int epaysdk_bg_edittext_white_shape = 2131230915;
    /**
     * The value skips from 2131230915 to 2131230917, the first skip inside the epaysdk_ block.
     */
    public static final int epaysdk_bg_item_bank_choose = 2131230917;
    public static final int epaysdk_bg_main_button = 2131230918;
    public static final int epaysdk_bg_pay_dialog = 2131230919;
    public static final int epaysdk_bg_recommend_phone_no = 2131230920;
    public static final int epaysdk_bg_red_checkbox = 2131230921;
    public static final int epaysdk_bg_red_round_rec = 2131230922;
    public static final int epaysdk_bg_screenshot = 2131230923;
    public static final int epaysdk_bg_unchecked = 2131230924;
    public static final int epaysdk_bg_universal_pay = 2131230925;
    public static final int epaysdk_card_bank_list_divider = 2131230926;
    public static final int epaysdk_discount_limit_time = 2131230927;
    public static final int epaysdk_diviver_shadow = 2131230928;
    public static final int epaysdk_dotted_line = 2131230929;
    /**
     * The value skips two numbers here, from 2131230929 to 2131230932. A further single skip
     * follows at 2131230935, between the close and help icons.
     */
    public static final int epaysdk_ic_acid_logo = 2131230932;
    public static final int epaysdk_ic_arrow_blue = 2131230933;
    public static final int epaysdk_ic_close_blue = 2131230934;
    public static final int epaysdk_ic_help = 2131230936;
    public static final int epaysdk_ic_key_del = 2131230937;
    public static final int epaysdk_ic_key_hide = 2131230938;
    public static final int epaysdk_ic_logo_2 = 2131230939;
    public static final int epaysdk_ic_w_tip = 2131230940;
    public static final int epaysdk_icon_arrow_orange = 2131230941;
    public static final int epaysdk_icon_arrow_pay = 2131230942;
    public static final int epaysdk_icon_back = 2131230943;
    public static final int epaysdk_icon_back_kl = 2131230944;
    public static final int epaysdk_icon_balance = 2131230945;
    public static final int epaysdk_icon_bankdefault = 2131230946;
    public static final int epaysdk_icon_blue_back = 2131230947;
    public static final int epaysdk_icon_camera_scan = 2131230948;
    public static final int epaysdk_icon_check_off = 2131230949;
    public static final int epaysdk_icon_check_on = 2131230950;
    public static final int epaysdk_icon_checked = 2131230951;
    public static final int epaysdk_icon_choose = 2131230952;
    public static final int epaysdk_icon_cleanup = 2131230953;
    public static final int epaysdk_icon_close = 2131230954;
    public static final int epaysdk_icon_close_kl = 2131230955;
    /**
     * The value skips from 2131230955 to 2131230957. Two more single skips follow, at 2131230960
     * and 2131230962, around the fullpage logo entry.
     */
    public static final int epaysdk_icon_delete = 2131230957;
    public static final int epaysdk_icon_disable = 2131230958;
    public static final int epaysdk_icon_discount_close = 2131230959;
    public static final int epaysdk_icon_fullpage_logo = 2131230961;
    public static final int epaysdk_icon_grey_warning = 2131230963;
    public static final int epaysdk_icon_loading_logo = 2131230964;
    public static final int epaysdk_icon_logo = 2131230965;
    public static final int epaysdk_icon_msg_fail = 2131230966;
    public static final int epaysdk_icon_msg_succ = 2131230967;
    public static final int epaysdk_icon_network_error = 2131230968;
    public static final int epaysdk_icon_next = 2131230969;
    public static final int epaysdk_icon_no_discount = 2131230970;
    public static final int epaysdk_icon_not_choose = 2131230971;
    public static final int epaysdk_icon_opened = 2131230972;
    public static final int epaysdk_icon_orderinfo_hide = 2131230973;
    public static final int epaysdk_icon_orderinfo_show = 2131230974;
    public static final int epaysdk_icon_pay_fail = 2131230975;
    public static final int epaysdk_icon_pay_succ = 2131230976;
    public static final int epaysdk_icon_payaddcard = 2131230977;
    public static final int epaysdk_icon_redpaper1 = 2131230978;
    public static final int epaysdk_icon_secure = 2131230979;
    public static final int epaysdk_icon_tips = 2131230980;
    public static final int epaysdk_icon_union = 2131230981;
    public static final int epaysdk_icon_union_abroad_pay = 2131230982;
    public static final int epaysdk_icon_union_sub = 2131230983;
    public static final int epaysdk_icon_verify_limit = 2131230984;
    public static final int epaysdk_icon_wechat = 2131230985;
    /**
     * Names are used exactly as declared, spelling included. A reference must match the field name
     * character for character, or the reading class will not compile.
     */
    public static final int epaysdk_image_defualt_gary = 2131230986;
    public static final int epaysdk_img_cvv = 2131230987;
    public static final int epaysdk_img_expire = 2131230988;
    public static final int epaysdk_img_payinfo_side = 2131230989;
    public static final int epaysdk_item_discount_child_frame = 2131230990;
    public static final int epaysdk_item_discount_child_frame_more = 2131230991;
    public static final int epaysdk_item_discount_parent_frame = 2131230992;
    public static final int epaysdk_limit_time_activity = 2131230993;
    public static final int epaysdk_login_edittest = 2131230994;
    public static final int epaysdk_logo2_addcard = 2131230995;
    public static final int epaysdk_pay_bg_prepay_item = 2131230996;
    public static final int epaysdk_pay_bg_prepay_off = 2131230997;
    public static final int epaysdk_pay_bg_prepay_on = 2131230998;
    public static final int epaysdk_pay_choose_item_label = 2131230999;
    public static final int epaysdk_pay_choose_item_label_bg = 2131231000;
    public static final int epaysdk_prepay_bindcard_item_border = 2131231001;
    public static final int epaysdk_prepay_card_tag_closed = 2131231002;
    public static final int epaysdk_prepay_card_tag_expired = 2131231003;
    public static final int epaysdk_prepay_card_tag_locked = 2131231004;
    public static final int epaysdk_prepay_card_tag_used = 2131231005;
    public static final int epaysdk_roundbtn_confirm = 2131231006;
    public static final int epaysdk_select_white_gary_click = 2131231007;
    public static final int epaysdk_selector_choose = 2131231008;
    public static final int epaysdk_selector_keyboard_key_bg = 2131231009;
    public static final int epaysdk_selector_keyboard_sekey_bg = 2131231010;
    /**
     * Both selector names sit in the drawable table with values in the same ascending run as the
     * others. Callers therefore treat them like any other drawable identifier.
     */
    public static final int epaysdk_selector_pay_method_text_color = 2131231011;
    public static final int epaysdk_shape_base_dotted_line = 2131231012;
    public static final int epaysdk_suggestaction_divider = 2131231013;
    public static final int epaysdk_universalpay_ebank = 2131231014;
    public static final int epaysdk_universalpay_recommond_bg = 2131231015;
    public static final int epaysdk_view_full_divider = 2131231016;
    public static final int epaysdk_view_left_divider = 2131231017;
    /**
     * This is the last epaysdk_ entry, at 2131231018. The next field starts 142 higher, so the gap
     * between blocks is far larger than any gap inside a block.
     */
    public static final int epaysdk_webview_error_button = 2131231018;
    /**
     * The notification_ and notify_ fields form one dense run of 12 values, 2131231160 to
     * 2131231171, in declaration order.
     */
    public static final int notification_action_background = 2131231160;
    public static final int notification_bg = 2131231161;
    public static final int notification_bg_low = 2131231162;
    public static final int notification_bg_low_normal = 2131231163;
    public static final int notification_bg_low_pressed = 2131231164;
    public static final int notification_bg_normal = 2131231165;
    public static final int notification_bg_normal_pressed = 2131231166;
    public static final int notification_icon_background = 2131231167;
    public static final int notification_template_icon_bg = 2131231168;
    public static final int notification_template_icon_low_bg = 2131231169;
    public static final int notification_tile_bg = 2131231170;
    public static final int notify_panel_notification_icon_bg = 2131231171;
    /**
     * The two tooltip entries begin 12 above the notification run (2131231171 to 2131231183) and
     * are consecutive, ending the table at its highest value.
     */
    public static final int tooltip_frame_dark = 2131231183;
    public static final int tooltip_frame_light = 2131231184;

    /**
     * The constructor is private and empty, so code outside this class cannot create an instance.
     * No member reads instance state, so an instance would serve no purpose anyway.
     */
    private R$drawable() {
    }
}
