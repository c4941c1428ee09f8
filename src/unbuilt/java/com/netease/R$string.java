/*
 * Holds int constants for string resources, one per name, in a final class whose private
 * constructor makes it act only as a namespace. Each field is a compile-time constant that the
 * compiler copies into referencing classes, so edits here take effect only where those classes are
 * compiled again.
 */
package com.netease;

public final class R$string {
    /**
     * Values rise strictly with the names in ASCII order, so no two fields collide; for example,
     * app_name at 0x7f120021 comes after ag_sdk_cbg_root at 0x7f12001e.
     */
    public static final int ag_sdk_cbg_root = 0x7f12001e;
    public static final int app_name = 0x7f120021;
    /**
     * The 29 fields from here to the one holding 0x7f120192 take consecutive values, each one
     * apart.
     */
    public static final int hms_abort = 0x7f120176;
    public static final int hms_abort_message = 0x7f120177;
    public static final int hms_bindfaildlg_message = 0x7f120178;
    public static final int hms_bindfaildlg_title = 0x7f120179;
    public static final int hms_cancel = 0x7f12017a;
    public static final int hms_cancel_after_cancel = 0x7f12017b;
    public static final int hms_cancel_install_message = 0x7f12017c;
    public static final int hms_check_failure = 0x7f12017d;
    public static final int hms_checking = 0x7f12017e;
    public static final int hms_confirm = 0x7f12017f;
    public static final int hms_download_failure = 0x7f120180;
    public static final int hms_download_no_space = 0x7f120181;
    public static final int hms_download_retry = 0x7f120182;
    public static final int hms_downloading_loading = 0x7f120183;
    public static final int hms_install = 0x7f120184;
    public static final int hms_install_after_cancel = 0x7f120185;
    public static final int hms_install_message = 0x7f120186;
    public static final int hms_is_spoof = 0x7f120187;
    public static final int hms_push_channel = 0x7f120188;
    public static final int hms_push_google = 0x7f120189;
    public static final int hms_push_vmall = 0x7f12018a;
    public static final int hms_retry = 0x7f12018b;
    public static final int hms_spoof_hints = 0x7f12018c;
    public static final int hms_update = 0x7f12018d;
    public static final int hms_update_continue = 0x7f12018e;
    public static final int hms_update_message = 0x7f12018f;
    public static final int hms_update_message_new = 0x7f120190;
    public static final int hms_update_nettype = 0x7f120191;
    public static final int hms_update_title = 0x7f120192;
    /**
     * These two values are consecutive, and system_default_channel follows after a gap.
     */
    public static final int push_cat_body = 0x7f12021b;
    public static final int push_cat_head = 0x7f12021c;
    public static final int system_default_channel = 0x7f12022e;
    /**
     * From here to the end, the 22 values run without gaps, from 0x7f120236 through 0x7f12024b.
     */
    public static final int upsdk_app_download_info_new = 0x7f120236;
    public static final int upsdk_app_download_installing = 0x7f120237;
    public static final int upsdk_app_size = 0x7f120238;
    public static final int upsdk_app_version = 0x7f120239;
    public static final int upsdk_appstore_install = 0x7f12023a;
    public static final int upsdk_cancel = 0x7f12023b;
    public static final int upsdk_checking_update_prompt = 0x7f12023c;
    public static final int upsdk_choice_update = 0x7f12023d;
    public static final int upsdk_detail = 0x7f12023e;
    public static final int upsdk_getting_message_fail_prompt_toast = 0x7f12023f;
    public static final int upsdk_mobile_dld_warn = 0x7f120240;
    public static final int upsdk_no_available_network_prompt_toast = 0x7f120241;
    public static final int upsdk_ota_app_name = 0x7f120242;
    public static final int upsdk_ota_cancel = 0x7f120243;
    public static final int upsdk_ota_force_cancel_new = 0x7f120244;
    public static final int upsdk_ota_notify_updatebtn = 0x7f120245;
    public static final int upsdk_ota_title = 0x7f120246;
    public static final int upsdk_storage_utils = 0x7f120247;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f120248;
    public static final int upsdk_third_app_dl_install_failed = 0x7f120249;
    public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f12024a;
    /**
     * This is the largest value in the class; the ordering places it last because upsdk_u sorts
     * after every other upsdk_ name here.
     */
    public static final int upsdk_update_check_no_new_version = 0x7f12024b;

    /**
     * The constructor is private because the fields are static, so no instance is ever needed.
     */
    private R$string() {
    }
}
