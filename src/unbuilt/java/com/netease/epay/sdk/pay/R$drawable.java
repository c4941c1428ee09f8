/*
 * Maps drawable resource names to integer identifiers, one public static final int per drawable,
 * held in a final class that has only a private constructor and so is never instantiated. In this
 * listing the values rise strictly with declaration order, so no value repeats, though many gaps
 * appear between neighbours. Most fields carry a constant initializer, which makes them
 * compile-time constants that javac copies into every class referring to them. Eight fields
 * instead are blank finals given their values in the static block near the end, so code that reads
 * them fetches the field at run time and first triggers initialisation of this class.
 */
package com.netease.epay.sdk.pay;

/**
 * Declared final so no subclass can add or shadow identifiers; every member is static, so callers
 * write R$drawable.name and never need an object.
 */
public final class R$drawable {
  /**
   * Because this initializer is a constant expression, a class compiled against this field stores
   * the number itself rather than a reference to the field, so editing the value here has no
   * effect on such a class until it is recompiled too.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080039;
  public static final int abc_action_bar_item_background_material = 0x7f08003a;
  public static final int abc_btn_borderless_material = 0x7f08003b;
  public static final int abc_btn_check_material = 0x7f08003c;
  /**
   * The value jumps from 0x7f08003c to 0x7f08003e here; nothing in this class relies on the values
   * being consecutive, only on each being distinct.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08003e;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08003f;
  public static final int abc_btn_colored_material = 0x7f080040;
  public static final int abc_btn_default_mtrl_shape = 0x7f080041;
  public static final int abc_btn_radio_material = 0x7f080042;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080044;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080045;
  /**
   * Names are kept exactly as written, digits included; a caller must use the same spelling, since
   * any other spelling is simply a different, undeclared field and fails to compile.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080046;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080047;
  public static final int abc_cab_background_internal_bg = 0x7f080048;
  public static final int abc_cab_background_top_material = 0x7f080049;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08004a;
  public static final int abc_control_background_material = 0x7f08004b;
  public static final int abc_dialog_material_background = 0x7f08004c;
  public static final int abc_edit_text_material = 0x7f08004d;
  public static final int abc_ic_ab_back_material = 0x7f08004e;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08004f;
  public static final int abc_ic_clear_material = 0x7f080050;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080051;
  public static final int abc_ic_go_search_api_material = 0x7f080052;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080053;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080054;
  public static final int abc_ic_menu_overflow_material = 0x7f080055;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080056;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080057;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080058;
  public static final int abc_ic_search_api_material = 0x7f080059;
  public static final int abc_ic_voice_search_api_material = 0x7f08005a;
  /**
   * Dark and light variants are separate fields with separate values, so code choosing between
   * them must pick the field itself; no value here is derived from another.
   */
  public static final int abc_item_background_holo_dark = 0x7f08005b;
  public static final int abc_item_background_holo_light = 0x7f08005c;
  public static final int abc_list_divider_material = 0x7f08005d;
  public static final int abc_list_divider_mtrl_alpha = 0x7f08005e;
  public static final int abc_list_focused_holo = 0x7f08005f;
  public static final int abc_list_longpressed_holo = 0x7f080060;
  public static final int abc_list_pressed_holo_dark = 0x7f080061;
  public static final int abc_list_pressed_holo_light = 0x7f080062;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080063;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080064;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080065;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080066;
  public static final int abc_list_selector_holo_dark = 0x7f080067;
  public static final int abc_list_selector_holo_light = 0x7f080068;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080069;
  public static final int abc_popup_background_mtrl_mult = 0x7f08006a;
  public static final int abc_ratingbar_indicator_material = 0x7f08006b;
  public static final int abc_ratingbar_material = 0x7f08006c;
  public static final int abc_ratingbar_small_material = 0x7f08006d;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08006e;
  /**
   * Constants are plain ints, so any constant here can be passed where another is expected and the
   * compiler cannot catch a swapped name; only the field name documents which drawable is meant.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08006f;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080070;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080071;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080072;
  public static final int abc_seekbar_thumb_material = 0x7f080073;
  public static final int abc_seekbar_tick_mark_material = 0x7f080074;
  public static final int abc_seekbar_track_material = 0x7f080075;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080076;
  public static final int abc_spinner_textfield_background_material = 0x7f080077;
  /**
   * Another gap, from 0x7f080077 to 0x7f08007a, just as 0x7f08007e is followed by 0x7f080082 a few
   * lines below; the order of declarations still follows the order of the values.
   */
  public static final int abc_switch_thumb_material = 0x7f08007a;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08007b;
  public static final int abc_tab_indicator_material = 0x7f08007c;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08007d;
  public static final int abc_text_cursor_material = 0x7f08007e;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080082;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080083;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080084;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080085;
  public static final int abc_textfield_search_material = 0x7f080086;
  /**
   * This is the last constant with the abc_ prefix; the next value, 0x7f0800a5, lies well above
   * 0x7f080087, and the values skipped in between are not declared in this class.
   */
  public static final int abc_vector_test = 0x7f080087;
  /**
   * The epaypp_ group starts here and runs through 0x7f0800b1 with no gaps; odd spellings such as
   * iamge are part of the field names and must be matched exactly.
   */
  public static final int epaypp_back_arrow = 0x7f0800a5;
  public static final int epaypp_bg_dash_grep = 0x7f0800a6;
  public static final int epaypp_camera_flash_off = 0x7f0800a7;
  public static final int epaypp_camera_flash_on = 0x7f0800a8;
  public static final int epaypp_iamge_id_renxiang = 0x7f0800a9;
  public static final int epaypp_id_camera_take_photo = 0x7f0800aa;
  public static final int epaypp_id_take_photo_bg = 0x7f0800ab;
  public static final int epaypp_image_camera = 0x7f0800ac;
  public static final int epaypp_image_default_bg = 0x7f0800ad;
  public static final int epaypp_image_guohui = 0x7f0800ae;
  public static final int epaypp_image_rotate_90 = 0x7f0800af;
  public static final int epaypp_jiahao = 0x7f0800b0;
  public static final int epaypp_jianhao = 0x7f0800b1;
  /**
   * The epaysdk_ group begins at 0x7f0800b2, directly after the last epaypp_ value, and forms the
   * largest run of fields in the class.
   */
  public static final int epaysdk_actv_background_kaola = 0x7f0800b2;
  public static final int epaysdk_actv_bg_onlylogo = 0x7f0800b3;
  public static final int epaysdk_actv_bg_withlogo = 0x7f0800b4;
  public static final int epaysdk_bg_bank_detail_card = 0x7f0800b5;
  public static final int epaysdk_bg_bank_detail_card_normal = 0x7f0800b6;
  public static final int epaysdk_bg_bank_detail_card_selected = 0x7f0800b7;
  public static final int epaysdk_bg_black_dialog = 0x7f0800b8;
  public static final int epaysdk_bg_btn_cancel_kaola = 0x7f0800b9;
  public static final int epaysdk_bg_checked = 0x7f0800ba;
  public static final int epaysdk_bg_container_gray = 0x7f0800bb;
  public static final int epaysdk_bg_dialog = 0x7f0800bc;
  public static final int epaysdk_bg_dialog_center = 0x7f0800bd;
  public static final int epaysdk_bg_discount = 0x7f0800be;
  public static final int epaysdk_bg_discount_bank_card = 0x7f0800bf;
  public static final int epaysdk_bg_discount_card = 0x7f0800c0;
  public static final int epaysdk_bg_discount_card_dis = 0x7f0800c1;
  public static final int epaysdk_bg_discount_dialog = 0x7f0800c2;
  public static final int epaysdk_bg_edittext_white_shape = 0x7f0800c3;
  /**
   * Skips from 0x7f0800c3 to 0x7f0800c5; an undeclared value in a gap cannot be reached by name
   * through this class.
   */
  public static final int epaysdk_bg_item_bank_choose = 0x7f0800c5;
  public static final int epaysdk_bg_main_button = 0x7f0800c6;
  public static final int epaysdk_bg_pay_dialog = 0x7f0800c7;
  public static final int epaysdk_bg_recommend_phone_no = 0x7f0800c8;
  public static final int epaysdk_bg_red_checkbox = 0x7f0800c9;
  public static final int epaysdk_bg_red_round_rec = 0x7f0800ca;
  public static final int epaysdk_bg_screenshot = 0x7f0800cb;
  public static final int epaysdk_bg_unchecked = 0x7f0800cc;
  public static final int epaysdk_bg_universal_pay = 0x7f0800cd;
  public static final int epaysdk_card_bank_list_divider = 0x7f0800ce;
  public static final int epaysdk_discount_limit_time = 0x7f0800cf;
  public static final int epaysdk_diviver_shadow = 0x7f0800d0;
  public static final int epaysdk_dotted_line = 0x7f0800d1;
  /**
   * Blank final with no initializer: its value, 0x7f0800d3, is set in the static block, which
   * keeps it out of the constant-expression rules, so it cannot serve as a switch case label or an
   * annotation element value.
   */
  public static final int epaysdk_fingerprint_st_on;
  public static final int epaysdk_ic_acid_logo = 0x7f0800d4;
  public static final int epaysdk_ic_arrow_blue = 0x7f0800d5;
  public static final int epaysdk_ic_close_blue = 0x7f0800d6;
  public static final int epaysdk_ic_fp = 0x7f0800d7;
  public static final int epaysdk_ic_help = 0x7f0800d8;
  public static final int epaysdk_ic_key_del = 0x7f0800d9;
  public static final int epaysdk_ic_key_hide = 0x7f0800da;
  public static final int epaysdk_ic_logo_2 = 0x7f0800db;
  public static final int epaysdk_ic_w_tip = 0x7f0800dc;
  public static final int epaysdk_icon_arrow_orange = 0x7f0800dd;
  public static final int epaysdk_icon_arrow_pay = 0x7f0800de;
  public static final int epaysdk_icon_back = 0x7f0800df;
  public static final int epaysdk_icon_back_kl = 0x7f0800e0;
  public static final int epaysdk_icon_balance = 0x7f0800e1;
  public static final int epaysdk_icon_bankdefault = 0x7f0800e2;
  public static final int epaysdk_icon_blue_back = 0x7f0800e3;
  public static final int epaysdk_icon_camera_scan = 0x7f0800e4;
  /**
   * Together with the next field, another blank final set in the static block; both appear in
   * declaration order between 0x7f0800e4 and 0x7f0800e7, matching their assigned values 0x7f0800e5
   * and 0x7f0800e6.
   */
  public static final int epaysdk_icon_check_off;
  public static final int epaysdk_icon_check_on;
  public static final int epaysdk_icon_checked = 0x7f0800e7;
  /**
   * Blank final, like the one after it, assigned 0x7f0800e8 in the static block; any use of it
   * compiles to a field read, so its number is not copied into calling classes.
   */
  public static final int epaysdk_icon_choose;
  public static final int epaysdk_icon_cleanup;
  public static final int epaysdk_icon_close = 0x7f0800ea;
  public static final int epaysdk_icon_close_kl = 0x7f0800eb;
  /**
   * The value moves from 0x7f0800eb straight to 0x7f0800ed; similar single skips follow at
   * 0x7f0800f0 and 0x7f0800f2.
   */
  public static final int epaysdk_icon_delete = 0x7f0800ed;
  public static final int epaysdk_icon_disable = 0x7f0800ee;
  public static final int epaysdk_icon_discount_close = 0x7f0800ef;
  public static final int epaysdk_icon_fullpage_logo = 0x7f0800f1;
  public static final int epaysdk_icon_grey_warning = 0x7f0800f3;
  public static final int epaysdk_icon_loading_logo = 0x7f0800f4;
  public static final int epaysdk_icon_logo = 0x7f0800f5;
  public static final int epaysdk_icon_msg_fail = 0x7f0800f6;
  public static final int epaysdk_icon_msg_succ = 0x7f0800f7;
  public static final int epaysdk_icon_network_error = 0x7f0800f8;
  public static final int epaysdk_icon_next = 0x7f0800f9;
  public static final int epaysdk_icon_no_discount = 0x7f0800fa;
  /**
   * Blank final assigned 0x7f0800fb in the static block, which places it between its neighbours
   * 0x7f0800fa and 0x7f0800fc just as its declaration does.
   */
  public static final int epaysdk_icon_not_choose;
  public static final int epaysdk_icon_opened = 0x7f0800fc;
  /**
   * This field and the next are blank finals assigned 0x7f0800fd and 0x7f0800fe, the last two of
   * the eight set in the static block.
   */
  public static final int epaysdk_icon_orderinfo_hide;
  public static final int epaysdk_icon_orderinfo_show;
  public static final int epaysdk_icon_pay_fail = 0x7f0800ff;
  public static final int epaysdk_icon_pay_succ = 0x7f080100;
  public static final int epaysdk_icon_payaddcard = 0x7f080101;
  public static final int epaysdk_icon_redpaper1 = 0x7f080102;
  public static final int epaysdk_icon_secure = 0x7f080103;
  public static final int epaysdk_icon_tips = 0x7f080104;
  public static final int epaysdk_icon_union = 0x7f080105;
  public static final int epaysdk_icon_union_abroad_pay = 0x7f080106;
  public static final int epaysdk_icon_union_sub = 0x7f080107;
  public static final int epaysdk_icon_verify_limit = 0x7f080108;
  public static final int epaysdk_icon_wechat = 0x7f080109;
  /**
   * Spellings such as defualt and gary are the field's real names and are used as they stand.
   */
  public static final int epaysdk_image_defualt_gary = 0x7f08010a;
  public static final int epaysdk_img_cvv = 0x7f08010b;
  public static final int epaysdk_img_expire = 0x7f08010c;
  public static final int epaysdk_img_payinfo_side = 0x7f08010d;
  public static final int epaysdk_item_discount_child_frame = 0x7f08010e;
  public static final int epaysdk_item_discount_child_frame_more = 0x7f08010f;
  public static final int epaysdk_item_discount_parent_frame = 0x7f080110;
  public static final int epaysdk_limit_time_activity = 0x7f080111;
  public static final int epaysdk_login_edittest = 0x7f080112;
  public static final int epaysdk_logo2_addcard = 0x7f080113;
  public static final int epaysdk_pay_bg_prepay_item = 0x7f080114;
  public static final int epaysdk_pay_bg_prepay_off = 0x7f080115;
  public static final int epaysdk_pay_bg_prepay_on = 0x7f080116;
  public static final int epaysdk_pay_choose_item_label = 0x7f080117;
  public static final int epaysdk_pay_choose_item_label_bg = 0x7f080118;
  public static final int epaysdk_prepay_bindcard_item_border = 0x7f080119;
  public static final int epaysdk_prepay_card_tag_closed = 0x7f08011a;
  public static final int epaysdk_prepay_card_tag_expired = 0x7f08011b;
  public static final int epaysdk_prepay_card_tag_locked = 0x7f08011c;
  public static final int epaysdk_prepay_card_tag_used = 0x7f08011d;
  public static final int epaysdk_roundbtn_confirm = 0x7f08011e;
  public static final int epaysdk_select_white_gary_click = 0x7f08011f;
  public static final int epaysdk_selector_choose = 0x7f080120;
  public static final int epaysdk_selector_keyboard_key_bg = 0x7f080121;
  public static final int epaysdk_selector_keyboard_sekey_bg = 0x7f080122;
  public static final int epaysdk_selector_pay_method_text_color = 0x7f080123;
  public static final int epaysdk_shape_base_dotted_line = 0x7f080124;
  public static final int epaysdk_suggestaction_divider = 0x7f080125;
  public static final int epaysdk_universalpay_ebank = 0x7f080126;
  public static final int epaysdk_universalpay_recommond_bg = 0x7f080127;
  public static final int epaysdk_view_full_divider = 0x7f080128;
  public static final int epaysdk_view_left_divider = 0x7f080129;
  public static final int epaysdk_webview_error_button = 0x7f08012a;
  /**
   * The notification_ group begins at 0x7f0801b8, far above the last epaysdk_ value of 0x7f08012a;
   * the intervening values are not declared here.
   */
  public static final int notification_action_background = 0x7f0801b8;
  public static final int notification_bg = 0x7f0801b9;
  public static final int notification_bg_low = 0x7f0801ba;
  public static final int notification_bg_low_normal = 0x7f0801bb;
  public static final int notification_bg_low_pressed = 0x7f0801bc;
  public static final int notification_bg_normal = 0x7f0801bd;
  public static final int notification_bg_normal_pressed = 0x7f0801be;
  public static final int notification_icon_background = 0x7f0801bf;
  public static final int notification_template_icon_bg = 0x7f0801c0;
  public static final int notification_template_icon_low_bg = 0x7f0801c1;
  public static final int notification_tile_bg = 0x7f0801c2;
  public static final int notify_panel_notification_icon_bg = 0x7f0801c3;
  /**
   * The two tooltip_ fields close the class with the highest values listed, after a gap from
   * 0x7f0801c3.
   */
  public static final int tooltip_frame_dark = 0x7f0801cf;
  public static final int tooltip_frame_light = 0x7f0801d0;

  // Assigned at class initialisation, so these are not compile-time constants
  static {
    // Java requires each blank static final to be assigned exactly once before this block
    // finishes, so deleting one of these lines, or assigning a field twice, is a compile error.
    // The block runs once, when the class is first initialised, and until then the fields hold no
    // assigned value; reading any one of them, for example epaysdk_icon_check_on, triggers that
    // initialisation and then yields 0x7f0800e6.
    epaysdk_fingerprint_st_on = 0x7f0800d3;
    epaysdk_icon_check_off = 0x7f0800e5;
    epaysdk_icon_check_on = 0x7f0800e6;
    epaysdk_icon_choose = 0x7f0800e8;
    epaysdk_icon_cleanup = 0x7f0800e9;
    // Each assignment keeps the value that fits its declaration's place in the ascending order
    // above; the block's own order is irrelevant to the result, as each line sets a different
    // field.
    epaysdk_icon_not_choose = 0x7f0800fb;
    epaysdk_icon_orderinfo_hide = 0x7f0800fd;
    epaysdk_icon_orderinfo_show = 0x7f0800fe;
  }

  /**
   * Private and empty, so no code outside this class can create an instance; with the class also
   * final, the static fields are its only use.
   */
  private R$drawable() {
  }
}
