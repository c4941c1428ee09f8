/*
 * Holds integer handles for drawable resources so that code can name an image or shape by a field
 * instead of a literal number, usually by passing the value to Android resource or view APIs. The
 * class has no behaviour of its own: it consists of public static final int fields plus a private
 * constructor. Every value shares the high bits 0x7f08, and the values rise in the same order the
 * fields are declared. Because each field is a compile-time constant, the compiler copies its
 * value into every class that uses it, so those classes keep the old number until they are
 * recompiled.
 */
package com.netease.epay.sdk.base;

/**
 * Marked final, and its only constructor is private, so it works purely as a namespace for
 * constants and can neither be subclassed nor instantiated from outside.
 */
public final class R$drawable {
  /**
   * Each value follows the Android resource ID layout: package byte, then type byte, then a 16-bit
   * entry index. For example, 0x7f080039 splits into package 0x7f, type 0x08 and entry 0x0039
   * (57), and the next field, 0x7f08003a, is entry 58.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080039;

  public static final int abc_action_bar_item_background_material = 0x7f08003a;

  public static final int abc_btn_borderless_material = 0x7f08003b;

  public static final int abc_btn_check_material = 0x7f08003c;

  /**
   * The values are not contiguous: abc_btn_check_material is 0x7f08003c while this field is
   * 0x7f08003e. No caller should derive one ID by adding an offset to another, and each constant
   * must be looked up by name.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08003e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08003f;

  public static final int abc_btn_colored_material = 0x7f080040;

  public static final int abc_btn_default_mtrl_shape = 0x7f080041;

  public static final int abc_btn_radio_material = 0x7f080042;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080044;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080045;

  /**
   * Paired fields such as the _00001 and _00012 suffixes are separate IDs, 0x7f080046 and
   * 0x7f080047, and nothing in this class ties them together. Any code that steps between them has
   * to reference both names explicitly.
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
   * The index jumps from 0x7f080077 on the previous field to 0x7f08007a here. The sequence stays
   * strictly increasing, which keeps the declaration order and the numeric order in agreement.
   */
  public static final int abc_switch_thumb_material = 0x7f08007a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08007b;

  public static final int abc_tab_indicator_material = 0x7f08007c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08007d;

  public static final int abc_text_cursor_material = 0x7f08007e;

  /**
   * Another jump, from 0x7f08007e to 0x7f080082. Editing a single constant by hand can make it
   * collide with another field's value, because the compiler does not check these ints for
   * uniqueness.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080082;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080083;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080084;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080085;

  public static final int abc_textfield_search_material = 0x7f080086;

  public static final int abc_vector_test = 0x7f080087;

  /**
   * The epaypp_ group runs from 0x7f0800a5 to 0x7f0800b1, entries 165 to 177, and follows directly
   * on from the abc_ entries that end at 0x7f080087. Only the prefix separates the groups; the
   * numbers share one range.
   */
  public static final int epaypp_back_arrow = 0x7f0800a5;

  public static final int epaypp_bg_dash_grep = 0x7f0800a6;

  public static final int epaypp_camera_flash_off = 0x7f0800a7;

  public static final int epaypp_camera_flash_on = 0x7f0800a8;

  /**
   * Names are kept exactly as the resource identifiers are spelled, including unusual spellings.
   * Renaming a field breaks every caller that refers to it by name, even though the numeric value
   * stays the same.
   */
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
   * From here the epaysdk_ group begins at 0x7f0800b2, immediately after the last epaypp_ entry at
   * 0x7f0800b1. It continues in ascending order through 0x7f08012a.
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

  /**
   * This field skips from 0x7f0800bf to 0x7f0800c3. Within a prefix group the numbers still rise
   * alphabetically by name, so the declaration order can be used to locate a field quickly.
   */
  public static final int epaysdk_bg_edittext_white_shape = 0x7f0800c3;

  public static final int epaysdk_bg_item_bank_choose = 0x7f0800c5;

  public static final int epaysdk_bg_main_button = 0x7f0800c6;

  public static final int epaysdk_bg_pay_dialog = 0x7f0800c7;

  public static final int epaysdk_bg_recommend_phone_no = 0x7f0800c8;

  public static final int epaysdk_bg_red_checkbox = 0x7f0800c9;

  public static final int epaysdk_bg_screenshot = 0x7f0800cb;

  public static final int epaysdk_bg_unchecked = 0x7f0800cc;

  public static final int epaysdk_card_bank_list_divider = 0x7f0800ce;

  public static final int epaysdk_ic_acid_logo = 0x7f0800d4;

  public static final int epaysdk_ic_arrow_blue = 0x7f0800d5;

  public static final int epaysdk_ic_close_blue = 0x7f0800d6;

  public static final int epaysdk_ic_help = 0x7f0800d8;

  public static final int epaysdk_ic_key_del = 0x7f0800d9;

  public static final int epaysdk_ic_key_hide = 0x7f0800da;

  public static final int epaysdk_ic_logo_2 = 0x7f0800db;

  public static final int epaysdk_ic_w_tip = 0x7f0800dc;

  public static final int epaysdk_icon_back = 0x7f0800df;

  public static final int epaysdk_icon_back_kl = 0x7f0800e0;

  public static final int epaysdk_icon_balance = 0x7f0800e1;

  public static final int epaysdk_icon_bankdefault = 0x7f0800e2;

  public static final int epaysdk_icon_blue_back = 0x7f0800e3;

  public static final int epaysdk_icon_camera_scan = 0x7f0800e4;

  public static final int epaysdk_icon_checked = 0x7f0800e7;

  public static final int epaysdk_icon_choose = 0x7f0800e8;

  public static final int epaysdk_icon_cleanup = 0x7f0800e9;

  public static final int epaysdk_icon_close = 0x7f0800ea;

  public static final int epaysdk_icon_close_kl = 0x7f0800eb;

  /**
   * Icon constants like this one, 0x7f0800f1, are plain ints, so the compiler cannot tell them
   * apart from a colour, a string ID or any other integer. Passing one to a call that expects a
   * different kind of resource compiles without complaint and fails only at run time.
   */
  public static final int epaysdk_icon_fullpage_logo = 0x7f0800f1;

  public static final int epaysdk_icon_grey_warning = 0x7f0800f3;

  public static final int epaysdk_icon_loading_logo = 0x7f0800f4;

  public static final int epaysdk_icon_logo = 0x7f0800f5;

  public static final int epaysdk_icon_msg_fail = 0x7f0800f6;

  public static final int epaysdk_icon_msg_succ = 0x7f0800f7;

  public static final int epaysdk_icon_network_error = 0x7f0800f8;

  public static final int epaysdk_icon_next = 0x7f0800f9;

  public static final int epaysdk_icon_not_choose = 0x7f0800fb;

  public static final int epaysdk_icon_pay_succ = 0x7f080100;

  public static final int epaysdk_icon_payaddcard = 0x7f080101;

  public static final int epaysdk_icon_redpaper1 = 0x7f080102;

  public static final int epaysdk_icon_secure = 0x7f080103;

  public static final int epaysdk_icon_tips = 0x7f080104;

  public static final int epaysdk_image_defualt_gary = 0x7f08010a;

  public static final int epaysdk_img_cvv = 0x7f08010b;

  public static final int epaysdk_img_expire = 0x7f08010c;

  /**
   * The value 0x7f080113 has entry index 0x0113, which is 275. The index is wider than one byte,
   * and that is why the layout reserves 16 bits for it below the 0x7f08 prefix.
   */
  public static final int epaysdk_logo2_addcard = 0x7f080113;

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

  /**
   * Despite its name this constant, 0x7f080123, sits in the same drawable table as the images. It
   * is looked up with the same 0x08 type as every other field here.
   */
  public static final int epaysdk_selector_pay_method_text_color = 0x7f080123;

  public static final int epaysdk_shape_base_dotted_line = 0x7f080124;

  public static final int epaysdk_suggestaction_divider = 0x7f080125;

  public static final int epaysdk_view_full_divider = 0x7f080128;

  public static final int epaysdk_view_left_divider = 0x7f080129;

  public static final int epaysdk_webview_error_button = 0x7f08012a;

  /**
   * The notification_ group starts at 0x7f0801b8, after the epaysdk_ range that ends at
   * 0x7f08012a. It runs to 0x7f0801c3, and the entries in between are all consecutive.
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
   * The last two fields, 0x7f0801cf and 0x7f0801d0, are the highest values in the class. Any range
   * check written against these constants would need 0x7f0801d0 as its upper bound.
   */
  public static final int tooltip_frame_dark = 0x7f0801cf;

  public static final int tooltip_frame_light = 0x7f0801d0;

  /**
   * The private constructor blocks instantiation from outside. An object of this class would carry
   * no state, because every member is static.
   */
  private R$drawable() {
  }
}
